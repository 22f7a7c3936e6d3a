/*
 * Declares the questions a custom binning editor answers: which kind of data is binned and which
 * label style applies.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

/**
 * The interface defining different binning types
 */
public interface CustomBinningType {
    
    public boolean isCustomDateBinning();
    public boolean isCustomTimestampBinning();
    public boolean isCustomNumericBinning();
    public boolean isCustomCategoricalBinning();
    
    public boolean isLabels();
    public boolean isDateLabels();
    
}
