/*
 * Shows and picks the partition for a model viewer. Toolbars for nodes with the same long label
 * share one VirtualInstance kept in a static map, so a partition chosen in one applies to all of
 * them. setSelectedPartitionForModel can preset that partition before any toolbar exists. In
 * showToolbar the shared partition is checked against the list, the toolbar is registered with the
 * instance, and it is shown on the event thread.
 */
package oracle.dmt.dataminer.mviewer;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import oracle.dmt.dataminer.partition.PartitionVO;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNode;
import oracle.dmt.dataminer.partition.AbstractPartitionToolbar;
import oracle.dmt.dataminer.partition.PartitionsLrb;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.TestModelType;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.HyperlinkButton;

/**
 * Toolbar for selecting the partition shown in a model viewer. The selected partition is
 * shared between toolbars of the same model.
 */
public class ModelViewerPartitionToolbar extends AbstractPartitionToolbar<ModelViewerPartitionToolbar> {
  /**
   * Keyed by node long label; static, so one entry per label is shared by all toolbars of this
   * class.
   */
  private static final Map<String, AbstractPartitionToolbar.VirtualInstance<ModelViewerPartitionToolbar>> TOOLBAR_MAP = new HashMap<>();

  private JPanel container;
  private JPanel jPanel1;
  private HyperlinkButton jPartitionHyperlink;
  private JLabel jPartitionLabel;
  private JButton jSearchPartitionButton;

  /**
   * initComponents must run first, because initRes and initUI use the components it creates.
   */
  public ModelViewerPartitionToolbar() {
    super();

    initComponents();
    initRes();
    initUI();
  }

  private void initRes() {
    jSearchPartitionButton.setIcon(OracleIcons.getIcon("search.png"));
    ResourceUtils.resLabel(jPartitionLabel, jPartitionHyperlink, PartitionsLrb.get("TOOLBAR_COMPARE_PARTITION"));
  }

  private void initUI() {
    jSearchPartitionButton.addActionListener(new SearchPartitionActionListener());
    jPartitionHyperlink.addActionListener(new PartitionDetailsActionListener());

    // Hands the hyperlink to the base class as its partitionLink.
    partitionLink = jPartitionHyperlink;
  }

  @Override
  protected void initVirtualInstance() {
    // The first toolbar for a label registers its own virtual instance, and any later one adopts
    // the stored one. This is also how a partition preset by setSelectedPartitionForModel is
    // picked up.
    String longLabel = node.getLongLabel();
    VirtualInstance instance = TOOLBAR_MAP.get(longLabel);

    if (instance != null) {
      setVirtualInstance(instance);
    } else {
      TOOLBAR_MAP.put(longLabel, getVirtualInstance());
    }
  }

  @Override
  protected void initModelInformation() {
    // Three repository shapes are handled. For ModelType the schema comes from the ModelNode, not
    // from the repository data. Any other shape leaves name and schema unchanged.
    if (node.getRepositoryData() instanceof ModelNodeType.Models.Model) {
      ModelNodeType.Models.Model repositoryData = (ModelNodeType.Models.Model) node.getRepositoryData();

      getVirtualInstance().setModelName(repositoryData.getName());
      getVirtualInstance().setModelSchema(repositoryData.getSchema());
    } else if (node.getRepositoryData() instanceof ModelType) {
      ModelType repositoryData = (ModelType) node.getRepositoryData();

      getVirtualInstance().setModelSchema(((ModelNode) node).getSchema());
      getVirtualInstance().setModelName(repositoryData.getName());
    } else if (node.getRepositoryData() instanceof TestModelType.Model) {
      TestModelType.Model repositoryData = (TestModelType.Model) node.getRepositoryData();

      getVirtualInstance().setModelName(repositoryData.getName());
      getVirtualInstance().setModelSchema(repositoryData.getSchema());
    }
  }

  @Override
  protected void showToolbar(List<PartitionVO> list) {
    checkPartition(list);

    getVirtualInstance().setNode(node);
    getVirtualInstance().getRelatedToolbars().add(this);

    SwingUtilities.invokeLater(() -> setVisible(true));
  }

