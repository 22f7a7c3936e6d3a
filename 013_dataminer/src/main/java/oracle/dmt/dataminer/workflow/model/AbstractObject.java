/*
 * Base object that holds a tag and an IDE Context fixed at construction plus a settable id, and
 * can create random UUID strings for use as node ids.
 */
package oracle.dmt.dataminer.workflow.model;

import java.util.UUID;

import oracle.ide.Context;

public abstract class AbstractObject
{
    
    private  String tag;
    /**
     * Stays null until setID is called, because the constructor does not assign it.
     */
    private String  id;
    private Context context;
    
    public AbstractObject(String tag, Context context)
    {
        this.tag = tag;
        this.context = context;
    }
    
    public String getTag()
    {
        return tag;
    }
    
    public String getID()
    {
        return id;
    }
    
    public void setID(String id)
    {
        this.id = id;       
    }    
    
    public Context getContext()
    {
        return this.context;
    }
 
    public static String createNodeId() {
        return UUID.randomUUID().toString();
    }
    
    public abstract String getMetadataId();
}
