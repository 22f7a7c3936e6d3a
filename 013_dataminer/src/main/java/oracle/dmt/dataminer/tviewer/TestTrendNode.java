/*
 * Holds a closeable tree node's trend state: a list of tests, the IDE context, a parent activity
 * and a last-updated time. Calling setTests rebuilds one color per test by loading placeholder
 * grid data into a throwaway Graph and reading back its series colors. Until setTests runs,
 * getTestGraphColors returns null. isDirty always returns false, and closing removes the node from
 * the NodeFactory cache.
 */
package oracle.dmt.dataminer.tviewer;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.repository.Activity;
import oracle.dmt.dataminer.repository.Test;
import oracle.dss.graph.Graph;
import oracle.dss.graph.Series;
import oracle.ide.Context;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.NodeFactory;

public class TestTrendNode extends BaseTreeNode
{
    private static final Logger theLogger= Logger.getLogger(TestTrendNode.class.getName());
    
    private  List<Test> _tests;
    private  List<Color> _testGraphColors;
    private Context            _context;
    private Activity           _parentActivity;
    
    private Date                _lastUpdatedTime;

    public TestTrendNode()
    {
        super();
        ElementAttributes attrs = getAttributes();
        attrs.set(ElementAttributes.CLOSEABLE);
    }
 
    
    public void setTests(List<Test> tests)
    {
        _tests = tests;
        // Assign colors to the series
        assignColors();
        
        // The time is stamped only after the colors are rebuilt.
        _lastUpdatedTime = new Date(System.currentTimeMillis());
    }
    
    public void setContext(Context context)
    {
        _context = context;
    }
    
    public List<Color> getTestGraphColors()
    {
        return _testGraphColors;
    }
    
    
    public Context getContext()
    {
        return _context;
    }
 
     
    
    public List<Test> getTests()
    {
        return _tests;
    }
    
    public void setParentActivity(Activity parent)
    {
        _parentActivity = parent;
    }
    
    public Activity getParentActivity()
    {
        return  _parentActivity;
    }
    
    @Override
    public boolean isDirty()
    {
        // Always clean, so there is never unsaved state to report.
        return false;
    }
    
    @Override
    protected void closeImpl() throws IOException
    {
        super.closeImpl();
        // Remove us from the node factory cache.
        NodeFactory.uncache(getURL());
    }
    
    public void setLastUpdatedTime(Date date)
    {
        _lastUpdatedTime = date;
    }
    
    public Date getLastUpdatedTime()
    {
        return _lastUpdatedTime;
    }
    

    // Assign colors to series corresponding to each test
    private void assignColors()
    {
        Graph graph  = new Graph();
        // The labels and the 0.5 and 1 values are placeholders; only the colors the graph assigns
        // are kept.
        Object[] rowLabels = {"TempRowLable1", "TempRowLable2"};
        
        // With three tests this gives three column labels and a 2x3 value grid; an empty list
        // gives zero-length arrays and an empty color list.
        Object[]  tempColLabels = new Object[_tests.size()];
        Object [][] tempDataValues = new Object[2][_tests.size()];
        int i  =0;
        for (Test test : _tests)
        {
            tempColLabels[i] = test.getName();
            tempDataValues[0][i] = 0.5d;
            tempDataValues[1][i] = 1d;
            i++;
        }
        
        graph.setGridData(rowLabels, tempColLabels, tempDataValues );
        
        // Each call replaces the list instead of appending to the old one.
        _testGraphColors = new ArrayList<Color>();
        
        Series series = graph.getSeries();
        int j = 0;
        while (j < _tests.size())
        {
            try
            {
                Color c = series.getColor(j);
                _testGraphColors.add(c);
            }
            catch(Exception ex)
            {
                // A failed lookup is logged and skipped, so the list can end up shorter than
                // _tests and later colors shift to lower indices.
                theLogger.log(Level.SEVERE, ex.getMessage(),ex);
            }
            j++;
        }
    }

}
