/*
 * Immutable holder that adds nine coefficient statistics to what AttributeBiCoefficient keeps for
 * an attribute name, value and coefficient. All nine are boxed Doubles stored exactly as passed,
 * so any may be null, and none is computed or checked here.
 */
package oracle.dmt.dataminer.core.model.clas.common;

import oracle.dmt.dataminer.core.model.common.build.AttributeBiCoefficient;

/**
 * A coefficient of a Generalized Linear Model with its statistics: standard error, test statistic,
 * p-value, standardized coefficient, confidence limits and their exponentials.
 */
public class GLMCoefficient extends AttributeBiCoefficient {

    private final Double stdError;
    private final Double testStatistic;
    private final Double pValue;
    private final Double stdCoefficient;
    private final Double lowerCoeffLimit;
    private final Double upperCoeffLimit;
    private final Double expCoefficient;
    private final Double expLowerCoeffLimit;
    private final Double expUpperCoeffLimit;

    /**
     * The twelve parameters start with name, value and coefficient, then follow the field order;
     * the trailing Doubles all have the same type, so a swapped pair compiles without error.
     */
    public GLMCoefficient(String attributeFullName, String attributeValue, Double coefficient, Double stdError,
                          Double testStatistic, Double pValue, Double stdCoefficient, Double lowerCoeffLimit,
                          Double upperCoeffLimit, Double expCoefficient, Double expLowerCoeffLimit,
                          Double expUpperCoeffLimit) {
        // Name, value and coefficient go to the superclass; only the statistics are kept in this
        // class.
        super(attributeFullName, attributeValue, coefficient);
        this.stdError = stdError;
        this.testStatistic = testStatistic;
        this.pValue = pValue;
        this.stdCoefficient = stdCoefficient;
        this.lowerCoeffLimit = lowerCoeffLimit;
        this.upperCoeffLimit = upperCoeffLimit;
        // The three exponential values also come from the caller; they are not derived here from
        // the coefficient or its limits.
        this.expCoefficient = expCoefficient;
        this.expLowerCoeffLimit = expLowerCoeffLimit;
        this.expUpperCoeffLimit = expUpperCoeffLimit;
    }

    public Double getStdError() {
        return stdError;
    }

    public Double getTestStatistic() {
        return testStatistic;
    }

    public Double getPValue() {
        return pValue;
    }

    public Double getStdCoefficient() {
        return stdCoefficient;
    }

    public Double getLowerCoeffLimit() {
        return lowerCoeffLimit;
    }

    public Double getUpperCoeffLimit() {
        return upperCoeffLimit;
    }

    public Double getExpCoefficient() {
        return expCoefficient;
    }

    public Double getExpLowerCoeffLimit() {
        return expLowerCoeffLimit;
    }

    public Double getExpUpperCoeffLimit() {
        return expUpperCoeffLimit;
    }
}
