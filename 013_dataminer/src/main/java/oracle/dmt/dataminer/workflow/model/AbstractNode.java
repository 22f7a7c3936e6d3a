/*
 * Base class for workflow diagram nodes. Each node wraps a NodeType metadata object and exposes it
 * to the diagram engine through string-keyed getProperty/setProperty, including derived display
 * values such as the tooltip, border color and status icons. Graph navigation asks the
 * WorkflowModel for links into and out of the node. The validation, run-chain and lineage checks
 * walk those links recursively through parents or children, testing each node's status. Undoable
 * changes such as status, messages, link labels and edits from the graphic go through the
 * OdmrSDMUndoFilter taken from the engine. The static createNode factories build concrete
 * subclasses by reflection; the node also builds SQL names and parallel and in-memory hints.
 */
package oracle.dmt.dataminer.workflow.model;

import ilog.views.IlvGraphic;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.model.IlvMutableSDMNode;
import ilog.views.sdm.model.IlvSDMNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.math.BigInteger;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;

import oracle.diagram.sdm.undo.SDMUndoFilter;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.exception.DataMinerException;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.codegen.GenerateSQLScript;
import oracle.dmt.dataminer.workflow.codegen.ParameterizedSourceDefinitions;
import oracle.dmt.dataminer.workflow.inmemoryparallelquery.InMemoryParallelPreferences;
import oracle.dmt.dataminer.workflow.parallelquery.ParallelQueryPreferences;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.Icon;
import oracle.dmt.dataminer.workflow.xmlschema.InMemoryColumnarType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageType;
import oracle.dmt.dataminer.workflow.xmlschema.Messages;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ParallelismType;
import oracle.dmt.dataminer.workflow.xmlschema.ParameterDataType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.ide.Context;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.util.Version;

/**
 * Implements IlvMutableSDMNode so the diagram engine reads and writes node state through
 * getProperty/setProperty, and PropertyChangeListener so edits on the node's graphic come back in.
 * Subclasses supply the node icon, help topic, default name and the ComplexProperty lookup.
 */
public abstract class AbstractNode extends AbstractObject implements IlvMutableSDMNode, Node, PropertyChangeListener, GenerateSQLScript {

    /**
     * Types of hints used to identify the parallel sql hint
     */
    public static enum HintType {
        /**
         * Table metadata
         */
        HINT_TYPE_TABLE,
        /**
         * Query hint
         */
        HINT_TYPE_QUERY,
        /**
         * Insert hint
         */
        HINT_TYPE_INSERT
    };

    /**
     * Placeholder in the three DOP templates below that is replaced by the custom degree of
     * parallelism; with degree 4, PARALLEL_DOP becomes PARALLEL (4).
     */
    public static final String DOP = "<DOP>";
    public static final String NOPARALLEL_NOLOGGING = "NOPARALLEL NOLOGGING";
    public static final String NO_PARALLEL = "NO_PARALLEL";
    public static final String PARALLEL_NOLOGGING = "PARALLEL NOLOGGING";
    public static final String PARALLEL_AUTO = "PARALLEL (AUTO)";
    public static final String NOAPPEND_PARALLEL_AUTO = "NOAPPEND PARALLEL (AUTO)";
    public static final String PARALLEL_DOP_NOLOGGING = "PARALLEL " + DOP + " NOLOGGING";
    public static final String PARALLEL_DOP = "PARALLEL (" + DOP + ")";
    public static final String NOAPPEND_PARALLEL_DOP = "NOAPPEND PARALLEL (" + DOP + ")";

    public static final String CODEGEN_INDENTATION = "        ";
    /**
     * Prefix that turns a metadata id into a SQL name; id 101 gives N$101, and getAliasName puts
     * it after an underscore.
     */
    public static final String SQL_PREFIX_FOR_WITH_NAME = "N$";
    private static final Logger theLogger = Logger.getLogger(AbstractNode.class.getName()); //$NON-NLS-1$
    /**
     * Chosen lazily in initNewInstance: the in-memory preferences when DbVersionHelper.isDB12102Up
     * accepts the database version, otherwise the plain parallel-query preferences; once set it is
     * reused by this node.
     */
    private ParallelQueryPreferences performancePreferences;

    /**
     * Preference value meaning no fixed degree; initNewInstance treats a null degree preference
     * the same way.
     */
    public static final String SYSTEM_DETERMINED = "System Determined";
    /**
     * Upper bound on the whole alias built by getAliasName, including underscore, prefix and id.
     */
    public static final int MAX_NODE_NAME_LEN = 30;

    /**
     * metaData is null when a brand-new node is created by class name; createNode then fills it
     * through createMetadataInstance. The schema name is read from the context's connection folder
     * once, at construction.
     */
    public AbstractNode(String strText, NodeType metaData, Context context) {
        super(strText, context);

        this.metaData = metaData;

        schemaName = ConnectionFolder.getUserAccountName(getContext());
    }

    /**
     * Returns null while no engine exists; otherwise the engine's model is an SDMUndoFilter that
     * WorkflowUtils unwraps to the WorkflowModel. Most graph methods below call getModel() without
     * a null check, so they need an attached engine.
     */
    public WorkflowModel getModel() {
        IlvSDMEngine engine = getEngine();
        if (engine == null) {
            return null;
        }
        SDMUndoFilter master = (SDMUndoFilter)engine.getModel();
        return WorkflowUtils.getFilteredModel(master);
    }

    /**
     * Requires the context's node to be a WorkflowNode; the cast fails otherwise.
     */
    public IlvSDMEngine getEngine() {
        WorkflowNode node = (WorkflowNode) getContext().getNode();
        return node.getEngine();
    }

    /**
     * Same engine lookup as getModel, but returns the undo filter itself, through which every
     * undoable change here is recorded; null when no engine exists.
     */
    public SDMUndoFilter getUndoFilter() {
        WorkflowNode node = (WorkflowNode) getContext().getNode();
        IlvSDMEngine engine = node.getEngine();
        return engine == null ? null : (SDMUndoFilter)engine.getModel();
    }

    /**
     * The node's persisted state; replaced only through setData, so the model can be told about
     * the swap.
     */
    protected NodeType metaData;

    /**
     * Account name of the connection, captured in the constructor.
     */
    protected String schemaName;

	/**
	 * Perform node specific validation.
	 *
	 * @param checkChildren - Recursively check all children node to make sure they are still valid
	 *
	 * @return True if the node is valid, false otherwise
	 */
	public boolean validate(boolean checkChildren) {
    
        // The base check only clears stale messages, recorded as an undoable change, and reports
        // valid; subclasses add their own rules, and checkChildren is not consulted here.
        clearMessages();
        
        return true;
	}

    /**
     * Fire a node name changed event to all of the child nodes
     */
    public void fireNodeNameChanged(String strName) {
        // Only direct children are notified; each decides in parentNodeNameChanged whether to
        // react.
        for (AbstractNode child : findChildNodes()) {
            child.parentNodeNameChanged(this, strName);
        }
    }

    /**
     * Does the node type allow more than one input node.
     */
    public boolean allowMoreThanOneInputNode() {
        // Default single-input rule; node types that accept several parents override it.
        return false;
    }

    /**
     * Handle parent node name changed event.  Default implementation is to do nothing.  Override to handle this event.
     */
    public void parentNodeNameChanged(Node parentNode, String strName) {
        // default implementation does nothing
    }

    /**
     * Validate all the node's children
     */
    public void validateChildren() {
        // Revalidates direct children with checkChildren true, so deeper descendants are reached
        // only if a child's validate override recurses.
        for (AbstractNode child : findChildNodes()) {
            child.validate(true);
        }
    }

