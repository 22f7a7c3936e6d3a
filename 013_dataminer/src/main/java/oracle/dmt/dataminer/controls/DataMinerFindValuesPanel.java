package oracle.dmt.dataminer.controls;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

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
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.StringSearchQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlUtils.LikeMode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.partition.PartitionsLrb;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ghost.GhostPointingPalette;
import oracle.javatools.ui.ghost.UIConstants;
import oracle.javatools.ui.ghost.UIConstants.Look;
import oracle.javatools.ui.infotip.InfoTip;
import oracle.javatools.ui.infotip.InfoTipStyles;
import oracle.javatools.ui.infotip.templates.BalloonTemplate;
import oracle.javatools.util.Version;

/**
 * This is a reusable control which renders a balloon tooltip or ghost like popup panel.
 * <p>
 * The control contains: a search control, a list of values, a checkbox for enabling
 * sampling with spinner for sampling size.
 */
public final class DataMinerFindValuesPanel extends JPanel implements DataminerGUIPanel
{
    /** The display mode of the control. */
    public static enum DisplayMode
    {
        GHOST,
        BALLOON
    }

    private static final Logger LOGGER = Logger.getLogger(DataMinerFindValuesPanel.class.getName());

    /** The DAO used for fetching the values. */
    private SqlDataAccessObject dao;

    /** The connection version. */
    private Version dbVersion;

    /** The pointing ghost palette used for displaying the control in a popup. */
    private GhostPointingPalette ghostPalette;

    /** The balloon template used for displaying the control in a tooltip. */
    private BalloonTemplate balloonTemplate;

    /** The query used for searching. */
    private StringSearchQuery query;

    /** The display mode of the control. */
    private DisplayMode displayMode;

    /** A reference to the selected value in the list of values. */
    private String selectedValue;

    /** The tooltip displaying the control. */
    private InfoTip infoTip;

    /** The constant message to be inserted into list model. Prevents flickering & reusability. */
    private DefaultListModel<String> messageModel;

    /**
     * The multi selection delimiter to be used in the generated results.
     */
    private String multiSelectionDelimiter;

    private JButton cancelButton;
    private JButton okButton;
    private JPanel panel;
    private JRadioButton radioButtonContains;
    private ButtonGroup radioButtonGroup;
    private JRadioButton radioButtonStartsWith;
    private JCheckBox sampleCheckBox;
    private JLabel sampleLabel;
    private JSpinner sampleSpinner;
    private DataMinerSearchControl searchControl;
    private JList<String> valuesList;
    private JScrollPane valuesScrollPane;

    /**
     * Creates a new instance of the GUI control. Uses {@code GHOST} mode
     * if no display mode is given.
     *
     * @param context the current IDE context
     * @param query   the query used with this control
     * @param mode    the display mode
     */
    public DataMinerFindValuesPanel(Context context, StringSearchQuery query, DisplayMode mode)
    {
        // These asserts run only when assertions are enabled. Otherwise a null context or query
        // fails later, at first use.
        assert context != null : "Context cannot be null.";
        assert query != null : "Query cannot be null.";

        // The DAO and the database version both come from the connection folder of this context.
        // The version is read once, here.
        ConnectionManager connectionFolder = ConnectionFolder.getConnectionFolder(context);
        this.dao = new SqlDataAccessObject(connectionFolder);
        this.dbVersion = connectionFolder.getDbVersion();
        this.query = query;
        // A null mode falls back to GHOST. The mode is fixed for the life of the control.
        this.displayMode = (null == mode) ? DisplayMode.GHOST : mode;
        // The message model is created once and swapped into the list as needed. Each search
        // builds its results in a new model.
        this.messageModel = new DefaultListModel<>();
        // The default delimiter only matters once multi selection is allowed. For example, "A" and
        // "B" selected give "A;B".
        this.multiSelectionDelimiter = ";"; // NOI18N

        // Order matters here. The widgets must exist before initUI attaches listeners to them, and
        // initRes then replaces the literal texts set in initComponents with localized ones.
        initComponents();
        initUI();
        initRes();
    }


