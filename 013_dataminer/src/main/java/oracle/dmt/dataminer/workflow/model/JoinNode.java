/*
 * Models a workflow node that joins two or more upstream data-providing nodes into one row set,
 * and keeps its join metadata consistent with those parents. That metadata is an optional source
 * list for a cartesian join, key column pairs, the output columns and an optional filter. Rename
 * and validation passes do not edit the live metadata in place. They edit copies and hand them to
 * the undo filter under the property names that setProperty and getProperty handle; validate and
 * parentNodeNameChanged also queue a SQL_EXPRESSION_GENERATE marker so that setProperty
 * regenerates the SQL. resolveNodes and removeInvalidNodes let callers rebind or drop entries that
 * validate marked INVALID. generateSQLExpression turns the VALID entries into a SELECT with
 * {INPUT_SOURCE:id} placeholders, and takes parent names from an id-to-name cache that is cleared
 * whenever the metadata or a parent name changes.
 */
package oracle.dmt.dataminer.workflow.model;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.dialog.join.JoinPreferencesPanel;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideInfoType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinKeyColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinOutputColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinSourceNodesType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RefDBColumnType;
import oracle.ide.Context;

/**
 * Parents must be data nodes or transform nodes, and more than one may connect, but only parents
 * implementing DataProvider count as join inputs (see findJoinDataNode). Entries tie themselves to
 * parents in two ways: metadata ids drive SQL generation and rename handling, while node names are
 * what validate and resolveNodes use to match stored entries against the live parents.
 */
public final class JoinNode extends AbstractTransformNode implements ApplyChainNode, DataConsumer {

    // properties for use with undo/redo
    public static final String JOIN_KEY_NODES="joinKeyNodes";
    /**
     * Property names used with setProperty, getProperty and the undo filter. The calls in this
     * class pass the same literal strings rather than these constants, so a rename has to change
     * both the constant and every literal.
     */
    public static final String JOIN_KEY_COLUMNS="joinKeyColumns";
    public static final String JOIN_OUTPUT_COLUMNS="joinOutputColumns";
    
    /**
     * Names the free-text filter property; refactor queues it when a source node rename rewrites
     * quoted node names inside the filter.
     */
    public static final String JOIN_FILTER="joinFilter";
    
    
    /**
     * Cache from parent metadata id to that parent's current node name, filled lazily by
     * getDataNodeName through initDataNodeLookup. It is cleared whenever key, source or output
     * metadata is replaced or a parent is renamed, so the next SQL generation sees fresh names. An
     * empty map is the rebuild signal, so a join with no data parents rebuilds it on every lookup.
     */
    private HashMap<String, String> _nodesLookupMap = new HashMap<String, String>();
    
    public JoinNode(String objectName, NodeType node, Context context) {
        super(objectName, node, context);
        JoinNodeType jnode = ((JoinNodeType)this.getData());
        
        if (jnode != null) {
            // After this block the cartesian flag is never null. Dropping the source list leaves
            // only key columns and outputs to drive the join, which matches what setProperty does
            // when key columns are stored.
            if (jnode.isUseCartesian()==null) {
                // metadata without the cartesian flag: reset the source nodes
                jnode.setSourceNodes(null);
                jnode.setUseCartesian(false);
            }
        }             
    }

    /**
     * Seeds a new join with empty key and output containers, so later code can dereference
     * getOutputColumns and getKeyColumns without null checks. Output auto-binding follows the
     * user's join preference, while key columns always start manual. Status starts INVALID because
     * a fresh join has no parents or outputs until validate runs.
     */
    @Override
    protected void initNewInstance(Context context) {
        super.initNewInstance(context);
        boolean autoBind = JoinPreferencesPanel.JoinPreferenceSettings.getInstance().getAutomaticSettingData();
    
        JoinNodeType data = (JoinNodeType)this.getData();        
        JoinOutputColumnsType o = new JoinOutputColumnsType();
        o.setAutoSpec(autoBind?AutoSpecType.YES:AutoSpecType.NO);
        data.setOutputColumns(o);
        
        JoinKeyColumnsType k = new JoinKeyColumnsType();
        k.setAutoSpec(AutoSpecType.NO);
        data.setKeyColumns(k);
        
        data.setSourceNodes(null);
        data.setUseCartesian(false);
                
        data.setStatus(NodeStatusType.INVALID);
    }
    
    /**
     * Rebuilds the id-to-name cache from the current DataProvider parents. It is called from
     * validateNode on every validation and from getDataNodeName whenever the cache is empty.
     */
    private void initDataNodeLookup() {
        _nodesLookupMap.clear();
        List<AbstractNode> dataNodes = findJoinDataNode();
        for(AbstractNode dataNode : dataNodes) {
            _nodesLookupMap.put(dataNode.getMetadataId(), dataNode.getData().getName());
        }
    }            

    @Override
    public String getDefaultName() {
        return WorkflowEditorLrb.get("DEFAULT_JOIN_NODE_NAME");
    }

    /**
     * A connection is allowed only if the base rules allow it and the upstream node is a data node
     * or a transform node; any other kind is refused even when the base class would accept it.
     */
    @Override
    public boolean isAllowedConnectionFrom(Node inNode) {
        boolean retVal = super.isAllowedConnectionFrom(inNode);
    
        if (!retVal)
        {
            return retVal;
        }
    
        retVal = ((inNode instanceof AbstractDataNode) || (inNode instanceof AbstractTransformNode));
        return retVal;
    }

    /**
     * Returns true so several upstream nodes can connect; validateNode adds a warning when fewer
     * than two of them are data providers.
     */
    @Override
    public boolean allowMoreThanOneInputNode()
    {
        return true;
    }

    /**
     * Retargets join metadata after the given upstream node took a new id. Every source entry, key
     * column side and output column whose node id equals snode.getOldId() gets data's id and name,
     * and quoted occurrences of the old node name in the filter are replaced. All edits are made
     * on copies, which are handed to the undo filter before the base class refactor runs. A null
     * node skips straight to the base call.
     */
    public void refactor(Node node, boolean skipUndo)
    {
        OdmrSDMUndoFilter filter = (OdmrSDMUndoFilter)getUndoFilter();
        ArrayList undoArray = new ArrayList();

        if (node != null) {
            node.getModel().findLinksToNode(this);
        
            // The node is cast to AbstractNode because getOldId is read from it; data holds the
            // replacement id and name.
            AbstractNode snode = (AbstractNode)node;
            NodeType data = node.getData();
        
            JoinNodeType joinData = (JoinNodeType)this.getData();
        
            // grab the current source Nodes, Join Columns and Output Columns
            JoinSourceNodesType sourceNodes = joinData.getSourceNodes();
            JoinKeyColumnsType joinColumns = joinData.getKeyColumns();
            JoinOutputColumnsType outputColumns = joinData.getOutputColumns();
        
            // Save the original Source Node, Join And Output Column metadata
            JoinSourceNodesType oldSourceNodes = null;
            // Source nodes and key columns may each be null, so they are copied only when present,
            // and only the copies are edited below.
            if (sourceNodes != null) {
                oldSourceNodes = (JoinSourceNodesType)MetaDataHelper.copyMetadataObject(sourceNodes);
            }
            JoinKeyColumnsType oldJoinColumns = null;
            if (joinColumns != null) {
                oldJoinColumns = (JoinKeyColumnsType)MetaDataHelper.copyMetadataObject(joinColumns);
            }

            // Refactor the Source Node metadata
            if (oldSourceNodes != null) {
                for (JoinSourceNodesType.SourceNode tsnode : oldSourceNodes.getSourceNode()) {
                    // The metadata still refers to the node by its previous id, so matching is
                    // done on getOldId; only the matching entries change.
                    if (tsnode.getNodeId().equals(snode.getOldId())) {
                        tsnode.setNodeId(data.getId());
                        tsnode.setNodeName(data.getName());
                    }
                }
            }
            // Refactor Filter
            String newFilter="";
            // This runs before the key column copies are retargeted below, because it needs their
            // old node names. Swapping the two blocks would search the filter for the new name and
            // replace nothing. Example: a filter mentioning the quoted name of old node SRC_A
            // becomes one mentioning the quoted name of SRC_B.
            if (oldJoinColumns != null) {
                JoinNodeType jnode = ((JoinNodeType)this.getData());
                if ((jnode != null)&&(jnode.getFilter() != null)) {
                    if (jnode.getFilter().trim().length()>0) {
                        newFilter = jnode.getFilter();                                                
                        for (JoinKeyColumnsType.JoinColumn jcol      : oldJoinColumns.getJoinColumn()){
                            RefDBColumnType lcol = jcol.getLeftColumn();
                            RefDBColumnType rcol = jcol.getRightColumn();
                            // Each side is null-checked here, and both sides of one key may
                            // trigger a replacement, as in a self-join on the old node.
                            if ((lcol != null)&&(lcol.getNodeId().equals(snode.getOldId()))) {
                                newFilter = StringUtils.getReplacedString(newFilter, 
                                            StringUtils.addDoubleQuotes(lcol.getNodeName()),
                                            StringUtils.addDoubleQuotes(data.getName()));
                            }
                            if ((rcol != null)&&(rcol.getNodeId().equals(snode.getOldId()))) {
                                newFilter = StringUtils.getReplacedString(newFilter, 
                                            StringUtils.addDoubleQuotes(rcol.getNodeName()),
                                            StringUtils.addDoubleQuotes(data.getName()));
                            }                          
                        }                        
                    }
                }                                
            }                        
            // Refactor the Join Column metadata
            if (oldJoinColumns != null) {
                // Each side is checked on its own, so a key whose left and right both came from
                // the old node has both sides updated.
                for (JoinKeyColumnsType.JoinColumn jcol : oldJoinColumns.getJoinColumn()) {
                    RefDBColumnType lcol = jcol.getLeftColumn();
                    RefDBColumnType rcol = jcol.getRightColumn();    
                    if (lcol.getNodeId().equals(snode.getOldId())){
                        lcol.setNodeId(data.getId());
                        lcol.setNodeName(data.getName());
                    }
                    if(rcol.getNodeId().equals(snode.getOldId())){
                        rcol.setNodeId(data.getId());
                        rcol.setNodeName(data.getName());
                    }
                }
            }
        
            // Refactor the Join Output metadata
            JoinOutputColumnsType newOutputColumns = (JoinOutputColumnsType)MetaDataHelper.copyMetadataObject(outputColumns);

            // Output columns are copied without a null check, so getOutputColumns must already
            // hold a container (initNewInstance creates one).
            for (RefDBColumnType ocol : newOutputColumns.getRefDBColumn()) {
                if (ocol.getNodeId().equals(snode.getOldId())) {
                    ocol.setNodeId(data.getId());
                    ocol.setNodeName(data.getName());
                }
            }
        
            // Prepare the undo for the changed Source Nodes, Join and Output Columns
            if (oldSourceNodes != null)
                filter.prepareUndo(this, this.getContext(), "joinKeyNodes", oldSourceNodes);
            if (oldJoinColumns != null)
            {
                filter.prepareUndo(this, this.getContext(), "joinKeyColumns", oldJoinColumns);
            }
            // We should always save the join output columns
            filter.prepareUndo(this, this.getContext(), "joinOutputColumns", newOutputColumns);      
            // newFilter stays empty unless key columns exist and the stored filter is non-blank.
            // An empty value therefore means no filter property is queued.
            if (newFilter.length()>0) {
                filter.prepareUndo(this, this.getContext(), "joinFilter", newFilter);
            }
        }
        // The base refactor runs last, for a null node as well.
        super.refactor(node, skipUndo);
    }

