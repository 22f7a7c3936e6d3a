/*
 * Table model for GLM propensity comparisons that keeps every column, header and cell rule of the
 * SVM model, adding only two constructors that pass straight through.
 */
package oracle.dmt.dataminer.mviewer.compare;

import java.util.Vector;

import oracle.dmt.dataminer.core.model.common.build.AttributeBiCoefficient;

/**
 * Class for table model of Comparison Propensities.
 */
@SuppressWarnings("serial")
public class GLMCPropensitiesCompareTableModel extends SVMCPropensitiesCompareTableModel {

    public GLMCPropensitiesCompareTableModel() {
        super();
    }
    public GLMCPropensitiesCompareTableModel(Vector<AttributeBiCoefficient> coefs) {
        super(coefs);
    }

}
