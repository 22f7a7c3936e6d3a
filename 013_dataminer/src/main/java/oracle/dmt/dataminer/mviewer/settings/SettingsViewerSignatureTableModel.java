package oracle.dmt.dataminer.mviewer.settings;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.server.model.MiningAttributeInfo;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.javatools.util.Version;

/**
 * OJDM model viewer signature tab. This is the model used for accessing
 * signature data [for internal ODMr usage only].
 */
class SettingsViewerSignatureTableModel extends ODMrTableModel<MiningAttributeInfo>
{
  static final int ATTRIBUTE_NAME = 0;
  static final int DATA_TYPE = 1;
  static final int MINING_TYPE = 2;
  static final int IS_TARGET = 3;
  static final int DATA_PREP = 4;
  /**
   * Index 5 exists only in COLUMNS_12_2. Before 12.2 the table has five columns, so this column is
   * not requested.
   */
  static final int PARTITION_KEY = 5;

  private static final String[] COLUMNS =
    new String[] {
      CoreCommonLrb.get("NAME"),
      CoreCommonLrb.get("DATA_TYPE"),
      CoreCommonLrb.get("MINING_TYPE"),
      CoreCommonLrb.get("TARGET"),
      SettingsLrb.get("DATA_PREP")
    };
  private static final String[] COLUMNS_12_2 =
    new String[] {
      CoreCommonLrb.get("NAME"),
      CoreCommonLrb.get("DATA_TYPE"),
      CoreCommonLrb.get("MINING_TYPE"),
      CoreCommonLrb.get("TARGET"),
      SettingsLrb.get("DATA_PREP"),
      SettingsLrb.get("PARTITION_KEY")
  };

  SettingsViewerSignatureTableModel(Version dbVersion)
  {
    this(dbVersion, new ArrayList<MiningAttributeInfo>());
  }
  SettingsViewerSignatureTableModel(Version dbVersion, List<MiningAttributeInfo> signature)
  {
    // partition key is only available for model signature from 12.2 and up
    if (DbVersionHelper.isDB122Up(dbVersion)) {
      setColumnIdentifiers(COLUMNS_12_2);
    } else {
      setColumnIdentifiers(COLUMNS);
    }
    setSrcData(signature);
  }

  /**
   * Returns the first attribute whose target flag is exactly "YES" (case-sensitive), or null when
   * none is marked.
   */
  public String getTargetAttributeName()
  {
    String targetAttrName = null;
    for (MiningAttributeInfo ma : srcData) {
      if ("YES".equals(ma.getTarget())) {
        targetAttrName = ma.getAttributeName();
        break;
      }
    }
    return targetAttrName;
  }

  public MiningAttributeInfo  getTargetAttributeInfo()
  {
    MiningAttributeInfo targetAttrName = null;
    for (MiningAttributeInfo ma : srcData) {
      if ("YES".equals(ma.getTarget())) {
        targetAttrName = ma;
        break;
      }
    }
    return targetAttrName;
  }

  public List<MiningAttributeInfo>  getTextAttributesInfo()
  {
    List<MiningAttributeInfo> textAttrInfo = new ArrayList<MiningAttributeInfo>();
    for (MiningAttributeInfo ma : srcData) {
      // Collects every attribute whose type is exactly "TEXT". The list is empty when none match.
      if ("TEXT".equals(ma.getAttributeType())) {
        textAttrInfo.add(ma);
      }
    }
    return textAttrInfo;
  }

  @Override
  public Object getValueAt(int row, int column)
  {
    assert column >= 0 && column < getColumnCount() : "column out of bounds!";
    assert row >= 0 && row < getRowCount() : "row out of bounds!";
    String retVal = null;

    MiningAttributeInfo ma = srcData.get(row);

    switch (column){
    case ATTRIBUTE_NAME:
      retVal = ma.getAttributeName();
      break;
    case DATA_TYPE:
      retVal = ma.getDataType();
      break;
    case MINING_TYPE:
      retVal = ServerConstants.MiningType.toHuman(ma.getAttributeType());
      break;
    case IS_TARGET:
      retVal = "YES".equals(ma.getTarget()) ?
                            CoreCommonLrb.get("YES") : CoreCommonLrb.get("NO");
      break;
    case DATA_PREP:
      // for nested data types, we need to compare expression with rev_expression
      // check directly for nested types.
      StringBuffer expression = ma.getExpression();
      // Both the expression and the reverse expression must be non-null. Prep is reported as NO
      // only when they match and contain "value".
      if (ma.getDataType().equals("DM_NESTED_NUMERICALS") ||
          ma.getDataType().equals("DM_NESTED_CATEGORICALS") ||
          ma.getDataType().equals("DM_NESTED_BINARY_DOUBLES") ||
          ma.getDataType().equals("DM_NESTED_BINARY_FLOATS") ||
          ma.getDataType().equals("NESTED TABLE")) {
        // for nested data types, we are already doing the translation in odminutilpkg.cpp
        // and we expect the revExpr to be the following format AutoTransformation_COLUMN(value)
        // if no transformation needed, revCode will a return statement
        // we should use this format to check whether we need to do the transformation
        if (expression.toString().equals(ma.getRevExpression().toString()) &&
                                         -1 != expression.toString().indexOf("value"))
          retVal = CoreCommonLrb.get("NO");
        else 
          retVal = CoreCommonLrb.get("YES");
      } else {
        // For non-nested types, no prep shows as blank, not NO.
        if (ma.isDataPrep())
          retVal = CoreCommonLrb.get("YES");
        else
          retVal = "";
      }
      break;
    case PARTITION_KEY:
      // Unlike the target flag, the partition key is compared ignoring case. It must be non-null.
      if ("YES".equals(ma.getPartitionKey().toUpperCase())){
        retVal = CoreCommonLrb.get("YES");
      }else
        retVal = CoreCommonLrb.get("NO");
        break;
    default:
      assert false : "Out of bounds column when accessing model attributes";
    }
    // A null cell, such as a missing name or data type, renders as the literal "NULL" and not as
    // blank.
    return retVal != null? retVal : "NULL";
  }

}