    /**
     * Propagates attribute renames or type changes in oldParent to this join. renameMap is keyed
     * by the attribute's old name and gives the new attribute, and an entry counts only when the
     * name or the data type differs. Key column sides and output columns that point at oldParent's
     * id are updated on copies. nameChanges collects, for each name this join exposed, what it
     * becomes, and is pushed to downstream nodes through refactorChildrenAttributes. Undo is
     * queued only for the parts that changed.
     */
    public void refactorAttributes(Node oldParent, Map<String, AttributeType> renameMap) {
        Map nameChanges = new HashMap();
        
        // Refactor the join keys metadata
        boolean refactorJoinKeyColumns = false;
        // Output columns are read below without a null check, so this join's data must already
        // hold an output container.
        JoinNodeType jnode = ((JoinNodeType)this.getData());
        JoinKeyColumnsType oldJoinColumns = null;
        JoinKeyColumnsType joinColumns = jnode.getKeyColumns();
        if (joinColumns != null) {    
            // save the current join columns for the undo   
            oldJoinColumns = (JoinKeyColumnsType)MetaDataHelper.copyMetadataObject(joinColumns);
            
            for (JoinKeyColumnsType.JoinColumn jcol : oldJoinColumns.getJoinColumn()) {
                // Sides are matched by node id, not by name, so a side from another parent whose
                // attribute has the same name is left alone. For key columns, nameChanges maps the
                // old attribute name to the updated column.
                if (jcol.getLeftColumn().getNodeId().equals(oldParent.getMetadataId())) {
                    RefDBColumnType attr = jcol.getLeftColumn();
                    AttributeType newAttr = renameMap.get(attr.getName());
                    if (newAttr != null) {
                        if ((!attr.getName().equals(newAttr.getName()))||(!attr.getDataType().equals(newAttr.getDataType()))) {
                            final String oldAttr = attr.getName();
                            attr.setName(newAttr.getName());
                            attr.setDataType(newAttr.getDataType());
                            nameChanges.put(oldAttr, attr);
                            refactorJoinKeyColumns = true;
                        }
                    }                        
                }
                if (jcol.getRightColumn().getNodeId().equals(oldParent.getMetadataId())) {
                    RefDBColumnType attr = (RefDBColumnType)jcol.getRightColumn();
                    AttributeType newAttr = renameMap.get(attr.getName());
                    if (newAttr != null) {
                        if ((!attr.getName().equals(newAttr.getName()))||(!attr.getDataType().equals(newAttr.getDataType()))) {
                            final String oldAttr = attr.getName();
                            attr.setName(newAttr.getName());
                            attr.setDataType(newAttr.getDataType());
                            nameChanges.put(oldAttr, attr);
                            refactorJoinKeyColumns = true;
                        }
                    }
                }                    
            }
        }

        // Refactor the join output columns metadata
        // Get the new list of matched columns
        JoinOutputColumnsType outputColumns = jnode.getOutputColumns();
        JoinOutputColumnsType oldOutputColumns = (JoinOutputColumnsType)MetaDataHelper.copyMetadataObject(outputColumns);
        List newOutputColumns = oldOutputColumns.getRefDBColumn();
        boolean refactorOutputColumns = false;
        for (Iterator olditer = newOutputColumns.iterator(); olditer.hasNext();) {
            final RefDBColumnType attr = (RefDBColumnType)olditer.next();
            if (attr.getNodeId().equals(oldParent.getMetadataId())) {
                AttributeType newAttr = renameMap.get(attr.getName());   
                if (newAttr != null) {
                    if ((!attr.getName().equals(newAttr.getName()))||(!attr.getDataType().equals(newAttr.getDataType()))) {                        
                        // The key recorded in nameChanges is the name downstream nodes see: the
                        // alias when one is set, matching getAttributes. Without an alias, e.g.
                        // AGE renamed to AGE_YRS, the entry is AGE mapped to this very column,
                        // which after the renaming below carries AGE_YRS. With alias A_AGE the
                        // exposed name does not change, so the entry maps A_AGE to a fresh
                        // attribute still called A_AGE but with the new type.
                        String newName = null;
                        final AttributeType oldAttr;
                        // Not using an alias
                        if ((attr.getAlias()==null)||(attr.getAlias().trim().isEmpty())) {
                            newName = attr.getName();                       
                            oldAttr = attr;
                        } 
                        else {
                            // Using an alias
                            newName = attr.getAlias();
                            // Create a new attribute type object using the alias
                            //  we need to do this new object because the attr
                            // object is going to have its name changed
                            oldAttr = new AttributeType();
                            // A separate object is needed because attr itself is renamed just
                            // below. Reusing it would make the downstream entry carry the
                            // underlying column name instead of the alias.
                            oldAttr.setName(attr.getAlias());
                            oldAttr.setAlias(null);
                            oldAttr.setDataType(newAttr.getDataType());
                            oldAttr.setDataTypeQualifier(newAttr.getDataTypeQualifier());
                            oldAttr.setStatus(AttributeStatus.VALID);
                        }
                        attr.setName(newAttr.getName());
                        attr.setDataType(newAttr.getDataType());
                        attr.setDataTypeQualifier(newAttr.getDataTypeQualifier());
                        
                        // An output entry overwrites any key column entry stored under the same
                        // name, so downstream nodes receive the output column's view.
                        nameChanges.put(newName, oldAttr);
                        refactorOutputColumns = true;
                    }
                }                    
            }
        }
        // Nothing is queued or propagated when no name or type actually changed.
        if (nameChanges.isEmpty() == false) {
            // Prepare the undo for the changed Join and Output Columns
            OdmrSDMUndoFilter filter = (OdmrSDMUndoFilter)this.getUndoFilter();
    
            if (refactorJoinKeyColumns)
                filter.prepareUndo(this, this.getContext(), "joinKeyColumns", oldJoinColumns);
                    
            if(refactorOutputColumns)
                filter.prepareUndo(this, this.getContext(), "joinOutputColumns", oldOutputColumns);
                                                
            // Downstream nodes receive the map of exposed names, with this join passed as the node
            // whose attributes changed.
            super.refactorChildrenAttributes(this, nameChanges);
        }
    }    

    /**
     * Updates the stored node name wherever an entry carries the renamed parent's id, leaving ids
     * untouched. Matching is by id because the name is what changed. validate matches entries by
     * name, so without this step it would mark them INVALID. Each changed part is queued as the
     * edited copy with the live object as old data, plus a SQL_EXPRESSION marker so the SQL is
     * rebuilt with the new name.
     */
    public void parentNodeNameChanged(Node parent, String oldParentName) {
        JoinNodeType joinData = (JoinNodeType)this.getData();
        JoinSourceNodesType sourceNodes = joinData.getSourceNodes(); 
        JoinKeyColumnsType joinColumns = joinData.getKeyColumns();
        JoinSourceNodesType oldSourceNodes = null;
        if (sourceNodes != null) {
        oldSourceNodes = (JoinSourceNodesType)MetaDataHelper.copyMetadataObject(sourceNodes);
        }
        JoinKeyColumnsType oldJoinColumns = null;
        if (joinColumns != null) {
            oldJoinColumns = (JoinKeyColumnsType)MetaDataHelper.copyMetadataObject(joinColumns);
        }
        // Unlike sources and key columns, output columns are copied without a null check and must
        // be present.
        JoinOutputColumnsType oldOutputColumns = (JoinOutputColumnsType)MetaDataHelper.copyMetadataObject(joinData.getOutputColumns());
        
        boolean refactorSourceNodes = false;
        boolean refactorJoinColumns = false;
        boolean refactorOutputColumns = false;
        
        String id = parent.getData().getId();
        String name = parent.getData().getName();
               
        // Parent Name has changed
        // search for the parent model name and update it
        // search the list of sources for the parent ID        
        if (oldSourceNodes != null) {
            for (JoinSourceNodesType.SourceNode ssn : oldSourceNodes.getSourceNode()) {                     
                if (ssn.getNodeId().equals(id)){	
                    ssn.setNodeName(name);
                    refactorSourceNodes = true;
                }
            }                   
        }
 
        if (oldJoinColumns != null) {
            for (JoinKeyColumnsType.JoinColumn ssn : oldJoinColumns.getJoinColumn()) {             
                if (ssn.getLeftColumn().getNodeId().equals(id)) {
                    ssn.getLeftColumn().setNodeName(name);
                    refactorJoinColumns = true;
                }
                if (ssn.getRightColumn().getNodeId().equals(id)) {
                    ssn.getRightColumn().setNodeName(name);
                    refactorJoinColumns = true;
                }
            }                   
        } 

        // Search the List of Output Columns for the parent ID
        for (RefDBColumnType ssn : oldOutputColumns.getRefDBColumn()) {
            if (ssn.getNodeId().equals(id)) {
                ssn.setNodeName(name);
                refactorOutputColumns = true;
            }
        }

        // Prepare the undo for the changed Source Nodes, Join and Output Columns
        List undoArray = new ArrayList();
        OdmrSDMUndoFilter filter = (OdmrSDMUndoFilter)this.getUndoFilter();                
        // Each queued property holds the edited copy as its value and the live object as its old
        // data; getProperty(ComplexProperty) hands that old data back for these names.
        if (refactorSourceNodes) {
            final ComplexProperty property = new ComplexProperty("joinKeyNodes", oldSourceNodes);
            property.setOldData(joinData.getSourceNodes());
            undoArray.add(property);
        }
        if (refactorJoinColumns) {
            final ComplexProperty property = new ComplexProperty("joinKeyColumns", oldJoinColumns);
            property.setOldData(joinData.getKeyColumns());
            undoArray.add(property);
        }
        if (refactorOutputColumns) {
            final ComplexProperty property = new ComplexProperty("joinOutputColumns", oldOutputColumns);
            property.setOldData(joinData.getOutputColumns());
            undoArray.add(property);
        }
        // The SQL marker is queued only when some part changed, so a rename that touches no entry
        // of this join leaves the expression alone.
        if ( refactorSourceNodes||refactorJoinColumns||refactorOutputColumns) {
            final ComplexProperty property = new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
            property.setOldData(getSQLExpression());
            undoArray.add(property);
        }      
        
        // The list is handed over even when it is empty, for instance when the renamed parent
        // feeds no entry of this join.
        filter.prepareUndoComplexPropertyList(this, this.getContext(), undoArray);      
        // Clearing the id-to-name cache makes the next getDataNodeName call rebuild it, so
        // generated SQL quotes the parent's new name.
        _nodesLookupMap.clear();
    }
    
