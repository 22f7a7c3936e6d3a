/*
 * Builds the Swing panel where a user chooses how association-rule item sets are queried: the sort
 * column and direction, the fetch size, an optional filter on minimum support and maximum items
 * per set, and a partition when the model is partitioned. Construction lays out the widgets,
 * applies localized text and spinner ranges, wires three action listeners, and then loads a fresh
 * ItemSetsFilterSetting into the controls. Pressing Query copies the widget values into that
 * setting, converting support from percent to a fraction. It also stores two of them in the
 * ARItemSetsSettings object taken from the IDE preferences, and hands the setting to the owning
 * ARItemSetsMainPanel. After a query the controls stay disabled until setLoading(false) or setupUI
 * re-enables them; setupUI also swaps in a new setting object and marks the panel loaded.
 */
package oracle.dmt.dataminer.mviewer.arrules;

import java.awt.event.ActionEvent;

import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import oracle.dmt.dataminer.mviewer.ModelViewerPartitionToolbar;
import oracle.dmt.dataminer.mviewer.ModelViewerPreferenceSettings;
import oracle.dmt.dataminer.partition.PartitionVO;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.server.model.ItemSetsFilterSetting;
import oracle.dmt.dataminer.server.model.SortSpec;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.BlockingComponent;

/**
 * The panel holds one ItemSetsFilterSetting at a time in _filterSetting, and the widgets are a
 * view of it. Values are read back from the widgets only when Query is pressed. The Use filter
 * checkbox is the exception: it writes its flag into the setting at once.
 */
public class ARItemSetsFilterPanel extends javax.swing.JPanel
{

    /**
     * Set the overlay panel to avoid user input when an action(such as apply filter - a long running action) is taking place.
     *
     * @param overLayPanel
     */
    public void setBlockingComponent(BlockingComponent overLayPanel)
    {
        // May stay null. Each use of overLayPanel checks for null, so the panel also works without
        // an overlay; it then simply has no input shield during a query.
        this.overLayPanel = overLayPanel;
    }