    /**
     * Checks that this node and every descendant are not INVALID; with setReady it then marks the
     * descendants READY through the undo filter. This node's own status is not changed here,
     * unlike validateRunChain. Returns false when there is no model.
     */
    public boolean validateChildrenRunChain(boolean setReady) {
    	WorkflowModel model = getModel();
        if (model == null) {
            return false;
        } else {
        	boolean bRet = validateChildrenRunChain(model);
            if (bRet && setReady) {
            	// Failing here means a node became INVALID between the two walks; the user gets an
            	// error dialog and the call reports false.
            	if (!setChildrenRunChainReady(model)) {
            		Exception e = new Exception("Unable to set nodes to ready state after validating that they were valid.");
            		oracle.javatools.dialogs.ExceptionDialog.showExceptionDialog(oracle.ide.Ide.getMainWindow(),
	                        e,
	                        NodeMessagesLrb.get("ERROR_VALIDATING_TITLE"),
	                        NodeMessagesLrb.get("ERROR_MODEL_DETAILS_UNEXPECTED"),
	                        null);
            		bRet = false;
            	}
            }
            
            return bRet;
        }
    }
    
    /**
     * Walks children depth-first, setting each non-INVALID child READY before descending into it.
     * It returns false at the first INVALID node; otherwise the value comes from the last child's
     * subtree, or true for a leaf.
     */
    private boolean setChildrenRunChainReady(WorkflowModel model) {
        boolean bReady = getData().getStatus() != NodeStatusType.INVALID;
        if (!bReady) {	// Can't make a chain ready if the node itself is invalid
            return false;
        } else {
        	for (AbstractNode child : findChildNodes()) {
        		if (!(child.getData().getStatus() != NodeStatusType.INVALID)) {	// Can't set the run chain to ready if any node is invalid
        			return false;
        		} else {
		            child.setNodeReady();
		            bReady = child.setChildrenRunChainReady(model);
        		}
            }
        }
        return bReady;
    }    

    /**
     * The same depth-first walk as setChildrenRunChainReady without changing status; a node
     * reached through two parents is visited twice.
     */
    private boolean validateChildrenRunChain(WorkflowModel model) {
        boolean bReady = getData().getStatus() != NodeStatusType.INVALID;
        if (!bReady) {
            return false;
        } else {
            for (AbstractNode child : findChildNodes()) {
                if (!(child.getData().getStatus() != NodeStatusType.INVALID)) {
                    return false;
                } else {
                    bReady = child.validateChildrenRunChain(model);
                }
            }
        }
        return bReady;
    }
    
    /**
     * With checkState this node must itself be COMPLETE, and then every ancestor must be COMPLETE.
     * Example: for A to B to C with A COMPLETE and B READY, C.validateCompleteChain(false) returns
     * false when it reaches B.
     */
    public boolean validateCompleteChain(boolean checkState) {
        boolean bReady = true;
        if (checkState) {
          bReady = getData().getStatus() == NodeStatusType.COMPLETE;
        }
        if (bReady) {
          bReady = validateCompleteChain();
        }
        return bReady;
    }

    /**
     * Recurses upward. The recursive call sits before && bReady, so every complete branch is
     * explored, but a parent that is not COMPLETE ends the walk at once with false. A node with no
     * parents returns true.
     */
    private boolean validateCompleteChain() {
        boolean bReady = true;
        for (AbstractNode parent : findParentNodes()) {
            if (parent.getData().getStatus() == NodeStatusType.COMPLETE) {
                bReady = parent.validateCompleteChain() && bReady;        
            } else {
                return false;
            }
    	}
     
        return bReady;
    }
    
    /**
     * Lineage SQL is possible only if this node and every ancestor pass canGenerateLineageSQL;
     * false when no model exists.
     */
    public boolean validateLineageChain() {
    	WorkflowModel model = getModel();
        if (model == null) {
            return false;
        } else {
            return validateLineageChain(model);
        }
    }
    
    private boolean validateLineageChain(WorkflowModel model) {
        boolean bReady = canGenerateLineageSQL();
        if (!bReady) {
            return false;
        } else {
            for (AbstractNode parent : findParentNodes()) {
                if (!(parent.canGenerateLineageSQL())) {
                    return false;
                } else {
                    bReady = parent.validateLineageChain(model) && bReady;
                }
            }
        }
        return bReady;
    }
    
    /**
     * Hook for subclasses; the base rule only rejects INVALID nodes.
     */
    protected boolean canGenerateLineageSQL() {
    	boolean bReady = getData().getStatus() != NodeStatusType.INVALID;
        if (!bReady) {
            return false;
        }
        
        return true;
    }

    /**
     * Validates the upstream chain needed to run this node: it and all ancestors must not be
     * INVALID. With setReady, this node and then each ancestor are set READY through the undo
     * filter, so the change can be undone.
     */
    public boolean validateRunChain(boolean setReady) {
    	WorkflowModel model = getModel();
        if (model == null) {
            return false;
        } else {
        	boolean bRet = validateRunChain(model);
            if (bRet && setReady) {
            	setNodeReady();
            	if (!setRunChainReady(model)) {
	            	Exception e = new Exception("Unable to set nodes to ready state after validating that they were valid.");
	            	oracle.javatools.dialogs.ExceptionDialog.showExceptionDialog(oracle.ide.Ide.getMainWindow(),
	                        e,
	                        NodeMessagesLrb.get("ERROR_VALIDATING_TITLE"),
	                        NodeMessagesLrb.get("ERROR_MODEL_DETAILS_UNEXPECTED"),
	                        null);
	            	bRet = false;
            	}
            }
            
            return bRet;
        }
    }
    
    /**
     * Mirrors setChildrenRunChainReady but moves up through parents; an INVALID parent returns
     * false after earlier parents in the list may already have been set READY.
     */
    private boolean setRunChainReady(WorkflowModel model) {
        boolean bReady = getData().getStatus() != NodeStatusType.INVALID;
        if (!bReady) {	// Can't make a chain ready if the node itself is invalid
            return false;
        } else {
        	for (AbstractNode parent : findParentNodes()) {
        		if (parent.getData().getStatus() != NodeStatusType.INVALID) {
		            parent.setNodeReady();
		            bReady = parent.setRunChainReady(model);
        		} else {	// Can't set the run chain to ready if any node is invalid
        			return false;
        		}
        	}
        }
        
        return bReady;
    }

    /**
     * Upward validation that changes nothing; results from every parent are combined with &&, so a
     * false from any branch makes the result false.
     */
    private boolean validateRunChain(WorkflowModel model) {
        boolean bReady = getData().getStatus() != NodeStatusType.INVALID;
        if (!bReady) {
            return false;
        } else {
            for (AbstractNode parent : findParentNodes()) {
                if (parent.getData().getStatus() != NodeStatusType.INVALID) {
                    bReady = parent.validateRunChain(model) && bReady;
                } else {
                    return false;
                }
            }
        }
        return bReady;
    }

    /**
     * Remove all messages for this node.
     */
    protected void clearMessages() {
        // Nothing is recorded when there are no messages, so validating a clean node leaves no
        // undo entry.
        Messages messages = getData().getMessages();
        if (messages == null) {
            return;
        }
        List<MessageType> listMessages = messages.getMessage();
        if (listMessages == null || listMessages.isEmpty()) {
            return;
        }
        // prepare undo action
        OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getUndoFilter();
        messages = new Messages();
        listMessages = messages.getMessage();
        undoFilter.prepareUndo(this, getContext(), "messages", messages);
    }

    /**
     * Add a message, can be undone.
     * @param messageName
     * @param type
     * @param values
     */
    public void addMessage(String messageName, MessageEnumType type, String... values) {
    	// Undoable by default.
    	addMessage(messageName, type, true, values);
    }

    /**
     * Add a message.
     */
    public void addMessage(String messageName, MessageEnumType type,
            boolean bCanUndo, String... values) {

        // Requires the metadata to already hold a Messages object; initNewInstance creates one for
        // new nodes.
        List<MessageType> listMessages = getData().getMessages().getMessage();
        MessageType newMessage = new MessageType();
        MessageType.Resource resource = new MessageType.Resource();
        newMessage.setResource(resource);
        newMessage.setType(type);
        resource.setId(messageName);
        resource.setParameters(new MessageType.Resource.Parameters());
        List<MessageType.Resource.Parameters.Value> parameterValues =
        		resource.getParameters().getValue();
        // Each vararg becomes a STRING parameter in order, so the value at position i fills
        // placeholder {i} when getFormattedMessages formats the text.
        for (int i = 0; i < values.length; i++) {
            MessageType.Resource.Parameters.Value parameter =
            		new MessageType.Resource.Parameters.Value();
            parameter.setType(ParameterDataType.STRING);
            parameter.setValue(values[i]);
            parameterValues.add(parameter);
        }

        // prepare undo action
        Messages messages = new Messages();
        List<MessageType> newMessages = messages.getMessage();
        newMessages.add(newMessage);
        for (MessageType message : listMessages) {
            newMessages.add((MessageType)MetaDataHelper.copyMetadataObject(message));
        }
        OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getUndoFilter();
        // When bCanUndo is false, the five-argument prepareUndo variant is used instead.
        if (bCanUndo) {
        	undoFilter.prepareUndo(this, getContext(), "messages", messages);
        } else {
        	undoFilter.prepareUndo(this, getContext(), "messages", messages, 1);
        }
    }

