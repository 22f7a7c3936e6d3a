/*
 * Swing panel in a model properties dialog where the user picks how a build weighs target values:
 * Balanced, Natural or Custom. Creation runs initComponents for widgets and layout, then initUI
 * for localized texts, listeners and the starting mode taken from the state's original performance
 * option. One table, coefficienstTable, shows either per-target weights or, for the NB algorithm
 * under Natural, prior values. Its two inner table models read and write the state's result
 * objects directly, so edits land in the shared ModelPropertiesState. processInput commits the
 * chosen option to the state, and isNewDataInput validates the table and compares the current
 * choice against the original option and values.
 */
package oracle.dmt.dataminer.workflow.dialog.model;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.aeditor.dialog.DialogsLrb;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.NumberCellEditor;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.core.model.clas.common.MatrixInfo;
import oracle.dmt.dataminer.core.model.clas.common.PerformanceInfo;
import oracle.dmt.dataminer.core.model.clas.common.PriorsInfo;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.dmt.dataminer.workflow.dialog.AbstractPropertiesDialogPanel;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.table.GenericTableHeaderRenderer;

public class PerformancePriorsPanel extends AbstractPropertiesDialogPanel implements ActionListener
{
   /**
    * One table serves both weights and priors; the load*Table methods swap its model, and
    * isNewDataInput reads whichever model is current.
    */
   private DataMinerTable coefficienstTable;
   private JButton jBtnBalanced;
   private JButton jBtnNatural;
   private JCheckBox jChkBoxUsePriors;
   private JPanel jContent;
   private JLabel jLblGenerate;
   private JRadioButton jRadioBtnBalanced;
   private JRadioButton jRadioBtnCustom;
   private JRadioButton jRadioBtnMaxOverall;
   private JScrollPane jScrollPaneCoeffis;

   /**
    * Algorithm name read once in initUI; when it is NB, Natural shows the priors table, otherwise
    * Natural falls back to the Balanced layout.
    */
   private String _displayAlgorithm;
   /**
    * Priors table layout: target value name in column 0, editable distribution in column 1.
    */
   private static final int PERFORMANCE_COLUMN_COUNT = 2;
   private static final int PERFORMANCE_TARGET_VALUE = 0;
   private static final int PERFORMANCE_DISTRIBUTION = 1;


   /**
    * Order matters: initUI sets texts, listeners and selection on fields that initComponents
    * creates.
    */
   public PerformancePriorsPanel(TraversableContext traversableContext)
   {
      super(traversableContext);
      initComponents();
      initUI();
   }

