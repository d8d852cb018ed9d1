/*
 * Lets the user pick a distribution type from a combo box and edit its parameters on a settings
 * page built for that type, writing the result back to the DistributionModel. Choosing a type
 * publishes a distribution the parser creates from its metadata, and editing a parameter rebuilds
 * the distribution from the page's values. When the model supplies a distribution, the combo and
 * page are set to match it. A silent flag, saved and restored around each update the view makes
 * itself, stops those updates from coming back as fresh edits.
 */
package se.belbezo.facilialib.gui.component.pdfeditor;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.gui.component.settings.SettingListener;
import se.belbezo.facilialib.gui.component.settings.SettingPagePanel;
import se.belbezo.facilialib.gui.util.GUIUtil;
import se.belbezo.facilialib.resources.BelbezoLibMessages;
import se.belbezo.math.common.DistributionParser;
import se.belbezo.math.common.FunctionDistributionMetadata;
import se.belbezo.math.common.FunctionMetadata;
import se.belbezo.math.common.FunctionParameterMetadata;
import se.belbezo.math.stat.samp.IDistribution;

public class DistributionFieldView extends AbstractDistributionView {
    /**
     * Placeholder kept at index 0 of the combo; init treats index 0 as no selection, and
     * parseCurrentDistribution compares against it by identity.
     */
    static final FunctionDistributionMetadata NONE_SELECTED = new FunctionDistributionMetadata("", null, BelbezoLibMessages.getString("DistributionFieldView.NotSelectedLabel"), "", new FunctionParameterMetadata[0]) {};

    DistributionParser parser = DistributionParser.getInstance();

    JComboBox pdfCB;

    private JPanel fieldP;

    SettingPagePanel settingPageP;

    DistributionSettingPagePanelBuilder pageBuilder;

    /**
     * True while the view changes its own combo or page, so handlers and setDistribution skip
     * their work.
     */
    boolean silent;

    public DistributionFieldView(DistributionModel model) {
        super(model);
    }

    @Override
    public void setEditable(boolean editable) {
        pdfCB.setEnabled(editable);
        // The page is null when nothing is selected.
        if (settingPageP != null)
            settingPageP.setEnabled(editable);
    }

    @Override
    protected JPanel createView() {
        // Starts with an empty model and then fills it from the DistributionModel.
        pdfCB = ComponentFactory.createComboBox(new DefaultComboBoxModel());
        initializeAvailableDistributions();

        pdfCB.addItemListener(new ComboBoxHandler());
        pdfCB.setRenderer(new DistributionCellRenderer());

        fieldP = ComponentFactory.createPanel(new BorderLayout());

        pageBuilder = new DistributionSettingPagePanelBuilder();

        FormLayout layout = new FormLayout("100dlu,3dlu,0dlu:grow", "pref,pref");

        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        builder.addLabel(Labels.DISTRIBUTIONS, cc.xy(1, 1));
        builder.add(pdfCB, cc.xy(1, 2));

        builder.add(fieldP, cc.xywh(3, 1, 1, 2));

        return builder.getPanel();
    }

    /**
     * Replaces the combo's model, so the current selection is lost; setAvailableMetadata restores
     * it afterwards.
     */
    private void initializeAvailableDistributions() {
        DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
        comboModel.addElement(NONE_SELECTED);
        GUIUtil.copyInto(comboModel, getModel().getAvailableDistributions());

        pdfCB.setModel(comboModel);
    }

    @SuppressWarnings("unchecked")
    void init() {
        boolean wasSilent = setSilent(true);
        try {
            fieldP.removeAll();
            // Index 0 (the placeholder) or -1 (nothing) builds no page, and settingPageP is set to
            // null.
            if (pdfCB.getSelectedIndex() > 0) {
                FunctionMetadata def = (FunctionMetadata) pdfCB.getSelectedItem();
                pdfCB.setToolTipText(def.getDescription());
                // A new page is built on every call, with a SettingHandler attached to report
                // edits.
                settingPageP = pageBuilder.buildPanel(new DistributionMetadataWrapper(def), new SettingHandler());
                settingPageP.setEnabled(getModel().isEditable());
                fieldP.add(settingPageP, BorderLayout.CENTER);
            } else {
                settingPageP = null;
            }
        } finally {
            setSilent(wasSilent);
        }

        // Runs after the silent block so the layout picks up the replaced page.
        getView().revalidate();
    }

