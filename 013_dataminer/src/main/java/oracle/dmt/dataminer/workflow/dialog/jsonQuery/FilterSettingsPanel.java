/*
 * Lets the user choose how JSON filters combine (all or any) and which step they apply to (unnest,
 * aggregation or both), then hands the choice back to the query editor. The constructor reads the
 * current JSONFilterType from the parent, builds the generated components, replaces their
 * design-time texts with localized ones and selects the radio buttons that match the stored
 * values. asDialog wraps this panel for the dialog framework, and its onOK writes the selected
 * buttons back into that filter object as strings before passing it to the parent's
 * setJSONFilters.
 */
package oracle.dmt.dataminer.workflow.dialog.jsonQuery;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.server.ServerConstantsLrb;
import oracle.dmt.dataminer.workflow.xmlschema.JSONFilterType;

public class FilterSettingsPanel extends JPanel implements DialogDisplayable{
    //<--------------------------------------------------Member Variables---------------------------------------------------------->    
    private JSONQueryEditorPanel _parent;
    /**
     * Filter object taken from the parent at construction; onOK changes it in place and gives it
     * back to the parent, so it is read once and not refreshed while the dialog is open.
     */
    private JSONFilterType _filterSetting;

    //<--------------------------------------------------Constructor--------------------------------------------------------------->
    public FilterSettingsPanel(JSONQueryEditorPanel parent) {
        _parent = parent;
        _filterSetting = _parent.getJSONFilters(); 
        // initComponents must run first because initRes and initUI use the label and radio button
        // fields it creates; calling them earlier would throw a NullPointerException.
        initComponents();
        initRes();
        initUI();
    }

    //<--------------------------------------------------Interface Methods--------------------------------------------------------->
    @Override
    public Dialogable asDialog(){
        Dialogable res = new DialogableExecutableAdapter(){

            @Override
            public String getTitle() {
                return DialogsLrb.get("JSON_FILTER_SETTINGS_DIALOG_TITLE");
            }

            @Override
            public String getHelpTopic() {
                return "json_filter_settings_id";
            }

            @Override
            public int getButtonMask() {
                return 7;
            }

            @Override
            public JComponent getContent() {
                return FilterSettingsPanel.this;
            }

            @Override
            public void onOK() throws DialogExecutionException {
                // Any state other than "All" selected is saved as "Any", including the case where
                // initUI selected neither button because the stored match value passed neither
                // check.
                _filterSetting.setMatch(jRadioButtonMatchAll.isSelected() 
                        ? "All" 
                                : "Any");
                // Checked in order: Unnest, then Aggregation, and anything else, including no
                // selection, is saved as "All". For example, with only the third button selected,
                // both tests fail and "All" is stored.
                _filterSetting.setUseBy(jRadioButtonApplyUnnest.isSelected() 
                        ? "Unnest" 
                                : jRadioButtonApplyAggreg.isSelected() 
                                ? "Aggregation" 
                                        : "All");
                // Both setters have already run on the object, so the parent receives match and
                // use-by together in one call.
                _parent.setJSONFilters(_filterSetting);
            }            
        };
        return res;
    }
    