    /**
     * Reconciles the stored join metadata with the current parents and returns whether the node is
     * valid. Parents are matched by name. A source entry or key side becomes INVALID with an empty
     * id when its parent name is gone, or, for key sides, when its node.column.type triple is not
     * among that parent's attributes. An INVALID entry whose parent reappears is revived with the
     * parent's current id. All edits go to copies queued for undo, and each warning is added at
     * most once per call.
     */
    public boolean validate(boolean forceUpdate) {
        boolean isValid = super.validate(forceUpdate);

        JoinNodeType jnode = ((JoinNodeType)this.getData());        
        // Auto-binding is read from the output container's own flag, not from the preference used
        // in initNewInstance.
        boolean autoBind = jnode.getOutputColumns().getAutoSpec().equals(AutoSpecType.YES);
        
        // boolean flags for the error message conditions
        boolean flagJoinKeyError = false;
        boolean flagJoinColumnError = false;
        
        // boolean flags for changes to complex properties for undo
        boolean newJoinSources=false;
        boolean newJoinKeyColumns=false;
        boolean newJoinedOutputColumns=false;
        
        // Create a copy of each of the join metadata that might get modified during validation 
        JoinSourceNodesType newJoinSources_copy = null;
        if (jnode.getSourceNodes()!=null) {
            newJoinSources_copy=(JoinSourceNodesType)MetaDataHelper.copyMetadataObject(jnode.getSourceNodes());
        }
        JoinKeyColumnsType newJoinKeyColumns_copy = null;
        if (jnode.getKeyColumns()!=null) {
            newJoinKeyColumns_copy=(JoinKeyColumnsType)MetaDataHelper.copyMetadataObject(jnode.getKeyColumns());
        }
        JoinOutputColumnsType newJoinedOutputColumns_copy = (JoinOutputColumnsType)MetaDataHelper.copyMetadataObject(jnode.getOutputColumns());
        
        List<AbstractNode> nchildren = findJoinDataNode();
        // nodesName maps parent name to node. attrCache keys each parent attribute as
        // node.attribute.type: parent CUST with attribute ID of type NUMBER gives CUST.ID.NUMBER.
        // A key side therefore matches only when node name, column name and data type all agree.
        HashMap nodesName = new HashMap();
        HashMap attrCache = new HashMap();
        // joinName keeps one entry per parent name, and later puts overwrite earlier ones. Key
        // sides are visited after source entries, so they decide a parent's state, and that state
        // drives output binding below.
        HashMap joinName = new HashMap();
        for (AbstractNode n : nchildren) {
            nodesName.put(n.getData().getName(), n);            
            if (n instanceof DataProvider) {
                DataProvider dp = (DataProvider)n;
                for (AttributeType a : (List<AttributeType>)dp.getAttributes().getAttribute()) {
                    attrCache.put(n.getData().getName()+"."+a.getName()+"."+a.getDataType(), a);
                }
            }
        }
        // Check the error condition for Join Source Columns
        if (newJoinSources_copy != null) {   
            for (JoinSourceNodesType.SourceNode ssn : newJoinSources_copy.getSourceNode()) {  
                joinName.put(ssn.getNodeName(), ssn);            
                Object attr = null;
                AbstractNode a = (AbstractNode)nodesName.get(ssn.getNodeName());
                // When the parent is missing, the entry stays in the list but is flagged. Its id
                // is blanked so it no longer resolves to any parent id, for example in
                // findDataNodesUsedInJoins.
                if (a == null) {
                    ssn.setStatus(AttributeStatus.INVALID);
                    ssn.setNodeId("");
                    if (flagJoinKeyError==false) {
                        addMessage("JOIN_INVAL_KEY", MessageEnumType.WARNING);
                        flagJoinKeyError = true;
                    }      
                    isValid=false;
                    newJoinSources = true;         
                }
                else {
                    // Only entries that were INVALID are revived. A VALID entry keeps its stored
                    // id even if the parent's current id differs.
                    if (ssn.getStatus()==AttributeStatus.INVALID){
                        ssn.setStatus(AttributeStatus.VALID);
                        ssn.setNodeId(a.getMetadataId());
                        newJoinSources = true;
                    }
                }
            }
            
            //done validating current attributes now we need to make sure that 
            //the ones in the source not currently joinded are added in the array
            Iterator iterator = nodesName.entrySet().iterator();
            // Every data parent whose name is missing from the source list is appended as VALID.
            // This runs only when a source list exists, so a join without one never gains source
            // entries here. The appended entries are not in joinName, so they bind no outputs in
            // this pass.
            while ( iterator.hasNext() ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                boolean found = false;
                for (JoinSourceNodesType.SourceNode node : newJoinSources_copy.getSourceNode()) {
                    if (key.equals(node.getNodeName())) {
                        found = true;
                        break;              
                    }
                }  
                if (!found) {
                    AbstractNode a = (AbstractNode)nodesName.get(key);
                    JoinSourceNodesType.SourceNode joinSource = new JoinSourceNodesType.SourceNode();
                    joinSource.setNodeId(a.getMetadataId());
                    joinSource.setNodeName(a.getData().getName());
                    joinSource.setStatus(AttributeStatus.VALID);
                    newJoinSources_copy.getSourceNode().add(joinSource);
                    newJoinSources = true;      
                }
            }

            // Now check if there is still an invalid node source
            for (JoinSourceNodesType.SourceNode ssn : newJoinSources_copy.getSourceNode()) {
                // Any entry still INVALID after the append step fails validation; the flag keeps
                // JOIN_INVAL_KEY from being added a second time.
                if (ssn.getStatus() == AttributeStatus.INVALID) {
                    if (flagJoinKeyError==false) {
                        addMessage("JOIN_INVAL_KEY", MessageEnumType.WARNING);
                        flagJoinKeyError = true;
                    }                         
                    isValid=false;
                }
            }
        }

        // Check the error condition for Join Key Columns
        if (newJoinKeyColumns_copy != null) {
            for (JoinKeyColumnsType.JoinColumn ssn : newJoinKeyColumns_copy.getJoinColumn()) {   

                joinName.put(ssn.getLeftColumn().getNodeName(), ssn.getLeftColumn());
                joinName.put(ssn.getRightColumn().getNodeName(), ssn.getRightColumn());
                AttributeType lattr = null;
                AttributeType rattr = null;
                // The side's node name, column name and data type must all match a current parent
                // attribute. A type change in the parent therefore invalidates the key even when
                // the name is unchanged.
                lattr = (AttributeType)attrCache.get(ssn.getLeftColumn().getNodeName()+"."+ssn.getLeftColumn().getName()+"."+ssn.getLeftColumn().getDataType());
                if (lattr == null) {
                    ssn.getLeftColumn().setStatus(AttributeStatus.INVALID);
                    ssn.getLeftColumn().setNodeId("");
                    if (flagJoinKeyError==false) {
                        addMessage("JOIN_INVAL_KEY", MessageEnumType.WARNING);
                        flagJoinKeyError = true;
                    }                         
                    isValid=false;
                    newJoinKeyColumns = true;
                }
                else {
                    // Revival fetches the parent's id through nodesName; a hit in attrCache means
                    // that name is present there.
                    if (ssn.getLeftColumn().getStatus()==AttributeStatus.INVALID){
                        AbstractNode a = (AbstractNode)nodesName.get(ssn.getLeftColumn().getNodeName());
                        ssn.getLeftColumn().setStatus(AttributeStatus.VALID);
                        ssn.getLeftColumn().setNodeId(a.getMetadataId());
                        newJoinKeyColumns = true;
                    }
                }
                rattr = (AttributeType)attrCache.get(ssn.getRightColumn().getNodeName()+"."+ssn.getRightColumn().getName()+"."+ssn.getRightColumn().getDataType());
                if (rattr == null) {
                    ssn.getRightColumn().setStatus(AttributeStatus.INVALID);
                    ssn.getRightColumn().setNodeId("");
                    if (flagJoinKeyError==false) {
                        addMessage("JOIN_INVAL_KEY", MessageEnumType.WARNING);
                        flagJoinKeyError = true;
                    }                         
                    isValid=false;
                    newJoinKeyColumns = true;
                }
                else {
                    if (ssn.getRightColumn().getStatus()==AttributeStatus.INVALID){
                        AbstractNode a = (AbstractNode)nodesName.get(ssn.getRightColumn().getNodeName());
                        ssn.getRightColumn().setStatus(AttributeStatus.VALID);
                        ssn.getRightColumn().setNodeId(a.getMetadataId());
                        newJoinKeyColumns = true;
                    }
                }                
            } 
            for (JoinKeyColumnsType.JoinColumn ssn : newJoinKeyColumns_copy.getJoinColumn()) {
                if ((ssn.getLeftColumn().getStatus() == AttributeStatus.INVALID)){
                    if (flagJoinKeyError==false) {
                        addMessage("JOIN_INVAL_KEY", MessageEnumType.WARNING);
                        flagJoinKeyError = true;
                    }                         
                    isValid=false;
                } 
                
                if ((ssn.getRightColumn().getStatus() == AttributeStatus.INVALID)){
                    if (flagJoinKeyError==false) {
                        addMessage("JOIN_INVAL_KEY", MessageEnumType.WARNING);
                        flagJoinKeyError = true;
                    }                         
                    isValid=false;
                }                 
            }             
        } 
                
        // With auto-binding, the previous outputs are discarded and rebuilt from every attribute
        // of each parent whose joinName entry is VALID. A parent referenced nowhere, or last
        // referenced by an INVALID entry, contributes nothing. Name clashes get generated aliases
        // through addOutputAttrs, whose generator is seeded from the now-empty copy.
        if (autoBind) {
            newJoinedOutputColumns_copy.getRefDBColumn().clear();
            List newAddition  = new ArrayList();
            for (AbstractNode n : nchildren) {
                // Parents are visited in findJoinDataNode order, so the rebuilt outputs are
                // grouped by parent in that order.
                Object jn =joinName.get(n.getData().getName()); 
                AttributeStatus state = null;
                if (jn instanceof RefDBColumnType){
                    state = ((RefDBColumnType)jn).getStatus();
                }
                if (jn instanceof JoinSourceNodesType.SourceNode){
                    state = ((JoinSourceNodesType.SourceNode)jn).getStatus();
                }
                if ((jn != null)&&(state == AttributeStatus.VALID)) {
                    if (n instanceof DataProvider) {
                        DataProvider dp = (DataProvider)n;
                        for (AttributeType a : (List<AttributeType>)dp.getAttributes().getAttribute()) {
                            RefDBColumnType attr = new RefDBColumnType();
                            attr.setAlias(a.getAlias());
                            attr.setDataType(a.getDataType());
                            attr.setDataTypeQualifier(a.getDataTypeQualifier());
                            attr.setName(a.getName());
                            attr.setNodeId(n.getMetadataId());
                            attr.setNodeName(n.getData().getName());
                            attr.setStatus(a.getStatus());
                            newAddition.add(attr);        
                        }                 
                    }
                }                
            }
            if (newAddition.size()>0) {
                addOutputAttrs(newJoinedOutputColumns_copy,
                               newAddition, 
                               new JoinOutputColumnNameGenerator(this.getContext(), newJoinedOutputColumns_copy));
            }
            // Since we removed and added output columns the children need to be revalidated
            forceUpdate = true;
            // Rebuilding always counts as a change. The outputs are queued and children are
            // revalidated even when the new list matches the old one.
            newJoinedOutputColumns = true;
        }
        else {
            // Without auto-binding, the user's own output selection is kept and only statuses
            // move. A column whose parent entry is INVALID is invalidated. A column whose parent
            // is VALID again is revived only when its node.column.type still exists in that
            // parent. A column whose parent name has no join entry at all is invalidated.
            for (RefDBColumnType ssn : newJoinedOutputColumns_copy.getRefDBColumn()) {
                Object jn =joinName.get(ssn.getNodeName());
    
                String nodeId=null;
                AttributeStatus state=null;
                if (jn instanceof RefDBColumnType){
                    state = ((RefDBColumnType)jn).getStatus();
                    nodeId = ((RefDBColumnType)jn).getNodeId();
                }
                if (jn instanceof JoinSourceNodesType.SourceNode){
                    state = ((JoinSourceNodesType.SourceNode)jn).getStatus();
                    nodeId = ((JoinSourceNodesType.SourceNode)jn).getNodeId();
                }           
                    
                if (jn != null) {
                    // Invalid if the parent node is invalid
                    if (state == AttributeStatus.INVALID){
                        // Only a VALID column flips, so a column that is already invalid adds no
                        // warning and no change on repeated runs.
                        if (ssn.getStatus() == AttributeStatus.VALID) {
                            ssn.setStatus(AttributeStatus.INVALID);
                            ssn.setNodeId("");
                            if (flagJoinColumnError==false) {
                                addMessage("JOIN_INVAL_COLUMN", MessageEnumType.WARNING);
                                flagJoinColumnError = true;
                            }                          
                            isValid=false;
                            forceUpdate = true;
                            newJoinedOutputColumns = true;
                        }
                    }
                    else {
                        // change it back to valid if the parent is valid so the user can resolve it if the parent is still around
                        if (state == AttributeStatus.VALID){
                            if (ssn.getStatus() == AttributeStatus.INVALID) {
                                AttributeType a_attr = null;
                                a_attr = (AttributeType)attrCache.get(ssn.getNodeName()+"."+ssn.getName()+"."+ssn.getDataType());
                                if (a_attr != null) {
                                    ssn.setStatus(AttributeStatus.VALID);
                                    // set nodeid in output node if valid
                                    ssn.setNodeId(nodeId);
                                    forceUpdate = true;  
                                    newJoinedOutputColumns = true;
                                }
                            }
                        }
                    }
                }
                else {
                    // A column whose parent is referenced by no source entry or key side is set
                    // INVALID on every run, even if it already was, and always forces a child
                    // update.
                    ssn.setStatus(AttributeStatus.INVALID);
                    ssn.setNodeId("");
                    if (flagJoinColumnError==false) {
                        addMessage("JOIN_INVAL_COLUMN", MessageEnumType.WARNING);
                        flagJoinColumnError = true;
                    }                         
                    isValid=false;
                    forceUpdate = true;
                    newJoinedOutputColumns = true;
                }
            }
        }
        
        // Prepare the undo for the changed Source Nodes, Join and Output Columns
        List undoArray = new ArrayList();
        OdmrSDMUndoFilter filter = (OdmrSDMUndoFilter)this.getUndoFilter();                
        if (newJoinSources) {
            ComplexProperty property = new ComplexProperty("joinKeyNodes", newJoinSources_copy);
            property.setOldData(jnode.getSourceNodes());
            undoArray.add(property);
        }
        if (newJoinKeyColumns) {
            ComplexProperty property = new ComplexProperty("joinKeyColumns", newJoinKeyColumns_copy);
            property.setOldData(jnode.getKeyColumns());
            undoArray.add(property);
        }
        if (newJoinedOutputColumns) {
            ComplexProperty property = new ComplexProperty("joinOutputColumns", newJoinedOutputColumns_copy);
            property.setOldData(jnode.getOutputColumns());
            undoArray.add(property);
        }
        // The SQL marker is queued on every call, so the expression is regenerated after each
        // validation even when no metadata changed.
        ComplexProperty property = new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
        property.setOldData(getSQLExpression());
        undoArray.add(property);       
        
        filter.prepareUndoComplexPropertyList(this, this.getContext(), undoArray);      
        
        // validateNode runs only when the metadata checks passed, so its structural warnings
        // appear only then; it also refreshes the id-to-name cache.
        if (isValid == true)
            isValid = validateNode();
    
        setState(isValid);
        // Children are revalidated when the caller asked or when outputs changed, because their
        // inputs come from this join's getAttributes.
        if (forceUpdate == true)
        {
            validateChildren();
        }
        return isValid;
    }
    
    /**
     * Returns the data parents whose names are not used by any VALID source entry or key side.
     * Example: with parents A, B and C and a valid key A-B, only C is returned.
     */
    public List<AbstractNode> findAvailableJoinDataNode() {
        List<AbstractNode> dataNodes = findJoinDataNode();
        List<String> unresolveNodes = getResolveNodes();
        HashMap resolveMap = new HashMap();
        for(String s : unresolveNodes) {
            resolveMap.put(s, Boolean.TRUE);
        }
        ArrayList availableNodes = new ArrayList();
        for(AbstractNode dataNode : dataNodes) {
            Object o = resolveMap.get(dataNode.getData().getName());
            if (o == null) {
                availableNodes.add(dataNode);
            }
        }
        return availableNodes;
    }
    
    /**
     * Collects the distinct names of parents referenced by VALID source entries and VALID key
     * sides, in first-seen order with sources first and, within a key, left before right.
     */
    public List<String> getResolveNodes() {
        JoinNodeType jnode = ((JoinNodeType)this.getData()); 
        ArrayList unresolveNodes = new ArrayList();
        HashMap uniqueNodesName = new HashMap();
        if (jnode.getSourceNodes() != null) {            
            for (JoinSourceNodesType.SourceNode ssn : jnode.getSourceNodes().getSourceNode()) {
                final String nodeName = ssn.getNodeName();
                if (ssn.getStatus() == AttributeStatus.VALID) {
                    if (uniqueNodesName.get(nodeName) == null) {
                        unresolveNodes.add(nodeName);
                        uniqueNodesName.put(nodeName, Boolean.TRUE);
                    }
                }                
            }
        }
        if (jnode.getKeyColumns() != null) {
            for (JoinKeyColumnsType.JoinColumn ssn : jnode.getKeyColumns().getJoinColumn()) {
                String nodeName = ssn.getLeftColumn().getNodeName();
                if (ssn.getLeftColumn().getStatus() == AttributeStatus.VALID) {
                    if (uniqueNodesName.get(nodeName) == null) {
                        unresolveNodes.add(nodeName);
                        uniqueNodesName.put(nodeName, Boolean.TRUE);
                    }
                }
                nodeName = ssn.getRightColumn().getNodeName();
                if (ssn.getRightColumn().getStatus() == AttributeStatus.VALID) {
                    if (uniqueNodesName.get(nodeName) == null) {
                        unresolveNodes.add(nodeName);
                        uniqueNodesName.put(nodeName, Boolean.TRUE);
                    }
                }               
            }
        }
        return unresolveNodes;
    }
    
