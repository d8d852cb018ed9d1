/*
 * Provides an HTML description editor: a styled text pane in a scroll pane, with a toolbar of
 * bold, italic and underline toggles and a link button below it. createComponents must run before
 * createToolBar and createView, because both read the text pane and the editor kit installed
 * there. setText wraps plain body content in an html/body skeleton and getText strips it back out,
 * so callers only ever handle the body markup. Three inner handlers share the pane: one keeps the
 * toggle buttons in step with the caret, one shows link targets as tooltips, and one inserts
 * anchors. The Enter key is rebound to insert line breaks instead of new paragraphs.
 */
package se.belbezo.facilialib.gui.component;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import se.belbezo.facilialib.gui.util.GUIUtil;
import se.belbezo.facilialib.gui.workbench.Workbench;
import se.belbezo.facilialib.resources.Resources;
import se.belbezo.facilialib.util.StringUtil;

/**
 * <p>
 * Panel for editing a description as HTML, with a toolbar for bold, italic,
 * underline and inserting links.
 * </p>
 */
@SuppressWarnings("serial")
public class DescriptionPanel extends AbstractPanel {
  /**
   * The editor; every handler below reads and writes through it.
   */
  private JTextPane textPane;
  /**
   * Toggle buttons whose selected state is driven by StyleButtonHandler from the character before
   * the caret.
   */
  private JToggleButton boldB, italicB, underlineB;
  private AbstractButton insertLinkB;
  /**
   * The pane's HTMLDocument, cached in createComponents after the editor kit is installed.
   */
  private HTMLDocument document;  

  @Override
protected JPanel createView(){
    JPanel view = ComponentFactory.createPanel(new BorderLayout());
    view.add(ComponentFactory.createScrollPane(textPane, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER));
    view.add(toolBar, BorderLayout.SOUTH);
    return view;
  }

  /**
   * Besides making the text read-only, this hides the toolbar, so a non-editable panel shows only
   * the text.
   */
  public void setEnabled(boolean editable) {
    textPane.setEditable(editable);
    toolBar.setVisible(editable);
    boldB.setEnabled(editable);
    italicB.setEnabled(editable);
    underlineB.setEnabled(editable);
    insertLinkB.setEnabled(editable);
  }

  /**
   * Returns only the body content, in the form setText expects back. Line feeds are dropped and
   * any remaining carriage returns, such as from the "\r\n" the break action inserts, become
   * <br></br>. For example "<html><head></head><body>\n  <p>Hi</p>\n</body></html>" yields
   * "<p>Hi</p>".
   */
  public String getText() {
    String text = textPane.getText();
    int begin = text.indexOf("<body>") + "<body>".length();
    int end = text.lastIndexOf("</body>");
    text = text.substring(begin, end).trim();
    text = text.replace("\n", "");
    text = text.replace("\r", "<br></br>");
    return text;
  }
  
  public JTextPane getTextPane() {
    return textPane;
  }

  /**
   * Replaces all content with the given body markup; null or empty text leaves an empty body. The
   * caret is then put at the body's start offset, not at zero.
   */
  public void setText(String text) {
    try {
      document.remove(0, document.getLength());
    }
    catch (BadLocationException e) {
      e.printStackTrace();
    }
    StringBuilder inHtml = new StringBuilder("<html><body>");  
    if (!StringUtil.isEmpty(text)) {
      inHtml.append(text);
    }
    inHtml.append("</body></html>");
    GUIUtil.insertHTML(textPane, inHtml.toString());
    // Shows the start of the text, where typing goes into the body.
    textPane.setCaretPosition(document.getElement(document.getDefaultRootElement(), StyleConstants.NameAttribute, HTML.Tag.BODY).getStartOffset());   
  }
  
  /**
   * Order matters here: setEditorKit installs a new document, so the content type, kit and initial
   * text are set first and the document is fetched last.
   */
  @Override
protected void createComponents(){
    textPane = ComponentFactory.createTextPane();
    textPane.setContentType("text/html");    
    HTMLEditorKit kit = new HTMLEditorKit();
    textPane.setEditorKit(kit);    
    textPane.addMouseMotionListener(new ToolTipHandler());
    // Makes the HTML view use the component's own font and foreground instead of the kit's
    // defaults.
    textPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
    textPane.setText("<html><body></body></html>");    
    textPane.addCaretListener(new StyleButtonHandler());
    
    // Replaces the break command so that new lines and not new
    // paragraphs are inserted.
    textPane.getActionMap().put("insert-break", new StyledInsertBreakAction());       
    
    document = (HTMLDocument) textPane.getDocument();
  }

