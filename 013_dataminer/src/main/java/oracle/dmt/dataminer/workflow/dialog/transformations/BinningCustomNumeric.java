/*
 * Provides the Swing panel for custom numeric binning. A bins table sits on top, with a "Transform
 * NULL's" checkbox and a card-layout host panel in a row beneath it. The constructor builds the
 * layout first, then creates the null-bin panel and null-value field, then calls loadComponents,
 * so both exist by the time loading starts. Bin boundaries are edited through one shared
 * NumberTextField. Its focus listener checks each new boundary against the neighbouring rows and
 * records the outcome in invalidRange, then either cancels the edit or rewrites the affected range
 * labels and reloads the binning from the table rows.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.TableCellEditor;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.workflow.xmlschema.TransformNulls;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.table.GenericTable;

public class BinningCustomNumeric extends BinningCustomBase {
    /**
     * Cleared at the start of every focus loss of the value editor and set only when the new
     * boundary falls outside the open interval between its neighbours.
     */
    private boolean invalidRange = false;
    private JTextField              jTxtNullValue;
    private NullBinsSelectionPanel        jLabelExplanation;
    private ComponentWithTitlebar<JComponent> jBinsTableComponent;
    private JPanel                  jHostPanel;
    private JCheckBox               jchkBoxXformNulls;
    
    @Override
    public boolean isInvalidRange() {
        return invalidRange;
    }

    public BinningCustomNumeric(String taskId, String title, TransformationStatisticsState state, String attributeName, Object value, int id, TransformNulls transformNulls) {
        super(taskId, title, state, attributeName, value, id, transformNulls);
        this.initComponents();
        this.initElements();
        this.loadComponents();
    }

    private void initComponents() {
        this.jBinsTableComponent = new ComponentWithTitlebar();
        this.jchkBoxXformNulls  = new JCheckBox();
        this.jHostPanel         = new JPanel();

        this.jchkBoxXformNulls.setText("Transform NULL's");
        this.jHostPanel.setLayout(new CardLayout());

        GroupLayout layout = new GroupLayout(this);

        this.setLayout(layout);
        // The checkbox (preferred width 144) and the host panel (282) share one row, while the
        // bins table spans the full width and is aligned trailing.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.jchkBoxXformNulls, GroupLayout.DEFAULT_SIZE, 144, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jHostPanel, GroupLayout.DEFAULT_SIZE, 282, Short.MAX_VALUE)).addComponent(this.jBinsTableComponent, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        // The table stretches vertically from 209 upward, while the host panel is pinned to a
        // fixed height of 23.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.jBinsTableComponent, GroupLayout.DEFAULT_SIZE, 209, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jchkBoxXformNulls).addComponent(this.jHostPanel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))));
    }

    @Override
    protected JLabel getJLabelOther() {
        // The numeric variant has no "other" label or text field, so both getters return null.
        return null;
    }

    @Override
    protected JCheckBox getCheckBoxBoxXformNulls() {
        return jchkBoxXformNulls;
    }

    @Override
    public JTextField getJTextFieldOther() {
        return null;
    }

    @Override
    public JPanel getHostPanel() {
        return jHostPanel;
    }

    @Override
    public JTextField getTxtNullValue() {
        return jTxtNullValue;
    }

    @Override
    public void enableNullBins(boolean enable) {
        // Both fields are created in initElements, so calling this before that method has run
        // throws a NullPointerException.
        jTxtNullValue.setEnabled(enable);
        jLabelExplanation.enableControls(enable);       
    }

    @Override
    protected ComponentWithTitlebar<JComponent> getComponentWithTitlebar() {
        return jBinsTableComponent;
    }

    protected void initElements() {
        jLabelExplanation = new NullBinsSelectionPanel(this);
        jTxtNullValue         = new JTextField();
    }

    protected void setExplanation(TransformNulls transformNulls) {
        jLabelExplanation.setNullBinPlacementSelection(transformNulls);
    }

    @Override
    protected void setExplanation(int binId) {
        // Automatic placement is updated only when the user has not chosen a custom null placement
        // and nulls are being transformed.
        if (!jLabelExplanation.isCustomNullValuePlacementSelection()) {
            if (jchkBoxXformNulls.isSelected()) {
                jLabelExplanation.setBinIdAuto(binId);
            }
        }

    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void addTransfromNullsActionListener() {
        jchkBoxXformNulls.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                boolean selected = jchkBoxXformNulls.isSelected();
                // The checkbox state is copied into the shared transformNulls model on every
                // click, before the view is refreshed.
                transformNulls.setIncludeNulls(selected);

                // update the view
                if (null != jTxtNullValue) {
                    enableNullBins(selected);
                }
                jLabelExplanation.enableControls(selected);
                if (selected) {
                    Vector bins =
                        ((BinsTableModel)_jAttributesTable.getModel()).getDataVector();
                    // useValues is true when the bin labels are a number sequence rather than
                    // range labels.
                    boolean useValues = null != ((TransformationType.Binning.CustomNumeric)customBinning).getBinLabels().getNumberSequence();
                    // When nulls are switched on, the value findMaxNumBinValue derives from the
                    // current table rows becomes the automatic null bin id, unless custom
                    // placement is selected.
                    int maxNum = findMaxNumBinValue(bins, useValues);
                    if (!jLabelExplanation.isCustomNullValuePlacementSelection()) {
                        jLabelExplanation.setBinIdAuto(maxNum);
                    }
                }

            }
        });
    }
    
    @Override
    protected void setupItemsTable(final BinsTableModel tableModel, final GenericTable table){
    	super.setupItemsTable(tableModel, table);
        final NumberTextField numField = new NumberTextField();
        numField.setDecimal(true);
        numField.setSigned(true);
        numField.setGroupingEnabled(true); 
        numField.setDataType(java.lang.Double.class);
        numField.addFocusListener(
            new FocusAdapter() {
          // Holds the row found on the most recent focus gain, with -1 meaning no row has matched
          // yet.
          private int editedRow = -1;
          @Override
          public void focusGained(FocusEvent evt) {
                //find the row
                Double newValue = numField.getNumber().doubleValue();
                // Rows are matched by text: a row matches when its value's string equals
                // Double.toString of the field's number, so a stored "2.5" matches 2.5. The first
                // match wins.
                Vector vec = tableModel.getDataVector();
                for (int j =0; j < vec.size(); j++) {
                NameValuePair element = (NameValuePair)vec.get(j);
                    if (null != element.getValue() && null != newValue && element.getValue().toString().equals(newValue.toString())) {
                        editedRow = j;
                        break;
                    }
                }
          }
          
          @Override
          public void focusLost(FocusEvent evt) {
                invalidRange   = false;
                Double newValue = numField.getNumber().doubleValue();
                if (editedRow != -1) {
                    Vector vec = tableModel.getDataVector();
                    NameValuePair edited = (NameValuePair)vec.get(editedRow);
                    // The previous row's value is the lower bound and the next row's value is the
                    // upper bound. The last row has no next row, so its upper bound is UNBOUNDED.
                    NameValuePair prev = (NameValuePair)vec.get(editedRow -1);
                    NameValuePair next = null;
                    if (editedRow != vec.size() -1) {
                        next = (NameValuePair)vec.get(editedRow + 1);
                    }
                    Object lowerBound = prev.getValue();
                    Object upperBound = next ==null ?TransformationStatisticsState.UNBOUNDED : next.getValue();
                    // Bounds may be sentinel markers, Strings or Doubles. The sentinels map to
                    // null, meaning that side is open.
                    Double lowerBoundNumber =  lowerBound.equals(TransformationStatisticsState.NO_LOWER_BOUND) ? null : lowerBound instanceof String? Double.valueOf(lowerBound.toString()) : (Double)lowerBound;
                    Double upperBoundNumber =  upperBound.equals(TransformationStatisticsState.UNBOUNDED) ? null : upperBound instanceof String? Double.valueOf(upperBound.toString()) : (Double)upperBound;
                    if (lowerBoundNumber != null && upperBoundNumber != null) {
                        // Both bounds are strict: with neighbours 10 and 20, a new value of 15 is
                        // accepted, while 10 or 20 sets invalidRange.
                        if (newValue <= lowerBoundNumber || newValue >= upperBoundNumber) {
                            invalidRange = true;
                        }
                    } else if (lowerBoundNumber == null && upperBoundNumber !=null) {
                        if (newValue >= upperBoundNumber) {
                            invalidRange = true;
                        }
                    } else if (lowerBoundNumber != null && upperBoundNumber ==null) {
                        if (newValue <= lowerBoundNumber) {
                            invalidRange = true;                    
                        }
                    }
                    if (invalidRange) {
                        // reset to old value
                        ((AbstractCellEditor)_jAttributesTable.getColumnModel().getColumn(BinningCustomBase._BIN_VALUE).getCellEditor()).cancelCellEditing();                    
                    } else {
                        // Update the range labels unless the labels are a number sequence
                        boolean updateLabls = !labelsBtn.isSelected();
                        boolean useValues = null != ((TransformationType.Binning.CustomNumeric)customBinning).getBinLabels().getNumberSequence();
                        // Range labels are rewritten only for range-style labels. With a number
                        // sequence, only the value below is stored.
                        if (!useValues) {
                            if (updateLabls) {
                                // The edited row becomes "new DASH upper", for example 15.0 and
                                // 20.0 joined by DASH, or new DASH UNBOUNDED for the last row.
                                edited.setName(newValue  + TransformationStatisticsState.DASH + (null != upperBoundNumber ? upperBoundNumber : TransformationStatisticsState.UNBOUNDED));
                            } else {
                                // When labelsBtn is selected, the current name is kept and
                                // recorded as an edited name instead.
                                edited.setEditedName(edited.getName());                        
                            }
                            boolean addDash = true;
                            // A first row with no lower bound is relabelled as UNBOUNDED directly
                            // followed by the new value, without a dash.
                            if (lowerBound.equals(TransformationStatisticsState.NO_LOWER_BOUND)) {
                                lowerBound = TransformationStatisticsState.UNBOUNDED;    
                                addDash = false;
                            }
                            if (updateLabls) {
                                // The previous row's label ends at the new value, so adjacent
                                // labels stay consistent with the moved boundary.
                                prev.setName(lowerBound+ (addDash? TransformationStatisticsState.DASH : "") + newValue);
                            }
                        }   
                        // The value is stored as a String, which is why the bound parsing above
                        // accepts Strings. The updated rows are then passed to
                        // loadCustomNumericBinning.
                        edited.setValue(newValue.toString());
                        loadCustomNumericBinning(vec);
                    }
                }
           }
         }
        );

        NumberCellEditor ed = new NumberCellEditor(numField);
        // The editor is installed only when the table actually has a bin value column.
        if (_jAttributesTable.getColumnModel().getColumnCount() > BinningCustomBase._BIN_VALUE) {
            _jAttributesTable.getColumnModel().getColumn(BinningCustomBase._BIN_VALUE).setCellEditor(ed);
        }        
    }

    /**
     * @see BinningCustomBase#getLabelExplanation()
     */
    @Override
    protected NullBinsSelectionPanel getLabelExplanation() {
        return jLabelExplanation;
    }

    /**
     * The cell editor for the bin value for a numeric
     *
     */
    @SuppressWarnings("serial")
    private static class NumberCellEditor extends AbstractCellEditor implements TableCellEditor {
        /**
         * The same NumberTextField instance is used by the focus listener in setupItemsTable,
         * which reads the edited number directly from it.
         */
        NumberTextField component; 
        NumberCellEditor(NumberTextField ed) {

            super();
            this.component = ed;
        }    
        
        
        @Override
        public Component getTableCellEditorComponent (JTable table, Object value, boolean isSelected, int row, int column) {
            // String cells are parsed with Double.parseDouble, so non-numeric text throws
            // NumberFormatException. Values of any other type leave the field's previous number in
            // place.
            if (value instanceof String) {
                component.setNumber(Double.parseDouble((String)value));
            } else if (value instanceof Number) {
                component.setNumber((Number)value);
            }

            return component;
        }    

        @Override
        public Object getCellEditorValue () {
            // This returns the field's Number, which is a Double given the data type set in
            // setupItemsTable, while focusLost writes the row value back as a String.
            return component.getNumber();
        }

    }
}
