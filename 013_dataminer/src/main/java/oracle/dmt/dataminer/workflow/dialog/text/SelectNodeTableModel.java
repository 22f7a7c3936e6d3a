/*
 * Supplies the rows of a table that lists Build Text nodes by node name, project, workflow and
 * status. load fills the rows with either the current workflow's nodes or the nodes of every
 * workflow on the connection, then notifies listeners. Rows for the current workflow come from the
 * local document model and are kept in a cache. Rows for other workflows come from server node
 * references. The workflow is read from the context's node, so that node must be a WorkflowNode.
 * Callers read a chosen row back by its index, and loadNodeFromServer fetches the full content of
 * a referenced node.
 */
package oracle.dmt.dataminer.workflow.dialog.text;

import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.core.model.generated.server.OdmrNodeReference;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.ProjectFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.repository.WorkflowProject;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.dialog.build.BuildTextRowDetail;
import oracle.dmt.dataminer.workflow.model.BuildTextNodeRef;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.ide.Context;

/**
 * Table model listing Build Text nodes that can be selected as a reference.
 */
public class SelectNodeTableModel extends SimpleBaseTableModel {
	/**
	 * Node type name passed to the server calls, so that they return only Build Text nodes.
	 */
	private static String BUILD_TEXT_NODE_TYPE = "BuildText";
	private Vector<BuildTextRowDetail> _data = new Vector<BuildTextRowDetail>();

	/**
	 * Built on the first current-workflow load and reused afterwards; it stays null until then.
	 */
	private Vector<BuildTextRowDetail> _currentWorkflowdata = null;
	private Vector<BuildTextRowDetail> _allWorkflowdata = null;
	private BuildTextNodeRef _node;
	private Context _context;
	private static final int COLUMN_COUNT = 4;
	public static final int NODE_NAME = 0;
	public static final int PROJECT_NAME = 1;
	public static final int WORKFLOW_NAME = 2;
	public static final int STATUS = 3;
	/**
	 * The header labels are localized and ordered to match the column index constants below.
	 */
	private String[] _columnNames = { TextDialogLrb.get("SELECT_NODE_COLUMN_NODE_NAME"), TextDialogLrb.get("SELECT_NODE_COLUMN_PROJ_NAME"),
			TextDialogLrb.get("SELECT_NODE_COLUMN_WK_NAME"), TextDialogLrb.get("SELECT_NODE_COLUMN_NODE_STATUS") };

	public SelectNodeTableModel(Context context, BuildTextNodeRef node) {
		_node = node;
		_context = context;
		setColumnCount(COLUMN_COUNT);
		// This sets zero rows, because _data stays empty until load is called.
		setRowCount(_data.size());

		setColumnIdentifiers(_columnNames);
		initIcons();
	}

	private void initIcons() {

	}

	public void load(WorkflowFilterType filter) throws Exception {
		// Clearing first makes a filter switch replace the rows rather than append to them. A
		// filter matching neither branch, such as null, leaves the table empty.
		_data.clear();
		if (filter == WorkflowFilterType.CURRENT_WORKFLOW) {
			loadCurrentWorkflowNodes();
		} else if (filter == WorkflowFilterType.ALL_WORKFLOWS) {
			loadAllWorkflowNodes();
		}
		fireTableDataChanged();
	}

	/**
	 * Comparing long values lets Number subclasses of different types match when they are
	 * numerically equal.
	 */
	public boolean isCurrrentWorkflow(Number pWorkflowId) {
		return (getWorkflow().getId().longValue() == pWorkflowId.longValue());
	}

	private Workflow getWorkflow() {
		// A context node that is not a WorkflowNode causes a ClassCastException here.
		return (Workflow) ((WorkflowNode) _context.getNode()).getRepositoryData();
	}

	private void loadCurrentWorkflowNodes() {
		// After the first call, the cached rows are reused without reading the document model
		// again.
		if (_currentWorkflowdata != null) {
			_data.addAll(_currentWorkflowdata);
		}
		else {
			_currentWorkflowdata = new Vector<BuildTextRowDetail>();
			List<BuildTextNodeType> btList = _node.getModel().getDocumentObject().getNodes().getBuildText();
			Workflow workflow = getWorkflow();
			WorkflowProject project = ProjectFolder.getWorkflowProject(_context);
			for (BuildTextNodeType btNode : btList) {
				BuildTextRowDetail rowDetail = new BuildTextRowDetail();
				rowDetail.setProjectId(project.getId());
				rowDetail.setProjectName(project.getName());
				rowDetail.setWorkflowId(workflow.getId());
				rowDetail.setWorkflowName(workflow.getName());
				rowDetail.setNodeId(Integer.valueOf(btNode.getId()));
				rowDetail.setNodeName(btNode.getName());
				rowDetail.setStatus(btNode.getStatus());
				rowDetail.setNode(btNode);
				_currentWorkflowdata.add(rowDetail);
			}
			_data.addAll(_currentWorkflowdata);
		}
	}

