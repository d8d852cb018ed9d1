/*
 * A button whose text shows the current symbol as HTML, or a fixed label when there is none.
 * Clicking opens a dialog created once and reused, loads it with the current symbol and, unless
 * cancelled, adopts the chosen one.
 */
package se.belbezo.facilialib.gui.component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import se.belbezo.facilialib.domain.common.ISymbol;
import se.belbezo.facilialib.gui.workbench.Workbench;
import se.belbezo.facilialib.resources.BelbezoLibMessages;

public class SymbolButton extends JButton
{

	private ISymbol symbol;

	public SymbolButton()
	{
		addActionListener(new ActionListener()
		{

			private SymbolDialog dialog;

			public void actionPerformed(ActionEvent e)
			{
				if (dialog == null)
				{
					dialog = new SymbolDialog(Workbench.getFrame());
				}
				dialog.setSymbol(symbol);
				dialog.showDialog();
				if (dialog.isCancelled() == false)
				{
					setSymbol(dialog.getSymbol());
				}
			}
		});
	}

	/**
	 * Set the property symbol, will signal change
	 * 
	 * @param newSymbol
	 */
	public void setSymbol(ISymbol newSymbol)
	{
		ISymbol old = symbol;
		symbol = newSymbol;
		if (symbol != null)
		{
			setText(symbol.toHTML(true));
		}
		else
		{
			setText(BelbezoLibMessages.getString("SymbolButton.NoSymbolLabel"));
		}
		// Fires "symbol" so listeners see both the dialog's choice and direct calls.
		firePropertyChange("symbol", old, symbol);
	}

	/**
	 * Get the symbol property
	 */
	public ISymbol getSymbol()
	{
		return symbol;
	}

}