  private void checkPartition(List<PartitionVO> list) {
    // A shared partition missing from the list is replaced by the first entry, e.g. P2 against the
    // list [P1, P3] becomes P1. The list must be non-empty, or get(0) throws.
    if (!(list.contains(getVirtualInstance().getPartition()))) {
      PartitionVO vo = list.get(0);
      getVirtualInstance().setPartition(vo, false);
    }

    // The link text is refreshed on the event thread once the partition is settled.
    SwingUtilities.invokeLater(() -> updatePartitionHyperlink());
  }

  /**
   * Callers get an empty PartitionVO instead of null when no partition is set.
   */
  public PartitionVO getPartitionVO() {
    PartitionVO partition = getVirtualInstance().getPartition();

    if (partition == null) {
      partition = PartitionVO.createEmpty();
    }

    return partition;
  }

  @Override
  protected int getComponentsWidth() {
    // -1 means not yet computed. The width is the label text's pixel width in its font plus the
    // search button's preferred width. It is computed once, so later label changes do not update
    // it.
    if (componentsWidth == -1) {
      String text = jPartitionLabel.getText();
      componentsWidth = jPartitionLabel.getFontMetrics(jPartitionLabel.getFont()).stringWidth(text) +
          jSearchPartitionButton.getPreferredSize().width;
    }
    return componentsWidth;
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  private void initComponents() {
    jPanel1 = new JPanel();
    jPartitionLabel = new JLabel();
    container = new JPanel();
    jPartitionHyperlink = new HyperlinkButton();
    jSearchPartitionButton = new JButton();

    setMaximumSize(new Dimension(400, 30));
    setPreferredSize(new Dimension(170, 30));
    FlowLayout jPanel1Layout = new FlowLayout(FlowLayout.LEFT, 0, 0);
    jPanel1Layout.setAlignOnBaseline(true);
    jPanel1.setLayout(jPanel1Layout);

    // Placeholder text, overwritten by the localized label in initRes.
    jPartitionLabel.setText("Partition:");
    jPartitionLabel.setPreferredSize(new Dimension(51, 25));
    jPanel1.add(jPartitionLabel);

    FlowLayout containerLayout = new FlowLayout(FlowLayout.LEFT, 5, 0);
    containerLayout.setAlignOnBaseline(true);
    container.setLayout(containerLayout);

    jPartitionHyperlink.setText("None");
    jPartitionHyperlink.setAlwaysUnderlined(true);
    jPartitionHyperlink.setHorizontalTextPosition(2);
    jPartitionHyperlink.setIconTextGap(0);
    jPartitionHyperlink.setMaximumSize(new Dimension(100, 23));
    jPartitionHyperlink.setPreferredSize(new Dimension(35, 25));
    container.add(jPartitionHyperlink);

    jSearchPartitionButton.setIconTextGap(2);
    jSearchPartitionButton.setPreferredSize(new Dimension(30, 30));
    container.add(jSearchPartitionButton);

    jPanel1.add(container);

    // The panel spans the toolbar width from its preferred 170 up to Short.MAX_VALUE, while its
    // height stays at its preferred size.
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
            GroupLayout.Alignment.TRAILING,
            layout.createSequentialGroup().addGap(0, 0, 0).addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 170,
                Short.MAX_VALUE)));
    layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
        GroupLayout.PREFERRED_SIZE));
  }

  /**
   * If an instance is already stored for the label, the partition is set on it with true.
   * Otherwise a new instance holding only vo is stored. For example, choosing P1 for a label with
   * no toolbar yet leaves P1 waiting, and the first toolbar opened for that label adopts it in
   * initVirtualInstance.
   */
  public static void setSelectedPartitionForModel(String longLabel, PartitionVO vo) {
    VirtualInstance instance = TOOLBAR_MAP.get(longLabel);

    if (instance != null) {
      instance.setPartition(vo, true);
    } else {
      VirtualInstance<ModelViewerPartitionToolbar> created = new VirtualInstance<>(null, vo, null);
      TOOLBAR_MAP.put(longLabel, created);
    }
  }

}
