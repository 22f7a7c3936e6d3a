/*
 * Shows a set of weighted tags as a word cloud in a Swing panel, sizing each label between 10 and
 * 36 points by where its weight falls between the smallest and largest weights. A new list enters
 * through redrawCloud, which clears the panel, rebuilds the sorted tag set in addWords and lays
 * out one label per tag in drawCloud. The tag set, the sort type and the sort direction are shared
 * state, and the TreeSet's order is fixed when the set is built, so the sort setters change the
 * order only once addWords builds a new set. A popup menu on the cloud copies the rendered panel
 * to the clipboard or saves it as an image file. With no tags, a single centred placeholder label
 * is shown instead.
 */
package oracle.dmt.dataminer.controls;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.core.model.fe.common.Tag;
import oracle.dmt.dataminer.core.model.filter.SortDirection;
import oracle.dmt.dataminer.core.model.filter.SortType;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.core.utils.comparator.TagComparator;
import oracle.dmt.dataminer.mviewer.coefficients.CoefficientsLrb;
import oracle.dmt.dataminer.teditor.data.DataLrb;
import oracle.dmt.dataminer.utils.ClipboardUtils;
import oracle.dmt.dataminer.utils.FileHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.codegen.CodeGenLrb;
import oracle.dmt.dataminer.workflow.codegen.CodeGenPreferences;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

