/*
 * Builds and checks the settings panel for a clustering model's three numeric build settings:
 * number of clusters, buffer size and sensitivity. The constructor records whether the connected
 * database is 12.2 or later and whether the model's metadata copy has partition expressions, then
 * creates the widgets and fills them. initUI reads each current value from the panel state,
 * records it as a backup and shows it. processInput reads the fields back, checks each range in a
 * fixed order, and either passes the number to setObjectValue or reports the first invalid one. On
 * 12.2 and later the buffer-size row is hidden and is not validated.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.workflow.dialog.build.AdvancedSettingsPanel;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.util.ResourceUtils;

public class ModelOCBuildSettingsPanel extends oracle.dmt.dataminer.workflow.dialog.build.AbstractPropertiesPanel{
    /**
     * Fixed at construction and read by both initUI and processInput, so the buffer-size field is
     * shown only when it is also validated.
     */
    private boolean _isDatabaseVersion12_2andUp = false;
    /**
     * Set true only when the partition expression list is non-null and has at least one entry.
     */
    private boolean isModelPartitioned =false;

	public ModelOCBuildSettingsPanel(AdvancedSettingsPanel parentPanel, ModelType modelType) {
		super(parentPanel, modelType);
		_isDatabaseVersion12_2andUp = DbVersionHelper.isDB122Up(ConfigUtils.getDatabaseVersion(parentPanel.getContext()));
		PartitionExpressions pe = getPanelState().getParentPanel().getMetadataCopy().getPartitionExpressions();
        if (pe != null && pe.getPartitionExpression() != null && pe.getPartitionExpression().size() > 0)
            isModelPartitioned = true;
		// initComponents must run before initUI, because initUI uses the label and field objects
		// it creates and would otherwise find them null.
		initComponents();
		initUI();
	}

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jScrollPaneTitle = new JScrollPane();
        jNumClustersLabel = new JLabel();
        // The text fields are declared as JTextField below but are created as NumberTextField, and
        // the cast on the sensitivity field in initUI relies on this.
        jNumClustersTextField = new NumberTextField();
        jBufferSizeLabel = new JLabel();
        jBufferSizeTextField = new NumberTextField();
        jSensitivityLabel = new JLabel();
        jSensitivityTextField = new NumberTextField();

        jScrollPaneTitle.setBorder(null);
        jScrollPaneTitle.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPaneTitle.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        jScrollPaneTitle.setName("jScrollPaneTitle"); // NOI18N

        jNumClustersLabel.setLabelFor(jNumClustersTextField);
        jNumClustersLabel.setText("Number of Clusters:");
        jNumClustersLabel.setName("jNumClustersLabel"); // NOI18N

        jNumClustersTextField.setName("jNumClustersTextField"); // NOI18N

        jBufferSizeLabel.setLabelFor(jBufferSizeTextField);
        jBufferSizeLabel.setText("Buffer Size:");
        jBufferSizeLabel.setName("jBufferSizeLabel"); // NOI18N

        jBufferSizeTextField.setName("jBufferSizeTextField"); // NOI18N

        jSensitivityLabel.setLabelFor(jSensitivityTextField);
        jSensitivityLabel.setText("Sensitivity:");
        jSensitivityLabel.setName("jSensitivityLabel"); // NOI18N

        jSensitivityTextField.setName("jSensitivityTextField"); // NOI18N

        // Two columns: the labels stretch together in one column, then there is a 34-pixel gap,
        // then the fields, with the cluster field preferring 105 pixels; the description scroll
        // pane spans the top, indented 10 pixels.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jNumClustersLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jBufferSizeLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jSensitivityLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(34, 34, 34)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jNumClustersTextField, GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE)
                    .addComponent(jBufferSizeTextField)
                    .addComponent(jSensitivityTextField))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jScrollPaneTitle, GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Top to bottom: the 43-pixel description pane, then three rows, each label aligned on its
        // field's baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPaneTitle, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jNumClustersLabel)
                    .addComponent(jNumClustersTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jBufferSizeLabel)
                    .addComponent(jBufferSizeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jSensitivityLabel)
                    .addComponent(jSensitivityTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

 // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jBufferSizeLabel;
    private JTextField jBufferSizeTextField;
    private JLabel jNumClustersLabel;
    private JTextField jNumClustersTextField;
    private JScrollPane jScrollPaneTitle;
    private JLabel jSensitivityLabel;
    private JTextField jSensitivityTextField;
    // End of variables declaration//GEN-END:variables

    private JMultiLineLabel _jDescription = new JMultiLineLabel();

    private void initUI() {
        CommonSettingDataObject dataObject = getPanelState();

        loadDescription(_jDescription, jScrollPaneTitle);

        // Gives each label and its field their text from the resource bundle.
        ResourceUtils.resLabel(this.jNumClustersLabel, this.jNumClustersTextField, AlgSettingsLrb.get("CLUS_NUM_CLUSTERS"));
        ResourceUtils.resLabel(this.jBufferSizeLabel, this.jBufferSizeTextField, AlgSettingsLrb.get("OCLT_MAX_BUFFER"));
        ResourceUtils.resLabel(this.jSensitivityLabel, this.jSensitivityTextField, AlgSettingsLrb.get("OCLT_SENSITIVITY"));

        // NumClusters
        jNumClustersTextField.setToolTipText(AlgSettingsLrb.get("CLUS_NUM_CLUSTERS_TOOLTIP"));
        // Whole, unsigned number formatted for the panel state's locale.
        setDataType(jNumClustersTextField, Integer.class);
        setSigned(jNumClustersTextField, false);
        setLocale(jNumClustersTextField, dataObject.getLocale());
        BigDecimal numClusters = dataObject.getModelSettingNumValue("CLUS_NUM_CLUSTERS");
        // The loaded value is recorded as a backup before it is shown, so the backup holds the
        // value as read, not as edited.
        dataObject.setBackupValue("CLUS_NUM_CLUSTERS", numClusters);
        setNumber(jNumClustersTextField, numClusters);
        
        //BufferSize
        if (_isDatabaseVersion12_2andUp) {
            jBufferSizeTextField.setVisible(false);
            jBufferSizeLabel.setVisible(false);
        } else {
            jBufferSizeTextField.setToolTipText(AlgSettingsLrb.get("OCLT_MAX_BUFFER_TIP"));
            setDataType(jBufferSizeTextField, Integer.class);
            setSigned(jBufferSizeTextField, false);
            setLocale(jBufferSizeTextField, dataObject.getLocale());
            BigDecimal bufferSize = dataObject.getModelSettingNumValue("OCLT_MAX_BUFFER");
            dataObject.setBackupValue("OCLT_MAX_BUFFER", bufferSize);
            setNumber(jBufferSizeTextField, bufferSize);
        }
        
        //Sensitivity
        jSensitivityTextField.setToolTipText(AlgSettingsLrb.get("OCLT_SENSITIVITY_TIP"));
        setDataType(jSensitivityTextField, Double.class);
        ((NumberTextField) jSensitivityTextField).setDecimal(true, 4);
        setSigned(jSensitivityTextField, false);
        setLocale(jSensitivityTextField, dataObject.getLocale());
        BigDecimal sensitivity = dataObject.getModelSettingNumValue("OCLT_SENSITIVITY");
        dataObject.setBackupValue("OCLT_SENSITIVITY", sensitivity);
        setNumber(jSensitivityTextField, sensitivity);
    }

    /**
     * Checks run in order: clusters, then buffer size (before 12.2 only), then sensitivity. The
     * first failure reports its message and returns, so settings checked before it have already
     * been passed to setObjectValue.
     */
    @Override
    public void processInput() {
        getPanelState();
        
        //NUM_CLUSTERS
        Number k = getNumber(jNumClustersTextField);
        // Null (empty field) or any value below 1 fails; for example 0 is rejected and 3 is
        // accepted.
        if (null == k || 1 > k.intValue()) {
            setValidationErrorObjectValue(AlgSettingsLrb.get("CLUS_NUM_CLUSTERS_INVALID"));
            return;
        } else {
            setObjectValue("CLUS_NUM_CLUSTERS", k);
        }
        //Max Buffer Size
        if (!_isDatabaseVersion12_2andUp) {
            Number m = getNumber(jBufferSizeTextField);
            // Zero or a negative value fails, so 1 is the smallest buffer size accepted.
            if (null == m || 0 >= m.intValue()) {
                setValidationErrorObjectValue(AlgSettingsLrb.get("OCLT_MAX_BUFFER_INVALID"));
                return;
            } else {
                setObjectValue("OCLT_MAX_BUFFER", m);
            }
        }
        //Sensitivity
        Number r = getNumber(jSensitivityTextField);
        // The range 0 to 1 is inclusive: 0.0 and 1.0 pass, 1.2 fails.
        if (null == r || 0.0 > r.doubleValue() || 1.0 < r.doubleValue()) {
            setValidationErrorObjectValue(AlgSettingsLrb.get("OCLT_SENSITIVITY_INVALID"));
            return;
        } else {
            setObjectValue("OCLT_SENSITIVITY", r);
        }
    }
}
