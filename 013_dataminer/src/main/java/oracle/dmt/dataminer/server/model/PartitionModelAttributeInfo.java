/*
 * Holds one partition attribute's descriptive values as a plain mutable bean: names, a numeric
 * position, data type, source, key value and two expression forms. Every field starts non-null
 * (empty strings, zero and a fresh builder), so the getters return non-null until a setter is
 * handed null.
 */
package oracle.dmt.dataminer.server.model;

import java.math.BigDecimal;

public class PartitionModelAttributeInfo {
  private String _partitionName = "";
  private BigDecimal _position = BigDecimal.ZERO;
  private String _partitionKeyName = "";
  private String _dataType = "";
  private String _source = "";
  private String _partitionKeyValue = "";
  /**
   * The expression is a StringBuilder so it can grow in place. getExpression returns this same
   * object, so appends by any caller change what every later call sees.
   */
  private StringBuilder _expression = new StringBuilder();
  private String _revExpression = "";

  public PartitionModelAttributeInfo() {
  }

  public String getPartitionName() {
    return _partitionName;
  }

  public void setPartitionName(String partitionName) {
    this._partitionName = partitionName;
  }

  public BigDecimal getPosition() {
    return _position;
  }

  public void setPosition(BigDecimal position) {
    this._position = position;
  }

  public String getPartitionKeyName() {
    return _partitionKeyName;
  }

  public void setPartitionKeyName(String partitionKeyName) {
    this._partitionKeyName = partitionKeyName;
  }

  public String getDataType() {
    return _dataType;
  }

  public void setDataType(String dataType) {
    this._dataType = dataType;
  }

  public String getSource() {
    return _source;
  }

  public void setSource(String source) {
    this._source = source;
  }

  public String getPartitionKeyValue() {
    return _partitionKeyValue;
  }

  public void setPartitionKeyValue(String partitionKeyValue) {
    this._partitionKeyValue = partitionKeyValue;
  }

  public StringBuilder getExpression() {
    return _expression;
  }

  /**
   * Stores the caller's builder itself, not a copy, so later edits through either reference are
   * shared.
   */
  public void setExpression(StringBuilder expression) {
    this._expression = expression;
  }

  public String getRevExpression() {
    return _revExpression;
  }

  public void setRevExpression(String revExpression) {
    this._revExpression = revExpression;
  }
}
