/*
 * Shows an XML string read-only in an IDE editor pane, with brace matching and a find field in the
 * title bar. The text is pretty-printed on a SwingWorker thread and then put into the editor when
 * the worker is done; the constructor starts the first load. reset stores new XML and marks the
 * panel dirty, and the next refresh starts a new load, while a refresh without new XML only
 * updates the editor's look. The find listener keeps _nextOffset between searches so repeated
 * finds step through the matches.
 */
package oracle.dmt.dataminer.teditor.data;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingWorker;

import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.ide.Ide;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.BraceMatchingPlugin;
import oracle.javatools.editor.plugins.FindHighlightPlugin;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.Components;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;

public class ODMrXMLOutputPanel extends JPanel
{
  private SearchField _jFilterCtl = new SearchField();
  private Component _findPane;
  private BasicEditorPane _xmlEditor = EditorFactory.createIdeEditorPane();
  private String _xmlString = null;
  private boolean _isDirty = false;
  /**
   * Offset of the last match found by the find field, or -1 before any search.
   */
  private int _nextOffset = -1;
  
  public static final Color CARET_COLOR = Color.black;
  public static final Color SELECTION_TEXT_COLOR = Color.white;
  public static final Color SELECTION_COLOR = Color.blue;
  
  /** Creates new form ODMrXMLOutputPanel */
  public ODMrXMLOutputPanel(String xmlStr)
  {
    // initComponents must run first, as it creates componentWithTitlebar, which the scroller and
    // control bar are placed into below.
    initComponents();
    
    _xmlString = xmlStr;

    _xmlEditor = new BasicEditorPane();
    _xmlEditor.setCaretColor(CARET_COLOR);
    _xmlEditor.setSelectedTextColor(SELECTION_TEXT_COLOR);
    _xmlEditor.setSelectionColor(SELECTION_COLOR);

    BasicDocument doc = new BasicDocument();
    doc.setLanguageSupport("foo.xml");
    _xmlEditor.setDocument(doc);
    _xmlEditor.installPlugin(new BraceMatchingPlugin());
    final FindHighlightPlugin findPlugin = new FindHighlightPlugin();
    _xmlEditor.installPlugin(findPlugin);

    JScrollPane scroller = new JScrollPane(_xmlEditor);
    scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    scroller.getViewport().setScrollMode(JViewport.BLIT_SCROLL_MODE);
    componentWithTitlebar.setComponent(scroller);

    ControlBar controlBar = new ControlBar();
    _findPane = createFindPane();
    controlBar.add(_findPane);
    componentWithTitlebar.setControlBar(controlBar);

    _jFilterCtl.setStyle(SearchField.Style.FIND);
    _jFilterCtl.setPrompt(CoreCommonLrb.get("FIND"));
    _jFilterCtl.addSearchListener(new SearchListener()
      {
        public void searchPerformed(SearchEvent searchEvent)
        {
          SearchEvent.Direction direction = searchEvent.getDirection();
          String searchText = searchEvent.getSearchText();

          // After a previous match, a forward search starts just past it so the same hit is not
          // found again. Example: a 3-character match at offset 40 makes the next forward search
          // start at 43, while a backward search starts from 40.
          if (_nextOffset != -1 &&
              direction == SearchEvent.Direction.FORWARD )
          {
            _nextOffset = _nextOffset + searchText.length();    
          }

          _nextOffset = findPlugin.findText(
            searchText, 
            (_nextOffset == -1 ? 0 : _nextOffset), 
            (direction == SearchEvent.Direction.FORWARD),
            false,
            true,
            false,
            true);
                 
          // Placing the caret at the match start and then moving it to the match end selects the
          // found text and centers it in view.
          Components.setCaretPositionCenter(_xmlEditor, _nextOffset);
          Components.moveCaretPositionCenter(_xmlEditor, _nextOffset + searchText.length());
        }
      
        public void searchCategoryChanged(SearchEvent searchEvent)
        {
        }
      });

    // The pretty-printing runs in doInBackground, off the event thread, so a large document does
    // not block the UI.
    new LoadXMLString(_xmlString).execute();
  }
  
