package oracle.dmt.dataminer.server.model;

import java.math.BigDecimal;

import oracle.dmt.dataminer.mviewer.settings.SettingsLrb;

/**
 * Describes one mining attribute: its names, its mining and DBMS types, its usage, and its
 * transformation expressions.
 */
public class MiningAttributeInfo
{
    
    /**
     * Shared default. Fields start as "" or BigDecimal.ZERO rather than null, so a no-arg instance
     * returns non-null from every getter. The full constructor and the setters can still store
     * null.
     */
    private static String _EMPTY = "";
    
    // mining attribute name
    private String _attributeName = _EMPTY;
    // the attribute subname
    private String _attributeSubName = _EMPTY;
    // mining data types - string.
    private String _attributeType = _EMPTY;
    // dbms data type (number, string, ...)
    private String _dataType = _EMPTY;
    // dbms data length
    private BigDecimal _dataLength = BigDecimal.ZERO;
    // dbms data precision
    private BigDecimal _dataPrecision = BigDecimal.ZERO;
    // dbms data scale
    private BigDecimal _dataScale = BigDecimal.ZERO;
    // mining usage type - active, supplemental
    private String _usageType = _EMPTY;
    // mining attribute target value (for class models only)
    private String _target = _EMPTY;
    // mining attribute transformation expression
    private StringBuffer _expression = new StringBuffer(_EMPTY);
    // mining attribute reverse transformation expression
    private StringBuffer _revExpression = new StringBuffer(_EMPTY);
    // the partition(pivot) attribute
    private String _partitionKey = _EMPTY;
    // auto data preparation
    private boolean autoprep = false;
    
    // For display purpose to indicate retrieve error
    public static final MiningAttributeInfo _ERROR =
        new MiningAttributeInfo( SettingsLrb.get( "MODEL_SETTINGS_VIEWER_FAILURE_TITLE" ) );
    
    /**
     * Used only to build _ERROR. The name holds a localized failure title, and every other field
     * keeps its default.
     */
    private MiningAttributeInfo( String attrName )
    {
        this._attributeName = attrName;
    }
    
    /**
     * Returns only the name, so _ERROR appears as its failure title wherever the object is shown
     * as a string.
     */
    public String toString()
    {
        return this._attributeName;
    }
    
    /**
     * Construct a MiningAttributeInfo object.
     */
    public MiningAttributeInfo(){}
    
    
    /**
     * @param     attributeName:  mining attribute name
     * @param     attributeType:  mining attribute data type
     * @param     dataType:       DBMS attribute data type
     * @param     dataLength:     DBMS attribute data length
     * @param     dataPrecision:  DBMS attribute data precision
     * @param     dataScale:      DBMS attribute data scale
     * @param     usageType:      mining attribute usage type
     * @param     target:         target value (classification models only)
     * @param     expression:     expression
     * @param     revExpression:  reverse transformation expression
     */
    public MiningAttributeInfo(String attributeName, 
                               String attributeSubName,
                               String attributeType, 
                               String dataType, 
                               BigDecimal dataLength, 
                               BigDecimal dataPrecision, 
                               BigDecimal dataScale, 
                               String usageType, 
                               String target,
                               StringBuffer expression,
                               StringBuffer revExpression) 
    { 
        // Every argument is stored by reference. The expression buffers are shared with the
        // caller, so later appends by either side change both. partitionKey and autoprep are not
        // set here and keep "" and false.
        this._attributeName = attributeName;
        this._attributeSubName = attributeSubName;
        this._attributeType = attributeType;
        this._dataType = dataType;
        this._dataLength = dataLength;
        this._dataPrecision = dataPrecision;
        this._dataScale = dataScale;
        this._usageType = usageType; 
        this._target = target;
        this._expression = expression;
        this._revExpression = revExpression;
    }

    /**
     * @param attributeType the attributeType to set
     */
    public void setAttributeType(String attributeType)
    {
        this._attributeType = attributeType;
    }

    /**
     * @return the attributeType
     */
    public String getAttributeType()
    {
        return _attributeType;
    }

    /**
     * @param dataType the dataType to set
     */
    public void setDataType(String dataType)
    {
        this._dataType = dataType;
    }

    /**
     * @return the dataType
     */
    public String getDataType()
    {
        return _dataType;
    }

    /**
     * @param dataLength the dataLength to set
     */
    public void setDataLength(BigDecimal dataLength)
    {
        this._dataLength = dataLength;
    }

    /**
     * @return the dataLength
     */
    public BigDecimal getDataLength()
    {
        return _dataLength;
    }

    /**
     * @param dataPrecision the dataPrecision to set
     */
    public void setDataPrecision(BigDecimal dataPrecision)
    {
        this._dataPrecision = dataPrecision;
    }

    /**
     * @return the dataPrecision
     */
    public BigDecimal getDataPrecision()
    {
        return _dataPrecision;
    }

    /**
     * @param dataScale the dataScale to set
     */
    public void setDataScale(BigDecimal dataScale)
    {
        this._dataScale = dataScale;
    }

    /**
     * @return the dataScale
     */
    public BigDecimal getDataScale()
    {
        return _dataScale;
    }

    /**
     * @param usageType the usageType to set
     */
    public void setUsageType(String usageType)
    {
        this._usageType = usageType;
    }

    /**
     * @return the usageType
     */
    public String getUsageType()
    {
        return _usageType;
    }

    public void setTarget(String target)
    {
        this._target = target;
    }


    public String getTarget()
    {
        return _target;
    }


    /**
     * @param attributeName the attributeName to set
     */
    public void setAttributeName(String attributeName)
    {
        this._attributeName = attributeName;
    }

    /**
     * @return the attributeName
     */
    public String getAttributeName()
    {
        return _attributeName;
    }

    /**
     * @param _attributeSubName the _attributeSubName to set
     */
    public void setAttributeSubName(String _attributeSubName)
    {
        this._attributeSubName = _attributeSubName;
    }

    /**
     * 
     * @return attribute subname
     */
    public String getAttributeSubName()
    {
        return _attributeSubName;
    }

    /**
     * @param expression the expression to set
     */
    public void setExpression(StringBuffer expression)
    {
        this._expression = expression;
    }

    /**
     * @return the expression
     */
    public StringBuffer getExpression()
    {
        // Returns the live buffer, so appending to it changes this attribute's expression.
        return _expression;
    }

    /**
     * @param revExpression the revExpression to set
     */
    public void setRevExpression(StringBuffer revExpression)
    {
        this._revExpression = revExpression;
    }

    /**
     * @return the revExpression
     */
    public StringBuffer getRevExpression()
    {
        // Returns the live buffer, so appending to it changes this attribute's reverse expression.
        return _revExpression;
    }

    /**
     * @param autoprep the autoprep to set
     */
    public void setDataPrep(boolean autoprep)
    {
        // Stored in the field autoprep, which starts false.
        this.autoprep = autoprep;
    }

    /**
     * @return the autoprep
     */
    public boolean isDataPrep()
    {
        return autoprep;
    }
    
    public String getPartitionKey()
    {
        return _partitionKey;
    }
    
    public void setPartitionKey(String key)
    {
        // Stored as given, null included. The field's default is "".
        this._partitionKey = key;
    }
}
