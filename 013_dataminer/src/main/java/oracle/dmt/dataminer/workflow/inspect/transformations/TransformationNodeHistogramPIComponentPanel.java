/*
 * Shows and edits the histogram settings a transformation node keeps in its TransformationNodeType
 * data. The constructor creates the controls, labels them, then binds them through updateUI, which
 * stores the proxy model and target node and fills the fields. On commit, label fields go through
 * updateLabel and count fields through updateBins. Each builds a ComplexProperty with old and new
 * value and passes it to the proxy model's setValueAt, with the row index taken from
 * TransformNodePropertyModel. _model and _targetNode, set only by updateUI, are the state every
 * commit depends on.
 */
package oracle.dmt.dataminer.workflow.inspect.transformations;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Locale;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import oracle.bali.ewt.text.NumberTextField;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.ControlsLrb;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.dialog.transformations.XformDialogsLrb;
import oracle.dmt.dataminer.workflow.inspect.PIComponentPanel;
import oracle.dmt.dataminer.workflow.inspect.profile.ProfileGroupPIPropertyLrb;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.TransformationNode;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Inspector panel for the histograms a transformation node computes for its columns: the number of
 * bins for numerical, categorical and date columns, and the labels of the null and other bins.
 * Edits are committed when a field loses focus, by passing a ComplexProperty with the old and new
 * values to the property model.
 */
public class TransformationNodeHistogramPIComponentPanel extends PIComponentPanel implements FocusListener {
    /** The least number of bins a histogram may have. */
    private static final int MIN_BINS = 2;

    /**
     * Node whose data the fields show and commits write. It stays null until updateUI accepts a
     * proxy model, and focusLost does nothing while it is null.
     */
    private AbstractDataNode _targetNode;

    private JLabel jLabelNumBins;
    private JLabel jLabelCatBins;
    private JLabel jLabelDateBins;
    private JLabel jLabelNulls;
    private JLabel jLabelOther;
    /**
     * The three count fields are created as NumberTextField. setupTextField, setNumber and
     * getNumber cast them, so they must keep that type.
     */
    private JTextField jTextFieldNumBins;
    private JTextField jTextFieldCatBins;
    private JTextField jTextFieldDateBins;
    private JTextField jTextFieldNullsLabel;
    private JTextField jTextFieldOtherLabel;

    public TransformationNodeHistogramPIComponentPanel(PropertyModel model) {
        super(model);
        // initRes and initUI both use the controls created by initComponents.
        initComponents();
        initRes();
        // initUI ends in updateUI, so the fields hold the node's values as soon as the panel is
        // built.
        initUI(model);
    }

