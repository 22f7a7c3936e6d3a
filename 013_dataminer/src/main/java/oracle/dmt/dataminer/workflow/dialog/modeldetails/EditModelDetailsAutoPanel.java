/*
 * Edits the model-details output settings of a ModelDetailsDataNode in a dialog. The settings are
 * the mining function, the algorithm option, the output type, the output column list, the models
 * whose details are extracted, and whether that model list is picked automatically. loadData
 * copies the node's stored ModelDetailsOutputType into the _current* fields, and initComboBoxes
 * and initOutputColumns turn those fields into widget state. The listeners then keep the fields
 * and widgets in step as the user works. After a selection changes, generateModelOutputType
 * rebuilds an output type from the fields, and the node either supplies compatible models
 * (automatic mode) or revalidates the chosen ones (manual mode). doWork commits the rebuilt type
 * through an undoable command transaction, but only once something has marked the panel dirty.
 */
package oracle.dmt.dataminer.workflow.dialog.modeldetails;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.ewt.help.HelpUtils;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.renderers.IconCellRenderer;
import oracle.dmt.dataminer.core.model.common.xmlschema.OutputAttributeType;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.server.model.MiningAlgorithmOptions;
import oracle.dmt.dataminer.server.model.MiningDetailsOutputType;
import oracle.dmt.dataminer.server.model.MiningFunctions;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.dialog.model.DialogsLrb;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AbstractModelNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.ExtractQueryFactory;
import oracle.dmt.dataminer.workflow.model.ModelDetailsDataNode;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailsDataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailsOutputType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.table.GenericTable;
import oracle.javatools.util.Version;

/**
 * Dialog panel for a model-details node; the generic parameter ties the DialogDisplayer base to
 * that node type, whose data getData and doWork use.
 */
