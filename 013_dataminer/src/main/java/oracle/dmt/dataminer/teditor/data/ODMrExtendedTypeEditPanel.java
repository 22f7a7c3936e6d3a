/*
 * A base Swing popup cell editor that shows an extended-type value as XML text, with subclasses
 * supplying the layout, table data, loading and processing. The constructor builds the saved-data
 * editor pane with XML support, brace matching and find highlighting. It also wires a search field
 * that steps the selection from match to match, and then calls createGUI. showAsText reads either
 * the value's binary stream or its load-from URL in a modal background task through readText,
 * which pretty-prints XML when it can. A listener then posts the text, or an error message, to the
 * saved or local text area on the event dispatch thread.
 */
package oracle.dmt.dataminer.teditor.data;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.sql.Connection;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskUtils;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.controls.celleditor.popups.AbstractPopupCellEditor;
import oracle.dbtools.raptor.extendedtype.ExtendedType;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.util.IdeUtil;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.BraceMatchingPlugin;
import oracle.javatools.editor.plugins.FindHighlightPlugin;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.Components;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.HeaderPanel;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;

public abstract class ODMrExtendedTypeEditPanel
  extends AbstractPopupCellEditor
{
  public static final Color CARET_COLOR = Color.black;
  public static final Color SELECTION_TEXT_COLOR = Color.white;
  public static final Color SELECTION_COLOR = Color.blue;
  /**
   * Static, so one value is shared by every panel instance in the JVM.
   */
  protected static URL lastSaveURL = null;
  protected ExtendedType extendedType;
  protected URL saveToURL;
  /**
   * Start offset of the last find match in savedDataTextArea, or -1 when there is none; -1 makes
   * the next search start at offset 0.
   */
  private int nextOffset;
  protected String[] columnNames;
  protected JTable savedDataTable;
  protected JTable localDataTable;
  protected JPanel buttonPanel;
  protected HeaderPanel<JPanel> savedInfoHeaderPanel;
  protected HeaderPanel<JPanel> localInfoHeaderPanel;
  private Component findPane;
  private SearchField searchField;
  protected JLabel savedDataImageLabel;
  protected JLabel localDataImageLabel;
  protected JTextArea localDataTextArea;
  protected JCheckBox savedViewAsImageBtn;
  protected JCheckBox savedViewAsTextBtn;
  protected JCheckBox localViewAsImageBtn;
  protected JCheckBox localViewAsTextBtn;
  protected JScrollPane savedImageScrollPane;
  protected JScrollPane savedTextScrollPane;
  protected JScrollPane localImageScrollPane;
  protected JScrollPane localTextScrollPane;
  protected JTabbedPane tabbedPane;
  protected BasicEditorPane savedDataTextArea;
  protected ComponentWithTitlebar<JComponent> columnComponentWithTitlebar;
  protected boolean savedShowImage;
  protected boolean savedShowText;
  protected boolean localShowImage;
  protected boolean localShowText;
  protected boolean editable;
  protected JPanel infoPanel;
  protected Connection connection;
  protected JEWTDialog dialog;
  /**
   * Read and written only through isFileEdited and setFileEdited; nothing in this class sets it.
   */
  private boolean _isEdited;
  
  public ODMrExtendedTypeEditPanel(ExtendedType et)
  {
    this.extendedType = et;
    this.columnNames = new String[] { Messages.getString("ExtendedTypeEditPanel.0"), Messages.getString("ExtendedTypeEditPanel.1") };
    
    this.buttonPanel = new JPanel(new GridBagLayout());
    this.savedDataImageLabel = new JLabel();
    this.savedDataTextArea = EditorFactory.createIdeEditorPane();
    this.localDataImageLabel = new JLabel();
    this.localDataTextArea = new JTextArea();
    this.savedViewAsImageBtn = new JCheckBox();
    this.savedViewAsTextBtn = new JCheckBox();
    this.localViewAsImageBtn = new JCheckBox();
    this.localViewAsTextBtn = new JCheckBox();
    this.savedImageScrollPane = new JScrollPane(this.savedDataImageLabel);
    this.localImageScrollPane = new JScrollPane(this.localDataImageLabel);
    this.localTextScrollPane = new JScrollPane(this.localDataTextArea);
    this.columnComponentWithTitlebar = new ComponentWithTitlebar();
    this.searchField = new SearchField();
    this.nextOffset = -1;
    
    // The pane configured, wrapped and searched from here on is this BasicEditorPane, which
    // replaces the one assigned earlier in the constructor.
    this.savedDataTextArea = new BasicEditorPane();
    this.savedDataTextArea.setCaretColor(CARET_COLOR);
    this.savedDataTextArea.setSelectedTextColor(SELECTION_TEXT_COLOR);
    this.savedDataTextArea.setSelectionColor(SELECTION_COLOR);
    BasicDocument doc = new BasicDocument();
    // Gives the document XML language support, keyed by the .xml name.
    doc.setLanguageSupport("foo.xml");
    this.savedDataTextArea.setDocument(doc);
    this.savedDataTextArea.installPlugin(new BraceMatchingPlugin());
    final FindHighlightPlugin findPlugin = new FindHighlightPlugin();
    this.savedDataTextArea.installPlugin(findPlugin);
    final JScrollPane scrollPane = new JScrollPane(this.savedDataTextArea);
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    // Blit mode scrolls by copying already painted pixels and repaints only the newly exposed
    // strip.
    scrollPane.getViewport().setScrollMode(JViewport.BLIT_SCROLL_MODE);
    this.columnComponentWithTitlebar.setComponent(scrollPane);
    ControlBar cb = new ControlBar();
    // The search field sits in a fixed-width find pane placed in the control bar of the titled
    // component that wraps the editor's scroll pane.
    this.findPane = createFindPane();
    cb.add(this.findPane);
    this.columnComponentWithTitlebar.setControlBar(cb);
    this.searchField.setStyle(SearchField.Style.FIND);
    this.searchField.setPrompt(CoreCommonLrb.get("FIND"));
    this.searchField.addSearchListener(new SearchListener()
    {
      public void searchPerformed(SearchEvent se)
      {
        SearchEvent.Direction direction = se.getDirection();
        String text = se.getSearchText();
        // A forward search moves past the current match so the same hit is not found again; for
        // example, "abc" matched at 10 makes the next search start at 13. A backward search starts
        // from the match offset itself.
        if ((ODMrExtendedTypeEditPanel.this.nextOffset != -1) && (direction == SearchEvent.Direction.FORWARD)) {
          ODMrExtendedTypeEditPanel.this.nextOffset += text.length();
        }
        // A result of -1 means nothing was found, so the next search starts again from offset 0
        // and so wraps around.
        ODMrExtendedTypeEditPanel.this.nextOffset = findPlugin.findText(text, ODMrExtendedTypeEditPanel.this.nextOffset == -1 ? 0 : ODMrExtendedTypeEditPanel.this.nextOffset, direction == SearchEvent.Direction.FORWARD, false, true, false, true);
        
        if (ODMrExtendedTypeEditPanel.this.nextOffset != -1) {
          // Setting the caret at the match start and then moving it to the match end selects the
          // matched text, with the view centred on it.
          Components.setCaretPositionCenter(ODMrExtendedTypeEditPanel.this.savedDataTextArea, ODMrExtendedTypeEditPanel.this.nextOffset);
          Components.moveCaretPositionCenter(ODMrExtendedTypeEditPanel.this.savedDataTextArea, ODMrExtendedTypeEditPanel.this.nextOffset + text.length());
        }
      }
      
      public void searchCategoryChanged(SearchEvent se) {}
    });
    createGUI();
  }
  
  /**
   * Keeps the height of the given dimension and replaces its width.
   */
  private Dimension derive(Dimension dimension, int width)
  {
    return new Dimension(width, dimension.height);
  }
  
  private Component createFindPane()
  {
    // Box axis 2 is BoxLayout.LINE_AXIS, so children are laid out along the text line.
    JComponent findPane = new Box(2);
    findPane.setName("Find");
    findPane.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
    findPane.add(this.searchField);
    
    // The height comes from the search field's natural preferred size, while the width is fixed at
    // 180 (at least 100). Setting the maximum equal to the preferred size stops the control bar
    // from stretching the pane.
    Dimension pref = findPane.getPreferredSize();
    Dimension prefDim = derive(pref, 180);
    Dimension minPref = derive(pref, 100);
    
    findPane.setPreferredSize(prefDim);
    findPane.setMaximumSize(prefDim);
    findPane.setMinimumSize(minPref);
    
    return findPane;
  }
  
  /**
   * Called at the end of the base constructor, before any subclass field initializers have run, so
   * implementations cannot rely on their own initialized fields.
   */
  protected abstract void createGUI();
  
  protected abstract String[][] getTableData();
  
  public abstract boolean processExtendedType();
  
  protected abstract void load();
  
  /**
   * When isSavedData is set, the text comes from the value's binary stream; otherwise it comes
   * from its load-from URL, and with neither source the stream is null and the task yields an
   * empty or pretty-printed empty result. An exception while opening the stream is logged at
   * WARNING, and no task is queued.
   */
  protected void showAsText(ExtendedType ext, boolean isSavedData)
  {
    if (ext != null) {
      try
      {
        // The saved pane is cleared for both saved and local loads.
        this.savedDataTextArea.setText("");
        
        InputStream in = null;
        if (isSavedData) {
          in = ext.getBinaryStream();
        } else if (ext.getLoadFromURL() != null) {
          in = ext.getLoadFromURL().openStream();
        }
        ShowTextTask task = new ShowTextTask(Messages.getString("ExtendedTypeEditPanel.23"), true, IRaptorTaskRunMode.MODAL, in);
        // The listener is attached before the task is queued, so it is already in place when the
        // task reports that it finished, failed or was cancelled.
        task.getDescriptor().addListener(new ShowTextTaskListener(task, isSavedData));
        RaptorTaskManager.getInstance().addTask(task);
      }
      catch (Exception e)
      {
        Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
      }
    }
  }
  
  /**
   * Only flags the wrapped value as NULL; isNULL below still returns false.
   */
  protected void setNull()
  {
    this.extendedType.setNULL(true);
  }
  
  /**
   * Empties both text areas and both image labels, so content shown in this popup is dropped
   * before the superclass closes it.
   */
  public void dismissPopupEditor()
  {
    this.savedDataTextArea.setText("");
    this.savedDataImageLabel.setIcon(null);
    this.localDataTextArea.setText("");
    this.localDataImageLabel.setIcon(null);
    super.dismissPopupEditor();
  }
  
  public void setEditable(boolean editable)
  {
    this.editable = editable;
  }
  
  public JComponent getComponent()
  {
    return this;
  }
  
  public JComponent getDefaultComponent()
  {
    return this;
  }
  
  public boolean isEditable()
  {
    return this.editable;
  }
  
  public boolean isNULL()
  {
    return false;
  }
  
  public void setConnection(Connection conn)
  {
    this.connection = conn;
  }
  
  public String validateValue()
  {
    return null;
  }
  
  protected boolean isFileEdited()
  {
    return this._isEdited;
  }
  
  protected void setFileEdited(boolean isEdited)
  {
    this._isEdited = isEdited;
  }
  
  public void setPopupDialog(JEWTDialog dialog)
  {
    this.dialog = dialog;
  }
  
  /**
   * Decodes the stream with the IDE encoding line by line and appends "\n" after every line, so
   * "a\r\nb" becomes "a\nb\n". Both the reader and the original stream are closed in the finally
   * block, and read or close errors are logged at SEVERE. Whatever was read is then passed to the
   * pretty-printer, including the empty text that a null stream produces.
   */
  protected StringBuilder readText(InputStream in)
  {
    StringBuilder sb = new StringBuilder();
    if (in != null)
    {
      InputStream bin = new BufferedInputStream(in);
      BufferedReader bf = null;
      try
      {
        bf = new BufferedReader(new InputStreamReader(bin, IdeUtil.getIdeEncoding()));
        
        if (bf != null)
        {
          String line = null;
          while ((line = bf.readLine()) != null) {
            sb.append(line + "\n");
          }
        }
      }
      catch (IOException ioe)
      {
        Logger.getLogger(getClass().getName()).log(Level.SEVERE, ioe.getStackTrace()[0].toString(), ioe);
      }
      finally
      {
        try
        {
          if (bf != null) {
            bf.close();
          }
          if (in != null) {
            in.close();
          }
        }
        catch (IOException ioe)
        {
          Logger.getLogger(getClass().getName()).log(Level.SEVERE, ioe.getStackTrace()[0].toString(), ioe);
        }
      }
    }
    try
    {
      String xmlStr = ODMrDataTypesUtil.prettyPrintWithDOM3LS(sb.toString());
      
      sb = new StringBuilder(xmlStr);
    }
    catch (Exception ex)
    {
      // If pretty-printing throws, the raw text is returned unchanged.
      sb = new StringBuilder(sb.toString());
    }
    return sb;
  }
  
  /**
   * Routes a ShowTextTask's outcome to the saved or the local text area, according to the flag
   * given when the listener was created.
   */
  private class ShowTextTaskListener
    extends RaptorTaskAdapter
  {
    private ShowTextTask _task;
    private boolean _savedData;
    
    ShowTextTaskListener(ShowTextTask task, boolean savedData)
    {
      this._task = task;
      this._savedData = savedData;
    }
    
    public void taskFinished(RaptorTaskEvent taskEvent)
    {
      try
      {
        // The result is the StringBuilder that doWork returned through readText.
        showText(((StringBuilder)this._task.getResult()).toString(), null);
      }
      catch (InterruptedException e)
      {
        showText(null, e);
      }
      catch (ExecutionException e)
      {
        showText(null, e);
      }
    }
    
    public void taskFailed(RaptorTaskEvent taskEvent)
    {
      // Failure and cancellation both show the event's throwable as an error message instead of
      // text.
      showText(null, taskEvent.getThrowable());
    }
    
    public void taskCancelled(RaptorTaskEvent taskEvent)
    {
      showText(null, taskEvent.getThrowable());
    }
    
    private void showText(final String text, final Throwable excp)
    {
      // Swing components are updated only on the event dispatch thread, so the text is posted
      // there from the task callback.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          // The saved pane is made editable only while its text is set, and it is left read-only
          // afterwards whichever area received the text; the local area's editability is not
          // touched.
          ODMrExtendedTypeEditPanel.this.savedDataTextArea.setEditable(true);
          if (ODMrExtendedTypeEditPanel.ShowTextTaskListener.this._savedData)
          {
            if (excp != null) {
              ODMrExtendedTypeEditPanel.this.savedDataTextArea.setText(RaptorTaskUtils.getErrorMessage(excp));
            } else {
              ODMrExtendedTypeEditPanel.this.savedDataTextArea.setText(text);
            }
          }
          else if (excp != null) {
            ODMrExtendedTypeEditPanel.this.localDataTextArea.setText(RaptorTaskUtils.getErrorMessage(excp));
          } else {
            ODMrExtendedTypeEditPanel.this.localDataTextArea.setText(text);
          }
          ODMrExtendedTypeEditPanel.this.savedDataTextArea.setEditable(false);
        }
      });
    }
  }
  
  /**
   * Runs readText on the task manager's worker, and readText closes the stream the task was given
   * once reading ends.
   */
  private class ShowTextTask
    extends RaptorTask
  {
    InputStream _in = null;
    
    public ShowTextTask(String description, boolean quiet, IRaptorTaskRunMode runMode, InputStream in)
    {
      super(description, quiet, runMode);
      this._in = in;
    }
    
    protected StringBuilder doWork()
      throws TaskException
    {
      return ODMrExtendedTypeEditPanel.this.readText(this._in);
    }
  }
}
