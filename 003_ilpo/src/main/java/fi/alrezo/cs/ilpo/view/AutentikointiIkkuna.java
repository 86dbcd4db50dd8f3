/*
 * Shows a login window and turns the OK action into a database connection attempt through
 * Ilpo.luoTietokantayhteys. The OK button, and Enter on anything but Cancel, call
 * okNappiaPainettu, which records the outcome and wakes threads blocked in onkoAutentikointiOK.
 * Cancel, Escape, Enter on Cancel and closing the window end the whole program. Both flags are
 * shared between the event thread and the waiting caller, and are read and written only inside the
 * object's monitor.
 */
package fi.alrezo.cs.ilpo.view;

import fi.alrezo.cs.ilpo.Ilpo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Luokka, joka näyttää ja käsittelee tietokantaan autentikoitumisesta.
 * 
 */
@SuppressWarnings("serial")
public class AutentikointiIkkuna extends JFrame {

	private JTextField userNameField = new JTextField();
	private JPasswordField passwordField = new JPasswordField();
	private JButton buttonOK;
	private JButton buttonPeruuta;

	private boolean painettuOKta = false;
	private boolean autentikointiOK = false;

	/**
	 * Konstruktori, joka alustaa AutentikointiIkkuna-olion.
	 */
	public AutentikointiIkkuna() {
		super("ilpo - Autentikointi");

		buttonOK = new JButton("OK");
		buttonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okNappiaPainettu();
			}
		});

		buttonPeruuta = new JButton("Peruuta");
		buttonPeruuta.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		buttonOK.addKeyListener(new Nappainkuuntelija());
		buttonPeruuta.addKeyListener(new Nappainkuuntelija());
		buttonPeruuta.addKeyListener(new Nappainkuuntelija());
		userNameField.addKeyListener(new Nappainkuuntelija());
		passwordField.addKeyListener(new Nappainkuuntelija());

		JPanel panel1 = new JPanel();
		panel1.setLayout(new GridLayout(2, 2, 5, 5));
		panel1.add(new JLabel("Käyttäjätunnus"));
		panel1.add(userNameField);
		panel1.add(new JLabel("Salasana"));
		panel1.add(passwordField);

		JPanel panel2 = new JPanel();
		panel2.add(buttonOK);
		panel2.add(buttonPeruuta);

		JPanel panel3 = new JPanel();
		panel3.setLayout(new BorderLayout());
		panel3.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel3.add(panel1, BorderLayout.NORTH);
		panel3.add(panel2, BorderLayout.SOUTH);
		this.getContentPane().add(panel3);

		int windowWidth = 250;
		int windowHeight = 140;
		Dimension screenSize = this.getToolkit().getScreenSize();
		// Centres the 250 by 140 window; on a 1920 by 1080 screen, x = 960 - 125 = 835 and y = 540
		// - 70 = 470.
		int x = screenSize.width / 2 - windowWidth / 2;
		int y = screenSize.height / 2 - windowHeight / 2;
		this.setBounds(x, y, windowWidth, windowHeight);

		// An IOException while reading the icon leaves the default icon in place.
		try {
			this.setIconImage(ImageIO.read(getClass().getResource(
					"/img/ilpo.png")));
		} catch (IOException ie) {
		}

		this.setResizable(false);
		this.setVisible(true);
	}// konstruktori

	/**
	 * Tietää, onko yhteys tietokantaan autentikoitu onnistuneesti.
	 * 
	 * @return true, jos autentikointi on onnistunut, muuten false.
	 */
	public synchronized boolean onkoAutentikointiOK() {
		// Blocks until OK has been handled, then resets painettuOKta so the next call waits for a
		// new press. An interrupt does not end the wait; it is remembered and the interrupt status
		// is restored before returning.
		boolean keskeytetty = false;
		while (!painettuOKta) {
			try {
				wait();
			} catch (InterruptedException ie) {
				keskeytetty = true;
			}
		}
		painettuOKta = false;
		if (keskeytetty) {
			Thread.currentThread().interrupt();
		}
		return autentikointiOK;
	}

	private synchronized void okNappiaPainettu() {
		// Any exception from connecting counts as failed authentication. painettuOKta is set in
		// both cases, so a waiting caller is always released.
		try {
			Ilpo.luoTietokantayhteys(userNameField.getText(), String
					.valueOf(passwordField.getPassword()));
			autentikointiOK = true;
		} catch (Exception ex) {
			autentikointiOK = false;
		}
		painettuOKta = true;
		notifyAll();
	}// okNappiaPainettu

	private class Nappainkuuntelija extends KeyAdapter {
		@Override
		public void keyPressed(KeyEvent e) {
			// Enter on the Cancel button exits just as clicking it does; Enter on any other
			// registered component acts as OK.
			switch (e.getKeyCode()) {
			case KeyEvent.VK_ENTER:
				if (e.getSource().equals(buttonPeruuta)) {
					System.exit(0);
				} else {
					okNappiaPainettu();
				}
				break;
			case KeyEvent.VK_ESCAPE:
				System.exit(0);
			}
		}// keyPressed
	}// Nappainkuuntelija

}// AutentikointiIkkuna
