/*
 * Holds one histogram bar for data exploration: an attribute and its value, the share of rows it
 * covers, and an optional grouping attribute and value. The two converting constructors copy the
 * same five fields from either generated histogram point type. They strip single quotes from both
 * values and turn the percent into a Float. The no-argument constructor and setters let callers
 * fill an element by hand.
 */
package oracle.dmt.dataminer.server.model;

import java.sql.SQLException;

import oracle.dmt.dataminer.core.model.generated.server.OdmrHistogramPoint;
import oracle.dmt.dataminer.core.model.generated.server.OdmrHistogramPointEx;
import oracle.dmt.dataminer.repository.StringUtils;

public class ExploreHistogramElement {

	private String attributeName;
	private String attributeValue;
	private Float  attributePercent;	
	private String groupingAttributeName;
	private String groupingAttributeValue;	
	
	public String getAttributeName() {
		return attributeName;
	}

	public String getAttributeValue() {
		return attributeValue;
	}
	
	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}

	public void setAttributePercent(Float attributePercent) {
		this.attributePercent = attributePercent;
	}

	public void setGroupingAttributeName(String groupingAttributeName) {
		this.groupingAttributeName = groupingAttributeName;
	}

	public void setGroupingAttributeValue(String groupingAttributeValue) {
		this.groupingAttributeValue = groupingAttributeValue;
	}
	
	public Float getAttributePercent() {
		return attributePercent;
	}
	
	public String getGroupingAttributeName() {
		return groupingAttributeName;
	}
	
	public String getGroupingAttributeValue() {
		return groupingAttributeValue;
	}

	public ExploreHistogramElement() {
	}
	
	/**
	 * The point's percent must be non-null, since floatValue is called on it directly. Names are
	 * copied as read, while both values go through StringUtils.trimSingleQuotes. Any SQLException
	 * raised while reading the point reaches the caller.
	 */
	public ExploreHistogramElement(OdmrHistogramPoint histPoint) throws SQLException {
		this.attributeName = histPoint.getAttributeName();
		this.attributeValue = StringUtils.trimSingleQuotes(histPoint.getAttributeValue());
		this.attributePercent = histPoint.getAttributePercent().floatValue();
		this.groupingAttributeName = histPoint.getGroupingAttributeName();
		this.groupingAttributeValue = StringUtils.trimSingleQuotes(histPoint.getGroupingAttributeValue());
	}	
	
	/**
	 * Uses the same field mapping as the OdmrHistogramPoint constructor; change both together so
	 * elements built from either source stay alike.
	 */
	public ExploreHistogramElement(OdmrHistogramPointEx histPoint) throws SQLException {
		this.attributeName = histPoint.getAttributeName();
		this.attributeValue = StringUtils.trimSingleQuotes(histPoint.getAttributeValue());
		this.attributePercent = histPoint.getAttributePercent().floatValue();
		this.groupingAttributeName = histPoint.getGroupingAttributeName();
		this.groupingAttributeValue = StringUtils.trimSingleQuotes(histPoint.getGroupingAttributeValue());
	}	

}
