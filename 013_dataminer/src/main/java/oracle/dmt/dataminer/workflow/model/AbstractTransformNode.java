/*
 * Decides whether a source node may connect to a transformation node: a single-input node refuses
 * any second parent, a BuildTextNodeRef source is accepted only by an ApplyTextNode, the
 * superclass check then applies, and single-input nodes finally require the source to be a
 * DataProvider.
 */
package oracle.dmt.dataminer.workflow.model;

import java.util.List;

import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.ide.Context;

public abstract class AbstractTransformNode extends AbstractDataNode 

{
	public AbstractTransformNode(String nodeClass, NodeType data, Context context) {
		super(nodeClass,data,context);
	}
	
	public boolean isAllowedConnectionFrom(Node source)

	{
		boolean		result = true;
		List<AbstractNode>	nodes = 
			findParentNodes();
		
		// Allow only if not pre-existing.
		if( ! allowMoreThanOneInputNode() ) {
			if( nodes.isEmpty()) {
				result = true;
			} else {
				result = false;
			}
		}
		
		if( result ) {
			// A BUILD-TEXT reference may only connect to an APPLY/TEXT node.
			if( (source instanceof BuildTextNodeRef) && (this instanceof ApplyTextNode) ) {
				result = true;
			} else if( (source instanceof BuildTextNodeRef) ) {
				result = false;
			}
			
			if( result ) {
				result = super.isAllowedConnectionFrom(source);
				
				if( ! allowMoreThanOneInputNode() ) {
					if( result == true ) {
						// Only reached when the superclass also allowed the link.
						result = source instanceof DataProvider ? true : false;
					}
				}
			}
		}
		
		return result;
	}
}
