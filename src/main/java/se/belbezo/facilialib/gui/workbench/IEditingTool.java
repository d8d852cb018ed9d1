/*
 * Contract for an editing tool: a viewable component with actions that reads and sets values by
 * column and passes edited values to an IValueReceiver, with optional autocomplete support.
 */
package se.belbezo.facilialib.gui.workbench;

import java.awt.Component;
import java.util.List;

import javax.swing.Action;

public interface IEditingTool
{
    Action[] getActions();

    void setValue(Object column, Object value);

    IValueReceiver getReceiver();

    void setReceiver(IValueReceiver receiver);

    void readValues(Object column, Object value);

    Component getView();

    void showTool(Class<?> columnClass);

    void setCurrentWord(String currentWord);

    List<String> getAutoCompleteOptions();
}
