/*
 * Filter bar for the coefficient viewer: a sort-by-absolute-value check box, a fetch-size spinner,
 * a Query button and a partition toolbar. The two-argument constructor creates the working
 * CoefficientFilterSetting, and setupUI later replaces it with the one handed in. The check box
 * writes its flag into both the shared state and that setting, but only while no load is running.
 * Query runs a ValidateUpdateState and, when validation returns true, passes the setting to the
 * main panel, which starts the reload. The partition accessors let the viewer's workers read which
 * partition to load or refetch.
 */
package oracle.dmt.dataminer.mviewer.coefficients;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

import oracle.dmt.dataminer.partition.PartitionVO;
import oracle.dmt.dataminer.mviewer.ModelViewerPartitionToolbar;
import oracle.dmt.dataminer.server.model.CoefficientFilterSetting;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.icons.OracleIcons;

public class RegrCoefficientFilterPanel extends GeneralCoefficientFilterPanel {

    private JCheckBox _jAbsoluteValueFilter;

    private JButton _jApplyFilterButton;

    private JSpinner _jFetchSize;

    private JLabel _jFetchSizeLabel;

    private ModelViewerPartitionToolbar modelViewerPartitionToolbar1;

    /**
     * Builds the widgets without a main panel or state. initUI therefore skips registering the
     * item model with the state, and initializeUIState is not run here.
     */
    public RegrCoefficientFilterPanel() {
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Order matters: initRes installs the spinner's number model before initializeUIState has
     * loadStateAttributes write the fetch size into it.
     */
    public RegrCoefficientFilterPanel(CoefViewerMainPanel mainPanel, CoefViewerState state) {
        super(mainPanel, state);
        initComponents();
        initRes();
        initUI();
        initializeUIState();
    }

    private void initComponents() {
        _jAbsoluteValueFilter = new JCheckBox();
        _jFetchSizeLabel = new JLabel();
        _jFetchSize = new JSpinner();
        _jApplyFilterButton = new JButton();
        modelViewerPartitionToolbar1 = new ModelViewerPartitionToolbar();

        // initRes overwrites these texts with the localized ones.
        _jAbsoluteValueFilter.setText("Sort by absolute value");
        _jAbsoluteValueFilter.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        _jFetchSizeLabel.setText("Fetch Size:");
        _jFetchSize.setPreferredSize(new Dimension(110, 24));

        _jApplyFilterButton.setText("Query");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Top row: the check box at the left, a stretchable gap, then the fetch-size label, the
        // spinner and a 110-pixel Query button. The partition toolbar fills the row below.
        layout.setHorizontalGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                        layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(
                                        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(
                                                        layout.createSequentialGroup()
                                                                .addComponent(_jAbsoluteValueFilter)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addComponent(_jFetchSizeLabel)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addComponent(_jFetchSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(_jApplyFilterButton, GroupLayout.PREFERRED_SIZE, 110,
                                                                        GroupLayout.PREFERRED_SIZE))
                                                .addComponent(modelViewerPartitionToolbar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                        Short.MAX_VALUE)).addContainerGap()));
        // The top row's components share a baseline, and the toolbar sits beneath it with a fixed
        // 10-pixel gap at the bottom.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                                layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addGroup(
                                                layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(_jApplyFilterButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE).addComponent(_jFetchSizeLabel)
                                                        .addComponent(_jFetchSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE))
                                        .addComponent(_jAbsoluteValueFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(modelViewerPartitionToolbar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10)));
    }

    @Override
    public void initRes() {
        ResourceUtils.resButton(_jApplyFilterButton, CoefficientsLrb.get("QUERY"));
        _jApplyFilterButton.getAccessibleContext().setAccessibleName(CoefficientsLrb.get("QUERY"));
        _jApplyFilterButton.getAccessibleContext().setAccessibleDescription(CoefficientsLrb.get("QUERY_ADA"));
        _jApplyFilterButton.setIcon(OracleIcons.getIcon("run.png"));

        ResourceUtils.resLabel(_jFetchSizeLabel, _jFetchSize, CoefficientsLrb.get("FETCH_SIZE"));
        _jFetchSizeLabel.getAccessibleContext().setAccessibleName(CoefficientsLrb.get("FETCH_SIZE"));
        _jFetchSizeLabel.getAccessibleContext().setAccessibleDescription(CoefficientsLrb.get("FETCH_SIZE_ADA"));

        // The description and the accepted range are joined by a newline into one tooltip.
        _jFetchSize.setToolTipText(CoefficientsLrb.get("FETCH_SIZE_ADA") + "\n" + CoefficientsLrb.get("FETCH_SIZE_RANGE"));
        // Fetch size starts at 1000 and accepts 1 up to Integer.MAX_VALUE in steps of 1.
        _jFetchSize.setModel(new SpinnerNumberModel(1000, 1, Integer.MAX_VALUE, 1));

        ResourceUtils.resButton(_jAbsoluteValueFilter, CoefficientsLrb.get("ABSOLUTE_VALUE"));
        _jAbsoluteValueFilter.getAccessibleContext().setAccessibleName(CoefficientsLrb.get("ABSOLUTE_VALUE"));
        _jAbsoluteValueFilter.getAccessibleContext().setAccessibleDescription(CoefficientsLrb.get("ABSOLUTE_VALUE_ADA"));
        _jAbsoluteValueFilter.setToolTipText(CoefficientsLrb.get("ABSOLUTE_VALUE_ADA"));

    }

    @Override
    public void initUI() {
        setLocale(_jFetchSize, Locale.getDefault());
        // Both listeners forward to the handler methods below, so subclasses can override the
        // Query handler, which is protected.
        _jAbsoluteValueFilter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _jAbsoluteValueFilter_actionPerformed(e);
            }
        });
        _jApplyFilterButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _jApplyFilterButton_actionPerformed(e);
            }
        });
        // A fresh item model backs the filter table. It is handed to the state only when one
        // exists, which the no-argument constructor does not provide.
        CoefficientItemTableModel model = new CoefficientItemTableModel();
        if (state != null) {
            state.setFilterItemTableModel(model);
        }
        filterTable.setModel(model);
    }

    @Override
    public ModelViewerPartitionToolbar getPartitionToolbar() {
        return modelViewerPartitionToolbar1;
    }

    @Override
    protected void loadStateAttributes() {
        // Acts only when the setting carries a viewer state. The fetch size comes from the
        // preference settings, not from the filter setting, while the check box mirrors the
        // setting's absolute-value flag.
        if (coefFilterSetting.getViewerState() != null) {
            setNumber(_jFetchSize, preferenceSettings.getFetchSizeOtherModels());
            _jAbsoluteValueFilter.setSelected(coefFilterSetting.getFilterAndSortByAbsolute());
        }
    }

    @Override
    public void setupUI(CoefficientFilterSetting filterSetting) {
        coefFilterSetting = filterSetting;
        loadStateAttributes();
        setLoaded(true);
    }

    @Override
    protected JSpinner getFetchSizeComponent() {
        return _jFetchSize;
    }

    @Override
    protected JCheckBox getAbsoluteValueComponent() {
        return _jAbsoluteValueFilter;
    }

    public String getSelectedPartitionName() {
        return modelViewerPartitionToolbar1.getSelectedPartitionName();
    }

    /**
     * The viewer's QueryWorker calls this from its background run to pick the partition whose
     * coefficients are refetched.
     */
    public String getSelectedParitionId() {
        return modelViewerPartitionToolbar1.getSelectedPartitionID();
    }

    /**
     * The viewer's LoadUI worker passes this partition to state.load after loading the toolbar.
     */
    public PartitionVO getPartitionVO() {
        return modelViewerPartitionToolbar1.getPartitionVO();
    }

    private void initializeUIState() {
        // Starts from a new, empty setting and lets loadStateAttributes decide whether the widgets
        // are filled from it.
        coefFilterSetting = new CoefficientFilterSetting();
        loadStateAttributes();
    }

    /**
     * Copies the spinner value, as an int, and the check box into the working setting. Any
     * exception from getNumber propagates to the caller.
     */
    public void updateInput() throws Exception {
        Number fetchSizeNumber = getNumber(_jFetchSize);
        coefFilterSetting.setFetchSize(fetchSizeNumber.intValue());
        coefFilterSetting.setFilterByAbsolute(_jAbsoluteValueFilter.isSelected());
    }

    private void _jAbsoluteValueFilter_actionPerformed(ActionEvent e) {
        // Ignored during a load. Otherwise the new flag goes into both the shared state and the
        // working setting without starting a query; the table changes only after Query.
        if (isLoading()) {
            return;
        }
        state.setSortByAbsoluteValue(_jAbsoluteValueFilter.isSelected());
        coefFilterSetting.setFilterByAbsolute(_jAbsoluteValueFilter.isSelected());
    }

    protected void _jApplyFilterButton_actionPerformed(ActionEvent e) {
        // Validation runs through ValidateUpdateState with a non-cancelable progress dialog. The
        // two checks after it are independent: a recorded exception is reported, and getValidation
        // alone decides whether the main panel receives the setting. Exceptions thrown here end in
        // the same failure dialog.
        try {
            ValidateUpdateState validateUpdateState = new ValidateUpdateState();
            validateUpdateState.setTitle(CoefficientsLrb.get("FILTER_PROCESS_TITLE"));
            validateUpdateState.setMessage(CoefficientsLrb.get("FILTER_PROCESS_MESG"));
            validateUpdateState.setCancelable(false);
            validateUpdateState.start(true);
            if (validateUpdateState.getException() != null) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), validateUpdateState.getException(),
                        CoefficientsLrb.get("FILTER_PROCESS_FAILURE_TITLE"), CoefficientsLrb.get("FILTER_PROCESS_FAILURE_MESG"), null);
            }
            if (validateUpdateState.getValidation()) {
                mainPanel.setFilterState(coefFilterSetting);
            }
        } catch (Exception ex) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, CoefficientsLrb.get("FILTER_PROCESS_FAILURE_TITLE"),
                    CoefficientsLrb.get("FILTER_PROCESS_FAILURE_MESG"), null);
        }
    }

}
