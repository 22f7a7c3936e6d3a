/*
 * Describes RoundedTreeNode to JavaBeans introspection. The bean descriptor names that class and
 * no extra BeanInfo objects are given. The property list merges the properties introspected from
 * IlvCompositeGraphic with 56 explicit descriptors, each binding a property name to a getter and
 * setter whose names end in Parameter. These descriptors are rebuilt on every
 * getPropertyDescriptors call. A failure to introspect the superclass surfaces as an Error, and a
 * failure to build the explicit descriptors as a DataMinerException.
 */
package oracle.dmt.dataminer.mviewer.dtree;

import ilog.views.graphic.composite.IlvCompositeGraphic;
import ilog.views.util.beans.IlvBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import oracle.dmt.dataminer.exception.DataMinerException;

/**
 * Extends IlvBeanInfo to reuse its mergePropertyDescriptors.
 */
public class RoundedTreeNodeBeanInfo extends IlvBeanInfo{
   /**
    * Class that every descriptor here refers to; each getter and setter named below must exist on
    * it.
    */
   private static final Class beanClass = RoundedTreeNode.class;

    /**
     * The Introspector finds this class by its name, the bean class name plus BeanInfo, and
     * creates it through this public no-argument constructor.
     */
    public RoundedTreeNodeBeanInfo() {
    }


    /**
     * A fresh descriptor per call, naming only the bean class and no customizer.
     */
    public BeanDescriptor getBeanDescriptor() {
        return new BeanDescriptor(beanClass);
    }

    /**
     * Returns an empty array, so introspection takes nothing from other BeanInfo objects here.
     */
    public BeanInfo[] getAdditionalBeanInfo() {
        return new BeanInfo[0];
    }

    /**
     * Introspects IlvCompositeGraphic, whose properties are merged with the explicit ones. The
     * checked IntrospectionException is wrapped in an Error so callers need not declare it, but a
     * catch of Exception will not catch it.
     */
    private BeanInfo getSuperClassBeanInfo() {
        try {
            return Introspector.getBeanInfo(IlvCompositeGraphic.class);
        }
        catch (IntrospectionException x) {
            throw new Error(x);
        }
    }

