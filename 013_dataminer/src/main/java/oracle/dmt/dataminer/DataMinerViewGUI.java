/*
 * Panel base for views shown in DataMinerEditor. It holds the context, the owning editor, a BUSY
 * or READY status and a list of view listeners. setLoaded, setLoading and setViewStatus switch the
 * status and notify listeners of ready or busy. Each fire method wraps one listener call in a
 * handler, and fireEvent runs it over a copy of the list, so listeners can add or remove
 * themselves during notification. DataMinerEditor calls setBlockingComponent and then load once,
 * and reload simply repeats load.
 */
package oracle.dmt.dataminer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpInfo;
import oracle.javatools.ui.BlockingComponent;

/**
 * Common SQL Developer GUI class for DMR components.
 *
 */
public abstract class DataMinerViewGUI extends JPanel {

  private Context context;
  private Editor editor;
  protected BlockingComponent overLayPanel;
  private DataMinerViewStatus viewStatus;
  private List<DataMinerViewListener> listeners;

  public DataMinerViewGUI(Editor editor, Context ctx) {
      this.context = ctx;
      this.editor = editor;
    listeners = new ArrayList<DataMinerViewListener>();
    // New views start BUSY, so isLoaded stays false until the view calls setLoaded(true) or
    // setLoading(false).
    viewStatus = DataMinerViewStatus.BUSY;
  }

  public final Context getContext() {
    return context;
  }

  public final void setContext(Context ctx) {
      this.context = ctx;
  }

  public Editor getEditor() {
    return editor;
  }

  public boolean isLoaded() {
    return viewStatus == DataMinerViewStatus.READY;
  }

  /**
   * setLoaded(x) behaves like setLoading(!x), and both fire an event even when the status does not
   * change.
   */
  protected void setLoaded(boolean loaded) {
    if (loaded) {
      viewStatus = DataMinerViewStatus.READY;
      fireViewReady(new DataMinerViewEvent(this, "VIEW_READY", null));
    } else {
      viewStatus = DataMinerViewStatus.BUSY;
      fireViewBusy(new DataMinerViewEvent(this, "VIEW_BUSY", null));
    }
  }

  public DataMinerViewStatus getViewStatus() {
    return viewStatus;
  }

  protected void setViewStatus(DataMinerViewStatus status) {
    assert status != null : "DataMinerViewStatus can not be set to null";
    // Any status other than BUSY ends up as READY, because setLoading(false) always sets READY.
    if (status == DataMinerViewStatus.BUSY) {
      setLoading(true);
    } else {
      setLoading(false);
    }
  }

  public boolean isLoading() {
    return viewStatus == DataMinerViewStatus.BUSY;
  }

  protected void setLoading(boolean loading) {
    if (loading) {
      viewStatus = DataMinerViewStatus.BUSY;
      fireViewBusy(new DataMinerViewEvent(this, "VIEW_BUSY", null));
    } else {
      viewStatus = DataMinerViewStatus.READY;
      fireViewReady(new DataMinerViewEvent(this, "VIEW_READY", null));
    }
  }

  public void addDataMinerViewListener(DataMinerViewListener lstnr) {
    listeners.add(lstnr);
  }

  public void removeDataMinerViewListener(DataMinerViewListener lstnr) {
    listeners.remove(lstnr);
  }

  public void fireViewReady(DataMinerViewEvent evt) {
    fireEvent(new DataMinerViewListenerHandler() {
        @Override
        public void handle(DataMinerViewListener lstnr, DataMinerViewEvent evt) {
          lstnr.viewReady(evt);
        }
      }, evt);
  }

  public void fireViewBusy(DataMinerViewEvent evt) {
    fireEvent(new DataMinerViewListenerHandler() {
        @Override
        public void handle(DataMinerViewListener lstnr, DataMinerViewEvent evt) {
          lstnr.viewBusy(evt);
        }
      }, evt);
  }

  public void fireViewPropertySelectionChange(Object source, Object object) {
    // Wraps the selected object in a PROPERTY_SELECTION_EVENT whose source is this view.
    fireViewPropertySelectionChange(new DataMinerViewEvent(this, "PROPERTY_SELECTION_EVENT", object));
  }

  public void fireViewPropertySelectionChange(DataMinerViewEvent evt) {
    fireEvent(new DataMinerViewListenerHandler() {
        @Override
        public void handle(DataMinerViewListener lstnr, DataMinerViewEvent evt) {
          lstnr.viewPropertySelectionChange(evt);
        }
      }, evt);
  }

  private void fireEvent(DataMinerViewListenerHandler handler, DataMinerViewEvent evt) {
    // Each dispatch iterates a fresh copy, so changes to the listener list take effect from the
    // next event.
    for (DataMinerViewListener lstnr : cloneToAvoidConcurrentModificationException(listeners)) {
      handler.handle(lstnr, evt);
    }
  }

  private List<DataMinerViewListener>
    cloneToAvoidConcurrentModificationException(List<DataMinerViewListener> lsnrs) {
    // The cast works because the constructor always creates an ArrayList. The clone is shallow, so
    // the listener objects are shared.
    return (List<DataMinerViewListener>)((ArrayList<DataMinerViewListener>)lsnrs).clone();
  }

  public void load() {
  }

  public void reload() {
    load();
  }

  public void setBlockingComponent(BlockingComponent overLayPanel) {
    this.overLayPanel = overLayPanel;
  }

  public HelpInfo getHelpInfo() {
    return null;
  }

  /**
   * Lets the three fire methods share one iteration in fireEvent, each supplying only the listener
   * call.
   */
  private static interface DataMinerViewListenerHandler {
    void handle(DataMinerViewListener listener, DataMinerViewEvent evt);
  }
}
