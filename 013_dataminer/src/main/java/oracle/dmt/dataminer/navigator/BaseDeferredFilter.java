/*
 * Navigator tree filter that loads a node's children either in place or on a SwingWorker,
 * depending on a run mode shared by all instances. In background mode getChildren returns a single
 * placeholder loading node at once. When the worker ends, update messages remove the placeholder
 * and add the loaded children, or on cancellation or failure close the parent or show an error.
 * The static tree-search helpers switch to foreground mode for the length of a lookup, so nodes
 * expanded during the search get real children instead of placeholders, and then restore the
 * previous mode.
 */
package oracle.dmt.dataminer.navigator;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

import oracle.dbtools.raptor.utils.ConnectionCanceledException;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

public abstract class BaseDeferredFilter extends BaseFilter {

    private static final Logger theLogger = Logger.getLogger(BaseDeferredFilter.class.getName());

    /**
     * Owner recorded on each getChildren call and returned by getCachedOwner.
     */
    protected TNode _cachedOwner;
    
    /**
     * Loads the children synchronously by temporarily switching to
     * foreground mode, then restores the previous mode.
     */
    public Iterator getChildrenForeground() {
        // Saved so the shared static mode can be put back after the foreground load.
        final BaseDeferredFilter.RunMode runmode = getRunMode();
        setRunMode(BaseDeferredFilter.RunMode.FOREGROUND);
        final Iterator res = getChildren();
        setRunMode(runmode);
        return res;
    }

    /**
     * This method provides background loading by returning a provisional iterator which
     * starts a worker thread to load the true iterator, which is later added to the UI
     * using an UpdateMessage.
     * 
     * Aside from moving the loading to a worker thread, just returning the result of
     * loadChildrenImpl wouldn't be much different from having just:
     * 
     *     public Iterator getChildren() { return loadChildrenImpl(); }
     */
    @Override
    public Iterator getChildren() {
        // Recorded before either branch, so getCachedOwner reflects the most recent request in
        // both modes.
        _cachedOwner = getOwner();
        if (runmode == RunMode.FOREGROUND) {
            // In foreground mode the calling thread runs the load; any exception is logged and
            // null is returned instead of an iterator.
            try {
                final List<Element> elements = loadChildrenImpl(getOwner());
                return elements.iterator();
            } catch (Exception ex) {
                theLogger.log(Level.SEVERE, ex.getMessage(), ex);
            }
            return null;

        } else {
            // Background mode hands the real load to a worker and returns a one-element list
            // holding the shared loading placeholder, which done() later removes.
            loadChildrenInBackground(getOwner());
            final List<Element> retVal = new ArrayList<Element>();
            retVal.add(DummyLoadingNode.getInstance());
            return retVal.iterator();
        }
    }

