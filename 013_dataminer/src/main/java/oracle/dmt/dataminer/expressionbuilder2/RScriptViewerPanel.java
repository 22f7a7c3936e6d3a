/*
 * Shows an R script's text read-only under a label. The constructor stores the script, builds the
 * layout, and then calls initRes and initUI; initUI must run after initComponents because it
 * writes the script into the text area created there, and it also turns editing off.
 */
package oracle.dmt.dataminer.expressionbuilder2;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

import oracle.bali.ewt.help.HelpUtils;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;

public class RScriptViewerPanel extends DialogDisplayer<AbstractNode> {

    private JLabel jLabel1;
    private JTextArea jScriptTextArea;
    private String script;


    public RScriptViewerPanel(Context context, String script) {
        super(context, null);
        this.script = script;
        this.initComponents();

        this.initRes();
        this.initUI();
    }


    private void initComponents() {
        jLabel1 = new JLabel();
        JScrollPane jScrollPane1 = new JScrollPane();
        jScriptTextArea = new JTextArea();

        jLabel1.setText("Script:");

        jScriptTextArea.setColumns(20);
        jScriptTextArea.setRows(5);
        jScrollPane1.setViewportView(jScriptTextArea);

        // The label sits above the scroll pane, and only the scroll pane grows with the dialog.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
                            .addGap(0, 0, Short.MAX_VALUE)))
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jLabel1)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 357, Short.MAX_VALUE)
                    .addContainerGap())
        );
    }


    protected String getDialogTitle() {
        return DialogsLrb.get("SQLQUERY_RSCRIPT_VIEW_DIALOG");
    }


    /**
     * initRes registers this topic as the panel's help ID.
     */
    protected String getHelpTopic() {
        return "rscript_viewer";
    }


    @Override
    public void initRes() {
        // Ties the label to the text area with a resource string and sets the panel's help ID.
        ResourceUtils.resLabel(jLabel1, jScriptTextArea, DialogsLrb.get("SQLQUERY_RSCRIPT_VIEW_SCRIPT"));

        HelpUtils.setHelpID(this, getHelpTopic());
    }


    @Override
    public void initUI() {
        // A null script leaves the area empty.
        jScriptTextArea.setText(script);
        jScriptTextArea.setEditable(false);
    }


    protected int getDialogButtonMask() {
        return 16;
    }

}
