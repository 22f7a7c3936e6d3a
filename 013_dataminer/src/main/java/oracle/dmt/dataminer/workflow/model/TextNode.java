/*
 * Node for text settings in a workflow. It takes its help topic, default name and icons from fixed
 * keys and resource bundles, and it handles attribute refactoring by passing the changes on to its
 * child attributes.
 */
package oracle.dmt.dataminer.workflow.model;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.ide.Context;

public final class TextNode extends AbstractTextNode implements DataConsumer {
  public static final String REF_PROJECT_NAME      = "refProjectName";
  public static final String REF_NODE_NAME         = "refNodeName";
  public static final String REF_WORKFLOW_NAME     = "refWorkflowName";
  public static final String ADD_BUILD_TEXT_REFERENCE = "addBuildTextReference";

  
  public TextNode(String name, NodeType nodeData, Context ctx) {
    super(name, nodeData, ctx);
  }
  
    @Override
    public String getHelpTopic() {
       return "text_ref_node";
    }

    @Override
    public String getDefaultName() {
        return WorkflowEditorLrb.get("DEFAULT_TEXT_NODE_NAME");
    }

    @Override
    public URL getNodeIcon() {
        // The bundle value is a resource path resolved through this class's class loader, so a
        // missing resource gives a null URL.
        return getClass().getClassLoader().getResource(WorkflowEditorLrb.get("PALETTE_TEXT_SETTINGS_ICON"));
    }

    @Override
    public Icon getExplorerIcon() {
        return UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("PALETTE_BUILD_TEXT_ICON"));
    }

  @Override
  public void refactorAttributes(Node changed, Map<String, AttributeType> changedAttributes) {
        Map<String, String> renameList = new HashMap<>();
        // Only the child attributes are refactored. The inherited refactorAttributes is not
        // called, and the changed node argument is not read.
        refactorChildrenAttributes(this, changedAttributes);
    }


  
}
