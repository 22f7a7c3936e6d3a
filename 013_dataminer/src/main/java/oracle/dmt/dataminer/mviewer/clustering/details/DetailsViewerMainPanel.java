/*
 * Hosts a clustering details viewer inside a DataMinerViewGUI by putting one DetailsViewer in the
 * center of a BorderLayout. If the context's ModelNode reports that the model does not exist, the
 * constructor adds a message panel and returns early, so no viewer is built. The other members
 * that reach _detailsViewerPanel expect the viewer to have been built.
 */
package oracle.dmt.dataminer.mviewer.clustering.details;

import java.awt.BorderLayout;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.mviewer.ModelMessagePanel;
import oracle.dmt.dataminer.mviewer.ModelViewerLrb;
import oracle.dmt.dataminer.mviewer.clustering.StateChangeListener;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNode;
import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpInfo;
import oracle.javatools.ui.BlockingComponent;

public class DetailsViewerMainPanel extends DataMinerViewGUI implements StateChangeListener
{
  private DetailsViewer _detailsViewerPanel;
  private DetailsViewerState _state;
  private BlockingComponent overLayPanel = null;

  public DetailsViewerMainPanel( Editor editor, Context context ) throws Exception
  {
    super( editor, context );
    // The context node is cast to ModelNode, so a node of any other type throws ClassCastException
    // here.
    if ( !( ( ModelNode ) context.getNode() ).exists() )
    {
      add( new ModelMessagePanel( ModelViewerLrb.get( "MODEL_DOES_NOT_EXIST" ) ) );
      return;
    }

    
    // Kept for this panel; the DetailsViewer builds its own state from the context.
    _state = new DetailsViewerState( getContext() );
    // initComponents must run first so the viewer exists before the initRes and initUI hooks,
    // which are empty in this class.
    initComponents();
    initRes();
    initUI();
  }

  public void reload()
  {
    // Reload asks the existing viewer to redo its own UI instead of replacing it, so the same
    // DetailsViewer and its blocking component stay in place.
    _detailsViewerPanel.initUI();
  }

  public void setBlockingComponent( BlockingComponent bc )
  {
    this.overLayPanel = bc;
    _detailsViewerPanel.setBlockingComponent( bc );
  }

  public void initComponents()
  {
    setLayout( new BorderLayout() );
    _detailsViewerPanel = new DetailsViewer( getEditor(), getContext() );
    add( _detailsViewerPanel, BorderLayout.CENTER );
  }
  
  /**
   * Same as initComponents(), but the new viewer gets the blocking component before it is added to
   * the panel.
   */
  public void initComponents( BlockingComponent reloadableComponent )
  {
    setLayout( new BorderLayout() );
    _detailsViewerPanel = new DetailsViewer( getEditor(), getContext() );
    _detailsViewerPanel.setBlockingComponent( reloadableComponent );
    add( _detailsViewerPanel, BorderLayout.CENTER );
  }

  
  public HelpInfo getHelpInfo()
  {
    return _detailsViewerPanel.getHelpInfo();
  }

  public void initRes()
  {

  }

  public void initUI()
  {

  }

  public void stateChanged()
  {
  }
}
