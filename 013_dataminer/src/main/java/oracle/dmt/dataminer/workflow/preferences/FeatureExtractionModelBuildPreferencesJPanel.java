/*
 * Preference page with three check boxes choosing which feature extraction algorithms are
 * generated automatically, with a hint line under each of the last two. The constructor builds the
 * components and layout first, then swaps the placeholder texts for localized strings and sets the
 * help topic, then makes the heading opaque. onEntry copies the stored flags from the feature
 * extraction settings in the context's property storage into the boxes, and onExit writes the
 * three selections back. A new settings adapter is fetched from the context on each call, so the
 * panel keeps no preference values in fields between visits.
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
 * Fulfils DataminerGUIPanel through initRes and initUI, which its own constructor invokes, so
 * callers need only construct it.
 */
public class FeatureExtractionModelBuildPreferencesJPanel
  extends DefaultTraversablePanel implements DataminerGUIPanel {
  public FeatureExtractionModelBuildPreferencesJPanel() {
    super();
    // Order matters: initRes and initUI use fields that only initComponents assigns, so calling
    // either earlier would throw a NullPointerException. Running initRes second lets the localized
    // texts replace the placeholders.
    initComponents();
    initRes();
    initUI();
  }

  /**
   * Creates the heading, the NMF, SVD and PCA boxes and their two hint labels, sets placeholder
   * texts and builds the GroupLayout. The fields have to be assigned before the layout calls,
   * which take the components as arguments.
   */
  private void initComponents() {
    jLabel = new JLabel();
    jChkNMF = new JCheckBox();
    jChkSVD = new JCheckBox();
    jSVDHintLabel = new JLabel();
    jChkPCA = new JCheckBox();
    jPCAHintLabel = new JLabel();
    
    // Each setText in this method is overwritten by initRes, which the constructor calls right
    // after.
    jLabel.setText("Automatic Model Generation");
    
    jChkNMF.setText("NMF");
    
    jChkSVD.setText("SVD");
    
    jSVDHintLabel.setText("Requires connection to database version 12.1 and above");
    
    jChkPCA.setText("PCA");
    
    jPCAHintLabel.setText("Requires connection to database version 12.1 and above");
    
    // The layout is bound to this panel; adding a component to a group also adds it to the panel,
    // which is why no add calls appear.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // Horizontally, the heading is indented 10 pixels and stretches from 380. The boxes sit
    // another 10 in, in a LEADING group whose false argument keeps it from resizing: NMF stretches
    // from 293, SVD uses its default size and PCA is fixed at 297. Each hint label has its own
    // TRAILING-aligned row after a 41-pixel gap and stretches from 349. A container gap closes the
    // right side.
    layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                              .addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(10, 10,
                                                                                                                                                                     10).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel,
                                                                                                                                                                                                                                                         GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                         380,
                                                                                                                                                                                                                                                         Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addGap(10,
                                                                                                                                                                                                                                                                                                                         10,
                                                                                                                                                                                                                                                                                                                         10).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING,
                                                                                                                                                                                                                                                                                                                                                                 false).addComponent(jChkNMF,
                                                                                                                                                                                                                                                                                                                                                                                     GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                     293,
                                                                                                                                                                                                                                                                                                                                                                                     Short.MAX_VALUE).addComponent(jChkSVD,
                                                                                                                                                                                                                                                                                                                                                                                                                                               GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                               GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                               Short.MAX_VALUE).addComponent(jChkPCA,
                                                                                                                                                                                                                                                                                                                                                                                                                                                             GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                             297,
                                                                                                                                                                                                                                                                                                                                                                                                                                                             GroupLayout.PREFERRED_SIZE))))).addGroup(GroupLayout.Alignment.TRAILING,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                     layout.createSequentialGroup().addGap(41,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                           41,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                           41).addComponent(jSVDHintLabel,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            349,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            Short.MAX_VALUE)).addGroup(GroupLayout.Alignment.TRAILING,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                       layout.createSequentialGroup().addGap(41,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                             41,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                             41).addComponent(jPCAHintLabel,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                              GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                              349,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                              Short.MAX_VALUE))).addContainerGap()));
    
    // Links the three boxes so they share one width.
    layout.linkSize(SwingConstants.HORIZONTAL,
                    new Component[] { jChkNMF, jChkPCA, jChkSVD });
    
    // Vertically, top to bottom: container gap, heading, 7 pixels, NMF, then related-size gaps
    // between SVD, its hint, PCA and its hint, so each hint sits right under the box it belongs
    // to. A trailing gap of at least 165 with no maximum takes any extra height, keeping the rows
    // at the top. Unlike the width, the heights of the boxes are not linked.
    layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jLabel).addGap(7, 7,
                                                                                                                                                                    7).addComponent(jChkNMF).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jChkSVD).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jSVDHintLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jChkPCA).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jPCAHintLabel).addContainerGap(165, Short.MAX_VALUE)));
    
  }
  
  @Override
  public void initUI() {
    jLabel.setOpaque(true);
  }
  
  @Override
  public void initRes() {
    jLabel.setText(PreferencesLrb.get("AUTO_MODEL_GENERATION"));
    jChkNMF.setText(PreferencesLrb.get("NMF_CHECK"));
    jChkSVD.setText(PreferencesLrb.get("SVD_CHECK"));
    jChkPCA.setText(PreferencesLrb.get("PCA_CHECK"));
    jSVDHintLabel.setText(PreferencesLrb.get("SVD_HINT"));
    jPCAHintLabel.setText(PreferencesLrb.get("PCA_HINT"));
    setHelpID("preferences_build_feature");
  }

  /**
   * Loads the current flags; when none are stored, NMF and PCA come up checked and SVD unchecked,
   * matching the getters' defaults.
   */
  public void onEntry(TraversableContext traversableContext) {
    FeatureExtractionModelBuildPreferencesPanelSettings coolFeaturePrefs =
      getCoolFeaturePrefs(traversableContext);
    jChkNMF.setSelected(coolFeaturePrefs.isNMF());
    jChkSVD.setSelected(coolFeaturePrefs.isSVD());
    jChkPCA.setSelected(coolFeaturePrefs.isPCA());
  }

  /**
   * Writes every box back, whether or not it changed, so after the first exit all three keys are
   * stored and the defaults stop applying; for example, an untouched SVD box is stored as an
   * explicit false.
   */
  public void onExit(TraversableContext traversableContext) {
    FeatureExtractionModelBuildPreferencesPanelSettings coolFeaturePrefs =
      getCoolFeaturePrefs(traversableContext);
    coolFeaturePrefs.setNMF(jChkNMF.isSelected());
    coolFeaturePrefs.setSVD(jChkSVD.isSelected());
    coolFeaturePrefs.setPCA(jChkPCA.isSelected());
  }

  /**
   * Reads the storage from the page's context, not from the global preferences used by the
   * settings' no-argument factory.
   */
  private static FeatureExtractionModelBuildPreferencesPanelSettings getCoolFeaturePrefs(TraversableContext traversableContext) {
    return FeatureExtractionModelBuildPreferencesPanelSettings.getInstance(traversableContext.getPropertyStorage());
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JCheckBox jChkNMF;
  private JCheckBox jChkSVD;
  private JCheckBox jChkPCA;
  private JLabel jLabel;
  /**
   * Hint row shown under the SVD box, with text from SVD_HINT; the PCA hint below is placed the
   * same way under PCA.
   */
  private JLabel jSVDHintLabel;
  private JLabel jPCAHintLabel;
  // End of variables declaration//GEN-END:variables
}
