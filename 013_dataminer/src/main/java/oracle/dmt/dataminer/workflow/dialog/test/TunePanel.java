/*
 * Builds the tune dialog's tabbed content and routes dialog events to one controller panel per
 * tab. The constructor stores the IDE context and creates five tabs (Cost, Benefit, ROC, Lift,
 * Profit) with placeholder layouts. initUI then retitles them from DialogsLrb, loads not-available
 * messages into the ROC, Lift and Profit text areas, drops the ROC tab when target values are
 * unknown or more than two, and starts a LoadUI task. initializeFromState swaps each available
 * tab's layout for a CardLayout holding its controller and records the pairing in _childPanels,
 * which processInput and the tab-change listener then consult.
 */
package oracle.dmt.dataminer.workflow.dialog.test;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.ewt.help.HelpUtils;
import oracle.dmt.dataminer.workflow.dialog.AbstractPropertiesDialogPanel;
import oracle.dmt.dataminer.workflow.dialog.AbstractPropertiesDialogState;
import oracle.ide.Context;
import oracle.ide.panels.TraversableContext;

/**
 * Tune panel
 *
 */
public class TunePanel extends AbstractPropertiesDialogPanel {
    /**
     * Used only by the vetoable listener, at FINEST level, to trace the old tab value.
     */
    private final static Logger theLogger = Logger.getLogger(TunePanel.class.getName());

    private JPanel jBenefitPanel;
    private JPanel jCostPanel;
    private JPanel jLiftPanel;
    private JPanel jProfitPanel;
    private JPanel jROCPanel;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JTabbedPane jTabbedPane;
    private JTextArea jTextArea1;
    private JTextArea jTextArea2;
    private JTextArea jTextArea3;

    /**
     * Kept for ProfitTabPanel, the only child controller that receives the IDE context.
     */
    private Context _context;

