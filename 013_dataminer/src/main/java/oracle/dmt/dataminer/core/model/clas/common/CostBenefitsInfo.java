package oracle.dmt.dataminer.core.model.clas.common;

/**
 * The cost or benefit of each target value under a cost/benefit option.
 */
public class CostBenefitsInfo extends MatrixInfo {

    public CostBenefitsInfo(String option) {
        super(option);
    }
}
