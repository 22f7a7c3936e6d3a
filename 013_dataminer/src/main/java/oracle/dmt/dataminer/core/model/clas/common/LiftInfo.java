/*
 * Mutable holder of one lift quantile, which can be created in three ways: from a quantile number
 * alone, from fifteen values, or as a copy of another entry. The fifteen-value constructor leaves
 * build rows, threshold, total count and non-target cumulative count null. Those are filled in
 * later through their setters, and the copy constructor carries over all nineteen fields.
 */
package oracle.dmt.dataminer.core.model.clas.common;

import java.util.Date;

/**
 * One quantile of the lift of a classification test result for one target value: the targets it
 * holds and the cumulative gain, lift and densities up to it. The first entry of a lift list is a
 * summary: its ideal quantile, lift quantile and the maximum gain and lift.
 */
public class LiftInfo {

    private Integer quantile;
    private Double quantileTargetCnt;
    private Double targetCum;
    private Integer idealQuantile;
    private Double liftQuantile;
    private Double gainCum;
    private Double liftCum;
    private Double maxGainCum;
    private Double maxLiftCum;
    private Double percentRecordsCum;
    private Double targetDensityCum;
    private Double targetDensity;
    private String algorithm;
    private Date creationDate;
    /**
     * testRows comes in through a constructor, while buildRows, threshold, quantileTotalCnt and
     * nonTargetCum below can only be set through setters or copied from another entry.
     */
    private Integer testRows;
    private Integer buildRows;
    private Double threshold;
    private Double quantileTotalCnt;
    private Double nonTargetCum;

    /**
     * An empty quantile.
     */
    public LiftInfo(Integer quantile) {
        // Every other field stays null; only the fields with setters can be filled in afterwards,
        // so the rest of this entry's getters keep returning null.
        this.quantile = quantile;
    }

    public LiftInfo(Integer quantile, Double quantileTargetCnt, Double targetCum, Integer idealQuantile,
                    Double liftQuantile, Double gainCum, Double liftCum, Double maxGainCum, Double maxLiftCum,
                    Double percentRecordsCum, Double targetDensityCum, Double targetDensity, String algorithm,
                    Date creationDate, Integer testRows) {
        this.quantile = quantile;
        this.quantileTargetCnt = quantileTargetCnt;
        this.targetCum = targetCum;
        this.idealQuantile = idealQuantile;
        this.liftQuantile = liftQuantile;
        this.gainCum = gainCum;
        this.liftCum = liftCum;
        this.maxGainCum = maxGainCum;
        this.maxLiftCum = maxLiftCum;
        this.percentRecordsCum = percentRecordsCum;
        this.targetDensityCum = targetDensityCum;
        this.targetDensity = targetDensity;
        this.algorithm = algorithm;
        this.creationDate = creationDate;
        this.testRows = testRows;
    }

    /**
     * A copy of another quantile.
     */
    public LiftInfo(LiftInfo source) {
        // The fifteen constructor values are copied first, then the four fields that constructor
        // does not take; a field added to the class must join one of these steps or copies will
        // lose it. creationDate is the same Date object as the source's, so a change to that Date
        // shows in both entries.
        this(source.quantile, source.quantileTargetCnt, source.targetCum, source.idealQuantile, source.liftQuantile,
             source.gainCum, source.liftCum, source.maxGainCum, source.maxLiftCum, source.percentRecordsCum,
             source.targetDensityCum, source.targetDensity, source.algorithm, source.creationDate, source.testRows);
        this.buildRows = source.buildRows;
        this.threshold = source.threshold;
        this.quantileTotalCnt = source.quantileTotalCnt;
        this.nonTargetCum = source.nonTargetCum;
    }

    public Integer getQuantile() {
        return quantile;
    }

    /**
     * Takes an int, so the quantile can be changed but not set back to null through this setter;
     * idealQuantile and buildRows behave the same way.
     */
    public void setQuantile(int quantile) {
        this.quantile = quantile;
    }

    public Double getQuantileTargetCnt() {
        return quantileTargetCnt;
    }

    public Double getQuantileTotalCnt() {
        return quantileTotalCnt;
    }

    public void setQuantileTotalCnt(Double quantileTotalCnt) {
        this.quantileTotalCnt = quantileTotalCnt;
    }

    public Double getTargetCum() {
        return targetCum;
    }

    public Double getNonTargetCum() {
        return nonTargetCum;
    }

    public void setNonTargetCum(Double nonTargetCum) {
        this.nonTargetCum = nonTargetCum;
    }

    /**
     * Null for entries built with the single-argument constructor; unboxing it then throws
     * NullPointerException.
     */
    public Integer getIdealQuantile() {
        return idealQuantile;
    }

    public void setIdealQuantile(int idealQuantile) {
        this.idealQuantile = idealQuantile;
    }

    public Double getLiftQuantile() {
        return liftQuantile;
    }

    public Double getGainCum() {
        return gainCum;
    }

    public Double getLiftCum() {
        return liftCum;
    }

    public Double getMaxGainCum() {
        return maxGainCum;
    }

    public Double getMaxLiftCum() {
        return maxLiftCum;
    }

    public Double getPercentRecordsCum() {
        return percentRecordsCum;
    }

    public Double getTargetDensityCum() {
        return targetDensityCum;
    }

    public Double getTargetDensity() {
        return targetDensity;
    }

    public Double getThreshold() {
        return threshold;
    }

    public void setThreshold(Double threshold) {
        this.threshold = threshold;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    /**
     * Returns the creation date as stored, the same Date object that was passed in or copied.
     */
    public Date getCreation_date() {
        return creationDate;
    }

    public Integer getTestRows() {
        return testRows;
    }

    public Integer getBuildRows() {
        return buildRows;
    }

    public void setBuildRows(int buildRows) {
        this.buildRows = buildRows;
    }
}