    /**
     * Returns the distinct names of parents referenced by an INVALID key side. The values come
     * from a HashMap, so the list order is unspecified. A null argument yields an empty list.
     */
    public static List<String> getUnResolveNodes(JoinKeyColumnsType keyNodes) {
        HashMap uniqueNodesName = new HashMap();
        if (keyNodes != null) {
            for (JoinKeyColumnsType.JoinColumn ssn : keyNodes.getJoinColumn()) {
                String nodeName = ssn.getLeftColumn().getNodeName();
                if (ssn.getLeftColumn().getStatus() == AttributeStatus.INVALID) {   
                    if (uniqueNodesName.get(nodeName) == null) {
                        uniqueNodesName.put(nodeName, nodeName);
                    }
                }
                nodeName = ssn.getRightColumn().getNodeName();
                if (ssn.getRightColumn().getStatus() == AttributeStatus.INVALID) {  
                    if (uniqueNodesName.get(nodeName) == null) {
                        uniqueNodesName.put(nodeName, nodeName);
                    }
                }               
            }
        }
        return new ArrayList(uniqueNodesName.values());
    }
    
    /**
     * Returns the distinct names of parents referenced by INVALID source entries. Its order is
     * unspecified for the same HashMap reason, and null gives an empty list.
     */
    public static List<String> getUnResolveNodes(JoinSourceNodesType sourceNodes) {
        HashMap uniqueNodesName = new HashMap();
        if (sourceNodes != null) {            
            for (JoinSourceNodesType.SourceNode ssn : sourceNodes.getSourceNode()) {
                final String nodeName = ssn.getNodeName();
                if (ssn.getStatus() == AttributeStatus.INVALID) {
                    if (uniqueNodesName.get(nodeName) == null) {
                        uniqueNodesName.put(nodeName, nodeName);
                    }
                }                
            }
        }
        return new ArrayList(uniqueNodesName.values());
    }
    
    /**
     * Returns the distinct names of parents referenced by INVALID source entries or key sides of
     * this join. The order is deterministic, first-seen with sources first, unlike the static
     * variants.
     */
    public List<String> getUnResolveNodes() {
        JoinNodeType jnode = ((JoinNodeType)this.getData()); 
        ArrayList unresolveNodes = new ArrayList();
        HashMap uniqueNodesName = new HashMap();
        if (jnode.getSourceNodes() != null) {            
            for (JoinSourceNodesType.SourceNode ssn : jnode.getSourceNodes().getSourceNode()) {
                final String nodeName = ssn.getNodeName();
                if (ssn.getStatus() == AttributeStatus.INVALID) {
                    if (uniqueNodesName.get(nodeName) == null) {
                        unresolveNodes.add(nodeName);
                        uniqueNodesName.put(nodeName, Boolean.TRUE);
                    }
                }                
            }
        }
        if (jnode.getKeyColumns() != null) {
            for (JoinKeyColumnsType.JoinColumn ssn : jnode.getKeyColumns().getJoinColumn()) {
                String nodeName = ssn.getLeftColumn().getNodeName();
                if (ssn.getLeftColumn().getStatus() == AttributeStatus.INVALID) {   
                    if (uniqueNodesName.get(nodeName) == null) {
                        unresolveNodes.add(nodeName);
                        uniqueNodesName.put(nodeName, Boolean.TRUE);
                    }
                }
                nodeName = ssn.getRightColumn().getNodeName();
                if (ssn.getRightColumn().getStatus() == AttributeStatus.INVALID) {  
                    if (uniqueNodesName.get(nodeName) == null) {
                        unresolveNodes.add(nodeName);
                        uniqueNodesName.put(nodeName, Boolean.TRUE);
                    }
                }               
            }
        }
        return unresolveNodes;
    }   

    /**
     * A column exists in a provider when some attribute has the same name and data type. The node
     * name is not compared because the caller has already chosen the node. A node that is not a
     * DataProvider never matches.
     */
    private boolean doesColumnExist(AbstractNode dp, RefDBColumnType joinColumn) {
        boolean exist = false;
        if (dp instanceof DataProvider) {
            DataProvider d = (DataProvider)dp;
            for (AttributeType a : (List<AttributeType>)d.getAttributes().getAttribute()) {
                if ((a.getName()+"."+a.getDataType()).equals(joinColumn.getName()+"."+joinColumn.getDataType())) {
                    exist = true;
                    break;
                }
            }                  
        }
        return exist;
    }
    
    /**
     * Rebinds entries that point at missing parents to replacement nodes chosen by the caller,
     * editing joinData in place, and returns true when no invalid entry is left. The two lists are
     * parallel: the i-th unresolved name is replaced by the i-th node, so byNodes needs at least
     * as many items as names. Source entries are revived outright. Key sides always take the new
     * node's id and name, but are revived only when the node has a column with the same name and
     * type.
     */
    public boolean resolveNodes(JoinNodeType joinData, 
                                List<String> unresolveNodesNames, 
                                List<AbstractNode> byNodes) {
        boolean unresolveExists = false;
        if ((unresolveNodesNames != null) && (byNodes != null)) {
            HashMap nodeMap = new HashMap();
            HashMap byNodeMap = new HashMap();
            for (int i = 0; i < unresolveNodesNames.size(); i++) {
                final String nodeToResolve = unresolveNodesNames.get(i);
                final AbstractNode byNode = byNodes.get(i); 
                nodeMap.put(nodeToResolve, byNode);
                // Only INVALID entries are touched, so a VALID entry with the same node name keeps
                // its binding.
                if (joinData.getSourceNodes() != null) {            
                    for (JoinSourceNodesType.SourceNode ssn : joinData.getSourceNodes().getSourceNode()) {
                        final String nodeName = ssn.getNodeName();
                        if (ssn.getStatus() == AttributeStatus.INVALID) {
                            if (nodeName.compareTo(nodeToResolve)==0) {
                                // we found an unresolved source that needs to be resolved
                                ssn.setNodeName(byNode.getData().getName());
                                ssn.setNodeId(byNode.getMetadataId());
                                ssn.setStatus(AttributeStatus.VALID);
                                // byNodeMap keeps, for each replacement name, the last entry
                                // rebound to it; that entry's status decides below whether the
                                // node's attributes become outputs.
                                byNodeMap.put(byNode.getData().getName(), ssn);
                            }                            
                        }
                    }
                }
                if (joinData.getKeyColumns() != null) {
                    for (JoinKeyColumnsType.JoinColumn ssn : joinData.getKeyColumns().getJoinColumn()) {
                        String nodeName = ssn.getLeftColumn().getNodeName();
                        if (ssn.getLeftColumn().getStatus() == AttributeStatus.INVALID) {                             
                            if (nodeName.compareTo(nodeToResolve)==0) {
                                // we found an unresolved source that needs to be resolved
                                ssn.getLeftColumn().setNodeName(byNode.getData().getName());
                                ssn.getLeftColumn().setNodeId(byNode.getMetadataId());
                                if (doesColumnExist(byNode, ssn.getLeftColumn())) {
                                    ssn.getLeftColumn().setStatus(AttributeStatus.VALID);
                                }
                                byNodeMap.put(byNode.getData().getName(), ssn.getLeftColumn());
                            }
                        }
                        nodeName = ssn.getRightColumn().getNodeName();
                        if (ssn.getRightColumn().getStatus() == AttributeStatus.INVALID) {  
                            if (nodeName.compareTo(nodeToResolve)==0) {
                                // we found an unresolved source that needs to be resolved
                                ssn.getRightColumn().setNodeName(byNode.getData().getName());
                                ssn.getRightColumn().setNodeId(byNode.getMetadataId());
                                if (doesColumnExist(byNode, ssn.getRightColumn())) {
                                    ssn.getRightColumn().setStatus(AttributeStatus.VALID);
                                }  
                                byNodeMap.put(byNode.getData().getName(), ssn.getRightColumn());
                            }
                        }               
                    }
                }               
            }   
            // With auto-binding, every attribute of each replacement node whose last rebound entry
            // is VALID is added to the live outputs. addOutputAttrs skips columns already present
            // for that node id and name, and gives clashing names a generated alias.
            if (joinData.getOutputColumns().getAutoSpec().equals(AutoSpecType.YES)) {
                List newAddition  = new ArrayList();
                for (AbstractNode n : findJoinDataNode()) {
                    Object jn =byNodeMap.get(n.getData().getName()); 
                    AttributeStatus state = null;
                    if (jn instanceof RefDBColumnType){
                        state = ((RefDBColumnType)jn).getStatus();
                    }
                    if (jn instanceof JoinSourceNodesType.SourceNode){
                        state = ((JoinSourceNodesType.SourceNode)jn).getStatus();
                    }
                    if ((jn != null)&&(state == AttributeStatus.VALID)) {
                        if (n instanceof DataProvider) {
                            DataProvider dp = (DataProvider)n;
                            for (AttributeType a : (List<AttributeType>)dp.getAttributes().getAttribute()) {
                                RefDBColumnType attr = new RefDBColumnType();
                                attr.setAlias(a.getAlias());
                                attr.setDataType(a.getDataType());
                                attr.setDataTypeQualifier(a.getDataTypeQualifier());
                                attr.setName(a.getName());
                                attr.setNodeId(n.getMetadataId());
                                attr.setNodeName(n.getData().getName());
                                attr.setStatus(a.getStatus());
                                newAddition.add(attr);        
                            }                 
                        }
                    }                
                }
                if (newAddition.size()>0) {
                    this.addOutputAttrs(joinData.getOutputColumns(),
                                   newAddition, 
                                   new JoinOutputColumnNameGenerator(this.getContext(), 
                                                                     joinData.getOutputColumns()));
                }                
            }
            else {                
                // Without auto-binding, output columns are matched on their stored node name
                // against the unresolved names and rebound to the replacement. Each becomes VALID
                // only when the replacement has a column with that name and type. Columns from
                // other parents keep their state.
                for (RefDBColumnType ssn : joinData.getOutputColumns().getRefDBColumn()) {
                    AbstractNode n = (AbstractNode)nodeMap.get(ssn.getNodeName());
                
                    if (n != null) {
                        ssn.setNodeId(n.getMetadataId());
                        ssn.setNodeName(n.getData().getName());
                        if (doesColumnExist(n, ssn)) {
                            ssn.setStatus(AttributeStatus.VALID);
                        }
                        else {
                            ssn.setStatus(AttributeStatus.INVALID);
                        }
                    }
                }
            }
        }                
                        
        // The result covers source entries, key sides and, when key columns exist, output columns;
        // one INVALID entry is enough to return false.
        if(joinData.getSourceNodes() != null) {            
            for (JoinSourceNodesType.SourceNode ssn : joinData.getSourceNodes().getSourceNode()) {
                if (ssn.getStatus() == AttributeStatus.INVALID) {
                    unresolveExists=true;
                    break;
                }                
            }
        }
        if (joinData.getKeyColumns() != null) {
            for (JoinKeyColumnsType.JoinColumn ssn : joinData.getKeyColumns().getJoinColumn()) {
                if (ssn.getLeftColumn().getStatus() == AttributeStatus.INVALID) {
                    unresolveExists=true;
                    break;
                }
                if (ssn.getRightColumn().getStatus() == AttributeStatus.INVALID) {  
                    unresolveExists=true;
                    break;
                }               
            }
        }
        if (unresolveExists == false) {
            if (joinData.getKeyColumns() != null) {
                for(RefDBColumnType ssn : joinData.getOutputColumns().getRefDBColumn()) {
                    if (ssn.getStatus() == AttributeStatus.INVALID) {
                        unresolveExists=true;
                        break;
                    }
                }
            }
        }
        return !unresolveExists;
    }
    
