/*
 * Abstract Swing panel that reads R functions from the database in the background and offers them
 * in combo boxes for a build dialog, leaving the controls and the reactions to loading to
 * subclasses. The constructor resolves the connection's user schema, database version, data access
 * object and query. load() or reload() start a worker that sets the query's schema filter from
 * queryAllSchemas, reads the functions, then sorts them and calls afterSuccess or
 * afterReloadSuccess unless the dialog was cancelled. The inner listeners switch between
 * current-schema and all-schema queries and copy the chosen function's script into a text area.
 */
package oracle.dmt.dataminer.workflow.dialog.build.extensible.r;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.extensible.r.GetRFunctionsQuery;
import oracle.dmt.dataminer.core.model.extensible.r.RFunction;
import oracle.dmt.dataminer.core.utils.Patterns;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.utils.UITools;
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditorLrb;
import oracle.dmt.dataminer.workflow.model.RBuildNode;
import oracle.ide.Context;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.ui.BlockingComponent;
import oracle.javatools.util.Version;

public abstract class FunctionSelectionPanel extends JPanel implements DialogDisplayable {

	/**
	 * Placeholder entry that populateComboModels puts first in every model; FunctionChangeListener
	 * finds it with equals to tell "nothing chosen" apart from a real function.
	 */
	protected static final RFunction DEFAULT_OPTION = new RFunction(BuildEditorLrb.get("R_SELECT_FUNCTION"), "");

	protected String schema;

	/**
	 * Set by the reload worker; while true, FunctionChangeListener ignores combo events, so
	 * refilling the models does not overwrite the script area.
	 */
	protected boolean isReloading;

	/**
	 * Chooses both the query filter (null schema when true) and whether QualifiedFunctionRenderer
	 * shows qualified or plain names.
	 */
	protected boolean queryAllSchemas;

	/**
	 * Once onCancel sets this, results from workers still running are dropped instead of being
	 * handed to the subclass.
	 */
	private boolean userCancelled;

	protected RBuildNode node;

	protected List<RFunction> rFunctions;

	private BlockingComponent overlayPanel;

	private Version dbVersion;

	private SqlDataAccessObject dao;

	private GetRFunctionsQuery query;

	private ConnectionManager connectionManager;

	public FunctionSelectionPanel(Context context) {

		connectionManager = ConnectionFolder.getConnectionFolder(context);
		// The account name is the default owner for unqualified names in setSelectedFunction and
		// the filter used when only the current schema is queried.
		schema = ((ConnectionFolder) connectionManager).getUserAccountName();
		dbVersion = connectionManager.getDbVersion();
		dao = new SqlDataAccessObject(connectionManager);
		query = new GetRFunctionsQuery(dbVersion);
		// Wraps this panel; each worker is given the overlay so the UI is blocked while the query
		// runs.
		overlayPanel = new BlockingComponent(this);

	}

	public FunctionSelectionPanel(Context context, RBuildNode node) {

		this(context);
		this.node = node;

	}

	/**
	 * Reloads the available functions from all schemas.
	 */
	public void reloadFromAllSchemas() {

		queryAllSchemas = true;
		reload();

	}

	/**
	 * Reloads the available functions owned by the current user.
	 */
	public void reloadFromCurrentSchema() {

		queryAllSchemas = false;
		reload();

	}

	/**
	 * Uses the first-load worker, whose success hook is afterSuccess; reload() instead uses
	 * afterReloadSuccess and sets isReloading.
	 */
	protected void load() {
		new LoadFunctions().execute();
	}

	/**
	 * Queries the functions in a background worker while the overlay panel
	 * blocks the UI.
	 */
	private void reload() {
		new ReloadFunctions().execute();
	}

