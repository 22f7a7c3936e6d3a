/*
 * Lets the user choose whether a profile runs on sampled data or on all available data, and is
 * shown as a dialog through asDialog. The choice lives in sampledMode: the constructor seeds it,
 * the radio-button listeners keep it in sync, and callers read it back with isSampledMode. A
 * multi-line warning sits inside a border-less scroll pane and is visible only while all-data mode
 * is chosen. The constructor runs three steps in order: initComponents builds the widgets, initRes
 * puts in localized texts and places the warning in the scroll pane, and initUI selects the button
 * that matches the starting mode.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.util.ResourceUtils;

public class DataProfileModeSelectionPanel extends JPanel implements DataminerGUIPanel,
                                                                     DialogDisplayable {
    /**
     * True means sampled data and false means all available data; this is the value callers read
     * once the dialog closes.
     */
    private boolean sampledMode;
    public boolean isSampledMode() {
        return sampledMode;
    }

    /**
     * The starting mode given here decides which button initUI selects and whether the warning
     * starts out visible.
     */
    public DataProfileModeSelectionPanel(boolean sampledMode) {
        super();
        this.sampledMode = sampledMode;
        initComponents();

        initRes();
        initUI();
    }
    private ButtonGroup buttonGroup;
    private JRadioButton jAllDataRadioBtn;
    private JLabel jExplanationLabel;
    private JRadioButton jSampledRadioBtn;
    private JScrollPane jScrollPane1;

    private void initComponents() {

        buttonGroup = new ButtonGroup();
        jSampledRadioBtn = new JRadioButton();
        jAllDataRadioBtn = new JRadioButton();
        jExplanationLabel = new JLabel();
        jScrollPane1 = new JScrollPane();

        // Putting both buttons in one ButtonGroup makes them exclusive, so selecting one clears
        // the other.
        buttonGroup.add(jSampledRadioBtn);
        buttonGroup.add(jAllDataRadioBtn);

        // Placeholder text; initRes replaces it with the localized label through
        // ResourceUtils.resButton.
        jSampledRadioBtn.setText("Sampled Data");
        jSampledRadioBtn.addActionListener(new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent evt) {
                  jSampledRadioBtnActionPerformed(evt);
              }
          });

        jAllDataRadioBtn.setText("Available Data");
        jAllDataRadioBtn.addActionListener(new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent evt) {
                  jAllDataRadioBtnActionPerformed(evt);
              }
          });

        // initRes clears this text, so the label ends up empty in the finished panel.
        jExplanationLabel.setText("(if number of sampled rows > 2000 )");

        // With no border and neither scroll bar, the scroll pane only frames the description; text
        // beyond its visible area cannot be scrolled to.
        jScrollPane1.setBorder(null);
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);

        // Horizontally, the label is inset 51 pixels on the left and 59 on the right. The buttons
        // and the scroll pane are inset 30 pixels. The scroll pane prefers a width of 290 pixels
        // with a 35-pixel gap on its right, and the buttons are fixed at their preferred widths.
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
                                      .addGroup(layout.createSequentialGroup()
                                                    .addGap(51, 51, 51)
                                                    .addComponent(jExplanationLabel,
                                                                  GroupLayout.DEFAULT_SIZE,
                                                                  GroupLayout.DEFAULT_SIZE,
                                                                  Short.MAX_VALUE)
                                                    .addGap(59, 59, 59))
                                      .addGroup(layout.createSequentialGroup()
                                                    .addGap(30, 30, 30)
                                                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                                  .addGroup(layout.createSequentialGroup()
                                                                                .addComponent(jScrollPane1
                                                                                              ,
                                                                                              GroupLayout.DEFAULT_SIZE
                                                                                              ,
                                                                                              290
                                                                                              ,
                                                                                              Short.MAX_VALUE)
                                                                                .addGap(35, 35,
                                                                                        35))
                                                                  .addGroup(layout.createSequentialGroup()
                                                                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                                                              .addComponent(jAllDataRadioBtn
                                                                                                            ,
                                                                                                            GroupLayout.PREFERRED_SIZE
                                                                                                            ,
                                                                                                            206
                                                                                                            ,
                                                                                                            GroupLayout.PREFERRED_SIZE)
                                                                                              .addComponent(jSampledRadioBtn
                                                                                                            ,
                                                                                                            GroupLayout.PREFERRED_SIZE
                                                                                                            ,
                                                                                                            189
                                                                                                            ,
                                                                                                            GroupLayout.PREFERRED_SIZE))
                                                                                .addContainerGap(GroupLayout.DEFAULT_SIZE
                                                                                                 ,
                                                                                                 Short.MAX_VALUE))))
        );

        // Linking the two buttons gives both the larger preferred width, so the 189-pixel sampled
        // button is widened to match the 206-pixel all-data button.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { jAllDataRadioBtn, jSampledRadioBtn });

        // Vertically, the parts stack top to bottom: sampled button, an 18-pixel gap, all-data
        // button, label, another 18-pixel gap, and the scroll pane, which prefers 69 pixels and
        // takes any extra height.
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                                  .addContainerGap().addComponent(jSampledRadioBtn)
                                                  .addGap(18, 18, 18)
                                                  .addComponent(jAllDataRadioBtn)
                                                  .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jExplanationLabel)
                                                  .addGap(18, 18, 18)
                                                  .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 69, Short.MAX_VALUE))
        );

    }

    /**
     * Each handler stores the new mode and then shows the warning only when the mode is not
     * sampled: choosing sampled hides it and choosing available data shows it.
     */
    private void jSampledRadioBtnActionPerformed(ActionEvent evt) {
        sampledMode = true;
        showWarning(!sampledMode);
    }

    private void jAllDataRadioBtnActionPerformed(ActionEvent evt) {
        sampledMode = false;
        showWarning(!sampledMode);
    }

    /**
     * Created by the field initializer, which runs before the constructor body, so it already
     * exists when initRes fills it.
     */
    private JMultiLineLabel _jDescription = new JMultiLineLabel();

    @Override
    public void initRes() {
        ResourceUtils.resButton(jSampledRadioBtn,
                                DataDialogsLrb.get("DATA_EXPLORE_CHOOSE_MODE_SAMPLED_DATA"));
        ResourceUtils.resButton(jAllDataRadioBtn,
                                DataDialogsLrb.get("DATA_EXPLORE_CHOOSE_MODE_ALL_DATA"));
        jExplanationLabel.setText("");
        _jDescription.setText(DataDialogsLrb.get("DATA_EXPLORE_CHOOSE_MODE_ALL_DATA_WARNING"));
        
       
        // Adding the description to the viewport makes it the view that the scroll pane displays.
        jScrollPane1.getViewport().add(_jDescription);
    }

    @Override
    public void initUI() {
        // Calling setSelected from code does not fire the ActionListeners, so the warning's
        // visibility has to be set explicitly on the next lines.
        jSampledRadioBtn.setSelected(sampledMode);
        jAllDataRadioBtn.setSelected(!sampledMode);
        showWarning(!sampledMode);
    }
    

    /**
     * Nothing to check: the mode is already stored each time a button is clicked.
     */
    public boolean doWork() {
        return true;
    }

    private void showWarning(boolean yes) {
        _jDescription.setVisible(yes);
    }

    @Override
    public Dialogable asDialog() {
        // OK runs doWork, and the dialog's content is this panel itself, so isSampledMode still
        // reports the user's choice after the dialog closes.
        return new DialogableExecutableAdapter() {

            @Override
            public void onOK() throws DialogExecutionException {
                doWork();
            }


            @Override
            public String getTitle() {
                return DataDialogsLrb.get("DATA_EXPLORE_CHOOSE_MODE_DLG_TITLE");
            }
            
            @Override
            public String getHelpTopic() {
                // Help topic opened from the dialog's help button.
                return "chooseModeFunction.htm";
            }
            
            @Override
            public JComponent getContent() {
                return DataProfileModeSelectionPanel.this;
            }
        };
    }

}
