/*
 * Backs a table that compares two clusters attribute by attribute, where each
 * CompareClustersModelRow supplies a name, rank, divergence, distribution graph model and the two
 * centroids. Rows enter through the main constructor or setDataList, which also index them by full
 * attribute name so getClusterDetailRow can find one row directly. getValueAt maps the column
 * constants to row getters and reformats centroids that parse as numbers. A second constructor
 * builds an empty or one-row "loading" model that uses the base headers.
 */
package oracle.dmt.dataminer.mviewer.clustering.compare;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.model.clus.compare.CompareClustersModelRow;
import oracle.dmt.dataminer.utils.comparator.NumberComparator;
import oracle.dmt.dataminer.mviewer.clustering.ClusterLrb;
import oracle.dmt.dataminer.utils.Formats;

/**
 * Model for a table that compares the details of two clusters presented in <b>Model
 * Viewer</b>.
 */



public class ClusterCompareTableModel
                extends ODMrTableModel<CompareClustersModelRow>
{
                                                    
  /**
   * Column indexes used by getValueAt, the sort comparator and the header array; they must match
   * the order of COL_NAMES.
   */
  public static final int             _COLUMN_NAME          = 0;

  public static final int             _COLUMN_RANK     = 1;
  
  public static final int             _COLUMN_DIVERGENCE     = 2;

  public static final int             _COLUMN_DISTRIBUTION     = 3;
  
  public static final int             _COLUMN_CENTROID1     = 4;
  public static final int             _COLUMN_CENTROID2     = 5;
 
 
  //column headers from the resource bundle
  public static final String[]        COL_NAMES             =
                  {
                   CompareClustersLrb.get("DETAIL_TABLE_COLUMN_NAME"),
                   
                   CompareClustersLrb.get("DETAIL_TABLE_COLUMN_RANK"), 
                   CompareClustersLrb.get("DETAIL_TABLE_COLUMN_DIVERGENCE"), 
                   CompareClustersLrb.get("DETAIL_TABLE_COLUMN_DISTRIBUTION"),
                   CompareClustersLrb.get("DETAIL_TABLE_COLUMN_CENTROID"),
                   CompareClustersLrb.get("DETAIL_TABLE_COLUMN_CENTROID")
                                    };

 

  private String cluster1;
  private String cluster2;
  public ClusterCompareTableModel(
    List<CompareClustersModelRow> listClusterCompareRows,String cluster1,String cluster2)
  {
    super(listClusterCompareRows);
    this.cluster1=cluster1;
    this.cluster2=cluster2;
    // The shared static header array is copied so each instance can label its centroid columns
    // without changing COL_NAMES; for cluster1 "3" and header "C", column 4 becomes "C(3)", and a
    // null cluster name gives an empty header.
    String[] b = Arrays.copyOf(COL_NAMES, COL_NAMES.length);
    b[_COLUMN_CENTROID1]=(this.cluster1!=null?b[_COLUMN_CENTROID1]+"("+this.cluster1+")":"");
    b[_COLUMN_CENTROID2]=(this.cluster2!=null?b[_COLUMN_CENTROID2]+"("+this.cluster2+")":"");

    setColumnIdentifiers(b);

    // Fills the attribute-name index as well as the rows.
    setDataList(listClusterCompareRows);


   
  }


  public ClusterCompareTableModel(Boolean showLoadingData)
  {
    super(COL_NAMES);

    // The placeholder row goes into srcData only, so getClusterDetailRow never finds it.
    if (showLoadingData)
    {
      this.addDataItem(new CompareClustersModelRow(
                     ClusterLrb.get("DETAIL_CLUSTER_EDITOR_LOADING")));
    }
  }

  private Hashtable<String, CompareClustersModelRow> _attributeNameToRowMap =
    new Hashtable<String, CompareClustersModelRow>();

  private void addDataItem(CompareClustersModelRow row)
  {
    srcData.add(row);
   
  }

  @Override
  public void clear()
  {
    // Graph and histogram references are cleared on each row before the rows are dropped.
    for (CompareClustersModelRow row : srcData)
    {
      row.setGraphDataModel(null);
      row.setFirstClusterHistogram(null);
      row.setSecondClusterHistogram(null);

    }
    super.clear();
    // The index is cleared too, so lookups cannot return rows that were removed.
    _attributeNameToRowMap.clear();
  }

  public CompareClustersModelRow getClusterDetailRow(String attributeName)
  {
    return _attributeNameToRowMap.get(attributeName);
  }

  public void setDataList(List<CompareClustersModelRow> listClusterCompareRows)
  {
  
    this.setSrcData(listClusterCompareRows);  
    // The old index is rebuilt from scratch; when two rows share a full attribute name, the later
    // one wins the lookup. Hashtable rejects null keys, so every row needs a non-null full
    // attribute name.
    _attributeNameToRowMap.clear();
    for (CompareClustersModelRow row : listClusterCompareRows)
    {
        String attributeName = row.getFullAttributeName();
          _attributeNameToRowMap.put(attributeName, row);  
        
    
    }

  }

    
  @Override
  public Object getValueAt(int rowIndex, int colIdx)
  {
    assert colIdx >= 0 &&
           colIdx <
           getColumnCount(): "column out of bounds!";
    assert rowIndex >= 0 &&
           rowIndex < getRowCount(): "row out of bounds!";

    CompareClustersModelRow row = srcData.get(rowIndex);

    Object value = null;
    switch (colIdx)
    {
    case _COLUMN_NAME:
      value = row.getFullAttributeName();
      break;
    case _COLUMN_RANK:
      value = row.getRank();
      break;
    case _COLUMN_DIVERGENCE:
      value = row.getDivergence();
      break;
    case _COLUMN_DISTRIBUTION:
      value = row.getGraphDataModel();
      break;

    case _COLUMN_CENTROID1:
       value = row.getCentroid1();
       value=getCentroid((String)value);
      break;
    case _COLUMN_CENTROID2:
      value = row.getCentroid2();
      value=getCentroid((String)value);
      
      break;
    default:
      assert false :
      "Out of bounds column when accessing cluster details";
      break;
    }
   // Missing values show as empty strings rather than null.
   return value != null ? value : "";
    
  }

  // Formats a numeric centroid; non-numeric values are returned unchanged.
  private String getCentroid(String centroid)
  {
   
    try
        {
        // The text is parsed with the default-locale NumberFormat and then written with the model
        // viewer's numeric format. A null centroid or unparsable text lands in the catch and is
        // returned as it came, and getValueAt then shows null as "".
        NumberFormat formatter = Formats.ModelViewer.getNumeric();
          double d =
            NumberFormat.getInstance().parse(centroid).doubleValue();
          centroid = formatter.format(d);
        }
        catch (Exception e)
        {
          ;
        }
    return centroid;
  }

  ///Rank and divergence columns are sorted numerically.
  @Override
  public Comparator getColumnSortComparator(int colIndex)
  {
    switch (colIndex)
    {
    case _COLUMN_RANK:
      // Rank and divergence use the number comparator; every other column falls back to the base
      // class comparator.
      return NumberComparator.getComparator();
    case _COLUMN_DIVERGENCE:
      return NumberComparator.getComparator();
    default:
      return super.getColumnSortComparator(colIndex);
    }
  }
}
