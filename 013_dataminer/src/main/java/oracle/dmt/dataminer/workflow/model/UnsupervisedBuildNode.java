/*
 * Base for build nodes that train without a target. It limits input to a single connection and
 * adds no extra model code template replacements.
 */
package oracle.dmt.dataminer.workflow.model;

import java.util.Collections;
import java.util.Map;

import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.ide.Context;

public abstract class UnsupervisedBuildNode extends AbstractBuildNode {
  public UnsupervisedBuildNode(String name, NodeType type, Context context) {
    super(name, type, context);
  }

  @Override
  public boolean isAllowedConnectionFrom(Node from) {
    boolean allowed = super.isAllowedConnectionFrom(from);

      // Unsupervised builds accept only a single input connection.
      if (!findAllParentNodes().isEmpty()) {
        allowed = false;
      }
    return allowed;
  }
  
  @Override
  public Map<String, String> getAdditionalModelCodeTemplateReplacements(Context ctx,ModelType model){
    // An empty map means no extra placeholders are replaced in model code.
    return Collections.emptyMap();
  }




}
