package oracle.dmt.dataminer.mviewer.coefficients;

import javax.swing.JPanel;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.server.model.CoefficientFilterSetting;
import oracle.ide.help.HelpInfo;
import oracle.javatools.ui.BlockingComponent;

/**
 * Contract for a coefficient viewer: filter state, reload and blocking overlay.
 */
public interface GeneralCoeffViewer extends DataminerGUIPanel
{
    
   void setFilterState(CoefficientFilterSetting filter);
   
   CoefficientFilterSetting getCachedFilterState();
   
   void setCachedFilterState(CoefficientFilterSetting filter);

   HelpInfo getHelpInfo();

   /**
    * Asks the viewer to reload its coefficients.
    */
   void prepareReload();

   JPanel getUIComponent();

   void setBlockingComponent(BlockingComponent overlay);

   /**
    * 
    * Marks the beginning of coefficient data access.
    * This method is intended to update the controls.
    */
   void load();
}
