/*
 * Wizard page where the user picks which apply outputs to produce: a Most Likely prediction, a Top
 * N set, and probabilities for Specific target, cluster or feature values, plus an optional
 * partition-name column. The constructor builds the Swing controls and their resource texts.
 * initUI then reads each parameter object from the ApplyWizardModel and shows only the groups and
 * sub-options whose parameter exists. The action handlers keep parent and child checkboxes in
 * step. On leaving the page, doValidation writes the choices back: it nulls the parameters of
 * unticked options, converts confidence percentages to fractions, turns ticked table rows into
 * specific values, and finally runs validateAndWriteToState.
 */
package oracle.dmt.dataminer.workflow.dialog.apply;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.wizard.group.GroupLrb;
import oracle.dmt.dataminer.workflow.model.ApplyNode;
import oracle.dmt.dataminer.workflow.model.ApplyNode.ClusterProbability;
import oracle.dmt.dataminer.workflow.model.ApplyNode.DefaultPredictionBounds;
import oracle.dmt.dataminer.workflow.model.ApplyNode.DefaultPredictionDetails;
import oracle.dmt.dataminer.workflow.model.ApplyNode.DefaultPredictionSet;
import oracle.dmt.dataminer.workflow.model.ApplyNode.FeatureValue;
import oracle.dmt.dataminer.workflow.model.ApplyNode.Parameters;
import oracle.dmt.dataminer.workflow.model.ApplyNode.PartitionResult;
import oracle.dmt.dataminer.workflow.model.ApplyNode.PredictionProbability;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

