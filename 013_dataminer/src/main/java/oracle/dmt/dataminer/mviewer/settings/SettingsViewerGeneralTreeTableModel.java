package oracle.dmt.dataminer.mviewer.settings;

import java.math.BigDecimal;
import java.sql.Date;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import oracle.dmt.dataminer.controls.BaseTreeTableNode;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.Query;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.common.build.GetComputedSettingsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.common.build.GetModelDetailsGlobalQuery;
import oracle.dmt.dataminer.core.model.common.NameValue;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.server.model.MiningModelSettings;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.server.model.ModelGeneralDescription;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.utils.Formats;
import oracle.javatools.ui.treetable.AbstractTreeTableModel;
import oracle.javatools.ui.treetable.TreeTableModel;

/**
 * Table model for Model General Settings treetable
 * 
 */
class SettingsViewerGeneralTreeTableModel extends AbstractTreeTableModel {
  /**
   * Holds the longest value text in the General section only. Algorithm and build detail values
   * never widen it.
   */
  private int _maxStrLength;
  private SqlDataAccessObject dao;
  private ModelSettingsNode    _root;
  private static final int COLUMN_COUNT = 2;

  static final int SETTING_NAME = 0;
  static final int SETTING_VALUE = 1;
  private static final String[] COLUMNS =
  new String[] {CoreCommonLrb.get("NAME"), CoreCommonLrb.get("VALUE")}; 
  /**
   * Starts at 1 to count the root. loadGeneralSettings resets it to 1, and each node added
   * afterwards adds one. loadTempStatusNode leaves it untouched.
   */
  private int nodeCount = 1;
  public int getNodeCount(){return nodeCount;}
  public Object getRoot()
  {
    return _root;
  }

  public SettingsViewerGeneralTreeTableModel()
  {
    // The node passed to super is only a placeholder. getRoot returns _root, so the placeholder is
    // never shown.
    super(new DefaultMutableTreeNode("-"));

    // Initialize structures
    _root = new ModelSettingsNode();
  }
  
  // used for setting box size
  public int getMaxStringLength()
  {
	  return _maxStrLength;
  }

  public int getChildCount(Object parent)
  {
    return ((DefaultMutableTreeNode)parent).getChildCount();
  }

  public Object getChild(Object parent, int childIndex)
  {
    return ((DefaultMutableTreeNode)parent).getChildAt(childIndex);
  }

  public Class getColumnClass(int column)
  {
    // Column 0 is reported as TreeTableModel.class so the name column carries the hierarchy. The
    // value column is plain text.
    return column == 0 ? TreeTableModel.class : String.class;
  }

  public int getColumnCount()
  {
    return COLUMN_COUNT;
  }

  public String getColumnName(int column)
  {
    return COLUMNS[column];
  }

  public Object getValueAt(Object node, int column)
  {
    // Any node that is not a ModelSettingsNode shows an empty cell.
    return node instanceof ModelSettingsNode
      ? ((ModelSettingsNode)node).getValue(column) : "";
  }

  /**
   * Load Status Node when Temp Settings have not been loaded yet.
   * 
   * @param tempSettingStatusStr
   */
  void loadTempStatusNode(String tempSettingStatusStr)
  {
    // Replaces whatever tree was loaded with a single status node. A later loadTree clears it
    // again.
    if (_root.getChildCount() > 0) {
      _root.removeAllChildren();
    }

    ModelSettingsNode node = new ModelSettingsNode(tempSettingStatusStr);
    _root.add(node);
    fireTreeStructureChanged(this, new TreeNode[] { _root }, null, null);
  }

  /**
   * Load all model settings, including generic info, mining
   * function settings and build details into tree
   * 
   * @param model - model
   * @param dbVersion
   * @throws ODMrDAOException
   */
  public void loadTree(Model model, ConnectionManager conn, String dbVersion) throws ODMrDAOException
  {
	
    // This must run first, because it clears the root and resets nodeCount and _maxStrLength. The
    // later sections only append.
    loadGeneralSettings(model.getModelGeneralDescription());

    loadMiningModelSettings(model, conn, dbVersion);

    // build_details are from view all_mining_models, which is only available for 12.2 up
    if (DbVersionHelper.isDB122Up(conn.getDbVersion())) {
      // The version gate reads the connection's version. The dbVersion string only goes into the
      // model descriptor.
      loadBuildDetailsSettings(model, conn, dbVersion);
    }

    // fire event so change show in tree table
    fireTreeStructureChanged(this, new TreeNode[] { _root }, null, null);
  }
  
  /**
   * ODMR should be able to copy key , value from Model Settings
   * @param node
   * @param column
   * @return 
   */
  @Override
  public boolean isCellEditable(Object node, int column) {
    //ODMR should be able to copy key , value from Model Settings
      if (column == 0)
          return true;
      else
          return super.isCellEditable(node, column);
  }