    /*
     * Initialize the controls.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents()
    {

        radioButtonGroup = new ButtonGroup();
        panel = new JPanel();
        valuesScrollPane = new JScrollPane();
        valuesList = new JList<String>();
        okButton = new JButton();
        cancelButton = new JButton();
        searchControl = new DataMinerSearchControl();
        sampleCheckBox = new JCheckBox();
        sampleSpinner = new JSpinner();
        sampleLabel = new JLabel();
        radioButtonStartsWith = new JRadioButton();
        radioButtonContains = new JRadioButton();

        valuesScrollPane.setAutoscrolls(true);
        valuesScrollPane.setMaximumSize(new Dimension(258, 130));

        valuesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        valuesList.setAutoscrolls(false);
        valuesList.setMaximumSize(new Dimension(256, 130));
        valuesScrollPane.setViewportView(valuesList);

        okButton.setText("OK"); // NOI18N
        // OK stays disabled until the selection listener sees a selected value.
        okButton.setEnabled(false);
        okButton.setPreferredSize(new Dimension(80, 25));

        cancelButton.setText("Cancel"); // NOI18N
        cancelButton.setPreferredSize(new Dimension(80, 25));

        sampleCheckBox.setText("Find Using Sample (Faster)"); // NOI18N

        // default sample size
        sampleSpinner.setValue(2000);

        sampleLabel.setText("Sample Size:"); // NOI18N

        radioButtonGroup.add(radioButtonStartsWith);
        radioButtonStartsWith.setSelected(true);
        radioButtonStartsWith.setText("Starts With");

        radioButtonGroup.add(radioButtonContains);
        radioButtonContains.setText("Contains");

        GroupLayout panelLayout = new GroupLayout(panel);
        panel.setLayout(panelLayout);
        panelLayout.setHorizontalGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(panelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(searchControl, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addGroup(panelLayout.createSequentialGroup()
                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(valuesScrollPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(panelLayout.createSequentialGroup()
                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(panelLayout.createSequentialGroup()
                .addComponent(radioButtonStartsWith)
                .addGap(18, 18, 18)
                .addComponent(radioButtonContains))
                .addComponent(sampleCheckBox)
                .addGroup(panelLayout.createSequentialGroup()
                .addGap(21, 21, 21)
                .addComponent(sampleLabel)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(sampleSpinner, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE))
                .addGroup(panelLayout.createSequentialGroup()
                .addGap(102, 102, 102)
                .addComponent(cancelButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(okButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())))
                );
        panelLayout.setVerticalGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(panelLayout.createSequentialGroup()
                .addGap(9, 9, 9)
                .addComponent(searchControl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(sampleCheckBox)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(sampleSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(sampleLabel))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(radioButtonStartsWith)
                .addComponent(radioButtonContains))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(valuesScrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(okButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
                );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
                );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(panel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
                );
    }
    // </editor-fold>


    /** {@inheritDoc} */
    @Override
    public void initRes()
    {
        // label (spinner)
        ResourceUtils.resSpinner(sampleLabel, sampleSpinner, ControlsLrb.get("FIND_VALUES_CONTROL_SAMPLE_SIZE"));

        // check box
        ResourceUtils.resButton(sampleCheckBox, ControlsLrb.get("FIND_VALUES_CONTROL_USE_SAMPLE"));

        // radio buttons
        ResourceUtils.resButton(radioButtonStartsWith, PartitionsLrb.get("VALUE_SELECTOR_STARTS"));
        ResourceUtils.resButton(radioButtonContains, PartitionsLrb.get("VALUE_SELECTOR_CONTAINS"));

        // OK and cancel buttons
        ResourceUtils.resButton(okButton, CommonLrb.get("OK"));
        ResourceUtils.resButton(cancelButton, CommonLrb.get("CANCEL"));
    }


    /** {@inheritDoc} */
    @Override
    public void initUI()
    {
        // Balloon objects are built only in BALLOON mode. In GHOST mode infoTip stays null, which
        // is why closeTooltipDialog checks for null.
        if (DisplayMode.BALLOON.equals(this.displayMode))
        {
            this.balloonTemplate = new BalloonTemplate();
            this.balloonTemplate.setTitle(OracleIcons.getIcon("find.png"), ControlsLrb.get("FIND_VALUES_CONTROL_TITLE"));
            this.infoTip = new InfoTip(this.balloonTemplate, InfoTipStyles.DEFAULT);
        }

        // list selection listener (tell user when value is selected)
        valuesList.addListSelectionListener(event ->
        {
            // This listener only ever enables OK. Clearing the selection yields null and leaves
            // the button as it is. OK is disabled again by clear(), show() and setListModel.
            selectedValue = valuesList.getSelectedValue();

            if (null != selectedValue)
            {
                // enable OK button only when there is a value in the list that has been selected
                okButton.setEnabled(true);
            }
        });

        // check box change listener (enable spinner only when checked)
        sampleCheckBox.addChangeListener(event ->
        {
            // The change listener fires on any button model change, not just toggles. It simply
            // mirrors the selected state, so repeated calls are harmless. getSampleSize depends on
            // this enabled state.
            sampleSpinner.setEnabled(sampleCheckBox.isSelected());
        });

        // sample size spinner model
        sampleSpinner.setModel(new SpinnerNumberModel(2000, 1, Integer.MAX_VALUE, 100));

        // run the search on button click or return key
        searchControl.addActionListener(
                true, /* action on return key */
                event -> new SearchWorker().execute());

        // cancel button action (close without returning selection)
        cancelButton.addActionListener(event ->
        {
            if (DisplayMode.GHOST.equals(displayMode))
            {
                // Cancel always clears the user's state, while close(false) lets callers keep it.
                closeGhostDialog(true /* clear state */);
            }
            else
            {
                closeTooltipDialog(true /* clear state */);
            }
        });
    }


