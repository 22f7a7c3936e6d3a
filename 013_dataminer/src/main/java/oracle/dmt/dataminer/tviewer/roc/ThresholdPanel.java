/*
 * Builds a Swing form for choosing a custom ROC threshold, with three mutually exclusive options:
 * hit ratio, false alarm, or a false positive to false negative ratio. The constructor copies the
 * option and value from a ROCTabPanelState into a private ThresholdState, and every widget event
 * edits only that copy. The two slider options store the slider position divided by 100, and the
 * ratio option reads its number from a text field. The caller's state changes only when
 * validateAndWriteToState accepts the input.
 */
package oracle.dmt.dataminer.tviewer.roc;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.ewt.dialog.DialogHeader;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.ide.util.ResourceUtils;

/**
 * Displays panel for selection of threshhold customizations
 */
@SuppressWarnings("serial")
public class ThresholdPanel extends DialogDisplayer {
    /**
     * Working copy of the option and value that the widgets edit, kept apart from the caller's
     * ROCTabPanelState until validation writes it back.
     */
    private ThresholdState _state;

    /**
     * initComponents must run first because initRes and initUI use the widgets it creates, and the
     * fields are null before it runs. The option read from the state must not be null, since later
     * code calls equals on it.
     */
    public ThresholdPanel(ROCTabPanelState state) {
        super(null,null);
        _state = new ThresholdState(state.getCustomThresholdOption(), state.getCustomThresholdValue());
        initComponents();
        initRes();
        initUI();

    }

    /**
     * Replaces the English texts set in initComponents with localized labels and accessible names,
     * and gives the ratio field a tooltip about its valid range.
     */
    public void initRes() {
        ResourceUtils.resButton(jHitRatioRadioBtn, TestViewerLrb.get("HIT_RATE"));
        jHitRatioRadioBtn.getAccessibleContext().setAccessibleName(TestViewerLrb.get("HIT_RATE"));
        jHitRatioRadioBtn.getAccessibleContext().setAccessibleDescription(TestViewerLrb.get("HIT_RATE_ADA"));

        ResourceUtils.resButton(jFalseAlarmRadioBtn, TestViewerLrb.get("FALSE_ALARM"));
        jFalseAlarmRadioBtn.getAccessibleContext().setAccessibleName(TestViewerLrb.get("FALSE_ALARM"));
        jFalseAlarmRadioBtn.getAccessibleContext().setAccessibleDescription(TestViewerLrb.get("FALSE_ALARM_ADA"));

        ResourceUtils.resButton(jFalsePosFalseNegRadioBtn, TestViewerLrb.get("FALSE_POS_FALSE_NEG"));
        jFalsePosFalseNegRadioBtn.getAccessibleContext().setAccessibleName(TestViewerLrb.get("FALSE_POS_FALSE_NEG"));
        jFalsePosFalseNegRadioBtn.getAccessibleContext().setAccessibleDescription(TestViewerLrb.get("FALSE_POS_FALSE_NEG_ADA"));
        jFalsePosFalseNegText.setToolTipText(TestViewerLrb.get("RATIO_VALID_RANGE"));
    }

    
    /**
     * Like the helpers below, this casts the field to NumberTextField, so it works only on the
     * field created in initComponents.
     */
    private void setNumber(JTextField jComp, Number val)
    {
      ((oracle.bali.ewt.text.NumberTextField)jComp).setNumber(val);
    }
    
    private void setDataType(JTextField comp, Class dtype)
    {
      ((oracle.bali.ewt.text.NumberTextField)comp).setDataType(dtype);
    }
    
    private void setSigned(JTextField comp, boolean signed)
    {
      ((oracle.bali.ewt.text.NumberTextField)comp).setSigned(signed);
    }	
	
    private void setLocale(JTextField jComp, Locale l)
    {
      jComp.setLocale(l);
    }
    
	
    /**
     * Returns whatever NumberTextField holds, which validateAndWriteToState treats as invalid when
     * it is null.
     */
    private Number getNumber(JTextField jComp)
    {
      return ((oracle.bali.ewt.text.NumberTextField)jComp).getNumber();
    }	
	
    
    public  void initUI() { 

        initializeControls(); 
        // Registers the same topic that getHelpTopic returns, so the form and its dialog share one
        // help entry.
        HelpUtils.setHelpID(this, getHelpTopic());


    }
    /**
     * Enables the slider only for the hit ratio and false alarm options, and the text field only
     * for the ratio option. An option string that matches none of the three disables both.
     */
    private void enableControls() {
        jSlider1.setEnabled(_state.getCustomThresholdOption().equals("CUSTOM_THRESHOLD_OP_HIT_RATIO") || _state.getCustomThresholdOption().equals("CUSTOM_THRESHOLD_OP_FALSE_ALARM"));
        jFalsePosFalseNegText.setEnabled(_state.getCustomThresholdOption().equals("CUSTOM_THRESHOLD_OP_FALSE_RATIO"));
   }
    