    /**
     * Get a collection of messages from the metadata, formatted into a bulleted list
     * for use as a tool tip.
     */
    public String getFormattedMessages() {
        // Builds an HTML tooltip with one line per message: a status icon image, a non-breaking
        // space and the localized text.
        StringBuilder strTooltip = new StringBuilder();
        List<MessageType> listMessages = getData().getMessages().getMessage();
        for (MessageType message : listMessages) {
            MessageType.Resource resource = message.getResource();
            String text = "";
            // A missing resource id is logged and leaves that line's text empty, rather than
            // failing the whole tooltip.
            try {
                 text = NodeMessagesLrb.get(resource.getId());
            }
            catch (Exception exc) {
               theLogger.log(Level.SEVERE, exc.getMessage(), exc);
            }
            if (resource.getParameters() != null && resource.getParameters().getValue().size() > 0) {
                List<MessageType.Resource.Parameters.Value> values = resource.getParameters().getValue();
                String[] asValues = new String[values.size()];
                for (int i = 0; i < values.size(); i++) {
                    asValues[i] = values.get(i).getValue();
                }
                // Example: text "Column {0} missing" with the single parameter AGE gives "Column
                // AGE missing".
                text = MessageFormat.format(text, asValues);
            }
            String fileName = getTooltipImageName(message.getType());
            strTooltip.append("<img src=");
            strTooltip.append(fileName);
            strTooltip.append("> &#xA0; ");
            strTooltip.append(text);
            strTooltip.append("<br>");
        }
        //In the event that there are no messages no need to display a tool tip but if the node is ready or complete
        //than we need to provide the user some positive feedback
        if (listMessages.size() == 0) {
           if (getData().getStatus().equals(NodeStatusType.READY)) {
              strTooltip = new StringBuilder(NodeMessagesLrb.get("NODE_READY"));
           } else if (getData().getStatus().equals(NodeStatusType.COMPLETE)) {
             strTooltip = new StringBuilder(NodeMessagesLrb.get("NODE_COMPLETE"));
           } else if (getData().getStatus().equals(NodeStatusType.FAILURE)) {
             strTooltip = new StringBuilder(NodeMessagesLrb.get("NODE_FAILURE"));
           } else if (getData().getStatus().equals(NodeStatusType.WARNING)) {
             strTooltip = new StringBuilder(NodeMessagesLrb.get("NODE_WARNING"));
           }
        }
        strTooltip.insert(0, "<html>");
        strTooltip.append("</html>");
        return strTooltip.toString();
    }

    /**
     * ERROR messages get the error icon and every other message type gets the warning icon; the
     * result is the resource URL as a string for the img tag.
     */
    private String getTooltipImageName(MessageEnumType enumType) {
        String filePath = null;

        if (enumType.equals(MessageEnumType.ERROR)) {
        	filePath = this.getClass().getResource(Icons.ERROR_STATUS.getFilePath()).toString();
        } else {
        	filePath = this.getClass().getResource(Icons.WARNING_STATUS.getFilePath()).toString();
        }

        return filePath;
    }

    // Implement the Node interface

    /**
     * Set the database metadata id.
     */
    public void setMetadataId(String strId) {
        // Id kept in the metadata; setMetadata preserves it when new XML is applied, so links keep
        // pointing at this node.
        getData().setId(strId);
    }

    /**
     * Get the database metadata id.
     */
    public String getMetadataId() {
        return getData().getId();
    }

    /**
     * Get the property names of this visual object.
     * This is useful for a PropertyInspector to list details about this object.
     *
     * @return An array of strings.
     */
    public String[] getPropertyNames() {
        // Only the XML form of the metadata is offered to property inspectors; the diagram also
        // uses the other names handled in getProperty.
        return new String[] {"metadata"};
    }

    /**
     * Does a particular property depend on other properties. If so, then an event can be fired for those properties as well.
     *
     * @param propName - The property to check for dependent properties.
     * @return An array of property names.
     */
    public String[] getDependentProperties(String propName) {
        // Lists derived display properties that must be refreshed when propName changes; unknown
        // names return an empty array. Example: a change to messages also refreshes status and
        // tooltip, because the tooltip is built from the message list.
        String[] rc = {};
        List<String> dependencies = new ArrayList<String>();

        if (propName.equals("status")) {
        	dependencies.add("show_status");
        	dependencies.add("show_warning_status");
     	    dependencies.add("tooltip");
     	    rc = dependencies.toArray(rc);        	
        } else if (propName.equals("show_status")) {
        	dependencies.add("status");
        	dependencies.add("status_file");
     	    rc = dependencies.toArray(rc);        	
        } else if (propName.equals("show_warning_status")) {
        	dependencies.add("warning_file");
     	    rc = dependencies.toArray(rc);        	
        } else if (propName.equals("status_file")) {
        	dependencies.add("status");
        	dependencies.add("show_status");
     	    rc = dependencies.toArray(rc);        	
        } else if (propName.equals("border_width")) {
     	    dependencies.add("status");
     	    dependencies.add("border_color");
     	    rc = dependencies.toArray(rc);
        } else if (propName.equals("messages")) {
     	    dependencies.add("status");
     	    dependencies.add("tooltip");
     	    rc = dependencies.toArray(rc);
        }

        return rc;
    }

    /**
     * Icon resource returned for the iconfile property.
     */
    public abstract URL getNodeIcon();

    /**
     * Picks a fixed color string from the status property, which during a run may come from the
     * run-state adapter rather than the metadata; statuses not listed, such as READY or COMPLETE,
     * get the final default.
     */
    private String getBorderColor() {
        String rc = "#555555";
        String nodeStatus = (String) getProperty("status");
    	if (nodeStatus.equals("RUNNING")) {
    		rc = "#00FF00";
	    } else if (nodeStatus.equals("NotRunning")) {
	    	rc = "#006600";
	    } else if (nodeStatus.equals(NodeStatusType.INVALID.value())) {
	        rc = "#FFA800";
	    } else if (nodeStatus.equals(NodeStatusType.FAILURE.value())) {
            rc = "#FF0000";
        } else if (nodeStatus.equals(NodeStatusType.WARNING.value())) {
            rc = "#EEEE00";
	    } else {
	    	rc = "#AAAAAA";
	    }

	    return rc;
    }

    /**
     * Constant width; status and border_color are listed as its dependents.
     */
    private String getBorderWidth() {
        String rc = "1";

        return rc;
    }


    /**
     * Run-state values take precedence; after that the icon is hidden only for READY and shown for
     * every other stored status.
     */
    private Boolean isShowStateIcon() {
        Boolean rc;
        
        String nodeStatus = (String) getProperty("status");
        if (nodeStatus.equals("NotRunning")) {
        	rc = false;
        } else if (nodeStatus.equals("RUNNING")) {
        	rc = true;
        } else if (getState() == NodeStatusType.READY) {
        	rc = false;
        } else {
        	rc = true;
        }

        return rc;
    }