  private Dimension derive(Dimension size, int newWidth) 
  {
		return new Dimension(newWidth, size.height);
  }

  private Component createFindPane()
  {
		Box barPanel = new Box(BoxLayout.LINE_AXIS);
		barPanel.setName("Find"); //$NON-NLS-1$
		barPanel.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));

		barPanel.add(_jFilterCtl);

		// The panel keeps the search field's natural height but is fixed at 180 pixels for
		// preferred and maximum width, and may shrink to 100.
		Dimension oldPS = barPanel.getPreferredSize();

		Dimension newPS = derive(oldPS, 180);
		Dimension newMS = derive(oldPS, 100);
		//adjust size of panel
		barPanel.setPreferredSize(newPS);
		barPanel.setMaximumSize(newPS);
		barPanel.setMinimumSize(newMS);
		
		return barPanel;
  }
  
  /*
   * Show a loading message and mark the XML for reloading on the next refresh.
   */
  public void reset(String xmlStr)
  {
    // Editing is switched on only to replace the text and then off again, so the user cannot edit
    // the pane.
    _xmlEditor.setEditable(true);
    _xmlEditor.setText(DataLrb.get("DATA_VIEWER_EDITOR_LOADING"));
    _xmlEditor.setEditable(false);
    
    _xmlString = xmlStr;
    // The new XML is not loaded here; because of this flag, the next refresh does it.
    _isDirty = true;
  }
  
  public void refresh()
  {
    if (_isDirty)
    {
      new LoadXMLString(_xmlString).execute();
    } else
    {
      // With nothing new to load, updateUI only reapplies the look and feel to the existing text.
      _xmlEditor.updateUI();
    }
  }
  
  /**
   * This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents()//GEN-BEGIN:initComponents
  {
    componentWithTitlebar = new ComponentWithTitlebar();

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(componentWithTitlebar, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(componentWithTitlebar, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
    );
  }//GEN-END:initComponents
  
  
  private class LoadXMLString extends SwingWorker 
  {
    private Exception _ex = null;
    private boolean _success = false;
    /**
     * This field shadows the panel's _xmlString, so the pretty-printed result replaces only the
     * worker's copy and the panel keeps the raw XML for later reloads.
     */
    private String _xmlString = null;
    
    public LoadXMLString(String xmlString)
    {
      _xmlString = xmlString;
    }
    
    @Override
    protected Object doInBackground() throws Exception 
    {
      try
      {
        // If pretty-printing throws, the assignment is skipped and the raw XML is shown instead.
        _xmlString = ODMrDataTypesUtil.prettyPrintWithDOM3LS(_xmlString);
        _success = true;
      } catch (Exception ex) 
      {
        _ex = ex;
        _success = false;
      }
      
      return _xmlString;
    }

    @Override
    protected void done() 
    {
      super.done();
      try 
      {
        // done runs on the event thread, so the editor is updated here rather than in
        // doInBackground.
        _xmlEditor.setEditable(true);
        _xmlEditor.setText(_xmlString);
        _xmlEditor.setEditable(false);
        // Clearing the flag after the text is shown means a later refresh just updates the look,
        // until reset supplies new XML.
        _isDirty = false;
      }
      catch (Exception e) 
      {
        //
        // Report any failure while showing the text.
        //
        ExceptionDialog.showExceptionDialog(
          Ide.getMainWindow(), e,
          DataLrb.get("DATA_VIEWER_FAILURE_TITLE"),
          DataLrb.get("DATA_VIEWER_FAILURE_MESG"), null);
      }
    }
  }
    
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private ComponentWithTitlebar<JComponent> componentWithTitlebar;
  // End of variables declaration//GEN-END:variables

}