   /**
    * Only the layout built here is final; the placeholder texts and the 4x4 dummy table model are
    * replaced by initUI and the load*Table methods.
    */
   private void initComponents()
   {
      // Radio button
      ButtonGroup _radioGroup = new ButtonGroup();
      
      jRadioBtnBalanced = new JRadioButton();
      jRadioBtnMaxOverall = new JRadioButton();
      jRadioBtnCustom = new JRadioButton();
      jContent = new JPanel();
      jChkBoxUsePriors = new JCheckBox();
      jScrollPaneCoeffis = new JScrollPane();
      coefficienstTable = new DataMinerTable();
      jLblGenerate = new JLabel();
      jBtnBalanced = new JButton();
      jBtnNatural = new JButton();

      // The group allows at most one selected radio; if none is selected, as when the original
      // option matches none of the three, processInput and isNewDataInput both fall into their
      // Custom branch.
      _radioGroup.add(jRadioBtnBalanced);
      _radioGroup.add(jRadioBtnMaxOverall);
      _radioGroup.add(jRadioBtnCustom);
      
      jRadioBtnBalanced.setText("Balanced");
      jRadioBtnBalanced.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      jRadioBtnBalanced.setMargin(new Insets(0, 0, 0, 0));

      jRadioBtnMaxOverall.setText("Natural");
      jRadioBtnMaxOverall.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      jRadioBtnMaxOverall.setMargin(new Insets(0, 0, 0, 0));

      jRadioBtnCustom.setText("Custom");
      jRadioBtnCustom.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      jRadioBtnCustom.setMargin(new Insets(0, 0, 0, 0));

      jContent.setBorder(BorderFactory.createTitledBorder("Weights"));

      jChkBoxUsePriors.setText("Use Priors");
      jChkBoxUsePriors.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      jChkBoxUsePriors.setMargin(new Insets(0, 0, 0, 0));

      coefficienstTable.setModel(new DefaultTableModel(
            new Object [][] {
                  {null, null, null, null},
                  {null, null, null, null},
                  {null, null, null, null},
                  {null, null, null, null}
            },
            new String [] {
                  "Title 1", "Title 2", "Title 3", "Title 4"
            }
      ));
      jScrollPaneCoeffis.setViewportView(coefficienstTable);
      jLblGenerate.setText("Generate");
      jBtnBalanced.setText("jButton1");
      // actionPerformed dispatches on the event source object, not on this action command.
      jBtnBalanced.setActionCommand("Balanced");

      jBtnNatural.setText("Natural");

      // Inner layout: the checkbox, Generate label and both buttons share one row, with the table
      // below, indented 17 pixels, taking the extra height.
      GroupLayout groupLayout1 = new GroupLayout(jContent);
      jContent.setLayout(groupLayout1);
      groupLayout1.setHorizontalGroup(groupLayout1.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(groupLayout1.createSequentialGroup()
                  .addContainerGap()
                  .addGroup(groupLayout1.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(groupLayout1.createSequentialGroup()
                              .addGap(17, 17, 17)
                              .addComponent(jScrollPaneCoeffis, GroupLayout.DEFAULT_SIZE, 373, Short.MAX_VALUE))
                        .addGroup(groupLayout1.createSequentialGroup()
                              .addComponent(jChkBoxUsePriors)
                              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 92, Short.MAX_VALUE)
                              .addComponent(jLblGenerate, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE)
                              .addGap(19, 19, 19)
                              .addComponent(jBtnBalanced)
                              .addGap(17, 17, 17)
                              .addComponent(jBtnNatural)))
                  .addContainerGap())
      );
      groupLayout1.setVerticalGroup(groupLayout1.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(groupLayout1.createSequentialGroup()
                  .addGroup(groupLayout1.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(groupLayout1.createSequentialGroup()
                              .addContainerGap()
                              .addComponent(jChkBoxUsePriors))
                        .addGroup(groupLayout1.createSequentialGroup()
                              .addGap(21, 21, 21)
                              .addGroup(groupLayout1.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(jBtnNatural)
                                    .addComponent(jBtnBalanced)
                                    .addComponent(jLblGenerate))))
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jScrollPaneCoeffis, GroupLayout.DEFAULT_SIZE, 216, Short.MAX_VALUE)
                  .addContainerGap())
      );

      // Outer layout stacks the three radios above the content panel, which grows with the dialog.
      GroupLayout groupLayout = new GroupLayout(this);
      this.setLayout(groupLayout);
      groupLayout.setHorizontalGroup(
            groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addGroup(groupLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                              .addComponent(jRadioBtnBalanced, GroupLayout.PREFERRED_SIZE, 171, GroupLayout.PREFERRED_SIZE)
                              .addComponent(jRadioBtnMaxOverall, GroupLayout.PREFERRED_SIZE, 171, GroupLayout.PREFERRED_SIZE)
                              .addComponent(jRadioBtnCustom, GroupLayout.PREFERRED_SIZE, 171, GroupLayout.PREFERRED_SIZE)
                              .addComponent(jContent, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())
      );
      // Gives the three radios the same width, and below the same height.
      groupLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jRadioBtnBalanced, jRadioBtnCustom, jRadioBtnMaxOverall});
      groupLayout.setVerticalGroup(
            groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addGroup(groupLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jRadioBtnBalanced)
                        .addGap(16, 16, 16)
                        .addComponent(jRadioBtnMaxOverall)
                        .addGap(14, 14, 14)
                        .addComponent(jRadioBtnCustom)
                        .addGap(14, 14, 14)
                        .addComponent(jContent, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
      );
      groupLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jRadioBtnBalanced, jRadioBtnCustom, jRadioBtnMaxOverall});
   }

   /**
    * All state access goes through this cast, so the dialog state must be a ModelPropertiesState
    * or a ClassCastException is thrown.
    */
   protected final ModelPropertiesState getState()
   {
      return (ModelPropertiesState) super.getDialogState();
   }

   /**
    * Picks the starting mode from the original option in the same way the radio handlers do,
    * without firing any action events.
    */
   private void initUI()
   {
      /*
       * get algorithm and performance option from build settings
       */
      _displayAlgorithm = getState().getAlgorithm();
      // This original option decides which radio starts selected and is compared again in
      // isNewDataInput.
      String buildSettPerformOp = getState().getOriginalPerformanceOption();
      
      
      jRadioBtnBalanced.setText(DialogsLrb.get("MODEL_PROPERTY_DLG_PERFORMANCE_BALANCED"));
      jRadioBtnMaxOverall.setText(DialogsLrb.get("MODEL_PROPERTY_DLG_PERFORMANCE_NATURAL"));
      jRadioBtnCustom.setText(DialogsLrb.get("MODEL_PROPERTY_DLG_PERFORMANCE_CUSTOM"));

      jRadioBtnBalanced.addActionListener(this);
      jRadioBtnCustom.addActionListener(this);
      jRadioBtnMaxOverall.addActionListener(this);

      jLblGenerate.setText(DialogsLrb.get("PERFORMANCE_WEIGHTS_GENERATE_BUTTON"));
      jBtnBalanced.setText(DialogsLrb.get("MODEL_PROPERTY_DLG_PERFORMANCE_BALANCED"));
      jBtnBalanced.addActionListener(this);
      jBtnNatural.setText(DialogsLrb.get("MODEL_PROPERTY_DLG_PERFORMANCE_NATURAL"));
      jBtnNatural.addActionListener(this);

      jChkBoxUsePriors.setText(DialogsLrb.get("PRIORS_PANEL_USE_PRIORS_FOR_MODEL_BUILD"));
      jChkBoxUsePriors.addActionListener(this);


      // Balanced starts with an empty, disabled weight table and the generate buttons shown but
      // disabled.
      if(ServerConstants.BuildSettingPerformanceOption.isBalanced(buildSettPerformOp))
      {
         jRadioBtnBalanced.setSelected(true);
         balancedOptionSelected();
      }
      else if(ServerConstants.BuildSettingPerformanceOption.isNatural(buildSettPerformOp))
      {
         jRadioBtnMaxOverall.setSelected(true);

         // For NB, Natural shows the priors table; the checkbox and the table's enabled state
         // follow whether the state already has priors.
         if(ServerConstants.Algorithm.isNB(_displayAlgorithm))
         {
            jLblGenerate.setVisible(false);
            jBtnBalanced.setVisible(false);
            jBtnNatural.setVisible(false);
           
            jContent.setBorder(BorderFactory.createTitledBorder(DialogsLrb.get("PERFORMANCE_PRIORS_BORDER_TITLE")));

            // The priors table is loaded in both branches, so any existing rows stay visible even
            // while the table is disabled.
            if(getState().hasPriors())
            {
               jChkBoxUsePriors.setSelected(true);
               loadPriorsTable();
               coefficienstTable.setEnabled(true);
            }
            else
            {
               jChkBoxUsePriors.setSelected(false);
               loadPriorsTable();
               coefficienstTable.setEnabled(false);
            }
         }
         else
         {
            // For any other algorithm, Natural uses the same layout as Balanced.
            balancedOptionSelected();
         }
      }
      else if(ServerConstants.BuildSettingPerformanceOption.isCustom(buildSettPerformOp))
      {
         // At start-up in Custom mode the generate controls and checkbox are hidden, unlike
         // customOptionSelected, which shows the controls; their enabled state still follows
         // isDataSourcePresent.
         jRadioBtnCustom.setSelected(true);
         jLblGenerate.setVisible(false);
         jBtnBalanced.setVisible(false);
         jBtnNatural.setVisible(false);

         jBtnBalanced.setEnabled(getState().isDataSourcePresent());
         jBtnNatural.setEnabled(getState().isDataSourcePresent());

         loadWeightTable();
         jChkBoxUsePriors.setVisible(false);
         jContent.setBorder(BorderFactory.createTitledBorder(DialogsLrb.get("PERFORMANCE_WEIGHTS_BORDER_TITLE")));
      }
      // Stores the starting option under the same key that processInput later writes with
      // setValue.
      getState().setBackupValue("BUILD_SETTING_PERFORM_OPTION", buildSettPerformOp);
   }

   /**
    * Rebuilds the priors view. The model's row count is fixed when it is built, so this must run
    * again after every change to the state's priors.
    */
   private void loadPriorsTable()
   {
      coefficienstTable.setModel(new PriorsStatisticsModel(getState().getResultPriorsInfo()));
      TableCellRenderer tableCellRenderer = coefficienstTable.getTableHeader().getDefaultRenderer();
      ((GenericTableHeaderRenderer)tableCellRenderer).setHorizontalAlignment(SwingConstants.CENTER);
      // With sorting and column moves off, view rows stay in the order of the state's value list,
      // which getValueAt and setValueAt index by row.
      coefficienstTable.setSorted(false);
      coefficienstTable.getTableHeader().setReorderingAllowed(false);

      // Only the distribution column gets a numeric editor, matching isCellEditable.
      coefficienstTable.getColumnModel().getColumn(PERFORMANCE_DISTRIBUTION).setCellEditor(new NumberCellEditor());
   }

   /**
    * Same steps as loadPriorsTable, but over the result performance info, with the weight column
    * editable.
    */
   private void loadWeightTable()
   {
      coefficienstTable.setModel(new WeightSettingsModel(getState().getResultPerformanceInfo()));
      TableCellRenderer tableCellRenderer = coefficienstTable.getTableHeader().getDefaultRenderer();
      ((GenericTableHeaderRenderer)tableCellRenderer).setHorizontalAlignment(SwingConstants.CENTER);
      coefficienstTable.setSorted(false);
      coefficienstTable.getTableHeader().setReorderingAllowed(false);
      coefficienstTable.getColumnModel().getColumn(WEIGHT_VALUE ).setCellEditor(new NumberCellEditor());
   }

   /**
    * A null info gives zero rows, so getValueAt is never called, and the Balanced view shows an
    * empty grid.
    */
   private void loadEmptyWeightTable()
   {
      coefficienstTable.setModel(new WeightSettingsModel(null));
      TableCellRenderer tableCellRenderer = coefficienstTable.getTableHeader().getDefaultRenderer();
      ((GenericTableHeaderRenderer)tableCellRenderer).setHorizontalAlignment(SwingConstants.CENTER);
      coefficienstTable.setSorted(false);
      coefficienstTable.getTableHeader().setReorderingAllowed(false);
      coefficienstTable.getColumnModel().getColumn(WEIGHT_VALUE).setCellEditor(new NumberCellEditor());
   }
   
   /**
    * Commits the selected mode to the state. Any error is reported through setValidationError
    * rather than thrown.
    */
   @Override
   public void processInput()
   {
     if ( jRadioBtnBalanced.isSelected() )
     {
        getState().setBalancedPerformanceInfo();
     }
     else if ( jRadioBtnMaxOverall.isSelected() )
     {
        getState().setNaturalPerformanceInfo();  
     }
     else
     {
        getState().setCustomPerformanceInfo();
     }
     // Reads back what the setter just produced, so the empty check below sees the values that
     // were actually built.
     PerformanceInfo perfInfo = getState().getResultPerformanceInfo();

     // For example, Custom chosen but no weights ever generated: values is null or empty, so an
     // error is set and the option value is left unchanged.
     if ( perfInfo.isCustom() && (null == perfInfo.getValues() || perfInfo.getValues().isEmpty()) )
     {
        getState().setValidationError(DialogsLrb.get("MODEL_PROPERTY_DLG_PERFORMANCE_EMPTY"));
        return;
     }
     
     // Reached only when the check above passes.
     getState().setValue("BUILD_SETTING_PERFORM_OPTION",
           perfInfo.getPerformanceOption());
   }

   /**
    * Validates first, then, only when bReset is true, reports whether the option or its table
    * values differ from the original.
    */
   @Override
   public boolean isNewDataInput(boolean bReset) throws ValidationException
   {
      String originalOption = getState().getOriginalPerformanceOption();
      
      String newOption = null;
      AbstractTableModel currentWeightPriorsTableData = null;

      // Option keys compared below against getOriginalPerformanceOption.
      if ( jRadioBtnBalanced.isSelected() )
      {
         newOption = "BUILD_SETTING_PERFORM_OP_AVG";
      }
      else if ( jRadioBtnMaxOverall.isSelected() )
      {
         newOption = "BUILD_SETTING_PERFORM_OP_OVRL";
         if ( ServerConstants.Algorithm.isNB(_displayAlgorithm) )
         {
            // Both inner models extend SimpleBaseTableModel; this cast expects it to be an
            // AbstractTableModel.
            currentWeightPriorsTableData = (AbstractTableModel)coefficienstTable.getModel();
            // An NB priors table with no rows fails validation, whatever bReset is.
            if( 0 >= currentWeightPriorsTableData.getRowCount() )
            {
               throw new ValidationException(DialogsLrb.get("MODEL_PROPERTY_DLG_PERFORMANCE_EMPTY"));
            }
         }
      }
      else
      {
         // custom weights
         newOption = "BUILD_SETTING_PERFORM_OP_CUST";
         currentWeightPriorsTableData = (AbstractTableModel)coefficienstTable.getModel();
         if( 0 >= currentWeightPriorsTableData.getRowCount() )
         {
            throw new ValidationException(DialogsLrb.get("MODEL_PROPERTY_DLG_PERFORMANCE_EMPTY"));
         }
      }

      // With bReset false, only the validation above has effect and the result is always false.
      if ( !bReset )
      {
         return bReset;
      }

      // Example: original BUILD_SETTING_PERFORM_OP_AVG with Custom now selected gives a change.
      if (0 != originalOption.compareTo(newOption) )
      {
         return true;
      }

      //Same as Original selection
      MatrixInfo rTableData = null;
      if ( ServerConstants.BuildSettingPerformanceOption.isNatural(originalOption) )
      {
         if ( ServerConstants.Algorithm.isNB(_displayAlgorithm) )
         {
            rTableData = getState().getOriginalPriorsInfo();
         }   
      }
      else if ( ServerConstants.BuildSettingPerformanceOption.isCustom(originalOption) )
      {
         rTableData = getState().getOriginalPerformanceInfo();
      }

      // rTableData is null here for Balanced, for Natural with a non-NB algorithm, or when the
      // state returns no original info.
      if( rTableData == null )
      {
         // No original priors: newly created priors on Natural with NB count as a change.
         return currentWeightPriorsTableData != null && jRadioBtnMaxOverall.isSelected() && getState().hasPriors();
      }

      List<NameValuePair> values = null;
      values = rTableData.getValues();
      // Original info without a value list is treated as unchanged.
      if( values == null )
      {
         return false;
      }
      // Example: original Custom with 3 weights and the table now showing 2 rows gives a change.
      if( values.size() != currentWeightPriorsTableData.getRowCount() )
      {
         return true;
      }
      
      // Compares row by row as text: the original value is formatted with the same NumericFormat
      // call getValueAt uses, so an untouched value matches exactly; differences hidden by that
      // formatting are not seen.
      for(int j = 0 ; j < currentWeightPriorsTableData.getRowCount(); j++)
      {
         NameValuePair rData = values.get(j);
         // WEIGHT_TARGET_VALUE and WEIGHT_VALUE are 0 and 1, the same indices as the priors
         // columns, so this check serves both tables.
         if( 0 != ((String)currentWeightPriorsTableData.getValueAt(j, WEIGHT_TARGET_VALUE)).compareTo(rData.getName()) ||
             0 != ((String)currentWeightPriorsTableData.getValueAt(j, WEIGHT_VALUE)).compareTo( 
                     NumericFormat.format(((BigDecimal)rData.getValue()).doubleValue(), true, 8)) )
         {
            return true;
         }
      }
      return false;

   }

   /**
    * Routes radio changes to the mode methods, the checkbox to priors creation or clearing, and
    * the buttons to weight generation.
    */
   @Override
   public void actionPerformed(ActionEvent actionEvent)
   {
      Object eventSource = actionEvent.getSource();
      if ( eventSource instanceof JRadioButton )
      {
         JRadioButton selectedRadion = (JRadioButton)eventSource;
         if ( selectedRadion.equals(jRadioBtnBalanced) )
         {
            balancedOptionSelected();
         }
         else if ( selectedRadion.equals(jRadioBtnMaxOverall) )
         {
            naturalOptionSelected();
         }
         else if ( selectedRadion.equals(jRadioBtnCustom) )
         {
            customOptionSelected();
         }
      }
      else if ( eventSource instanceof JCheckBox )
      {
         JCheckBox checkBox = (JCheckBox)eventSource;
         if( checkBox.equals(jChkBoxUsePriors) )
         {
            // Checking the box creates priors in the state, then rebuilds the model so its row
            // count matches them.
            if( jChkBoxUsePriors.isSelected() )
            {
               getState().createCustomPriorsInfo();
               loadPriorsTable();
               coefficienstTable.setEnabled(true);
            }
            else
            {
               // Unchecking does nothing more when there are no priors; otherwise the user must
               // confirm before they are discarded.
               boolean confirm = true;
               if (getState().hasPriors())
               {
                  confirm = MessageDialog.confirm(this,
                        DialogsLrb.get("PRIORS_PANEL_VALUE_REGENERATE"),
                        DialogsLrb.get("PRIORS_PANEL_VALUE_REGENERATE_CONFIRM"),
                     null);
                  if(confirm)
                  {
                     getState().clearPriors();
                     loadPriorsTable();
                     coefficienstTable.setEnabled(false);
                  }
                  else
                  {
                     // On cancel the box is checked again, so the checkbox keeps matching the
                     // priors still held in the state.
                     jChkBoxUsePriors.setSelected(true);
                     coefficienstTable.setEnabled(true);
                  }

               }
            }
         }
      }   
      else if ( eventSource instanceof JButton )
      {
         JButton clickedButton = (JButton)eventSource;
         // Stays null for any other button, and nothing happens then.
         Boolean balanced = null;
         if ( clickedButton.equals(jBtnBalanced) )
         {
            balanced = Boolean.TRUE;
         }
         else if ( clickedButton.equals(jBtnNatural) )
         {
            balanced = Boolean.FALSE;
         }

         if( balanced != null)
         {
            boolean confirm = true;
            // The user is asked to confirm only when weights exist; with none, generation runs at
            // once.
            if (getState().hasWeights())
            {
               confirm = MessageDialog.confirm(this,
                     DialogsLrb.get("PERFORMANCE_WEIGHTS_TARGET_VALUE_REGENERATE"),
                     DialogsLrb.get("PERFORMANCE_WEIGHTS_TARGET_VALUE_REGENERATE_CONFIRM"),
                     null);
            }
            if(confirm)
            {
               // TRUE asks for balanced weights and FALSE for natural ones; the table is rebuilt
               // because the row count may change.
               getState().createCustomPerformanceInfo(balanced);
               loadWeightTable();
               coefficienstTable.setEnabled(true);
            }
         }
      }
   }

   /**
    * Balanced shows the generate buttons but keeps them disabled, with an empty, read-only table.
    */
   private void balancedOptionSelected()
   {
      loadEmptyWeightTable();
      coefficienstTable.setEnabled(false);
      jLblGenerate.setVisible(true);
      jBtnBalanced.setVisible(true);
      jBtnNatural.setVisible(true);
      jBtnBalanced.setEnabled(false);
      jBtnNatural.setEnabled(false);
      jChkBoxUsePriors.setVisible(false);
      jContent.setBorder(BorderFactory.createTitledBorder(DialogsLrb.get("PERFORMANCE_WEIGHTS_BORDER_TITLE")));
   }

   /**
    * The priors table is reloaded in both cases, so its rows reflect the state's current priors
    * even when disabled.
    */
   private void naturalOptionSelected()
   {
      if ( ServerConstants.Algorithm.isNB(_displayAlgorithm) )
      {
         jLblGenerate.setVisible(false);
         jBtnBalanced.setVisible(false);
         jBtnNatural.setVisible(false);
         jChkBoxUsePriors.setVisible(true);
         jContent.setBorder(BorderFactory.createTitledBorder(DialogsLrb.get("PERFORMANCE_PRIORS_BORDER_TITLE")));


         if(getState().hasPriors())
         {
            jChkBoxUsePriors.setSelected(true);
            loadPriorsTable();
            coefficienstTable.setEnabled(true);
         }
         else
         {
            jChkBoxUsePriors.setSelected(false);
            loadPriorsTable();
            coefficienstTable.setEnabled(false);
         }
      }
      else
      {
         balancedOptionSelected();
      }
   }

   /**
    * Generation needs a data source, so the buttons are enabled only when isDataSourcePresent is
    * true; the table shows any weights the state already has.
    */
   private void customOptionSelected()
   {
      coefficienstTable.setEnabled(true);
      jLblGenerate.setVisible(true);
      jBtnBalanced.setVisible(true);
      jBtnNatural.setVisible(true);
      jBtnBalanced.setEnabled(getState().isDataSourcePresent());
      jBtnNatural.setEnabled(getState().isDataSourcePresent());
      loadWeightTable();
      jChkBoxUsePriors.setVisible(false);
      jContent.setBorder(BorderFactory.createTitledBorder(DialogsLrb.get("PERFORMANCE_WEIGHTS_BORDER_TITLE")));
   }

   /**
    * Row count is set once from the priors passed in, but cells are read live from the state's
    * result priors, so the two must have the same size until the model is rebuilt.
    */
   class PriorsStatisticsModel extends SimpleBaseTableModel
   {
      public PriorsStatisticsModel(PriorsInfo rPriorsInfo)
      {
         setColumnIdentifiers(_performance_columnNames);
         // Null priors give zero rows.
         setRowCount(rPriorsInfo != null ? rPriorsInfo.getRowCount():0);
         setColumnCount(PERFORMANCE_COLUMN_COUNT);
      }

      @Override
      public Object getValueAt(int rowIndex, int columnIndex)
      {
         assert ( rowIndex >= 0 && rowIndex < getRowCount() ) : "row out of bounds!";
         // Fetched anew on each call, so edits saved through setValueAt show at once.
         PriorsInfo rPriorsInfo = getState().getResultPriorsInfo();
         if( rPriorsInfo == null)
         {
            return null;
         }
         
         Object value = null;
         List<NameValuePair> values = null;
         values = rPriorsInfo.getValues();
         if( values == null )
         {
            return value;
         }

         switch (columnIndex)
         {
            case PERFORMANCE_TARGET_VALUE:
               value = values.get(rowIndex).getName();
               break;
            case PERFORMANCE_DISTRIBUTION:
               // Shown as formatted text, not a number; isNewDataInput compares against this same
               // format.
               value = "" + NumericFormat.format(((BigDecimal)values.get(rowIndex).getValue()).doubleValue(), true, 8);
               break;

            default:
               assert false : "Out of bounds column";
               break;
         }

         return value;
      }

      /**
       * Only the distribution column can be edited; target names are fixed.
       */
      @Override
      public boolean isCellEditable(int row, int col)
      {
         if(col == PERFORMANCE_DISTRIBUTION)
         {
            return true;
         }
         return false;
      }

      @Override
      public void setValueAt(Object value, int row, int col)
      {
         if(col != PERFORMANCE_DISTRIBUTION)
         {
            return;
         }
         // Writes the edited value into the NameValuePair held in the state's result priors, not
         // into model storage.
         PriorsInfo pInfo = getState().getResultPriorsInfo();

         List<NameValuePair> values = pInfo.getValues();
         if( values == null )
         {
            return;
         }
         NameValuePair pColData = values.get(row);
         pColData.setValue(value);
      }
   }
   
   /**
    * Uses the same two resource keys as _weight_columnNames, so the priors table has the same
    * headers as the weights table.
    */
   private static String[] _performance_columnNames =
   {
         DialogsLrb.get("PERFORMANCE_WEIGHTS_TARGET_VALUE"),
         DialogsLrb.get("PERFORMANCE_WEIGHTS_WEIGHT_VALUE")
   };
   
   /**
    * Same indices as the PERFORMANCE_* constants; isNewDataInput uses these for both tables.
    */
   private static final int WEIGHT_COLUMN_COUNT = 2;
   private static final int WEIGHT_TARGET_VALUE = 0;
   private static final int WEIGHT_VALUE = 1;
   
   /**
    * Same pattern as PriorsStatisticsModel, over the state's result performance info: fixed row
    * count, live reads, edits written back to the state.
    */
   class WeightSettingsModel extends SimpleBaseTableModel
   {
      public WeightSettingsModel(PerformanceInfo rWeightInfo)
      {
         setColumnIdentifiers(_weight_columnNames);
         // Null info, as loadEmptyWeightTable passes, gives zero rows.
         setRowCount(rWeightInfo != null ? rWeightInfo.getRowCount():0);
         setColumnCount(WEIGHT_COLUMN_COUNT);
      }

      @Override
      public Object getValueAt(int rowIndex, int columnIndex)
      {
         assert ( rowIndex >= 0 && rowIndex < getRowCount() ) : "row out of bounds!";
         // Reads the current result info, not the object given to the constructor, so weights
         // regenerated in the state show without a new model only if the row count is unchanged.
         PerformanceInfo rWeightInfo = getState().getResultPerformanceInfo();
         if( rWeightInfo == null)
         {
            return null;
         }
         
         Object value = null;
         List<NameValuePair> values = null;
         values = rWeightInfo.getValues();
         if( values == null )
         {
            return value;
         }

         switch (columnIndex)
         {
            case WEIGHT_TARGET_VALUE:
               value = values.get(rowIndex).getName();
               break;
            case WEIGHT_VALUE:
               // Formatted text with the same call as the priors column, matching what
               // isNewDataInput compares.
               value = "" + NumericFormat.format(((BigDecimal)values.get(rowIndex).getValue()).doubleValue(), true, 8);
               break;

            default:
               assert false : "Out of bounds column";
               break;
         }

         return value;
      }

      @Override
      public boolean isCellEditable(int row, int col)
      {
         if(col == WEIGHT_VALUE)
         {
            return true;
         }
         return false;
      }

      @Override
      public void setValueAt(Object value, int row, int col)
      {
         if(col != WEIGHT_VALUE)
         {
            return;
         }
         // Edits go straight into the NameValuePair of the state's result weights, which
         // processInput then commits.
         List<NameValuePair> values = getState().getResultPerformanceInfo().getValues();
         if( values == null )
         {
            return;
         }
         NameValuePair pColData = values.get(row);
         pColData.setValue(value);
      }
   }
   /**
    * Header texts are looked up once, when the class is initialized.
    */
   private static String[] _weight_columnNames =
   {
         DialogsLrb.get("PERFORMANCE_WEIGHTS_TARGET_VALUE"),
         DialogsLrb.get("PERFORMANCE_WEIGHTS_WEIGHT_VALUE")
   };
   
}
