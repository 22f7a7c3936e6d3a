/*
 * Shows a two-tab panel: an input tab built from a DataUsagePanel and an output tab built from an
 * OuputColumnsPanel, both fed from a DynamicNodeEditorState. The constructor creates the tabbed
 * pane first and then fills it from the state. doWork forwards to both tab panels, and
 * InputOutputColumnsDlg calls it when the dialog closes.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.dialog.build.DataUsagePanel;
import oracle.dmt.dataminer.workflow.dialog.data.DataConsumerPanel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AbstractTransformNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.ide.Context;

public class InputOutputColumnsPanel extends AbstractPanel implements DataConsumerPanel
{
    protected Context context;
	private JTabbedPane jMainTabbedPane;
	private JPanel jInputTab;
	private DataUsagePanel jInputHostPanel;
	private JPanel jOutputTab;
	private OuputColumnsPanel jOutputHostPanel;
	private DynamicNodeEditorState _state;
	

	public InputOutputColumnsPanel(Context ctx, AbstractTransformNode node, DynamicNodeEditorState state)
	{
		super(ctx, node);
		this.context = ctx;
		this._state = state;
		
		// Must run before createTabs, which adds tabs to the pane created here.
		initComponents();
		createTabs();
		initRes();
		initUI();
	}

	/** This method is called from within the constructor to
	 * initialize the form */

	private void initComponents() {
		
		// The only child, stretched in both directions by the group layout, with preferred sizes
		// of 575 by 481.
		jMainTabbedPane = new JTabbedPane(); 
		
		GroupLayout jLayout = new GroupLayout(this);
		this.setLayout(jLayout);

		jLayout.setHorizontalGroup(jLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING) 
				.addComponent(jMainTabbedPane,
						GroupLayout.DEFAULT_SIZE,
						575, Short.MAX_VALUE));
		
		jLayout.setVerticalGroup(jLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jMainTabbedPane,
						GroupLayout.DEFAULT_SIZE,
						481, Short.MAX_VALUE)); 
	}

	
	public boolean doWork()
	{
		// Results from the tab panels are not checked, and true is always returned, so this panel
		// never vetoes closing.
		jInputHostPanel.doWork();
		jOutputHostPanel.doWork();
		return true;
	}
    @Override
    public Context getContext() {
        return context;
    }
	
	public void createTabs()
	{
		MiningAttributes miningAttributes = _state.getMiningAttributes();
		
		// Name-keyed maps. A duplicate name keeps the last attribute put under it.
		Map miningAttributesMap = new HashMap();
		Map caseIdAttributesMap = new HashMap();
		Map partitionExpressionAttributesMap = new HashMap();
		
		// Target attributes come from the state's target list and are indexed by name for the
		// input panel.
		for (MiningAttributeType attribute : _state.getTargetAttributeList()) {
			miningAttributesMap.put(attribute.getName(), attribute);
		}
		
		for (AttributeType attribute : (List<AttributeType>) (List) _state.getCaseAttributes().getAttribute()) {
			caseIdAttributesMap.put(attribute.getName(), attribute);
		}
		
		for (PartitionExpressionType expression : (List<PartitionExpressionType>) (List) _state.getPartitionExpressions().getPartitionExpression()) {
			// Only expressions without SQL text are based on an attribute, so only those add a
			// partition attribute.
			if (expression.getSQLExpression() == null) {
				AttributeType attribute = expression.getPartitionAttribute();
				partitionExpressionAttributesMap.put(attribute.getName(), attribute);
			}
		}
		
		// create Input tab, 0
		jInputTab = new JPanel();
		jInputTab.setLayout(new BorderLayout());
		
		// No build node and a null second argument are passed, so the usage panel works only from
		// the state's attributes and the maps above.
		jInputHostPanel = new DataUsagePanel(context, (AbstractBuildNode)null,
                null, 
                miningAttributes,
                miningAttributesMap,
                caseIdAttributesMap,
                partitionExpressionAttributesMap,
                0);
		jInputTab.add("Center", jInputHostPanel);
		jMainTabbedPane.addTab(DynamicNodesLrb.get("INPUT_EDITOR_TAB"), jInputTab);
		
		// create Output tab, 1
		jOutputTab = new JPanel();
		jOutputTab.setLayout(new BorderLayout());
			
		// The output tab works directly on the shared editor state.
		jOutputHostPanel = new OuputColumnsPanel(context, _state); 
		jOutputTab.add("Center", jOutputHostPanel);
		jMainTabbedPane.addTab(DynamicNodesLrb.get("OUTPUT_EDITOR_TAB"), jOutputTab);
	}

	/**
	 * Both initUI and initRes are empty here, though the constructor still calls them.
	 */
	@Override
	public void initUI()
	{
	}

	@Override
	public void initRes()
	{
	}
}
