/*
 * Edits tree-building settings for a model in an advanced settings dialog: impurity metric,
 * maximum depth, minimum record counts and percentages for nodes and splits, and, on a 12.2 or
 * later database, maximum supervised bins. The constructor builds the Swing components and their
 * GroupLayout, then initUI reads each setting from the panel state, saves it as a backup value and
 * shows it. A combo box listener keeps the chosen metric in its algorithm form. processInput
 * writes the metric and each checked number back and stops at the first value that fails its range
 * check. A database version flag set once in initUI decides both whether the supervised bins row
 * is shown and whether processInput reads it.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.DefaultComboBoxModel;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.workflow.dialog.build.AbstractPropertiesPanel;
import oracle.dmt.dataminer.workflow.dialog.build.AdvancedSettingsPanel;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.ide.Context;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.util.ResourceUtils;

public class ModelDTBuildSettingsPanel extends AbstractPropertiesPanel {


	/**
	 * Set only in initUI from the connection's database version. processInput reads the same flag,
	 * so the supervised bins row is validated and written only when initUI also filled and showed
	 * it.
	 */
	private boolean is122andUp;

	/**
	 * Held so initUI can look up the connection folder and its database version. It must be
	 * assigned before initUI runs.
	 */
	private Context context;
	private boolean isModelPartitioned = false;


	public ModelDTBuildSettingsPanel(AdvancedSettingsPanel parentPanel,
			ModelType model) {
		super(parentPanel, model);

		// Taken before initComponents and initUI are called, because initUI needs it for the
		// database version lookup.
		context = parentPanel.getContext();

			    PartitionExpressions pe = getPanelState().getParentPanel()
			      .getMetadataCopy().getPartitionExpressions();
			    if ((pe != null) && (pe.getPartitionExpression() != null)
			        && (pe.getPartitionExpression().size() > 0)) 
			      {
			      isModelPartitioned = true;
			      }


		// initComponents must run first: initUI sets models, tooltips and values on the fields it
		// creates and would fail on null fields if the order were swapped.
		initComponents();
		  initUI();
	}

	private void initComponents()
	{
	    // Every component field is created here. The text fields are NumberTextField instances
	    // stored in JTextField fields, and the casts to NumberTextField in initUI depend on that.
	    jLabelHomogenity = new javax.swing.JLabel();
	    jLabelMaxDepth = new javax.swing.JLabel();
	    jComboBoxHomogenity = new javax.swing.JComboBox<>();
	    jLabelMinRecsNode = new javax.swing.JLabel();
	    jLabelMinPcntRecsNode = new javax.swing.JLabel();
	    jLabelMinRecsSplit = new javax.swing.JLabel();
	    jLabelMinPcntRecsSplit = new javax.swing.JLabel();
	    jTxtMaxDepth = new NumberTextField();
	    jTxtMinRecordsInNode = new NumberTextField();
	    jTxtMinPercentRecordsInNode = new NumberTextField();
	    jTxtMinRecordsSplit = new NumberTextField();
	    jTxtMinPercentRecordsSplit = new NumberTextField();
	    jScrollPaneTitle = new javax.swing.JScrollPane();
	    jLabelMaxSupBins = new javax.swing.JLabel();
	    jTxtMaxSupBins = new NumberTextField();

	    
	    
	    // These label texts and the Gini/Entropy model are placeholders for layout. initUI labels
	    // each control from resources and replaces the combo box model.
	    jLabelHomogenity.setText("Homogenity Metric:");
	    jLabelMaxDepth.setText("Maximum Depth:");

	    jComboBoxHomogenity.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Gini", "Entropy" }));

	    jLabelMinRecsNode.setText("Minimum Records in a Node:");

	    jLabelMinPcntRecsNode.setText("Minimum Percent of Records in a Node:");

	    jLabelMinRecsSplit.setText("Minimum Records for a Split:");

	    jLabelMinPcntRecsSplit.setText("Minimum Percent of Records for a Split:");

	    // These starting texts only matter until initUI passes the stored values to setNumber for
	    // the same fields.
	    jTxtMaxDepth.setText("7");

	    jTxtMinRecordsInNode.setText("10");

	    jTxtMinRecordsSplit.setText("20");

	    // With no border and scroll bars turned off, the pane shows the description as plain text.
	    // The vertical layout fixes its height at 43 pixels, so longer text is cut off rather than
	    // scrolled.
	    jScrollPaneTitle.setBorder(null);
	    // The description area never shows scroll bars.
	    jScrollPaneTitle.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	    jScrollPaneTitle.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

	    jLabelMaxSupBins.setText("Maximum Supervised Bins:");

	    // Two columns: labels indented 20 pixels on the left and inputs on the right, with the
	    // description pane spanning the full width above them. The combo box has a fixed width of
	    // 136. The text fields sit in a group that cannot be resized, so they take one common
	    // width, with a preferred width of 106 set on max depth.
	    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
	    setLayout(layout);
	    layout.setHorizontalGroup(layout
	        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	        .addGroup(
	            layout
	                .createSequentialGroup()
	                .addGroup(
	                    layout
	                        .createParallelGroup(
	                            javax.swing.GroupLayout.Alignment.LEADING)
	                        .addGroup(
	                            javax.swing.GroupLayout.Alignment.TRAILING,
	                            layout.createSequentialGroup().addContainerGap()
	                                .addComponent(jScrollPaneTitle))
	                        .addGroup(
	                            layout.createSequentialGroup().addGap(20, 20, 20)
	                                .addGroup(
	                                    layout.createParallelGroup(
	                                        javax.swing.GroupLayout.Alignment.LEADING)
	                                        .addComponent(jLabelMinPcntRecsNode,
	                                            javax.swing.GroupLayout.DEFAULT_SIZE,
	                                            javax.swing.GroupLayout.DEFAULT_SIZE,
	                                            Short.MAX_VALUE)
	                                        .addComponent(jLabelMinRecsSplit,
	                                            javax.swing.GroupLayout.DEFAULT_SIZE,
	                                            javax.swing.GroupLayout.DEFAULT_SIZE,
	                                            Short.MAX_VALUE)
	                                        .addComponent(jLabelMinPcntRecsSplit,
	                                            javax.swing.GroupLayout.DEFAULT_SIZE,
	                                            250, Short.MAX_VALUE)
	                                        .addComponent(jLabelMaxDepth,
	                                            javax.swing.GroupLayout.DEFAULT_SIZE,
	                                            javax.swing.GroupLayout.DEFAULT_SIZE,
	                                            Short.MAX_VALUE)
	                                        .addComponent(jLabelMinRecsNode,
	                                            javax.swing.GroupLayout.DEFAULT_SIZE,
	                                            javax.swing.GroupLayout.DEFAULT_SIZE,
	                                            Short.MAX_VALUE)
	                                        .addComponent(jLabelHomogenity,
	                                            javax.swing.GroupLayout.DEFAULT_SIZE,
	                                            javax.swing.GroupLayout.DEFAULT_SIZE,
	                                            Short.MAX_VALUE)
	                                        .addComponent(jLabelMaxSupBins,
	                                            javax.swing.GroupLayout.DEFAULT_SIZE,
	                                            javax.swing.GroupLayout.DEFAULT_SIZE,
	                                            Short.MAX_VALUE))
	                                .addPreferredGap(
	                                    javax.swing.LayoutStyle.ComponentPlacement.RELATED)
	                                .addGroup(
	                                    layout.createParallelGroup(
	                                        javax.swing.GroupLayout.Alignment.LEADING)
	                                        .addComponent(jComboBoxHomogenity,
	                                            javax.swing.GroupLayout.PREFERRED_SIZE,
	                                            136,
	                                            javax.swing.GroupLayout.PREFERRED_SIZE)
	                                        .addGroup(
	                                            layout
	                                                .createParallelGroup(
	                                                    javax.swing.GroupLayout.Alignment.TRAILING,
	                                                    false)
	                                                .addComponent(
	                                                    jTxtMaxSupBins,
	                                                    javax.swing.GroupLayout.Alignment.LEADING)
	                                                .addComponent(
	                                                    jTxtMinPercentRecordsSplit,
	                                                    javax.swing.GroupLayout.Alignment.LEADING)
	                                                .addComponent(
	                                                    jTxtMinRecordsSplit,
	                                                    javax.swing.GroupLayout.Alignment.LEADING)
	                                                .addComponent(
	                                                    jTxtMinPercentRecordsInNode,
	                                                    javax.swing.GroupLayout.Alignment.LEADING)
	                                                .addComponent(
	                                                    jTxtMinRecordsInNode,
	                                                    javax.swing.GroupLayout.Alignment.LEADING)
	                                                .addComponent(
	                                                    jTxtMaxDepth,
	                                                    javax.swing.GroupLayout.Alignment.LEADING,
	                                                    javax.swing.GroupLayout.DEFAULT_SIZE,
	                                                    106, Short.MAX_VALUE)))
	                                .addGap(3, 3, 3))).addContainerGap()));
	    // One row per setting, top to bottom in the order of the horizontal columns, each aligned
	    // on the text baseline. The description gets a fixed 43-pixel height and an 18-pixel gap.
	    // The final container gap takes any extra height, so the rows stay at the top.
	    layout.setVerticalGroup(layout
	        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	        .addGroup(
	            layout
	                .createSequentialGroup()
	                .addContainerGap()
	                .addComponent(jScrollPaneTitle,
	                    javax.swing.GroupLayout.PREFERRED_SIZE, 43,
	                    javax.swing.GroupLayout.PREFERRED_SIZE)
	                .addGap(18, 18, 18)
	                .addGroup(
	                    layout
	                        .createParallelGroup(
	                            javax.swing.GroupLayout.Alignment.BASELINE)
	                        .addComponent(jComboBoxHomogenity,
	                            javax.swing.GroupLayout.PREFERRED_SIZE,
	                            javax.swing.GroupLayout.DEFAULT_SIZE,
	                            javax.swing.GroupLayout.PREFERRED_SIZE)
	                        .addComponent(jLabelHomogenity))
	                .addPreferredGap(
	                    javax.swing.LayoutStyle.ComponentPlacement.RELATED)
	                .addGroup(
	                    layout
	                        .createParallelGroup(
	                            javax.swing.GroupLayout.Alignment.BASELINE)
	                        .addComponent(jLabelMaxDepth)
	                        .addComponent(jTxtMaxDepth,
	                            javax.swing.GroupLayout.PREFERRED_SIZE,
	                            javax.swing.GroupLayout.DEFAULT_SIZE,
	                            javax.swing.GroupLayout.PREFERRED_SIZE))
	                .addPreferredGap(
	                    javax.swing.LayoutStyle.ComponentPlacement.RELATED)
	                .addGroup(
	                    layout
	                        .createParallelGroup(
	                            javax.swing.GroupLayout.Alignment.BASELINE)
	                        .addComponent(jLabelMinRecsNode)
	                        .addComponent(jTxtMinRecordsInNode,
	                            javax.swing.GroupLayout.PREFERRED_SIZE,
	                            javax.swing.GroupLayout.DEFAULT_SIZE,
	                            javax.swing.GroupLayout.PREFERRED_SIZE))
	                .addGap(6, 6, 6)
	                .addGroup(
	                    layout
	                        .createParallelGroup(
	                            javax.swing.GroupLayout.Alignment.BASELINE)
	                        .addComponent(jLabelMinPcntRecsNode)
	                        .addComponent(jTxtMinPercentRecordsInNode,
	                            javax.swing.GroupLayout.PREFERRED_SIZE,
	                            javax.swing.GroupLayout.DEFAULT_SIZE,
	                            javax.swing.GroupLayout.PREFERRED_SIZE))
	                .addPreferredGap(
	                    javax.swing.LayoutStyle.ComponentPlacement.RELATED)
	                .addGroup(
	                    layout
	                        .createParallelGroup(
	                            javax.swing.GroupLayout.Alignment.BASELINE)
	                        .addComponent(jLabelMinRecsSplit)
	                        .addComponent(jTxtMinRecordsSplit,
	                            javax.swing.GroupLayout.PREFERRED_SIZE,
	                            javax.swing.GroupLayout.DEFAULT_SIZE,
	                            javax.swing.GroupLayout.PREFERRED_SIZE))
	                .addPreferredGap(
	                    javax.swing.LayoutStyle.ComponentPlacement.RELATED)
	                .addGroup(
	                    layout
	                        .createParallelGroup(
	                            javax.swing.GroupLayout.Alignment.BASELINE)
	                        .addComponent(jLabelMinPcntRecsSplit)
	                        .addComponent(jTxtMinPercentRecordsSplit,
	                            javax.swing.GroupLayout.PREFERRED_SIZE,
	                            javax.swing.GroupLayout.DEFAULT_SIZE,
	                            javax.swing.GroupLayout.PREFERRED_SIZE))
	                .addPreferredGap(
	                    javax.swing.LayoutStyle.ComponentPlacement.RELATED)
	                .addGroup(
	                    layout
	                        .createParallelGroup(
	                            javax.swing.GroupLayout.Alignment.BASELINE)
	                        .addComponent(jLabelMaxSupBins)
	                        .addComponent(jTxtMaxSupBins,
	                            javax.swing.GroupLayout.PREFERRED_SIZE,
	                            javax.swing.GroupLayout.DEFAULT_SIZE,
	                            javax.swing.GroupLayout.PREFERRED_SIZE))
	                .addContainerGap(
	                    javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

	    // Gives the six setting labels, all but the supervised bins label, one shared height, so
	    // the rows stay even.
	    layout
	        .linkSize(
	            javax.swing.SwingConstants.VERTICAL,
	            new java.awt.Component[] { jLabelHomogenity, jLabelMaxDepth,
	                jLabelMinPcntRecsNode, jLabelMinPcntRecsSplit,
	                jLabelMinRecsNode, jLabelMinRecsSplit });

	    // Does the same for the five numeric fields other than supervised bins. The bins row is
	    // sized on its own, so hiding it does not change the other rows.
	    layout
	        .linkSize(
	            javax.swing.SwingConstants.VERTICAL,
	            new java.awt.Component[] { jTxtMaxDepth,
	                jTxtMinPercentRecordsInNode, jTxtMinPercentRecordsSplit,
	                jTxtMinRecordsInNode, jTxtMinRecordsSplit });
	}
	  
	  /**
	   * Filled with the panel description by loadDescription and shown inside jScrollPaneTitle.
	   */
	  private JMultiLineLabel _jDescription = new JMultiLineLabel();
	
	  /**
	   * Holds the display names of the two impurity settings. It is a raw model, so
	   * getSelectedItem must be cast back to String.
	   */
	  private DefaultComboBoxModel _hommogenityMetrix;
	  /**
	   * Holds the metric in algorithm form, not display form. It starts as the value stored in the
	   * state and changes only through the combo box listener.
	   */
	  private String _currentHommogenityMetrixValue;


	  /**
	   * Each numeric setting follows the same steps: label and tooltip from resources, data type,
	   * unsigned input, the state's locale, then read the stored value, save it as a backup under
	   * the same key and show it.
	   */
	  private void initUI() {

		    CommonSettingDataObject state = getPanelState();

		    loadDescription(_jDescription, this.jScrollPaneTitle);

		    // The database version is read once here. If the connection changes later, the flag
		    // does not change with it.
		    ConnectionFolder connectionFolder = ConnectionFolder
		        .getConnectionFolder(context);
		    is122andUp = DbVersionHelper.isDB122Up(connectionFolder
		        .getDbVersion());

		    // initialize select hommogenity metrix
		    ResourceUtils.resLabel(jLabelHomogenity, jComboBoxHomogenity,AlgSettingsLrb.get("DT_HOMOGENITY_METRIC"));

		    // Both entries go through toHuman, so the model holds display names. The listener and
		    // the initial selection convert between these names and algorithm names.
		    _hommogenityMetrix = new DefaultComboBoxModel( new String[] {
		         ServerConstants.DTSettings.toHuman("TREE_IMPURITY_GINI"),
		         ServerConstants.DTSettings.toHuman("TREE_IMPURITY_ENTROPY")});

		    jComboBoxHomogenity.setModel(_hommogenityMetrix);

		    _currentHommogenityMetrixValue = state
		        .getModelSettingStringValue("TREE_IMPURITY_METRIC");

		    // This runs before the listener is added, so the initial selection fires nothing into
		    // it. _currentHommogenityMetrixValue therefore keeps the raw state value until the
		    // user picks an entry.
		    jComboBoxHomogenity.setSelectedItem(ServerConstants.DTSettings
		        .toHuman(this._currentHommogenityMetrixValue));

		    // The backup is the algorithm-form value read from the state, saved before the user
		    // can change anything.
		    state.setBackupValue("TREE_IMPURITY_METRIC",
		        this._currentHommogenityMetrixValue);

		    // Each action event turns the selected display name back into algorithm form.
		    // processInput sends whatever this field holds, so a new metric entry needs both a
		    // toHuman and a toAlgorithm mapping.
		    this.jComboBoxHomogenity.addActionListener(new ActionListener() {
		      public void actionPerformed(ActionEvent e) {
		        _currentHommogenityMetrixValue = ServerConstants.DTSettings
		            .toAlgorithm((String) jComboBoxHomogenity.getSelectedItem());
		      }
		    });
		    // Max Depth

		    ResourceUtils.resLabel(jLabelMaxDepth, jTxtMaxDepth,
		        AlgSettingsLrb.get("DT_TREE_TERM_MAX_DEPTH"));
		    jTxtMaxDepth
		        .setToolTipText(AlgSettingsLrb.get("DT_TREE_TERM_MAX_DEPTH_TOOLTIP"));
		    // Integer type and unsigned input limit what can be typed. processInput still checks
		    // the value is between 2 and 20 and rejects an empty field.
		    setDataType(jTxtMaxDepth, Integer.class);
		    setSigned(jTxtMaxDepth, false);
		    setLocale(jTxtMaxDepth, state.getLocale());

		    // The same local variable is reused for each later setting. Every value is saved as a
		    // backup before it is shown, so the backup always matches what was first displayed.
		    BigDecimal value = state
		        .getModelSettingNumValue("TREE_TERM_MAX_DEPTH");
		    state.setBackupValue("TREE_TERM_MAX_DEPTH", value);
		    setNumber(jTxtMaxDepth, value);

		    // Min Records in a Node
		    ResourceUtils.resLabel(jLabelMinRecsNode, jTxtMinRecordsInNode,
		        AlgSettingsLrb.get("DT_TREE_TERM_MINREC_NODE"));
		    jTxtMinRecordsInNode
		        .setToolTipText(AlgSettingsLrb.get("DT_TREE_TERM_MINREC_NODE_TOOLTIP"));
		    setDataType(jTxtMinRecordsInNode, Integer.class);
		    setSigned(jTxtMinRecordsInNode, false);
		    setLocale(jTxtMinRecordsInNode, state.getLocale());

		    value = state
		        .getModelSettingNumValue("TREE_TERM_MINREC_NODE");
		    state.setBackupValue("TREE_TERM_MINREC_NODE",
		        value);
		    setNumber(jTxtMinRecordsInNode, value);

		    // Min Percent Records in a Node
		    ResourceUtils.resLabel(jLabelMinPcntRecsNode, jTxtMinPercentRecordsInNode,
		        AlgSettingsLrb.get("DT_TREE_TERM_MINPCT_NODE"));
		    jTxtMinPercentRecordsInNode
		        .setToolTipText(AlgSettingsLrb.get("DT_TREE_TERM_MINPCT_NODE_TOOLTIP"));
		    // Percent fields take decimals: setDecimal(true, 4) on the next line allows up to four
		    // fraction digits, which processInput compares as doubles.
		    setDataType(jTxtMinPercentRecordsInNode, Double.class);
		    ((NumberTextField) jTxtMinPercentRecordsInNode).setDecimal(true, 4);
		    setSigned(jTxtMinPercentRecordsInNode, false);
		    setLocale(jTxtMinPercentRecordsInNode, state.getLocale());

		    value = state
		        .getModelSettingNumValue("TREE_TERM_MINPCT_NODE");
		    state.setBackupValue("TREE_TERM_MINPCT_NODE",
		        value);
		    setNumber(jTxtMinPercentRecordsInNode, value);

		    // Min Number Records for Split
		    ResourceUtils.resLabel(jLabelMinRecsSplit, jTxtMinRecordsSplit,
		        AlgSettingsLrb.get("DT_TREE_TERM_MINREC_SPLIT"));
		    jTxtMinRecordsSplit.setToolTipText(AlgSettingsLrb
		        .get("DT_TREE_TERM_MINREC_SPLIT_TOOLTIP"));
		    setDataType(jTxtMinRecordsSplit, Integer.class);
		    setSigned(jTxtMinRecordsSplit, false);
		    setLocale(jTxtMinRecordsSplit, state.getLocale());

		    value = state
		        .getModelSettingNumValue("TREE_TERM_MINREC_SPLIT");
		    state.setBackupValue("TREE_TERM_MINREC_SPLIT",
		        value);
		    setNumber(jTxtMinRecordsSplit, value);

		    // Min Percent Records for Split
		    ResourceUtils.resLabel(jLabelMinPcntRecsSplit, jTxtMinPercentRecordsSplit,
		        AlgSettingsLrb.get("DT_TREE_TERM_MINPCT_SPLIT"));
		    jTxtMinPercentRecordsSplit
		        .setToolTipText(AlgSettingsLrb.get("DT_TREE_TERM_MINPCT_SPLIT_TOOLTIP"));
		    // Same decimal setup as the node percentage field. processInput accepts 0 to 20 here
		    // instead of 0 to 10.
		    setDataType(jTxtMinPercentRecordsSplit, Double.class);
		    ((NumberTextField) jTxtMinPercentRecordsSplit).setDecimal(true, 4);
		    setSigned(jTxtMinPercentRecordsSplit, false);
		    setLocale(jTxtMinPercentRecordsSplit, state.getLocale());

		    value = state
		        .getModelSettingNumValue("TREE_TERM_MINPCT_SPLIT");
		    state.setBackupValue("TREE_TERM_MINPCT_SPLIT",
		        value);
		    setNumber(jTxtMinPercentRecordsSplit, value);

		    // Max Sup Bins, only shown for DB 12.2 and up
		    if (this.is122andUp) {
		      // The tooltip key has a double underscore, unlike the other tooltip keys. It is kept
		      // as written, since it must match the resource bundle.
		      ResourceUtils.resLabel(jLabelMaxSupBins, jTxtMaxSupBins,
		          AlgSettingsLrb.get("DT_CLAS_MAX_SUP_BINS"));
		      jTxtMaxSupBins.setToolTipText(AlgSettingsLrb
		          .get("DT_CLAS_MAX_SUP_BINS__TOOLTIP"));
		      setDataType(jTxtMaxSupBins, Integer.class);
		      setSigned(jTxtMaxSupBins, false);
		      setLocale(jTxtMaxSupBins, state.getLocale());

		      // The state and its backup are read for CLAS_MAX_SUP_BINS only in this branch, so on
		      // older databases this setting is never read or written by the panel.
		      value = state
		          .getModelSettingNumValue("CLAS_MAX_SUP_BINS");
		      state.setBackupValue("CLAS_MAX_SUP_BINS", value);
		      setNumber(jTxtMaxSupBins, value);
		    } else {
		      // The label and field are hidden rather than removed, so the layout keeps its
		      // structure. The final container gap takes up the freed space.
		      jLabelMaxSupBins.setVisible(false);
		      jTxtMaxSupBins.setVisible(false);
		    }

		  }

	  /**
	   * Writes the settings back in screen order. On the first invalid value it sets a validation
	   * error and returns, leaving every setting already written changed and every later one
	   * untouched. For example, a maximum depth of 25 leaves only the metric updated.
	   */
	  public void processInput()
	  {
	    CommonSettingDataObject state = getPanelState();
	    // Runs before any setting is written and before any check, so it takes effect even when a
	    // later value fails validation.
	    state.setCommonPerformanceOption();

	    // The metric is written without any check, because the combo box offers only the two
	    // mapped entries.
	    setObjectValue("TREE_IMPURITY_METRIC",
	        _currentHommogenityMetrixValue);

	    // getNumber gives null for an empty or unreadable field, and the null test below treats
	    // that as invalid. Valid depths are 2 to 20, so 1 and 21 both fail.
	    Number max_tree = getNumber(this.jTxtMaxDepth);
	    if ((null == max_tree) || (max_tree.intValue() < 2)
	        || (max_tree.intValue() > 20)) {
	      setValidationErrorObjectValue(AlgSettingsLrb.get("DT_TREE_TERM_MAX_DEPTH_INVALID"));
	      return;
	    }
	    setObjectValue("TREE_TERM_MAX_DEPTH", max_tree);

	    Number min_node = getNumber(jTxtMinRecordsInNode);
	    // Only negatives and empty fields fail; zero is accepted. Unsigned input already blocks a
	    // minus sign, so in practice this mostly catches an empty field.
	    if ((null == min_node) || (min_node.intValue() < 0)) {
	      setValidationErrorObjectValue(AlgSettingsLrb.get("DT_TREE_TERM_MINREC_NODE_INVALID"));
	      return;
	    }
	    setObjectValue("TREE_TERM_MINREC_NODE", min_node);

	    // The value is stored as the Number getNumber returned, with its decimal part kept.
	    Number min_perc_node = getNumber(this.jTxtMinPercentRecordsInNode);
	    // Range is 0 to 10. The check uses doubleValue(), so the fraction is kept and 10.5 is
	    // rejected.
	    if ((null == min_perc_node) || (min_perc_node.doubleValue() < 0)
	        || (min_perc_node.doubleValue() > 10)) {
	      this.setValidationErrorObjectValue( AlgSettingsLrb.get("DT_TREE_TERM_MINPCT_NODE_INVALID"));
	      return;
	    }
	    setObjectValue("TREE_TERM_MINPCT_NODE", min_perc_node);

	    Number min_node_split = getNumber(this.jTxtMinRecordsSplit);
	    // The same rule as the node record count: zero or more, and not empty. No check ties this
	    // value to the node minimum.
	    if ((null == min_node_split) || (min_node_split.intValue() < 0)) {
	      this.setValidationErrorObjectValue(AlgSettingsLrb.get("DT_TREE_TERM_MINREC_SPLIT_INVALID"));
	      return;
	    }
	    setObjectValue("TREE_TERM_MINREC_SPLIT", min_node_split);

	    Number min_perc_node_split = getNumber(this.jTxtMinPercentRecordsSplit);
	    // Range is 0 to 20, compared through doubleValue() in the same way as the node percentage.
	    if ((null == min_perc_node_split) || (min_perc_node_split.doubleValue() < 0)
	        || (min_perc_node_split.doubleValue() > 20)) {
	      this.setValidationErrorObjectValue(AlgSettingsLrb.get("DT_TREE_TERM_MINPCT_SPLIT_INVALID"));
	      return;
	    }
	    setObjectValue("TREE_TERM_MINPCT_SPLIT", min_perc_node_split);

	    // Must use the same flag that initUI used. Otherwise a hidden, never-filled field would be
	    // read and fail as empty.
	    if (this.is122andUp) {
	      Number max_sup_bins = getNumber(this.jTxtMaxSupBins);
	      // At least one bin is required, so 0 is rejected as well as an empty field.
	      if ((null == max_sup_bins) || (max_sup_bins.intValue() < 1)) {
	        this.setValidationErrorObjectValue(AlgSettingsLrb.get("DT_CLAS_MAX_SUP_BINS_INVALID"));
	        return;
	      }
	      setObjectValue("CLAS_MAX_SUP_BINS", max_sup_bins);
	    }
	  }
	  private javax.swing.JComboBox<String> jComboBoxHomogenity;
	  private javax.swing.JLabel jLabelHomogenity;
	  private javax.swing.JLabel jLabelMaxDepth;
	  private javax.swing.JLabel jLabelMaxSupBins;
	  private javax.swing.JLabel jLabelMinPcntRecsNode;
	  private javax.swing.JLabel jLabelMinPcntRecsSplit;
	  private javax.swing.JLabel jLabelMinRecsNode;
	  private javax.swing.JLabel jLabelMinRecsSplit;
	  private javax.swing.JScrollPane jScrollPaneTitle;
	  /**
	   * Declared as JTextField but holds a NumberTextField. Changing the assignment in
	   * initComponents would break the casts in initUI.
	   */
	  private javax.swing.JTextField jTxtMaxDepth;
	  private javax.swing.JTextField jTxtMaxSupBins;
	  private javax.swing.JTextField jTxtMinPercentRecordsInNode;
	  private javax.swing.JTextField jTxtMinPercentRecordsSplit;
	  private javax.swing.JTextField jTxtMinRecordsInNode;
	  private javax.swing.JTextField jTxtMinRecordsSplit;


}