   /**
    * Depends on createComponents having run, since it reads the text pane's editor kit.
    */
   @Override
   public JToolBar createToolBar() {
    JToolBar toolBar = ComponentFactory.createToolBar();
    toolBar.setLayout(new BoxLayout(toolBar, BoxLayout.LINE_AXIS));

    // Indexes the kit's built-in actions by their NAME so the buttons can reuse "font-bold",
    // "font-italic" and "font-underline".
    Map<Object, Action> commands = new HashMap<Object, Action>();
    HTMLEditorKit kit = (HTMLEditorKit) textPane.getEditorKit();
    Action[] actions = kit.getActions();

    for (int i = 0; i < actions.length; i++) {
      Action action = actions[i];
      commands.put(action.getValue(Action.NAME), action);
    }
    boldB = new JToggleButton(Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Bold16.png"));
    // Not focusable, so clicking keeps focus in the text pane; the kit's style actions fall back
    // to the focused text component when the source is a button.
    boldB.setFocusable(false);
    boldB.addActionListener(commands.get("font-bold"));    
    boldB.setMargin(new Insets(2, 2, 2, 2));

    italicB = new JToggleButton(Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Italic16.png"));
    italicB.setFocusable(false);
    italicB.addActionListener(commands.get("font-italic"));
    italicB.setMargin(new Insets(2, 2, 2, 2));

    underlineB = new JToggleButton(Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Underline16.png"));        
    underlineB.setFocusable(false);
    underlineB.addActionListener(commands.get("font-underline"));
    underlineB.setMargin(new Insets(2, 2, 2, 2));
    
    Action insertLink = new InsertLinkAction();
    insertLinkB = ComponentFactory.createButton(insertLink);
    insertLinkB.setMargin(new Insets(2, 2, 2, 2));    
    
    toolBar.add(boldB);
    toolBar.add(italicB);
    toolBar.add(underlineB);
    toolBar.add(insertLinkB);
    return toolBar;
  }

   /**
    * An action that inserts line breaks instead of starting a new paragraph.
    */
   @SuppressWarnings("serial")
   static class StyledInsertBreakAction extends StyledEditorKit.StyledTextAction {
       /** Holds the input attributes while the break is inserted. */
       private SimpleAttributeSet tempSet;

       /**
        * Registering under the insert-break name is what lets this action replace the default
        * Enter behaviour in the action map.
        */
       StyledInsertBreakAction() {
           super(DefaultEditorKit.insertBreakAction);
       }

       @Override
       public void actionPerformed(ActionEvent e) {

           JEditorPane target = getEditor(e);
           if (target != null) {
               if ((!target.isEditable()) || (!target.isEnabled())) {
                   UIManager.getLookAndFeel().provideErrorFeedback(target);
                   return;
               }
               // keep the typing attributes across the inserted break
               StyledEditorKit sek = getStyledEditorKit(target);
               // The set is reused across calls, so it is emptied if it already exists.
               if (tempSet != null) {
                   tempSet.removeAttributes(tempSet);
               } else {
                   tempSet = new SimpleAttributeSet();
               }
               // Snapshots the typing attributes (for example bold) before inserting, because
               // moving the caret over the new break can change them.
               tempSet.addAttributes(sek.getInputAttributes());
               target.replaceSelection("\r\n");
               // Restores the snapshot so text typed after the break keeps the style it had
               // before, then empties the temporary set.
               MutableAttributeSet ia = sek.getInputAttributes();
               ia.removeAttributes(ia);
               ia.addAttributes(tempSet);
               tempSet.removeAttributes(tempSet);
           } else {
               JTextComponent text = getTextComponent(e);
               if (text != null) {
                   if ((!text.isEditable()) || (!text.isEnabled())) {
                       UIManager.getLookAndFeel().provideErrorFeedback(target);
                       return;
                   }
                   text.replaceSelection("\n");
               }
           }
       }
   }

  /**
   * Sets the pane's tooltip to the target of any link under the mouse, and clears it elsewhere.
   */
  public class ToolTipHandler extends MouseMotionAdapter {
    @Override
	public void mouseMoved(MouseEvent e) {
      Point p = e.getPoint();
      int caret = textPane.viewToModel(p);
      StyledDocument doc = textPane.getStyledDocument();
      AttributeSet set = doc.getCharacterElement(caret).getAttributes();
      // In an HTMLDocument the A tag is stored as a character attribute whose value is itself an
      // attribute set holding HREF.
      Object anchor = set.getAttribute(HTML.Tag.A);
      if (anchor != null) {
        SimpleAttributeSet hrefAttr = (SimpleAttributeSet) anchor;
        String href = (String) hrefAttr.getAttribute(HTML.Attribute.HREF);
        try {
          URL url = new URL(href);
          String toolTip = null;
          // File links show only the file name, for example a URL ending in /docs/report.pdf shows
          // report.pdf; other links show just the host.
          if ("file".equals(url.getProtocol())) {
            toolTip = new File(url.getFile()).getName();
          } else {
            toolTip = url.getHost();
          }
          textPane.setToolTipText(toolTip);
        } catch (MalformedURLException e1) {
          e1.printStackTrace();
        }
      } else {
        textPane.setToolTipText(null);
      }
      super.mouseMoved(e);
    }
  }
  
  
  /**
   * Asks for a link through AddLinkDialog and inserts the link text at the caret as an anchor.
   */
  public class InsertLinkAction extends AbstractAction {
    public InsertLinkAction() {      
      this.putValue(Action.SMALL_ICON, Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Link16.png"));
    }

    @Override
	public void actionPerformed(ActionEvent e) {
      // Uses the panel's own window as dialog owner, or the workbench frame when the panel is not
      // yet in a window.
      Window window = GUIUtil.getWindowForComponent(view);
      if (window == null) {
        window = Workbench.getFrame();
      }
      AddLinkDialog dialog = null;
      if (window instanceof Frame) {
        dialog = new AddLinkDialog(window);
      } else {
        dialog = new AddLinkDialog(window);
      }
      dialog.showDialog();
      Object selectedObject = dialog.getSelectedObject();
      // A null selection means nothing was chosen, so nothing is inserted.
      if (selectedObject != null) {
        // Stays empty if the selection is neither a File nor a URL, or if the file cannot be
        // turned into a URL.
        String url = "";
        if (selectedObject instanceof File) {
          try {
            url = ((File) selectedObject).toURI().toURL().toString();
          }
          catch (MalformedURLException e1) {
            e1.printStackTrace();
          }
        }
        else if (selectedObject instanceof URL) {
          url = selectedObject.toString();
        }
        SimpleAttributeSet hrefAttr = new SimpleAttributeSet();
        hrefAttr.addAttribute(HTML.Attribute.HREF, url);

        SimpleAttributeSet attrs = new SimpleAttributeSet();
        // Mirrors how HTMLDocument represents an anchor: the A tag mapped to a set containing
        // HREF.
        attrs.addAttribute(HTML.Tag.A, hrefAttr);

        int caretPos = textPane.getCaretPosition();
        StyledDocument doc = textPane.getStyledDocument();
        try {
          AttributeSet origAttrs = doc.getCharacterElement(caretPos).getAttributes();
          String linkText = dialog.getLinkText();
          doc.insertString(caretPos, linkText, null);
          // Passing false merges the anchor into the inserted text's attributes instead of
          // replacing them.
          doc.setCharacterAttributes(caretPos, linkText.length(), attrs, false);
          // Add a space after the link without the new anchor attribute
          doc.insertString(caretPos + linkText.length(), " ", origAttrs);
          // For a caret at 10 and link text "Report", the link takes offsets 10 to 15, the space
          // is at 16 and the caret lands at 17.
          textPane.setCaretPosition(caretPos + linkText.length() + 1);
          textPane.requestFocus();
        } catch (BadLocationException e1) {
          e1.printStackTrace();
        }
      }
    }
  }

  /**
   * Mirrors the style of the character before the caret in the three toggle buttons, since that is
   * the style new typing continues.
   */
  public class StyleButtonHandler implements CaretListener {
    @Override
    public void caretUpdate(CaretEvent e) {
      int index = e.getDot();
      // At offset 0 there is no preceding character, so the buttons keep their previous state.
      if (index > 0) {
        AttributeSet set = textPane.getStyledDocument().getCharacterElement(index - 1).getAttributes();
        Boolean bold = set.containsAttribute(StyleConstants.Bold, Boolean.TRUE);
        Boolean italic = set.containsAttribute(StyleConstants.Italic, Boolean.TRUE);
        Boolean underline = set.containsAttribute(StyleConstants.Underline, Boolean.TRUE);
        boldB.setSelected(bold);
        italicB.setSelected(italic);
        underlineB.setSelected(underline);        
      }
    }
  }
  
  /**
   * Focus listeners are attached to the text pane, which is where focus actually lands.
   */
  public void addFocusListener(FocusListener listener) {
    textPane.addFocusListener(listener);
  }
  
  public void removeFocusListener(FocusListener listener) {
    textPane.removeFocusListener(listener);
  }
  
  /**
   * Shows the panel on its own for manual testing.
   */
  public static void main(String args[]) throws Exception {
    DescriptionPanel panel = new DescriptionPanel();
    GUIUtil.showPanel(panel.getView());    
  }
}