    /**
     * Show the control as a tooltip.
     *
     * @param parent the control to point at with a pointer
     */
    private void showAsTooltipDialog(JComponent parent)
    {
        // Returns early if the tooltip is already showing, so a second show() call does not
        // re-point it. Only called in BALLOON mode, where infoTip exists.
        if (infoTip.isShowing())
        {
            return;
        }

        this.balloonTemplate.setContent(this);
        this.infoTip.show(parent);
    }


    /**
     * Display the control as a pointing palette like a popup menu.
     *
     * @param parent the control which the pointing palette will point at
     * @param look   the look of the palette
     */
    private void showAsGhostPointingPalette(JComponent parent, Look look)
    {
        // don't display if already showing
        if ((null != ghostPalette)
                && ghostPalette.isShowing())
        {
            return;
        }

        // A new palette is built on every show that passes the check above. The earlier, hidden
        // one is dropped.
        ghostPalette = new GhostPointingPalette();
        ghostPalette.setTitle(ControlsLrb.get("FIND_VALUES_CONTROL_TITLE"));
        // A null look falls back to LIGHT.
        ghostPalette.setLook((null == look) ? UIConstants.Look.LIGHT : look);
        // When the palette hides because focus is lost, clear() is not called. It runs only via
        // close paths with clearState set.
        ghostPalette.setHideOnLoseFocus(true);
        ghostPalette.setCloseVisible(false);
        ghostPalette.setReceivesFocus(true);

        // determine the offset at which to point
        int offset = parent.getSize().height - 2;
        // Points 2px in from the parent's left edge and 2px above its bottom. A 24px-high parent
        // gives (2, 22).
        ghostPalette.setPointing(parent, new Point(2, offset));

        // The panel is added before pack() so the palette is sized to this panel's preferred size.
        ghostPalette.add(this);
        ghostPalette.pack();
        ghostPalette.show(true /* relayout */, true /* resize */);
    }


    /**
     * Clears this picker from all user made selections except for
     * the item limiter value.
     */
    public void clear()
    {
        this.selectedValue = null;
        this.okButton.setEnabled(false);
        // Unchecking fires the check box change listener, which disables the spinner, so
        // getSampleSize then returns null.
        this.sampleCheckBox.setSelected(false);
        this.radioButtonStartsWith.setSelected(true);
        // Installs a fresh empty model instead of clearing the shared message model.
        // The spinner value is kept.
        this.valuesList.setModel(new DefaultListModel<>());
        this.searchControl.setSearchText("");
    }


    /**
     * Show this control in the specified display mode.
     *
     * @param parent the parent component to point to
     */
    public void show(JComponent parent)
    {
        // Clears the old selection so it does not carry over into a new showing. The OK button is
        // disabled until a value is selected again.
        valuesList.clearSelection();
        okButton.setEnabled(false);

        if (DisplayMode.GHOST.equals(displayMode))
        {
            showAsGhostPointingPalette(parent, Look.LIGHT);
        }
        else
        {
            showAsTooltipDialog(parent);
        }
    }


    /**
     * Show this control in the specified display mode.
     *
     * @param parent the parent component to point to
     * @param look   the look to use (light or dark)
     */
    public void show(JComponent parent, Look look)
    {
        valuesList.clearSelection();
        okButton.setEnabled(false);

        if (DisplayMode.GHOST.equals(displayMode))
        {
            showAsGhostPointingPalette(parent, look);
        }
        else
        {
            showAsTooltipDialog(parent);
        }
    }


    /**
     * Close the control where it is displayed.
     *
     * @param clearState true if the state of control should be cleared
     */
    public void close(boolean clearState)
    {
        if (DisplayMode.GHOST.equals(displayMode))
        {
            closeGhostDialog(clearState);
        }
        else
        {
            closeTooltipDialog(clearState);
        }
    }


    /**
     * Close the tooltip displaying the control.
     *
     * @param clearState true if the state of control should be cleared
     */
    private void closeTooltipDialog(boolean clearState)
    {
        if ((null != this.infoTip) && infoTip.isShowing())
        {
            this.infoTip.hide();

            if (clearState)
            {
                clear();
            }
        }
    }


