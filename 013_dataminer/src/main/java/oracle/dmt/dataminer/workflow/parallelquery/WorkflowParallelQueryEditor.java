/*
 * Dialog for editing the parallel-query settings of workflow nodes. It shows a localized warning
 * label above a ParallelTablePanel built from the IDE context and the selected nodes. doWork hands
 * the dialog's work to that table panel and returns its result unchanged. The title and help topic
 * given to DialogDisplayer come from a resource string and a fixed topic name.
 */
package oracle.dmt.dataminer.workflow.parallelquery;

import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.ide.Context;

public class WorkflowParallelQueryEditor extends DialogDisplayer {
  private boolean isPreferencePanel = false;
  private WorkflowModel model;
  private List<AbstractNode> selectedNodes;

  /**
   * The context's node must be a WorkflowNode, or the cast throws ClassCastException.
   * selectedNodes must be assigned before initComponents, because the table panel is built from
   * it.
   */
  public WorkflowParallelQueryEditor(Context context, List<AbstractNode> selectedNodes) {
    super(context, null);
    this.selectedNodes = selectedNodes;
    this.model = ((WorkflowNode)context.getNode()).getWorkflowModel();
    initComponents();
    initUI();
    initRes();
  }

  private void initComponents() {
    // Gets the same context and selected-node list the editor received, so the table covers
    // exactly those nodes.
    parallelTablePanel1 = new ParallelTablePanel(getContext(), this.selectedNodes);
    descriptionAreaTxt = new JLabel();

    // This placeholder text is replaced by the localized warning in initRes.
    descriptionAreaTxt.setText("Description Area");
    // Top alignment keeps the text at the top of the fixed 111-pixel-tall label instead of
    // centering it.
    descriptionAreaTxt.setVerticalAlignment(SwingConstants.TOP);

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(parallelTablePanel1, GroupLayout.DEFAULT_SIZE, 751, Short.MAX_VALUE)
      .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(descriptionAreaTxt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap())
    );
    // The label sits above the table with a fixed height, and the table takes the remaining
    // height, starting from 252 pixels.
    layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(descriptionAreaTxt, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(parallelTablePanel1, GroupLayout.DEFAULT_SIZE, 252, Short.MAX_VALUE)
        .addContainerGap())
    );
  }

  public void initRes() {
    descriptionAreaTxt.setText(WorkflowEditorLrb.get("WORKFLOW_PARALLEL_WARNING_MSG"));
  }

  public void initUI() {    
  }

  /**
   * Returns whatever the table panel's doWork returns, with no checks of its own.
   */
  public boolean doWork() {
    return parallelTablePanel1.doWork();
  }

  protected String getDialogTitle() {
    return WorkflowEditorLrb.get("WORKFLOW_PARALLEL_DIALOG_TITLE");
  }
  
  protected String getHelpTopic() {
    return "parallel_settings";
  }

  // Variables declaration - do not modify                     
  private JLabel descriptionAreaTxt;
  private ParallelTablePanel parallelTablePanel1;
  // End of variables declaration                   
}