public class DataMinerTagCloud extends JPanel
                               implements DataminerGUIPanel {
    private static final Logger LOGGER = Logger.getLogger(DataMinerTagCloud.class.getName());
    /**
     * The weight is printed with %f, so it always shows six decimals; for example, 0.5 appears as
     * 0.500000.
     */
    private static final String TOOLTIP_FORMAT = "<html>%s: %s<br>%s: %f</html>";

    /**
     * Bounds of the linear font-size scale used in drawCloud; the lightest tag gets the minimum
     * and the heaviest gets the maximum.
     */
    private final static double fontMinSize = 10;
    private final static double fontMaxSize = 36;

    private static String BITMAP_FILTER_EXT = "bmp";
    private static String JPEG_FILTER_EXT = "jpeg";
    private static String JPEG_FILTER_EXT2 = "jpg";
    private static String PNG_FILTER_EXT = "png";

    /**
     * Sorted by a TagComparator, so tags that the comparator ranks as equal are kept only once.
     */
    private Set<Tag> tags;
    private Font italicFont;
    private SortType orderType = SortType.NUMERICAL;
    private FlowLayout wrapLayout;
    private SortDirection sortDirection = SortDirection.DESCENDING;
    /**
     * When true, filtered tags are drawn like any other tag, without the blue italic highlight.
     */
    private boolean isFilteredDrawing;

    public DataMinerTagCloud() {
        // Derived from the panel's default font; drawCloud later derives only a new size from it,
        // so the italic style carries through.
        italicFont = getFont().deriveFont(Font.ITALIC);
        tags = new TreeSet<>(new TagComparator(orderType, sortDirection));
        // initComponents must run first, because initRes and initUI use the menu items and panels
        // it creates.
        initComponents();
        initRes();
        initUI();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        menu = new JPopupMenu();
        copyImageMenu = new JMenuItem();
        saveImageMenu = new JMenuItem();
        scrollPane = new JScrollPane();
        tagCloudPanel = new JPanel();

        copyImageMenu.setText("Copy Image to Clipboard");
        menu.add(copyImageMenu);

        saveImageMenu.setText("Save Image As...");
        menu.add(saveImageMenu);

        setPreferredSize(new Dimension(600, 300));

        scrollPane.setBorder(null);
        // Labels wrap to the viewport width under the wrap layout, so only vertical scrolling is
        // needed.
        scrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setMaximumSize(new Dimension(Short.MAX_VALUE, 200));

        tagCloudPanel.setBackground(new Color(225, 225, 225));

        GroupLayout tagCloudPanelLayout = new GroupLayout(tagCloudPanel);
        tagCloudPanel.setLayout(tagCloudPanelLayout);
        tagCloudPanelLayout.setHorizontalGroup(
            tagCloudPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        tagCloudPanelLayout.setVerticalGroup(
            tagCloudPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        scrollPane.setViewportView(tagCloudPanel);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 606, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    @Override
    public void initRes() {
        copyImageMenu.setText(WorkflowEditorLrb.get("CONTEXT_MENU_COPY_IMAGE"));
        saveImageMenu.setText(WorkflowEditorLrb.get("CONTEXT_MENU_SAVE_IMAGE"));
    }

    @Override
    public void initUI() {
        // Installed on the cloud panel only once tags are drawn; tags flow left-aligned with a
        // 3-pixel vertical gap between rows.
        wrapLayout = new WrapLayout(FlowLayout.LEFT);
        wrapLayout.setVgap(3);
        copyImageMenu.addActionListener(event -> copyEditorToClipboard());
        saveImageMenu.addActionListener(event -> saveToFile());
        tagCloudPanel.setComponentPopupMenu(menu);

        // Starts with the no-tags placeholder until the first redraw.
        clearTagPanel();
    }

    public void copyEditorToClipboard() {
        try {
            BufferedImage screenShot = getScreenShot(tagCloudPanel);
            new ClipboardUtils(screenShot).setContentToClipboard();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    private BufferedImage getScreenShot(JPanel panel) {
        // Captures the panel at its current on-screen size by painting it into an ARGB image. A
        // panel with zero width or height makes the BufferedImage constructor throw, which the
        // callers' catch blocks handle.
        BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_ARGB);
        panel.paint(image.getGraphics());
        return image;
    }

    /**
     * Returns true when the image is written, and also when the user cancels the chooser or
     * declines to overwrite a file. It returns false only if an exception was caught.
     */
    public boolean saveToFile() {

        boolean saved = false;

        // Used both as the suffix appended to bare file names and as the encoding passed to
        // ImageIO.
        String format = PNG_FILTER_EXT;
        try {
            CodeGenPreferences prefs = CodeGenPreferences.getInstance(Preferences.getPreferences());
            JFileChooser chooser = new JFileChooser();

            // Opens in the directory remembered from the last save, if one is stored in the
            // code-generation preferences.
            String codeLocation = prefs.getCodeLocation();
            if (StringUtils.isNotEmpty(codeLocation)) {
                chooser.setCurrentDirectory(new File(codeLocation));
            }

            String baseName = CommonLrb.get("MSG_BASE_FILENAME");
            chooser.setSelectedFile(new File(baseName + "." + format));

            FileNameExtensionFilter filter = new FileNameExtensionFilter(CommonLrb.get("MSG_PNG_FILES"), PNG_FILTER_EXT);
            chooser.addChoosableFileFilter(new FileNameExtensionFilter(CommonLrb.get("MSG_BMP_FILES"), BITMAP_FILTER_EXT));
            chooser.addChoosableFileFilter(new FileNameExtensionFilter(CommonLrb.get("MSG_JPG_FILES"), JPEG_FILTER_EXT, JPEG_FILTER_EXT2));
            chooser.addChoosableFileFilter(filter);
            chooser.setFileFilter(filter);

            boolean cancelled = false;
            boolean keepAsking = true;
            String path = "";
            // Shows the save dialog again after a blank path, until the user either gives a
            // non-blank path or cancels.
            while (keepAsking) {
                if (chooser.showSaveDialog(Ide.getMainWindow()) == JFileChooser.APPROVE_OPTION) {
                    path = chooser.getSelectedFile().getAbsolutePath();
                    if (path.trim().length() == 0) {
                        MessageDialog.error(Ide.getMainWindow(),
                                            CodeGenLrb.get("GENERATE_CODE_EMPTY_FILE_NAME"),
                                            CodeGenLrb.get("GENERATE_CODE_TITLE"),
                                            null);
                    } else {
                        keepAsking = false;
                        // Stores the chosen file's parent directory, so the next save starts
                        // there.
                        prefs.setCodeLocation(new File(path).getParent());
                    }
                } else { // cancelled
                    keepAsking = false;
                    cancelled = true;
                }
            }

            if (cancelled) {
                return true;
            }

            File file = new File(path);

            // When FileHelper reports that the name has no suffix, ".png" is appended; for
            // example, "cloud" becomes "cloud.png".
            if (!FileHelper.isFileNameWithSuffix(file.getName())) {
                String pathWithSuffix = path + "." + format;
                file = new File(pathWithSuffix);
            }

            // An existing file is replaced only after the user confirms; declining returns without
            // writing.
            if ((file != null && file.exists()) &&
                !MessageDialog.confirm(Ide.getMainWindow(),
                                       DataLrb.get("DATA_VIEWER_SAVE_FILE_OVERWRITE"),
                                       DataLrb.get("DATA_VIEWER_SAVE_DLG_TITLE"),
                                       null, true)) {
                return true;
            }
            ImageIO.write(getScreenShot(tagCloudPanel), format, file);
            saved = true;

        } catch (Exception e) {
            // Any failure, from preferences, the chooser or ImageIO, is shown to the user, and
            // saved stays false.
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
        }
        return saved;
    }

    private void clearTagPanel() {
        // A GridBagLayout centres the lone placeholder label; drawCloud switches the panel back to
        // the wrap layout.
        tagCloudPanel.setLayout(new GridBagLayout());
        tagCloudPanel.removeAll();
        tagCloudPanel.add(new JLabel(ControlsLrb.get("TAG_CLOUD_NO_TAGS")));

        revalidateComponents();
    }

    private void revalidateComponents() {
        tagCloudPanel.validate();
        tagCloudPanel.repaint();
        // Scrolls back to the top after every rebuild, so a new cloud is always shown from its
        // first row.
        scrollPane.getViewport().setViewPosition(new Point(0, 0));
    }

    public void clearWords() {
        tags.clear();
        clearTagPanel();
    }

    public void addWords(List<? extends Tag> list) {
        // A null or empty list leaves the current set untouched. Otherwise a fresh set is built so
        // that it picks up the current sort type and direction.
        if (list != null && !list.isEmpty()) {
            tags = new TreeSet<>(new TagComparator(orderType, sortDirection));
            tags.addAll(list);
        }
    }

    /**
     * Called with a null or empty list, this leaves the placeholder showing, because clearWords
     * empties the set and drawCloud then returns early.
     */
    public void redrawCloud(List<? extends Tag> list, boolean isFilteredDrawing) {
        this.isFilteredDrawing = isFilteredDrawing;
        clearWords();
        addWords(list);
        drawCloud(orderType, sortDirection);
    }

    private void drawCloud(SortType orderType, SortDirection sortDirection) {
        // Required because max() and min() on an empty stream give empty optionals, and
        // getAsDouble would then throw.
        if (tags.isEmpty()) {
            return;
        }
        // A null argument keeps the stored setting; redrawCloud and refreshCloud pass the fields
        // themselves.
        if (orderType != null) {
            this.orderType = orderType;
        }
        if (sortDirection != null) {
            this.sortDirection = sortDirection;
        }

        double maxWeight = tags.stream().mapToDouble(tag -> tag.getWeight()).max().getAsDouble();
        double minWeight = tags.stream().mapToDouble(tag -> tag.getWeight()).min().getAsDouble();

        tagCloudPanel.removeAll();
        tagCloudPanel.setLayout(wrapLayout);

        tags.forEach((tag) -> {
            // Scales linearly between the extreme weights. With weights 2 to 10, a tag of weight 6
            // gives 0.5, which yields 10 + 26 × 0.5 = 23 points. When all weights are equal, every
            // tag is drawn at 36 points.
            double fontPercent = maxWeight > minWeight ? (tag.getWeight() - minWeight) / (maxWeight - minWeight) : 1.0;
            double fontSize = fontMinSize + ((fontMaxSize - fontMinSize) * fontPercent);
            JLabel label = new JLabel(tag.getText());

            // In unfiltered views, tags marked as filtered stand out in blue italics.
            if (!isFilteredDrawing && tag.isFiltered()) {
                label.setForeground(Color.BLUE);
                label.setFont(italicFont);
            }
            label.setOpaque(false);
            // deriveFont keeps the current style, so the italic font set above stays italic at the
            // new size.
            label.setFont(label.getFont().deriveFont((float) fontSize));
            label.setToolTipText(String.format(TOOLTIP_FORMAT, CommonLrb.get("COLUMN"), tag.getSource(),
                                               CoefficientsLrb.get("COEFFICIENT_COLUMN"), tag.getWeight()));
            tagCloudPanel.add(label);
        });
        revalidateComponents();
    }

    /**
     * Redraws labels from the existing set without re-sorting it, so new sort settings take effect
     * only after the next redrawCloud.
     */
    public void refreshCloud() {
        drawCloud(orderType, sortDirection);
    }
    
    /**
     * Affects ordering only once addWords builds a new set.
     */
    public void setSortDirection(SortDirection sortDirection) {
        this.sortDirection = sortDirection;
    }

    /**
     * Like the direction, this applies from the next addWords onward.
     */
    public void setOrderType(SortType orderType) {
        this.orderType = orderType;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup;
    private JMenuItem copyImageMenu;
    private JPopupMenu menu;
    private JMenuItem saveImageMenu;
    private JScrollPane scrollPane;
    private JPanel tagCloudPanel;
    // End of variables declaration//GEN-END:variables

}
