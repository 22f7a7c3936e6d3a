/*
 * Returns the custom transformation text of a TransformationType: the newer string form whenever
 * it is set, otherwise the older CustomTransformation element's value, asserting that one of them
 * was found.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;

public class TransformationTypeWrapper {
  public static String getValue(TransformationType transformationType)
  {
    String value = null;
    TransformationType.CustomTransformation val1 =
      transformationType.getCustomTransformation();
    String val2 = transformationType.getCustomTransformationEx();
    if(null != val1 && val2 == null)
    {
      //Old style
      value = val1.getValue();
    }
    else if(val2 != null)
    {
      //New style
      value = val2;
    }
    assert value != null;
    return value;
  }
}