    /**
     * This method starts a thread to load the children asynchronously, and when completed
     * it adds the elements to the tree based on the UpdateMessage.
     */
    protected synchronized void loadChildrenInBackground(final TNode parentNode) {
        // Each call starts a new worker; the lock on this filter is held only while the worker is
        // created and started, not while it runs.
        SwingWorker<List<Element>, Object> sw =
            new SwingWorker<List<Element>, Object>() {

                public List<Element> doInBackground() throws Exception {
                    try {
                        // Runs off the event thread; a cancelled connection is turned into
                        // InterruptedException so done() treats it as a cancellation rather than a
                        // failure.
                        return loadChildrenImpl(parentNode);
                    } catch (ConnectionCanceledException ex) {
                        // Reported as a cancellation by done().
                        throw new InterruptedException();
                    } catch (Exception ex) {
                        throw ex;
                    }
                }

                // Runs after the worker ends. The placeholder is removed first in every outcome,
                // so no loading entry is left behind even when the load fails.
                protected void done() {
                    Element data = parentNode.getData();
                    UpdateMessage.fireChildRemoved((Subject)data, DummyLoadingNode.getInstance());

                    // get() rethrows anything thrown by doInBackground wrapped in
                    // ExecutionException, so an interrupt raised there arrives as the cause
                    // handled below.
                    try {
                        // treat any return value as an actual child
                        List<Element> children = get();
                        UpdateMessage.fireChildrenAdded((Subject)data, children);
                        loadingFinished();
                    } catch (InterruptedException ex) {
                        loadingCancelled();

                        // close the parent
                        closeParent(data);                        
                    } catch (ExecutionException ex) {
                        // The cause decides the outcome: an interrupt closes the parent quietly,
                        // an SQLException closes it and shows a connection error, and anything
                        // else shows the exception dialog.
                        Throwable errCause = ex.getCause();
                        if (errCause instanceof InterruptedException) {
                            loadingCancelled();

                            // close the parent
                            closeParent(data);
                        } else if (errCause instanceof SQLException) {
                            loadingCancelled();
                            
                            // close the parent connection node
                            closeParent(data);

                            // show the connection error
                            MessageDialog.error(Ide.getMainWindow(),
                                                DataminerNavigatorLrb.get("CONNECTION_FAILED_TEXT") +
                                                errCause.getLocalizedMessage(),
                                                DataminerNavigatorLrb.get("CONNECTION_ERROR"), null);
                        } else {
                            loadingFailed(ex);
                        }
                    }
                }

                /**
                 * Force parent node to disconnect.
                 */
                private void closeParent(final Element data) {
                    // The closed message is fired for any parent, but only a ConnectionFolder is
                    // actually closed; an IOException from closing is logged.
                    UpdateMessage.fireObjectClosed((Subject)data);
                    try {
                        if (data instanceof ConnectionFolder) {
                            ConnectionFolder folder = (ConnectionFolder)data;
                            folder.close();
                        }
                    } catch (IOException ex) {
                        theLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    }
                }

                protected void loadingFinished() {
                    // closes a connection node whose connection was not validated
                    try {
                        // After a successful load, a ConnectionFolder whose validation flag is
                        // null or false is closed. getOwner is read when done() runs, so it may
                        // differ from the parentNode the worker loaded.
                        TNode parent = getOwner();
                        if (parent != null) {
                            Node data = (Node)parent.getData();

                            if (data instanceof ConnectionFolder) {
                                ConnectionFolder connNode = (ConnectionFolder)data;
                                Boolean isValid = connNode.isConnectionValidated();
                                if (isValid == null || !isValid) {
                                    data.close();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        theLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    }
                }

                protected void loadingCancelled() {
                }

                protected void loadingFailed(ExecutionException ex) {
                    ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex);
                }
            };
        sw.execute();
    }

    protected TNode getCachedOwner() {
        return _cachedOwner;
    };

    /**
     * Builds the same one-placeholder iterator that background getChildren returns.
     */
    protected Iterator<Element> getReturnValue() {
        final List<Element> retVal = new ArrayList<Element>();
        retVal.add(DummyLoadingNode.getInstance());
        return retVal.iterator();
    }

    /**
     * BACKGROUND loads navigator items in a worker thread,
     * FOREGROUND loads them in place.
     *
     * Default value is background.
     */
    private enum RunMode {
        BACKGROUND, FOREGROUND;
    }

    /**
     * Shared by every filter instance and read and written without locking; starts as background.
     */
    private static RunMode runmode = RunMode.BACKGROUND;

    private static RunMode getRunMode() {
        return runmode;
    }

    private static void setRunMode(RunMode runmodeIn) {
        runmode = runmodeIn;
    }
    
    public static TNode findTreeNode(final BaseTreeNode value) {
        return findTreeNode(value, null, null, getTreeExplorer(value));
    }

    public static TNode findTreeNode(final BaseTreeNode value, final Context ctx) {
        return findTreeNode(value, null, ctx, getTreeExplorer(value));
    }

    public static TNode findTreeNode(final BaseTreeNode value, final TNode parent) {
        return findTreeNode(value, parent, null, getTreeExplorer(value));
    }

    public static TNode findTreeNode(final BaseTreeNode value, final TNode parent,
                                     final Context ctx) {
        return findTreeNode(value, parent, ctx, getTreeExplorer(value));
    }

    /**
     * The lookup starts from the explorer root when no parent is given and passes the context only
     * when one is supplied. Foreground mode is forced so children expanded during the search are
     * loaded in place, then the previous mode is restored.
     */
    private static TNode findTreeNode(final BaseTreeNode value, final TNode parent,
                                      final Context ctx, final TreeExplorer explorer) {
        final BaseDeferredFilter.RunMode runmode = getRunMode();
        setRunMode(BaseDeferredFilter.RunMode.FOREGROUND);
        final TNode parentNode = ((parent == null) ? explorer.getRoot() : parent);
        TNode res = null;
        if (ctx == null) {
            res = explorer.findTNode(value, parentNode);
        } else {
            res = explorer.findTNode(value, parentNode, ctx);
        }
        setRunMode(runmode);
        return res;
    }

    /**
     * Same mode switch as findTreeNode, but uses the explorer's searchTNode and takes no context.
     */
    public static TNode searchTreeNode(final BaseTreeNode value, final TNode parent) {
        final BaseDeferredFilter.RunMode runmode = getRunMode();
        setRunMode(BaseDeferredFilter.RunMode.FOREGROUND);
        final TreeExplorer explorer = getTreeExplorer(value);
        final TNode parentNode = ((parent == null) ? explorer.getRoot() : parent);
        final TNode res = explorer.searchTNode(value, parentNode);
        setRunMode(runmode);
        return res;
    }

    /**
     * Reading the child nodes may call getChildren, so foreground mode makes it yield real
     * children rather than the placeholder.
     */
    public static Enumeration getChildTreeNodes(final TNode treeNode) {
        final BaseDeferredFilter.RunMode runmode = getRunMode();
        setRunMode(BaseDeferredFilter.RunMode.FOREGROUND);
        final Enumeration res = treeNode.getChildTNodes();
        setRunMode(runmode);
        return res;
    }

    /**
     * A node without a parent is looked up in the data miner navigator's explorer; otherwise the
     * explorer is the parent tree node's owner, cast to TreeExplorer.
     */
    private static TreeExplorer getTreeExplorer(final BaseTreeNode value) {
        final TNode parent = value.getParent();
        TreeExplorer explorer = null;
        if (parent == null) {
            final DataminerNavigatorManager dmNavManager =
                (DataminerNavigatorManager)DataminerNavigatorManager.getInstance();
            explorer = dmNavManager.getNavigatorInstance()
                                   .getTreeExplorer();
        } else {
            explorer = (TreeExplorer)parent.getOwner();
        }
        return explorer;
    }
}
