/*
 * Gives each icon constant one image source: either a path under the dataminer images folder or a
 * ready-made platform icon from OracleIcons. Each constant sets just one of the two fields and
 * leaves the other null. DataMinerIcons.get first asks for the platform icon. When that is null,
 * it loads and caches the image from the file path.
 */
package oracle.dmt.dataminer.res;

import javax.swing.Icon;

import oracle.javatools.icons.OracleIcons;

/**
 * An enum containing the appropriate file path for each icon used in dataminer.
 * This enum should only contain UI icons for dataminer.
 * 
 *
 */
public enum Icons
{
  
  //  --------------------------------------- Tree Node Icons ---------------------------------------------- //
  ATTR_IGNORE( "ignore.png" ),
  /**
   * Built with a platform icon, so this constant's file path stays null and DataMinerIcons.get
   * returns the platform icon without loading a file.
   */
  ATTR_INCLUDE( OracleIcons.getIcon( "messageAsync.png" ) ),
  ERROR_STATUS( "error_status.png" ),
  WARNING_STATUS( "warning_status.png" ),
  TUNE( "tune.png" ),
  ATTRIBUTE( OracleIcons.getIcon( "attribute.png" ) ),
  MISSING_ATTRIBUTE( OracleIcons.getIcon( "warning.png" ) ),
  AUTO_USAGE( "autofilledattribute.png" ),
  CUSTOM_ATTRIBUTE( "customattribute.png" ),


  //  --------------------------------------- Property Inspector Icons ---------------------------------------------- //
  PI_BUILD_GROUP_MODEL_BUILT( "approveaction_status.png" ),
  PI_ATTR_GROUP_MODEL_VIEW_MODEL_ENA( "view_ena.png" ),
  PI_ATTR_GROUP_MODEL_VIEW_MODEL_DIS( "view_dis.png" ),
  PI_ATTR_GROUP_VALUE_CLEAR( "clear.png" ),
  PI_ATTR_GROUP_VALUE_ADD_EXPRESSION( "add_agg_expr.png" ),
  PI_ATTR_GROUP_MODEL_MORE( "fyi_qualifier.png" ),
  
  // --------------------------------------- Other Icons ------------------------------------------------------------- //
  CREATE_WORKFLOW_DIALOG( "activities_folder.png" ),
  PARTITIONS_ICON( "inputfield.png" ),
  PARTITION_KEY_ICON( "partitionobject_ena.png" ),
  EDITOR_ICON( "tedticon.gif" ),
  BATMAN( "batman.gif" ),
  TREND_EDITOR("trendchart_ena.png"),
  CHART("chart.png"),  
  WIZARD_IMAGE("dataminer.png"),
  DEPENDENCY_SETTINGS("comparedoc_ena.png"), 
  DEPENDENCY_EXPLORER("matrix_status.png"),
  FILTER_ATTR_INCLUDE_FORCE("in_force.png"),
  FILTER_ATTR_UNKNOWN("unknown.png"),
  MTYPE_CATEGORICAL("categorical.png"),
  MTYPE_NUMERICAL("numerical.png"),
  MTYPE_CUSTOM_TEXT("text_custom.png"),
  UNKNOWN_SETTING("unknown_selection.png"),
  RUNNING("refreshing_ani.gif"),
  QUEUED("scheduled_qualifier.png"),
  
  // --------------------------------------- Histogram and Legend ------------------------------------------------------------- //
  LEGEND("legend.png"),
  LINE_GRAPH("linegraph_ena.png"),
  SCATTER_GRAPH("scattergraph_ena.png"),
  BAR_GRAPH("stackedbargraph_ena.png"),
  DUAL_Y_BAR_GRAPH("dual_y_bar_graph.png"),
  RECTANGLE_BAR_GRAPH("3deffect_ena.png"),
  HISTOGRAM_GRAPH("bar_graph.png"),
  BOX_GRAPH("stock_graph.png"),
  
  // --------------------------------------- Combos ------------------------------------------------------------- //
  EXPAND("dropdown.png"),
  COLLAPSE("up.gif"),
  
  // --------------------------------------- Misc. ------------------------------------------------------------- //
  WORKFLOW_NODE_ICON("workflownavigator.png"),
  WORKFLOW_LOCKED_SCHEDULED_ICON("locked_scheduled_br.png"),
  TREE_DIAGRAM_V("treediagram_ena.png"),
  TREE_DIAGRAM_H("treediagram_hz_ena.png"),
  TOGGLE_DETAIL("details_ena.png"),
  TOGGLE_BAR_GRAPH("bargraph_ena.png"),
  SORT_CONFIDENCE("sortnumberdescending_ena.png"),
  /**
   * This shares its image file with NOT_RUNNING_NODE below, but the two are separate constants and
   * so separate keys in the icon cache.
   */
  TURN_ON("spotlightgreen.png"),
  TURN_OFF("stop_dis.png"),
  CUSTOM_TRANSFORMATION_LABEL_UP_ICON("editdocfile_ena.png"),
  CUSTOM_TRANSFORMATION_LABEL_DOWN_ICON("editdocfile_dwn.png"),
  SHOW_JSON_PATH("expandhorizontalspace.png"),
  PARTITION_MODEL_ICON("partitionobject.png"),
  AGGREGATION_FUNCTION("userfunction_aggregate_qualifier.png"),
  GENERATE_DATA_GUIDE("generatedbobject.png"),
  SUB_GROUP_BY_EDIT("columnGroup.png"),
  MAXIMIZE("maximize.png"),
  RESTORE("restore.png"),

  // ---------------------------------- ARM ---------------------------------------------------------------- //
  AR_ANTECEDENT(OracleIcons.getIcon( "bmj_layout_rtl.png" )),
  AR_CONSEQUENT("ar_consequent.png"),
  AR_RULE("ar_rule.png"),
  
  // --------------------------------------- Workflow Explorer ------------------------------------------------------------- //
  RUNNING_NODE( "action.png" ),
  GEAR( "gear.png" ),
  NOT_RUNNING_NODE("spotlightgreen.png"),
  COMPLETE_WITH_WARNING("completewithwarning_status.png");
  
  /**
   * Set only by the string constructor. It is null for constants built from a platform icon.
   */
  private String filePath;
  /**
   * Set only by the Icon constructor. It is null for file-based constants, which is what sends
   * DataMinerIcons.get to the file path.
   */
  private Icon oracleIcon;
  
  private Icons( String filePath )
  {
    // Short file names become full resource paths, for example ERROR_STATUS gets
    // "/oracle/dmt/dataminer/res/images/error_status.png".
    this.filePath = "/oracle/dmt/dataminer/res/images/" + filePath;
  }
  
  private Icons( Icon oracleIcon )
  {
    this.oracleIcon = oracleIcon;
  }
  
  /**
   * Returns null for constants such as ATTRIBUTE that were built from a platform icon.
   */
  public String getFilePath()
  {
    return filePath;
  }
  
  /**
   * A null result means the image must come from getFilePath.
   */
  public Icon getOracleIcon()
  {
    return oracleIcon;
  }
  

}
