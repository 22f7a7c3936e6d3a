/*
 * Turns the selected build-side nodes and links of a workflow diagram into a new apply chain,
 * placed offset from the originals, inside one named CommandProcessor transaction. The constructor
 * caches the editor's manager view, SDM engine, undo-filter model and workflow model.
 * generateApplyChain reads the selection and checks it with validateSelectionChain, which walks
 * down from each root through validateChain and isLinkSelected. It then copies plain nodes, turns
 * each BuildTextNode into an ApplyTextNode plus BuildTextNodeRef pair, and rebuilds the selected
 * links through an old-to-new node map. Every model change goes through invokeCommand; any
 * exception aborts the transaction and shows a dialog, otherwise the generated objects become the
 * selection.
 */
package oracle.dmt.dataminer.workflow;

import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.model.IlvSDMNode;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.diagram.core.context.IdeContextPlugin;
import oracle.diagram.core.editor.Diagram;
import oracle.diagram.sdm.context.SDMDiagramContextUtil;
import oracle.diagram.sdm.palette.interactor.MakeSDMNodeInteractor;
import oracle.diagram.sdm.undo.SDMAddObjectCommand;
import oracle.diagram.sdm.undo.SDMEngineAdjustingCommand;
import oracle.diagram.sdm.undo.SDMEngineCommand;
import oracle.diagram.sdm.undo.SDMUndoFilter;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.navigator.ProjectFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.ApplyChainNode;
import oracle.dmt.dataminer.workflow.model.ApplyTextNode;
import oracle.dmt.dataminer.workflow.model.BuildTextNode;
import oracle.dmt.dataminer.workflow.model.BuildTextNodeRef;
import oracle.dmt.dataminer.workflow.model.GeneralLink;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeRefType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeReference;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributesType;
import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.util.Pair;

/**
 * This Class provides methods to generate Apply Chain nodes from Build Chain
 * nodes.
 * 
 * A selected Build Text node is turned into a pair of APPLY TEXT and BUILD TEXT REF
 * nodes joined by a link; other selected nodes are copied. Selected links between
 * the selected nodes are recreated between the generated nodes.
 */
public class ApplyChainGenerator

{
	/**
	 * Failures inside invokeCommand are logged here and then thrown to the caller.
	 */
	private static final Logger theLogger =  Logger.getLogger(ApplyChainGenerator.class.getName()); 
	private WorkflowEditor view;
	private Diagram diagram;
	private IlvManagerView mgrView;
	/**
	 * Checked for null in generateApplyChain before any selection is read.
	 */
	private IlvSDMEngine engine;
	/**
	 * The engine's model cast to SDMUndoFilter; all generated nodes and links are created by it
	 * and added to it through commands.
	 */
	private SDMUndoFilter filterModel;
    private WorkflowModel wfModel;


	
 	/**
 	 * Everything is resolved from the view that is active at construction time, so a later switch
 	 * of the active manager view is not seen by this instance.
 	 */
 	public  ApplyChainGenerator(WorkflowEditor view, Diagram diagram)
	{
		this.view = view;
		this.diagram = diagram;
		mgrView = view.getActiveManagerView();
		engine = SDMDiagramContextUtil.getSDMEngine(mgrView);
        filterModel = (SDMUndoFilter)engine.getModel();
        wfModel = WorkflowUtils.getFilteredModel(filterModel);
	}

