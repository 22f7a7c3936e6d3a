/*
 * Holds one partition's test result as a mutable bean: the constructor fixes the model name and
 * the partition, and setters fill in the row counts and measures afterwards. Nothing is computed
 * or checked here; each getter returns what was last set, or null before any set.
 */
package oracle.dmt.dataminer.core.model.common.build.partition;

import java.util.Date;

import oracle.dmt.dataminer.partition.PartitionVO;

/**
 * The test result of one partition of a model: the partition, the model, its row counts and the
 * performance measures of a classification (CLASS_*) or a regression (REG_*) model.
 */
public class PartitionTestResult {

    /**
     * Set only by the constructor, since there is no setter, so the model and partition identify
     * the result for its whole life.
     */
    private String modelName;
    private PartitionVO partitionInfo;
    private String algorithmType;
    private Date creationDate;
    /**
     * Every measure is a boxed Double that stays null until its setter runs, so a reader must
     * check for null before unboxing.
     */
    private Double predictiveConfidence;
    /**
     * Row counts are held as Double, as given; nothing here relates them to the percentage fields.
     */
    private Double buildRows;
    private Double testRows;
    /**
     * Percentages are stored as given; no scale, such as 0 to 1 or 0 to 100, is applied here.
     */
    private Double buildRowsPercent;
    private Double testRowsPercent;
    /**
     * Classification measures; nothing here stops them being set alongside the regression measures
     * below.
     */
    private Double classOverallAccuracy;
    private Double classAverageAccuracy;
    private Double classCost;
    /**
     * Regression measures, filled by the caller in the same way as the classification ones.
     */
    private Double regMeanAbsoluteError;
    private Double regRootMeanSquareError;
    private Double regMeanPredictedValue;
    private Double regMeanActualValue;

    /**
     * Neither argument is checked for null; every other field begins as null.
     */
    public PartitionTestResult(String modelName, PartitionVO partitionInfo) {
        this.modelName = modelName;
        this.partitionInfo = partitionInfo;
    }

    public String getModelName() {
        return modelName;
    }

    public PartitionVO getPartitionInfo() {
        return partitionInfo;
    }

    public String getAlgorithmType() {
        return algorithmType;
    }

    public void setAlgorithmType(String algorithmType) {
        this.algorithmType = algorithmType;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    /**
     * Keeps the given Date reference itself, so a later change to that Date object shows through
     * the getter.
     */
    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Double getPredictiveConfidence() {
        return predictiveConfidence;
    }

    public void setPredictiveConfidence(Double predictiveConfidence) {
        this.predictiveConfidence = predictiveConfidence;
    }

    public Double getBuildRows() {
        return buildRows;
    }

    public void setBuildRows(Double buildRows) {
        this.buildRows = buildRows;
    }

    public Double getTestRows() {
        return testRows;
    }

    public void setTestRows(Double testRows) {
        this.testRows = testRows;
    }

    public Double getBuildRowsPercent() {
        return buildRowsPercent;
    }

    public void setBuildRowsPercent(Double buildRowsPercent) {
        this.buildRowsPercent = buildRowsPercent;
    }

    public Double getTestRowsPercent() {
        return testRowsPercent;
    }

    public void setTestRowsPercent(Double testRowsPercent) {
        this.testRowsPercent = testRowsPercent;
    }

    public Double getClassOverallAccuracy() {
        return classOverallAccuracy;
    }

    public void setClassOverallAccuracy(Double classOverallAccuracy) {
        this.classOverallAccuracy = classOverallAccuracy;
    }

    public Double getClassAverageAccuracy() {
        return classAverageAccuracy;
    }

    public void setClassAverageAccuracy(Double classAverageAccuracy) {
        this.classAverageAccuracy = classAverageAccuracy;
    }

    public Double getClassCost() {
        return classCost;
    }

    public void setClassCost(Double classCost) {
        this.classCost = classCost;
    }

    public Double getRegMeanAbsoluteError() {
        return regMeanAbsoluteError;
    }

    public void setRegMeanAbsoluteError(Double regMeanAbsoluteError) {
        this.regMeanAbsoluteError = regMeanAbsoluteError;
    }

    public Double getRegRootMeanSquareError() {
        return regRootMeanSquareError;
    }

    public void setRegRootMeanSquareError(Double regRootMeanSquareError) {
        this.regRootMeanSquareError = regRootMeanSquareError;
    }

    public Double getRegMeanPredictedValue() {
        return regMeanPredictedValue;
    }

    public void setRegMeanPredictedValue(Double regMeanPredictedValue) {
        this.regMeanPredictedValue = regMeanPredictedValue;
    }

    public Double getRegMeanActualValue() {
        return regMeanActualValue;
    }

    public void setRegMeanActualValue(Double regMeanActualValue) {
        this.regMeanActualValue = regMeanActualValue;
    }
}
