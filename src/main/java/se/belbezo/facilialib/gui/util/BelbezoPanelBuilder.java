package se.belbezo.facilialib.gui.util;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import se.belbezo.facilialib.gui.component.ComponentFactory;

/**
 * JGoodies PanelBuilder whose labels and titles come from ComponentFactory, so built forms share
 * the application's label styling.
 */
public class BelbezoPanelBuilder extends PanelBuilder {

	public BelbezoPanelBuilder(String colSpec, String rowSpec) {
		this(new FormLayout(colSpec, rowSpec));
	}

	public BelbezoPanelBuilder(FormLayout layout, JPanel panel) {
		super(layout, panel);
		// The other constructors chain to this one, so every builder gets the delegate factory.
		setComponentFactory(new ComponentFactoryDelegate());
	}
	
	public BelbezoPanelBuilder(FormLayout layout) {
		// The panel comes from ComponentFactory rather than a plain JPanel.
		this(layout, ComponentFactory.createPanel(null));
	}
	
	public static class ComponentFactoryDelegate extends DefaultComponentFactory {
	    
	    /**
	     * Creates and returns a label with a text and mnemonic,
	     * using {@link ComponentFactory#createLabel()}.
	     * 
	     * @param textWithMnemonic   the label's text, may contain an embedded mnemonic
	     * @return a label with a text or text with embedded mnemonic
	     */
	    public JLabel createLabel(String textWithMnemonic) {
	        JLabel label = ComponentFactory.createLabel();
	        setTextAndMnemonic(label, textWithMnemonic);
	        return label;
	    }

	    
	    /**
	     * Creates and returns a label for Frame or Dialog titles.
	     * Configures its color, font and alignment.
	     * 
	     * @param textWithMnemonic   the label's text, may contain an embedded mnemonic
	     * @return a label for Frame or Dialog titles
	     */
	    @Override
	    public JLabel createTitle(String textWithMnemonic) {
	    	 JLabel label = ComponentFactory.createLabel();
	         setTextAndMnemonic(label, textWithMnemonic);
	         label.setVerticalAlignment(SwingConstants.CENTER);
	         // Titles use the look and feel's titled-border colour and font, so they match
	         // bordered group headers.
	         label.setForeground(UIManager.getColor("TitledBorder.titleColor"));
	 		 label.setFont(UIManager.getFont("TitledBorder.font"));
	         return label;
	    }

	}
}
