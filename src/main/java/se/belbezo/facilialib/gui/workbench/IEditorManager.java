/*
 * Dispatches value edits and creations to editors and reports the one in use.
 */
package se.belbezo.facilialib.gui.workbench;

public interface IEditorManager
{

    void editValue(Object column, Object value);

    void createValue(Object column, Object value);

    IEditor getEditor(Object o);

    IEditor getCurrentEditor();

}