public class ApplySettingsPage
  extends ApplyWizardPage implements DataminerGUIPanel 
{
  /**
   * Wizard model captured in initUI; the Edit button handlers read parameters from it, so initUI
   * must run before any of those buttons is used.
   */
  private ApplyWizardModel _wizModel;
  /**
   * Checkbox table model for the Specific group. It is created only when the wizard model has a
   * specific parameter, which is also the only case in which the Specific checkbox is shown.
   */
  private SpecificTableModel _models;
  /**
   * Set in initUI from the connection's database version. doValidation reads it to decide whether
   * the partition-name choice is stored in the model.
   */
  private boolean _isDatabaseVersion12_2andUp = false;
  
  /**
   * Builds the components and applies the localized texts. Data-dependent state waits until
   * initUI, because the traversable context is not yet available here.
   */
  public ApplySettingsPage()
  {
    initComponents();
    // Must follow initComponents, since it sets texts on the components that method creates. Its
    // resource strings replace the literal texts written there.
    initRes();
  }

  /**
   * Re-reads every output parameter from the wizard model and sets visibility, selection and
   * enabled state to match. A null parameter means the selected model cannot produce that output,
   * so its controls are hidden.
   */
  public void initUI()
  {
    // Stores the model in a field so the event handlers, which get no context, can reach the same
    // parameters later.
    _wizModel = getModel(getTraversableContext());
    // The apply node gives both the connection context, used for the version check, and the
    // is12gDB flag that picks between the two layouts of the details and distance options below.
    ApplyNode wn = _wizModel.getParent().getData();
    //Check for database version
    _isDatabaseVersion12_2andUp = DbVersionHelper.isDB122Up(ConnectionFolder.getConnectionFolder(wn.getContext()).getDbVersion());
    // most likely is NULL and check box must left empty
    Parameters mostLikely = _wizModel.getMostLikelyParam();
    
    jMostLikelyCheckBox.setSelected(mostLikely != null);
    // Hidden by default. It becomes visible only when the version check and the partition test
    // below both pass.
    jchkPartitionName.setVisible(false);
    
    if(_isDatabaseVersion12_2andUp)
    {
      // Only the first selected model is examined, so the Partition Name option follows whether
      // that single model is partitioned.
      PartitionResult result = ApplyNode.isPartitionedModel((BuildNodeType)_wizModel.getSelectedModelNode().getData(), _wizModel.getSelectedModels().get(0).getName());
      if(result.isModelFound() && result.isModelPartitioned())
        jchkPartitionName.setVisible(true);
    }

    // On 12g databases the details checkbox, label and Edit button are all shown, and the label is
    // filled from the parameter's text. On older databases only the checkbox may appear, and only
    // when the parameter exists.
    Parameters mostLikelyDetails = _wizModel.getMostLikelyDetailsParam();
    if(wn.is12gDB())
    {
      jMostLikelyDetailsCheckBox.setVisible(true);
      jMostLikelyDetailsLabel.setVisible(true);
      jMostLikelyDetailsButton.setVisible(true);
      jMostLikelyDetailsLabel.setText(mostLikelyDetails.toString());
      jMostLikelyDetailsButton.setEnabled(false);
    }
    else
    {
      jMostLikelyDetailsLabel.setVisible(false);
      jMostLikelyDetailsButton.setVisible(false);
      jMostLikelyDetailsCheckBox.setVisible(mostLikelyDetails != null);
    }
    jMostLikelyDetailsCheckBox.setSelected(false);
    
    // Without a bounds parameter, the bounds checkbox and the confidence label and field are all
    // hidden.
    Parameters mostLikelyBounds = _wizModel.getMostLikelyBoundsParam();
    if (mostLikelyBounds == null)
    {
      jMostLikelyBoundsCheckBox.setVisible(false);
      jMostLikelyConfidenceLabel.setVisible(false);
      jMostLikelyConfidenceField.setVisible(false);
    }
    else
    {
      jMostLikelyBoundsCheckBox.setSelected(false);
      jMostLikelyBoundsCheckBox.setVisible(true);
      jMostLikelyConfidenceLabel.setVisible(true);
      jMostLikelyConfidenceField.setVisible(true);
      // Always disables the field here, since the checkbox was just cleared. Ticking Bounds
      // enables it through jMostLikelyBoundsCheckBoxActionPerformed.
      jMostLikelyConfidenceField.setEnabled(jMostLikelyBoundsCheckBox.isSelected());
      // The model stores confidence as a fraction and the field shows a percentage. For example,
      // 0.95 is displayed as 95. The field is set unsigned and Double-typed so that getNumber in
      // doValidation returns a Double.
      double conf = ((DefaultPredictionBounds)mostLikelyBounds).getConfidence();
      ((NumberTextField)jMostLikelyConfidenceField).setSigned(false);
      ((NumberTextField)jMostLikelyConfidenceField).setDataType( Double.class );
      ((NumberTextField)jMostLikelyConfidenceField).setNumber((conf * 100.0));          
    }        
    Parameters mostLikelyDistance = null;
    if(wn.is12gDB())
    {
      mostLikelyDistance = _wizModel.getMostLikelyDistanceParam();
      if(mostLikelyDistance == null)
        jMostLikelyDistanceCheckBox.setVisible(false);
      else
        jMostLikelyDistanceCheckBox.setVisible(true);
      jMostLikelyDistanceCheckBox.setSelected(false);
    }
    else
      jMostLikelyDistanceCheckBox.setVisible(false);
      
    // The Parameters box is shown when at least one of details, bounds or distance exists.
    // Otherwise it would appear as an empty titled border.
    jMostLikelyParamsPanel.setVisible(mostLikelyDetails != null || mostLikelyBounds != null || mostLikelyDistance != null);
    
    jMostLikelyCheckBox.setVisible(mostLikely != null);

    // A null Top N parameter hides the label and Edit button. A present one starts unticked, with
    // its Edit button disabled and its summary text shown in the label.
    Parameters topN = _wizModel.getTopNParam();
    if (topN == null)
    {
      jTopNDetailsLabel.setVisible(false);
      jTopNDetailsButton.setVisible(false);
    }
    else
    {
      jTopNCheckBox.setSelected(false);
      jTopNDetailsButton.setEnabled(jTopNCheckBox.isSelected());
      jTopNDetailsLabel.setText(topN.toString());
    }
    jTopNCheckBox.setVisible(topN != null);
    jTopNParamsPanel.setVisible(topN != null);
    
    // Builds the table model only when a specific parameter exists. The column header chosen for
    // the name column depends on whether the parameter is a target, a cluster or a feature kind.
    Parameters specifics = _wizModel.getSpecificParam();
    if (specifics != null)
    {
      _models = new SpecificTableModel(_wizModel);
      if (specifics instanceof PredictionProbability)
      {
        dataMinerTablePanel.setup(_models,DialogsLrb.get("PAGE_OUTPUT_TARGET_COL"),0,true);
      } 
      else if (specifics instanceof ClusterProbability)
      {
        dataMinerTablePanel.setup(_models,DialogsLrb.get("PAGE_OUTPUT_CLUSTER_COL"),0,true);
      }
      else if (specifics instanceof FeatureValue)
      {
        dataMinerTablePanel.setup(_models,DialogsLrb.get("PAGE_OUTPUT_FEATURE_COL"),0,true);
      }
  
      // set column widths 
      TableColumn selectColumn = dataMinerTablePanel.getTable().getColumnModel().
                                    getColumn(SpecificTableModel.SELECT_COLUMN);
      // The checkbox column is capped at 15 pixels and cannot be resized, so the name column gets
      // the remaining width.
      selectColumn.setMaxWidth(15);
      selectColumn.setResizable(false);
      dataMinerTablePanel.getTable().getColumnModel().
                getColumn(SpecificTableModel.NAME_COLUMN).setPreferredWidth(100);
      // Sorts rows by the value name at first display.
      dataMinerTablePanel.getTable().setSortColumn(SpecificTableModel.NAME_COLUMN,true);
      // add our listener
      dataMinerTablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent e)
        {
          // Skips the intermediate events fired while a selection is still being dragged, so the
          // handler runs once per completed change.
          if (e.getValueIsAdjusting())
            return;
          handleModelSelectionChanged();
        }
      });

      // This mirrors the Most Likely details logic above, with the specific details parameter and
      // the specific controls.
      Parameters specificDetails = _wizModel.getSpecificDetailsParam();
      if(wn.is12gDB())
      {
        jSpecificDetailsCheckBox.setVisible(true);
        jSpecificDetailsLabel.setVisible(true);
        jSpecificDetailsButton.setVisible(true);
        jSpecificDetailsLabel.setText(specificDetails.toString());
        jSpecificDetailsButton.setEnabled(jMostLikelyDetailsCheckBox.isSelected());
      }
      else
      {
        jSpecificDetailsLabel.setVisible(false);
        jSpecificDetailsButton.setVisible(false);
        jSpecificDetailsCheckBox.setVisible(specificDetails != null);
      }
      // The specific sub-options always start unticked. doValidation therefore nulls each one
      // unless the user ticks it on this visit.
      jSpecificDetailsCheckBox.setSelected(false);
      
      Parameters specificBounds = _wizModel.getSpecificBoundsParam();
      if (specificBounds == null)
      {
        jSpecificBoundsCheckBox.setVisible(false);
        jSpecificConfidenceLabel.setVisible(false);
        jSpecificConfidenceField.setVisible(false);
      }
      else
      {
        jSpecificBoundsCheckBox.setVisible(true);
        jSpecificConfidenceLabel.setVisible(true);
        jSpecificConfidenceField.setVisible(true);
        jSpecificBoundsCheckBox.setSelected(false);
        jSpecificConfidenceField.setEnabled(jSpecificBoundsCheckBox.isSelected());
        // Uses the same percentage conversion as for Most Likely. For example, a stored 0.9 is
        // shown as 90.
        double conf = ((DefaultPredictionBounds)specificBounds).getConfidence();
        ((NumberTextField)jSpecificConfidenceField).setSigned(false);
        ((NumberTextField)jSpecificConfidenceField).setDataType( Double.class );
        ((NumberTextField)jSpecificConfidenceField).setNumber((conf * 100.0));
      } 
      // Stays null unless the database is 12g and the model supplies a specific distance
      // parameter.
      Parameters specificDistance = null;
      if(wn.is12gDB())
      {
        specificDistance = _wizModel.getSpecificDistanceParam();
        if(specificDistance == null)
          jSpecificDistanceCheckBox.setVisible(false);
        else
          jSpecificDistanceCheckBox.setVisible(true);
        jSpecificDistanceCheckBox.setSelected(false);
      }
      else
        jSpecificDistanceCheckBox.setVisible(false);
    } 
    // Hides the whole Specific group, both the checkbox and the panel with its table, when no
    // specific parameter exists.
    jSpecificCheckBox.setVisible(specifics != null);
    jSpecificParamsPanel.setVisible(specifics != null);
    
    // On pre-12g databases the details checkbox gets a different resource text. It overrides the
    // label that initRes set, so this must run after initRes, which the constructor guarantees.
    Map<String, Component> ltm = new HashMap<String, Component>();
    if(!wn.is12gDB())
    {
      ltm.put(DialogsLrb.get("PAGE_OUTPUT_MOST_LIKELY_DETAILS_OLD"), jMostLikelyDetailsCheckBox);
    }
    UIResourceHelper.setComponentText(ltm);
  }    
  
  private void handleModelSelectionChanged()
  {
  }
  
  // from interface DataminerGUIPanel
  public void initRes()
  {
    // Pairs each resource string with the checkbox or label it belongs to and hands the whole map
    // to UIResourceHelper.setComponentText in one call. The confidence fields have no label text
    // of their own, so they get tooltips set directly.
    Map<String, Component> ltm = new HashMap<String, Component>();    
    ltm.put( DialogsLrb.get("PAGE_OUTPUT_MOST_LIKELY_OPTION"), jMostLikelyCheckBox );
    ltm.put( DialogsLrb.get("PAGE_OUTPUT_MOST_LIKELY_DETAILS"), jMostLikelyDetailsCheckBox );
    ltm.put( DialogsLrb.get("PAGE_OUTPUT_MOST_LIKELY_BOUNDS"), jMostLikelyBoundsCheckBox );
                                          
    ltm.put( DialogsLrb.get("PAGE_OUTPUT_MOST_LIKELY_BOUNDS_CONFIDENCE"), jMostLikelyConfidenceLabel );
    jMostLikelyConfidenceField.setToolTipText( DialogsLrb.get("PAGE_OUTPUT_MOST_LIKELY_BOUNDS_CONFIDENCE_TIP"));
    ltm.put( DialogsLrb.get("PAGE_OUTPUT_TOPN_OPTION"), jTopNCheckBox );
    ltm.put( DialogsLrb.get("PAGE_OUTPUT_SPEC_OPTION"), jSpecificCheckBox );
    ltm.put( DialogsLrb.get("PAGE_OUTPUT_SPEC_DETAILS"), jSpecificDetailsCheckBox );
    ltm.put( DialogsLrb.get("PAGE_OUTPUT_SPEC_BOUNDS"), jSpecificBoundsCheckBox );
    ltm.put( DialogsLrb.get("PAGE_OUTPUT_SPEC_BOUNDS_CONFIDENCE"), jSpecificConfidenceLabel );
    jSpecificConfidenceField.setToolTipText( DialogsLrb.get("PAGE_OUTPUT_SPEC_BOUNDS_CONFIDENCE_TIP"));
    UIResourceHelper.setComponentText(ltm);                                   
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents()
  {
      // Creates every component before any listener or layout refers to them. The two confidence
      // fields are NumberTextField instances, which the casts in initUI and doValidation depend
      // on.
      jMostLikelyCheckBox = new JCheckBox();
      jMostLikelyParamsPanel = new JPanel();
      jMostLikelyDetailsCheckBox = new JCheckBox();
      jMostLikelyDetailsLabel = new JLabel();
      jMostLikelyDetailsButton = new JButton();
      jMostLikelyBoundsCheckBox = new JCheckBox();
      jMostLikelyConfidenceLabel = new JLabel();
      jMostLikelyConfidenceField = new NumberTextField();
      jMostLikelyDistanceCheckBox = new JCheckBox();
      jTopNCheckBox = new JCheckBox();
      jTopNParamsPanel = new JPanel();
      jTopNDetailsLabel = new JLabel();
      jTopNDetailsButton = new JButton();
      jSpecificCheckBox = new JCheckBox();
      jSpecificParamsPanel = new JPanel();
      dataMinerTablePanel = new DataMinerTablePanel();
      jSpecificDetailsCheckBox = new JCheckBox();
      jSpecificDetailsLabel = new JLabel();
      jSpecificDetailsButton = new JButton();
      jSpecificBoundsCheckBox = new JCheckBox();
      jSpecificConfidenceLabel = new JLabel();
      jSpecificConfidenceField = new NumberTextField();
      jSpecificDistanceCheckBox = new JCheckBox();
      jchkPartitionName = new JCheckBox();

      // The literal texts set in this method act as defaults. initRes, called next in the
      // constructor, replaces them with resource strings.
      jMostLikelyCheckBox.setText("Most Likely");
      jMostLikelyCheckBox.setName("jMostLikelyCheckBox");
      jMostLikelyCheckBox.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              jMostLikelyCheckBoxActionPerformed(evt);
          }
      });

      jMostLikelyParamsPanel.setBorder(BorderFactory.createTitledBorder("Parameters"));
      jMostLikelyParamsPanel.setName("jMostLikelyParamsPanel");

      jMostLikelyDetailsCheckBox.setText("Prediction Details");
      jMostLikelyDetailsCheckBox.setName("jMostLikelyDetailsCheckBox");
      jMostLikelyDetailsCheckBox.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              jMostLikelyDetailsCheckBoxActionPerformed(evt);
          }
      });

      // Ties the label to the Edit button for accessibility and mnemonic focus. The sample text is
      // replaced in initUI by the details parameter's text.
      jMostLikelyDetailsLabel.setLabelFor(jMostLikelyDetailsButton);
      jMostLikelyDetailsLabel.setText("Sort: Absolute, Length: 3");
      jMostLikelyDetailsLabel.setName("jMostLikelyDetailsLabel");

      jMostLikelyDetailsButton.setText("Edit");
      jMostLikelyDetailsButton.setName("jMostLikelyDetailsButton");
      jMostLikelyDetailsButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              jMostLikelyDetailsButtonActionPerformed(evt);
          }
      });

      jMostLikelyBoundsCheckBox.setText("Prediction Bounds (for GLM only)");
      jMostLikelyBoundsCheckBox.setName("jMostLikelyBoundsCheckBox");
      jMostLikelyBoundsCheckBox.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              jMostLikelyBoundsCheckBoxActionPerformed(evt);
          }
      });


      jMostLikelyConfidenceLabel.setLabelFor(jMostLikelyConfidenceField);
      jMostLikelyConfidenceLabel.setText("Confidence (%):");
      jMostLikelyConfidenceLabel.setName("jMostLikelyConfidenceLabel");

      jMostLikelyConfidenceField.setName("jMostLikelyConfidenceField");
      // Preferred size is 50 by 20, but the horizontal layout fixes the field's width at 76
      // pixels.
      jMostLikelyConfidenceField.setPreferredSize(new Dimension(50, 20));

      jMostLikelyDistanceCheckBox.setText("Cluster Distance");
      jMostLikelyDistanceCheckBox.setName("jMostLikelyDistanceCheckBox");
      jMostLikelyDistanceCheckBox.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              jMostLikelyDistanceCheckBoxActionPerformed(evt);
          }
      });

      // Lays out the Most Likely parameters box. The 21-pixel leading gaps indent the details
      // label and the confidence row under their checkbox text, and the Edit button sits to the
      // right of the details rows.
      GroupLayout jMostLikelyParamsPanelLayout = new GroupLayout(jMostLikelyParamsPanel);
      jMostLikelyParamsPanel.setLayout(jMostLikelyParamsPanelLayout);
      jMostLikelyParamsPanelLayout.setHorizontalGroup(
          jMostLikelyParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(jMostLikelyParamsPanelLayout.createSequentialGroup()
              .addContainerGap()
              .addGroup(jMostLikelyParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addGroup(jMostLikelyParamsPanelLayout.createSequentialGroup()
                      .addGap(21, 21, 21)
                      .addComponent(jMostLikelyConfidenceLabel)
                      .addPreferredGap(ComponentPlacement.RELATED)
                      .addComponent(jMostLikelyConfidenceField, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                      .addGap(0, 324, Short.MAX_VALUE))
                  .addGroup(jMostLikelyParamsPanelLayout.createSequentialGroup()
                      .addGroup(jMostLikelyParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                          .addGroup(jMostLikelyParamsPanelLayout.createSequentialGroup()
                              .addGroup(jMostLikelyParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                  .addGroup(jMostLikelyParamsPanelLayout.createSequentialGroup()
                                      .addComponent(jMostLikelyDetailsCheckBox)
                                      .addGap(0, 315, Short.MAX_VALUE))
                                  .addGroup(jMostLikelyParamsPanelLayout.createSequentialGroup()
                                      .addGap(21, 21, 21)
                                      .addComponent(jMostLikelyDetailsLabel, GroupLayout.DEFAULT_SIZE, 401, Short.MAX_VALUE)))
                              .addGap(22, 22, 22)
                              .addComponent(jMostLikelyDetailsButton))
                          .addGroup(jMostLikelyParamsPanelLayout.createSequentialGroup()
                              .addGroup(jMostLikelyParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                  .addComponent(jMostLikelyBoundsCheckBox)
                                  .addComponent(jMostLikelyDistanceCheckBox))
                              .addGap(0, 314, Short.MAX_VALUE)))
                      .addContainerGap())))
      );
      // Stacks details, the details label with its Edit button, bounds, the confidence row and
      // distance from top to bottom. The stretchable gap above distance absorbs any extra height.
      jMostLikelyParamsPanelLayout.setVerticalGroup(
          jMostLikelyParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(jMostLikelyParamsPanelLayout.createSequentialGroup()
              .addComponent(jMostLikelyDetailsCheckBox)
              .addPreferredGap(ComponentPlacement.RELATED)
              .addGroup(jMostLikelyParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                  .addComponent(jMostLikelyDetailsLabel)
                  .addComponent(jMostLikelyDetailsButton))
              .addPreferredGap(ComponentPlacement.RELATED)
              .addComponent(jMostLikelyBoundsCheckBox)
              .addPreferredGap(ComponentPlacement.RELATED)
              .addGroup(jMostLikelyParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                  .addComponent(jMostLikelyConfidenceLabel)
                  .addComponent(jMostLikelyConfidenceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
              .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(jMostLikelyDistanceCheckBox)
              )
      );

      jTopNCheckBox.setText("Top N");
      jTopNCheckBox.setName("jTopNCheckBox");
      jTopNCheckBox.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              jTopNCheckBoxActionPerformed(evt);
          }
      });

      jTopNParamsPanel.setBorder(BorderFactory.createTitledBorder("Parameters"));
      jTopNParamsPanel.setName("jTopNParamsPanel");

      jTopNDetailsLabel.setLabelFor(jTopNDetailsButton);
      jTopNDetailsLabel.setText("TopN: 5, CutOff: 12");
      jTopNDetailsLabel.setName("jTopNDetailsLabel");

      jTopNDetailsButton.setText("Edit");
      jTopNDetailsButton.setName("jTopNDetailsButton");
      jTopNDetailsButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              jTopNDetailsButtonActionPerformed(evt);
          }
      });

      // The Top N box is a single row: the summary label stretches from 398 pixels, followed by a
      // fixed 42-pixel gap and the Edit button.
      GroupLayout jTopNParamsPanelLayout = new GroupLayout(jTopNParamsPanel);
      jTopNParamsPanel.setLayout(jTopNParamsPanelLayout);
      jTopNParamsPanelLayout.setHorizontalGroup(
          jTopNParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(jTopNParamsPanelLayout.createSequentialGroup()
              .addContainerGap()
              .addComponent(jTopNDetailsLabel, GroupLayout.DEFAULT_SIZE, 398, Short.MAX_VALUE)
              .addGap(42, 42, 42)
              .addComponent(jTopNDetailsButton)
              .addContainerGap())
      );
      jTopNParamsPanelLayout.setVerticalGroup(
          jTopNParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(jTopNParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(jTopNDetailsLabel)
              .addComponent(jTopNDetailsButton))
      );

      jSpecificCheckBox.setText("Specific");
      jSpecificCheckBox.setName("jSpecificCheckBox");
      jSpecificCheckBox.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              jSpecificCheckBoxActionPerformed(evt);
          }
      });

      jSpecificParamsPanel.setBorder(BorderFactory.createTitledBorder("Parameters"));
      jSpecificParamsPanel.setName("jSpecificParamsPanel");

      dataMinerTablePanel.setName("dataMinerTablePanel");

      jSpecificDetailsCheckBox.setText("Predictional Details");
      jSpecificDetailsCheckBox.setName("jSpecificDetailsCheckBox");
      jSpecificDetailsCheckBox.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              jSpecificDetailsCheckBoxActionPerformed(evt);
          }
      });


      jSpecificDetailsLabel.setLabelFor(jSpecificDetailsButton);
      jSpecificDetailsLabel.setText("Sort: Absolute, Length: 3");
      jSpecificDetailsLabel.setName("jSpecificDetailsLabel");

      jSpecificDetailsButton.setText("Edit");
      jSpecificDetailsButton.setName("jSpecificDetailsButton");
      jSpecificDetailsButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              jSpecificDetailsButtonActionPerformed(evt);
          }
      });


      jSpecificBoundsCheckBox.setText("Prediction Bounds (for GLM only)");
      jSpecificBoundsCheckBox.setName("jSpecificBoundsCheckBox");
      jSpecificBoundsCheckBox.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              jSpecificBoundsCheckBoxActionPerformed(evt);
          }
      });


      jSpecificConfidenceLabel.setLabelFor(jSpecificConfidenceField);
      jSpecificConfidenceLabel.setText("Confidence (%):");
      jSpecificConfidenceLabel.setName("jSpecificConfidenceLabel");

      jSpecificConfidenceField.setName("jSpecificConfidenceField");
      jSpecificConfidenceField.setPreferredSize(new Dimension(50, 20));

      jSpecificDistanceCheckBox.setText("Cluster Distance");
      jSpecificDistanceCheckBox.setName("jSpecificDistanceCheckBox");
      jSpecificDistanceCheckBox.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              jSpecificDistanceCheckBoxActionPerformed(evt);
          }
      });

      // The Specific box puts the value table on top and then the same details, bounds and
      // distance controls as the Most Likely box, with the same 21-pixel indents.
      GroupLayout jSpecificParamsPanelLayout = new GroupLayout(jSpecificParamsPanel);
      jSpecificParamsPanel.setLayout(jSpecificParamsPanelLayout);
      jSpecificParamsPanelLayout.setHorizontalGroup(
          jSpecificParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(jSpecificParamsPanelLayout.createSequentialGroup()
              .addContainerGap()
              .addGroup(jSpecificParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addComponent(dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addGroup(jSpecificParamsPanelLayout.createSequentialGroup()
                      .addGroup(jSpecificParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                          .addGroup(jSpecificParamsPanelLayout.createSequentialGroup()
                              .addComponent(jSpecificDetailsCheckBox)
                              .addGap(0, 0, Short.MAX_VALUE))
                          .addGroup(jSpecificParamsPanelLayout.createSequentialGroup()
                              .addGap(21, 21, 21)
                              .addComponent(jSpecificDetailsLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                      .addGap(18, 18, 18)
                      .addComponent(jSpecificDetailsButton))
                  .addGroup(jSpecificParamsPanelLayout.createSequentialGroup()
                      .addGroup(jSpecificParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                          .addComponent(jSpecificDistanceCheckBox)
                          .addGroup(jSpecificParamsPanelLayout.createSequentialGroup()
                              .addGap(21, 21, 21)
                              .addComponent(jSpecificConfidenceLabel)
                              .addPreferredGap(ComponentPlacement.RELATED)
                              .addComponent(jSpecificConfidenceField, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE))
                          .addComponent(jSpecificBoundsCheckBox))
                      .addGap(0, 282, Short.MAX_VALUE)))
              .addContainerGap()
          ));
      // The table starts at 105 pixels high and may grow. An unrelated-size gap separates it from
      // the option checkboxes below.
      jSpecificParamsPanelLayout.setVerticalGroup(
          jSpecificParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(jSpecificParamsPanelLayout.createSequentialGroup()
              .addComponent(dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE)
              .addPreferredGap(ComponentPlacement.UNRELATED)
              .addComponent(jSpecificDetailsCheckBox)
              .addPreferredGap(ComponentPlacement.RELATED)
              .addGroup(jSpecificParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                  .addComponent(jSpecificDetailsLabel)
                  .addComponent(jSpecificDetailsButton))
              .addPreferredGap(ComponentPlacement.RELATED)
              .addComponent(jSpecificBoundsCheckBox)
              .addPreferredGap(ComponentPlacement.RELATED)
              .addGroup(jSpecificParamsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                  .addComponent(jSpecificConfidenceLabel)
                  .addComponent(jSpecificConfidenceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
              .addPreferredGap(ComponentPlacement.RELATED)
              .addComponent(jSpecificDistanceCheckBox))
      );

      // Created without a listener. Its state is read only in doValidation.
      jchkPartitionName.setText("Partition Name");
      jchkPartitionName.setName("jchkPartitionName");

      // Page layout: each group's checkbox sits at the left edge and its parameters box is
      // indented 19 pixels beneath it. Top to bottom the order is Most Likely, Top N, Specific,
      // then Partition Name, with spare height left at the bottom.
      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      layout.setHorizontalGroup(
          layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
              .addContainerGap()
              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addGroup(layout.createSequentialGroup()
                      .addGap(19, 19, 19)
                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                          .addComponent(jTopNParamsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                          .addComponent(jMostLikelyParamsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                  .addGroup(layout.createSequentialGroup()
                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                          .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                              .addGap(19, 19, 19)
                              .addComponent(jSpecificParamsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                          .addGroup(layout.createSequentialGroup()
                              .addComponent(jSpecificCheckBox)
                              .addGap(0, 471, Short.MAX_VALUE)))
                      .addContainerGap())
                  .addGroup(layout.createSequentialGroup()
                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                          .addComponent(jMostLikelyCheckBox)
                          .addComponent(jTopNCheckBox)
                          .addComponent(jchkPartitionName))
                      .addGap(0, 0, Short.MAX_VALUE)))
          )
      );
      layout.setVerticalGroup(
          layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
              .addComponent(jMostLikelyCheckBox)
              .addPreferredGap(ComponentPlacement.RELATED)
              .addComponent(jMostLikelyParamsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(ComponentPlacement.RELATED)
              .addComponent(jTopNCheckBox)
              .addPreferredGap(ComponentPlacement.RELATED)
              .addComponent(jTopNParamsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(ComponentPlacement.RELATED)
              .addComponent(jSpecificCheckBox)
              .addPreferredGap(ComponentPlacement.RELATED)
              .addComponent(jSpecificParamsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(ComponentPlacement.RELATED)
              .addComponent(jchkPartitionName)
              .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
  }


  /**
   * Unticking Most Likely also clears its three sub-options, so doValidation nulls their
   * parameters. Ticking it leaves the sub-options as they are.
   */
  private void jMostLikelyCheckBoxActionPerformed(ActionEvent evt)
  {
      boolean selected = jMostLikelyCheckBox.isSelected();
    
      if(selected == false)
      {
        jMostLikelyDetailsCheckBox.setSelected(selected);
        jMostLikelyBoundsCheckBox.setSelected(selected);
        jMostLikelyDistanceCheckBox.setSelected(selected);
      }
  }

  /**
   * Only the Edit button follows this checkbox. The Top N summary label stays enabled either way.
   */
  private void jTopNCheckBoxActionPerformed(ActionEvent evt)
  {
      boolean selected = jTopNCheckBox.isSelected();
      
      // Keeps the Top N Edit button usable only while Top N is ticked.
      jTopNDetailsButton.setEnabled(selected);
  }

  /**
   * This mirrors jMostLikelyCheckBoxActionPerformed for the Specific group: unticking the parent
   * clears details, bounds and distance.
   */
  private void jSpecificCheckBoxActionPerformed(ActionEvent evt)
  {
      boolean selected = jSpecificCheckBox.isSelected();
      
      if(selected == false)
      {
        jSpecificDetailsCheckBox.setSelected(selected);
        jSpecificBoundsCheckBox.setSelected(selected);
        jSpecificDistanceCheckBox.setSelected(selected);
      }
  }


  /**
   * Ticking details also ticks Most Likely, because a sub-option is only used when its parent
   * output is chosen. Unticking details leaves Most Likely alone and disables the Edit button.
   */
  private void jMostLikelyDetailsCheckBoxActionPerformed(ActionEvent evt)
  {
      boolean selected = jMostLikelyDetailsCheckBox.isSelected();
      
      if(selected)
        jMostLikelyCheckBox.setSelected(selected);
      jMostLikelyDetailsButton.setEnabled(selected);
  }


  /**
   * Ticking bounds ticks the parent and enables the confidence field. Unticking bounds only
   * disables the field, and the typed value is kept.
   */
  private void jMostLikelyBoundsCheckBoxActionPerformed(ActionEvent evt)
  {
      boolean selected = jMostLikelyBoundsCheckBox.isSelected();
      
      if(selected)
        jMostLikelyCheckBox.setSelected(selected);
      jMostLikelyConfidenceField.setEnabled(selected);
  }


  /**
   * This is the Specific counterpart of the Most Likely bounds handler.
   */
  private void jSpecificBoundsCheckBoxActionPerformed(ActionEvent evt)
  {
      boolean selected = jSpecificBoundsCheckBox.isSelected();
      
      if(selected)
        jSpecificCheckBox.setSelected(selected);
      jSpecificConfidenceField.setEnabled(selected);
  }


  /**
   * Opens the prediction-details editor on the model's own details parameter. On a true return
   * from showAsDialog the label is rebuilt from that parameter's toString. Otherwise the label
   * keeps its old text.
   */
  private void jMostLikelyDetailsButtonActionPerformed(ActionEvent evt)
  {
      DefaultPredictionDetails mostP = (DefaultPredictionDetails) _wizModel.getMostLikelyDetailsParam();
      ApplyPredictionDetailsPanel panel = new ApplyPredictionDetailsPanel(_wizModel.getContext(), mostP);
      if(panel.showAsDialog(this))
        jMostLikelyDetailsLabel.setText(mostP.toString());
  }


  /**
   * Passes this page as the owner component, together with the model's Top N parameter. The
   * summary label is refreshed from that parameter only when the dialog returns true.
   */
  private void jTopNDetailsButtonActionPerformed(ActionEvent evt)
  {
      DefaultPredictionSet topN = ( DefaultPredictionSet ) _wizModel.getTopNParam();
      ApplyTopNPanel panel = new ApplyTopNPanel(_wizModel.getContext(),this,topN);
      if(panel.showAsDialog(this))
        jTopNDetailsLabel.setText(topN.toString());
  }


  /**
   * Works like the Most Likely details editor but on the specific details parameter, refreshing
   * jSpecificDetailsLabel.
   */
  private void jSpecificDetailsButtonActionPerformed(ActionEvent evt)
  {
      DefaultPredictionDetails specifics = (DefaultPredictionDetails) _wizModel.getSpecificDetailsParam();
      ApplyPredictionDetailsPanel panel = new ApplyPredictionDetailsPanel(_wizModel.getContext(), specifics);
      if(panel.showAsDialog(this))
        jSpecificDetailsLabel.setText(specifics.toString());
  }

  /**
   * Distance has no extra field. Ticking it only forces the Most Likely parent on.
   */
  private void jMostLikelyDistanceCheckBoxActionPerformed(ActionEvent evt)
  {
    boolean selected = jMostLikelyDistanceCheckBox.isSelected();
    if(selected)      
      jMostLikelyCheckBox.setSelected(selected);
  }
  
  /**
   * Ticking specific details forces Specific on. The Edit button is enabled or disabled to match
   * the box.
   */
  private void jSpecificDetailsCheckBoxActionPerformed(ActionEvent evt)
  {
    boolean selected = jSpecificDetailsCheckBox.isSelected();
    if(selected)      
      jSpecificCheckBox.setSelected(selected);
    jSpecificDetailsButton.setEnabled(selected);
  }

  /**
   * Ticking specific distance forces the Specific parent on. Unticking it changes nothing else.
   */
  private void jSpecificDistanceCheckBoxActionPerformed(ActionEvent evt)
  {
    boolean selected = jSpecificDistanceCheckBox.isSelected();
    if(selected)      
      jSpecificCheckBox.setSelected(selected);
  }
    
  // getPageDirtyKey() returns a unique key identify the type of page
  @Override
  public String getPageDirtyKey()
  {
    // A fixed key for this page type, returned for every instance.
    return "outputDirty";
  }
  
  /**
   * Runs when the user leaves the page. It writes the page's choices into the wizard model and
   * returns false, after showing an error dialog, when the page is incomplete or a parameter fails
   * its own validation.
   */
  @Override
  protected boolean doValidation(TraversableContext tctx)
  {
    ApplyWizardModel pModel = getModel(tctx);
    
    // A traversal direction equal to 2 skips all checks and writes nothing to the model.
    if(tctx.getDirection() == 2)
      return true;
    
    // if no output objects selected, alert the error
    if((!jMostLikelyCheckBox.isSelected() && !jTopNCheckBox.isSelected() && !jSpecificCheckBox.isSelected() && !jchkPartitionName.isSelected()))
    {
      // Reached when none of the four top-level outputs is ticked. At least one must be chosen
      // before the page is accepted.
      MessageDialog.error(Ide.getMainWindow(), DialogsLrb.get("APPLY_OPTION_NONE_ERROR"),
        DialogsLrb.get("ERROR_TITLE"), null);
      return false;
    }
    
    // The partition choice is stored only on 12.2+ databases, the same condition under which
    // initUI can show that checkbox.
    if(_isDatabaseVersion12_2andUp)
    {
     pModel.setPartitionNameSelected(jchkPartitionName.isSelected());
    }
        
    // Each unticked option has its parameter set to null in the wizard model, so that output is
    // dropped. Ticked options keep the parameter objects already held by the model.
    if(!jMostLikelyCheckBox.isSelected())
    {
      pModel.setMostLikelyParam(null);
    }
    
    if(!jMostLikelyDetailsCheckBox.isSelected())
    {
        pModel.setMostLikelyDetailsParam(null);
    }

    if(!jMostLikelyBoundsCheckBox.isSelected())
    {
        pModel.setMostLikelyBoundsParam(null);
    }
    else
    {
        // The percentage typed by the user becomes a fraction, for example 95 becomes 0.95. This
        // relies on the field being a Double-typed NumberTextField, as set in initUI.
        double conf = ((Double)((NumberTextField)jMostLikelyConfidenceField).getNumber()).doubleValue();
        DefaultPredictionBounds bounds = (DefaultPredictionBounds) pModel.getMostLikelyBoundsParam();
        bounds.setConfidence((conf / 100.0));
        try
        {
          // The bounds parameter checks its own confidence value. A ValidationException message is
          // shown as is and stops the page.
          bounds.validate();
        } 
        catch (ValidationException e)
        {
          MessageDialog.error(Ide.getMainWindow(), e.getLocalizedMessage(),
            DialogsLrb.get("ERROR_TITLE"), null); 
          return false;
        }
    }
    if(!jMostLikelyDistanceCheckBox.isSelected())
      pModel.setMostLikelyDistanceParam(null);
    
    // Top N needs no extra step. Any edits were already made through the Edit dialog on the
    // model's parameter.
    if(!jTopNCheckBox.isSelected())
    {
        pModel.setTopNParam(null);
    }
    
    if(jSpecificCheckBox.isSelected())
    {
      // The table must have at least one ticked row while Specific is selected. An empty selection
      // is rejected before anything is written.
      List selecteds = _models.getSelecteds();
      if(selecteds.size() == 0)
      {
        MessageDialog.error(Ide.getMainWindow(), 
                            DialogsLrb.get("APPLY_OPTION_SPECIFIC_NO_VALUES_ERROR"), 
                            DialogsLrb.get("ERROR_TITLE"), null);
        return false;
      }
      
      // The chosen values are written only if a checkbox actually changed. Without a change,
      // setSpecificValues is not called and the model keeps its current specific values.
      if(_models.isDirty())
      {
        Parameters specifics = pModel.getSpecificParam();
      
        // Reads the same value list the table displays. Table row i corresponds to index i of this
        // Vector.
        Vector uncheckedValues = null;
        if(specifics instanceof PredictionProbability)
          uncheckedValues = ((PredictionProbability)specifics).getTargetValues();
        else if(specifics instanceof ClusterProbability)
          uncheckedValues = ((ClusterProbability)specifics).getClusterIds();
        else if( specifics instanceof FeatureValue)
          uncheckedValues = ((FeatureValue)specifics).getFeatureIds();
      
        // Converts ticked row indices into values. For example, targets [A, B, C] with rows 0 and
        // 2 ticked give [A, C].
        List selectedValues = new ArrayList();
        for (int i = 0; i < selecteds.size(); i++)
        {
          selectedValues.add(uncheckedValues.get(((Integer)selecteds.get(i)).intValue()));
        }
        pModel.setSpecificValues(selectedValues);
      }
    }
    else
    {
      pModel.setSpecificParam(null);
    }

    if(!jSpecificDetailsCheckBox.isSelected())
    {
        pModel.setSpecificDetailsParam(null);
    }

    if(!jSpecificBoundsCheckBox.isSelected())
    {
        pModel.setSpecificBoundsParam(null);
    }
    else
    {
        // Uses the same percentage-to-fraction conversion and self-validation as the Most Likely
        // bounds.
        double conf = ((Double)((NumberTextField)jSpecificConfidenceField).getNumber()).doubleValue();
        DefaultPredictionBounds bounds = (DefaultPredictionBounds) pModel.getSpecificBoundsParam();
        bounds.setConfidence((conf / 100.0));
        try
        {
          bounds.validate();
        } 
        catch (ValidationException e)
        {
          MessageDialog.error(Ide.getMainWindow(), e.getLocalizedMessage(),
            DialogsLrb.get("ERROR_TITLE"), null); 
          return false;
        }
    }
    if(!jSpecificDistanceCheckBox.isSelected())
      pModel.setSpecificDistanceParam(null);
 
    // Reached only after every check above has passed and the model has been updated. The page's
    // final result comes from the progress-run step.
    return validateAndWriteToState(pModel);
  }
  
  /**
   * Runs the validation task synchronously with a progress message.
   * @return true or false depending on validation success.
   */
  public boolean validateAndWriteToState(ApplyWizardModel wizModel) 
  {
    // Runs a ValidateWriteThread synchronously under a progress message and returns its validation
    // flag.
    boolean valid = true;
     
    ValidateWriteThread writeHook = new ValidateWriteThread();
    Object[] tokens    = new Object[1];  
    tokens[0]          = null;
           
    // The progress text is a GroupLrb resource, formatted with a one-element argument array.
    writeHook.setMessage(MessageFormat.format(GroupLrb.get("VALIDATING_GROUP_TABLES_DETAILS"), tokens));
    // Not cancelable, so the user cannot abort the step partway.
    writeHook.setCancelable(false);
    
    try
    {
      // run synchronously
      writeHook.start(true);
      // start(true) runs the work synchronously, so the flag is already set by the time it is read
      // here.
      valid = writeHook.getValidation();
    }  
    catch (Exception e)
    {
      // Any exception from the run is shown in an exception dialog titled and worded from GroupLrb
      // resources.
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e                                     ,
                                          GroupLrb.get("CREATE_GROUP_FAILURE_TITLE")              ,
                                          GroupLrb.get("CREATE_GROUP_FAILURE_MESG") ,
                                          null);
    }
    return valid;
  }
  
  /**
   * Returns the model stored by initUI, or null before initUI has run.
   */
  public ApplyWizardModel getWizModel()
  {
    return _wizModel;
  }
  
  /**
   * Progress task whose doWork result is exposed through getValidation once start has returned.
   */
  private static class ValidateWriteThread extends ProgressRunnable 
  {
    /**
     * Starts as true and is written by doWork.
     */
    boolean _validated= true;
    
    public ValidateWriteThread()
    {
      
    }
    
    public boolean getValidation()
    {
      return _validated;
    }
    
    /**
     * Sets the flag to true and returns null. The return value is not read by
     * validateAndWriteToState.
     */
    protected Object doWork() throws Exception 
    {
      try
      {
        _validated = true;
      }
      catch (Exception e)
      {
        _validated = false;
      }
      return null;
    }
  }
  
    /**
     * Two-column table model: a Boolean tick column and the value column. The row data is read
     * live from the specific parameter's target values, cluster IDs or feature IDs, and the tick
     * states are kept in a parallel list.
     */
    private static class SpecificTableModel extends SimpleBaseTableModel 
  {
    /**
     * The first header is empty because column 0 holds only checkboxes. Which array is used
     * depends on the kind of specific parameter.
     */
    public static String[]     _targetColumnNames = { "", 
                                                    DialogsLrb.get("PAGE_OUTPUT_TARGET_COL") }; 
    public static String[]     _clusterColumnNames = { "", 
                                                       DialogsLrb.get("PAGE_OUTPUT_CLUSTER_COL") }; 
    public static String[]     _featureColumnNames = { "", 
                                                       DialogsLrb.get("PAGE_OUTPUT_FEATURE_COL") }; 

    /**
     * Column indexes are derived from one another: SELECT_COLUMN is 0, NAME_COLUMN is 1 and
     * COLUMN_COUNT is 2.
     */
    public static final int    SELECT_COLUMN   = 0;
    public static final int    NAME_COLUMN     = SELECT_COLUMN + 1;
    public static final int    COLUMN_COUNT    = NAME_COLUMN + 1;

    /**
     * One tick flag per row, in the same order as the parameter's value list. setValueAt and
     * getSelecteds index into it by row.
     */
    private List<Boolean>      _selecteds = new ArrayList<Boolean>();
    private Parameters         _specificParam;
    /**
     * Becomes true the first time any tick differs from its stored value, and nothing here resets
     * it. doValidation uses it to decide whether to write specific values.
     */
    private boolean            dirty = false;
    
    /**
     * Picks the column headers by parameter kind, sizes the table from the parameter's value list,
     * and starts every row unticked.
     */
    public SpecificTableModel(ApplyWizardModel wizModel) 
    {
      _specificParam = wizModel.getSpecificParam();
      if (_specificParam instanceof PredictionProbability)
      {
        setColumnIdentifiers(_targetColumnNames);
      }
      else if (_specificParam instanceof ClusterProbability)
      {
        setColumnIdentifiers(_clusterColumnNames);
      }
      else if (_specificParam instanceof FeatureValue)
      {
        setColumnIdentifiers(_featureColumnNames);
      }
      // getRowCount is overridden below, so this sizes the table to the parameter's value count.
      // For example, 3 cluster IDs give 3 rows.
      setRowCount(getRowCount());
      setColumnCount(COLUMN_COUNT);
      // When there are zero rows, the tick list stays empty.
      if (getRowCount() > 0)
      {
        for(int i=0; i < getRowCount(); i++)
        {
          _selecteds.add(Boolean.FALSE);
        }
      }
    }
    
    /**
     * Recomputed on each call from the parameter's current Vector. A null Vector, or an
     * unrecognized parameter type, gives 0 rows.
     */
    public int getRowCount()
    {
      Vector values = null;
      if (_specificParam instanceof PredictionProbability)
      {
        values = ((PredictionProbability)_specificParam).getTargetValues();
      }
      else if (_specificParam instanceof ClusterProbability)
      {
        values = ((ClusterProbability)_specificParam).getClusterIds();
      }
      else if (_specificParam instanceof FeatureValue)
      {
        values = ((FeatureValue)_specificParam).getFeatureIds();
      }
      return values != null ? values.size() : 0;
    }
    
    /**
     * Only the tick column can be edited. The returned Boolean constants are unboxed to the
     * boolean result.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) 
    {
      if (columnIndex == SELECT_COLUMN)
        return Boolean.TRUE;
      else
        return Boolean.FALSE;
    }
    /**
     * The tick column reports Boolean so the table renders a checkbox. The name column reports the
     * class of the first row's value.
     */
    public Class<?> getColumnClass(int column) 
    {
      if (column == SELECT_COLUMN)
        return Boolean.class;
      else
        return getValueAt(0, NAME_COLUMN).getClass();
    }
    
    /**
     * Edits to the name column are ignored. A tick edit sets dirty only if the new value differs
     * from the stored one: re-ticking an already-ticked row leaves dirty false, while changing
     * FALSE to TRUE sets it.
     */
    public void setValueAt(Object value, int row, int column) 
    {
      if (column == SELECT_COLUMN)
      {
        if(dirty == false && !_selecteds.get(row).equals(value))
          dirty = true;
        _selecteds.set(row, (Boolean)value);
      }
    }
    
    /**
     * The asserts check the bounds only when assertions are enabled. Otherwise an out-of-range row
     * fails in the list lookups below.
     */
    public Object getValueAt(int row, int column) 
    {
      assert (row >= 0 && row < getRowCount()) : "row out of bounds!";
      assert (column >= 0 && column < getColumnCount()) : "column out of bounds";
    
      // Uses the same parameter-kind dispatch as getRowCount, so row indexes line up with the
      // counted values.
      Vector values = null;
      if (_specificParam instanceof PredictionProbability)
      {
        values = (Vector)((PredictionProbability)_specificParam).getTargetValues();
      }
      else if (_specificParam instanceof ClusterProbability)
      {
        values = (Vector)((ClusterProbability)_specificParam).getClusterIds();
      }
      else if (_specificParam instanceof FeatureValue)
      {
        values = (Vector)((FeatureValue)_specificParam).getFeatureIds();
      }

      Object value = null;
      switch (column)
      {
        case SELECT_COLUMN:
          value = _selecteds.get(row);
          break;
        
        case NAME_COLUMN:
          value = values.get(row);
          break;
          
        // An unknown column returns null, or fails the assert when assertions are on.
        default:
          assert false : "Out of bounds column";
      }
      return value;
    }

    /**
     * Returns the indexes of the ticked rows in ascending order. For example, ticks [F, T, T] give
     * [1, 2].
     */
    public List<Integer> getSelecteds() 
    {
      List<Integer> selections = new ArrayList<Integer>();
      for (int i = 0; i < _selecteds.size(); i++)
      {
        // Boolean.TRUE.equals treats a null entry as unticked.
        if (Boolean.TRUE.equals(_selecteds.get(i)))
          selections.add(i);
      }
      return selections;
    }
    
    public boolean isDirty()
    {
      return dirty;
    }
  }
  
  // Variables declaration - do not modify                     
  private JCheckBox jMostLikelyBoundsCheckBox;
  private JCheckBox jMostLikelyCheckBox;
  /**
   * Declared as JTextField but constructed as a NumberTextField. The casts in initUI and
   * doValidation depend on that.
   */
  private JTextField jMostLikelyConfidenceField;
  private JLabel jMostLikelyConfidenceLabel;
  private JButton jMostLikelyDetailsButton;
  private JCheckBox jMostLikelyDetailsCheckBox;
  private JLabel jMostLikelyDetailsLabel;
  private JCheckBox jMostLikelyDistanceCheckBox;
  private JPanel jMostLikelyParamsPanel;
  private JCheckBox jSpecificBoundsCheckBox;
  private JCheckBox jSpecificCheckBox;
  private JTextField jSpecificConfidenceField;
  private JLabel jSpecificConfidenceLabel;
  private JButton jSpecificDetailsButton;
  private JCheckBox jSpecificDetailsCheckBox;
  private JLabel jSpecificDetailsLabel;
  private JCheckBox jSpecificDistanceCheckBox;
  private JPanel jSpecificParamsPanel;
  private JCheckBox jTopNCheckBox;
  private JButton jTopNDetailsButton;
  private JLabel jTopNDetailsLabel;
  private JPanel jTopNParamsPanel;
  /**
   * Holds the Specific value table. initUI installs a SpecificTableModel into it only when a
   * specific parameter exists.
   */
  private DataMinerTablePanel dataMinerTablePanel;
  private JCheckBox jchkPartitionName;
  // End of variables declaration                   
}
