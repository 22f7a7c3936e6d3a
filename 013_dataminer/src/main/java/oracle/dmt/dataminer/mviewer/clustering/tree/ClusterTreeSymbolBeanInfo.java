/*
 * Describes ClusterTreeSymbol to the JavaBeans Introspector through a bean descriptor, no
 * additional BeanInfo objects and a property list. Each property maps a name such as "color" or
 * "freq03" to a pair of getXxxParameter and setXxxParameter methods on ClusterTreeSymbol. The
 * properties cover colours, texts, fonts, shadow, expansion, measurement, split and bar chart
 * values, the last in ten numbered text, frequency and legend colour slots. getPropertyDescriptors
 * introspects IlvCompositeGraphic for its properties and merges them with this list through the
 * inherited mergePropertyDescriptors. getBeanDescriptor and getAdditionalBeanInfo build new
 * objects on each call, and getAdditionalBeanInfo returns an empty array rather than null.
 */
package oracle.dmt.dataminer.mviewer.clustering.tree;

import ilog.views.graphic.composite.IlvCompositeGraphic;
import ilog.views.util.beans.IlvBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import oracle.dmt.dataminer.exception.DataMinerException;

/**
 * @hidden 
 */
public class ClusterTreeSymbolBeanInfo extends IlvBeanInfo
{
  /**
   * Every descriptor in this class is built against this class, so each getter and setter name it
   * uses must exist on ClusterTreeSymbol.
   */
  private static final Class beanClass = ClusterTreeSymbol.class;

  /**
   * A public no-argument constructor lets java.beans.Introspector create this class when it finds
   * it through the ClusterTreeSymbol plus BeanInfo naming convention.
   */
  public ClusterTreeSymbolBeanInfo() { }

  /**
   * The bean descriptor.
   */

  public BeanDescriptor getBeanDescriptor() {
    // The descriptor is built on beanClass.
    return new BeanDescriptor(beanClass);
  }

  /**
   * No additional bean info class.
   */
  public BeanInfo[] getAdditionalBeanInfo()
  {
    // No additional bean info class.
    return new BeanInfo[0];
  }

  // Get the Bean Info of IlvCompositeGraphic.
  private BeanInfo getSuperClassBeanInfo() {
    // Introspector.getBeanInfo with a single class argument also includes the properties that
    // IlvCompositeGraphic inherits from its own superclasses, and the Introspector caches the
    // result between calls.
    BeanInfo superClass = null;
    try {
      superClass = Introspector.getBeanInfo(IlvCompositeGraphic.class);
    }
    catch (IntrospectionException exp) {
      // IntrospectionException is checked, so it is wrapped in an Error, which can leave
      // getPropertyDescriptors even though that method declares no checked exception. Code that
      // catches only Exception will not stop it.
      throw new Error(exp);
    }
    return superClass;
  }

