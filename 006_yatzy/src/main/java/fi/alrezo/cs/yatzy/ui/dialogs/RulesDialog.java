/*
 * Shows the game rules by reading an HTML fragment from a file and rendering it in a JLabel, with
 * a Close button that disposes the frame. showDialog sets the size and title, builds the content,
 * then shows it.
 */
package fi.alrezo.cs.yatzy.ui.dialogs;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RulesDialog extends JFrame
{

	private static final String RULE_FILE = "rules.html";

	private JButton cancelButton;

	public void showDialog()
	{

		setSize(700, 600);
		setTitle("Yatzy - Rulse");
		constructDialog();
		setVisible(true);
	}

	private void constructDialog()
	{
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());

		JPanel rulesPanel = new JPanel();
		mainPanel.add(rulesPanel, BorderLayout.CENTER);

		try
		{
			// The relative name resolves against the process working directory; if the file is
			// absent, the catch below leaves the center panel empty.
			RandomAccessFile ruleFile = new RandomAccessFile(new File(RULE_FILE), "r");
			StringBuffer temp = new StringBuffer();
			String currentLine = null;
			while (true)
			{
				currentLine = null;

				try
				{
					// An IOException leaves currentLine null, so the loop ends and keeps whatever
					// text was read before it.
					currentLine = ruleFile.readLine();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}

				if (currentLine == null)
				{
					break;
				}
				// readLine drops line terminators, so lines are joined with no separator between
				// them.
				temp.append(currentLine);

			}
			try
			{
				ruleFile.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			// The html wrapper makes the JLabel render the collected text as HTML rather than
			// plain text.
			JLabel rules = new JLabel("<html>" + temp.toString() + "</html>");
			rulesPanel.add(rules);

		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}

		// add buttons
		cancelButton = new JButton("Close");
		mainPanel.add(cancelButton, BorderLayout.SOUTH);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
				dispose();
			}
		});

		this.add(mainPanel);
	}

}