    /**
     * Close the ghost pointing palette displaying this control.
     *
     * @param clearState true if the state of control should be cleared
     */
    private void closeGhostDialog(boolean clearState)
    {
        if ((null != this.ghostPalette) && this.ghostPalette.isShowing())
        {
            this.ghostPalette.hidePanel();

            if (clearState)
            {
                clear();
            }
        }
    }


    /**
     * Set the OK listener.
     * Call this method to provide an API point for handling OK button clicks.
     * @param listener the OK button action listener
     */
    public void addOKListener(ActionListener listener)
    {
        this.okButton.addActionListener(listener);
    }


    /**
     * @return the selected value in the list
     */
    public String getSelectedValue()
    {
        // Joins every selected entry with the delimiter. No selection gives "", and a single
        // selection gives that value alone.
        return valuesList.getSelectedValuesList().stream().collect(Collectors.joining(multiSelectionDelimiter));
    }


    /**
     * @return true if the sample check box is checked
     */
    public boolean isSampledSearch()
    {
        return this.sampleCheckBox.isSelected();
    }


    /**
     * Get the sample size. Null is returned if the spinner is not enabled.
     * @return the sample size
     */
    public Integer getSampleSize()
    {
        // Returns null whenever the spinner is disabled. Its enabled state follows the sample
        // check box via the listener in initUI.
        return this.sampleSpinner.isEnabled() ? (Integer)this.sampleSpinner.getValue() : null;
    }


    /**
     * @return true if the search should search by starting with
     */
    public boolean searchStartsWith()
    {
        return this.radioButtonStartsWith.isSelected();
    }


    /**
     * Return the the text in the search field.
     * @return the the text in the search field
     */
    public String getSearchText()
    {
        return this.searchControl.getSearchText();
    }


    /**
     * Set the delimiter used to build a concatenated list of the selected
     * values if multi selection of values is enabled.
     *
     * @param delimiter the delimiter to insert between values
     */
    public void setMultiSelectionDelimiter(String delimiter)
    {
        this.multiSelectionDelimiter = delimiter;
    }


    /**
     * Set the list model (backing list of values). This method is not thread safe
     * and should only be called from the AWT EDT.
     *
     * @param listModel the list model to set
     */
    public void setListModel(DefaultListModel<String> listModel)
    {
        this.valuesList.setModel(listModel);
        // Any model swap drops the selection, so OK is disabled until the user selects again.
        this.okButton.setEnabled(false);
    }


    /**
     * Allow multiple values selection
     *
     * @param allow true for allowing multi selection. False for restricting the selection to a single value.
     */
    public void setMultiSelection(boolean allow)
    {
        if (allow)
        {
            this.valuesList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }
        else
        {
            this.valuesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
    }


    /**
     * Set the query used with this control.
     * @param query the new query
     */
    public void setQuery(StringSearchQuery query)
    {
        this.query = query;
    }


    /**
     * The background worker for searching values based on the set query.
     */
    private class SearchWorker extends ODMrSwingWorker<DefaultListModel<String>, Void>
    {
        private SearchWorker()
        {
            // The constructor runs on the thread that creates the worker, which is the button or
            // key handler. The loading message is therefore shown before the background work
            // starts.
            super(DataMinerFindValuesPanel.this);

            // update UI first
            messageModel.clear();
            messageModel.addElement(CommonLrb.get("LOADING"));
            setListModel(messageModel);
        }

        @Override
        protected DefaultListModel<String> doInBackground() throws Exception
        {
            // set query search parameters
            query.setSearchString(getSearchText().toUpperCase());
            query.setLikeSearchMode(
                    searchStartsWith() ? LikeMode.STARTS : LikeMode.CONTAINS);

            // fetch the values in a non EDT thread
            List<String> values = isSampledSearch()
                    ? dao.readItems(query /* query */, 0 /* start row */, getSampleSize() /* maxrows */)
                    : dao.readItems(query);

            // collect results in a model that is not installed in the list
            DefaultListModel<String> results = new DefaultListModel<>();

            // update UI
            if (values.isEmpty())
            {
                results.addElement(PartitionsLrb.get("VALUE_SELECTOR_NO_MATCH"));
                return results;
            }

            values.forEach(value -> results.addElement(value));
            return results;
        }

        @Override
        protected void onSuccess(DefaultListModel<String> listModel) throws Exception
        {
            // The model installed here is the one built by this worker in the background.
            setListModel(listModel);
        }

        @Override
        protected void onFailure(Throwable failure)
        {
            // Failures are logged and shown with the same no-match text as an empty result. Only
            // the log tells the two apart.
            LOGGER.log(Level.SEVERE, failure.getLocalizedMessage(), failure);

            // populate with a message
            messageModel.clear();
            messageModel.addElement(PartitionsLrb.get("VALUE_SELECTOR_NO_MATCH"));
            setListModel(messageModel);
        }
    }
}
