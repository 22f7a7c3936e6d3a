/*
 * Lets the user pick the two target values to compare, the fetch size and absolute-value sorting,
 * and shows the partition toolbar, then passes the chosen filter on to the owning
 * CoefCompareMainPanel. Target changes are written into the shared CompareState and trigger
 * prepareReload on the main panel. The Query button first checks the fetch size inside a progress
 * runnable and, if it passes, hands _coefFilterSetting to the main panel. Each handler returns
 * early while the main panel reports loading, and sets loading itself before changing the combo
 * boxes.
 */
package oracle.dmt.dataminer.mviewer.compare;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.renderers.ComboBoxListRenderer;
import oracle.dmt.dataminer.partition.PartitionVO;
import oracle.dmt.dataminer.mviewer.ModelViewerPartitionToolbar;
import oracle.dmt.dataminer.navigator.modelnodes.ANModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.NBModelNode;
import oracle.dmt.dataminer.server.model.CompareFilterSetting;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;

/**
 * This UI panel displays the user interface elements to allow the user to change the filters,
 * such as the target values, fetch size, and absolute value sorting. It also displays the
 * partition toolbar.
 */
public class CompareFilterPanel extends JPanel implements DataminerGUIPanel {
    /** This is the state information of the Compare GUI. */
    private CompareState _state;

    /** 'true' if the state is loaded; 'false' otherwise. */
    private boolean _loaded;

    /** This is the main panel that contains this panel. */
    private CoefCompareMainPanel _mainPanel;

    /** Filter settings for the coefficient panel. Saved and use it to update the image panel. */
    private CompareFilterSetting _coefFilterSetting;


    private JCheckBox _jAbsoluteValueFilter;
    private JButton _jApplyFilterButton;
    private JSpinner _jFetchSize;
    private JLabel _jFetchSizeLabel;
    /**
     * The combo items are plain Objects, either Numbers or Strings, and the target logic below
     * matches them with equals.
     */
    private JComboBox<Object> _jTargetValueComboOne;
    private JComboBox<Object> _jTargetValueComboTwo;
    private JLabel _jTargetValueLabelOne;
    private JLabel _jTargetValueLabelTwo;

        /**
         * bottomPanel exists only to hold the partition toolbar so the GroupLayout can stretch it
         * across the full width.
         */
        private JPanel bottomPanel;
        private ModelViewerPartitionToolbar modelViewerPartitionToolbar1;
        private JPanel topPanel;


    /** Creates a new CompareFilterPanel without a main panel or state. */
    public CompareFilterPanel() {
        // Here _state and _mainPanel stay null, so isAnomaly and isNB return false and
        // loadPartitionToolbar does nothing; initializeUIState is not called, so
        // _coefFilterSetting stays null until setupUI supplies one.
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Creates new CompareFilterPanel for the Compare GUI.
     *
     * @param mainPanel is the main panel that contains this class.
     * @param state     is the state information of the Compare GUI.
     */
    public CompareFilterPanel(CoefCompareMainPanel mainPanel, CompareState state) {
        // Both fields must be set before the init calls, because initRes reads _state through
        // isAnomaly and initUI reads _state through isNB and _mainPanel through
        // loadPartitionToolbar.
        _mainPanel = mainPanel;

        _state = state; 

        // Form UI
        initComponents();
        initRes();
        initUI();
        // Gives the panel a default CompareFilterSetting so the handlers have a setting to write
        // into before the main panel calls setupUI with the real one.
        initializeUIState();
    }

    // ---------------------------------
    // Setup UI Components
    // ---------------------------------
    private void initComponents() {
        this.topPanel = new JPanel();
        this._jTargetValueLabelOne = new JLabel();
        this._jTargetValueComboOne = new JComboBox<>();
        this._jTargetValueLabelTwo = new JLabel();
        this._jTargetValueComboTwo = new JComboBox<>();
        this._jAbsoluteValueFilter = new JCheckBox();
        this._jFetchSizeLabel = new JLabel();
        this._jFetchSize = new JSpinner();
        this._jApplyFilterButton = new JButton();
        this.bottomPanel = new JPanel();
        this.modelViewerPartitionToolbar1 = new ModelViewerPartitionToolbar();

        // Left-aligned flow with 12 pixels between components and no vertical gap, so the target
        // controls and the checkbox sit on one row.
        this.topPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 12, 0));