    /**
     * Drops invalid entries from joinData in place. It removes INVALID source entries, key columns
     * with either side INVALID, and output columns that are INVALID or come from a parent name
     * that had an invalid entry. The names of unresolved parents are gathered first, so the output
     * pass can remove columns by parent name.
     */
    public void removeInvalidNodes(JoinNodeType joinData) { 
        // temp map of node name that are unresolved
        HashMap unresolveName = new HashMap();    
        
        // this counter will keep track of the size of the source array after an
        // invalid source has been removed 
        int newSize = 0;
        // Section where we remove all the invalid entries from the Joined Sources
        if (joinData.getSourceNodes() != null) {
            List junk = new ArrayList();
            for (JoinSourceNodesType.SourceNode ssn : joinData.getSourceNodes().getSourceNode()) {
                if (ssn.getStatus() == AttributeStatus.INVALID) {
                    unresolveName.put(ssn.getNodeName(), Boolean.TRUE);
                    // the junk array below is so that we don't change the size of the sources 
                    // metadata while we are looping on it to find if an entry is invalid
                    junk.add(ssn);
                }
            }
            // if the junk array has >0 entries in it then we need to remove all the entries
            // that are invalid from the sources metadata
            if (junk.size() > 0) {
                joinData.getSourceNodes().getSourceNode().removeAll(junk);
            }
            // save the current size after the invalid entries are removed
            newSize = joinData.getSourceNodes().getSourceNode().size();
        }

        // Section where we remove all the invalid entries from the Join Keys
        if (joinData.getKeyColumns() != null) {      
            List junk = new ArrayList();
            for (JoinKeyColumnsType.JoinColumn ssn : joinData.getKeyColumns().getJoinColumn()) {
                boolean remove = false;
                if (ssn.getLeftColumn().getStatus() == AttributeStatus.INVALID) {
                    unresolveName.put(ssn.getLeftColumn().getNodeName(), Boolean.TRUE);
                    remove = true;
                }
                if (ssn.getRightColumn().getStatus() == AttributeStatus.INVALID) {  
                    unresolveName.put(ssn.getRightColumn().getNodeName(), Boolean.TRUE);
                    remove = true;
                }
                // Remove from Join any invalid entries
                if (remove) {
                    junk.add(ssn);
                }
            }
            // remove each invalid join key
            if (junk.size() > 0) {
                joinData.getKeyColumns().getJoinColumn().removeAll(junk);
            }
            // save the current join key size after the invalid entries are removed
            newSize = joinData.getKeyColumns().getJoinColumn().size();
        }        
        // if the new size is zero then we can remove all the outputs 
        // otherwise we just need to remove invalid entries from the output
        if (newSize == 0) {
            // Example: a join whose two key columns both referenced a deleted parent ends with
            // zero keys, so every output is cleared, including columns from the surviving parent.
            joinData.getOutputColumns().getRefDBColumn().clear();
        }
        else {
            // Remove all linked inputs from sources that have become undefined
            List junk = new ArrayList();
            for(RefDBColumnType ssn : joinData.getOutputColumns().getRefDBColumn()) {                                
                // Columns are dropped by parent name as well as by status, so a still-VALID column
                // from a parent that had an invalid entry goes too.
                if ((ssn.getStatus()==AttributeStatus.INVALID)||(unresolveName.get(ssn.getNodeName()) != null)) {
                    junk.add(ssn);
                } 
            }
            if (junk.size() > 0) {
                joinData.getOutputColumns().getRefDBColumn().removeAll(junk);
            }
        }    
    }
    
    /**
     * Runs the structural checks after metadata reconciliation. Each failing check adds its own
     * warning, so several can appear together. The id-to-name cache is rebuilt before returning,
     * whatever the result.
     */
    public boolean validateNode() {
        boolean isValid = true;
        JoinNodeType data = (JoinNodeType)getData();
      
        // Fewer than two DataProvider parents cannot form a join; parents that do not implement
        // DataProvider are not counted.
        if (findJoinDataNode().size() < 2)
        {
            addMessage("JOIN_NO_DATA", MessageEnumType.WARNING);
            isValid = false;
        }
      
        if (data.getOutputColumns().getRefDBColumn().size() == 0) {
            addMessage("JOIN_NO_OUTPUT", MessageEnumType.WARNING);
            isValid = false;
        }
        // More than 1000 output columns is reported as invalid; exactly 1000 passes.
        if (data.getOutputColumns().getRefDBColumn().size() > 1000) {
            addMessage("JOIN_OUTPUT_EXCEED_LIMIT", MessageEnumType.WARNING);
            isValid = false;
        }
        // Skipped when key columns are null; otherwise every data parent must appear on at least
        // one key side.
        if ((data.getKeyColumns() != null)&&(!areAllNodesUsedInKeys(this, data.getKeyColumns()))) {
            addMessage("JOIN_NODE_NOT_USED_IN_KEY", MessageEnumType.WARNING);
            isValid = false;
        }
        
        initDataNodeLookup();

        return isValid;
    }  


    /**
     * A new parent triggers validation with a forced child update; when a source list exists, that
     * pass appends the parent to it as a VALID source.
     */
    public void handleNewConnectionFrom(Node workflowNode) {
        super.handleNewConnectionFrom(workflowNode);
        this.validate(true);
    }

    /**
     * Removing a parent revalidates through validateNodeRemoval. Entries for the removed parent
     * are marked INVALID rather than deleted, which leaves them for removeInvalidNodes or
     * resolveNodes.
     */
    public void handleRemoveConnectionFrom(Node workflowNode) {
        super.handleRemoveConnectionFrom(workflowNode);
        validateNodeRemoval(true);
    }
  
    public boolean validateNodeRemoval(boolean forceUpdate) {
        return validate(forceUpdate);
    }

    /**
     * Exposes the output columns as this node's attributes. A non-blank alias becomes the name and
     * the alias is cleared, so children see one name per column. Status is copied, so INVALID
     * outputs are still exposed.
     */
    public Attributes getAttributes() {
        Attributes attrs = new Attributes();
        for (RefDBColumnType column : ((JoinNodeType)getData()).getOutputColumns().getRefDBColumn()) {
            AttributeType attr = new AttributeType();      
            // A blank or whitespace-only alias counts as none, so the column name is used.
            if ((column.getAlias()!=null)&&!(column.getAlias().trim().isEmpty()))
                attr.setName(column.getAlias());
            else
                attr.setName(column.getName());
            
            attr.setAlias(null);
            attr.setDataType(column.getDataType());
            attr.setDataTypeQualifier(column.getDataTypeQualifier());
            attr.setStatus(column.getStatus());
            attrs.getAttribute().add(attr);
        }
        return attrs;
    }    

    /**
     * Builds a SELECT over a comma-separated FROM list and expresses key columns as WHERE
     * equalities, with the (+) outer-join marker on the optional side. For example, a LEFT_OUTER
     * key A.ID to B.ID gives "A"."ID" = "B"."ID" (+). Only VALID outputs, sources and key columns
     * whose two sides are VALID are used. Inputs are de-duplicated by their exact text, and the
     * stored filter is ANDed on. SELECT and FROM are emitted even when nothing was collected.
     */
    public String generateSQLExpressionOld() {
        final StringBuffer strb = new StringBuffer(32000);        
        final StringBuffer selectStatement = new StringBuffer(32000);
        final StringBuffer whereStatement = new StringBuffer(32000);
        final StringBuffer inputs = new StringBuffer(1000);
        
        JoinNodeType joinData =  ((JoinNodeType)getData());        
        for (RefDBColumnType attr : joinData.getOutputColumns().getRefDBColumn()) {
            // INVALID output columns are left out of the select list.
            if (attr.getStatus() == AttributeStatus.VALID) {
                if (selectStatement.length()>0) {
                    selectStatement.append(", ");
                }   
                // Column references combine the parent's current name from the cache with the
                // stored column name; an alias is quoted after the column.
                selectStatement.append("\""+getDataNodeName(attr.getNodeId())+"\".\""+attr.getName()+"\"");
            
                if (!(attr.getAlias()==null || attr.getAlias().length()==0)) {
                    selectStatement.append(" \""+attr.getAlias()+"\"\n");
                }
                else {
                    selectStatement.append("\n");
                }
            }
        }        
        
        JoinSourceNodesType sourceData = joinData.getSourceNodes();
        if (sourceData != null) {
            for (JoinSourceNodesType.SourceNode node:sourceData.getSourceNode()) {
                if (node.getStatus() == AttributeStatus.VALID) {
                    // Each input is a {INPUT_SOURCE:id} placeholder followed by the quoted parent
                    // name, which serves as the table alias.
                    String buff = "{INPUT_SOURCE:"+node.getNodeId()+
                                        "} \""+getDataNodeName(node.getNodeId())+"\"";
                    
                    // make sure we only add unique names to the inputs buffer
                    if (inputs.indexOf(buff) == -1 ) {
                        if (inputs.length()>0) {
                            inputs.append(", ");
                        }                              
                        inputs.append(buff+"\n");
                    }      
                }
            }
        }
        
        JoinKeyColumnsType keyData = joinData.getKeyColumns();
        if (keyData != null) {
            for (JoinKeyColumnsType.JoinColumn jcol : keyData.getJoinColumn()) { 
                
                // A key contributes only when both sides are VALID, and its two inputs are added
                // to the FROM list if they are not there yet.
                if ((jcol.getLeftColumn().getStatus()==AttributeStatus.VALID)&&
                        (jcol.getRightColumn().getStatus()==AttributeStatus.VALID)) {
                    String buff = "{INPUT_SOURCE:"+jcol.getLeftColumn().getNodeId()+
                                          "} \""+getDataNodeName(jcol.getLeftColumn().getNodeId())+"\"";
                    
                    // make sure we only add unique names to the inputs buffer
                    if (inputs.indexOf(buff) == -1 ) {
                        if (inputs.length()>0) {
                            inputs.append(", ");
                        }   
                        inputs.append(buff+"\n");
                    }  
                    String buff2 = "{INPUT_SOURCE:"+jcol.getRightColumn().getNodeId()+
                                         "} \""+getDataNodeName(jcol.getRightColumn().getNodeId())+"\"";
                    
                    // make sure we only add unique names to the inputs buffer
                    if (inputs.indexOf(buff2) == -1 ) {
                        if (inputs.length()>0) {
                            inputs.append(", ");
                        }                                  
                        inputs.append(buff2+"\n");
                    }  
                    
                
                    if (whereStatement.length()>0) {
                        whereStatement.append(" AND ");
                    }
                    // The join type decides where (+) goes: LEFT_OUTER marks the right column,
                    // RIGHT_OUTER the left one and FULL_OUTER both, while INNER marks neither.
                    if (jcol.getType().equals(JoinType.INNER)) {
                        // for inner join A = B
                        whereStatement.append("\""+getDataNodeName(jcol.getLeftColumn().getNodeId())+
                                          "\"."+"\""+jcol.getLeftColumn().getName() + "\"");
                        whereStatement.append(" = ");
                        whereStatement.append("\""+getDataNodeName(jcol.getRightColumn().getNodeId()) +
                                          "\"."+"\""+jcol.getRightColumn().getName()+"\"\n");
                    }
                    else if (jcol.getType().equals(JoinType.LEFT_OUTER)) {
                        // for left join A = B (+)
                        whereStatement.append("\""+getDataNodeName(jcol.getLeftColumn().getNodeId())+
                                          "\"."+"\""+jcol.getLeftColumn().getName() + "\"");
                        whereStatement.append(" = ");
                        whereStatement.append("\""+getDataNodeName(jcol.getRightColumn().getNodeId()) +
                                          "\"."+"\""+jcol.getRightColumn().getName() + "\" (+)\n");
                    }  
                    else if (jcol.getType().equals(JoinType.RIGHT_OUTER)) {
                        // for right join A (+) = B
                        whereStatement.append("\""+getDataNodeName(jcol.getLeftColumn().getNodeId())+
                                          "\"."+"\""+jcol.getLeftColumn().getName() + "\" (+)");
                        whereStatement.append(" = ");
                        whereStatement.append("\""+getDataNodeName(jcol.getRightColumn().getNodeId()) +
                                          "\"."+"\""+jcol.getRightColumn().getName() + "\"\n");
                    }  
                    else if (jcol.getType().equals(JoinType.FULL_OUTER)) {
                        // for full join 
                        whereStatement.append("\""+getDataNodeName(jcol.getLeftColumn().getNodeId())+
                                          "\"."+"\""+jcol.getLeftColumn().getName() + "\" (+)");
                        whereStatement.append(" = ");
                        whereStatement.append("\""+getDataNodeName(jcol.getRightColumn().getNodeId()) +
                                          "\"."+"\""+jcol.getRightColumn().getName() + "\" (+)\n");
                    }
                }
            }            
        }
        
        // The stored filter is ANDed after the key predicates; a blank filter is ignored.
        if ((joinData.getFilter()!=null)&&(joinData.getFilter().trim().length()>0)) {
            if (whereStatement.length()>0) {
                whereStatement.append(" AND ");
            }
            whereStatement.append(joinData.getFilter());
        }
        
        strb.append("SELECT "+((SQLHelper.generateSQLInlineHint(this.getContext()))?"/*+ inline */":"")+"\n");
        strb.append(selectStatement+"\n");
        strb.append("FROM"+"\n");
        strb.append(inputs+"\n");
        if (whereStatement.length()>0 ) {
            strb.append("WHERE"+"\n");
            strb.append(whereStatement);
        }
        return wrapExpressionInWithClause(strb.toString());
    }

    /**
     * Produces the input SQL as it would be with filter in place of the stored one. The given
     * filter and a matching expression are set only for the getInputSQL call. The finally block
     * then restores the stored filter and regenerates the expression from it, even when
     * getInputSQL throws. Returns null when there are neither key columns nor source entries, or
     * no output columns.
     */
    public String getSQLExpressionForValidate(String filter) throws SQLException {
        String buff = null;
        JoinNodeType joinData =  ((JoinNodeType)getData());        
        if ( (((joinData.getKeyColumns() != null) && 
              (joinData.getKeyColumns().getJoinColumn().size() != 0)) || 
             ((joinData.getSourceNodes() != null) && 
              (joinData.getSourceNodes().getSourceNode().size() != 0))   ) && 
             (joinData.getOutputColumns().getRefDBColumn().size() != 0)) {
            String oldFilter = joinData.getFilter();
            joinData.setFilter(filter);
            try {
                joinData.setSQLExpression(this.generateSQLExpression());
                buff = this.getInputSQL();
            } finally {
                joinData.setFilter(oldFilter);
                joinData.setSQLExpression(generateSQLExpression());
            }
        }
        return buff;
    }
    
