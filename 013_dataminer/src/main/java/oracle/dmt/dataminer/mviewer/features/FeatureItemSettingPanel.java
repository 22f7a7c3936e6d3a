/*
 * Shows a small balloon with a labelled spinner for the number of items to retrieve, tied to a
 * shared FeatureViewerState. The constructor stores the state before building anything, because
 * initUI reads the state's current fetch size into the spinner. It also relies on initComponents
 * having already created the label and spinner. Every later spinner change is written straight
 * back into the state. show pops the balloon up next to a given component.
 */
package oracle.dmt.dataminer.mviewer.features;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

import oracle.dmt.dataminer.controls.ControlsLrb;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.infotip.InfoTip;
import oracle.javatools.ui.infotip.InfoTipStyles;
import oracle.javatools.ui.infotip.templates.BalloonTemplate;

/**
 * Balloon panel for configuring the number of retrieved items
 */
public class FeatureItemSettingPanel extends JPanel {

  private InfoTip infoTip;
  private FeatureViewerState state;
  private BalloonTemplate balloonTemplate;

  private JLabel itemLabel;
  private JSpinner itemSpinner;

  public FeatureItemSettingPanel(FeatureViewerState state) {
    super();
    // The assert runs only when assertions are enabled; otherwise a null state fails later in
    // initUI.
    assert state != null : "State cannot be null";
    this.state = state;
    initComponents();
    initUI();
  }

  private void initComponents() {
    itemSpinner = new JSpinner();
    itemLabel = new JLabel();
    itemSpinner.setValue(50);
    itemLabel.setText("Retrieved Items");

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(itemLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(itemSpinner, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addContainerGap()
      )
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                  .addComponent(itemLabel)
                                  .addComponent(itemSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, 
                                                GroupLayout.PREFERRED_SIZE)
                )
                .addContainerGap()
       )
    );

  }

  private void initUI() {
    balloonTemplate = new BalloonTemplate();
    // The balloon uses the find icon and the find-values title from the controls bundle, and this
    // panel becomes the balloon's content.
    balloonTemplate.setTitle(OracleIcons.getIcon("find.png"), ControlsLrb.get("FIND_VALUES_CONTROL_TITLE"));
    balloonTemplate.setContent(this);
    infoTip = new InfoTip(balloonTemplate, InfoTipStyles.DEFAULT);
    ResourceUtils.resSpinner(this.itemLabel, this.itemSpinner, FeatureLrb.get("ITEM_SET_SIZE"));
    // The spinner allows values from 1 to Integer.MAX_VALUE in steps of 5, starting at 50. From
    // 50, the arrows go to 55 or 45, and they stop at 1 going down.
    itemSpinner.setModel(new SpinnerNumberModel(50, 1, Integer.MAX_VALUE, 5));
    // The state's current fetch size replaces the model's default of 50.
    itemSpinner.setValue(state.getItemFetchSize());
    // The listener is added only after the initial value is set, so loading the value does not
    // write it back into the state.
    itemSpinner.addChangeListener(event -> state.setItemFetchSize((Integer)itemSpinner.getValue()));
  }

  public void show(JComponent component) {
    // While the balloon is already visible, a second call does nothing rather than showing it
    // again.
    if (infoTip.isShowing()) {
      return;
    }
    infoTip.show(component);
  }
}