    @Override
    protected void setDistribution(IDistribution distribution) {
        // Skipped while silent, so a model change caused by this view's own edit doesn't rebuild
        // the page being edited.
        if (isSilent() == false) {
            boolean wasSilent = setSilent(true);
            try {
                if (distribution == null) {
                    pdfCB.setSelectedItem(NONE_SELECTED);
                    init();
                } else {
                    FunctionDistributionMetadata metadata = distribution.getMetadata();
                    // Selects the type, builds its page, then copies the distribution's values
                    // into the page's fields.
                    pdfCB.setSelectedItem(metadata);
                    init();
                    settingPageP.readValues(new DistributionSettingsWrapper(distribution));
                }
            } finally {
                setSilent(wasSilent);
            }
        }
    }

    @Override
    protected void setAvailableMetadata(List<FunctionMetadata> available) {
        // The earlier selection is put back if it is still offered. If it was dropped, the combo
        // keeps a different item, the identity test fails, and init rebuilds the page for that
        // item.
        Object selected = pdfCB.getSelectedItem();
        boolean wasSilent = setSilent(true);
        try {
            initializeAvailableDistributions();
            pdfCB.setSelectedItem(selected);
            if (pdfCB.getSelectedItem() != selected) {
                init();
            }
        } finally {
            setSilent(wasSilent);
        }
    }

    /**
     * Publishes null when the placeholder is selected. Otherwise it creates a distribution of the
     * selected type and fills it from the page's fields, or publishes null when the parser returns
     * none.
     */
    private void parseCurrentDistribution() {
        IDistribution distribution=null;
        if (pdfCB.getSelectedItem() != NONE_SELECTED) {
            FunctionMetadata metadata = (FunctionMetadata) pdfCB.getSelectedItem();
            distribution= parser.createDistribution(metadata);

            if (distribution != null) {
                settingPageP.storeValues(new DistributionSettingsWrapper(distribution));
            }
        }
        
        getModel().setDistribution(distribution);
    }

    /**
     * Handles only SELECTED events and publishes the parser's distribution for the chosen type;
     * the parameter page is rebuilt by init, not here.
     */
    class ComboBoxHandler implements ItemListener {

        @SuppressWarnings("unchecked")
        @Override
        public void itemStateChanged(ItemEvent e) {
            if (isSilent() == false) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    FunctionMetadata metadata = (FunctionMetadata) pdfCB.getSelectedItem();
                    IDistribution distribution = parser.createDistribution(metadata);

                    getModel().setDistribution(distribution);
                }
            }
        }

    }

    /**
     * Rebuilds the distribution under silent, so the model change this triggers doesn't come back
     * through setDistribution and reset the page.
     */
    class SettingHandler extends SettingListener {

        @Override
        public void handleChange(Object source) {
            if (isSilent() == false) {
                boolean wasSilent = setSilent(true);
                try {
                    parseCurrentDistribution();
                } finally {
                    setSilent(wasSilent);
                }
            }
        }
    }

    public boolean isSilent() {
        return silent;
    }

    /**
     * Returns the previous value so callers can restore it in a finally block; a nested call then
     * leaves an outer true in place.
     */
    public boolean setSilent(boolean silent) {
        boolean wasSilent=this.silent;
        this.silent = silent;
        return wasSilent;
    }

    public static void main(String[] args) {
        // The constructor loads the default distribution list, so the combo has entries to show.
        DistributionModel model = new DistributionModel();
        DistributionFieldView view = new DistributionFieldView(model);

        GUIUtil.showPanel(view.getView());
    }
}
