// Stand-in for the IDE host's API: a plain element with data and a label.
package oracle.ide.model;

import java.util.Collections;
import java.util.Iterator;

import javax.swing.Icon;

public class DefaultElement implements Element {
  private final Attributes attributes = new Attributes();
  private Object data;

  public DefaultElement() {
  }

  public DefaultElement(Object data) {
    this.data = data;
  }

  public boolean mayHaveChildren() {
    return false;
  }

  public Iterator<Element> getChildren() {
    return Collections.<Element>emptyList().iterator();
  }

  public Attributes getAttributes() {
    return attributes;
  }

  public Object getData() {
    return data != null ? data : this;
  }

  public void setData(Object data) {
    this.data = data;
  }

  public String getShortLabel() {
    return data != null ? String.valueOf(data) : "";
  }

  public String getLongLabel() {
    return getShortLabel();
  }

  public Icon getIcon() {
    return null;
  }

  public String getToolTipText() {
    return getLongLabel();
  }

  public String toString() {
    return getShortLabel();
  }
}