    /**
     * Turns key columns into ANSI join clauses appended to whereStatement, at most one clause per
     * joined node and join type. Returns the id of the chain's first node, which becomes the FROM
     * anchor. Returns null when nodesMap was non-empty on entry or no condition had both sides
     * VALID. nodesMap records each node id already chained, with FALSE for nodes that entered
     * through a flipped condition. Conditions touching no chained node go to leftovers.
     */
    private String generateJoinConditions(List<JoinKeyColumnsType.JoinColumn> allOneToOnes, 
                                          HashMap nodesMap, 
                                          List<String> whereStatement,
                                          List<JoinKeyColumnsType.JoinColumn> leftovers){
        
        String unqiueID = null;
        List newlyOrdered = new ArrayList();
        List used = new ArrayList();
        // Find following inner or full outer join conditions whose right node is
        // the current left node and add them flipped right after it
        for (int i = 0; i < allOneToOnes.size(); i++) {
            JoinKeyColumnsType.JoinColumn baseOneToOne = allOneToOnes.get(i);
            if (!newlyOrdered.contains(baseOneToOne)) {
                if (!used.contains(baseOneToOne)) {
                    newlyOrdered.add(baseOneToOne);

                    for (int j = i+1; j < allOneToOnes.size(); j++) {
                        JoinKeyColumnsType.JoinColumn buffOneToOne = 
                            allOneToOnes.get(j);
                        // Example: with A.X = B.Y INNER first and C.Z = A.W INNER later, the later
                        // condition's right node A is the first one's left node. So A.W = C.Z is
                        // placed right after the first, and the original is marked used and
                        // skipped. Outer joins are never flipped in this pass; only inner or full
                        // outer conditions keep their meaning with sides swapped and the type
                        // unchanged.
                        if (((baseOneToOne.getType().equals(JoinType.INNER) && buffOneToOne.getType().equals(JoinType.INNER)) || 
                            (baseOneToOne.getType().equals(JoinType.FULL_OUTER) && buffOneToOne.getType().equals(JoinType.FULL_OUTER))) 
                            &&
                            (baseOneToOne.getLeftColumn().getNodeId().equals(buffOneToOne.getRightColumn().getNodeId()))) { 
                            JoinKeyColumnsType.JoinColumn newSwitchedCond = new JoinKeyColumnsType.JoinColumn();
                            newSwitchedCond.setLeftColumn(buffOneToOne.getRightColumn()); 
                            newSwitchedCond.setRightColumn(buffOneToOne.getLeftColumn()); 
                            newSwitchedCond.setType(buffOneToOne.getType());
                            newlyOrdered.add(newSwitchedCond);
                            used.add(buffOneToOne);
                        }    
                    }  
                }      
            }
        }    
                
        // Build the join clauses from the ordered conditions. A condition whose
        // left node is not joined yet is flipped, which also flips left and
        // right outer joins.
        for (int j = 0; j < newlyOrdered.size(); j++) {
            JoinKeyColumnsType.JoinColumn oneToOne = (JoinKeyColumnsType.JoinColumn)newlyOrdered.get(j);
            
            // continue only if both parents of the join are validated and set to valid
            if ((oneToOne.getLeftColumn().getStatus()==AttributeStatus.VALID) && 
                (oneToOne.getRightColumn().getStatus()==AttributeStatus.VALID)) {
                final Object nullLabel = null;          
                final Object joinType = nullLabel;
                RefDBColumnType leftAttr = oneToOne.getLeftColumn();
                RefDBColumnType rightAttr = oneToOne.getRightColumn();
                String nodeName = null;
                final Object tempJoinType = null;
                boolean switched = false;
                String lbuff = 
                    StringUtils.addDoubleQuotes(getDataNodeName(leftAttr.getNodeId()))+
                              "."+StringUtils.addDoubleQuotes(leftAttr.getName());
                String rbuff = 
                    StringUtils.addDoubleQuotes(getDataNodeName(rightAttr.getNodeId()))+
                              "."+StringUtils.addDoubleQuotes(rightAttr.getName());
                // The first usable condition founds the chain. Its left node becomes the anchor
                // returned to the caller, both nodes are marked TRUE, and its right node is the
                // one joined.
                if(nodesMap.isEmpty()) {
                    unqiueID = leftAttr.getNodeId();
                    nodeName = rightAttr.getNodeId();
                    nodesMap.put(unqiueID, Boolean.TRUE);
                    nodesMap.put(nodeName, Boolean.TRUE);
                } else {
                    // if the current left column node name is NOT contained in the 
                    // map but the right column node name IS then we need to 
                    // switch it around ie flip the columns
                    if ((!nodesMap.containsKey(leftAttr.getNodeId())) && 
                        (nodesMap.containsKey(rightAttr.getNodeId()))) {
                        // Flip case: only the right node is chained, so the left node is the one
                        // joined and the column texts swap. It is marked FALSE to record that it
                        // entered through a flip, which also turns LEFT OUTER into RIGHT OUTER
                        // below and the reverse.
                        switched = true;
                        nodeName = leftAttr.getNodeId();
                        nodesMap.put(nodeName, Boolean.FALSE);
                        lbuff = 
                            StringUtils.addDoubleQuotes(getDataNodeName(rightAttr.getNodeId()))+
                                      "."+StringUtils.addDoubleQuotes(rightAttr.getName());
                        rbuff = 
                            StringUtils.addDoubleQuotes(getDataNodeName(leftAttr.getNodeId()))+
                                      "."+StringUtils.addDoubleQuotes(leftAttr.getName());
                    } 
                    // if the current left column node name is already in the 
                    // node map then we will add the other node name to the map
                    // with a true flag so that all other node names after that
                    // have to match with that other node name
                    else if ((!nodesMap.containsKey(rightAttr.getNodeId())) && 
                             (nodesMap.containsKey(leftAttr.getNodeId()))) {
                        nodeName = rightAttr.getNodeId();
                        nodesMap.put(nodeName, Boolean.TRUE);
                    } 
                    // if both the left and right node name are already in the 
                    // node map then we will need to check and make sure that
                    // the left node will be the common name ie that all the 
                    // node names are all the same for the left side
                    else if ((nodesMap.containsKey(leftAttr.getNodeId())) && 
                             (nodesMap.containsKey(rightAttr.getNodeId()))) {
                        // When both nodes are already chained, the right node is named in the
                        // clause. If the left node entered through a flip, the sides swap and the
                        // left node is named instead. The result is merged into an existing clause
                        // for that node and type by the prefix search below.
                        nodeName = rightAttr.getNodeId();
                        String theUniqueValue = leftAttr.getNodeId();
                        Boolean isLeftDefaultSide = (Boolean)nodesMap.get(theUniqueValue);
                        if (!isLeftDefaultSide.booleanValue()) {
                            switched = true;
                            nodeName = leftAttr.getNodeId();
                            lbuff = 
                                StringUtils.addDoubleQuotes(getDataNodeName(rightAttr.getNodeId()))+
                                          "."+StringUtils.addDoubleQuotes(rightAttr.getName());
                            rbuff = 
                                StringUtils.addDoubleQuotes(getDataNodeName(leftAttr.getNodeId()))+
                                          "."+StringUtils.addDoubleQuotes(leftAttr.getName());
                        }
                    }
                    else if ((!nodesMap.containsKey(leftAttr.getNodeId())) &&
                             (!nodesMap.containsKey(rightAttr.getNodeId()))) {
                        // if neither left or right side is contained then we 
                        // cannot resolve this join condition right away because
                        // we don't have anything to tie it into. We will then 
                        // add it to the Left overs array which might be resolved 
                        // once the other joins are done.
                        leftovers.add(oneToOne);
                    }
                    
                }
                // nodeName stays null only for leftovers, so they produce no clause yet.
                if (nodeName != null) { 
                    String joinSyntax = null;
                    if (oneToOne.getType().equals(JoinType.INNER)) {
                        joinSyntax = "INNER JOIN ";
                    }
                    else if (oneToOne.getType().equals(JoinType.LEFT_OUTER)) {
                        if (!switched) {
                            joinSyntax = "LEFT OUTER JOIN ";
                        }
                        else {
                            joinSyntax = "RIGHT OUTER JOIN ";
                        }
                    }  
                    else if (oneToOne.getType().equals(JoinType.RIGHT_OUTER)) {
                        if (!switched) {
                            joinSyntax = "RIGHT OUTER JOIN ";
                        }
                        else {
                            joinSyntax = "LEFT OUTER JOIN ";
                        }
                    }
                    else if (oneToOne.getType().equals(JoinType.FULL_OUTER)) {
                        joinSyntax = "FULL OUTER JOIN ";
                    }
                    // A clause starts with the join keyword, the {INPUT_SOURCE:id} placeholder and
                    // the quoted node name, e.g. INNER JOIN {INPUT_SOURCE:B} "B". That text is the
                    // prefix used to find an existing clause for the same node and join type.
                    joinSyntax += "{INPUT_SOURCE:<NodeId>}".replace("<NodeId>", nodeName)+" "+
                                  StringUtils.addDoubleQuotes(getDataNodeName(nodeName));
                    int foundMatch_findInArray=-1;
                    for (int i = 0; i < whereStatement.size(); i++)
                    {
                        String buff = whereStatement.get(i);
                        // entries begin with the join type and input source, followed by their conditions
                        if (buff.startsWith(joinSyntax))
                        {
                            foundMatch_findInArray = i;
                            break;
                        }
                    }
                    // On a match the condition is ANDed into that clause's ON part. So two keys
                    // between A and B give one INNER JOIN clause with ON "A"."X" = "B"."X" and a
                    // second AND line for the other columns; otherwise a new clause with its own
                    // ON is added.
                    if (foundMatch_findInArray != -1)
                    {
                        whereStatement.set(foundMatch_findInArray,
                                           whereStatement.get(foundMatch_findInArray) + "\nAND "+lbuff + " = " + rbuff);
                    }
                    else {
                        joinSyntax = joinSyntax + "\nON "+lbuff + " = " + rbuff;
                        whereStatement.add(joinSyntax);
                    }
                }
            }
        }
        return unqiueID;
    }
    
    /**
     * Builds the node's SQL using newfilter as the WHERE text instead of the stored filter. VALID
     * output columns form the select list, and VALID source entries become a comma-separated FROM
     * list. Key columns become an anchor input followed by the join clauses from
     * generateJoinConditions. When neither sources nor keys yield an input, the body is empty and
     * the filter is ignored.
     */
    public String generateSQLExpression(String newfilter) {
        final StringBuffer strb = new StringBuffer(32000);        
        final StringBuffer selectStatement = new StringBuffer(32000);
        final StringBuffer whereStatement = new StringBuffer(32000);
        final StringBuffer inputs = new StringBuffer(1000);
        
        JoinNodeType joinData =  ((JoinNodeType)getData());        
        for (RefDBColumnType attr : joinData.getOutputColumns().getRefDBColumn()) {
            if (attr.getStatus() == AttributeStatus.VALID) {
                if (selectStatement.length()>0) {
                    selectStatement.append(", ");
                }   
                selectStatement.append(
                            (StringUtils.addDoubleQuotes(getDataNodeName(attr.getNodeId())))+"."+
                             (StringUtils.addDoubleQuotes(attr.getName()))
                );
            
                if (!(attr.getAlias()==null || attr.getAlias().length()==0)) {
                    selectStatement.append(" "+StringUtils.addDoubleQuotes(attr.getAlias())+"\n");
                }
                else {
                    selectStatement.append("\n");
                }
            }
        }        
        
        // Each distinct VALID source is listed once; de-duplication compares the full
        // placeholder-and-name text.
        JoinSourceNodesType sourceData = joinData.getSourceNodes();
        if (sourceData != null) {
            for (JoinSourceNodesType.SourceNode node:sourceData.getSourceNode()) {
                if (node.getStatus() == AttributeStatus.VALID) {
                    String buff =   
                        "{INPUT_SOURCE:<NodeId>}".replace("<NodeId>", node.getNodeId())+" "+
                        (StringUtils.addDoubleQuotes(getDataNodeName(node.getNodeId())));
                    // make sure we only add unique names to the inputs buffer
                    if (inputs.indexOf(buff) == -1 ) {
                        if (inputs.length()>0) {
                            inputs.append(", ");
                        }   
                        inputs.append(buff+"\n");
                    }      
                }
            }
        }
        
        JoinKeyColumnsType keyData = joinData.getKeyColumns();
        if (keyData != null) {
            // first step is to prepare the initial condition set along with 
            // their inputs to be merged
            HashMap map = new HashMap();
            List joinClauses = new ArrayList();
            List leftOvers = new ArrayList();
            
            List allOneToOnes = new ArrayList ( keyData.getJoinColumn() );
            
            // A fresh map means the first usable condition becomes the anchor, and its id comes
            // back as commonDataNodeID.
            String commonDataNodeID = generateJoinConditions(allOneToOnes, map, joinClauses, leftOvers);
            // A null id means no key column had both sides VALID, so no join clause exists to
            // emit.
            if (commonDataNodeID != null) {
                String buff =   
                    "{INPUT_SOURCE:<NodeId>}".replace("<NodeId>", commonDataNodeID)+" "+
                    (StringUtils.addDoubleQuotes(getDataNodeName(commonDataNodeID)));
                // The anchor input opens the chain and the clauses follow it, e.g. FROM
                // {INPUT_SOURCE:A} "A" INNER JOIN {INPUT_SOURCE:B} "B" ON ...
                inputs.append(buff+"\n");
                // conditions that could not be tied in on the first pass
                // get a second pass with the nodes joined so far
                if (!leftOvers.isEmpty()) {
                    // Leftovers get exactly one more pass, using the map filled by the first pass.
                    // Example: with keys A-B, C-D and B-C, C-D is left over at first because
                    // neither C nor D is chained yet. C joins through B, so the second pass joins
                    // D through C. A condition still unconnected after this pass is put back into
                    // leftOvers and emitted nowhere.
                    List buffLeftover = new ArrayList();
                    buffLeftover.addAll(leftOvers);
                    leftOvers.clear();
                    generateJoinConditions(buffLeftover, map, joinClauses, leftOvers);
                }
                
                for (Iterator iterator = joinClauses.iterator(); iterator.hasNext();) {
                    Object element = iterator.next();
                    inputs.append(element+"\n");
                }
            }            
        }    
        
        // Join conditions sit in ON clauses, so the WHERE clause here carries only the filter.
        // With no inputs nothing is emitted, and an empty body is passed to
        // wrapExpressionInWithClause.
        if (inputs.length()>0) {
            String filter = newfilter;
            if ((filter != null)&&(filter.trim().length()>0)) {
                if (whereStatement.length()>0) {
                    whereStatement.append("\nAND ");
                }
                whereStatement.append(filter);
            }
                     
            strb.append("SELECT "+((SQLHelper.generateSQLInlineHint(this.getContext()))?"/*+ inline */":"")+"\n");
            strb.append(selectStatement+"\n");
            strb.append("FROM"+"\n");
            strb.append(inputs+"\n");
            if (whereStatement.length()>0 ) {
                strb.append("WHERE"+"\n");
                strb.append(whereStatement);
            }
        }
        return wrapExpressionInWithClause(strb.toString());
    }
    
