/*
 * Pairs a source object reference (node, user name, object name and database object type) with a
 * generated parameter name. It can be built from the individual fields or copied from an existing
 * SourceDefinition. The name is also available with a leading ampersand.
 */
package oracle.dmt.dataminer.workflow.codegen;

import oracle.dmt.dataminer.workflow.model.AbstractNode;

public class ParameterizedSourceDefinition extends SourceDefinition
{
  private String _parmName;
  private static final char AMPERSAND = '&';

  public ParameterizedSourceDefinition()
  {
  }

  public ParameterizedSourceDefinition(AbstractNode node, String userName, String objectName, DatabaseObjectType dbObjectType, String parmName)
  {
    setNode(node);
    setUserName(userName);
    setObjectName(objectName);
    setDbObjectType(dbObjectType);
    this._parmName = parmName;
  }

  public ParameterizedSourceDefinition(SourceDefinition sourceDefinition, String parmName)
  {
    setNode(sourceDefinition.getNode());
    setUserName(sourceDefinition.getUserName());
    setObjectName(sourceDefinition.getObjectName());
    setDbObjectType(sourceDefinition.getDbObjectType());
    this._parmName = parmName;
  }

  public void setParmName(String parmName) {
    this._parmName = parmName;
  }

  public String getParmName() {
    return this._parmName;
  }

  public String getParmNameWithAmpersand() {
    // For example, DATA_SOURCE_1 becomes &DATA_SOURCE_1; a null name gives &null.
    return "&" + this._parmName;
  }
}