	public BuildTextNodeType getSelectedRowNodeObject(int row) {
		// An index out of range, such as -1, returns null instead of throwing.
		if (row < 0 || _data.size() <= row)
			return null;
		return _data.get(row).getNode();
	}

	public BuildTextRowDetail getSelectedReferenceObject(int row) {
		if (row < 0 || _data.size() <= row)
			return null;
		return _data.get(row);
	}

	private void loadAllWorkflowNodes() throws Exception {
		if (_allWorkflowdata != null) {
			_data.addAll(_allWorkflowdata);
		} else {
			// Only the first returned element's reference array is used.
			OdmrNodeReference[] nodes = Workflow.getWorkflowNodesReferences(ConnectionFolder.getConnectionFolder(_context), BUILD_TEXT_NODE_TYPE)[0].getArray();

			// nodes of the current workflow are added from the local model below
			for (int i = 0; i < nodes.length; i++) {
				OdmrNodeReference ref = nodes[i];
				BuildTextRowDetail rd = new BuildTextRowDetail();
				if (getWorkflow().getId().longValue() != ref.getWorkflowId().longValue()) {
					rd.setProjectId(ref.getProjectId());
					rd.setProjectName(ref.getProjectName());
					rd.setWorkflowId(ref.getWorkflowId());
					rd.setWorkflowName(ref.getWorkflowName());
					rd.setNodeId(ref.getNodeId());
					rd.setNodeName(ref.getNodeName());
					// The server reports status as a raw value, which is converted to the enum
					// here.
					rd.setStatus(NodeStatusType.fromValue(ref.getNodeStatus()));
					_data.add(rd);
				}
			}
			// The current workflow's rows are appended last, so they come after the rows of every
			// other workflow.
			loadCurrentWorkflowNodes();
		}
	}

	public static BuildTextNodeType loadNodeFromServer(BuildTextRowDetail ref, Context context) throws Exception {
		BuildTextNodeType node = null;
		// The IDs are converted to BigDecimal through their long values. The method returns null
		// when the returned content is not a BuildTextNodeType.
		Object o = Workflow.getWorkflowNodeContent(ConnectionFolder.getConnectionFolder(context), BUILD_TEXT_NODE_TYPE, BigDecimal.valueOf(ref.getProjectId().longValue()),
				BigDecimal.valueOf(ref.getWorkflowId().longValue()), BigDecimal.valueOf(ref.getNodeId().longValue()));
		if (o instanceof BuildTextNodeType) {
			node = (BuildTextNodeType) o;
		}
		return node;
	}

	@Override
	public Object getValueAt(int row, int column) {
		assert column >= 0 && column < getColumnCount() : "column out of bounds!";
		assert row >= 0 && row < getRowCount() : "row out of bounds!";
		// When assertions are disabled, an empty table returns null instead of failing on
		// _data.get.
		if (getRowCount() == 0) {
			return null;
		}

		Object result = null;
		BuildTextRowDetail rowDetail = _data.get(row);
		Object detailValue = null;
		switch (column) {
		case NODE_NAME:
			detailValue = rowDetail.getNodeName();
			break;
		case PROJECT_NAME:
			detailValue = rowDetail.getProjectName();
			break;
		case WORKFLOW_NAME:
			detailValue = rowDetail.getWorkflowName();
			break;
		case STATUS:
			// A row without a status shows an empty cell rather than translated text.
			if (rowDetail.getStatus() != null)
				detailValue = WorkflowUtils.getTranslatedNodeStatus(rowDetail.getStatus());
			else detailValue = null;
			break;
		default:
			assert false : "Out of bounds column when table";
		}
		result = detailValue;
		return result;
	}

	/**
	 * Unlike the getSelected methods, this does no bounds check, so a bad index throws from
	 * Vector.get.
	 */
	public BuildTextRowDetail getRowDetailAt(int rowIndex) {
		return _data.get(rowIndex);
	}

	@Override
	public void setValueAt(Object pValue, int pRow, int pColumn) {

	}

	@Override
	public int getRowCount() {
		if (_data == null) {
			return 0;
		}
		return _data.size();
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Every column index in use is one of these four, so all cells are read-only. The true
		// branch is reached only for indexes outside 0 to 3.
		if (column == WORKFLOW_NAME || column == PROJECT_NAME || column == NODE_NAME || column == STATUS) {
			return false;
		} else {
			return true;
		}
	}

}
