// Stand-in for the IDE host's API: one value changed in a HashStructure.
package oracle.javatools.data;

public class ChangeInfo {
  private final String propertyName;
  private final Object oldValue;
  private final Object newValue;

  public ChangeInfo(String propertyName, Object oldValue, Object newValue) {
    this.propertyName = propertyName;
    this.oldValue = oldValue;
    this.newValue = newValue;
  }

  public String getPropertyName() {
    return propertyName;
  }

  public Object getOldValue() {
    return oldValue;
  }

  public Object getNewValue() {
    return newValue;
  }

  public String getNewValueAsString() {
    return newValue == null ? null : String.valueOf(newValue);
  }

  public int getNewValueAsInt() {
    return newValue instanceof Number ? ((Number)newValue).intValue() : Integer.parseInt(getNewValueAsString());
  }

  public boolean getNewValueAsBoolean() {
    return newValue instanceof Boolean ? (Boolean)newValue : Boolean.parseBoolean(getNewValueAsString());
  }
}
