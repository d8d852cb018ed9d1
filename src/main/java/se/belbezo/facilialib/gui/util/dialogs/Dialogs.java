/*
 * Static helpers that build and show Swing option panes for confirmation, information, warning,
 * error, exception and input, each blocking until the user closes it. Overloads without a parent
 * find one through getParent, which falls back to the workbench frame when it exists. String
 * messages pass through createMessage, so long text goes into a scrolling area instead of a wide
 * label. confirm can remember an answer under a preference key and skip the dialog on later calls,
 * and the integer prompt keeps asking until it gets a number or an empty reply.
 */
package se.belbezo.facilialib.gui.util.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.util.Collection;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.error.ErrorInfo;

import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.gui.workbench.Workbench;
import se.belbezo.facilialib.resources.BelbezoLibMessages;
import se.belbezo.facilialib.resources.Resources;
import se.belbezo.facilialib.util.StringUtil;

/**
 * Convenience methods for showing common dialogs
 * 
 */
public class Dialogs
{
    public static boolean confirm(final Object message)
    {
        return confirm(getParent(null), Labels.CONFIRM, message);
    }
    
    public static boolean confirm(final Component parent, final Object message)
    {
        return confirm(parent, Labels.CONFIRM, message);
    }
    
    public static boolean confirm(final String title, final Object message)
    {
        return confirm(getParent(null), title, message);
    }
    
    public static boolean confirm(final Component parent, final String title, final Object message)
    {
        return confirm(parent, title, message, null);
    }
    
    public static boolean confirm(final String title, final Object message, String dontAskAgainPreference)
    {
        return confirm(getParent(null), title, message, dontAskAgainPreference);
    }
    
    /**
     * Returns true only when OK is pressed; Cancel or closing the window gives false. When
     * dontAskAgainPreference is given and a string preference exists under that key, a "don't ask
     * again" checkbox is added, and once it is ticked later calls return the stored answer without
     * showing anything.
     */
    public static boolean confirm(final Component parent, final String title, final Object message, String dontAskAgainPreference)
    {
        // A key with no stored string value is set to null here, so the checkbox only appears for
        // keys that already hold a value in the preferences.
        if (dontAskAgainPreference != null)
        {
            String dontAskAgainPreferenceTest = Resources.getStringPreference(dontAskAgainPreference, null);
            if (dontAskAgainPreferenceTest == null)
                dontAskAgainPreference = null;
            else
            {
                // The "-asked" flag records that the user chose not to be asked again; example:
                // key "x" with "x-asked" true and "x" false makes this call return false at once.
                boolean hasAsked = Resources.getBooleanPreference(dontAskAgainPreference + "-asked", false);
                
                if (hasAsked)
                {
                    boolean preference = Resources.getBooleanPreference(dontAskAgainPreference);
                    return preference;
                }
            }
        }
        
        final String ok = Labels.OK;
        final String cancel = Labels.CANCEL;
        
        // Strings over 200 characters become a scroll pane through createMessage; other objects,
        // such as components, pass through unchanged.
        final Object messageComponent = message instanceof String ? createMessage((String) message) : message;
        JCheckBox dontAskCB = null;
        
        Object messages[];
        if (dontAskAgainPreference != null)
        {
            dontAskCB = ComponentFactory.createCheckBox(BelbezoLibMessages.getString("Dialogs.DontAskAgainLabel")); //$NON-NLS-1$
            messages = new Object[] { messageComponent , dontAskCB};
        }
        else
            messages = new Object[] { messageComponent};
        
        // Cancel is passed as the initial value, so Cancel rather than OK starts with the focus.
        final Object options[] = { ok, cancel};
        
        final int type = JOptionPane.QUESTION_MESSAGE;
        final int option = JOptionPane.OK_CANCEL_OPTION;
        final JOptionPane pane = new JOptionPane(messages, type, option, null, options, cancel)
        {
            // JOptionPane breaks string messages longer than this count into several lines,
            // keeping plain-text prompts from stretching the dialog.
            @Override
            public int getMaxCharactersPerLineCount()
            {
                return 80;
            }
        };
        
        // The dialog from createDialog is modal, so setVisible blocks and getValue is read only
        // after the user has answered.
        final JDialog dialog = pane.createDialog(parent, title);
        dialog.pack();
        dialog.setVisible(true);
        dialog.dispose();
        final Object selectedValue = pane.getValue();
        // getValue holds the chosen option object, here the OK or Cancel label, or null when the
        // window was closed, so comparing with ok treats closing as a refusal.
        final boolean confirmed = selectedValue != null && selectedValue.equals(ok);

        // The answer is stored only when the box was ticked; an unticked box leaves the
        // preferences as they were, so the user is asked again next time.
        if (dontAskCB != null)
        {
            boolean dontAsk = dontAskCB.isSelected();
            
            if (dontAsk)
            {
                Resources.putBooleanPreference(dontAskAgainPreference + "-asked", true);
                Resources.putBooleanPreference(dontAskAgainPreference, confirmed);
            }
        }
        
        return confirmed;
    }
    