        this._jTargetValueLabelOne.setText("Target Value 1:");
        this.topPanel.add(this._jTargetValueLabelOne);

        this._jTargetValueComboOne.setPreferredSize(new Dimension(130, 23));
        this.topPanel.add(this._jTargetValueComboOne);

        this._jTargetValueLabelTwo.setText("Target Value 2:");
        this.topPanel.add(this._jTargetValueLabelTwo);

        this._jTargetValueComboTwo.setPreferredSize(new Dimension(130, 23));
        this.topPanel.add(this._jTargetValueComboTwo);

        this._jAbsoluteValueFilter.setText("Sort By Absolute Value");
        this.topPanel.add(this._jAbsoluteValueFilter);

        this._jFetchSizeLabel.setText("Fetch Size:");

        this._jFetchSize.setMaximumSize(new Dimension(87, 20));
        this._jFetchSize.setMinimumSize(new Dimension(87, 20));
        this._jFetchSize.setPreferredSize(new Dimension(110, 20));

        this._jApplyFilterButton.setText("Query");
        this._jApplyFilterButton.setMaximumSize(new Dimension(87, 23));
        this._jApplyFilterButton.setMinimumSize(new Dimension(87, 23));
        this._jApplyFilterButton.setPreferredSize(new Dimension(87, 23));

        this.bottomPanel.setLayout(new BorderLayout());
        this.bottomPanel.add(this.modelViewerPartitionToolbar1, BorderLayout.CENTER);

