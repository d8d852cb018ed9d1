/*
 * Lists the messages of a ValidationResult in a two-column table of severity and formatted text,
 * inside a dialog whose cancel option is turned off. show reuses one instance created on first use
 * with the workbench frame as owner, and on each call it replaces the table's rows, resizes the
 * columns and sets the title. ValidationMessageBeanModel adapts each ValidationMessage to the
 * table through BeanTableModelAdapter as a read-only row.
 */
package se.belbezo.facilialib.gui.util.dialogs;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTable;

import se.belbezo.facilialib.domain.validation.Severity;
import se.belbezo.facilialib.domain.validation.ValidationMessage;
import se.belbezo.facilialib.domain.validation.ValidationResult;
import se.belbezo.facilialib.gui.component.AbstractDialog;
import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.gui.component.table.BeanTableModelAdapter;
import se.belbezo.facilialib.gui.component.table.IBeanModel;
import se.belbezo.facilialib.gui.workbench.Workbench;

public class ValidationResultDialog extends AbstractDialog
{
    /**
     * Shared by every call to show and created on first use, so the workbench frame must be
     * available by then.
     */
    private static ValidationResultDialog instance;
    private JXTable table;
    private BeanTableModelAdapter<ValidationMessage> tableModel;
    
    /**
     * Create a new ValidationResultDialog
     * 
     * @param frame
     */
    public ValidationResultDialog(JFrame frame)
    {
        super(frame, true);
        setTitle(Labels.LOG);
        // Only the confirm action remains, so the user can acknowledge the list but not cancel it.
        getConfirmPanel().setCancellable(false);
    }
    
    /**
     * @see se.belbezo.facilialib.gui.component.AbstractDialog#getDefaultSize()
     */
    @Override
    public Dimension getDefaultSize()
    {
        return new Dimension(500, 200);
    }

    /**
     * @see se.belbezo.facilialib.gui.component.AbstractDialog#createView()
     */
    @Override
    protected JComponent createView()
    {
        return new JScrollPane(table);
    }

    /**
     * @see se.belbezo.facilialib.gui.component.AbstractDialog#createComponents()
     */
    @Override
    protected void createComponents()
    {
        tableModel = new BeanTableModelAdapter<ValidationMessage>(new ValidationMessageBeanModel());
        table = ComponentFactory.createTable(tableModel);
    }

    /**
     * The confirmed state kept by AbstractDialog is read after setVisible returns.
     */
    public static boolean show(String title, ValidationResult log)
    {
        if (instance == null)
            instance = new ValidationResultDialog(Workbench.getFrame());
        
        // Setting the beans replaces the previous call's messages, and packAll then sizes each
        // column to its new content.
        instance.tableModel.setBeans(log.getMessages());
        instance.table.packAll();
        instance.setTitle(title);
        instance.getDialog().setVisible(true);
        return instance.isConfirmed();
    }
    
    /**
     * Column 0 holds the severity and column 1 the formatted text; every method here answers by
     * that index, with an empty header over the severity column.
     */
    public class ValidationMessageBeanModel implements IBeanModel<ValidationMessage>
    {
        /**
         * @see se.belbezo.facilialib.gui.component.table.IBeanModel#createEmptyValue()
         */
        public ValidationMessage createEmptyValue()
        {
            return null;
        }

        /**
         * @see se.belbezo.facilialib.gui.component.table.IBeanModel#getAttributeCount()
         */
        public int getAttributeCount()
        {
            return 2;
        }

        /**
         * @see se.belbezo.facilialib.gui.component.table.IBeanModel#setAttribute(java.lang.Object, int, java.lang.Object)
         */
        public void setAttribute(Object attributeValue, int attributeNumber, ValidationMessage entry)
        {
        }

        /**
         * @see se.belbezo.facilialib.gui.component.table.IBeanModel#getAttributeClass(int)
         */
        public Class<?> getAttributeClass(int attributeNumber)
        {
            return attributeNumber == 0 ? Severity.class : String.class;
        }

        /**
         * @see se.belbezo.facilialib.gui.component.table.IBeanModel#getAttributeName(int)
         */
        public String getAttributeName(int attributeNumber)
        {
            return attributeNumber == 0 ? "" : Labels.MESSAGE;
        }

        /**
         * @see se.belbezo.facilialib.gui.component.table.IBeanModel#getAttribute(int, java.lang.Object)
         */
        public Object getAttribute(int attributeNumber, ValidationMessage entry)
        {
            // Any index other than 0 yields the text, so with getAttributeCount at 2 only 0 and 1
            // occur as columns.
            return attributeNumber == 0 ? entry.severity() : entry.formattedText();
        }

        /**
         * @see se.belbezo.facilialib.gui.component.table.IBeanModel#isEditable(int, java.lang.Object)
         */
        public boolean isEditable(int attributeNumber, ValidationMessage entry)
        {
            // Every cell is read-only, which matches the empty setAttribute.
            return false;
        }

        /**
         * @see se.belbezo.facilialib.gui.component.table.IBeanModel#getPrototypeValue(int)
         */
        public Object getPrototypeValue(int attributeNumber)
        {
            return null;
        }

        /**
         * @see se.belbezo.facilialib.gui.component.table.IBeanModel#isVisibleByDefault(int)
         */
        public boolean isVisibleByDefault(int attributeNumber)
        {
            return true;
        }

        /**
         * @see se.belbezo.facilialib.gui.component.table.IBeanModel#getProperty(int)
         */
        public String getProperty(int attributeNumber)
        {
            return null;
        }
    }
}
