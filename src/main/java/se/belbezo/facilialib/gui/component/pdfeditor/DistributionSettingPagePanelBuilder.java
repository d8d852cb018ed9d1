/*
 * Lays out parameter settings side by side. The layout starts with no columns and two rows, and
 * each setting adds its own column, with a label in row 1 and its editor in row 2; separators also
 * take a column of their own.
 */
package se.belbezo.facilialib.gui.component.pdfeditor;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;

import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.component.settings.ISettingContainer;
import se.belbezo.facilialib.gui.component.settings.SettingListener;
import se.belbezo.facilialib.gui.component.settings.SettingPagePanelBuilder;
import se.belbezo.math.common.FunctionParameterMetadata;

public class DistributionSettingPagePanelBuilder extends SettingPagePanelBuilder {
    

    protected void appendComponent(DefaultFormBuilder builder, FunctionParameterMetadata<?> setting,
            ISettingContainer<?> group, SettingListener listener) {
        JComponent component = createComponent(setting, group, listener);
        // Every column after the first gets a 3 dlu gap in front of it. For the first setting the
        // count is 0, so it lands in column 1; the second setting gets gap column 2 and setting
        // column 3.
        int col = builder.getColumnCount();
        if (col>0)
            builder.appendColumn("3dlu");
        builder.appendColumn("left:max(40dlu;pref)");
        CellConstraints cc = new CellConstraints();
        col = builder.getColumnCount();
        builder.add(ComponentFactory.createLabel(getLabel(setting)), cc.xy(col, 1));
        // "f,c" fills the cell horizontally and centers the editor vertically.
        builder.add(component, cc.xy(col, 2, "f,c"));
    }

    protected void appendSeparator(DefaultFormBuilder builder, ISettingContainer<?> setting) {
        JComponent separator = ComponentFactory.createSeparator(1);
        // The separator gets a preferred-size column and is named after the setting container it
        // stands for.
        builder.appendColumn("pref");
        builder.append(separator);
        separator.setName(setting.getName());
    }

    protected FormLayout createLayout() {
        return new FormLayout("", "pref,pref");
    }

    /**
     * Builds an HTML label from the name followed by the key in parentheses, so name "Scale" and
     * key "b" give "<HTML>Scale (b)"; the HTML prefix makes Swing render the name as markup.
     */
    protected String getLabel(FunctionParameterMetadata<?> setting) {
        String name = setting.getName();
        return new StringBuilder("<HTML>").append(name).append(" (").append(setting.getKey()).append(")").toString();
    }


}