  /**
   * Returns the list of property descriptors.
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    BeanInfo superClass = getSuperClassBeanInfo();
    // The superclass descriptors are read before this class's array is built, so a failure there
    // surfaces first, as an Error rather than a DataMinerException.
    PropertyDescriptor[] superClassPropertyDescriptors = superClass.getPropertyDescriptors();

    PropertyDescriptor[] beanPropertyDescriptors = null;

    try {
      // Each constructor looks up the named read and write methods on beanClass by reflection. If
      // any method is missing or has an unsuitable signature, it throws IntrospectionException,
      // and none of this array is returned. Names follow one pattern: "freq07" uses
      // getFreq07Parameter and setFreq07Parameter. A new property needs both methods on
      // ClusterTreeSymbol and an entry here.
      beanPropertyDescriptors =
        new PropertyDescriptor[] {
      new PropertyDescriptor("color", beanClass, "getColorParameter", "setColorParameter"),
      new PropertyDescriptor("borderColor", beanClass, "getBorderColorParameter", "setBorderColorParameter"),
      new PropertyDescriptor("shadowColor", beanClass, "getShadowColorParameter", "setShadowColorParameter"),
      new PropertyDescriptor("name", beanClass, "getNameParameter", "setNameParameter"),
      new PropertyDescriptor("title", beanClass, "getTitleParameter", "setTitleParameter"),
      new PropertyDescriptor("text01", beanClass, "getText01Parameter", "setText01Parameter"),
      // Bar chart
      new PropertyDescriptor("text01LegendColor", beanClass, "getText01LegendColorParameter", "setText01LegendColorParameter"),
      new PropertyDescriptor("text02LegendColor", beanClass, "getText02LegendColorParameter", "setText02LegendColorParameter"),
      new PropertyDescriptor("text03LegendColor", beanClass, "getText03LegendColorParameter", "setText03LegendColorParameter"),
      new PropertyDescriptor("text04LegendColor", beanClass, "getText04LegendColorParameter", "setText04LegendColorParameter"),
      new PropertyDescriptor("text05LegendColor", beanClass, "getText05LegendColorParameter", "setText05LegendColorParameter"),
      // END bar chart
      new PropertyDescriptor("text02", beanClass, "getText02Parameter", "setText02Parameter"),
      new PropertyDescriptor("text03", beanClass, "getText03Parameter", "setText03Parameter"),
      new PropertyDescriptor("text04", beanClass, "getText04Parameter", "setText04Parameter"),
      new PropertyDescriptor("text05", beanClass, "getText05Parameter", "setText05Parameter"),
      new PropertyDescriptor("textWidth", beanClass, "getTextWidthParameter", "setTextWidthParameter"),
      // Symbol variables for table (wrapping width) and bar chart (number of bars in each group)
      new PropertyDescriptor("numberOfItems", beanClass, "getNumberOfItemsParameter", "setNumberOfItemsParameter"),
      new PropertyDescriptor("font", beanClass, "getFontParameter", "setFontParameter"),
      new PropertyDescriptor("titleFont", beanClass, "getTitleFontParameter", "setTitleFontParameter"),
      new PropertyDescriptor("radius", beanClass, "getRadiusParameter", "setRadiusParameter"),
      new PropertyDescriptor("shadowThickness", beanClass, "getShadowThicknessParameter", "setShadowThicknessParameter"),
      new PropertyDescriptor("shadowed", beanClass, "getShadowedParameter", "setShadowedParameter"),
      // Node frequencies, bin frequencies size for bar chart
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
      // END bar chart
      new PropertyDescriptor("tooltip", beanClass, "getTooltipParameter", "setTooltipParameter"),
      new PropertyDescriptor("expanded", beanClass, "getExpandedParameter", "setExpandedParameter"),
      new PropertyDescriptor("isExpandable", beanClass, "getIsExpandableParameter", "setIsExpandableParameter"),
    // Striping and Measurement
      new PropertyDescriptor("count", beanClass, "getCountParameter", "setCountParameter"),
      new PropertyDescriptor("support", beanClass, "getSupportParameter", "setSupportParameter"),
      new PropertyDescriptor("confidence", beanClass, "getConfidenceParameter", "setConfidenceParameter"),
      new PropertyDescriptor("isHeaderDetailVisible", beanClass, "getIsHeaderDetailVisibleParameter", "setIsHeaderDetailVisibleParameter"),
    // Splitting
      new PropertyDescriptor("split", beanClass, "getSplitParameter", "setSplitParameter"),
      new PropertyDescriptor("isSplitVisible", beanClass, "getIsSplitVisibleParameter", "setIsSplitVisibleParameter"),
      // Bar chart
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
      new PropertyDescriptor("text10LegendColor", beanClass, "getText10LegendColorParameter", "setText10LegendColorParameter"),
      new PropertyDescriptor("legendVisible", beanClass, "getLegendVisibleParameter", "setLegendVisibleParameter"),
      // END bar chart
      };
    }
    catch (IntrospectionException exp) {
      // DataMinerException must be unchecked, because this method declares no throws clause. It
      // carries the IntrospectionException from whichever descriptor failed.
      throw new DataMinerException(exp);
    }
    // mergePropertyDescriptors is inherited from IlvBeanInfo. It receives the bean class, the
    // IlvCompositeGraphic descriptors and this class's descriptors, and its result is what this
    // BeanInfo reports as the property list.
    return mergePropertyDescriptors(beanClass,
                                    superClassPropertyDescriptors,
                                    beanPropertyDescriptors);
  }
    
}