        // Horizontally the top row is topPanel, a gap that absorbs extra width, then the
        // fetch-size label, spinner and Query button pinned at the right; bottomPanel sits below
        // and stretches to the full width.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(this.topPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(this._jFetchSizeLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this._jFetchSize, GroupLayout.PREFERRED_SIZE, 90,
                            GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this._jApplyFilterButton, GroupLayout.PREFERRED_SIZE, 110,
                            GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(this.bottomPanel, GroupLayout.DEFAULT_SIZE, 1041, Short.MAX_VALUE)))
                .addContainerGap()));
        // Vertically the fetch-size controls line up on their baseline beside topPanel, and only
        // bottomPanel can grow in height.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(this._jApplyFilterButton, GroupLayout.PREFERRED_SIZE,
                            GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this._jFetchSize, GroupLayout.PREFERRED_SIZE,
                            GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this._jFetchSizeLabel))
                    .addComponent(this.topPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.bottomPanel, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)));
    }


    // ---------------------------------
    // Resource Bundle
    // ---------------------------------
    @Override
    public void initRes() {
        // For an anomaly model only the two target labels are hidden here; the text for the other
        // controls is set the same way for every model.
        if (isAnomaly()) {
            _jTargetValueLabelOne.setVisible(false);
            _jTargetValueLabelTwo.setVisible(false);
        } else {
            ResourceUtils.resLabel(_jTargetValueLabelOne, _jTargetValueComboOne,
                                   CompareLrb.get("TARGET_VALUE_1"));
            _jTargetValueLabelOne.getAccessibleContext().setAccessibleName(CompareLrb.get("TARGET_VALUE_1"));
            _jTargetValueLabelOne.getAccessibleContext().setAccessibleDescription(CompareLrb.get("TARGET_VALUE_ADA"));
            ResourceUtils.resLabel(_jTargetValueLabelTwo ,_jTargetValueComboTwo,
                                   CompareLrb.get("TARGET_VALUE_2"));
            _jTargetValueLabelTwo.getAccessibleContext().setAccessibleName(CompareLrb.get("TARGET_VALUE_2"));
            _jTargetValueLabelTwo.getAccessibleContext().setAccessibleDescription(CompareLrb.get("TARGET_VALUE_ADA"));
        }
        ResourceUtils.resButton(_jApplyFilterButton, CompareLrb.get("QUERY"));
        _jApplyFilterButton.getAccessibleContext().setAccessibleName(CompareLrb.get("QUERY"));
        _jApplyFilterButton.getAccessibleContext().setAccessibleDescription(CompareLrb.get("QUERY_ADA"));
        _jApplyFilterButton.setIcon(OracleIcons.getIcon("run.png"));
        ResourceUtils.resLabel(_jFetchSizeLabel, _jFetchSize,
                               CompareLrb.get("FETCH_SIZE"));
        _jFetchSizeLabel.getAccessibleContext().setAccessibleName(CompareLrb.get("FETCH_SIZE"));
        _jFetchSizeLabel.getAccessibleContext().setAccessibleDescription(CompareLrb.get("FETCH_SIZE_ADA"));
        _jFetchSize.setToolTipText(CompareLrb.get("FETCH_SIZE_ADA") + "\n" +
                                   CompareLrb.get("FETCH_SIZE_RANGE"));
        // Starts at 1000 with a minimum of 1 and a step of 1000, so the up arrow goes 1000 to
        // 2000; from 1000 the down arrow would give 0, below the minimum, so SpinnerNumberModel
        // offers no previous value and the spinner stays at 1000.
        _jFetchSize.setModel(new SpinnerNumberModel(1000, 1, Integer.MAX_VALUE, 1000));

        ResourceUtils.resButton(_jAbsoluteValueFilter, CompareLrb.get("ABSOLUTE_VALUE"));
        _jAbsoluteValueFilter.getAccessibleContext().setAccessibleName(CompareLrb.get("ABSOLUTE_VALUE"));
        _jAbsoluteValueFilter.getAccessibleContext().setAccessibleDescription(CompareLrb.get("ABSOLUTE_VALUE_ADA"));
        _jAbsoluteValueFilter.setToolTipText(CompareLrb.get("ABSOLUTE_VALUE_ADA"));
    }

    // ---------------------------------
    // UI Actions
    // ---------------------------------

    /**
     * Method to determine whether the UI is loading or not.
     *
     * @return 'true' if the UI is loading; 'false' otherwise.
     */
    public boolean isLoading() {
        // If the UI is loading, then don't respond to user interactions.
        return _mainPanel.isLoading();
    }

    /**
     * Ignored while loading; otherwise the checkbox value goes both to the shared state and to the
     * pending filter setting, without reloading the view.
     */
    private void _jAbsoluteValueFilter_actionPerformed() {
        if (isLoading())
            return;
        _state.setSortByAbsoluteValue(_jAbsoluteValueFilter.isSelected());
        _coefFilterSetting.setFilterByAbsolute(_jAbsoluteValueFilter.isSelected());
    }

    /**
     * Method to notify the main panel that the UI is loading.
     *
     * @param loading 'true' indicates the UI is loading; 'false' otherwise.
     */
    private void setLoading(boolean loading) {
        _mainPanel.updateLoading(loading);
    }

    // ---------------------------------
    // Setup UI
    // ---------------------------------
    @Override
    public void initUI() {
        // Set the locale
        setLocale(_jFetchSize, Locale.getDefault());

        // Add the listeners to all the combo boxes and buttons
        addListeners();

        // Recompute GUI sizes of components
        GroupLayout gl = (GroupLayout) getLayout();
        gl.invalidateLayout(this);

        // Naive Bayes models hide the absolute-value checkbox; every other model shows it.
        if (isNB()) {
            _jAbsoluteValueFilter.setVisible(false);
        }
        loadPartitionToolbar();
    }

    /**
     * Does nothing when the panel was built without a main panel, because the toolbar loads from
     * the main panel's editor.
     */
    void loadPartitionToolbar() {
        if (_mainPanel != null) {
            modelViewerPartitionToolbar1.load(_mainPanel.getEditor());
        }
    }

    /**
     * Delegates to the partition toolbar; the result reflects whatever partition the toolbar
     * currently has selected.
     */
    public String getSelectedParitionId() {
        return modelViewerPartitionToolbar1.getSelectedPartitionID();
    }

    public PartitionVO getPartitionVO() {
        return modelViewerPartitionToolbar1.getPartitionVO();
    }

    /**
     * True only for an anomaly detection node whose isLinearKernel reports true; with no state
     * every check here is false.
     */
    private boolean isAnomaly() {
        Object modelElement = _state != null ? _state.getContext().getNode() : null;
        if (modelElement instanceof ANModelNode) {
            ANModelNode anomalyModel = (ANModelNode) modelElement;
            return anomalyModel.isLinearKernel();
        }
        return false;
    }

    private boolean isNB() {
        Object modelElement = _state != null ? _state.getContext().getNode() : null;
        return modelElement instanceof NBModelNode;
    }

    /**
     * Replaces the default setting from initializeUIState with the one the main panel supplies,
     * copies its viewer state into the spinner and checkbox, and marks the panel loaded.
     */
    public void setupUI(CompareFilterSetting state) {

        _coefFilterSetting = state;


        loadStateAttributes(); // Update the UI to be a reflection of the state.

        // Set the focus property
        requestFocusInWindow(); // The focus should be on the panel and not on the combo boxes.
        // Establish that loading is completed.
        setLoaded(true);
    }

    private void initializeUIState() {

        _coefFilterSetting = new CompareFilterSetting();
        loadStateAttributes(); // Update the UI to be a reflection of the state.
    } 

    /**
     * Copies only fetch size and sort choice; target combos are filled separately by
     * updateTargetCombos.
     */
    private void loadStateAttributes() {

        // When the setting carries no viewer state the controls keep their current values, such as
        // the spinner default of 1000.
        if (_coefFilterSetting.getViewerState() != null) {
            setNumber(_jFetchSize,
                      _coefFilterSetting.getViewerState().getFetchSizeValue());
            _jAbsoluteValueFilter.setSelected(_coefFilterSetting.getViewerState().getSortByAbsoluteValue());
        }

    } 

    private void addListeners() {
        _jApplyFilterButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Validation runs first and, on success, already hands _coefFilterSetting to
                    // the main panel; the viewer-state updates after it are written into that same
                    // object only afterwards.
                    _jApplyFilterButton_actionPerformed();
                    // update coefficient filter settings
                    _coefFilterSetting.getViewerState()
                            .setFetchSizeValue(getNumber(_jFetchSize).intValue());
                    _coefFilterSetting.getViewerState().setSortByAbsoluteValue(_jAbsoluteValueFilter.isSelected());
                }
        });


        // Both combos use ComboBoxListRenderer to draw their items.
        _jTargetValueComboOne.setRenderer(new ComboBoxListRenderer());
        _jTargetValueComboOne.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    _jTargetValueComboOne_actionPerformed();
                }
        });
        _jTargetValueComboTwo.setRenderer(new ComboBoxListRenderer());
        _jTargetValueComboTwo.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    _jTargetValueComboTwo_actionPerformed();
                }
        });


        _jAbsoluteValueFilter.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    _jAbsoluteValueFilter_actionPerformed();
                }
        });
    }


    private void _jTargetValueComboOne_actionPerformed() {

        // Loading is set before combo two is rebuilt, because setSelectedItem on combo two fires
        // its action listener, whose own isLoading guard then makes it return instead of storing a
        // second target and reloading again.
        if (isLoading())
            return;
        // First, remember that the GUI is loading.
        setLoading(true);
        Object newTargetValue = _jTargetValueComboOne.getSelectedItem();
        _state.setSelectedTargetClass(newTargetValue);
        // Now update the combo boxes.
        ComboBoxModel predictionsModel1 = _jTargetValueComboOne.getModel();
        Object prediction2 = _jTargetValueComboTwo.getModel().getSelectedItem();
        boolean static_selection = false;
        // Combo two is rebuilt from combo one's items minus the value just chosen, so the two
        // combos never offer the same target.
        List predictionList = new ArrayList(); // List to add the predicted values
        for (int count = 0; count < predictionsModel1.getSize(); count++) {
            Object prediction = predictionsModel1.getElementAt(count);
            // Items are matched with equals, so a Number and a String of the same text, or an
            // Integer and a Long of equal value, do not match.
            if (prediction.equals(newTargetValue) == true) {
                // Selection of first target value cannot be same as previous selection for second target value.
                if (prediction2.equals(newTargetValue) == true) {
                    static_selection = true;
                }
                // Do not add the user selected first target value to the second target value
            } else {
                predictionList.add(prediction);
            }
        }

        // Example: items A, B, C with B selected in combo two; choosing C in combo one gives combo
        // two A, B and keeps B.
        DefaultComboBoxModel newModel = new DefaultComboBoxModel(predictionList.toArray());
        _jTargetValueComboTwo.setModel(newModel);
        // Example: choosing B in combo one while combo two holds B gives combo two A, C; B is no
        // longer offered, so the first item, A, becomes the second target in the state and the
        // combo.
        if (static_selection == true) {
            _state.setSecondSelectedTargetClass(_jTargetValueComboTwo.getItemAt(0));
            _jTargetValueComboTwo.setSelectedItem(_state.getSecondSelectedTargetClass());
        } else {
            _jTargetValueComboTwo.setSelectedItem(prediction2);
        }
        // Every change of the first target ends with a reload of the comparison view through the
        // main panel.
        prepareReload();

    }

    void prepareReload() {
        _mainPanel.prepareReload();
    }

    /**
     * Does a 'refresh' of the target value combo boxes with values from the state object.
     */
    void updateTargetCombos() {
        // ----------------------------
        // Update target value combo #1
        // ----------------------------
        List targetPredictionValues = _state.getTargetPredictions();
        // Non-numeric targets are selected by toString, so the prediction list must hold Strings
        // for them to match; Numbers are selected as they are.
        Object targetPredictionValue = _state.getSelectedTargetClass();
        DefaultComboBoxModel predictions_model1 = new DefaultComboBoxModel(targetPredictionValues.toArray());
        _jTargetValueComboOne.setModel(predictions_model1);
        if (targetPredictionValue instanceof Number) {
            _jTargetValueComboOne.setSelectedItem(targetPredictionValue);
        } else {
            _jTargetValueComboOne.setSelectedItem(targetPredictionValue.toString());
        }
        // ----------------------------
        // Update target value combo #2
        // ----------------------------
        List predictionList = new ArrayList(); // List to add the predicted values
        Object predictionValues ;
        Iterator iter = targetPredictionValues.iterator();
        while (iter.hasNext()) {
            predictionValues = iter.next();
            boolean b;
            // The same Number-or-String rule as combo one decides which item to exclude; e.g.
            // predictions 0, 1, 2 with target 1 leave combo two with 0 and 2.
            if (predictionValues instanceof Number) {
                b = predictionValues.equals(targetPredictionValue);
            } else {
                b = predictionValues.equals(targetPredictionValue.toString());
            }
            if (b == true) {
                // Do not add the user selected first target value to the second target value
            } else {
                predictionList.add(predictionValues);
            }
        }
        DefaultComboBoxModel predictions_model2 = new DefaultComboBoxModel(predictionList.toArray());

        _jTargetValueComboTwo.setModel(predictions_model2);
        // The second target from the state is selected by the same rule; if it is not among the
        // remaining items the DefaultComboBoxModel selection is left unchanged.
        if (_state.getSecondSelectedTargetClass() instanceof Number) {
            _jTargetValueComboTwo.setSelectedItem(_state.getSecondSelectedTargetClass());
        } else {
            _jTargetValueComboTwo.setSelectedItem(_state.getSecondSelectedTargetClass().toString());
        }
    }


    // ---------------------------------
    // Update State
    // ---------------------------------
    private void _jTargetValueComboTwo_actionPerformed() {
        // Same guard as combo one: while loading, selection events from rebuilding the model are
        // not treated as user choices.
        if (isLoading() == true) {
            return;
        }

        // First, remember that the GUI is loading.
        setLoading(true);
        // Only the state changes here; combo one's items are left as they are, and the view
        // reloads with the new pair.
        _state.setSecondSelectedTargetClass(_jTargetValueComboTwo.getSelectedItem());
        prepareReload();
    }


    /**
     * Runs ValidateUpdateState through the IDE progress runnable with a title and message and no
     * cancel option, then passes the filter setting on only if validation succeeded.
     */
    protected void _jApplyFilterButton_actionPerformed() {
        // --------------------------
        // check for errors
        // --------------------------

        ValidateUpdateState r = new ValidateUpdateState();
        try {

            r.setTitle(CompareLrb.get("FILTER_PROCESS_TITLE"));
            r.setMessage(CompareLrb.get("FILTER_PROCESS_MESG"));
            r.setCancelable(false);

            r.start(true);
        } catch (ProgressException exception) {


            // The dialog shows the cause wrapped by the ProgressException, not the wrapper itself.
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), exception.getCause(),
                                                CompareLrb.get("FILTER_PROCESS_FAILURE_TITLE"),
                                                CompareLrb.get("FILTER_PROCESS_FAILURE_MESG"), null);
        } finally {

            // The finally block also runs after a failure; getValidation is true only if doWork
            // reached the valid branch, so a failed or rejected check never reaches
            // setFilterState.
            if (r.getValidation()) {
                _mainPanel.setFilterState(_coefFilterSetting);
            }
        }
    }

    private void setNumber(JSpinner component, Number number) {
        component.setValue(number);
    }

    private void setLocale(JSpinner component, Locale locale) {
        component.setLocale(locale);
    }

    /**
     * The cast holds because the spinner uses a SpinnerNumberModel set in initRes, whose values
     * are Numbers.
     */
    private Number getNumber(JSpinner component) {
        return (Number) component.getValue();
    }


    /**
     * Method to get the loaded UI state.
     *
     * @return 'true' if the UI is loaded; 'false' otherwise.
     */
    public boolean isLoaded() {
        return _loaded;
    }

    /**
     * Method to set the loaded UI state.
     *
     * @param loaded 'true' indicates the UI is loaded; 'false' otherwise.
     */
    private void setLoaded(boolean loaded) {
        // The loaded flag is set only by setupUI and never cleared in this class.
        _loaded = loaded;
    }

    // ----------------------------------
    // nested class
    // ---------------------------------
    private class ValidateUpdateState extends ProgressRunnable {
        /**
         * Starts false and becomes true only when doWork accepts the fetch size; read by the apply
         * handler once start returns.
         */
        private boolean _validated; 

        public boolean getValidation() {
            return _validated;
        }

        protected Object doWork() throws Exception {

            Number fetchSizeValue = getNumber(_jFetchSize);
            // Accepts any non-null value above zero, compared as a long; the accepted value is
            // stored with intValue into _coefFilterSetting, e.g. 5000 becomes a fetch size of
            // 5000.
            if (null != fetchSizeValue && fetchSizeValue.longValue() > 0) {
                _validated = true;
                _coefFilterSetting.setFetchSize(fetchSizeValue.intValue());
            } else {

                // A rejected size leaves _validated false and shows an error dialog instead of
                // throwing, so no ProgressException is raised for it.
                MessageDialog.error(Ide.getMainWindow(), CompareLrb.get("FETCH_SIZE_RANGE_ERROR"),
                                    CompareLrb.get("COEFFICIENT_ERROR_TITLE"), null);
            }

            // The same flag is returned as the work result and read again through getValidation.
            return _validated;
        }
    }
}