  /**
   * Add nodes to tree for the general settings of a model
   * 
   * @param mgDescription - the general settings attributes
   */
  private static String _NOT_BUILT = SettingsLrb.get("BUILD_MODEL_NOT_BUILT");;
  /**
   * Sections are rebuilt from scratch on every call. A null owner, model name or comment adds a
   * node whose value shows empty, and it does not change _maxStrLength.
   */
  private void loadGeneralSettings(ModelGeneralDescription mgDescription)
  {
    if (_root.getChildCount() > 0) {
      _root.removeAllChildren();
    }
    nodeCount = 1;
    ModelSettingsNode generalN =
      new ModelSettingsNode(CoreCommonLrb.get("GENERAL"));
    _root.add(generalN);
    nodeCount++;
    String modelType =
        ServerConstants.MiningFunction.getUIFunctionName(mgDescription.getMiningFunction());

    generalN.add(new ModelSettingsNode(CoreCommonLrb.get("TYPE"), modelType));
    nodeCount++;
    // Assigning, not taking the max, restarts the width measure on each load.
    _maxStrLength=modelType.length();
    
    // add node for owner
    generalN.add(new ModelSettingsNode(CoreCommonLrb.get("OWNER"), 
                                       mgDescription.getOwner()));
    nodeCount++;
    if(null!=mgDescription.getOwner())
    	_maxStrLength=Math.max(_maxStrLength, mgDescription.getOwner().length());

    // add node for model name
    generalN.add(new ModelSettingsNode(CoreCommonLrb.get("MODEL_NAME"),
                                       mgDescription.getModelName()));
    nodeCount++;
    if(null!=mgDescription.getModelName())
    	_maxStrLength=Math.max(_maxStrLength, mgDescription.getModelName().length());
    
    // add node for target name if this model is supervised
    if (mgDescription.getTargetAttributeName() != null) {
      generalN.add(new ModelSettingsNode(SettingsLrb.get("TARGET_NAME"),
                                         mgDescription.getTargetAttributeName()));
      nodeCount++;
      if(null!=mgDescription.getTargetAttributeName())
      	_maxStrLength=Math.max(_maxStrLength, mgDescription.getTargetAttributeName().length());
    }
    
    //add node for Creation date
    Date date = mgDescription.getCreationDate();
    // Uses the short date style of the default locale. The java.sql.Date is rewrapped as a
    // java.util.Date before formatting. A missing date shows the not-built text.
    DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT,Locale.getDefault());

    String dateText = date != null? 
      df.format(new java.util.Date(date.getTime())) : _NOT_BUILT;

    generalN.add(new ModelSettingsNode(SettingsLrb.get("CREATION_DATE"), dateText));
    nodeCount++;
    if(null!=dateText)
    	_maxStrLength=Math.max(_maxStrLength, dateText.length());

    // add node for duration
    BigDecimal duration = mgDescription.getBuildDuration();
    // The duration is divided by 60 before formatting, so 150 becomes 2.5. A missing duration
    // shows as an empty string.
    String durationText = duration != null ?
      NumericFormat.format(duration.doubleValue()/60, true, 4)  :  "";

    generalN.add(new ModelSettingsNode(SettingsLrb.get("DURATION"), durationText));
    nodeCount++;
    if(null!=durationText)
    	_maxStrLength=Math.max(_maxStrLength, durationText.length());
    
    // add node for size
    BigDecimal size = mgDescription.getModelSize();
    // Size is formatted without scaling. A missing size shows as an empty string.
    String sizeText = size != null ?
      NumericFormat.format(size.doubleValue(),
                           true, 4) : "";

    generalN.add(new ModelSettingsNode(SettingsLrb.get("SIZE"), sizeText));
    nodeCount++;
    if(null!=sizeText)
    	_maxStrLength=Math.max(_maxStrLength, sizeText.length());

