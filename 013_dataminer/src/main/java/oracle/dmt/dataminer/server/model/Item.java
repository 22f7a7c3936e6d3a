/*
 * Holds one entry of an itemset: an attribute name, an optional subname and either a numeric or a
 * string value, and turns it into display text. createItemsFromDmItems converts generated DmItem
 * records into these objects. getFullAttributeName and getValue supply the pieces that
 * getItemDetail combines, according to the rule content option it is given.
 */
package oracle.dmt.dataminer.server.model;

import java.sql.SQLException;
import java.util.Vector;

import oracle.dmt.dataminer.generated.server.DmItem;
import oracle.dmt.dataminer.generated.server.DmItems;
import oracle.dmt.dataminer.utils.NumericFormat;

public class Item
{
    
    /**
     * Chooses which parts of the name getFullAttributeName(NameContent) returns; getItemDetail
     * maps each rule content option onto one of these.
     */
    public enum NameContent
    {
        NC_NAME_ONLY,
        NC_NAME_SUBNAME_ONLY,
        NC_SUBNAME_ONLY
    }
    
    private String _attribute_name;
    private String _attribute_subname;
    private Double _attribute_num_value;
    private String _attribute_str_value;
    
    /**
    * return a Vector of Item 's from a DmItems object
    */
    public static Vector<Item> createItemsFromDmItems(DmItems items) throws Exception
    {
        // Reads elements by index from 0 to length()-1, so the source order is kept; an empty
        // DmItems gives an empty vector, and exceptions from the accessors or the Item constructor
        // propagate.
        Vector<Item> ret_item = new Vector<Item>();

        for( int i=0; i<items.length(); i++)
        {            
            DmItem curr_item = items.getElement(i);
            Item ti = new Item( curr_item );
            ret_item.add(ti);
        } 
        return ret_item;
    }


    /**
     * The numeric value defaults to 0.0 rather than null, so getValue on a fresh Item returns
     * formatted zero, not the empty string value.
     */
    public Item()
    {
        _attribute_name = "";
        _attribute_subname = "";
        _attribute_num_value = 0.0;
        _attribute_str_value = "";
    }
    public Item(String attribute_name, 
            String attribute_subname, 
            Double attribute_num_value, 
            String attribute_str_value) 
    {
        _attribute_name = attribute_name;
        _attribute_subname = attribute_subname;
        _attribute_num_value = attribute_num_value;
        _attribute_str_value = attribute_str_value;
    }

    /**
     * A missing subname, numeric value or string value stays null here, unlike the no-argument
     * constructor's defaults of "" and 0.0.
     */
    public Item(DmItem item) throws SQLException
    {
        _attribute_name = item.getAttributeName();
        
        if( item.getAttributeSubname() != null )
            _attribute_subname = item.getAttributeSubname();
        else
            _attribute_subname = null;
        
        if( item.getAttributeNumValue() != null )
            _attribute_num_value = new Double(item.getAttributeNumValue().doubleValue());
        else
            _attribute_num_value = null;
        
        if( item.getAttributeStrValue() != null )
            _attribute_str_value = item.getAttributeStrValue();
        else
            _attribute_str_value = null;
    }
    
    public void setAttribute_name(String _attribute_name)
    {
        this._attribute_name = _attribute_name;
    }

    public String getAttribute_name()
    {
        return _attribute_name;
    }

    public void setAttribute_subname(String _attribute_subname)
    {
        this._attribute_subname = _attribute_subname;
    }

    public String getAttribute_subname()
    {
        return _attribute_subname;
    }

    public void setAttribute_num_value(Double _attribute_num_value)
    {
        this._attribute_num_value = _attribute_num_value;
    }

    public Double getAttribute_num_value()
    {
        return _attribute_num_value;
    }

    public void setAttribute_str_value(String _attribute_str_value)
    {
        this._attribute_str_value = _attribute_str_value;
    }

    public String getAttribute_str_value()
    {
        return _attribute_str_value;
    }
    
    /**
     * The dot is added only for a non-null subname that is not blank after trimming: name AGE with
     * subname X gives AGE.X; with subname "  " it gives just AGE.
     */
    public String getFullAttributeName()
    {
        if( _attribute_subname != null && _attribute_subname.trim().length() != 0 )
            return _attribute_name + "." + _attribute_subname;
        else return _attribute_name;    
    }
    
    public String getFullAttributeName(NameContent nc)
    {
        String ret = "";
        switch (nc)
        {
        case NC_NAME_ONLY:
            ret = _attribute_name;
            break;
        case NC_NAME_SUBNAME_ONLY:
            ret = _attribute_name;
            if( _attribute_subname != null && _attribute_subname.trim().length() != 0 )
                ret = _attribute_name + "." + _attribute_subname;
            break;
        // A blank subname is returned unchanged here; only a null subname becomes "".
        case NC_SUBNAME_ONLY:
            ret = "";
            if( _attribute_subname != null  )
                ret = _attribute_subname;
            break;        
        default:
            ret = "";
        }
        return ret;
    }
    
    
    /**
     * A non-null numeric value wins and is formatted by NumericFormat.format(value, true, 8);
     * otherwise the string value is returned, which may be null.
     */
    public String getValue()
    {
        if( _attribute_num_value != null )
            return NumericFormat.format(_attribute_num_value.doubleValue(), true, 8) + "";
        else
            return _attribute_str_value;
    }
    
    /**
     * Name AGE, no subname and string value HIGH give "AGE = HIGH" for NAME_SUBNAME_VALUE. A null
     * value prints as the text null. Options not listed give "".
     */
    public String getItemDetail(RuleContentOption option)
    {
        String s = "";
        switch (option)
        {
        case NAME_SUBNAME:
            s = this.getFullAttributeName(NameContent.NC_NAME_SUBNAME_ONLY);
            break;
        case SUBNAME:
            s = this.getFullAttributeName(NameContent.NC_SUBNAME_ONLY);
            break;
        case NAME_SUBNAME_VALUE:
            s = this.getFullAttributeName(NameContent.NC_NAME_SUBNAME_ONLY) + " = " + this.getValue();
            break;
        case SUBNAME_VALUE:
            s = this.getFullAttributeName(NameContent.NC_SUBNAME_ONLY) + " = " + this.getValue();
            break;
        
        default:
            break;
        }
        return s;
    }
}