    public static void message(final String message)
    {
        message(getParent(null), message);
    }
    
    public static void message(final String title, final String message)
    {
        message(getParent(null), title, message);
    }
    
    /**
     * Shows a JOptionPane.INFORMATION_MESSAGE message
     * 
     * @param parent
     * @param message
     */
    public static void message(final Component parent, final String message)
    {
        message(parent, Labels.INFORMATION, message);
    }
    
    /**
     * Shows a JOptionPane.INFORMATION_MESSAGE message
     * 
     * @param parent
     * @param title
     * @param message
     */
    public static void message(final Component parent, final String title, final String message)
    {
        message(parent, title, message, JOptionPane.INFORMATION_MESSAGE);
    }
    
    public static void error(final String message)
    {
        error(getParent(null), message);
    }
    
    public static void error(final String title, final String message)
    {
        error(getParent(null), title, message);
    }
    
    /**
     * Shows a JOptionPane.ERROR_MESSAGE message
     * 
     * @param parent
     * @param message
     */
    public static void error(final Component parent, final String message)
    {
        error(parent, Labels.ERROR, message);
    }
    
    /**
     * Shows a JOptionPane.ERROR_MESSAGE message
     * 
     * @param parent
     * @param title
     * @param message
     */
    public static void error(final Component parent, final String title, final String message)
    {
        message(parent, title, message, JOptionPane.ERROR_MESSAGE);
    }
    
    public static void warning(final String message)
    {
        warning(getParent(null), message);
    }
    
    public static void warning(final String title, final String message)
    {
        warning(getParent(null), title, message);
    }
    
    /**
     * Shows a JOptionPane.WARNING_MESSAGE message
     * 
     * @param parent
     * @param message
     */
    public static void warning(final Component parent, final String message)
    {
        warning(parent, Labels.WARNING, message);
    }
    
    /**
     * Shows a JOptionPane.WARNING_MESSAGE message
     * 
     * @param parent
     * @param title
     * @param message
     */
    public static void warning(final Component parent, final String title, final String message)
    {
        message(parent, title, message, JOptionPane.WARNING_MESSAGE);
    }
    
    /**
     * Shared body of the information, warning and error helpers: type picks the icon, and the
     * single OK option replaces the buttons YES_NO_OPTION would otherwise create, so the user can
     * only acknowledge.
     */
    public static void message(final Component parent, final String title, final String message, final int type)
    {
        final String ok = Labels.OK;
        
        final Object messages[] = { createMessage(message) };
        final Object options[] = { ok };
        
        final int option = JOptionPane.YES_NO_OPTION;
        final JOptionPane pane = new JOptionPane(messages, type, option, null, options, ok)
        {
            
            @Override
            public int getMaxCharactersPerLineCount()
            {
                return 80;
            }
            
        };
        
        final JDialog dialog = pane.createDialog(parent, title);
        dialog.pack();
        dialog.setVisible(true);
        dialog.dispose();
    }
    
    /**
     * The exception's own message becomes the text, and it may be null for exceptions created
     * without one.
     */
    public static void exception(final Throwable exception)
    {
        exception(exception.getMessage(), exception);
    }
    
    public static void exception(final String message, final Throwable exception)
    {
        exception(getParent(null), message, exception);
    }
    
    /**
     * Unlike the three-argument variant, this one resolves a null parent through getParent before
     * delegating.
     */
    public static void exception(final Component parent, final Throwable exception)
    {
        exception(getParent(parent), exception.getMessage(), exception);
    }
    
    public static void exception(final Component parent, final String message, final Throwable exception)
    {
        exception(parent, Labels.ERROR, message, exception);
    }
    
    /**
     * The stack trace is printed and the failure logged through Resources before the dialog opens,
     * so it is recorded however the user dismisses it; the JXErrorPane shows title and message and
     * lets the user expand the exception details.
     */
    public static void exception(final Component parent, final String title, final String message, final Throwable exception)
    {
        exception.printStackTrace();
        
        Resources.log(message, exception);
        final ErrorInfo info = new ErrorInfo(
                title,
                message,
                null, null, exception,
                null,
                null);
        final JXErrorPane errorPane = createErrorPane();
        errorPane.setErrorInfo(info);
        JXErrorPane.showDialog(parent, errorPane);
    }
    