    /**
     * Creates new form ARItemSetsFilterPanel
     */
    public ARItemSetsFilterPanel(ARItemSetsMainPanel ap, Context context)
    {
        // _mainPanel must be set before initUI runs, because initUI asks it whether the model is
        // partitioned and, if so, for its editor and partition.
        this._mainPanel = ap;
        // Order matters here. initRes reads the widgets created by initComponents and replaces
        // their literal texts. initUI calls loadStateAttributes, which selects items from the
        // combo models installed by initRes.
        initComponents();
        initRes();
        initUI();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds and lays out all widgets with GroupLayout. The English texts set here are
        // overwritten by localized ones in initRes, so text changes belong there. The outer layout
        // puts the partition toolbar, the Use filter checkbox and the indented Filter box under
        // the sort row, with the More and Query buttons in a right-hand column.
        _jSortByLabel1 = new javax.swing.JLabel();
        _jSortCombo1 = new javax.swing.JComboBox<String>();
        _jSortOrderCombo1 = new javax.swing.JComboBox<String>();
        _jApplyFilterButton = new javax.swing.JButton();
        _jChkBoxUseFilter = new javax.swing.JCheckBox();
        _jFilterControlsPanel = new javax.swing.JPanel();
        _jMinimumSupport = new javax.swing.JLabel();
        _jMinimumSupportValue = new javax.swing.JSpinner();
        _jMaximumItems = new javax.swing.JLabel();
        _jMaximumItemsValue = new javax.swing.JSpinner();
        _jFetchSizeLabel = new javax.swing.JLabel();
        _jFetchSizeValue = new javax.swing.JSpinner();
        _jExpandButton = new javax.swing.JButton();
        modelViewerPartitionToolbar1 = new oracle.dmt.dataminer.mviewer.ModelViewerPartitionToolbar();

        _jSortByLabel1.setText("Sort by:");

        // The 87 by 23 size is overridden by the layout below, which pins this button and the More
        // button to a width of 119.
        _jApplyFilterButton.setText("Query");
        _jApplyFilterButton.setMaximumSize(new java.awt.Dimension(87, 23));
        _jApplyFilterButton.setMinimumSize(new java.awt.Dimension(87, 23));
        _jApplyFilterButton.setPreferredSize(new java.awt.Dimension(87, 23));

        _jChkBoxUseFilter.setText("Use filter");
        _jChkBoxUseFilter.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        _jChkBoxUseFilter.setMargin(new java.awt.Insets(0, 0, 0, 0));

        // initRes later casts this border to TitledBorder to set its localized title, so replacing
        // it with another border type would throw ClassCastException there.
        _jFilterControlsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Filter"));

        _jMinimumSupport.setText("Minimum Support (%):");

        _jMaximumItems.setText("Maximum Items Per Set:");

        // Two rows, each a label and its spinner aligned on baseline. The labels share a column
        // with preferred width 155, and the spinners share a second column 18 pixels to the right.
        javax.swing.GroupLayout _jFilterControlsPanelLayout = new javax.swing.GroupLayout(_jFilterControlsPanel);
        _jFilterControlsPanel.setLayout(_jFilterControlsPanelLayout);
        _jFilterControlsPanelLayout.setHorizontalGroup(
                _jFilterControlsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(_jFilterControlsPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(_jFilterControlsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(_jMaximumItems, javax.swing.GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE)
                                        .addComponent(_jMinimumSupport, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addGroup(_jFilterControlsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                        .addComponent(_jMaximumItemsValue)
                                        .addComponent(_jMinimumSupportValue, javax.swing.GroupLayout.DEFAULT_SIZE, 53, Short.MAX_VALUE))
                                .addContainerGap())
        );
        _jFilterControlsPanelLayout.setVerticalGroup(
                _jFilterControlsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(_jFilterControlsPanelLayout.createSequentialGroup()
                                .addGroup(_jFilterControlsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(_jMinimumSupport)
                                        .addComponent(_jMinimumSupportValue, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(_jFilterControlsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(_jMaximumItems)
                                        .addComponent(_jMaximumItemsValue, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );

        _jFetchSizeLabel.setText("Fetch Size:");

        _jExpandButton.setText("More");
        _jExpandButton.setMaximumSize(new java.awt.Dimension(87, 23));
        _jExpandButton.setMinimumSize(new java.awt.Dimension(87, 23));
        _jExpandButton.setPreferredSize(new java.awt.Dimension(87, 23));

        // Horizontally, the left block stacks the toolbar and checkbox row, the Filter box
        // indented 17 pixels, and the sort row. In the sort row the combos start after a 155 gap
        // and the fetch size spinner is pushed to the right. A 163 gap separates this block from
        // the button column.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addComponent(modelViewerPartitionToolbar1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(_jChkBoxUseFilter, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addGap(201, 201, 201))
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addGap(17, 17, 17)
                                                                .addComponent(_jFilterControlsPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                                .addGap(83, 83, 83))
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(_jSortByLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 69, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addGap(155, 155, 155)
                                                                .addComponent(_jSortCombo1, javax.swing.GroupLayout.PREFERRED_SIZE, 117, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(_jSortOrderCombo1, javax.swing.GroupLayout.PREFERRED_SIZE, 123, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(_jFetchSizeLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(_jFetchSizeValue, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                .addGap(163, 163, 163)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(_jExpandButton, javax.swing.GroupLayout.PREFERRED_SIZE, 119, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(_jApplyFilterButton, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 119, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );

        // Gives the fetch size spinner and the sort column combo the same width, the larger of
        // their two preferred widths.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {_jFetchSizeValue, _jSortCombo1});

        // Vertically, the sort row aligns the fetch size controls and the Query button on a
        // baseline with the combos, followed by the toolbar, the checkbox and the Filter box. The
        // More button sits 29 pixels below the top in its own sequence.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                                        .addComponent(_jSortByLabel1)
                                                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                                .addComponent(_jFetchSizeLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(_jFetchSizeValue, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(_jApplyFilterButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                                                .addComponent(_jSortCombo1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(_jSortOrderCombo1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(modelViewerPartitionToolbar1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(_jChkBoxUseFilter)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(_jFilterControlsPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(29, 29, 29)
                                                .addComponent(_jExpandButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Applies localized texts, accessible names and descriptions, tooltips and icons from
     * ARRulesLrb, and installs the combo and spinner models. It must run after initComponents and
     * before anything reads the spinners or combos, because getNumber casts spinner values to
     * Number and the selections depend on the models set here.
     */
    public void initRes()
    {
        // Resources
        ResourceUtils.resButton(_jApplyFilterButton,
                ARRulesLrb.get("QUERY"));
        _jApplyFilterButton.getAccessibleContext().setAccessibleName(ARRulesLrb.get("QUERY"));
        _jApplyFilterButton.getAccessibleContext().setAccessibleDescription(
                ARRulesLrb.get("QUERY_ADA"));
        _jApplyFilterButton.setIcon(OracleIcons.getIcon("run.png"));
        ResourceUtils.resLabel(_jFetchSizeLabel,
                _jFetchSizeValue,
                ARRulesLrb.get("FETCH_SIZE"));
        _jFetchSizeLabel.getAccessibleContext().setAccessibleName(ARRulesLrb.get("FETCH_SIZE"));
        _jFetchSizeLabel.getAccessibleContext().setAccessibleDescription(
                ARRulesLrb.get("FETCH_SIZE_ADA"));
        _jFetchSizeValue.setToolTipText(ARRulesLrb.get("FETCH_SIZE_ADA") +
                "\n" +
                ARRulesLrb.get("FETCH_SIZE_RANGE"));
        ResourceUtils.resLabel(_jMaximumItems,
                _jMaximumItemsValue,
                ARRulesLrb.get("FILTER_ITEMSETS_MAXIMUM_ITEMS"));
        _jMaximumItems.getAccessibleContext().setAccessibleName(ARRulesLrb.get(
                "FILTER_ITEMSETS_MAXIMUM_ITEMS"));
        _jMaximumItems.getAccessibleContext().setAccessibleDescription(
                ARRulesLrb.get("FILTER_ITEMSETS_MAXIMUM_ITEMS_ADA"));
        _jMaximumItemsValue.setToolTipText(ARRulesLrb.get(
                "FILTER_ITEMSETS_MAXIMUM_ITEMS_ADA"));
        ResourceUtils.resLabel(_jMinimumSupport,
                _jMinimumSupportValue,
                ARRulesLrb.get("MINIMUM_SUPPORT"));
        _jMinimumSupport.getAccessibleContext().setAccessibleName(ARRulesLrb.get(
                "MINIMUM_SUPPORT"));
        _jMinimumSupport.getAccessibleContext().setAccessibleDescription(
                ARRulesLrb.get("MINIMUM_SUPPORT_ADA"));
        _jMinimumSupportValue.setToolTipText(ARRulesLrb.get(
                "MINIMUM_SUPPORT_ADA"));
        ResourceUtils.resLabel(_jSortByLabel1,
                _jSortCombo1,
                ARRulesLrb.get("SORT_BY"));
        _jSortByLabel1.getAccessibleContext().setAccessibleName(ARRulesLrb.get(
                "SORT_BY"));
        _jSortByLabel1.getAccessibleContext().setAccessibleDescription(
                ARRulesLrb.get("SORT_BY_ADA"));
        // The sort combo lists the three localized labels. getSortState and setSortState translate
        // between these exact strings and the column names SUPPORT, NUMBER_OF_ITEMS and
        // ITEMSET_ID, so the label constants and this model must stay in step.
        _jSortCombo1.setModel(new DefaultComboBoxModel<String>(
                ITEMSETS_SORT_COMBO_VALUES));
        _jSortCombo1.setSelectedItem(SORT_BY_SUPPORT);
        _jSortCombo1.setToolTipText(ARRulesLrb.get("SORT_BY_ADA"));
        _jSortOrderCombo1.getAccessibleContext().setAccessibleName(ARRulesLrb.get(
                "ORDER"));
        _jSortOrderCombo1.getAccessibleContext().setAccessibleDescription(
                ARRulesLrb.get("ORDER_ADA"));
        _jSortOrderCombo1.setModel(new DefaultComboBoxModel<String>(
                SORT_ORDER_COMBO_VALUES));
        // Descending is selected until loadStateAttributes selects the direction stored in the
        // setting's first sort entry.
        _jSortOrderCombo1.setSelectedItem(ORDER_BY_DESCENDING);
        _jSortOrderCombo1.setToolTipText(ARRulesLrb.get("ORDER_ADA"));
        ResourceUtils.resButton(_jExpandButton,
                ARRulesLrb.get("MORE"));
        // Starts in the collapsed look (MORE text, EXPAND icon). This matches bExpanded being
        // false and initUI hiding the filter section. _jExpandButton_actionPerformed swaps these
        // on each press.
        _jExpandButton.setIcon(DataMinerIcons.get(Icons.EXPAND));
        _jExpandButton.getAccessibleContext().setAccessibleName(ARRulesLrb.get(
                "MORE"));
        _jExpandButton.getAccessibleContext().setAccessibleDescription(
                ARRulesLrb.get("MORE_ADA"));
        _jExpandButton.setHorizontalTextPosition(SwingConstants.LEADING);

        // Fetch size starts at 1000, steps by 100 and accepts 1 up to Integer.MAX_VALUE.
        // loadStateAttributes replaces the start value with the stored preference.
        _jFetchSizeValue.setModel(new SpinnerNumberModel(1000,
                1,
                Integer.MAX_VALUE,
                100));
        // Maximum items per set starts at 4 with a step of 1, and ranges from 1 to the largest
        // int.
        _jMaximumItemsValue.setModel(new SpinnerNumberModel(4, 1, 2147483647, 1));
        // Minimum support is shown in percent, from 1e-05 to 100 with a step of 1.0, while the
        // settings hold a fraction: 1.0 here corresponds to 0.01 stored. Because the initial value
        // is a double, the spinner yields Double values, which are read back through doubleValue.
        _jMinimumSupportValue.setModel(new SpinnerNumberModel(1.0,
                1e-05,
                100.0,
                1.0));
        // The pattern shows grouping and up to six decimal places, so 0.00001 percent displays as
        // 0.00001 and is not rounded to 0. The part after the semicolon is the pattern for
        // negative numbers.
        _jMinimumSupportValue.setEditor(new javax.swing.JSpinner.NumberEditor(_jMinimumSupportValue,
                "#,##0.######;(#)"));
        ResourceUtils.resButton(_jChkBoxUseFilter,
                ARRulesLrb.get("FILTER_USE_FILTER"));
        _jChkBoxUseFilter.getAccessibleContext().setAccessibleName(ARRulesLrb.get("FILTER_USE_FILTER"));
        _jChkBoxUseFilter.getAccessibleContext().setAccessibleDescription(
                ARRulesLrb.get("FILTER_USE_FILTER_ADA"));
        ((javax.swing.border.TitledBorder)_jFilterControlsPanel.getBorder()).setTitle(ARRulesLrb.get(
                "FILTER_BORDER_TITLE"));
    }

    /**
     * The cast to Number holds for every spinner here, because initRes gives each one a
     * SpinnerNumberModel. Callers choose intValue or doubleValue to suit the model.
     */
    private Number getNumber(JSpinner spinner)
    {
        return (Number)spinner.getValue();
    }

    /**
     * Callers pass an autoboxed int for the integer spinners and a double for minimum support.
     */
    private void setNumber(JSpinner spinner, Number n)
    {
        spinner.setValue(n);
    }

    /**
     * Wires the listeners, sets the initial enabled and visible state, creates a default filter
     * setting and loads it into the controls, then shows the partition toolbar only for
     * partitioned models. It runs from the constructor. A second call would add another listener
     * to each button and the checkbox, so each press would run its handler twice.
     */
    public void initUI()
    {
        _jApplyFilterButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                _jApplyFilterButton_actionPerformed(evt);
            }
        });

        _jExpandButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                _jExpandButton_actionPerformed(evt);
            }
        });

        _jChkBoxUseFilter.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                _jChkBoxUseFilter_actionPerformed(evt);
            }
        });

        // The checkbox starts unselected, so this call leaves the Filter box controls alone;
        // enableAdvFilterControls(false) below is what disables them.
        enableAllControls(true);
        // Hides both the checkbox and the Filter box; the More button brings them back.
        showExtraFilterControls(false); // collapse expandable section

        enableAdvFilterControls(false); // filter controls start disabled

        ((GroupLayout)this.getLayout()).invalidateLayout(this); // update UI

        // Must come before loadStateAttributes, which reads maximum items, minimum support and the
        // first sort entry from _filterSetting. Without it that call would throw
        // NullPointerException.
        _filterSetting = new ItemSetsFilterSetting();

        loadStateAttributes();  // Load any user preference attributes prior to the next step.

        // For an unpartitioned model the toolbar is hidden and never given an editor.
        if(_mainPanel.isModelParitioned()){
            this.modelViewerPartitionToolbar1.setEditor(_mainPanel.getEditor(),_mainPanel.getPartitionVO());
            modelViewerPartitionToolbar1.setVisible(true);
        }else{
            modelViewerPartitionToolbar1.setVisible(false);
        }
    }

    public String getSelectedParitionId(){
        // Returns the toolbar's selected partition ID for partitioned models and an empty string
        // otherwise.
        return _mainPanel.isModelParitioned() ? modelViewerPartitionToolbar1.getSelectedPartitionID() : "";
    }

    public PartitionVO getPartitionVO(){
        // Unlike getSelectedParitionId, this asks the toolbar even when the model is not
        // partitioned, in which case initUI never set its editor.
        return modelViewerPartitionToolbar1.getPartitionVO();
    }

    /**
     * Applies the checkbox at once. It enables or disables the Filter box controls and writes the
     * flag into the current _filterSetting without waiting for Query.
     */
    private void _jChkBoxUseFilter_actionPerformed(ActionEvent evt)
    {
        boolean b = _jChkBoxUseFilter.isSelected();
        enableAdvFilterControls(b);
        _filterSetting.setUseFilterSpecification(b);
    }

    /**
     * Toggles only the two Filter box labels and spinners; the checkbox and the Filter box itself
     * stay as they are.
     */
    private void enableAdvFilterControls(boolean bEnable)
    {
        _jMaximumItems.setEnabled(bEnable);
        _jMaximumItemsValue.setEnabled(bEnable);
        _jMinimumSupport.setEnabled(bEnable);
        _jMinimumSupportValue.setEnabled(bEnable);
    }

    /**
     * Pushes the current settings into the controls: fetch size from the model viewer preferences,
     * the rest from _filterSetting. Minimum support is stored as a fraction and shown in percent,
     * so a stored 0.025 appears as 2.5. The sort combos take the attribute and direction of sort
     * entry 0; if that list is empty, List.get throws IndexOutOfBoundsException.
     */
    private void loadStateAttributes()
    {
        int fetchSize = _modelViewerPrefenceSettings.getFetchSizeARModel();
        setNumber(_jFetchSizeValue,fetchSize);
        int maximumItems = _filterSetting.getMaxItemSetLength();
        setNumber(_jMaximumItemsValue, maximumItems);
        double minSupport = _filterSetting.getMinSupport();
        setNumber(_jMinimumSupportValue, 100.0d * minSupport);

        // An unknown attribute name makes getSortState throw IllegalArgumentException. Nothing
        // here catches it, so it leaves initUI or setupUI.
        _jSortCombo1.setSelectedItem(getSortState(0));
        // An unknown direction yields the string Unrecognized when assertions are off. A
        // non-editable JComboBox ignores an item that is not in its model, so the previous order
        // stays selected.
        _jSortOrderCombo1.setSelectedItem(getSortOrderState(0));
    }

    private void setLoaded(boolean b)
    {
        // Only setupUI calls this, and only with true.
        _loaded = b;
    }

    public boolean isLoaded()
    {
        // True once setupUI has installed a setting passed in from outside; the default setting
        // created in initUI does not count.
        return _loaded;
    }

    protected void _jExpandButton_actionPerformed(ActionEvent evt)
    {
        // bExpanded is flipped first and then passed on, so it always matches what
        // showExtraFilterControls last applied. The button then shows MORE with the EXPAND icon
        // when collapsed, and HIDE with the COLLAPSE icon when expanded.
        if (bExpanded)
        {           //"Collapse" Filter section
            bExpanded = false;
            showExtraFilterControls(bExpanded);

            ResourceUtils.resButton(_jExpandButton,
                    ARRulesLrb.get("MORE"));
            _jExpandButton.setIcon(DataMinerIcons.get(Icons.EXPAND));
            _jExpandButton.getAccessibleContext().setAccessibleName(ARRulesLrb.get(
                    "MORE"));
            _jExpandButton.getAccessibleContext().setAccessibleDescription(
                    ARRulesLrb.get("MORE_ADA"));
            _jExpandButton.setHorizontalTextPosition(SwingConstants.LEADING);
        }
        else
        {           // "Expand" Filter section
            bExpanded = true;
            showExtraFilterControls(bExpanded);

            ResourceUtils.resButton(_jExpandButton,
                    ARRulesLrb.get("HIDE"));
            _jExpandButton.setIcon(DataMinerIcons.get(Icons.COLLAPSE));
            _jExpandButton.getAccessibleContext().setAccessibleName(ARRulesLrb.get(
                    "HIDE"));
            _jExpandButton.getAccessibleContext().setAccessibleDescription(
                    ARRulesLrb.get("HIDE_ADA"));
            _jExpandButton.setHorizontalTextPosition(SwingConstants.LEADING);
        }
    }

    private void showExtraFilterControls(boolean bShow)
    {
        // Hiding the checkbox does not change its selection, so a filter already switched on stays
        // in use in _filterSetting while the section is collapsed.
        _jFilterControlsPanel.setVisible(bShow);
        _jChkBoxUseFilter.setVisible(bShow);
    }

    private void enableAllControls(boolean bEnable)
    {
        // Enables or disables the query controls as a group. The Filter box spinners follow only
        // when Use filter is checked, so re-enabling never turns them on while the filter is off.
        // The More button is never touched, so the section can still be expanded or collapsed
        // during a query.
        _jApplyFilterButton.setEnabled(bEnable);

        _jFetchSizeValue.setEnabled(bEnable);
        _jFetchSizeLabel.setEnabled(bEnable);
        if (_jChkBoxUseFilter.isSelected())     //If use filter is selected, "Filter" section is enabled.
            enableAdvFilterControls(bEnable);

        _jSortByLabel1.setEnabled(bEnable);
        _jSortCombo1.setEnabled(bEnable);
        _jSortOrderCombo1.setEnabled(bEnable);

        _jChkBoxUseFilter.setEnabled(bEnable);

        _jFetchSizeValue.setEnabled(bEnable);
    }

    private String getSortState(int selection)
    {
        // Translates the attribute name of the given sort entry into its localized combo label;
        // for example, NUMBER_OF_ITEMS gives SORT_BY_SIZE. Any other name, including null, throws
        // IllegalArgumentException, because each check calls equals on the constant string.
        String szSortBy = "";
        List<?> lst = _filterSetting.getSortSpecification();
        // The list is untyped here, so the cast throws ClassCastException if the entry is not a
        // SortSpec.
        SortSpec sorterSpec = (SortSpec)lst.get(selection);

        if ("SUPPORT".equals(sorterSpec.getAttributeName()))
        {
            szSortBy = SORT_BY_SUPPORT;
        }
        else if ("NUMBER_OF_ITEMS".equals(sorterSpec.getAttributeName()))
        {
            szSortBy = SORT_BY_SIZE;
        }
        else if ("ITEMSET_ID".equals(sorterSpec.getAttributeName()))
        {
            szSortBy = SORT_BY_ID;
        }
        else
            throw new IllegalArgumentException(
                    "Unrecognized sorting attribute selection");

        return szSortBy;
    }

    private String getSortOrderState(int selection)
    {
        // Maps the direction of the given sort entry to its localized order label. Any other
        // direction fails the assertion when assertions are enabled and otherwise returns
        // Unrecognized.
        String szSortOrder = "";
        List<?> lst = _filterSetting.getSortSpecification();
        SortSpec sorterSpec = (SortSpec)lst.get(selection);
        if (sorterSpec.getSortDirection() == SortSpec.SortDirection.DESCENDING)
        {
            szSortOrder = ORDER_BY_DESCENDING;
        }
        else if (sorterSpec.getSortDirection() ==
                SortSpec.SortDirection.ASCENDING)
        {
            szSortOrder = ORDER_BY_ASCENDING;
        }
        else
        {
            assert (false) : "Unrecognized sort order selection";
            szSortOrder = "Unrecognized";
        }
        return szSortOrder;
    }

    private void setSortState(int i, boolean bUse, String szSortBy,
                              String szSortOrder)
    {
        // Writes one sort entry from the combo labels: it marks the entry in use according to
        // bUse, then sets the column name and the direction. An unknown label throws
        // IllegalArgumentException after the earlier setters have already run, so the entry can be
        // left partly updated.
        List<?> lst = _filterSetting.getSortSpecification();
        SortSpec sorterSpec = (SortSpec)lst.get(i);
        sorterSpec.setUseIt(bUse);

        if (SORT_BY_SUPPORT.equals(szSortBy))
        {
            sorterSpec.setAttributeName("SUPPORT");
        }
        else if (SORT_BY_SIZE.equals(szSortBy))
        {
            sorterSpec.setAttributeName("NUMBER_OF_ITEMS");
        }
        else if (SORT_BY_ID.equals(szSortBy))
        {
            sorterSpec.setAttributeName("ITEMSET_ID");
        }
        else
            throw new IllegalArgumentException(
                    "Unrecognized sort value selection: " + szSortBy);

        if (ORDER_BY_DESCENDING.equals(szSortOrder))
            sorterSpec.setSortDirection(SortSpec.SortDirection.DESCENDING);
        else if (ORDER_BY_ASCENDING.equals(szSortOrder))
            sorterSpec.setSortDirection(SortSpec.SortDirection.ASCENDING);
        else
            throw new IllegalArgumentException(
                    "Unrecognized sort order selection: " + szSortOrder);
    }

    /**
     * Event handler that is activated when the user selects the "Query" button.
     *
     * @param evt Input event object triggering action.
     */
    protected void _jApplyFilterButton_actionPerformed(ActionEvent evt)
    {
        // Blocks input and disables the controls. It then copies maximum items and minimum support
        // into the ARItemSetsSettings object; fetch size, maximum items, minimum support and sort
        // entry 0 go into _filterSetting, which is passed to the main panel. Support is divided by
        // 100, so a spinner showing 2.5 becomes 0.025 in both places.
        try
        {
            if(overLayPanel!=null){
                // On success neither the overlay nor the controls are restored in this method; the
                // controls come back through setLoading(false) or setupUI.
                overLayPanel.setState(BlockingComponent.State.BLOCKED);
            }
            //Filter actions Start and Query button remain disabled until existing query completes.
            enableAllControls(false);

            _arItemSetsFilterSettings.setMaximumItems(getNumber(_jMaximumItemsValue).intValue());
            _arItemSetsFilterSettings.setMinimumSupport(getNumber(_jMinimumSupportValue).doubleValue()/100.d);

            Number n = getNumber(_jFetchSizeValue);
            _filterSetting.setFetchSize(n.intValue());
            _filterSetting.setMaxItemSetLength(getNumber(_jMaximumItemsValue).intValue());
            _filterSetting.setMinSupport(getNumber(
                    _jMinimumSupportValue).doubleValue() / 100.0d);

            // The combos are never made editable, so their selected items are always among the
            // label constants, and setSortState can map them back.
            setSortState(0, true, (String)_jSortCombo1.getSelectedItem(),
                    (String)_jSortOrderCombo1.getSelectedItem());
            // Called last, after _filterSetting holds every value read from the controls.
            _mainPanel.setFilterState(_filterSetting);
        }
        catch (Exception e)
        {
            // Any Exception, including IllegalArgumentException from setSortState, unblocks the
            // overlay, re-enables the controls and reports the exception in a dialog over the IDE
            // main window.
            if(overLayPanel!=null){
                overLayPanel.setState(BlockingComponent.State.UNBLOCKED);
            }
            enableAllControls(true);
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                    ARRulesLrb.get("FILTER_PROCESS_FAILURE_TITLE"),
                    ARRulesLrb.get("FILTER_PROCESS_FAILURE_MESG"),
                    null);
        }
    }

    /**
     * true disables every control that enableAllControls handles, and false re-enables them. The
     * overlay is not changed here.
     */
    public void setLoading(boolean bLoading)
    {
        // loading or operating --- disable almost all controls
        enableAllControls(!bLoading);
    }

    /**
     * Replaces the working setting with ps, refreshes the controls from it, re-enables them and
     * marks the panel loaded. ps must not be null and must have at least one sort entry, because
     * loadStateAttributes calls its getters and reads entry 0.
     */
    public void setupUI(ItemSetsFilterSetting ps)
    {

        _filterSetting = ps;
        loadStateAttributes();
        enableAllControls(true);
        setLoaded(true);
    }

    private boolean _loaded;

    private ARItemSetsMainPanel _mainPanel;

    private ItemSetsFilterSetting _filterSetting;

    /**
     * The localized labels are read once, when the class loads. The combos show these same strings
     * and the sort methods compare against them with equals, so they act as the keys between the
     * UI and the column names.
     */
    private final static String SORT_BY_SUPPORT =
        ARRulesLrb.get("FILTER_ITEMSETS_SORT_BY_SUPPORT");

    private final static String SORT_BY_SIZE =
        ARRulesLrb.get("RULE_LENGTH_COLUMN");

    private final static String SORT_BY_ID =
        ARRulesLrb.get("ITEM_SETS_ID_COLUMN");

    /**
     * This order is the order shown in the sort combo.
     */
    private final static String[] ITEMSETS_SORT_COMBO_VALUES =
    {
        SORT_BY_SUPPORT, SORT_BY_SIZE, SORT_BY_ID
    };

    private final static String ORDER_BY_DESCENDING =
        ARRulesLrb.get("DESCENDING");

    private final static String ORDER_BY_ASCENDING =
        ARRulesLrb.get("ASCENDING");

    /**
     * Descending comes first, matching the default selection made in initRes.
     */
    private final static String[] SORT_ORDER_COMBO_VALUES =
    {
        ORDER_BY_DESCENDING, ORDER_BY_ASCENDING
    };

    // variables

    private boolean bExpanded = false;

    /**
     * Both settings objects come from getInstance with the IDE preferences. Field initializers run
     * before the constructor body, so loadStateAttributes can read the fetch size during initUI.
     */
    private ModelViewerPreferenceSettings _modelViewerPrefenceSettings = ModelViewerPreferenceSettings.getInstance(Preferences.getPreferences());
    /**
     * Receives maximum items and minimum support, as a fraction, on each Query; this class never
     * reads them back.
     */
    private ARItemSetsSettings _arItemSetsFilterSettings = ARItemSetsSettings.getInstance(Preferences.getPreferences());
    private BlockingComponent overLayPanel = null;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton _jApplyFilterButton;
    private javax.swing.JCheckBox _jChkBoxUseFilter;
    private javax.swing.JButton _jExpandButton;
    private javax.swing.JLabel _jFetchSizeLabel;
    private javax.swing.JSpinner _jFetchSizeValue;
    private javax.swing.JPanel _jFilterControlsPanel;
    private javax.swing.JLabel _jMaximumItems;
    private javax.swing.JSpinner _jMaximumItemsValue;
    private javax.swing.JLabel _jMinimumSupport;
    private javax.swing.JSpinner _jMinimumSupportValue;
    private javax.swing.JLabel _jSortByLabel1;
    /**
     * Raw JComboBox type; the Query handler casts the selected item to String.
     */
    private javax.swing.JComboBox _jSortCombo1;
    private javax.swing.JComboBox _jSortOrderCombo1;
    /**
     * Shown only for partitioned models, and initUI gives it an editor only in that case.
     */
    private ModelViewerPartitionToolbar modelViewerPartitionToolbar1;
    // End of variables declaration//GEN-END:variables

}
