/*
 * Builds the Swing panel where the user picks the X attribute, one or more Y attributes and an
 * optional group-by attribute for a graph, and writes those choices into a GraphSettingsType. The
 * constructor wraps each input attribute as an item. It matches the saved X, Y and group-by
 * attributes against those items, marking them INVALID when they are missing or their data type
 * differs, and sorts the items. initComponents then builds the layout, and initUI fills it and
 * wires the listeners. setGraphType swaps the Y area by graph type: a multi-select list, a single
 * combo with an aggregation function for BAR, or nothing for histogram and box plot. X and
 * group-by picks go into the settings at once; Y picks are held in fields until doWork copies them
 * in and normalises the binning.
 */
package oracle.dmt.dataminer.teditor.graph;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BinningSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.BinningType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithHint;
import oracle.javatools.ui.TitledSeparator;
import oracle.javatools.util.SwingUtils;

/**
 * Edits one settings object in place, so callers see X and group-by changes immediately, while the
 * Y list and the BAR aggregation only change when doWork runs.
 */
class XYMultiSeriesPanel extends JPanel
{
  /**
   * Handed to the binning and values dialogs opened from the settings links.
   */
  private Context context;
  /**
   * Shared by every listener; the constructor, initUI and the load methods dereference its Y
   * attributes and group-by option, so both must be non-null.
   */
  private GraphSettingsType settings;
  private GroupByPanel groupByPanel;
  private JCheckBox chkGroupBy;
  private JTextField hintTxt;

  /**
   * Every attribute offered in the combos and the Y list, plus any saved attribute missing from
   * the input list so it can still be shown (with a warning icon); sorted once in the constructor.
   */
  private final List<AttrItem> availableItems = new ArrayList<AttrItem>();
  private boolean isComplete;
  /**
   * Y items picked in the multi-series list; it also drives the hint text and whether group-by is
   * allowed.
   */
  private final List<AttrItem> selectedY = new ArrayList<AttrItem>();
  /**
   * Y item picked in the BAR combo; it stays null unless exactly one Y was saved or the user picks
   * one.
   */
  private AttrItem selectedYSingle = null;

  /*
   * These maps keep track of the last binning settings for each attribute
   * (group by and X) that the user edited in this ui.
   */
  private Map<String, BinningSettingsType> binningGroupBySettingsCache =
    new HashMap<String, BinningSettingsType>();
  /**
   * Keyed by attribute name and filled only by the combo listeners in initUI, so the binning
   * loaded from the saved settings is not in either cache until its attribute is picked again.
   */
  private Map<String, BinningSettingsType> binningXSettingsCache =
    new HashMap<String, BinningSettingsType>();

  /**
   * Order matters: items are built, reconciled and sorted before initComponents and initUI,
   * because initUI loads every combo and the Y list from availableItems.
   */
  public XYMultiSeriesPanel(final Context context,
                            final List<AttributeType> attrList,
                            final GraphSettingsType settings)
  {
    this.context = context;
    this.settings = settings;
    this.isComplete = false;
    this.multiSeriesYListBox = null;
    this.singleSeriesYContainer = null;

    for (final AttributeType type : attrList)
    {
      AttrItem item = new AttrItem(type);
      availableItems.add(item);
    }

    // When the saved X is not among the items, updateAttrState marks the saved attribute INVALID
    // and it is added as a new item, so the combo can still select it and show a warning.
    AttributeType x = settings.getXAttribute();
    if (x != null)
    {

      // Make sure no changes have occurred in the attribute
      AttrItem attr = GraphUtils.findInList(availableItems, x.getName());
      updateAttrState(attr, x);

      if (attr == null)
      {
        AttrItem item = new AttrItem(x);
        availableItems.add(item);
      }
      else
      {
        // set the item from the list instead in case the data type has changed.
        settings.setXAttribute(attr.getAttribute());
      }
    }
    // Unlike X, the settings' Y list is not switched to the matching item's attribute here; initUI
    // maps saved Y attributes to items by name instead.
    for (final AttributeType attrType : (List<AttributeType>) settings.getYAttributes().getYAttribute())
    {
      AttrItem item = GraphUtils.findInList(availableItems, attrType.getName());

      updateAttrState(item, attrType);

      if (item == null)
      {
        item = new AttrItem(attrType);
        availableItems.add(item);
      }
    }

    // A group-by attribute named "<dummy>" counts as no group-by and is neither checked nor added
    // to the items.
    if (settings.getGroupByOption().getGroupByAttribute() != null &&
        !settings.getGroupByOption().getGroupByAttribute().getName().equals(
          "<dummy>"))
    {

      // Make sure no changes have occurred in the attribute
      AttrItem item = GraphUtils.findInList(availableItems,
                                            settings.getGroupByOption().getGroupByAttribute().
                                            getName());
      updateAttrState(item, settings.getGroupByOption().getGroupByAttribute());

      if (item == null)
      {
        item = new AttrItem(settings.getGroupByOption().getGroupByAttribute());
        availableItems.add(item);
      }
    }

    // sort items
    Collections.sort(availableItems);

    // initComponents must come first because initUI uses the widgets it creates.
    initComponents();
    initUI();
  }