	/**
	 * This method generates APPLY TEXT node and BUILD TEXT REF node from the  
	 * BUILD TEXT node selected. 
	 */
	public void generateApplyChain() throws Exception 
	{
		List<AbstractNode> selectedNodes =  new ArrayList<AbstractNode>();
		List<GeneralLink>  selectedLinks = new ArrayList<GeneralLink>();
		
    	// Maps each generated node to its target point and, for plain copies only, the copied
    	// metadata to attach after the node is added; both halves of a text pair carry null here.
    	Map<AbstractNode, Pair<IlvPoint, NodeType>> newNodes = new  HashMap<AbstractNode, Pair<IlvPoint, NodeType>>();
        List<GeneralLink> newLinks = new ArrayList<GeneralLink>();
        AbstractNode newNode = null;
    	GeneralLink newLink =  null;
    	List<Object> resetSelection = new  ArrayList<Object>();
    	// Keyed by the original selected node; a BuildTextNode maps to its ApplyTextNode, so
    	// rebuilt links to or from it attach to the apply node.
    	Map<AbstractNode, AbstractNode> oldToNew =  new  HashMap<AbstractNode, AbstractNode>();
		IlvPoint nodePoint = null;
		Pair<ApplyTextNode, BuildTextNodeRef> applyTextNodePair = null;
		IlvPoint nodePoint1 = null;
		
		if(engine != null)
		{
			// Only AbstractNode and GeneralLink objects are kept; any other selected object is
			// ignored.
			for (final Enumeration it = engine.getSelectedObjects(); it.hasMoreElements();)
			{
				final Object obj = it.nextElement();
				if (obj instanceof AbstractNode)
				{
					selectedNodes.add((AbstractNode)obj);
				}
				else if(obj instanceof GeneralLink)
				{
					selectedLinks.add((GeneralLink)obj);
				}

			}
			// Validation shows its own error dialog, so a rejected selection returns before any
			// transaction is started.
			if(!validateSelectionChain(wfModel,selectedNodes, selectedLinks))
			{
				return;
			}
		
			CommandProcessor proc = CommandProcessor.getInstance();
			proc.beginTrans(WorkflowEditorLrb.get("GENERATE_APPLY_CHAIN"));
			// Turns engine adjusting on for the batch of changes; the finally block turns it off
			// on both the success and failure paths.
			invokeCommand(new SDMEngineAdjustingCommand(engine, true));
			
			try
			{
				// Generate Nodes
				for( AbstractNode aNode : selectedNodes )
				{
					newNode = null;
					nodePoint = WorkflowUtils.getViewPoint(aNode, mgrView);
					// Each generated node sits 20 units right of and below its source, e.g. a
					// source at (100, 50) gives (120, 70).
					nodePoint.translate(20f, 20f);
					if( ! (aNode instanceof BuildTextNode ) )
					{
						// A non-text node gets a fresh node with the same tag, and the source
						// metadata is passed through copyMetadataObject but keeps the new node's
						// own id and name, so the copy does not take the original's identity.
						newNode = (AbstractNode)filterModel.createNode(aNode.getTag());
						NodeType nodeData = (NodeType) MetaDataHelper.copyMetadataObject(aNode.getData()); 
						nodeData.setId(newNode.getData().getId());           
						nodeData.setName(newNode.getData().getName());		          
		      
						if(nodeData instanceof DataNodeType){
							((DataNodeType)nodeData).setSQLExpression(null);
						}
	        			// The copied metadata is not attached yet; it becomes the nodetype
	        			// property only after the node has been added to the model.
	        			newNodes.put(newNode, new Pair<IlvPoint, NodeType>(nodePoint, nodeData));
	        			oldToNew.put(aNode, newNode);
					}
					else{
						// A BuildTextNode becomes two nodes: the ApplyTextNode at the shifted
						// point and the BuildTextNodeRef 100 units below it, e.g. (120, 70) and
						// (120, 170), plus a link from the ref to the apply node.
						applyTextNodePair = generateApplyTextPair((BuildTextNode)aNode, filterModel);
						nodePoint1 = new  IlvPoint(nodePoint);
						nodePoint1.translate(0, 100);            
						newNodes.put(applyTextNodePair.getFirst(), new Pair<IlvPoint, NodeType>(nodePoint, null));
						newNodes.put(applyTextNodePair.getSecond(), new Pair<IlvPoint, NodeType>(nodePoint1, null));
						newLinks.add(generateApplyTextLink((applyTextNodePair),filterModel));
						oldToNew.put(aNode, applyTextNodePair.getFirst());
					}

				}
            
				//Generating Links
				for( GeneralLink aLink : selectedLinks )
				{
					// Each selected link is recreated with its own tag between the generated
					// counterparts of its ends; validation required both ends to be selected
					// nodes, and every selected node has an oldToNew entry.
					newLink = (GeneralLink)filterModel.createLink(aLink.getTag());
					newLink.setFrom((IlvSDMNode)oldToNew.get((AbstractNode)aLink.getFrom()));
					newLink.setTo((IlvSDMNode)oldToNew.get((AbstractNode)aLink.getTo()));
					newLinks.add(newLink);
				}
            
            
				// Adding Nodes to Filtermodel
				for( Entry<AbstractNode, Pair<IlvPoint, NodeType>> aEntry : newNodes.entrySet() )
				{
					// Nodes are all added before any link, so each link's endpoints are already in
					// the model when the link is added.
					invokeCommand(new  SDMAddObjectCommand(filterModel, aEntry.getKey(), null, null));
					NodeType nodeType = aEntry.getValue().getSecond();
					if(nodeType != null)
					{
						// Metadata is set only after the add command has run; text-pair entries
						// hold null and are skipped.
						aEntry.getKey().setProperty("nodetype", nodeType);
					}
            
				}
            
				//Adding Links to the FilterModel
				for( GeneralLink aGLink : newLinks )
				{
					invokeCommand(new SDMAddObjectCommand(filterModel, aGLink, null, null));
				}
				
				// Refactor the generated Apply Chain Nodes for apply
	            for( AbstractNode newGenNode : newNodes.keySet() )
	            {
	            	// ApplyChainNode instances are refactored for apply; the text-pair types are
	            	// left as they are; any other type throws, and the catch below turns that into
	            	// an aborted transaction.
	            	if(newGenNode instanceof ApplyChainNode){
	            		((ApplyChainNode)newGenNode).refactorForApply();
	            	}else if(newGenNode instanceof ApplyTextNode || newGenNode instanceof BuildTextNodeRef){
	            		// Text node pairs need no refactoring
	            	}else{
         			 throw new RuntimeException("Invalid node type selected");
	            	}
	 
	            }
	            
	            for( AbstractNode aGennode : newNodes.keySet() )	            {
	            	// Runs only after all nodes and links are in the model, so each node is
	            	// validated with its new links in place.
	            	aGennode.validate(false);
	            }
	            
	            
	            // Moving The Objects in the Engine View To the specified Points 
	            for(final  Entry<AbstractNode, Pair<IlvPoint, NodeType>> entry : newNodes.entrySet() )
	            {
	            	// Moves come last, each as its own command, once every node exists in the
	            	// engine.
	            	invokeMoveObjectTo(entry.getKey(),entry.getValue().getFirst(), engine);
	            }
	            
			}
			catch (Exception e)
			{
			    // Any failure in the try, including the RuntimeExceptions rethrown by
			    // invokeCommand, aborts the whole transaction and is shown in a dialog instead of
			    // reaching the caller; the finally block still runs.
			    proc.abortTrans();
			    ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
			                            CommonLrb.get("MSG_EXCEPTION"));
			    return;
			}
			finally
			{
				invokeCommand(new SDMEngineAdjustingCommand(engine, false));
				// The commit and selection reset happen only while the transaction is still open.
				if(proc.isTransactionActive())
				{
					  proc.endTrans();
					  engine.deselectAllObjects();
					  resetSelection.addAll(newNodes.keySet());
					  resetSelection.addAll(newLinks);
					  
					  // Replaces the user's selection with the generated nodes and links.
					  engine.setSelected(resetSelection.toArray(new Object[resetSelection.size()]), true);
				
					  resetSelection.clear();					  
					  newLinks.clear();
					  newNodes.clear();
					  selectedLinks.clear();
					  selectedNodes.clear();
					  oldToNew.clear();
				}
			}
		}
		else
		{
			// Reached when the constructor found no SDM engine for the active view.
			throw new RuntimeException("Unexpected state encountered");
		}
		
	}
	
	/**
	 * generateApplyTextPair
	 * This method generates pair of Apply TextNode and Build TextNode Ref from Build TextNode. 
	 * The properties of Build TextNode are copied to the Build TextNode Ref, which
	 * also gets a reference to the Build TextNode.
	 * @param buildTextNode
	 * @param filterModel
	 * @return Pair<ApplyTextNode, BuildTextNodeRef>
	 */
	private Pair<ApplyTextNode, BuildTextNodeRef> generateApplyTextPair(BuildTextNode buildTextNode, SDMUndoFilter filterModel){
		
		// Both nodes are created using the simple class name as the tag; the ApplyTextNode gets no
		// copied data, and only the ref node receives the build node's attributes and a reference
		// back to it.
		ApplyTextNode apptxtNode =  (ApplyTextNode)filterModel.createNode(ApplyTextNode.class.getSimpleName());
		BuildTextNodeRef buildTxtNodeRef =  (BuildTextNodeRef)filterModel.createNode(BuildTextNodeRef.class.getSimpleName());
		Pair<ApplyTextNode, BuildTextNodeRef> ret =  new Pair<ApplyTextNode, BuildTextNodeRef>(apptxtNode, buildTxtNodeRef);
		copyTextNodeAttrs((BuildTextNodeType)buildTextNode.getData(), (BuildTextNodeRefType)buildTxtNodeRef.getData());
		setReferenceNode((BuildTextNodeType)buildTextNode.getData(), (BuildTextNodeRefType)buildTxtNodeRef.getData());
		return ret;
	}

	
	/**
	 * Copies the properties from Build TextNode to the Build TextNode Ref
	 * @param src
	 * @param trg
	 */
	private void copyTextNodeAttrs(BuildTextNodeType src, BuildTextNodeRefType trg){
		
		AttributeType typeAttr =  null;
		StoplistType stpType =  null;
		TransformationSourceAttribute trnsrsrcatr =  null;
		int count =0;
		
		// Each target list is cleared before filling, so the ref ends up with exactly the source's
		// entries, each one passed through copyMetadataObject; an empty source list leaves the
		// target list empty.
		trg.getCaseAttributes().getAttribute().clear();
		count = src.getCaseAttributes().getAttribute().size();
		for(int i =0;i<count;i++){
			typeAttr = (AttributeType)  MetaDataHelper.copyMetadataObject(src.getCaseAttributes().getAttribute().get(i));
			trg.getCaseAttributes().getAttribute().add(typeAttr);
		}
		
		
		trg.getStoplists().getStoplist().clear();
		count = src.getStoplists().getStoplist().size();
		for(int i =0;i<count;i++){
			stpType = (StoplistType) MetaDataHelper.copyMetadataObject(src.getStoplists().getStoplist().get(i));
			trg.getStoplists().getStoplist().add(stpType);
		}
		
		trg.getTransformationSourceAttributes().getTransformationSourceAttributeType().clear();
		count = src.getTransformationSourceAttributes().getTransformationSourceAttributeType().size();
		for(int i =0;i<count;i++){
			trnsrsrcatr =  (TransformationSourceAttribute) 
					MetaDataHelper.copyMetadataObject(src.getTransformationSourceAttributes().getTransformationSourceAttributeType().get(i));
			trg.getTransformationSourceAttributes().getTransformationSourceAttributeType().add(trnsrsrcatr);
		}
		
		trg.getTransformedAttributes().getMapTextTransformedSource().clear();
		// Transformed attributes are not merged: the target's whole TransformedAttributesType is
		// replaced by one passed through copyMetadataObject from the source's.
		trg.setTransformedAttributes(
				(TransformedAttributesType)MetaDataHelper.copyMetadataObject(src.getTransformedAttributes()));
	}

	
	/**
	 * Points the ref at its source build node by id and name, plus the project and workflow of the
	 * current editor, and marks the ref COMPLETE; an existing NodeReference is reused and
	 * overwritten, otherwise a new one is made.
	 */
	private void setReferenceNode(BuildTextNodeType srcNode, BuildTextNodeRefType trgNode){

		NodeReference nodeRef =  trgNode.getNodeReference();
		if(nodeRef == null){
			nodeRef =  new NodeReference();
		}
		WorkflowNode workflowNode  =  view.getWorkflowNode();
		ProjectFolder folderNode =  ProjectFolder.getProjectFolder(view.getContext());
		// The source id string is parsed as a long, e.g. "42" gives BigInteger 42; a non-numeric
		// id throws NumberFormatException, which ends in the caller's aborted transaction.
		nodeRef.setNodeId(BigInteger.valueOf(Long.parseLong(srcNode.getId())));
		nodeRef.setNodeName(srcNode.getName());
		nodeRef.setProjectId(BigInteger.valueOf(folderNode.getId().longValue()));
		nodeRef.setProjectName(folderNode.getLabel());
		nodeRef.setWorkflowId(BigInteger.valueOf(workflowNode.getId().longValue()));
		nodeRef.setWorkflowName(workflowNode.getLabel());
		trgNode.setNodeReference(nodeRef);
		trgNode.setStatus(NodeStatusType.COMPLETE);
	}
	
	/**
	 * Creates Link between Build TextNode Ref (Source) and Apply TextNode (Target) 
	 * each from the pair created through Pair<ApplyTextNode, BuildTextNodeRef> generateApplyTextPair method
	 * @param pair
	 * @param filterModel
	 * @return General Link
	 */
	private GeneralLink generateApplyTextLink(Pair<ApplyTextNode, BuildTextNodeRef> pair, SDMUndoFilter filterModel){
		GeneralLink gLink =  (GeneralLink)filterModel.createLink(GeneralLink.class.getSimpleName());
		gLink.setTo((IlvSDMNode)pair.getFirst());
		gLink.setFrom((IlvSDMNode)pair.getSecond());
		return gLink;
	}
	
	private void invokeMoveObjectTo(final AbstractNode node, final IlvPoint newPoint, final IlvSDMEngine engine){
        // Wraps engine.moveObject in a command so the move runs through the CommandProcessor
        // inside the open transaction; the command id is the MakeSDMNodeInteractor class name plus
        // ".moveObject", and the anonymous command captures the node, point and engine.
        invokeCommand(new SDMEngineCommand(Ide.findOrCreateCmdID(MakeSDMNodeInteractor.class.getName() + ".moveObject"),
		                    0, "", engine)
        				{
                    		@Override
				       protected int doitImpl() throws Exception
				            {
				                engine.moveObject(node, mgrView, newPoint.x, newPoint.y,false, 16, true);
				                return 0;
				            }
				            @Override
				            protected int undoImpl() throws Exception
				            {
				            	return 0;
				            }
                });  
	}
	
	/**
	 * Shows an error dialog and returns false for the first rule broken: a selected node that is
	 * not an ApplyChainNode or is in FAILURE, READY or INVALID state; a selected link whose ends
	 * are not both selected; or a chain that validateChain rejects.
	 */
	private boolean validateSelectionChain(WorkflowModel wfModel,List<AbstractNode> selectedNodes, List<GeneralLink> selectedLinks){
	
		// Count checks, e.g. one node with a link selected fails, as do three nodes with no link;
		// one node alone, or two nodes with a link, passes on to the per-node checks.
		if(selectedNodes.size() == 1 && selectedLinks.size() > 0){
			showValidationError(WorkflowEditorLrb.get("GENERATE_CODE_VALIDATION_MESG_1"),"generateApplyChainHelp");
			return false;
		}else if(selectedNodes.size() > 1 && selectedLinks.size() == 0){
			showValidationError(WorkflowEditorLrb.get("GENERATE_CODE_VALIDATION_MESG_1"),"generateApplyChainHelp");
			return false;
		}
		
		for(AbstractNode  nd : selectedNodes){
			if( !(nd instanceof ApplyChainNode) ){
				showValidationError(WorkflowEditorLrb.get("GENERATE_CODE_VALIDATION_MESG_2"),"generateApplyChainHelp");
				return false;
			}else if(nd.getState() == NodeStatusType.FAILURE || 
					 nd.getState() == NodeStatusType.READY ||
					 nd.getState() == NodeStatusType.INVALID){
				showValidationError(WorkflowEditorLrb.get("GENERATE_CODE_VALIDATION_MESG_3"),"generateApplyChainHelp");
				return false;

			}
		}
		
		for(GeneralLink  aLink: selectedLinks){
			if(! (selectedNodes.contains(aLink.getFrom()) &&
					selectedNodes.contains(aLink.getTo())) ){
					showValidationError(WorkflowEditorLrb.get("GENERATE_CODE_VALIDATION_MESG_1"),"generateApplyChainHelp");
					return false;
				}
			}
		
		// Each root is walked with prevMatch true only when that root is itself selected.
		List<AbstractNode> rootNodes = AbstractNode.findAllRootNodes(selectedNodes);

		for( AbstractNode aNode : rootNodes)
		{

			if(!validateChain(wfModel,aNode, selectedNodes.contains(aNode), selectedNodes, selectedLinks))
			{
				showValidationError(WorkflowEditorLrb.get("GENERATE_CODE_VALIDATION_MESG_1"),"generateApplyChainHelp");
				return false; 
			}
		}
		
		return true;
	}
	
	/**
	 * Walks child nodes depth-first, with prevMatch telling whether aNode is selected. Between two
	 * selected nodes the link joining them must be selected too. Below a selected node, an
	 * unselected child may have no selected descendant, so the selection cannot skip a node.
	 * Example: A→B→C with A and C selected fails at B. Otherwise it recurses with the child's own
	 * match and stops at the first failure.
	 */
	private boolean validateChain(WorkflowModel wfModel,AbstractNode aNode, boolean prevMatch, List<AbstractNode> selectedNodes, List<GeneralLink> selectedLinks)
	{
		boolean  result = true;
		for(AbstractNode chNode: aNode.findChildNodes()){
			boolean match = selectedNodes.contains(chNode);
			if( prevMatch && match && !isLinkSelected(aNode, chNode, selectedLinks,wfModel)){
				result = false;
				break;
			}else if( prevMatch && !match){
				//Nodes should not present up to leaf
				boolean isAnyChlMatch = false;
				for(AbstractNode abNode : chNode.findAllChildNodes()){
					if(selectedNodes.contains(abNode)){
						isAnyChlMatch = true;
						break;
					}
				}
				if(isAnyChlMatch){
					result = false;
					break;
				}
			}else{
				result = validateChain(wfModel,chNode, match, selectedNodes, selectedLinks);
				if(!result){
					break;	
				}
			}
		}
		return result;
	}
	
	/**
	 * True only when some model link leaving anode1 ends at anode2, compared by reference, and
	 * that link is in the selected list; any one of several parallel links is enough.
	 */
	private boolean isLinkSelected(AbstractNode anode1, AbstractNode anode2, List<GeneralLink>  selectedLink, WorkflowModel wfModel){
		boolean isLinkSelected = false;
		Collection<GeneralLink> allLinks =  wfModel.findLinksFromNode(anode1);
		for(GeneralLink gLink : allLinks){
			if(gLink.getTo() == anode2){
				if(selectedLink.contains(gLink)){
					isLinkSelected = true;
					break;	
				}
			}
		}
		return isLinkSelected;
	}
	
	private void showValidationError(String message, String helpToken){
		 MessageDialog.error(Ide.getMainWindow(),
	            				message,
	            				WorkflowEditorLrb.get("GENERATE_CODE_VALIDATION_TITLE"),
	            				helpToken);
	}
	
	/**
	 * Invokes the command in the IDE context of the diagram
	 * @param cmd
	 */
	private void invokeCommand(Command cmd)
	{
		// Commands run in the diagram's IDE context. Any exception is logged and rethrown, so it
		// reaches the caller's abort handling.
		IdeContextPlugin plugIn = (IdeContextPlugin) diagram.getDiagramContext().getPlugin(
				IdeContextPlugin.class);
		cmd.setContext(plugIn.getContext());
		try
		{
			CommandProcessor.getInstance().invoke(cmd);
		}
		catch (Exception e)
		{
			// Logging happens before the rethrow. Inside generateApplyChain's try block the
			// RuntimeException aborts the transaction; from the adjusting-mode calls outside that
			// block it propagates to the caller.
			theLogger.log(Level.SEVERE, e.getMessage(), e);
			throw new RuntimeException(e);
		}
	}
}
