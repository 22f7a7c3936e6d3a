/*
 * Preferences page that sets how many characters of attribute names and attribute values cluster
 * tree nodes display. onEntry loads both limits from ClusteringTreePreferencesSettings into two
 * unsigned integer fields, and onExit validates and writes them back. Each limit must lie within
 * MIN_VALUE and MAX_VALUE inclusive. If either falls outside, onExit throws TraversalException and
 * neither limit is saved. The settings object is looked up from the traversable context's property
 * storage on every entry and exit rather than kept in a field.
 */
package oracle.dmt.dataminer.mviewer.clustering.tree;

import java.text.MessageFormat;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;

public class TreeNodePreferencesPanel extends DefaultTraversablePanel implements DataminerGUIPanel
{

  /**
   * Inclusive bounds for both limits, used by the range checks in onExit and by its error message.
   */
  private static final int MAX_VALUE = 50;
  private static final int MIN_VALUE = 5;

  public TreeNodePreferencesPanel()
  {
    super();
    // initComponents must run first, since initRes and initUI configure the fields it creates.
    initComponents();
    initRes();
    initUI();
  }

  private void initComponents()
  {
    nameMaxLengthLabel = new JLabel();
    headerLabel = new JLabel();
    valueMaxLengthLabel = new JLabel();
    nameMaxLength = new NumberTextField();
    valueMaxLength = new NumberTextField();

    nameMaxLengthLabel.setLabelFor(nameMaxLength);
    nameMaxLengthLabel.setText("Name Maximum Length:");

    headerLabel.setText("Cluster Tree Node Attributes");

    valueMaxLengthLabel.setLabelFor(valueMaxLength);
    valueMaxLengthLabel.setText("Value Maximum Length:");

    // Both defaults are overwritten by onEntry with the stored preferences.
    nameMaxLength.setText("30");

    valueMaxLength.setText("30");

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                          .addGroup(layout.createSequentialGroup()
                                    .addGap(10, 10, 10)
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                              .addComponent(nameMaxLengthLabel)
                                              .addComponent(valueMaxLengthLabel))
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                              .addComponent(valueMaxLength, GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE)
                                              .addComponent(nameMaxLength, GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE)))
                          .addComponent(headerLabel))
                .addGap(126, 126, 126))
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(headerLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                          .addComponent(nameMaxLengthLabel)
                          .addComponent(nameMaxLength, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                          .addComponent(valueMaxLengthLabel)
                          .addComponent(valueMaxLength, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(223, Short.MAX_VALUE))
    );
  }

  public void initRes()
  {
    ResourceUtils.resLabel(nameMaxLengthLabel, nameMaxLength,
             ClusteringTreeEditorLrb.get("TRUNCATE_NAME_LABEL"));
    ResourceUtils.resLabel(valueMaxLengthLabel, valueMaxLength,
             ClusteringTreeEditorLrb.get("TRUNCATE_VALUE_LABEL"));
    ResourceUtils.resLabel(headerLabel, null,
             ClusteringTreeEditorLrb.get("LONG_VALUES_LABEL"));
    // Help id for this page, set together with the localized labels.
    setHelpID("preferences_model_viewer_cluster_tree");
  }

  public void initUI()
  {
    // Limits both fields to unsigned Integer input, so onExit can read each one through
    // getNumber().intValue().
    nameMaxLength.setDataType(Integer.class);
    nameMaxLength.setSigned(false);
    nameMaxLength.setLocale(getLocale());
    nameMaxLength.setToolTipText(ClusteringTreeEditorLrb.get("TRUNCATE_NAME_TIP"));

    valueMaxLength.setDataType(Integer.class);
    valueMaxLength.setSigned(false);
    valueMaxLength.setLocale(getLocale());
    valueMaxLength.setToolTipText(ClusteringTreeEditorLrb.get("TRUNCATE_VALUE_TIP"));
  }

  @Override
  public void onEntry(TraversableContext traversableContext)
  {
    final ClusteringTreePreferencesSettings prefs =
      getPreferences(traversableContext);
    // The name field shows the attribute-name limit and the value field the value limit; onExit
    // saves them back in the same pairing.
    nameMaxLength.setNumber(prefs.getMaxAttributeDisplayLength());
    valueMaxLength.setNumber(prefs.getMaxValueDisplayLength());
  }

  @Override
  public void onExit(TraversableContext traversableContext) throws TraversalException
  {
    final ClusteringTreePreferencesSettings prefs =
      getPreferences(traversableContext);

    boolean hasError = false;
    int maxAttrLen = 0, maxValLen = 0;

    // For example 3 is raised to 5 and 60 lowered to 50, each setting hasError; the adjusted value
    // is never saved because the exception below is thrown first.
    maxAttrLen = nameMaxLength.getNumber().intValue();
    if (maxAttrLen < MIN_VALUE) {
      hasError = true;
      maxAttrLen = MIN_VALUE;
    } else if (maxAttrLen > MAX_VALUE) {
      hasError = true;
      maxAttrLen = MAX_VALUE;
    }

    // Same range check as for the name limit, applied to the value limit.
    maxValLen = valueMaxLength.getNumber().intValue();
    if (maxValLen < MIN_VALUE) {
      hasError = true;
      maxValLen = MIN_VALUE;
    } else if (maxValLen > MAX_VALUE) {
      hasError = true;
      maxValLen = MAX_VALUE;
    }

    // The message is formatted but not localized, for example "Numeric range must be between 5 and
    // 50 characters"; throwing here saves neither limit, even if only one was out of range.
    if (hasError) {
      String msg =
        MessageFormat.format("Numeric range must be between {0} and {1} characters",
                             MIN_VALUE, MAX_VALUE);
      throw new TraversalException(msg);
    }
    // Reached only when both limits are within range, so both are saved together.
    prefs.setMaxValueDisplayLength(maxValLen);
    prefs.setMaxAttributeDisplayLength(maxAttrLen);

  }

  /**
   * Each call asks the settings class for an instance backed by the context's property storage.
   */
  private static ClusteringTreePreferencesSettings getPreferences(final TraversableContext ctx)
  {
    return ClusteringTreePreferencesSettings.getInstance(ctx.getPropertyStorage());
  }


  private JLabel headerLabel;
  private NumberTextField nameMaxLength;
  private JLabel nameMaxLengthLabel;
  private NumberTextField valueMaxLength;
  private JLabel valueMaxLengthLabel;

}