    /**
     * Run-state values are checked first, then the stored status; returns null for statuses
     * without an icon, including READY, and getProperty turns that null into an empty string for
     * status_file.
     */
    private URL getStatusIconResource() {
		URL iconResource = null;
		Class<?> loader = this.getClass();
	    String nodeStatus = (String) getProperty("status");
	    if (nodeStatus.equals("RUNNING")) {
	        iconResource = loader.getResource(Icons.RUNNING_NODE.getFilePath());
	    } else if (nodeStatus.equals("NotRunning")) {
	        iconResource = loader.getResource(Icons.NOT_RUNNING_NODE.getFilePath());
	    } else if (getState() == NodeStatusType.FAILURE) {
	        iconResource = loader.getResource(Icons.ERROR_STATUS.getFilePath());
	    } else if (getState() == NodeStatusType.COMPLETE) {
	        iconResource = loader.getResource(Icons.PI_BUILD_GROUP_MODEL_BUILT.getFilePath());
	    } else if (getState() == NodeStatusType.INVALID) {
	        iconResource = loader.getResource(Icons.WARNING_STATUS.getFilePath());
        } else if (getState() == NodeStatusType.WARNING) {
            iconResource = loader.getResource(Icons.COMPLETE_WITH_WARNING.getFilePath());
	    }

	    return iconResource;
    }

    /**
     * Generically get a property value from the underlying metadata.
     *
     * @param property - The property to retrieve
     * @return The property value associated with this property.
     */
    public abstract Object getProperty(ComplexProperty property);

    /**
     * Generically get a property value from the underlying metadata.
     *
     * @param propName - The property to retrieve
     * @return The property value associated with this property.
     * @see #setProperty(String propName, Object value)
     */
    public Object getProperty(String propName) {
        // userObject and CSSclass both resolve to the node name. Every other name is read inside a
        // try, so any exception, such as a missing icon or model, is logged and returns null;
        // unknown names also return null.
        if ("userObject".equals(propName)) {
            return getData().getName();
        } else if ("CSSclass".equals(propName)) {
            return getData().getName();
        } else {
            try {
                Object rc = null;
                // Coordinates are stored as BigInteger and exposed as float; the sdm: names are
                // accepted as aliases.
                if (propName.equals("x") || propName.equals("sdm:x")) {
                    rc = (float)getData().getIcon().getXCOORD().longValue();
                } else if (propName.equals("y") || propName.equals("sdm:y")) {
                    rc = (float)getData().getIcon().getYCOORD().longValue();
                } else if (propName.equals("name")) {
                     rc = getData().getName();
                } else if (propName.equals("status")) {
            	    // If this is run chain execution, get the status of the node from the model
                    WorkflowRunStateAdapter runStateAdapter = getModel().getRunStateAdapter();
                    if (runStateAdapter != null) {             	
            	        rc = runStateAdapter.getNodeState(getMetadataId());
            	        // A run-chain state overrides the stored status only when present and not
            	        // NotRunning, compared case-insensitively.
            	        if (rc == null || ((String)rc).equalsIgnoreCase("NotRunning")) {
                            rc = getData().getStatus().value();
            	        }
                    } else {
	                    rc = getData().getStatus().value();
                    }
                } else if (propName.equals("comment")) {
                    rc = getData().getAnnotation();
                    if (rc == null) {
                        rc = "";
                    }
                } else if (propName.equals("metadata")) {
                     // The full metadata as XML, or null if marshalling failed.
                     rc = metadataToXML();
                } else if (propName.equals("tooltip")) {
                    rc = getFormattedMessages();
                } else if (propName.equals("messages")) {
                    rc = getData().getMessages();
                } else if (propName.equals("nodetype")) {
                    rc = getData();
                } else if (propName.equals("border_color")) {
                     rc = getBorderColor();
                } else if (propName.equals("border_width")) {
                    rc = getBorderWidth();
                } else if (propName.equals("iconfile")) {
                     rc = getNodeIcon();
                } else if (propName.equals("warning_file")) {
                    rc = this.getClass().getResource(Icons.WARNING_STATUS.getFilePath());
                } else if (propName.equals("status_file")) {
                    rc = getStatusIconResource();
                    if (rc == null) {
            	        rc = "";
                    }
                } else if (propName.equals("show_status")) {
            	    rc = isShowStateIcon();
                } else if (propName.equals("show_warning_status")) {
                    rc = Boolean.FALSE;
                }

                return rc;
            } catch (Exception e) {
               theLogger.log(Level.SEVERE, e.getMessage(), e);
               return null;
            }
        }
    }

    /**
     * Generically set a property value on the underlying metadata.
     *
     * @param propName - The property to set
     * @param value - The value to set.
     * @see #getProperty(String propName)
     */
    public void setProperty(String propName, Object value) {
        // Null values are ignored for every property, so nothing can be cleared to null here.
        if (value == null) return;
        try {
            // x and y accept a String or a Float and are truncated to whole numbers; a node
            // without an Icon ignores them.
            if (propName.equals("x")) {
                Icon icon = getData().getIcon();
                if (icon != null) {
                    icon.setXCOORD(convertToCoordinateValue(value));
                }
            } else if (propName.equals("y")) {
                Icon icon = getData().getIcon();
                if (icon != null) {
                    icon.setYCOORD(convertToCoordinateValue(value));
                }
            } else if (propName.equals("name")) {
                // Renames, metadata replacement and nodetype swaps mark the navigator for refresh,
                // fired once after the branches below.
                getData().setName((String)value);
                setNavigatorRefreshPending();
            } else if (propName.equals("status")) {
                // A NodeStatusType is stored as is, a String is converted with fromValue, and any
                // other type stores null.
                NodeStatusType status = null;
                if (value instanceof NodeStatusType) {
                    status = (NodeStatusType) value;
                } else if (value instanceof String) {
                    status = NodeStatusType.fromValue((String)value);
                }
                getData().setStatus(status);
            } else if (propName.equals("comment")) {
                getData().setAnnotation((String)value);
            } else if (propName.equals("metadata")) {
                setMetadata(value);
                setNavigatorRefreshPending();
            } else if (propName.equals("messages")) {
                getData().setMessages((Messages)value);
            } else if (propName.equals("nodetype")) {
                // Passing the old metadata makes setData notify the model of the replacement.
                setData((NodeType)value, getData());
                setNavigatorRefreshPending();
            }
            //Refresh the navigator if needed
            applyPendingNavigatorRefresh();
        }
        catch (Exception exc) {
            // Value details are logged at FINEST and the exception at SEVERE; the error does not
            // reach the caller. A refresh marked before the failure stays pending until the next
            // successful call.
            theLogger.log(Level.FINEST, "Property name: " + propName + " Value: " + value + "\n");
            theLogger.log(Level.SEVERE, exc.getMessage(), exc);
        }
    }
    
   /**
    * Id found in the applied XML before setMetadata replaces it with this node's id; transient, so
    * it is skipped by Java serialization.
    */
   private transient String oldId;
   
   public void setOldId (String anOldId){
     oldId = anOldId;
   }
   
   public String getOldId (){
     return oldId;
   }
    
   protected transient int refactorInvokeCount = 0;
    
    /**
     * Replaces the metadata with metadata parsed from XML while keeping the node's identity: the
     * current id is kept, the name goes through the model's distinct-name generator, output model
     * ids are written back by model name, and the status becomes READY.
     */
    private void setMetadata (Object value){
      //Store a map of names to model ids for all the output models on this node so that they can later be reset
      HashMap<String, String> map = new HashMap<String, String>();
      // Model ids are captured before parsing so they can be written back after the new XML
      // replaces them.
      if (this instanceof ModelProvider){
        Collection<RefModelType> refModels = ((ModelProvider)this).getOutputModels();
        for (RefModelType ref : refModels){
          map.put(ref.getName(), ref.getModelId());
        }
      }
      //Parse the new metadata from the XML.
      NodeType newMetaData = metadataFromXML((String)value);
      setOldId(newMetaData.getId());
      // update the id of the node to reflect the original node.  
      // thus, children and parents will maintain the id that they need to reference this node.
      newMetaData.setId(getData().getId());
      newMetaData.setName(getModel().generateNextDistinctName(newMetaData.getName()));    
      //Reset the model ids for the output models if a map was stored.
      if (map.size() != 0){
        if (this instanceof AbstractBuildNode){
          Collection<ModelType> models = MetaDataHelper.getModelsCollection((BuildNodeType)getData());
          for (ModelType model : models){
            model.setId(map.get (model.getName()));
          }
        } else if (this instanceof ModelProvider){
          Collection<RefModelType> models = ((ModelProvider)this).getOutputModels();
          for (RefModelType ref : models){
            ref.setModelId(map.get (ref.getName()));
          }
        }
      }
      newMetaData.setStatus(NodeStatusType.READY);
      // The old object is passed to WorkflowModel.replacedMetaData before the field is switched.
      setData(newMetaData, getData());
      //find links from this node and update the "from" to point to the new node
      for (GeneralLink parent : getModel().findLinksFromNode(this)) {
        parent.getData().setFrom(newMetaData.getId());
      }
      //find links to this node and update the "to" to point to the new node
      for (GeneralLink from : getModel().findLinksToNode(this)) {
        from.getData().setTo(newMetaData.getId());
      }
    }
    
