package oracle.dmt.dataminer.server.model;

/**
 * Map key of a histogram bin: the full attribute name and the bin id. Equal names and bin ids give
 * equal keys.
 */
public class AttributeBinIdentifier
{
  private String attributeName;
  private int bin_id;

  public AttributeBinIdentifier(String attributeName, int bin_id)
  {
    this.attributeName = attributeName;
    this.bin_id = bin_id;
  }

  public void setBin_id(int bin_id)
  {
    this.bin_id = bin_id;
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof AttributeBinIdentifier))
      return false;
    AttributeBinIdentifier other = (AttributeBinIdentifier)o;
    return bin_id == other.bin_id &&
           (attributeName == null ? other.attributeName == null : attributeName.equals(other.attributeName));
  }

  public int hashCode()
  {
    return 31 * (attributeName == null ? 0 : attributeName.hashCode()) + bin_id;
  }
}
