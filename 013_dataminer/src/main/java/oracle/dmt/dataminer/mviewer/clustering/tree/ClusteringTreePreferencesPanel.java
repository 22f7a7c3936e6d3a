/*
 * Preferences page for the clustering tree with one checkbox for the detailed node header and a
 * vertical/horizontal radio pair. The constructor first builds the components with placeholder
 * text; initRes then replaces that text with localized strings and sets the help topic, and initUI
 * groups the radios and prepares a hidden info label. onEntry loads the stored settings into the
 * controls and starts listening, so any click then reveals the info label. onExit writes the
 * control states back to the settings and stops listening.
 */
package oracle.dmt.dataminer.mviewer.clustering.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.mviewer.dtree.DecisionTreeEditorLrb;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.icons.OracleIcons;

public class ClusteringTreePreferencesPanel extends DefaultTraversablePanel implements ActionListener, DataminerGUIPanel {
   private JRadioButton horizontalRb;
   private JLabel infoLabel;
   private JLabel layoutOptionsLabel;
   private JLabel nodeOptionsLabel;
   private JCheckBox showDetailChk;
   private JRadioButton verticalRb;

   /**
    * The order matters: initComponents must run first because initRes and initUI use the fields it
    * assigns, and their text replaces the placeholders set there.
    */
   public ClusteringTreePreferencesPanel() {
      this.initComponents();
      this.initRes();
      this.initUI();
   }

   private void initComponents() {
      this.nodeOptionsLabel = new JLabel();
      this.showDetailChk = new JCheckBox();
      this.layoutOptionsLabel = new JLabel();
      this.verticalRb = new JRadioButton();
      this.horizontalRb = new JRadioButton();
      this.infoLabel = new JLabel();
      // These English strings are placeholders. initRes overwrites them with localized text, and
      // initUI replaces the info label's text.
      this.nodeOptionsLabel.setText("Default Node Display Options");
      // This default is overwritten in onEntry with the stored preference.
      this.showDetailChk.setSelected(true);
      this.showDetailChk.setText("Show Detailed Header");
      this.layoutOptionsLabel.setText("Default Layout");
      this.verticalRb.setText("Vertical");
      this.horizontalRb.setText("Horizontal");
      this.infoLabel.setText("Info text");
      // In both groups each heading label starts at the container gap, and the checkbox and radio
      // buttons under it are indented 10 pixels further.
      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      // The info label is pinned at exactly 326 wide, and the trailing gap absorbs any extra
      // width.
      layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.infoLabel, GroupLayout.PREFERRED_SIZE, 326, GroupLayout.PREFERRED_SIZE)).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(10, 10, 10).addComponent(this.showDetailChk)).addComponent(this.nodeOptionsLabel))).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(10, 10, 10).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.horizontalRb).addComponent(this.verticalRb))).addComponent(this.layoutOptionsLabel)))).addContainerGap(133, Short.MAX_VALUE)));
      // The stretchable gap (at least 156, up to Short.MAX_VALUE) pushes the info label to the bottom of the
      // page.
      layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.nodeOptionsLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.showDetailChk).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.layoutOptionsLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.verticalRb).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.horizontalRb).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 156, Short.MAX_VALUE).addComponent(this.infoLabel).addContainerGap()));
   }

   public void initRes() {
      // Keys are the localized strings and values the components. If two translations came out
      // identical, the later put would replace the earlier one and one component would drop out of
      // the map.
      HashMap map = new HashMap();
      map.put(ClusteringTreeEditorLrb.get("NODE_OPTIONS_LABEL"), this.nodeOptionsLabel);
      map.put(ClusteringTreeEditorLrb.get("SHOW_DETAIL_HEADER"), this.showDetailChk);
      map.put(ClusteringTreeEditorLrb.get("LAYOUT_OPTIONS_LABEL"), this.layoutOptionsLabel);
      UIResourceHelper.setComponentText(map);
      this.setHelpID("preferences_model_viewer_cluster");
      // The radio buttons take their text directly instead of through the map passed to
      // setComponentText.
      this.verticalRb.setText(ClusteringTreeEditorLrb.get("VERTICAL"));
      this.horizontalRb.setText(ClusteringTreeEditorLrb.get("HORIZONTAL"));
   }

   public void initUI() {
      // The group allows only one of the two radios to be selected at a time, so the pair works
      // like a single horizontal/vertical boolean.
      ButtonGroup group = new ButtonGroup();
      group.add(this.horizontalRb);
      group.add(this.verticalRb);
      // Kept hidden until the first action event. Its text comes from the decision tree editor's
      // bundle, not this viewer's bundle.
      this.infoLabel.setVisible(false);
      this.infoLabel.setText(DecisionTreeEditorLrb.get("INFO_LABEL"));
      this.infoLabel.setIcon(OracleIcons.getIcon("info.png"));
   }

   /**
    * Any click on the checkbox or either radio shows the info label. Nothing in this class hides
    * it again afterwards.
    */
   public void actionPerformed(ActionEvent ae) {
      this.infoLabel.setVisible(true);
   }

   /**
    * Listeners are attached only here and removed in onExit, so every onEntry must be matched by
    * an onExit. A second onEntry without one would register the panel twice, and each click would
    * then call actionPerformed twice.
    */
   public void onEntry(TraversableContext tctx) {
      ClusteringTreePreferencesSettings preferences = getPreferences(tctx);
      this.showDetailChk.setSelected(preferences.isShowNodeDetailHeader());
      this.horizontalRb.setSelected(preferences.isHorizontalLayout());
      // Both radios are set from the one stored flag: a horizontal value of false selects the
      // vertical radio.
      this.verticalRb.setSelected(!preferences.isHorizontalLayout());
      this.showDetailChk.addActionListener(this);
      this.horizontalRb.addActionListener(this);
      this.verticalRb.addActionListener(this);
   }

   /**
    * Only the horizontal radio's state is saved; vertical is stored as its negation, which is
    * consistent because the radios are in one ButtonGroup.
    */
   public void onExit(TraversableContext tctx) {
      ClusteringTreePreferencesSettings preferences = getPreferences(tctx);
      preferences.setShowNodeDetailHeader(this.showDetailChk.isSelected());
      preferences.setHorizontalOrientation(this.horizontalRb.isSelected());
      this.showDetailChk.removeActionListener(this);
      this.horizontalRb.removeActionListener(this);
      this.verticalRb.removeActionListener(this);
   }

   /**
    * Both onEntry and onExit read their settings through the property storage of the context they
    * receive.
    */
   private static ClusteringTreePreferencesSettings getPreferences(TraversableContext tctx) {
      return ClusteringTreePreferencesSettings.getInstance(tctx.getPropertyStorage());
   }
}
