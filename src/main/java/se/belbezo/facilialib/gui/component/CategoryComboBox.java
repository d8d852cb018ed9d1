/*
 * Editable combo box of ICategory items whose editor and getCategory share one annotation factory.
 * setCategories sorts the given categories and replaces the whole model. getCategory returns the
 * selected item, but first turns raw typed text into a category through the factory. The
 * constructor installs the shared AnnotationFactory instance, and setCategoryFactory can swap it
 * for both the box and its editor at once.
 */
package se.belbezo.facilialib.gui.component;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

import se.belbezo.facilialib.domain.common.AnnotationFactory;
import se.belbezo.facilialib.domain.common.IAnnotationFactory;
import se.belbezo.facilialib.domain.common.ICategory;
import se.belbezo.facilialib.gui.component.list.CategoryCellEditor;
import se.belbezo.facilialib.gui.util.GUIUtil;

/**
 * <pre>
 *    Combo-Box that optionally presents alternative Categories that are not in the Model
 * </pre>
 */
public class CategoryComboBox extends BelbezoComboBox
{

	private IAnnotationFactory factory;

	public CategoryComboBox()
	{
		setModel(new DefaultComboBoxModel<ICategory>());
		setEditable(true);
		setEditor(new CategoryCellEditor());

		setCategoryFactory(AnnotationFactory.getInstance());
	}

	public void setCategoryFactory(IAnnotationFactory factory)
	{
		// The cast assumes the editor is still the CategoryCellEditor installed by the
		// constructor.
		this.factory = factory;
		((CategoryCellEditor)getEditor()).setFactory(factory);
	}

	public void setCategories(ICategory... categories)
	{
		// Sorts the caller's array in place by the categories' natural order. The new model
		// selects its first item, if there is one, so the earlier selection is lost.
		Arrays.sort(categories);
		setModel(new DefaultComboBoxModel<ICategory>(categories));
	}

	public void setCategories(Collection<ICategory> categories)
	{
		setCategories(categories.toArray(new ICategory[categories.size()]));
	}

	public void setCategory(ICategory category)
	{
        setSelectedItem(category);
	}

	public ICategory getCategory()
	{
		Object o = this.getSelectedItem();
		// An editable combo box can hold the typed text as a String, which the factory converts.
		// Any other item, including null, is returned through a cast.
		if (o instanceof String)
		{
			return factory.getCategory((String)o);
		}
		else
		{
			return (ICategory)this.getSelectedItem();
		}
	}

	@Override
	public DefaultComboBoxModel getModel()
	{
		return (DefaultComboBoxModel)super.getModel();
	}

	/**
	 * Stand-alone demo that shows an empty box in a panel.
	 */
	public static void main(String[] args)
	{
		CategoryComboBox box = new CategoryComboBox();

        JPanel panel = ComponentFactory.createPanel(new BorderLayout());
		panel.add(box);

		GUIUtil.showPanel(panel);
	}
}
