/*
 * Shows the custom transformation editor as the top half of a vertical split pane, with statistics
 * tabs below. The constructor reads the histogram choice from the statistics state, builds the
 * widgets, creates an AddEditCustomTransformsPanelNoStats with this panel as its peer, and records
 * isPI before initUI runs. initUI fills the tabs with loading placeholders and starts a
 * TransformationLoadGraphPanel for the chosen column. Name, mode, result type and data type are
 * all delegated to the top panel. doWork also delegates, and it saves the update-statistics choice
 * to preferences when editing outside PI.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.controls.TransformationPreferencesSettings;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.xmlschema.MapTransformedSource;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationOutputAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.ide.Context;
import oracle.ide.config.Preferences;

/**
 * Panel for editing/adding custom transformations, with statistics.
 */
public class AddEditCustomTransformsPanelWithStats extends
    AddEditTransformsPanelAbstract {

  /**
   * Holds all name, mode and result state; every delegating getter reads from it.
   */
  protected AddEditCustomTransformsPanelNoStats _topPanel;
  private JPanel _jGraphPanel = new JPanel();
  private JPanel _jStatsPanel = new JPanel();
  /**
   * When true, the update-statistics checkbox is hidden and isUpdateWhenFinished returns false.
   */
  private boolean isPI = false;

  private static Preferences _p = Preferences.getPreferences();
  /**
   * Preference-backed settings that keep the update-when-finished choice; read in initUI and
   * written in doWork.
   */
  private TransformationPreferencesSettings transformSettings = TransformationPreferencesSettings.getInstance(_p);

  /**
   * Defaults to true and is replaced by the state's stats selection when one exists; it decides
   * whether the histogram tab is created.
   */
  private boolean showHistogram = true; 
  
  @Override
  protected TransformationType getResultTransformationType() { return _topPanel.getResultTransformationType(); }
  
  @Override
  protected String getCustomDataType() { return _topPanel.getCustomDataType(); }
  
  public String getSelectedTransformation() {
    return TransformationTypes.getTRANSFORMATION_TYPE_CUSTOM();
  }

  @Override
  protected TransformationOutputAttribute getEditedColumn() { return _topPanel.getEditedColumn(); }

  @Override
  public String getNewColumnName() {
    return _topPanel.getNewColumnName();
  }

  @Override
  public AttributeTypeHelper.ExTransformationSourceAttribute getSelectedSourceColumn() {
    return _topPanel.getSelectedSourceColumn();
  }

  @Override
  public boolean isEditingMode() { return _topPanel.isEditingMode(); }

  /**
   * AddEditCustomTransformsPanelWithStats constructor.
   */
  public AddEditCustomTransformsPanelWithStats(Context context,
      TransformationNodeType nodeData, TransformationStatisticsState state, 
      TransformationOutputAttribute editedColumn, Map<String, TransformationSourceAttribute> selections,
      List<TransformationSourceAttribute> modifiedData, List<TransformationSourceAttribute> statEntries, boolean isPI) {
    // Only this panel passes statistics entries to the base class; the top panel passes null.
    super(context, state, nodeData, selections, modifiedData, statEntries);
    
    if(null != _state.getStatsSelection())
      showHistogram = _state.getStatsSelection().isHistogram();
    
    // Widgets come first so initUI can place them; the top panel and isPI must be set before
    // initUI, which reads both.
    initComponents();
    _topPanel = new AddEditCustomTransformsPanelNoStats(this, context, state, editedColumn, nodeData, selections, modifiedData);
    this.isPI = isPI;
    initRes();
    initUI();
  }

  /* This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    jMainSplitPane = new JSplitPane();
    jPanelTop = new JPanel();
    jPanelBottom = new JPanel();
    jTabbedPaneBottom = new JTabbedPane();
    jCheckBoxUpdate = new JCheckBox();

    // Overridden to 390 by initRes, which runs later.
    jMainSplitPane.setDividerLocation(350);
    jMainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);

    jPanelTop.setLayout(new BorderLayout());
    jMainSplitPane.setTopComponent(jPanelTop);

    jCheckBoxUpdate.setText("Update Statistics when Finished");

    GroupLayout jPanelBottomLayout = new GroupLayout(jPanelBottom);
    jPanelBottom.setLayout(jPanelBottomLayout);
    jPanelBottomLayout.setHorizontalGroup(
      jPanelBottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(jTabbedPaneBottom, GroupLayout.DEFAULT_SIZE, 468, Short.MAX_VALUE)
        .addGroup(jPanelBottomLayout.createSequentialGroup()
          .addGap(125, 125, 125)
          .addComponent(jCheckBoxUpdate, GroupLayout.PREFERRED_SIZE, 188, GroupLayout.PREFERRED_SIZE)
          .addContainerGap(155, Short.MAX_VALUE))
    );
    jPanelBottomLayout.setVerticalGroup(
      jPanelBottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(GroupLayout.Alignment.TRAILING, jPanelBottomLayout.createSequentialGroup()
          .addContainerGap()
          .addComponent(jTabbedPaneBottom, GroupLayout.DEFAULT_SIZE, 267, Short.MAX_VALUE)
          .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
          .addComponent(jCheckBoxUpdate)
          .addContainerGap())
    );

    // On a vertical split the right component is the bottom one.
    jMainSplitPane.setRightComponent(jPanelBottom);

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(jMainSplitPane, GroupLayout.DEFAULT_SIZE, 470, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(jMainSplitPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 671, Short.MAX_VALUE)
    );
  }
  
   @Override
   public void initRes() {
     // Replaces the 350 set in initComponents.
     jMainSplitPane.setDividerLocation(390);
     jCheckBoxUpdate.setText(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_UPDATE_WHEN_FINISHED"));
   }
   
   /**
    * PI always answers false, whatever the checkbox shows.
    */
   boolean isUpdateWhenFinished() {
     // PI does not use the update statistics option.
     if(isPI)
       return false;
     
     return jCheckBoxUpdate.isSelected();
   }
   
   @Override
   public void initUI() {
     jPanelTop.add(_topPanel, BorderLayout.CENTER);
    jPanelBottom.add(jTabbedPaneBottom, BorderLayout.CENTER);
    
    // The histogram tab is optional and the statistics tab is always added, so tab positions
    // depend on showHistogram.
    if(showHistogram)
      jTabbedPaneBottom.addTab(XformDialogsLrb.get("ADD_TRANSFORMATION_TAB_HISTOGRAM"), _jGraphPanel);
    jTabbedPaneBottom.addTab(XformDialogsLrb.get("ADD_TRANSFORMATION_TAB_STATISTICS"), _jStatsPanel);

    TransformationSourceAttribute modifiedSource = null;
    
    // Editing loads statistics for the edited output column; adding uses the top panel's selected
    // source column.
    if (isEditingMode())
    {
      modifiedSource = getEditedColumn();
    }
    else
    {
      modifiedSource = getSelectedSourceColumn().getTransformationSourceAttribute();
    }
    
    // The checkbox is shown and preloaded from preferences only when editing outside PI.
    if (isEditingMode()) {
      if(isPI) {
        // PI does not want to show update stats option.
        jCheckBoxUpdate.setVisible(false);
      }
      else {
        boolean isChecked = transformSettings.isUpdateWhenFinished();
        jCheckBoxUpdate.setSelected(isChecked);
      }
    } else {
      // The update option is only offered in edit mode.
      jCheckBoxUpdate.setVisible(false);
    }

    String attrName = null;
    String outputName = null;
    // An output column supplies its own name as attrName and, as outputName, the first name in its
    // entry's string collection. Any other column gives only outputName, and attrName stays null.
    if( modifiedSource instanceof TransformationOutputAttribute )
    {
      MapTransformedSource mapTransformedSource = AttributeTypeHelper.findMapTransformedSource(_nodeData.getTransformedAttributes(), modifiedSource);
      attrName = modifiedSource.getName();
      outputName = (String) mapTransformedSource.getStringCollectionNames().getValue().get(0);
    } 
    else
    {
      outputName = modifiedSource.getName();
    }

    // Loading placeholders are set before the loader starts, and the loader receives both panels
    // to fill.
    if(showHistogram)  
      TransformationLoadGraphPanel.addLoadingPanel(_jGraphPanel);
    TransformationLoadGraphPanel.addLoadingPanel(_jStatsPanel);
    new TransformationLoadGraphPanel(_state, this, _jGraphPanel, _jStatsPanel, outputName, attrName).execute();
  }

  @Override
  protected void selectionChanged() {
    // Reloads statistics for the selected source column; custom transformations are loaded with no
    // source and with the typed output name.
    TransformationLoadGraphPanel loadGraph = new TransformationLoadGraphPanel(_state, this, _jGraphPanel, _jStatsPanel, getSelectedSourceColumn().getTransformationSourceAttribute().getName(), (String)null );
    if(_topPanel.isCustomTransformation()) {
      loadGraph.setNoSource(true);
      loadGraph.setCustomOutputName(_topPanel.getCustomOutputName());
    }
    loadGraph.execute();
  }

  @Override
  public boolean doWork() {
    // The preference is saved whenever editing outside PI, even if the top panel's doWork failed.
    boolean bRet = _topPanel.doWork();
    if(isEditingMode() && !isPI) {
      boolean isChecked = jCheckBoxUpdate.isSelected();
      transformSettings.setUpdateWhenFinished(isChecked);
    }
    return bRet;
  }

  private JCheckBox jCheckBoxUpdate;
  private JSplitPane jMainSplitPane;
  private JPanel jPanelBottom;
  private JPanel jPanelTop;
  private JTabbedPane jTabbedPaneBottom;
}