    public void setParent(IlvMutableSDMNode newParent)
    {
        // Nothing to process here, for now
    }
    
    /**
     * Sets the suggested name for links when the link is about to be created in the Topology.
     * @param target
     */
    public void handleNewConnectionFrom(Node target) {
       // Relabels every incoming link with a name generated from its source node's name and this
       // node's name; each relabel is recorded through the undo filter.
       OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getUndoFilter();
       for (GeneralLink parent : getModel().findLinksToNode(this)) {
           String linkName =
               GeneralLink.generateLinkName(((AbstractNode)parent.getFrom()).getData().getName(),getData().getName());
           undoFilter.prepareUndo(parent, getContext(), "label", linkName);
       }
   }
   
   /**
    * Rename the links correctly if a link is removed.
    * @param target
    */
   public void handleRemoveConnectionFrom(Node target) {
       // Same relabeling over the remaining incoming links, using the generateLinkName overload
       // that takes the link's two end objects.
       OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getUndoFilter();
       for (GeneralLink parent : getModel().findLinksToNode(this)) {
           String linkName =
               GeneralLink.generateLinkName(parent.getFrom(),parent.getTo());
           undoFilter.prepareUndo(parent, getContext(), "label", linkName);
       }
   }

    /**
     * The SDM containment hooks do nothing: nodes are flat in the diagram, so there are no SDM
     * children and no SDM parent.
     */
    public void addChild(IlvMutableSDMNode parentNode, IlvMutableSDMNode childNode) {
    }

	public void removeChild(IlvMutableSDMNode childNode) {
	}

	public Enumeration getChildren() {
        return null;
    }

    public IlvSDMNode getParent() {
        return null;
    }

    /**
     * Final so every subclass reads the same field that setData replaces.
     */
    public final NodeType getData() {
        return metaData;
    }

    /**
     * Loads the class by simple name from this package and calls its first declared
     * three-parameter constructor with (name, metadata, context); the simple class name also
     * becomes the node's text.
     */
    private static AbstractNode createNode(String strClassName, Context context,
    		NodeType metaData) throws Exception {
        AbstractNode node = null;

        // A simple name S resolves to oracle.dmt.dataminer.workflow.model.S.
        String strFullName = AbstractNode.class.getPackage().getName()+"."+strClassName;
    	Class<?> nodeClass = Class.forName(strFullName);
        Constructor[] constructors = nodeClass.getDeclaredConstructors();

  	    Constructor constr = null;
    	for (int i = 0;i < constructors.length;i++) {
    	    constr = constructors[i];
    	    int len = constr.getGenericParameterTypes().length;
    	    if (len == 3) {
    	        break;
    	    }
    	}
    	node = (AbstractNode) constr.newInstance(strClassName, metaData, context);
         
        // Requires a model, since new nodes call isInPaste on it.
        WorkflowModel model = node.getModel();
        if (metaData == null) {	// If the metadata was supplied, the node was already initialized.
        	node.createMetadataInstance();
        
		    if (!model.isInPaste()) {	// If the new node is being inserted to support a node that was just pasted, don't make it ready
		    	node.initNewInstance(context);
		    	node.validate(false);
		    }
        }
        return node;
    }

    /**
     * Maps the metadata's class to its node class through NodeTypeMappingUtils and builds that
     * node around the given metadata, so no defaults or validation are applied; throws when no
     * mapping exists.
     */
    public static AbstractNode createNode(NodeType metaData, Context context)
	  throws Exception {
        Class nodeClass = null;
        AbstractNode node = null;
   
        nodeClass = NodeTypeMappingUtils.getNodeClassForDataClass(metaData.getClass());
        if (nodeClass != null) {
      	    node = createNode(nodeClass.getSimpleName(), context, metaData);
        } else {
          throw new Exception("Node class could not be obtained.  Check if mapping is defined");
        }
   
        return node;
    }
    
    /**
     * Builds a brand-new node with no metadata; the class name is resolved in this package.
     */
    public static AbstractNode createNode(String strClassName, Context context)
	  throws Exception {
 
        return createNode(strClassName, context, null);
    }

    /**
     * Help topic for the node type, supplied by each subclass.
     */
    public abstract String getHelpTopic();

    /**
     * Create a new instance of the metadata for a new node.
     */
    protected void createMetadataInstance() {
        // The metadata class name comes from getTag(): the NodeType package, the tag, then Type,
        // so tag T needs a class TType there. Lookup or instantiation failures are wrapped in
        // DataMinerException.
        try {
            Class metadataClass = Class.forName(NodeType.class.getPackage().getName()+"."+getTag()+"Type");
            setData((NodeType)metadataClass.newInstance());
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            throw new DataMinerException(e);
        }
    }
    
    /**
     * Seeds a new node's metadata from user preferences keyed by the metadata class name:
     * parallelism always, in-memory settings only on newer databases, then status INVALID, an
     * empty message list and an icon at 0,0.
     */
    protected void initNewInstance(Context context) {
    	Version dbVersion = ConfigUtils.getDatabaseVersion(context);
    	boolean is12c = DbVersionHelper.isDB12102Up(dbVersion);
        if (is12c) {
            if (performancePreferences == null) {
                performancePreferences = InMemoryParallelPreferences.getInstance();
            }
        } else {
            if (performancePreferences == null) {
                performancePreferences = ParallelQueryPreferences.getInstance();
            }
        }
        
        NodeType metaData = getData();
        String nodeType = metaData.getClass().getName();
        
        // Preferences come back as strings; a null IS_PARALLEL means no saved preference, so
        // parallelism starts disabled with a system-determined degree.
        String parallelOn =
            performancePreferences.getProperty(nodeType, ParallelQueryPreferences.PROPERTY.IS_PARALLEL);
        String dop = performancePreferences.getProperty(nodeType, ParallelQueryPreferences.PROPERTY.VALUE);
        boolean isSystemDetermined = false;
        if ((dop == null) || SYSTEM_DETERMINED.equals(dop)) {
            isSystemDetermined = true;
        }
        ParallelismType parallism = new ParallelismType();
        if (parallelOn == null) {
            parallism.setEnable(false);
            parallism.setSystemDetermined(new ParallelismType.SystemDetermined());
        } else {
            // Example: IS_PARALLEL "true" and VALUE "8" give enable true with a custom degree of
            // 8, while VALUE "System Determined" or null gives a system-determined degree. A
            // non-numeric VALUE makes Long.parseLong throw NumberFormatException.
            if (Boolean.parseBoolean(parallelOn)) {
                parallism.setEnable(true);
            } else {
                parallism.setEnable(false);
            }
            if (isSystemDetermined) {
                parallism.setSystemDetermined(new ParallelismType.SystemDetermined());
            } else {
                ParallelismType.Custom custom = new ParallelismType.Custom();
                custom.setDegree(Long.parseLong(dop));
                parallism.setCustom(custom);
            }
        }
        metaData.setParallelism(parallism);
        
        // In-memory settings are attached to the metadata only when an IS_IN_MEMORY preference
        // exists; MetaDataHelper converts the compression and priority preference strings to their
        // stored form.
        if (is12c) {
            //Fill out in-memory properties
            InMemoryParallelPreferences prefs = (InMemoryParallelPreferences) performancePreferences;
            InMemoryColumnarType inMemory = new InMemoryColumnarType();
            String inMemoryOn =
                prefs.getProperty(nodeType, InMemoryParallelPreferences.PROPERTY_INMEMORY.IS_IN_MEMORY);        
            if (inMemoryOn == null) {
                inMemory.setEnable(false);
                inMemory.setCompressionMethod("");
                inMemory.setPriorityLevel("");
            } else {
                inMemory.setEnable(Boolean.parseBoolean(inMemoryOn));
                String compression =
                    prefs.getProperty(nodeType, InMemoryParallelPreferences.PROPERTY_INMEMORY.COMPRESSION);
                inMemory.setCompressionMethod(MetaDataHelper.inMmemoryCompressionCovertToMachine(compression));
                String priority =
                    prefs.getProperty(nodeType, InMemoryParallelPreferences.PROPERTY_INMEMORY.PRIORITY);
                inMemory.setPriorityLevel(MetaDataHelper.inMemoryPriorityCovertToMachine(priority));
                metaData.setInMemoryColumnar(inMemory);
            }
        }

        // New nodes start INVALID; createNode runs validate(false) right after this unless a paste
        // is in progress.
        metaData.setStatus(NodeStatusType.INVALID);
        Messages messages = new Messages();
        List<MessageType> listMessages = messages.getMessage();
        metaData.setMessages(messages);

        // getProperty reads x and y through the icon, so every new node gets one.
        Icon icon = new Icon();
        icon.setXCOORD(BigInteger.valueOf(0));
        icon.setYCOORD(BigInteger.valueOf(0));
        getData().setIcon(icon);
    }

