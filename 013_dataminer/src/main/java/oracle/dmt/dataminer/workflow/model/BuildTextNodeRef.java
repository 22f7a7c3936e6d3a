package oracle.dmt.dataminer.workflow.model;

import java.net.URL;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.codegen.CodeTemplate;
import oracle.dmt.dataminer.workflow.codegen.ParameterizedSourceDefinitions;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeRefType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.MapTextTransformedSourceType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeReference;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.dmt.dataminer.workflow.xmlschema.TextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TextTransformationOutputAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationTokenType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributesType;
import oracle.ide.Context;

/**
 * Node that references the text settings of a build text node.
 */
public final class BuildTextNodeRef
  extends AbstractTextNode {
  /** Child property name for the NodeReference. */
  public static final String ADD_BUILD_TEXT_REFERENCE =
    "addBuildTextReference";

  /** Child property name for the Node */
  public static final String NODE_REFERENCE = "nodeReference";

  /** Property name for the stoplists. */
  public static final String ADD_ALL_STOPLISTS = "addAllStoplists";

  /**
   * Constructor.
   *
   * @param name The name of the node
   * @param nType The node type.
   * @param workflowSymbol The parent workflow.
   */
  public BuildTextNodeRef(String name, NodeType nType,
                          Context workflowSymbol) {
    super(name, nType, workflowSymbol);
  }

  /**
   * Return the help topic.
   *
   * @return String help topic id.
   */
  public String getHelpTopic() {
    return ("build_text_ref_node");
  }

  /**
   * Get the default name.
   *
   * @return Default name
   */
  public String getDefaultName() {
    String strName =
      WorkflowEditorLrb.get("DEFAULT_TEXT_NODE_NAME");
    return strName;
  }

  /**
   * Get the node icon.
   *
   * @return The URL
   */
  public URL getNodeIcon() {
    return (getClass().getClassLoader().getResource(WorkflowEditorLrb.get("WORKFLOW_TEXT_SETTINGS_ICON")));
  }

  /**
   * Get the explorer icon.
   *
   * @return The explorer icon
   */
  public Icon getExplorerIcon() {
    return UIResourceHelper.getImageIcon(getClass(),
                                         WorkflowEditorLrb.get("PALETTE_TEXT_SETTINGS_ICON"));
  }

  /**
   * Is allowed connection from.
   *
   * @param beFrom Link from
   * @return true if allowed, otherwise, false.
   */
  public boolean isAllowedConnectionFrom(Node beFrom) {
    // This node never accepts incoming links, which is why the connection handlers below always
    // throw.
    return (false);
  }

  /**
   * Handle new connection from.
   *
   * @param beFrom
   */
  public void handleNewConnectionFrom(Node beFrom) {
    /* Throw an exception, this is not allowed. */
    throw new RuntimeException("This is not allowed");
  }

  /**
   * Handle remove connection from
   *
   * @param beFrom
   */
  public void handleRemoveConnectionFrom(Node beFrom) {
    /* Throw an exception, this is not allowed. */
    throw new RuntimeException("This is not allowed");
  }

  /**
   * Initialize a new instance of this node, Create all default
   * children and perform initialize tasks on them.
   *
   * @param workflowSymbol The parent symbol
   */
  public void initNewInstance(Context workflowSymbol) {
    super.initNewInstance(workflowSymbol);

    /* Init any custom values and inputs here. */
    BuildTextNodeRefType nodes =
        (BuildTextNodeRefType) getData();

    nodes.getNodeReference();

    // Empty containers are created here so that copyNodeDetails and setProperty can fill them
    // without null checks. The node stays INVALID until a complete reference is set.
    nodes.setCaseAttributes(new CaseAttributes());
    nodes.setStoplists(new TextNodeType.Stoplists());
    nodes.setTransformationSourceAttributes(new TransformationSourceAttributes());
    nodes.setTransformedAttributes(new TransformedAttributesType());
    nodes.setStatus(NodeStatusType.INVALID);
  }

  /**
   * Emits two recordOutput calls for each transformed attribute flagged as output, then puts them
   * in place of the <BUILD_TEXT_SETTING> marker in the template returned by the base class.
   */
  public String generateCode(Context ctx,
                             ParameterizedSourceDefinitions psd,
                             String codeTemplate) throws Exception {
    String xcodeTemplate =
      super.generateCode(ctx, psd, codeTemplate);
    BuildTextNodeRefType nodes =
        (BuildTextNodeRefType) getData();

    StringBuffer sb = new StringBuffer();

    TransformedAttributesType tt =
      nodes.getTransformedAttributes();
    if (tt != null) {
      List tf = tt.getMapTextTransformedSource();
      if (tf != null && !tf.isEmpty()) {
        Iterator elementIter = tf.iterator();
        while (elementIter.hasNext()) {
          MapTextTransformedSourceType element =
            (MapTextTransformedSourceType)elementIter.next();
          TextTransformationOutputAttributeType ot = element.getKey();
          // Only entries flagged as output produce code. All other entries are skipped.
          if(! ot.isIsOutput()) { // process outputs only
              continue;
          }
          String policyName = null;
          String featureTableName = null;
          TransformationTokenType tu = null;
          boolean isToken = true;
          // A token element takes precedence. When it is absent the theme element is used, and
          // both are read through getToken() for the policy and statistic table.
          tu = ot.getTransformationElement().getToken();
          if(tu == null) { // must be theme
              isToken = false;
              tu = ot.getTransformationElement().getTheme();
          }
          policyName = tu.getToken().getPolicy();
          // With no statistic table, featureTableName keeps its initial null.
          if(tu.getToken().getStatisticTable() != null) {
              featureTableName = tu.getToken().getStatisticTable().getName();
          }
          String columnAlias = ot.getName();

          // output the referenced policy name
          String codeFragment =
            "  recordOutput(" + "'" + "<WORKFLOW_NODE_ID>" +
            "', " + "'" + "<WORKFLOW_NODE_NAME>" + "', " + "'" +
            "<WORKFLOW_NODE_TYPE>" + "', " +
            "NULL, " + "NULL, " + "NULL, " + "'" +
            policyName + "', 'REF_POLICY', " + 
            "'" + columnAlias + "', " +
            "'Referenced Policy'); \n";
          sb.append(codeFragment);

          // if the ot is a theme attribute, no feature table name
          codeFragment =
            "  recordOutput(" + "'" + "<WORKFLOW_NODE_ID>" +
            "', " + "'" + "<WORKFLOW_NODE_NAME>" + "', " + "'" +
            "<WORKFLOW_NODE_TYPE>" + "', " +
            "NULL, " + "NULL, " + "NULL, " +
            (featureTableName == null ? "NULL" : "'" + featureTableName + "'");
          codeFragment +=
                  ", " + "'REF_TABLE', " + "'" + columnAlias +
                  "', " + "'Referenced Feature Table'); \n";
          sb.append(codeFragment);
        }
      }
    }

    // With no output attributes, the marker receives an empty string.
    xcodeTemplate =
        CodeTemplate.updateBodyTemplate(xcodeTemplate, "<BUILD_TEXT_SETTING>",
                                        sb.toString());

    return xcodeTemplate;
  }

  /**
   * Validate this and any child nodes.
   *
   * @param setSymbolMessage Do we want to set the symbol with any error messages?
   * @return True is valid, otherwise false
   */
  public boolean validate(boolean setSymbolMessage) {
    /* Call base method to know if required items are set. */
    boolean blnFlag = super.validate(setSymbolMessage);

    /* Call to validate the node reference. */
    if (blnFlag) {
      // The reference is checked only when base validation passed, so its INCOMPLETE message is
      // added only in that case.
      blnFlag = validateNodeReference();
    }

    /* Set the symbol state. */
    setState(blnFlag);

    /* Validate children as well. */
    if (setSymbolMessage) {
      // The state is set on every call. Children are validated only when messages are requested.
      validateChildren();
    }
    return (blnFlag);
  }

  /**
   * This validates the Node Reference
   *
   * @return Boolean has been set and is valid.
   */
  public boolean validateNodeReference() {
    // All six reference fields must be present: the three ids must be greater than zero and the
    // three names non-empty. Any gap adds BUILD_TEXT_REF_NO_REFERENCE, once per call.
    boolean blnRetVal = false;

    /* Get the node reference node. */
    NodeReference noderef =
      ((BuildTextNodeRefType) getData()).getNodeReference();

    if (noderef != null) {
      /* Check for valid values */
      if ((noderef.getNodeId() != null) &&
          noderef.getNodeId().intValue() > 0) {
        /* Check for valid Node Name */
        if ((noderef.getNodeName() != null) &&
            (noderef.getNodeName().length() > 0)) {
          /* Check for valid Project ID */
          if ((noderef.getProjectId() != null) &&
              noderef.getProjectId().intValue() > 0) {
            /* Check for valid Project Name */
            if ((noderef.getProjectName() != null) &&
                (noderef.getProjectName().length() > 0)) {
              /* Check for valid Workflow Id */
              if ((noderef.getWorkflowId() != null) &&
                  noderef.getWorkflowId().intValue() > 0) {
                /* Check for valid Workflow Name */
                if ((noderef.getWorkflowName() != null) &&
                    (noderef.getWorkflowName().length() > 0)) {
                  blnRetVal = true;
                }
              }
            }
          }
        }
      }
    }

    /* If still false, set a message. */
    if (!blnRetVal) {
      addMessage("BUILD_TEXT_REF_NO_REFERENCE",
                 MessageEnumType.INCOMPLETE);
    }

    return (blnRetVal);
  }
    
  /**
   * Both nodes' containers must be non-null. Target lists are cleared first so repeated copies do
   * not accumulate, and each element passes through MetaDataHelper.copyMetadataObject before being
   * added.
   */
  public static void copyNodeDetails(BuildTextNodeType src, BuildTextNodeRefType tgt)
  {
      tgt.getCaseAttributes().getAttribute().clear();
      for(int i=0; i<src.getCaseAttributes().getAttribute().size(); i++)
      {
          AttributeType attr = (AttributeType)MetaDataHelper.copyMetadataObject(src.getCaseAttributes().getAttribute().get(i));
          tgt.getCaseAttributes().getAttribute().add(attr);
      } 
      tgt.getStoplists().getStoplist().clear();
      for(int i=0; i<src.getStoplists().getStoplist().size(); i++)
      {
          StoplistType stp = (StoplistType)MetaDataHelper.copyMetadataObject(src.getStoplists().getStoplist().get(i));
          tgt.getStoplists().getStoplist().add(stp);
      }  
      tgt.getTransformationSourceAttributes().getTransformationSourceAttributeType().clear();
      for(int i=0; i<src.getTransformationSourceAttributes().getTransformationSourceAttributeType().size(); i++)
      {
          TransformationSourceAttribute tsa = (TransformationSourceAttribute)MetaDataHelper.copyMetadataObject(src.getTransformationSourceAttributes().getTransformationSourceAttributeType().get(i));
          tgt.getTransformationSourceAttributes().getTransformationSourceAttributeType().add(tsa);
      } 
      // The list cleared here belongs to the old object, which the next two lines replace
      // entirely. Anyone still holding that old object sees it emptied.
      tgt.getTransformedAttributes().getMapTextTransformedSource().clear();
      TransformedAttributesType ta = (TransformedAttributesType)MetaDataHelper.copyMetadataObject(src.getTransformedAttributes());
      tgt.setTransformedAttributes(ta);
  }
    
  /**
   * propName must be non-null. Three keys are answered here and everything else goes to the base
   * class.
   */
  public Object getProperty(String propName)
  {
        BuildTextNodeRefType node =
          (BuildTextNodeRefType) this.getData();
        Object retVal = null;
        
        if(propName.equals(NODE_REFERENCE)) {
          retVal = node.getNodeReference();
        } else if(propName.equals("allXfomNodeColumns")) {
          retVal = AttributeTypeHelper.getAllColumns(node);                
        } else if(propName.equals(ADD_ALL_STOPLISTS)) {
          retVal = node.getStoplists();
        } else {
            retVal = super.getProperty(propName);        
        }
        
        return retVal;
  }
  
  public Object getProperty(ComplexProperty property)
  {
    // For the node reference, the property's old data is returned rather than the node's current
    // reference.
    if(property.getPropertyName().equals(NODE_REFERENCE)) {
        return property.getOldData();
    }
    return super.getProperty(property);
  }
  
  public void setProperty(String propName, Object propValue) {
      BuildTextNodeRefType node =
        (BuildTextNodeRefType) this.getData();        
      // Any value that is not a NodeReference, including null, clears the reference.
      if(propName.equals(NODE_REFERENCE)) {
        if(propValue instanceof NodeReference) {
          node.setNodeReference((NodeReference)propValue);
        } else {
          node.setNodeReference((NodeReference)null);
        }
      } else if(propName.equals("allXfomNodeColumns")) {
        // The value must be a TextTransformationNodeColumns, otherwise the cast throws
        // ClassCastException. It is copied into the node's existing containers rather than
        // replacing them.
        AttributeTypeHelper.TextTransformationNodeColumns xn = (AttributeTypeHelper.TextTransformationNodeColumns)propValue;
        
        AttributeTypeHelper.copyTransformedAttributesType(node.getTransformedAttributes(),
                                                               xn.getXformedAttributes());
        AttributeTypeHelper.copyTransformationSourceAttributes(node.getTransformationSourceAttributes().
                                                                       getTransformationSourceAttributeType(),
                                                               xn.getXformSourceAttributes().
                                                                       getTransformationSourceAttributeType());
      } else if(propName.equals(ADD_ALL_STOPLISTS)) {
        // A non-null value of another type throws ClassCastException here. A null value sets the
        // stoplists to null.
        TextNodeType.Stoplists sp = (TextNodeType.Stoplists)propValue;
        node.setStoplists((TextNodeType.Stoplists)propValue);        
      } else {
          super.setProperty(propName, propValue);
      }
  }    
}
