/*
 * Presents the decision tree viewer preferences as a page with two node display checkboxes, two
 * radio pairs for target sort order and default layout, and an info label that starts hidden.
 * Construction builds and lays out the widgets, swaps in localized texts, then groups the radio
 * buttons. Each onEntry copies stored settings from the context's property storage into the
 * widgets and registers the panel as action listener. onExit copies the widget states back and
 * removes those listeners, so the two calls are meant to come in pairs. Any action while the panel
 * is registered makes the info label visible.
 */
package oracle.dmt.dataminer.mviewer.dtree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle.ComponentPlacement;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.icons.OracleIcons;

/**
 * Traversable preferences panel that also serves as its own action listener for user changes to
 * the options.
 */
public class DecisionTreePreferencesPanel extends DefaultTraversablePanel implements ActionListener, DataminerGUIPanel {

  /**
   * The order matters: initRes sets texts on widgets that initComponents creates, and initUI then
   * replaces the placeholder info text and hides the label.
   */
  public DecisionTreePreferencesPanel() {
        initComponents();
        initRes();
        initUI();

    }

  /**
   * Creates every widget with English placeholder texts and default states, then lays them out;
   * initRes and initUI later overwrite these texts with localized strings.
   */
  private void initComponents() {

        nodeOptionsLabel = new JLabel();
        showHistogramChk = new JCheckBox();
        showDetailChk = new JCheckBox();
        sortOptionsLabel = new JLabel();
        sortByRootOrderRb = new JRadioButton();
        sortByConfidenceRb = new JRadioButton();
        layoutOptionsLabel = new JLabel();
        verticalRb = new JRadioButton();
        horizontalRb = new JRadioButton();
        infoLabel = new JLabel();

        nodeOptionsLabel.setText("Node Display Options");

        // Both checkboxes start selected, but onEntry overwrites these states from the stored
        // settings.
        showHistogramChk.setSelected(true);
        showHistogramChk.setText("Show Histogram");
        showHistogramChk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showHistogramChkActionPerformed(evt);
            }
        });

        showDetailChk.setSelected(true);
        showDetailChk.setText("Show Detailed Header");

        sortOptionsLabel.setText("Sort Target Values By");

        sortByRootOrderRb.setText("Root Node Order");

        sortByConfidenceRb.setText("Confidence");

        layoutOptionsLabel.setText("Default Layout");

        verticalRb.setText("Vertical");

        horizontalRb.setText("Horizontal");

        infoLabel.setText("Info text");

        // Horizontally, the section labels sit at the container gap. The checkboxes and the sort
        // label are indented 20, and their radio buttons a further 10. The histogram checkbox may
        // stretch from a preferred 443 to any width, while the info label is fixed at 326.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(showDetailChk)
                            .addComponent(showHistogramChk, GroupLayout.DEFAULT_SIZE, 443, Short.MAX_VALUE)
                            .addComponent(sortOptionsLabel)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(sortByConfidenceRb)
                                    .addComponent(sortByRootOrderRb)))))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(nodeOptionsLabel)
                        .addGap(84, 84, 84))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(horizontalRb)
                                    .addComponent(verticalRb)))
                            .addComponent(layoutOptionsLabel)))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(infoLabel, GroupLayout.PREFERRED_SIZE, 326, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Vertically, the widgets stack in one column, with related gaps inside a group and
        // unrelated gaps between the three groups. The gap above the info label prefers 64 and can
        // grow without bound, so extra height pushes the label to the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(nodeOptionsLabel)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(showHistogramChk)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(showDetailChk)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(sortOptionsLabel)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(sortByRootOrderRb)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(sortByConfidenceRb)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(layoutOptionsLabel)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(verticalRb)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(horizontalRb)
                .addPreferredGap(ComponentPlacement.RELATED, 64, Short.MAX_VALUE)
                .addComponent(infoLabel)
                .addContainerGap())
        );
    }

  private void showHistogramChkActionPerformed(ActionEvent evt) {
    }

  /**
   * Keys each localized string to its widget and lets UIResourceHelper.setComponentText apply
   * them, while the radio buttons get their texts directly. Because the map is keyed by text, two
   * keys that resolve to the same string would keep only the last widget.
   */
  public void initRes() {

      HashMap compMap = new HashMap();
      compMap.put(DecisionTreeEditorLrb.get("NODE_OPTIONS_LABEL"),nodeOptionsLabel);
      compMap.put(DecisionTreeEditorLrb.get("SHOW_HISTOGRAM"),showHistogramChk);
      compMap.put(DecisionTreeEditorLrb.get("SHOW_DETAIL_HEADER"),showDetailChk);
      compMap.put(DecisionTreeEditorLrb.get("SORT_OPTIONS_LABEL"),sortOptionsLabel);
      compMap.put(DecisionTreeEditorLrb.get("LAYOUT_OPTIONS_LABEL"),layoutOptionsLabel);
      UIResourceHelper.setComponentText(compMap);

      setHelpID("preferences_model_viewer_dtree");
      verticalRb.setText(DecisionTreeEditorLrb.get("VERTICAL"));
      horizontalRb.setText(DecisionTreeEditorLrb.get("HORIZONTAL"));
      horizontalRb.setText(DecisionTreeEditorLrb.get("HORIZONTAL"));
      sortByRootOrderRb.setText(DecisionTreeEditorLrb.get("ROOT_ORDER"));
      sortByConfidenceRb.setText(DecisionTreeEditorLrb.get("CONFIDENCE_ORDER"));

    }

  /**
   * Puts each radio pair in its own ButtonGroup so that selecting one button clears the other. The
   * groups are local, but each button's model keeps a reference to its group, so they stay in
   * effect.
   */
  public void initUI() {
        final ButtonGroup sortByGrp = new ButtonGroup();
        sortByGrp.add(sortByConfidenceRb);
        sortByGrp.add(sortByRootOrderRb);

        final ButtonGroup layoutOptionsGrp = new ButtonGroup();
        layoutOptionsGrp.add(horizontalRb);
        layoutOptionsGrp.add(verticalRb);

        // Add Info Label
        infoLabel.setVisible(false);
        // The label stays hidden until actionPerformed shows it; its text and icon are set now so
        // it is ready when that happens.
        infoLabel.setText(DecisionTreeEditorLrb.get("INFO_LABEL"));
        infoLabel.setIcon(OracleIcons.getIcon("info.png"));

    }

  /**
   * Called for any action on the six option widgets while the panel is registered between onEntry
   * and onExit. It only reveals the info label, and nothing here hides it again.
   */
  public void actionPerformed(ActionEvent e) {

        infoLabel.setVisible(true);

    }

  /**
   * Each radio pair is driven by one stored flag and its negation, so exactly one button of each
   * pair ends up selected. setSelected fires no action events, so loading values does not reveal
   * the info label; the listeners are attached only afterwards.
   */
  @Override
    public void onEntry(TraversableContext tc) {

        final DecisionTreePreferencesSettings prefs = getPreferences(tc);

        showHistogramChk.setSelected(prefs.isShowHistogram());
        showDetailChk.setSelected(prefs.isShowNodeDetailHeader());
        sortByRootOrderRb.setSelected(prefs.isSortByRootOrder());
        sortByConfidenceRb.setSelected(!prefs.isSortByRootOrder());
        horizontalRb.setSelected(prefs.isHorizontalLayout());
        verticalRb.setSelected(!prefs.isHorizontalLayout());

        // Add event listeners
        showHistogramChk.addActionListener(this);
        showDetailChk.addActionListener(this);
        sortByConfidenceRb.addActionListener(this);
        sortByRootOrderRb.addActionListener(this);
        horizontalRb.addActionListener(this);
        verticalRb.addActionListener(this);

    }

    /**
     * Only one button of each radio pair is saved, since the other is always its opposite. The
     * listeners added in onEntry are then removed, so a later onEntry does not register the panel
     * twice.
     */
    @Override
    public void onExit(TraversableContext tc) {

        final DecisionTreePreferencesSettings prefs = getPreferences(tc);

        prefs.setShowHistogram(showHistogramChk.isSelected());
        prefs.setShowNodeDetailHeader(showDetailChk.isSelected());
        prefs.setSortByRootOrder(sortByRootOrderRb.isSelected());
        prefs.setHorizontalOrientation(horizontalRb.isSelected());

        showHistogramChk.removeActionListener(this);
        showDetailChk.removeActionListener(this);
        sortByConfidenceRb.removeActionListener(this);
        sortByRootOrderRb.removeActionListener(this);
        horizontalRb.removeActionListener(this);
        verticalRb.removeActionListener(this);

    }

    /**
     * Wraps the settings kept in the context's property storage; a new adapter is created on every
     * call, over the structure that findOrCreate gives for the settings key.
     */
    private static DecisionTreePreferencesSettings getPreferences(
            TraversableContext tc) {
        return DecisionTreePreferencesSettings.getInstance(tc.getPropertyStorage());
    }


    // Variables declaration
    private JRadioButton horizontalRb;

    /**
     * Notice hidden at start and shown once the user acts on an option.
     */
    private JLabel infoLabel;
    private JLabel layoutOptionsLabel;
    private JLabel nodeOptionsLabel;

    private JCheckBox showDetailChk;
    private JCheckBox showHistogramChk;
    private JRadioButton sortByConfidenceRb;
    private JRadioButton sortByRootOrderRb;
    private JLabel sortOptionsLabel;
    private JRadioButton verticalRb;
    // End of variables declaration

}
