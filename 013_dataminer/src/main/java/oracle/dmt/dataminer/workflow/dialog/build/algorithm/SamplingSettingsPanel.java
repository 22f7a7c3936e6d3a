/*
 * Edits the data-sampling settings of a build node through Off/On and System Determined/User
 * Specified radio buttons plus a row-count spinner. It runs in two modes. Built from a
 * PropertyModel (bPIMode true), it resolves the selected build node and pushes every change to it
 * inside an undoable transaction. Built from a caller's node and data object, it only edits that
 * object and records dirty. loadData maps the stored sampling flag and size onto the controls, the
 * event handlers adjust which controls are enabled, and processItemChanged maps the controls back
 * onto the data.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import java.math.BigInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.utils.PIAncestorListener;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditorLrb;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.ide.Context;
import oracle.ide.controller.CommandProcessor;

public class SamplingSettingsPanel extends JPanel
{
  private static final Logger theLogger = Logger.getLogger(ModelARAggregatePanel.class.getName());
  /** The target node */
  private AbstractBuildNode node;
  /** Context */
  private Context _context;
  /** A copy of the original NodeDataType */
  private BuildNodeType nodeDataCopy;
  /**
   * Set by every event handler and never set back to false within this class; callers of the
   * second constructor read it through isDirty.
   */
  private boolean dirty = false;
  /**
   * True for the PropertyModel constructor and reload; only then do the handlers call
   * processItemChanged.
   */
  private boolean bPIMode = false;
  /**
   * True while a constructor or reload is loading data, so a spinner change fired by loadData's
   * setValue does not start an undo transaction.
   */
  private boolean initializing = false;

  /** Creates new form SamplingSettingsPanel */
  public SamplingSettingsPanel(PropertyModel model)
  {
    initializing =  true;
    bPIMode = true;
    _context = getContext(model);
    node = getTargetNode(model);
    // Takes the node's data object as returned, cast without a check; getTargetNode returns null
    // for any model that is not a WorkflowNodePropertyProxyModel selecting a build node, and
    // node.getData() then throws NullPointerException.
    nodeDataCopy = (BuildNodeType) node.getData();

    // Only the property-inspector mode registers this listener.
    super.addAncestorListener(new PIAncestorListener(this));

    initComponents();
    loadData(false);
    initializing = false;
  }

  public SamplingSettingsPanel(AbstractBuildNode node, BuildNodeType nodeDataCopy, Context _context)
  {
    initializing =  true;
    bPIMode = false;
    this.node = node;
    this._context = _context;
    this.nodeDataCopy = nodeDataCopy;
    // In this mode changes stay in the caller's nodeDataCopy, and no undo transaction is started
    // here.
    initComponents();
    loadData(false);
    initializing =  false;
  }

  /**
   * Reloads the panel from the node selected in the given property model.
   * @param model
   */
  public void reload(PropertyModel model)
  {
    // Reuses the existing components instead of calling initComponents again; only the node,
    // context and data are swapped before loadData refreshes the controls.
    initializing = true;
    bPIMode = true;
    _context = getContext(model);
    node = getTargetNode(model);
    nodeDataCopy = (BuildNodeType) node.getData();
    loadData(true);
    initializing = false;
  }

  /**
   * Resets to Off with the spinner disabled, then overrides from the data. Sampling on with no
   * size selects System Determined. Sampling on with size 5000 selects User Specified and puts
   * 5000 in the spinner. Sampling off leaves both sub-options disabled.
   */
  private void loadData(boolean reloading)
  {
    btnGroupTop.add(jRadioButtonOff);
    btnGroupTop.add(jRadioButtonOn);
    btnGroupOn.add(jRadioButtonSystemDetermined);
    btnGroupOn.add(jRadioButtonUserSpecified);
    // setSelected does not fire the ActionListeners added in initComponents, so these calls only
    // change the controls and leave dirty untouched.
    jRadioButtonOff.setSelected(true);
    jSpinnerSize.setEnabled(false);
    if (nodeDataCopy.isODMSSAMPLING())
    {
      jRadioButtonOn.setSelected(true);
      jRadioButtonSystemDetermined.setEnabled(true);
      jRadioButtonUserSpecified.setEnabled(true);
      if( nodeDataCopy.getODMSSAMPLESIZE() == null)
      {
        jRadioButtonSystemDetermined.setSelected(true);
        jSpinnerSize.setEnabled(false);
      }
      else
      {
        String sampleSize = nodeDataCopy.getODMSSAMPLESIZE().toString();
        jRadioButtonUserSpecified.setSelected(true);
        jSpinnerSize.setEnabled(true);
        // Integer.parseInt of the BigInteger's text throws NumberFormatException for a size beyond
        // int range. setValue fires the spinner's change listener, which in inspector mode reaches
        // processItemChanged while initializing is still true.
        jSpinnerSize.setValue(Integer.parseInt(sampleSize));
      }
    }
    else
    {
      jRadioButtonUserSpecified.setEnabled(false);
      jRadioButtonSystemDetermined.setEnabled(false);
    }
  }
  /**
   * This method is called from within the constructor to initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    btnGroupTop = new javax.swing.ButtonGroup();
    btnGroupOn = new javax.swing.ButtonGroup();
    jRadioButtonOff = new javax.swing.JRadioButton();
    jRadioButtonOn = new javax.swing.JRadioButton();
    jLblNumberOfRows = new javax.swing.JLabel();
    jRadioButtonSystemDetermined = new javax.swing.JRadioButton();
    jRadioButtonUserSpecified = new javax.swing.JRadioButton();
    jSpinnerSize = new javax.swing.JSpinner();

    jRadioButtonOff.setText("Off");
    jRadioButtonOff.setName("jRadioButtonOff");
    jRadioButtonOff.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jRadioButtonOffActionPerformed(evt);
      }
    });

    jRadioButtonOn.setText("On");
    jRadioButtonOn.setName("jRadioButtonOn");
    jRadioButtonOn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jRadioButtonOnActionPerformed(evt);
      }
    });

    jLblNumberOfRows.setText("Number of Rows:");

    jRadioButtonSystemDetermined.setText("System Determined");
    jRadioButtonSystemDetermined.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jRadioButtonSystemDeterminedActionPerformed(evt);
      }
    });

    jRadioButtonUserSpecified.setText("User Specified:");
    jRadioButtonUserSpecified.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jRadioButtonUserSpecifiedActionPerformed(evt);
      }
    });

    jSpinnerSize.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(javax.swing.event.ChangeEvent evt) {
        jSpinnerSizeStateChanged(evt);
      }
    });

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
            .addGap(24, 24, 24)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addComponent(jRadioButtonOn)
              .addComponent(jRadioButtonOff)))
          .addGroup(layout.createSequentialGroup()
            .addGap(61, 61, 61)
            .addComponent(jLblNumberOfRows))
          .addGroup(layout.createSequentialGroup()
            .addGap(81, 81, 81)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addGroup(layout.createSequentialGroup()
                .addComponent(jRadioButtonUserSpecified)
                .addGap(18, 18, 18)
                .addComponent(jSpinnerSize, javax.swing.GroupLayout.PREFERRED_SIZE, 97, javax.swing.GroupLayout.PREFERRED_SIZE))
              .addComponent(jRadioButtonSystemDetermined))))
        .addContainerGap(312, Short.MAX_VALUE))
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addGap(20, 20, 20)
        .addComponent(jRadioButtonOff)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jRadioButtonOn)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jLblNumberOfRows)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jRadioButtonSystemDetermined)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jRadioButtonUserSpecified)
          .addComponent(jSpinnerSize, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(250, Short.MAX_VALUE))
    );
  }// </editor-fold>//GEN-END:initComponents

    private void jRadioButtonOffActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jRadioButtonOffActionPerformed
    {//GEN-HEADEREND:event_jRadioButtonOffActionPerformed
      dirty = true;
      jRadioButtonOn.setSelected(false);
      jSpinnerSize.setEnabled(false);
      jRadioButtonSystemDetermined.setEnabled(false);
      jRadioButtonUserSpecified.setEnabled(false);
      jSpinnerSize.setEnabled(false);
      // Off disables both sub-options and the spinner but leaves their selection, so
      // processItemChanged writes sampling false and a null size regardless of them.
      if(bPIMode) processItemChanged();
    }//GEN-LAST:event_jRadioButtonOffActionPerformed

    private void jRadioButtonOnActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jRadioButtonOnActionPerformed
    {//GEN-HEADEREND:event_jRadioButtonOnActionPerformed
      dirty = true;
      jRadioButtonOff.setSelected(false);
      jSpinnerSize.setEnabled(false);
      jRadioButtonSystemDetermined.setEnabled(true);
      // Turning sampling on always falls back to System Determined with the spinner disabled, so a
      // previously entered size is not written until User Specified is picked again.
      jRadioButtonSystemDetermined.setSelected(true);
      jRadioButtonUserSpecified.setEnabled(true);
      if(bPIMode) processItemChanged();
    }//GEN-LAST:event_jRadioButtonOnActionPerformed

    private void jRadioButtonUserSpecifiedActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jRadioButtonUserSpecifiedActionPerformed
    {//GEN-HEADEREND:event_jRadioButtonUserSpecifiedActionPerformed
      dirty = true;
      jRadioButtonSystemDetermined.setSelected(false);
      // Only User Specified enables the spinner, whose value processItemChanged then writes as the
      // sample size.
      jSpinnerSize.setEnabled(true);
      if(bPIMode) processItemChanged();
    }//GEN-LAST:event_jRadioButtonUserSpecifiedActionPerformed

    private void jRadioButtonSystemDeterminedActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jRadioButtonSystemDeterminedActionPerformed
    {//GEN-HEADEREND:event_jRadioButtonSystemDeterminedActionPerformed
      dirty = true;
      jRadioButtonUserSpecified.setSelected(false);
      jSpinnerSize.setEnabled(false);
      if(bPIMode) processItemChanged();
    }//GEN-LAST:event_jRadioButtonSystemDeterminedActionPerformed

    private void jSpinnerSizeStateChanged(javax.swing.event.ChangeEvent evt)//GEN-FIRST:event_jSpinnerSizeStateChanged
    {//GEN-HEADEREND:event_jSpinnerSizeStateChanged
      dirty = true;
      // Fires for every spinner step or typed value, so in inspector mode each one produces its
      // own undo transaction.
      if(bPIMode) processItemChanged();
    }//GEN-LAST:event_jSpinnerSizeStateChanged

    private AbstractBuildNode getTargetNode(PropertyModel model)
    {
      // Returns null for a missing model, a different model type, or a selected node whose data is
      // not a BuildNodeType.
      if (model == null)
      {
        return null;
      }

      if (model instanceof WorkflowNodePropertyProxyModel)
      {
        WorkflowNodePropertyProxyModel prop_model = (WorkflowNodePropertyProxyModel) model;
        Context _context = prop_model.getSelectionContext();
        // Only the first selected element is used, and the cast assumes the selection holds
        // WorkflowNodeInspectorElement data.
        WorkflowNodeInspectorElement element =
            (WorkflowNodeInspectorElement) _context.getSelection()[0].getData();

        Object data = element.getNode().getData();

        if (data instanceof BuildNodeType)
        {

          return (AbstractBuildNode) element.getNode();

        } else
        {
          return null;
        }
      } else
      {
        return null;
      }
    }

    private Context getContext(PropertyModel model)
    {
      if (model == null)
      {
        return null;
      }

      if (model instanceof WorkflowNodePropertyProxyModel)
      {
        WorkflowNodePropertyProxyModel prop_model = (WorkflowNodePropertyProxyModel) model;
        // Returns the same selection context that getTargetNode reads the node from, so the node
        // and _context stay paired.
        return prop_model.getSelectionContext();
      } else
      {
        return null;
      }
    }

  public boolean isDirty()
  {
    // Reports whether any control event has fired since construction.
    return dirty;
  }

  public void processItemChanged()
  {
    // The sampling flag is always written. The size is written only when On and User Specified are
    // both selected, and is cleared in other states.
    nodeDataCopy.setODMSSAMPLING(jRadioButtonOn.isSelected());
    // For example, On with User Specified and 1000 in the spinner gives sampling true and size
    // 1000; On with System Determined gives true and null; Off gives false and null.
    if(jRadioButtonOn.isSelected() && jRadioButtonUserSpecified.isSelected())
    {
      // The cast relies on the spinner holding an Integer, as the default JSpinner model and
      // loadData's Integer.parseInt provide.
      BigInteger size = BigInteger.valueOf((Integer)(jSpinnerSize.getValue()));
      nodeDataCopy.setODMSSAMPLESIZE(size);
    }
    else
    {
      nodeDataCopy.setODMSSAMPLESIZE(null);
    }
    // Outside inspector mode, or while loading, the data object is updated, but no status change,
    // undo record or validation happens.
    if(bPIMode && !initializing)
    {
      // The status is set before prepareUndo, so the data passed to it already carries READY.
      MetaDataHelper.setModelsStatus (nodeDataCopy, ModelStatusType.READY);
      try
      {
        // beginTrans must come before prepareUndo and validateAfterEdit so that both fall inside
        // one undoable edit, which endTrans then closes.
        CommandProcessor.getInstance().beginTrans(BuildEditorLrb.get("EDIT_NODE"));
        ((OdmrSDMUndoFilter)node.getUndoFilter()).prepareUndo(node, _context, "nodetype", nodeDataCopy);
        node.validateAfterEdit();
        CommandProcessor.getInstance().endTrans();
      }
      catch(Exception e)
      {
        theLogger.log(Level.SEVERE, e.getMessage(), e);
        // Any exception from the undo or validation steps is logged and the open transaction is
        // aborted rather than left begun; the data object keeps the values already written above.
        CommandProcessor.getInstance().abortTrans();
      }
    }

  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.ButtonGroup btnGroupOn;
  private javax.swing.ButtonGroup btnGroupTop;
  private javax.swing.JLabel jLblNumberOfRows;
  private javax.swing.JRadioButton jRadioButtonOff;
  private javax.swing.JRadioButton jRadioButtonOn;
  private javax.swing.JRadioButton jRadioButtonSystemDetermined;
  private javax.swing.JRadioButton jRadioButtonUserSpecified;
  private javax.swing.JSpinner jSpinnerSize;
  // End of variables declaration//GEN-END:variables
}
