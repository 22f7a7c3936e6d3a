/*
 * Swing panel that loads the Expectation Maximization build settings from the shared panel state
 * into controls, lets the user edit them, and writes them back after checking them. The
 * constructor reads the database version first, then creates the controls, captions them in
 * initRes and fills them in initUI. That version decides which rows show: Level of Details, Random
 * Seed, Model Search and Remove Small Components on 12.2 and later, or Approximate Computation and
 * the statistics checkbox before that. Each loaded value is also stored as a backup in the panel
 * state, and settings with no control are held in cacheSettings, which processInput writes back
 * unchanged. Radio buttons, checkboxes and the Level of Details combo route through enableControls
 * so dependent fields are enabled only when their option is chosen, and processInput maps display
 * text back to setting values and stops at the first failed check.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.workflow.dialog.build.AbstractPropertiesPanel;
import oracle.dmt.dataminer.workflow.dialog.build.AdvancedSettingsPanel;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.util.Version;

/**
 * Build settings panel for Expectation Maximization models: clustering
 * options, data preparation and analysis settings and, on 12.2 and later,
 * Level Of Details, Random Seed, Model Search and Remove Small Components.
 */
@SuppressWarnings("serial")
public class ModelEMBuildSettingsPanel extends AbstractPropertiesPanel 
{
	/**
	 * Database version of the connection, read once in the constructor. getMaxIterationsValue,
	 * initRes, initUI, enableControls and processInput all branch on it, so it must be set before
	 * initRes and initUI run; a different version would show a different set of rows and apply a
	 * different iteration bound.
	 */
	private Version _dbVersion = null;
	/**
	 * True when the metadata copy holds at least one partition expression; it is worked out in the
	 * constructor from the parent panel's metadata.
	 */
	private boolean isModelPartitioned = false;
	
	/**
	 * Display text for the system-determined choice. It is the first entry of the Approximate
	 * Computation, Convergence Criterion and Numerical Distribution combos, and processInput
	 * compares the selected text against it to decide whether to write a null or a system marker
	 * instead of a mapped setting value.
	 */
	private static final String SYSTEM_DETERMINED = AlgSettingsLrb.get("SYSTEM_DETERMINED");
	// Dynamic cache the settings which do not bind with GUI
	private HashMap<String, Object> cacheSettings = new HashMap<String, Object>();
	
    /**
     * Order matters in this constructor: the version and partition flag are computed first,
     * initComponents then creates the controls, and initRes and initUI need both the controls and
     * the version, so they run last.
     */
    public ModelEMBuildSettingsPanel( AdvancedSettingsPanel parent, ModelType type )
    {
        super( parent, type );

    		// The version comes from the connection folder of the parent's context; every later
    		// version check in the panel reads this field rather than asking again.
    		_dbVersion = ConnectionFolder.getConnectionFolder(parent.getContext()).getDbVersion();
    		
    		PartitionExpressions partitionExpressions = getPanelState().getParentPanel().getMetadataCopy().getPartitionExpressions();
             
            // The holder and its list are both checked before size is read, so a missing holder, a
            // missing list or an empty list all leave isModelPartitioned false.
            if(partitionExpressions != null && partitionExpressions.getPartitionExpression() != null
             && partitionExpressions.getPartitionExpression().size() > 0)
            {
            	isModelPartitioned = true;       	 
            }

        // Creates the fields that initRes and initUI dereference; calling either of them before
        // this would act on controls that do not exist yet.
        initComponents();

        initRes();
        initUI();
    }
    
    public int getMaxIterationsValue()
    {
		int maxIterationsValue  = 20;
		
		//Expectation Maximization has been extended to (approximately) an 
		//unlimited number of iterations. That is, if 'Maximum Number of Iterations' is not specified
		//Expectation Maximization will continue to iterate until convergence.
		//Remove the upper limit and preference
		
		// >= 11204
		if(DbVersionHelper.isDB11204Up(_dbVersion))
		{
			maxIterationsValue = Integer.MAX_VALUE;
		}
		
    	return maxIterationsValue;
    }

    /**
     * Applies resource-bundle text to labels and buttons, passing each label's target control, or
     * null for the two count headings. Its version branch mirrors initUI's: on 12.2 and later the
     * four newer rows get captions, while earlier versions caption Approximate Computation and the
     * statistics checkbox instead.
     */
    public void initRes()
    {
        ResourceUtils.resLabel( jNumOfClustersLabel, null, AlgSettingsLrb.get("CLUS_NUM_CLUSTERS") );
        ResourceUtils.resButton( jClustSystemDeterminedButton, AlgSettingsLrb.get("EMCS_SYSTEM_DETERMINED") );
        ResourceUtils.resButton( jClustUserSpecifiedButton, AlgSettingsLrb.get("EMCS_USER_SPECIFIED") );
        ResourceUtils.resButton( jComponentClusteringCheckBox, AlgSettingsLrb.get("EMCS_CLUSTER_COMPONENTS") );
        ResourceUtils.resLabel( jComponentClusterThresholdLabel, jComponentClusterThresholdTextField, AlgSettingsLrb.get("EMCS_CLUSTER_THRESH") );
        ResourceUtils.resLabel( jLinkageFunctionLabel, jLinkageFunctionComboBox, AlgSettingsLrb.get("EMCS_LINKAGE_FUNCTION") );
        
        if(DbVersionHelper.isDB122Up(_dbVersion))
        {
        		ResourceUtils.resLabel( lblLevelOfDetails, cboLevelOfDetails, AlgSettingsLrb.get("LEVEL_DETAILS") );
        		ResourceUtils.resLabel( lblRandomSeed, txtRandomSeed, AlgSettingsLrb.get("EMCS_RANDOM_SEED") );
        		ResourceUtils.resLabel( lblModelSearch, cboModelSearch, AlgSettingsLrb.get("EMCS_MODEL_SEARCH") );
        		ResourceUtils.resLabel( lblRemoveSmallComponents, cboRemoveSmallComponents, AlgSettingsLrb.get("EMCS_REMOVE_COMPONENTS") );
        } 
        else// before 12.2
        {
	        ResourceUtils.resLabel( jApproximateComputationLabel, jApproximateComputationComboBox, AlgSettingsLrb.get("EMCS_APPROXIMATE_COMPUTATION") );
	        // Before 12.2 the Level of Details label still gets a caption, here the statistics
	        // text, but initUI hides that label and its combo on those versions, so the caption is
	        // never seen.
	        ResourceUtils.resLabel( lblLevelOfDetails, cboLevelOfDetails, AlgSettingsLrb.get("EMCS_CLUSTER_STATISTICS") );
	        ResourceUtils.resButton( jGatherClusterStatisticsCheckBox, AlgSettingsLrb.get("EMCS_CLUSTER_STATISTICS") );
        }
        
        ResourceUtils.resLabel( jNumberOfComponentsLabel, null, AlgSettingsLrb.get("EMCS_NUM_COMPONENTS") );
        ResourceUtils.resButton( jCompSystemDeterminedButton, AlgSettingsLrb.get("EMCS_SYSTEM_DETERMINED") );
        ResourceUtils.resButton( jCompUserSpecifiedButton, AlgSettingsLrb.get("EMCS_USER_SPECIFIED") );
        ResourceUtils.resLabel( jMaxNumOfIterationsLabel, jMaxNumOfIterationsTextField, AlgSettingsLrb.get("EMCS_NUM_ITERATIONS") );
        ResourceUtils.resLabel( jLogLikelihoodImprovementLabel, jLogLikelihoodImprovementTextField, AlgSettingsLrb.get("EMCS_LOGLIKE_IMPROVEMENT") );
        ResourceUtils.resLabel( jConvergenceCriterionLabel, jConvergenceCriterionComboBox, AlgSettingsLrb.get("EMCS_CONVERGENCE_CRITERION") );
        ResourceUtils.resLabel( jNumericalDistributionLabel, jNumericalDistributionComboBox, AlgSettingsLrb.get("EMCS_NUM_DISTRIBUTION") );
        ResourceUtils.resLabel( jMinPercentOfAttributeRuleSupportLabel, jMinPercentOfAttributeRuleSupportTextField, AlgSettingsLrb.get("EMCS_MIN_PCT_ATTR_SUPPORT") );
        ResourceUtils.resLabel( jDataPreparationAnalysisLabel, jDataPreparationAnalysisButton, AlgSettingsLrb.get("EMCS_DATA_PREP_ANALYSIS") );
        // The button gets its own caption after the preceding call has already named it as the
        // label's target, so the label and the button carry different texts.
        ResourceUtils.resButton( jDataPreparationAnalysisButton, AlgSettingsLrb.get("EMCS_DATA_PREP_ANALYSIS_SETTING") );
    }

