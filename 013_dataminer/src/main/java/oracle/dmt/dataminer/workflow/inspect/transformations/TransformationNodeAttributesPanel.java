/*
 * Displays a transformation node's columns in a sortable table with a toolbar. Double click, edit,
 * remove, add, add custom, and include or exclude from output each become a batch of Property
 * changes handed to the workflow proxy model, while typing in the find pane only refilters the
 * table. initUI and updateUI build the same row list in _combinedAttrList: the node's source
 * attributes, then the key of each transformed-attribute mapping. The table model, the icon
 * renderer and every statistics state share that list. Each commit pairs the action's new value
 * with a snapshot of the old one, then appends an SQL_EXPRESSION entry that carries the node's
 * current expression as old data.
 */
package oracle.dmt.dataminer.workflow.inspect.transformations;

import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.GraphicalPreferencesSettings;
import oracle.dmt.dataminer.controls.OutputCellEditor;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.renderers.IconCellRenderer;
import oracle.dmt.dataminer.controls.renderers.OutputCellRenderer;
import oracle.dmt.dataminer.dprofiler.DataProfileStatisticsData;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.dialog.transformations.AddCustomTransformsDialogEx;
import oracle.dmt.dataminer.workflow.dialog.transformations.AddTransformsDialog;
import oracle.dmt.dataminer.workflow.dialog.transformations.ApplyTransformWizard;
import oracle.dmt.dataminer.workflow.dialog.transformations.EditCustomTransformsDialog;
import oracle.dmt.dataminer.workflow.dialog.transformations.EditTransformationsAbtractDialog;
import oracle.dmt.dataminer.workflow.dialog.transformations.EditTransformsDialog;
import oracle.dmt.dataminer.workflow.dialog.transformations.FilterProcessor;
import oracle.dmt.dataminer.workflow.dialog.transformations.SearchHelper;
import oracle.dmt.dataminer.workflow.dialog.transformations.TransformationStatisticsState;
import oracle.dmt.dataminer.workflow.dialog.transformations.TransformationTypes;
import oracle.dmt.dataminer.workflow.dialog.transformations.XformDialogsLrb;
import oracle.dmt.dataminer.workflow.inspect.PIComponentPanel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.TransformationNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.MapTransformedSource;
import oracle.dmt.dataminer.workflow.xmlschema.StatsSelection;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationOutputAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributes;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.table.GenericTable;
import oracle.javatools.ui.table.RolloverTableRenderer;

/**
 * Property-inspector panel for a transformation node. It implements FilterProcessor so the
 * SearchHelper it creates can call processFilter back whenever the find pane's text changes. The
 * panel never edits node data through its own setters; every change leaves through
 * _model.setValueAt as a labelled list of Property objects.
 */
