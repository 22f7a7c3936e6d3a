package oracle.dmt.dataminer.core.model.clas.common;

import oracle.dmt.dataminer.server.ServerConstants.BuildSettingPerformanceOption;

/**
 * How a classification model weighs its target values: balanced, natural, or custom weights per
 * target value; custom weights may be generated from the balanced or the natural distribution of
 * the target.
 */
public class PerformanceInfo extends MatrixInfo {

    /**
     * @param performanceOption one of the BUILD_SETTING_PERFORM_OP_* options
     */
    public PerformanceInfo(String performanceOption) {
        super(performanceOption);
    }

    public PerformanceInfo(PerformanceInfo source) {
        super(source);
    }

    public String getPerformanceOption() {
        return getOption();
    }

    public void setPerformanceOption(String performanceOption) {
        setOption(performanceOption);
    }

    public boolean isCustom() {
        return BuildSettingPerformanceOption.isCustom(getOption());
    }

    /**
     * Marks the weights as custom weights generated from the balanced distribution.
     */
    public void setCustomGeneratedBalanced() {
        setOption(BuildSettingPerformanceOption.BUILD_SETTING_PERFORM_OP_CUST);
    }

    /**
     * Marks the weights as custom weights generated from the natural distribution.
     */
    public void setCustomGeneratedNatural() {
        setOption(BuildSettingPerformanceOption.BUILD_SETTING_PERFORM_OP_CUST);
    }
}