  /**
   * Verifies that the attribute from the graph setting fits the one in this UI.
   * if not it invalidates the attribute so that the user can go back to the UI
   * to fix the graph setting attribute.
   * 
   * @param attr item found in the attribute list of this UI, may be null
   * @param cached attribute type from the schema graph settings
   */
  private void updateAttrState(final AttrItem attr,
                               final AttributeType cached)
  {
    // Example: a saved X named AGE that is absent from the input list gets its own saved
    // AttributeType marked INVALID. When AGE is present but the two data types differ, the list's
    // attribute is marked instead. Matching types change nothing, so an earlier INVALID status is
    // left as it was.
    if (null == attr)
    {
      cached.setStatus(AttributeStatus.INVALID);
    }
    else
    {
      // attributes are equal but not the types.
      if (!attr.getAttribute().getDataType().equals(cached.getDataType()))
      {
        attr.getAttribute().setStatus(AttributeStatus.INVALID);
      }
    }
  }

  public boolean isComplete()
  {
    return isComplete;
  }

  /**
   * Creates the widgets and the GroupLayout; yAttrsPanel and groupByContainer are left as empty
   * slots that initUI and the load methods fill.
   */
  private void initComponents()
  {
    groupByBtnGrp = new ButtonGroup();
    axesPanel = new JPanel();
    xAttrSelector = new JComboBox();
    lblY = new JLabel();
    yAttrsPanel = new JPanel();
    lblX = new JLabel();
    hintContainer = new JPanel();
    // 30 px minimum and preferred height, at most 40, placed on the line-start side of the hint
    // container so the hint row keeps a minimum height.
    filler1 =
        new Box.Filler(new Dimension(0, 30), new Dimension(0, 30), new Dimension(Short.MAX_VALUE,
                                                                                 40));
    lblXSettings = new JLabel();
    groupByContainer = new JPanel();
    xAttrSelector.setModel(new DefaultComboBoxModel(new String[]
        { "Item 1" }));
    // The X handling that updates the settings and binning is the second listener, registered in
    // initUI.
    xAttrSelector.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent evt)
          {
            XYMultiSeriesPanel.this.xAttrSelectorActionPerformed(evt);
          }
        });

    lblY.setText("Y Axis:");

    // Zero minimum and preferred size, so the Y slot's height comes from the layout's 136 px
    // preference and stretch rather than from whichever Y widget is inside.
    yAttrsPanel.setMinimumSize(new Dimension(0, 0));
    yAttrsPanel.setPreferredSize(new Dimension(0, 0));
    yAttrsPanel.setLayout(new BorderLayout());

    lblX.setText("X Axis:");

    hintContainer.setLayout(new BorderLayout());
    hintContainer.add(filler1, "Before");

    lblXSettings.setText("Settings...");

    // Replaced by a vertical BoxLayout in initUI once the group-by widgets exist.
    groupByContainer.setLayout(null);

    GroupLayout axesPanelLayout = new GroupLayout(axesPanel);
    axesPanel.setLayout(axesPanelLayout);
    // Horizontally, a label column (lblY prefers 71 px) sits beside a column holding the Y slot,
    // the hint and the X combo followed by the settings link and a fixed 8 px gap; the group-by
    // container spans the full width.
    axesPanelLayout.setHorizontalGroup(axesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                       addGroup(axesPanelLayout.createSequentialGroup().
                                                addGroup(axesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING,
                                                                                             false).
                                                         addComponent(lblX,
                                                                      GroupLayout.DEFAULT_SIZE,
                                                                      GroupLayout.DEFAULT_SIZE,
                                                                      Short.MAX_VALUE).
                                                         addComponent(lblY,
                                                                      GroupLayout.DEFAULT_SIZE,
                                                                      71,
                                                                      Short.MAX_VALUE)).
                                                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                                addGroup(axesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                                         addComponent(yAttrsPanel,
                                                                      GroupLayout.DEFAULT_SIZE,
                                                                      GroupLayout.DEFAULT_SIZE,
                                                                      Short.MAX_VALUE).
                                                         addComponent(hintContainer,
                                                                      GroupLayout.DEFAULT_SIZE,
                                                                      GroupLayout.DEFAULT_SIZE,
                                                                      Short.MAX_VALUE).
                                                         addGroup(axesPanelLayout.createSequentialGroup().
                                                                  addComponent(xAttrSelector,
                                                                               0,
                                                                               309,
                                                                               Short.MAX_VALUE).
                                                                  addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                                                  addComponent(lblXSettings,
                                                                               GroupLayout.DEFAULT_SIZE,
                                                                               GroupLayout.DEFAULT_SIZE,
                                                                               Short.MAX_VALUE).
                                                                  addGap(8,
                                                                         8,
                                                                         8)))).
                                       addComponent(groupByContainer,
                                                    GroupLayout.DEFAULT_SIZE,
                                                    GroupLayout.DEFAULT_SIZE,
                                                    Short.MAX_VALUE));

    // Vertically, the X row is baseline-aligned, then come the Y row, the hint and the group-by
    // container, which has a fixed 69 px preferred height.
    axesPanelLayout.setVerticalGroup(axesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                     addGroup(GroupLayout.Alignment.TRAILING,
                                              axesPanelLayout.createSequentialGroup().
                                              addGroup(axesPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                                                       addComponent(lblX).
                                                       addComponent(xAttrSelector,
                                                                    GroupLayout.PREFERRED_SIZE,
                                                                    GroupLayout.DEFAULT_SIZE,
                                                                    GroupLayout.PREFERRED_SIZE).
                                                       addComponent(lblXSettings)).
                                              addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                              addGroup(axesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                                       addComponent(lblY).
                                                       addComponent(yAttrsPanel,
                                                                    GroupLayout.DEFAULT_SIZE,
                                                                    136,
                                                                    Short.MAX_VALUE)).
                                              addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                              addComponent(hintContainer,
                                                           GroupLayout.PREFERRED_SIZE,
                                                           GroupLayout.DEFAULT_SIZE,
                                                           GroupLayout.PREFERRED_SIZE).
                                              addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                              addComponent(groupByContainer,
                                                           GroupLayout.PREFERRED_SIZE,
                                                           69,
                                                           GroupLayout.PREFERRED_SIZE).
                                              addContainerGap()));

    // Only a top container gap is added vertically; axesPanel ends with its own container gap.
    GroupLayout layout1 = new GroupLayout(this);
    this.setLayout(layout1);
    layout1.setHorizontalGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING).
                               addGroup(layout1.createSequentialGroup().
                                        addContainerGap().
                                        addComponent(axesPanel,
                                                     GroupLayout.DEFAULT_SIZE,
                                                     GroupLayout.DEFAULT_SIZE,
                                                     Short.MAX_VALUE).
                                        addContainerGap()));

    layout1.setVerticalGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING).
                             addGroup(GroupLayout.Alignment.TRAILING,
                                      layout1.createSequentialGroup().
                                      addContainerGap().
                                      addComponent(axesPanel,
                                                   GroupLayout.DEFAULT_SIZE,
                                                   GroupLayout.DEFAULT_SIZE,
                                                   Short.MAX_VALUE)));
  }

  private void xAttrSelectorActionPerformed(final ActionEvent evt)
  {
  }

  /**
   * Stores the type, rebuilds the Y area, relabels X and recomputes group-by. A type matched by
   * none of the branches leaves the Y area as it was. Must not be called before the constructor
   * finishes, because it uses widgets created in initUI.
   */
  public void setGraphType(final GraphType type)
  {
    settings.setType(type);
    if (GraphUtils.isMultipleSeriesGraph(type))
    {
      loadYMulti();
    }
    else if (type.equals(GraphType.BAR))
    {
      loadYSingle();
    }
    else if (type.equals(GraphType.HISTOGRAM))
    {
      loadHistogram();
    }
    else if (type.equals(GraphType.BOX_PLOT))
    {
      loadBox();
    }

    // Box plot and histogram use the attribute label; the other types use the X-axis label.
    if (settings.getType().equals(GraphType.BOX_PLOT) ||
        settings.getType().equals(GraphType.HISTOGRAM))
    {
      ResourceUtils.resLabel(lblX, xAttrSelector,
                             GraphLrb.get("ATTRIBUTE_LABEL"));
    }
    else
    {
      ResourceUtils.resLabel(lblX, xAttrSelector, GraphLrb.get("X_LABEL"));
    }

    // allow group by for X or single y series
    updateGroupByState(selectedY.size() <= 1 ||
      !(settings.getType() == GraphType.LINE ||
      settings.getType() == GraphType.SCATTER));
  }

  /**
   * Turns the saved settings into UI state. It creates the group-by panel and checkbox, so nothing
   * that calls updateGroupByState or enableGroupByComponents may run before it.
   */
  private void initUI()
  {
    // select y(s)
    if (settings.getYAttributes().getYAttribute().size() == 1)
    {
      selectedYSingle =
          GraphUtils.findInList(availableItems, ((AttributeType) settings.getYAttributes().getYAttribute().
                                get(0)).getName());
      if (selectedYSingle == null)
      { // -- Attribute not found, keep from schema
        selectedYSingle = new AttrItem((AttributeType) settings.getYAttributes().getYAttribute().get(0));
      }

    }
    // Every saved Y becomes a selected item, including ones missing from the list, so the hint
    // shows them and doWork can report them as invalid.
    for (final AttributeType y : (List<AttributeType>) settings.getYAttributes().getYAttribute())
    {
      AttrItem item = GraphUtils.findInList(availableItems, y.getName());
      if (item != null)
      {
        selectedY.add(item);
      }
      else
      { // -- Attribute not found, keep from schema
        selectedY.add(new AttrItem(y));
      }
    }


    yAttrsPanel.setLayout(new BorderLayout());

    // The same dispatch as setGraphType; the list and the single combo are created once here, and
    // later type switches reuse them with their selections.
    if (GraphUtils.isMultipleSeriesGraph(settings.getType()))
    {
      loadYMulti();
    }
    else if (settings.getType().equals(GraphType.BAR))
    {
      loadYSingle();
    }
    else if (settings.getType().equals(GraphType.HISTOGRAM))
    {
      loadHistogram();
    }
    else if (settings.getType().equals(GraphType.BOX_PLOT))
    {
      loadBox();
    }

    // hint
    hintTxt = new JTextField(getHintText(selectedY));
    hintTxt.setEditable(false);

    ComponentWithHint hint = new ComponentWithHint();
    hint.setComponent(hintTxt);
    hint.setHint(GraphLrb.get("Y_SELECTED_HINT"));

    hintContainer.add(hint, BorderLayout.CENTER);

    // group by
    groupByPanel = new GroupByPanel();
    chkGroupBy = new JCheckBox(GraphLrb.get("GROUP_BY_CHK"));
    TitledSeparator tsep =
      new TitledSeparator(chkGroupBy, TitledSeparator.STYLE.LINE);

    groupByContainer.setLayout(new BoxLayout(groupByContainer,
                                                     BoxLayout.Y_AXIS));
    groupByContainer.add(tsep);
    groupByContainer.add(groupByPanel);


    // Here only the Y count decides; setGraphType also allows group-by for types other than LINE
    // and SCATTER. With more than one Y, this clears the settings' group-by flag before it is read
    // below.
    updateGroupByState(selectedY.size() <= 1);

    groupByPanel.getEditSettingsLbl().setText(GraphLrb.get("EDIT_SETTINGS_TEXT"));

    /*
     * The settings here will be already valid at this point unless the
     * attribute or its type changed.
     */
    if (settings.getGroupByOption().isGroupByEnabled() &&
        settings.getGroupByOption().getGroupByAttribute().getStatus().equals(AttributeStatus.INVALID))
    {
      groupByPanel.getCmbGroupByAttribute().setRenderer(new ComboRenderer());
    }

    String groupByName = settings.getGroupByOption().getGroupByAttribute() == null ? "" :
                         settings.getGroupByOption().getGroupByAttribute().getName();
    GraphUtils.loadCombo(groupByPanel.getCmbGroupByAttribute(), availableItems,
                         groupByName, false, false);


    if (settings.getXAttribute() != null &&
        settings.getXAttribute().getStatus().equals(AttributeStatus.INVALID))
    {
      xAttrSelector.setRenderer(new ComboRenderer());
    }

    // Writes the picked X into the settings at once and gives it either its cached binning or a
    // fresh one.
    xAttrSelector.addActionListener(new ActionListener()
        {

          public void actionPerformed(final ActionEvent evt)
          {
            JComboBox src = ((JComboBox) evt.getSource());
            Object selection = src.getSelectedItem();
            if (selection instanceof AttrItem)
            {
              AttrItem item = (AttrItem) selection;
              settings.setXAttribute(item.getAttribute());

              // sets either a new binning to reset from the cache
              BinningSettingsType binning =
                binningXSettingsCache.get(item.getAttribute().getName());
              // Example: pick AGE, edit its bins, pick INCOME, then pick AGE again; the cache
              // returns the binning object stored for AGE instead of building a new one.
              if (binning != null)
              {
                settings.setXBinningSettings(binning);
              }
              else
              {
                /*
                 * Only construct a new binning for the first time and keep the binning
                 * information in the cache for future use. But keep the binning
                 * enabled/disabled state of the current X settings.
                 */
                boolean enableBinning =
                  settings.getXBinningSettings().isBinningEnabled();

                binning = new BinningSettingsType();
                binning.setNumericBinCount(new BigInteger("10"));
                binning.setBinningKind(BinningType.EQUAL_WIDTH);
                binning.setBinningEnabled(enableBinning);
                settings.setXBinningSettings(binning);
                binningXSettingsCache.put(settings.getXAttribute().getName(),
                                          settings.getXBinningSettings());
              }

              // remove temp txt
              if (src.getItemAt(0) instanceof String)
              {
                src.removeItemAt(0);
              }
            }
          }

        });

    // Mirrors the X listener for the group-by attribute, using its own cache and the group-by
    // binning settings.
    groupByPanel.getCmbGroupByAttribute().addActionListener(new ActionListener()
        {

          public void actionPerformed(final ActionEvent evt)
          {
            JComboBox src = ((JComboBox) evt.getSource());
            Object selection = src.getSelectedItem();
            if (selection instanceof AttrItem)
            {
              AttrItem item = (AttrItem) selection;
              settings.getGroupByOption().setGroupByAttribute(item.getAttribute());

              // sets either a new binning to reset from the cache
              BinningSettingsType binning =
                binningGroupBySettingsCache.get(item.getAttribute().getName());
              if (binning != null)
              {
                settings.getGroupByOption().setBinningSettings(binning);
              }
              else
              {
                /*
                   * Only construct a new binning for the first time and keep
                   * the binning
                   * information in the cache for future use. But keep the
                   * settings from the
                   * group by (binning enabled/disabled)
                   */
                boolean enableBinning =
                  settings.getGroupByOption().getBinningSettings().isBinningEnabled();

                binning = new BinningSettingsType();
                binning.setNumericBinCount(new BigInteger("10"));
                binning.setBinningKind(BinningType.EQUAL_WIDTH);
                binning.setBinningEnabled(enableBinning);
                settings.getGroupByOption().setBinningSettings(binning);
                binningGroupBySettingsCache.put(settings.getGroupByOption().getGroupByAttribute().getName(),
                                                settings.getGroupByOption().getBinningSettings());
              }


              // remove temp txt
              if (src.getItemAt(0) instanceof String)
              {
                src.removeItemAt(0);
              }
            }
          }

        });

    // Reads the flag after updateGroupByState may already have cleared it, so several saved Y
    // attributes leave the checkbox unticked.
    boolean isEnabled = settings.getGroupByOption().isGroupByEnabled();
    chkGroupBy.setSelected(isEnabled);
    enableGroupByComponents(isEnabled);

    // Writes the ticked state straight into the settings and switches the link text between the
    // enabled and disabled wording.
    chkGroupBy.addActionListener(new ActionListener()
        {

          public void actionPerformed(final ActionEvent evt)
          {
            boolean val = ((JCheckBox) evt.getSource()).isSelected();
            settings.getGroupByOption().setGroupByEnabled(val);
            enableGroupByComponents(val);

            groupByPanel.getEditSettingsLbl().setText(settings.getGroupByOption().
                                                      isGroupByEnabled() ?
                                                      GraphLrb.get("EDIT_SETTINGS_TEXT") :
                                                      GraphLrb.get("EDIT_SETTINGS_TEXT_DISABLED"));
          }

        });


    // Opens the group-by binning editor. The enabled check is needed because disabling the label
    // does not stop this listener from receiving clicks.
    groupByPanel.getEditSettingsLbl().addMouseListener(new MouseListener()
        {

          public void mouseClicked(final MouseEvent e)
          {
            if (!groupByPanel.getEditSettingsLbl().isEnabled())
              return;
            AttributeType groupByAttribute =
              XYMultiSeriesPanel.this.settings.getGroupByOption().getGroupByAttribute();
            if (groupByAttribute != null &&
                !groupByAttribute.getDataType().equals("<dummy>"))
            {
              Dialog dlg = SwingUtils.getAncestorDialog(XYMultiSeriesPanel.this);
              // A numeric group-by attribute opens the bin editor (last argument true); any other
              // type opens the values dialog. Both are given the group-by binning object from the
              // settings.
              if (GraphUtils.isNumericType(groupByAttribute.getDataType()))
              {
                new BinningSettingsDialog(dlg, context, true,
                                          XYMultiSeriesPanel.this.settings.getGroupByOption().
                                          getBinningSettings(),
                                          true).setVisible(true);

              }
              else
              { // levels
                new GroupByValuesDialog(dlg, context, true,
                                        XYMultiSeriesPanel.this.settings.getGroupByOption().
                                        getBinningSettings(),
                                        XYMultiSeriesPanel.this.settings.getGroupByOption().
                                        getGroupByAttribute()).setVisible(true);
              }
            }
            else
            {
              // Shown when no usable group-by attribute is set.
              MessageDialog.error(Ide.getMainWindow(),
                                  GraphLrb.get("NO_GROUPBY_SPECIFIED"),
                                  GraphLrb.get("NO_GROUPBY_SPECIFIED_TITLE"),
                                  null);
            }
          }

          public void mousePressed(final MouseEvent e)
          {
          }

          public void mouseReleased(final MouseEvent e)
          {
          }

          public void mouseEntered(final MouseEvent e)
          {
          }

          public void mouseExited(final MouseEvent e)
          {
          }

        });

    // Opens the X binning editor; the link is shown only for BAR and histogram (see the load
    // methods).
    lblXSettings.addMouseListener(new MouseListener()
        {

          public void mouseClicked(final MouseEvent e)
          {
            AttributeType xAttrType =
              XYMultiSeriesPanel.this.settings.getXAttribute();
            if (xAttrType == null)
            {
              MessageDialog.error(Ide.getMainWindow(),
                                  GraphLrb.get("NO_X_SPECIFIED"),
                                  GraphLrb.get("NO_X_SPECIFIED_TITLE"),
                                  null);
            }
            else
            {
              Dialog dlg = SwingUtils.getAncestorDialog(XYMultiSeriesPanel.this);
              if (GraphUtils.isNumericType(xAttrType.getDataType()))
              {
                // The same dialog as for group-by but with the last argument false, and it is
                // given the X binning settings.
                new BinningSettingsDialog(dlg, context, true,
                                          XYMultiSeriesPanel.this.settings.getXBinningSettings(),
                                          false).setVisible(true);

              }
              else
              { // levels
                new GroupByValuesDialog(dlg, context, true,
                                        XYMultiSeriesPanel.this.settings.getXBinningSettings(),
                                        XYMultiSeriesPanel.this.settings.getXAttribute()).setVisible(true);
              }
            }
          }

          public void mousePressed(final MouseEvent e)
          {
          }

          public void mouseReleased(final MouseEvent e)
          {
          }

          public void mouseEntered(final MouseEvent e)
          {
          }

          public void mouseExited(final MouseEvent e)
          {
          }

        });


    if (settings.getType().equals(GraphType.BOX_PLOT) ||
        settings.getType().equals(GraphType.HISTOGRAM))
    {
      ResourceUtils.resLabel(lblX, xAttrSelector,
                             GraphLrb.get("ATTRIBUTE_LABEL"));
    }
    else
    {
      ResourceUtils.resLabel(lblX, xAttrSelector, GraphLrb.get("X_LABEL"));
    }

    ResourceUtils.resLabel(lblY, null, GraphLrb.get("Y_LABEL"));

    chkGroupBy.setText(GraphLrb.get("GROUP_BY_CHK"));
    // The link text follows the saved flag, matching what the checkbox listener sets later.
    groupByPanel.getEditSettingsLbl().setText(settings.getGroupByOption().
                                              isGroupByEnabled() ?
                                              GraphLrb.get("EDIT_SETTINGS_TEXT") :
                                              GraphLrb.get("EDIT_SETTINGS_TEXT_DISABLED"));
    lblXSettings.setText(GraphLrb.get("EDIT_SETTINGS_TEXT"));
  }

  /**
   * Created lazily on first use and kept, so a switch away from the multi-series or BAR layout and
   * back keeps the user's Y choices.
   */
  private JList multiSeriesYListBox = null;
  private YSingleSelectContainer singleSeriesYContainer = null;

  /**
   * Fills the Y slot with the multi-select list and hides the X settings link, because
   * multi-series graphs do not use X binning here.
   */
  private void loadYMulti()
  {
    yAttrsPanel.removeAll();

    // hide the x binning settings link
    lblXSettings.setVisible(false);

    if (multiSeriesYListBox == null)
    {
      multiSeriesYListBox = new JList();

      GraphUtils.loadList(multiSeriesYListBox, availableItems, selectedY, true,
                          true);

      multiSeriesYListBox.addListSelectionListener(new ListSelectionListener()
          {

            public void valueChanged(final ListSelectionEvent e)
            {
              // Skips intermediate events while a selection is still being dragged and acts only
              // on the final one.
              if (e.getValueIsAdjusting())
              {
                return;
              }

              JList sel = (JList) e.getSource();
              Object[] valuesOpts = sel.getSelectedValues();
              // Rebuilt from the whole selection each time, so selectedY follows the list's index
              // order, not the order of the clicks.
              selectedY.clear();

              for (final Object obj : valuesOpts)
              {
                AttrItem item = (AttrItem) obj;
                selectedY.add(item);
              }
              hintTxt.setText(getHintText(selectedY));
              // Example: selecting AGE and INCOME gives a length of 2, which disables group-by and
              // clears its flag; going back to one item re-enables the checkbox but leaves it
              // unticked.
              boolean isSingleY = valuesOpts.length <= 1;
              updateGroupByState(isSingleY);
            }

          });

    }

    String xName = settings.getXAttribute() == null ? "" : settings.getXAttribute().getName();
    // Reloaded on every switch because each graph type passes its own flags to loadCombo.
    GraphUtils.loadCombo(xAttrSelector, availableItems, xName, true, true);

    // add y panel
    yAttrsPanel.add(new JScrollPane(multiSeriesYListBox));

    setYVisible(true, true);
  }

  /**
   * Used for BAR: one Y combo together with the aggregation function that doWork writes back.
   */
  private void loadYSingle()
  {
    yAttrsPanel.removeAll();
    // show the x binning settings link
    lblXSettings.setVisible(true);

    if (singleSeriesYContainer == null)
    {
      // Seeded with the saved aggregation function; only the first BAR switch reaches this.
      singleSeriesYContainer =
          new YSingleSelectContainer(settings.getYAttributes().getAggregationFunction());
      JComboBox yCmb = singleSeriesYContainer.getSelectorCombo();

      GraphUtils.loadCombo(yCmb, availableItems,
                           selectedYSingle != null ? selectedYSingle.getName() : "",
                           true, true);


      yCmb.addActionListener(new ActionListener()
          {

            public void actionPerformed(final ActionEvent evt)
            {
              JComboBox src = ((JComboBox) evt.getSource());
              Object selection = src.getSelectedItem();
              if (selection instanceof AttrItem)
              {
                // Only remembered in the field; the settings' Y list changes in doWork.
                selectedYSingle = (AttrItem) selection;

                // remove temp txt
                if (src.getItemAt(0) instanceof String)
                {
                  src.removeItemAt(0);
                }
              }
            }
          });
    }

    String xName = settings.getXAttribute() == null ? "" : settings.getXAttribute().getName();
    GraphUtils.loadCombo(xAttrSelector, availableItems, xName, false, false);

    // add y panel
    yAttrsPanel.add(singleSeriesYContainer);
    setYVisible(true, false);
  }

  /**
   * Histograms need only the X attribute, so the Y slot is hidden rather than cleared, while the X
   * binning link stays visible.
   */
  private void loadHistogram()
  {
    lblXSettings.setVisible(true);

    String xName = settings.getXAttribute() == null ? "" : settings.getXAttribute().getName();
    GraphUtils.loadCombo(xAttrSelector, availableItems, xName, false, false);

    setYVisible(false, false);

  }

  /**
   * Box plots use X only and show no X binning link.
   */
  private void loadBox()
  {
    lblXSettings.setVisible(false);

    String xName = settings.getXAttribute() == null ? "" : settings.getXAttribute().getName();
    GraphUtils.loadCombo(xAttrSelector, availableItems, xName, true, true);

    setYVisible(false, false);
  }

  /**
   * The hint is shown only when Y is visible and multi-select; validate and repaint are needed
   * because the Y slot's child was swapped.
   */
  private void setYVisible(final boolean isVisible, final boolean isMulti)
  {
    yAttrsPanel.setVisible(isVisible);
    hintContainer.setVisible(isVisible && isMulti);
    lblY.setVisible(isVisible);
    yAttrsPanel.validate();
    yAttrsPanel.repaint();
  }

  /**
   * Disabling also unticks the checkbox and clears the settings flag, so a later return to one Y
   * re-enables the box but does not restore the tick.
   */
  private void updateGroupByState(final boolean isSingleY)
  {
    chkGroupBy.setEnabled(isSingleY);

    if (!isSingleY)
    {
      chkGroupBy.setSelected(false);
      settings.getGroupByOption().setGroupByEnabled(false);
    }

    enableGroupByComponents(chkGroupBy.isSelected());
  }

  /**
   * Walks only the direct children of the group-by panel; a checkbox among them keeps its state.
   */
  private void enableGroupByComponents(final boolean isEnabled)
  {
    for (final Component cmp : groupByPanel.getComponents())
    {
      if (!(cmp instanceof JCheckBox)) // skip checkbox from group
      {
        cmp.setEnabled(isEnabled);
      }
    }
  }

  /**
   * Example: items AGE and INCOME give "AGE, INCOME"; an empty list gives "".
   */
  private String getHintText(final List<AttrItem> selectedItems)
  {
    StringBuilder sb = new StringBuilder();
    for (final AttrItem item : selectedItems)
    {
      if (sb.length() != 0)
      {
        sb.append(", ");
      }
      sb.append(item.getName());
    }
    return sb.toString();
  }


  /**
   *
   * @return true if at least one y attribute is selected and none is invalid.
   */
  public boolean doWork()
  {
    // Result flag, cleared when no Y is chosen or any chosen Y is INVALID.
    boolean debug = true;
    List<AttributeType> filteredItems = new ArrayList<AttributeType>();

    // Single-series types take the BAR combo choice, the others the list selection; with nothing
    // chosen, the settings' Y list is left unchanged.
    if (GraphUtils.isSingleSeriesGraph(settings.getType()))
    {
      if (selectedYSingle != null)
      {
        filteredItems.add(selectedYSingle.getAttribute());
      }
    }
    else
    {
      for (final AttrItem item : selectedY)
      {
        filteredItems.add(item.getAttribute());
      }
    }

    if (!filteredItems.isEmpty())
    {
      settings.getYAttributes().getYAttribute().clear();
      settings.getYAttributes().getYAttribute().addAll(filteredItems);

      // check that no y is invalid
      for (final AttributeType type : filteredItems)
      {
        // INVALID comes from updateAttrState, so a Y that was missing from the input list or whose
        // data type changed makes the method return false.
        if (type.getStatus().equals(AttributeStatus.INVALID))
        {
          debug = false;
          break;
        }
      }
    }
    else
    {
      debug = false;
    }

    // Written only for BAR and only when the BAR combo was built in this session.
    if (singleSeriesYContainer != null &&
        settings.getType().equals(GraphType.BAR))
    {
      settings.getYAttributes().setAggregationFunction(singleSeriesYContainer.getAggregateFunction());
    }

    /**
     * Setup item settings.
     */
    BinningSettingsType xBinningSettings = settings.getXBinningSettings();
    BinningSettingsType groupBySettings =
      settings.getGroupByOption().getBinningSettings();

    // x settings
    if (settings.getType().equals(GraphType.BAR) ||
        settings.getType().equals(GraphType.HISTOGRAM))
    {

      xBinningSettings.setBinningEnabled(true);

      AttributeType xAttr = settings.getXAttribute();
      if (xAttr != null && GraphUtils.isNumericType(xAttr.getDataType()))
      {
        if (xBinningSettings.getBinningKind() != BinningType.EQUAL_WIDTH &&
            xBinningSettings.getBinningKind() != BinningType.NONE)
        {
          xBinningSettings.setBinningKind(BinningType.EQUAL_WIDTH);
        }
      }
      else if (xAttr != null)
      {
        if (xBinningSettings.getBinningKind() != BinningType.TOP_N)
        {
          xBinningSettings.setBinningKind(BinningType.TOP_N);
        }

        // clear custom binning for levels
        xBinningSettings.setCustomBinning(null);
        xBinningSettings.setNumericBinCount(null);
      }

      // group by
      if (settings.getGroupByOption().isGroupByEnabled())
      {
        AttributeType groupByAttr =
          settings.getGroupByOption().getGroupByAttribute();
        if (groupByAttr != null &&
            GraphUtils.isNumericType(groupByAttr.getDataType()))
        {
          if (groupBySettings.getBinningKind() != BinningType.EQUAL_WIDTH &&
              groupBySettings.getBinningKind() != BinningType.NONE)
          {
            groupBySettings.setBinningKind(BinningType.EQUAL_WIDTH);
          }
        }
        else
        { // top n
          if (groupBySettings.getBinningKind() != BinningType.TOP_N)
          {
            groupBySettings.setBinningKind(BinningType.TOP_N);
          }

          // clear custom binning for levels
          groupBySettings.setCustomBinning(null);
          groupBySettings.setNumericBinCount(null);

        }
      }
      else
      {
        GraphUtils.initDummyGroupByAttr(settings.getGroupByOption());
      }
    }
    else
    {
      // For every other graph type, X binning is turned off and the group-by option gets the same
      // dummy setup as an unticked checkbox, whatever the checkbox shows.
      xBinningSettings.setBinningEnabled(false);
      GraphUtils.initDummyGroupByAttr(settings.getGroupByOption());
    }

    return debug;
  }

  /**
   * Reads the checkbox, which the listeners and updateGroupByState keep in step with the settings
   * flag.
   */
  public boolean isGroupByEnabled()
  {
    return chkGroupBy.isSelected();
  }

  /**
   * Wraps the default renderer: INVALID items get a warning icon and valid ones a spacer icon so
   * their text lines up, while non-item values such as placeholder strings get no icon from this
   * code.
   */
  public static class ComboRenderer implements ListCellRenderer
  {

    protected DefaultListCellRenderer defaultRenderer;

    public ComboRenderer()
    {
      defaultRenderer = new DefaultListCellRenderer();
    }

    public Component getListCellRendererComponent(final JList list,
                                                  final Object value,
                                                  final int index,
                                                  final boolean isSelected,
                                                  final boolean cellHasFocus)
    {
      final JLabel renderer =
        (JLabel) defaultRenderer.getListCellRendererComponent(list, value,
                                                              index, isSelected,
                                                              cellHasFocus);
      if (value instanceof AttrItem)
      {
        AttrItem item = (AttrItem) value;
        if (item.getAttribute().getStatus() == AttributeStatus.INVALID)
        {
          renderer.setIcon(OracleIcons.getIcon("warning.png"));
        }
        else
        {
          renderer.setIcon(OracleIcons.getIcon("spacer.png"));
        }
      }

      return renderer;
    }

  }


  /**
   * Created in initComponents and filled or shown as needed by initUI and the load methods.
   */
  private JPanel axesPanel;
  private Box.Filler filler1;
  private ButtonGroup groupByBtnGrp;
  private JPanel groupByContainer;
  private JPanel hintContainer;
  private JLabel lblX;
  private JLabel lblXSettings;
  private JLabel lblY;
  private JComboBox xAttrSelector;
  private JPanel yAttrsPanel;

}
