/*
 * Panel that places a host area for a statistics graph below a control bar holding a refresh
 * button. The button is shown only outside the add/edit dialog, and it is enabled only while the
 * shared TransformationStatisticsState says the transformed attribute needs refreshing. A click
 * runs a progress task that recomputes the statistics and passes the new data to the parent's
 * updateGraph. A null result brings up an information dialog, and a failure brings up an error
 * dialog. After updating its own button, the panel calls peerRefresButtonState on the parent,
 * while updateRefresButtonStateFromPeer updates the button without calling the parent again.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressException;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ControlBar;

public class RefreshGraphJPanel extends JPanel {
       /**
        * Shared statistics state, asked per attribute whether a refresh is needed.
        */
       private TransformationStatisticsState _state;
       private String _xformedAttribute;
       private TransformationLoadGraphPanel _parent;
        
    /** Creates new form RefreshGraphJPanel */
    public RefreshGraphJPanel(TransformationLoadGraphPanel parent,TransformationStatisticsState mstate, String mxformedAttribute) {
        _state = mstate;
        _xformedAttribute = mxformedAttribute;
        _parent = parent;
        initComponents();
        initRes();
        initUI();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
  private void initComponents() {
    // Empty host area for the graph, exposed through getJHostPanel.
    jHostPanel = new JPanel();
    jControlBar = new ControlBar();

    GroupLayout jHostPanelLayout = new GroupLayout(jHostPanel);
    jHostPanel.setLayout(jHostPanelLayout);
    jHostPanelLayout.setHorizontalGroup(
        jHostPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGap(0, 380, Short.MAX_VALUE)
    );
    jHostPanelLayout.setVerticalGroup(
        jHostPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGap(0, 257, Short.MAX_VALUE)
    );

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jHostPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jControlBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addContainerGap())
    );
    // The control bar keeps a fixed height of 26 pixels at the top, and the host panel takes the
    // remaining height.
    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addComponent(jControlBar, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jHostPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addContainerGap())
    );
  }
    
    public void initRes() {
           
    }
       
    /**
     * True unless the parent is the add/edit dialog.
     */
    boolean isRefresheVisible() {
        return !_parent.isAddEditDialog();
    }
    
    /**
     * Sets visibility and enablement, then notifies the parent so that peer panels can update as
     * well.
     */
    void updateRefresButtonState() {
        boolean visible = isRefresheVisible();
        jControlBar.setVisible(visible);
        jBtnRefresh.setVisible(visible);
        if (visible) {
            jBtnRefresh.setEnabled(_state.needsRefresh(_xformedAttribute));
        }
        _parent.peerRefresButtonState(this);
    }

    /**
     * Same update as updateRefresButtonState but without notifying the parent, so updates coming
     * from a peer stop here.
     */
    void updateRefresButtonStateFromPeer() {
        boolean visible = isRefresheVisible();
        jControlBar.setVisible(visible);
        jBtnRefresh.setVisible(visible);
        if (visible) {
            jBtnRefresh.setEnabled(_state.needsRefresh(_xformedAttribute));
        }
    }
    
    /**
     * The button is created here rather than in initComponents, so nothing may update the button
     * state before this point.
     */
    public void initUI() {
        jBtnRefresh = new JButton();
        jBtnRefresh.setToolTipText(XformDialogsLrb.get("MAIN_TRANSFORMATION_DIALOG_REFRESH_STATS"));
        final Icon icn = OracleIcons.getIcon( "refresh.png" );
        jBtnRefresh.setIcon(icn);
        jControlBar.add(jBtnRefresh);
        jControlBar.setAlignment( 4 );

        // The first state update must come after the button is added to the control bar.
        updateRefresButtonState();
        
        // The listener is attached only if the button is visible when the panel is built.
        if (isRefresheVisible()) {
            jBtnRefresh.addActionListener(new ActionListener(){
                 public void actionPerformed(ActionEvent evt){
                    RefreshResult res;
                    try {
                        res = refreshStatistics();
                        // A null result means the refresh was aborted rather than that it failed.
                        if (res == null) {
                            MessageDialog.information (
                                    Ide.getMainWindow(), 
                                    XformDialogsLrb.get("REFRESHING_STATISTICS_ABORTED"),
                                    XformDialogsLrb.get("REFRESH_TRANSFORMATION_DIALOG_ERROR_TITLE"),
                                    null);
                        } else if (res.isException()) {
                                // Rethrows the stored exception into the catch below, so it is
                                // reported through the same error dialog.
                                throw res.getException();
                        } else {
                            _parent.updateGraph(res.getStatsData(), res.getGrafDataModel());
                            // Recomputes whether a refresh is still needed and passes the new
                            // state on to the peers.
                            updateRefresButtonState();
                        }
                    } catch (Exception ex) {
                        String msg = ex.getLocalizedMessage();
                        MessageDialog.error (
                                Ide.getMainWindow(), 
                                msg,
                                XformDialogsLrb.get("REFRESH_TRANSFORMATION_DIALOG_ERROR_TITLE"),
                                null);
                     } 
                }
            });
        }
    }
    
    /**
     * Builds a progress runnable for this attribute, gives it localized title and message texts,
     * starts it, and returns whatever result it holds once start returns.
     */
    public RefreshResult refreshStatistics() throws Exception {
        RefreshStatsProgressRunnable refreshStatsProgressRunnable = new RefreshStatsProgressRunnable(_state,this._parent, _xformedAttribute);
            refreshStatsProgressRunnable.setTitle( XformDialogsLrb.get("REFRESHING_STATISTICS") );
            refreshStatsProgressRunnable.setMessage( XformDialogsLrb.get("REFRESHING_STATISTICS_DETAILS") );
        try {
            refreshStatsProgressRunnable.start( true );
        } catch (ProgressException pe) {
            // Passes the ProgressException on unchanged, and the click handler shows its message.
            throw pe;
        }
        return refreshStatsProgressRunnable.getResults();
    }    
    
  private ControlBar jControlBar;
  private JPanel jHostPanel;
  private JButton jBtnRefresh;
    

    public JPanel getJHostPanel() {
        return jHostPanel;
    }

}
