/*
 * Hosts the data profile statistics viewer. getViewer supplies a DataProfileViewPanel2; refresh
 * blocks the overlay, runs the superclass refresh and then reloads that panel; close clears and
 * closes it. The constructor also sets up a filter field that shows a hint in the disabled text
 * colour until it gains focus and restores the hint when left empty.
 */
package oracle.dmt.dataminer.dprofiler;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.teditor.AbstractDataEditor;
import oracle.dmt.dataminer.teditor.data.DataLrb;
import oracle.ide.help.HelpInfo;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.ui.BlockingComponent;

/**
 * The Editor for the data profile
 * 
 * 
 */

public class DataProfilerEditor extends AbstractDataEditor  {
    
    private static final String DEFAULT_FILTER_TEXT =  DataLrb.get("DATA_VIEWER_FILTER_WHERE_CLAUSE");
    
    private JLabel filterLabel = new JLabel();
    /**
     * The field starts out holding the hint text. The focus listener treats any text equal to the
     * hint as empty, ignoring case and surrounding spaces.
     */
    private JTextField filter = new JTextField(DEFAULT_FILTER_TEXT);
    
    /**
     * The Default Constructor
     */
    public DataProfilerEditor()
    {  
        filter.setForeground(filter.getDisabledTextColor());
        
        ResourceUtils.resLabel(filterLabel, filter, DataLrb.get("DATA_VIEWER_FILTER_LABEL"));
        filterLabel.getAccessibleContext().setAccessibleDescription(DataLrb.get("DATA_VIEWER_FILTER_LABEL_ADA"));
        filterLabel.setToolTipText(DataLrb.get("DATA_VIEWER_FILTER_LABEL_ADA"));
        filter.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusGained(FocusEvent ev)
            {
                // Text that matches the hint, even if the user typed it, is cleared on focus, and
                // the colour switches to the caret colour for normal typing.
                if (filter.getText().trim().toUpperCase().equals(DEFAULT_FILTER_TEXT.toUpperCase()))
                {
                    filter.setText("");
                    filter.setForeground(filter.getCaretColor());
                }
            }
            
            @Override
            public void focusLost(FocusEvent ev)
            {
                // When focus leaves an empty field, the hint and its disabled colour come back.
                if (StringUtils.isEmpty(filter.getText()))
                {
                    filter.setText(DEFAULT_FILTER_TEXT);
                    filter.setForeground(filter.getDisabledTextColor());
                }
            }
        });
    }
  
  
    @Override
    protected DataMinerViewGUI getViewer()
    {
        return new DataProfileViewPanel2(this, getContext());
    }
    
    /**
     * refresh
     */
    @Override
    public void refresh()
    {
        if (_overLayPanel != null)
        {
            // The overlay is set to BLOCKED before the superclass refresh and the panel reload.
            // This method does not unblock it.
            _overLayPanel.setState(BlockingComponent.State.BLOCKED);
        }
        super.refresh();        
        if (_gui != null)
        {            
            _gui.reload();
        }
    }
    

    @Override
    public oracle.ide.help.HelpInfo getHelpInfo()
    {
        assert (_gui != null) : "getHelpInfo can not be called if _gui has not been loaded.";
        return new HelpInfo("data_profile_viewer_statistics");
    }
    
    @Override
    public void close()
    {
        // Both casts rely on _gui having come from getViewer, which always creates a
        // DataProfileViewPanel2.
        if(_gui!=null){
            ((DataProfileViewPanel2)_gui).clear();
            ((DataProfileViewPanel2)_gui).close();
        }
        
    }
}