    /** Constructor */
    public TunePanel(Context context, TraversableContext traversable) {
        super(traversable);
        _context = context;
        // initComponents must run first, because initUI retitles and may remove tabs that exist
        // only once initComponents has added them.
        initComponents();
        initUI();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jTabbedPane = new JTabbedPane();
        jCostPanel = new JPanel();
        jBenefitPanel = new JPanel();
        jROCPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
        jLiftPanel = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTextArea2 = new JTextArea();
        jProfitPanel = new JPanel();
        jScrollPane3 = new JScrollPane();
        jTextArea3 = new JTextArea();

        // The panel prefers 800 by 700 pixels; the empty Cost and Benefit tabs below use gaps of
        // 795 by 673 to nearly fill it.
        setPreferredSize(new Dimension(800, 700));

        jTabbedPane.setName("jTabbedPane"); // NOI18N

        jCostPanel.setName("jCostPanel"); // NOI18N

        GroupLayout jCostPanelLayout = new GroupLayout(jCostPanel);
        jCostPanel.setLayout(jCostPanelLayout);
        jCostPanelLayout.setHorizontalGroup(jCostPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 795, Short.MAX_VALUE)
        );
        jCostPanelLayout.setVerticalGroup(jCostPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 673, Short.MAX_VALUE)
        );

        // The literal English titles are placeholders; initUI overwrites all five by index with
        // the localized strings in _TABS, so the addTab order here must match that array.
        jTabbedPane.addTab("Cost", jCostPanel);

        jBenefitPanel.setName("jBenefitPanel"); // NOI18N

        GroupLayout jBenefitPanelLayout = new GroupLayout(jBenefitPanel);
        jBenefitPanel.setLayout(jBenefitPanelLayout);
        jBenefitPanelLayout.setHorizontalGroup(jBenefitPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 795, Short.MAX_VALUE)
        );
        jBenefitPanelLayout.setVerticalGroup(jBenefitPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 673, Short.MAX_VALUE)
        );

        jTabbedPane.addTab("Benefit", jBenefitPanel);

        jROCPanel.setName("jROCPanel"); // NOI18N

        jScrollPane1.setBorder(null);
        jScrollPane1.setName("jScrollPane1"); // NOI18N

        jTextArea1.setColumns(20);
        jTextArea1.setEditable(false);
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(4);
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setName("jTextArea1"); // NOI18N
        jScrollPane1.setViewportView(jTextArea1);

        GroupLayout jROCPanelLayout = new GroupLayout(jROCPanel);
        jROCPanel.setLayout(jROCPanelLayout);
        jROCPanelLayout.setHorizontalGroup(jROCPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jROCPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 771, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The trailing gap of up to 599 pixels, growable, keeps the message area at its preferred
        // height of four rows and pins it to the top of the tab.
        jROCPanelLayout.setVerticalGroup(jROCPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jROCPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(599, Short.MAX_VALUE))
        );

        jTabbedPane.addTab("ROC", jROCPanel);

        jLiftPanel.setName("jLiftPanel"); // NOI18N

        jScrollPane2.setBorder(null);
        jScrollPane2.setName("jScrollPane2"); // NOI18N

        jTextArea2.setColumns(20);
        jTextArea2.setEditable(false);
        jTextArea2.setLineWrap(true);
        jTextArea2.setRows(4);
        jTextArea2.setWrapStyleWord(true);
        jTextArea2.setName("jTextArea2"); // NOI18N
        jScrollPane2.setViewportView(jTextArea2);

        GroupLayout jLiftPanelLayout = new GroupLayout(jLiftPanel);
        jLiftPanel.setLayout(jLiftPanelLayout);
        jLiftPanelLayout.setHorizontalGroup(jLiftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jLiftPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 771, Short.MAX_VALUE)
                .addContainerGap())
        );
        jLiftPanelLayout.setVerticalGroup(jLiftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jLiftPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(599, Short.MAX_VALUE))
        );

        jTabbedPane.addTab("Lift", jLiftPanel);

        jProfitPanel.setName("jProfitPanel"); // NOI18N

        jScrollPane3.setBorder(null);
        jScrollPane3.setName("jScrollPane3"); // NOI18N

        jTextArea3.setColumns(20);
        jTextArea3.setEditable(false);
        jTextArea3.setLineWrap(true);
        jTextArea3.setRows(4);
        jTextArea3.setWrapStyleWord(true);
        jTextArea3.setName("jTextArea3"); // NOI18N
        jScrollPane3.setViewportView(jTextArea3);

        GroupLayout jProfitPanelLayout = new GroupLayout(jProfitPanel);
        jProfitPanel.setLayout(jProfitPanelLayout);
        jProfitPanelLayout.setHorizontalGroup(jProfitPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jProfitPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 771, Short.MAX_VALUE)
                .addContainerGap())
        );
        jProfitPanelLayout.setVerticalGroup(jProfitPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jProfitPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(599, Short.MAX_VALUE))
        );

        jTabbedPane.addTab("Profit", jProfitPanel);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPane)
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPane)
        );
    }

    /**
     * Because the array is static, the titles are resolved once, when the class is initialized.
     * Their order is Cost, Benefit, ROC, Lift, Profit, matching tab indices 0 to 4 created in
     * initComponents.
     */
    private static String _TABS[] = { DialogsLrb.get("TUNE_TAB_COST"), 
        DialogsLrb.get("TUNE_TAB_BENEFIT"), 
        DialogsLrb.get("TUNE_TAB_ROC"), 
        DialogsLrb.get("TUNE_TAB_LIFT"), 
        DialogsLrb.get("TUNE_TAB_PROFIT") };
    /**
     * One card name is shared by every tab's CardLayout; each tab adds its controller under this
     * name and shows it immediately.
     */
    private String _cardReady = "Ready";
    private CardLayout _costlayout = new CardLayout();
    private CardLayout _benefitlayout = new CardLayout();
    private CardLayout _ROClayout = new CardLayout();
    private CardLayout _liftLayout = new CardLayout();
    private CardLayout _profitLayout = new CardLayout();

    // HashMap used to associate a JPanel for a tab to an AbstractPropertiesDialogPanel
    // that is the controller for that tab.
    private Map<JPanel, AbstractPropertiesDialogPanel> _childPanels =
        new HashMap<JPanel, AbstractPropertiesDialogPanel>();

    private void initUI() {
        // Casts the base class's dialog state to TuneState; a state of any other type would throw
        // ClassCastException here.
        TuneState state = (TuneState)getDialogState();
        // ROC needs a known target with at most two values. For example, a binary target with
        // values yes and no keeps the tab, while a three-class target or a null list removes it.
        boolean addROC = 
            (state.getModelTargetValues() != null && state.getModelTargetValues().size() <= 2) ? true : false;

        // Set tabs
        for (int i = 0; i < _TABS.length; i++) {
            // Titles are set before the ROC tab can be removed below; doing it afterwards would
            // shift the indices, and setTitleAt(4) would throw because only four tabs would
            // remain.
            jTabbedPane.setTitleAt(i, _TABS[i]);
        }

        // Default text
        jTextArea1.setColumns(20);
        jTextArea1.setEditable(false);
        // Doubles the inherited font size, so for example a 12-point font becomes 24.0.
        jTextArea1.setFont(jTextArea1.getFont().deriveFont(jTextArea1.getFont().getSize() * 2.0F));
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(4);
        // This text stays visible only until initializeFromState replaces the ROC tab's contents
        // with a ROCTabPanel.
        jTextArea1.setText(DialogsLrb.get("TUNE_TAB_ROC_NOT_AVAILABLE"));
        jTextArea1.setWrapStyleWord(true);

        jTextArea2.setColumns(20);
        jTextArea2.setEditable(false);
        jTextArea2.setFont(jTextArea2.getFont().deriveFont(jTextArea2.getFont().getSize() * 2.0F));
        jTextArea2.setLineWrap(true);
        jTextArea2.setRows(4);
        jTextArea2.setText(DialogsLrb.get("TUNE_TAB_LIFT_NOT_AVAILABLE"));
        jTextArea2.setWrapStyleWord(true);

        jTextArea3.setColumns(20);
        jTextArea3.setEditable(false);
        jTextArea3.setFont(jTextArea3.getFont().deriveFont(jTextArea3.getFont().getSize() * 2.0F));
        jTextArea3.setLineWrap(true);
        jTextArea3.setRows(4);
        jTextArea3.setText(DialogsLrb.get("TUNE_TAB_PROFIT_NOT_AVAILABLE"));
        jTextArea3.setWrapStyleWord(true);

        if (!addROC) {
            // Index 2 is the ROC tab because all five tabs still exist at this point; afterwards
            // Lift and Profit move to indices 2 and 3.
            jTabbedPane.removeTabAt(2);
        }

        // Set Help
        HelpUtils.setHelpID(this, "class_tune_select");

        // Load the UI in the background
        new LoadUI(DialogsLrb.get("TUNE_FAILURE_TITLE"), 
                DialogsLrb.get("TUNE_FAILURE_MESG")).execute();
    }


    /**
     * Associates the Panel for a tab to the AbstractPropertiesDialogPanel that is
     * the controller for that Panel.
     * @param tabPanel  Panel for the tab
     * @param panel     AbstractPropertiesDialogPanel for the tab
     */
    private void addPanel(JPanel tabPanel, AbstractPropertiesDialogPanel panel) {
        // A later put for the same tab panel replaces the earlier controller, so each tab maps to
        // at most one controller.
        _childPanels.put(tabPanel, panel);
    }

    /**
     * Indicates that the user has selected OK in the dialog.
     * 
     * processInput is called on all of the AbstractPropertiesDialogPanel panels
     * associated with the tabs in this dialog.
     */
    public void processInput() {
        // Copies the map's values into a Vector first; iteration follows HashMap order, so the
        // child panels are not guaranteed to process input in tab order.
        Vector panels = new Vector(_childPanels.values());
        int panelsSize = panels.size();

        for (int i = 0; i < panelsSize; i++) {
            AbstractPropertiesDialogPanel panel = (AbstractPropertiesDialogPanel)panels.elementAt(i);
            // Tabs whose controller was never added, such as an ROC tab skipped in
            // initializeFromState, take no part in processing input.
            panel.processInput();
        }
    }

    /**
     * Initialize data from the dialog state.
     * 
     * @param state the dialog state.
     */
    public void initializeFromState(final AbstractPropertiesDialogState state) {
        // props common to all panels
        TuneState mystate = (TuneState)getDialogState();
        // Here the test compare node decides whether ROC is shown, not the target-value count used
        // in initUI; the ROC controller is added only when this flag and isROCExist are both true.
        boolean addROC = mystate.getTestCompareNode().isShowROC();

        // Associate each tab to a new AbstractPropertiesDialogPanel. These subpanels
        // define the controllers for each tab.

        // Add Cost tab
        CostMatrixTabPanel costPanel = new CostMatrixTabPanel(getTraversableContext());

        // Replaces the empty GroupLayout from initComponents with a CardLayout; the Cost panel has
        // no children yet, so no removeAll is needed.
        jCostPanel.setLayout(_costlayout);
        jCostPanel.add(costPanel, _cardReady);
        _costlayout.show(jCostPanel, _cardReady);
        addPanel(jCostPanel, costPanel);

        // Add Cost Benefit tab
        CostBenefitTabPanel costBenefitPanel = new CostBenefitTabPanel(getTraversableContext());
        jBenefitPanel.setLayout(_benefitlayout);
        jBenefitPanel.add(costBenefitPanel, _cardReady);
        _benefitlayout.show(jBenefitPanel, _cardReady);
        addPanel(jBenefitPanel, costBenefitPanel);

        if (addROC && mystate.isROCExist()) {
            // Add ROC tab
            ROCTabPanel rocPanel = new ROCTabPanel(getTraversableContext());
            // removeAll drops the placeholder scroll pane and its message, so the controller
            // becomes the panel's only child under the new CardLayout.
            jROCPanel.removeAll();
            jROCPanel.setLayout(_ROClayout);
            jROCPanel.add(rocPanel, _cardReady);
            _ROClayout.show(jROCPanel, _cardReady);
            addPanel(jROCPanel, rocPanel);
        }

        // Lift and Profit share one condition: both controllers are added when isLiftExist is
        // true, and otherwise both tabs keep their not-available text.
        if (mystate.isLiftExist()) {
            // Add lift tab
            LiftTabPanel liftPanel = new LiftTabPanel(getTraversableContext());
            jLiftPanel.removeAll();
            jLiftPanel.setLayout(_liftLayout);
            jLiftPanel.add(liftPanel, _cardReady);
            _liftLayout.show(jLiftPanel, _cardReady);
            addPanel(jLiftPanel, liftPanel);

            // Add profit tab
            ProfitTabPanel profitPanel = new ProfitTabPanel(_context, getTraversableContext());
            jProfitPanel.removeAll();
            jProfitPanel.setLayout(_profitLayout);
            jProfitPanel.add(profitPanel, _cardReady);
            _profitLayout.show(jProfitPanel, _cardReady);
            addPanel(jProfitPanel, profitPanel);
        }

        // updateUI reinstalls the tabbed pane's look-and-feel delegate so it reflects the tab
        // contents swapped in above.
        jTabbedPane.updateUI();

        // This listener only logs the old value at FINEST and never throws PropertyVetoException,
        // so it vetoes nothing.
        this.jTabbedPane.addVetoableChangeListener(new VetoableChangeListener() {
                public void vetoableChange(PropertyChangeEvent evt) throws 
                PropertyVetoException {
                    Object otb = evt.getOldValue();
                    theLogger.log(Level.FINEST, otb.toString());
                }
            });

        // On every tab switch the selected tab panel is looked up in _childPanels. Tabs without a
        // controller, which still show placeholder text, yield null and are ignored.
        jTabbedPane.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent evt) {
                    if (evt.getSource() instanceof JTabbedPane) {
                        if (jTabbedPane.getSelectedComponent() instanceof JPanel) {
                            JPanel tabPanel = (JPanel)jTabbedPane.getSelectedComponent();
                            AbstractPropertiesDialogPanel panel = _childPanels.get(tabPanel);

                            if (panel != null) {
                                // tabSelected is called on the controller each time its tab
                                // becomes selected, including when the user returns to it after
                                // switching away.
                                panel.tabSelected();
                            }
                        }
                    }
                }
            });
    }
}