    // add node for comments
    generalN.add(new ModelSettingsNode(CoreCommonLrb.get("COMMENT"),
                                       mgDescription.getComments()));
    nodeCount++;
    if(null!=mgDescription.getComments())
    	{
    	_maxStrLength=Math.max(_maxStrLength, mgDescription.getComments().length());
    	}
}

  /**
   * Add algorithm settings attributes to the model setting tree
   * 
   * @param model - the Model
   * @param connection
   *          manager
   * @param dbVersion
   * @throws ODMrDAOException
   */
  private void loadMiningModelSettings(Model model, ConnectionManager connManager, String dbVersion)
    throws ODMrDAOException
  {
    // Stored settings that filterOutSettings rejects are dropped. The rest take their display name
    // and value, falling back to the raw text when translation returns null.
    List<MiningModelSettings> mSettingSrc = model.getModelSettings();
    ModelSettingsNode dataN =
      new ModelSettingsNode(CoreCommonLrb.get("ALGORITHM"));
    _root.add(dataN);
    nodeCount++;
    // load model settings
    List<NameValue> orderedList = new ArrayList();
    for (int i = 0; i < mSettingSrc.size(); i++) {
      MiningModelSettings setting = mSettingSrc.get(i);

      // if not supported in Java layer, don't show
      if (MiningModelSettings.filterOutSettings(setting.getSettingName())) {
        continue;
      }
      
      // translate setting name from internal name to "Display" name.
      String settingName =
        MiningModelSettings.translateModelSettingsName(setting.getSettingName());
      if (settingName == null) {
        settingName = setting.getSettingName();
      }
      
      // translate setting value from internal name to "Display" name.
      String settingValue =
        MiningModelSettings.translateModelSettingsValue(setting.getSettingValue());
      if (settingValue == null) {
        settingValue = setting.getSettingValue();
      }
      
      orderedList.add(new NameValue(settingName, settingValue));
    }

    // add temp settings as well
    if (StringUtils.isNotEmpty(dbVersion)) {
      dao = new SqlDataAccessObject(connManager);
      ModelDescriptor modelDescriptor =
        new ModelDescriptor(model.getUserName(), model.getModelName(), dbVersion);
      GetComputedSettingsQuery query =
        new GetComputedSettingsQuery(connManager.getDbVersion(), modelDescriptor);

      List<NameValue> moreAlgSetting = (List<NameValue>)dao.readItems(query);
      for (int i = 0; i < moreAlgSetting.size(); i++) {
        NameValue algSetting = moreAlgSetting.get(i);
      
      // translate setting name from internal name to "Display" name.
        String settingName =
          MiningModelSettings.translateModelSettingsName(algSetting.getName());
        if (settingName != null)
          algSetting.setName(settingName);

        // translate setting value from internal name to "Display" name.
        String settingValue =
          MiningModelSettings.translateModelSettingsValue(algSetting.getStringValue());
        if (settingValue != null)
          algSetting.setStringValue(settingValue);
      
      }
      // Stored and computed settings are merged and then sorted together, so they interleave by
      // NameValue's natural order and not by source.
      orderedList.addAll(moreAlgSetting);
    }

    // sort them
    Collections.sort(orderedList);

    // add ordered list to tree
    for (NameValue item : orderedList)
    {
      dataN.add(new ModelSettingsNode(item.getName(), item.getStringValue()));
      nodeCount++;
    }
  }

  /**
   * Add build details attributes to the model setting tree
   * 
   * @param model - the Model
   * @param connManager
   *          ConnectionManager
   * @param dbVersion
   * @throws ODMrDAOException
   */
  private void loadBuildDetailsSettings(Model model, ConnectionManager connManager, String dbVersion)
    throws ODMrDAOException
  {
    // use user's locale for accessing computed settings/build details
    final NumberFormat nf = Formats.ModelViewer.getNumeric();
    final NumberFormat pf = Formats.ModelViewer.getPercentage();

    ModelSettingsNode dataN =
      new ModelSettingsNode(SettingsLrb.get("BUILD_DETAILS"));
    _root.add(dataN);
    nodeCount++;
    
    // load computed settings
    List<NameValuePair> orderedList = new ArrayList<NameValuePair>();
    dao = new SqlDataAccessObject(connManager);
    ModelDescriptor modelDescriptor =
      new ModelDescriptor(model.getUserName(), model.getModelName(), dbVersion);
    GetModelDetailsGlobalQuery query =
      new GetModelDetailsGlobalQuery(connManager.getDbVersion(), modelDescriptor);

    List<NameValuePair> moreDetails = (List<NameValuePair>)dao.readItems(query);
    for (int i = 0; i < moreDetails.size(); i++) {
      NameValuePair pair = moreDetails.get(i);
      // The raw name is captured before translation, because the branches below compare against
      // internal names such as TERMINATION and PCT_CORRECT.
      Object value = pair.getValue();
      String name = pair.getName();
      // translate setting name from internal name to "Display" name.
      // the original name will be kept for value translation if needed

      String settingName =
        MiningModelSettings.translateModelSettingsName(pair.getName());
      if (settingName != null)
        pair.setName(settingName);
      
      // Boolean values become the translated YES or NO text.
      if (value instanceof Boolean) {
        if ((Boolean)value)
          pair.setValue(MiningModelSettings.translateModelSettingsValue("YES"));
        else
          pair.setValue(MiningModelSettings.translateModelSettingsValue("NO"));
      } else if (name.equals("TERMINATION")) {
        // have to do value translation here to avoid displaying "Termination Code".
        if (value instanceof Double) {
          // Only codes 0, 1 and 2 are mapped. Any other code, or a TERMINATION value that is not a
          // Double, keeps its raw value.
          switch (((Double)value).intValue()){
          case 0:
            pair.setValue(MiningModelSettings.translateModelSettingsValue("TERMINATION_NORMAL"));
            break;
          case 1: 
              pair.setValue(MiningModelSettings.translateModelSettingsValue("TERMINATION_EARY"));
              break;
          case 2: 
              pair.setValue(MiningModelSettings.translateModelSettingsValue("TERMINATION_SKIP_CATEGORICALS"));
              break;
          default:
            assert (false) : "The setting value of GLM_GLOBAL_TERMINATION should be a valid value(0,1,2).";
          }
        }
      } else {
          if (value instanceof Double) {
          if (name.equals("PCT_CORRECT") || name.equals("PCT_INCORRECT") ||
              name.equals("PCT_TIED") || name.equals("EMCS_LOGLIKE_IMPROVEMENT")) {
            // These are fractions scaled to percent, so 0.85 is formatted as 85 and then suffixed
            // with "%".
            pair.setValue(pf.format(100 * ((Double)value)) + "%");
            
          } else if (name.equals("LOGLIKELIHOOD")){
            // LOGLIKELIHOOD is shown as a plain number, without scaling.
            pair.setValue(nf.format(((Double)value)));
          } else{
            pair.setValue(nf.format(((Double)value)));
          }
        } else {
          // Needs a non-null value. When no display text exists, the original value object is
          // kept.
          String settingValue =
            MiningModelSettings.translateModelSettingsValue(value.toString());
          if (settingValue != null)
            pair.setValue(settingValue);
        }
      }
    }

    orderedList.addAll(moreDetails);

    // sort them
    Collections.sort(orderedList);

    // add ordered list to tree
    for (NameValuePair item : orderedList)
    {
      // Every detail value must be non-null here, since toString is called on it.
      dataN.add(new ModelSettingsNode(item.getName(),
                                      item.getValue().toString()));
      nodeCount++;
      
    }
  }
  
  /**
   * Model Setting Node class
   */
  public static class ModelSettingsNode extends BaseTreeTableNode
  {
    // node types
    protected int _ROOT = 0;
    /**
     * _type takes one of these kinds, fixed by which constructor built the node.
     */
    protected int _FOLDER = 1;
    protected int _LEAF   = 2;
    
    protected int _type;
    /**
     * Values are keyed by the localized column header, not by column index, so COLUMNS must hold
     * distinct headers.
     */
    protected HashMap<String, Object> _values;
    
    /**
     * Number of columns.
     */
    public int getColumnCount()
    {
      return COLUMNS.length;
    }

    /**
     * Returns the column name for the given column.
     * 
     * @param column
     *          int
     * @return String
     */
    public String getColumnName(int column)
    {
      return COLUMNS[column];
    }

    /**
     * Default constructor
     */
    public ModelSettingsNode()
    {
      _values = new HashMap<String, Object>();
      _type = _ROOT;
      
      this._values.put(COLUMNS[SETTING_NAME], "-");
      this._values.put(COLUMNS[SETTING_VALUE], "");
    }
    
    /**
     * Alternate constructor
     * 
     * @param nodeName - node name in tree
     */
    public ModelSettingsNode(String nodeName)
    {
      _values = new HashMap<String, Object>();
      _type = _FOLDER;
      this._values.put(COLUMNS[SETTING_NAME], nodeName);
      this._values.put(COLUMNS[SETTING_VALUE], "");
    }

    /**
     * Alternate constructor
     * 
     * @param key - node's key
     * @param value - node's value
     */
    public ModelSettingsNode(String key, String value)
    {
      _values = new HashMap<String, Object>();
      _type = _LEAF;
      this._values.put(COLUMNS[SETTING_NAME], key);
      this._values.put(COLUMNS[SETTING_VALUE], value);
    }

    public Object getValue(int column)
    {
      // A missing or null value reads as "", so a leaf built with a null value renders empty.
      Object v = _values.get(COLUMNS[column]);
      return v != null ? v : "";
    }
    
    public void setValue(Object value, int column)
    {
      _values.put(COLUMNS[column], value);
    }    

    public boolean isFolderNode()
    {
      return _type == _FOLDER;
    }

    public boolean isLeafNode()
    {
      return _type == _LEAF;
    }

    public boolean isRootNode()
    {
      return _type == _ROOT;
    }
    
    public String toString()
    {
      // The name must be non-null, because toString dereferences it.
      return _values.get(COLUMNS[SETTING_NAME]).toString();
    }

    public String getLabel()
    {
      return toString();
    }
  }
}