	@Override
	public Dialogable asDialog() {

		return new DialogableExecutableAdapter() {

			@Override
			public String getTitle() {
				return getWindowTitle();
			}

			@Override
			public String getHelpTopic() {
				return getWindowHelpTopic();
			}

			@Override
			public JComponent getContent() {
				// The content starts blocked, so the controls cannot be used before a load has
				// delivered functions.
				overlayPanel.setState(BlockingComponent.State.BLOCKED);
				return overlayPanel.getBlockingComponent();
			}

			@Override
			public void onCancel() {
				// The flag is set before cleanUp so any worker finishing later skips its success
				// hook.
				userCancelled = true;
				cleanUp();
			}

			@Override
			public void onOK() throws DialogExecutionException {

				// A failed subclass check raises an error carrying the subclass's message.
				if (!validateForm()) {
					throw new DialogExecutionException(CommonLrb.get("ERROR"), getValidationErrorMessage(), null);
				}

			}

		};

	}

	protected abstract void initializeComponents();

	protected abstract void initRes();

	protected abstract void initUI();

	protected abstract void afterSuccess();

	protected abstract void afterReloadSuccess();

	protected abstract void afterFailure();

	protected abstract String getWindowTitle();

	protected abstract String getWindowHelpTopic();

	protected abstract boolean validateForm();

	protected abstract String getValidationErrorMessage();

	protected abstract void cleanUp();

	/**
	 * Requires rFunctions from a successful load. Each model is cleared and gets the placeholder
	 * first, then every function in sorted order; with two models and three functions, each model
	 * ends with four entries.
	 */
	protected void populateComboModels(DefaultComboBoxModel<RFunction>... models) {

		for (DefaultComboBoxModel<RFunction> model : models) {
			model.removeAllElements();
			model.addElement(DEFAULT_OPTION);
		}
		rFunctions.forEach((rValue) -> {
			for (DefaultComboBoxModel<RFunction> model : models) {
				model.addElement(rValue);
			}
		});

	}

	protected void setSelectedFunction(DefaultComboBoxModel<RFunction> model, String qualifiedName) {

		String owner;
		String name;
		// On a match, group 1 is taken as the owner and group 2 as the name, each passed through
		// cleanQuotedString; otherwise the whole string is the name and the owner is the current
		// schema. The first element matching both is selected; with no match the selection is left
		// as it was.
		Matcher matcher = Patterns.QUALIFIED_NAME.matcher(qualifiedName);
		if (matcher.find()) {
			name = StringUtils.cleanQuotedString(matcher.group(2));
			owner = StringUtils.cleanQuotedString(matcher.group(1));
		} else {
			name = qualifiedName;
			owner = schema;
		}
		for (int i = 0; i < model.getSize(); i++) {
			RFunction elementAt = model.getElementAt(i);
			if (owner.equals(elementAt.getOwner()) && name.equals(elementAt.getName())) {
				model.setSelectedItem(elementAt);
				break;
			}
		}

	}

	/**
	 * Stops at the first non-empty value that matches the qualified-name pattern; empty or
	 * non-matching values leave the flag false, and with no values at all the flag keeps its
	 * previous state.
	 */
	protected void determineUseOtherSchemas(String... values) {

		for (String value : values) {
			if (StringUtils.isNotEmpty(value)) {
				queryAllSchemas = Patterns.QUALIFIED_NAME.matcher(value).find();
			} else {
				queryAllSchemas = false;
			}
			if (queryAllSchemas) {
				break;
			}
		}

	}

	protected boolean isUsingOtherSchemas() {
		return queryAllSchemas;
	}

	private void assignAndSortFunctions(List<RFunction> rFunctions) {

		this.rFunctions = rFunctions;
		// Sorts the received list in place by qualified name, so combo order is alphabetical by
		// owner then name.
		Collections.sort(this.rFunctions, (left, right) -> {
			return left.getQualifiedName().compareTo(right.getQualifiedName());
		});

	}

	protected abstract class QueryAllSchemasListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {

