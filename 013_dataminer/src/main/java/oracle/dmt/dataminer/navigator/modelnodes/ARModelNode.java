/*
 * Navigator node whose server model is an AssociationRules object built from the connection
 * manager, schema and model name.
 */
package oracle.dmt.dataminer.navigator.modelnodes;

import oracle.dmt.dataminer.server.model.AssociationRules;
import oracle.dmt.dataminer.server.model.Model;

public class ARModelNode 
    extends AbstractModelNode
{
    protected Model initModel()
    {
        return new AssociationRules(connManager, _schema, modelName);
    }
}
