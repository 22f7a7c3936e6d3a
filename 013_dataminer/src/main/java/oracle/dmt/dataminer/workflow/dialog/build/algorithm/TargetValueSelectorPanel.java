/*
 * A Swing panel, shown inside a pointing popup, lets the user search the distinct values of a
 * target and pick values to hand back to the owning GLMTargetValuesPanel. Pressing Enter in the
 * value field or clicking Find starts a SearchWorker. The worker asks the shared
 * CommonSettingDataObject for a query built from an optional sample size and a pattern ending in
 * %, runs it off the event thread and fills a fresh list model. The list shows either messageModel
 * for loading and no-match text, or listModel for real rows. OK is enabled only for a selection on
 * listModel, and it passes the chosen values, the typed text and the Contains flag to
 * parent.commitValues.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.ui.ghost.GhostPointingPalette;
import oracle.javatools.ui.ghost.UIConstants;

public class TargetValueSelectorPanel extends JPanel implements DataminerGUIPanel{
    private static final Logger LOGGER = Logger.getLogger(TargetValueSelectorPanel.class.getName());
    /**
     * Holds the rows of the last search that found anything; each such search replaces the whole
     * model rather than refilling it.
     */
    private DefaultListModel<String> listModel;
    /**
     * A single-row model reused for the loading and no-match messages, so these rows can be
     * selected but never enable OK.
     */
    private DefaultListModel<String> messageModel;
    /**
     * Stays null until the first showAsTooltipDialog call, and a new palette is created for each
     * later show.
     */
    private GhostPointingPalette ownerDialog;
    private CommonSettingDataObject state;
    private boolean multiSelect = true;
    private GLMTargetValuesPanel parent;

    /**
     * The order matters: initComponents creates every component field, and initRes and initUI
     * dereference them, so calling those two earlier would throw NullPointerException.
     */
    public TargetValueSelectorPanel(CommonSettingDataObject state, GLMTargetValuesPanel parent, boolean multiSelect) {
        this.state = state;
        this.multiSelect = multiSelect;
        listModel = new DefaultListModel<>();
        messageModel = new DefaultListModel<>();
        this.parent = parent; 
        initComponents();
        initRes();
        initUI();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        jValueLabel = new JLabel();
        jValueTxt = new JTextField();
        jSearchBtn = new JButton();
        jSampleCheckBox = new JCheckBox();
        jSampleLabel = new JLabel();
        jSampleSizeSpinner = new JSpinner();
        jStartsWithRadio = new JRadioButton();
        jContainsRadio = new JRadioButton();
        jScrollPane1 = new JScrollPane();
        // A raw JList is assigned to the JList<String> field, and the @SuppressWarnings on this
        // method covers that unchecked use.
        jValuesList = new JList();
        jOkBtn = new JButton();
        jCancelBtn = new JButton();

        // These literal texts are placeholders; initRes replaces them with resource strings,
        // except the OK and Cancel labels, which are never replaced.
        jValueLabel.setText("Value:");

        jSearchBtn.setText("Find");

        jSampleCheckBox.setText("Find Using Sample (Faster)");
        jSampleCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jSampleCheckBoxActionPerformed(evt);
            }
        });

        jSampleLabel.setLabelFor(jSampleSizeSpinner);
        jSampleLabel.setText("Sample Size:");

        buttonGroup.add(jStartsWithRadio);
        jStartsWithRadio.setSelected(true);
        jStartsWithRadio.setText("Starts With");

        buttonGroup.add(jContainsRadio);
        jContainsRadio.setText("Contains");

        // This single-selection mode is temporary, because initUI resets it from multiSelect.
        jValuesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(jValuesList);

        jOkBtn.setText("OK");
        // Both buttons get the same 65x25 preferred size, so Cancel and OK line up at equal width.
        jOkBtn.setPreferredSize(new Dimension(65, 25));

        jCancelBtn.setText("Cancel");
        jCancelBtn.setPreferredSize(new Dimension(65, 25));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the list stretches from 250 pixels wide, and a flexible gap pushes Cancel
        // and OK to the right. The value row and the 17-pixel-indented sample-size row share a
        // column that ends at the 65-wide Find button.
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                                .addGroup(Alignment.TRAILING,
                                        layout.createSequentialGroup()
                                        .addGap(0,0,Short.MAX_VALUE)
                                        .addComponent(jCancelBtn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(jOkBtn, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                                        )
                                .addGroup( layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                .addGroup(layout.createSequentialGroup()
                                                        .addComponent(jStartsWithRadio)
                                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                                        .addComponent(jContainsRadio))
                                                .addComponent(jSampleCheckBox)
                                                )
                                        .addGap(0, 0, Short.MAX_VALUE)
                                        )
                                .addGroup(Alignment.TRAILING,
                                        layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                                                .addGroup(layout.createSequentialGroup()
                                                        .addGap(17,17,17)
                                                        .addComponent(jSampleLabel)
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addComponent(jSampleSizeSpinner)
                                                        )
                                                .addGroup(Alignment.LEADING,
                                                        layout.createSequentialGroup()
                                                        .addComponent(jValueLabel)
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addComponent(jValueTxt)
                                                        )
                                                )
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(jSearchBtn, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                                        )
                                )
                        .addContainerGap()
                        )
                );
        // Vertically, the rows stack as value/Find, sample checkbox, sample size, radio buttons, a
        // list fixed at 172 pixels high, and then the buttons. The last container gap absorbs any
        // extra height.
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jValueLabel)
                                .addComponent(jValueTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jSearchBtn)
                                )
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jSampleCheckBox)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jSampleLabel)
                                .addComponent(jSampleSizeSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                )
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jStartsWithRadio)
                                .addComponent(jContainsRadio)
                                )
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jCancelBtn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jOkBtn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                )
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
    }

    /**
     * The event is never read, which is why clear() can call this with null to sync the spinner
     * and its label to the checkbox.
     */
    private void jSampleCheckBoxActionPerformed(ActionEvent evt) {
        jSampleSizeSpinner.setEnabled(jSampleCheckBox.isSelected());
        jSampleLabel.setEnabled(jSampleCheckBox.isSelected());
    }

    private ButtonGroup buttonGroup;
    private JButton jCancelBtn;
    private JRadioButton jContainsRadio;
    private JButton jOkBtn;
    private JCheckBox jSampleCheckBox;
    private JLabel jSampleLabel;
    private JSpinner jSampleSizeSpinner;
    private JScrollPane jScrollPane1;
    private JButton jSearchBtn;
    private JRadioButton jStartsWithRadio;
    private JLabel jValueLabel;
    private JTextField jValueTxt;
    private JList<String> jValuesList;

    /**
     * Swaps the hard-coded texts from initComponents for resource strings, binding each label to
     * the field it names.
     */
    @Override
    public void initRes() {
        ResourceUtils.resLabel(jValueLabel, jValueTxt, AlgSettingsLrb.get("GLM_QUERY_SOURCE_FILTER_SELECTOR_VALUE")); //$NON-NLS-1$
        ResourceUtils.resButton(jStartsWithRadio, AlgSettingsLrb.get("GLM_QUERY_SOURCE_FILTER_SELECTOR_STARTS")); //$NON-NLS-1$
        ResourceUtils.resButton(jContainsRadio, AlgSettingsLrb.get("GLM_QUERY_SOURCE_FILTER_SELECTOR_CONTAINS")); //$NON-NLS-1$
        ResourceUtils.resButton(jSearchBtn, CommonLrb.get("FIND")); //$NON-NLS-1$
        ResourceUtils.resLabel(jSampleLabel, jSampleSizeSpinner, AlgSettingsLrb.get("GLM_QUERY_SOURCE_FILTER_SELECTOR_SAMPLE_SIZE")); //$NON-NLS-1$
        ResourceUtils.resButton(jSampleCheckBox, AlgSettingsLrb.get("GLM_QUERY_SOURCE_FILTER_SELECTOR_USING_SAMPLE")); //$NON-NLS-1$
    }

    @Override
    public void initUI() {
        // OK stays disabled until ValuesListSelectionListener sees a non-empty selection on
        // listModel.
        jOkBtn.setEnabled(false);
        jValueTxt.setText(""); //$NON-NLS-1$
        // The spinner and its label keep their default enabled state here, which matches the
        // checked box.
        jSampleCheckBox.setSelected(true);
        // The sample size defaults to 2000, is limited to 1 through 1,000,000 and steps by 1000;
        // the model holds Integers, so the cast in getSampleSize holds.
        jSampleSizeSpinner.setModel(new SpinnerNumberModel(2000, 1, 1000000, 1000));
        // In multi-select mode OK can commit several values at once; otherwise
        // getSelectedValuesList yields at most one.
        jValuesList.setSelectionMode(multiSelect ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
        jOkBtn.addActionListener(new OkActionListener());
        jCancelBtn.addActionListener(new CancelActionListener());
        jValuesList.getSelectionModel().addListSelectionListener(new ValuesListSelectionListener());

        // One shared listener means Enter in the value field and the Find button both start the
        // same search.
        SearchActionListener searchActionLisener = new SearchActionListener();
        jValueTxt.addActionListener(searchActionLisener);
        jSearchBtn.addActionListener(searchActionLisener);
    }

    /**
     * Pre-fills the value field with defaultText but does not start a search; the user must press
     * Enter or Find.
     */
    public void showAsTooltipDialog(JComponent relativeComp, String defaultText) {
        // A second call while the popup is visible returns at once, so it does not stack another
        // palette or overwrite the typed text.
        if(ownerDialog != null && ownerDialog.isShowing()) {
            return;
        }
        jValueTxt.setText(defaultText);
        ownerDialog = new GhostPointingPalette();
        ownerDialog.setTitle(AlgSettingsLrb.get("GLM_QUERY_SOURCE_FILTER_SELECTOR_TITLE"));
        int x,y = 0;
        x = 2;
        // The palette points 2 pixels in from the left and 2 pixels above the bottom of
        // relativeComp, just under its lower-left corner.
        y = relativeComp.getSize().height-2;
        ownerDialog.setPointing(relativeComp, new Point(x,y));
        ownerDialog.setLook(UIConstants.Look.LIGHT);
        // Losing focus hides the popup without calling commitValues, just like Cancel.
        ownerDialog.setHideOnLoseFocus(true);
        ownerDialog.add(this);
        ownerDialog.setCloseVisible(false);
        ownerDialog.setReceivesFocus(true);
        // pack sizes the palette to this panel's layout before it is shown, so getWidth below has
        // a real value.
        ownerDialog.pack();

        ownerDialog.show(true, true);

        /*
         * reposition the popup window after show
         */
        Point relativeCompNewLocation = relativeComp.getLocationOnScreen();
        Point ownerDialogCurLocation = ownerDialog.getLocation();
        // This moves the popup left so this panel ends at relativeComp's left edge. For example, a
        // component at screen x 500 and a panel 300 wide put the popup at x 200, keeping the y it
        // was shown at.
        int newW = relativeCompNewLocation.x;
        newW -= this.getWidth();
        
        ownerDialog.setLocation(newW,ownerDialogCurLocation.y);
    }

    /**
     * When the popup is not showing, nothing happens, not even the clear.
     */
    public void closeTooltipDialog(boolean clear) {
        if(ownerDialog != null && ownerDialog.isShowing()) {
            ownerDialog.hidePanel();
            if(clear) {
                clear();
            }
        }
    }

    /**
     * This reset unchecks the sample box, unlike initUI, which checks it. It keeps the typed text
     * and the old listModel.
     */
    private void clear() {
        this.jOkBtn.setEnabled(false);
        this.jSampleCheckBox.setSelected(false);
        jSampleCheckBoxActionPerformed(null);
        this.jStartsWithRadio.setSelected(true);
        // A fresh empty model is not listModel, so a selection cannot re-enable OK until the next
        // search shows results.
        this.jValuesList.setModel(new DefaultListModel<>());
    }

    private class OkActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // The list can only hold listModel rows here, since OK is disabled whenever a message
            // model is shown.
            List<String> values = jValuesList.getSelectedValuesList();
            // The caller receives the search text and match mode along with the chosen values.
            parent.commitValues(values, jValueTxt.getText(), jContainsRadio.isSelected());
            ownerDialog.hidePanel();
        }
    }

    private class CancelActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            ownerDialog.hidePanel();
        }
    }

    private class ValuesListSelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // This skips the intermediate events of a drag selection and updates OK once, when the
            // selection settles.
            if (e.getValueIsAdjusting()) {
                return;
            }
            jOkBtn.setEnabled(isValidSelection(e));
        }

        private boolean isValidSelection(ListSelectionEvent e) {
            // The identity check rejects selections made on messageModel or on the empty model set
            // by clear().
            return (!jValuesList.isSelectionEmpty() && jValuesList.getModel() == listModel);
        }
    }
    
    private class SearchActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Each search uses a new worker; its constructor shows the loading row at once, on the
            // event thread.
            new SearchWorker().execute();
        }

    }

    private class SearchWorker extends ODMrSwingWorker<DefaultListModel<String>, Void> {
        private SQLHelper helper;

        /**
         * This runs on the event thread from the search listener, so the list shows the loading
         * message before any database work starts.
         */
        private SearchWorker() {
            super(TargetValueSelectorPanel.this);
            messageModel.clear();
            messageModel.addElement(CommonLrb.get("LOADING")); //$NON-NLS-1$
            jValuesList.setModel(messageModel);
        }

        @Override
        protected DefaultListModel<String> doInBackground() throws Exception {
            // The helper is created per run, and the finally block closes it whether the query
            // succeeds, throws or is skipped as null.
            helper = new SQLHelper();
            try {
                return executeAndProcessQuery();
            } finally {
                helper.close();
            }
        }

        private DefaultListModel<String> executeAndProcessQuery() throws SQLException {
            // The result set is stored on the helper so that close() in doInBackground can release
            // it together with the statement and connection.
            helper.rs = executeQuery();
            return processResultSet(helper.rs);
        }

        private ResultSet executeQuery() throws SQLException {
            // The sample size is null when the sample box is unchecked, and the filter always ends
            // in %.
            String query = state.getSQLDistinctTargetValues(getSampleSize(), getSQLFilter());

            // A null query skips the connection entirely. processResultSet then receives a null
            // result set, and onSuccess shows the no-match message.
            if (query == null) {
                return null;
            }

            // The connection and statement are also kept on the helper, so they are released in
            // doInBackground's finally block.
            helper.conn = ConnectionFolder.getConnection(state.getContext());
            helper.pstmt = helper.conn.prepareStatement(query);
            return helper.pstmt.executeQuery();
        }

        private DefaultListModel<String> processResultSet(ResultSet rs) throws SQLException {

            // Each search fills its own model off the event thread. onSuccess shows it and makes it
            // listModel, so the identity check in isValidSelection follows the model shown.
            DefaultListModel<String> rows = new DefaultListModel<>();

            if (rs != null) {
                while (rs.next()) {
                    // Only the first column is read, one list entry per row, in the order the
                    // query returns them.
                    rows.addElement(rs.getString(1));
                }
            }
            return rows;
        }

        @Override
        protected void onSuccess(DefaultListModel<String> rows) throws Exception {
            // An empty result shows messageModel instead of the empty rows. The user sees a
            // message, and OK cannot be enabled.
            if (rows.isEmpty()) {
                messageModel.clear();
                messageModel.addElement(AlgSettingsLrb.get("GLM_QUERY_SOURCE_FILTER_SELECTOR_NO_MATCH")); //$NON-NLS-1$
                jValuesList.setModel(messageModel);
                return;
            }
            // Replacing listModel here keeps the identity check in isValidSelection pointing at
            // the rows now shown.
            listModel = rows;
            jValuesList.setModel(listModel);
        }

        @Override
        protected void onFailure(Throwable t) {
            // Any failure is logged with its stack trace and then shown as the same no-match
            // message as an empty result.
            LOGGER.log(Level.SEVERE, t.getLocalizedMessage(), t);
            messageModel.clear();
            messageModel.addElement(AlgSettingsLrb.get("GLM_QUERY_SOURCE_FILTER_SELECTOR_NO_MATCH")); //$NON-NLS-1$
            jValuesList.setModel(messageModel);
        }

        /**
         * For example, a checked box with the spinner at 2000 yields 2000, while an unchecked box
         * yields null whatever the spinner holds.
         */
        private Integer getSampleSize() {
            if (jSampleCheckBox.isSelected()) {
                return (Integer) jSampleSizeSpinner.getValue();
            }
            return null;
        }

        /**
         * With text AB, Starts With gives AB% and Contains gives %AB%. Empty text gives % or %%,
         * and the typed text is appended unchanged.
         */
        private String getSQLFilter() {
            StringBuilder builder = new StringBuilder();
            if (jContainsRadio.isSelected()) {
                builder.append("%"); //$NON-NLS-1$
            }
            builder.append(jValueTxt.getText());
            builder.append("%"); //$NON-NLS-1$

            return builder.toString();
        }
    }
}