    /**
     * Fills every control from the panel state and records loaded values with setBackupValue,
     * mostly before any default is applied, so the backup holds the stored value rather than the
     * displayed one; Random Seed is the exception and is backed up after null becomes 0. Clearing
     * cacheSettings first means a repeat call rebuilds the map from stored values only. It ends
     * with enableControls so enabled states match the selections made here.
     */
    private void initUI()
    {
        CommonSettingDataObject parentPanelDataObject = getPanelState();

        cacheSettings.clear();
        
        // Cluster Count
        jClustUserSpecifiedTextField.setToolTipText( AlgSettingsLrb.get("CLUS_NUM_CLUSTERS_TOOLTIP") );
        setDataType( jClustUserSpecifiedTextField, Integer.class );
        setSigned( jClustUserSpecifiedTextField, false );
        setLocale( jClustUserSpecifiedTextField, parentPanelDataObject.getLocale() );
        // A null count means the stored model has no explicit cluster count, which maps to System
        // determined; any number selects User specified and shows that number in the field.
        BigDecimal clusterCount = parentPanelDataObject.getModelSettingNumValue("CLUS_NUM_CLUSTERS");
        parentPanelDataObject.setBackupValue("CLUS_NUM_CLUSTERS", clusterCount);   
        // Set the defaults
        
        jClustSystemDeterminedButton.setEnabled( true );
        jClustUserSpecifiedButton.setEnabled( true );  
        if (clusterCount != null)
        {
        	jClustUserSpecifiedButton.setSelected( true );
        	setNumber( jClustUserSpecifiedTextField, clusterCount );
        }
        else
        {
            // Default, when null
        	jClustSystemDeterminedButton.setSelected( true );
        }
        
        jComponentClusterThresholdTextField.setToolTipText( AlgSettingsLrb.get("EMCS_CLUSTER_THRESH_TOOLTIP") );
        setDataType( jComponentClusterThresholdTextField, Double.class );
        ((NumberTextField)jComponentClusterThresholdTextField).setDecimal( true, 4 );
        setSigned( jComponentClusterThresholdTextField, false );
        setLocale( jComponentClusterThresholdTextField, parentPanelDataObject.getLocale() );
        // The stored option is compared with equals directly, so the panel state is expected to
        // return a string here. Any value other than the enable constant, including an empty
        // string, leaves the checkbox cleared.
        String compClusterOption = parentPanelDataObject.getModelSettingStringValue("EMCS_CLUSTER_COMPONENTS");
        parentPanelDataObject.setBackupValue("EMCS_CLUSTER_COMPONENTS", compClusterOption);   
        boolean compClusterOptionEnabled = compClusterOption.equals("EMCS_CLUSTER_COMP_ENABLE");
        jComponentClusteringCheckBox.setSelected(compClusterOptionEnabled);
        
        // The threshold is only read and backed up when component clustering is on; otherwise the
        // field stays empty and gets 2.0 only if the user later ticks the checkbox.
        if(compClusterOptionEnabled)
        {
	        BigDecimal eMCSClusterThresh = parentPanelDataObject.getModelSettingNumValue("EMCS_CLUSTER_THRESH");
	        parentPanelDataObject.setBackupValue("EMCS_CLUSTER_THRESH", eMCSClusterThresh);   
	        // Set the defaults
			if (eMCSClusterThresh != null)
			{
				((NumberTextField) jComponentClusterThresholdTextField).setNumber(eMCSClusterThresh);
			}
			else
			{
				// Default, when null
				((NumberTextField) jComponentClusterThresholdTextField).setNumber(Double.valueOf(2.0));
			}
        }
        
        // The three linkage choices are display strings from toHuman, and processInput turns the
        // selected one back with toAlgorithm, so the items here and that mapping must stay in
        // step. A new DefaultComboBoxModel built from a non-empty array starts with its first
        // entry selected.
        final DefaultComboBoxModel eMCSLinkageFunctionComboBoxModel = new DefaultComboBoxModel(
                new String[]{ 
        									ServerConstants.ClusteringSetings.toHuman("EMCS_LINKAGE_SINGLE"),
                    ServerConstants.ClusteringSetings.toHuman("EMCS_LINKAGE_AVERAGE"),
                    ServerConstants.ClusteringSetings.toHuman("EMCS_LINKAGE_COMPLETE")});
        jLinkageFunctionComboBox.setModel( eMCSLinkageFunctionComboBoxModel );
        String linkageFunction = parentPanelDataObject.getModelSettingStringValue("EMCS_LINKAGE_FUNCTION");
        parentPanelDataObject.setBackupValue("EMCS_LINKAGE_FUNCTION", linkageFunction);
        // An empty stored linkage falls back to single linkage so the combo shows a real choice;
        // the backup taken just above still records the empty value. If the converted text is not
        // among the items, JComboBox leaves the current selection, the first entry, unchanged.
        if(linkageFunction.isEmpty())
        {
        	linkageFunction = "EMCS_LINKAGE_SINGLE";
        }
        jLinkageFunctionComboBox.setSelectedItem(ServerConstants.ClusteringSetings.toHuman(linkageFunction)); 
        jLinkageFunctionLabel.setLabelFor(jLinkageFunctionComboBox);
        
        //in 12.2 or above, Approximate Computation is not on UI any more
        if(DbVersionHelper.isDB122Up(_dbVersion))
        {
	        	jApproximateComputationLabel.setVisible(false);
	        	jApproximateComputationComboBox.setVisible(false);
	        
	        	// Random Seed, Model Search and Remove Small Components are only set up on 12.2
	        	// and later; before that their controls are hidden in the else branch and
	        	// processInput never reads them.
	        	String toolTip = AlgSettingsLrb.get("EMCS_RANDOM_SEED_TOOLTIP");
	        	txtRandomSeed.setToolTipText( toolTip );
	        	setDataType( txtRandomSeed, Integer.class );
	        	setSigned( txtRandomSeed, false );
	        	setLocale( txtRandomSeed, parentPanelDataObject.getLocale() );
	        	// A missing seed becomes 0 before it is backed up and shown, so the field starts
	        	// at 0 rather than empty; processInput applies the same null-to-0 rule when
	        	// reading it back.
	        	Number randomSeed = (Number)parentPanelDataObject.getModelSettingNumValue("EMCS_RANDOM_SEED");
	        	if(randomSeed == null)
	        	{
	        		randomSeed = 0;
	        	}
	        	parentPanelDataObject.setBackupValue("EMCS_RANDOM_SEED", randomSeed);
	        	((NumberTextField)txtRandomSeed).setNumber(randomSeed);
	        	
	        	// Index 0 is the enable choice and index 1 the disable choice; the
	        	// setSelectedIndex calls below depend on this order, so reordering the array would
	        	// invert what is shown.
	        	final DefaultComboBoxModel modelSearchComboBoxModel = new DefaultComboBoxModel(new String[] { 			ServerConstants.ClusteringSetings.toHuman("EMCS_MODEL_SEARCH_ENABLE"), 
																															   ServerConstants.ClusteringSetings.toHuman("EMCS_MODEL_SEARCH_DISABLE") });	        	
	        	cboModelSearch.setModel( modelSearchComboBoxModel );
	        	String modelSearch = parentPanelDataObject.getModelSettingStringValue("EMCS_MODEL_SEARCH");
	        	parentPanelDataObject.setBackupValue("EMCS_MODEL_SEARCH", modelSearch);
	            	
	        	// Only the exact enable constant selects index 0, so an empty or unknown stored
	        	// value shows Model Search as disabled.
	        	if(modelSearch.equals("EMCS_MODEL_SEARCH_ENABLE"))
	        	{		        	
	        		cboModelSearch.setSelectedIndex( 0 ); 
	        	}
	        	else
	        	{
	        		cboModelSearch.setSelectedIndex( 1 ); 
	        	}
	        	lblModelSearch.setLabelFor(cboModelSearch);
	        	
	        	final DefaultComboBoxModel removeSmallComponentsComboBoxModel = new DefaultComboBoxModel(new String[] { 			ServerConstants.ClusteringSetings.toHuman("EMCS_REMOVE_COMPS_ENABLE"), 
																																					ServerConstants.ClusteringSetings.toHuman("EMCS_REMOVE_COMPS_DISABLE") });	        	
	        	cboRemoveSmallComponents.setModel( removeSmallComponentsComboBoxModel );
	        	String smallComponents = parentPanelDataObject.getModelSettingStringValue("EMCS_REMOVE_COMPONENTS");
	        	parentPanelDataObject.setBackupValue("EMCS_REMOVE_COMPONENTS", smallComponents);
	            
	        	// The test is inverted compared with Model Search: only the exact disable constant
	        	// selects index 1, so an empty or unknown stored value shows Remove Small
	        	// Components as enabled.
	        	if(smallComponents.equals("EMCS_REMOVE_COMPS_DISABLE"))
	        	{		        	
	        		cboRemoveSmallComponents.setSelectedIndex( 1 ); 
	        	}
	        	else
	        	{
	        		cboRemoveSmallComponents.setSelectedIndex( 0 ); 
	        	}
	        	lblRemoveSmallComponents.setLabelFor(cboRemoveSmallComponents);
        	}
        else
        {
	        	// Before 12.2 the four newer rows are hidden. GroupLayout by default leaves
	        	// invisible components out of the layout, so these rows take no height in the
	        	// panel.
	        	lblLevelOfDetails.setVisible(false);
	        	cboLevelOfDetails.setVisible(false);
	        	
	        	txtRandomSeed.setVisible(false);
	        	lblRandomSeed.setVisible(false);
	        	
	        	lblModelSearch.setVisible(false);
	        	cboModelSearch.setVisible(false);
	        	
	        	lblRemoveSmallComponents.setVisible(false);
	        	cboRemoveSmallComponents.setVisible(false);
	        	
	        // Before 12.2 Approximate Computation offers System determined plus enable and
	        // disable. An empty stored value selects System determined, which processInput writes
	        // back as null because that text matches neither option value.
	        final DefaultComboBoxModel eMCSApproximateComputationComboBoxModel = new DefaultComboBoxModel(
	                new String[]{SYSTEM_DETERMINED,
	                		ServerConstants.ClusteringSetings.toHuman("ODMS_APPR_COMP_ENABLE"),
	                		ServerConstants.ClusteringSetings.toHuman("ODMS_APPR_COMP_DISABLE")});
	        jApproximateComputationComboBox.setModel( eMCSApproximateComputationComboBoxModel );     
	        
	        String apprComputationOption = parentPanelDataObject.getModelSettingStringValue("ODMS_APPROXIMATE_COMPUTATION");
	        parentPanelDataObject.setBackupValue("ODMS_APPROXIMATE_COMPUTATION", apprComputationOption);   
	        if(apprComputationOption.isEmpty())
	        {
	        	jApproximateComputationComboBox.setSelectedItem(SYSTEM_DETERMINED); 
	        }
	        else
	        {
	
	        	jApproximateComputationComboBox.setSelectedItem(ServerConstants.ClusteringSetings.toHuman(apprComputationOption)); 
	        }
	        
	        jApproximateComputationLabel.setLabelFor(jApproximateComputationComboBox);
        }
        
        // Component Count
        jCompUserSpecifiedTextField.setToolTipText( AlgSettingsLrb.get("EMCS_NUM_COMPONENTS_TOOLTIP") );
        setDataType( jCompUserSpecifiedTextField, Integer.class );
        setSigned( jCompUserSpecifiedTextField, false );
        setLocale( jCompUserSpecifiedTextField, parentPanelDataObject.getLocale() );
        // Mirrors the cluster count: null selects System determined, a number selects User
        // specified and shows it.
        BigDecimal componentCount = parentPanelDataObject.getModelSettingNumValue("EMCS_NUM_COMPONENTS");
        parentPanelDataObject.setBackupValue("EMCS_NUM_COMPONENTS", componentCount);   
        jCompSystemDeterminedButton.setEnabled( true );
        jCompUserSpecifiedButton.setEnabled( true );                

        if (componentCount != null)
        {
        	jCompUserSpecifiedButton.setSelected( true );
        	setNumber( jCompUserSpecifiedTextField, componentCount );
        }
        else
        {
            // Default, when null
        	jCompSystemDeterminedButton.setSelected( true );
        }
        
        final int maxIterationsValue = getMaxIterationsValue();
        final String maxIterationsToolTip = MessageFormat.format(AlgSettingsLrb.get("EMCS_NUM_ITERATIONS_TOOLTIP"), maxIterationsValue);
        jMaxNumOfIterationsTextField.setToolTipText( maxIterationsToolTip );
        
        setDataType( jMaxNumOfIterationsTextField, Integer.class );
        setSigned( jMaxNumOfIterationsTextField, false );
        setLocale( jMaxNumOfIterationsTextField, parentPanelDataObject.getLocale() );
        // Iteration count and log likelihood improvement are shown as stored with no default
        // supplied here; if a field ends up empty, processInput rejects it until the user enters a
        // value.
        Number eMCSNumIterations = (Number)parentPanelDataObject.getModelSettingNumValue("EMCS_NUM_ITERATIONS");
        parentPanelDataObject.setBackupValue("EMCS_NUM_ITERATIONS", eMCSNumIterations);   
        ((NumberTextField)jMaxNumOfIterationsTextField).setNumber( eMCSNumIterations );
        
        jLogLikelihoodImprovementTextField.setToolTipText( AlgSettingsLrb.get("EMCS_LOGLIKE_IMPROVEMENT_TOOLTIP") );
        setDataType( jLogLikelihoodImprovementTextField, Double.class );
        ((NumberTextField)jLogLikelihoodImprovementTextField).setDecimal( true, 4 );
        setSigned( jLogLikelihoodImprovementTextField, false );
        setLocale( jLogLikelihoodImprovementTextField, parentPanelDataObject.getLocale() );
        Number eMCSLoglikeImprovement = (Number)parentPanelDataObject.getModelSettingNumValue("EMCS_LOGLIKE_IMPROVEMENT");
        parentPanelDataObject.setBackupValue("EMCS_LOGLIKE_IMPROVEMENT", eMCSLoglikeImprovement);   
        
        ((NumberTextField)jLogLikelihoodImprovementTextField).setNumber( eMCSLoglikeImprovement );
        
        final DefaultComboBoxModel eMCSConvergenceCriterionComboBoxModel = new DefaultComboBoxModel(
        		new String[]{SYSTEM_DETERMINED,
                ServerConstants.ClusteringSetings.toHuman("EMCS_CONV_CRIT_BIC"),
                ServerConstants.ClusteringSetings.toHuman("EMCS_CONV_CRIT_HELDASIDE")});
        jConvergenceCriterionComboBox.setModel( eMCSConvergenceCriterionComboBoxModel ); 
        String eMCSConvergenceCriterion = parentPanelDataObject.getModelSettingStringValue("EMCS_CONVERGENCE_CRITERION");
        parentPanelDataObject.setBackupValue("EMCS_CONVERGENCE_CRITERION", eMCSConvergenceCriterion); 
        // An empty stored criterion selects System determined; processInput maps that choice back
        // to null rather than to any setting value.
        if(eMCSConvergenceCriterion.isEmpty())
        {
        	jConvergenceCriterionComboBox.setSelectedItem(SYSTEM_DETERMINED);
        }
        else
        {
        	jConvergenceCriterionComboBox.setSelectedItem(ServerConstants.ClusteringSetings.toHuman(eMCSConvergenceCriterion));
        }
        jConvergenceCriterionLabel.setLabelFor(jConvergenceCriterionComboBox);
        
        final DefaultComboBoxModel eMCSNumDistributionComboBoxModel = new DefaultComboBoxModel(
                new String[]{SYSTEM_DETERMINED,
                ServerConstants.ClusteringSetings.toHuman("EMCS_NUM_DISTR_BERNOULLI"),
                ServerConstants.ClusteringSetings.toHuman("EMCS_NUM_DISTR_GAUSSIAN")});
        jNumericalDistributionComboBox.setModel( eMCSNumDistributionComboBoxModel );      
		 String eMCSNumDistribution = parentPanelDataObject.getModelSettingStringValue("EMCS_NUM_DISTRIBUTION");
		parentPanelDataObject.setBackupValue("EMCS_NUM_DISTRIBUTION", eMCSNumDistribution);
		 // Numerical Distribution uses a marker value instead of an empty string: only the exact
		 // EMCS_NUM_DISTR_SYSTEM constant selects System determined, and processInput writes that
		 // same constant back rather than null. Any other value is converted with toHuman, and
		 // text not among the items leaves the first entry selected.
		 if(eMCSNumDistribution.equals("EMCS_NUM_DISTR_SYSTEM"))
		 {
			 jNumericalDistributionComboBox.setSelectedItem(SYSTEM_DETERMINED); 
		 }
		 else
		 {
			 jNumericalDistributionComboBox.setSelectedItem(ServerConstants.ClusteringSetings.toHuman(eMCSNumDistribution));
		 }
        jNumericalDistributionLabel.setLabelFor(jNumericalDistributionComboBox);

        // The stored statistics flag drives two things below: the Level of Details or checkbox
        // selection, and whether min support is loaded. Only the exact enable constant counts as
        // on; anything else, including an empty string, counts as off.
        String eMCSClusterStatistics = parentPanelDataObject.getModelSettingStringValue("EMCS_CLUSTER_STATISTICS");
        parentPanelDataObject.setBackupValue("EMCS_CLUSTER_STATISTICS", eMCSClusterStatistics);
        boolean clusterStatistics = eMCSClusterStatistics.equals("EMCS_CLUS_STATS_ENABLE");
        if(DbVersionHelper.isDB122Up(_dbVersion))
        {
	        // Index 0 is the ALL level and index 1 the HIERARCHY level, so statistics on shows ALL
	        // and statistics off shows HIERARCHY.
	        final DefaultComboBoxModel clusterStatisticsComboBoxModel = new DefaultComboBoxModel(new String[] { 		ServerConstants.ClusteringSetings.toHuman("EMCS_LEVEL_DETAILS_ALL"), 
					  																														   ServerConstants.ClusteringSetings.toHuman("EMCS_LEVEL_DETAILS_HIERARCHY") });	        	
	        cboLevelOfDetails.setModel( clusterStatisticsComboBoxModel );
        	
        	if(clusterStatistics)
        	{
        		cboLevelOfDetails.setSelectedIndex(0);
        	}
        	else
        	{
        		cboLevelOfDetails.setSelectedIndex(1);      		
        	}
        	// The listener is attached after the initial setSelectedIndex, so loading does not
        	// trigger its filling or clearing of the min support field; only later user changes
        	// do.
        	cboLevelOfDetails.addActionListener(new LevelDetailsListener());
        	lblLevelOfDetails.setLabelFor(cboLevelOfDetails);
        	
        	// On 12.2 and later the Level of Details combo takes the checkbox's role, so the
        	// checkbox is hidden and never selected on these versions.
        	jGatherClusterStatisticsCheckBox.setVisible(false);
        }
        else
        {
	        jGatherClusterStatisticsCheckBox.setSelected(clusterStatistics);
        }
        
        jMinPercentOfAttributeRuleSupportTextField.setToolTipText( AlgSettingsLrb.get("EMCS_MIN_PCT_ATTR_SUPPORT_TOOLTIP") );
        setDataType( jMinPercentOfAttributeRuleSupportTextField, Double.class );
        ((NumberTextField)jMinPercentOfAttributeRuleSupportTextField).setDecimal( true, 4 );
        setSigned( jMinPercentOfAttributeRuleSupportTextField, false );
        setLocale( jMinPercentOfAttributeRuleSupportTextField, parentPanelDataObject.getLocale() );
        // Min support is only loaded when statistics are on, defaulting to 0.1 when missing; with
        // statistics off the field stays empty and enableControls disables it.
        if(clusterStatistics)
        {
        	Number eMCSMinPctAttrSupport = (Number)parentPanelDataObject.getModelSettingNumValue("EMCS_MIN_PCT_ATTR_SUPPORT");
        	parentPanelDataObject.setBackupValue("EMCS_MIN_PCT_ATTR_SUPPORT", eMCSMinPctAttrSupport);   
	        
	        // Set the defaults
			if (eMCSMinPctAttrSupport != null)
			{
				((NumberTextField) jMinPercentOfAttributeRuleSupportTextField).setNumber(eMCSMinPctAttrSupport);
			}
			else
			{
				// Default, when null
				((NumberTextField) jMinPercentOfAttributeRuleSupportTextField).setNumber(Double.valueOf(0.1));
			}
        }

        jDataPreparationAnalysisButton.setEnabled( true );

        //Not on UI, cached so that previously set values are passed on
        
        Number eMCSMaxNumAttr2D = parentPanelDataObject.getModelSettingNumValue("EMCS_MAX_NUM_ATTR_2D");
        // Each uncontrolled setting is copied into cacheSettings and also backed up. processInput
        // writes these entries back as they are, so a null read here is written back as null.
        cacheSettings.put("EMCS_MAX_NUM_ATTR_2D", eMCSMaxNumAttr2D);
        parentPanelDataObject.setBackupValue("EMCS_MAX_NUM_ATTR_2D", eMCSMaxNumAttr2D);
            
        Number eMCSNumProjections = parentPanelDataObject.getModelSettingNumValue("EMCS_NUM_PROJECTIONS");
        cacheSettings.put("EMCS_NUM_PROJECTIONS", eMCSNumProjections);
        parentPanelDataObject.setBackupValue("EMCS_NUM_PROJECTIONS", eMCSNumProjections);
        	
        Number eMCSNumQuantileBins = parentPanelDataObject.getModelSettingNumValue("EMCS_NUM_QUANTILE_BINS");
        cacheSettings.put("EMCS_NUM_QUANTILE_BINS", eMCSNumQuantileBins);
        parentPanelDataObject.setBackupValue("EMCS_NUM_QUANTILE_BINS", eMCSNumQuantileBins);
        
        Number eMCSNumTopnBins = parentPanelDataObject.getModelSettingNumValue("EMCS_NUM_TOPN_BINS");
        cacheSettings.put("EMCS_NUM_TOPN_BINS", eMCSNumTopnBins);
        parentPanelDataObject.setBackupValue("EMCS_NUM_TOPN_BINS", eMCSNumTopnBins);
	        
        Number eMCSNumEquiwidthBins = parentPanelDataObject.getModelSettingNumValue("EMCS_NUM_EQUIWIDTH_BINS");
        cacheSettings.put("EMCS_NUM_EQUIWIDTH_BINS", eMCSNumEquiwidthBins);
        parentPanelDataObject.setBackupValue("EMCS_NUM_EQUIWIDTH_BINS", eMCSNumEquiwidthBins);
	        
        // The attribute filter is read as a string, while the five bin and projection settings
        // above are read as numbers; the map stores both kinds as Object.
        String eMCSAttributeFilter = parentPanelDataObject.getModelSettingStringValue("EMCS_ATTRIBUTE_FILTER");
        cacheSettings.put("EMCS_ATTRIBUTE_FILTER", eMCSAttributeFilter);
        parentPanelDataObject.setBackupValue("EMCS_ATTRIBUTE_FILTER", eMCSAttributeFilter);
        
        // Called last so the text fields' enabled states reflect the radio, checkbox and combo
        // selections just made.
        enableControls();
    }

