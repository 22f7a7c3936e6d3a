// Stand-in for the diagram library's bean info base (ilog.views.util.beans).
package ilog.views.util.beans;

import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.LinkedHashMap;
import java.util.Map;

public class IlvBeanInfo extends SimpleBeanInfo {
  /**
   * The inherited descriptors with the added ones; an added descriptor replaces an inherited one
   * of the same name.
   */
  public static PropertyDescriptor[] mergePropertyDescriptors(Class beanClass, PropertyDescriptor[] inherited,
                                                              PropertyDescriptor[] added) {
    Map<String, PropertyDescriptor> merged = new LinkedHashMap<String, PropertyDescriptor>();
    if (inherited != null)
      for (PropertyDescriptor pd : inherited)
        merged.put(pd.getName(), pd);
    if (added != null)
      for (PropertyDescriptor pd : added)
        merged.put(pd.getName(), pd);
    return merged.values().toArray(new PropertyDescriptor[0]);
  }
}
