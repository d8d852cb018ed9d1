/*
 * Maps a type key to an editor class, creates each editor by reflection the first time its key is
 * asked for and caches it, then runs edit and create requests through that editor. While a request
 * runs, the editor is exposed through getCurrentEditor, and listeners get a change event.
 */
package se.belbezo.facilialib.gui.workbench;

import java.util.HashMap;
import java.util.Map;

import javax.swing.event.ChangeListener;

import se.belbezo.facilialib.gui.event.ChangeSupport;
import se.belbezo.facilialib.resources.Resources;

public class AbstractEditorManager implements IEditorManager
{
    /**
     * Lookups pass the Integer key from getEditor(int), so a class installed under any other kind
     * of key is not found there.
     */
    Map<Object, Class> editorClasses;
    Map<Integer, IEditor> editors;
    IEditor currentEditor;
    ChangeSupport support = new ChangeSupport(this);

    public AbstractEditorManager()
    {
        editorClasses = new HashMap<Object, Class>();
        editors = new HashMap<Integer, IEditor>();
    }

    public void installEditor(Object type, Class<?> clazz)
    {
        editorClasses.put(type, clazz);
    }

    public IEditor getEditor(Object valueClass)
    {
        // The value is not inspected; every lookup goes to key 0, so the editor installed under
        // Integer 0 serves all values.
        int type = 0;
        return getEditor(type);
    }

    public IEditor getEditor(int type)
    {
        IEditor editor = editors.get(type);
        if (editor == null)
        {
            try
            {
                Class editorClass = editorClasses.get(type);
                // Needs a public no-argument constructor, and the instance is cached so later
                // calls for the same key reuse it. On any failure the error is logged and null is
                // returned with nothing cached.
                editor = (IEditor) editorClass.newInstance();
                editors.put(type, editor);
            }
            catch (Exception e)
            {
                Resources.log("Failed get editor for " + type, e);
                e.printStackTrace();
            }
        }
        return editor;
    }

    public void editValue(Object column, Object value)
    {

        IEditor e = getEditor(value);
        // currentEditor is set before the event fires so listeners calling getCurrentEditor see
        // this editor; it is cleared after the edit without a further event.
        currentEditor = e;
        fireStateChange();
        e.editValue(column, value);
        currentEditor = null;
    }

    public void createValue(Object column, Object value)
    {
        IEditor e = getEditor(value);
        currentEditor = e;
        fireStateChange();
        e.createValue(column, value);
        currentEditor = null;
    }

    @Override
    public IEditor getCurrentEditor()
    {
        return currentEditor;
    }

    /**
     * Adds a listener that will fire every time a state of a tool changes.
     */
    public void addChangeListener(ChangeListener listener)
    {
        support.addChangeListener(listener);
    }

    /**
     * Manually fires a state change event.
     */
    public void fireStateChange()
    {
        support.fireStateChange();
    }

    /**
     * Removes a listener that will fire every time a state of a tool changes.
     */
    public void removeChangeListener(ChangeListener listener)
    {
        support.removeChangeListener(listener);
    }
}
