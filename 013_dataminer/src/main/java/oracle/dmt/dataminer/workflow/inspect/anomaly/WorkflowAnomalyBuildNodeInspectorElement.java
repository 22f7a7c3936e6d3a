/*
 * Inspector element for an anomaly build node that picks its property model by database version.
 * Loading the class registers it with the inspector factory. Each createComponentPropertyModels
 * call then registers either the partitioned or the plain proxy model class for this element. It
 * returns a one-element collection holding the matching property model.
 */
package oracle.dmt.dataminer.workflow.inspect.anomaly;

import ilog.views.sdm.IlvSDMModel;

import java.util.ArrayList;
import java.util.Collection;

import oracle.bali.inspector.PropertyModel;
import oracle.diagram.core.context.DiagramContext;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.workflow.inspect.WorkflowInspectorElementInspectable;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.ide.Context;
import oracle.ide.inspector.InspectorFactory;
import oracle.javatools.util.Version;

public class WorkflowAnomalyBuildNodeInspectorElement extends WorkflowNodeInspectorElement {

	static {
		InspectorFactory.getInstance().registerInspectable(
				WorkflowAnomalyBuildNodeInspectorElement.class,
				WorkflowInspectorElementInspectable.class);
	}

    public WorkflowAnomalyBuildNodeInspectorElement(DiagramContext diagramContext, IlvSDMModel docModel, Object graphObject) {
		super(diagramContext, docModel, graphObject);
	}

	@Override
	protected Collection<PropertyModel> createComponentPropertyModels ( Context context){
		
		// The connection folder is dereferenced without a null check, so the context must resolve
		// to one.
		ConnectionFolder connectionFolder = ConnectionFolder.getConnectionFolder(context);
		Version dbVersion = connectionFolder.getDbVersion();
		boolean db122Up = DbVersionHelper.isDB122Up(dbVersion);
		
		Collection<PropertyModel> propertyModels = new ArrayList<PropertyModel>();
		
		InspectorFactory inspectorFactory = InspectorFactory.getInstance();
		
		// On database 12.2 or later the partitioned model and its proxy are used, and otherwise
		// the plain anomaly build model and its proxy. This registration runs on every call,
		// unlike the inspectable registration, which runs once at class load.
		if (db122Up) {
			
			inspectorFactory.registerPropertyModel(
					WorkflowAnomalyBuildNodeInspectorElement.class,
					WorkflowAnomalyPartitionedBuildNodePropertyProxyModel.class);
			
			propertyModels.add(new AnomalyPartitionedBuildNodePropertyModel(context));
			
		} else {
		
			inspectorFactory.registerPropertyModel(
					WorkflowAnomalyBuildNodeInspectorElement.class,
					WorkflowAnomalyBuildNodePropertyProxyModel.class);
			
			propertyModels.add(new AnomalyBuildNodePropertyModel(context));
		}
		
		return propertyModels;
	}
}
