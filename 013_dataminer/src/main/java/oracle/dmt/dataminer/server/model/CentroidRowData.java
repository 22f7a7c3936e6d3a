/*
 * Represents one attribute's row in a centroid: the attribute name and subname, a mean and
 * variance, and a mode. A row can be built from explicit values, left empty, or built from a
 * DmCentroid, whose numeric values become Double. createCentroidsFromDmCentroids converts a whole
 * DmCentroids collection in order, and getCentroidValue chooses which value the row reports.
 */
package oracle.dmt.dataminer.server.model;

import java.sql.SQLException;
import java.util.Vector;

import oracle.dmt.dataminer.generated.server.DmCentroid;
import oracle.dmt.dataminer.generated.server.DmCentroids;

public class CentroidRowData
{
  private String _attribute_name;
  private String _attribute_subname;
  private Double _mean;
  private Double _variance;
  private String _mode;

  /**
   * In an empty row the strings are blank and mean and variance are 0.0. getCentroidValue
   * therefore returns 0.0, not the blank mode.
   */
  public CentroidRowData()
  {
    this._attribute_name = "";
    this._attribute_subname = "";

    this._mean = 0.0;
    this._mode = "";
    this._variance = 0.0;
  }

  public CentroidRowData(String attribute_name, String attribute_subname, Double mean, Double variance, String mode)
  {
    this._attribute_name = attribute_name;
    this._attribute_subname = attribute_subname;
    this._mean = mean;
    this._mode = mode;
    this._variance = variance;
  }

  //Constructor used to construct a row from DM Objects
  public CentroidRowData(DmCentroid centroid) throws SQLException
  {
    this._attribute_name = centroid.getAttributeName();

    if(centroid.getAttributeSubname() != null)
       this._attribute_subname = centroid.getAttributeSubname();
    else
       this._attribute_subname = null;

    // A null mean or variance stays null instead of becoming 0.0, and that is what lets
    // getCentroidValue fall back to the mode. Non-null values are converted through doubleValue.
    if(centroid.getMean()!= null)
       this._mean = centroid.getMean().doubleValue();
    else
       this._mean = null;

    if(centroid.getVariance()!= null)
       this._variance = centroid.getVariance().doubleValue();
    else
       this._variance = null;

    if(centroid.getModeValue()!= null)
       this._mode = centroid.getModeValue();
    else
       this._mode = null;
  }

  public void setAttribute_name(String attribute_name)
  {
    this._attribute_name = attribute_name;
  }

  public String getAttribute_name()
  {
    return this._attribute_name;
  }

  public void setAttribute_subname(String attribute_subname)
  {
    this._attribute_subname = attribute_subname;
  }

  public String getAttribute_subname()
  {
    return this._attribute_subname;
  }

  public void setMean(Double mean)
  {
      this._mean = mean;
  }

  public Double getMean()
  {
     return this._mean;
  }

  public void setVariance(Double variance)
  {
       this._variance = variance;
  }

  public Double getVariance()
  {
     return this._variance;
  }

  public void setMode(String mode)
  {
       this._mode = mode;
  }

  public String getMode()
  {
     return this._mode;
  }

  //Returns either the mean or the mode based on which is currently being used
  public Object getCentroidValue()
  {
     // The mean wins whenever it is non-null, even if a mode is also set. With a null mean and
     // mode "RED" the result is "RED"; when both are null the result is null.
     Object value = null;

     if (this._mean != null)
       value = this._mean;
     else if (this._mode != null)
       value = this._mode;

     return value;
  }

  /**
   * Converts elements 0 through length()-1 in order, so each Vector index matches the collection
   * index. dmCentroids must be non-null, and an empty collection gives an empty Vector.
   */
  public static Vector<CentroidRowData> createCentroidsFromDmCentroids(DmCentroids dmCentroids) throws SQLException
  {
   int dmCentroidsLength = dmCentroids.length();
   Vector<CentroidRowData> centroids = new Vector<CentroidRowData>();
   DmCentroid dmCentroid = null;

   for(int i=0; i<dmCentroidsLength; i++)
   {
      dmCentroid = (DmCentroid) dmCentroids.getElement(i);
      centroids.add(new CentroidRowData(dmCentroid));
   }

   return centroids;
  }

}
