/*
 * Builds the options panel for exporting association items, where the user picks the scope (every
 * row in the source table model, or only the rows selected when the panel was built), an optional
 * metric-details level, and a destination (clipboard or an .html file). The constructor snapshots
 * the table selection, creates the widgets, applies resource text and restores the last choices
 * from the shared preferences. When the dialog's OK runs, an ARObjectDetailsExporter gets the
 * items and the subclass's formatter, writes them out, saves the choices back and shows an
 * optional success message. Subclasses supply the title, formatter and message texts.
 */
package oracle.dmt.dataminer.mviewer.arrules;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;
import javax.swing.filechooser.FileNameExtensionFilter;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.dmt.dataminer.mviewer.arrules.formatters.ARObjectAbstractFormatter;
import oracle.dmt.dataminer.utils.UITools;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.Ellipses;

/**
 * Panel to permit set the association items export options and perform export accordingly.
 *
 * @param <O> A model type of association items to export.
 */
public abstract class ARSaveObjectPanel<O> extends JPanel implements DataminerGUIPanel, DialogDisplayable {
    /**
     * Static and shared by every panel, so the choices saved by one export become the defaults the
     * next panel restores.
     */
    private static ARPreferences preferences = ARPreferences.getInstance();

    /**
     * Snapshot taken in the constructor; later changes to the table selection are not reflected
     * here.
     */
    protected List<O> selectedItems;
    /**
     * Null until the save dialog returns a file that passes the checks, and reset to null when the
     * file is rejected (for example, the user declines to overwrite it); onOK hands it to
     * exportToFile when To File is selected.
     */
    private File selectedFile;

    private DataMinerTable srcTable;
    /**
     * When false, initUI hides the metric details label and combo.
     */
    private boolean hasAggregates;

    protected JRadioButton jAllItemsRadio;
    protected JLabel jDestinationLbl;
    private ButtonGroup jDestinationRadioGroup;
    protected JComboBox<ARMetricDetailsType> jMetricDetailsCombo;
    protected JLabel jMetricDetailsLbl;
    protected JLabel jObjectLbl;
    private ButtonGroup jRulesRadioGroup;
    protected JRadioButton jSelectedItemsRadio;
    protected JRadioButton jToClipboarsRadio;
    protected JRadioButton jToFileRadio;
    private JLabel jToFileUrlLbl;

    /**
     * Only builds the widgets; srcTable and selectedItems stay unset, and initRes and initUI are
     * not called.
     */
    public ARSaveObjectPanel() {
        initComponents();
    }