			// Only checkbox sources react. The reload runs asynchronously, so updateMetaData
			// executes before the new functions arrive.
			if (event.getSource() instanceof JCheckBox) {
				if (((JCheckBox) event.getSource()).isSelected()) {
					FunctionSelectionPanel.this.reloadFromAllSchemas();
				} else {
					FunctionSelectionPanel.this.reloadFromCurrentSchema();
				}
				updateMetaData();
			}

		}
		
		protected abstract void updateMetaData();

	}

	protected abstract class FunctionChangeListener implements ActionListener {

		private DefaultComboBoxModel<RFunction> comboBoxModel;

		private JTextArea scriptArea;

		protected FunctionChangeListener(DefaultComboBoxModel<RFunction> comboBoxModel, JTextArea scriptArea) {

			this.comboBoxModel = comboBoxModel;
			this.scriptArea = scriptArea;

		}

		@Override
		public void actionPerformed(ActionEvent event) {

			// A null selection occurs while models are cleared; during a reload the events come
			// from repopulation, not the user.
			if (comboBoxModel.getSelectedItem() == null || isReloading) {
				return;
			}

			RFunction selectedItem = (RFunction) comboBoxModel.getSelectedItem();
			if (DEFAULT_OPTION.equals(selectedItem)) {
				scriptArea.setText("");
				updateMetaData("");
			} else {
				// While the placeholder is still at index 0, choosing a real function removes it
				// by default, so the user cannot return to an empty choice.
				if (DEFAULT_OPTION.equals(comboBoxModel.getElementAt(0))) {
					afterFirstUserSelection();
				}
				scriptArea.setText(selectedItem.getScript());
				updateMetaData(selectedItem.getQualifiedName());
				// Resets the caret so the text area shows the start of the script.
				scriptArea.setCaretPosition(0);
			}

		}

		protected abstract void updateMetaData(String name);

		protected void afterFirstUserSelection() {
			comboBoxModel.removeElementAt(0);
		}

	}

	protected class QualifiedFunctionRenderer extends JLabel implements ListCellRenderer<RFunction> {

		protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();

		@Override
		public Component getListCellRendererComponent(JList<? extends RFunction> list, RFunction value, int index,
				boolean isSelected, boolean cellHasFocus) {

			JLabel renderer = (JLabel) defaultRenderer.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);
			if (value != null) {
				// Plain names suffice for one schema; across all schemas the owner is needed to
				// tell same-named functions apart.
				renderer.setText(queryAllSchemas ? value.getQualifiedName() : value.getName());
			}
			return renderer;

		}

	}

	private class LoadFunctions extends ODMrSwingWorker<List<RFunction>, Void> {

		protected LoadFunctions() {
			super(FunctionSelectionPanel.this, overlayPanel);
		}

		@Override
		protected void onSuccess(List<RFunction> result) throws Exception {

			if (!userCancelled) {
				assignAndSortFunctions(result);
				afterSuccess();
			}

		}

		@Override
		protected List<RFunction> doInBackground() throws Exception {

			// Runs off the event thread and reads queryAllSchemas when it executes, passing null
			// for all schemas or the user's schema otherwise.
			query.setSchema(queryAllSchemas ? null : schema);
			return dao.readItems(query);

		}

		@Override
		protected void onFailure(Throwable t) {

			// The error dialog is parented to this panel's window, then the subclass handles the
			// failure.
			ExceptionDialog.showExceptionDialog(UITools.getParentWindow(FunctionSelectionPanel.this), t,
					CommonLrb.get("ERROR"), BuildEditorLrb.get("R_FUNCTIONS_RETRIEVAL_ERROR"), null);
			afterFailure();

		}

	}

	private class ReloadFunctions extends LoadFunctions {

		@Override
		protected List<RFunction> doInBackground() throws Exception {

			// Marks the reload before querying, so combo events fired while models are refilled
			// are ignored.
			isReloading = true;
			return super.doInBackground();

		}

		@Override
		protected void onSuccess(List<RFunction> result) throws Exception {

			if (!userCancelled) {
				assignAndSortFunctions(result);
				afterReloadSuccess();
			}

		}

	}

}
