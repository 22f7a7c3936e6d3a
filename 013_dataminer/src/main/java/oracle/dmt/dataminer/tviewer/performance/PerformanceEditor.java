/*
 * Editor for the test viewer's performance tab. It creates the shared test editor state from its
 * context before building PerformanceTabPanel, and picks a classification or regression help topic
 * from the selected node's test type.
 */
package oracle.dmt.dataminer.tviewer.performance;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.DataMinerViewStatus;
import oracle.dmt.dataminer.navigator.TestResultNode;
import oracle.dmt.dataminer.tviewer.AbstractTestEditor;
import oracle.dmt.dataminer.tviewer.TestCompareNode;
import oracle.ide.Context;
import oracle.ide.help.HelpInfo;

public class PerformanceEditor extends AbstractTestEditor {
   
   @Override
   protected DataMinerViewGUI getViewer() {
      Context ctx = getContext();
      initSharedTestEditorState(ctx);
      return new PerformanceTabPanel(this, ctx);
   }
   
   @Override
   public DataMinerViewStatus getViewStatus() {
      // Builds the GUI on first use so a status can be returned before the viewer is shown.
      if (_gui==null) getGUI();
      return _gui.getViewStatus();
   }

   @Override
   public HelpInfo getHelpInfo() {
      // Defaults to classification help when the node is neither a TestCompareNode nor a
      // TestResultNode.
      boolean isClassTest = true;
      
      if (_context.getNode() instanceof TestCompareNode){
         isClassTest = ((TestCompareNode)_context.getNode()).isClassificationTest();
      }
      else if (_context.getNode() instanceof TestResultNode){
         isClassTest = ((TestResultNode)_context.getNode()).isClassificationTest();
      }
      
      if (isClassTest)
         return new HelpInfo("class_test_viewer_performance");
      else 
         return new HelpInfo("regress_test_viewer_performance");
   }
   
   public String getLegendType() {
	   return "TEST_PERFORMANCE_LEGEND_TYPE";
   }
   
}