public class EditModelDetailsAutoPanel
    extends DialogDisplayer<ModelDetailsDataNode> {

    private static final Logger theLogger = 
        Logger.getLogger(EditModelDetailsAutoPanel.class.getName());
    /**
     * Localized text shown as the mining function when no function can be determined, either
     * because the node has no parent or because the first parent yields no function.
     */
    private final String UNDEFINED = ModelDetailsLrb.get(("UNDEFINED_SELECTION"));
    /**
     * Set by nearly every user action. doWork returns true without writing anything while it is
     * false, so an unchanged dialog leaves the node untouched.
     */
    private boolean                          _dirty;
    private JButton                          _addBtn;
    private String                           _ownerName;
    private JButton                          _removeBtn;
    private Version                          _dbVersion;
    /**
     * True when the model list is chosen by the node rather than by the user. It decides whether
     * combo changes call loadCompatibleModels or validateModelsAreCompatible, and it disables the
     * add, remove and combo controls.
     */
    private boolean                          _automaticSetting;
    private List<RefModelType>               _models;
    private ModelDetailsDataNode             _node;
    /**
     * Raised together with _ignoreOutputTypeComboEvent by ignoreComboEvents while reloadUI refills
     * the combos, so programmatic selection changes do not run the combo processing.
     */
    private boolean                          _ignoreAlgoComboEvent;
    private ModelDetailType                  _modelDetailType;
    private boolean                          _ignoreOutputTypeComboEvent;
    /**
     * The _current* fields hold the live selection that generateModelOutputType turns into a
     * ModelDetailsOutputType. All three of function, algorithm and output type must be non-null
     * for it to succeed.
     */
    private MiningFunctions                  _currentMiningFunction;
    private ModelDetailsOutputType           _modelOutputType;
    private ModelsTableModel                 _selectedModelsTableModel;
    private MiningAlgorithmOptions           _currentAlgorithmOption;
    /**
     * Columns for the current detail type. It is loaded from the stored attributes, then replaced
     * by initOutputColumns whenever the output type or algorithm changes.
     */
    private List<OutputAttributeType>        _currentOutputColumns;
    private MiningDetailsOutputType          _currentMiningDetailOutputType;
    private GenericTable _selectedModelsGenericTable = new DataMinerTable();
    /**
     * Shared model behind jModelAlgorithmCombo once initComboBoxes installs it. updateComboBoxes
     * later clears and refills this same instance, so the combo shows the new options without a
     * setModel call.
     */
    DefaultComboBoxModel<MiningAlgorithmOptions> algorithmComboModel;
    private JCheckBox               _jAutoSpecificationCheckBox;
    private JButton                 _jDisplayColumnsButton;
    private JLabel                  _jMiningFunctionLabel;
    private JLabel                  _jMiningFunctionValue;
    private JLabel                  _jModelAlgorithmLabel;
    private JLabel                  _jOutputTypeLabel;
    private ComponentWithTitlebar<JComponent> _modelComponent;
    private JComboBox<MiningAlgorithmOptions>       jModelAlgorithmCombo;
    private JComboBox<MiningDetailsOutputType>       jOutputTypeCombo;

    /**
     * Widgets are built first, then initRes applies localized texts, then initUI loads the node's
     * data. initUI needs the components and _node set before it runs.
     */
    public EditModelDetailsAutoPanel(Context context, ModelDetailsDataNode node) {
        super(context, node);
        assert context != null    : "Context must not be null.";
        assert node != null       : "Model details data node must not be null.";

        // Assigned here, before the init calls, because initUI reads _context for the owner name
        // and database version.
        _context = context;
        _node = node;
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Creates the widgets and lays them out. The English texts set here are placeholders that
     * initRes, initUI and initComboBoxes overwrite.
     */
    private void initComponents() {
        _jMiningFunctionLabel = new JLabel();
        _jMiningFunctionValue = new JLabel();
        _jModelAlgorithmLabel = new JLabel();
        jModelAlgorithmCombo = new JComboBox<MiningAlgorithmOptions>();
        _jOutputTypeLabel = new JLabel();
        jOutputTypeCombo = new JComboBox<MiningDetailsOutputType>();
        _jDisplayColumnsButton = new JButton();
        _jAutoSpecificationCheckBox = new JCheckBox();
        _modelComponent = new ComponentWithTitlebar<JComponent>();

        _jMiningFunctionLabel.setText("Model Function:");
        _jMiningFunctionValue.setText("Classification");
        _jModelAlgorithmLabel.setText("Model Type:");
        _jOutputTypeLabel.setText("Output Type:");
        _jDisplayColumnsButton.setText("Columns...");
        _jAutoSpecificationCheckBox.setText("Automatic Specification");

        // Horizontal layout: a label column and a value column sit side by side, with the output
        // combo fixed at 279 pixels wide and the Columns button 101 pixels wide to its right. The
        // titled models component spans the full width beneath them.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                      .addContainerGap()
                      .addGroup(layout
                                .createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(_modelComponent, GroupLayout.DEFAULT_SIZE, 495, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                          .addGroup(layout
                                                    .createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                    .addComponent(_jAutoSpecificationCheckBox,
                                                                  GroupLayout.Alignment.LEADING,
                                                                  GroupLayout.DEFAULT_SIZE,
                                                                  GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .addGroup(GroupLayout.Alignment.LEADING,
                                                              layout.createSequentialGroup()
                                                              .addGroup(layout
                                                                        .createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                                        .addComponent(_jMiningFunctionLabel,
                                                                                      GroupLayout.Alignment.LEADING,
                                                                                      GroupLayout.DEFAULT_SIZE,
                                                                                      GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(_jOutputTypeLabel,
                                                                                      GroupLayout.Alignment.LEADING,
                                                                                      GroupLayout.DEFAULT_SIZE,
                                                                                      GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(_jModelAlgorithmLabel,
                                                                                      GroupLayout.Alignment.LEADING,
                                                                                      GroupLayout.PREFERRED_SIZE, 81,
                                                                                      GroupLayout.PREFERRED_SIZE))
                                                              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                              .addGroup(layout
                                                                        .createParallelGroup(GroupLayout.Alignment.LEADING,
                                                                                             false)
                                                                        .addComponent(_jMiningFunctionValue,
                                                                                      GroupLayout.DEFAULT_SIZE,
                                                                                      GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(jModelAlgorithmCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(jOutputTypeCombo,
                                                                                      GroupLayout.PREFERRED_SIZE, 279,
                                                                                      GroupLayout.PREFERRED_SIZE))))
                                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                          .addComponent(_jDisplayColumnsButton,
                                                        GroupLayout.PREFERRED_SIZE, 101,
                                                        GroupLayout.PREFERRED_SIZE)))
                      .addContainerGap()));
        // Vertical layout, top to bottom: the checkbox, then the function row, the algorithm row,
        // and the output-type row that carries the Columns button. The models table comes last
        // with a preferred height of 259, and it absorbs any extra height.
        layout.setVerticalGroup(layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                      .addContainerGap()
                      .addComponent(_jAutoSpecificationCheckBox)
                      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(_jMiningFunctionLabel)
                                .addComponent(_jMiningFunctionValue))
                      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(_jModelAlgorithmLabel)
                                .addComponent(jModelAlgorithmCombo,
                                              GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                              GroupLayout.PREFERRED_SIZE))
                      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                      .addGroup(layout
                                .createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                          .addComponent(jOutputTypeCombo,
                                                        GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.PREFERRED_SIZE)
                                          .addComponent(_jDisplayColumnsButton))
                                .addComponent(_jOutputTypeLabel))
                      .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                      .addComponent(_modelComponent,
                                    GroupLayout.DEFAULT_SIZE, 259,
                                    Short.MAX_VALUE)
                      .addContainerGap()));

    }
    
    /**
     * Initialize data from Node
     */
    @Override
    public void initUI() {
        // Builds the panel state from the node. The order matters: loadData fills the fields that
        // loadTables and initComboBoxes read, and initComboBoxes must install the algorithm
        // combo's model before initOutputColumns reads its selection. Listeners are attached last,
        // so the selection changes made during setup neither run processing nor set _dirty.
        ModelDetailsDataNode node = _node;
        
        if (node == null) {
            return;
        }
        HelpUtils.setHelpID(this, getHelpTopic());
        // setup basic properties
        ResourceUtils.resButton(_jAutoSpecificationCheckBox,
                                PropertyLrb.get(
                                    "PI_MODEL_DETAILS_AUTO_SETTING"));
        
        // The account name is normalized to match how the table model compares owners. A
        // double-quoted name keeps its case with the quotes removed, for example "Scott" becomes
        // Scott. Any other name is upper-cased, for example scott becomes SCOTT, following
        // Oracle's folding of unquoted identifiers.
        _ownerName = ConnectionFolder.getUserAccountName(_context);
        _ownerName = StringUtils.isDoubleQuotedString(_ownerName)?StringUtils.trimDoubleQuotes(_ownerName):_ownerName.toUpperCase();
        _dbVersion =
                ConnectionFolder.getConnectionFolder(_context).getDbVersion();
        
        // The stored output type can be null. In that case loadData clears the selection fields
        // and initComboBoxes derives defaults from the parent node.
        _modelOutputType = ((ModelDetailsDataNodeType) node.getData()).getModelDetailsOutput();
        loadData();
        loadTables();
        
        JScrollPane sp1 = new JScrollPane(_selectedModelsGenericTable);

        _modelComponent.setComponent(sp1);
        _modelComponent.setLabel(new JLabel(ModelDetailsLrb.get("SELECTED_MODELS")));
        _removeBtn = new JButton(OracleIcons.getIcon("delete.png"));
        // Stays disabled until a table row is selected; handleModelSelectionChanged enables it
        // later.
        _removeBtn.setEnabled(false);
        _removeBtn.setToolTipText(ModelDetailsLrb.get("REMOVE_MODELS"));
        _addBtn = new JButton(OracleIcons.getIcon("add.png"));
        _addBtn.setToolTipText(ModelDetailsLrb.get("ADD_MODELS"));

        ControlBar ctrlbar = new ControlBar();

        ctrlbar.add(_addBtn);
        ctrlbar.add(_removeBtn);
        _modelComponent.setControlBar(ctrlbar);
        
        initComboBoxes();
        initOutputColumns();
        addListeners();
    }
    
    /**
     * Wires every control to its handler. Every handler except the two buttons' dialogs and the
     * checkbox handler sets _dirty before doing anything else.
     */
    private void addListeners() {
        _removeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Marked dirty even if no row ends up removed, because removeButtonProcessing
                // returns early on an empty selection.
                _dirty = true;
                removeButtonProcessing();
            }
        });
        
        _addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // generateModelOutputType needs all three selections. Without them, for example
                // when no mining function could be determined, the add dialog is not opened.
                if (_currentMiningDetailOutputType == null || _currentAlgorithmOption == null ||
                    _currentMiningFunction == null) {
                    return;
                }
                // The add dialog starts from a snapshot of the current settings and models. The
                // panel takes back its result only when the user confirms and an updated type is
                // returned, and it then rebuilds everything through reloadUI.
                ModelDetailsOutputType currentType = generateModelOutputType();
                
                EditModelDetailsPanel _addModelsPanel =
                        new EditModelDetailsPanel(_context,_node,currentType);
                boolean retVal =
                    _addModelsPanel.showAsDialog(EditModelDetailsAutoPanel.this);
                if(retVal) {
                    ModelDetailsOutputType updatedType = _addModelsPanel.getUpdatedModelOutputType();
                    if (updatedType != null) {
                        reloadUI(updatedType);
                     }
               }
            }
        });
        
        _jDisplayColumnsButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    // Shows the column list for the current detail type. The same list object is
                    // handed over, and the dialog's return value is not checked.
                    ModelOutputColumnsListPanel modelOutputColumnsListPanel  = 
                            new ModelOutputColumnsListPanel(getContext(), 
                                                            _currentOutputColumns, 
                                                            getData());
                    modelOutputColumnsListPanel.showAsDialog(EditModelDetailsAutoPanel.this);
                    }
                });

        
        jModelAlgorithmCombo.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    // The dirty flag is set even when the event is ignored. That means a reloadUI
                    // triggered from the add dialog also marks the panel dirty.
                    _dirty = true;
                    if (!_ignoreAlgoComboEvent)
                        processAlgorithmComboAction();

                    }});

        
        jOutputTypeCombo.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    _dirty = true;
                    if (!_ignoreOutputTypeComboEvent)
                        processOutputTypeComboAction();
                    
                    }
                });

        _jAutoSpecificationCheckBox.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    handleAutomaticSettingChange();

                    }});
        
        // Adjusting events are skipped, so a drag-selection is handled once, when it settles. Any
        // settled selection change counts as an edit.
        _selectedModelsGenericTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(final ListSelectionEvent e) {
                if (e.getValueIsAdjusting())
                    return;
                _dirty = true;
                handleModelSelectionChanged();
                       
            }
        });

    }

    private void ignoreComboEvents(boolean ignore) {
        _ignoreAlgoComboEvent = ignore;
        _ignoreOutputTypeComboEvent = ignore;
    }

    /**
     * Replaces every setting with the type returned by the add dialog. Combo events are muted so
     * the refill does not reset the output type or reload the models halfway through. The
     * compatibility check then always runs through the manual validation path. The flags are
     * cleared in finally so that an exception cannot leave the combos permanently unresponsive.
     */
    private void reloadUI(ModelDetailsOutputType updatedType) {
        try {
            ignoreComboEvents(true);
            //Reload data from updated model(s) output type
            _modelOutputType = updatedType;
            loadData();
            //reload UI components starting from combo boxes
            updateComboBoxes();
            // Recomputes the columns from the new selection, which replaces the columns loadData
            // just read from the updated type.
            initOutputColumns();
            _selectedModelsTableModel.reload(updatedType.getModels().getModel());
            validateModelsAreCompatible();

        } catch (Exception ex) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),           
                                                ex,          
                                                ModelDetailsLrb.get("MODEL_DETAILS_ERROR_TITLE"), 
                                                ModelDetailsLrb.get("MODEL_DETAILS_ERROR_MODEL_COMPATIBILITY_CHECK_FAILED"),
                                                null);
        } finally {
            ignoreComboEvents(false);
        }
        
    }

    /**
     * Rebuilds both combos from the current fields. The algorithm options and output types depend
     * on the database version and the function, and the output types also depend on the algorithm,
     * so the output list is built after the algorithm is chosen.
     */
    private void updateComboBoxes() throws Exception{
        _jMiningFunctionValue.setText(_currentMiningFunction.toString());
        algorithmComboModel.removeAllElements();
        MiningAlgorithmOptions.getMiningAlgorithmOptions(_dbVersion, _currentMiningFunction).forEach(opt -> algorithmComboModel.addElement(opt));

        jModelAlgorithmCombo.setEnabled(true);
        algorithmComboModel.setSelectedItem(_currentAlgorithmOption);
        
        jOutputTypeCombo.setModel(new DefaultComboBoxModel(MiningDetailsOutputType.getMiningDetailsOutputType(_dbVersion, 
                                                                                       _currentMiningFunction, 
                                                                                       _currentAlgorithmOption)));
        jOutputTypeCombo.setEnabled(true);
        jOutputTypeCombo.setSelectedItem(_currentMiningDetailOutputType);
    }

    /**
     * Turning automatic mode on asks for confirmation first. If the user declines, the checkbox is
     * unticked and nothing else changes. If the user accepts, the node's compatible models replace
     * the table contents. The flag is set even when that lookup fails, and the controls are then
     * disabled to match. Turning it off only clears the flag and re-enables the controls.
     */
    private void handleAutomaticSettingChange() {
        if (_jAutoSpecificationCheckBox.isSelected()) {
            if (!MessageDialog.confirm(Ide.getMainWindow(),
                                       ModelDetailsLrb.get("MODEL_DETAILS_AUTO_SETTING_ON"), 
                                       ModelDetailsLrb.get("WARNING_TITLE"),
                                       null,
                                       true)) {
                _jAutoSpecificationCheckBox.setSelected(false);
                return;
            }
            _dirty = true;
            try {
                ModelDetailsOutputType currentType = generateModelOutputType();
                List<RefModelType> updatedModels = _node.getCompatibleModels(currentType);
                _selectedModelsTableModel.reload(updatedModels);
            } catch (Exception ex) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),           
                                                    ex,          
                                                    ModelDetailsLrb.get("MODEL_DETAILS_ERROR_TITLE"), 
                                                    ModelDetailsLrb.get("MODEL_DETAILS_ERROR_MODEL_COMPATIBILITY"),
                                                    null);
            }
            _automaticSetting = true;
        } else {
            _dirty = true;
            _automaticSetting = false;
        }
        enableControls(!_automaticSetting);
    }

    /**
     * Automatic mode: the node receives the current request, and the model list it returns
     * replaces the table rows.
     */
    private void loadCompatibleModels() throws Exception {
        ModelDetailsOutputType currentType = generateModelOutputType();
        ModelDetailsOutputType updatedType = _node.addCompatibleModels(currentType);
        _selectedModelsTableModel.reload(updatedType.getModels().getModel());
    }

    /**
     * Builds a detached ModelDetailsOutputType from the panel fields and the table. The enum
     * selections are converted through toString and fromString into schema types. The detail type
     * is derived from output type, algorithm and function together, and autoSpec is written as Yes
     * or No from _automaticSetting. This method requires the three _current selections to be
     * non-null.
     */
    private ModelDetailsOutputType generateModelOutputType() {
        ModelDetailsOutputType currentOutputType = new ModelDetailsOutputType();
        Attributes currentAttributes = new Attributes();
        ModelDetailsOutputType.Models currentModels;
        // An empty table still yields an empty Models element rather than none, so callers such as
        // loadCompatibleModels can always call getModels on the result.
        if(_selectedModelsTableModel.getRowCount() == 0){
         currentModels = new ModelDetailsOutputType.Models();
        }else{
         currentModels = _selectedModelsTableModel.generateModelsCollection();
        }
        currentOutputType.setModels(currentModels);
        currentOutputType.setAttributes(currentAttributes);
        
        MiningDetailsOutputType detailOutputType = MiningDetailsOutputType.fromString(_currentMiningDetailOutputType.toString());
        MiningAlgorithmOptions algoOption = MiningAlgorithmOptions.fromString(_currentAlgorithmOption.toString());
        MiningFunctions miningFunction = MiningFunctions.fromString(_currentMiningFunction.toString());
        currentOutputType.setMiningAlgorithm(MiningAlgorithmOptions.getMiningAlgorithmType(algoOption));
        currentOutputType.setMiningFunction(MiningFunctions.getMiningFunctionType(miningFunction));
        currentOutputType.setMiningFunction(MiningFunctions.getMiningFunctionType(miningFunction));
        currentOutputType.setMiningAlgorithm(MiningAlgorithmOptions.getMiningAlgorithmType(algoOption));
        
        currentOutputType.setType(MiningDetailsOutputType.getMiningDetailType(detailOutputType, algoOption, miningFunction));
        currentOutputType.setAutoSpec(_automaticSetting ? AutoSpecType.fromValue("Yes") : AutoSpecType.fromValue("No"));
        // Overwrites the empty Attributes set above with the current output columns.
        currentOutputType.setAttributes(OutputAttributeType.convertAttributes(_currentOutputColumns));
        return currentOutputType;

    }

    private void handleModelSelectionChanged(){
            int selected_rows_count = _selectedModelsGenericTable.getSelectedRowCount();

            // Removal needs at least one selected row and is never allowed in automatic mode,
            // where the node owns the model list. This is the same rule enableControls applies.
            _removeBtn.setEnabled((selected_rows_count == 0 || _automaticSetting) ?
                                  false :
                                  true);

    }
    
    /**
     * Enables or disables everything the user could use to change the model list or the algorithm
     * and output choices. Remove additionally needs a non-empty selection, so for example
     * enable=true with no rows selected still leaves it off.
     */
    private void enableControls(boolean enable) {
        _addBtn.setEnabled(enable);
        int selected_rows_count = _selectedModelsGenericTable.getSelectedRowCount();
        _removeBtn.setEnabled(enable && selected_rows_count > 0);
        jModelAlgorithmCombo.setEnabled(enable);
        jOutputTypeCombo.setEnabled(enable);        
    }
    
    private void removeButtonProcessing() {

        // Model indexes are used because the table is sorted. View row positions would point at
        // different rows once a sort is applied.
        int[] selected_rows = _selectedModelsGenericTable.getSelectedRowsInModel();
        if (selected_rows.length == 0)
            return;
        ModelsTableModel tmodel =   (ModelsTableModel)_selectedModelsGenericTable.getModel();
        tmodel.removeSelectedRows(selected_rows);
    }

        /**
         * Runs only when the output type really changes, compared by reference. Setting the
         * current field before re-selecting means the action event that the re-selection fires
         * finds no change and stops. After the change, the model list is refreshed for the active
         * mode and the column list is recomputed for the new detail type.
         */
        private void processOutputTypeComboAction() {

            MiningDetailsOutputType selectedMiningDetail =
                    (MiningDetailsOutputType)jOutputTypeCombo.getSelectedItem();
            if (_currentMiningDetailOutputType != selectedMiningDetail) {

                _currentMiningDetailOutputType = selectedMiningDetail;
                jOutputTypeCombo.setSelectedItem(_currentMiningDetailOutputType);
                if (_automaticSetting) {
                    try {
                        loadCompatibleModels();
                    } catch (Exception ex) {
                        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                            ex,
                                                            ModelDetailsLrb.get("MODEL_DETAILS_ERROR_TITLE"), 
                                                            ModelDetailsLrb.get("MODEL_DETAILS_ERROR_MODEL_COMPATIBILITY"),
                                                            null);
                    }
      
                }else {
                    try {
                        validateModelsAreCompatible();
                    } catch (Exception ex) {
                        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),           
                                                            ex,          
                                                            ModelDetailsLrb.get("MODEL_DETAILS_ERROR_TITLE"), 
                                                            ModelDetailsLrb.get("MODEL_DETAILS_ERROR_MODEL_COMPATIBILITY_CHECK_FAILED"),
                                                            null);
                    }
                    
                }     
                initOutputColumns();
            }
        }
        
        /**
         * An algorithm change replaces the output-type list with the one valid for the new
         * algorithm and selects the preferred entry. The model list is then refreshed: automatic
         * mode fetches compatible models, manual mode revalidates the chosen ones. Errors are
         * shown but do not undo the selection.
         */
        private void processAlgorithmComboAction(){
            MiningAlgorithmOptions selectedAlgorithmOption = (MiningAlgorithmOptions)jModelAlgorithmCombo.getSelectedItem();
            if(_currentAlgorithmOption != selectedAlgorithmOption){
                _currentAlgorithmOption = selectedAlgorithmOption;
                // setupOutputTypeCombo assigns _currentMiningDetailOutputType before selecting it,
                // so the output-type listener that fires from here sees no change and does not
                // repeat the model refresh.
                setupOutputTypeCombo(_currentMiningFunction, _currentAlgorithmOption);
                if (_automaticSetting) {
                    try {
                        loadCompatibleModels();
                    } catch (Exception ex) {
                        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),           
                                                            ex,          
                                                            ModelDetailsLrb.get("MODEL_DETAILS_ERROR_TITLE"), 
                                                            ModelDetailsLrb.get("MODEL_DETAILS_ERROR_MODEL_COMPATIBILITY"),
                                                            null);
                    }
                    
                }  else { // manual
                    try {
                        validateModelsAreCompatible();
                    } catch (Exception ex) {
                        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),           
                                                            ex,          
                                                            ModelDetailsLrb.get("MODEL_DETAILS_ERROR_TITLE"), 
                                                            ModelDetailsLrb.get("MODEL_DETAILS_ERROR_MODEL_COMPATIBILITY_CHECK_FAILED"),
                                                            null);
                    }

                    
                }
                }        
        }
    
    /**
     * Manual mode: the node checks the user's chosen models against the current settings, and the
     * table is reloaded with the model list it returns.
     */
    private void validateModelsAreCompatible() throws Exception {
        ModelDetailsOutputType currentType = generateModelOutputType();
        ModelDetailsOutputType updatedType = _node.validateModelCompatibilityNotAuto(currentType);
        _selectedModelsTableModel.reload(updatedType.getModels().getModel());
    }


    /**
     * Called when the algorithm changes: the output choices offered depend on the database
     * version, function and algorithm.
     */
    private void setupOutputTypeCombo(MiningFunctions miningFunction, MiningAlgorithmOptions algorithmOption){
        jOutputTypeCombo.setModel(new DefaultComboBoxModel(MiningDetailsOutputType.getMiningDetailsOutputType(_dbVersion, 
                                                                                       miningFunction, 
                                                                                       algorithmOption)));        
        _currentMiningDetailOutputType = MiningDetailsOutputType.getPreferredOutputTypeForModelDetailsNode(miningFunction, algorithmOption);
        jOutputTypeCombo.setSelectedItem(_currentMiningDetailOutputType);
           // Recomputed here because the detail type, and with it the column list, depends on both
           // the algorithm and the output type.
           initOutputColumns();    
    }
    @Override
    public void initRes() {

        ResourceUtils.resLabel(_jMiningFunctionLabel, _jMiningFunctionValue,
                               PropertyLrb.get("PI_MODEL_DETAILS_MODEL_FUNCTION"));

        ResourceUtils.resLabel(_jModelAlgorithmLabel, jModelAlgorithmCombo,
                               PropertyLrb.get("PI_MODEL_DETAILS_GROUP_MODEL_TYPE"));

        jModelAlgorithmCombo.getAccessibleContext().setAccessibleDescription(
                                   PropertyLrb.get("PI_MODEL_DETAILS_GROUP_MODEL_TYPE_ADA"));

        jModelAlgorithmCombo.setToolTipText(PropertyLrb.get("PI_MODEL_DETAILS_GROUP_MODEL_TYPE_ADA"));

        ResourceUtils.resLabel(_jOutputTypeLabel,
                               jOutputTypeCombo,
                               PropertyLrb.get("PI_MODEL_DETAILS_GROUP_OUTPUT_TYPE"));

        jOutputTypeCombo.getAccessibleContext().setAccessibleDescription(
                                  PropertyLrb.get("PI_MODEL_DETAILS_GROUP_OUTPUT_TYPE_ADA"));

        jOutputTypeCombo.setToolTipText(PropertyLrb.get("PI_MODEL_DETAILS_GROUP_OUTPUT_TYPE_ADA"));

        ResourceUtils.resButton(_jDisplayColumnsButton,
                                ModelDetailsLrb.get("COLUMNS_DISPLAY_BUTTON"));

        _jDisplayColumnsButton.getAccessibleContext().setAccessibleDescription(
                                  ModelDetailsLrb.get("COLUMNS_DISPLAY_BUTTON_ADA"));

        _jDisplayColumnsButton.setToolTipText(ModelDetailsLrb.get("COLUMNS_DISPLAY_BUTTON_ADA"));
        
    }
    /**
     * Copies the stored output type into the selection fields. The type's Models element must be
     * present. Auto mode is on only when the stored value is exactly Yes, case-sensitive. If no
     * value is stored, _automaticSetting keeps whatever it already held, which is false on first
     * load.
     */
    private void loadData()
    {
      if (_modelOutputType != null) {
          _models = _modelOutputType.getModels().getModel();
          _modelDetailType = _modelOutputType.getType();
          _currentMiningDetailOutputType = MiningDetailsOutputType.
                  getMiningDetailsOutputType(_modelDetailType);
          _currentMiningFunction = MiningFunctions.
                  getMiningFunctionsFromType(_modelOutputType.getMiningFunction());
    
          _currentAlgorithmOption = MiningAlgorithmOptions.
                  getMiningAlgorithmOption(_modelOutputType.getMiningAlgorithm());
          _currentOutputColumns = OutputAttributeType.convertAttributes(_modelOutputType.getAttributes());
          if(_modelOutputType.getAutoSpec() != null)
              _automaticSetting = _modelOutputType.getAutoSpec().value().compareTo("Yes") == 0 ?
                                  true :
                                  false;
        } else {
          // With no stored type, every selection is cleared, and initComboBoxes later picks
          // defaults from the parent node.
          _models = null;
          _currentMiningDetailOutputType = null;
          _currentMiningFunction = null;    
          _currentAlgorithmOption = null;
          _currentOutputColumns = null;
          _automaticSetting = false;
        }
    }

  /**
   * On failure the error is shown and logged, and _selectedModelsTableModel stays unset. Later
   * calls that use it then fail.
   */
  private void loadTables() {

      try {
          _selectedModelsTableModel = new ModelsTableModel(_models, _ownerName, _node, true);
              setupModelsTable(_selectedModelsGenericTable, _selectedModelsTableModel);
      } catch (Exception ex) {
          ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),           
                                                ex,          
                                                ModelDetailsLrb.get("ERROR_TITLE"), 
                                                ModelDetailsLrb.get("ERROR_MODEL_LOADING_UNEXPECTED"),
                                                null);
            theLogger.log(Level.SEVERE, ex.getMessage(), ex);
      }
  }
  
  /**
   * Sorts on the first column and keeps the selection attached to the same rows across sorts.
   * Header reordering is turned off, which keeps the renderer installed on column 0 on the status
   * column.
   */
  private void setupModelsTable(GenericTable table, ModelsTableModel model) {
      table.setModel(model);
      table.setSorted(true);
      table.setSortColumn(0, true);
      table.setUpdateSelectionOnSort(true);
      table.getTableHeader().setReorderingAllowed(false);
      IconCellRenderer FirstColumnRender =
              new IconCellRenderer(new IconCellRenderer.IconChooser() {
                  @Override
                  public Icon getIconFor(JTable table, Object value,
                                                boolean isSelected,
                                                boolean hasFocus, int row,
                                                int column) {
                  // The renderer receives view rows, so each one is converted to a model row
                  // before the source data and built status are read. A VALID and built model gets
                  // the built icon. A VALID model that is not built gets an empty icon. Any other
                  // status gets the database error icon.
                  GenericTable mytable = (GenericTable)table;
                  int modelRow = mytable.convertRowIndexToModel(row);
                  ModelsTableModel tmodel = (ModelsTableModel)mytable.getModel();
                  AvailableRefModelType mvalue =
                      tmodel.getSrcData().get(modelRow);
                      if (mvalue.getStatus() == RefModelStatusType.VALID && tmodel.isModelBuilt(modelRow))
                          return DataMinerIcons.get(Icons.PI_BUILD_GROUP_MODEL_BUILT);
                      else if (mvalue.getStatus() == RefModelStatusType.VALID && !tmodel.isModelBuilt(modelRow)) {
                          return DataMinerIcons.getNullIcon();
                      } else
                          return OracleIcons.getIcon("database_error.png");
                  }
              });
      table.getColumnModel().getColumn(0).setCellRenderer(FirstColumnRender);

  }

    /**
     * Chooses the initial function, algorithm and output type. With no parent and no stored type
     * there is nothing to derive from: the function falls back to CLASSIFICATION but is displayed
     * as undefined, and the auto checkbox is disabled. With a parent but no stored type, the first
     * parent supplies the function and the preferred algorithm and output type. With a stored
     * type, the values loadData read are restored.
     */
    private void initComboBoxes() {
        _jAutoSpecificationCheckBox.setSelected(_automaticSetting);
        List<AbstractNode> _parentNode = _node.findParentNodes();
        algorithmComboModel = new DefaultComboBoxModel<MiningAlgorithmOptions>();
        
        if (_parentNode.isEmpty() && _modelDetailType == null) {
            _currentMiningFunction = MiningFunctions.CLASSIFICATION;
            _jMiningFunctionValue.setText(UNDEFINED);
            jModelAlgorithmCombo.setEnabled(false);
            jOutputTypeCombo.setModel(new DefaultComboBoxModel());
            jOutputTypeCombo.setEnabled(false);
            _jAutoSpecificationCheckBox.setEnabled(false);

        }  else if (!_parentNode.isEmpty() && _modelDetailType == null){
            // Only the first parent is consulted. A parent that gives no function is treated like
            // a missing one: CLASSIFICATION is used for the option lists while the label shows
            // undefined.
            _currentMiningFunction = getParentNodeMiningFunction(_parentNode);
            AbstractNode abstractnode = _parentNode.get(0);
            if (_currentMiningFunction == null){
               _currentMiningFunction = MiningFunctions.CLASSIFICATION;
                _jMiningFunctionValue.setText(UNDEFINED);
            } else {
            _jMiningFunctionValue.setText(_currentMiningFunction.toString());

            }
            jModelAlgorithmCombo.setEnabled(true);
            jOutputTypeCombo.setEnabled(true);

            MiningAlgorithmOptions.getMiningAlgorithmOptions(_dbVersion, _currentMiningFunction).forEach(opt -> algorithmComboModel.addElement(opt));
            _currentAlgorithmOption = MiningAlgorithmOptions.getPreferredAlgorithmOptionForModelDetailsNode(abstractnode,_currentMiningFunction); 
            algorithmComboModel.setSelectedItem(_currentAlgorithmOption);
            jOutputTypeCombo.setModel(new DefaultComboBoxModel(MiningDetailsOutputType.getMiningDetailsOutputType(_dbVersion, 
                                                                                           _currentMiningFunction, 
                                                                                           _currentAlgorithmOption)));
            _currentMiningDetailOutputType = MiningDetailsOutputType.getPreferredOutputTypeForModelDetailsNode(_currentMiningFunction, _currentAlgorithmOption);
            jOutputTypeCombo.setSelectedItem(_currentMiningDetailOutputType);
        }
        else if (_modelDetailType != null)
        {
                  _jMiningFunctionValue.setText(_currentMiningFunction.toString());
                  MiningAlgorithmOptions.getMiningAlgorithmOptions(_dbVersion, _currentMiningFunction).forEach(opt -> algorithmComboModel.addElement(opt));
                  jModelAlgorithmCombo.setEnabled(true);
                  algorithmComboModel.setSelectedItem(_currentAlgorithmOption);
                  
                  jOutputTypeCombo.setModel(new DefaultComboBoxModel(MiningDetailsOutputType.getMiningDetailsOutputType(_dbVersion, 
                                                                                                 _currentMiningFunction, 
                                                                                                 _currentAlgorithmOption)));
                  jOutputTypeCombo.setEnabled(true);

                  jOutputTypeCombo.setSelectedItem(_currentMiningDetailOutputType);            
        
        }
        // The model is installed after it is filled, and listeners are not attached yet, so these
        // selections fire no processing.
        jModelAlgorithmCombo.setModel(algorithmComboModel);
        // Final enable state follows the checkbox, which overrides the enable and disable calls
        // made in the branches above.
        enableControls(!_jAutoSpecificationCheckBox.isSelected());

    }

    /**
     * Reads the function from the first parent. A build node reports its function type and a model
     * node reports the function type it supports. For any other node the type stays null, and the
     * caller handles the resulting null function.
     */
    private MiningFunctions getParentNodeMiningFunction(List<AbstractNode> parentNodes){
        MiningFunctionType parentFunedtionType = null;
        MiningFunctions parentFunction;
        AbstractNode parentNode = parentNodes.get(0);
        if (parentNode instanceof AbstractBuildNode) {
            parentFunedtionType = ((AbstractBuildNode)parentNode).getMiningFunctionType();

        } else if (parentNode instanceof AbstractModelNode) {
            parentFunedtionType = ((AbstractModelNode)parentNode).getMiningFunctionTypeSupported();
        }
        parentFunction = MiningFunctions.getMiningFunctionsFromType(parentFunedtionType);
        return parentFunction;
    }
    
    /**
     * Reads the algorithm back from the combo, then derives the column list for the current detail
     * type and database version. If function, algorithm or output type is missing, the column list
     * is left as it was and the Columns button is disabled.
     */
    private void initOutputColumns(){
            _currentAlgorithmOption =  (MiningAlgorithmOptions)jModelAlgorithmCombo.getSelectedItem();
            if (_currentMiningDetailOutputType == null || 
                _currentAlgorithmOption == null || 
                _currentMiningFunction == null ) {
                _jDisplayColumnsButton.setEnabled(false);
            } else {
            _currentOutputColumns = 
                              ExtractQueryFactory.getModelColumnList(_node,
                                                                     MiningDetailsOutputType.getMiningDetailType(_currentMiningDetailOutputType, 
                                                                                                                 _currentAlgorithmOption, 
                                                                                                                 _currentMiningFunction), 
                                                                     _dbVersion);
            _jDisplayColumnsButton.setEnabled(true);
            }
        }




    @Override
    public boolean doWork() {
        boolean ok = true;
        if (!_dirty)
            return true;
        try {
            ModelDetailsOutputType currentOutputType = generateModelOutputType();
            if (ok) {
                CommandProcessor cp = CommandProcessor.getInstance();
                cp.beginTrans(ModelDetailsLrb.get("MODEL_NODE_EDIT_TRANSACTION_NAME"));
                try {
                    ((OdmrSDMUndoFilter)this.getData().getUndoFilter()).prepareUndo(getData(), getContext(),                    
                            "modelDetailsModels", currentOutputType);                
                    getData().validate(true);
                } catch (Exception exception) {
                    ok = false;
                    ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), exception, DialogsLrb.get("MODEL_NODE_EDIT_ERROR_TITLE"), 
                            DialogsLrb.get("MODEL_NODE_EDIT_ERROR_MESG"), null);
            } finally {
                // The transaction is ended in finally, so a failed prepareUndo or validate still
                // closes it.
                cp.endTrans();
                }
            }
        } catch (Exception ex) {
            ok = false;
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, DialogsLrb.get("MODEL_NODE_EDIT_ERROR_TITLE"), 
                                                    DialogsLrb.get("MODEL_NODE_EDIT_ERROR_MESG"), null);
        }

        return ok;
    }

    @Override
    protected String getDialogTitle() {
        return ModelDetailsLrb.get("EDIT_DIALOG_TITLE");
    }

    @Override
    protected String getHelpTopic() {
        // Help topic id, registered on the panel in initUI.
        return "edit_model_details_auto";
    }
}
