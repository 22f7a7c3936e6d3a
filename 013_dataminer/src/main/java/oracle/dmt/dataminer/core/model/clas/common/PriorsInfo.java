package oracle.dmt.dataminer.core.model.clas.common;

/**
 * The prior probabilities of the target values of a classification model. The option is "Y" when
 * priors are given and null when there are none.
 */
public class PriorsInfo extends MatrixInfo {

    /**
     * No priors. Shared: put nothing into it.
     */
    public static final PriorsInfo _NO_PRIOR = new PriorsInfo((String) null);

    public PriorsInfo(String optionName) {
        super(optionName);
    }

    public PriorsInfo(PriorsInfo source) {
        super(source);
    }

    public String getOptionName() {
        return getOption();
    }

    public void setNoPriorsOption() {
        setOption(null);
    }

    public void clearPriors() {
        clearValues();
    }
}