    private static JXErrorPane createErrorPane()
    {
        final JXErrorPane pane = new JXErrorPane();
        
        return pane;
    }
    
    /**
     * Free-text prompt with name as the initial content; returns the typed text or null on cancel,
     * and uses parent as given, without the workbench fallback.
     */
    public static String showInputDialog(final Component parent, String name, final String title, final String message)
    {
        name = (String) JOptionPane.showInputDialog(parent, message, title, JOptionPane.QUESTION_MESSAGE, null, null, name);
        return name;
    }
    
    /**
     * Shows the values as choices with defaultValue preselected and returns the chosen element or
     * null on cancel; the cast is unchecked because JOptionPane returns Object.
     */
    public static <T> T showInputDialog(final Component parent, final String message, final String title, final Collection<T> values, final T defaultValue)
    {
        final T selected = (T) JOptionPane.showInputDialog(
                getParent(parent),
                message,
                title, JOptionPane.QUESTION_MESSAGE, null,
                values.toArray(), defaultValue);
        
        return selected;
    }
    
    public static <T> T showInputDialog(final Component parent, final String message, final String title, final T values[], final T defaultValue)
    {
        final T selected = (T) JOptionPane.showInputDialog(
                getParent(parent),
                message,
                title, JOptionPane.QUESTION_MESSAGE, null,
                values, defaultValue);
        
        return selected;
    }
    
    /**
     * Keeps asking until the reply parses as an int or is empty; example: "12" returns 12, "abc"
     * shows an error and reopens the prompt with defaultValue as initial text, and a reply that
     * StringUtil.isEmpty judges empty returns -1.
     */
    public static int showInputDialog(final Component parent, final String message, final String title, final int defaultValue)
    {
        while (true)
        {
            final Object selected = JOptionPane.showInputDialog(
                    getParent(parent),
                    message,
                    title, JOptionPane.QUESTION_MESSAGE, null,
                    null, defaultValue);
            
            if (StringUtil.isEmpty(selected))
                return -1;
            else
            {
                try
                {
                    return Integer.parseInt(selected.toString());
                }
                catch (Exception e)
                {
                    error(parent, BelbezoLibMessages.getString("Dialogs.EnterIntegerErrorMessage")); //$NON-NLS-1$
                }
            }
        }
    }
    
    /**
     * An explicit parent always wins; otherwise the workbench frame is used once the workbench
     * exists, and null leaves JOptionPane to use its default owner frame.
     */
    private static Component getParent(final Component parent)
    {
        if (parent != null)
            return parent;
        
        if (Workbench.isCreated())
            return Workbench.getFrame();
        else
            return null;
    }
    
    /**
     * Null becomes an empty string; text longer than 200 characters is put in a text area inside a
     * 300 by 200 scroll pane, and shorter text is returned as is so JOptionPane renders it as a
     * label.
     */
    private static Object createMessage(String message)
    {
        if (message == null)
            message = ""; //$NON-NLS-1$
        
        if (message.length() > 200)
        {
            final JTextArea area = ComponentFactory.createTextArea(message);
            // Moving the caret to 0 makes the scroll pane open at the start of the text.
            area.setCaretPosition(0);
            final JScrollPane pane = ComponentFactory.createScrollPane(area);
            pane.setPreferredSize(new Dimension(300, 200));
            return pane;
        }
        else
            return message;
    }
    
    /**
     * Shows an editable text area filled with text, with the label above it when one is given;
     * returns the edited text on OK and null on Cancel or close.
     */
    public static String showTextAreaMessageDialog(final Window parent, final String title, final String label, final String text)
    {
        final JPanel panel = ComponentFactory.createPanel(new BorderLayout());
        final JTextArea area = ComponentFactory.createTextArea(10, 0);
        
        area.setText(text);
        
        if (label != null)
            panel.add(ComponentFactory.createLabel(label), BorderLayout.NORTH);
        
        final JScrollPane pane = ComponentFactory.createScrollPane(area);
        pane.setPreferredSize(new Dimension(300, 200));
        panel.add(pane, BorderLayout.CENTER);
        

        final Object options[] = { Labels.OK, Labels.CANCEL };
        final int reply = JOptionPane.showOptionDialog(parent, panel, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
        
        // showOptionDialog returns the index of the pressed option, and OK is options[0], so index
        // 0 equals OK_OPTION; Cancel gives 1 and closing the window gives -1.
        if (reply == JOptionPane.OK_OPTION)
            return area.getText();
        else
            return null;
    }
    
}
