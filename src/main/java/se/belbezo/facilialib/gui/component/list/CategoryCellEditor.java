package se.belbezo.facilialib.gui.component.list;

import javax.swing.plaf.basic.BasicComboBoxEditor;

import se.belbezo.facilialib.domain.common.AnnotationFactory;
import se.belbezo.facilialib.domain.common.IAnnotationFactory;

/**
 * Combo box editor for categories. Text typed into the editor is turned into a
 * category through the annotation factory.
 */
public class CategoryCellEditor extends BasicComboBoxEditor {
    /**
     * Defaults to the shared factory instance; setFactory replaces it for this editor only.
     */
    IAnnotationFactory factory = AnnotationFactory.getInstance();

    public IAnnotationFactory getFactory() {
        return factory;
    }

    public void setFactory(IAnnotationFactory factory) {
        this.factory = factory;
    }

    /**
     * Typed text comes back as a String and is turned into a category; any other item, including
     * null, is returned unchanged.
     */
    @Override
    public Object getItem() {
        Object item = super.getItem();
        if (item instanceof String) {
            return factory.getCategory((String) item);
        }
        return item;
    }
}
