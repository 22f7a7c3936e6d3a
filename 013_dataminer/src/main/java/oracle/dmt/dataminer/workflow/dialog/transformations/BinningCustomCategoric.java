/*
 * A Swing panel for custom binning of a categorical column. The constructor hands the column name,
 * type, statistics, bin data, class count and NULL settings to BinningCustomBase, then builds the
 * widgets, then calls loadComponents. The base class reaches the bin table host, the "other" bin
 * field and the NULL controls through the accessors here. The explanation label, host panel and
 * explanation text, which have no categorical counterpart, are answered with null or a no-op. The
 * transform-NULLs check box writes its state into the shared TransformNulls object and enables the
 * NULL value field to match.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.dmt.dataminer.workflow.xmlschema.TransformNulls;
import oracle.javatools.ui.ComponentWithTitlebar;

/**
 * Custom binning (Categorical).
 *
 */
public class BinningCustomCategoric extends BinningCustomBase {

    /**
     * Ctor.
     * 
     * @param srcColName source column name
     * @param typeName Type name (String, Number, etc)
     * @param dataStats column statistics
     * @param dataMinerType data miner type
     * @param binsData binning data handed to the base class
     * @param nClasses number of classes
     * @param transformNulls NULL transformation settings
     */
    public BinningCustomCategoric(
            String srcColName, String typeName,
            TransformationStatisticsState dataStats, String dataMinerType, Object binsData,
            int nClasses, TransformNulls transformNulls) {

        // The transformNulls argument goes to the base class. The check box listener and
        // getSrcTransformNulls later use it through the inherited transformNulls field.
        super(srcColName, typeName, dataStats, dataMinerType, binsData, nClasses, transformNulls);
        // The widgets must exist before loadComponents runs. Until initComponents assigns the
        // fields, every accessor below returns null.
        initComponents();
        loadComponents();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jBinsTableComponent = new oracle.javatools.ui.ComponentWithTitlebar();
        jLblOther = new javax.swing.JLabel();
        jTxtOther = new javax.swing.JTextField();
        jchkBoxXformNulls = new javax.swing.JCheckBox();
        jTxtNullValue = new javax.swing.JTextField();

        jLblOther.setText("Other Bin Name:");

        jTxtOther.setText("<Other>");

        jchkBoxXformNulls.setText("Transform NULL's");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLblOther, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 163, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jchkBoxXformNulls, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 167, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jTxtOther, javax.swing.GroupLayout.DEFAULT_SIZE, 203, Short.MAX_VALUE)
                    .addComponent(jTxtNullValue))
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jBinsTableComponent, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(10, 10, 10))
        );
        // Gives the label and the check box the same width, so the two text fields to their right
        // start at the same x position.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jLblOther, jchkBoxXformNulls});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jBinsTableComponent, javax.swing.GroupLayout.DEFAULT_SIZE, 148, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLblOther)
                    .addComponent(jTxtOther, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jchkBoxXformNulls)
                    .addComponent(jTxtNullValue, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    protected JLabel getJLabelOther() {
        return jLblOther;
    }

    /**
     * Categorical binning has no NULL-bins explanation panel, so callers of this accessor receive
     * null.
     */
    protected NullBinsSelectionPanel getLabelExplanation() {
        return null;
    }
    
    /**
     * Returns null; this panel supplies no separate host panel.
     */
    public JPanel getHostPanel() {
        return null;
    }

    // Transform Nulls
    public JTextField getTxtNullValue() {
        return jTxtNullValue;
    }

    protected JCheckBox getCheckBoxBoxXformNulls() {
        return jchkBoxXformNulls;
    }
    
    /**
     * nRows is ignored because no label exists to show it.
     */
    protected void setExplanation(int nRows) {
        // Stub, as there is no explanation label for the Categoric attributes.
    }    
    
    /**
     * Title-bar host where the bins table is placed.
     */
    protected ComponentWithTitlebar<JComponent> getComponentWithTitlebar() {
        return jBinsTableComponent;
    }

    /**
     * The listener sets the include-NULLs flag on the shared TransformNulls object before it
     * enables or disables the NULL value field. The object the panel returns from
     * getSrcTransformNulls therefore always matches the check box after a click. The null check
     * skips the field update if the text field was never created.
     */
    protected void addTransfromNullsActionListener() {
        jchkBoxXformNulls.addActionListener(
            new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    transformNulls.setIncludeNulls(jchkBoxXformNulls.isSelected());
                    if (null != jTxtNullValue) {
                        enableNullBins(jchkBoxXformNulls.isSelected());
                    }
                }
            }
        );
    }
    
    public JTextField getJTextFieldOther() {
        return jTxtOther;
    }
        
    /**
     * Only the NULL value text field is toggled. The include-NULLs flag is set separately by the
     * check box listener.
     */
    public void enableNullBins(boolean enable) {
        jTxtNullValue.setEnabled(enable);
    }
    
    /**
     * Returns the same TransformNulls object the check box listener changes, not a copy.
     */
    public TransformNulls getSrcTransformNulls() {
        return transformNulls;
    }
    
// Variables declaration - do not modify//GEN-BEGIN:variables
    private ComponentWithTitlebar<JComponent> jBinsTableComponent;
    private javax.swing.JLabel jLblOther;
    private javax.swing.JTextField jTxtNullValue;
    /**
     * Holds the name of the bin for values not in any listed bin; initComponents sets it to
     * "<Other>".
     */
    private javax.swing.JTextField jTxtOther;
    private javax.swing.JCheckBox jchkBoxXformNulls;
    // End of variables declaration//GEN-END:variables
}