    private void setData(NodeType metaData) {
        setData(metaData, null);
    }

    /**
     * With a previous object, the model is told through replacedMetaData before the field changes;
     * the one-argument form passes null, as used for brand-new metadata, and skips that
     * notification.
     */
    private void setData(NodeType metaData, NodeType oldMetaData) {
        if (oldMetaData != null) {
            getModel().replacedMetaData(metaData, oldMetaData);
        }
        this.metaData = metaData;
    }

    /**
     * Status changes go through the undo filter under the status property, not straight into the
     * metadata, so they can be undone.
     */
    public void setState(NodeStatusType newState) {
    	((OdmrSDMUndoFilter)getUndoFilter()).prepareUndo(this, getContext(), "status", newState);
    }

    /**
     * true maps to READY and false to INVALID.
     */
    protected void setState(boolean bReady) {
        setState(bReady ? NodeStatusType.READY : NodeStatusType.INVALID);
    }

    public NodeStatusType getState() {
        return getData().getStatus();
    }

    /**
     * Returns whether a link to the specified Node will be allowed
     *
     * @param other - Node to test against.
     * @return true if the link is allowed, false otherwise.
     */
    public boolean isAllowedConnectionFrom(Node other) {
        // Don't allow duplicate links
        boolean bAllowed = true;
        // A link from other is refused when other is already a direct parent or is any descendant
        // of this node, since linking a descendant back in would close a cycle.
        for (AbstractNode from : findParentNodes()) {
            if (from == other) {
                bAllowed = false;
                break;
            }
        }
          
        // Don't allow cycles; a node can't link to one of its children
        if (bAllowed && findAllChildNodes().contains(other)) {
            bAllowed = false;
        }

        return bAllowed;
    }
    
    /**
     * True only while the status property reports a run-chain state, RUNNING or NotRunning,
     * compared case-insensitively.
     */
    public boolean isInRunChain() {
        boolean rc = false;
        
        String nodeStatus = (String) getProperty("status");
        if (nodeStatus.equalsIgnoreCase("NotRunning") || nodeStatus.equalsIgnoreCase("RUNNING")) {
        	rc = true;
        }
        return rc;
    }
    
    public abstract String getDefaultName();
 
    /**
     * Builds a SQL alias of at most MAX_NODE_NAME_LEN characters: the name cut to fit, an
     * underscore, N$ and the id. Example: id "12345" leaves 30 - (2 + 5) - 1 = 22, so a
     * 27-character name keeps its first 22 characters and the alias is 22 + 1 + 2 + 5 = 30 long.
     * An id of 28 or more characters makes the room negative, and substring throws.
     */
    public String getAliasName() {
    	String strId = getMetadataId();
    	String strName = getData().getName();
    	int maxNameLength = MAX_NODE_NAME_LEN - (SQL_PREFIX_FOR_WITH_NAME.length() + strId.length()) - 1;
    	int lengthOfUnderScore = 1;
    	String strReturnName = strName.substring(0, strName.length() > maxNameLength ? maxNameLength : strName.length()) +
    			(lengthOfUnderScore == 1 ? "_" : "") + SQL_PREFIX_FOR_WITH_NAME + strId;

    	return strReturnName;
    }

    /**
     * Uses the last parent that is a DataProvider, so with two data-providing parents only the
     * later one in link order is named; returns null when no parent provides data.
     */
    public String getParentNodeNameForSQLExpression(boolean isForTableExpression) {
        String nodeTransformedNameForParent = null;
        int i = 0;
        String nodeIdOfParent = "";
        List<AbstractNode> listParents = findParentNodes();
        for (AbstractNode nodeIterator : listParents) {
            //Remember the id of the last parent that provides data
            if (nodeIterator instanceof DataProvider) {
               i++;
               nodeIdOfParent = nodeIterator.getMetadataId();
            }
         }
         if (i == 0) {
            // there is no dataProviderNode
            return null;
         }
         nodeTransformedNameForParent = getNodeNameForSQLExpressionInternal(isForTableExpression, nodeIdOfParent);

         return nodeTransformedNameForParent;
    }

    /**
     * Example: id 101 gives N$101, or "N$101" in double quotes for a table expression.
     */
    public String getNodeNameForSQLExpression(boolean isForTableExpression) {
        String nodeTransformedNameForParent =
            getNodeNameForSQLExpressionInternal(isForTableExpression, getMetadataId());
        return nodeTransformedNameForParent;
    }

    protected String getNodeNameForSQLExpressionInternal(boolean isForTableExpression, String anId) {
        // SQL requires the node id to be prefixed by N$
        String nodeTransformedNameForParent = SQL_PREFIX_FOR_WITH_NAME + anId;

        if (isForTableExpression) {
            // for table expression, enclose in double quote
            nodeTransformedNameForParent = "\"" + nodeTransformedNameForParent + "\"";
        }
        return nodeTransformedNameForParent;
    }

    /**
     * Returns the first target attribute whose name or alias equals the searched attribute's name
     * and whose data type is equal, or null if none matches; the search attribute's own alias is
     * not compared.
     */
    protected AttributeType findCompatibleAttribute(AttributeType attrSearch,
                                                    List<? extends AttributeType> listTargetAttributes) {
        AttributeType attrFound = null;
        for (AttributeType attrTemp : listTargetAttributes) {
            String strAlias = attrTemp.getAlias();
            if (attrTemp.getName().equals(attrSearch.getName()) || (strAlias != null && strAlias.equals(attrSearch.getName()))) {
                if (attrTemp.getDataType().equals(attrSearch.getDataType())) {
                    attrFound = attrTemp;
                    break;
                }
            }
        }
        return attrFound;
    }

    /**
     * Find the parent node
     */
    public AbstractNode findParentNode() {
        // Returns the source of the first incoming link whose target id matches this node, or null
        // for a node without parents; with several parents the result follows the model's link
        // order.
        AbstractNode node = null;
        for (GeneralLink parent : getModel().findLinksToNode(this)) {
            if (((AbstractNode)parent.getTo()).getID().equals(getID())) {
                node = (AbstractNode)parent.getFrom();
                break;
            }
        }
        return node;
    }

	/**
	 * Direct parents in the order the model returns incoming links.
	 */
	public List<AbstractNode> findParentNodes() {
        List<AbstractNode> parentNodes = new ArrayList<AbstractNode>();
        for (GeneralLink parent : getModel().findLinksToNode(this)) {
            parentNodes.add((AbstractNode)parent.getFrom());
        }
        return parentNodes;
    }

    /**
     * Filters all ancestors, not just direct parents, down to those whose stored status is not
     * COMPLETE; an ancestor reachable along two paths can appear twice.
     */
    public List<AbstractNode> findAllIncompleteParentNodes() {
        List<AbstractNode> parentNodes = new ArrayList<AbstractNode>();
        for (AbstractNode node : findAllParentNodes()) {
        	if (node.getState() != NodeStatusType.COMPLETE) {
                parentNodes.add(node);        		
        	}
        }
        return parentNodes;
    }