public class TransformationNodeAttributesPanel extends PIComponentPanel
    implements
        FilterProcessor {
  
  /**
   * Receives SEVERE entries for any exception thrown inside the edit button's listener, and FINEST
   * entries when the selection handler's data-type checks fail.
   */
  private static final Logger theLogger =
    Logger.getLogger(TransformationNodeAttributesPanel.class.getName());

  /**
   * The six toolbar buttons are created in installItemFilterActions and all start disabled.
   * SelectedItemSelectionHandler then enables them per selection, and setWritableControls turns
   * them all off when the model is read-only. They must not be touched before initUI has called
   * installItemFilterActions, since until then they are null.
   */
  private JButton _removeBtn;
  private JButton _editBtn;
  private JButton _addBtn;
  private JButton _addCustomBtn;
  private JButton _outputTrueBtn;
  private JButton _outputFalseBtn;
  /**
   * Created lazily in installItemFilterActions with this panel as its FilterProcessor. updateTable
   * and processFilter read its current search text and category, so a rebuilt table keeps the
   * user's filter.
   */
  private SearchHelper _searchHelper;
  /**
   * Rows shown in the table: the source attributes first, then the key of each
   * MapTransformedSource, in that order. With two source attributes and one existing mapping the
   * list holds three entries. It is appended to rather than replaced, so updateUI must clear it
   * before refilling it. It has package access rather than private.
   */
  List<TransformationSourceAttribute> _combinedAttrList =
    new ArrayList<TransformationSourceAttribute>();
  /**
   * The same table instance lives for the whole panel; only its model is swapped. Every read of
   * the selection goes through getSelectedRowsInModel before indexing the model's data vector.
   */
  private DataMinerTable _jAttributesTable = new DataMinerTable();
  /**
   * Built with the same table as the field above, so the handler reads selections and data from
   * the table the buttons act on. Field initialisers run in declaration order, so
   * _jAttributesTable already exists when this line runs.
   */
  private SelectedItemSelectionHandler _selectionHandler =
    new SelectedItemSelectionHandler(_jAttributesTable);
  /**
   * Set in both initUI and updateUI from the current proxy model. Every action reads
   * _targetNode.getData() again at click time instead of caching it, so dialogs always see the
   * node's latest TransformationNodeType.
   */
  private TransformationNode _targetNode;

  /**
   * Passed unchanged into each TransformationStatisticsState that this panel builds before opening
   * a transform dialog or wizard.
   */
  private GraphicalPreferencesSettings graphPanelSettings =
    GraphicalPreferencesSettings.getInstance(Preferences.getPreferences());

  /**
   * Static, so one icon is shared by every instance of this panel. initRes fills it once, and
   * installItemFilterActions reads it when building the edit button.
   */
  private static Icon _editIcon;

  /**
   * One map per panel, handed to every AddTransformsDialog and EditTransformsDialog opened from
   * here. Whatever those dialogs store in it carries over from one dialog opening to the next for
   * the life of the panel.
   */
  private Map<String, Boolean> _mapAutoGenerate =
    new HashMap<String, Boolean>();

  /**
   * Container that holds the scrolling table, the "columns" label and the control bar. It is the
   * only component placed in this panel's GroupLayout.
   */
  private ComponentWithTitlebar<JComponent> jAttributesComponent;

  /**
   * Table model used for every table this panel shows. It changes the OUTPUT cell behaviour: a
   * checkbox edit does not write to the attribute directly but is routed to the proxy model as an
   * outputState change.
   */
  private class PITransformationSettingsTableModel extends TransformationSettingsTableModel {

    /**
     * Used by initUI, where no filter exists yet; it passes a null search text and search category
     * 0 to the full constructor.
     */
    public PITransformationSettingsTableModel(StatsSelection statsSelection,
                                              TransformedAttributes transformedAttributesObj,
                                              Vector<TransformationSourceAttribute> srcData) {
      this(statsSelection, transformedAttributesObj, srcData, null, 0);
    }

    /**
     * Used by updateTable and processFilter so the new model starts with the find pane's current
     * text and category. The fourth argument given to the superclass is always null here.
     */
    public PITransformationSettingsTableModel(StatsSelection statsSelection,
                                              TransformedAttributes transformedAttributesObj,
                                              Vector<TransformationSourceAttribute> srcData,
                                              String searchText,
                                              int searchCategory) {
      super(statsSelection,
            transformedAttributesObj,
            srcData,
            null,
            searchText,
            searchCategory);
    }

    /**
     * Only the OUTPUT column is editable through this path; edits to any other column are dropped
     * silently. For a row named AGE that is currently output, unticking the box builds a new value
     * {AGE=false} and an old value {AGE=true}, plus the SQL expression entry. The attribute object
     * itself is not changed in this method.
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      if (false == (columnIndex == OUTPUT)) {
        return;
      }

      // rowIndex is used directly as an index into the model's data vector, so it must be a model
      // index, not a view index.
      TransformationSourceAttribute sourceAttribute = _srcData.get(rowIndex);

      Map<String, Boolean> oldEnabledCols = new HashMap<String, Boolean>();
      oldEnabledCols.put(sourceAttribute.getName(),
                         Boolean.valueOf(sourceAttribute.isIsOutput()));

      // Two properties are submitted together: the output-state change first, then the SQL
      // expression entry. The same pairing appears in setOutputState for the toolbar buttons.
      List<Property> propertiesList = new ArrayList<Property>();
      Map<String, Boolean> hash2 = new HashMap<String, Boolean>();
      // The cast requires the OUTPUT cell editor to deliver a Boolean; any other value type would
      // throw a ClassCastException here.
      hash2.put(sourceAttribute.getName(), (Boolean)aValue);
      ComplexProperty cmplxOutputState =
        new ComplexProperty("outputState", hash2);
      cmplxOutputState.setOldData((Object)oldEnabledCols);
      propertiesList.add(new Property(String.valueOf(TransformNodePropertyModel.OUTPUT_STATE.index),
                                      null,
                                      cmplxOutputState,
                                      null,
                                      null));
      
      // Each commit in this class appends this entry. Its new value is the fixed marker
      // "SQL_EXPRESSION_GENERATE" and its old data is the node's SQL expression as it stood before
      // the change.
      ComplexProperty cmplxSQLExpr =
            new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
      cmplxSQLExpr.setOldData((Object)_targetNode.getSQLExpression());
      propertiesList.add(new Property(String.valueOf(TransformNodePropertyModel.SQL_EXPRESSION.index),
                                      null,
                                      cmplxSQLExpr,
                                      null,
                                      null));
      
      // The localized label string is passed along with the node and the property list. Which
      // label is used depends only on the kind of action: output, edit, add or remove.
      _model.setValueAt(TransformationPIPropertyLrb.get("PI_TRANSFORMATION_NODE_OUTPUT_TRANSFORMATION_ELEMENT"),
                        _targetNode,
                        propertiesList);
    }
  }

  /**
   * Order matters. initComponents creates jAttributesComponent, which initUI fills. initRes loads
   * the static edit icon, which installItemFilterActions inside initUI puts on the edit button.
   * Swapping the last two calls would give the first panel an icon-less edit button.
   */
  public TransformationNodeAttributesPanel(PropertyModel model) {
    super(model);
    initComponents();
    initRes();
    initUI(model);
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  private void initComponents() {

    // Created before the layout is defined because both layout groups add it as their sole
    // component.
    jAttributesComponent = new ComponentWithTitlebar<JComponent>();

      javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
      this.setLayout(layout);
      // Horizontally the titled component sits between the default container gaps, starts at 502
      // pixels preferred width and may grow without limit (Short.MAX_VALUE).
      layout.setHorizontalGroup(
          layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(GroupLayout.Alignment.TRAILING,
                        layout.createSequentialGroup().addContainerGap().addComponent(jAttributesComponent,
                                                                                      javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                                      502,
                                                                                      Short.MAX_VALUE).addContainerGap()));
      // Vertically there is a fixed 4-pixel gap at the top, no bottom gap, and the component
      // prefers 296 pixels but may also grow without limit.
      layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(layout.createSequentialGroup().addGap(4,
                                                              4,
                                                              4).addComponent(jAttributesComponent,
                                                                              javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                              296,
                                                                              Short.MAX_VALUE)));
  }

  /**
   * Loads the shared edit icon only while the static field is still null, so later panels reuse
   * the icon loaded by the first one.
   */
  public void initRes() {
    if (_editIcon == null)
      _editIcon = InspectorArb.getIcon(24);
  }

  /**
   * Initialize the UI from controls from the given model
   * 
   * @param model the given property model.
   */
  public void initUI(PropertyModel model) {
    // The cast means initUI throws a ClassCastException for any other PropertyModel type. updateUI
    // instead returns quietly for other types. _model is the superclass field that every action
    // later reads.
    this._model = (WorkflowTransformNodePropertyProxyModel)model;
    this._targetNode = (TransformationNode)getTargetNode(this._model);
    // The node's data object supplies both the source attributes and the transformed mappings that
    // make up the table rows.
    TransformationNodeType type = (TransformationNodeType)_targetNode.getData();

    TransformationSourceAttributes srcAttributesObj =
      type.getTransformationSourceAttributes();
    TransformedAttributes transformedAttributesObj =
      type.getTransformedAttributes();

    // Null or empty source lists are skipped, so a node with only transformed mappings still gets
    // a table listing those mapping keys.
    if (null != srcAttributesObj) {
      List<TransformationSourceAttribute> list =
        srcAttributesObj.getTransformationSourceAttributeType();

      if (null != list && false == list.isEmpty()) {
        _combinedAttrList.addAll(list);
      }
    }

    // Each mapping contributes its key attribute as one extra row after the source attributes.
    // These rows are the ones the edit and remove actions cast to TransformationOutputAttribute.
    if (null != transformedAttributesObj) {
      List<MapTransformedSource> mapList =
        transformedAttributesObj.getMapTransformedSourceType();
      if (null != mapList && !mapList.isEmpty()) {
        for (MapTransformedSource entity : mapList) {
          _combinedAttrList.add(entity.getKey());
        }
      }
    }

    // The model copies the combined list into a Vector, and setupItemsTable installs it together
    // with renderers, sorting and column widths.
    setupItemsTable(new PITransformationSettingsTableModel(type.getStatsSelection(),
                                                           type.getTransformedAttributes(),
                                                           AttributeTypeHelper.toVector(_combinedAttrList)));
    // The scroll pane wraps the table before it is handed to the titled component; the label and
    // control bar are attached next.
    JScrollPane scroller = new JScrollPane(_jAttributesTable);
    this.jAttributesComponent.setComponent(scroller);
    
    JLabel jLabel = new JLabel(TransformationPIPropertyLrb.get("PI_TABLE_LABEL_COLUMNS"));
    this.jAttributesComponent.setLabel(jLabel);
    ControlBar bar = new ControlBar();
    installItemFilterActions(bar);
    // These calls must follow installItemFilterActions, which is where the buttons are created.
    // Nothing is selected yet, so every button starts disabled until the selection handler runs.
    this._addBtn.setEnabled(false);
    this._addCustomBtn.setEnabled(false);
    this._editBtn.setEnabled(false);
    this._removeBtn.setEnabled(false);
    this._outputTrueBtn.setEnabled(false);
    this._outputFalseBtn.setEnabled(false);
    this.jAttributesComponent.setControlBar(bar);

    //bind mouse listener
    _jAttributesTable.setFillsViewportHeight(true);
    // A double click on exactly one row opens a dialog for that row. A mapped row
    // (TransformationOutputAttribute) opens an edit dialog, and a plain source row opens an add
    // dialog. Read-only models, empty selections and multi-row selections are ignored.
    _jAttributesTable.addMouseListener(new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
          // Checked first so a double click on a read-only model opens nothing, whatever is
          // selected.
          if (!isWritable())
            return;
          if (e.getClickCount() == 2) {
          ListSelectionModel rowSM = _jAttributesTable.getSelectionModel();
          if (!rowSM.isSelectionEmpty()){
            int minIndex = rowSM.getMinSelectionIndex();
            int maxIndex = rowSM.getMaxSelectionIndex();
            // Equal minimum and maximum indexes mean exactly one row is selected; a multi-row
            // selection falls through without opening anything.
            if (minIndex == maxIndex) {

              Context context = getContext(_model);
              AbstractNode nodeParent = _targetNode.findParentNode();

              // Only the first model index is used; by the check above it is the single selected
              // row.
              int[] arrIndexes = _jAttributesTable.getSelectedRowsInModel();
              TransformationSourceAttribute selectedAttr =
                (TransformationSourceAttribute)((TransformationSettingsTableModel)_jAttributesTable.getModel()).getDataVector().get(arrIndexes[0]);
              try {
                // Rows of a custom data type, and XML-type rows, open a dialog only if they are
                // mapped output rows. Unsupported types, LOB, BFILE, URITYPE, ROWID, UROWID and
                // RAW never open one. These rules decide which rows respond to a double click at
                // all.
                if (DatabaseMetadataUtils.isACustomDataType(getContext(_model),
                                                            selectedAttr.getDataType())) {
                  if (false == (selectedAttr instanceof TransformationOutputAttribute))
                    return;
                } else {
                  if (false ==
                      DatabaseMetadataUtils.isDataTypeSupported(selectedAttr.getDataType()))
                    return;

                  else if (DatabaseMetadataUtils.isXMLType(selectedAttr.getDataType())) {
                    if (false == (selectedAttr instanceof TransformationOutputAttribute))
                      return;
                  } else if (DatabaseMetadataUtils.isLOBType(selectedAttr.getDataType()) ||
                             DatabaseMetadataUtils.isBFILEype(selectedAttr.getDataType()) ||
                             "URITYPE".equals(selectedAttr.getDataType()) ||
                             "ROWID".equals(selectedAttr.getDataType()) ||
                             "UROWID".equals(selectedAttr.getDataType()) ||
                             "RAW".equals(selectedAttr.getDataType())

                  )
                    return;
                }

              } catch (Exception ex) {
                // A failure while checking the data type is shown to the user, and the double
                // click then does nothing further.
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                    ex,
                                                    "Unexpected Exception");
                return;
              }

              TransformationNodeType nodeType =
                (TransformationNodeType)_targetNode.getData();
              // A fresh statistics state is built for each double click, from the node's current
              // transformed attributes and a vector copy of the combined row list.
              TransformationStatisticsState transformState =
                new TransformationStatisticsState(context,
                                                  graphPanelSettings,
                                                  _targetNode,
                                                  nodeType.getTransformedAttributes(),
                                                  AttributeTypeHelper.toVector(_combinedAttrList));

              // loadAllStats returns true only after it has already shown a load-failure message,
              // so returning here avoids opening a dialog without statistics.
              if (loadAllStats(transformState))
                return;

              if (selectedAttr instanceof TransformationOutputAttribute) {
                List<TransformationSourceAttribute> attrInputList =
                  new ArrayList<TransformationSourceAttribute>();
                attrInputList.add(selectedAttr);

                // The existing mapping for the row is copied before the dialog opens, so the copy
                // records the mapping as it was and becomes the old data of the editColumn
                // property.
                MapTransformedSource oldTransformedSrc =
                  AttributeTypeHelper.cloneMapTransformedSource(AttributeTypeHelper.findMapTransformedSource(nodeType.getTransformedAttributes(),
                                                                                                             attrInputList.get(0)));

                EditTransformationsAbtractDialog dialog = null;
                TransformationOutputAttribute target =
                  (TransformationOutputAttribute)selectedAttr;
                // Custom transforms get EditCustomTransformsDialog, which takes the target
                // attribute directly. All others get EditTransformsDialog with a one-element list,
                // the flag true and the shared auto-generate map.
                if (TransformationTypes.isCustomXform(target.getTransformationElementType())) {
                  dialog = new EditCustomTransformsDialog(getContext(_model),
                                                          _targetNode,
                                                          (AbstractDataNode)nodeParent,
                                                          nodeType,
                                                          transformState,
                                                          target);
                } else {
                  dialog = new EditTransformsDialog(getContext(_model),
                                                    _targetNode,
                                                    (AbstractDataNode)nodeParent,
                                                    nodeType,
                                                    transformState,
                                                    attrInputList,
                                                    true,
                                                    _mapAutoGenerate);
                }
                // showAsDialog returns whether the user accepted; only a true result leads to a
                // commit.
                DialogHelper dlgHelper = new DialogHelper(dialog);
                boolean res = dlgHelper.showAsDialog(TransformationNodeAttributesPanel.this);
                if (res) {
                  //Modify the Transformation
                  MapTransformedSource transformedSrc =
                    AttributeTypeHelper.cloneMapTransformedSource(dialog.getTransformedAttribute());
                  // The edit commit pairs a copy of the dialog's resulting mapping with the
                  // earlier snapshot, then adds the SQL expression entry.
                  List<Property> propertiesList = new ArrayList<Property>();
                  
                  ComplexProperty cmplxEditCol =
                    new ComplexProperty("editColumn", transformedSrc);
                  cmplxEditCol.setOldData(oldTransformedSrc);
                  propertiesList.add(new Property(String.valueOf(TransformNodePropertyModel.EDIT_COLUMN.index),
                                                  null,
                                                  cmplxEditCol,
                                                  null,
                                                  null));
                  
                  ComplexProperty cmplxSQLExpr =
                    new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
                  cmplxSQLExpr.setOldData((Object)_targetNode.getSQLExpression());
                  propertiesList.add(new Property(String.valueOf(TransformNodePropertyModel.SQL_EXPRESSION.index),
                                                  null,
                                                  cmplxSQLExpr,
                                                  null,
                                                  null));
                  
                  _model.setValueAt(TransformationPIPropertyLrb.get("PI_TRANSFORMATION_NODE_EDIT_TRANSFORMATION_ELEMENT"),
                                    _targetNode,
                                    propertiesList);
                }
              } else {
                // Adding to a source row works on whole lists: two containers are filled with
                // copies of every existing mapping. One stays unchanged as old data, and the other
                // receives the new mapping.
                List<TransformationSourceAttribute> attrInputList =
                  new ArrayList<TransformationSourceAttribute>();
                attrInputList.add(selectedAttr);
                // This is the node's live mapping list. It is only read and copied here, never
                // modified.
                List<MapTransformedSource> allOldTransformedSrc =
                  nodeType.getTransformedAttributes().getMapTransformedSourceType();
                TransformedAttributes oriOldTransforms =
                  new TransformedAttributes();
                List<MapTransformedSource> oriOldTransfromedSrc =
                  oriOldTransforms.getMapTransformedSourceType();

                TransformedAttributes oriNewTransforms =
                  new TransformedAttributes();
                List<MapTransformedSource> oriNewTransfromedSrc =
                  oriNewTransforms.getMapTransformedSourceType();

                // With three existing mappings both containers hold three copies; after a
                // successful dialog the new container holds four and the old one still three.
                for (MapTransformedSource t : allOldTransformedSrc) {
                  oriNewTransfromedSrc.add(AttributeTypeHelper.cloneMapTransformedSource(t));
                  oriOldTransfromedSrc.add(AttributeTypeHelper.cloneMapTransformedSource(t));
                }
                AddTransformsDialog dialog =
                  new AddTransformsDialog(getContext(_model),
                                          _targetNode,
                                          (AbstractDataNode)nodeParent,
                                          nodeType,
                                          transformState,
                                          attrInputList,
                                          _mapAutoGenerate);
                DialogHelper dlgHelper = new DialogHelper(dialog);
                boolean res = dlgHelper.showAsDialog(TransformationNodeAttributesPanel.this);
                if (res) {
                  //Add transformation
                  attrInputList.get(0).setIsOutput(Boolean.FALSE);

                  // Just before this line the selected source attribute is switched off as an
                  // output directly on its object. That change is not among the submitted
                  // properties, while the new mapping is appended to the "new" container.
                  oriNewTransfromedSrc.add(dialog.getTransformedAttribute());
                  List<Property> propertiesList = new ArrayList<Property>();
                  
                  ComplexProperty cmplxAddCol =
                    new ComplexProperty("addColumns", oriNewTransforms);
                  cmplxAddCol.setOldData(oriOldTransforms);
                  propertiesList.add(new Property(String.valueOf(TransformNodePropertyModel.ADD_COLUMNS.index),
                                                  null,
                                                  cmplxAddCol,
                                                  null,
                                                  null));
                  
                  ComplexProperty cmplxSQLExpr =
                    new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
                  cmplxSQLExpr.setOldData((Object)_targetNode.getSQLExpression());
                  propertiesList.add(new Property(String.valueOf(TransformNodePropertyModel.SQL_EXPRESSION.index),
                                                  null,
                                                  cmplxSQLExpr,
                                                  null,
                                                  null));
                  
                  _model.setValueAt(TransformationPIPropertyLrb.get("PI_TRANSFORMATION_NODE_ADD_COLUMNS"),
                                    _targetNode,
                                    propertiesList);
                }
              }
            }
          }
          }
        }

      });

    // Runs last so that a read-only model disables the freshly created buttons and makes the table
    // model non-writable.
    setWritableControls();
  }

  /**
   * Manage which controls are to be enabled
   */
  private void setWritableControls() {
    // Only the read-only case disables buttons. When writable, the buttons keep whatever the
    // selection handler last set, while the table model's writable flag follows either way.
    boolean writable = isWritable();
  
    // All six buttons are listed here; a new toolbar button would also need to be added to this
    // list and to the selection handler.
    if (!writable) {
        this._addBtn.setEnabled(false);
        this._addCustomBtn.setEnabled(false);
        this._editBtn.setEnabled(false);
        this._removeBtn.setEnabled(false);
        this._outputTrueBtn.setEnabled(false); 
        this._outputFalseBtn.setEnabled(false);
    } 

    ((TransformationSettingsTableModel)this._jAttributesTable.getModel()).setWritable(writable);
  }

  /**
   * This is called for every new model. It re-applies sorting, renderers, the output editor and
   * computed widths, and keeps a single selection listener on the table's selection model.
   */
  private void setupItemsTable(TransformationSettingsTableModel settingsTableModel) {
    // The table keeps the same selection model across model swaps, so the current selection
    // handler registration still applies after setModel.
    _jAttributesTable.setModel(settingsTableModel);

    _jAttributesTable.setSorted(true);
    _jAttributesTable.setShowGrid(true);
    _jAttributesTable.setSortColumn(TransformationSettingsTableModel.COLUMN,
                                    true);
    // Removing before adding keeps exactly one registration however many times a model is
    // installed; without it each filter or refresh would add another listener and update the
    // buttons repeatedly.
    _jAttributesTable.getSelectionModel().removeListSelectionListener(_selectionHandler);
    _jAttributesTable.getSelectionModel().addListSelectionListener(_selectionHandler);
    // add icon renderer
    IconCellRenderer renderer =
      new IconCellRenderer(new IconCellRenderer.IconChooser() {
        public Icon getIconFor(JTable table, Object value,
                               boolean isSelected, boolean hasFocus, int row,
                               int column) {
          // The icon for each COLUMN cell is looked up from the combined attribute list by the
          // cell's value.
          return IconCellRenderer.getIconForAttrStatus(_combinedAttrList,
                                                       value);
        }
      });

    _jAttributesTable.getColumnModel().getColumn(TransformationSettingsTableModel.COLUMN).setCellRenderer(renderer);
    TableColumn outputcolumn =
      _jAttributesTable.getColumnModel().getColumn(TransformationSettingsTableModel.OUTPUT);

    // JTable can recreate its columns when the model changes, which drops earlier custom editors
    // and renderers, so the OUTPUT editor and renderer are set again for each model.
    outputcolumn.setCellEditor(new OutputCellEditor());
    outputcolumn.setCellRenderer(new OutputCellRenderer());

    // Widths are computed from the new model's longest strings; updateTable may overwrite them
    // with the widths that were in use before the rebuild.
    setPreferredWidth(settingsTableModel);
  }

  /**
   * Buttons are added to the bar in this order: edit, remove, add, add custom, include, exclude,
   * then a separator and the find pane. Each listener reads the table selection when clicked, not
   * when created.
   */
  private void installItemFilterActions(ControlBar bar) {
    _editBtn = new JButton(_editIcon);
    _editBtn.setToolTipText(XformDialogsLrb.get("TOOLTIP_EDIT_BIN_DEFINITION"));
    _editBtn.getAccessibleContext().setAccessibleName(InspectorArb.getString(23));
    // Every selected row is cast to TransformationOutputAttribute, which relies on the selection
    // handler enabling Edit only when all selected rows are mapped rows. One row opens a single
    // edit dialog; several rows open ApplyTransformWizard, whose result replaces the whole mapping
    // list.
    _editBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          try {
            int[] arrIndexes = _jAttributesTable.getSelectedRowsInModel();
            List<TransformationSourceAttribute> attrInputList =
              new ArrayList<TransformationSourceAttribute>();
            TransformationSettingsTableModel model =
              (TransformationSettingsTableModel)_jAttributesTable.getModel();

            // The first row's data type becomes the reference, and every later row must be
            // comparable to it, not merely to its neighbour.
            String comparableDataType = null;
            boolean mixedDataType = false;
            // For rows typed NUMBER, NUMBER and VARCHAR2, the first sets the reference and the
            // second is compared with it. If isComparabelDataTypes rejects the third, the loop
            // stops, mixedDataType is set and an error dialog replaces the edit.
            for (int i = 0; i < arrIndexes.length; i++) {
              TransformationOutputAttribute attr =
                (TransformationOutputAttribute)model.getDataVector().get(arrIndexes[i]);

              if (null == comparableDataType) {
                comparableDataType = attr.getDataType();
              } else {
                boolean blnComparable =
                  TransformationTypes.isComparabelDataTypes(comparableDataType,
                                                            attr.getDataType());
                if (!blnComparable) {
                  mixedDataType = true;
                  break;
                }
              }

              attrInputList.add(attr);

            }

            if (mixedDataType) {
              MessageDialog.error(Ide.getMainWindow(),
                                  XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_INCOMPATIBLE_COLUMNS"),
                                  XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_TITLE"),
                                  null);
              return;
            }

            // The parent node is cast to AbstractDataNode because each dialog and the wizard take
            // a data node as parent.
            AbstractDataNode nodeParent =
              (AbstractDataNode)_targetNode.findParentNode();
            TransformationNodeType nodeType =
              (TransformationNodeType)_targetNode.getData();
            Context context = getContext(_model);
            TransformationStatisticsState transformState =
              new TransformationStatisticsState(context,
                                                graphPanelSettings,
                                                _targetNode,
                                                nodeType.getTransformedAttributes(),
                                                AttributeTypeHelper.toVector(_combinedAttrList));

            // Statistics are loaded only after the selection has passed the type check, so an
            // incompatible selection never triggers a load.
            if (loadAllStats(transformState))
              return;

            // A single row takes the dialog path; any larger selection takes the wizard path
            // below.
            if (attrInputList.size() == 1) {
              TransformationOutputAttribute target =
                (TransformationOutputAttribute)attrInputList.get(0);
              MapTransformedSource oldTransformedSrc =
                AttributeTypeHelper.cloneMapTransformedSource(AttributeTypeHelper.findMapTransformedSource(nodeType.getTransformedAttributes(),
                                                                                                           attrInputList.get(0)));

              List<TransformationSourceAttribute> attrInputListExt =
                new ArrayList<TransformationSourceAttribute>();
              attrInputListExt.add(attrInputList.get(0));

              // The same custom/non-custom split as the double-click path. Here the node data is
              // read again from _targetNode for the dialog argument.
              EditTransformationsAbtractDialog dialogTransfomElemet = null;
              if (TransformationTypes.isCustomXform(target.getTransformationElementType())) {
                dialogTransfomElemet =
                    new EditCustomTransformsDialog(context,
                                                          _targetNode,
                                                          nodeParent,
                                                          (TransformationNodeType)_targetNode.getData(),
                                                          transformState,
                                                          target);
              } else {
                dialogTransfomElemet =
                    new EditTransformsDialog(context,
                                                    _targetNode,
                                                    nodeParent,
                                                    (TransformationNodeType)_targetNode.getData(),
                                                    transformState,
                                                    attrInputListExt,
                                                    true,
                                                    _mapAutoGenerate);
              }
                
             DialogHelper dlgHelper =
              new DialogHelper(dialogTransfomElemet);
              boolean res =
                dlgHelper.showAsDialog(TransformationNodeAttributesPanel.this);
              if (res) {
                // display the busy cursor while the property is updated
                Cursor initialCursor=TransformationNodeAttributesPanel.this.getCursor();
                // The wait cursor is set after the dialog closes and reset to the saved cursor
                // once setValueAt returns, covering only the commit.
                TransformationNodeAttributesPanel.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                //Modify the Transformation
                MapTransformedSource transformedSrc =
                  AttributeTypeHelper.cloneMapTransformedSource(dialogTransfomElemet.getTransformedAttribute());

                List<Property> propertiesList = new ArrayList<Property>();

                ComplexProperty cmplxEditCol =
                    new ComplexProperty("editColumn", transformedSrc);
                cmplxEditCol.setOldData(oldTransformedSrc);
                propertiesList.add(new Property(String.valueOf(TransformNodePropertyModel.EDIT_COLUMN.index),
                                                null,
                                                cmplxEditCol,
                                                null,
                                                null));
                
                ComplexProperty cmplxSQLExpr =
                    new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
                cmplxSQLExpr.setOldData((Object)_targetNode.getSQLExpression());
                propertiesList.add(new Property(String.valueOf(TransformNodePropertyModel.SQL_EXPRESSION.index),
                                                null,
                                                cmplxSQLExpr,
                                                null,
                                                null));
                
                _model.setValueAt(TransformationPIPropertyLrb.get("PI_TRANSFORMATION_NODE_EDIT_TRANSFORMATION_ELEMENT"),
                                  _targetNode,
                                  propertiesList);
                TransformationNodeAttributesPanel.this.setCursor(initialCursor);
              }

            } else {

              // For several rows, every current mapping is copied before the wizard opens; that
              // copy is the old data, and the wizard's complete column list is the new value.
              ApplyTransformWizard wizardImport = null;

              // A new list of copies is built instead of reusing the live list, so the snapshot
              // keeps the pre-wizard state.
              List<MapTransformedSource> allOldTransformedSrc =
                new ArrayList<MapTransformedSource>();
              for (MapTransformedSource t : nodeType.getTransformedAttributes().getMapTransformedSourceType()) {
                allOldTransformedSrc.add(AttributeTypeHelper.cloneMapTransformedSource(t));
              }

              wizardImport = new ApplyTransformWizard(true);
              boolean res =
                wizardImport.runWizard(Ide.getMainWindow(),
                                       context,
                                       _targetNode,
                                       nodeParent,
                                       (TransformationNodeType)_targetNode.getData(),
                                       attrInputList);
              // Unlike the add action, the wizard's result is not appended to existing mappings;
              // getAllXformedColumns alone forms the new transformed attributes.
              if (res) {
                List<MapTransformedSource> allNewTransformedSrc =
                  wizardImport.getAllXformedColumns();
                TransformedAttributes oriNewTransforms =
                  new TransformedAttributes();
                oriNewTransforms.getMapTransformedSourceType().addAll(allNewTransformedSrc);

                TransformedAttributes oriOldTransforms =
                  new TransformedAttributes();
                oriOldTransforms.getMapTransformedSourceType().addAll(allOldTransformedSrc);

                List<Property> propertiesList = new ArrayList<Property>();
                ComplexProperty cmplxEditCols =
                  new ComplexProperty("editColumns", oriNewTransforms);
                cmplxEditCols.setOldData(oriOldTransforms);
                // The multi-row edit uses the EDIT_COLUMN index like the single-row edit but names
                // its property "editColumns" and carries whole TransformedAttributes objects
                // instead of one mapping.
                propertiesList.add(new Property(String.valueOf(TransformNodePropertyModel.EDIT_COLUMN.index),
                                                null,
                                                cmplxEditCols,
                                                null,
                                                null));
                
                ComplexProperty cmplxSQLExpr =
                    new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
                cmplxSQLExpr.setOldData((Object)_targetNode.getSQLExpression());
                propertiesList.add(new Property(String.valueOf(TransformNodePropertyModel.SQL_EXPRESSION.index),
                                                null,
                                                cmplxSQLExpr,
                                                null,
                                                null));
                
                _model.setValueAt(TransformationPIPropertyLrb.get("PI_TRANSFORMATION_NODE_EDIT_TRANSFORMATION_ELEMENT"),
                                  _targetNode,
                                  propertiesList);
              }
            }
          } catch (Exception ex) {
            theLogger.log(Level.SEVERE, ex.getMessage(), ex);
          }
        }
      });
    bar.add(_editBtn);

    _removeBtn = new JButton(OracleIcons.getIcon("delete.png"));
    _removeBtn.setToolTipText(XformDialogsLrb.get("TOOLTIP_REMOVE_BIN_DEFINITION"));
    // Removal needs no dialog or statistics: the new mapping list is the old one minus the
    // mappings whose key name matches a selected row. With mappings X_BIN, Y_LOG and Z_NORM and
    // Y_LOG selected, new holds X_BIN and Z_NORM while old holds all three.
    _removeBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {

          // Each selected row is cast to TransformationOutputAttribute, which relies on the
          // selection handler enabling Remove only when every selected row is a mapped row.
          int[] arrIndexes = _jAttributesTable.getSelectedRowsInModel();
          Map<String, TransformationOutputAttribute> attrInputMap =
            new HashMap<String, TransformationOutputAttribute>();
          TransformationSettingsTableModel model =
            (TransformationSettingsTableModel)_jAttributesTable.getModel();

          for (int i = 0; i < arrIndexes.length; i++) {
            TransformationOutputAttribute attr =
              (TransformationOutputAttribute)model.getDataVector().get(arrIndexes[i]);
            // Rows are keyed by name, so two selected rows sharing a name collapse into one entry,
            // and removal matches mappings by name alone.
            attrInputMap.put(attr.getName(), attr);
          }

          TransformationNodeType nodeType =
            (TransformationNodeType)_targetNode.getData();

          List<MapTransformedSource> allOldTransformedSrc =
            nodeType.getTransformedAttributes().getMapTransformedSourceType();

          TransformedAttributes oriOldTransforms =
            new TransformedAttributes();
          List<MapTransformedSource> oriOldTransfromedSrc =
            oriOldTransforms.getMapTransformedSourceType();

          TransformedAttributes oriNewTransforms =
            new TransformedAttributes();
          List<MapTransformedSource> oriNewTransfromedSrc =
            oriNewTransforms.getMapTransformedSourceType();

          // Every existing mapping is copied into old; only those whose key name is absent from
          // the selection map are copied into new.
          for (MapTransformedSource t : allOldTransformedSrc) {
            oriOldTransfromedSrc.add(AttributeTypeHelper.cloneMapTransformedSource(t));
            if ((null == attrInputMap.get(t.getKey().getName()))) {
              oriNewTransfromedSrc.add(AttributeTypeHelper.cloneMapTransformedSource(t));
            }
          }
          // The remove commit carries the reduced list as new value and the full list as old data,
          // followed by the SQL expression entry.
          List<Property> propertiesList = new ArrayList<Property>();
          ComplexProperty cmplxRemoveCols =
            new ComplexProperty("removeColumns", oriNewTransforms);
          cmplxRemoveCols.setOldData(oriOldTransforms);
          propertiesList.add(new Property(String.valueOf(TransformNodePropertyModel.REMOVE_COLUMNS.index),
                                          null,
                                          cmplxRemoveCols,
                                          null,
                                          null));
          
          ComplexProperty cmplxSQLExpr =
              new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
          cmplxSQLExpr.setOldData((Object)_targetNode.getSQLExpression());
          propertiesList.add(new Property(String.valueOf(TransformNodePropertyModel.SQL_EXPRESSION.index),
                                          null,
                                          cmplxSQLExpr,
                                          null,
                                          null));
          
          _model.setValueAt(TransformationPIPropertyLrb.get("PI_TRANSFORMATION_NODE_REMOVE_COLUMNS"),
                            _targetNode,
                            propertiesList);

        }
      });
    bar.add(_removeBtn);

    _addBtn = new JButton(OracleIcons.getIcon("add.png"));
    _addBtn.setToolTipText(XformDialogsLrb.get("TOOLTIP_ADD_BIN_DEFINITION"));
    // Add accepts an empty selection. The row list then stays empty, and the code takes the wizard
    // branch with no preselected columns.
    _addBtn.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
    
    int[] arrIndexes = _jAttributesTable.getSelectedRowsInModel();
    List<TransformationSourceAttribute> attrInputList =
        new ArrayList<TransformationSourceAttribute>();

    String errorMsg = null;

    // Rows are checked in selection order and the first problem ends the scan. A mapped row yields
    // the "original columns" message, while a type mismatch against the first row yields the
    // "incompatible" message.
    if (arrIndexes != null && arrIndexes.length > 0) {
        TransformationSettingsTableModel model =
            (TransformationSettingsTableModel)_jAttributesTable.getModel();

        String comparableDataType = null;
        String mixedDataTypeErrorMsg =
            XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_INCOMPATIBLE_COLUMNS");
        String selectedOriginalColumnsErrorMsg =
            XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ORIGINAL_SELECTED_COLUMNS");

        for (int i = 0; i < arrIndexes.length; i++) {
            TransformationSourceAttribute attr =
                (TransformationSourceAttribute) model.getDataVector().get(arrIndexes[i]);

            // Mapped rows cannot be the input of a new transform; a selection containing any
            // mapped row shows an error instead of a dialog, unless an earlier row already stopped
            // the scan.
            if (attr instanceof TransformationOutputAttribute) {
                errorMsg = selectedOriginalColumnsErrorMsg;
                break;

            }

            if (null == comparableDataType) {
                comparableDataType = attr.getDataType();
            } else {
                boolean blnComparable;

                blnComparable =
                    TransformationTypes.isComparabelDataTypes(comparableDataType, attr.getDataType());

                if (!blnComparable) {
                    errorMsg = mixedDataTypeErrorMsg;
                    break;
                }
            }

            attrInputList.add(attr);

        }
    } // end if arrIndexes != null

    // A non-null message means validation failed; the error is shown and no statistics are loaded.
    if (null != errorMsg) {
        MessageDialog.error(Ide.getMainWindow(),
                            errorMsg,
                            XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_TITLE"),
                            null);
        return;
    }

    // The node data is read only after validation passes, so a rejected selection touches nothing.
    TransformationNodeType nodeType =
        (TransformationNodeType)_targetNode.getData();

        List<MapTransformedSource> allOldTransformedSrc =
            nodeType.getTransformedAttributes().getMapTransformedSourceType();
        TransformedAttributes oriOldTransforms =
            new TransformedAttributes();
        List<MapTransformedSource> oriOldTransfromedSrc =
            oriOldTransforms.getMapTransformedSourceType();

        TransformedAttributes oriNewTransforms =
            new TransformedAttributes();
        List<MapTransformedSource> oriNewTransfromedSrc =
            oriNewTransforms.getMapTransformedSourceType();

        // Old and new start as identical copies of every existing mapping; the dialog or wizard
        // result is then appended to new only.
        for (MapTransformedSource t : allOldTransformedSrc) {
            oriOldTransfromedSrc.add(AttributeTypeHelper.cloneMapTransformedSource(t));
            oriNewTransfromedSrc.add(AttributeTypeHelper.cloneMapTransformedSource(t));
        }

        Context context = getContext(_model);
        TransformationStatisticsState transformState =
            new TransformationStatisticsState(context,
                                              graphPanelSettings,
                                              _targetNode,
                                              nodeType.getTransformedAttributes(),
                                              AttributeTypeHelper.toVector(_combinedAttrList));

        if (loadAllStats(transformState))
            return;

        AbstractDataNode nodeParent =
            (AbstractDataNode)_targetNode.findParentNode();

        // Exactly one row opens AddTransformsDialog; zero or several rows open
        // ApplyTransformWizard with the (possibly empty) row list.
        if (attrInputList.size() == 1) {
            AddTransformsDialog dialog =
                new AddTransformsDialog(context,
                                        _targetNode,
                                        nodeParent,
                                        nodeType,
                                        transformState,
                                        attrInputList,
                                        _mapAutoGenerate);
            DialogHelper dlgHelper = new DialogHelper(dialog);
            boolean res =
                dlgHelper.showAsDialog(TransformationNodeAttributesPanel.this);
            if (res) {
                // As in the double-click add, the source attribute object is marked as not output
                // once the user accepts, before the property list is built.
                attrInputList.get(0).setIsOutput(Boolean.FALSE);

                oriNewTransfromedSrc.add(dialog.getTransformedAttribute());
                List<Property> propertiesList = new ArrayList<Property>();

                ComplexProperty cmplxAddCol =
                    new ComplexProperty("addColumns", oriNewTransforms);
                cmplxAddCol.setOldData(oriOldTransforms);
                propertiesList.add(new Property(String.valueOf(TransformNodePropertyModel.ADD_COLUMNS.index),
                                                null,
                                                cmplxAddCol,
                                                null,
                                                null));

                ComplexProperty cmplxSQLExpr =
                    new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
                cmplxSQLExpr.setOldData((Object)_targetNode.getSQLExpression());
                propertiesList.add(new Property(String.valueOf(TransformNodePropertyModel.SQL_EXPRESSION.index),
                                                null,
                                                cmplxSQLExpr,
                                                null,
                                                null));

                _model.setValueAt(TransformationPIPropertyLrb.get("PI_TRANSFORMATION_NODE_ADD_COLUMNS"),
                                  _targetNode,
                                  propertiesList);
            }
        } else {
            // The wizard is created with true, the same flag the edit action uses, and receives
            // the validated row list.
            ApplyTransformWizard wizardImport = null;

            wizardImport = new ApplyTransformWizard(true);
            boolean res =
                wizardImport.runWizard(Ide.getMainWindow(),
                                       context,
                                       _targetNode,
                                       nodeParent,
                                       (TransformationNodeType)_targetNode.getData(),
                                       attrInputList);

            if (res) {
                List<MapTransformedSource> allNewTransformedSrc =
                    wizardImport.getAllXformedColumns();
                // The wizard's columns are appended after copies of the existing mappings, so with
                // two mappings before and three added the new list holds five.
                oriNewTransfromedSrc.addAll(allNewTransformedSrc);

                List<Property> propertiesList = new ArrayList<Property>();

                ComplexProperty cmplxAddCol =
                    new ComplexProperty("addColumns", oriNewTransforms);
                cmplxAddCol.setOldData(oriOldTransforms);
                propertiesList.add(new Property(String.valueOf(TransformNodePropertyModel.ADD_COLUMNS.index),
                                                null,
                                                cmplxAddCol,
                                                null,
                                                null));

                ComplexProperty cmplxSQLExpr =
                    new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
                cmplxSQLExpr.setOldData((Object)_targetNode.getSQLExpression());
                propertiesList.add(new Property(String.valueOf(TransformNodePropertyModel.SQL_EXPRESSION.index),
                                                null,
                                                cmplxSQLExpr,
                                                null,
                                                null));

                _model.setValueAt(TransformationPIPropertyLrb.get("PI_TRANSFORMATION_NODE_ADD_COLUMNS"),
                                  _targetNode,
                                  propertiesList);
            }
        }}});
    bar.add(_addBtn);

    _addCustomBtn =
        new JButton(DataMinerIcons.get(Icons.PI_ATTR_GROUP_VALUE_ADD_EXPRESSION));
    _addCustomBtn.setToolTipText(XformDialogsLrb.get("TOOLTIP_ADD_CUSTOM_XFORM"));
    // Add custom needs no selection. It opens AddCustomTransformsDialogEx with null for its fifth
    // argument and the statistics state last, after the same snapshot and statistics steps as the
    // add action.
    _addCustomBtn.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
        TransformationNodeType nodeType =
        (TransformationNodeType)_targetNode.getData();

        List<MapTransformedSource> allOldTransformedSrc =
            nodeType.getTransformedAttributes().getMapTransformedSourceType();
        TransformedAttributes oriOldTransforms =
            new TransformedAttributes();
        List<MapTransformedSource> oriOldTransfromedSrc =
            oriOldTransforms.getMapTransformedSourceType();

        TransformedAttributes oriNewTransforms =
            new TransformedAttributes();
        List<MapTransformedSource> oriNewTransfromedSrc =
            oriNewTransforms.getMapTransformedSourceType();

        for (MapTransformedSource t : allOldTransformedSrc) {
            oriOldTransfromedSrc.add(AttributeTypeHelper.cloneMapTransformedSource(t));
            oriNewTransfromedSrc.add(AttributeTypeHelper.cloneMapTransformedSource(t));
        }

        Context context = getContext(_model);
        TransformationStatisticsState transformState =
            new TransformationStatisticsState(context,
                                              graphPanelSettings,
                                              _targetNode,
                                              nodeType.getTransformedAttributes(),
                                              AttributeTypeHelper.toVector(_combinedAttrList));

        if (loadAllStats(transformState))
            return;

        AbstractDataNode nodeParent =
            (AbstractDataNode)_targetNode.findParentNode();

        AddCustomTransformsDialogEx dialog =
            new AddCustomTransformsDialogEx(context,
                                            _targetNode,
                                            nodeParent,
                                            nodeType,
                                            null,
                                            transformState);
        DialogHelper dlgHelper = new DialogHelper(dialog);
        boolean res =
            dlgHelper.showAsDialog(TransformationNodeAttributesPanel.this);
        // A commit happens only when the user accepts and the dialog also returns a mapping; an
        // accepted dialog with a null mapping changes nothing.
        MapTransformedSource mts = res ? dialog.getTransformedAttribute() : null;
        if (mts != null) {
            oriNewTransfromedSrc.add(mts);
            List<Property> propertiesList = new ArrayList<Property>();

            ComplexProperty cmplxAddCol =
                new ComplexProperty("addColumns", oriNewTransforms);
            cmplxAddCol.setOldData(oriOldTransforms);
            propertiesList.add(new Property(String.valueOf(TransformNodePropertyModel.ADD_COLUMNS.index),
                                            null,
                                            cmplxAddCol,
                                            null,
                                            null));

            ComplexProperty cmplxSQLExpr =
                new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
            cmplxSQLExpr.setOldData((Object)_targetNode.getSQLExpression());
            propertiesList.add(new Property(String.valueOf(TransformNodePropertyModel.SQL_EXPRESSION.index),
                                            null,
                                            cmplxSQLExpr,
                                            null,
                                            null));

            _model.setValueAt(TransformationPIPropertyLrb.get("PI_TRANSFORMATION_NODE_ADD_COLUMNS"),
                              _targetNode,
                              propertiesList);
        }

    }
});
    bar.add(_addCustomBtn);

    // The include and exclude buttons share setOutputState and differ only in the state they
    // request.
    _outputTrueBtn =
        new JButton(OracleIcons.getIcon("messageAsync.png"));
    _outputTrueBtn.setToolTipText(XformDialogsLrb.get("TOOLTIP_INCLUDE_BIN_DEFINITION"));
    _outputTrueBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            setOutputState(true);
        }
    });
    bar.add(_outputTrueBtn);

    _outputFalseBtn =
        new JButton(DataMinerIcons.get(Icons.ATTR_IGNORE));
    _outputFalseBtn.setToolTipText(XformDialogsLrb.get("TOOLTIP_EXCLUDE_BIN_DEFINITION"));
    _outputFalseBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            setOutputState(false);
        }
    });
    bar.add(_outputFalseBtn);


    // The find pane is created once per panel and placed after a separator at the end of the bar.
    if (_searchHelper == null) {
      _searchHelper = new SearchHelper(this);
    }
    bar.addSeparator();
    bar.add(_searchHelper.createFindPane());
  }
  
  /**
   * Applies one output state to every selected row in a single commit, keyed by attribute name. An
   * empty selection does nothing. If all selected rows already have the requested state, nothing
   * is submitted either.
   */
  private void setOutputState(boolean state) {
    int[] arrIndexes = _jAttributesTable.getSelectedRowsInModel();
    if (arrIndexes != null && arrIndexes.length > 0) {
        // Starts true and turns false as soon as any selected row differs from the requested
        // state. For rows A (output) and B (not output) with state true, B flips it, and the
        // commit sends {A=true, B=true} with old data {A=true, B=false}.
        boolean sameToExist = true;
        Map<String, Boolean> oldEnabledCols =
            new HashMap<String, Boolean>();
        Map<String, Boolean> enabledCols =
            new HashMap<String, Boolean>();
        TransformationSettingsTableModel model =
            (TransformationSettingsTableModel)_jAttributesTable.getModel();

        for (int i = 0; i < arrIndexes.length; i++) {
            TransformationSourceAttribute attr =
                (TransformationSourceAttribute) model.getDataVector().get(arrIndexes[i]);
            if (sameToExist &&
                attr.isIsOutput() != state) {
                sameToExist = false;
            }
            oldEnabledCols.put(attr.getName(),
                               Boolean.valueOf(attr.isIsOutput()));
            enabledCols.put(attr.getName(),
                               Boolean.valueOf(state));
        }

        // Skipping an unchanged selection avoids submitting a property change and an SQL
        // expression entry that would alter nothing.
        if (sameToExist)
            return;

        List<Property> propertiesList = new ArrayList<Property>();
        ComplexProperty cmplxOutputState =
            new ComplexProperty("outputState", enabledCols);
        cmplxOutputState.setOldData((Object)oldEnabledCols);
        propertiesList.add(new Property(String.valueOf(TransformNodePropertyModel.OUTPUT_STATE.index),
                                        null,
                                        cmplxOutputState,
                                        null,
                                        null));
        ComplexProperty cmplxSQLExpr =
            new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
        cmplxSQLExpr.setOldData((Object)_targetNode.getSQLExpression());
        propertiesList.add(new Property(String.valueOf(TransformNodePropertyModel.SQL_EXPRESSION.index),
                                        null,
                                        cmplxSQLExpr,
                                        null,
                                        null));
        _model.setValueAt(TransformationPIPropertyLrb.get("PI_TRANSFORMATION_NODE_OUTPUT_TRANSFORMATION_ELEMENT"),
                          _targetNode,
                          propertiesList);
    }
  
  }

  /**
   * Returns true only when statistics loading failed; callers then abort their action. A node
   * without an input statistic table skips loading and returns false, so actions proceed without
   * loaded statistics.
   */
  private boolean loadAllStats(TransformationStatisticsState transformState) {
    TransformationNodeType nodeType =
      (TransformationNodeType)_targetNode.getData();

    // The statistic table's name is read only when the table object is present.
    if (null != nodeType.getInputStatisticTable()) {
      String tableName = nodeType.getInputStatisticTable().getName();
      StringBuffer errorMsgBuffer = null;
      try {
          _loadStatistics(tableName, transformState);
      } catch (Exception ex) {
          // The error text is the localized "cannot load statistics" message with the exception's
          // message appended directly after it.
          errorMsgBuffer =
                  new StringBuffer(TransformationPIPropertyLrb.get("PI_ERROR_MESSAGE_CAN_NOT_LOAD_STATISTICS"));
          if (null != ex)
              errorMsgBuffer.append(ex.getMessage());
      }

      if (null != errorMsgBuffer) {
          MessageDialog.error(Ide.getMainWindow(),
                              errorMsgBuffer.toString(),
                              XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_TITLE"),
                              null);
      }

      // The buffer is non-null only after a caught exception, so it doubles as the failure flag
      // returned to callers.
      return (null != errorMsgBuffer);
    }
    return false;
  }

  /**
   * Runs the statistics load through a progress runnable and turns any failure into a thrown
   * exception for loadAllStats to catch. Both a ProgressException from start and an exception
   * recorded during the work are rethrown.
   */
  private void _loadStatistics(final String tableName,
                               final TransformationStatisticsState transformState) throws Exception {

    // The runnable receives the table name and the statistics state that the action will pass on
    // to its dialog.
    LoadStatsProgressRunnable progressRunnable =
        new LoadStatsProgressRunnable(tableName, transformState);
    progressRunnable.setTitle(TransformationPIPropertyLrb.get("PI_TRANSFORMATION_NODE_LOADING_STATISTICS"));
    progressRunnable.setMessage(TransformationPIPropertyLrb.get("PI_TRANSFORMATION_NODE_LOADING_STATISTICS_DETAILS"));

    // start(true) runs the work. Exceptions caught inside doWork are kept in the runnable's field
    // and checked right after start returns.
    try {
        progressRunnable.start(true);
    } catch (ProgressException pe) {
        throw pe;
    }
    // An exception captured in doWork reaches the caller only through this rethrow.
    if (null != progressRunnable.ex) {
        throw progressRunnable.ex;
    }

  }

  /**
   * Update the UI from controls from the given model
   * 
   * @param model the given property model.
   */
  public void updateUI(PropertyModel model) {
    // Models other than WorkflowTransformNodePropertyProxyModel are ignored, leaving the panel
    // showing its previous node. Otherwise the row list is rebuilt from the node's current data
    // and the table is refreshed while keeping selection, scroll position and column widths.
    if (false ==
        (model instanceof WorkflowTransformNodePropertyProxyModel))
      return;

    this._model = (WorkflowTransformNodePropertyProxyModel)model;
    this._targetNode = (TransformationNode)getTargetNode(this._model);
    TransformationNodeType type = (TransformationNodeType)_targetNode.getData();

    TransformationSourceAttributes srcAttributesObj =
      type.getTransformationSourceAttributes();
    TransformedAttributes transformedAttributesObj =
      type.getTransformedAttributes();



    // The list is appended to below, so without this clear each refresh would repeat every row.
    _combinedAttrList.clear();

    if (null != srcAttributesObj) {
      List<TransformationSourceAttribute> list =
        srcAttributesObj.getTransformationSourceAttributeType();

      if (null != list && false == list.isEmpty()) {
        _combinedAttrList.addAll(list);
      }
    }

    // Mapping keys follow the source attributes, the same order initUI uses.
    if(null != transformedAttributesObj){
      List<MapTransformedSource> mapList = transformedAttributesObj.getMapTransformedSourceType();
      if(null != mapList && !mapList.isEmpty()){
        for(MapTransformedSource entity : mapList){
          _combinedAttrList.add(entity.getKey());
        }
      }
    }

    // The table is refreshed before setWritableControls so the writable flag is applied to the new
    // table model.
    updateTable(type);
    setWritableControls();
  }

  /**
   * Records the selected rows by attribute name, the visible rectangle and each column's preferred
   * width. It then installs a new model that keeps the current filter text and category, reselects
   * rows whose names still exist, scrolls back and restores the widths.
   */
  private void updateTable(TransformationNodeType type) {
    //retain selected rows
    int[] arrIndexes = _jAttributesTable.getSelectedRowsInModel();
    Map<String, TransformationSourceAttribute> mapAttributeSrc = null;
    // Selected rows are remembered by name, not index, because the new model may order or filter
    // rows differently.
    if (arrIndexes != null && arrIndexes.length > 0) {
      TransformationSettingsTableModel model =
        (TransformationSettingsTableModel)_jAttributesTable.getModel();

      mapAttributeSrc =
          new HashMap<String, TransformationSourceAttribute>(arrIndexes.length);
      for (int i = 0; i < arrIndexes.length; i++) {
          TransformationSourceAttribute attr =
              (TransformationSourceAttribute) model.getDataVector().get(arrIndexes[i]);
          mapAttributeSrc.put(attr.getName(), attr);
      }
    }

    //Save location
    Rectangle rect = this._jAttributesTable.getVisibleRect();
    Vector dummy = null;

    // Widths are read before setupItemsTable replaces them with values computed from the new
    // model.
    TableColumnModel tcm = _jAttributesTable.getColumnModel();
    int columns = tcm.getColumnCount();
    int[] widths = new int[columns];
    for (int i = 0; i < columns; i++) {
      TableColumn tc = tcm.getColumn(i);
      widths[i] = tc.getPreferredWidth();
    }

    // Passing the search helper's text and category keeps an active filter in place across the
    // refresh.
    TransformationSettingsTableModel model = new PITransformationSettingsTableModel(type.getStatsSelection(),
                                                                                    type.getTransformedAttributes(),
                                                                                    AttributeTypeHelper.toVector(_combinedAttrList),
                                                                                    _searchHelper.getSearchText(),
                                                                                    _searchHelper.getCurrentSearchCategory());
    setupItemsTable(model);

    //retain selected rows
    if (mapAttributeSrc != null) {
        Vector<Integer> retainIndexes = new Vector<Integer>();
        // For a previous selection of rows named A and C that end up at model indexes 0 and 5, the
        // retained indexes are 0 and 5. Rows that no longer exist simply drop out of the
        // selection.
        Vector<TransformationSourceAttribute> newSrcAttributes = model.getDataVector();
        for (int i = 0; i < newSrcAttributes.size(); i++) {
            Object obj = mapAttributeSrc.get(newSrcAttributes.get(i).getName());
            if (null != obj) {
                retainIndexes.add(i);
            }
        }
        
        // When no remembered name survives, the table keeps whatever selection state the new model
        // gives it.
        if (!retainIndexes.isEmpty()) {
            Integer[] arrRetainindexes = new Integer[retainIndexes.size()];
            arrRetainindexes =
                    retainIndexes.toArray(arrRetainindexes);
            int[] arrAllIndexes = new int[arrRetainindexes.length];
            for(int i = 0; i < arrRetainindexes.length; i++){
                arrAllIndexes[i] = arrRetainindexes[i].intValue();
              }
            _jAttributesTable.setSelectedRowsInModel(arrAllIndexes);
        }
        
    }

    // Scrolling back to the saved rectangle keeps the view roughly where the user left it, even if
    // rows moved.
    _jAttributesTable.scrollRectToVisible(rect);

    //retore width of columns
    // Iterate over all of the columns
    TableColumnModel tcm1 = _jAttributesTable.getColumnModel();
    int columns1 = tcm1.getColumnCount();
    // Saved widths are restored only when the column count is unchanged. Otherwise the widths just
    // computed from the new model stay.
    if (columns == columns1) {
      for (int i = 0; i < columns1; i++) {
        TableColumn tc = tcm1.getColumn(i);
        tc.setPreferredWidth(widths[i]);
      }
    }

  }

  private void setPreferredWidth(TransformationSettingsTableModel model) {
    // Get the left cell renderer
    TableColumnModel columnModel = _jAttributesTable.getColumnModel();
    // The cast requires the COLUMN renderer installed by setupItemsTable to be a
    // RolloverTableRenderer wrapping a DefaultTableCellRenderer; any other renderer would throw
    // here.
    TableColumn columns =
               columnModel.getColumn(TransformationSettingsTableModel.COLUMN);
    RolloverTableRenderer rollOverRenderer =
      (RolloverTableRenderer)columns.getCellRenderer();
    DefaultTableCellRenderer baseRenderer =
      (DefaultTableCellRenderer)rollOverRenderer.getBaseRenderer();
    // All four widths are measured with the base renderer's font, so they match how cell text is
    // drawn.
    FontMetrics fontMetrics =
      baseRenderer.getFontMetrics(baseRenderer.getFont());
    // Ask the label how big it would like to be (plus the icon width)
    columns.setPreferredWidth(fontMetrics.stringWidth(model.getMaxString(TransformationSettingsTableModel.COLUMN)) +
                                                     5 +
                                                     OracleIcons.getIcon("attribute.png").getIconWidth());
    // TYPE, SOURCE_COLUMN and TRANSFORM get their widest string plus 5 pixels. COLUMN also adds
    // the attribute icon width, so a 120-pixel name with a 16-pixel icon gives 141.
    columnModel.getColumn(TransformationSettingsTableModel.TYPE).setPreferredWidth(fontMetrics.stringWidth(model.getMaxString(TransformationSettingsTableModel.TYPE))+5);
    columnModel.getColumn(TransformationSettingsTableModel.SOURCE_COLUMN).setPreferredWidth(fontMetrics.stringWidth(model.getMaxString(TransformationSettingsTableModel.SOURCE_COLUMN))+5);
    
    columnModel.getColumn(TransformationSettingsTableModel.TRANSFORM).setPreferredWidth(fontMetrics.stringWidth(model.getMaxString(TransformationSettingsTableModel.TRANSFORM))+5);
    // Only the last column absorbs width changes,
    // so the computed widths of the others hold.
    _jAttributesTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
  }

  /**
   * Called by SearchHelper with the new filter text. It builds a fresh model with that text and
   * the current category, without the selection and width restoring that updateTable performs.
   */
  @Override
  public void processFilter(String filterText) {
    try {
      TransformationNodeType type =
        (TransformationNodeType)_targetNode.getData();
      setupItemsTable(new PITransformationSettingsTableModel(type.getStatsSelection(),
                                                             type.getTransformedAttributes(),
                                                             AttributeTypeHelper.toVector(_combinedAttrList),
                                                             filterText,
                                                             _searchHelper.getCurrentSearchCategory()));

    } catch (Exception ex) {
      // A failure while building the filtered model is shown in an exception dialog; the table
      // keeps its previous model.
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                          ex,
                                          XformDialogsLrb.get("APPLY_TRANSFORMATION_WIZARD_FILTER_ERROR_TITLE"),
                                          XformDialogsLrb.get("APPLY_TRANSFORMATION_WIZARD_FILTER_ERROR_MESSAGE"),
                                          null);
    }
  }

  /**
   * Enables toolbar buttons from the current selection, judged largely by the first selected row.
   * It does nothing for read-only models, leaving the buttons as setWritableControls set them.
   */
  class SelectedItemSelectionHandler implements ListSelectionListener {
    GenericTable jAttributesTable;

      SelectedItemSelectionHandler(GenericTable jAttributesTable) {
        this.jAttributesTable = jAttributesTable;
      }

      /**
       * A mapped first row enables Edit and Remove; for several rows both also need a supported
       * data type. A source first row enables only Add, again subject to type support. Later rows
       * clear Remove if any is not mapped, and clear Add and Edit if their kind differs from the
       * first. Edit and Add also need the first row's status to be VALID.
       */
      public void valueChanged(ListSelectionEvent lse) {
        ListSelectionModel lsm = (ListSelectionModel)lse.getSource();

        boolean removeBtn = false;
        boolean editBtn = false;
        boolean addBtI = false;
        boolean isSelected = false;
        boolean attributeValid=true;
        
        // Returning early keeps every button in the disabled state that setWritableControls left.
        if (!isWritable()) 
          return;

        // With nothing selected, Remove, Edit, Add, include and exclude all end up false, while
        // Add Custom stays enabled because attributeValid keeps its initial true.
        if (lsm.isSelectionEmpty()) {
        removeBtn = false;
        } else {
        int[] arrIndexes =
        this.jAttributesTable.getSelectedRowsInModel();
        if (arrIndexes != null && arrIndexes.length > 0) {
        isSelected = true;
        TransformationSettingsTableModel model =
        (TransformationSettingsTableModel)this.jAttributesTable.getModel();
            String firstDataType = null;

            TransformationSourceAttribute selectedAttr =
            (TransformationSourceAttribute)model.getDataVector().get(arrIndexes[0]);

            // Only the first selected row's status is checked, and it must be non-null; a null
            // status would throw here.
            attributeValid=selectedAttr.getStatus().equals(AttributeStatus.VALID);
            firstDataType = selectedAttr.getDataType();

            boolean isDataTypeSupport = false;
            // Besides isDataTypeSupported, custom types and the listed LOB, binary, ROWID, XML and
            // URI types count as unsupported for multi-row edit, remove and add.
            try {
                isDataTypeSupport = DatabaseMetadataUtils.isDataTypeSupported(firstDataType)
                                            && !DatabaseMetadataUtils.isACustomDataType(getContext(_model), firstDataType)
                                            && !firstDataType.equals("RAW") &&
                                            !firstDataType.equals("LONG RAW") &&
                                            !firstDataType.equals("UROWID") &&
                                            !firstDataType.equals("ROWID") &&
                                            !firstDataType.equals("CLOB") &&
                                            !firstDataType.equals("BLOB") &&
                                            !firstDataType.equals("NCLOB") &&
                                            !firstDataType.equals("BFILE") &&
                                            !firstDataType.equals("XMLTYPE") &&
                                            !firstDataType.equals("URITYPE");
            } catch (Exception ex) {
                theLogger.log(Level.FINEST, "Unexpected Exception", ex);
            }

            // The first row's kind sets which buttons can apply; a mapped first row can never
            // enable Add.
            boolean initState = selectedAttr instanceof TransformationOutputAttribute;
            if (initState) {
                // A single mapped row enables Edit and Remove whatever its data type; type support
                // only gates multi-row selections.
                if (arrIndexes.length == 1) {
                    editBtn = true;
                    removeBtn = true;
                } else {
                    editBtn = isDataTypeSupport;
                    removeBtn = isDataTypeSupport;
                }
                addBtI = false;
            } else {
                // Remove stays false for a source first row, since only mapped rows can be
                // removed.
                editBtn = false;
                addBtI = isDataTypeSupport;
            }
            
            // all selected rows must be of the same kind as the first one
            for (int i = 1; i < arrIndexes.length; i++) {

                if (arrIndexes[0] < model.getDataVector().size()) {
                    selectedAttr =
                        (TransformationSourceAttribute)model.getDataVector().get(arrIndexes[i]);
    
                    boolean finalState = selectedAttr instanceof TransformationOutputAttribute;
                    
                    // Any non-mapped row in the selection disables Remove, even when the first row
                    // was mapped.
                    if (!finalState) {
                        removeBtn = false;
                    }
                    // Mixing mapped and source rows disables both Add and Edit, and no further
                    // rows are examined.
                    if (initState != finalState) {
                        addBtI = false;
                        editBtn = false;
                        break;
                    }
                }
            }
        }
        }
        // Remove is the only action button not gated by the first row's VALID status.
        _removeBtn.setEnabled(removeBtn);
        _editBtn.setEnabled(editBtn && attributeValid);
        _addBtn.setEnabled(addBtI&& attributeValid);
        // Add Custom depends only on the first row's validity, so it is enabled for any selection
        // whose first row is VALID.
        _addCustomBtn.setEnabled(attributeValid);
        _outputTrueBtn.setEnabled(isSelected);
        _outputFalseBtn.setEnabled(isSelected);
      }
  }

  /**
   * Progress task that calls loadExtendedModel(null, 0) on the statistics state. It never lets
   * that call's exception escape doWork; instead it keeps it for _loadStatistics to rethrow.
   */
  private static class LoadStatsProgressRunnable extends ProgressRunnable {
      TransformationStatisticsState state;
      String statisticTable;

      /**
       * Holds the exception caught during doWork; null after a successful load.
       */
      Exception ex;
      /**
       * Cleared when the task is cancelled.
       */
      List<DataProfileStatisticsData> statsData;

      LoadStatsProgressRunnable(String statisticTable,
                                TransformationStatisticsState state) {
          this.state = state;
          this.statisticTable = statisticTable;
      }

      /**
       * Returns the runnable itself after the load attempt, with any failure stored in ex instead
       * of thrown.
       */
      @Override
      protected Object doWork() throws Exception {
          try {
              state.loadExtendedModel(null, 0);
          } catch (Exception ex) {
              this.ex = ex;
          }

          return this;
      }

      protected void finish(Object obj) {
      }

      /**
       * Cancelling drops statsData.
       */
      @Override
      protected void doCancel() {
          statsData = null;
      }
  }

}
