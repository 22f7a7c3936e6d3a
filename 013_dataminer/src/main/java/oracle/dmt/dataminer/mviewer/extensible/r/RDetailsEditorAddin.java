/*
 * Registers a details editor for R model nodes and decides, for each element, whether that editor
 * applies. initialize registers the addin as a dynamic editor and attaches a preferred-layout
 * listener for RModelNode and DataEditor. getEditorWeight returns a fixed weight only when the
 * node's repository data carries a detail function, and returns NaN otherwise. That function can
 * be an R model's primary detail function or an RALG_DETAILS_FUNCTION setting on a generic model.
 * The menu entry is built on first request and cached.
 */
package oracle.dmt.dataminer.mviewer.extensible.r;

import oracle.dmt.dataminer.DataMinerEditorAddin;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.mviewer.ModelViewerLrb;
import oracle.dmt.dataminer.navigator.modelnodes.RModelNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.teditor.data.DataEditor;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RModelType;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

public class RDetailsEditorAddin extends DataMinerEditorAddin
{
	private static final float DEFAULT_WEIGHT = 1.0f;
	/**
	 * Created on the first getMenuSpecification call and returned unchanged on every later call.
	 */
	private MenuSpec menuSpec;

	public RDetailsEditorAddin()
	{
		super();
	}

	@Override
	public void initialize()
	{
		EditorManager mgr = EditorManager.getEditorManager();
		mgr.registerDynamic( this );
		mgr.registerPreferredLayoutListener( RModelNode.class, DataEditor.class, "dataminer.rextensible",
		                                     new MyPreferredLayoutListener() );
	}

	public Class getEditorClass()
	{
		return DataEditor.class;
	}

	public MenuSpec getMenuSpecification()
	{
		if( menuSpec == null )
		{
			menuSpec = new MenuSpec( ModelViewerLrb.get( "MODEL_VIEWER_DETAILS" ),
			                         Integer.valueOf( 68 ), DataMinerIcons.get( Icons.BATMAN ) );
		}
		return menuSpec;
	}

	@Override
	public float getEditorWeight( Element element )
	{
		super.getEditorWeight( element );
		if( element instanceof RModelNode && isDetailsFunctionPresent( (RModelNode)element ) )
			return DEFAULT_WEIGHT;

		// Any other element gets NaN instead of DEFAULT_WEIGHT, including an RModelNode whose
		// model has no detail function.
		return Float.NaN;
	}

	/**
	 * Repository data of any other type yields false. An RModelType with a null detail function,
	 * or with an empty primary function, also yields false.
	 */
	private boolean isDetailsFunctionPresent( RModelNode node )
	{
		boolean isDetails = false;

		Object oModel = node.getRepositoryData();

		if( oModel instanceof RModelType )
		{
			RModelType rModel = (RModelType)oModel;
			isDetails = rModel.getDetailFunction() != null &&
				StringUtils.isNotEmpty( rModel.getDetailFunction().getPrimaryFunction() );
		}
		else if( oModel instanceof ModelNodeType.Models.Model )
		{
			ModelNodeType.Models.Model model = (ModelNodeType.Models.Model)oModel;
			String prop = "RALG_DETAILS_FUNCTION";
			// getModelSettingsODM() is dereferenced directly, so a Model reaching this branch must
			// carry a settings container.
			isDetails = MetaDataHelper.isODMSettingPresent( model.getModelSettingsODM().getModelSettingODM(), prop );
		}

		return isDetails;
	}
}