    private void initComponents() {
        jLabelNumBins = new JLabel();
        jTextFieldNumBins = new NumberTextField();
        jLabelCatBins = new JLabel();
        jTextFieldCatBins = new NumberTextField();
        jLabelDateBins = new JLabel();
        jTextFieldDateBins = new NumberTextField();
        jLabelNulls = new JLabel();
        jTextFieldNullsLabel = new JTextField();
        jLabelOther = new JLabel();
        jTextFieldOtherLabel = new JTextField();

        // Two columns: labels on the left, fields on the right. The first label and the fields
        // have fixed preferred widths, and the trailing gap takes up any extra width.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabelNumBins, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelCatBins)
                    .addComponent(jLabelDateBins)
                    .addComponent(jLabelNulls)
                    .addComponent(jLabelOther))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jTextFieldNumBins, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldCatBins)
                    .addComponent(jTextFieldDateBins)
                    .addComponent(jTextFieldNullsLabel, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldOtherLabel, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(127, Short.MAX_VALUE)));
        // The labels and the three count fields keep columns of equal width.
        layout.linkSize(SwingConstants.HORIZONTAL,
                        new Component[] { jLabelNumBins, jLabelCatBins, jLabelDateBins, jLabelNulls, jLabelOther });
        layout.linkSize(SwingConstants.HORIZONTAL,
                        new Component[] { jTextFieldNumBins, jTextFieldCatBins, jTextFieldDateBins });
        // Rows are stacked in the same order as the horizontal lists, and each label is aligned to
        // its field's baseline.
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabelNumBins)
                    .addComponent(jTextFieldNumBins, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                  GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabelCatBins)
                    .addComponent(jTextFieldCatBins, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                  GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabelDateBins)
                    .addComponent(jTextFieldDateBins, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                  GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabelNulls)
                    .addComponent(jTextFieldNullsLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                  GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabelOther)
                    .addComponent(jTextFieldOtherLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                  GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }

    /**
     * resLabel ties each label to its field and sets its text from the bundle. Only the two label
     * fields get tooltips here; the count fields get theirs in setupTextField.
     */
    public void initRes() {
        ResourceUtils.resLabel(jLabelNumBins, jTextFieldNumBins,
                               ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_SETTINGS_GROUP_NUM_BINS"));
        ResourceUtils.resLabel(jLabelCatBins, jTextFieldCatBins,
                               ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_SETTINGS_GROUP_CAT_BINS"));
        ResourceUtils.resLabel(jLabelDateBins, jTextFieldDateBins,
                               ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_SETTINGS_GROUP_DATE_BINS"));
        ResourceUtils.resLabel(jLabelNulls, jTextFieldNullsLabel,
                               ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_SETTINGS_GROUP_NULL_LABEL"));
        jTextFieldNullsLabel.setToolTipText(ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_SETTINGS_GROUP_NULL_LABEL_TOOLTIP"));
        ResourceUtils.resLabel(jLabelOther, jTextFieldOtherLabel,
                               ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_SETTINGS_GROUP_OTHER_LABEL"));
        jTextFieldOtherLabel.setToolTipText(ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_SETTINGS_GROUP_OTHER_LABEL_TOOLTIP"));
    }

    public void initUI(PropertyModel model) {
        setupTextField(jTextFieldNumBins, ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_SETTINGS_GROUP_NUM_BINS_TOOLTIP"));
        setupTextField(jTextFieldDateBins, ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_SETTINGS_GROUP_DATE_BINS_TOOLTIP"));
        setupTextField(jTextFieldCatBins, ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_SETTINGS_GROUP_CAT_BINS_TOOLTIP"));
        // The label fields only need the focus listener, while setupTextField adds it to the count
        // fields along with their number settings.
        jTextFieldNullsLabel.addFocusListener(this);
        jTextFieldOtherLabel.addFocusListener(this);
        updateUI(model);
    }

    /**
     * Shows the settings of the node the model inspects.
     * @param model the new property model
     */
    public void updateUI(PropertyModel model) {
        // A model of any other type is ignored, and the previous model and node stay in use.
        if (false == model instanceof WorkflowTransformNodePropertyProxyModel) {
            return;
        }
        // The model and node are stored before the data check below. A node whose data is not
        // transformation data still becomes the target, and its fields keep their old text.
        _model = (WorkflowTransformNodePropertyProxyModel)model;
        _targetNode = (AbstractDataNode)getTargetNode(_model);
        NodeType node = _targetNode.getData();
        if (false == node instanceof TransformationNodeType) {
            return;
        }
        TransformationNodeType data = (TransformationNodeType)node;
        DataProfileSettingsType profile = data.getDataProfileSettings();
        // Without stored profile settings the count fields keep whatever numbers they showed
        // before.
        if (profile != null) {
            setNumber(jTextFieldNumBins, profile.getNumericalBins());
            setNumber(jTextFieldDateBins, profile.getDateBins());
            setNumber(jTextFieldCatBins, profile.getCategoricalBins());
        }

        // A label not set yet is shown as the default label.
        String value = data.getNullsLabel();
        if (null == value)
            value = ControlsLrb.get("DEFAULT_NULL_BIN_LABEL");
        jTextFieldNullsLabel.setText(value);

        value = data.getOtherLabel();
        if (null == value)
            value = XformDialogsLrb.get("CUSTOM_BINNING_PANEL_OTHER_DEFAULT");
        jTextFieldOtherLabel.setText(value);

        // Every field follows the inherited isWritable, so a read-only node shows its values but
        // takes no edits.
        boolean writable = isWritable();
        jTextFieldNumBins.setEnabled(writable);
        jTextFieldDateBins.setEnabled(writable);
        jTextFieldCatBins.setEnabled(writable);
        jTextFieldNullsLabel.setEnabled(writable);
        jTextFieldOtherLabel.setEnabled(writable);
    }

    @Override
    public void focusGained(FocusEvent event) {
    }

    @Override
    public void focusLost(FocusEvent event) {
        // Commits need a node set by updateUI and transformation data. Only text fields are
        // handled.
        if (_targetNode == null || false == _targetNode.getData() instanceof TransformationNodeType ||
            false == event.getSource() instanceof JTextField) {
            return;
        }
        TransformationNodeType data = (TransformationNodeType)_targetNode.getData();
        JTextField field = (JTextField)event.getSource();
        if (field.equals(jTextFieldNullsLabel)) {
            // An unset label is written only once the text differs from the default shown for it.
            // Leaving the field with the default text stores nothing, while typing "Missing"
            // commits "Missing" with null as old data.
            if (data.getNullsLabel() != null || false == field.getText().equals(ControlsLrb.get("DEFAULT_NULL_BIN_LABEL")))
                updateLabel(TransformationNode.DATAPROFILE_NULL_LABEL, data.getNullsLabel(), field.getText(),
                            TransformNodePropertyModel.DATAPROFILE_NULL_LABEL.index);
        } else if (field.equals(jTextFieldOtherLabel)) {
            if (data.getOtherLabel() != null || false == field.getText().equals(XformDialogsLrb.get("CUSTOM_BINNING_PANEL_OTHER_DEFAULT")))
                updateLabel(TransformationNode.DATAPROFILE_OTHER_LABEL, data.getOtherLabel(), field.getText(),
                            TransformNodePropertyModel.DATAPROFILE_OTHER_LABEL.index);
        } else {
            // Every other text field here is a count field; updateBins works out which count it
            // edits.
            updateBins(data.getDataProfileSettings(), field);
        }
    }

    /**
     * Unchanged text is not committed.
     */
    private void updateLabel(String path, String oldName, String newName, int index) {
        // newName is field text, while oldName may be null. A null old label therefore always
        // counts as a change.
        if (newName.equals(oldName))
            return;
        ComplexProperty prop = new ComplexProperty(path, newName);
        prop.setOldData(oldName);
        // The property name, node, change and row index go to the proxy model, which applies the
        // change to the node.
        _model.setValueAt(path, _targetNode, prop, index);
    }

    /**
     * A new settings object is built from the stored one with the edited count changed, so both
     * can be handed to the property change as new and old data. An empty field, a count below two
     * or an unchanged count commits nothing.
     */
    private void updateBins(DataProfileSettingsType oldSettings, JTextField field) {
        // With no number in the field, an error dialog is shown and the stored settings stay as
        // they are.
        Number newValue = getNumber(field);
        if (null == newValue) {
            MessageDialog.error(Ide.getMainWindow(),
                                ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_PROFILE_SETTINGS_ERROR_NULL_VALUE"),
                                ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_PROFILE_SETTINGS_ERROR_TITLE"), null);
            return;
        }
        int binNumber = newValue.intValue();
        // Counts below MIN_BINS are refused: 1 shows an error, 2 is accepted.
        if (binNumber < MIN_BINS) {
            MessageDialog.error(Ide.getMainWindow(),
                                XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_BIN_COUNT_INVALID_2"),
                                ProfileGroupPIPropertyLrb.get("PI_PROFILE_NODE_PROFILE_SETTINGS_ERROR_TITLE"), null);
            return;
        }
        // Without stored settings, a fresh object supplies the counts that the edit leaves alone.
        // The change's old data then stays null.
        DataProfileSettingsType current = (oldSettings != null) ? oldSettings : new DataProfileSettingsType();
        int numericalBins = current.getNumericalBins();
        int categoricalBins = current.getCategoricalBins();
        int dateBins = current.getDateBins();
        // Only the edited field's count is replaced. With stored numerical/categorical/date counts
        // of 10/5/8 and 20 typed into the numerical field, the new settings are 20/5/8. Typing 10
        // again commits nothing.
        if (field.equals(jTextFieldNumBins)) {
            if (binNumber == numericalBins)
                return;
            numericalBins = binNumber;
        } else if (field.equals(jTextFieldDateBins)) {
            if (binNumber == dateBins)
                return;
            dateBins = binNumber;
        } else if (field.equals(jTextFieldCatBins)) {
            if (binNumber == categoricalBins)
                return;
            categoricalBins = binNumber;
        } else {
            // A field that is none of the three count fields commits nothing.
            return;
        }
        // A new object is built instead of changing the stored one, so oldSettings stays intact as
        // the change's old data.
        DataProfileSettingsType newSettings = new DataProfileSettingsType();
        newSettings.setNumericalBins(numericalBins);
        newSettings.setCategoricalBins(categoricalBins);
        newSettings.setDateBins(dateBins);

        ComplexProperty prop = new ComplexProperty(TransformationNode.DATAPROFILE_SETTINGS, newSettings);
        prop.setOldData(oldSettings);
        // The whole settings object is committed under the single DATAPROFILE_SETTINGS row.
        _model.setValueAt(TransformationNode.DATAPROFILE_SETTINGS, _targetNode, prop,
                          TransformNodePropertyModel.DATAPROFILE_SETTINGS.index);
    }

    /**
     * The fields take unsigned integers in the default locale; the lower bound is checked on
     * commit.
     */
    private void setupTextField(JTextField field, String tooltip) {
        ((NumberTextField)field).setDataType(Integer.class);
        ((NumberTextField)field).setSigned(false);
        field.setLocale(Locale.getDefault());
        field.setToolTipText(tooltip);
        // This is where the count fields register the focus listener that drives updateBins.
        field.addFocusListener(this);
    }

    /**
     * Assumes a NumberTextField; any other field would fail the cast.
     */
    private void setNumber(JTextField field, Number value) {
        ((NumberTextField)field).setNumber(value);
    }

    private Number getNumber(JTextField field) {
        // Answers the field's number, which may be null. updateBins treats null as an error.
        return ((NumberTextField)field).getNumber();
    }
}
