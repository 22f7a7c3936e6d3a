/*
 * Builds the property-inspector panel for a regression build node, with a target attribute combo
 * and a case ID combo, each next to a warning icon. The constructor reads the node's models and
 * regression results, lays out the controls, loads resource text and icons, then fills both combos
 * from the node's mining attributes through initUI. reloadUI and resetModelSettingsTable refill
 * the combos later without adding listeners again. A pick in either combo becomes a list of
 * Property objects that also carries the models and tests to rerun. That list goes to the proxy
 * model's setValueAt, after which the workflow editor re-selects its current diagram node.
 */
package oracle.dmt.dataminer.workflow.inspect.regression;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.CustomPIPopupListener;
import oracle.dmt.dataminer.controls.ToolTipComboBoxRenderer;
import oracle.dmt.dataminer.utils.comparator.AttributeTypeComparator;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditorLrb;
import oracle.dmt.dataminer.workflow.dialog.build.CaseEditRecord;
import oracle.dmt.dataminer.workflow.dialog.build.TargetEditRecord;
import oracle.dmt.dataminer.workflow.inspect.GeneralBuildPIComponentGUI;
import oracle.dmt.dataminer.workflow.inspect.ModelBuildNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionResultType;
import oracle.dmt.dataminer.workflow.xmlschema.SuperviseBuildNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.icons.OracleIcons;

/**
 * Implements GeneralBuildPIComponentGUI by returning itself as the GUI component and passing
 * writability, node and context lookups to RegressionBuildPIComponentHelper.
 */
public class RegressionBuildPIComponentTargetPanel extends JPanel implements GeneralBuildPIComponentGUI{

    /**
     * Used only to warn when a valid case ID has no matching entry in the case combo.
     */
    private static final Logger theLogger = Logger.getLogger(RegressionBuildPIComponentTargetPanel.class.getName());

    private JComboBox jCaseCombo;
    private JComboBox jCmbTarget;
    private JLabel jLblCaseIds;
    private JLabel jLblTarget;
    /**
     * Warning icons beside each combo; they are shown while the target or case ID is unset or
     * invalid, and hidden once a valid one is selected.
     */
    private JLabel statusCaseIcon;
    private JLabel statusTargetIcon;

    /**
     * Set by initUI and reloadUI, not by the constructor; isWritable, getContext(_model) and both
     * setValue methods read it, so it must be assigned before the combos are filled or picked.
     */
    private WorkflowNodePropertyProxyModel _model;

    /** Creates new form RegressionBuildPIComponentTargetPanel */
    public RegressionBuildPIComponentTargetPanel(PropertyModel model) {
        // When no build node can be found, the constructor returns before any control is created
        // or laid out.
        AbstractBuildNode targetNode = getTargetNode(model);
        if(targetNode == null)
            return;
        // Models and regression results are read before initUI because prepareStatusReady needs
        // them when a target is picked.
        this._models = MetaDataHelper.getModelsCollection((BuildNodeType) targetNode.getData());
        this._classResults = MetaDataHelper.getRegressionResultsCollection(targetNode);
        initComponents();
        initRes();
        initUI(model);
    }    

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jLblTarget = new JLabel();
        jCmbTarget = new JComboBox<>();
        jLblCaseIds = new JLabel();
        jCaseCombo = new JComboBox<>();
        statusTargetIcon = new JLabel();
        statusCaseIcon = new JLabel();

        jLblTarget.setText("Target:");
        jLblTarget.setMinimumSize(new Dimension(75, 18));
        jLblTarget.setPreferredSize(new Dimension(75, 20));

        // These entries are dropped by removeAllItems when initUI fills the combo from the node;
        // for non-supervised nodes the combo is taken out of the panel instead.
        jCmbTarget.setModel(new DefaultComboBoxModel<>(new String[] { "GENDER", "AFFINITY_CARD" }));

        jLblCaseIds.setText("Case IDs:");

        jCaseCombo.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        // This text is cleared and replaced with a warning icon by initIconResources, which
        // initRes calls right after this method.
        statusTargetIcon.setText("warningIcon");

