/*
 * Describes DataMinerNodeSymbol to JavaBeans introspection. Its property list is the set of
 * IlvCompositeGraphic properties merged with seven extra named parameters, each bound to a getter
 * and setter pair on DataMinerNodeSymbol. getPropertyDescriptors does the work: it introspects the
 * superclass first, then builds the new descriptors, then merges the two sets.
 */
package oracle.dmt.dataminer.workflow.model;

import ilog.views.graphic.composite.IlvCompositeGraphic;
import ilog.views.util.beans.IlvBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import oracle.dmt.dataminer.exception.DataMinerException;

public class DataMinerNodeSymbolBeanInfo  extends IlvBeanInfo {
    /**
     * Every descriptor in this class is built against this class, so each getter and setter name
     * given below must exist on it or construction fails.
     */
    private static final Class beanClass = DataMinerNodeSymbol.class;
    public BeanDescriptor getBeanDescriptor() {
        return new BeanDescriptor(beanClass);
    }

    /**
     * Returns an empty array, so no further BeanInfo objects are contributed.
     */
    public BeanInfo[] getAdditionalBeanInfo() {
        return new BeanInfo[0];
    }

    /**
     * Introspects IlvCompositeGraphic itself rather than the bean class, so only the inherited
     * properties come back; an introspection failure is rethrown as an Error.
     */
    private BeanInfo getSuperClassBeanInfo() {
        try {
            return Introspector.getBeanInfo(IlvCompositeGraphic.class);
        } catch (IntrospectionException e) {
            // There's no reason to expect this exception can ever
            // be thrown.
            throw new Error(e);
        }
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        BeanInfo sbi = getSuperClassBeanInfo();
        PropertyDescriptor[] pd = sbi.getPropertyDescriptors();
        PropertyDescriptor[] newProps = null;
        try {
            // Each descriptor maps a property name to explicit accessor names; a missing or
            // mismatched method raises IntrospectionException, which is wrapped in a
            // DataMinerException below.
            newProps=new PropertyDescriptor[] {
                
                new PropertyDescriptor("label",beanClass,"getLabelParameter","setLabelParameter"),            
                new PropertyDescriptor("iconfile",beanClass,"getIconfileParameter","setIconfileParameter"),            
                new PropertyDescriptor("status_file",beanClass,"getStatus_fileParameter","setStatus_fileParameter"),            
                new PropertyDescriptor("show_status",beanClass,"getShow_statusParameter","setShow_statusParameter"),            
                new PropertyDescriptor("border_color",beanClass,"getBorder_colorParameter","setBorder_colorParameter"),            
                new PropertyDescriptor("show_errors",beanClass,"getShow_errorsParameter","setShow_errorsParameter"),            
                new PropertyDescriptor("border_width",beanClass,"getBorder_widthParameter","setBorder_widthParameter")   
            }; 
        } catch (IntrospectionException e) {
           throw new DataMinerException(e);            
        }
        // Combines the inherited descriptors with the seven new ones through the IlvBeanInfo merge
        // helper, keyed to beanClass.
        return mergePropertyDescriptors(beanClass,pd, newProps);
    }
}