    /**
     * Returns direct parents followed by their ancestors, gathered recursively without removing
     * duplicates; a copy is iterated because parentNodes is appended to. This node itself is never
     * included.
     */
    public List<AbstractNode> findAllParentNodes () {
        List<AbstractNode> parentNodes = findParentNodes();
        List<AbstractNode> parentNodesClone = new ArrayList<AbstractNode>();
        List<AbstractNode> ancestorNodes = new ArrayList<AbstractNode>();
        parentNodesClone.addAll(parentNodes);
        
        if (parentNodes.isEmpty()) {
            return parentNodes;
        }

        for (AbstractNode nodeForGettingParents : parentNodesClone) {
            ancestorNodes.addAll(nodeForGettingParents.findAllParentNodes());
        }
        parentNodes.addAll(ancestorNodes);
        return parentNodes;
    }

    /**
     * Keeps each ancestor that has no parents, once; a node with no parents has no ancestors, so
     * it gets an empty list.
     */
    public List<AbstractNode> findRootNodes () {
        List<AbstractNode> rootNodes = new ArrayList<AbstractNode>();
        List<AbstractNode> allAncestorNodes = findAllParentNodes();
        for (AbstractNode ancestorNode : allAncestorNodes) {
            List<AbstractNode> eachAncestorParentNodes = ancestorNode.findParentNodes();
            if (eachAncestorParentNodes.isEmpty() && !rootNodes.contains(ancestorNode)) {
                rootNodes.add(ancestorNode);
            }
        }
        return rootNodes;
    }

    /**
     * Union of the root nodes of every start node without duplicates, in first-seen order; start
     * nodes that have no parents themselves are not added.
     */
    public static List<AbstractNode> findAllRootNodes (Collection<AbstractNode> startNodes) {
        List<AbstractNode> rootNodes = new ArrayList<AbstractNode>();
        for (AbstractNode startNode : startNodes) {
         List<AbstractNode> rootNodesForStartNode = startNode.findRootNodes();
            for (AbstractNode rootNode : rootNodesForStartNode) {
                if (!rootNodes.contains(rootNode)) {
                    rootNodes.add(rootNode);
                }
            }
        }
        return  rootNodes;
    }

    /**
    * Find the node's children
     */
    public List<AbstractNode> findChildNodes() {
        // Direct children only, in the model's outgoing-link order.
        List<AbstractNode> listChildren = new ArrayList<AbstractNode>();
        for (GeneralLink child : getModel().findLinksFromNode(this)) {
            listChildren.add((AbstractNode)child.getTo());
        }
        return listChildren;
    }

    /**
     * Depth-first list of all descendants; a node reachable along several paths is listed once per
     * path. isAllowedConnectionFrom uses it for the cycle check.
     */
    public List<AbstractNode> findAllChildNodes() {
        List<AbstractNode> listChildren = new ArrayList<AbstractNode>();
        for (GeneralLink child : getModel().findLinksFromNode(this)) {
            AbstractNode node = (AbstractNode)child.getTo();
            listChildren.add(node);
            listChildren.addAll(node.findAllChildNodes());
        }
        return listChildren;
    }

    /**
     * Both checks require a model and only count links.
     */
    public boolean hasParentNodes() {
        return getModel().findLinksToNode(this).size() > 0;
    }

    public boolean hasChildrenNodes() {
        return getModel().findLinksFromNode(this).size() > 0;
    }

    /**
     * Render the metadata as XML
     */
    public String metadataToXML() {
        // Marshals the metadata wrapped in a JAXBElement named local with an empty namespace; any
        // failure is logged and null is returned.
        String strXML = null;
        try {
            StringWriter writer = new StringWriter();
           	Marshaller marshaller = Workflow.createMarshaller();
            marshaller.marshal(new JAXBElement<NodeType>(new QName("",
            		"local"),
            		NodeType.class,
            		metaData),
            		writer);
            StringBuffer strBuffer = writer.getBuffer();
            strXML = strBuffer.toString();
        } catch (Exception e) {
          theLogger.log(Level.SEVERE, e.getMessage(), e);
        }

        return strXML;
    }

    /**
     * Parse the metadata from XML
     */
    public NodeType metadataFromXML(String metadata) {
        // Expects XML in the form metadataToXML produces and returns the unmarshalled NodeType;
        // parse errors are logged.
        StringReader reader = new StringReader(metadata);
        JAXBElement<NodeType> jaxbData = null;
        try {
           	Unmarshaller unmarshaller = Workflow.createUnmarshaller();
    	    jaxbData = (JAXBElement<NodeType>)unmarshaller.unmarshal(reader);
        } catch (Exception e) {
           theLogger.log(Level.SEVERE, e.getMessage(), e);
        }
	    return jaxbData.getValue();
    }
    
    /**
     * Accepts a numeric String or a Float and truncates toward zero: "120.7" becomes 120 and -3.9f
     * becomes -3. Any other type fails the Float cast, which setProperty catches and logs.
     */
    private BigInteger convertToCoordinateValue(Object val) {
       Long valtemp = null;
        if (val instanceof String) {
       	  valtemp = Float.valueOf((String) val).longValue();
        } else {
          valtemp = ((Float)val).longValue();
        }
        return BigInteger.valueOf(valtemp);
    }

    /**
     * Mark the node as ready
     */
    public void setNodeReady() {
        ((OdmrSDMUndoFilter)getUndoFilter()).prepareUndo(this, getContext(), "status", NodeStatusType.READY);
    }

    /**
     * Set by property changes that alter what the navigator shows; cleared when
     * applyPendingNavigatorRefresh fires the structure change.
     */
    private boolean navigatorRefreshPending = false;

    /**
     * Mark the navigator as needing a structure refresh.
     */
    public void setNavigatorRefreshPending() {
    	navigatorRefreshPending = true;
    }

    /**
     * Apply the refresh if it is needed.
     */
    private void applyPendingNavigatorRefresh() {
       // Fires at most one structure-changed message per setProperty call and resets the flag so
       // later calls don't repeat it.
       if (navigatorRefreshPending) {
          UpdateMessage.fireStructureChanged(getContext().getNode());
          navigatorRefreshPending = false;
       }
    }
    
    /**
     * Add listeners that will catch user changes to properties in the form.
     * @param engine
     */
    public void addPropertyChangeListener( IlvSDMEngine engine )
    {
        // Subscribes this node to parameter edits on its graphic. The graphic must be a
        // DataMinerNodeGraphic; a missing or different graphic throws. Call
        // removePropertyChangeListener with the same engine when the node leaves the graph.
        IlvGraphic symbol = engine.getGraphic(this,true);
        if (symbol != null && symbol instanceof DataMinerNodeGraphic) {
    	    ((DataMinerNodeGraphic)symbol).addParameterChangeListener(this);
        }
	    else {
            throw new RuntimeException("not an instance of DataMinerNodeSymbol");   
        }
    } 
 
    /**
     * When the object is going to be removed from the graph then remove the property change listener
     * @param engine
     */
    public void removePropertyChangeListener( IlvSDMEngine engine )
    {
        IlvGraphic symbol = engine.getGraphic(this,true);
        if (symbol != null && symbol instanceof DataMinerNodeGraphic) {
    	    ((DataMinerNodeGraphic)symbol).removeParameterChangeListener(this);
        }
	    else {
            throw new RuntimeException("not an instance of DataMinerNodeSymbol");   
        }
    }
    
    
    
    /**
     * Passes the rename map to direct children that consume data, and an empty map skips the walk;
     * deeper descendants are reached only if a consumer's refactorAttributes passes it on.
     */
    protected void refactorChildrenAttributes(Node dataObject, Map refactorMap) {
      if (!refactorMap.isEmpty()) {
        for (AbstractNode node : findChildNodes()) {
          if (node instanceof DataConsumer) {
            DataConsumer consumer = (DataConsumer) node;
            consumer.refactorAttributes(dataObject, refactorMap);
          }
        }
      }
    }
    
    
    
