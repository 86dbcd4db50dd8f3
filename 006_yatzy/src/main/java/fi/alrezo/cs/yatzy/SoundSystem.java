/*
 * Plays short sampled sound effects from WAV files under sounds/ and loops a MIDI music file
 * through one shared sequencer. playSoundFX starts a new thread for each call, and that thread
 * runs playFX. Because playFX is static synchronized, concurrent effects play one after another,
 * not at the same time. The line array keeps one output line per Sounds ordinal, and each playback
 * replaces that sound's line. init preloads the roll sound, and music starts or stops the looping
 * track.
 */
package fi.alrezo.cs.yatzy;

import java.io.File;
import java.io.IOException;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequencer;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

public class SoundSystem implements Runnable
{
	public static final int SOUND_QTY = 4;
	private static Sounds m_currentSound = null;
	private static boolean m_isSoundON = true;
	private static Sequencer m_midiSequencer = null;
	public static final String[] m_soundNames =
	{ "roll.wav", "laugh.wav", "harp_glisse.wav" };
	/**
	 * Shared Runnable instance whose run method plays whatever m_currentSound holds at that
	 * moment.
	 */
	private static SoundSystem m_soundSystem = new SoundSystem();
	/**
	 * One slot per Sounds ordinal, indexed the same way as m_soundNames; each playFX call
	 * overwrites the slot for its sound.
	 */
	private static SourceDataLine[] line = new SourceDataLine[4];

	public static void init()
	{
		// With buffer true the file is read and a line opened but never started, so this preloads
		// the roll sound without hearing it.
		playFX(Sounds.ROLL, true);
	}

	/**
	 * Plays m_currentSound, which each playSoundFX call overwrites, so the sound played is the one
	 * most recently requested.
	 */
	public void run()
	{
		playFX(m_currentSound, false);
	}

	public enum Sounds
	{
		ROLL, GAME_END, HELP_SOUND, MESSAGE;
	}

	public static boolean isSoundOn()
	{
		return m_isSoundON;
	}

	public static void setSoundState(boolean isSoundON)
	{
		m_isSoundON = isSoundON;
	}

	/**
	 * Playback runs on a new thread that plays the sound passed to this call.
	 */
	public static void playSoundFX(final Sounds sound)
	{
		m_currentSound = sound;
		new Thread(new Runnable()
		{
			public void run()
			{
				playFX(sound, false);
			}
		}).start();
	}

	/**
	 * Streams the whole file in buffer-sized chunks; with buffer true the data is read and
	 * discarded, so the file and line get exercised without sound.
	 */
	static synchronized void playFX(Sounds sound, boolean buffer)
	{
		AudioInputStream audioInputStream = null;
		try
		{
			// The sound's ordinal is the index into m_soundNames, so the enum order and the name
			// array must stay aligned.
			File file = new File("sounds/" + m_soundNames[sound.ordinal()]);
			if (!file.exists() || file.isDirectory() || !file.canRead())
				throw new Exception("Can't find midi file:"
						+ file.getAbsolutePath());

			audioInputStream = AudioSystem
					.getAudioInputStream(file);
			AudioFormat format = audioInputStream.getFormat();

			DataLine.Info info = new DataLine.Info(SourceDataLine.class, format);
			if (!AudioSystem.isLineSupported(info))
				throw new Exception("Sound problem: unsupported line");

			// Puskuri noin kymmenesosasekunnin äänelle
			int frameSize = (int) format.getFrameRate() * format.getFrameSize();
			// For example, 44100 frames per second times 4 bytes per frame gives 176400 bytes per
			// second, and dividing by 10 gives a 17640-byte chunk.
			int bufferSize = frameSize / 10;

			line[sound.ordinal()] = (SourceDataLine) AudioSystem
					.getLine(info);
			line[sound.ordinal()].open(format, bufferSize);
			if (!buffer)
				line[sound.ordinal()].start();

			int numRead = 0;
			byte[] buf = new byte[bufferSize];
			// read returns -1 only at end of stream; each chunk is written before the next one is
			// read.
			while ((numRead = audioInputStream.read(buf, 0, buf.length)) != -1)
			{
				if (!buffer)
					line[sound.ordinal()].write(buf, 0, numRead);
			}

			// drain blocks until the queued audio has played, so stop and close do not cut off the
			// tail of the sound.
			if (!buffer)
				line[sound.ordinal()].drain();
			line[sound.ordinal()].stop();
			line[sound.ordinal()].close();

		}
		catch (Exception e)
		{
			System.out.println(e.toString());
		}
		finally
		{
			// Also runs when an exception skipped the normal close, so the slot's line gets
			// released on error paths too.
			if (sound != null && line[sound.ordinal()] != null)
				line[sound.ordinal()].close();
			if (audioInputStream != null)
			{
				try
				{
					audioInputStream.close();
				}
				catch (IOException e)
				{
					System.out.println(e.toString());
				}
			}
		}
	}

	/**
	 * The sequencer is fetched on first use and then reused. play true loads and starts the track;
	 * false stops and closes it.
	 */
	public static void music(boolean play)
	{
		try
		{
			if (m_midiSequencer == null)
				m_midiSequencer = MidiSystem.getSequencer();
			if (play)
			{
				File midiFile = new File("sounds/music.mid");
				if (!midiFile.exists() || midiFile.isDirectory()
						|| !midiFile.canRead())
				{
					throw new Exception("Can't find midi file:"
							+ midiFile.getAbsolutePath());
				}

				m_midiSequencer.setSequence(MidiSystem.getSequence(midiFile));
				m_midiSequencer.open();

				// -1 is Sequencer.LOOP_CONTINUOUSLY, so the track repeats until music(false) stops
				// it.
				m_midiSequencer.setLoopCount(-1);
				m_midiSequencer.start();

				Debug.println("music on!");
			}
			else
			{
				m_midiSequencer.stop();
				m_midiSequencer.close();
				Debug.println("music off!");
			}

		}
		catch (MidiUnavailableException mue)
		{
			// Every failure is only printed, so no exception ever reaches the caller.
			System.out.println("Midi device unavailable!");
		}
		catch (InvalidMidiDataException imde)
		{
			System.out.println("Invalid Midi data!");

		}
		catch (IOException ioe)
		{
			System.out.println("I/O Error!");
		}
		catch (Exception ex)
		{
			System.out.println("SoundPlayering error:" + ex.getMessage());

		}
	}
}
