/*
 * A tooltip that shows its text as HTML in a read-only editor pane inside a scroll pane, with a
 * label along the bottom. The constructor builds the editor, the scroll pane and the label, and
 * setTipText parses each new text into a fresh HTML document. Clicking in the editor runs the
 * owning component's "hideTip" action if its action map has one, then forwards the click to that
 * component. setTipFocused(true) turns on the scroll bars, draws a black border and hides the
 * bottom label.
 */
package se.belbezo.facilialib.gui.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.LookAndFeel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.plaf.ToolTipUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;

import se.belbezo.facilialib.resources.BelbezoLibMessages;

public class ExtendedToolTip extends JToolTip {

  private static JToolTip instance;

  private final JEditorPane theEditorPane;

  private boolean tipFocused;

  private final JScrollPane pane;

  private final JLabel focusL;

  /** Create a new ToolTip */
  protected ExtendedToolTip() {
    // BorderLayout lets the scroll pane fill the center while the label sits at the south edge.
    setLayout(new BorderLayout());
    // Takes the tooltip border, colors and font from the current look and feel, since the empty UI
    // set in updateUI installs none.
    LookAndFeel.installBorder(this, "ToolTip.border");
    LookAndFeel.installColorsAndFont(this, "ToolTip.background",
        "ToolTip.foreground", "ToolTip.font");
    theEditorPane = createEditorPane();
    theEditorPane.addMouseListener(new MouseAdapter() {

      @Override
      public void mouseClicked(MouseEvent e) {
        // Hide the tip and pass the click on to the owning component
        JComponent c = getComponent();

        if (c != null) {
          ActionMap actionMap = c.getActionMap();

          if (actionMap != null) {
                        final Action hideTipAction = actionMap.get("hideTip");
                        if (hideTipAction != null) {
                            hideTipAction.actionPerformed(new ActionEvent(
                  getComponent(), 0, ""));
                        }
          }

          // The event goes on unchanged, so its source and coordinates still refer to the editor
          // pane, not to the component.
          c.dispatchEvent(e);
        }
      }
    });

    Insets i = theEditorPane.getInsets();
    // Starts the editor at 400 by 300 inside its insets; with insets of 2 on each side this gives
    // 404 by 304.
    theEditorPane.setSize(400 + i.left + i.right, 300 + i.top + i.bottom);

    focusL = ComponentFactory
        .createLabel(BelbezoLibMessages.getString("ExtendedToolTip.FocusLabel"));
    focusL.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.black));
    focusL.setHorizontalAlignment(SwingConstants.RIGHT);

    pane = ComponentFactory.createScrollPane(theEditorPane);
    // Scroll bars stay hidden until setTipFocused(true) switches them to as-needed.
    pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
    pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    pane.setBorder(BorderFactory.createEmptyBorder());
    add(pane);
    add(focusL, BorderLayout.SOUTH);
  }

  protected JEditorPane createEditorPane() {
    JEditorPane theEditorPane = new JEditorPane() {

      // Returning false from both overrides keeps the editor at its own size, so the scroll pane
      // scrolls it instead of squeezing it to the viewport.
      @Override
      public boolean getScrollableTracksViewportWidth() {
        return false;
      }

      @Override
      public boolean getScrollableTracksViewportHeight() {
        return false;
      }
    };
    theEditorPane.setContentType("text/html");
    theEditorPane.setEditable(false);
    // Makes HTML without its own styles use the component's font and foreground color.
    theEditorPane.putClientProperty("JEditorPane.honorDisplayProperties",
        Boolean.TRUE);
    return theEditorPane;
  }

  public ExtendedToolTip(JComponent component) {
    this();
    setComponent(component);
  }

  @Override
  public void setTipText(String tipText) {
    // Only non-null text is parsed into a new document; null goes straight to setText on the
    // current document.
    if (tipText != null) {
      Document doc = createTipDocument(tipText);
      theEditorPane.setDocument(doc);
    }
    else {
      theEditorPane.setText(tipText);
    }
    // Content changes can change the tooltip's preferred size, so layout is redone.
    revalidate();
  }

  /**
   * Parses the text with a new HTMLEditorKit into a new document at offset 0. A read failure is
   * only printed, and the document is returned anyway, possibly part-filled.
   */
  protected Document createTipDocument(String tipText) {
    Document doc;
    HTMLEditorKit kit;
    kit = new HTMLEditorKit();
    doc = kit.createDefaultDocument();

    try {
      kit.read(new StringReader(tipText), doc, 0);
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    catch (BadLocationException e) {
      e.printStackTrace();
    }

    return doc;
  }

  @Override
  public void updateUI() {
    // An empty ToolTipUI paints no tip text and gives no preferred size, so sizing comes from the
    // layout and drawing from the child components.
    setUI(new ToolTipUI() {
    });
  }

  /**
   * Each call returns a new tip with no owning component set.
   */
  public static JToolTip instance() {
    return new ExtendedToolTip();
  }

  public void setTipFocused(boolean b) {
    tipFocused = true;
    // Only true changes the look; false leaves the tip as it is.
    if (b) {
      pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
      pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.black));
      focusL.setVisible(false);
    }
  }
}