    private void initializeControls() {
        // setSelected does not fire ActionEvents, so the radio handlers do not run here and the
        // state keeps its stored value.
        jHitRatioRadioBtn.setSelected(_state.getCustomThresholdOption().equals("CUSTOM_THRESHOLD_OP_HIT_RATIO"));
        jFalseAlarmRadioBtn.setSelected(_state.getCustomThresholdOption().equals("CUSTOM_THRESHOLD_OP_FALSE_ALARM"));
        jFalsePosFalseNegRadioBtn.setSelected(_state.getCustomThresholdOption().equals("CUSTOM_THRESHOLD_OP_FALSE_RATIO"));
        // Keys are slider positions and labels show the matching fraction, so position 30 is
        // labelled 0.30.
        Hashtable<Integer, JLabel> labels = new Hashtable<Integer, JLabel>();
        labels.put(0,new JLabel("0.00"));
        labels.put(10,new JLabel("0.10"));
        labels.put(20,new JLabel("0.20"));
        labels.put(30,new JLabel("0.30"));
        labels.put(40,new JLabel("0.40"));
        labels.put(50,new JLabel("0.50"));
        labels.put(60,new JLabel("0.60"));
        labels.put(70,new JLabel("0.70"));
        labels.put(80,new JLabel("0.80"));
        labels.put(90,new JLabel("0.90"));
        labels.put(100,new JLabel("1.00"));
        jSlider1.setLabelTable(labels);
        jSlider1.setPaintTicks(true);
        jSlider1.setPaintLabels(true);
        jSlider1.setMajorTickSpacing(20);
        jSlider1.setMinorTickSpacing(5);
        // These bounds match JSlider's defaults of 0 and 100, so they cause no change event here.
        jSlider1.setMinimum(0);
        jSlider1.setMaximum(100);
        setDataType(jFalsePosFalseNegText,Double.class);
        setSigned(jFalsePosFalseNegText,false);
        setLocale(jFalsePosFalseNegText,getLocale());
    
        // The slider works in percent of the 0..1 threshold value
        if(_state.getCustomThresholdOption().equals("CUSTOM_THRESHOLD_OP_HIT_RATIO") || _state.getCustomThresholdOption().equals("CUSTOM_THRESHOLD_OP_FALSE_ALARM")){
            // Rounds to the nearest position: 0.257 gives 26, and 0.29 * 100 (28.999999999999996)
            // gives 29. JSlider clamps
            // out-of-range values to 0..100. If the slider value changes, jSlider1StateChanged
            // fires and overwrites _state with the rounded fraction (0.26). If the result equals
            // the slider's current value, no event fires and the unrounded value stays.
            jSlider1.setValue((int) Math.round(_state.getCustomThresholdValue() *100));
        }
        // For the other two options the slider stays at its default of 50. Choosing hit ratio
        // later would then store 0.5.
        if(_state.getCustomThresholdOption().equals("CUSTOM_THRESHOLD_OP_FALSE_RATIO")){
            // The double is boxed to Double, which matches the Double data type set just above.
            setNumber(jFalsePosFalseNegText,_state.getCustomThresholdValue());            
        }
        enableControls();     
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jThresholdOption = new ButtonGroup();
        jHitRatioRadioBtn = new JRadioButton();
        jFalseAlarmRadioBtn = new JRadioButton();
        jSlider1 = new JSlider();
        jFalsePosFalseNegRadioBtn = new JRadioButton();
        jFalsePosFalseNegText = new NumberTextField();

        // Adding each radio to the one ButtonGroup means selecting one clears the others.
        jThresholdOption.add(jHitRatioRadioBtn);
        jHitRatioRadioBtn.setText("Hit Ratio (True Positive)");
        jHitRatioRadioBtn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jHitRatioRadioBtn.setMargin(new Insets(0, 0, 0, 0));
        jHitRatioRadioBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jHitRatioRadioBtnActionPerformed(evt);
            }
        });

        jThresholdOption.add(jFalseAlarmRadioBtn);
        jFalseAlarmRadioBtn.setText("False Alarm (False Positive)");
        jFalseAlarmRadioBtn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jFalseAlarmRadioBtn.setMargin(new Insets(0, 0, 0, 0));
        jFalseAlarmRadioBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jFalseAlarmRadioBtnActionPerformed(evt);
            }
        });

        jSlider1.setPaintLabels(true);
        jSlider1.setPaintTicks(true);
        // The listener is attached before initializeControls sets the slider value. That
        // programmatic setValue can therefore already rewrite the state.
        jSlider1.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jSlider1StateChanged(evt);
            }
        });

        jThresholdOption.add(jFalsePosFalseNegRadioBtn);
        jFalsePosFalseNegRadioBtn.setText("False Positive / False Negative");
        jFalsePosFalseNegRadioBtn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jFalsePosFalseNegRadioBtn.setMargin(new Insets(0, 0, 0, 0));
        jFalsePosFalseNegRadioBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jFalsePosFalseNegRadioBtnActionPerformed(evt);
            }
        });

        // Horizontally, the widgets form three rows sharing one leading edge. The text field and
        // slider can stretch without limit from preferred widths of 117 and 286.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jFalsePosFalseNegRadioBtn)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jFalsePosFalseNegText, GroupLayout.DEFAULT_SIZE, 117, Short.MAX_VALUE))
                    .addComponent(jSlider1, GroupLayout.DEFAULT_SIZE, 286, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jHitRatioRadioBtn)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jFalseAlarmRadioBtn)))
                .addContainerGap())
        );
        // Vertical order is the two slider options, then the slider, then the ratio option with
        // its field. Only the bottom gap grows, from at least 13.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jHitRatioRadioBtn)
                    .addComponent(jFalseAlarmRadioBtn))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSlider1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jFalsePosFalseNegRadioBtn)
                    .addComponent(jFalsePosFalseNegText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(13, Short.MAX_VALUE))
        );
    }

    /**
     * Turns the slider position into a fraction, so 37 gives 0.37. It fires on user drags and on
     * programmatic setValue calls.
     */
    private void jSlider1StateChanged(ChangeEvent evt) {
        _state.setCustomThresholdValue(jSlider1.getValue()/100.0);
    }

    /**
     * Leaves the stored value untouched, because the ratio is taken from the text field only at
     * validation.
     */
    private void jFalsePosFalseNegRadioBtnActionPerformed(ActionEvent evt) {
        _state.setCustomThresholdOption("CUSTOM_THRESHOLD_OP_FALSE_RATIO");
        enableControls();

    }

    private void jFalseAlarmRadioBtnActionPerformed(ActionEvent evt) {
        _state.setCustomThresholdOption("CUSTOM_THRESHOLD_OP_FALSE_ALARM");
        // Copies the current slider position so switching options uses what the slider shows. A
        // slider at 26 stores 0.26 even if no slider event fires.
        _state.setCustomThresholdValue(jSlider1.getValue()/100.0);
        enableControls();
    }

    private void jHitRatioRadioBtnActionPerformed(ActionEvent evt) {
        _state.setCustomThresholdOption("CUSTOM_THRESHOLD_OP_HIT_RATIO");
        _state.setCustomThresholdValue(jSlider1.getValue()/100.0);
        enableControls();
    }


    
    /**
     * Returns false without changing the caller's state when the ratio option holds a missing
     * number or one that is zero or below. For example, 0 is rejected and 0.5 is accepted. On
     * success the value is written first, then the option.
     */
    public boolean validateAndWriteToState(ROCTabPanelState state) {
        if(_state.getCustomThresholdOption().equals("CUSTOM_THRESHOLD_OP_FALSE_RATIO")){
           Number num = getNumber(jFalsePosFalseNegText);
           if(null == num || num.doubleValue() <= 0){  
            return false;      
           }else{
            state.setCustomThresholdValue(num.doubleValue());
           }
        }else{
            // For the slider options, the value already holds a fraction from 0.00 to 1.00 written
            // by the slider handlers.
            state.setCustomThresholdValue(_state.getCustomThresholdValue());
        }
        state.setCustomThresholdOption(_state.getCustomThresholdOption());
        return true;    
    }
    
    @Override
    protected String getDialogTitle() { 
        // The base class reads this title for the dialog it displays.
        return TestViewerLrb.get("CUSTOM_THRESHOLD_DIALOG"); 
    }
    
    @Override
    protected String getHelpTopic() {  
        // Fixed help topic ID, also passed to HelpUtils in initUI.
        return "class_tune_roc_cust_op";  
    }
    
    
    protected void customizeDialogProperties(JEWTDialog dialog) {
        // Base class settings are applied first, then a header with a localized description is
        // added to the dialog.
        super.customizeDialogProperties(dialog);
        DialogHeader header = new DialogHeader();
        header.setHeaderDescription(TestViewerLrb.get("CUSTOM_THRESHOLD_DIALOG_HEADER"));        
        dialog.setDialogHeader(header);
    
    }
    
    /**
     * Plain mutable holder of one option string and one double. It checks neither value, so range
     * rules live in the panel's handlers and validateAndWriteToState.
     */
    public static class ThresholdState {
        private String _customThresholdOption;
        private double _customThresholdValue;
        
        public ThresholdState(String customThresholdOption, double customThresholdValue) {
            _customThresholdOption = customThresholdOption;
            _customThresholdValue  = customThresholdValue;
        }
        
        public void setCustomThresholdOption(String customThresholdOption){
            _customThresholdOption =customThresholdOption;    
        }
        
        public String getCustomThresholdOption(){
            return _customThresholdOption;    
        }
        
        public void setCustomThresholdValue(double customThresholdValue){
            _customThresholdValue =customThresholdValue;    
        }
          
        public double getCustomThresholdValue(){
            return _customThresholdValue;    
        }
        
    }
    
    /**
     * All widget fields are created in initComponents and are null before it runs.
     */
    private JRadioButton jFalseAlarmRadioBtn;
    private JRadioButton jFalsePosFalseNegRadioBtn;
    private JTextField jFalsePosFalseNegText;
    private JRadioButton jHitRatioRadioBtn;
    private JSlider jSlider1;
    /**
     * Kept only to group the three radios. No code reads the selection from it; the handlers
     * record the option in _state instead.
     */
    private ButtonGroup jThresholdOption;

    
}
