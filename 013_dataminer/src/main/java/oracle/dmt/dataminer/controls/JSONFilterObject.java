/*
 * Mutable holder for one JSON filter: the data type, the operator as the editor stores it, and the
 * condition text, which is "true" or "false" for BOOLEAN and otherwise the raw typed text.
 */
package oracle.dmt.dataminer.controls;

public class JSONFilterObject
{
    private String operator         = null;
    private String conditions       = null;
    private String dataType         = null;

    /**
     * Leaves all three fields null.
     */
    public JSONFilterObject()
    {
        this(null, null, null);
    }

    public JSONFilterObject(String dataType, String operator, String conditions)
    {
        this.dataType   = dataType;
        this.operator   = operator;
        this.conditions = conditions;
    }

    public void setDataType(String dataType)
    {
        this.dataType = dataType;
    }

    public String getDataType()
    {
        return this.dataType;
    }

    public String getOperator()
    {
        return this.operator;
    }

    public String getConditions()
    {
        return this.conditions;
    }

    public void setOperator(String operator)
    {
        this.operator = operator;
    }

    public void setConditions(String conditions)
    {
        this.conditions = conditions;
    }
}
