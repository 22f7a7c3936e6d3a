/*
 * Swing panel for choosing one of three outlier treatments (standard deviation, percent or fixed
 * value), which shows the matching sub-panel through a CardLayout. Each constructor sets the
 * initial type, taking it from the saved outlier settings when they exist, and gathers the
 * statistics, then builds the type combo box and the three sub-panels. The combo's listener
 * updates selectedType and switches the card. getResults reads the sub-panel for the current type,
 * checks its inputs, and builds a new Outlier that holds only that type's settings; it throws an
 * Exception with a localized message when a check fails. showPanel and getResults compare
 * selectedType with the TransformationTypes strings, so the localized combo labels must equal
 * those strings for a choice to take effect.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.workflow.xmlschema.TransformationOutputAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.ide.util.ResourceUtils;

public class OutlierPanel extends JPanel {
    /**
     * Holds the current outlier type, which is also the name of the card that showPanel displays.
     */
    private String selectedType; 
    private TransformationType.Outlier outlier;
    /**
     * Passed to the standard deviation and value sub-panels. The value panel uses it only together
     * with a Double average.
     */
    private Double stdDev; 
    private Object average; 
    private boolean wizard; 

    /**
     * Creates the panel in wizard mode with the standard deviation type selected.
     *
     */
    public OutlierPanel() {
        // Outlier and statistics stay null here, so every sub-panel starts from its defaults; the
        // value panel, for example, gets bounds 0 and 1.
        selectedType = TransformationTypes.getTRANSFORMATION_TYPE_OUTLIER_ST_DEV();
        wizard = true;
        initComponents();
        initRes();
        initUI();
    }
    
    /** 
     * Creates the panel in wizard mode for the outlier settings of an output attribute.
     *
     */    
    public OutlierPanel(TransformationOutputAttribute attr) {
        wizard = true;
        // The attribute must carry an Outlier, because it is dereferenced below without a null
        // check.
        outlier = attr.getTransformationElementType().getOutlier();
        // Standard deviation is checked first, then percent, then value, and the first one set
        // wins. If none is set, selectedType stays null, whereas the third constructor falls back
        // to standard deviation.
        if (null != (outlier.getStandardDeviation() )){
            selectedType = TransformationTypes.getTRANSFORMATION_TYPE_OUTLIER_ST_DEV();
        } else
        if (null != (outlier.getPercent())){
            selectedType = TransformationTypes.getTRANSFORMATION_TYPE_OUTLIER_PERCENT();
        } else 
        if (null != (outlier.getValue())){
            selectedType = TransformationTypes.getTRANSFORMATION_TYPE_OUTLIER_VALUE();
        }
        // stdDev takes the saved sigma multiple, and average stays null in this constructor.
        if (null != outlier.getStandardDeviation())
            stdDev = outlier.getStandardDeviation().getMultiplesSigma();
        initComponents();
        initRes();
        initUI();
    }
    
    /**
     * Creates the panel outside of wizard mode.
     *
     * @param msourceAttribute       source attribute; its outlier settings are used if it is an output attribute
     * @param mstdDev                standard deviation of the attribute
     * @param mAverage               average of the attribute
     * @param msTransformationType   initially selected outlier type
     */
    public OutlierPanel(TransformationSourceAttribute msourceAttribute, Double mstdDev, Object mAverage, String msTransformationType) {
        wizard = false;
        
        // The caller's type is only the starting value, and saved settings on an output attribute
        // override it.
        selectedType = msTransformationType;
        stdDev = mstdDev;
        average = mAverage;
        if (msourceAttribute instanceof TransformationOutputAttribute)
        {
            outlier = ((TransformationOutputAttribute)msourceAttribute).
                      getTransformationElementType().getOutlier();
            if (null != outlier)
            {
                if (null != (outlier.getStandardDeviation() )){
                    selectedType = TransformationTypes.getTRANSFORMATION_TYPE_OUTLIER_ST_DEV();
                } else
                if (null != (outlier.getPercent())){
                    selectedType = TransformationTypes.getTRANSFORMATION_TYPE_OUTLIER_PERCENT();
                } else 
                if (null != (outlier.getValue())){
                    selectedType = TransformationTypes.getTRANSFORMATION_TYPE_OUTLIER_VALUE();
                }
            }
        }
        // Standard deviation is used when neither the caller nor the saved settings supply a type.
        if (selectedType == null){
            selectedType = TransformationTypes.getTRANSFORMATION_TYPE_OUTLIER_ST_DEV();
        }
        initComponents();
        initRes();
        initUI();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
  private void initComponents() {

    jLblType = new JLabel();
    jCmbType = new JComboBox<>();
    jPanelMVDetails = new JPanel();

    jLblType.setText("Outlier Type:");

    // Placeholder items that initUI replaces with localized type names.
    jCmbType.setModel(new DefaultComboBoxModel<>(new String[] { "Standard Deviation", "Percent", "Value", " " }));

    // Holds one card per outlier type, each keyed by its type string.
    jPanelMVDetails.setLayout(new CardLayout());

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addGap(23, 23, 23)
            .addComponent(jLblType, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jCmbType, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE)
            .addGap(21, 21, 21))
        .addComponent(jPanelMVDetails, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLblType)
                .addComponent(jCmbType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jPanelMVDetails, GroupLayout.DEFAULT_SIZE, 196, Short.MAX_VALUE)
            .addContainerGap())
    );
  }

    /**
     * Initializes localization resources.
     */
    public void initRes() {
        // Gives the type label its localized text and pairs it with the combo box.
        ResourceUtils.resLabel(jLblType, jCmbType, XformDialogsLrb.get("OUTLIER_MAIN_TYPE"));

    }  
    
    /**
     * Initializes user interface.
     */
    public void initUI() {
        // outlier st dev
        panelStDev = new OutLierPanelStdDev(outlier,stdDev, average, wizard);
        // Each card is registered under the TransformationTypes string that selectedType is
        // compared against.
        jPanelMVDetails.add(TransformationTypes.getTRANSFORMATION_TYPE_OUTLIER_ST_DEV(), panelStDev);

        // outlier percent
        panelPercent = new OutLierPanelPercent(outlier,wizard);
        jPanelMVDetails.add(TransformationTypes.getTRANSFORMATION_TYPE_OUTLIER_PERCENT(), panelPercent);

        // outlier value
        panelValue = new OutLierPanelValue(outlier,stdDev, average, wizard);
        jPanelMVDetails.add(TransformationTypes.getTRANSFORMATION_TYPE_OUTLIER_VALUE(), panelValue);

        // Replaces the placeholder model, which also drops its blank fourth item.
        jCmbType.setModel(new DefaultComboBoxModel<>(new String[] {
                XformDialogsLrb.get("TRANSFORMATION_TYPE_OUTLIER_ST_DEV"),
                XformDialogsLrb.get("TRANSFORMATION_TYPE_OUTLIER_PERCENT"),
                XformDialogsLrb.get("TRANSFORMATION_TYPE_OUTLIER_VALUE") }));
        // The item is selected before the listener is attached, so no action event fires here and
        // the showPanel call below displays the first card.
        jCmbType.setSelectedItem(selectedType);
        jCmbType.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Keeps selectedType in step with the combo, so getResults reads the sub-panel the
                // user last chose.
                selectedType = (String)jCmbType.getSelectedItem();
                showPanel();
            }
        });
        showPanel();
    }  
    
    /**
     * Shows the card whose name equals selectedType. If no card has that name, CardLayout leaves
     * the current card showing.
     */
    private void showPanel() {
        CardLayout cl = (CardLayout)(jPanelMVDetails.getLayout());
        cl.show(jPanelMVDetails, selectedType);
    }    
    
    public String getSelectedOutlierType() {
         return selectedType;
    }
    
   /**
     * Returns selected outlier parameters.
     * @return  outlier parameters for selected outlier type
     * @throws java.lang.Exception    when some parameter is not valid, descriptive exception is thrown
     */
    public TransformationType.Outlier getResults() throws Exception {
        
        // Stays null, and null is returned, when selectedType matches none of the three types.
        TransformationType.Outlier returnOutlier = null;
        if (this.selectedType.equals(TransformationTypes.getTRANSFORMATION_TYPE_OUTLIER_ST_DEV())){
            returnOutlier = new TransformationType.Outlier();
            
            Double d_mult_val = this.panelStDev.getSigmaMultiple();
            if (d_mult_val == null) {
                String s = XformDialogsLrb.get("OUTLIER_MULTIPLE_UNDEFINED_ERROR");
                throw new Exception( s);
            } else {
                // The multiple must be set and at most 20, so 20.0 passes and 20.5 throws.
                if (d_mult_val > 20.0d) {
                    String s = XformDialogsLrb.get("OUTLIER_MULTIPLE_ERROR");
                    throw new Exception( s);
                }
            }
            String replaceWith = this.panelStDev.getReplaceWith();
            TransformationType.Outlier.StandardDeviation sd = new TransformationType.Outlier.StandardDeviation();
            sd.setMultiplesSigma(d_mult_val);
            
            returnOutlier.setReplaceWith(replaceWith);
            returnOutlier.setStandardDeviation(sd);                
        } else  if (this.selectedType.equals(TransformationTypes.getTRANSFORMATION_TYPE_OUTLIER_PERCENT())){
            returnOutlier = new TransformationType.Outlier();
            
            String replaceWith = this.panelPercent.getReplaceWith();
            Double lowerPercent = this.panelPercent.getLowerPercent();
            Double upperPercent = this.panelPercent.getUpperPercent();    
           // Both percents are required before their sizes are checked.
           if (lowerPercent == null || upperPercent == null) {
                String s = XformDialogsLrb.get("OUTLIER_PERCENT_MISSING_ERROR");
                throw new Exception( s);
                
            } else {
               // Each percent must be at most 100, and so must their sum. For example, 5 and 5
               // pass, while 60 and 50 fail because together they make 110.
               if (lowerPercent > 100.0d || upperPercent > 100.0d || (lowerPercent+upperPercent) > 100.0d) {
                    String s = XformDialogsLrb.get("OUTLIER_PERCENT_ERROR");
                    throw new Exception( s);
                }                     
            }

            TransformationType.Outlier.Percent perc = new TransformationType.Outlier.Percent();
            perc.setLowerPercent(lowerPercent);
            perc.setUpperPercent(upperPercent);    
            
            returnOutlier.setReplaceWith(replaceWith);
            returnOutlier.setPercent(perc);                
        } else if (this.selectedType.equals(TransformationTypes.getTRANSFORMATION_TYPE_OUTLIER_VALUE())){
            returnOutlier = new TransformationType.Outlier();
            
            String replaceWith = this.panelValue.getReplaceWith();
            Double lowerValue = this.panelValue.getLowerValue();
            Double upperValue = this.panelValue.getUpperValue();
            // Both bounds are required, and the lower one may not exceed the upper. Equal bounds
            // such as 3 and 3 pass.
            if (lowerValue == null || upperValue == null) {
                String s = XformDialogsLrb.get("OUTLIER_VALUE_MISSING_ERROR");
                throw new Exception( s);
            } else {
                if (lowerValue > upperValue) {
                    String s = XformDialogsLrb.get("OUTLIER_VALUE_ERROR");
                    throw new Exception( s);
                                        
                }                     
            }

            TransformationType.Outlier.Value val = new TransformationType.Outlier.Value();
            val.setLowerValue(lowerValue);
            val.setUpperValue(upperValue);     
            returnOutlier.setReplaceWith(replaceWith);
            returnOutlier.setValue(val);                
        }
        return returnOutlier;
    }
    
  private JComboBox jCmbType;
  private JLabel jLblType;
  private JPanel jPanelMVDetails;
    /**
     * Created in initUI and read by getResults for the selected type.
     */
    protected OutLierPanelStdDev panelStDev;
    protected OutLierPanelPercent panelPercent;
    protected OutLierPanelValue panelValue;
}
