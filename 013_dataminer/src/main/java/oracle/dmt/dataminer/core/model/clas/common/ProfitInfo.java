/*
 * Holds one quantile of a profit result. The full constructor fixes the threshold, the cumulative
 * measures, the algorithm and the creation date. The copy constructor reuses that constructor and
 * then copies the two row counts, which are filled in separately through setters. After
 * construction, only the quantile and the row counts can change.
 */
package oracle.dmt.dataminer.core.model.clas.common;

import java.util.Date;

/**
 * One quantile of the profit of a classification test result: the probability threshold of the
 * quantile and the cumulative targets, non-targets, records and target density up to it.
 */
public class ProfitInfo {

    private int quantile;
    private double threshold;
    private double targetCum;
    private double nonTargetCum;
    private double percentRecordsCum;
    private double targetDensityCum;
    private String algorithm;
    private Date creationDate;
    /**
     * Unlike the primitive fields, which start at 0, the row counts are boxed and stay null until
     * their setters run. The full constructor never sets them.
     */
    private Integer buildRows;
    private Integer testRows;

    /**
     * Quantile 0, all values 0.
     */
    public ProfitInfo() {
    }

    public ProfitInfo(int quantile, double threshold, double targetCum, double nonTargetCum, double percentRecordsCum,
                      double targetDensityCum, String algorithm, Date creationDate) {
        this.quantile = quantile;
        this.threshold = threshold;
        this.targetCum = targetCum;
        this.nonTargetCum = nonTargetCum;
        this.percentRecordsCum = percentRecordsCum;
        this.targetDensityCum = targetDensityCum;
        this.algorithm = algorithm;
        this.creationDate = creationDate;
    }

    /**
     * A copy of another quantile.
     */
    public ProfitInfo(ProfitInfo source) {
        // The copy goes through the full constructor, so the copy keeps that constructor's field
        // order. The copy refers to the same Date object as the source rather than a new one.
        this(source.quantile, source.threshold, source.targetCum, source.nonTargetCum, source.percentRecordsCum,
             source.targetDensityCum, source.algorithm, source.creationDate);
        // Without these two lines the copy would carry null build and test row counts, even when
        // the source has them.
        this.buildRows = source.buildRows;
        this.testRows = source.testRows;
    }

    public int getQuantile() {
        return quantile;
    }

    /**
     * Quantile is the only measure with a setter. The threshold and cumulative values keep what
     * the constructor was given.
     */
    public void setQuantile(int quantile) {
        this.quantile = quantile;
    }

    public double getThreshold() {
        return threshold;
    }

    public double getTargetCum() {
        return targetCum;
    }

    public double getNonTargetCum() {
        return nonTargetCum;
    }

    public double getPercentRecordsCum() {
        return percentRecordsCum;
    }

    public double getTargetDensityCum() {
        return targetDensityCum;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    /**
     * Returns null when setBuildRows was never called, for example on a quantile made by the full
     * constructor.
     */
    public Integer getBuildRows() {
        return buildRows;
    }

    public void setBuildRows(Integer buildRows) {
        this.buildRows = buildRows;
    }

    public Integer getTestRows() {
        return testRows;
    }

    public void setTestRows(Integer testRows) {
        this.testRows = testRows;
    }
}