    /**
     * Gets the superclass descriptors first, then builds the explicit list, then merges both with
     * the bean class through mergePropertyDescriptors.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor[] p = getSuperClassBeanInfo().getPropertyDescriptors();
        // Stays null only on the exception path, which throws, so the merge always receives the
        // built array.
        PropertyDescriptor[] properties=null;

        try {
                            // Each PropertyDescriptor constructor looks up the named read and
                            // write methods on beanClass by reflection. It throws
                            // IntrospectionException if one is missing or their types do not fit,
                            // so renaming any such method in RoundedTreeNode makes every call
                            // fail. The slots come in numbered sets of ten: text01 to text10,
                            // text01LegendColor to text10LegendColor, and freq01 to freq10. The
                            // sixth to tenth of each set are added at the end of the array.
                            properties = new PropertyDescriptor[] {
                                      new PropertyDescriptor("color", beanClass, "getColorParameter", "setColorParameter"),
                                      new PropertyDescriptor("borderColor", beanClass, "getBorderColorParameter", "setBorderColorParameter"),
                                      new PropertyDescriptor("shadowColor", beanClass, "getShadowColorParameter", "setShadowColorParameter"),
                                      new PropertyDescriptor("name", beanClass, "getNameParameter", "setNameParameter"),
                                      new PropertyDescriptor("title", beanClass, "getTitleParameter", "setTitleParameter"),
                                      new PropertyDescriptor("text01", beanClass, "getText01Parameter", "setText01Parameter"),
                                      new PropertyDescriptor("text01LegendColor", beanClass, "getText01LegendColorParameter", "setText01LegendColorParameter"),
                                      new PropertyDescriptor("text02LegendColor", beanClass, "getText02LegendColorParameter", "setText02LegendColorParameter"),
                                      new PropertyDescriptor("text03LegendColor", beanClass, "getText03LegendColorParameter", "setText03LegendColorParameter"),
                                      new PropertyDescriptor("text04LegendColor", beanClass, "getText04LegendColorParameter", "setText04LegendColorParameter"),
                                      new PropertyDescriptor("text05LegendColor", beanClass, "getText05LegendColorParameter", "setText05LegendColorParameter"),
                                      new PropertyDescriptor("text02", beanClass, "getText02Parameter", "setText02Parameter"),
                                      new PropertyDescriptor("text03", beanClass, "getText03Parameter", "setText03Parameter"),
                                      new PropertyDescriptor("text04", beanClass, "getText04Parameter", "setText04Parameter"),
                                      new PropertyDescriptor("text05", beanClass, "getText05Parameter", "setText05Parameter"),
                                      new PropertyDescriptor("textWidth", beanClass, "getTextWidthParameter", "setTextWidthParameter"),
                                      new PropertyDescriptor("numberOfItems", beanClass, "getNumberOfItemsParameter", "setNumberOfItemsParameter"),
                                      new PropertyDescriptor("font", beanClass, "getFontParameter", "setFontParameter"),
                                      new PropertyDescriptor("titleFont", beanClass, "getTitleFontParameter", "setTitleFontParameter"),
                                      new PropertyDescriptor("radius", beanClass, "getRadiusParameter", "setRadiusParameter"),
                                      new PropertyDescriptor("shadowThickness", beanClass, "getShadowThicknessParameter", "setShadowThicknessParameter"),
                                      new PropertyDescriptor("shadowed", beanClass, "getShadowedParameter", "setShadowedParameter"),
                                      new PropertyDescriptor("totalCases", beanClass, "getTotalCasesParameter", "setTotalCasesParameter"),
                                      new PropertyDescriptor("freq01", beanClass, "getFreq01Parameter", "setFreq01Parameter"),
                                      new PropertyDescriptor("freq02", beanClass, "getFreq02Parameter", "setFreq02Parameter"),
                                      new PropertyDescriptor("freq03", beanClass, "getFreq03Parameter", "setFreq03Parameter"),
                                      new PropertyDescriptor("freq04", beanClass, "getFreq04Parameter", "setFreq04Parameter"),
                                      new PropertyDescriptor("freq05", beanClass, "getFreq05Parameter", "setFreq05Parameter"),
                                      new PropertyDescriptor("minFreqHeight", beanClass, "getMinFreqHeightParameter", "setMinFreqHeightParameter"),
                                      new PropertyDescriptor("maxFreqHeight", beanClass, "getMaxFreqHeightParameter", "setMaxFreqHeightParameter"),
                                      new PropertyDescriptor("freqWidth", beanClass, "getFreqWidthParameter", "setFreqWidthParameter"),
                                      new PropertyDescriptor("barChartVisible", beanClass, "getBarChartVisibleParameter", "setBarChartVisibleParameter"),
                                      new PropertyDescriptor("tooltip", beanClass, "getTooltipParameter", "setTooltipParameter"),
                                      new PropertyDescriptor("expanded", beanClass, "getExpandedParameter", "setExpandedParameter"),
                                      new PropertyDescriptor("isExpandable", beanClass, "getIsExpandableParameter", "setIsExpandableParameter"),
                                      new PropertyDescriptor("prediction", beanClass, "getPredictionParameter", "setPredictionParameter"),
                                      new PropertyDescriptor("support", beanClass, "getSupportParameter", "setSupportParameter"),
                                      new PropertyDescriptor("confidence", beanClass, "getConfidenceParameter", "setConfidenceParameter"),
                                      new PropertyDescriptor("isHeaderDetailVisible", beanClass, "getIsHeaderDetailVisibleParameter", "setIsHeaderDetailVisibleParameter"),
                                      new PropertyDescriptor("split", beanClass, "getSplitParameter", "setSplitParameter"),
                                      new PropertyDescriptor("isSplitVisible", beanClass, "getIsSplitVisibleParameter", "setIsSplitVisibleParameter"),
                                      new PropertyDescriptor("text06", beanClass, "getText06Parameter", "setText06Parameter"),
                                      new PropertyDescriptor("text07", beanClass, "getText07Parameter", "setText07Parameter"),
                                      new PropertyDescriptor("text08", beanClass, "getText08Parameter", "setText08Parameter"),
                                      new PropertyDescriptor("text09", beanClass, "getText09Parameter", "setText09Parameter"),
                                      new PropertyDescriptor("text10", beanClass, "getText10Parameter", "setText10Parameter"),
                                      new PropertyDescriptor("freq06", beanClass, "getFreq06Parameter", "setFreq06Parameter"),
                                      new PropertyDescriptor("freq07", beanClass, "getFreq07Parameter", "setFreq07Parameter"),
                                      new PropertyDescriptor("freq08", beanClass, "getFreq08Parameter", "setFreq08Parameter"),
                                      new PropertyDescriptor("freq09", beanClass, "getFreq09Parameter", "setFreq09Parameter"),
                                      new PropertyDescriptor("freq10", beanClass, "getFreq10Parameter", "setFreq10Parameter"),
                                      new PropertyDescriptor("text06LegendColor", beanClass, "getText06LegendColorParameter", "setText06LegendColorParameter"),
                                       new PropertyDescriptor("text07LegendColor", beanClass, "getText07LegendColorParameter", "setText07LegendColorParameter"),
                                       new PropertyDescriptor("text08LegendColor", beanClass, "getText08LegendColorParameter", "setText08LegendColorParameter"),
                                       new PropertyDescriptor("text09LegendColor", beanClass, "getText09LegendColorParameter", "setText09LegendColorParameter"),
                                       new PropertyDescriptor("text10LegendColor", beanClass, "getText10LegendColorParameter", "setText10LegendColorParameter")

                                };
        }
        catch (IntrospectionException ie) {
            // Rethrown as DataMinerException because the overridden method cannot declare the
            // checked IntrospectionException.
            throw new DataMinerException(ie);
        }

        // Passes the superclass list p and the explicit list; how names present in both are
        // resolved is up to mergePropertyDescriptors.
        return mergePropertyDescriptors(beanClass, p, properties);
    }


}
