/*
 * Shows the performance trend for a TestTrendNode and builds its TrendTabPanel lazily in getGUI.
 * The node's last-updated time is captured when the panel is built, and a later mismatch makes
 * getGUI build a new panel. The editor also acts as a legend consumer whose cached legend state is
 * that node.
 */
package oracle.dmt.dataminer.tviewer.trend;

import java.awt.Component;
import java.awt.Container;
import java.util.Date;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.DataMinerEditor;
import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.DataMinerViewStatus;
import oracle.dmt.dataminer.legend.LegendConsumer;
import oracle.dmt.dataminer.tviewer.TestTrendNode;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.ide.view.View;

/**
 * Editor class for displaying Data Mining Test performance trend
 */
public class TrendEditor extends DataMinerEditor implements LegendConsumer {
    private static final Logger theLogger =
        Logger.getLogger(TrendEditor.class.getName());
    /**
     * cache the state
     */
    private TestTrendNode _chachedLegendState;
    /**
     * A separate Date copy of the node's time taken in initEditorState, so isReloadDueToUpdates
     * compares against the value seen when the panel was built.
     */
    private Date _lastUpdatedTime;      

    public TrendEditor() { }
    
    public void open() { }

    public void close() {
        super.close();
    }
    
    /**
     * Updates are not acted on here; getGUI detects node changes by comparing timestamps instead.
     */
    public void update(Object cause, UpdateMessage hint) {
    }

    @Override
    public void refresh() {
        super.refresh();
        // The cast holds because getGUI only ever assigns the panel returned by getTestEditorGUI.
        if (_gui != null) {
            ((TrendTabPanel)_gui).setLegendState(null);
        }
    }

    public DataMinerViewGUI getTestEditorGUI() {
      Context cnt = getContext();
      // Must run before the panel is constructed so the cached node and timestamp match this
      // panel; isReloadDueToUpdates then returns false until the node reports a different time.
      initEditorState(cnt);
        return new TrendTabPanel(this, cnt);
    }
    
    public ContextMenuListener getContextMenuListener() {
        return null;
    }

    public Component getGUI() {
        // For example, a panel built when the node's time was T1 is rebuilt once the node reports
        // T2; a null cached node also forces a build.
        if (_gui == null || isReloadDueToUpdates()) {
            try {
                // create the GUI

                _gui = getTestEditorGUI();
                setToolbarVisible(true);

            } catch (Exception ex) {
                // On failure the error is only logged and the previous _gui, which may be null, is
                // returned.
                theLogger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        }
        return _gui;
    }

    protected void initEditorState(Context context) {
        Node node = context.getNode();
        // These assertions fire only when assertions are enabled; otherwise a node of another type
        // leaves the cached state unchanged.
        assert node != null : "Tree Node is not null";
        if (node instanceof TestTrendNode) {
            _chachedLegendState = (TestTrendNode)node;
            if (_chachedLegendState.getLastUpdatedTime() != null) {
                _lastUpdatedTime =
                        new Date(
                            _chachedLegendState.getLastUpdatedTime().getTime());
            }
        } else {
            assert false : "Node is not of type TestTrendNode";
        }
    }

    public Component getCurrentGUI() {
        return _gui;
    }

    public Container getParent() {
        return _gui.getParent();
    }

    public DataMinerViewStatus getViewStatus() {
        if (_gui == null) {
            // Builds the panel on first use so there is a view status to return.
            getGUI();
        }
        return _gui.getViewStatus();
    }

    @Override
    public String getLegendType() {
       return "TEST_PERF_TREND_LEGEND_TYPE";
    }

    public View getLegendConsumerView() {
        return getViewWithoutDecoration();
    }

    @Override
    public Object getCachedLegendState() {
        return _chachedLegendState;
    }

    @Override
    public void setCachedLegendState(Object state) {
        // The state must be a TestTrendNode or null; any other object throws ClassCastException.
        _chachedLegendState = (TestTrendNode)state;
    }
    
    private boolean isReloadDueToUpdates() {
        if (_chachedLegendState == null) {
            return true;
        }
        // Objects.equals treats two nulls as equal, so a node that never records a time does not
        // cause repeated rebuilds.
        return !Objects.equals(_lastUpdatedTime, _chachedLegendState.getLastUpdatedTime());
    }
}
