/*
 * Lets the user choose how nulls in one column are replaced: by a named statistic or by a fixed
 * value, each edited on its own card. The column's SQL type is reduced to a numeric code that
 * picks which sub-panels are built and which missing-value element is produced. Saved settings,
 * when supplied, are read into the selected type, statistic and value before the components are
 * created, because initUI reads those fields to build the sub-panels and the combo box.
 * getResultTransformationType then turns the current choices into a new TransformationType.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.utils.TimeUtils;
import oracle.dmt.dataminer.workflow.xmlschema.CategoricalStatistic;
import oracle.dmt.dataminer.workflow.xmlschema.DateStatistic;
import oracle.dmt.dataminer.workflow.xmlschema.NumericStatistic;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationOutputAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;

public class MissingValuesPanel extends JPanel {


    /**
     * Holds the chosen replacement method. It is also the CardLayout key of the card to show,
     * because the combo items and the card names use the same TransformationTypes strings.
     */
    private String selectedMVType;
    /**
     * Type code: 1 numeric, 2 character, 3 date, timestamp or timestamp with local time zone, 6
     * timestamp with time zone. It stays 0 when determineDataType matches no listed type.
     */
    private Integer dataType=0;
    /**
     * A non-null value here is what lets initUI offer the fixed-value option in the combo box.
     */
    private Object replacementValue;
    private String selectedStats;

    private Context context;
    private JComboBox jComboBoxMValues;
    private JLabel jLabel1;
    private JLabel jLabelMValues;
    private JPanel jPanelMVDetails;
    protected MissingValuesStatsPanel missingValuesStatsPanel;
    protected MissingValuesValuePanel missingValuesValuePanel;
  /**
     * used in editable mode
     *
     */
    public MissingValuesPanel(Context context, Integer dataType) {
       // The caller's type code is used as is, and no saved settings are read, so the combo box
       // offers only the statistic option.
       this.dataType=dataType;
       this.context=context;
        initComponents();
        initRes();
        initUI();
    }

    /**
         * used in read only mode
         *
         */
        public MissingValuesPanel(Context context,
                                  TransformationOutputAttribute xfromedAttribute) {
            this.context = context;
            // The type is derived before the saved settings are read, and both happen before the
            // components are built that depend on them.
            determineDataType(xfromedAttribute);
            processXfromedAttribute(xfromedAttribute);
            initComponents();
            initRes();
            initUI();
        }


    public MissingValuesPanel(Context context, TransformationSourceAttribute attribute, Object replacementValue, String selectedMVType, String selectedStats) {
        this.context=context;
        determineDataType(attribute);
        // Saved settings on an output attribute take precedence over the replacement value, method
        // and statistic passed in.
        if(attribute instanceof TransformationOutputAttribute){
            processXfromedAttribute((TransformationOutputAttribute)attribute);                      
        }else{
            this.replacementValue=replacementValue;
            this.selectedMVType = selectedMVType;
            this.selectedStats=selectedStats;        
        }
        // This falls back to the given value when the saved settings were statistic-based or
        // absent. It keeps the fixed-value option available in the combo box.
        if(this.replacementValue==null){
            this.replacementValue=replacementValue;
        }
        initComponents();
        initRes();
        initUI();       
        
    }

    

    private void determineDataType(TransformationSourceAttribute sourceAttribute) {
        // Type names are matched exactly, and the first matching group wins. Timestamp variants
        // are classified through DatabaseMetadataUtils.
        if(("NUMBER".equals(sourceAttribute.getDataType())) || ("FLOAT".equals(sourceAttribute.getDataType())) || ("BINARY_DOUBLE".equals(sourceAttribute.getDataType())) || ("BINARY_FLOAT".equals(sourceAttribute.getDataType()))){
            dataType=new Integer(1);
        }else if(("VARCHAR2".equals(sourceAttribute.getDataType()))||("CHAR".equals(sourceAttribute.getDataType()))||("NVARCHAR2".equals(sourceAttribute.getDataType()))||("NCHAR".equals(sourceAttribute.getDataType()))){
            dataType=new Integer(2);
        }else if("DATE".equals(sourceAttribute.getDataType()) ||
                 DatabaseMetadataUtils.isTimestamp(sourceAttribute.getDataType()) ||
                 DatabaseMetadataUtils.isTimestampWithLocalTimeZone(sourceAttribute.getDataType())){
            dataType=new Integer(3);
        }else if(DatabaseMetadataUtils.isTimestampWithTimeZone(sourceAttribute.getDataType())){
            dataType=new Integer(6);
        }
        
    }
    /**
      * process and extract data of xformed output attribute
      *
      */

    private void processXfromedAttribute(TransformationOutputAttribute xfromedAttribute) {
         // Only the first non-null block among categorical, numeric and date is read, in that
         // order. Inside it, a statistic takes precedence over a fixed value. If none is present,
         // the fields stay unset.
         TransformationType.MissingValuesCategorical mvc = xfromedAttribute.getTransformationElementType().getMissingValuesCategorical();
         TransformationType.MissingValuesNumeric mvn = xfromedAttribute.getTransformationElementType().getMissingValuesNumeric();
         TransformationType.MissingValuesDate mvd = xfromedAttribute.getTransformationElementType().getMissingValuesDate();
         if(mvc!=null){
            TransformationType.MissingValuesCategorical.Value c = mvc.getValue(); 
            CategoricalStatistic cs = mvc.getCategoricalStatistic();
            if(cs!=null){
                 this.selectedStats=cs.getReplaceNullsWith();
                 this.selectedMVType = TransformationTypes.getTRANSFORMATION_TYPE_MISS_VALUES_STATS();
            }else if(c!=null){
                this.replacementValue=c.getReplaceNullsWith();               
                 this.selectedMVType = TransformationTypes.getTRANSFORMATION_TYPE_MISS_VALUES_VALUE();
            }
        }else if(mvn!=null){
            TransformationType.MissingValuesNumeric.Value v=mvn.getValue();
            NumericStatistic ns = mvn.getNumericStatistic();
            if(ns!=null){
                this.selectedStats=ns.getReplaceNullsWith();
                this.selectedMVType = TransformationTypes.getTRANSFORMATION_TYPE_MISS_VALUES_STATS();
            }else if(v!=null){
                this.replacementValue=v.getReplaceNullsWith();               
                 this.selectedMVType = TransformationTypes.getTRANSFORMATION_TYPE_MISS_VALUES_VALUE();
            }
        }else if(mvd!=null){
            TransformationType.MissingValuesDate.Value v=mvd.getValue();
            DateStatistic ns = mvd.getDateStatistic();
            if(ns!=null){
                this.selectedStats=ns.getReplaceNullsWith();
                this.selectedMVType = TransformationTypes.getTRANSFORMATION_TYPE_MISS_VALUES_STATS();
            }else if(v!=null){
                this.replacementValue=v.getReplaceNullsWith();               
                 this.selectedMVType = TransformationTypes.getTRANSFORMATION_TYPE_MISS_VALUES_VALUE();
            }
        }
    }

    private void initComponents() {

        jLabelMValues = new javax.swing.JLabel();
        jComboBoxMValues = new javax.swing.JComboBox();
        jLabel1 = new javax.swing.JLabel();
        jPanelMVDetails = new javax.swing.JPanel();

        // These literal texts are placeholders that initRes overwrites with localized strings.
        jLabelMValues.setText("Missing Values:"); // NOI18N
        jLabelMValues.setMaximumSize(new Dimension(65, 14));
        jLabelMValues.setMinimumSize(new Dimension(65, 14));
        jLabelMValues.setPreferredSize(new Dimension(65, 14));

        // The placeholder items are replaced by the real model in initUI.
        jComboBoxMValues.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jLabel1.setText("Replace Nulls With:"); // NOI18N

        // A CardLayout lets the details area show exactly one sub-panel at a time, keyed by name.
        jPanelMVDetails.setLayout(new CardLayout());

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanelMVDetails, GroupLayout.DEFAULT_SIZE, 394, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabelMValues, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jComboBoxMValues, GroupLayout.PREFERRED_SIZE, 183, GroupLayout.PREFERRED_SIZE)))
                .addGap(92, 92, 92))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelMValues, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxMValues, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(11, 11, 11)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelMVDetails, GroupLayout.DEFAULT_SIZE, 202, Short.MAX_VALUE)
                .addContainerGap())
        );
    }
    
    
    public void initRes(){
        // Replaces the hard-coded label texts with localized strings, giving the combo box's label
        // its resource text.
        ResourceUtils.resLabel(jLabelMValues, jComboBoxMValues, XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_MISSING_VALUES"));
        jLabel1.setText(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_MISSING_VALUES_REPLACE_WITH"));
    }
    
   public void initUI() {                    
                    // Both cards are always built, whichever method is chosen, so switching in the
                    // combo box only changes the visible card.
                    missingValuesStatsPanel = new MissingValuesStatsPanel(context,this.selectedStats, this.dataType);
                    jPanelMVDetails.add(TransformationTypes.getTRANSFORMATION_TYPE_MISS_VALUES_STATS(), missingValuesStatsPanel);
                    missingValuesValuePanel = new MissingValuesValuePanel(context, this.replacementValue, dataType);
                    jPanelMVDetails.add(TransformationTypes.getTRANSFORMATION_TYPE_MISS_VALUES_VALUE(), missingValuesValuePanel);
                    
                    DefaultComboBoxModel model = null;
                    // With no replacement value only the statistic method is offered. Otherwise
                    // both methods are listed, statistic first.
                    if (replacementValue == null) {
                        model =
                                new DefaultComboBoxModel(new String[] { TransformationTypes.getTRANSFORMATION_TYPE_MISS_VALUES_STATS() });                        
                    } else {
                        model =
                                new DefaultComboBoxModel(new String[] { TransformationTypes.getTRANSFORMATION_TYPE_MISS_VALUES_STATS(), TransformationTypes.getTRANSFORMATION_TYPE_MISS_VALUES_VALUE() });
                    }
                    jComboBoxMValues.setModel(model);
                    // When nothing was preselected, the first item (the statistic method) becomes
                    // the default.
                    if (null == selectedMVType) {
                        selectedMVType = (String)jComboBoxMValues.getItemAt(0);
                    }
                    jComboBoxMValues.setSelectedItem(selectedMVType);
                    // The listener is attached after the initial selection, so that selection
                    // fires no event; showPanel is called directly below instead.
                    jComboBoxMValues.addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                selectedMVType =
                                        (String)jComboBoxMValues.getSelectedItem();
                                showPanel();
                            }
                        });
                    showPanel();
                
    }

    private void showPanel() {
        CardLayout cardLayout =
            (CardLayout)jPanelMVDetails.getLayout();
        // The selected method string is used as the card name given to jPanelMVDetails.add in
        // initUI.
        cardLayout.show(jPanelMVDetails, this.selectedMVType);
    }

  
    String getMissigValueXformType() {
        return selectedMVType;
    }

    /**
     * Delegates to the value sub-panel, and any exception it throws passes through unchanged.
     */
    Object getReplacementValue() throws Exception{                 
            return missingValuesValuePanel.getReplacementValue();        
    }
    
    String getSelectedStats(){
        return missingValuesStatsPanel.getSelectedStats();
     }

    public Integer getDataType() {
        return dataType;
    }

    /**
     * Builds a fresh TransformationType holding exactly one missing-values element, picked by the
     * type code. It must run after initUI, which ensures selectedMVType is non-null.
     */
    public TransformationType getResultTransformationType() throws Exception{                 
            TransformationType tt=new TransformationType();
        // Code 2 gives a categorical element. A fixed value is stored through toString(), and a
        // statistic by the name chosen in the stats sub-panel.
        if(this.dataType.intValue()==2){//string categorical
               CategoricalStatistic cs=null;
               if(selectedMVType.equals(TransformationTypes.getTRANSFORMATION_TYPE_MISS_VALUES_STATS())){
                   cs=new CategoricalStatistic();                   
                   cs.setReplaceNullsWith(missingValuesStatsPanel.getSelectedStats());
               }
               TransformationType.MissingValuesCategorical mvc=new  TransformationType .MissingValuesCategorical();
               tt.setMissingValuesCategorical(mvc);
               if(null!=cs){
                   mvc.setCategoricalStatistic(cs);
               }else{
                   TransformationType.MissingValuesCategorical.Value mvcValue=new  TransformationType .MissingValuesCategorical.Value();
                   mvcValue.setReplaceNullsWith(this.missingValuesValuePanel.getReplacementValue().toString());
                   mvc.setValue(mvcValue);                 
               }            
        }else if(this.dataType.intValue()==1){//numeric
            NumericStatistic ns=null;
            if(selectedMVType.equals(TransformationTypes.getTRANSFORMATION_TYPE_MISS_VALUES_STATS())){
                ns=new NumericStatistic();
                ns.setReplaceNullsWith(missingValuesStatsPanel.getSelectedStats());
            }
            TransformationType.MissingValuesNumeric mvn=new TransformationType.MissingValuesNumeric();
            tt.setMissingValuesNumeric(mvn);
            if(null!=ns){
                mvn.setNumericStatistic(ns);
            }else{
                TransformationType.MissingValuesNumeric.Value value=new  TransformationType.MissingValuesNumeric.Value();
                // The fixed value is parsed from its text. For example, "3.5" is stored as 3.5,
                // while non-numeric text throws NumberFormatException.
                value.setReplaceNullsWith(Double.valueOf(missingValuesValuePanel.getReplacementValue().toString()));
                mvn.setValue(value);
            }            
        }else{//date
            DateStatistic ns=null;
            if(selectedMVType.equals(TransformationTypes.getTRANSFORMATION_TYPE_MISS_VALUES_STATS())){
                ns=new DateStatistic();
                ns.setReplaceNullsWith(missingValuesStatsPanel.getSelectedStats());
            }
            TransformationType.MissingValuesDate mvd=new TransformationType.MissingValuesDate();
            tt.setMissingValuesDate(mvd);
            if(null!=ns){
                mvd.setDateStatistic(ns);
            }else{
                TransformationType.MissingValuesDate.Value value=new  TransformationType.MissingValuesDate.Value();
                // Uses the value sub-panel's input, which holds a date as a Calendar; only code 6
                // keeps its time zone. Any other type throws ClassCastException.
                value.setReplaceNullsWith(TimeUtils.SimpleDate2XMLDate((Calendar) missingValuesValuePanel.getReplacementValue(),
                                                                       this.dataType.intValue() == 6));
                mvd.setValue(value);
            }            
        }        
        return tt;
    }
}
