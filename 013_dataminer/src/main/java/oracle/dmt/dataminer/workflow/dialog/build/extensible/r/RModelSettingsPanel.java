/*
 * Shows and edits the three R function choices of an R model build: the build function with its
 * settings, the score function with an optional weight function, and the details function with its
 * output format. The constructor copies each group from the panel state into a working object,
 * records the read values as backups, fills read-only text fields and shows a warning icon for
 * each group whose primary function is empty. Edit buttons pass the working objects to the
 * selection panels and adopt what they return. processInput validates and writes the groups back
 * in the order build, score, details. load runs a background query for the R configuration, and an
 * empty result or a failure disables the buttons and shows error icons.
 */
package oracle.dmt.dataminer.workflow.dialog.build.extensible.r;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.extensible.r.GetRConfigurationQuery;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.dialog.build.AbstractPropertiesPanel;
import oracle.dmt.dataminer.workflow.dialog.build.AdvancedSettingsPanel;
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditorLrb;
import oracle.dmt.dataminer.workflow.dialog.build.algorithm.CommonSettingDataObject;
import oracle.dmt.dataminer.workflow.model.RBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RModelType;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.BlockingComponent;
import oracle.javatools.util.Version;

public class RModelSettingsPanel extends AbstractPropertiesPanel {

	/**
	 * Taken from the connection folder of the parent panel's context. It supplies the database
	 * version for the configuration query and backs the data access object.
	 */
	private ConnectionManager connectionManager;

	private SqlDataAccessObject dao;
	private Version dbVersion;

	private Context context;

	/**
	 * Working copies of the three function groups. The Edit listeners replace them, and their
	 * values reach the model settings only through processInput.
	 */
	private RModelType.BuildFunctions modelBuildFunctions;
	private RModelType.ScoreFunctions modelScoreFunctions;
	private RModelType.DetailFunction modelDetailFunction;

	/**
	 * Created in initUI after the components exist. LoadRConfig hands it to its superclass, and
	 * both worker outcomes set it back to UNBLOCKED.
	 */
	private BlockingComponent overlayPanel;

	private JLabel buildWarning;
	private JLabel detailsWarning;
	private JButton jBuildButton;
	private JTextField jBuildFunction;
	private JLabel jBuildLabel;
	private JButton jDetailsButton;
	private JTextField jDetailsFunction;
	private JLabel jDetailsLabel;
	private JButton jScoreButton;
	private JTextField jScoreFunction;
	private JLabel jScoreLabel;
	private JLabel scoreWarning;

	/**
	 * Order matters: the working objects, context and connection data must be set before initUI,
	 * which reads the working objects and wires listeners that use the context. initComponents
	 * must also run before initRes, which restyles its components. The assertions run only when
	 * assertions are enabled.
	 */
	public RModelSettingsPanel(AdvancedSettingsPanel parentPanel, ModelType ownModel) {
		super(parentPanel, ownModel);
		assert getParentPanel().getData() instanceof RBuildNode : "This panel was designed for R build nodes only";
		assert ownModel instanceof RModelType : "This panel was designed for R models only";

		modelBuildFunctions = new RModelType.BuildFunctions();
		modelScoreFunctions = new RModelType.ScoreFunctions();
		modelDetailFunction = new RModelType.DetailFunction();
		context = getParentPanel().getContext();
		connectionManager = ConnectionFolder.getConnectionFolder(context);
		dbVersion = connectionManager.getDbVersion();
		dao = new SqlDataAccessObject(connectionManager);
		
		initComponents();
		initRes();
		initUI();
	}

