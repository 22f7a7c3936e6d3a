/*
 * Shows association rule details as a label above a scrollable, read-only HTML text pane. The
 * constructor builds and lays out the components, then applies localized label and accessibility
 * text; setRuleDisplay replaces the shown HTML.
 */
package oracle.dmt.dataminer.mviewer.arrules;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.text.html.HTMLEditorKit;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.ide.util.ResourceUtils;

/**
 * THIS CLASS WILL DISPLAY THE Rule Details
 */
public class ARRulesDetailViewer extends DataMinerViewGUI {
    
    private JLabel jRuleDetailsLabel;
    private JTextPane jRuleDisplay;
    private JScrollPane jScrollPane2;
    
    
    /**
     * initComponents must run before initRes, because initRes reads the label and pane fields that
     * initComponents creates.
     */
    public ARRulesDetailViewer() throws Exception {
        super();
        initComponents();
        initRes();
        initUI();

    }
    
    /** This method is called from within the constructor to
     * create and lay out the components of the form.
     */
    private void initComponents() {
        jScrollPane2 = new JScrollPane();
        jRuleDisplay = new JTextPane();
        jRuleDetailsLabel = new JLabel();

        jScrollPane2.setViewportView(jRuleDisplay);

        // This fixed text is replaced by the localized label when initRes runs.
        jRuleDetailsLabel.setText("Rule Details:");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The label keeps its preferred width of 74; the scroll pane starts at 597 and stretches
        // to any width.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jRuleDetailsLabel, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE).addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 597, Short.MAX_VALUE)).addContainerGap()));
        // The label sits above a related gap; the scroll pane starts 189 high and takes all extra
        // height.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jRuleDetailsLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 189, Short.MAX_VALUE).addContainerGap()));
    }
    
    


    /**
     * Internationalize the labels
     */
    public void initRes() {
        // Set the label text and associate it with the rule display
        ResourceUtils.resLabel( jRuleDetailsLabel, jRuleDisplay, ARRulesLrb.get("RULE_DETAIL_LABEL"));
        // Accessibility properties
        jRuleDetailsLabel.getAccessibleContext().setAccessibleName(ARRulesLrb.get("RULE_DETAIL_LABEL")); 
        jRuleDetailsLabel.getAccessibleContext().setAccessibleDescription(ARRulesLrb.get("RULE_DETAIL_LABEL_ADA")); 

        // With the HTML kit, strings given to setText are parsed and rendered as HTML.
        jRuleDisplay.setEditorKit(new HTMLEditorKit());
        jRuleDisplay.setEditable(false);

    }
    
    public void initUI() {        
    }
    
    public void setRuleDisplay(String ruleDisplay) {
        this.jRuleDisplay.setText(ruleDisplay);
        // The mark is placed at the end and the caret moved back to 0, so the whole text is
        // selected and the view scrolls to the top.
        this.jRuleDisplay.setCaretPosition(this.jRuleDisplay.getDocument().getLength());
        this.jRuleDisplay.moveCaretPosition(0);
    }
}
