/*
 * Builds a Swing panel for editing item-set query settings: fetch size, minimum support in
 * percent, maximum items per set, sort column and direction, and a use-filter switch. The
 * constructor creates the components, applies localized text and spinner models, attaches
 * listeners, and copies values from the viewer state's filter setting into the controls.
 * updateFilterSetting writes the control values back into that same filter setting and then calls
 * updatePreferences on it. Callers attach their own action to the button returned by
 * getQueryButton. afterLoad rebuilds the sort combo once the state's aggregates are known, and the
 * expand button switches between a compact filter-status panel and the full filter controls.
 */
package oracle.dmt.dataminer.mviewer.arrules.itemsets;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import oracle.dmt.dataminer.controls.ControlsLrb;
import oracle.dmt.dataminer.core.model.filter.SortDirection;
import oracle.dmt.dataminer.core.model.filter.SortSpec;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.dmt.dataminer.core.utils.res.ARLrb;
import oracle.dmt.dataminer.mviewer.ModelViewerPartitionToolbar;
import oracle.dmt.dataminer.mviewer.arrules.ARRulesLrb;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.server.model.ItemSetsFilterSetting;
import oracle.ide.editor.Editor;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;

public class ARItemSetsFilterPanel extends JPanel
{

  /**
   * Localized labels shown in the sort combo. updateFilterSetting maps them back to the attribute
   * names "SUPPORT" and "NUMBER_OF_ITEMS" by string equality, and getSortColumn maps those names
   * forward to these labels, so the two mappings must stay in step.
   */
  private static final String SORT_BY_SUPPORT = ARLrb.get("SUPPORT");
  private static final String SORT_BY_SIZE = ARLrb.get("ITEMS_IN_RULE");

  /**
   * Fixed leading entries of the sort combo, in display order. Both initRes and initSortComboModel
   * build a new combo model from this array, and aggregate names are appended after these entries.
   */
  static final String[] ITEMSETS_SORT_COMBO_VALUES = {SORT_BY_SUPPORT, SORT_BY_SIZE};

  // UI components
  private JPanel jContainerPanel;
  private JLabel jFetchSizeLabel;
  private JSpinner jFetchSizeValue;
  private JLabel jMinimumSupport;
  private JSpinner jMinimumSupportValue;
  private JLabel jMaximumItems;
  private JSpinner jMaximumItemsValue;
  private JLabel jSortByLabel;
  private JComboBox<String> jSortCombo;
  private JRadioButton jSortAscBtn;
  private JRadioButton jSortDesBtn;
  private ButtonGroup jSortBtnGrp;
  private JButton jApplyFilterButton;
  private JButton jExpandButton;
  private JLabel jFilterMessageLbl;
  private JPanel jFilterMessagePanel;
  private JCheckBox jChkBoxUseFilter;
  private JPanel jFilterControlsPanel;
  
  private ModelViewerPartitionToolbar partitionToolbar;

  // state
  private Editor editor;
  private ARItemSetsViewerState state;
  /**
   * Starts false, which matches the collapsed layout set by initFilterPanel. Only
   * ExpandFilterActionListener flips it.
   */
  private boolean filterExpanded;

  /**
   * The order matters. initComponents creates every component that initRes configures. initRes
   * installs the spinner models, and initUI runs last because its values would be lost if a model
   * were replaced after they were set.
   */
  public ARItemSetsFilterPanel(Editor editor, ARItemSetsViewerState state)
  {
    super();
    this.editor = editor;
    this.state = state;
    initComponents();
    initRes();
    initUI();
  }

