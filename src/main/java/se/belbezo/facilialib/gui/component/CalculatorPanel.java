/*
 * Keypad panel for building expressions, laid out five buttons per row. Each button shows a label
 * from buttonNames and carries the string at the same position in buttonCommands as its action
 * command. Every click is passed unchanged to the receiver set through setReceiver, and the panel
 * itself interprets nothing.
 */
package se.belbezo.facilialib.gui.component;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

import se.belbezo.facilialib.resources.BelbezoLibMessages;

public class CalculatorPanel extends JPanel implements ActionListener
{

	private ActionListener			receiver;

	/**
	 * Labels shown on the keys. This array must have the same shape as buttonCommands, because
	 * both are read with the same row and column.
	 */
	private final String[][]		buttonNames				= new String[][] { { "And", "Or", "=",
			"<HTML>&ne;</HTML>", "<HTML>&#8672</HTML>" }, { "<", "<HTML>&le;</HTML>", "<HTML>&ge;</HTML>", ">",
			"<HTML>&larr;</HTML>" }, { "7", "8", "9", "^", "<HTML>&rarr;</HTML>" }, { "4", "5", "6", "*", "(" },
			{ "1", "2", "3", "/", ")" }, { "0", ".", "+", "-", "Del" } };

	/**
	 * Commands sent to the receiver. Operators take their expression form, so "And" sends "&&",
	 * while the underscore-wrapped words name editing keys that the receiver must handle itself.
	 */
	private final String[][]		buttonCommands			= new String[][] {
			{ "&&", "||", "==", "~=", "___BACKSPACE___" }, { "<", "<=", ">=", ">", "___LEFT___" },
			{ "7", "8", "9", "^", "___RIGHT___" }, { "4", "5", "6", "*", "(" }, { "1", "2", "3", "/", ")" },
			{ "0", ".", "+", "-", "___DEL___" } };

	public CalculatorPanel()
	{
		setLayout(new BorderLayout());

		// Zero rows with five columns lets the grid add one row per five buttons, which gives six
		// rows for the arrays above.
		JPanel keyP = ComponentFactory.createPanel(new GridLayout(0, 5, 0, 0));
		for (int row = 0; row < buttonNames.length; ++row)
		{
			for (int col = 0; col < buttonNames[row].length; ++col)
			{
				AbstractButton button = ComponentFactory.createButton(buttonNames[row][col]);
				button.setActionCommand(buttonCommands[row][col]);
				button.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
				button.addActionListener(this);
				keyP.add(button);
			}
		}

		add(keyP, BorderLayout.CENTER);

		add(ComponentFactory.createLabel(BelbezoLibMessages.getString("CalculatorPanel.KeypadLabel")), BorderLayout.NORTH);

		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}

	/**
	 * @param receiver
	 *            the receiver to set
	 */
	public void setReceiver(ActionListener receiver)
	{
		this.receiver = receiver;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Clicks made before a receiver is set are dropped.
		if (receiver != null)
		{
			receiver.actionPerformed(ae);
		}
	}
}
