/*
 * Lets the user pair each text-capable mining attribute of a build node's metadata copy with an
 * output attribute of a text transformation node, and then copies the text settings for each
 * chosen pair. The constructor creates the widgets, applies localized labels and then builds the
 * table, in that order. The table model gives each text column one row and preselects a source
 * column whose source matches the attribute name; a reused combo box editor offers the sorted
 * source columns plus an empty choice. doWork reads the pairs back in row order and copies
 * settings into the metadata copy, which the getters then expose, including each model's input
 * mining attributes keyed by model name.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import oracle.bali.ewt.help.HelpUtils;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.utils.comparator.ToStringComparator;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.AnomalyDetectionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AssociationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusteringBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ExplicitFeatureExtractionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureExtractionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MapTextTransformedSourceType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TextTransformationOutputAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributesType;
import oracle.ide.Context;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.table.GenericTable;

public class SelectNodeResultPanel extends DialogDisplayer<AbstractBuildNode>
{
  /**
   * One row per text column; its model is installed in initUI, after the table has been wrapped in
   * the scroll pane.
   */
  private GenericTable _nodeTable = 
    new DataMinerTable();
  private NodeTableModel _nodeTblModel;
  /**
   * Source of the selectable columns, read through its transformed attributes' map entries.
   */
  private BuildTextNodeType _textNode;

  /**
   * Build node metadata that supplies the text columns, receives the copied settings in doWork and
   * backs every getter below.
   */
  private BuildNodeType _metadataCopy;

  /**
   * Set by doWork when at least one row is mapped, and by the table model when the user picks a
   * non-empty node; read through isDirty.
   */
  private boolean _dirty;
  
  /**
   * Display text for a NewNode that holds no source column, which is the empty choice in the combo
   * box.
   */
  private static final String SELECT_MAPPING_NODE = 
    DialogsLrb.get("SELECT_NODE_MAPPING_NODE");
  private ComponentWithTitlebar<JComponent> componentWithTitlebar;
  private JCheckBox jOverwriteCustomStoplistCheckBox;
  private JCheckBox jOverwriteDefaultStoplistCheckBox;

  public SelectNodeResultPanel(final Context context, final BuildTextNodeType textNode, final AbstractBuildNode data,
                               BuildNodeType metadataCopy)
  {
    super(context, data);
    _textNode = textNode;
    _metadataCopy = metadataCopy;
    _dirty = false;
    
    // initComponents must run first, because initRes and initUI dereference the check boxes and
    // the titlebar component it creates.
    initComponents();

    initRes();
    initUI();
  }

  @Override
  protected String getDialogTitle()
  {
    return DialogsLrb.get("SELECT_NODE_RESULT_TITLE");
  }

  @Override
  protected String getHelpTopic()
  {
    return "select_build_text_result";
  }

  @Override
  public void initRes()
  {
    // Pairs each localized label with its check box and passes all the pairs to
    // UIResourceHelper.setComponentText in one call.
    Map<String, JComponent> map = new HashMap<String, JComponent>();
    map.put(DialogsLrb.get("SELECT_NODE_OVERWRITE_DEFAULT_STOPLIST"), jOverwriteDefaultStoplistCheckBox);
    map.put(DialogsLrb.get("SELECT_NODE_OVERWRITE_CUSTOM_STOPLIST"), jOverwriteCustomStoplistCheckBox);
    UIResourceHelper.setComponentText(map);
  }

  @Override
  public void initUI()
  {
    HelpUtils.setHelpID(this, getHelpTopic());
    JScrollPane nodeTableScrollPane = new JScrollPane(_nodeTable);
    componentWithTitlebar.setComponent(nodeTableScrollPane);
    componentWithTitlebar.setLabel(new JLabel(DialogsLrb.get("SELECT_NODE_RESULT_TABLE")));
    ControlBar ctrl = new ControlBar();
    componentWithTitlebar.setControlBar(ctrl);
    // The model has to be set before column 0 is looked up, because the table's column model is
    // built from the model's column count.
    _nodeTblModel = new NodeTableModel(getTextColumns(), getSourceColumns());
    _nodeTable.setModel(_nodeTblModel);

    // Column 0 is the model's SOURCE_COLUMN, the only editable one; it gets the combo editor and a
    // plain renderer that shows NewNode.toString.
    TableColumn col = _nodeTable.getColumnModel().getColumn(0);
    col.setCellEditor(new NewNodeEditor());
    col.setCellRenderer(new DefaultTableCellRenderer());
    // Both overwrite options start checked, and doWork passes their current state to every copy it
    // makes.
    jOverwriteDefaultStoplistCheckBox.setSelected(true);
    jOverwriteCustomStoplistCheckBox.setSelected(true);
  }

  public List<SourceColumn> getSourceColumns()
  {
    List<SourceColumn> columns = new ArrayList<SourceColumn>();
    // Keys not flagged as output are skipped, so only output attributes become selectable; they
    // keep the text node's order here and are sorted later by the model.
    for(MapTextTransformedSourceType type: _textNode.getTransformedAttributes().getMapTextTransformedSource())
    {
      TextTransformationOutputAttributeType outputAttr = type.getKey();
      if (!outputAttr.isIsOutput())
      {
        continue;
      }
      columns.add(new SourceColumn(outputAttr));
    }
    return columns;
  }
    
  public List<TextColumn> getTextColumns()
  {

     List<TextColumn> columns = new ArrayList<TextColumn>();

    // Keeps only the mining attributes whose data type DatabaseMetadataUtils.isTypeSupportedAsText
    // accepts, in their stored order.
    for(MiningAttributeType type: _metadataCopy.getMiningAttributes().getMiningAttribute())
    {
      if (DatabaseMetadataUtils.isTypeSupportedAsText(type.getDataType()))
      {
        columns.add(new TextColumn(type));
      }
    }
    return columns;
  }

  //accept the changes
  @Override
  public boolean doWork()
  {
    // The model fills both lists in parallel with one entry per row, so index i pairs a text
    // column with its chosen source column, or with null.
    List<TextColumn> textCols = new ArrayList<TextColumn>();
    List<SourceColumn> sourceCols = new ArrayList<SourceColumn>();
    _nodeTblModel.getMappingNodes(textCols, sourceCols);

    for(int i =0; i < sourceCols.size(); i++)
    {
      SourceColumn dcol = sourceCols.get(i);
      // Null means the row was left at the empty choice, so nothing is copied for it. For example,
      // rows A→X and B→none lead to exactly one copy, for A with X.
      if (dcol != null)
      {
        AbstractBuildNode.copyTextSettingsFromBuildText(_textNode, dcol.getData(), _metadataCopy, 
                                                        textCols.get(i).getData(), 
                                                        jOverwriteDefaultStoplistCheckBox.isSelected(),
                                                        jOverwriteCustomStoplistCheckBox.isSelected());
        // Marks the dialog changed for each mapped row; the method returns true whether any row
        // was mapped or none.
        _dirty = true;
      }
    }
    return true;
  }

  /**
   * These getters return parts of the metadata copy, so they reflect whatever doWork has already
   * copied into it.
   */
  public BuildNodeType.Stoplists getStoplist()
  {
    return _metadataCopy.getStoplists();
  }

  public TransformedAttributesType getTextAttributes()
  {
    return _metadataCopy.getTextAttributes();
  }
  
  public MiningAttributes getMiningAttributes()
  {
    return _metadataCopy.getMiningAttributes();
  }
  
  /**
   * Only the first matching instanceof branch runs, and a node type not listed yields an empty
   * map. Models are put in list order, so a later model with the same name replaces an earlier
   * one; in the classification branch, a Naive Bayes model named like a GLM model ends up as the
   * one kept.
   */
  public Map<String, MiningAttributes> getModelMiningAttributes()
  {
    Map<String, MiningAttributes> attributesMap = new HashMap<String, MiningAttributes>();
    if (_metadataCopy instanceof ClassificationBuildNodeType)
    {
      ClassificationBuildNodeType classificationNode = (ClassificationBuildNodeType) _metadataCopy;
      for (ModelType model : classificationNode.getModels().getCGeneralizedLinearModel())
      {
        attributesMap.put(model.getName(), model.getInputMiningData().getMiningAttributes());
      }
      for (ModelType model : classificationNode.getModels().getCSupportVectorMachineModel())
      {
        attributesMap.put(model.getName(), model.getInputMiningData().getMiningAttributes());
      }
      for (ModelType model : classificationNode.getModels().getDecisionTreeModel())
      {
        attributesMap.put(model.getName(), model.getInputMiningData().getMiningAttributes());
      }
      for (ModelType model : classificationNode.getModels().getNaiveBayesModel())
      {
        attributesMap.put(model.getName(), model.getInputMiningData().getMiningAttributes());
      }
    }
    else if (_metadataCopy instanceof RegressionBuildNodeType)
    {
      RegressionBuildNodeType regressionNode = (RegressionBuildNodeType) _metadataCopy;
      for (ModelType model : regressionNode.getModels().getRGeneralizedLinearModel())
      {
        attributesMap.put(model.getName(), model.getInputMiningData().getMiningAttributes());
      }
      for (ModelType model : regressionNode.getModels().getRSupportVectorMachineModel())
      {
        attributesMap.put(model.getName(), model.getInputMiningData().getMiningAttributes());
      }
    }
    else if (_metadataCopy instanceof ClusteringBuildNodeType)
    {
      ClusteringBuildNodeType clusterNode = (ClusteringBuildNodeType) _metadataCopy;
      for (ModelType model : clusterNode.getModels().getExpectationMaximizationModel())
      {
        attributesMap.put(model.getName(), model.getInputMiningData().getMiningAttributes());
      }
      for (ModelType model : clusterNode.getModels().getKMeansModel())
      {
        attributesMap.put(model.getName(), model.getInputMiningData().getMiningAttributes());
      }
      for (ModelType model : clusterNode.getModels().getOClusterModel())
      {
        attributesMap.put(model.getName(), model.getInputMiningData().getMiningAttributes());
      }
    }
    else if (_metadataCopy instanceof AssociationBuildNodeType)
    {
      AssociationBuildNodeType associationNode = (AssociationBuildNodeType) _metadataCopy;
      for (ModelType model : associationNode.getModels().getAprioriModel())
      {
        attributesMap.put(model.getName(), model.getInputMiningData().getMiningAttributes());
      }
    }
    else if (_metadataCopy instanceof FeatureExtractionBuildNodeType)
    {
      FeatureExtractionBuildNodeType featureExtractionNode = (FeatureExtractionBuildNodeType) _metadataCopy;
      for (ModelType model : featureExtractionNode.getModels().getNonNegativeMatrixFactorModel())
      {
        attributesMap.put(model.getName(), model.getInputMiningData().getMiningAttributes());
      }
      for (ModelType model : featureExtractionNode.getModels().getPCAModel())
      {
        attributesMap.put(model.getName(), model.getInputMiningData().getMiningAttributes());
      }
      for (ModelType model : featureExtractionNode.getModels().getSVDModel())
      {
        attributesMap.put(model.getName(), model.getInputMiningData().getMiningAttributes());
      }
    }
    else if (_metadataCopy instanceof AnomalyDetectionBuildNodeType)
    {
      AnomalyDetectionBuildNodeType anomalyDetectionNode = (AnomalyDetectionBuildNodeType) _metadataCopy;
      for (ModelType model : anomalyDetectionNode.getModels().getAnomalyDetectionModel())
      {
        attributesMap.put(model.getName(), model.getInputMiningData().getMiningAttributes());
      }
    }
    else if (_metadataCopy instanceof ExplicitFeatureExtractionBuildNodeType)
    {
      ExplicitFeatureExtractionBuildNodeType explicitFeatureExtractionNodeType = (ExplicitFeatureExtractionBuildNodeType) _metadataCopy;
      for (ModelType model : explicitFeatureExtractionNodeType.getModels().getExplicitSemanticAnalysisModel())
      {
        attributesMap.put(model.getName(), model.getInputMiningData().getMiningAttributes());
      }
    }
    return attributesMap;
  }

  // Data classes
  private static class SourceColumn
  {
    private TextTransformationOutputAttributeType _data;

    public SourceColumn(TextTransformationOutputAttributeType name)
    {
      _data = name;
    }

    public TextTransformationOutputAttributeType getData()
    {
      return _data;
    }

    @Override
    public String toString()
    {
      return _data == null ? "Unknown" : _data.getName();
    }
  }

  /**
   * Wraps a mining attribute; its name is used for sorting and to find a matching source column.
   */
  private static class TextColumn
  {
    private MiningAttributeType _data;

    public TextColumn(MiningAttributeType name)
    {
      _data = name;
    }

    public MiningAttributeType getData()
    {
      return _data;
    }

    @Override
    public String toString()
    {
      return _data == null ? "Unknown" : _data.getName();
    }
  }

  /**
   * Value of a source column cell; a null SourceColumn means no mapping and is displayed as
   * SELECT_MAPPING_NODE.
   */
  private static class NewNode
  {
    private SourceColumn _newNode;

    public NewNode(SourceColumn node)
    {
      _newNode = node;
    }

    public SourceColumn getData()
    {
      return _newNode;
    }

    @Override
    public String toString()
    {
      return _newNode == null ? SELECT_MAPPING_NODE : _newNode.toString();
    }
  }

  // Table model
  class NodeTableModel extends SimpleBaseTableModel
  {
    private static final int SOURCE_COLUMN = 0;
    private static final int TEXT_COLUMN = 1;
    /**
     * _textColumns and _newColumns are indexed by row and stay the same length; _sourceColumns
     * holds the combo choices and is not tied to rows.
     */
    private List<TextColumn> _textColumns = new ArrayList<TextColumn>();
    private List<NewNode> _newColumns = new ArrayList<NewNode>();
    private List<NewNode> _sourceColumns = new ArrayList<NewNode>();

    public NodeTableModel(List<TextColumn> textColumns, List<SourceColumn> sourceColumns)
    {
      // Sorts the caller's list in place by toString, so the rows come out in attribute-name
      // order.
      Collections.sort(textColumns, ToStringComparator.getComparator());

      for(TextColumn colName: textColumns)
      {
        _textColumns.add(colName);
        String dataNodeToFind = colName.getData().getName();
        SourceColumn foundDCol = null;
        // find the necessary data node based on the column name.
        for(int i = 0; i < sourceColumns.size(); i++)
        {
          SourceColumn potentState = sourceColumns.get(i);
          if (potentState.getData().getSource().equals(dataNodeToFind))
          {
            foundDCol = potentState;
          }
        }
        _newColumns.add(new NewNode(foundDCol));
      }

      // Sorting happens after matching, so the combo lists the choices by name; it also reorders
      // the caller's list in place.
      Collections.sort(sourceColumns, ToStringComparator.getComparator());
      for(SourceColumn dcol: sourceColumns)
      {
        _sourceColumns.add(new NewNode(dcol));
      }

      Vector<String> cols = new Vector<String>();
      cols.add(DialogsLrb.get("SELECT_NODE_RESULT_SOURCE_COL")); // user may select a node
      cols.add(DialogsLrb.get("SELECT_NODE_RESULT_TEXT_COL")); // the column name won't change
      
      setColumnIdentifiers(cols);

      if (textColumns == null)
      {
        setRowCount(0);
      }
      else
      {
        // One row per text column; each cell's value comes from getValueAt and not from the base
        // model's storage.
        setRowCount(textColumns.size());
      }
      setColumnCount(cols.size());
    }

    @Override
    public boolean isCellEditable(int row, int col)
    {
      // Only the source mapping can be edited; the text column names are fixed.
      if(col == SOURCE_COLUMN)
      {
        return true;
      }
      return false;
    }

    @Override
    public void setValueAt(Object value, int row, int col)
    {
      if(col != SOURCE_COLUMN)
      {
        return;
      }

      // The editor supplies a NewNode. Choosing the empty choice replaces the mapping but leaves
      // _dirty as it was.
      NewNode newNode = (NewNode)value;
      _newColumns.set(row, newNode);

      if (newNode.getData() != null)
      {
        _dirty = true; //set dirty if something is selected
      }
    }

    @Override
    public Object getValueAt(int row, int col)
    {
      Object value = null;
      // Column 0 yields a NewNode, column 1 a TextColumn, and any other column null.
      if (SOURCE_COLUMN == col)
      {
        value = _newColumns.get(row);
      }
      else if (TEXT_COLUMN == col)
      {
        value = _textColumns.get(row);
      }
      return value;
    } // getValueAt

    /**
     * Returns the model's own list; the editor reads it each time editing starts to refill the
     * combo box.
     */
    public List<NewNode> getsourceColumns()
    {
      return _sourceColumns;
    }

    /**
     * If either list is null, neither is touched. Otherwise both are cleared and refilled through
     * getValueAt, so they reflect the user's edits in row order.
     */
    public void getMappingNodes(List<TextColumn> textColumns, List<SourceColumn> srcCols)
    {
      if (textColumns == null || srcCols == null)
      {
        return;
      }
      textColumns.clear();
      srcCols.clear();

      for(int i =0; i < getRowCount(); i++)
      {
        TextColumn textCol = (TextColumn)this.getValueAt(i, TEXT_COLUMN);
        NewNode node = (NewNode)this.getValueAt(i, SOURCE_COLUMN);
        textColumns.add(textCol);
        srcCols.add(node.getData());
      }
    }

  } // NodeTableModel

  // Cell Editor
  private static class NewNodeEditor extends AbstractCellEditor
    implements TableCellEditor, ActionListener
  {
    /**
     * The last item taken from the combo box; the table stores it through setValueAt when editing
     * stops.
     */
    NewNode currentValue;
    /**
     * A single combo box is shared by all rows and refilled each time editing starts.
     */
    JComboBox comboComponent = new JComboBox();
    protected static final String EDIT = "edit";

    public NewNodeEditor()
    {
      comboComponent.setActionCommand(EDIT);
      comboComponent.addActionListener(this);
    }

    @Override
    public Object getCellEditorValue()
    {
      return currentValue;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      // Each action carrying the EDIT command takes the current selection and ends editing at
      // once, so choosing an item commits it without a separate confirm step.
      if (EDIT.equals(e.getActionCommand()))
      {
        currentValue = (NewNode) comboComponent.getSelectedItem();
        fireEditingStopped();
      }
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, 
                                                 int row, int col)
    {
      // Assumes the table's model is a NodeTableModel, as initUI sets up.
      NodeTableModel model = (NodeTableModel)table.getModel();
      List<NewNode> nodes = model.getsourceColumns();
      NewNode currentNode = (NewNode)model.getValueAt(row, col);
      comboComponent.removeAllItems();
      // The first entry is always the empty choice, so a mapping can be removed again.
      comboComponent.addItem(new NewNode(null));
      for(NewNode node: nodes)
      {
        comboComponent.addItem(node);
        // The cell's NewNode and the list entries are separate objects, so they are matched by
        // display text and the list instance is swapped in; a cell wrapping X picks the list entry
        // that also shows X's name.
        if(currentNode.toString().equals(node.toString()))
        {
          currentNode = node;
        }
      }
      comboComponent.setSelectedItem(currentNode);
      return comboComponent;
    }

  } // NewNodeEditor

  /**
   * True once any mapping was chosen or applied; nothing shown ever resets it to false.
   */
  public boolean isDirty()
  {
    return _dirty;
  }
  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents()
  {
    // Builds the widgets that initRes and initUI go on to configure; the English check box texts
    // set here come before the localized labels that initRes applies.
    jOverwriteDefaultStoplistCheckBox = new JCheckBox();
    jOverwriteCustomStoplistCheckBox = new JCheckBox();
    componentWithTitlebar = new ComponentWithTitlebar();

    jOverwriteDefaultStoplistCheckBox.setText("Overwrite Default Stoplist");

    jOverwriteCustomStoplistCheckBox.setText("Overwrite Custom Stoplist");

    // Horizontally, the two check boxes and the titled table share one leading-aligned column with
    // container gaps on both sides; the table prefers a width of 380 and all three can stretch.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jOverwriteDefaultStoplistCheckBox, GroupLayout.DEFAULT_SIZE, 
             GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(jOverwriteCustomStoplistCheckBox,
            GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(componentWithTitlebar, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE))
        .addContainerGap())
      );
    // Vertically, the check boxes are stacked above the table with related gaps between them; the
    // table prefers a height of 193 and takes up any extra height.
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jOverwriteDefaultStoplistCheckBox)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jOverwriteCustomStoplistCheckBox)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(componentWithTitlebar, GroupLayout.DEFAULT_SIZE, 193, Short.MAX_VALUE)
        .addContainerGap())
      );
  }
}
