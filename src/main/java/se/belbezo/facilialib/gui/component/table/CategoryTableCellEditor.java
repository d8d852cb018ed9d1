/*
 * Cell editor that edits a category through an editable CategoryComboBox. Each time editing
 * starts, the combo's list is refilled with every category from the annotation factory; when
 * editing ends, text the user typed is turned back into a category by name through the same
 * factory.
 */
package se.belbezo.facilialib.gui.component.table;

import javax.swing.DefaultComboBoxModel;

import se.belbezo.facilialib.domain.common.AnnotationFactory;
import se.belbezo.facilialib.domain.common.IAnnotationFactory;
import se.belbezo.facilialib.domain.common.ICategory;
import se.belbezo.facilialib.gui.component.CategoryComboBox;
import se.belbezo.facilialib.gui.util.GUIUtil;

public class CategoryTableCellEditor extends ComboBoxTableCellEditor<CategoryComboBox> {

    private IAnnotationFactory factory;

    /**
     * Keeps the factory for refilling and converting values and hands it to the combo box as well,
     * so both use the same category source.
     */
    public void setCategoryFactory(IAnnotationFactory factory) {
        this.factory = factory;
        getComboBox().setCategoryFactory(factory);
    }

    public CategoryTableCellEditor() {
        super(new CategoryComboBox(),true);
        setCategoryFactory(AnnotationFactory.getInstance());
    }

    @Override
    public void setValue(Object value) {
        // A fresh model on each edit picks up categories added since the last edit.
        DefaultComboBoxModel<ICategory> model = new DefaultComboBoxModel<>();
        GUIUtil.copyInto(model,factory.getAllCategories());
        getComboBox().setModel(model);
        super.setValue(value);
    }

    @Override
    public Object getCellEditorValue() {
        Object selected = getComboBox().getSelectedItem();
        // In an editable combo, typed text arrives as a String, so it is looked up as a category;
        // a picked list item is already a category and is returned as it is.
        if (selected instanceof String) {
            return factory.getCategory((String)selected);
        } else {
            return selected;
        }
    }



}
