package oracle.dmt.dataminer.workflow.codegen;

import oracle.dmt.dataminer.workflow.model.AbstractNode;

/**
 * A database object a node reads or writes: the node, the owner, the object name and the kind of
 * object. Code generation turns each into a substitution variable of the script.
 */
public class SourceDefinition
{
  private AbstractNode _node;
  private String _userName;
  private String _objectName;
  private DatabaseObjectType _dbObjectType;

  public SourceDefinition()
  {
  }

  public SourceDefinition(AbstractNode node, String userName, String objectName, DatabaseObjectType dbObjectType)
  {
    this._node = node;
    this._userName = userName;
    this._objectName = objectName;
    this._dbObjectType = dbObjectType;
  }

  public void setNode(AbstractNode node) {
    this._node = node;
  }

  public AbstractNode getNode() {
    return this._node;
  }

  /**
   * The name of the node, or an empty string when there is no node or it has no name.
   */
  public String getNodeName() {
    if (this._node == null || this._node.getData() == null || this._node.getData().getName() == null) {
      return "";
    }
    return this._node.getData().getName();
  }

  public void setUserName(String userName) {
    this._userName = userName;
  }

  public String getUserName() {
    return this._userName;
  }

  public void setObjectName(String objectName) {
    this._objectName = objectName;
  }

  public String getObjectName() {
    return this._objectName;
  }

  public void setDbObjectType(DatabaseObjectType dbObjectType) {
    this._dbObjectType = dbObjectType;
  }

  public DatabaseObjectType getDbObjectType() {
    return this._dbObjectType;
  }
}
