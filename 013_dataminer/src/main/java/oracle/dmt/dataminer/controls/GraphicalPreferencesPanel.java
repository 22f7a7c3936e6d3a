/*
 * Builds a preferences page with a depth-radius slider (0 to 100) and a chart-style combo box, and
 * moves their values to and from GraphicalPreferencesSettings. The constructor first creates and
 * lays out the widgets, then initRes swaps in localized texts, then initUI sets the slider range
 * and fills the combo from the keys of DefaultGraphDataModel.GRAPH_STYLES. Each time the page is
 * entered, onEntry copies the stored style and radius into the controls. On exit, onExit copies
 * the control values back into the same settings object, which comes from the context's property
 * storage. The fields _selectedStyle and _radiusDepthValue hold the last values moved in either
 * direction.
 */
package oracle.dmt.dataminer.controls;

import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;

public class GraphicalPreferencesPanel extends DefaultTraversablePanel 
    implements DataminerGUIPanel {
    private JComboBox jComboBoxStyle;
    private JLabel jLabelStyle;
    private JSlider jSliderDeptRadius;
        
    /**
     * The order matters: initComponents creates the slider, label and combo, and both initRes and
     * initUI dereference them.
     */
    public GraphicalPreferencesPanel() {
        super();
        initComponents();
        
        initRes();
        initUI();
    }

    /**
     * Layout-builder code; the placeholder combo items and the literal border title set here are
     * replaced later by initUI and initRes.
     */
    private void initComponents() {
        jSliderDeptRadius = new JSlider();
        jLabelStyle = new JLabel();
        jComboBoxStyle = new JComboBox();
        
        jSliderDeptRadius.setMajorTickSpacing(20);
        jSliderDeptRadius.setMinorTickSpacing(5);
        jSliderDeptRadius.setPaintLabels(true);
        jSliderDeptRadius.setPaintTicks(true);
        jSliderDeptRadius.setBorder(BorderFactory.createTitledBorder("Depth Radius"));
        // Slider changes reach a handler with an empty body, so the slider value is read only when
        // onExit runs.
        jSliderDeptRadius.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jSliderDeptRadiusdepthRadiusStateChanged(evt);
            }
        });

        jLabelStyle.setText("Chart Style:");

        // Placeholder model; initUI replaces it with the real style names.
        jComboBoxStyle.setModel(
            new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        // Horizontally, the slider stretches from a preferred width of 383, and below it a label
        // fixed at 118 sits before a combo that grows from 261. Vertically, a 23 gap comes first,
        // then the slider, a 56 gap, the baseline-aligned label and combo, and a stretchable
        // bottom gap of at least 171.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(
                layout.createSequentialGroup().addContainerGap().addGroup(
                    layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSliderDeptRadius,
                                                                                           GroupLayout.DEFAULT_SIZE,
                                                                                           383,
                                                                                           Short.MAX_VALUE).addGroup(GroupLayout.Alignment.TRAILING,
                                                                                                                     layout.createSequentialGroup().addComponent(jLabelStyle,
                                                                                                                                                                 GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                 118,
                                                                                                                                                                 GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jComboBoxStyle,
                                                                                                                                                                                                                                                                  0,
                                                                                                                                                                                                                                                                  261,
                                                                                                                                                                                                                                                                  Short.MAX_VALUE))).addContainerGap()));
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(
                layout.createSequentialGroup().addGap(23, 23, 23).addComponent(jSliderDeptRadius,
                                                                               GroupLayout.PREFERRED_SIZE,
                                                                               GroupLayout.DEFAULT_SIZE,
                                                                               GroupLayout.PREFERRED_SIZE).addGap(56, 56, 56).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelStyle).addComponent(jComboBoxStyle,
                                                                                                                                                                                                                                                                                              GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                              GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                              GroupLayout.PREFERRED_SIZE)).addContainerGap(171,
                                                                                                                                                                                                                                                                                                                                           Short.MAX_VALUE)));
    }

    /**
     * Empty handler.
     */
    private void jSliderDeptRadiusdepthRadiusStateChanged(ChangeEvent evt) {
        
    }

    /**
     * Field initializers run after super() returns and before the rest of the constructor, so this
     * default is already set when initUI selects it.
     */
    private String _selectedStyle = DefaultGraphDataModel.DEFAULT_GRAPH_STYLE;
    /**
     * Starts at 50, the middle of the 0 to 100 range; the slider only receives a stored value in
     * onEntry.
     */
    private int _radiusDepthValue = 50;

    public void initRes() {
        // Gives the label its localized text and associates it with the combo box.
        ResourceUtils.resLabel(jLabelStyle, jComboBoxStyle, ControlsLrb.get("GRAPH_PREF_CHART_STYLE"));
        jSliderDeptRadius.setBorder(BorderFactory.createTitledBorder(ControlsLrb.get("HISTOGRAM_DEPTH_RADIUS")));
        setHelpID("preferences_graphical_settings");
    }

    @SuppressWarnings("unchecked")
    public void initUI() {
        // Repeats the tick and label settings from initComponents and fixes the range at 0 to 100.
        jSliderDeptRadius.setPaintTicks(true);
        jSliderDeptRadius.setPaintLabels(true);
        jSliderDeptRadius.setMajorTickSpacing(20);
        jSliderDeptRadius.setMinorTickSpacing(5);
        jSliderDeptRadius.setMinimum(0);
        jSliderDeptRadius.setMaximum(100);
        
        // Copies the style names from the map's key set into a Vector, so the combo order follows
        // the map's key iteration order; for example, three keys give three items.
        int size = DefaultGraphDataModel.GRAPH_STYLES.size();
        Vector model = new Vector(size);
        String arr[] = DefaultGraphDataModel.GRAPH_STYLES.keySet().toArray(new String[size]);
        for(int i = 0;i < arr.length;i++)
            model.add(arr[i]);
        jComboBoxStyle.setModel(new DefaultComboBoxModel(model));
        // A non-editable JComboBox ignores an item that is not in its list, so an unknown default
        // style leaves the selection unchanged.
        jComboBoxStyle.setSelectedItem(_selectedStyle);
    }


    /**
     * Runs each time the page is shown, overwriting whatever the controls held with the stored
     * settings.
     */
    public void onEntry(TraversableContext tc) {
        GraphicalPreferencesSettings propsStorage = getCoolFeaturePrefs(tc);
        _selectedStyle = propsStorage.getGraphStyle();
        jComboBoxStyle.setSelectedItem(_selectedStyle);
        
        _radiusDepthValue = propsStorage.getRadiusDepthValue();
        // The slider's range model clamps a stored value outside 0 to 100 to the nearest bound.
        jSliderDeptRadius.setValue(_radiusDepthValue);

    }

    /**
     * The cast to String holds because initUI fills the combo only with the String keys of
     * GRAPH_STYLES.
     */
    public void onExit(TraversableContext tc) {
        GraphicalPreferencesSettings propsStorage = getCoolFeaturePrefs(tc);
        _selectedStyle = (String) jComboBoxStyle.getSelectedItem();
        propsStorage.setGraphStyle(_selectedStyle);

        _radiusDepthValue = jSliderDeptRadius.getValue();
        propsStorage.setRadiusDepthValue(_radiusDepthValue);
    }


    /**
     * Both onEntry and onExit go through this lookup, so for a given context they read and write
     * settings backed by the same property storage.
     */
    private static GraphicalPreferencesSettings getCoolFeaturePrefs(TraversableContext tc) {
        return GraphicalPreferencesSettings.getInstance(tc.getPropertyStorage());
    }

}