    //<--------------------------------------------------Private Methods----------------------------------------------------------->
    //----init Resource----    
    private void initRes(){
        // Overwrites the English texts set in initComponents; section labels come from DialogsLrb
        // and the option texts from ServerConstantsLrb.
        jLabelFilterMatches.setText(DialogsLrb.get("JSON_QUERY_SOURCE_FILTER_SETTINGS"));
        jRadioButtonMatchAll.setText(ServerConstantsLrb.get("JSON_FILTER_MATCH_TYPE_ALL"));
        jRadioButtonMatchAny.setText(ServerConstantsLrb.get("JSON_FILTER_MATCH_TYPE_ANY"));        
        jLabelFilterApply.setText(DialogsLrb.get("JSON_FILTER_SETTINGS_APPLY"));
        jRadioButtonApplyUnnest.setText(ServerConstantsLrb.get("JSON_FILTER_APPLY_TYPE_UNNEST"));    
        jRadioButtonApplyAggreg.setText(ServerConstantsLrb.get("JSON_FILTER_APPLY_TYPE_AGGREG"));  
        jRadioButtonApplyAll.setText(ServerConstantsLrb.get("JSON_FILTER_APPLY_TYPE_ALL"));        
    }
    private void initUI(){
        // Each button is selected only when its ServerConstants check accepts the stored string.
        // Within one ButtonGroup, selecting a later button clears an earlier one, so if two checks
        // passed, the later button would win. If none passes, the group starts with nothing
        // selected and onOK falls back to its default.
        jRadioButtonMatchAll.setSelected(ServerConstants.JSONFilterMatchSetting.isMatchAll(_filterSetting.getMatch()));
        jRadioButtonMatchAny.setSelected(ServerConstants.JSONFilterMatchSetting.isMatchAny(_filterSetting.getMatch()));
        jRadioButtonApplyUnnest.setSelected(ServerConstants.JSONFilterApplySetting.isApplyUnnest(_filterSetting.getUseBy()));
        jRadioButtonApplyAggreg.setSelected(ServerConstants.JSONFilterApplySetting.isApplyAggreg(_filterSetting.getUseBy()));
        jRadioButtonApplyAll.setSelected(ServerConstants.JSONFilterApplySetting.isApplyAll(_filterSetting.getUseBy()));
    }
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // buttonGroup1 holds the two match options and buttonGroup2 the three apply options, so
        // only one button per section can be on at a time.
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        jLabelFilterMatches = new JLabel();
        jRadioButtonMatchAll = new JRadioButton();
        jRadioButtonMatchAny = new JRadioButton();
        jLabelFilterApply = new JLabel();
        jRadioButtonApplyUnnest = new JRadioButton();
        jRadioButtonApplyAggreg = new JRadioButton();
        jRadioButtonApplyAll = new JRadioButton();

        jLabelFilterMatches.setText("Filter Matches:");

        buttonGroup1.add(jRadioButtonMatchAll);
        jRadioButtonMatchAll.setText("All");

        buttonGroup1.add(jRadioButtonMatchAny);
        jRadioButtonMatchAny.setText("Any");

        jLabelFilterApply.setText("Filter Applies To:");

        buttonGroup2.add(jRadioButtonApplyUnnest);
        jRadioButtonApplyUnnest.setText("JSON Unnest");

        buttonGroup2.add(jRadioButtonApplyAggreg);
        jRadioButtonApplyAggreg.setText("Aggregations");

        buttonGroup2.add(jRadioButtonApplyAll);
        jRadioButtonApplyAll.setText("JSON Unnest and Aggregations");

        // Horizontally, both labels sit at the container edge and all five radio buttons share one
        // column indented 10 pixels under them.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelFilterMatches)
                    .addComponent(jLabelFilterApply)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jRadioButtonApplyUnnest)
                            .addComponent(jRadioButtonMatchAny)
                            .addComponent(jRadioButtonMatchAll)
                            .addComponent(jRadioButtonApplyAggreg)
                            .addComponent(jRadioButtonApplyAll))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically, the match section and the apply section are stacked with an 18 pixel gap
        // between them, and the default related gap between the items inside each section.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelFilterMatches)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRadioButtonMatchAll)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRadioButtonMatchAny)
                .addGap(18, 18, 18)
                .addComponent(jLabelFilterApply)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRadioButtonApplyUnnest)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRadioButtonApplyAggreg)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRadioButtonApplyAll)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>                        


    // Variables declaration - do not modify                     
    private ButtonGroup buttonGroup1;
    /**
     * Keeps the three apply-to radio buttons mutually exclusive, independent of the match pair in
     * buttonGroup1.
     */
    private ButtonGroup buttonGroup2;
    private JLabel jLabelFilterApply;
    private JLabel jLabelFilterMatches;
    private JRadioButton jRadioButtonApplyAggreg;
    private JRadioButton jRadioButtonApplyAll;
    private JRadioButton jRadioButtonApplyUnnest;
    private JRadioButton jRadioButtonMatchAll;
    private JRadioButton jRadioButtonMatchAny;
    // End of variables declaration                   
}