	private void initComponents() {
		jBuildLabel = new JLabel();
		jScoreLabel = new JLabel();
		jDetailsLabel = new JLabel();
		jDetailsFunction = new JTextField();
		jScoreFunction = new JTextField();
		jBuildFunction = new JTextField();
		jBuildButton = new JButton();
		jScoreButton = new JButton();
		jDetailsButton = new JButton();
		detailsWarning = new JLabel();
		scoreWarning = new JLabel();
		buildWarning = new JLabel();

		// These literal texts are placeholders; initRes overwrites them with resource strings.
		jBuildLabel.setText("Build Function:");

		jScoreLabel.setText("Score Function:");

		jDetailsLabel.setText("Model Details Function:");

		jBuildButton.setText("Edit...");

		jScoreButton.setText("Edit...");

		jDetailsButton.setText("Edit...");

		detailsWarning.setText("warning");

		scoreWarning.setText("warning");

		buildWarning.setText("warning");

		// Three columns: labels, text fields and button-plus-warning pairs. The score field sets a
		// preferred width of 215 that the other fields align to. Rows are build, score and
		// details, each baseline-aligned.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout
				.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
				.addComponent(jScoreLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(jDetailsLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(jBuildLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(jScoreFunction, GroupLayout.DEFAULT_SIZE, 215, Short.MAX_VALUE).addComponent(jBuildFunction, GroupLayout.Alignment.LEADING).addComponent(jDetailsFunction)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addComponent(jScoreButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(scoreWarning))
				.addGroup(layout.createSequentialGroup().addComponent(jDetailsButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(detailsWarning))
				.addGroup(layout.createSequentialGroup().addComponent(jBuildButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(buildWarning))).addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jBuildLabel).addComponent(jBuildFunction, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jBuildButton).addComponent(buildWarning)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(jScoreFunction, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(jScoreLabel).addComponent(jScoreButton).addComponent(scoreWarning)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(jDetailsFunction, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(jDetailsLabel).addComponent(jDetailsButton).addComponent(detailsWarning)).addContainerGap()));
	}

	private void initRes() {
		// Labels and buttons take localized text here. Each warning label then gets a warning icon
		// and empty text, so only the icon shows, with a tooltip that names the missing function.
		ResourceUtils.resLabel(jBuildLabel, jBuildLabel,
				BuildEditorLrb.get("R_BUILD_FUNCTION"));
		ResourceUtils.resLabel(jScoreLabel, jScoreLabel,
				BuildEditorLrb.get("R_SCORE_FUNCTION"));
		ResourceUtils.resLabel(jDetailsLabel, jDetailsLabel,
				BuildEditorLrb.get("R_DETAILS_FUNCTION"));
		ResourceUtils.resButton(jBuildButton, WorkflowEditorLrb.get("EDIT_NODE"));
		ResourceUtils.resButton(jScoreButton, WorkflowEditorLrb.get("EDIT_NODE"));
		ResourceUtils.resButton(jDetailsButton, WorkflowEditorLrb.get("EDIT_NODE"));

		buildWarning.setIcon(OracleIcons.getIcon("warning.png"));
		buildWarning.setText("");
		buildWarning.setToolTipText(
				BuildEditorLrb.get("R_BUILD_FUNCTIONS_MISSING"));
		scoreWarning.setIcon(OracleIcons.getIcon("warning.png"));
		scoreWarning.setText("");
		scoreWarning.setToolTipText(
				BuildEditorLrb.get("R_SCORE_FUNCTIONS_MISSING"));
		detailsWarning.setIcon(OracleIcons.getIcon("warning.png"));
		detailsWarning.setText("");
		detailsWarning.setToolTipText(
				BuildEditorLrb.get("R_DETAILS_FUNCTION_MISSING"));
	}

	/**
	 * The three loaders must run before loadMetaDataToTextFields and hideWarningIcons, since both
	 * read the working objects the loaders fill.
	 */
	private void initUI() {
		loadBuildFunctionFromState();
		loadScoringFunctionsFromState();
		loadModelDetailsFunctionFromState();
		loadMetaDataToTextFields();
		disableTextFields();
		hideWarningIcons();

		overlayPanel = new BlockingComponent(this);

		addListeners();
	}

	/**
	 * The parameter value is cast to BuildFunctions.Settings, so the stored object must be of that
	 * type or null. Backups are written with the values as read, before any edit.
	 */
	private void loadBuildFunctionFromState() {
		CommonSettingDataObject state = getPanelState();

		String buildFunction = state.getModelSettingStringValue("RALG_BUILD_FUNCTION");
		RModelType.BuildFunctions.Settings buildSettings = (RModelType.BuildFunctions.Settings) state.getModelSettingObjectValue("RALG_BUILD_PARAMETER");

		state.setBackupValue("RALG_BUILD_FUNCTION", buildFunction);
		state.setBackupValue("RALG_BUILD_PARAMETER", buildSettings);

		modelBuildFunctions.setPrimaryFunction(buildFunction);
		modelBuildFunctions.setSettings(buildSettings);
	}

	/**
	 * The weight function is kept as the secondary function of the score group.
	 */
	private void loadScoringFunctionsFromState() {
		CommonSettingDataObject state = getPanelState();

		String scoreFunction = state.getModelSettingStringValue("RALG_SCORE_FUNCTION");
		String weightFunction = state.getModelSettingStringValue("RALG_WEIGHT_FUNCTION");

		state.setBackupValue("RALG_SCORE_FUNCTION", scoreFunction);
		state.setBackupValue("RALG_WEIGHT_FUNCTION", weightFunction);

		modelScoreFunctions.setPrimaryFunction(scoreFunction);
		modelScoreFunctions.setSecondaryFunction(weightFunction);
	}

	/**
	 * The details format is cast to DetailFunction.Output and becomes the output of the details
	 * group.
	 */
	private void loadModelDetailsFunctionFromState() {
		CommonSettingDataObject state = getPanelState();

		String detailFunction = state.getModelSettingStringValue("RALG_DETAILS_FUNCTION");
		RModelType.DetailFunction.Output outputSpec = (RModelType.DetailFunction.Output) state.getModelSettingObjectValue("RALG_DETAILS_FORMAT");

		state.setBackupValue("RALG_DETAILS_FUNCTION", detailFunction);
		state.setBackupValue("RALG_DETAILS_FORMAT", outputSpec);

		modelDetailFunction.setPrimaryFunction(detailFunction);
		modelDetailFunction.setOutput(outputSpec);
	}

	/**
	 * Setting the caret to 0 scrolls each field to the start, so a long function name shows its
	 * beginning.
	 */
	private void loadMetaDataToTextFields() {
		jBuildFunction.setText(modelBuildFunctions.getPrimaryFunction());
		jBuildFunction.setCaretPosition(0);

		jScoreFunction.setText(modelScoreFunctions.getPrimaryFunction());
		jScoreFunction.setCaretPosition(0);

		jDetailsFunction.setText(modelDetailFunction.getPrimaryFunction());
		jDetailsFunction.setCaretPosition(0);
	}

	/**
	 * The fields are display-only; values change only through the Edit buttons.
	 */
	private void disableTextFields() {
		jBuildFunction.setEditable(false);
		jScoreFunction.setEditable(false);
		jDetailsFunction.setEditable(false);
	}

	/**
	 * Each warning is visible exactly when its primary function is null or empty, for example when
	 * the state has no build function.
	 */
	private void hideWarningIcons() {
		buildWarning.setVisible(StringUtils.isEmpty(modelBuildFunctions.getPrimaryFunction()));
		scoreWarning.setVisible(StringUtils.isEmpty(modelScoreFunctions.getPrimaryFunction()));
		detailsWarning.setVisible(StringUtils.isEmpty(modelDetailFunction.getPrimaryFunction()));
	}

	private void addListeners() {
		// The cast relies on the parent data being an RBuildNode, which the constructor asserts.
		RBuildNode node = (RBuildNode) getParentPanel().getData();

		jBuildButton.addActionListener(event -> {
			Optional<RModelType.BuildFunctions> addedFunctions = BuildFunctionSelectionPanel
					.addBuildFunctions(context, node, modelBuildFunctions);
			// An empty Optional leaves the current object and field unchanged. On a result, the
			// previous object's settings are cleared before the returned object replaces it. In
			// either case the warning is then recomputed.
			if (addedFunctions.isPresent()) {
				if (modelBuildFunctions != null) {
					modelBuildFunctions.setSettings(null);
				}
				modelBuildFunctions = addedFunctions.get();
				jBuildFunction.setText(modelBuildFunctions.getPrimaryFunction());
				jBuildFunction.setCaretPosition(0);
			}
			buildWarning.setVisible(modelBuildFunctions == null
					|| StringUtils.isEmpty(modelBuildFunctions.getPrimaryFunction()));
		});

		jScoreButton.addActionListener(event -> {
			Optional<RModelType.ScoreFunctions> addedFunctions = ScoreFunctionSelectionPanel
					.addScoreFunctions(context, modelScoreFunctions);
			if (addedFunctions.isPresent()) {
				// Unlike build and details, nothing on the previous score object is cleared before
				// it is replaced.
				modelScoreFunctions = addedFunctions.get();
				jScoreFunction.setText(modelScoreFunctions.getPrimaryFunction());
				jScoreFunction.setCaretPosition(0);
			}
			scoreWarning.setVisible(modelScoreFunctions == null
					|| StringUtils.isEmpty(modelScoreFunctions.getPrimaryFunction()));
		});

		jDetailsButton.addActionListener(event -> {
			Optional<RModelType.DetailFunction> addedFunctions = DetailsFunctionSelectionPanel
					.addDetailFunction(context, modelDetailFunction);
			if (addedFunctions.isPresent()) {
				// Mirrors the build listener: the old object's output is nulled, then the returned
				// details object is adopted.
				if (modelDetailFunction != null) {
					modelDetailFunction.setOutput(null);
				}
				modelDetailFunction = addedFunctions.get();
				jDetailsFunction.setText(modelDetailFunction.getPrimaryFunction());
				jDetailsFunction.setCaretPosition(0);
			}
			detailsWarning.setVisible(modelDetailFunction == null
					|| StringUtils.isEmpty(modelDetailFunction.getPrimaryFunction()));
		});
	}

	@Override
	public void processInput() {
		// The || short-circuits, so validation stops at the first failing group. For example, an
		// empty build function sets an error, and the score and details groups are neither checked
		// nor written.
		if (!isBuildFunctionValid() || !areScoringFunctionsValid() || !isModelDetailsDefinitionValid()) {
			return;
		}
	}

	/**
	 * Writes the function and its settings only when the function is non-empty; otherwise it
	 * records an error and returns false.
	 */
	private boolean isBuildFunctionValid() {
		String buildFunction = modelBuildFunctions.getPrimaryFunction();

		if (StringUtils.isNotEmpty(buildFunction)) {
			setObjectValue("RALG_BUILD_FUNCTION", buildFunction);
			setObjectValue("RALG_BUILD_PARAMETER", modelBuildFunctions.getSettings());
		} else {
			setValidationErrorObjectValue(
					BuildEditorLrb.get("R_INVALID_BUILD_FUNCTION"));
			return false;
		}
		return true;
	}

	/**
	 * Only a weight function without a score function is rejected. Both empty is accepted, and
	 * both values, null or empty, are still written.
	 */
	private boolean areScoringFunctionsValid() {
		String scoringFunction = modelScoreFunctions.getPrimaryFunction();
		String weightFunction = modelScoreFunctions.getSecondaryFunction();

		boolean scoreFuncEmpty = StringUtils.isEmpty(scoringFunction);
		boolean weightFuncNotEmpty = StringUtils.isNotEmpty(weightFunction);
		if (scoreFuncEmpty && weightFuncNotEmpty) {
			setValidationErrorObjectValue(
					BuildEditorLrb.get("R_INCOMPLETE_SCORE_FUNCTION"));
			return false;
		} else {
			setObjectValue("RALG_SCORE_FUNCTION", scoringFunction);
			setObjectValue("RALG_WEIGHT_FUNCTION", weightFunction);
			return true;
		}
	}

	/**
	 * The output counts as empty when it is null or has no columns. Function empty with columns is
	 * invalid, and function set without columns is incomplete. Both empty or both set passes and
	 * writes both values.
	 */
	private boolean isModelDetailsDefinitionValid() {
		String detailFunction = modelDetailFunction.getPrimaryFunction();
		RModelType.DetailFunction.Output outputSpec = modelDetailFunction.getOutput();

		boolean outputSpecIsEmpty = outputSpec == null || outputSpec.getColumn().isEmpty();
		boolean detailsFunctionIsEmpty = StringUtils.isEmpty(detailFunction);

		if (detailsFunctionIsEmpty && !outputSpecIsEmpty) {
			setValidationErrorObjectValue(
					BuildEditorLrb.get("R_INVALID_DETAIL_FUNCTION"));
			return false;
		} else if (!detailsFunctionIsEmpty && outputSpecIsEmpty) {
			setValidationErrorObjectValue(
					BuildEditorLrb.get("R_INCOMPLETE_OUTPUT_DEFINITION"));
			return false;
		} else {
			setObjectValue("RALG_DETAILS_FUNCTION", detailFunction);
			setObjectValue("RALG_DETAILS_FORMAT", outputSpec);
			return true;
		}
	}

	@Override
	public void load() {
		// The query runs off the event thread; the worker's callbacks update the buttons and
		// overlay.
		new LoadRConfig().execute();
	}

	/**
	 * Disables all three Edit buttons and forces every indicator visible with an error icon and a
	 * not-available tooltip. This holds even for groups whose function is already set.
	 */
	private void blockFunctionSelectionButtons() {
		jBuildButton.setEnabled(false);
		jScoreButton.setEnabled(false);
		jDetailsButton.setEnabled(false);

		buildWarning.setVisible(true);
		scoreWarning.setVisible(true);
		detailsWarning.setVisible(true);

		buildWarning.setIcon(OracleIcons.getIcon("error.png"));
		scoreWarning.setIcon(OracleIcons.getIcon("error.png"));
		detailsWarning.setIcon(OracleIcons.getIcon("error.png"));

		buildWarning.setToolTipText(BuildEditorLrb.get("R_NOT_AVAILABLE"));
		scoreWarning.setToolTipText(BuildEditorLrb.get("R_NOT_AVAILABLE"));
		detailsWarning.setToolTipText(BuildEditorLrb.get("R_NOT_AVAILABLE"));
	}

	/**
	 * Reads the R configuration as a map from the database query. An empty result or a failure
	 * means R function selection is unavailable.
	 */
	protected class LoadRConfig extends ODMrSwingWorker<Map<String, Object>, Void> {

		private GetRConfigurationQuery query;

		protected LoadRConfig() {
			// Passes this panel and the overlay to the superclass; the overlay is unblocked in
			// onSuccess and onFailure.
			super(RModelSettingsPanel.this, overlayPanel);
			query = new GetRConfigurationQuery(dbVersion);
		}

		@Override
		protected void onSuccess(Map<String, Object> validationDetails) throws Exception {
			// An empty map, whether the query found nothing or the row itself was empty, is
			// treated as R being unavailable.
			if (validationDetails.isEmpty()) {
				blockFunctionSelectionButtons();
			}
			overlayPanel.setState(BlockingComponent.State.UNBLOCKED);
		}

		@Override
		protected Map<String, Object> doInBackground() throws Exception {
			// A missing row becomes an empty map, so onSuccess handles it the same way as an empty
			// configuration.
			return dao.readItem(query).orElse(Collections.emptyMap());
		}

		@Override
		protected void onFailure(Throwable error) {
			// A failed query blocks selection just like an empty result, then releases the overlay
			// so the panel stays usable.
			blockFunctionSelectionButtons();
			overlayPanel.setState(BlockingComponent.State.UNBLOCKED);
		}
	}
}