    /**
     * Uses the stored filter; setProperty calls this when it receives the SQL_EXPRESSION_GENERATE
     * marker.
     */
    public String generateSQLExpression() {
        return generateSQLExpression(((JoinNodeType)getData()).getFilter());
    } 

    /**
     * Applies the join-specific properties directly to the metadata and delegates the rest.
     * Storing a non-null key list sets the cartesian flag false, and storing a non-null source
     * list sets it true; null leaves the flag as it was. Each replacement of key, source or output
     * metadata clears the id-to-name cache so SQL picks up current names.
     */
    public void setProperty(String name, Object value) {
        final JoinNodeType data = (JoinNodeType)getData();      
        
        if (name.equals("joinKeyColumns")) {
            final JoinKeyColumnsType cols = (JoinKeyColumnsType)value;
            data.setKeyColumns(cols);
            if (cols != null) {
                data.setUseCartesian(false);
            }
            _nodesLookupMap.clear();
        }
        else if (name.equals("joinKeyNodes")) {
            final JoinSourceNodesType cols = (JoinSourceNodesType)value;
            data.setSourceNodes(cols);
            if (cols != null) {
                data.setUseCartesian(true);
            }
            _nodesLookupMap.clear();
        }
        else if (name.equals("joinOutputColumns")) {
            final JoinOutputColumnsType cols = (JoinOutputColumnsType)value;
            data.setOutputColumns(cols);
            
            _nodesLookupMap.clear();
        }
        else if (name.equals("joinFilter")) {
            data.setFilter((String)value);
        }
        else if (name.equals("SQL_EXPRESSION")) {
            // Only the exact marker value regenerates the SQL from the current metadata; any other
            // value, including null, is stored as literal SQL.
            if (value != null && value.equals("SQL_EXPRESSION_GENERATE"))
                data.setSQLExpression(generateSQLExpression());
            else
                data.setSQLExpression((String)value);
        }        
        else {
            super.setProperty(name, value);
        }
    }
    
    /**
     * For the four join properties the value returned is the old data carried by the
     * ComplexProperty, not the live metadata. Any other name goes to the base lookup by name,
     * which bypasses this class's getProperty(String), so SQL_EXPRESSION is answered by the base
     * class here.
     */
    public Object getProperty(ComplexProperty property) {
        if(property.getPropertyName().equals("joinKeyColumns"))
            return property.getOldData();
        else if (property.getPropertyName().equals("joinKeyNodes"))
            return property.getOldData();        
        else if (property.getPropertyName().equals("joinOutputColumns"))
            return property.getOldData();
        else if (property.getPropertyName().equals("joinFilter"))
            return property.getOldData();        
        
        return super.getProperty(property.getPropertyName());
    }
    
    public Object getProperty(String name) {
        final JoinNodeType data = (JoinNodeType)this.getData();
        Object buff = null;
        if (name.equals("joinKeyColumns")) {
            buff = data.getKeyColumns();
        }
        else if (name.equals("joinKeyNodes")) {
            buff = data.getSourceNodes();
        }    
        else if (name.equals("joinOutputColumns")) {
            buff = data.getOutputColumns();
        }
        else if (name.equals("joinFilter")) {
            buff = data.getFilter();
        }        
        else if (name.equals("SQL_EXPRESSION")) {
            buff = data.getSQLExpression();
        }
        else {
            return super.getProperty(name);
        }
        return buff;
    }

    /**
     * Returns the cached current name of the parent with this metadata id, rebuilding the cache
     * first when it is empty. An unknown id gives null. A stale entry stays until something clears
     * the map, which setProperty and parentNodeNameChanged do.
     */
    public String getDataNodeName(String id) {
        if (_nodesLookupMap.size() == 0) {
            initDataNodeLookup();
        }

        return _nodesLookupMap.get(id);
    }

    
    /**
     * Filters findParentNodes down to DataProvider parents, keeping their order; every id, name
     * and attribute lookup in this class starts from this list.
     */
    public List<AbstractNode> findJoinDataNode() {
        List dataNodes = new ArrayList();
        List parents = findParentNodes();
        for (Iterator i = parents.iterator(); i.hasNext();) {
            Node n = (Node)i.next();
            if (n instanceof DataProvider) {
                dataNodes.add(n);
            }
        }
        return dataNodes;
    }    
    
    /**
     * Returns the distinct data parents whose id appears on a source entry, whatever that entry's
     * status; blanked or unknown ids find no parent. The list comes from HashMap values, so its
     * order is unspecified, and sourceNodes must not be null.
     */
    public static List<AbstractNode> findDataNodesUsedInJoins(JoinNode joinNode, JoinSourceNodesType sourceNodes) {
        Map joinedNodes = new HashMap(); 
        Map lookup = new HashMap();
        for (AbstractNode n : joinNode.findJoinDataNode()) {
            lookup.put(n.getMetadataId(), n);
        }
          
        for (JoinSourceNodesType.SourceNode n : sourceNodes.getSourceNode()){
            String nodeId = n.getNodeId(); 
            if (nodeId != null) {
                AbstractNode a = (AbstractNode)lookup.get(nodeId);
                if (a != null) {
                    joinedNodes.put(nodeId, a);
                }
            }                
        }
        return new ArrayList(joinedNodes.values());
    }
    
    /**
     * Returns the distinct data parents whose id appears on either side of any key column,
     * whatever the status. The order is unspecified, and keyNodes must not be null.
     */
    public static List<AbstractNode> findDataNodesUsedInJoins(JoinNode joinNode, JoinKeyColumnsType keyNodes) {
        Map joinedNodes = new HashMap(); 
        Map lookup = new HashMap();
        for (AbstractNode n : joinNode.findJoinDataNode()) {
            lookup.put(n.getMetadataId(), n);
        }
          
        for (JoinKeyColumnsType.JoinColumn n : keyNodes.getJoinColumn()){
            String nodeId = n.getLeftColumn().getNodeId(); 
            if (nodeId != null) {
                AbstractNode a = (AbstractNode)lookup.get(nodeId);
                if (a != null) {
                    joinedNodes.put(nodeId, a);
                }
            }    
            nodeId = n.getRightColumn().getNodeId();  
            if (nodeId != null) {
                AbstractNode a = (AbstractNode)lookup.get(nodeId);
                if (a != null) {
                    joinedNodes.put(nodeId, a);
                }
            }                
        }
        return new ArrayList(joinedNodes.values());
    }
    
    /**
     * True when every data parent's id appears on at least one key side; ids are removed from a
     * map of all parents as they are seen. Example: parents A, B and C with the single key A-B
     * leave C in the map, so the result is false.
     */
    public static boolean areAllNodesUsedInKeys(JoinNode joinNode, JoinKeyColumnsType keyNodes) {
        Map joinedNodes = new HashMap(); 
        for (AbstractNode n : joinNode.findJoinDataNode()) {
            joinedNodes.put(n.getMetadataId(), n);
        }
        
        for (JoinKeyColumnsType.JoinColumn n1 : keyNodes.getJoinColumn()){
            
            String nodeId = n1.getLeftColumn().getNodeId(); 
            if (nodeId != null) {
                AbstractNode a = (AbstractNode)joinedNodes.get(nodeId);
                if (a != null)
                    joinedNodes.remove(nodeId);
            }
            
            nodeId = n1.getRightColumn().getNodeId(); 
            if (nodeId != null) {
                AbstractNode a = (AbstractNode)joinedNodes.get(nodeId);
                if (a != null)
                    joinedNodes.remove(nodeId);
            }
        }
        
      return (joinedNodes.size() <=0);
    }
    
    /**
     * Appends one VALID source entry per node without checking whether that node is already
     * listed.
     */
    public static void addKey(JoinSourceNodesType sourceNodes, List<AbstractNode> newNodes) {
        for (AbstractNode newNode : newNodes) {
            JoinSourceNodesType.SourceNode source = new JoinSourceNodesType.SourceNode();
            source.setNodeId(newNode.getMetadataId());
            source.setNodeName(newNode.getData().getName());
            source.setStatus(AttributeStatus.VALID);
            sourceNodes.getSourceNode().add(source);            
        }
    }
    
    /**
     * Builds one key condition from two node and attribute pairs and appends it. Each side is
     * flagged as a key and takes its status from its attribute, so an INVALID attribute yields an
     * INVALID side that SQL generation skips.
     */
    public static void addKey(
        JoinKeyColumnsType keyColumns, 
        Node nleft, 
        AttributeType aleft, 
        Node nright, 
        AttributeType aright, 
        JoinType jtype) {
        RefDBColumnType lt = new RefDBColumnType();
        lt.setDataType(aleft.getDataType());
        lt.setKey("Yes");
        lt.setName(aleft.getName()); 
        lt.setNodeId(nleft.getMetadataId());
        lt.setNodeName(nleft.getData().getName());
        lt.setStatus(aleft.getStatus());   
      
        RefDBColumnType rt = new RefDBColumnType();
        rt.setDataType(aright.getDataType());
        rt.setKey("Yes");
        rt.setName(aright.getName()); 
        rt.setNodeId(nright.getMetadataId());
        rt.setNodeName(nright.getData().getName());
        rt.setStatus(aright.getStatus());
            
        JoinKeyColumnsType.JoinColumn join = new JoinKeyColumnsType.JoinColumn();
        join.setLeftColumn(lt);
        join.setRightColumn(rt);
        join.setType(jtype);
      
        keyColumns.getJoinColumn().add(join);
    }
    
    public static void removeKey(JoinKeyColumnsType keyNodes, List<JoinKeyColumnsType.JoinColumn> keysToRemove) {
        keyNodes.getJoinColumn().removeAll(keysToRemove);
    }
    
    /**
     * Appends copies of candidate columns that are not already present. A candidate is present
     * when an output column has the same node id and a name equal to the candidate's
     * alias-or-name. A clashing visible name gets a generated alias: when parents A and B both
     * have ID, B's copy keeps the name ID and gets alias ID1. A free name is registered so later
     * candidates see it.
     */
    public static void addOutputAttrs(JoinOutputColumnsType outputCols, 
                                      List<RefDBColumnType> newAddition, 
                                      JoinOutputColumnNameGenerator nameGenerator){
        List oldOutputCols = outputCols.getRefDBColumn();
        for(RefDBColumnType a : newAddition) {
            final String newName = (a.getAlias()!=null)&&(a.getAlias().trim().length()>0)?a.getAlias():a.getName();
            boolean exits = false;
            for (RefDBColumnType oldOutputCol : (List<RefDBColumnType>)oldOutputCols) {
                if ((a.getNodeId().compareTo(oldOutputCol.getNodeId()) == 0) &&
                     newName.compareTo(oldOutputCol.getName()) == 0)
                {
                    exits=true;break;
                }
            }
            if (exits == false) {
                RefDBColumnType newCopy = (RefDBColumnType)MetaDataHelper.copyMetadataObject(a);
                // The generator must have been built from this same output list, otherwise
                // doesNameExist misses names already visible in it.
                if (nameGenerator.doesNameExist(newName)) {
                    newCopy.setAlias(nameGenerator.GenerateColumnName(newName, true));
                }
                else {
                    nameGenerator.addUniqueName(newName);
                }
                outputCols.getRefDBColumn().add(newCopy);
            }
        }
    }
    
