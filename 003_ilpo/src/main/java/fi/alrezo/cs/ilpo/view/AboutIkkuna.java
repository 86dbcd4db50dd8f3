/*
 * Opens a fixed-size window that shows an image loaded from the classpath. The constructor draws
 * the image once into an off-screen buffer, and paint clears the window to black and copies that
 * buffer in on every repaint.
 */
package fi.alrezo.cs.ilpo.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

/**
 * Luokka, joka näyttää informaatiota ohjelmasta.
 * 
 */
@SuppressWarnings("serial")
public class AboutIkkuna extends JFrame {

	private BufferedImage image;
	private Graphics g;

	/**
	 * Konstruktori, joka alustaa AboutIkkuna-olion.
	 */
	public AboutIkkuna() {
		super("Tietoa ohjelmasta");
		setBounds(200, 200, 600, 500);
		image = new BufferedImage(600, 476, BufferedImage.TYPE_INT_RGB);
		g = image.getGraphics();

		try {
			URL location = getClass().getResource("/img/ilpot.jpg");
			BufferedImage taustaimage = ImageIO.read(location);
			// If reading fails, the stack trace is printed and the buffer stays black, so the
			// window still opens.
			g.drawImage(taustaimage, 0, 0, this);
		} catch (IOException e) {
			e.printStackTrace();
		}

		this.toFront();
		this.setVisible(true);
		this.setResizable(false);

		/* sijoitetaan ikkuna kuvaruudun keskelle */
		setLocationRelativeTo(null);
	}// konstruktori

	/**
	 * Piirtää kuvan ikkunaan.
	 */
	@Override
	public void paint(Graphics graphics) {
		graphics.setColor(Color.BLACK);
		graphics.fillRect(0, 0, 650, 556);
		graphics.drawImage(image, 0, 25, this);
	}// paint

}// AboutIkkuna