        statusCaseIcon.setText("warningIcon");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLblCaseIds, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLblTarget, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jCaseCombo, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCmbTarget, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(statusTargetIcon)
                    .addComponent(statusCaseIcon))
                .addContainerGap(52, Short.MAX_VALUE))
        );

        // Gives both labels the same width, so the two combos line up in one column whatever the
        // lengths of the resource texts.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { jLblCaseIds, jLblTarget });

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLblTarget, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCmbTarget, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(statusTargetIcon))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLblCaseIds, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCaseCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(statusCaseIcon))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Gives both labels the same height as well, so each row keeps the same baseline spacing.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] { jLblCaseIds, jLblTarget });

    }


    /**
     * If true, the UI is being loaded from the node's data
     */
    private boolean _bLoading = false;

    /**
     * Created on the first target pick and reused for every later pick, so it holds only the
     * latest target.
     */
    private TargetEditRecord targetEdits;        // Record of changes to xml
        /**
         * Created on the first loadCaseIdUI call; each later load empties and refills it from the
         * node, and each case pick rewrites its list.
         */
        private CaseEditRecord caseEdits;        // Record of changes to xml

    /**
     * Replaced, not merged, by resetModelSettingsTable; setValue(TargetEditRecord) copies its
     * entries into a new list before passing them on.
     */
    private List<ModelType> _models;    
    /**
     * Read by prepareStatusReady to decide which models also get their test results marked for
     * rerun.
     */
    private List<RegressionResultType> _classResults;
    /** If true, the search state is to be ignored
     */
    private boolean _clearSearchState = true;
    
    public boolean getClearState() {
        return _clearSearchState;
    }
    
    public void setClearState(boolean clearState) {
        this._clearSearchState = clearState;
    }
    
    @Override
    public JPanel getGUIComponent(){
        return this;
    }       

    @Override
    public boolean isWritable() {
        // Uses _model, which initUI assigns before it calls enableControls.
        return RegressionBuildPIComponentHelper.isWritable(_model);
    }

   @Override
    public AbstractBuildNode getTargetNode(PropertyModel model){
        return RegressionBuildPIComponentHelper.getTargetNode(model);
    } 

    @Override
    public Context getContext(PropertyModel model){
        return RegressionBuildPIComponentHelper.getContext(model);
    }

    /**
      * Populate the UI controls with NLS resources.
      * Layout for language.
      */
    public void initRes() {

        // Sets the label text from the resource bundle and ties the label to the combo it
        // describes; a colon is appended to the target text, while the case ID text is used as
        // returned.
        ResourceUtils.resLabel(this.jLblTarget, this.jCmbTarget, PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_TARGET") + ":"); //$NON-NLS-1$ //$NON-NLS-2$

        ResourceUtils.resLabel(this.jLblCaseIds, this.jCaseCombo, PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_CASE_IDS")); //$NON-NLS-1$ //$NON-NLS-2$

        initIconResources();
    }        
    

    private void enableControls() {

        // Both combos are disabled on read-only nodes; the target listener also checks isWritable
        // on its own.
        this.jCmbTarget.setEnabled(isWritable());
        this.jCaseCombo.setEnabled(isWritable());
    }
  
    /**
     * Sets up the UI.
     */
    public void initUI (PropertyModel model) {

        // The cast requires the inspector to pass a WorkflowNodePropertyProxyModel; any other
        // PropertyModel fails here with a ClassCastException.
        this._model = (WorkflowNodePropertyProxyModel) model;
        AbstractBuildNode targetNode = getTargetNode(model);
        if (targetNode == null)
            return;

        this._bLoading = true;

        BuildNodeType data = (BuildNodeType)targetNode.getData();
        
        List<MiningAttributeType> miningAttribute = data.getMiningAttributes().getMiningAttribute();
        // Sorts the list returned from the node data in place, so both combos list attributes in
        // the order AttributeTypeComparator defines.
        Collections.sort(miningAttribute, AttributeTypeComparator.getComparator());  

        if (data instanceof SuperviseBuildNodeType){  
           initTargetAttrUI((SuperviseBuildNodeType)data, miningAttribute);
        }else {
            // Nodes that are not supervised have no target, so the target label and combo are
            // removed from the layout.
            this.remove(jCmbTarget);
            this.remove(jLblTarget);
        }

        loadCaseIdUI(data);
       // The listener is attached here once and not in reloadUI, so reloads do not stack
       // listeners. A CaseIdItem pick replaces the case attribute list with that single attribute;
       // picking the '<None>' string empties it; either way the record is written through
       // setValue.
       this.jCaseCombo.addPopupMenuListener(new CustomPIPopupListener(){
          @Override
                public void updatePropertyModel(Object caseId){
                    if(caseId instanceof CaseIdItem){
                    AttributeType item = ((CaseIdItem) caseId).item;
                   caseEdits.getCaseAttributes().getAttribute().clear();
                   caseEdits.getCaseAttributes().getAttribute().add(item);
                   setValue(caseEdits);
                   }else{
                        caseEdits.getCaseAttributes().getAttribute().clear();
                        setValue(caseEdits);
                   }
                }
        });
       
        enableControls();
        this._bLoading = false;
    }

    // Reloads the controls from the node's data.
    public void reloadUI (PropertyModel model) {

        // Unlike initUI, it never removes controls or attaches listeners; it only refills both
        // combos and their icons from the node's current data.
        this._model = (WorkflowNodePropertyProxyModel) model;
        AbstractBuildNode targetNode = getTargetNode(model);
        if (targetNode == null)
            return;

        this._bLoading = true;

        BuildNodeType data = (BuildNodeType)targetNode.getData();

        // Check build or supervise
        List<MiningAttributeType> miningAttribute = data.getMiningAttributes().getMiningAttribute();
        Collections.sort(miningAttribute, AttributeTypeComparator.getComparator());

        if (data instanceof SuperviseBuildNodeType){
            reloadTargetAttrUI((SuperviseBuildNodeType)data, miningAttribute);
        }

        loadCaseIdUI(data);

       enableControls();
        this._bLoading = false;
    }

    /**
     * Refills the target combo as initTargetAttrUI does, but keeps the existing renderer and
     * listener, and clears any icon on the target label when the target is valid.
     */
    private void reloadTargetAttrUI( SuperviseBuildNodeType data, List<MiningAttributeType> miningAttribute){

        this.jCmbTarget.removeAllItems();

        //now cache the target attributes
        for (MiningAttributeType type: miningAttribute){

            try {
                // Only attributes whose data type passes the numeric target check for the context
                // of _model are offered.
                if (DatabaseMetadataUtils.isTargetNumericalDataTypeSupported(getContext(_model),type.getDataType())){
                    this.jCmbTarget.addItem(new TargetItem(type));
                }
            } catch (Exception ex) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, "Unexpected Exception");
                // A failed check ends the whole refresh here, so the current target is not
                // selected and the icon is not updated.
                return;
            }

        }

        AttributeType attributeType = data.getTargetAttribute();
        // With no target yet, a prompt string is put at index 0 and selected; the target listener
        // removes it once a real TargetItem is picked.
        if (attributeType == null){
            this.jCmbTarget.insertItemAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_TARGET_START_VALUE"), 0);
            this.jCmbTarget.setSelectedIndex(0);
            this.statusTargetIcon.setVisible(true);

        }else {
            if (attributeType.getStatus().equals(AttributeStatus.INVALID)){
                // A non-editable JComboBox ignores setSelectedItem for an object not in its list;
                // editing is turned on briefly so the invalid target, which may be missing from
                // the filtered list, still shows as selected.
                this.jCmbTarget.setEditable(true);
                this.jCmbTarget.setSelectedItem(new TargetItem(attributeType));
                this.jCmbTarget.setEditable(false);
                this.statusTargetIcon.setVisible(true);

            } else{
                // Selection here depends on TargetItem.equals, so the node's target must match a
                // listed item in alias, name, data type and status.
                this.jCmbTarget.setSelectedItem(new TargetItem(attributeType));
                this.statusTargetIcon.setVisible(false);
                this.jLblTarget.setIcon(null);
            }
       }
    }
    
    private void initIconResources(){
        this.statusTargetIcon.setIcon(OracleIcons.getIcon("warning.png"));
        this.statusTargetIcon.setText("");
        this.statusCaseIcon.setIcon(OracleIcons.getIcon("warning.png"));
        this.statusCaseIcon.setText("");
    }

    /**
     * Rebuilds caseEdits from the node's case attributes, refills the case combo with '<None>'
     * plus each supported mining attribute, then selects the node's first case attribute and sets
     * the case warning icon.
     */
    private void loadCaseIdUI(BuildNodeType data) {
        List<MiningAttributeType> miningAttribute = data.getMiningAttributes().getMiningAttribute();

        // The record is created once and reused; on later loads its list is emptied before
        // refilling so earlier case attributes do not pile up.
        if (caseEdits == null){
            caseEdits = new CaseEditRecord(new CaseAttributes());
        }else if (caseEdits.getCaseAttributes() != null){
            List<AttributeType> attribute = caseEdits.getCaseAttributes().getAttribute();
            if (attribute != null){
                attribute.clear();
            }            
        }

        List<AttributeType> attribute = data.getCaseAttributes().getAttribute();


       for (AttributeType type: attribute){
            AttributeType newType = (AttributeType) MetaDataHelper.copyMetadataObject(type);
            caseEdits.getCaseAttributes().getAttribute().add(newType);
        }
        this.jCaseCombo.removeAllItems();
        // '<None>' is a plain String at index 0, and adding it to the emptied combo selects it;
        // the case listener treats any non-CaseIdItem pick as clearing the case ID.
        this.jCaseCombo.addItem("<None>");
        //now cache the case id attributes
        for (MiningAttributeType type: miningAttribute){
            if (DatabaseMetadataUtils.isCaseIdDataTypeSupported(getContext(_model),type.getDataType())){
                this.jCaseCombo.addItem(new CaseIdItem(type));
            }
        }

        AttributeType attributeType = null;

        // Only the first case attribute is shown, even when the node holds several.
        if (attribute.size() != 0){
              attributeType = attribute.get(0);
        }else{
            //when there is no case id select <None>
            this.jCaseCombo.setSelectedIndex(0);
        }
        
        ToolTipComboBoxRenderer cmbTypeComboRenderer = new ToolTipComboBoxRenderer(); 
        this.jCaseCombo.setRenderer(cmbTypeComboRenderer); 

        // CaseIdItem has no equals of its own, so the match is done by hand on name and data type.
        // The loop does not stop at a hit, so if two entries match, the later index stays
        // selected.
        if (attributeType != null && attributeType.getStatus().equals(AttributeStatus.VALID)){
            boolean found = false;
            for(int i =0; i < this.jCaseCombo.getItemCount(); i++){
                if (this.jCaseCombo.getItemAt(i) instanceof CaseIdItem){
                    CaseIdItem caseId = (CaseIdItem) this.jCaseCombo.getItemAt(i);
                    if (attributeType.getName().equals(caseId.item.getName()) && attributeType.getDataType().equals(caseId.item.getDataType())){
                        this.jCaseCombo.setSelectedIndex(i);
                        found = true;
                    }
                }
            }
            // A missing match only logs; the combo stays on '<None>' and the icon keeps its
            // current visibility.
            if (!found){
                theLogger.log(Level.WARNING, "Could not find the case id value event though it is valid");
            }else {
                this.statusCaseIcon.setVisible(false);
            }
        }else if (attributeType != null && attributeType.getStatus().equals(AttributeStatus.INVALID)){
           // The invalid attribute is rebuilt as a mining attribute so it can be wrapped in a
           // CaseIdItem and shown through the same editable-selection step used for an invalid
           // target.
           MiningAttributeType invalidMiningTypeFromAttribute = MetaDataHelper.createMiningAttributeFrom(attributeType);
            CaseIdItem caseId = new CaseIdItem(invalidMiningTypeFromAttribute);
            this.jCaseCombo.setEditable(true);
            this.jCaseCombo.setSelectedItem(caseId);
            this.jCaseCombo.setEditable(false);
            this.statusCaseIcon.setVisible(true);
            this.statusCaseIcon.setText("");
            
       }else if (attributeType == null){
            this.statusCaseIcon.setVisible(true);
            this.statusCaseIcon.setText(BuildEditorLrb.get("BUILD_NODE_CASE_ID_WARN"));
        }
    }

    /**
     * Fills the target combo with attributes that pass the numeric target check, selects the
     * node's target or a prompt, and attaches the listener that records target picks; only initUI
     * calls it.
     */
    private void initTargetAttrUI (SuperviseBuildNodeType data, List<MiningAttributeType> miningAttribute){

        this.jCmbTarget.removeAllItems();

        //now cache the target attributes
        for (MiningAttributeType type: miningAttribute){

            try {
                if (DatabaseMetadataUtils.isTargetNumericalDataTypeSupported(getContext(_model),type.getDataType())){
                this.jCmbTarget.addItem(new TargetItem(type));
                }
            } catch (Exception ex) {
                // After the error dialog the loop stops, but the method still sets the renderer,
                // selects the current target and attaches the listener using whatever items were
                // added.
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, "Unexpected Exception");
                break;
            }

        }

        ToolTipComboBoxRenderer cmbTypeRenderer = new ToolTipComboBoxRenderer(); 
        this.jCmbTarget.setRenderer(cmbTypeRenderer);
        AttributeType attributeType = data.getTargetAttribute();

        if (attributeType == null){
            this.jCmbTarget.insertItemAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_TARGET_START_VALUE"), 0);
            this.jCmbTarget.setSelectedIndex(0);
            this.statusTargetIcon.setVisible(true);

        }else {
            if (attributeType.getStatus().equals(AttributeStatus.INVALID)){
                this.jCmbTarget.setEditable(true);
                this.jCmbTarget.setSelectedItem(new TargetItem(attributeType));
                this.jCmbTarget.setEditable(false);
                this.statusTargetIcon.setVisible(true);

            } else{
                this.jCmbTarget.setSelectedItem(new TargetItem(attributeType));
                this.statusTargetIcon.setVisible(false);

            }
       }

        // Picks are ignored when the node is not writable. A pick equal to the node's current
        // target returns early, and that comparison includes status.
        this.jCmbTarget.addPopupMenuListener(new CustomPIPopupListener() {
             @Override
                  public void updatePropertyModel(Object value){
                    if (!isWritable())
                        return;
                  if (value instanceof TargetItem){
                    AttributeType item = ((TargetItem) value).item;
                       if (targetEdits == null ){
                           targetEdits = new TargetEditRecord();
                       }
                       AbstractBuildNode curNode = getTargetNode(_model);
                       AttributeType curTarget = curNode == null ? null : ((SuperviseBuildNodeType) curNode.getData()).getTargetAttribute();
                       if (curTarget != null && new TargetItem(curTarget).equals(value)){
                           //there was no change
                           return;
                       }
                       // The record takes the result of copyMetadataObject on the picked item, and
                       // the warning icon follows that item's status, shown only for INVALID.
                       targetEdits.setTargetAttribute((AttributeType)MetaDataHelper.copyMetadataObject(item));
                       if (item.getStatus().equals(AttributeStatus.INVALID)){
                            statusTargetIcon.setVisible(true);
                        }else{
                            statusTargetIcon.setVisible(false);
                       }
                       // Removes the prompt string inserted when the node had no target, so it
                       // cannot be picked again once a real target is chosen.
                       if (jCmbTarget.getItemAt(0) instanceof String){
                           jCmbTarget.removeItemAt(0);
                       }

                       setValue(targetEdits);
                     
                 }
             }
         });
    }

 /**
   * Set the new values for updated properties
   */
  private void setValue(TargetEditRecord targetEdits){
      AbstractBuildNode targetNode = getTargetNode(_model);
       if (targetNode == null)
           return;

       // Builds the property list in order: the target itself, then the rerun maps from
       // prepareStatusReady, then whatever updateTargetModelAttributes adds for the mining
       // attribute settings. The list is handed to the proxy model under the target label.
       if (targetEdits != null){
            List<Property> propertiesAttributes = new ArrayList<Property>();
            propertiesAttributes.add(new Property(
            //prepare the target newValue to display
            String.valueOf(RegressionBuildNodePropertyModel.TARGET.index), null, new ComplexProperty("targetAttribute",
             targetEdits.getTargetAttribute()),
            null, null));

            // prepareStatusReady gets a new list holding the same models, not _models itself.
            List<ModelType> models = new ArrayList<ModelType> ();
            models.addAll(_models);
            propertiesAttributes.addAll(prepareStatusReady(models));
             ModelBuildNodePropertyModel.updateTargetModelAttributes ((SuperviseBuildNodeType)targetNode.getData(),propertiesAttributes,
               RegressionBuildNodePropertyModel.MINING_ATTRIBUTE_SETTINGS.index,  //  mining attribute settings
            targetEdits.getTargetAttribute());
            String targetLabel = PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_TARGET");
           _model.setValueAt(targetLabel,targetNode, propertiesAttributes);
           updateWorkFlow(); // force editor to pick up new selected node                 
      }

  }

  /**
   * Writes a case ID pick only when getMaps reports at least one model to rerun; with no models,
   * the pick changes caseEdits but nothing is sent to the proxy model.
   */
  private void setValue(CaseEditRecord caseEdits){
      AbstractBuildNode targetNode = getTargetNode(_model);
      if (targetNode == null)
            return;
      Map <String, ModelStatusType> modelsRerun = new HashMap<String, ModelStatusType>();
      HashMap <String, ModelStatusType> testsRerun = new HashMap<String, ModelStatusType>();

      // getMaps fills both maps in place from the proxy model; the statuses they hold are decided
      // there.
      RegressionBuildPIComponentHelper.getMaps(_model, modelsRerun, testsRerun);

       if (caseEdits != null && modelsRerun != null && !modelsRerun.isEmpty()){
            //put the new values for PI to display
           List<Property> properties = new ArrayList<Property>();         
          // A new CaseAttributes holding the record's attributes is sent, so a later clear of
          // caseEdits' list does not empty the list already passed on.
          CaseAttributes caseAttributes = new CaseAttributes();
          caseAttributes.getAttribute().addAll(caseEdits.getCaseAttributes().getAttribute());
          
          properties.add(new Property(String.valueOf(RegressionBuildNodePropertyModel.CASE_IDS.index), null,
          new ComplexProperty("caseAttributes",caseAttributes),null, null));

          properties.add(new Property(
                String.valueOf(RegressionBuildNodePropertyModel.MODELS_RERUN.index),
               null, new ComplexProperty("modelsRerun", modelsRerun),null, null));

          properties.add(new Property(
                String.valueOf(RegressionBuildNodePropertyModel.TESTS_RERUN.index),
               null, new ComplexProperty("testsRerun", testsRerun),null, null));


          // The mining attribute settings property is added after the case IDs and rerun maps, and
          // the whole list is then set under the case ID label.
          ModelBuildNodePropertyModel.updateCaseIdModelAttributes ((BuildNodeType)targetNode.getData(),properties,
           RegressionBuildNodePropertyModel.MINING_ATTRIBUTE_SETTINGS.index,  //  mining attribute settings
           caseAttributes);
         String caseIdLabel = PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID");
          _model.setValueAt(caseIdLabel,targetNode, properties);
          updateWorkFlow(); // force editor to pick up new selected node         
      }
  }

    /**
     * Re-selects the diagram node already selected in the active workflow editor; when the active
     * editor is another kind, or nothing is selected, it does nothing.
     */
    private void updateWorkFlow() {
        Editor editor = EditorManager.getEditorManager().getCurrentEditor();
        if (editor instanceof WorkflowEditor) {
            WorkflowEditor workflowEditor = (WorkflowEditor)editor;
            WorkflowNode root = workflowEditor.getWorkflowNode();
            Node selectedNode = workflowEditor.getSelectedDiagramNode();
            if (selectedNode != null) {
                workflowEditor.setSelected(root.getEngine(), selectedNode);
            }
        }
    }
    
    /**
     * Combo entry for a case ID column: an AttributeType built from a MiningAttributeType and
     * shown by name. It has no equals, so two entries for the same column are different objects.
     */
    private static class CaseIdItem{

        AttributeType item = new AttributeType();

        CaseIdItem(MiningAttributeType miningAttr){
            this.item.setAlias(miningAttr.getAlias());
            this.item.setDataType(miningAttr.getDataType());
            this.item.setName(miningAttr.getName());
            // Status is carried over through its string value with AttributeStatus.fromValue.
            this.item.setStatus(AttributeStatus.fromValue(miningAttr.getStatus().value()));
        }

        @Override
        public String toString() {
            return this.item.getName();
        }
    }

    /**
     * Combo entry for a target column, built from either a listed mining attribute or the node's
     * stored target; equals lets a stored target match a listed entry.
     */
    private static class TargetItem{

        AttributeType item = new AttributeType();

        TargetItem(MiningAttributeType miningAttr){
            this.item.setAlias(miningAttr.getAlias());
            this.item.setDataType(miningAttr.getDataType());
            this.item.setName(miningAttr.getName());
            this.item.setStatus(AttributeStatus.fromValue(miningAttr.getStatus().value()));
        }

        TargetItem(AttributeType miningAttr){
            this.item.setAlias(miningAttr.getAlias());
            this.item.setDataType(miningAttr.getDataType());
            this.item.setName(miningAttr.getName());
            this.item.setStatus(AttributeStatus.fromValue(miningAttr.getStatus().value()));
        }

        /**
         * Two items are equal when alias, name, data type and status value all match. For example,
         * the same column with status VALID in one and INVALID in the other is not equal, so an
         * invalid stored target never matches a valid listed entry.
         */
        @Override
        public boolean equals(Object obj) {

            if (false == (obj instanceof TargetItem)){
                return false;
            }
            TargetItem targetItem = (TargetItem) obj;

            if (false == isEqual(targetItem.item.getAlias(), this.item.getAlias())){
                return false;
            }

            if (false == isEqual(targetItem.item.getName(), this.item.getName())){
                return false;
            }

            if (false == isEqual(targetItem.item.getDataType(), this.item.getDataType())){
                return false;
            }

            if (false == isEqual(targetItem.item.getStatus().value(), this.item.getStatus().value())){
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int hash = 5;
            hash = 53 * hash + (this.item != null ? this.item.hashCode() : 0);
            return hash;
        }

         /**
          * Null-tolerant string compare: two nulls are equal, and a null and a non-null are not.
          */
         private boolean isEqual(String stringOne, String stringTwo) {

            if (null == stringOne && null == stringTwo)
                return true;
            if (null == stringOne || null == stringTwo)
                return false;

            return stringOne.equals(stringTwo);
        }
        
        @Override
        public String toString() {
            return this.item.getName();
        }
    }

    /**
     * Marks every given model READY in the models map and, for each regression result whose model
     * is in that map, puts that model id READY in the tests map. For example, models M1 and M2
     * with results for M1 and M3 give models {M1, M2} and tests {M1}. With no models the returned
     * list is empty, so no rerun properties are sent.
     */
    private List<Property> prepareStatusReady(List<ModelType> models){
        Map <String, ModelStatusType> modelsRerun = new HashMap<String, ModelStatusType>();
        for (ModelType model: models){
            modelsRerun.put(model.getId(), ModelStatusType.READY);
        }
        HashMap <String, ModelStatusType> testsRerun = new HashMap<String, ModelStatusType>();
        for (RegressionResultType classResult: _classResults){
            if (null != modelsRerun.get(classResult.getModelId()))
            testsRerun.put(classResult.getModelId(), ModelStatusType.READY);
        }
        List<Property> properties = new ArrayList<Property>();
        if (models != null && !models.isEmpty()){
            properties.add(new Property(
                String.valueOf(RegressionBuildNodePropertyModel.MODELS_RERUN.index),
               null, new ComplexProperty("modelsRerun", modelsRerun),null, null));
            properties.add(new Property(
                String.valueOf(RegressionBuildNodePropertyModel.TESTS_RERUN.index),
               null, new ComplexProperty("testsRerun", testsRerun),null, null));
        }
    return properties;
    }

    /**
     * Reloads the models and results of the node and refreshes the UI.
     */
     public void resetModelSettingsTable(PropertyModel model) {

        AbstractBuildNode targetNode = getTargetNode(model);
        if (targetNode == null)
            return;
        // Both lists are emptied and then replaced with freshly read ones, so later target writes
        // mark the node's current models and results.
        this._models.clear();
        this._models = MetaDataHelper.getModelsCollection((BuildNodeType) targetNode.getData());
        this._classResults.clear();
        this._classResults = MetaDataHelper.getRegressionResultsCollection(targetNode);

        // The combos are refilled from the node only after the lists are refreshed.
        reloadUI(model);
    }

}
