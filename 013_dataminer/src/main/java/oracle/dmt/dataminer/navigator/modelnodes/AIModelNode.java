/*
 * A navigator model node that adds nothing to AbstractModelNode.
 */
package oracle.dmt.dataminer.navigator.modelnodes;

public class AIModelNode extends AbstractModelNode
{
}
