/*
 * Holds one histogram bin of an attribute, built directly or from a generated DmHistogramBin, plus
 * static helpers that turn the generated bin collection into rows and pick out one attribute's
 * bins. Attributes are identified by their full name, which joins the name to a non-null subname
 * with a dot, and bins are identified by id. createMappedAttributeHistogram indexes rows by full
 * name and bin id, so that createAttributeHistogramFromMap can rebuild one attribute's histogram
 * by probing ids from 1 upward. createAttributeHistogram makes the same selection by scanning a
 * list.
 */
package oracle.dmt.dataminer.server.model;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import oracle.dmt.dataminer.generated.server.DmHistogramBin;
import oracle.dmt.dataminer.generated.server.DmHistograms;

public class HistogramRowData
{
  private String attribute_name;
  private String attribute_subname;
  private Integer bin_id;
  private Double lower_bound;
  private Double upper_bound;
  private String label;
  private Double count;

  public HistogramRowData()
  {
    super();
    attribute_name = "";
    attribute_subname = "";
    bin_id = 0;
    lower_bound = 0.0;
    upper_bound = 0.0;
    label = "";
    count = 0.0;
  }

  public HistogramRowData(String attribute_name, String attribute_subname, Integer bin_id, Double lower_bound, Double upper_bound, String label, Double count)
  {
    super();
    this.attribute_name = attribute_name;
    this.attribute_subname = attribute_subname;
    this.bin_id = bin_id;
    this.lower_bound = lower_bound;
    this.upper_bound = upper_bound;
    this.label = label;
    this.count = count;
  }

  /**
   * Copies the bin's fields, unboxing numbers and keeping null for absent ones; the attribute name
   * is taken as it is.
   */
  public HistogramRowData(DmHistogramBin histogram) throws SQLException
  {
    super();
    attribute_name = histogram.getAttributeName();

    if(histogram.getAttributeSubname() != null)
      attribute_subname = histogram.getAttributeSubname();
    else
      attribute_subname = null;
      
    if(histogram.getBinId() != null)
      bin_id = histogram.getBinId().intValue();
    else
      bin_id = null;
    if(histogram.getLowerBound() != null)
      lower_bound = histogram.getLowerBound().doubleValue();
    else
      lower_bound = null;
    if(histogram.getUpperBound() != null)
      upper_bound = histogram.getUpperBound().doubleValue();
    else
      upper_bound = null;
    if(histogram.getLabel() != null)
      label = histogram.getLabel();
    else
      label = null;
    if(histogram.getCount() != null)
      count = histogram.getCount().doubleValue();
    else
      count = null;
  }

  /**
   * Later rows with the same full name and bin id replace earlier ones.
   */
  public static HashMap<AttributeBinIdentifier, HistogramRowData> createMappedAttributeHistogram(Vector<HistogramRowData> histo)
  {
    HashMap<AttributeBinIdentifier, HistogramRowData> mappedHisto = new HashMap<AttributeBinIdentifier, HistogramRowData>();

    for(HistogramRowData next : histo)
    {
      mappedHisto.put(new AttributeBinIdentifier(next.getFullAttributeName(), next.getBin_id()), next);
    }
    
    return mappedHisto;
  }

  /**
   * Keeps rows whose full name exactly equals attName, in input order; unlike the map version, it
   * does not need bin ids to be consecutive or to start at 1.
   */
  public static Vector<HistogramRowData> createAttributeHistogram(Vector<HistogramRowData> histo, String attName)
  {
    Vector<HistogramRowData> theAttributeHistogram = new Vector<HistogramRowData>();

    for(HistogramRowData next : histo)
    {
      if(next.getFullAttributeName().compareTo(attName) == 0)
      {
        theAttributeHistogram.add(next);
      }
    }
    
    return theAttributeHistogram;
  }

  /**
   * Looks up bin ids 1, 2, 3 and so on, and stops at the first id with no entry. A map holding
   * bins 1, 2 and 4 for an attribute yields only bins 1 and 2, and one without bin 1 yields an
   * empty vector. attName must be the full name used as the key.
   */
  public static Vector<HistogramRowData> createAttributeHistogramFromMap(HashMap<AttributeBinIdentifier, HistogramRowData> mappedHisto, String attName)
  {
    Vector<HistogramRowData> theAttributeHistogram = new Vector<HistogramRowData>();

    HistogramRowData next = null;
    int bin_id = 1;
    boolean continueHisto = true;
    
    // One key object is reused, with its bin id changed before each lookup; it is only used for
    // get, never stored in the map.
    AttributeBinIdentifier abiKey = new AttributeBinIdentifier(attName, bin_id);
    // collect consecutive bins starting at 1 until one is missing
    while(continueHisto)
    {
      // Post-increment: the first lookup uses bin 1, and the counter moves on for the next pass.
      abiKey.setBin_id(bin_id++);
      next = mappedHisto.get(abiKey);
      if(next == null)
      {
        continueHisto = false;
      }
      else
        theAttributeHistogram.add(next);
    }

    return theAttributeHistogram;
  }

  /**
   * A non-null subname always adds a dot, even when it is empty: "AGE" with "" gives "AGE.",
   * unlike CoefficientBaseData.getAttributeFullName.
   */
  public String getFullAttributeName()
  {
    String fullName;
    if(attribute_subname != null)
      fullName = attribute_name + "." + attribute_subname;
    else
      fullName = attribute_name;
      
    return fullName;
  }

  public void setAttribute_name(String attribute_name)
  {
    this.attribute_name = attribute_name;
  }

  public String getAttribute_name()
  {
    return attribute_name;
  }

  public void setAttribute_subname(String attribute_subname)
  {
    this.attribute_subname = attribute_subname;
  }

  public String getAttribute_subname()
  {
    return attribute_subname;
  }

  public void setBin_id(Integer bin_id)
  {
    this.bin_id = bin_id;
  }

  public Integer getBin_id()
  {
    return bin_id;
  }

  public void setLower_bound(Double lower_bound)
  {
    this.lower_bound = lower_bound;
  }

  public Double getLower_bound()
  {
    return lower_bound;
  }

  public void setUpper_bound(Double upper_bound)
  {
    this.upper_bound = upper_bound;
  }

  public Double getUpper_bound()
  {
    return upper_bound;
  }

  public void setLabel(String label)
  {
    this.label = label;
  }

  public String getLabel()
  {
    return label;
  }

  public void setCount(Double count)
  {
    this.count = count;
  }

  public Double getCount()
  {
    return count;
  }

  /**
   * Makes one row per element, in order, with no early stop, unlike createChildrenFromDmChildren,
   * which ends at the first null id.
   */
  public static Vector<HistogramRowData> createHistogramsFromDmHistograms(DmHistograms out) throws SQLException
  {
    Vector<HistogramRowData> theHistos = new Vector<HistogramRowData>();
    
    DmHistogramBin next = null;
    for(int i = 0; i < out.length(); i++)
    {
      next = out.getElement(i);
      theHistos.add(new HistogramRowData(next));
    }

    return theHistos;
  }
}
