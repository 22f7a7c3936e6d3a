/*
 * Dialog content for the data viewer's parallel-query settings: a check box that turns parallel
 * query on or off, and an embedded ParallelQuerySettingPanel for the degree. On construction it
 * loads the stored view-data settings from ParallelQueryPreferences, using its own class name as
 * the key prefix. updatePreferences writes the widgets back, storing the degree as either the
 * SYSTEM_DETERMINED marker or the spinner's number text. asDialog wraps the panel with the title
 * given at construction and a fixed help topic. The ViewDataProvider setters let callers push
 * values into the widgets without touching preferences.
 */
package oracle.dmt.dataminer.workflow.parallelquery;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableAdapter;
import oracle.dmt.dataminer.teditor.data.DataLrb;

public class ViewDataParallelPanel extends JPanel implements DataminerGUIPanel, DialogDisplayable,
                                                             ViewDataProvider {

    /**
     * Used as the name prefix for the preference keys, so they become this class name followed by
     * "_isParallelV" or "_valueV".
     */
    public final static String VIEW_KEY = ViewDataParallelPanel.class.getName();
    /**
     * Stored as the VALUE preference when no explicit degree is chosen. On load it is compared
     * ignoring case.
     */
    public static final String SYSTEM_DETERMINED = "System Determined";

    private ParallelQueryPreferences PQPref;
    /**
     * Set to false in the constructor and never changed in this class, so initUI always loads
     * preferences here.
     */
    private boolean fromParallelEditor;
    private String title;

    /**
     * initComponents must run first, because initRes and initUI use cbParallel and DOPPanel.
     * PQPref must also be assigned before initUI reads from it.
     */
    public ViewDataParallelPanel(String dialogTitle) {
        initComponents();
        title = dialogTitle;

        PQPref = ParallelQueryPreferences.getInstance();
        fromParallelEditor = false;
        initRes();
        initUI();
    }
    
    public void initRes() {
        cbParallel.setText(DataLrb.get("DATA_VIEWER_PARALLEL_CHECK"));
    }
    
    /**
     * The check box is selected only if the stored flag parses as true. A missing VALUE, or one
     * equal to the marker, selects system determined. Any other text is parsed as an integer, for
     * example "8" selects the degree button with the spinner at 8. Text that is neither the marker
     * nor an integer makes Integer.parseInt throw NumberFormatException.
     */
    public void initUI() {
        if (!this.fromParallelEditor) {
            String parallelPrefObject =
                PQPref.getViewDataProperty(this.VIEW_KEY, ParallelQueryPreferences.PROPERTY.IS_PARALLEL);
            String valuePreferObject =
                PQPref.getViewDataProperty(this.VIEW_KEY, ParallelQueryPreferences.PROPERTY.VALUE);
            // Boolean.parseBoolean accepts "true" in any case, and any other text, such as "false"
            // or "yes", leaves the box cleared.
            if (parallelPrefObject != null && Boolean.parseBoolean(parallelPrefObject)) {
                cbParallel.setSelected(true);
            } else {
                cbParallel.setSelected(false);
            }
            if (valuePreferObject != null &&
                !valuePreferObject.equalsIgnoreCase(SYSTEM_DETERMINED)) {
                DOPPanel.setDegreeValue(Integer.parseInt(valuePreferObject));
            } else {
                DOPPanel.setSystemDetermined();
            }
        }
    }
    
    private void initComponents() {
        DOPPanel = new ParallelQuerySettingPanel();
        jPanel2 = new JPanel();
        cbParallel = new JCheckBox();

        DOPPanel.setPreferredSize(new Dimension(300, 150));

        // jPanel2 has no children; it is an empty spacer that takes up the width beside the check
        // box.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 27, Short.MAX_VALUE)
        );

        cbParallel.setText("Parallel Query On");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(cbParallel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(DOPPanel, GroupLayout.PREFERRED_SIZE, 265, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cbParallel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(DOPPanel, GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    /**
     * The flag is stored as "true" or "false". VALUE is stored either as the marker or as the
     * degree text, such as "8". initUI parses these same forms when the panel is next built.
     */
    public void updatePreferences() {
    
        // update preference
        PQPref.setViewDataProperty(VIEW_KEY,
                                   ParallelQueryPreferences.PROPERTY.IS_PARALLEL,
                                   Boolean.toString(this.isParallelEnable()));
      if (isSystemDetermined()) {
          PQPref.setViewDataProperty(VIEW_KEY,
                                     ParallelQueryPreferences.PROPERTY.VALUE, 
                                     SYSTEM_DETERMINED);
      } else {
          // The spinner text is stored even if it was never changed, so an untouched explicit
          // choice saves "1", the model's initial value.
          String degree = getDegreeValue();
          PQPref.setViewDataProperty(VIEW_KEY,
                                     ParallelQueryPreferences.PROPERTY.VALUE, 
                                     degree);
      }
    }

    public boolean isParallelEnable() {
        return this.cbParallel.isSelected();
    }

    public boolean isSystemDetermined() {
        return DOPPanel.isSystemDetermined();
    }

    public String getDegreeValue() {
        return DOPPanel.getDegreeValue();
    }

    @Override
    public void setParallelEnable(boolean enable) {
        cbParallel.setSelected(enable);
    }

    @Override
    public void setSystemDetermined() {
        DOPPanel.setSystemDetermined();
    }

    @Override
    public void setDegreeValue(int degree) {
        DOPPanel.setDegreeValue(degree);
    }

    /**
     * Returns the same preferences object that initUI reads and updatePreferences writes.
     */
    public ParallelQueryPreferences
    getPQPreferences() {
        return PQPref;
    }

    @Override
    public Dialogable asDialog() {
        // getContent returns this panel, so the dialog shows these widgets with the title passed
        // to the constructor.
        return new DialogableAdapter() {
            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public String getHelpTopic() {
                return "parallel_settings_dop";
            }

            public JComponent getContent() {
                return ViewDataParallelPanel.this;
            }
        };
    }
    
    // Variables declaration - do not modify
    private ParallelQuerySettingPanel DOPPanel;
    private JCheckBox cbParallel;
    private JPanel jPanel2;
    // End of variables declaration
}
