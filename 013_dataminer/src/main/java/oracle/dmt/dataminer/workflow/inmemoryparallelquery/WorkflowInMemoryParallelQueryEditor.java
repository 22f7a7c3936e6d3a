/*
 * Shows a dialog for a workflow's in-memory and parallel query settings, stacking a status label,
 * a description label and a table panel built from the selected nodes. The constructor reads three
 * "allowed" flags for the current connection once, builds the components, runs initUI and then
 * initRes. initRes fills both labels and turns the flags into a warning, or hides the status line
 * when nothing is restricted. Applying the dialog is handed entirely to the table panel through
 * doWork, so its return value decides the outcome.
 */
package oracle.dmt.dataminer.workflow.inmemoryparallelquery;

import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.ide.Context;
import oracle.javatools.icons.OracleIcons;

public class WorkflowInMemoryParallelQueryEditor extends DialogDisplayer
{
    /**
     * Workflow model of the context node; the constructor casts that node to WorkflowNode, so any
     * other node type throws ClassCastException.
     */
    private WorkflowModel model;
    private List<AbstractNode> selectedNodes;
    private boolean isPreferencePanel = false;

    /**
     * These three flags are read from the connection configuration only at construction, so the
     * warning reflects the settings when the dialog opened.
     */
    private boolean parallelOn;
    private boolean parallelOff;
    private boolean inMemoryEnabled;

    private JLabel descriptionAreaTxt;
    private JLabel jLabel1;
    private InMemoryParallelTablePanel parallelTablePanel1;

    public WorkflowInMemoryParallelQueryEditor(Context context, List<AbstractNode> selectedNodes)
    {
        super(context, null);
        this.selectedNodes = selectedNodes;
        model = ((WorkflowNode)context.getNode()).getWorkflowModel();
        
        // The connection folder resolved from the context is used for all three checks below.
        final ConnectionFolder cf = ConnectionFolder.getConnectionFolder(context);
        parallelOn = ConfigUtils.isPARALLEL_QUERY_ON_ALLOWED(cf);
        parallelOff = ConfigUtils.isPARALLEL_QUERY_OFF_ALLOWED(cf);
        inMemoryEnabled = ConfigUtils.isInMemoryAllowed(cf);
        
        // Order matters: initRes writes into labels created by initComponents and reads the flags
        // set above, so running it first would hit null labels.
        initComponents();

        initUI();

        initRes();
    }

    private void initComponents()
    {
        // The table panel gets the same context and node selection as the dialog and does the
        // actual editing.
        parallelTablePanel1 = new InMemoryParallelTablePanel(getContext(), this.selectedNodes);
        descriptionAreaTxt = new JLabel();
        jLabel1 = new JLabel();

        // Placeholder texts; initRes replaces both with localized strings.
        descriptionAreaTxt.setText(" Description Area");
        descriptionAreaTxt.setVerticalAlignment(SwingConstants.TOP);
        descriptionAreaTxt.setBorder(BorderFactory.createEtchedBorder());

        jLabel1.setText(" Status");
        jLabel1.setBorder(BorderFactory.createEtchedBorder());

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally every component spans the full width and stretches; the table panel prefers
        // 751 pixels.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(parallelTablePanel1, GroupLayout.DEFAULT_SIZE, 751,
                          Short.MAX_VALUE)
            .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE,
                          GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(descriptionAreaTxt, GroupLayout.DEFAULT_SIZE,
                          GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        // Vertically, from the top: a 4-pixel gap, the status label fixed at 24 pixels, another
        // 4-pixel gap, the description fixed at 23 pixels, a related gap, then the table panel,
        // preferring 330 pixels and taking all extra height.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup()
                                                                                                   .addGap(4,
                                                                                                           4,
                                                                                                           4).addComponent(jLabel1,
                                                                                                                           GroupLayout.PREFERRED_SIZE,
                                                                                                                           24,
                                                                                                                           GroupLayout.PREFERRED_SIZE).addGap(4,
                                                                                                                                                              4,
                                                                                                                                                              4).addComponent(descriptionAreaTxt,
                                                                                                                                                                              GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                              23,
                                                                                                                                                                              GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(parallelTablePanel1,
                                                                                                                                                                                                                                                                  GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                  330,
                                                                                                                                                                                                                                                                  Short.MAX_VALUE)));
    }

    @Override
    public void initRes()
    {
        descriptionAreaTxt.setText(WorkflowEditorLrb.get("WORKFLOW_PERFORMANCE_EXPLAINIG_MSG"));

        // Generate the status text
        StringBuilder errMsg = new StringBuilder();

        // Collects the parallel query modes that are not allowed; when both are off the two texts
        // are joined with a slash, e.g. "ON text/OFF text", and placed into the template at the
        // <ON_OFF> marker.
        StringBuilder state = new StringBuilder();
        if (!this.parallelOn)
        {
            state.append(WorkflowEditorLrb.get("PARALLEL_QUERY_ON_DISABLED"));
        }
        if (!this.parallelOff)
        {
            if (state.length() > 0)
                state.append("/");
            state.append(WorkflowEditorLrb.get("PARALLEL_QUERY_OFF_DISABLED"));
        }
        if (state.length() > 0)
        {
            errMsg.append(StringUtils.getReplacedString(WorkflowEditorLrb.get("PARALLEL_QUERY_DISABLED_TEMPLATE"),
                                                        "<ON_OFF>",
                                                        state.toString()));
        }

        // The in-memory notice is appended directly after any parallel query text, with no
        // separator added here.
        if (!this.inMemoryEnabled)
        {
            errMsg.append(WorkflowEditorLrb.get("INMEMORY_OPTION_DISABLED"));
        }

        // Any restriction produces a warning: the contact text follows after a space and the whole
        // message is wrapped in an HTML paragraph so the label wraps it, e.g. only in-memory off
        // gives "<html><p>INMEMORY text CONTACT text</p></html>".
        if (errMsg.length() > 0)
        {
            StringBuilder sb = new StringBuilder("<html><p>");
            errMsg.append(" ");
            errMsg.append(WorkflowEditorLrb.get("PERFORMAVE_CONTACT_DBA"));
            sb.append(errMsg);
            sb.append("</p></html>");
            jLabel1.setIcon(OracleIcons.getIcon("warning.png"));
            jLabel1.setText(sb.toString());
        }
        else
        {
            // With no restriction the status line is hidden rather than shown empty.
            jLabel1.setVisible(false);
        }
    }

    /**
     * All setup happens in initComponents and initRes, so this hook has nothing to add.
     */
    @Override
    public void initUI()
    {
    }

    @Override
    public boolean doWork()
    {
        // Saving is delegated wholly to the table panel, and its result is returned unchanged.
        return parallelTablePanel1.doWork();
    }


    @Override
    protected String getDialogTitle()
    {
        return WorkflowEditorLrb.get("WORKFLOW_PARALLEL_DIALOG_TITLE");
    }

    @Override
    protected String getHelpTopic()
    {
        // Fixed help topic id used by the dialog's help action.
        return "performance_settings";
    }
}
