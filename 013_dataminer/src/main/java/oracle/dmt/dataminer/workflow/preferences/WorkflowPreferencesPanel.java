/*
 * Builds the workflow editor preferences page, which has three settings. One checkbox controls
 * whether wizards and node editors appear when nodes are created or connected. A pair of radios
 * chooses the link style, and a second checkbox turns on alternate link routing. The constructor
 * creates and lays out the controls, applies text from PreferencesLrb, and then groups the radios.
 * onEntry copies stored values from WorkflowPreferencesPanelSettings into the controls, and onExit
 * converts the control states back into the flag and integer codes that the settings store.
 */
package oracle.dmt.dataminer.workflow.preferences;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;

public class WorkflowPreferencesPanel extends DefaultTraversablePanel implements DataminerGUIPanel {
  

  public WorkflowPreferencesPanel() {
    initComponents();
    initRes();
    initUI();
  }

  private void initComponents() {

    groupLinkStyle = new ButtonGroup();
    smartNodeAssist = new JCheckBox();
    smartNodeAssistHint = new JLabel();
    labelLinkStyle = new JLabel();
    btnOrthogonal = new JRadioButton();
    btnStraight = new JRadioButton();
    chkAltRouting = new JCheckBox();

    smartNodeAssist.setText("Display wizards and node editors when creating new nodes, or connecting existing nodes");
    smartNodeAssist.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        smartNodeAssistActionPerformed(e);
      }
    });
    smartNodeAssistHint.setText("(when available)");

    labelLinkStyle.setText("Link Style:");

    // Orthogonal starts out selected until onEntry applies the stored style.
    btnOrthogonal.setSelected(true);
    btnOrthogonal.setText("Orthogonal");

    btnStraight.setText("Straight");

    chkAltRouting.setText("Alternate Link Routing");
    chkAltRouting.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        chkAltRoutingActionPerformed(e);
      }
    });

    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    // Horizontally, the hint is indented 27 pixels under the assist checkbox. The link style
    // label, the radios and the routing checkbox share a column, with the radios indented a
    // further 10 pixels.
    layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(27,
    27, 27).addComponent(smartNodeAssistHint, GroupLayout.DEFAULT_SIZE, 574, Short.MAX_VALUE).addContainerGap()).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(smartNodeAssist,
    GroupLayout.DEFAULT_SIZE, 575, Short.MAX_VALUE).addGap(30, 30, 30)).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(Alignment.LEADING)
    .addGroup(layout.createSequentialGroup().addComponent(chkAltRouting).addContainerGap()).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(Alignment.LEADING)
    .addComponent(labelLinkStyle, GroupLayout.DEFAULT_SIZE, 467, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addGap(10, 10, 10).addGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(btnStraight)
    .addComponent(btnOrthogonal)).addGap(378, 378, 378))).addGap(134, 134, 134)))));

    // Vertically, the controls stack in reading order: the assist checkbox, its hint, the link
    // style label, the straight radio, the orthogonal radio, and finally the routing checkbox,
    // held at 23 pixels high.
    layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(smartNodeAssist).addGap(10,
    10, 10).addComponent(smartNodeAssistHint).addGap(27, 27, 27).addComponent(labelLinkStyle).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(btnStraight).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(btnOrthogonal).addGap(18,
    18, 18).addComponent(chkAltRouting, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE).addContainerGap(116, Short.MAX_VALUE)));
  }

  private void smartNodeAssistActionPerformed(ActionEvent e) {
     
  }
  private void chkAltRoutingActionPerformed(ActionEvent e) {
       
  }

  public void initRes() {
    // Each key is a resource string mapped to the control that shows it, so two identical strings
    // would share one key and only the last control put would stay in the map.
    HashMap<String, Component> map = new HashMap<String, Component>();
    map.put(PreferencesLrb.get("SMART_EDIT_ASSIST"), smartNodeAssist);
    map.put(PreferencesLrb.get("SMART_EDIT_ASSIST_HINT"), smartNodeAssistHint);
    map.put(PreferencesLrb.get("LINK_STYLE_LABEL"), labelLinkStyle);
    map.put(PreferencesLrb.get("LINK_STYLE_ORTHOGONAL"), btnOrthogonal);
    map.put(PreferencesLrb.get("LINK_STYLE_DIRECT"), btnStraight);
    map.put(PreferencesLrb.get("LINK_LAYOUT_MODE"), chkAltRouting);
    UIResourceHelper.setComponentText(map);
    
    // Links the page to its help topic.
    setHelpID("preferences_workflow_editor");
  }

  public void initUI() {
    // Grouping makes the two radios mutually exclusive. It runs after initComponents has already
    // selected the orthogonal one.
    groupLinkStyle.add(btnOrthogonal);
    groupLinkStyle.add(btnStraight);
  }

  // Link style: 2 = orthogonal, 4 = straight; link mode: 1 = alternate routing, 0 = default

  public void onEntry(TraversableContext ctx) {
    // The settings are read from the given context's storage each time the page is entered. For
    // example, a stored style of 4 sets Straight as selected, and the orthogonal radio is set
    // before the straight one.
    WorkflowPreferencesPanelSettings prefSettingsModel = getPreferences(ctx);
    smartNodeAssist.setSelected(prefSettingsModel.isAutoNodeAssist());
    btnOrthogonal.setSelected(prefSettingsModel.getLinkLayoutStyle() == 2);
    btnStraight.setSelected(prefSettingsModel.getLinkLayoutStyle() == 4);
    // Any stored mode other than 1 leaves alternate routing unchecked.
    chkAltRouting.setSelected(prefSettingsModel.getLinkLayoutMode() == 1);
  }

  public void onExit(TraversableContext ctx) {
    WorkflowPreferencesPanelSettings prefSettingsModel = getPreferences(ctx);
    prefSettingsModel.setAutoNodeAssist(smartNodeAssist.isSelected());
    // Starts at the orthogonal code, so 2 is stored when neither radio is selected.
    int newLayout = 2;
    if (btnOrthogonal.isSelected())
      newLayout = 2;
    else if (btnStraight.isSelected())
      newLayout = 4;
    prefSettingsModel.setLinkLayoutStyle(newLayout);

    // A checked box maps to mode 1 and an unchecked one to 0, which is how onEntry reads the mode
    // back.
    if (chkAltRouting.isSelected())
      prefSettingsModel.setLinkLayoutMode(1);
    else
      prefSettingsModel.setLinkLayoutMode(0);
  }

  /**
   * Each call wraps the property storage of the context it is given.
   */
  private static WorkflowPreferencesPanelSettings getPreferences(TraversableContext ctx) {
    return WorkflowPreferencesPanelSettings.getInstance(ctx.getPropertyStorage());
  }

  private ButtonGroup groupLinkStyle;
  private JRadioButton btnOrthogonal;
  private JRadioButton btnStraight;
  private JCheckBox chkAltRouting;
  private JCheckBox smartNodeAssist;
  private JLabel smartNodeAssistHint;
  private JLabel labelLinkStyle;
 
  
}