   /**
     * The property changed will be custom property for the node and we have access to the key and the value of the changed object.
     * The change is applied to the node through the undo filter.
     * @param event
     */
    public void propertyChange(PropertyChangeEvent event) {
       // Edits from the graphic are applied through the undo filter's setObjectProperty so they
       // can be undone, rather than written straight to the metadata.
       String propName = event.getPropertyName();
       Object value = event.getNewValue();
       getUndoFilter().setObjectProperty(this, propName, value);
    }
    
    public String generateCode( Context context, ParameterizedSourceDefinitions psd,
    			String sql ) throws
    	Exception
    {
        // Default code generation returns the given SQL unchanged; node types that add SQL
        // override it.
        return sql;
    }
    
    // default implementation:
    public boolean isVersionSupported (Context context, StringBuffer statusRef){
        return true;
    }

    /**
     * Always returns the three keys IN_MEMORY_ON, COMPRESSION_METHOD and PRIORITY_LEVEL, left
     * empty unless the target version passes isDB12102Up and in-memory is allowed.
     */
    public Map<String, String> getInMemorySettings (Context context){
        Map<String, String> map = new HashMap();
        String IN_MEMORY_ON = "IN_MEMORY_ON";
        String COMPRESSION_METHOD = "COMPRESSION_METHOD";
        String PRIORITY_LEVEL = "PRIORITY_LEVEL";
        map.put(IN_MEMORY_ON, "");
        map.put(COMPRESSION_METHOD, "");
        map.put(PRIORITY_LEVEL, "");
        try {
          Version version = (Version) context.getProperty("TARGET_DATABASE_VERSION");
          if (DbVersionHelper.isDB12102Up(version)) {
            // IN_MEMORY_ALLOWED may be a Boolean or any object; a missing value or any case of
            // "true" allows in-memory, and every other value disallows it.
            Object  obj = context.getProperty("IN_MEMORY_ALLOWED");
            boolean inMemoryAllowed = false;
            if(obj instanceof Boolean) {
              inMemoryAllowed = ((Boolean)obj).booleanValue();
            } else if ( obj == null || 0 == obj.toString().compareToIgnoreCase("true") ) {
              inMemoryAllowed = true;
            }
            if (inMemoryAllowed) {
                InMemoryColumnarType inMemory = getData().getInMemoryColumnar();                
                boolean enable = inMemory != null && inMemory.isEnable();
                map.put(IN_MEMORY_ON, String.valueOf(enable));
                // A blank compression or priority falls back to the MetaDataHelper defaults; with
                // in-memory off, only IN_MEMORY_ON is set, to false.
                if (enable) {
                    String compression = inMemory.getCompressionMethod();
                    if (compression == null || compression.isEmpty()) {
                      compression = MetaDataHelper.defaultInMmemoryCompressionMachine();
                    }
                    map.put(COMPRESSION_METHOD, compression);
                    String priority = inMemory.getPriorityLevel();
                    if (priority == null || priority.isEmpty()) {
                      priority = MetaDataHelper.defaultInMmemoryPriorityMachine();
                    }
                    map.put(PRIORITY_LEVEL, priority);
                }
            }
          }
        } catch (Exception e) {
            // Errors, such as a TARGET_DATABASE_VERSION that is not a Version, are logged, and the
            // map is returned with whatever was filled in so far.
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        }
        return map;
     }    

    /**
     * For the given structure returns a parallel hint if one is available.  If no
     * hint is possible then an empty string is returned.  The hints that can be returned are
     *
     * "NOPARALLEL NOLOGGING"
     * "NO_PARALLEL"
     * "PARALLEL NOLOGGING"
     * "PARALLEL (AUTO)"
     * "NOAPPEND PARALLEL (AUTO)"
     * "PARALLEL <DOP> NOLOGGING"
     * "PARALLEL (<DOP>)"
     * "NOAPPEND PARALLEL (<DOP>)"
     *
     * where <DOP> is replaced with the node's degree of parallelism.  Query and insert hints are
     * wrapped in optimizer hint markers if requested.
     *
     * Additionally, when the context property PARALLEL_QUERY_ON_ALLOWED is false and parallelism is
     * enabled for the node, an empty string is returned.  When the context property
     * PARALLEL_QUERY_OFF_ALLOWED is false and parallelism is disabled for the node, an empty string
     * is returned.
     * @param context - Context needed to retrieve the application settings used for parallelism.
     * @param type - Type of hint to return.
     * @param  addOptimizeHint - Indicates if the scope of the hint requires an optimizer directive if
     * needed.
     * @return A string parallel hint or an empty string if no parallel hint exists.
     * @see HintType
     */
     public String getParallelHint (Context context,
                                                  HintType type, boolean addOptimizeHint) {
        String hint = "";
        try {
             // The context's target version takes priority; the connection folder's database
             // version is used when none is set.
             Version version = (Version)context.getProperty("TARGET_DATABASE_VERSION");
             // If the requested for version is not available, get the version from the connection folder
             if (version == null) {
               version = ConnectionFolder.getConnectionFolder(context).getDbVersion();
             }
             // A null flag means the hint is allowed; only an explicit false suppresses it below.
             Boolean parallelQueryOnAllowed = (Boolean)context.getProperty("PARALLEL_QUERY_ON_ALLOWED");
             Boolean parallelQueryOffAllowed = (Boolean)context.getProperty("PARALLEL_QUERY_OFF_ALLOWED");
             boolean isParallelOn = false;
             ParallelismType para = getData().getParallelism();
             if (para != null && para.isEnable()) {
                   isParallelOn = true;
             }
             if (isParallelOn == false) {
                // Prior to 11.2.0.3 nothing would be in the sql for parallel with the schema level
                if (DbVersionHelper.isDB11203Up(version)) {
                  if(type.equals(HintType.HINT_TYPE_TABLE)) {
                      hint = NOPARALLEL_NOLOGGING;
                  } else {
                      hint = NO_PARALLEL;
                  }
                }
             } else {
                // Parallel on: a SystemDetermined element picks the AUTO forms, otherwise the
                // Custom degree fills the DOP templates. Example: degree 4 with HINT_TYPE_INSERT
                // gives NOAPPEND PARALLEL (4).
                ParallelismType.SystemDetermined systemDetermined = para.getSystemDetermined();
                if (systemDetermined != null){
                  //System Determined
                    if(type.equals(HintType.HINT_TYPE_TABLE)) {
                       hint = PARALLEL_NOLOGGING;
                    } else if(type.equals(HintType.HINT_TYPE_QUERY)) {
                       hint = PARALLEL_AUTO;
                    } else if(type.equals(HintType.HINT_TYPE_INSERT)) {
                       hint = NOAPPEND_PARALLEL_AUTO;
                    }
                } else {
                  // Custom
                    ParallelismType.Custom custom = para.getCustom();
                    // Without a custom degree, the exception skips the remaining steps, is logged,
                    // and an empty hint is returned.
                    if (custom == null) throw new Exception("DOP is not available");
                    String sDOP = String.valueOf(custom.getDegree());
                    if(type.equals(HintType.HINT_TYPE_TABLE)) {
                        hint = StringUtils.getReplacedString(PARALLEL_DOP_NOLOGGING, AbstractNode.DOP, sDOP);
                    } else if(type.equals(HintType.HINT_TYPE_QUERY)) {
                        hint = StringUtils.getReplacedString(PARALLEL_DOP, AbstractNode.DOP, sDOP);
                    } else if(type.equals(HintType.HINT_TYPE_INSERT)) {
                        hint = StringUtils.getReplacedString(NOAPPEND_PARALLEL_DOP, AbstractNode.DOP, sDOP);
                    }
                 }
            }
        /*
             *	Check to see if parallel hint is allowed when the node is ON.
             *	Check to see if no parallel hint is allowed when the node is OFF.
             */

        if (parallelQueryOnAllowed != null && parallelQueryOnAllowed.booleanValue() == false && isParallelOn == true) {
           hint = "";
        }
        if (parallelQueryOffAllowed != null && parallelQueryOffAllowed.booleanValue() == false && isParallelOn == false) {
           hint = "";
        }
        if(!type.equals(HintType.HINT_TYPE_TABLE) && addOptimizeHint && hint.length() > 0) {
           hint = "/*+ " + hint + " */";
        }
        } catch (Exception e) {
             theLogger.log(Level.SEVERE, e.getMessage(), e);
        }
        return hint;
    }

}