    public ARSaveObjectPanel(DataMinerTable srcTable, boolean hasAggregates) {
        this.srcTable = srcTable;
        // Must come after srcTable is assigned, because getSelectedItems reads the table.
        this.selectedItems = getSelectedItems();
        this.hasAggregates = hasAggregates;

        // Order matters: initComponents creates the widgets, initRes fills the combo model and the
        // resource texts, and initUI then restores preferences into those widgets.
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Uses the selected rows as model indices into the model's source list, so sorting or
     * filtering the view does not change which objects are picked; for example, model rows {2, 5}
     * give [srcData[2], srcData[5]], and no selection gives an empty list.
     */
    private List<O> getSelectedItems() {
        int[] selectedRowsInModel = srcTable.getSelectedRowsInModel();
        List<O> srcData = (List<O>) ((ODMrTableModel) srcTable.getModel()).getSrcData();
        List<O> list = new ArrayList<O>();

        for (int row : selectedRowsInModel) {
            list.add(srcData.get(row));
        }

        return list;
    }

    private void initComponents() {
        jRulesRadioGroup = new ButtonGroup();
        jDestinationRadioGroup = new ButtonGroup();
        jMetricDetailsLbl = new JLabel();
        jMetricDetailsCombo = new JComboBox<ARMetricDetailsType>();
        jObjectLbl = new JLabel();
        jAllItemsRadio = new JRadioButton();
        jSelectedItemsRadio = new JRadioButton();
        jDestinationLbl = new JLabel();
        jToClipboarsRadio = new JRadioButton();
        jToFileRadio = new JRadioButton();
        jToFileUrlLbl = new JLabel();

        // Placeholder texts; initRes replaces the metric, destination and both destination radio
        // texts, while the Rules label and its two radios keep these.
        jMetricDetailsLbl.setText("Metric Details");

        jObjectLbl.setText("Rules");

        // Each ButtonGroup allows only one radio at a time; the destination starts on clipboard,
        // and the rule scope is set later from preferences.
        jRulesRadioGroup.add(jAllItemsRadio);
        jAllItemsRadio.setText("All Rules");

        jRulesRadioGroup.add(jSelectedItemsRadio);
        jSelectedItemsRadio.setText("Selected Rules");

        jDestinationLbl.setText("Destination");

        jDestinationRadioGroup.add(jToClipboarsRadio);
        jToClipboarsRadio.setSelected(true);
        jToClipboarsRadio.setText("To Clipboard");

        jDestinationRadioGroup.add(jToFileRadio);
        jToFileRadio.setText("To File");

        // Placeholder cleared by initRes and later set to the chosen file's absolute path.
        jToFileUrlLbl.setText("(C:\\Documents ... Rules.html)");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(jMetricDetailsLbl, GroupLayout.PREFERRED_SIZE, 218, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jObjectLbl, GroupLayout.PREFERRED_SIZE, 218, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jDestinationLbl, GroupLayout.PREFERRED_SIZE, 218, GroupLayout.PREFERRED_SIZE)
                        .addGroup(layout.createSequentialGroup()
                            .addGap(10, 10, 10)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jMetricDetailsCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jSelectedItemsRadio, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 208, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jAllItemsRadio, GroupLayout.PREFERRED_SIZE, 208, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jToClipboarsRadio, GroupLayout.PREFERRED_SIZE, 208, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jToFileRadio, GroupLayout.PREFERRED_SIZE, 208, GroupLayout.PREFERRED_SIZE)))))
                    .addComponent(jToFileUrlLbl, GroupLayout.PREFERRED_SIZE, 193, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jMetricDetailsLbl, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jMetricDetailsCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6)
                .addComponent(jObjectLbl)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jAllItemsRadio)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSelectedItemsRadio)
                .addGap(6, 6, 6)
                .addComponent(jDestinationLbl)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jToClipboarsRadio)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jToFileRadio)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jToFileUrlLbl)
                .addGap(13, 13, 13))
        );
    }

    @Override
    public void initRes() {
        ResourceUtils.resLabel(jMetricDetailsLbl, jMetricDetailsCombo, ARRulesLrb.get("SAVE_OBJECT_METRIC_DETAILS"));
        DefaultComboBoxModel<ARMetricDetailsType> model = new DefaultComboBoxModel<ARMetricDetailsType>(ARMetricDetailsType.values());
        jMetricDetailsCombo.setModel(model);

        // Leaves the path label empty until a file is chosen.
        ResourceUtils.resLabel(jToFileUrlLbl, null, "");
        ResourceUtils.resLabel(jDestinationLbl, null, ARRulesLrb.get("SAVE_OBJECT_DESTINATION"));
        ResourceUtils.resButton(jToClipboarsRadio, ARRulesLrb.get("SAVE_OBJECT_TO_CLIPBOARD"));
        ResourceUtils.resButton(jToFileRadio, ARRulesLrb.get("SAVE_OBJECT_TO_FILE"));
    }

    @Override
    public void initUI() {
        boolean empty = (selectedItems.isEmpty());
        boolean hideDetails = (!hasAggregates);

        // Runs before the empty check so that check can override a stored Selected Rules
        // preference.
        setPreviouslySelectedValues();

        // With no selected rows, Selected Rules is disabled and All Rules is forced even if the
        // preference said otherwise.
        if (empty) {
            jSelectedItemsRadio.setEnabled(false);
            jAllItemsRadio.setSelected(true);
        }

        if (hideDetails) {
            jMetricDetailsLbl.setVisible(false);
            jMetricDetailsCombo.setVisible(false);
        }

        Ellipses.setEllipsesLocation(jToFileUrlLbl, 0);

        // Every action on the To File radio reopens the save dialog, so clicking it again lets the
        // user pick a different file.
        jToFileRadio.addActionListener(new ToFileActionListener());
        jToClipboarsRadio.addActionListener(new ToClipboardActionListener());
    }

    private void setPreviouslySelectedValues() {
        boolean saveRulesSelectedAllRules = preferences.getSaveRulesSelectedAllRules();
        jSelectedItemsRadio.setSelected(!saveRulesSelectedAllRules);
        jAllItemsRadio.setSelected(saveRulesSelectedAllRules);
        jMetricDetailsCombo.setSelectedItem(preferences.getSaveRulesSelectedMetricDetails());
    }

    /**
     * Only called from onOK after the export returns, so a cancelled dialog or an export that
     * throws leaves the stored preferences unchanged.
     */
    private void saveSelectionToPreferences() {
        preferences.setSaveRulesSelectedAllRules(jAllItemsRadio.isSelected());
        preferences.setSaveRulesSelectedMetricDetails((ARMetricDetailsType) jMetricDetailsCombo.getSelectedItem());
    }

    @Override
    public Dialogable asDialog() {
        return new DialogableExecutableAdapter() {
            @Override
            public void onOK() throws DialogExecutionException {
                // Scope is decided at OK time, and the formatter is taken from the subclass for
                // the current combo selection.
                List<O> itemsToExport = getItemsToExport();
                ARObjectDetailsExporter<O> exporter = new ARObjectDetailsExporter<O>(itemsToExport, getSelectedFormatter());

                // The file branch relies on selectedFile; the To File listener disables OK
                // whenever it ends with no accepted file, and the clipboard listener enables it
                // again.
                if (jToClipboarsRadio.isSelected()) {
                    exporter.exportToClipboard();
                } else { // export to file
                    exporter.exportToFile(selectedFile);
                }

                saveSelectionToPreferences();
                MessageDialog.optionalInformation("EXPORT_AR_ITEMS", ARSaveObjectPanel.this, getSuccessExportMessage(),
                    getSuccessExportTitle(), null);
            }

            private List<O> getItemsToExport() {
                // All Rules exports the model's whole source list, including rows a view filter
                // may hide; otherwise it exports the constructor's snapshot.
                return jAllItemsRadio.isSelected()? (List<O>) ((ODMrTableModel) srcTable.getModel()).getSrcData() : selectedItems;
            }

            @Override
            public String getTitle() {
                return getDialogTile();
            }

            @Override
            public String getHelpTopic() {
                return null;
            }

            @Override
            public JComponent getContent() {
                return ARSaveObjectPanel.this;
            }

            @Override
            public int getButtonMask() {
                return 3;
            }

            @Override
            public void customizeDialogProperties(JEWTDialog dialog) {
                dialog.setResizable(false);
            }
        };
    }

    /**
     * Subclass hooks that supply the dialog title, the formatter used by the exporter, and the
     * success message title and text.
     */
    protected abstract String getDialogTile();

    protected abstract ARObjectAbstractFormatter<O> getSelectedFormatter();

    protected abstract String getSuccessExportTitle();

    protected abstract String getSuccessExportMessage();

    /**
     * On each action it builds a fresh chooser, shows the save dialog, validates the outcome and
     * updates the path label, and it enables or disables the dialog's OK button to match.
     */
    private class ToFileActionListener implements ActionListener {
        private URLFileChooser fileChooser;

        @Override
        public void actionPerformed(ActionEvent e) {
            createFileChooser();
            launchFileChooser();
            checkSelectedFile();
            updateToFileLabel();
        }

        private void createFileChooser() {
            fileChooser = new URLFileChooser();

            FileNameExtensionFilter filter = new FileNameExtensionFilter(ARRulesLrb.get("SAVE_OBJECT_TO_FILE_FLTER_DESC"), "html");
            fileChooser.setFileFilter(filter);

            // Preselects the earlier choice so reopening the chooser starts from it.
            if (selectedFile != null) {
                fileChooser.setSelectedFile(selectedFile);
            }
        }

        private void launchFileChooser() {
            if (fileChooser.showSaveDialog(ARSaveObjectPanel.this) == JFileChooser.APPROVE_OPTION) {
                selectedFile = fileChooser.getSelectedFile();
                // On cancel selectedFile keeps its previous value, which checkSelectedFile then
                // validates again, possibly asking about overwrite once more.
                checkHtmlExtension();
            }
        }

        /**
         * Case-sensitive suffix check: "rules" becomes "rules.html", "rules.htm" stays,
         * "rules.txt" becomes "rules.txt.html", and "RULES.HTML" becomes "RULES.HTML.html".
         */
        private void checkHtmlExtension() {
            boolean htmlExt = (selectedFile.getName().endsWith(".html") || selectedFile.getName().endsWith(".htm"));
            if (!htmlExt) {
                selectedFile = new File(selectedFile.getPath() + ".html");
            }
        }

        /**
         * Enables OK only for an accepted file; a rejected file is cleared so onOK never sees it.
         */
        private void checkSelectedFile() {
            boolean okEnabled = true;

            if (invalidFile()) {
                selectedFile = null;
                okEnabled = false;
            }

            UITools.getParentDialog(ARSaveObjectPanel.this).setOKButtonEnabled(okEnabled);
        }

        /**
         * Invalid when no file is held, or when the file exists and the user does not confirm
         * overwriting; a new file is accepted without any prompt.
         */
        private boolean invalidFile() {
            if (selectedFile == null) {
                return true;
            } else {
                if (selectedFile.exists()) { // ask whether to overwrite
                    return !MessageDialog.confirm(ARSaveObjectPanel.this, CoreCommonLrb.get("MSG_OVERWRITE_FILE_WARNING"),
                                                  CommonLrb.get("WARNING"), null);
                }
            }

            return false;
        }

        /**
         * Only changes the label when a file is held; after a rejection the label keeps its
         * earlier text.
         */
        private void updateToFileLabel() {
            if (selectedFile != null) {
                jToFileUrlLbl.setText(String.format("(%s)", selectedFile.getAbsolutePath()));
            }
        }
    }

    /**
     * Re-enables OK, which the To File path may have disabled, since clipboard export needs no
     * file.
     */
    private class ToClipboardActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            UITools.getParentDialog(ARSaveObjectPanel.this).setOKButtonEnabled(true);
        }
    }
}
