/*
 * Preference page with three check boxes choosing which clustering algorithms are generated
 * automatically, plus a hint line under the last one. The constructor builds the components and
 * the GroupLayout, then replaces the placeholder texts with localized strings and sets the help
 * topic, then makes the heading opaque. When the page is shown, onEntry loads each box from the
 * clustering settings in the context's property storage, and onExit writes the three selections
 * back. Both fetch a new settings adapter from the context on every call, so the panel keeps no
 * preference values in fields between visits.
 */
package oracle.dmt.dataminer.workflow.preferences;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;

/**
 * Fulfils DataminerGUIPanel through initRes and initUI, which its own constructor calls, so a
 * caller only has to construct it.
 */
public class ClusteringModelBuildPreferencesPanel
  extends DefaultTraversablePanel implements DataminerGUIPanel {
  public ClusteringModelBuildPreferencesPanel() {
    super();
    // initComponents must run first because initRes and initUI dereference the fields it assigns;
    // running initRes after it lets the localized texts replace the placeholders.
    initComponents();
    initRes();
    initUI();
  }

  /**
   * Creates the heading, three check boxes and hint label, gives them placeholder texts and lays
   * them out; the components must exist before the layout calls, which take them as arguments.
   */
  private void initComponents() {
    jLabel = new JLabel();
    jChkKM = new JCheckBox();
    jChkOC = new JCheckBox();
    jChkEM = new JCheckBox();
    jEMHintLabel = new JLabel();
    
    // Each setText here is overwritten by initRes, which the constructor calls right after this
    // method.
    jLabel.setText("Automatic Model Generation");
    
    jChkKM.setText("KM");
    
    jChkOC.setText("OC");
    
    jChkEM.setText("EM");
    
    jEMHintLabel.setText("Requires connection to database version 12.1 and above");
    
    // The layout is bound to this panel; adding a component to a group also adds it to the panel,
    // so no separate add calls are needed.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // Horizontally, the heading sits 10 pixels in and stretches from 380. The check boxes are
    // indented another 10 (20 in total), fixed at 205 wide and right-aligned in their column. The
    // hint label starts after a 41-pixel gap, further in than the boxes, and stretches from 349,
    // and a container gap closes the right side.
    layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                              .addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(10, 10,
                                                                                                                                                                     10).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel,
                                                                                                                                                                                                                                                         GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                         380,
                                                                                                                                                                                                                                                         Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addGap(10,
                                                                                                                                                                                                                                                                                                                         10,
                                                                                                                                                                                                                                                                                                                         10).addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jChkKM,
                                                                                                                                                                                                                                                                                                                                                                                                                             GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                             205,
                                                                                                                                                                                                                                                                                                                                                                                                                             GroupLayout.PREFERRED_SIZE).addComponent(jChkEM, GroupLayout.PREFERRED_SIZE, 205, GroupLayout.PREFERRED_SIZE).addComponent(jChkOC, GroupLayout.PREFERRED_SIZE, 205,
                                                                                                                                                                                                                                                                                                                                                                                                                             GroupLayout.PREFERRED_SIZE))))).addGroup(layout.createSequentialGroup().addGap(41, 41,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                           41).addComponent(jEMHintLabel,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            349,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            Short.MAX_VALUE))).addContainerGap()));
    
    // Gives KM and OC one common width; EM is not linked but is added with the same fixed 205
    // width.
    layout.linkSize(SwingConstants.HORIZONTAL,
                    new Component[] { jChkKM, jChkOC });
    
    // Vertically, top to bottom: container gap, heading, 7 pixels, KM, an unrelated-size gap, OC,
    // 3 pixels, EM, a related-size gap and the hint. A trailing gap of at least 177 with no
    // maximum takes up any extra height, so the rows stay at the top.
    layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jLabel).addGap(7, 7,
                                                                                                                                                                    7).addComponent(jChkKM).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jChkOC).addGap(3,
                                                                                                                                                                                                                                                                      3,
                                                                                                                                                                                                                                                                      3).addComponent(jChkEM).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jEMHintLabel).addContainerGap(177,
                                                                                                                                                                                                                                                                                                                                                                                                                                           Short.MAX_VALUE)));
    
    // Gives KM and OC one common height.
    layout.linkSize(SwingConstants.VERTICAL, new Component[] { jChkKM, jChkOC });
    
  }
  
  @Override
  public void initUI() {
    jLabel.setOpaque(true);
  }
  
  @Override
  public void initRes() {
    jLabel.setText(PreferencesLrb.get("AUTO_MODEL_GENERATION"));
    jChkKM.setText(PreferencesLrb.get("KMEANS_CHECK"));
    jChkOC.setText(PreferencesLrb.get("OCLUSTER_CHECK"));
    jChkEM.setText(PreferencesLrb.get("EM_CHECK"));
    jEMHintLabel.setText(PreferencesLrb.get("EM_HINT"));
    setHelpID("preferences_build_cluster");
  }
  
  /**
   * Shows the stored values; with nothing stored all three boxes come up checked, since isKM, isOC
   * and isEM each default to true.
   */
  public void onEntry(TraversableContext traversableContext) {
    ClusteringModelBuildPreferencesPanelSettings coolFeaturePrefs =
      getCoolFeaturePrefs(traversableContext);
    jChkKM.setSelected(coolFeaturePrefs.isKM());
    jChkOC.setSelected(coolFeaturePrefs.isOC());
    jChkEM.setSelected(coolFeaturePrefs.isEM());
  }

  /**
   * Saves all three boxes, changed or not, so after the first exit every key is stored; for
   * example, an unchecked OC box is written as false rather than left to its default.
   */
  public void onExit(TraversableContext traversableContext) {
    ClusteringModelBuildPreferencesPanelSettings coolFeaturePrefs =
      getCoolFeaturePrefs(traversableContext);
    coolFeaturePrefs.setKM(jChkKM.isSelected());
    coolFeaturePrefs.setOC(jChkOC.isSelected());
    coolFeaturePrefs.setEM(jChkEM.isSelected());
  }

  /**
   * Uses the storage supplied by the page's context, not the global preferences used by the
   * settings' no-argument factory.
   */
  private static ClusteringModelBuildPreferencesPanelSettings
    getCoolFeaturePrefs(TraversableContext traversableContext) {
    return ClusteringModelBuildPreferencesPanelSettings.getInstance(traversableContext.getPropertyStorage());
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JCheckBox jChkKM;
  private JCheckBox jChkOC;
  private JCheckBox jChkEM;
  /**
   * Hint row placed directly under the EM box; its text comes from EM_HINT.
   */
  private JLabel jEMHintLabel;
  private JLabel jLabel;
  // End of variables declaration//GEN-END:variables
}
