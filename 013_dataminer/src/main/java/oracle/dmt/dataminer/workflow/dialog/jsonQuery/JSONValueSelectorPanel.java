/*
 * Popup panel that lets the user pick one or more values found at a JSON path, for a filter cell
 * editor. The user types text, chooses Starts With or Contains, optionally limits the search to a
 * sample, and presses Enter or Find. A SearchWorker then has the query node build the SQL, runs it
 * on the editor's connection in doInBackground, and puts the results in the list. The list shows
 * either listModel (real results) or messageModel (a single loading or no-match line), and OK is
 * enabled only while real results are shown and some are selected. OK joins the selection into the
 * editor's value and hides the popup opened by showAsTooltipDialog.
 */
package oracle.dmt.dataminer.workflow.dialog.jsonQuery;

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
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.JSONFilterCellEditor;
import oracle.dmt.dataminer.controls.JSONFilterObject;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.model.JSONQueryNode;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.ui.ghost.GhostPointingPalette;
import oracle.javatools.ui.ghost.UIConstants;

/**
 * The constructor calls the DataminerGUIPanel hooks initRes and initUI itself.
 */
public class JSONValueSelectorPanel extends JPanel implements DataminerGUIPanel {
    private static final Logger LOGGER = Logger.getLogger(JSONValueSelectorPanel.class.getName());

    /**
     * Source of the starting text and the connection context, and receiver of the committed value.
     */
    private JSONFilterCellEditor editor;
    /**
     * Holds the rows of the latest successful search. It is replaced, not refilled, on each
     * success and is compared by identity in ValuesListSelectionListener.
     */
    private DefaultListModel<String> listModel;
    /**
     * Reused for one status line at a time, loading or no match; while it is the list's model, OK
     * stays disabled.
     */
    private DefaultListModel<String> messageModel;
    /**
     * Set by showAsTooltipDialog; OK and Cancel hide it, so the panel must be shown that way
     * before those buttons are used.
     */
    private GhostPointingPalette ownerDialog;
    private JSONQueryNode node;
    private String JSONColumn;
    private String JSONPath;
    private String JSONDataType;
    /**
     * Chooses multiple-interval or single selection in initUI, overriding the single selection set
     * in initComponents.
     */
    private boolean multiSelect;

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
     * The call order matters: initRes and initUI localize and wire components that initComponents
     * must create first.
     */
    public JSONValueSelectorPanel(JSONFilterCellEditor editor, JSONQueryNode node,
                                  String jsonColumn, String jsonPath, String jsonDataType, boolean multiSelect) {
        this.editor = editor;
        this.node = node;
        this.JSONColumn = jsonColumn;
        this.JSONPath = jsonPath;
        this.JSONDataType = jsonDataType;
        this.multiSelect = multiSelect;
        this.listModel = new DefaultListModel<>();
        this.messageModel = new DefaultListModel<>();

        initComponents();
        initRes();
        initUI();
    }

    /**
     * Creates the widgets with fallback English text, which initRes replaces except on OK and
     * Cancel. Lays them out top to bottom: value field with Find, sample check box, sample size,
     * match-mode radios, the result list at 172 pixels high, then Cancel and OK at the bottom
     * right.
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
        jValuesList = new JList<>();
        jOkBtn = new JButton();
        jCancelBtn = new JButton();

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

        // Both radios share the group, so exactly one match mode is active; Starts With is the
        // default.
        buttonGroup.add(jStartsWithRadio);
        jStartsWithRadio.setSelected(true);
        jStartsWithRadio.setText("Starts With");

        buttonGroup.add(jContainsRadio);
        jContainsRadio.setText("Contains");

        jValuesList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(jValuesList);

        jOkBtn.setText("OK");
        jOkBtn.setPreferredSize(new Dimension(65, 25));

        jCancelBtn.setText("Cancel");
        jCancelBtn.setPreferredSize(new Dimension(65, 25));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jCancelBtn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jOkBtn, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jStartsWithRadio)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jContainsRadio))
                            .addComponent(jSampleCheckBox))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(17, 17, 17)
                                .addComponent(jSampleLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jSampleSizeSpinner))
                            .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(jValueLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jValueTxt)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jSearchBtn, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jValueLabel)
                    .addComponent(jValueTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSearchBtn))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSampleCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jSampleLabel)
                    .addComponent(jSampleSizeSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jStartsWithRadio)
                    .addComponent(jContainsRadio))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCancelBtn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jOkBtn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * Keeps the spinner and its label enabled only while sampling is on. initUI's programmatic
     * setSelected(true) fires no action event, and both start enabled, so the initial state still
     * agrees.
     */
    private void jSampleCheckBoxActionPerformed(ActionEvent evt) {
        jSampleSizeSpinner.setEnabled(jSampleCheckBox.isSelected());
        jSampleLabel.setEnabled(jSampleCheckBox.isSelected());
    }

