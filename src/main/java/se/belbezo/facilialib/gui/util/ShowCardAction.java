/*
 * Switches a CardLayout panel to one named card when triggered.
 */
package se.belbezo.facilialib.gui.util;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class ShowCardAction extends AbstractStateAction {

	String card;
	private final CardLayout layout;
	private final JComponent panel;
	
	public ShowCardAction(String name, String card, JComponent panel, CardLayout layout) {
		super(name);
		// The group key comes from the panel's hash code, so actions for one panel share a group.
		setGroup(panel.hashCode()+"abc");
		this.panel = panel;
		this.layout = layout;
		this.card = card;
	}

	public void actionPerformed(ActionEvent e) {
		layout.show(panel, card);
		// The base behaviour runs only after the card is shown.
		super.actionPerformed(e);
	}
}
