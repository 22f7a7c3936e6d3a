/*
 * Keeps the editable state of a dynamic node's editor dialog on top of a
 * DynamicNodeBaseSettingsType, changing its case, mining, partition and supplemental lists in
 * place. The constructor selects the first case attribute, builds a PartitionTableModel over the
 * settings' partition expressions and indexes the SQL-expression partitions by attribute name in
 * partExpNames. Each partition mutator rebuilds the table model, and setSelectedCaseAttribute ends
 * by refreshing the automatic supplemental list. Target queries give false, empty or null answers
 * here. Output-column edits change _dynamicApplyOutputColumns and then call
 * updatePredictionOutputsModel before constructDynamicApplyOutputColumnMaps.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;

import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.partition.PartitionTableModel;
import oracle.dmt.dataminer.workflow.model.AbstractTransformNode;
import oracle.dmt.dataminer.workflow.model.DynamicNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumns;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicNodeBaseSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.dmt.dataminer.workflow.xmlschema.SupplementalAttributesType;
import oracle.dmt.dataminer.workflow.xmlschema.TargetAttributes;
import oracle.ide.Context;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.icons.OracleIcons;

public abstract class DynamicNodeEditorState
  implements DynamicState
{
  public static final String INPUT = "Yes";
  public static final String IGNORE = "No";
  public static final String FORCE = "Force";
  /**
   * Both texts are read from DynamicNodesLrb when this class is initialized; _none is not final,
   * so an assignment anywhere changes it for every editor.
   */
  public static final String MULTI_SELECT_RES = DynamicNodesLrb.get("BUILD_DATA_USAGE_MULTI_SELECT");
  public static String _none = DynamicNodesLrb.get("DYNAMIC_EDITOR_PANEL_CASE_ID_NONE");
  /**
   * Shared by all instances; it stays null until the first constructor runs initRes.
   */
  private static Icon _editIcon;
  protected boolean _loaded;
  protected Context _context;
  private AbstractTransformNode _node;
  private DynamicNodeBaseSettingsType _baseSettings;
  protected DynamicApplyOutputColumns _dynamicApplyOutputColumns;
  protected Map<String, MiningAttributeType> _mapInputMiningAttributes;
  /**
   * Name of the one selected case attribute, or null when there is none; setSelectedCaseAttribute
   * keeps it in step with the case attribute list.
   */
  private String _selectedCaseAttribute;
  protected DynamicApplyOutputColumnNameGenerator _outputColumnNameGenerator;
  private PartitionTableModel tableModelPartitions;
  /**
   * Maps partition attribute names to partitions that carry a SQL expression; plain column
   * partitions are never put here.
   */
  private Map<String, PartitionExpressionType> partExpNames = new HashMap();
  
  public DynamicNodeEditorState(Context context, DynamicNode node, DynamicNodeBaseSettingsType baseSettings)
  {
    // Checked only when assertions are enabled; node and baseSettings get no check, and a null for
    // either fails at its first dereference below.
    assert (context != null) : "Context cannot be passed into constructor as a null.";
    this._loaded = false;
    this._context = context;
    this._node = node;
    this._baseSettings = baseSettings;
    List<AttributeType> list = baseSettings.getCaseAttributes().getAttribute();
    if (!list.isEmpty()) {
      // Only the first case attribute becomes the selection; an empty list leaves
      // _selectedCaseAttribute null.
      this._selectedCaseAttribute = list.get(0).getName();
    }
    this._outputColumnNameGenerator = node.getNameGenerator();
    initRes();
    // The model wraps the same PartitionExpressions object that the partition methods below
    // change.
    this.tableModelPartitions = new PartitionTableModel(this._baseSettings.getPartitionExpressions());
    // The raw cast reads the untyped settings list as PartitionExpressionType; only partitions
    // with a SQL expression are indexed.
    for (PartitionExpressionType expressionType : (List<PartitionExpressionType>) (List) this._baseSettings.getPartitionExpressions().getPartitionExpression()) {
      if (null != expressionType.getSQLExpression()) {
        this.partExpNames.put(expressionType.getPartitionAttribute().getName(), expressionType);
      }
    }
  }
  
  public AbstractTransformNode getNode()
  {
    return this._node;
  }
  
  /**
   * The name methods forward to the generator taken from the node in the constructor, so every
   * check and reservation made here goes to that generator.
   */
  public boolean doesNameExist(String name)
  {
    return this._outputColumnNameGenerator.doesNameExist(name);
  }
  
  public String createUniqueName(String originalName, String nodeName, boolean isFeatureColumn)
  {
    return this._outputColumnNameGenerator.generateColumnName(originalName, nodeName, isFeatureColumn);
  }
  
  public void addUniqueName(String name)
  {
    this._outputColumnNameGenerator.addUniqueName(name);
  }
  
  public void removeUniqueName(String name)
  {
    this._outputColumnNameGenerator.removeUniqueName(name);
  }
  
  public PartitionExpressions getPartitionExpressions()
  {
    return this._baseSettings.getPartitionExpressions();
  }
  
  public void removeUniqueName(DynamicApplyOutputColumnType column)
  {
    this._outputColumnNameGenerator.removeUniqueName(column);
  }
  
  public Context getContext()
  {
    return this._context;
  }
  
  /**
   * Looked up again on each call, unlike the edit icon, which is cached.
   */
  public static Icon getRemoveIcon()
  {
    return OracleIcons.getIcon("delete.png");
  }
  
  /**
   * Returns null if no editor state has been constructed yet.
   */
  public static Icon getEditIcon()
  {
    return _editIcon;
  }
  
  private void initRes()
  {
    // The icon is loaded once for the class; later constructors reuse it.
    if (null != _editIcon) {
      return;
    }
    _editIcon = InspectorArb.getIcon(24);
  }
  
  public PartitionTableModel getTableModelPartitions()
  {
    return this.tableModelPartitions;
  }
  
  /**
   * The expression is appended to the settings list and a new model is built over it, replacing
   * the field, so views holding the previous model should fetch getTableModelPartitions again.
   */
  public void addPartitionExpression(PartitionExpressionType pxType)
  {
    getPartitionExpressions().getPartitionExpression().add(pxType);
    this.tableModelPartitions = new PartitionTableModel(this._baseSettings.getPartitionExpressions());
  }
  
  public void addPartitionExpressions(List<PartitionExpressionType> pxTypes)
  {
    getPartitionExpressions().getPartitionExpression().addAll(pxTypes);
    this.tableModelPartitions = new PartitionTableModel(this._baseSettings.getPartitionExpressions());
  }
  
  /**
   * removeAll matches by equals; afterwards the removed SQL-expression partitions are dropped from
   * partExpNames by attribute name, while column partitions were never indexed there.
   */
  public void removeExpressionsFromList(List<PartitionExpressionType> pxToRemove)
  {
    this._baseSettings.getPartitionExpressions().getPartitionExpression().removeAll(pxToRemove);
    this.tableModelPartitions = new PartitionTableModel(this._baseSettings.getPartitionExpressions());
    for (PartitionExpressionType pet : pxToRemove) {
      if (null != pet.getSQLExpression())
      {
        String colName = pet.getPartitionAttribute().getName();
        if (null != this.partExpNames.get(colName)) {
          this.partExpNames.remove(colName);
        }
      }
    }
  }
  
  /**
   * Returns the template followed by one more than the highest numeric suffix in use. Suffixes
   * come from SQL-expression partitions whose name starts with the template, and from mining
   * attributes with that prefix. For example, existing suffixes 1 and 3 give suffix 4,
   * and with none in use the suffix is 1. Every name scanned must end in digits after
   * TEMPLATE_LENGTH, or Integer.parseInt throws NumberFormatException. The new name is also
   * recorded against px in partExpNames.
   */
  public String generatePartitionExpressionName(PartitionExpressionType px)
  {
    int count = 0;
    StringBuilder sb = new StringBuilder(PARTITION_EXPRESSION_TEMPLATE);
    if (getPartitionExpressions() != null)
    {
      getMiningAttributes().getMiningAttribute();
      for (PartitionExpressionType partExp : (List<PartitionExpressionType>) (List) getPartitionExpressions().getPartitionExpression()) {
        if ((null != partExp.getSQLExpression()) && 
          (partExp.getPartitionAttribute().getName().startsWith(PARTITION_EXPRESSION_TEMPLATE)))
        {
          String name = partExp.getPartitionAttribute().getName();
          count = Math.max(count, Integer.parseInt(name.substring(TEMPLATE_LENGTH, name.length())));
        }
      }
    }
    for (MiningAttributeType mat : (List<MiningAttributeType>) (List) this._baseSettings.getMiningAttributes().getMiningAttribute()) {
      if (mat.getName().startsWith(PARTITION_EXPRESSION_TEMPLATE))
      {
        String name = mat.getName();
        count = Math.max(count, Integer.parseInt(name.substring(TEMPLATE_LENGTH, name.length())));
      }
    }
    sb.append(count + 1);
    // px is only recorded in the map; this method does not add it to the partition list.
    this.partExpNames.put(sb.toString(), px);
    return sb.toString();
  }
  
  public MiningAttributes getMiningAttributes()
  {
    return this._baseSettings.getMiningAttributes();
  }
  
  public SupplementalAttributesType getSupplementalAttributes()
  {
    return this._baseSettings.getSupplementalAttributes();
  }
  
  public void setSupplementalAttributes(SupplementalAttributesType supplementalAttributes)
  {
    this._baseSettings.setSupplementalAttributes(supplementalAttributes);
  }
  
  public CaseAttributes getCaseAttributes()
  {
    return this._baseSettings.getCaseAttributes();
  }
  
  /**
   * True only when the selected name matches a case attribute whose status is VALID; no selection,
   * no match or any other status all give false.
   */
  public boolean isCaseIdValid()
  {
    boolean found = false;
    for (AttributeType at : (List<AttributeType>) (List) getCaseAttributes().getAttribute()) {
      if (at.getName().equals(this._selectedCaseAttribute))
      {
        found = at.getStatus().equals(AttributeStatus.VALID);
        break;
      }
    }
    return found;
  }
  
  public String getSelectedCaseAttribute()
  {
    return this._selectedCaseAttribute;
  }
  
  public void setSelectedCaseAttribute(String mattName)
  {
    // Looks up the mining attribute with exactly this name; a name that is not found leaves mat
    // null.
    MiningAttributeType mat = null;
    if (!getMiningAttributes().getMiningAttribute().isEmpty()) {
      for (MiningAttributeType attr : (List<MiningAttributeType>) (List) getMiningAttributes().getMiningAttribute()) {
        if (attr.getName().equals(mattName))
        {
          mat = attr;
          break;
        }
      }
    }
    // The case list is cleared first, so at most one case attribute remains; with no match the
    // settings end with no case ID at all.
    getCaseAttributes().getAttribute().clear();
    this._selectedCaseAttribute = null;
    if (null != mat)
    {
      AttributeType at = MetaDataHelper.createAttributeFrom(mat);
      getCaseAttributes().getAttribute().add(at);
      this._selectedCaseAttribute = mat.getName();
    }
    // Runs even when the name was not found, so an automatic supplemental list also drops the old
    // case attribute.
    updateAutoSupplementalList();
  }
  
  public DynamicNodeBaseSettingsType getBaseSettings()
  {
    return this._baseSettings;
  }
  
  /**
   * Only partitions without a SQL expression are candidates. For example, column partitions on A
   * and B with inputs A and C give [B]; a null or empty input list gives both, since every column
   * partition has lost its input.
   */
  public List<PartitionExpressionType> getListOfPartitionColumnsToRemove(List<MiningAttributeType> currentInputAttrList)
  {
    List<PartitionExpressionType> pxToRemoveList = new ArrayList();
    List<PartitionExpressionType> currentPartitionColsList = new ArrayList();
    Map<String, MiningAttributeType> mapMats;
    for (Iterator iterator = this._baseSettings.getPartitionExpressions().getPartitionExpression().iterator(); iterator.hasNext();)
    {
      PartitionExpressionType pxx = (PartitionExpressionType)iterator.next();
      if (null != pxx.getSQLExpression()) {
        continue;
      }
      currentPartitionColsList.add(pxx);
    }
    if ((currentInputAttrList == null) || (currentInputAttrList.isEmpty())) {
      return currentPartitionColsList;
    }
    mapMats = new HashMap();
    for (MiningAttributeType mat : currentInputAttrList) {
      mapMats.put(mat.getName(), mat);
    }
    for (PartitionExpressionType pxx : currentPartitionColsList) {
      if (null == mapMats.get(pxx.getPartitionAttribute().getName()))
      {
        pxToRemoveList.add(pxx);
      }
    }
    return pxToRemoveList;
  }
  
  /**
   * For example, inputs A and C with a column partition on A give one new partition on C, built
   * from the mining attribute and with no SQL expression; nothing is added to the settings, and a
   * null or empty input list gives none.
   */
  public List<PartitionExpressionType> getListOfPartitionColumnsToAdd(List<MiningAttributeType> currentInputAttrList)
  {
    List<PartitionExpressionType> pxToAddList = new ArrayList();
    if ((currentInputAttrList == null) || (currentInputAttrList.isEmpty())) {
      return pxToAddList;
    }
    Iterator<MiningAttributeType> iterator;
    MiningAttributeType mat;
    PartitionExpressionType px;
    Map<String, PartitionExpressionType> mapPxx = new HashMap();
    for (PartitionExpressionType pxx : (List<PartitionExpressionType>) (List) this._baseSettings.getPartitionExpressions().getPartitionExpression()) {
      if (null == pxx.getSQLExpression()) {
        mapPxx.put(pxx.getPartitionAttribute().getName(), pxx);
      }
    }
    for (iterator = currentInputAttrList.iterator(); iterator.hasNext();)
    {
      mat = iterator.next();
      if (null == mapPxx.get(mat.getName()))
      {
        px = new PartitionExpressionType();
        px.setPartitionAttribute(MetaDataHelper.createAttributeFrom(mat));
        pxToAddList.add(px);
      }
    }
    return pxToAddList;
  }
  
  /**
   * In this class no attribute counts as a target and getTargetAttributeList is empty, so
   * updateAutoSupplementalList adds no target rows.
   */
  public boolean isTargetAttribute(MiningAttributeType mat)
  {
    return false;
  }
  
  public List<MiningAttributeType> getTargetAttributeList()
  {
    return new ArrayList();
  }
  
  public boolean isCaseIdAttribute(AttributeType at)
  {
    boolean isIt = false;
    for (AttributeType castAttr : (List<AttributeType>) (List) this._baseSettings.getCaseAttributes().getAttribute()) {
      if (castAttr.getName().equals(at.getName()))
      {
        isIt = true;
        break;
      }
    }
    return isIt;
  }
  
  /**
   * These target queries return null rather than an empty collection, so callers must handle null.
   */
  public List<MiningAttributeType> getSelectedTargetAttributes()
  {
    return null;
  }
  
  public Map<String, Vector<Object>> getAllTargetValues()
  {
    return null;
  }
  
  public TargetAttributes getTargetAttributes()
  {
    return new TargetAttributes();
  }
  
  public Vector<Object> getNodeSpecificTargetValues(String targetColumn)
  {
    return null;
  }
  
  /**
   * Calls equals on the auto spec directly, so the mining attributes must carry one;
   * isOutputAutomatic instead treats a missing value as manual.
   */
  public boolean isInputAutomatic()
  {
    return getMiningAttributes().getAutoSpec().equals(AutoSpecType.YES);
  }
  
  public boolean isOutputAutomatic()
  {
    AutoSpecType autoSpec = getSupplementalAttributes().getAutoSpec();
    return (autoSpec != null) && (autoSpec.equals(AutoSpecType.YES));
  }
  
  /**
   * In automatic mode the supplemental list is rebuilt from scratch: targets first, then case
   * attributes, then the attribute of every partition, SQL-expression ones included; in manual
   * mode it is left untouched.
   */
  public void updateAutoSupplementalList()
  {
    if (!isOutputAutomatic()) {
      return;
    }
    List<AttributeType> supplementalAttributes = getSupplementalAttributes().getAttribute();
    supplementalAttributes.clear();
    
    List<MiningAttributeType> targetAttrs = getTargetAttributeList();
    for (MiningAttributeType mat : targetAttrs) {
      supplementalAttributes.add(MetaDataHelper.createAttributeFrom(mat));
    }
    List<AttributeType> caseAttributes = getCaseAttributes().getAttribute();
    supplementalAttributes.addAll(caseAttributes);
    for (PartitionExpressionType pxx : (List<PartitionExpressionType>) (List) getPartitionExpressions().getPartitionExpression()) {
      supplementalAttributes.add(pxx.getPartitionAttribute());
    }
  }
  
  /**
   * Matching is by DynamicApplyHelper.getColumnName; the first match is removed and userColumn is
   * appended at the end, so its position changes. With no match userColumn is not added, yet both
   * models are still refreshed. _dynamicApplyOutputColumns must be set before this runs.
   */
  public void replacePredictionTarget(DynamicApplyOutputColumnType origColumn, DynamicApplyOutputColumnType userColumn)
  {
    List<DynamicApplyOutputColumnType> list = this._dynamicApplyOutputColumns.getDynamicApplyOutputColumn();
    
    String matchName = DynamicApplyHelper.getColumnName(origColumn);
    DynamicApplyOutputColumnType toRemove = null;
    for (DynamicApplyOutputColumnType aCol : list) {
      if (DynamicApplyHelper.getColumnName(aCol).equals(matchName))
      {
        toRemove = aCol;
        break;
      }
    }
    if (toRemove != null)
    {
      list.remove(toRemove);
      list.add(userColumn);
    }
    updatePredictionOutputsModel();
    
    constructDynamicApplyOutputColumnMaps();
  }
  
  /**
   * Names are released in the generator only after both models are rebuilt, one call per removed
   * column.
   */
  public void removePredictionOutputColumnsFromList(List<DynamicApplyOutputColumnType> columns)
  {
    this._dynamicApplyOutputColumns.getDynamicApplyOutputColumn().removeAll(columns);
    updatePredictionOutputsModel();
    constructDynamicApplyOutputColumnMaps();
    for (DynamicApplyOutputColumnType anyType : columns) {
      removeUniqueName(anyType);
    }
  }
  
  public boolean isApplyOutputColumnListEmpty()
  {
    return this._dynamicApplyOutputColumns.getDynamicApplyOutputColumn().isEmpty();
  }
  
  /**
   * Called after each change to the output column list and before
   * constructDynamicApplyOutputColumnMaps, which does nothing in this class.
   */
  public abstract void updatePredictionOutputsModel();
  
  protected void constructDynamicApplyOutputColumnMaps() {}
}
