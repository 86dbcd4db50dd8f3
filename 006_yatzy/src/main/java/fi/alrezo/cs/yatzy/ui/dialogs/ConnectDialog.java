/*
 * Builds a small Swing frame where the user types a host and a port, then passes them to the
 * shared UIActionDelegate to open a remote connection. Calling showDialog sets the size and title,
 * builds the fields and buttons, then shows the frame, and closing it disposes it.
 */
package fi.alrezo.cs.yatzy.ui.dialogs;

import fi.alrezo.cs.yatzy.ui.control.UIActionDelegate;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ConnectDialog extends JFrame
{
	private JTextField hostField;

	private JTextField portField;

	private JButton cancelButton;

	private JButton connectlButton;

	public void showDialog()
	{

		setSize(300, 100);
		setTitle("Yatzy - Connect to remote game");
		constructDialog();
		setVisible(true);
	}

	private void constructDialog()
	{
		JPanel mainPanel = new JPanel();

		// add Host field and label
		mainPanel.add(new JLabel("Host:"));
		hostField = new JTextField();
		hostField.setPreferredSize(new Dimension(100, 30));
		hostField.setMinimumSize(new Dimension(100, 30));
		mainPanel.add(hostField);

		// add Port field and label
		mainPanel.add(new JLabel("Port:"));
		// The port field starts filled with "666" so a connect attempt can be made by entering
		// only the host.
		portField = new JTextField("666");
		portField.setPreferredSize(new Dimension(50, 30));
		portField.setMinimumSize(new Dimension(50, 30));
		mainPanel.add(portField);

		// add buttons
		cancelButton = new JButton("Cancel");
		mainPanel.add(cancelButton);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
				dispose();
			}
		});

		connectlButton = new JButton("Connect");
		mainPanel.add(connectlButton);
		connectlButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// Integer.parseInt throws on an empty or non-numeric port, and that lands in
					// the catch along with anything connectToRemote throws.
					UIActionDelegate.getInstance().connectToRemote(hostField.getText(), Integer.parseInt(portField.getText()));
					// The frame closes only when connectToRemote returns without throwing; on
					// failure it stays open so the values can be corrected.
					setVisible(false);
					dispose();
				}
				catch (Exception e1)
				{
					// A beep and a console line are the only error feedback, and the dialog itself
					// shows no message.
					Toolkit.getDefaultToolkit().beep();
					System.out.println("Cant get serverUrl or portNumber!(" + e1.getMessage() + ")");
				}
			}
		});

		this.add(mainPanel);
	}

}
