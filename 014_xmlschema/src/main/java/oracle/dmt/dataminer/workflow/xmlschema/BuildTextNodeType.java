package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BuildTextNodeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BuildTextNodeType")
public class BuildTextNodeType extends TextNodeType {


}
