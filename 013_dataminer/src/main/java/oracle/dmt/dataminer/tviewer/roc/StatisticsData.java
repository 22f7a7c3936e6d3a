/*
 * Holds the summary figures for one test result: area under the curve, four positions into that
 * result's ROC point list, build and test row counts, algorithm name and creation date.
 * ROCTableModel reads these positions to pick which ROC point's accuracy fills each accuracy cell,
 * and a negative custom position makes that cell 0.0. Only the custom position can change after
 * construction, through its setter.
 */
package oracle.dmt.dataminer.tviewer.roc;

import java.util.Date;

public class StatisticsData {
	private double areaUnderCurve;
	private int maxOverallAccuracyIdx;
	private int maxAvgAccuracyIdx;
	private int customAccuracyIdx;
	private int modelAccuracyIdx;
	private int testRows;
	private int buildRows;
	private String algorithm;
	private Date creation_date;
	
	public StatisticsData(double areaUnderCurve, int maxOverallAccuracyIdx,
			int maxAvgAccuracyIdx, int customAccuracyIdx, int modelAccuracyIdx, int testRows, int buildRows,
			String algorithm, Date creation_date) {
		super();
		this.areaUnderCurve = areaUnderCurve;
		this.maxOverallAccuracyIdx = maxOverallAccuracyIdx;
		this.maxAvgAccuracyIdx = maxAvgAccuracyIdx;
		this.customAccuracyIdx = customAccuracyIdx;
		this.modelAccuracyIdx = modelAccuracyIdx;
		this.testRows = testRows;
		this.buildRows = buildRows;
		this.algorithm = algorithm;
		this.creation_date = creation_date;
	}
	
	public double getAreaUnderCurve() {
		return areaUnderCurve;
	}
	public int getMaxOverallAccuracyIdx() {
		return maxOverallAccuracyIdx;
	}
	public int getMaxAvgAccuracyIdx() {
		return maxAvgAccuracyIdx;
	}
	public int getCustomAccuracyIdx() {
		return customAccuracyIdx;
	}
	public int getModelAccuracyIdx() {
		return modelAccuracyIdx;
	}
	
	public int getTestRows(){
		return testRows;
	}
	
	/**
	 * Replacing the position changes what the custom accuracy cell shows on its next read.
	 */
	public void setCustomAccuracyIdx(int customAccuracyIdx) {
		this.customAccuracyIdx = customAccuracyIdx;
	}
	
	public String getAlgorithm() {
		return algorithm;
	}
	
	public Date getCreationDate() {
		return creation_date;
	}
	
	public int getBuildRows(){
		return buildRows;
	}

}
