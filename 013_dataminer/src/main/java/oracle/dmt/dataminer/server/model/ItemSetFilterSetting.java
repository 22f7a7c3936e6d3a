/*
 * Collects the options for fetching itemsets: a name filter, a result type code, a
 * top-N-by-support limit with its on/off flag, an item-count limit with its flag, a fetch size,
 * and an ordered list of sort specifications. Both constructors seed the same two sort keys.
 * getSortString keeps only the specs marked in use and joins their SQL fragments into one sort
 * clause.
 */
package oracle.dmt.dataminer.server.model;

import java.util.Iterator;
import java.util.Vector;

public class ItemSetFilterSetting {
    
    private String  nameFilter;
    private int resultType;
    private boolean useTopNBySupport;
    private Integer topNBySupport;
    private int fetchSize;
    private Integer numberOfItems;
    private boolean useNumberOfItems;
    private Vector<SortSpec> sortSpecs;
    
    
    /**
     * These are the integer codes for resultType; setResultType accepts any int and does not check
     * it against them.
     */
    public static class RESULT_TYPE{
        public static final int NAME = 1;
        public static final int NAME_SUBNAME = 2;
        public static final int NAME_SUBNAME_VALUE = 3;
    };
    
    
	/**
	 * Defaults are fetch size 1000, the NAME_SUBNAME result type, a top-N of 1000 switched off,
	 * and an item count of 1 switched on. nameFilter is left null by both constructors.
	 */
	public ItemSetFilterSetting()
	{
		fetchSize = 1000;
		resultType = ItemSetFilterSetting.RESULT_TYPE.NAME_SUBNAME;
		topNBySupport = 1000;
		numberOfItems = 1;
		useTopNBySupport = false;
		useNumberOfItems = true;
		
		sortSpecs = new Vector<SortSpec>();
		// The initial order is FULL_NAME ascending, then ATTRIBUTE_VALUE descending, with both
		// marked in use; the second constructor repeats this.
		sortSpecs.add(new SortSpec("FULL_NAME", SortSpec.SortDirection.ASCENDING,true));
		sortSpecs.add(new SortSpec("ATTRIBUTE_VALUE",SortSpec.SortDirection.DESCENDING,true));
	}
	
	public ItemSetFilterSetting(int fetchSize_, 
			int resultType_, 
			int topNBySupport_,
			boolean useTopNBySupport, 			
			int numberOfItems_,
			boolean useNumberOfItems)
	{
		fetchSize = fetchSize_;
		resultType = resultType_;
		topNBySupport = topNBySupport_;
		numberOfItems = numberOfItems_;
		this.useTopNBySupport = useTopNBySupport;
		this.useNumberOfItems = useNumberOfItems;
		
		sortSpecs = new Vector<SortSpec>();
		sortSpecs.add(new SortSpec("FULL_NAME", SortSpec.SortDirection.ASCENDING,true));
		sortSpecs.add(new SortSpec("ATTRIBUTE_VALUE",SortSpec.SortDirection.DESCENDING,true));		
	}

	public void setNameFilter(String nameFilter)
    {
        this.nameFilter = nameFilter;
    }

    public String getNameFilter()
    {
        return nameFilter;
    }

    public void setResultType(int resultType)
    {
        this.resultType = resultType;
    }

    public int getResultType()
    {
        return resultType;
    }

    public void setUseTopN(boolean useTopNBySupport)
    {
        this.useTopNBySupport = useTopNBySupport;
    }

    public boolean isUseTopN()
    {
        return useTopNBySupport;
    }


    public void setTopNBySupport(Integer topNBySupport)
    {
        this.topNBySupport = topNBySupport;
    }

    public Integer getTopNBySupport()
    {
        return topNBySupport;
    }

    public void setFetchSize(int fetchSize)
    {
        this.fetchSize = fetchSize;
    }

    public int getFetchSize()
    {
        return fetchSize;
    }


    public void setNumberOfItems(Integer numberOfItems)
    {
        this.numberOfItems = numberOfItems;
    }

    public Integer getNumberOfItems()
    {
        return numberOfItems;
    }


    public void setUseNumberOfItems(boolean useNumberOfItems)
    {
        this.useNumberOfItems = useNumberOfItems;
    }

    public boolean isUseNumberOfItems()
    {
        return useNumberOfItems;
    }


    /**
     * Returns the live vector, so changes made to it alter what getSortString builds next.
     */
    public Vector<SortSpec> getSortSpecification()
    {
        return sortSpecs;
    }

    public void setSortSpecification(Vector<SortSpec> sortSpecs)
    {
        this.sortSpecs = sortSpecs;
    }
	
	/**
	 * Keeps only the specs whose isUseIt() is true, in their original order.
	 */
	private Vector<SortSpec> getIsUsedSortSpecItems()
	{
		Iterator iter = sortSpecs.iterator();	
		
		Vector<SortSpec> ret = new Vector<SortSpec>();
		SortSpec curr_sortSpec = null;
		while( iter.hasNext() )
		{
			curr_sortSpec = (SortSpec)iter.next();
			if(curr_sortSpec.isUseIt() == true)
			{
				ret.add(curr_sortSpec);
			}
		}		
		return ret;
	}
	
	/*
	 * Build the sort clause string going into the query statement
	 */
	public String getSortString()
	{
		// Fragments are joined with commas and the last one is followed by a single space:
		// fragments a and b give "a,b ". With no spec in use, the result is "".
		Iterator iter = getIsUsedSortSpecItems().iterator();
		
		SortSpec curr_item = null;
		
		StringBuffer sort_clause_str = new StringBuffer();
		
		while( iter.hasNext() )
		{
			curr_item = (SortSpec)iter.next();
			if( iter.hasNext() )
				sort_clause_str.append(curr_item.getSortSQLString() + ",");
			else
				sort_clause_str.append(curr_item.getSortSQLString() + " ");
		}		
		return sort_clause_str.toString();
	}
}