    /**
     * Replaces the hard-coded texts from initComponents with localized label and button texts,
     * pairing each label with the field it names.
     */
    @Override
    public void initRes() {
        ResourceUtils.resLabel(jValueLabel, jValueTxt,
                DialogsLrb.get("JSON_QUERY_SOURCE_FILTER_SELECTOR_VALUE"));
        ResourceUtils.resButton(jStartsWithRadio,
                DialogsLrb.get("JSON_QUERY_SOURCE_FILTER_SELECTOR_STARTS"));
        ResourceUtils.resButton(jContainsRadio,
                DialogsLrb.get("JSON_QUERY_SOURCE_FILTER_SELECTOR_CONTAINS"));
        ResourceUtils.resButton(jSearchBtn,
                CommonLrb.get("FIND"));
        ResourceUtils.resLabel(jSampleLabel, jSampleSizeSpinner,
                DialogsLrb.get("JSON_QUERY_SOURCE_FILTER_SELECTOR_SAMPLE_SIZE"));
        ResourceUtils.resButton(jSampleCheckBox,
                DialogsLrb.get("JSON_QUERY_SOURCE_FILTER_SELECTOR_USING_SAMPLE"));
    }

    @Override
    public void initUI() {
        // OK starts disabled because no results have been listed yet.
        jOkBtn.setEnabled(false);

        // Prefills the search field with the cell's current conditions so a search can start from
        // the existing value; with no value the field is blank.
        JSONFilterObject filterObj = editor.getCellEditorValue();
        if (filterObj != null) {
            jValueTxt.setText(filterObj.getConditions());
        } else {
            jValueTxt.setText("");
        }

        jSampleCheckBox.setSelected(true);
        // The sample defaults to 2000 rows, ranges from 1 to 1,000,000 and steps by 1000.
        jSampleSizeSpinner.setModel(new SpinnerNumberModel(2000, 1, 1000000, 1000));
        jValuesList.setSelectionMode(
                multiSelect ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
        jOkBtn.addActionListener(new OkActionListener());
        jCancelBtn.addActionListener(new CancelActionListener());
        jValuesList.getSelectionModel().addListSelectionListener(new ValuesListSelectionListener());
        // One listener instance serves both Enter in the value field and the Find button, so
        // either one starts a fresh SearchWorker.
        SearchActionListener searchActionListener = new SearchActionListener();
        jValueTxt.addActionListener(searchActionListener);
        jSearchBtn.addActionListener(searchActionListener);
    }

    /**
     * Builds a new light-look palette on each call, pointing at a spot 2 pixels in from the
     * anchor's left and bottom edges. It hides when it loses focus and has no close button, so
     * only OK, Cancel or a focus change close it.
     */
    public void showAsTooltipDialog(JComponent anchorComponent) {
        this.ownerDialog = new GhostPointingPalette();
        this.ownerDialog.setTitle(DialogsLrb.get("JSON_QUERY_SOURCE_FILTER_SELECTOR_TITLE"));
        int x = 2;
        int y = anchorComponent.getSize().height - 2;
        this.ownerDialog.setPointing(anchorComponent, new Point(x, y));
        this.ownerDialog.setLook(UIConstants.Look.LIGHT);
        this.ownerDialog.setHideOnLoseFocus(true);
        this.ownerDialog.add(this);
        this.ownerDialog.setCloseVisible(false);
        this.ownerDialog.setReceivesFocus(true);
        this.ownerDialog.pack();
        this.ownerDialog.show(true, true);
        // After showing, moves the popup so its right edge sits 5 pixels left of the anchor while
        // keeping the palette's vertical position. For example, an anchor at screen x 600 and a
        // panel 300 wide give x 295. This relies on this panel's width, which is known after pack.
        Point pGhost = anchorComponent.getLocationOnScreen();
        Point pOwner = ownerDialog.getLocation();
        ownerDialog.setLocation(pGhost.x - this.getWidth() - 5, pOwner.y);
    }

    /**
     * One run of the value search; each Find creates a new instance, and a finished run replaces
     * whatever the list shows.
     */
    private class SearchWorker extends ODMrSwingWorker<DefaultListModel<String>, Void> {
        private SQLHelper helper;

        /**
         * The constructor runs on the caller's thread, so the loading line appears at once, before
         * doInBackground starts.
         */
        private SearchWorker() {
            super(JSONValueSelectorPanel.this);
            messageModel.clear();
            messageModel.addElement(CommonLrb.get("LOADING"));
            jValuesList.setModel(messageModel);
        }

        @Override
        protected DefaultListModel<String> doInBackground() throws Exception {
            // The connection, statement and result set are all stored on the helper, which is
            // closed in the finally block whether the query succeeds or throws.
            helper = new SQLHelper();
            try {
                return executeAndProcessQuery();
            }
            finally {
                helper.close();
            }
        }
        private DefaultListModel<String> executeAndProcessQuery() throws SQLException {
            helper.rs = executeQuery();
            return processResultSet(helper.rs);
        }
        private ResultSet executeQuery() throws SQLException {
            // The node builds the whole query from the column, the optional sample size, the path,
            // the data type and the pattern from getSQLFilter.
            String jsonValue = node.getJSONValueSQLExpression(
                    JSONColumn, getSampleSize(), JSONPath, JSONDataType, getSQLFilter());
            helper.conn = ConnectionFolder.getConnection(editor.getContext());
            helper.pstmt = helper.conn.prepareStatement(jsonValue);
            return helper.pstmt.executeQuery();
        }
        private DefaultListModel<String> processResultSet(ResultSet rs) throws SQLException {
            // Each search fills its own model, which becomes listModel on the event thread.
            DefaultListModel<String> rows = new DefaultListModel<>();
            while (rs.next()) {
                // Only the first column of each row is read, in the order the query returns rows.
                rows.addElement(rs.getString(1));
            }
            return rows;
        }
        @Override
        protected void onSuccess(DefaultListModel<String> rows) throws Exception {
            // An empty result shows the no-match line instead of an empty list. listModel keeps
            // its old rows but is not shown, so OK stays disabled.
            if (rows.isEmpty()) {
                messageModel.clear();
                messageModel.addElement(
                    DialogsLrb.get("JSON_QUERY_SOURCE_FILTER_SELECTOR_NO_MATCH"));
                jValuesList.setModel(messageModel);
                return;
            }
            // Assigning listModel before setModel keeps the identity check in isValidSelection
            // true for the new results.
            listModel = rows;
            jValuesList.setModel(listModel);
        }
        /**
         * A failed query is logged and shown to the user as the same no-match line as an empty
         * result.
         */
        @Override
        protected void onFailure(Throwable throwable) {
            LOGGER.log(Level.SEVERE, throwable.getLocalizedMessage(), throwable);
            messageModel.clear();
            messageModel.addElement(
                DialogsLrb.get("JSON_QUERY_SOURCE_FILTER_SELECTOR_NO_MATCH"));
            jValuesList.setModel(messageModel);
        }
        /**
         * Null means no sampling; otherwise it returns the spinner value, an Integer because the
         * spinner model was built from int values.
         */
        private Integer getSampleSize() {
            return jSampleCheckBox.isSelected() ? ((Integer) jSampleSizeSpinner.getValue()) : null;
        }
        /**
         * Builds a % pattern from the typed text: Starts With adds % only at the end, Contains
         * adds it at both ends. For input ab this gives ab% or %ab%; an empty field gives % or %%.
         */
        private String getSQLFilter() {
            StringBuilder res = new StringBuilder();
            if (jContainsRadio.isSelected()) {
                res.append("%");
            }
            res.append(jValueTxt.getText());
            res.append("%");
            return res.toString();
        }
    }

    /**
     * Joins the selected values in list order with a semicolon and a space, so a, b and c become
     * "a; b; c". It commits that text to the editor, then hides the popup.
     */
    private class OkActionListener implements ActionListener {
        public void actionPerformed(ActionEvent actionEvent) {
            List<String> vals = jValuesList.getSelectedValuesList();
            StringBuffer conditions = new StringBuffer();
            for (String v : vals) {
                if(conditions.length() > 0)
                    conditions.append("; ");
                conditions.append(v);
            }
            editor.commitValue(conditions.toString());
            ownerDialog.hidePanel();
        }
    }

    private class CancelActionListener implements ActionListener {
        public void actionPerformed(ActionEvent actionEvent) {
            ownerDialog.hidePanel();
        }
    }

    private class ValuesListSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            // Ignores intermediate events while a drag selection is still changing.
            if (e.getValueIsAdjusting())
                return;
            jOkBtn.setEnabled(isValidSelection(e));
        }
        /**
         * True only when something is selected and the list shows the real results; selecting the
         * loading or no-match line leaves OK disabled.
         */
        private boolean isValidSelection(ListSelectionEvent e) {
            return !jValuesList.isSelectionEmpty()
                    && jValuesList.getModel() == listModel;
        }
    }

    private class SearchActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            new SearchWorker().execute();
        }
    }
}