    /**
     * Reacts to user changes of Level of Details on 12.2 and later. Choosing ALL fills min support
     * with 0.1 only if it is empty, keeping a user value; any other choice clears the field, so
     * switching away and back shows 0.1 rather than the earlier value.
     */
    private class LevelDetailsListener implements ActionListener 
    {
        public void actionPerformed(ActionEvent event) 
        {
        		// The cast assumes a String item, which holds because every model set on this
        		// combo is built from a String array.
        		String levelDetails = (String)cboLevelOfDetails.getSelectedItem();
        	
        		if(levelDetails.equals(ServerConstants.ClusteringSetings.EMCS_LEVEL_DETAILS_OPTION.EMCS_LEVEL_DETAILS_ALL.value()))
        		{      		
        			 if ( getNumber( jMinPercentOfAttributeRuleSupportTextField ) == null )
        		     {
        		    	 setNumber( jMinPercentOfAttributeRuleSupportTextField, Double.valueOf(0.1) );
        		     } 
        		}
        		else
        		{        	
        			setNumber( jMinPercentOfAttributeRuleSupportTextField, null );  	  	
        		}
            
        		enableControls();
        }
    }
    
    /**
     * Creates every control, sets fallback texts and placeholder combo models that initRes and
     * initUI later replace, wires buttons and checkboxes to their handlers, and builds the
     * GroupLayout. All controls are created whatever the version; the version only decides later
     * which ones are hidden.
     */
    private void initComponents() 
    {
	
	    // buttonGroup1 makes the two cluster-count radios mutually exclusive, and buttonGroup2
	    // does the same for the two component-count radios.
	    buttonGroup1 = new ButtonGroup();
	    buttonGroup2 = new ButtonGroup();
	    jNumOfClustersLabel = new JLabel();
	    jClustSystemDeterminedButton = new JRadioButton();
	    jClustUserSpecifiedButton = new JRadioButton();
	    // The numeric fields are created as NumberTextField though declared as JTextField; the
	    // casts to NumberTextField in initUI rely on this concrete type.
	    jClustUserSpecifiedTextField = new NumberTextField();
	    jComponentClusteringCheckBox = new JCheckBox();
	    jComponentClusterThresholdLabel = new JLabel();
	    jComponentClusterThresholdTextField = new NumberTextField();
	    jLinkageFunctionLabel = new JLabel();
	    jLinkageFunctionComboBox = new JComboBox<String>();
	    jApproximateComputationLabel = new JLabel();
	    jApproximateComputationComboBox = new JComboBox<String>();
	    jNumberOfComponentsLabel = new JLabel();
	    jCompSystemDeterminedButton = new JRadioButton();
	    jCompUserSpecifiedButton = new JRadioButton();
	    jCompUserSpecifiedTextField = new NumberTextField();
	    jMaxNumOfIterationsLabel = new JLabel();
	    jMaxNumOfIterationsTextField = new NumberTextField();
	    jLogLikelihoodImprovementLabel = new JLabel();
	    jLogLikelihoodImprovementTextField = new NumberTextField();
        jConvergenceCriterionLabel = new JLabel();
        jConvergenceCriterionComboBox = new JComboBox<String>();
	    jNumericalDistributionLabel = new JLabel();
	    jNumericalDistributionComboBox = new JComboBox<String>();
	    jGatherClusterStatisticsCheckBox = new JCheckBox();
	    jMinPercentOfAttributeRuleSupportLabel = new JLabel();
	    jMinPercentOfAttributeRuleSupportTextField = new NumberTextField();
	    jDataPreparationAnalysisLabel = new JLabel();
	    jDataPreparationAnalysisButton = new JButton();
	    lblLevelOfDetails = new JLabel();
	    cboLevelOfDetails = new JComboBox<String>();
	    lblRandomSeed = new JLabel();
	    txtRandomSeed = new NumberTextField();
	    lblModelSearch = new JLabel();
	    cboModelSearch = new JComboBox<String>();
	    lblRemoveSmallComponents = new JLabel();
	    cboRemoveSmallComponents = new JComboBox<String>();
	    
	    jNumOfClustersLabel.setText("Number of Clusters");
	
	    buttonGroup1.add( jClustSystemDeterminedButton );
	    jClustSystemDeterminedButton.setText("System determined");
	    // Each radio and checkbox handler ends in enableControls, so the enabled state of the
	    // dependent field follows every change of selection.
	    jClustSystemDeterminedButton.addActionListener(new ActionListener()
	    {
	        @Override
	        public void actionPerformed( ActionEvent evt )
	        {
	            jClustSystemDeterminedButtonActionPerformed( evt );
	        }
	    } );
	
	    buttonGroup1.add( jClustUserSpecifiedButton );
	    jClustUserSpecifiedButton.setText("User specified:");
	    jClustUserSpecifiedButton.addActionListener(new ActionListener()
	    {
	        @Override
	        public void actionPerformed( ActionEvent evt )
	        {
	            jClustUserSpecifiedButtonActionPerformed( evt );
	        }
	    } );
	
	    jComponentClusteringCheckBox.setText("Component Clustering");
	    jComponentClusteringCheckBox.setBorder( BorderFactory.createEmptyBorder( 1, 1, 1, 1 ) );
	    jComponentClusteringCheckBox.addActionListener( new ActionListener()
	    {
	        public void actionPerformed( ActionEvent evt )
	        {
	            jComponentClusteringCheckBoxActionPerformed( evt );
	        }
	    } );
	
	    jComponentClusterThresholdLabel.setText("Component Cluster Threshold:");
	    jLinkageFunctionLabel.setText("Linkage Function:");
	    // Placeholder model with a single item; initUI sets the real model before the panel is
	    // used, and processInput reads the real items.
	    jLinkageFunctionComboBox.setModel( new DefaultComboBoxModel<String>( new String[]
	    {
	        "Single"
	    } ) );
	    jApproximateComputationLabel.setText("Approximate Computation:");
	    jApproximateComputationComboBox.setModel( new DefaultComboBoxModel<String>( new String[]
	    {
	        "<System Determined>"
	    } ) );
	
	    jNumberOfComponentsLabel.setText("Number of Components");
	
	    buttonGroup2.add( jCompSystemDeterminedButton );
	    jCompSystemDeterminedButton.setText("System determined");
	    jCompSystemDeterminedButton.addActionListener(new ActionListener()
	    {
	        @Override
	        public void actionPerformed( ActionEvent evt )
	        {
	            jCompSystemDeterminedButtonActionPerformed( evt );
	        }
	    } );
	
	    buttonGroup2.add( jCompUserSpecifiedButton );
	    jCompUserSpecifiedButton.setText("User specified:");
	    jCompUserSpecifiedButton.addActionListener(new ActionListener()
	    {
	        @Override
	        public void actionPerformed( ActionEvent evt )
	        {
	            jCompUserSpecifiedButtonActionPerformed( evt );
	        }
	    } );
	    
	    
	    jMaxNumOfIterationsLabel.setText("Max Number of Iterations:");
	    jLogLikelihoodImprovementLabel.setText("Log Likelihood Improvement:");

        jConvergenceCriterionLabel.setText("Convergence Criterion:");
        jConvergenceCriterionComboBox.setModel( new DefaultComboBoxModel<String>( new String[] 
        {
            "<System Determined>"
        } ) );
	
	    jNumericalDistributionLabel.setText("Numerical Distribution:");
	    jNumericalDistributionComboBox.setModel( new DefaultComboBoxModel<String>( new String[]
	    {
	        "<System Determined>"
	    } ) );
	    jGatherClusterStatisticsCheckBox.setText("Gather Cluster Statistics (Require for Model Viewer)");
	    jGatherClusterStatisticsCheckBox.setBorder( BorderFactory.createEmptyBorder( 1, 1, 1, 1 ) );
	    jGatherClusterStatisticsCheckBox.addActionListener( new ActionListener()
	    {
	        public void actionPerformed( ActionEvent evt )
	        {
	            jGatherClusterStatisticsCheckBoxActionPerformed( evt );
	        }
	    } );
	
	    jMinPercentOfAttributeRuleSupportLabel.setText("Min Percent of Attribute Rule Support:");
	    jDataPreparationAnalysisLabel.setText("Data Preparation and Analysis:");
	    jDataPreparationAnalysisButton.setText("Settings...");
	    jDataPreparationAnalysisButton.addActionListener( new ActionListener()
	    {
	        public void actionPerformed( ActionEvent evt )
	        {
	            jDataPreparationAnalysisButtonActionPerformed( evt );
	        }
	    } );
	    
	    lblLevelOfDetails.setText("Level of Details:");
	    lblRandomSeed.setText("Random Seed:");
	    
	    lblModelSearch.setText("Model Search:");  
	    lblRemoveSmallComponents.setText("Remove Small Components:");
	
	    // Labels and radio buttons sit in the left column and value controls in a right column
	    // after a gap of 39. Adding a row means adding its label to the first parallel group, its
	    // control to the second, and a matching baseline row in the vertical group.
	    GroupLayout layout = new GroupLayout(this);
	    setLayout(layout);
	    layout.setHorizontalGroup(
	        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addGroup(layout.createSequentialGroup()
	                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	                    .addGroup(layout.createSequentialGroup()
	                        .addGap(10,10,10)
	                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	                            .addComponent(jNumberOfComponentsLabel)
	                            .addComponent(jNumOfClustersLabel)
	                            .addComponent(jComponentClusteringCheckBox)))
	                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
	                        .addGroup(layout.createSequentialGroup()
	                            .addComponent(jMinPercentOfAttributeRuleSupportLabel)
	                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
	                            .addComponent(jMinPercentOfAttributeRuleSupportTextField))
	                        .addGroup(layout.createSequentialGroup()
	                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	                                .addGroup(layout.createSequentialGroup()
	                                    .addContainerGap()
	                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	                                            .addComponent(jConvergenceCriterionLabel)	                                            	                                            
	                                            .addComponent(jNumericalDistributionLabel)))
	                                .addGroup(layout.createSequentialGroup()
	                                    .addGap(10,10,10)
	                                    .addComponent(jLogLikelihoodImprovementLabel))
	                                .addGroup(layout.createSequentialGroup()
	                                    .addGap(10,10,10)
	                                    .addComponent(jMaxNumOfIterationsLabel))
	                                .addGroup(layout.createSequentialGroup()
	                                    .addGap(20,20,20)
	                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	                                        .addComponent(jCompUserSpecifiedButton)
	                                        .addComponent(jCompSystemDeterminedButton)))
	                                .addGroup(layout.createSequentialGroup()
	                                    .addGap(10,10,10)
	                                    .addComponent(jApproximateComputationLabel))
	                                .addGroup(layout.createSequentialGroup()
	                                    .addGap(10,10,10)
	                                    .addComponent(jLinkageFunctionLabel))
	                                .addGroup(layout.createSequentialGroup()
	                                    .addGap(31,31,31)
	                                    .addComponent(jComponentClusterThresholdLabel))
	                                .addGroup(layout.createSequentialGroup()
	                                    .addGap(20,20,20)
	                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	                                        .addComponent(jClustUserSpecifiedButton)
	                                        .addComponent(jClustSystemDeterminedButton)))
	                                .addGroup(layout.createSequentialGroup()
	                                    .addContainerGap()
	                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	                                            .addComponent(jDataPreparationAnalysisLabel)
	                                            .addComponent(lblRandomSeed)
	                                            .addComponent(lblModelSearch,GroupLayout.PREFERRED_SIZE,149,GroupLayout.PREFERRED_SIZE)
	                                            .addComponent(lblRemoveSmallComponents)
	                                            .addComponent(lblLevelOfDetails))))
	                                .addGap(39,39,39)
	                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
	                                            .addComponent(jDataPreparationAnalysisButton)
	                                            .addComponent(jComponentClusterThresholdTextField)
	                                            .addComponent(jCompUserSpecifiedTextField)
	                                            .addComponent(jMaxNumOfIterationsTextField)
	                                            .addComponent(jLogLikelihoodImprovementTextField)
	                                            .addComponent(jClustUserSpecifiedTextField)
	                                            .addComponent(jConvergenceCriterionComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                                            .addComponent(jNumericalDistributionComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                                            .addComponent(jLinkageFunctionComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                                            .addComponent(jApproximateComputationComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                                            .addComponent(txtRandomSeed)
	                                            .addComponent(cboModelSearch, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                                            .addComponent(cboRemoveSmallComponents, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                                            .addComponent(cboLevelOfDetails, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
	                    .addGroup(layout.createSequentialGroup()
	                        .addContainerGap()
	                        .addComponent(jGatherClusterStatisticsCheckBox)))
	                .addContainerGap(47, Short.MAX_VALUE))
	    );
	    
	    // linkSize gives the listed fields and combos one shared width; Random Seed and the three
	    // newer combos are not listed and size by their own group settings.
	    layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jApproximateComputationComboBox, jClustUserSpecifiedTextField, jCompUserSpecifiedTextField,
	    			jComponentClusterThresholdTextField, jConvergenceCriterionComboBox, jLinkageFunctionComboBox, jLogLikelihoodImprovementTextField,
	    			jMaxNumOfIterationsTextField, jMinPercentOfAttributeRuleSupportTextField, jNumericalDistributionComboBox} );
	    
	    // Rows stack top to bottom in screen order, each label and its control in a
	    // baseline-aligned row; rows hidden for the current version take no height because
	    // GroupLayout skips invisible components by default.
	    layout.setVerticalGroup(
	        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addGroup(layout.createSequentialGroup()
	                .addContainerGap()
	                .addComponent(jNumOfClustersLabel)
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addComponent(jClustSystemDeterminedButton)
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(jClustUserSpecifiedButton)
	                    .addComponent(jClustUserSpecifiedTextField,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addComponent(jComponentClusteringCheckBox)
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(jComponentClusterThresholdLabel)
	                    .addComponent(jComponentClusterThresholdTextField,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(jLinkageFunctionLabel)
	                    .addComponent(jLinkageFunctionComboBox,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
	                .addGap(18,18,18)
	                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(jApproximateComputationLabel)
	                    .addComponent(jApproximateComputationComboBox,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addComponent(jNumberOfComponentsLabel)
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addComponent(jCompSystemDeterminedButton)
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(jCompUserSpecifiedButton)
	                    .addComponent(jCompUserSpecifiedTextField,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(jMaxNumOfIterationsLabel)
	                    .addComponent(jMaxNumOfIterationsTextField,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(jLogLikelihoodImprovementLabel)
	                    .addComponent(jLogLikelihoodImprovementTextField,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(jConvergenceCriterionLabel)
	                    .addComponent(jConvergenceCriterionComboBox,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(jNumericalDistributionLabel)
	                    .addComponent(jNumericalDistributionComboBox,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
	                .addGap(18,18,18)
	                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(lblLevelOfDetails)
	                    .addComponent(cboLevelOfDetails,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
	                .addGap(9,9,9)
	                .addComponent(jGatherClusterStatisticsCheckBox)
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(jMinPercentOfAttributeRuleSupportLabel)
	                    .addComponent(jMinPercentOfAttributeRuleSupportTextField,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(jDataPreparationAnalysisLabel)
	                    .addComponent(jDataPreparationAnalysisButton))
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(lblRandomSeed)
	                    .addComponent(txtRandomSeed,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
	                .addGap(8,8,8)
	                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	                    .addComponent(lblModelSearch)
	                    .addComponent(cboModelSearch,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	                    .addComponent(lblRemoveSmallComponents)
	                    .addComponent(cboRemoveSmallComponents,GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
	                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	    );
    }
    
    // Variables declaration - do not modify                     
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    /**
     * Raw JComboBox types for the three newer combos; the models assigned in initUI hold only
     * Strings, which the casts in enableControls, the listener and processInput rely on.
     */
    private JComboBox cboLevelOfDetails;
    private JComboBox cboModelSearch;
    private JComboBox cboRemoveSmallComponents;
    private JComboBox<String> jApproximateComputationComboBox;
    private JLabel jApproximateComputationLabel;
    private JRadioButton jClustSystemDeterminedButton;
    private JRadioButton jClustUserSpecifiedButton;
    /**
     * Declared as JTextField but holding NumberTextField instances, like the other numeric fields
     * below.
     */
    private JTextField jClustUserSpecifiedTextField;
    private JRadioButton jCompSystemDeterminedButton;
    private JRadioButton jCompUserSpecifiedButton;
    private JTextField jCompUserSpecifiedTextField;
    private JLabel jComponentClusterThresholdLabel;
    private JTextField jComponentClusterThresholdTextField;
    private JCheckBox jComponentClusteringCheckBox;
    private JComboBox<String> jConvergenceCriterionComboBox;
    private JLabel jConvergenceCriterionLabel;
    private JButton jDataPreparationAnalysisButton;
    private JLabel jDataPreparationAnalysisLabel;
    private JCheckBox jGatherClusterStatisticsCheckBox;
    private JComboBox<String> jLinkageFunctionComboBox;
    private JLabel jLinkageFunctionLabel;
    private JLabel jLogLikelihoodImprovementLabel;
    private JTextField jLogLikelihoodImprovementTextField;
    private JLabel jMaxNumOfIterationsLabel;
    private JTextField jMaxNumOfIterationsTextField;
    private JLabel jMinPercentOfAttributeRuleSupportLabel;
    private JTextField jMinPercentOfAttributeRuleSupportTextField;
    private JLabel jNumOfClustersLabel;
    private JLabel jNumberOfComponentsLabel;
    private JComboBox<String> jNumericalDistributionComboBox;
    private JLabel jNumericalDistributionLabel;
    private JLabel lblLevelOfDetails;
    private JLabel lblModelSearch;
    private JLabel lblRandomSeed;
    private JLabel lblRemoveSmallComponents;
    private JTextField txtRandomSeed;
    // End of variables declaration
    
    private void jClustSystemDeterminedButtonActionPerformed( ActionEvent evt )
    {
        // Selecting System determined only needs enableControls to disable the count field; any
        // number left in the field is ignored, since processInput then writes a null count.
        enableControls();
    }
    
    
    private void jCompSystemDeterminedButtonActionPerformed( ActionEvent evt )
    {
        enableControls();
    }
    

    /**
     * Ticking component clustering fills the threshold with 2.0 when empty, the same default
     * initUI uses for a missing stored threshold. Unticking keeps the number in the field, and
     * processInput then writes a null threshold.
     */
    private void jComponentClusteringCheckBoxActionPerformed(ActionEvent evt) 
    {   
       	if (jComponentClusteringCheckBox.isSelected()) 
	    	{
	        if(getNumber( jComponentClusterThresholdTextField ) == null )
	        {
	        		setNumber(jComponentClusterThresholdTextField, 2.0);
	        }
	    }  
        enableControls();
    }
    
    /**
     * Defaults the cluster count to 10 when the field is empty. With component clustering off,
     * processInput requires clusters to equal components, so this default next to the component
     * default of 20 is rejected until one of them changes.
     */
    private void jClustUserSpecifiedButtonActionPerformed( ActionEvent evt )
    {
        boolean enabled = jClustUserSpecifiedButton.isSelected();
        jClustUserSpecifiedTextField.setEnabled( enabled );
        
        if(enabled)
        {
            if ( getNumber( jClustUserSpecifiedTextField ) == null )
            {
                setNumber( jClustUserSpecifiedTextField, 10 );
            }  
        }
        enableControls();
    }
    

    
    /**
     * Defaults the component count to 20 when empty. With component clustering on, 10 clusters and
     * 20 components pass the rule that clusters must not exceed components, while 30 clusters
     * would fail it.
     */
    private void jCompUserSpecifiedButtonActionPerformed( ActionEvent evt )
    {
        boolean enabled = jCompUserSpecifiedButton.isSelected();
        jCompUserSpecifiedTextField.setEnabled( enabled );
        
        if(enabled)
        {
            if ( getNumber( jCompUserSpecifiedTextField ) == null )
            {
                setNumber( jCompUserSpecifiedTextField, 20 );
            }
        }
        enableControls();
    }
    

    
    /**
     * Pre-12.2 counterpart of the Level of Details listener: ticking statistics fills min support
     * with 0.1 when empty, but unticking does not clear the field, unlike choosing HIERARCHY on
     * 12.2 and later.
     */
    private void jGatherClusterStatisticsCheckBoxActionPerformed(ActionEvent evt) 
    {   
       	if (jGatherClusterStatisticsCheckBox.isSelected()) 
	    	{
	        if(getNumber( jMinPercentOfAttributeRuleSupportTextField ) == null )
	        {
	        		setNumber(jMinPercentOfAttributeRuleSupportTextField, 0.1);
	        }
	    }  
        enableControls();	   	  
    }
    

    /**
     * Opens the data preparation sub-panel as a dialog and hands it this panel; getCacheSettings
     * returns the live cacheSettings map, so any entries changed through it are what processInput
     * writes back.
     */
    private void jDataPreparationAnalysisButtonActionPerformed( ActionEvent evt )
    {
	    	ModelEMBuildDataPrepAnalysisPanel subFrame = new ModelEMBuildDataPrepAnalysisPanel( getParentPanel().getContext(), this );
	    	subFrame.showAsDialog(this);	
    }
    
    /**
     * Derives every dependent enabled state from the current selections, so handlers can call it
     * after any change. On 12.2 and later min support is enabled only when the Level of Details
     * text equals the ALL option value; before 12.2 it follows the statistics checkbox.
     */
    private void enableControls()
    {
        jClustUserSpecifiedTextField.setEnabled( jClustUserSpecifiedButton.isSelected() );
        jComponentClusterThresholdTextField.setEnabled(jComponentClusteringCheckBox.isSelected());
        jCompUserSpecifiedTextField.setEnabled( jCompUserSpecifiedButton.isSelected() );
        if(DbVersionHelper.isDB122Up(_dbVersion))
        {
        		// The selected item is used with equals directly, so the combo needs a selection
        		// here; initUI always selects index 0 or 1 before the first call.
        		String levelDetails = (String)cboLevelOfDetails.getSelectedItem();
        		jMinPercentOfAttributeRuleSupportTextField.setEnabled(levelDetails.equals(ServerConstants.ClusteringSetings.EMCS_LEVEL_DETAILS_OPTION.EMCS_LEVEL_DETAILS_ALL.value()));
        }
        else
        {
	        jMinPercentOfAttributeRuleSupportTextField.setEnabled(jGatherClusterStatisticsCheckBox.isSelected());
        }
    }

 
    /**
     * Writes the controls back through setObjectValue in a fixed order and returns at the first
     * failed check after reporting it with setValidationErrorObjectValue. Settings written before
     * the failing check keep their new values and later ones are not written, so the order of the
     * blocks decides which settings change on a partial failure.
     */
    @Override
    public void processInput()
    {
        getPanelState().setCommonPerformanceOption();

        // Cluster Count
        Number eMCSNumClusters = null;
        // System determined is written as a null cluster count; eMCSNumClusters then stays null,
        // which also skips the cluster and component comparison further down.
        if ( jClustSystemDeterminedButton.isSelected() )
        {
            setObjectValue( "CLUS_NUM_CLUSTERS", null );
        }
        else
        {
        	   eMCSNumClusters = getNumber( jClustUserSpecifiedTextField );
            // Empty, zero or negative counts are rejected; 0 fails while 1 passes.
            if ( ( null == eMCSNumClusters ) ||  ( eMCSNumClusters.intValue() < 1 ) )
            {
                setValidationErrorObjectValue( AlgSettingsLrb.get("CLUS_NUM_CLUSTERS_INVALID") );
                return;
            }
            setObjectValue( "CLUS_NUM_CLUSTERS",  eMCSNumClusters );
        }
        
        // Component Clustering
        boolean compClustering = false;          
        // A threshold below 1.0 is rejected, so 1.0 and the default 2.0 pass and 0.5 fails.
        // compClustering records the choice for the later cluster and component rule.
        if (jComponentClusteringCheckBox.isSelected() )
        {
            Number eMCSClusterThresh = getNumber( jComponentClusterThresholdTextField );
            if ( ( null == eMCSClusterThresh ) || ( eMCSClusterThresh.doubleValue() < 1.0 ) )
            {
                setValidationErrorObjectValue( AlgSettingsLrb.get("EMCS_CLUSTER_THRESH_INVALID") );
                return;
            }
            setObjectValue( "EMCS_CLUSTER_COMPONENTS", "EMCS_CLUSTER_COMP_ENABLE" );
            setObjectValue( "EMCS_CLUSTER_THRESH", eMCSClusterThresh );
            compClustering = true;
        }
        else
        {
            setObjectValue( "EMCS_CLUSTER_COMPONENTS", "EMCS_CLUSTER_COMP_DISABLE" );
            // Turning component clustering off also clears the stored threshold, so no stale value
            // is passed on.
            setObjectValue( "EMCS_CLUSTER_THRESH", null );        	
        }
               
        String eMCSLinkageFunction = (String) jLinkageFunctionComboBox.getSelectedItem();
        // toAlgorithm maps the display text back to the setting value, the reverse of the toHuman
        // call initUI used to fill this combo.
        setObjectValue( "EMCS_LINKAGE_FUNCTION", ServerConstants.ClusteringSetings.toAlgorithm( eMCSLinkageFunction ) );  
        
       //in 12.2 or above, Approximate Computation is not on UI any more
        if(DbVersionHelper.isDB122Up(_dbVersion))
        {
        	// The index guard skips writing when nothing is selected. Display text for ALL becomes
        	// the enable constant and HIERARCHY the disable constant; text matching neither is
        	// written unchanged.
        	if(cboLevelOfDetails.getSelectedIndex() > -1)
        	{
	        	String levelDetailsValue = (String)cboLevelOfDetails.getSelectedItem();
	        	
	        	if(ServerConstants.ClusteringSetings.EMCS_LEVEL_DETAILS_OPTION.EMCS_LEVEL_DETAILS_ALL.value().equals(levelDetailsValue))
	        	{
	        		levelDetailsValue = "EMCS_CLUS_STATS_ENABLE";
	        	}
	        	else if(ServerConstants.ClusteringSetings.EMCS_LEVEL_DETAILS_OPTION.EMCS_LEVEL_DETAILS_HIERARCHY.value().equals(levelDetailsValue))
	        	{
	        		levelDetailsValue = "EMCS_CLUS_STATS_DISABLE";
	        	}
	        	
	        	setObjectValue( "EMCS_CLUSTER_STATISTICS", levelDetailsValue );
        	}
        	
            // An empty seed is treated as 0, matching initUI; only negatives are rejected, so 0
            // itself is valid.
            Number eMCSRandomSeed = getNumber( txtRandomSeed );
            if(null == eMCSRandomSeed)
            {
            	eMCSRandomSeed = 0;
            }
            
            if ( (eMCSRandomSeed.intValue() < 0) )
            {
                setValidationErrorObjectValue( AlgSettingsLrb.get("EMCS_RANDOM_SEED_INVALID") );
                return;
            }
            setObjectValue( "EMCS_RANDOM_SEED", eMCSRandomSeed );
            
        	// Same display-to-constant mapping as Level of Details: the enable and disable option
        	// texts become their constants, and unmatched text is written as it is.
        	if(cboModelSearch.getSelectedIndex() > -1)
        	{
	        	String modelSearchValue = (String)cboModelSearch.getSelectedItem();
	        	
	        	if(modelSearchValue.equals(ServerConstants.ClusteringSetings.EMCS_MODEL_SEARCH_OPTION.EMCS_MODEL_SEARCH_ENABLE.value()))
	        	{
	        		modelSearchValue = "EMCS_MODEL_SEARCH_ENABLE";
	        	}
	        	else if(modelSearchValue.equals(ServerConstants.ClusteringSetings.EMCS_MODEL_SEARCH_OPTION.EMCS_MODEL_SEARCH_DISABLE.value()))
	        	{
	        		modelSearchValue = "EMCS_MODEL_SEARCH_DISABLE";
	        	}
	        	setObjectValue( "EMCS_MODEL_SEARCH", modelSearchValue );
            }
        	
        	// Remove Small Components follows the same pattern; together with the two blocks
        	// above, these are the only settings written only on 12.2 and later.
        	if(cboRemoveSmallComponents.getSelectedIndex() > -1)
        	{
	        	String smallComponentsValue = (String)cboRemoveSmallComponents.getSelectedItem();
	        	
	        	if(smallComponentsValue.equals(ServerConstants.ClusteringSetings.EMCS_REMOVE_COMPONENTS_OPTION.EMCS_REMOVE_COMPS_ENABLE.value()))
	        	{
	        		smallComponentsValue = "EMCS_REMOVE_COMPS_ENABLE";
	        	}
	        	else if(smallComponentsValue.equals(ServerConstants.ClusteringSetings.EMCS_REMOVE_COMPONENTS_OPTION.EMCS_REMOVE_COMPS_DISABLE.value()))
	        	{
	        		smallComponentsValue = "EMCS_REMOVE_COMPS_DISABLE";
	        	}
	        	setObjectValue( "EMCS_REMOVE_COMPONENTS", smallComponentsValue );
        	}
            
        } 
        else
        {	
	        // Before 12.2 the System determined text matches neither option value, so
	        // eMCSApproximateComputation stays null and a null setting is written.
	        String eMCSApproximateComputation =null;
	      	String apprComputationOption = (String) jApproximateComputationComboBox.getSelectedItem();
	            	if(apprComputationOption.equals(ServerConstants.ClusteringSetings.ODMS_APPROXIMATE_COMPUTATION_OPTION.ODMS_APPR_COMP_ENABLE.value()))
	            {
	            		eMCSApproximateComputation = "ODMS_APPR_COMP_ENABLE";
	            }          
	            else if(apprComputationOption.equals(ServerConstants.ClusteringSetings.ODMS_APPROXIMATE_COMPUTATION_OPTION.ODMS_APPR_COMP_DISABLE.value()))
	            {
	            		eMCSApproximateComputation = "ODMS_APPR_COMP_DISABLE";
	            }          
	            setObjectValue( "ODMS_APPROXIMATE_COMPUTATION", eMCSApproximateComputation );
        }
        
        // Component Count
        Number eMCSNumComponents = null;
        // Component count mirrors the cluster count: System determined writes null and leaves
        // eMCSNumComponents null; a user value must be at least 1.
        if ( jCompSystemDeterminedButton.isSelected() )
        {
            setObjectValue( "EMCS_NUM_COMPONENTS", null );
        }
        else
        {
            eMCSNumComponents = getNumber( jCompUserSpecifiedTextField );
            if ( ( null == eMCSNumComponents ) ||  ( eMCSNumComponents.intValue() < 1 ) )
            {
                setValidationErrorObjectValue( AlgSettingsLrb.get("EMCS_NUM_COMPONENTS_INVALID") );
                return;
            }
            setObjectValue( "EMCS_NUM_COMPONENTS",  eMCSNumComponents );
        }
        
        //Make sure "Components" >= "Clusters"  or "Component Count" should equal "Cluster Count"
        if(null != eMCSNumClusters && null != eMCSNumComponents)
        {
        	  // Only runs when both counts are user specified. With component clustering, 8
        	  // clusters and 20 components pass while 25 and 20 fail; without it the counts must
        	  // match, so 10 and 20 fail.
        	  if(compClustering)
        	  {
            	  if(eMCSNumClusters.intValue() > eMCSNumComponents.intValue())
        	     {
                    setValidationErrorObjectValue( AlgSettingsLrb.get("EMCS_COMPONENTS_GREATER_CLUSTERS_INVALID") );
                    return; 
        	     }
        	  }
        	  else
        	  {
            	  if(eMCSNumClusters.intValue() != eMCSNumComponents.intValue())
        	     {
                    setValidationErrorObjectValue( AlgSettingsLrb.get("EMCS_COMPONENTS_EQUAL_CLUSTERS_INVALID") );
                    return; 
        	     }
        	  }
        } 
        
        Number eMCSNumIterations = getNumber( jMaxNumOfIterationsTextField );
        final int maxIterationsValue = getMaxIterationsValue();
        // Iteration counts from 1 up to the version-dependent maximum are accepted, and an empty field is rejected.
        if ( ( null == eMCSNumIterations ) ||  ( eMCSNumIterations.intValue() < 1 ) || (eMCSNumIterations.intValue() > maxIterationsValue))
        {
            // The bound is filled into the message so the user sees the same limit as in the
            // tooltip, for example 20 on a database below 11.2.0.4.
            setValidationErrorObjectValue( MessageFormat.format(AlgSettingsLrb.get("EMCS_NUM_ITERATIONS_INVALID"), maxIterationsValue) );
            return;
        }
        setObjectValue( "EMCS_NUM_ITERATIONS",  eMCSNumIterations );
        
        Number eMCSLoglikeImprovement = getNumber( jLogLikelihoodImprovementTextField );
        // Written as negated comparisons so any value outside the open interval from 0 to 1 is
        // rejected, including NaN, for which both comparisons are false; 0.001 passes while 0 and
        // 1.0 fail.
        if ( ( null == eMCSLoglikeImprovement ) ||  !(eMCSLoglikeImprovement.doubleValue() > 0) || !(eMCSLoglikeImprovement.doubleValue() < 1))
        {
            setValidationErrorObjectValue( AlgSettingsLrb.get("EMCS_LOGLIKE_IMPROVEMENT_INVALID") );
            return;
        }
        setObjectValue( "EMCS_LOGLIKE_IMPROVEMENT",  eMCSLoglikeImprovement );

        String eMCSConvergenceCriterion = (String) jConvergenceCriterionComboBox.getSelectedItem();
        // System determined becomes null here, while Numerical Distribution below writes its
        // marker constant instead; each follows the convention initUI used when reading it.
        setObjectValue( "EMCS_CONVERGENCE_CRITERION", SYSTEM_DETERMINED.equals(eMCSConvergenceCriterion) ? null : ServerConstants.ClusteringSetings.toAlgorithm( eMCSConvergenceCriterion ) );
        
        String eMCSNumDistribution = (String) jNumericalDistributionComboBox.getSelectedItem();
        setObjectValue( "EMCS_NUM_DISTRIBUTION", SYSTEM_DETERMINED.equals(eMCSNumDistribution) ? "EMCS_NUM_DISTR_SYSTEM" : ServerConstants.ClusteringSetings.toAlgorithm( eMCSNumDistribution ) );  
        
        // On 12.2 and later EMCS_CLUSTER_STATISTICS was already written in the Level of Details
        // block above, so only min support is handled here; before 12.2 this block writes both
        // from the checkbox.
        if(DbVersionHelper.isDB122Up(_dbVersion))
        {
        	String levelDetailsValue = (String)cboLevelOfDetails.getSelectedItem();
        	if(levelDetailsValue.equals(ServerConstants.ClusteringSetings.EMCS_LEVEL_DETAILS_OPTION.EMCS_LEVEL_DETAILS_ALL.value()))
			{
	        	Number eMCSMinPctAttrSupport = getNumber( jMinPercentOfAttributeRuleSupportTextField );
	        	// Same open interval as the log likelihood improvement, so the 0.1 default passes
	        	// while 0 and 1 fail; any other Level of Details choice writes a null support
	        	// instead.
	        	if ( ( null == eMCSMinPctAttrSupport ) || !(eMCSMinPctAttrSupport.doubleValue() > 0) || !(eMCSMinPctAttrSupport.doubleValue() < 1))
	        	{
	                setValidationErrorObjectValue( AlgSettingsLrb.get("EMCS_MIN_PCT_ATTR_SUPPORT_INVALID") );
	                return;
	        	}
	        	setObjectValue( "EMCS_MIN_PCT_ATTR_SUPPORT",  eMCSMinPctAttrSupport );
	        }
        	else
        	{
             	 setObjectValue( "EMCS_MIN_PCT_ATTR_SUPPORT", null); 
        	}
        }
        else
        {
	        if((jGatherClusterStatisticsCheckBox.isSelected()))
        	{
	        	Number eMCSMinPctAttrSupport = getNumber( jMinPercentOfAttributeRuleSupportTextField );
	        	// Pre-12.2 path: the support is checked before the statistics flag is written, so
	        	// a bad support leaves both settings as they were.
	        	if ( ( null == eMCSMinPctAttrSupport ) || !(eMCSMinPctAttrSupport.doubleValue() > 0) || !(eMCSMinPctAttrSupport.doubleValue() < 1))
	        	{
	                setValidationErrorObjectValue( AlgSettingsLrb.get("EMCS_MIN_PCT_ATTR_SUPPORT_INVALID") );
	                return;
	        	}
	            setObjectValue( "EMCS_CLUSTER_STATISTICS", "EMCS_CLUS_STATS_ENABLE" );
	        	setObjectValue( "EMCS_MIN_PCT_ATTR_SUPPORT",  eMCSMinPctAttrSupport );
	        }
	        else
	        {
	        	setObjectValue( "EMCS_CLUSTER_STATISTICS", "EMCS_CLUS_STATS_DISABLE" );
	        	setObjectValue( "EMCS_MIN_PCT_ATTR_SUPPORT", null);   
	        }
        }
        
        //Pass on the cached settings that are not bound to controls.
        setObjectValue( "EMCS_MAX_NUM_ATTR_2D", cacheSettings.get("EMCS_MAX_NUM_ATTR_2D"));
        // Values come from cacheSettings, not from controls, so whatever the map holds at this
        // point, including entries changed through getCacheSettings, is written.
        setObjectValue( "EMCS_NUM_PROJECTIONS",cacheSettings.get("EMCS_NUM_PROJECTIONS"));
        setObjectValue( "EMCS_NUM_QUANTILE_BINS", cacheSettings.get("EMCS_NUM_QUANTILE_BINS"));
        setObjectValue( "EMCS_NUM_TOPN_BINS", cacheSettings.get("EMCS_NUM_TOPN_BINS"));
        setObjectValue( "EMCS_NUM_EQUIWIDTH_BINS", cacheSettings.get("EMCS_NUM_EQUIWIDTH_BINS"));
        setObjectValue( "EMCS_ATTRIBUTE_FILTER", cacheSettings.get("EMCS_ATTRIBUTE_FILTER"));
    }
    
    /**
     * Returns the panel's own map, not a copy, so changes made by a caller are written back by the
     * next processInput; a later initUI clears and refills it from the stored settings.
     */
    public HashMap<String, Object> getCacheSettings()
    {
    	return cacheSettings;
    }
}