  private void initComponents()
  {
    jSortBtnGrp = new ButtonGroup();
    jApplyFilterButton = new JButton();
    jExpandButton = new JButton();
    partitionToolbar = new ModelViewerPartitionToolbar();

    jContainerPanel = new JPanel();
    jFilterMessagePanel = new JPanel();
    jFilterMessageLbl = new JLabel();
    jFilterControlsPanel = new JPanel();
    jMinimumSupport = new JLabel();
    jMinimumSupportValue = new JSpinner();
    jMaximumItems = new JLabel();
    jMaximumItemsValue = new JSpinner();
    jChkBoxUseFilter = new JCheckBox();
    jFetchSizeValue = new JSpinner();
    jFetchSizeLabel = new JLabel();
    jSortByLabel = new JLabel();
    jSortCombo = new JComboBox<String>();
    jSortAscBtn = new JRadioButton();
    jSortDesBtn = new JRadioButton();

    // These literal texts are placeholders; initRes passes localized text to both buttons through
    // ResourceUtils.
    jApplyFilterButton.setText("Query");
    // Horizontally, the outer layout pins both buttons to 119 pixels wide. Of these sizes, only
    // the 23-pixel height takes effect.
    jApplyFilterButton.setMaximumSize(new Dimension(87, 23));
    jApplyFilterButton.setMinimumSize(new Dimension(87, 23));
    jApplyFilterButton.setPreferredSize(new Dimension(87, 23));

    jExpandButton.setText("More");
    jExpandButton.setMaximumSize(new Dimension(87, 23));
    jExpandButton.setMinimumSize(new Dimension(87, 23));
    jExpandButton.setPreferredSize(new Dimension(87, 23));

    // Stacks the filter-status panel above the filter-controls panel. The expand listener shows
    // one of the two at a time.
    jContainerPanel.setLayout(new BoxLayout(jContainerPanel, BoxLayout.Y_AXIS));

    jFilterMessagePanel.setBorder(BorderFactory.createTitledBorder("Filter"));

    jFilterMessageLbl.setText("No Filter");

    GroupLayout jFilterMessagePanelLayout = new GroupLayout(jFilterMessagePanel);
    jFilterMessagePanel.setLayout(jFilterMessagePanelLayout);
    // The trailing gap of 888 can stretch to Short.MAX_VALUE, so the status label stays at the
    // left edge as the panel widens.
    jFilterMessagePanelLayout.setHorizontalGroup(jFilterMessagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jFilterMessagePanelLayout.createSequentialGroup().addContainerGap().addComponent(jFilterMessageLbl).addContainerGap(888, Short.MAX_VALUE)));
    jFilterMessagePanelLayout.setVerticalGroup(jFilterMessagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jFilterMessagePanelLayout.createSequentialGroup().addGap(5, 5, 5).addComponent(jFilterMessageLbl).addGap(5, 5, 5)));

    jContainerPanel.add(jFilterMessagePanel);

    jFilterControlsPanel.setBorder(BorderFactory.createTitledBorder("Filter"));

    jMinimumSupport.setText("Minimum Support (%):");

    jMaximumItems.setText("Maximum Items Per Set:");

    jChkBoxUseFilter.setText("Use filter");
    jChkBoxUseFilter.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

    GroupLayout jFilterControlsPanelLayout = new GroupLayout(jFilterControlsPanel);
    jFilterControlsPanel.setLayout(jFilterControlsPanelLayout);
    // The checkbox spans the whole row. Below it sit a label column, an 18-pixel gap and a spinner
    // column whose width the minimum support spinner sets at 100 pixels, followed by a fixed
    // 69-pixel right margin.
    jFilterControlsPanelLayout.setHorizontalGroup(jFilterControlsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jFilterControlsPanelLayout.createSequentialGroup().addContainerGap().addGroup(jFilterControlsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jChkBoxUseFilter, GroupLayout.DEFAULT_SIZE, 866, Short.MAX_VALUE).addGroup(jFilterControlsPanelLayout.createSequentialGroup().addGroup(jFilterControlsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jMaximumItems).addComponent(jMinimumSupport)).addGap(18, 18, 18).addGroup(jFilterControlsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(jMinimumSupportValue, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE).addComponent(jMaximumItemsValue)).addGap(0, 0, Short.MAX_VALUE))).addGap(69, 69, 69)));
    // Vertically the checkbox comes first, then a gap that can stretch, then two rows each aligned
    // on the baseline of label and spinner.
    jFilterControlsPanelLayout.setVerticalGroup(jFilterControlsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jFilterControlsPanelLayout.createSequentialGroup().addGap(5, 5, 5).addComponent(jChkBoxUseFilter).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(jFilterControlsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jMinimumSupport).addComponent(jMinimumSupportValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jFilterControlsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jMaximumItems).addComponent(jMaximumItemsValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(5, 5, 5)));

    jContainerPanel.add(jFilterControlsPanel);

    jFetchSizeLabel.setText("Fetch Size:");

    jSortByLabel.setText("Sort by:");

    // The ButtonGroup makes ascending and descending mutually exclusive. initFilterValues selects
    // one of them, so a direction is set from construction onward.
    jSortBtnGrp.add(jSortAscBtn);
    jSortAscBtn.setText("Ascending");

    jSortBtnGrp.add(jSortDesBtn);
    jSortDesBtn.setText("Descending");

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // Horizontal layout: the top row holds the sort label, a 160-pixel combo, both direction
    // buttons, a stretchable gap, the fetch size label and a 90-pixel spinner. The partition
    // toolbar sits beneath that row. The Query and expand buttons form a right-hand column, and
    // the container panel spans the full width.
    layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jContainerPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(partitionToolbar, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addComponent(jSortByLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jSortCombo, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jSortAscBtn).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jSortDesBtn).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jFetchSizeLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jFetchSizeValue, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jApplyFilterButton, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE).addComponent(jExpandButton, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE)))).addContainerGap()));
    // Vertical layout: the Query button shares a baseline row with the sort and fetch controls.
    // The expand button sits beside the partition toolbar in the second row, and the container
    // panel follows with no gap.
    layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jApplyFilterButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jFetchSizeValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jFetchSizeLabel, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE).addComponent(jSortByLabel).addComponent(jSortCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jSortAscBtn).addComponent(jSortDesBtn)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jExpandButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(partitionToolbar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(0, 0, 0).addComponent(jContainerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(5, 5, 5)));

  }

  private void initRes()
  {
    // apply filter button
    ResourceUtils.resButton(jApplyFilterButton, ControlsLrb.get("FILTER_QUERY"));
    // Accessible name and description are set separately from the visible text so that screen
    // readers get the longer description.
    jApplyFilterButton.getAccessibleContext().setAccessibleName(ControlsLrb.get("FILTER_QUERY"));
    jApplyFilterButton.getAccessibleContext().setAccessibleDescription(ControlsLrb.get("FILTER_QUERY_ADA"));
    jApplyFilterButton.setIcon(OracleIcons.getIcon("run.png"));

    // Fetch Size
    ResourceUtils.resLabel(jFetchSizeLabel, jFetchSizeValue, ControlsLrb.get("FILTER_FETCH_SIZE"));
    jFetchSizeLabel.getAccessibleContext().setAccessibleName(ControlsLrb.get("FILTER_FETCH_SIZE"));
    jFetchSizeLabel.getAccessibleContext().setAccessibleDescription(ControlsLrb.get("FILTER_FETCH_SIZE_ADA"));
    jFetchSizeValue.setToolTipText(ControlsLrb.get("FILTER_FETCH_SIZE_ADA") + "\n" + ControlsLrb.get("FILTER_FETCH_SIZE_RANGE"));

    // maximum items per set
    ResourceUtils.resLabel(jMaximumItems, jMaximumItemsValue, ARRulesLrb.get("FILTER_ITEMSETS_MAXIMUM_ITEMS"));
    jMaximumItems.getAccessibleContext().setAccessibleName(ARRulesLrb.get("FILTER_ITEMSETS_MAXIMUM_ITEMS"));
    jMaximumItems.getAccessibleContext().setAccessibleDescription(ARRulesLrb.get("FILTER_ITEMSETS_MAXIMUM_ITEMS_ADA"));
    jMaximumItemsValue.setToolTipText(ARRulesLrb.get("FILTER_ITEMSETS_MAXIMUM_ITEMS_ADA"));

    // Minimum Support
    ResourceUtils.resLabel(jMinimumSupport, jMinimumSupportValue, ARRulesLrb.get("MINIMUM_SUPPORT"));
    jMinimumSupport.getAccessibleContext().setAccessibleName(ARRulesLrb.get("MINIMUM_SUPPORT"));
    jMinimumSupport.getAccessibleContext().setAccessibleDescription(ARRulesLrb.get("MINIMUM_SUPPORT_ADA"));
    jMinimumSupportValue.setToolTipText(ARRulesLrb.get("MINIMUM_SUPPORT_ADA"));

    // Sort by
    ResourceUtils.resLabel(jSortByLabel, jSortCombo, ControlsLrb.get("FILTER_SORT_BY"));
    jSortByLabel.getAccessibleContext().setAccessibleName(ControlsLrb.get("FILTER_SORT_BY"));
    jSortByLabel.getAccessibleContext().setAccessibleDescription(ControlsLrb.get("FILTER_SORT_BY_ADA"));
    jSortCombo.setModel(new DefaultComboBoxModel<String>(ITEMSETS_SORT_COMBO_VALUES));
    // This is a provisional selection; initFilterValues and initSortComboModel later select the
    // column stored in the state.
    jSortCombo.setSelectedItem(SORT_BY_SUPPORT); // Default value
    jSortCombo.setToolTipText(ControlsLrb.get("FILTER_SORT_BY_ADA"));

    // Sort direction
    ResourceUtils.resButton(jSortAscBtn, SortDirection.ASCENDING.getLabel());
    ResourceUtils.resButton(jSortDesBtn, SortDirection.DESCENDING.getLabel());

    // Expand button
    ResourceUtils.resButton(jExpandButton, ControlsLrb.get("FILTER_MORE"));
    jExpandButton.setIcon(DataMinerIcons.get(Icons.EXPAND));
    jExpandButton.getAccessibleContext().setAccessibleName(ControlsLrb.get("FILTER_MORE"));
    jExpandButton.getAccessibleContext().setAccessibleDescription(ControlsLrb.get("FILTER_MORE_ADA"));
    jExpandButton.setHorizontalTextPosition(SwingConstants.LEADING);

    // set number models
    jFetchSizeValue.setModel(new SpinnerNumberModel(1000, 1, Integer.MAX_VALUE, 100));
    jMaximumItemsValue.setModel(new SpinnerNumberModel(4, 1, Integer.MAX_VALUE, 1));

    // Minimum support is edited as a percentage from 0.00001 to 100 in steps of 1. The editor
    // pattern shows up to six decimals with grouping, so a stored fraction of 0.005 appears as
    // 0.5.
    jMinimumSupportValue.setModel(new SpinnerNumberModel(1d, 0.00001d, 100d, 1d));
    jMinimumSupportValue.setEditor(new JSpinner.NumberEditor(jMinimumSupportValue, "#,##0.######;(#)"));

    // use filter check box
    ResourceUtils.resButton(jChkBoxUseFilter, ControlsLrb.get("FILTER_USE_FILTER"));
    jChkBoxUseFilter.getAccessibleContext().setAccessibleName(ControlsLrb.get("FILTER_USE_FILTER"));
    jChkBoxUseFilter.getAccessibleContext().setAccessibleDescription(ControlsLrb.get("FILTER_USE_FILTER_ADA"));

    // filter group title
    ((TitledBorder)jFilterControlsPanel.getBorder()).setTitle(CoreCommonLrb.get("FILTER"));
  }

  /**
   * The cast holds because every spinner read here gets a SpinnerNumberModel in initRes.
   */
  private Number getNumber(JSpinner spinner)
  {
    return (Number)spinner.getValue();
  }

  private void setNumber(JSpinner spinner, Number number)
  {
    spinner.setValue(number);
  }

  private void initUI()
  {
    initUiListeners();
    initFilterPanel();
  }

  private void initUiListeners()
  {
    jExpandButton.addActionListener(new ExpandFilterActionListener());
    jChkBoxUseFilter.addActionListener(new UseFilterActionListener());
  }

  private void initFilterPanel()
  {
    // Starts collapsed with only the status panel showing, and the partition toolbar is hidden.
    jFilterControlsPanel.setVisible(false);
    partitionToolbar.setVisible(false);
    // Maximum items and minimum support start disabled until the use-filter checkbox is ticked.
    enableFilterControls(false);
    initFilterValues();
  }

  private void initFilterValues()
  {
    ItemSetsFilterSetting filterSetting = state.getFilterSetting();
    setNumber(jFetchSizeValue, filterSetting.getFetchSize());
    setNumber(jMaximumItemsValue, filterSetting.getMaxItemSetLength());
    // The filter setting stores support as a fraction, and the spinner shows percent. For example,
    // 0.01 becomes 1.0; updateFilterSetting divides by 100 to reverse this.
    setNumber(jMinimumSupportValue, filterSetting.getMinSupport() * 100d);

    // A value that is not in the combo model leaves the selection unchanged. At construction time
    // the aggregates are not yet in the list, so an aggregate sort column is only selected later
    // by initSortComboModel.
    jSortCombo.setSelectedItem(getSortColumn());
    // Any direction other than ASCENDING, including null, selects the descending button.
    if (SortDirection.ASCENDING == getSortDirection())
    {
      jSortAscBtn.setSelected(true);
    }
    else
    {
      jSortDesBtn.setSelected(true);
    }

  }

  /**
   * Turns the first stored sort spec's attribute name into the text shown in the combo. The two
   * known names map to localized labels; any other name, such as an aggregate, is returned as is
   * because the combo lists aggregates by their raw names. An empty sort list fails at get(0), and
   * a null attribute name fails in the switch.
   */
  private String getSortColumn()
  {
    String sortSpec = null;
    SortSpec spec = state.getFilterSetting().getSortSpecification().get(0);
    switch (spec.getAttributeName())
    {
      case "SUPPORT":
        sortSpec = SORT_BY_SUPPORT;
        break;
      case "NUMBER_OF_ITEMS":
        sortSpec = SORT_BY_SIZE;
        break;
      default:
        sortSpec = spec.getAttributeName();
    }      
    return sortSpec;
  }

  private SortDirection getSortDirection()
  {
    return state.getFilterSetting().getSortSpecification().get(0).getSortDirection();
  }

  /**
   * Returns whatever partition the toolbar currently has selected.
   */
  String getSelectedPartition()
  {
    return this.partitionToolbar.getSelectedPartitionID();
  }

  /**
   * Toggles only the maximum items and minimum support controls. Fetch size and sorting stay
   * editable whether or not the filter is used.
   */
  private void enableFilterControls(boolean enabled)
  {
    this.jMaximumItems.setEnabled(enabled);
    this.jMaximumItemsValue.setEnabled(enabled);
    this.jMinimumSupport.setEnabled(enabled);
    this.jMinimumSupportValue.setEnabled(enabled);
  }

  /**
   * Copies every control back into the shared filter setting. For example, a support spinner value
   * of 2.5 is stored as 0.025. Only the first sort spec is updated, and it is always marked as in
   * use.
   */
  void updateFilterSetting()
  {

    Number fetchSize = getNumber(jFetchSizeValue);
    this.state.getFilterSetting().setFetchSize(fetchSize.intValue());
    this.state.getFilterSetting().setMaxItemSetLength(getNumber(jMaximumItemsValue).intValue());
    this.state.getFilterSetting().setMinSupport(getNumber(jMinimumSupportValue).doubleValue() / 100d);

    // update sort specification
    SortSpec sortSpec = this.state.getFilterSetting().getSortSpecification().get(0);
    sortSpec.setUseIt(true);
    String selected = (String)this.jSortCombo.getSelectedItem();

    // Turns the combo text back into an attribute name. Any text that is neither a fixed label nor
    // one of the state's aggregates throws IllegalArgumentException, for instance if the
    // aggregates changed after the combo was rebuilt.
    if (SORT_BY_SUPPORT.equals(selected))
    {
      sortSpec.setAttributeName("SUPPORT");
    }
    else if (SORT_BY_SIZE.equals(selected))
    {
      sortSpec.setAttributeName("NUMBER_OF_ITEMS");
    }
    // if this string was constructed from another attribute
    else if (this.state.getAggregates().contains(selected))
    {
      sortSpec.setAttributeName(selected);
    }
    else
    {
      throw new IllegalArgumentException("Unrecognized sort value selection: " + selected);
    }

    // If neither direction button is selected, descending is stored.
    SortDirection sortDirection = jSortAscBtn.isSelected() ? SortDirection.ASCENDING : SortDirection.DESCENDING;
    sortSpec.setSortDirection(sortDirection);

    // Called only after every field and the sort spec have been updated, so the setting sees the
    // complete new values.
    this.state.getFilterSetting().updatePreferences();
  }

  JButton getQueryButton()
  {
    return this.jApplyFilterButton;
  }

  void loadPartitionToobar()
  {
    this.partitionToolbar.load(this.editor);
  }

  /**
   * Must run once the state's aggregates are available; until then the combo offers only the two
   * fixed entries.
   */
  void afterLoad()
  {
    // load sort combo
    initSortComboModel();
  }

  /**
   * Rebuilds the combo with the two fixed entries first, then one entry per aggregate in the
   * state. The stored sort column is then selected again.
   */
  private void initSortComboModel()
  {
    jSortCombo.setModel(new DefaultComboBoxModel<String>(ITEMSETS_SORT_COMBO_VALUES));
    for (String item: this.state.getAggregates())
    {
      jSortCombo.addItem(item);        
    }
    // Selection happens after the aggregates are added, so a stored aggregate column can be found
    // in the list.
    jSortCombo.setSelectedItem(getSortColumn());
  }

  /**
   * Keeps three things in step with the checkbox: whether the filter controls are enabled, the
   * setting's use-filter flag, and the status label.
   */
  private class UseFilterActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent evt)
    {
      boolean useFilter = ARItemSetsFilterPanel.this.jChkBoxUseFilter.isSelected();

      ARItemSetsFilterPanel.this.enableFilterControls(useFilter);
      ARItemSetsFilterPanel.this.state.getFilterSetting().setUseFilterSpecification(useFilter);

      // update filter label
      updateLabels(useFilter);
    }

    private void updateLabels(boolean filterActive)
    {
      String filterMsg = null;
      if (filterActive)
      {
        filterMsg = CoreCommonLrb.get("MSG_FILTER_ACTIVE");
      }
      else
      {
        filterMsg = CoreCommonLrb.get("MSG_FILTER_NO_FILTER");
      }

      // A null target component is passed, so the label text is set without linking the label to
      // another control.
      ResourceUtils.resLabel(ARItemSetsFilterPanel.this.jFilterMessageLbl, null, filterMsg);

      // The filter icon is shown only while the filter is active; otherwise the icon is cleared.
      Icon icon = filterActive ? OracleIcons.getIcon("filter.png") : null;
      ARItemSetsFilterPanel.this.jFilterMessageLbl.setIcon(icon);
    }

  }

  /**
   * Toggles between the collapsed and expanded views. The status panel takes the old flag value
   * before the flip, while the controls panel and checkbox take the new value. For example,
   * starting collapsed (false): the status panel is hidden, the flag becomes true, the controls
   * appear, and the button switches to the hide text and collapse icon.
   */
  private class ExpandFilterActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent evt)
    {
      ARItemSetsFilterPanel.this.jFilterMessagePanel.setVisible(ARItemSetsFilterPanel.this.filterExpanded);
      ARItemSetsFilterPanel.this.filterExpanded = !ARItemSetsFilterPanel.this.filterExpanded;
      ARItemSetsFilterPanel.this.jFilterControlsPanel.setVisible(ARItemSetsFilterPanel.this.filterExpanded);
      ARItemSetsFilterPanel.this.jChkBoxUseFilter.setVisible(ARItemSetsFilterPanel.this.filterExpanded);

      if (!ARItemSetsFilterPanel.this.filterExpanded)
      {
        ResourceUtils.resButton(ARItemSetsFilterPanel.this.jExpandButton, ControlsLrb.get("FILTER_MORE"));
        ARItemSetsFilterPanel.this.jExpandButton.setIcon(DataMinerIcons.get(Icons.EXPAND));
        ARItemSetsFilterPanel.this.jExpandButton.getAccessibleContext().setAccessibleName(ControlsLrb.get("FILTER_MORE"));
        ARItemSetsFilterPanel.this.jExpandButton.getAccessibleContext().setAccessibleDescription(ControlsLrb.get("FILTER_MORE_ADA"));
      }
      else
      {
        ResourceUtils.resButton(ARItemSetsFilterPanel.this.jExpandButton, ControlsLrb.get("FILTER_HIDE"));
        ARItemSetsFilterPanel.this.jExpandButton.setIcon(DataMinerIcons.get(Icons.COLLAPSE));
        ARItemSetsFilterPanel.this.jExpandButton.getAccessibleContext().setAccessibleName(ControlsLrb.get("FILTER_HIDE"));
        ARItemSetsFilterPanel.this.jExpandButton.getAccessibleContext().setAccessibleDescription(ControlsLrb.get("FILTER_HIDE_ADA"));
      }
    }
  }

}