    /**
     * Collects every attribute of each DataProvider parent that has a VALID source entry, matched
     * by parent name, and adds them through the list variant. Returns the number of candidates
     * collected, which includes columns skipped as already present, so it can exceed the number
     * actually added.
     */
    public static int addOutputAttrs(JoinOutputColumnsType outputCols, 
                                  JoinNode wfNode, 
                                  JoinSourceNodesType sources) {
        List newAddition  = new ArrayList();
 
        Map srcmap=new HashMap();
        if ( sources != null ) 
        {
            for (JoinSourceNodesType.SourceNode n : sources.getSourceNode())
            {
                srcmap.put(n.getNodeName(),n);
            }
        }        
        for (AbstractNode n : wfNode.findParentNodes()) {
            Object jn=srcmap.get(n.getData().getName());
            AttributeStatus state = null;
            if (jn instanceof RefDBColumnType){
                state = ((RefDBColumnType)jn).getStatus();
            }
            if (jn instanceof JoinSourceNodesType.SourceNode){
                state = ((JoinSourceNodesType.SourceNode)jn).getStatus();
            }
            if ((jn != null)&&(state == AttributeStatus.VALID))
            {
                if (n instanceof DataProvider) 
                {
                    DataProvider dp = (DataProvider)n;
                    for (AttributeType a : (List<AttributeType>)dp.getAttributes().getAttribute()) 
                    {
                        RefDBColumnType attr = new RefDBColumnType();
                        attr.setAlias(a.getAlias());
                        attr.setDataType(a.getDataType());
                        attr.setDataTypeQualifier(a.getDataTypeQualifier());
                        attr.setName(a.getName());
                        attr.setNodeId(n.getMetadataId());
                        attr.setNodeName(n.getData().getName());
                        attr.setStatus(a.getStatus());
                        newAddition.add(attr);
                    }
                }
            }                
        }
        if (newAddition.size()>0) {
            addOutputAttrs(outputCols, 
                           newAddition, 
                           new JoinOutputColumnNameGenerator(wfNode.getContext(), 
                                                             outputCols));
        }
        return newAddition.size();
    }

    
    
    /**
     * Same as the source variant but driven by key columns. When a parent appears on several key
     * sides, the side stored last decides its state, so an INVALID side after a VALID one excludes
     * that parent's columns.
     */
    public static int addOutputAttrs(JoinOutputColumnsType outputCols, 
                                     JoinNode wfNode, 
                                     JoinKeyColumnsType keyNodes){
        List newAddition  = new ArrayList();
        Map keymap = new HashMap();
        if ((keyNodes != null))
        {
            for (JoinKeyColumnsType.JoinColumn ssn : keyNodes.getJoinColumn()) {
                keymap.put(ssn.getLeftColumn().getNodeName(), ssn.getLeftColumn());
                keymap.put(ssn.getRightColumn().getNodeName(), ssn.getRightColumn());
            }
        }
        for (AbstractNode n : wfNode.findParentNodes()) {
            Object jn =(keymap.get(n.getData().getName()));
            AttributeStatus state = null;
            if (jn instanceof RefDBColumnType){
                state = ((RefDBColumnType)jn).getStatus();
            }
            if (jn instanceof JoinSourceNodesType.SourceNode){
                state = ((JoinSourceNodesType.SourceNode)jn).getStatus();
            }
            if ((jn != null)&&(state == AttributeStatus.VALID))
            {
                if (n instanceof DataProvider) 
                {
                    DataProvider dp = (DataProvider)n;
                    for (AttributeType a : (List<AttributeType>)dp.getAttributes().getAttribute()) 
                    {
                        RefDBColumnType attr = new RefDBColumnType();
                        attr.setAlias(a.getAlias());
                        attr.setDataType(a.getDataType());
                        attr.setDataTypeQualifier(a.getDataTypeQualifier());
                        attr.setName(a.getName());
                        attr.setNodeId(n.getMetadataId());
                        attr.setNodeName(n.getData().getName());
                        attr.setStatus(a.getStatus());
                        newAddition.add(attr);
                    }
                }
            }                
        }
        if (newAddition.size()>0)
        {
            addOutputAttrs(outputCols, newAddition, new JoinOutputColumnNameGenerator(wfNode.getContext(), outputCols));
        }
        return newAddition.size();
    }    
    
    
    /**
     * Adds every attribute of one DataProvider node, using the attribute's alias-or-name as the
     * column name. An aliased attribute thus becomes a column named by its alias, with no alias of
     * its own unless a clash forces a generated one. A node that is not a provider adds nothing.
     */
    public static void addOutputAttrs(JoinOutputColumnsType outputCols, 
                                      Node n, 
                                      JoinOutputColumnNameGenerator nameGenerator) {
        if (n instanceof DataProvider) {
            DataProvider dp = (DataProvider)n;
            List attrs = dp.getAttributes().getAttribute();
            List oldOutputCols = outputCols.getRefDBColumn();
            
            for(AttributeType a : (List<AttributeType>)attrs) {
                String newName = (a.getAlias()!=null)&&(a.getAlias().trim().length()>0)?a.getAlias():a.getName();
                boolean exits = false;
                for (RefDBColumnType oldOutputCol : (List<RefDBColumnType>)oldOutputCols) {
                    if ((n.getMetadataId().compareTo(oldOutputCol.getNodeId()) == 0) &&
                         newName.compareTo(oldOutputCol.getName()) == 0)
                    {
                        exits=true;break;
                    }
                }
                if (exits == false) {
                    RefDBColumnType newOutputCopy = new RefDBColumnType();
                    newOutputCopy.setNodeId(n.getMetadataId());
                    newOutputCopy.setNodeName(n.getData().getName());
                    newOutputCopy.setName(newName);

                    if (nameGenerator.doesNameExist(newName)) {
                        newOutputCopy.setAlias(nameGenerator.GenerateColumnName(newName, true));
                    }
                    else {
                        nameGenerator.addUniqueName(newName);
                    }

                    newOutputCopy.setDataType(a.getDataType());
                    newOutputCopy.setDataTypeQualifier(a.getDataTypeQualifier());
                    newOutputCopy.setStatus(a.getStatus());
                
                    outputCols.getRefDBColumn().add(newOutputCopy);
                }
            }
        }
    }
    
    /**
     * Removes output columns by source node id and releases their names in the generator. The
     * generator may be null, in which case only columns are removed.
     */
    public static void removeOutputAttrsFromNodes(JoinOutputColumnsType outputCols, 
                                                  List<String> locationID, 
                                                  JoinOutputColumnNameGenerator nameGenerator) {
        List attrs = outputCols.getRefDBColumn();
        
        // without a list of node ids all output columns are removed
        if (locationID == null) {
            attrs.clear();
            if (nameGenerator != null) {
                nameGenerator.removeAllUniqueNames();
            }
        }
        // we are given an array of node ids that we are going to dispose ie.
        // all the attributes that are using these nodes as a source will need
        // to be remove
        else {
            final List attrsToRemove = new ArrayList();
            for (String id : locationID){
                for (RefDBColumnType attr : (List<RefDBColumnType>)attrs) {
                    if (attr.getNodeId().compareTo(id) == 0) 
                        attrsToRemove.add(attr);
                }
            }
            JoinNode.removeOutputAttrs(outputCols, attrsToRemove, nameGenerator);
        }
    }
    
    /**
     * Tracked names are released before the columns go, so later additions can reuse them; a
     * column is released under its alias when the alias is non-null, otherwise under its name.
     */
    public static void removeOutputAttrs(JoinOutputColumnsType outputCols, 
                                         List<RefDBColumnType> attrsToRemove, 
                                         JoinOutputColumnNameGenerator nameGenerator) { 
        if (nameGenerator != null) {
            for(RefDBColumnType attr : attrsToRemove) {
                nameGenerator.removeUniqueName(attr);
            }
        }
        outputCols.getRefDBColumn().removeAll(attrsToRemove);
    }
            
    @Override    
    public String getHelpTopic() {
        return "join_node";
    }    
    
    @Override
    public URL getNodeIcon() {
        URL dataURL = this.getClass().getClassLoader().getResource(WorkflowEditorLrb.get("WORKFLOW_JOIN_ICON"));
    
        return dataURL;
    }

    public Icon getExplorerIcon() {     
        return UIResourceHelper.getImageIcon(this.getClass(), WorkflowEditorLrb.get("PALETTE_JOIN_ICON"));
    }

    /**
     * Tracks the visible output column names of one join so that new columns can get unique
     * aliases. It starts from the existing outputs, counting the alias when it is non-null and the
     * name otherwise, and callers keep it in step with additions and removals.
     */
    public static class JoinOutputColumnNameGenerator {
        /**
         * Length caps used by getUniqueName: MAXIMUM normally, and MAXIMUM_EX when SQLHelper
         * reports expanded object names for the context.
         */
        private static final int MAXIMUM = 30;
        private static final int MAXIMUM_EX = 128;
        
        private boolean isExpandedObjNameEnabled;
        private Map<String, Boolean> columnNames=new HashMap<String, Boolean>();
        public JoinOutputColumnNameGenerator(Context context,
                                             JoinOutputColumnsType outputColumns) {
            isExpandedObjNameEnabled=SQLHelper.isExpandedObjNameEnabled(context);
            for (RefDBColumnType a : outputColumns.getRefDBColumn()) {
                String buff = (a.getAlias()==null)?a.getName():a.getAlias();
                columnNames.put(buff, Boolean.TRUE);
            }            
        }

        /**
         * Exact, case-sensitive match against the tracked names.
         */
        public boolean doesNameExist(String newName) {
            return (columnNames.get(newName)!=null);
        }

        public void addUniqueName(String newName) {
            columnNames.put(newName, Boolean.TRUE);
        }

        public void removeUniqueName(String newName) {
            columnNames.remove(newName);
        }

        /**
         * Releases the alias when the column's alias is non-null, otherwise its name, the same
         * rule the constructor uses to register names.
         */
        public void removeUniqueName(RefDBColumnType outputColumn) {
            String buff = (outputColumn.getAlias()==null)?outputColumn.getName():outputColumn.getAlias();
            removeUniqueName(buff);
        }

        public void removeAllUniqueNames() {
            columnNames.clear();
        }
        /**
         * Appends an increasing counter until the name is free: with AGE and AGE1 taken, AGE gives
         * AGE2. When the counter pushes past the length cap the base name is shortened so the
         * result fits. For example, a 30-character name with cap 30 and counter 1 becomes its
         * first 29 characters plus 1. A name not yet taken is returned unchanged.
         */
        private String getUniqueName(String newName) {
            String buff = newName;
            int uniqueNum=0;
            while (columnNames.containsKey(buff)) {
                uniqueNum++;
                buff = newName + uniqueNum;
                int len=buff.length();
                if (len > (this.isExpandedObjNameEnabled?MAXIMUM_EX:MAXIMUM)){
                    int tmp=(this.isExpandedObjNameEnabled?MAXIMUM_EX:MAXIMUM);
                    buff=newName.substring(0, newName.length()-(len-tmp))+uniqueNum;
                }
            }
            return buff;
        }
        
        /**
         * With addtoList the returned name is registered at once, so two calls in a row yield
         * different names, e.g. ID1 then ID2; without it a second call can return the same name.
         */
        public String GenerateColumnName(String newName, boolean addtoList) {
            String buff = getUniqueName(newName);
            if (addtoList) {
                columnNames.put(buff, Boolean.TRUE);
            }
            return buff;
        }
    }


    public void refactorForApply() {
        
    }
    
    /**
     * Returns the JSON Data Guide for this attribute, if applicable
     * @param att: the top-level attribute for which to get the data guide
     * @return the DataGuide or null
     */
    public DataGuideType getJSONAttrDataGuide(AttributeType att, Integer parentTypeId) {
        // Work on a copy that can take the underlying column name
        AttributeType copyAtt = (AttributeType)MetaDataHelper.copyMetadataObject(att);
        // Find  the corresponding parent node attribute 
        List refDbColumns = ((JoinNodeType)getData()).getOutputColumns().getRefDBColumn();
        // Finds the output column the attribute name refers to, case-insensitively: its alias when
        // the alias is non-blank, otherwise its column name. On an alias match the copy is renamed
        // to the underlying column name, so the base lookup searches by the parent's column. The
        // first matching column wins.
        boolean found = false;
        for (Iterator i = refDbColumns.iterator(); i.hasNext();) {
            RefDBColumnType column = (RefDBColumnType) i.next();
            // A column with a non-blank alias can be matched only through its alias, not through
            // its underlying name.
            if (column.getAlias() != null && !column.getAlias().trim().isEmpty()) {
                if (att.getName().compareToIgnoreCase(column.getAlias()) == 0) {
                    copyAtt.setName(column.getName());
                    found = true;
                }
            } else {
                if (att.getName().compareToIgnoreCase(column.getName()) == 0) {
                    found = true;
                }
            }   
            if (found) {
                return super.getJSONAttrDataGuide(copyAtt, parentTypeId);
            }
        }
        return null;
    } 
    
    /**
     * Returns the JSON Data Guide info for this attribute, if applicable
     * @param attr: the top-level attribute for which to get the data guide info
     * @return the DataGuideInfo or null
     */ 
    public DataGuideInfoType getJSONAttrDataGuideInfoType(AttributeType attr) {
        // Work on a copy that can take the underlying column name
        AttributeType copyAtt = (AttributeType)MetaDataHelper.copyMetadataObject(attr);
        // Find  the corresponding parent node attribute 
        List refDbColumns = ((JoinNodeType)getData()).getOutputColumns().getRefDBColumn();
        // Same lookup as getJSONAttrDataGuide, with the match handed to the base class's info
        // lookup instead.
        boolean found = false;
        for (Iterator i = refDbColumns.iterator(); i.hasNext();) {
            RefDBColumnType column = (RefDBColumnType) i.next();
            if (column.getAlias() != null && !column.getAlias().trim().isEmpty()) {
                if (attr.getName().compareToIgnoreCase(column.getAlias()) == 0) {
                    copyAtt.setName(column.getName());
                    found = true;
                }
            } else {
                if (attr.getName().compareToIgnoreCase(column.getName()) == 0) {
                    found = true;
                }
            }   
            if (found) {
                return super.getJSONAttrDataGuideInfoType(copyAtt);
            }
        }
        return null;
    }     
}
