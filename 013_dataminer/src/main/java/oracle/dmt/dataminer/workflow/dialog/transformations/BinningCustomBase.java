/*
 * Swing panel base for editing the custom bins of one source column, for categorical, numeric,
 * date and timestamp data. The constructor picks or creates the binning object held in
 * customBinning, and loadComponents then builds the labels toggle, the buttons and the bins table.
 * Edits from the table or a dialog pass through adjust*Binning, which rebuilds bin names and range
 * texts, and then through load*Binning, which writes the rows back into customBinning. An empty
 * binning is filled by asking a BinningPanel dialog for a default scheme and letting the shared
 * TransformationStatisticsState generate bins: synchronously in activateDlg, or in the
 * LoadDefaultBins worker after Reset. Subclasses supply the widgets through abstract getters and
 * must call loadComponents only once those getters return components, because initRes and initUI
 * read them.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.datatype.XMLGregorianCalendar;

import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.utils.ConverterHelper;
import oracle.dmt.dataminer.utils.TimeUtils;
import oracle.dmt.dataminer.utils.comparator.NameValuePairComparator;
import oracle.dmt.dataminer.workflow.xmlschema.BinLabels;
import oracle.dmt.dataminer.workflow.xmlschema.CategoricalBin;
import oracle.dmt.dataminer.workflow.xmlschema.DateBin;
import oracle.dmt.dataminer.workflow.xmlschema.NumericBin;
import oracle.dmt.dataminer.workflow.xmlschema.StringCollection;
import oracle.dmt.dataminer.workflow.xmlschema.TimestampTimezoneBin;
import oracle.dmt.dataminer.workflow.xmlschema.TransformNulls;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.ide.Ide;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.table.GenericTable;

/**
 * Holds the bins of one column in two forms at once: the row list inside the current
 * BinsTableModel and the schema object in customBinning. The handlers keep the two in step by
 * building a new table model and calling a load*Binning method after each change.
 */
public abstract class BinningCustomBase extends JPanel implements BinningDetailsNumeric, CustomBinningType {
    private static final Logger theLogger = Logger.getLogger(BinningCustomBase.class.getName());
    /**
     * One of CustomCategorical, CustomNumeric, CustomDate or CustomTimestamp, or null when the
     * constructor met an unknown dataType with no initial binning. Most branches below dispatch on
     * its runtime type, and the load*Binning methods clear and refill its bin list in place, so
     * callers holding the object see every edit.
     */
    protected Object customBinning;
    private String binningType;
    /**
     * Type code from the caller; the constructor maps 1 to numeric, 2 to categorical, 3 to 5 to
     * date and 6 to timestamp, and the Reset and activateDlg paths pass it unchanged to
     * BinningPanel.
     */
    protected int dataType;
    /**
     * Shared statistics source: it supplies the dialog context, the distinct values and
     * frequencies keyed by srcColumnName, and the default bin generation.
     */
    private TransformationStatisticsState _state;
    /**
     * Stored with double quotes added by the constructor; that quoted form is the key every later
     * call into _state uses.
     */
    private String srcColumnName;
    private String srcColumnType;
    /**
     * Key under which MessageDialog.optionalConfirm tracks the Reset warning shown when labels are
     * editable, so the user can turn that warning off.
     */
    protected static final String SHOW_BIN_REASSIGNEMNET_WARNING = "bin_reassignment_warning";
    /**
     * Null-handling settings as passed in; nothing here modifies them, and getResultTransformNulls
     * returns an edited clone instead.
     */
    protected TransformNulls transformNulls;
    /**
     * Bins table; setupItemsTable replaces its model wholesale after most edits, so handlers
     * re-read getModel each time instead of keeping a model reference.
     */
    protected DataMinerTable _jAttributesTable = new DataMinerTable();
    protected JButton resetBtn;
    protected JButton removeBtn;
    protected JButton editBtn;
    protected JButton addBtn;
    /**
     * Created only for non-categorical binnings, so it stays null for categorical ones. Selected
     * means bin names are kept as user labels; unselected means names are rebuilt from the bounds.
     */
    protected JToggleButton labelsBtn;
    protected static Icon editIcon = InspectorArb.getIcon(24);
    protected static Icon labelsUpIcon = DataMinerIcons.get(Icons.CUSTOM_TRANSFORMATION_LABEL_UP_ICON);
    protected static Icon labelsDownIcon = DataMinerIcons.get(Icons.CUSTOM_TRANSFORMATION_LABEL_DOWN_ICON);
    protected static String labelsTextTipEditable = XformDialogsLrb.get("TRANSFORMATION_CUSTOM_BINNING_LABELS_EDIT_TOOLTIP");
    protected static String labelsTextTipAuto = XformDialogsLrb.get("TRANSFORMATION_CUSTOM_BINNING_LABELS_AUTO_TOOLTIP");
    /**
     * Name of the catch-all categorical bin when no bin is flagged isOther (getOther) or the text
     * field returns null (getCustomBinning).
     */
    protected static String _default_other = XformDialogsLrb.get("CUSTOM_BINNING_PANEL_OTHER_DEFAULT");
    /**
     * Card names in the subclass host panel's CardLayout; initUI and showEditControl use the same
     * literal strings rather than these constants, so both must change together.
     */
    private static final String _EDIT_FIELD = "_EDIT_FIELD";
    private static final String _EXPLANATION_LABEL = "_EXPLANATION_LABEL";
    /**
     * The single selection listener currently attached; setupItemsTable removes it from its table
     * before attaching a new one, so button state is driven by one handler only.
     */
    private SelectedItemSelectionHandler _selectionHandler;

    /**
     * Uses initialCustomBinning as is when given; otherwise creates an empty binning of the kind
     * matching dataType. A new numeric binning gets BinLabels with a Range set, so it starts with
     * range-style labels. Widgets are not built here; loadComponents does that later.
     */
    public BinningCustomBase(String srcColumnName, String srcColumnType, TransformationStatisticsState state, String binningType, Object initialCustomBinning, int dataType, TransformNulls transformNulls) {
        this.srcColumnName = StringUtils.addDoubleQuotes(srcColumnName);
        this.srcColumnType = srcColumnType;
        this._state = state;
        this.binningType = binningType;
        this.dataType = dataType;
        this.transformNulls = transformNulls;
        if (initialCustomBinning != null) {
            this.customBinning = initialCustomBinning;
        } else if (dataType == 2) {
            this.customBinning = new TransformationType.Binning.CustomCategorical();
        } else if (dataType == 1) {
            TransformationType.Binning.CustomNumeric numericBinning = new TransformationType.Binning.CustomNumeric();
            BinLabels binLabels = new BinLabels();
            binLabels.setRange(new BinLabels.Range());
            numericBinning.setBinLabels(binLabels);
            this.customBinning = numericBinning;
        } else if (dataType == 3 || dataType == 4 || dataType == 5) {
            this.customBinning = new TransformationType.Binning.CustomDate();
        } else if (dataType == 6) {
            this.customBinning = new TransformationType.Binning.CustomTimestamp();
        }
    }

    /**
     * initRes configures the subclass widgets (other label, null checkbox and its listener) before
     * initUI builds the table, buttons and cards; subclasses call this once, after their abstract
     * getters return real components.
     */
    protected void loadComponents() {
        initRes();
        initUI();
    }

    /**
     * Always false for custom binning.
     */
    public boolean isInvalidRange() {
        return false;
    }

    /**
     * Returns null while the explanation panel reports an invalid bin value, which callers can
     * treat as a rejected result. Otherwise it clones the source settings, so transformNulls
     * itself stays unchanged, and overlays the null label from the text field and the null-bin
     * placement and id from the explanation panel.
     */
    @Override
    public TransformNulls getResultTransformNulls() {
        if (null != getLabelExplanation() && !getLabelExplanation().isValidBinValue()) {
            return null;
        }
        TransformNulls transNulls = AttributeTypeHelper.cloneTransformNulls(this.transformNulls);
        if (null != getTxtNullValue()) {
            // The stored label is the field text with outer single quotes trimmed, inner quotes
            // escaped for SQL and the whole wrapped in single quotes again; initUI applies the
            // reverse steps when filling the field.
            transNulls.setLabel(StringUtils.addSingleQuotes(StringUtils.escapeSingleQuotesForSQL(StringUtils.trimSingleQuotes(getTxtNullValue().getText()))));
        }
        if (null != getLabelExplanation()) {
            // Placement and id are taken only when the subclass provides an explanation panel;
            // otherwise the cloned values stay as they were.
            transNulls.setNullBinsSelection(getLabelExplanation().getNullValuePlacementSelection());
            transNulls.setNullBinId(BigInteger.valueOf(getLabelExplanation().geMaxBinId()));
        }
        return transNulls;
    }

    @Override
    public TransformNulls getSrcTransformNulls() {
        return this.transformNulls;
    }

    /**
     * Widgets owned by the subclass. Callers tolerate null from getJLabelOther, getHostPanel,
     * getLabelExplanation and getTxtNullValue in at least some paths, but getCheckBoxBoxXformNulls
     * and getComponentWithTitlebar are dereferenced unconditionally and must return real
     * components.
     */
    protected abstract JLabel getJLabelOther();

    protected abstract JCheckBox getCheckBoxBoxXformNulls();

    protected abstract NullBinsSelectionPanel getLabelExplanation();

    public abstract JPanel getHostPanel();

    protected abstract void addTransfromNullsActionListener();

    public abstract JTextField getJTextFieldOther();

    /**
     * Default null means there is no null-label editor: setNullBinLabelVisible then does nothing,
     * and getResultTransformNulls keeps the cloned label.
     */
    public JTextField getTxtNullValue() {
        return null;
    }

    /**
     * Called with transformNulls.isIncludeNulls() whenever the null-bin card is initialised or
     * switched.
     */
    public abstract void enableNullBins(boolean enabled);

    protected abstract ComponentWithTitlebar<JComponent> getComponentWithTitlebar();

    /**
     * Date and timestamp binnings have no catch-all bin, so the other label and field are hidden;
     * categorical ones get the label text and its link to the field. The null checkbox is set from
     * isIncludeNulls before the subclass attaches its listener.
     */
    public void initRes() {
        if (this.customBinning instanceof TransformationType.Binning.CustomDate || this.customBinning instanceof TransformationType.Binning.CustomTimestamp) {
            if (null != this.getJLabelOther()) {
                this.getJLabelOther().setVisible(false);
                this.getJTextFieldOther().setVisible(false);
            }
        } else if (this.customBinning instanceof TransformationType.Binning.CustomCategorical) {
            this.getJLabelOther().setText(XformDialogsLrb.get("CUSTOM_BINNING_PANEL_OTHER"));
            this.getJLabelOther().setLabelFor(this.getJTextFieldOther());
        }
        this.getCheckBoxBoxXformNulls().setText(_TRANSFORM_NULLS);
        this.getCheckBoxBoxXformNulls().setSelected(this.transformNulls.isIncludeNulls());
        this.addTransfromNullsActionListener();
    }

    /**
     * Returns the name of the first bin flagged isOther, else the localized default. The other bin
     * is kept out of the table rows and is edited only through the text field.
     */
    protected String getOther(TransformationType.Binning.CustomCategorical customCategorical) {
        String other = null;
        List<CategoricalBin> categoricalBins = customCategorical.getCategoricalBin();
        for (CategoricalBin categoricalBin : categoricalBins) {
            if (!categoricalBin.isIsOther()) continue;
            other = categoricalBin.getName();
            break;
        }
        if (other == null) {
            other = _default_other;
        }
        return other;
    }

    /**
     * True when bins are labelled by a number sequence rather than by ranges. It casts
     * customBinning, so call it only when that is CustomNumeric; the date and timestamp twins
     * below follow the same rule for their kinds.
     */
    protected boolean isNumericNumbers() {
        TransformationType.Binning.CustomNumeric numericCustomBinning = (TransformationType.Binning.CustomNumeric)this.customBinning;
        if (numericCustomBinning.getBinLabels() == null || numericCustomBinning.getBinLabels().getNumberSequence() == null) {
            return false;
        }
        return true;
    }

    protected boolean isDateNumbers() {
        TransformationType.Binning.CustomDate customBinning = (TransformationType.Binning.CustomDate)this.customBinning;
        if (customBinning.getBinLabels() == null || customBinning.getBinLabels().getNumberSequence() == null) {
            return false;
        }
        return true;
    }

    protected boolean isTimestampNumbers() {
        TransformationType.Binning.CustomTimestamp customBinning = (TransformationType.Binning.CustomTimestamp)this.customBinning;
        if (customBinning.getBinLabels() == null || customBinning.getBinLabels().getNumberSequence() == null) {
            return false;
        }
        return true;
    }

    /**
     * Builds the table model, buttons and listeners for the current binning kind, then chooses the
     * null-bin card. Categorical tables use a plain two-column BinsTableModel; the other kinds use
     * ExBinsTableModel, which adds a range column unless labels are numbers.
     */
    public void initUI() {
        String text;
        BinsTableModel binsTableModel = null;
        if (this.isCustomCategoricalBinning()) {
            // The other bin is left out of the rows and shown in the text field instead.
            binsTableModel = new BinsTableModel(this.fromCustomCategoricaltoNameValuePairs(this.customBinning), false);
            if (null != this.getJTextFieldOther()) {
                text = this.getOther((TransformationType.Binning.CustomCategorical)this.customBinning);
                this.getJTextFieldOther().setText(text);
            }
        } else if (this.customBinning instanceof TransformationType.Binning.CustomNumeric) {
            binsTableModel = new ExBinsTableModel(this.fromCustomNumerictoNameValuePairs(this.customBinning), this.isNumericNumbers());
        } else if (this.customBinning instanceof TransformationType.Binning.CustomDate) {
            binsTableModel = new ExBinsTableModel(this.fromCustomDatetoNameValuePairs(this.customBinning), this.isDateNumbers());
        } else if (this.customBinning instanceof TransformationType.Binning.CustomTimestamp) {
            binsTableModel = new ExBinsTableModel(this.fromCustomTimestamptoNameValuePairs(this.customBinning), this.isTimestampNumbers());
        }
        // Starts selected, meaning existing names are kept as edited labels. Its listener only
        // swaps icon and tooltip; the selected state is read later by the edit, add, remove and
        // load paths.
        if (!this.isCustomCategoricalBinning()) {
            this.labelsBtn = new JToggleButton(labelsDownIcon);
            this.labelsBtn.setToolTipText(labelsTextTipEditable);
            this.labelsBtn.setSelected(true);
            this.labelsBtn.addActionListener(new ActionListener(){

                @Override
                public void actionPerformed(ActionEvent e) {
                    JToggleButton labelsBtn = (JToggleButton)e.getSource();
                    if (labelsBtn.isSelected()) {
                        BinningCustomBase.this.labelsBtn.setIcon(labelsDownIcon);
                        BinningCustomBase.this.labelsBtn.setToolTipText(labelsTextTipEditable);
                    } else {
                        BinningCustomBase.this.labelsBtn.setIcon(labelsUpIcon);
                        BinningCustomBase.this.labelsBtn.setToolTipText(labelsTextTipAuto);
                    }
                }
            });
        }
        // Two cards share the host panel: the null-label editor and the explanation panel, and
        // showEditControl switches between them.
        if (null != this.getHostPanel()) {
            this.getHostPanel().add("_EDIT_FIELD", this.getTxtNullValue());
            this.getHostPanel().add("_EXPLANATION_LABEL", this.getLabelExplanation());
        }
        this.resetBtn = new JButton(XformDialogsLrb.get("CUSTOM_RESET_BUTTON"));
        this.resetBtn.setToolTipText(XformDialogsLrb.get("TOOLTIP_CUSTOM_RESET_BUTTON"));
        this.removeBtn = new JButton(OracleIcons.getIcon("delete.png"));
        this.removeBtn.setToolTipText(XformDialogsLrb.get("TOOLTIP_REMOVE_BIN_DEFINITION"));
        this.editBtn = new JButton(editIcon);
        this.editBtn.setToolTipText(XformDialogsLrb.get("TOOLTIP_EDIT_BIN_DEFINITION"));
        this.addBtn = new JButton(OracleIcons.getIcon("add.png"));
        this.addBtn.setToolTipText(XformDialogsLrb.get("TOOLTIP_ADD_BIN_DEFINITION"));
        // Edit, remove and add stay disabled until SelectedItemSelectionHandler sees a selection
        // that allows them.
        this.editBtn.setEnabled(false);
        this.removeBtn.setEnabled(false);
        this.addBtn.setEnabled(false);
        ControlBar itemsControlBar = new ControlBar();
        if (this.labelsBtn != null) {
            itemsControlBar.add(this.labelsBtn);
        }
        itemsControlBar.add(this.resetBtn);
        itemsControlBar.add(this.editBtn);
        itemsControlBar.add(this.removeBtn);
        itemsControlBar.add(this.addBtn);
        // setupItemsTable also attaches the selection handler, so the buttons react to selection
        // from here on.
        this.setupItemsTable(binsTableModel, this._jAttributesTable);
        JScrollPane scroll = new JScrollPane(this._jAttributesTable);
        this.getComponentWithTitlebar().setComponent(scroll);
        this.getComponentWithTitlebar().setLabel(new JLabel(XformDialogsLrb.get("CUSTOM_BINNING_PANEL_BIN_VALUES_TABLE")));
        // Date and timestamp rows open the date picker on double-click, doing the same as the Edit
        // button.
        if (this.customBinning instanceof TransformationType.Binning.CustomDate || this.customBinning instanceof TransformationType.Binning.CustomTimestamp) {
            this._jAttributesTable.addMouseListener(new MouseAdapter(){

                @Override
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2) {
                        ListSelectionModel selectionModel = BinningCustomBase.this._jAttributesTable.getSelectionModel();
                        // Only a selection of exactly one row is edited; multi-row selections are
                        // ignored.
                        if (!selectionModel.isSelectionEmpty() && selectionModel.getMinSelectionIndex() == selectionModel.getMaxSelectionIndex()) {
                            int[] rowIndices = BinningCustomBase.this._jAttributesTable.getSelectedRowsInModel();
                            BinsTableModel binsTableModel = (BinsTableModel)BinningCustomBase.this._jAttributesTable.getModel();
                            if (rowIndices != null && rowIndices.length == 1) {
                                Vector data = binsTableModel.getDataVector();
                                NameValuePair pair = (NameValuePair)data.get(rowIndices[0]);
                                boolean isTimestamp = BinningCustomBase.this.customBinning instanceof TransformationType.Binning.CustomTimestamp;
                                Object boundValue = pair.getValue();
                                String stringBound = boundValue.toString();
                                // The first row has no lower bound of its own, so the picker
                                // starts at row 1's bound, which is also the lower bound stored
                                // for the first bin.
                                if (stringBound.equals(TransformationStatisticsState.NO_LOWER_BOUND)) {
                                    stringBound = ((NameValuePair)data.get(1)).getValue().toString();
                                }
                                // Timestamps use the zone-aware pattern and date bins the plain
                                // one. toDate returns null for text it cannot parse, which ends
                                // the edit with an error dialog.
                                SimpleDateFormat shortSdf = isTimestamp ? TimeUtils.getShortSimpleDateFormatZoneRFCTZ() : TimeUtils.getShortSimpleDateFormatZoneRFC2();
                                GregorianCalendar gregorianCalendar = BinningCustomBase.toDate(shortSdf, stringBound, isTimestamp);
                                if (gregorianCalendar == null) {
                                    MessageDialog.error(Ide.getMainWindow(), XformDialogsLrb.get("CUSTOM_TRANSFORMATION_DIALOG_OUT_OF_BOUNDS_BOUNDS"), XformDialogsLrb.get("CUSTOM_TRANSFORMATION_DIALOG_ERROR_TITLE"), null);
                                    return;
                                }
                                // The picker receives the row data, the row index and whether
                                // labels are editable.
                                BinningDatePickerPanel editDatePicker = new BinningDatePickerPanel(BinningCustomBase.this._state.getContext(), gregorianCalendar, isTimestamp, BinningCustomBase.this, rowIndices[0], data, BinningCustomBase.this.labelsBtn.isSelected());
                                if (editDatePicker.showAsDialog(BinningCustomBase.this)) {
                                    Calendar cal = editDatePicker.getCalendar();
                                    Date date = cal.getTime();
                                    // The chosen date is formatted in the picker calendar's own
                                    // zone, and the text passes through TimeUtils.removeGMT before
                                    // it goes into the value column.
                                    shortSdf.setTimeZone(cal.getTimeZone());
                                    StringBuffer sb = new StringBuffer();
                                    shortSdf.format(date, sb, new FieldPosition(0));
                                    // The label is copied only in editable-label mode. The name is
                                    // set before the value on purpose: the value update rebuilds
                                    // every label from the current names, validates the bound and
                                    // writes the result back to customBinning.
                                    if (BinningCustomBase.this.labelsBtn.isSelected()) {
                                        binsTableModel.setValueAt(editDatePicker.getBinLabel(), rowIndices[0], _BIN_NAME);
                                    }
                                    binsTableModel.setValueAt(TimeUtils.removeGMT(sb.toString()), rowIndices[0], _BIN_VALUE);
                                }
                            }
                        }
                    }
                }
            });
        } else if (this.customBinning instanceof TransformationType.Binning.CustomCategorical) {
            this._jAttributesTable.addMouseListener(new MouseAdapter(){

                @Override
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2) {
                        ListSelectionModel selectionModel = BinningCustomBase.this._jAttributesTable.getSelectionModel();
                        // Categorical edits go through AddEditCategoricalBinAssignmentDlg with the
                        // column's distinct values and frequencies and the selected bin's name; on
                        // OK its results replace both the table model and the categorical bins.
                        if (!selectionModel.isSelectionEmpty() && selectionModel.getMinSelectionIndex() == selectionModel.getMaxSelectionIndex()) {
                            int[] rowIndices = BinningCustomBase.this._jAttributesTable.getSelectedRowsInModel();
                            Vector lData = ((BinsTableModel)BinningCustomBase.this._jAttributesTable.getModel()).getDataVector();
                            String binOtherLabel = BinningCustomBase.this.getJTextFieldOther().getText();
                            NameValuePair pair = (NameValuePair)lData.get(rowIndices[0]);
                            AddEditCategoricalBinAssignmentDlg editCategoricalBins = new AddEditCategoricalBinAssignmentDlg(BinningCustomBase.this._state.getContext(), lData, BinningCustomBase.this._state.getDistinctValues(BinningCustomBase.this.srcColumnName), BinningCustomBase.this._state.getFrequencies(BinningCustomBase.this.srcColumnName), pair.getName(), binOtherLabel);
                            DialogHelper dialogHelper = new DialogHelper(editCategoricalBins);
                            if (dialogHelper.showAsDialog(BinningCustomBase.this)) {
                                BinsTableModel binsTableModel = new BinsTableModel(editCategoricalBins.getResults(), false);
                                BinningCustomBase.this.setupItemsTable(binsTableModel, BinningCustomBase.this._jAttributesTable);
                                BinningCustomBase.this.loadCustomCategoricBinning(editCategoricalBins.getResults());
                            }
                        }
                    }
                }
            });
        } else if (this.customBinning instanceof TransformationType.Binning.CustomNumeric) {
            this._jAttributesTable.addMouseListener(new MouseAdapter(){

                @Override
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2) {
                        ListSelectionModel selectionModel = BinningCustomBase.this._jAttributesTable.getSelectionModel();
                        // Numeric rows are edited in EditCustomNumericBinningPanel; setRowData
                        // then routes the result through setValueAt, which enforces the neighbour
                        // bounds.
                        if (!selectionModel.isSelectionEmpty() && selectionModel.getMinSelectionIndex() == selectionModel.getMaxSelectionIndex()) {
                            int[] rowIndices = BinningCustomBase.this._jAttributesTable.getSelectedRowsInModel();
                            BinsTableModel binsTableModel = (BinsTableModel)BinningCustomBase.this._jAttributesTable.getModel();
                            if (rowIndices != null && rowIndices.length == 1) {
                                Vector lData = binsTableModel.getDataVector();
                                EditCustomNumericBinningPanel editNumPanel = new EditCustomNumericBinningPanel(BinningCustomBase.this._state.getContext(), BinningCustomBase.this, rowIndices[0], lData, BinningCustomBase.this.labelsBtn.isSelected());
                                if (editNumPanel.showAsDialog(BinningCustomBase.this)) {
                                    NameValuePair updatePair = editNumPanel.getEditedValue();
                                    binsTableModel.setRowData(updatePair, rowIndices[0]);
                                }
                            }
                        }
                    }
                }
            });
        }
        // Removes all selected rows, rebuilds labels and schema bins, installs a new model, and
        // reselects the row just before the first removed one.
        this.removeBtn.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent e) {
                int[] rowIndices = BinningCustomBase.this._jAttributesTable.getSelectedRowsInModel();
                // selectedRowAfterDelete ends as the smallest selected index minus one: removing
                // rows 3 and 5 reselects row 2. Removing row 0, which the handler allows only for
                // categorical bins, gives -1 and leaves nothing selected.
                int selectedRowAfterDelete = rowIndices[0];
                BinsTableModel binsTableModel = (BinsTableModel)BinningCustomBase.this._jAttributesTable.getModel();
                Vector lData = binsTableModel.getDataVector();
                Vector<NameValuePair> removeData = new Vector<NameValuePair>();
                for (int i = 0; i < rowIndices.length; ++i) {
                    removeData.add((NameValuePair)lData.get(rowIndices[i]));
                    if (selectedRowAfterDelete <= rowIndices[i]) continue;
                    selectedRowAfterDelete = rowIndices[i];
                }
                --selectedRowAfterDelete;
                // Works on a copy of the row list; the pairs themselves are the same objects the
                // model holds, since getDataVector copies only the list.
                Vector newData = new Vector();
                newData.addAll(lData);
                for (NameValuePair pair : removeData) {
                    newData.remove(pair);
                }
                // Numeric, date and timestamp rows are relabelled by adjust*Binning, because
                // removing a bound changes the range text of its neighbour: with values 0, 10, 20,
                // 30, removing 20 makes the row for 10 read 10, DASH, 30.
                if (BinningCustomBase.this.isCustomNumericBinning()) {
                    Vector sortedData = BinningCustomBase.this.adjustCustomNumericBinning(BinningCustomBase.this.labelsBtn.isSelected(), newData);
                    BinningCustomBase.this.loadCustomNumericBinning(sortedData);
                    binsTableModel = new ExBinsTableModel(sortedData, BinningCustomBase.this.isNumericNumbers());
                    BinningCustomBase.this.setExplanation((TransformationType.Binning.CustomNumeric)BinningCustomBase.this.customBinning);
                } else if (BinningCustomBase.this.isCustomCategoricalBinning()) {
                    BinningCustomBase.this.loadCustomCategoricBinning(newData);
                    binsTableModel = new BinsTableModel(newData, false);
                } else if (BinningCustomBase.this.isCustomDateBinning()) {
                    // adjustCustomDateBinning serves both date and timestamp binnings; only the
                    // load call and the label-style check differ.
                    Vector sortedData = BinningCustomBase.this.adjustCustomDateBinning(BinningCustomBase.this.labelsBtn.isSelected(), newData);
                    BinningCustomBase.this.loadCustomDateBinning(sortedData);
                    binsTableModel = new ExBinsTableModel(sortedData, BinningCustomBase.this.isDateNumbers());
                    BinningCustomBase.this.setExplanation((TransformationType.Binning.CustomDate)BinningCustomBase.this.customBinning);
                } else if (BinningCustomBase.this.isCustomTimestampBinning()) {
                    Vector sortedData = BinningCustomBase.this.adjustCustomDateBinning(BinningCustomBase.this.labelsBtn.isSelected(), newData);
                    BinningCustomBase.this.loadCustomTimestampBinning(sortedData);
                    binsTableModel = new ExBinsTableModel(sortedData, BinningCustomBase.this.isTimestampNumbers());
                    BinningCustomBase.this.setExplanation((TransformationType.Binning.CustomTimestamp)BinningCustomBase.this.customBinning);
                }
                BinningCustomBase.this.setupItemsTable(binsTableModel, BinningCustomBase.this._jAttributesTable);
                if (selectedRowAfterDelete != -1) {
                    BinningCustomBase.this._jAttributesTable.setSelectedRowInModel(selectedRowAfterDelete);
                }
            }
        });
        // Performs the same per-kind edit as a double-click, on the first selected row; the
        // selection handler enables this button only for exactly one row.
        this.editBtn.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent e) {
                int[] rowIndices = BinningCustomBase.this._jAttributesTable.getSelectedRowsInModel();
                if (BinningCustomBase.this.isCustomNumericBinning()) {
                    BinsTableModel binsTableModel = (BinsTableModel)BinningCustomBase.this._jAttributesTable.getModel();
                    Vector lData = binsTableModel.getDataVector();
                    EditCustomNumericBinningPanel editNumPanel = new EditCustomNumericBinningPanel(BinningCustomBase.this._state.getContext(), BinningCustomBase.this, rowIndices[0], lData, BinningCustomBase.this.labelsBtn.isSelected());
                    if (editNumPanel.showAsDialog(BinningCustomBase.this)) {
                        NameValuePair updatePair = editNumPanel.getEditedValue();
                        binsTableModel.setRowData(updatePair, rowIndices[0]);
                    }
                }
                if (BinningCustomBase.this.isCustomCategoricalBinning()) {
                    Vector lData = ((BinsTableModel)BinningCustomBase.this._jAttributesTable.getModel()).getDataVector();
                    String binOtherLabel = BinningCustomBase.this.getJTextFieldOther().getText();
                    NameValuePair pair = (NameValuePair)lData.get(rowIndices[0]);
                    AddEditCategoricalBinAssignmentDlg editCategoricalBins = new AddEditCategoricalBinAssignmentDlg(BinningCustomBase.this._state.getContext(), lData, BinningCustomBase.this._state.getDistinctValues(BinningCustomBase.this.srcColumnName), BinningCustomBase.this._state.getFrequencies(BinningCustomBase.this.srcColumnName), pair.getName(), binOtherLabel);
                    DialogHelper dialogHelper = new DialogHelper(editCategoricalBins);
                    if (dialogHelper.showAsDialog(BinningCustomBase.this)) {
                        BinsTableModel binsTableModel = new BinsTableModel(editCategoricalBins.getResults(), false);
                        BinningCustomBase.this.setupItemsTable(binsTableModel, BinningCustomBase.this._jAttributesTable);
                        BinningCustomBase.this.loadCustomCategoricBinning(editCategoricalBins.getResults());
                    }
                }
                if (BinningCustomBase.this.isCustomDateBinning() || BinningCustomBase.this.isCustomTimestampBinning()) {
                    ListSelectionModel selectionModel = BinningCustomBase.this._jAttributesTable.getSelectionModel();
                    if (!selectionModel.isSelectionEmpty() && selectionModel.getMinSelectionIndex() == selectionModel.getMaxSelectionIndex()) {
                        BinsTableModel binsTableModel = (BinsTableModel)BinningCustomBase.this._jAttributesTable.getModel();
                        Vector lData = binsTableModel.getDataVector();
                        NameValuePair pair = (NameValuePair)lData.get(rowIndices[0]);
                        boolean isTimestamp = BinningCustomBase.this.customBinning instanceof TransformationType.Binning.CustomTimestamp;
                        Object boundValue = pair.getValue();
                        String stringBound = boundValue.toString();
                        if (stringBound.equals(TransformationStatisticsState.NO_LOWER_BOUND)) {
                            stringBound = ((NameValuePair)lData.get(1)).getValue().toString();
                        }
                        SimpleDateFormat shortSdf = isTimestamp ? TimeUtils.getShortSimpleDateFormatZoneRFCTZ() : TimeUtils.getShortSimpleDateFormatZoneRFC2();
                        GregorianCalendar gregorianCalendar = BinningCustomBase.toDate(shortSdf, stringBound, isTimestamp);
                        if (gregorianCalendar == null) {
                            MessageDialog.error(Ide.getMainWindow(), XformDialogsLrb.get("CUSTOM_TRANSFORMATION_DIALOG_OUT_OF_BOUNDS_BOUNDS"), XformDialogsLrb.get("CUSTOM_TRANSFORMATION_DIALOG_ERROR_TITLE"), null);
                            return;
                        }
                        BinningDatePickerPanel editDatePicker = new BinningDatePickerPanel(BinningCustomBase.this._state.getContext(), gregorianCalendar, isTimestamp, BinningCustomBase.this, rowIndices[0], lData, BinningCustomBase.this.labelsBtn.isSelected());
                        if (editDatePicker.showAsDialog(BinningCustomBase.this)) {
                            Calendar cal = editDatePicker.getCalendar();
                            Date date = cal.getTime();
                            shortSdf.setTimeZone(cal.getTimeZone());
                            StringBuffer sb = new StringBuffer();
                            shortSdf.format(date, sb, new FieldPosition(0));
                            if (BinningCustomBase.this.labelsBtn.isSelected()) {
                                binsTableModel.setValueAt(editDatePicker.getBinLabel(), rowIndices[0], _BIN_NAME);
                            }
                            binsTableModel.setValueAt(TimeUtils.removeGMT(sb.toString()), rowIndices[0], _BIN_VALUE);
                        }
                    }
                }
            }
        });
        // Adds a bin by splitting the selected row's range at the midpoint with the previous row.
        // Add is enabled only for a single row at index 2 or higher, so the previous row is never
        // the first, unbounded row and both bounds are real values.
        this.addBtn.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent e) {
                int[] rowIndices = BinningCustomBase.this._jAttributesTable.getSelectedRowsInModel();
                Vector lData = ((BinsTableModel)BinningCustomBase.this._jAttributesTable.getModel()).getDataVector();
                if (BinningCustomBase.this.isCustomNumericBinning()) {
                    NameValuePair pairUp = (NameValuePair)lData.get(rowIndices[0]);
                    NameValuePair pairDown = (NameValuePair)lData.get(rowIndices[0] - 1);
                    Object valueUp = pairUp.getValue();
                    Object valueDown = pairDown.getValue();
                    Vector newData = new Vector();
                    newData.addAll(lData);
                    // The midpoint is rounded half-up to as many fraction digits as the upper
                    // bound's Double text has: between 1.0 and 2.5 the upper bound has one digit,
                    // so the midpoint 1.75 becomes 1.8.
                    Double currVal = Double.valueOf(valueUp.toString());
                    int position = currVal.toString().split("\\.")[1].length();
                    NumberFormat dfn = NumberFormat.getInstance(Locale.ROOT);
                    dfn.setGroupingUsed(false);
                    dfn.setMaximumFractionDigits(position);
                    dfn.setMinimumFractionDigits(position);
                    dfn.setRoundingMode(RoundingMode.HALF_UP);
                    Double currAverage = Double.valueOf(dfn.format((currVal + Double.valueOf(valueDown.toString())) / 2.0));
                    // one more fraction digit when the midpoint rounds onto a bound
                    if (currAverage.toString().equals(currVal.toString()) || currAverage.toString().equals(Double.valueOf(valueDown.toString()).toString())) {
                        // With bounds 1.0 and 1.1 the one-digit midpoint rounds to 1.1, equal to
                        // the upper bound, so this second pass at two digits gives 1.05.
                        dfn.setMaximumFractionDigits(++position);
                        dfn.setMinimumFractionDigits(position);
                        currAverage = Double.valueOf(dfn.format((currVal + Double.valueOf(valueDown.toString())) / 2.0));
                    }
                    // The new row is named with provisional range text and valued with the
                    // midpoint text; adjustCustomNumericBinning then renames it for the current
                    // label style. It is inserted right after the lower row, that is, just before
                    // the selected row.
                    NameValuePair newPair = new NameValuePair(currAverage + TransformationStatisticsState.DASH + valueUp, currAverage.toString(), 0);
                    newData.add(newData.indexOf(pairDown) + 1, newPair);
                    Vector sortedData = BinningCustomBase.this.adjustCustomNumericBinning(BinningCustomBase.this.labelsBtn.isSelected(), newData);
                    BinningCustomBase.this.loadCustomNumericBinning(sortedData);
                    BinsTableModel binsTableModel = new ExBinsTableModel(sortedData, BinningCustomBase.this.isNumericNumbers());
                    BinningCustomBase.this.setupItemsTable(binsTableModel, BinningCustomBase.this._jAttributesTable);
                    // setExplanation(Vector) derives the next free bin number from the new rows
                    // rather than from the schema.
                    BinningCustomBase.this.setExplanation(sortedData);
                    // Reselects the new bin by matching its value, because adjust*Binning created
                    // new pair objects and the model was replaced.
                    Vector testData = binsTableModel.getDataVector();
                    int pos = -1;
                    for (int i = 0; i < testData.size(); ++i) {
                        if (!((NameValuePair)testData.get(i)).getValue().equals(newPair.getValue())) continue;
                        pos = i;
                        break;
                    }
                    if (pos != -1) {
                        BinningCustomBase.this._jAttributesTable.setSelectedRowInModel(pos);
                    }
                } else if (BinningCustomBase.this.isCustomDateBinning() || BinningCustomBase.this.isCustomTimestampBinning()) {
                    NameValuePair pairUp = (NameValuePair)lData.get(rowIndices[0]);
                    NameValuePair pairDown = (NameValuePair)lData.get(rowIndices[0] - 1);
                    Object valueUp = pairUp.getValue();
                    Object valueDown = pairDown.getValue();
                    Vector newData = new Vector();
                    newData.addAll(lData);
                    boolean isTimestamp = BinningCustomBase.this.customBinning instanceof TransformationType.Binning.CustomTimestamp;
                    SimpleDateFormat shortSdf = isTimestamp ? TimeUtils.getShortSimpleDateFormatZoneRFCTZ() : TimeUtils.getShortSimpleDateFormatZoneRFC2();
                    // For timestamps each toDate call resets the shared format's zone, so the
                    // midpoint is formatted in the zone of valueDown, the last value parsed. The
                    // midpoint itself is the mean of the two instants in milliseconds.
                    GregorianCalendar gregUp = BinningCustomBase.toDate(shortSdf, valueUp, isTimestamp);
                    GregorianCalendar gregDown = BinningCustomBase.toDate(shortSdf, valueDown, isTimestamp);
                    Date average = new Date((gregUp.getTimeInMillis() + gregDown.getTimeInMillis()) / 2L);
                    StringBuffer sb = new StringBuffer();
                    shortSdf.format(average, sb, new FieldPosition(0));
                    String currAverage = TimeUtils.removeGMT(sb.toString());
                    NameValuePair newPair = new NameValuePair(currAverage + TransformationStatisticsState.DASH + valueUp, currAverage, 0);
                    newData.add(newData.indexOf(pairDown) + 1, newPair);
                    Vector sortedData = BinningCustomBase.this.adjustCustomDateBinning(BinningCustomBase.this.labelsBtn.isSelected(), newData);
                    if (isTimestamp) {
                        BinningCustomBase.this.loadCustomTimestampBinning(sortedData);
                    } else {
                        BinningCustomBase.this.loadCustomDateBinning(sortedData);
                    }
                    // Both kinds use ExBinsTableModel; only the label-style check differs.
                    BinsTableModel binsTableModel = BinningCustomBase.this.isCustomDateBinning() ? new ExBinsTableModel(sortedData, BinningCustomBase.this.isDateNumbers()) : new ExBinsTableModel(sortedData, BinningCustomBase.this.isTimestampNumbers());
                    BinningCustomBase.this.setupItemsTable(binsTableModel, BinningCustomBase.this._jAttributesTable);
                    BinningCustomBase.this.setExplanation(sortedData);
                    Vector testData = binsTableModel.getDataVector();
                    int pos = -1;
                    for (int i = 0; i < testData.size(); ++i) {
                        if (!((NameValuePair)testData.get(i)).getValue().equals(newPair.getValue())) continue;
                        pos = i;
                        break;
                    }
                    if (pos != -1) {
                        BinningCustomBase.this._jAttributesTable.setSelectedRowInModel(pos);
                    }
                } else if (BinningCustomBase.this.isCustomCategoricalBinning()) {
                    // Unlike the edit path, this passes null for the frequencies and for the
                    // selected bin name.
                    String binOtherLabel = BinningCustomBase.this.getJTextFieldOther().getText();
                    AddEditCategoricalBinAssignmentDlg editCategoricalBins = new AddEditCategoricalBinAssignmentDlg(BinningCustomBase.this._state.getContext(), lData, BinningCustomBase.this._state.getDistinctValues(BinningCustomBase.this.srcColumnName), null, null, binOtherLabel);
                    DialogHelper dialogHelper = new DialogHelper(editCategoricalBins);
                    if (dialogHelper.showAsDialog(BinningCustomBase.this)) {
                        BinsTableModel binsTableModel = new BinsTableModel(editCategoricalBins.getResults(), false);
                        BinningCustomBase.this.setupItemsTable(binsTableModel, BinningCustomBase.this._jAttributesTable);
                        BinningCustomBase.this.loadCustomCategoricBinning(editCategoricalBins.getResults());
                    }
                }
            }
        });
        this.getComponentWithTitlebar().setControlBar(itemsControlBar);
        this._jAttributesTable.setFillsViewportHeight(true);
        // Reset replaces all bins with a freshly generated default scheme. With editable labels it
        // first asks for confirmation, which the user can suppress through the optional-confirm
        // key; declining keeps the current bins.
        this.resetBtn.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent e) {
                if (null != BinningCustomBase.this.labelsBtn && BinningCustomBase.this.labelsBtn.isSelected() && !MessageDialog.optionalConfirm(SHOW_BIN_REASSIGNEMNET_WARNING, Ide.getMainWindow(), XformDialogsLrb.get("CUSTOM_TRANSFORMATION_DIALOG_LABELS_WARNING"), XformDialogsLrb.get("CUSTOM_TRANSFORMATION_TITLE"), null)) {
                    return;
                }
                // The dialog starts from the current bin count, or 10 when the table is empty; for
                // categorical bins the count includes the other bin.
                int numBins = BinningCustomBase.this.getBinCount();
                if (numBins <= 0) {
                    numBins = 10;
                }
                BinningPanel mainPanel = new BinningPanel(BinningCustomBase.this._state.getContext(), BinningCustomBase.this.srcColumnName, BinningCustomBase.this.srcColumnType, BinningCustomBase.this._state, BinningCustomBase.this.dataType, numBins, false);
                if (mainPanel.showAsDialog(BinningCustomBase.this)) {
                    boolean isNumbers = false;
                    TransformationType resultxform = mainPanel.getResultTransformationType();
                    // A one-row loading model is shown while LoadDefaultBins runs off the event
                    // thread; its done method replaces it with the real bins or an empty table.
                    LoadingBinsTableModel loadingBinsTableModel = new LoadingBinsTableModel();
                    BinningCustomBase.this.setupItemsTable(loadingBinsTableModel, BinningCustomBase.this._jAttributesTable);
                    // Before the worker runs, the null-bin card is chosen from the label style of
                    // whichever scheme the dialog returned: number labels show the explanation,
                    // range labels the null-label editor. A scheme not listed here, such as TopN,
                    // leaves isNumbers false.
                    if (null != BinningCustomBase.this.getTxtNullValue()) {
                        if (null != resultxform.getBinning()) {
                            if (null != resultxform.getBinning().getCustomNumeric()) {
                                TransformationType.Binning.CustomNumeric customNumeric = resultxform.getBinning().getCustomNumeric();
                                isNumbers = customNumeric.getBinLabels() == null || customNumeric.getBinLabels().getNumberSequence() == null ? false : true;
                            } else if (null != resultxform.getBinning().getCustomDate()) {
                                TransformationType.Binning.CustomDate customDate = resultxform.getBinning().getCustomDate();
                                isNumbers = customDate.getBinLabels() == null || customDate.getBinLabels().getNumberSequence() == null ? false : true;
                            } else if (null != resultxform.getBinning().getCustomTimestamp()) {
                                TransformationType.Binning.CustomTimestamp customTimestamp = resultxform.getBinning().getCustomTimestamp();
                                isNumbers = customTimestamp.getBinLabels() == null || customTimestamp.getBinLabels().getNumberSequence() == null ? false : true;
                            } else if (null != resultxform.getBinning().getEqualWidth()) {
                                TransformationType.Binning.EqualWidth equalWidth = resultxform.getBinning().getEqualWidth();
                                isNumbers = equalWidth.getBinLabels() == null || equalWidth.getBinLabels().getNumberSequence() == null ? false : true;
                            } else if (null != resultxform.getBinning().getQuantile()) {
                                TransformationType.Binning.Quantile quantile = resultxform.getBinning().getQuantile();
                                isNumbers = quantile.getBinLabels() == null || quantile.getBinLabels().getNumberSequence() == null ? false : true;
                            } else if (null != resultxform.getBinning().getDateEqualWidth()) {
                                TransformationType.Binning.DateEqualWidth dateEqualWidth = resultxform.getBinning().getDateEqualWidth();
                                isNumbers = dateEqualWidth.getBinLabels() == null || dateEqualWidth.getBinLabels().getNumberSequence() == null ? false : true;
                            } else if (null != resultxform.getBinning().getTimestampEqualWidth()) {
                                TransformationType.Binning.TimestampEqualWidth timestampEqualWidth = resultxform.getBinning().getTimestampEqualWidth();
                                isNumbers = timestampEqualWidth.getBinLabels() == null || timestampEqualWidth.getBinLabels().getNumberSequence() == null ? false : true;
                            }
                        }
                        BinningCustomBase.this.setNullBinLabelVisible(!isNumbers);
                    }
                    LoadDefaultBins populateTable = new LoadDefaultBins(resultxform);
                    populateTable.execute();
                }
            }
        });
        // Initial card: only number-sequence labels on numeric, date or timestamp bins hide the
        // null-label editor; categorical bins always get the editor when the subclass has one.
        boolean isNumbers = false;
        if (this.isCustomNumericBinning() && this.isNumericNumbers()) {
            isNumbers = true;
        } else if (this.isCustomDateBinning() && this.isDateNumbers()) {
            isNumbers = true;
        } else if (this.isCustomTimestampBinning() && this.isTimestampNumbers()) {
            isNumbers = true;
        }
        this.setNullBinLabelVisible(!isNumbers);
        if (null != this.getTxtNullValue()) {
            // The field shows the stored label without its outer single quotes and with each
            // doubled quote '' collapsed to one.
            text = StringUtils.trimSingleQuotes(this.transformNulls.getLabel());
            text = StringUtils.getReplacedString(text, "''", "'");
            this.getTxtNullValue().setText(text);
            // The null controls start enabled or disabled according to isIncludeNulls.
            this.enableNullBins(this.transformNulls.isIncludeNulls());
        }
    }

    /**
     * No-op when the subclass has no null-label editor. Otherwise it picks the card, reapplies the
     * include-nulls enablement to the visible controls and calls updateUI.
     */
    protected void setNullBinLabelVisible(boolean isVisible) {
        if (null != this.getTxtNullValue()) {
            this.showEditControl(isVisible);
            this.enableNullBins(this.transformNulls.isIncludeNulls());
            this.updateUI();
        }
    }

    /**
     * true shows the editor card. false shows the explanation card only when the binning already
     * has bins, after refreshing the explanation from them; with no bins, or with a categorical
     * binning, the current card stays. The host panel must use CardLayout.
     */
    private void showEditControl(boolean isVisible) {
        if (null != this.getHostPanel()) {
            CardLayout cardLayout = (CardLayout)this.getHostPanel().getLayout();
            if (isVisible) {
                cardLayout.show(this.getHostPanel(), "_EDIT_FIELD");
            } else if (this.customBinning instanceof TransformationType.Binning.CustomNumeric) {
                TransformationType.Binning.CustomNumeric customNumeric = (TransformationType.Binning.CustomNumeric)this.customBinning;
                if (null != customNumeric.getNumericBin() && !customNumeric.getNumericBin().isEmpty()) {
                    this.setExplanation(customNumeric);
                    cardLayout.show(this.getHostPanel(), "_EXPLANATION_LABEL");
                }
            } else if (this.customBinning instanceof TransformationType.Binning.CustomDate) {
                TransformationType.Binning.CustomDate customDate = (TransformationType.Binning.CustomDate)this.customBinning;
                if (null != customDate.getDateBin() && !customDate.getDateBin().isEmpty()) {
                    this.setExplanation(customDate);
                    cardLayout.show(this.getHostPanel(), "_EXPLANATION_LABEL");
                }
            } else if (this.customBinning instanceof TransformationType.Binning.CustomTimestamp) {
                TransformationType.Binning.CustomTimestamp customTimestamp = (TransformationType.Binning.CustomTimestamp)this.customBinning;
                if (null != customTimestamp.getTimestampTimezoneBin() && !customTimestamp.getTimestampTimezoneBin().isEmpty()) {
                    this.setExplanation(customTimestamp);
                    cardLayout.show(this.getHostPanel(), "_EXPLANATION_LABEL");
                }
            }
        }
    }

    /**
     * Computes the value handed to setExplanation. With number labels it takes the largest integer
     * bin name, falling back to the bin count if any name is not an integer; range labels use the
     * count. The result adds 1 for number labels and 2 for range labels: names 1, 2, 3 give 4,
     * three range bins give 5.
     */
    private int findMaxNumBinValue(TransformationType.Binning.CustomNumeric customNumeric) {
        int maxValue = 0;
        boolean isValueError = false;
        if (null != customNumeric.getBinLabels().getNumberSequence()) {
            for (int idx = 0; idx < customNumeric.getNumericBin().size(); ++idx) {
                NumericBin numericBin = customNumeric.getNumericBin().get(idx);
                try {
                    int intValue = Integer.parseInt(numericBin.getBinName());
                    maxValue = Math.max(intValue, maxValue);
                } catch (Exception ex) {
                    // A non-integer name is logged at SEVERE and ends the scan.
                    theLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    isValueError = true;
                }
                if (!isValueError) continue;
                break;
            }
            if (isValueError) {
                maxValue = customNumeric.getNumericBin().size();
            }
        } else {
            maxValue = customNumeric.getNumericBin().size();
        }
        return customNumeric.getBinLabels() != null && customNumeric.getBinLabels().getNumberSequence() != null ? maxValue + 1 : maxValue + 2;
    }

    /**
     * Same scan for date bins, but both label styles add 1: names 1, 2, 3 give 4, and three range
     * bins also give 4.
     */
    private int findMaxNumBinValue(TransformationType.Binning.CustomDate customDate) {
        int maxValue = 0;
        boolean isValueError = false;
        if (null != customDate.getBinLabels().getNumberSequence()) {
            for (int idx = 0; idx < customDate.getDateBin().size(); ++idx) {
                DateBin dateBin = customDate.getDateBin().get(idx);
                try {
                    int intValue = Integer.parseInt(dateBin.getName());
                    maxValue = Math.max(intValue, maxValue);
                } catch (Exception ex) {
                    // Parse failures here end the scan without logging.
                    isValueError = true;
                }
                if (!isValueError) continue;
                break;
            }
            if (isValueError) {
                maxValue = customDate.getDateBin().size();
            }
        } else {
            maxValue = customDate.getDateBin().size();
        }
        return maxValue + 1;
    }

    /**
     * Same rule as the date variant, applied to timestamp bins.
     */
    private int findMaxNumBinValue(TransformationType.Binning.CustomTimestamp customTimestamp) {
        int maxValue = 0;
        boolean isValueError = false;
        if (null != customTimestamp.getBinLabels().getNumberSequence()) {
            for (int idx = 0; idx < customTimestamp.getTimestampTimezoneBin().size(); ++idx) {
                TimestampTimezoneBin timestampBin = customTimestamp.getTimestampTimezoneBin().get(idx);
                try {
                    int intValue = Integer.parseInt(timestampBin.getName());
                    maxValue = Math.max(intValue, maxValue);
                } catch (Exception ex) {
                    isValueError = true;
                }
                if (!isValueError) continue;
                break;
            }
            if (isValueError) {
                maxValue = customTimestamp.getTimestampTimezoneBin().size();
            }
        } else {
            maxValue = customTimestamp.getTimestampTimezoneBin().size();
        }
        return maxValue + 1;
    }

    /**
     * Works on table rows instead of schema bins, with the label style passed in, and adds 1 in
     * both cases: rows named 1, 2, 7 give 8; if one name is not an integer, five rows give 6.
     */
    protected int findMaxNumBinValue(Vector<NameValuePair> dataVector, boolean isNumbers) {
        int maxValue = 0;
        boolean isValueError = false;
        if (isNumbers) {
            for (int idx = 0; idx < dataVector.size(); ++idx) {
                NameValuePair item = dataVector.get(idx);
                try {
                    int intValue = Integer.parseInt(item.getName());
                    maxValue = Math.max(intValue, maxValue);
                } catch (Exception ex) {
                    isValueError = true;
                }
                if (!isValueError) continue;
                break;
            }
            if (isValueError) {
                maxValue = dataVector.size();
            }
        } else {
            maxValue = dataVector.size();
        }
        return maxValue + 1;
    }

    /**
     * Receives the value computed by findMaxNumBinValue; called only when getLabelExplanation is
     * non-null.
     */
    protected abstract void setExplanation(int maxBinValue);

    /**
     * Each overload computes the value from its source and forwards it only when the subclass has
     * an explanation panel.
     */
    private void setExplanation(TransformationType.Binning.CustomNumeric customNumeric) {
        int maxBinValue = this.findMaxNumBinValue(customNumeric);
        if (null != this.getLabelExplanation()) {
            this.setExplanation(maxBinValue);
        }
    }

    private void setExplanation(TransformationType.Binning.CustomDate customDate) {
        int maxBinValue = this.findMaxNumBinValue(customDate);
        if (null != this.getLabelExplanation()) {
            this.setExplanation(maxBinValue);
        }
    }

    private void setExplanation(TransformationType.Binning.CustomTimestamp customTimestamp) {
        int maxBinValue = this.findMaxNumBinValue(customTimestamp);
        if (null != this.getLabelExplanation()) {
            this.setExplanation(maxBinValue);
        }
    }

    /**
     * Does nothing without a binning. Any kind other than numeric or date is read as timestamp, so
     * call this only for numeric, date or timestamp binnings.
     */
    private void setExplanation(Vector<NameValuePair> dataVector) {
        if (this.customBinning == null) {
            return;
        }
        // The label style is read through the binning's BinLabels.
        boolean isNumbers = this.isCustomNumericBinning() ? this.isNumericNumbers() : (this.isCustomDateBinning() ? this.isDateNumbers() : this.isTimestampNumbers());
        int maxBinValue = this.findMaxNumBinValue(dataVector, isNumbers);
        if (null != this.getLabelExplanation()) {
            this.setExplanation(maxBinValue);
        }
    }

    /**
     * Runs when the dialog becomes active. A binning that already has bins is kept: categorical
     * returns at once, the others only refresh the null-bin card. An empty binning opens
     * BinningPanel, and on OK bins are generated on the calling thread and loaded into both the
     * table and customBinning.
     */
    @Override
    public void activateDlg() {
        boolean isNumbers;
        if (this.isCustomCategoricalBinning()) {
            if (this.customBinning != null && null != ((TransformationType.Binning.CustomCategorical)this.customBinning).getCategoricalBin() && !((TransformationType.Binning.CustomCategorical)this.customBinning).getCategoricalBin().isEmpty()) {
                return;
            }
        } else if (this.isCustomNumericBinning()) {
            if (this.customBinning != null && null != ((TransformationType.Binning.CustomNumeric)this.customBinning).getNumericBin() && !((TransformationType.Binning.CustomNumeric)this.customBinning).getNumericBin().isEmpty()) {
                isNumbers = this.isNumericNumbers();
                this.setNullBinLabelVisible(!isNumbers);
                return;
            }
        } else if (this.isCustomDateBinning()) {
            if (this.customBinning != null && null != ((TransformationType.Binning.CustomDate)this.customBinning).getDateBin() && !((TransformationType.Binning.CustomDate)this.customBinning).getDateBin().isEmpty()) {
                isNumbers = this.isDateNumbers();
                this.setNullBinLabelVisible(!isNumbers);
                return;
            }
        } else if (this.isCustomTimestampBinning() && this.customBinning != null && null != ((TransformationType.Binning.CustomTimestamp)this.customBinning).getTimestampTimezoneBin() && !((TransformationType.Binning.CustomTimestamp)this.customBinning).getTimestampTimezoneBin().isEmpty()) {
            isNumbers = this.isTimestampNumbers();
            this.setNullBinLabelVisible(!isNumbers);
            return;
        }
        // The count is 0 for an empty table, so the dialog is seeded with 10 bins.
        int numBins = this.getBinCount();
        if (numBins <= 0) {
            numBins = 10;
        }
        BinningPanel mainPanel = new BinningPanel(this._state.getContext(), this.srcColumnName, this.srcColumnType, this._state, this.dataType, numBins, false);
        if (mainPanel.showAsDialog(this)) {
            String errorMsg = null;
            TransformationType resultxform = mainPanel.getResultTransformationType();
            Cursor oldCursor = null;
            try {
                Vector<NameValuePair> result;
                oldCursor = this.getCursor();
                // The finally block restores the previous cursor, or the default cursor.
                this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // Generation runs synchronously here, unlike the Reset path, which uses
                // LoadDefaultBins.
                result = this._state.generateDefaultBinsXform(this.srcColumnName, this.srcColumnType, resultxform.getBinning());
                // A null or empty result and any exception both end in a single error dialog,
                // shown after the cursor is restored.
                if (result != null && !result.isEmpty()) {
                    BinsTableModel binsTableModel = null;
                    // Equal-width and quantile results become numeric bins. The table's label
                    // style comes from the chosen scheme's BinLabels, and a new BinLabels with the
                    // same style is set on customBinning so later checks read it there.
                    if (null != resultxform.getBinning().getEqualWidth() || null != resultxform.getBinning().getQuantile()) {
                        BinLabels binLabels = null != resultxform.getBinning().getEqualWidth() ? resultxform.getBinning().getEqualWidth().getBinLabels() : resultxform.getBinning().getQuantile().getBinLabels();
                        binsTableModel = new ExBinsTableModel(result, binLabels.getNumberSequence() != null);
                        this.loadCustomNumericBinning(result);
                        TransformationType.Binning.CustomNumeric numericBinning = (TransformationType.Binning.CustomNumeric)this.customBinning;
                        BinLabels numLabels = new BinLabels();
                        if (null != binLabels.getNumberSequence()) {
                            numLabels.setNumberSequence(new BinLabels.NumberSequence());
                        } else {
                            numLabels.setRange(new BinLabels.Range());
                        }
                        numericBinning.setBinLabels(numLabels);
                        this.setExplanation(numericBinning);
                        this.setNullBinLabelVisible(!this.isNumericNumbers());
                    } else if (null != resultxform.getBinning().getTopN()) {
                        // TopN results carry one extra entry named LIST_OF_DISTINCT_VALUES whose
                        // value holds the column's distinct values and frequencies; it is stored
                        // in _state and removed before the rest become categorical bins.
                        int indexDistVal = -1;
                        for (int i = 0; i < result.size(); ++i) {
                            if (!result.get(i).getName().equals(TransformationStatisticsState.LIST_OF_DISTINCT_VALUES)) continue;
                            indexDistVal = i;
                            break;
                        }
                        if (indexDistVal != -1) {
                            this._state.setDistinctValuesFrequencies(this.srcColumnName, ConverterHelper.objectToNameValuePairList(result.get(indexDistVal).getValue()));
                            result.remove(indexDistVal);
                        }
                        binsTableModel = new BinsTableModel(result, false);
                        this.loadCustomCategoricBinning(result);
                    } else if (null != resultxform.getBinning().getDateEqualWidth()) {
                        // Date equal-width results are loaded into whichever of CustomDate or
                        // CustomTimestamp this panel holds; the TimestampEqualWidth branch below
                        // does the same.
                        BinLabels binLabels = resultxform.getBinning().getDateEqualWidth().getBinLabels();
                        binsTableModel = new ExBinsTableModel(result, binLabels.getNumberSequence() != null);
                        if (this.customBinning instanceof TransformationType.Binning.CustomDate) {
                            this.loadCustomDateBinning(result);
                            TransformationType.Binning.CustomDate customDate = (TransformationType.Binning.CustomDate)this.customBinning;
                            BinLabels numLabels = new BinLabels();
                            if (null != binLabels.getNumberSequence()) {
                                numLabels.setNumberSequence(new BinLabels.NumberSequence());
                            } else {
                                numLabels.setRange(new BinLabels.Range());
                            }
                            customDate.setBinLabels(numLabels);
                            this.setExplanation(customDate);
                            this.setNullBinLabelVisible(!this.isDateNumbers());
                        } else if (this.customBinning instanceof TransformationType.Binning.CustomTimestamp) {
                            this.loadCustomTimestampBinning(result);
                            TransformationType.Binning.CustomTimestamp customTimestamp = (TransformationType.Binning.CustomTimestamp)this.customBinning;
                            BinLabels numLabels = new BinLabels();
                            if (null != binLabels.getNumberSequence()) {
                                numLabels.setNumberSequence(new BinLabels.NumberSequence());
                            } else {
                                numLabels.setRange(new BinLabels.Range());
                            }
                            customTimestamp.setBinLabels(numLabels);
                            this.setExplanation(customTimestamp);
                            this.setNullBinLabelVisible(!this.isTimestampNumbers());
                        }
                    } else if (null != resultxform.getBinning().getTimestampEqualWidth()) {
                        BinLabels binLabels = resultxform.getBinning().getTimestampEqualWidth().getBinLabels();
                        binsTableModel = new ExBinsTableModel(result, binLabels.getNumberSequence() != null);
                        if (this.customBinning instanceof TransformationType.Binning.CustomDate) {
                            this.loadCustomDateBinning(result);
                            TransformationType.Binning.CustomDate customDate = (TransformationType.Binning.CustomDate)this.customBinning;
                            BinLabels numLabels = new BinLabels();
                            if (null != binLabels.getNumberSequence()) {
                                numLabels.setNumberSequence(new BinLabels.NumberSequence());
                            } else {
                                numLabels.setRange(new BinLabels.Range());
                            }
                            customDate.setBinLabels(numLabels);
                            this.setExplanation(customDate);
                            this.setNullBinLabelVisible(!this.isDateNumbers());
                        } else if (this.customBinning instanceof TransformationType.Binning.CustomTimestamp) {
                            this.loadCustomTimestampBinning(result);
                            TransformationType.Binning.CustomTimestamp customTimestamp = (TransformationType.Binning.CustomTimestamp)this.customBinning;
                            BinLabels numLabels = new BinLabels();
                            if (null != binLabels.getNumberSequence()) {
                                numLabels.setNumberSequence(new BinLabels.NumberSequence());
                            } else {
                                numLabels.setRange(new BinLabels.Range());
                            }
                            customTimestamp.setBinLabels(numLabels);
                            this.setExplanation(customTimestamp);
                            this.setNullBinLabelVisible(!this.isTimestampNumbers());
                        }
                    } else if (null != resultxform.getBinning().getCustomTimestamp()) {
                        // A CustomTimestamp scheme result is loaded as timestamp bins with the
                        // scheme's label style.
                        BinLabels binLabels = resultxform.getBinning().getCustomTimestamp().getBinLabels();
                        binsTableModel = new ExBinsTableModel(result, binLabels.getNumberSequence() != null);
                        this.loadCustomTimestampBinning(result);
                        TransformationType.Binning.CustomTimestamp customTimestamp = (TransformationType.Binning.CustomTimestamp)this.customBinning;
                        BinLabels numLabels = new BinLabels();
                        if (null != binLabels.getNumberSequence()) {
                            numLabels.setNumberSequence(new BinLabels.NumberSequence());
                        } else {
                            numLabels.setRange(new BinLabels.Range());
                        }
                        customTimestamp.setBinLabels(numLabels);
                        this.setExplanation(customTimestamp);
                        this.setNullBinLabelVisible(!this.isTimestampNumbers());
                    }
                    // binsTableModel stays null for any other scheme, and the table then keeps its
                    // current model.
                    if (binsTableModel != null) {
                        this.setupItemsTable(binsTableModel, this._jAttributesTable);
                    }
                    if (this.isCustomCategoricalBinning()) {
                        // For categorical bins Edit follows whether any row is selected after the
                        // model change.
                        int[] rowIndices = this._jAttributesTable.getSelectedRowsInModel();
                        boolean flag = rowIndices != null && rowIndices.length > 0;
                        this.editBtn.setEnabled(flag);
                    }
                } else {
                    errorMsg = XformDialogsLrb.get("CUSTOM_BINNING_PANEL_NO_BINS");
                }
            } catch (Exception ex) {
                errorMsg = ex.getMessage();
            } finally {
                this.setCursor(oldCursor != null ? oldCursor : Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            if (errorMsg != null) {
                MessageDialog.error(Ide.getMainWindow(), errorMsg, XformDialogsLrb.get("CUSTOM_TRANSFORMATION_DIALOG_ERROR_TITLE"), null);
            }
        }
    }

    /**
     * Parses a date value; for timestamps the zone is taken from the value's offset, or the default zone.
     * Returns null if the value cannot be parsed.
     */
    public static GregorianCalendar toDate(SimpleDateFormat shortSdf, Object value, boolean addTimeZone) {
        String dateString = value.toString();
        TimeZone tz = null;
        GregorianCalendar gregCal = new GregorianCalendar();
        // For timestamps the zone is read from the text and set on both the caller's format and
        // the result calendar, so the format keeps that zone after the call. A value ending in
        // +05:30 gives zone GMT+05:30 and its suffix is rewritten to GMT+05:30 before parsing.
        if (addTimeZone) {
            String timezone = BinningCustomBase.gettzString(dateString);
            tz = null;
            if (timezone != null) {
                tz = TimeZone.getTimeZone(timezone);
            } else {
                tz = TimeZone.getDefault();
            }
            shortSdf.setTimeZone(tz);
            gregCal.setTimeZone(tz);
            dateString = BinningCustomBase.getGMTString(dateString);
        }
        // If neither sign is found, getGMTString returns null, the parse fails and the method
        // returns null like any other parse failure.
        try {
            Date lowerBoundDate = shortSdf.parse(dateString);
            gregCal.setTime(lowerBoundDate);
        } catch (Exception ex) {
            gregCal = null;
            theLogger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return gregCal;
    }

    /**
     * Installs a model unsorted, so rows appear in bin order. The previous selection handler is
     * removed from its table before a new one is attached, so only one handler sets the button
     * states.
     */
    protected void setupItemsTable(BinsTableModel binsTableModel, GenericTable jAttributesTable) {
        jAttributesTable.setModel(binsTableModel);
        jAttributesTable.setSorted(false);
        if (this._selectionHandler != null) {
            this._selectionHandler.jAttributesTable.getSelectionModel().removeListSelectionListener(this._selectionHandler);
        }
        this._selectionHandler = new SelectedItemSelectionHandler(jAttributesTable);
        jAttributesTable.getSelectionModel().addListSelectionListener(this._selectionHandler);
        if (this.isCustomCategoricalBinning()) {
            boolean flag = false;
            int[] rowIndices = this._jAttributesTable.getSelectedRowsInModel();
            if (rowIndices != null && rowIndices.length > 0) {
                // Categorical Edit is enabled only for a single selected row other than row 0.
                flag = rowIndices.length == 1 ? rowIndices[0] != 0 : false;
            }
            this.editBtn.setEnabled(flag);
        }
    }

    @Override
    public boolean isAuto() {
        return false;
    }

    /**
     * Ignored: custom binning has no auto mode.
     */
    @Override
    public void setAuto(boolean isAuto) {
    }

    /**
     * False only for numeric bins labelled by a number sequence; every other kind reports labels.
     * Numeric binnings must have BinLabels, as the constructor ensures for new ones.
     */
    @Override
    public boolean isLabels() {
        if (this.customBinning instanceof TransformationType.Binning.CustomNumeric && null != ((TransformationType.Binning.CustomNumeric)this.customBinning).getBinLabels().getNumberSequence()) {
            return false;
        }
        return true;
    }

    /**
     * False for date or timestamp bins with no BinLabels or with a number sequence; true in every
     * other case, including non-date binnings.
     */
    @Override
    public boolean isDateLabels() {
        if (this.customBinning instanceof TransformationType.Binning.CustomDate) {
            TransformationType.Binning.CustomDate customDate = (TransformationType.Binning.CustomDate)this.customBinning;
            if (null == customDate.getBinLabels()) {
                return false;
            }
            if (null != customDate.getBinLabels().getNumberSequence()) {
                return false;
            }
        } else if (this.customBinning instanceof TransformationType.Binning.CustomTimestamp) {
            TransformationType.Binning.CustomTimestamp customTimestamp = (TransformationType.Binning.CustomTimestamp)this.customBinning;
            if (null == customTimestamp.getBinLabels()) {
                return false;
            }
            if (null != customTimestamp.getBinLabels().getNumberSequence()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setLabels(boolean isLabels) {
        // Only numeric binnings are affected; date and timestamp label styles are set where bins
        // are generated.
        if (this.customBinning instanceof TransformationType.Binning.CustomNumeric) {
            TransformationType.Binning.CustomNumeric customNumeric = (TransformationType.Binning.CustomNumeric)this.customBinning;
            if (isLabels) {
                customNumeric.getBinLabels().setRange(new BinLabels.Range());
            } else {
                customNumeric.getBinLabels().setNumberSequence(new BinLabels.NumberSequence());
            }
        }
    }

    /**
     * Counts table rows, plus one for categorical binnings because the other bin lives outside the
     * table: four rows give 5. It reads the table model, so during Reset it sees the one-row
     * loading model.
     */
    @Override
    public Integer getBinCount() {
        if (this.customBinning != null) {
            Integer binCount = 0;
            Vector data = ((BinsTableModel)this._jAttributesTable.getModel()).getDataVector();
            if (data != null && data.size() > 0) {
                binCount = data.size();
            }
            if (binCount > 0 && this.isCustomCategoricalBinning()) {
                binCount = binCount + 1;
            }
            return binCount;
        }
        return 0;
    }

    /**
     * Ignored: the count follows the table rows.
     */
    @Override
    public void setBinCount(Integer binCount) {
    }

    /**
     * False only when the constructor met an unknown dataType with no initial binning.
     */
    public boolean isCustomBinning() {
        return this.customBinning != null;
    }

    @Override
    public boolean isCustomNumericBinning() {
        if (this.isCustomBinning()) {
            return this.customBinning instanceof TransformationType.Binning.CustomNumeric;
        }
        return false;
    }

    @Override
    public boolean isCustomCategoricalBinning() {
        if (this.isCustomBinning()) {
            return this.customBinning instanceof TransformationType.Binning.CustomCategorical;
        }
        return false;
    }

    @Override
    public boolean isCustomDateBinning() {
        if (this.isCustomBinning()) {
            return this.customBinning instanceof TransformationType.Binning.CustomDate;
        }
        return false;
    }

    @Override
    public boolean isCustomTimestampBinning() {
        if (this.isCustomBinning()) {
            return this.customBinning instanceof TransformationType.Binning.CustomTimestamp;
        }
        return false;
    }

    /**
     * Returns the live binning object. For categorical binnings it first syncs the catch-all bin:
     * the first isOther bin is renamed to the text field value, or a new one is appended whose
     * name and single value are that text. Repeated calls rename rather than add another bin.
     */
    public Object getCustomBinning() {
        if (this.isCustomCategoricalBinning()) {
            List<CategoricalBin> categoricalBins = ((TransformationType.Binning.CustomCategorical)this.customBinning).getCategoricalBin();
            String other = this.getJTextFieldOther().getText();
            if (other == null) {
                other = _default_other;
            }
            boolean found = false;
            for (CategoricalBin categoricalBin : categoricalBins) {
                if (!categoricalBin.isIsOther()) continue;
                categoricalBin.setName(other);
                found = true;
                break;
            }
            if (!found) {
                CategoricalBin categoricalBin = new CategoricalBin();
                categoricalBin.setName(other);
                StringCollection stringCollection = new StringCollection();
                stringCollection.getValue().add(other);
                categoricalBin.setStringCollectionValues(stringCollection);
                categoricalBin.setIsOther(true);
                categoricalBins.add(categoricalBin);
            }
        }
        return this.customBinning;
    }

    /**
     * List overload: copies into a Vector and delegates.
     */
    protected void loadCustomNumericBinning(List<NameValuePair> binsDefinitions) {
        Vector<NameValuePair> bins = new Vector<NameValuePair>();
        bins.addAll(binsDefinitions);
        this.loadCustomNumericBinning(bins);
    }

    /**
     * Rewrites the numeric bins from table rows, in row order. Names come from the row, or from
     * its edited name when labels are editable. The NO_LOWER_BOUND row takes the next row's value
     * as its lower bound, so rows (none), 10, 20 store lower bounds 10, 10, 20. A value that does
     * not parse as a double is logged at FINEST, and the bin is kept without its bound being set.
     */
    protected void loadCustomNumericBinning(Vector<NameValuePair> binsDefinitions) {
        if (!this.isCustomNumericBinning()) {
            return;
        }
        List<NumericBin> numericBins = ((TransformationType.Binning.CustomNumeric)this.customBinning).getNumericBin();
        numericBins.clear();
        for (int idx = 0; idx < binsDefinitions.size(); ++idx) {
            NumericBin numericBin = new NumericBin();
            NameValuePair item = binsDefinitions.get(idx);
            numericBin.setBinName(item.getName());
            if (this.labelsBtn.isSelected() && null != item.getEditedName()) {
                numericBin.setBinName(item.getEditedName());
            }
            Object itemValue = item.getValue();
            if (itemValue.equals(TransformationStatisticsState.NO_LOWER_BOUND)) {
                NameValuePair nextItem = binsDefinitions.get(idx + 1);
                try {
                    numericBin.setLowerBound(Double.valueOf(nextItem.getValue().toString()));
                } catch (Exception ignore) {
                    theLogger.log(Level.FINEST, ignore.getLocalizedMessage(), ignore);
                }
            } else {
                try {
                    numericBin.setLowerBound(Double.valueOf(itemValue.toString()));
                } catch (Exception ignore) {
                    theLogger.log(Level.FINEST, ignore.getLocalizedMessage(), ignore);
                }
            }
            numericBins.add(numericBin);
        }
    }

    /**
     * Rebuilds the row list with fresh names and range texts for the current label style; it does
     * not touch customBinning. Returns an empty vector for non-numeric binnings.
     */
    protected Vector<NameValuePair> adjustCustomNumericBinning(boolean isEditedLabels, Vector<NameValuePair> binsDefinitions) {
        if (!this.isCustomNumericBinning()) {
            return new Vector<NameValuePair>();
        }
        boolean isNumbers = null != ((TransformationType.Binning.CustomNumeric)this.customBinning).getBinLabels().getNumberSequence();
        Vector<NameValuePair> sortedBins = new Vector<NameValuePair>();
        Object minLimitNumeric = null;
        int counter = 1;
        Map<String, Integer> mapCounter = new HashMap<String, Integer>();
        for (int idx = 0; idx < binsDefinitions.size(); ++idx) {
            NameValuePair item = binsDefinitions.get(idx);
            Object itemValue = item.getValue();
            NameValuePair newItem = null;
            // Number labels: each row keeps its edited number when labels are editable, otherwise
            // takes its 1-based position, and a number already used is bumped until free. Edited
            // names 1, 1, 3 become 1, 2, 3; names 2, 2, 2 become 2, 3, 4. The range column shows
            // the position.
            if (isNumbers) {
                String strPosition = null;
                if (isEditedLabels && null != item.getEditedName()) {
                    strPosition = item.getEditedName();
                }
                strPosition = strPosition != null ? strPosition : String.valueOf(counter);
                Integer itemCount = Integer.parseInt(strPosition);
                while (null != mapCounter.get(strPosition)) {
                    itemCount = itemCount + 1;
                    strPosition = String.valueOf(itemCount);
                }
                newItem = new NameValuePair(strPosition, itemValue, counter++);
                mapCounter.put(strPosition, itemCount);
                newItem.setEditedName(strPosition);
                newItem.setRangeValue(String.valueOf(counter - 1));
            } else {
                // Range labels: the NO_LOWER_BOUND row is moved to the front and named UNBOUNDED
                // followed by the value of row 1, unless labels are editable, when its own name is
                // kept. It does not advance the counter.
                if (TransformationStatisticsState.NO_LOWER_BOUND.equals(itemValue)) {
                    String newName = null;
                    NameValuePair nextItem = binsDefinitions.get(1);
                    if (isEditedLabels) {
                        newName = null != item.getEditedName() ? item.getEditedName() : item.getName();
                    } else {
                        newName = TransformationStatisticsState.UNBOUNDED + nextItem.getValue();
                    }
                    newItem = new NameValuePair(newName, TransformationStatisticsState.NO_LOWER_BOUND, 0);
                    newItem.setRangeValue(TransformationStatisticsState.UNBOUNDED + nextItem.getValue());
                    sortedBins.add(0, newItem);
                    continue;
                }
                if (minLimitNumeric == null) {
                    minLimitNumeric = itemValue;
                }
                // Middle rows are named value, DASH, next value (values 10 and 20 give 10, DASH,
                // 20); an edited name overrides the displayed name but never the range text.
                if (idx < binsDefinitions.size() - 1) {
                    String strEdit = null;
                    String strValue = null;
                    NameValuePair nextItem = binsDefinitions.get(idx + 1);
                    if (isEditedLabels && null != item.getEditedName()) {
                        strEdit = item.getEditedName();
                        strValue = strEdit;
                    }
                    strValue = strValue != null ? strValue : itemValue.toString() + TransformationStatisticsState.DASH + nextItem.getValue().toString();
                    String rangeValue = itemValue.toString() + TransformationStatisticsState.DASH + nextItem.getValue().toString();
                    newItem = new NameValuePair(strValue, itemValue, counter++);
                    if (strEdit != null) {
                        newItem.setEditedName(strEdit);
                    }
                    newItem.setRangeValue(rangeValue);
                } else {
                    String strEdit = null;
                    String strValue = null;
                    if (isEditedLabels && null != item.getEditedName()) {
                        strEdit = item.getEditedName();
                        strValue = strEdit;
                    }
                    strValue = strValue != null ? strValue : TransformationStatisticsState.UPPER_BOUND + itemValue.toString();
                    String rangeValue = TransformationStatisticsState.UPPER_BOUND + itemValue.toString();
                    newItem = new NameValuePair(strValue, itemValue, counter++);
                    if (strEdit != null) {
                        newItem.setEditedName(strEdit);
                    }
                    newItem.setRangeValue(rangeValue);
                }
            }
            sortedBins.add(newItem);
        }
        return sortedBins;
    }

    /**
     * List overload: copies into a Vector and delegates.
     */
    private void loadCustomCategoricBinning(List<NameValuePair> binsDefinitions) {
        Vector<NameValuePair> bins = new Vector<NameValuePair>();
        for (NameValuePair nameValuePair : binsDefinitions) {
            bins.add(nameValuePair);
        }
        this.loadCustomCategoricBinning(bins);
    }

    /**
     * Replaces all categorical bins from table rows: each row's name becomes the bin name and its
     * value, converted to a string list, the bin's values. Every bin is written with isOther
     * false, so the catch-all bin is dropped until getCustomBinning adds it back.
     */
    private void loadCustomCategoricBinning(Vector<NameValuePair> binsDefinitions) {
        if (!this.isCustomCategoricalBinning()) {
            return;
        }
        List<CategoricalBin> categoricalBins = ((TransformationType.Binning.CustomCategorical)this.customBinning).getCategoricalBin();
        categoricalBins.clear();
        for (int idx = 0; idx < binsDefinitions.size(); ++idx) {
            CategoricalBin categoricalBin = new CategoricalBin();
            NameValuePair item = binsDefinitions.get(idx);
            categoricalBin.setName(item.getName());
            StringCollection stringCollection = new StringCollection();
            List<String> lstStrings = ConverterHelper.objectToStringList(item.getValue());
            for (String string : lstStrings) {
                stringCollection.getValue().add(string);
            }
            categoricalBin.setStringCollectionValues(stringCollection);
            categoricalBin.setIsOther(false);
            categoricalBins.add(categoricalBin);
        }
    }

    /**
     * List overload: copies into a Vector and delegates.
     */
    protected void loadCustomTimestampBinning(List<NameValuePair> binsDefinitions) {
        Vector<NameValuePair> bins = new Vector<NameValuePair>();
        bins.addAll(binsDefinitions);
        this.loadCustomTimestampBinning(bins);
    }

    /**
     * Like the numeric version, but bounds are parsed through toDate with their zones and
     * converted to XML calendars. Rows with a null value, or whose conversion throws, are skipped;
     * the NO_LOWER_BOUND row borrows the next row's bound and is kept even if that conversion
     * throws.
     */
    private void loadCustomTimestampBinning(Vector<NameValuePair> binsDefinitions) {
        if (!this.isCustomTimestampBinning()) {
            return;
        }
        List<TimestampTimezoneBin> dateBins = ((TransformationType.Binning.CustomTimestamp)this.customBinning).getTimestampTimezoneBin();
        dateBins.clear();
        // One format instance serves every row; toDate resets its zone for each value.
        SimpleDateFormat shortSdf = TimeUtils.getShortSimpleDateFormatZoneRFCTZ();
        for (int idx = 0; idx < binsDefinitions.size(); ++idx) {
            TimestampTimezoneBin dateBin = new TimestampTimezoneBin();
            NameValuePair item = binsDefinitions.get(idx);
            dateBin.setName(item.getName());
            if (this.labelsBtn.isSelected() && null != item.getEditedName()) {
                dateBin.setName(item.getEditedName());
            }
            TimestampTimezoneBin.LowerBound lowerBound = new TimestampTimezoneBin.LowerBound();
            if (item.getValue().equals(TransformationStatisticsState.NO_LOWER_BOUND)) {
                NameValuePair nextItem = binsDefinitions.get(idx + 1);
                try {
                    GregorianCalendar greg = BinningCustomBase.toDate(shortSdf, nextItem.getValue().toString(), true);
                    lowerBound.setValue(TimeUtils.Date2XMLDate(greg));
                    dateBin.setLowerBound(lowerBound);
                } catch (Exception ignore) {
                    theLogger.log(Level.FINEST, ignore.getLocalizedMessage(), ignore);
                }
            } else {
                try {
                    if (item.getValue() == null) continue;
                    GregorianCalendar greg = BinningCustomBase.toDate(shortSdf, item.getValue().toString(), true);
                    lowerBound.setValue(TimeUtils.Date2XMLDate(greg));
                    dateBin.setLowerBound(lowerBound);
                } catch (Exception ignore) {
                    theLogger.log(Level.FINEST, ignore.getLocalizedMessage(), ignore);
                    continue;
                }
            }
            dateBins.add(dateBin);
        }
    }

    /**
     * List overload: copies into a Vector and delegates.
     */
    protected void loadCustomDateBinning(List<NameValuePair> binsDefinitions) {
        Vector<NameValuePair> bins = new Vector<NameValuePair>();
        bins.addAll(binsDefinitions);
        this.loadCustomDateBinning(bins);
    }

    /**
     * Each bound is parsed with the date format and a ParsePosition, which returns null instead of
     * throwing on bad text; such rows, including a NO_LOWER_BOUND row whose next bound is
     * unparseable, are skipped.
     */
    private void loadCustomDateBinning(Vector<NameValuePair> binsDefinitions) {
        if (!this.isCustomDateBinning()) {
            return;
        }
        List<DateBin> dateBins = ((TransformationType.Binning.CustomDate)this.customBinning).getDateBin();
        dateBins.clear();
        for (int idx = 0; idx < binsDefinitions.size(); ++idx) {
            DateBin dateBin = new DateBin();
            NameValuePair item = binsDefinitions.get(idx);
            dateBin.setName(item.getName());
            if (this.labelsBtn.isSelected() && null != item.getEditedName()) {
                dateBin.setName(item.getEditedName());
            }
            DateBin.LowerBound lowerBound = new DateBin.LowerBound();
            if (item.getValue().equals(TransformationStatisticsState.NO_LOWER_BOUND)) {
                NameValuePair nextItem = binsDefinitions.get(idx + 1);
                try {
                    Date lowerBoundDate = TimeUtils.getShortSimpleDateFormatZoneRFC2().parse(nextItem.getValue().toString(), new ParsePosition(0));
                    if (lowerBoundDate == null) continue;
                    GregorianCalendar gregorianCalendar = new GregorianCalendar();
                    gregorianCalendar.setTimeInMillis(lowerBoundDate.getTime());
                    lowerBound.setValue(TimeUtils.Date2XMLDate(gregorianCalendar));
                    dateBin.setLowerBound(lowerBound);
                } catch (Exception ignore) {
                    theLogger.log(Level.FINEST, ignore.getLocalizedMessage(), ignore);
                }
            } else {
                try {
                    Date lowerBoundDate = TimeUtils.getShortSimpleDateFormatZoneRFC2().parse(item.getValue().toString(), new ParsePosition(0));
                    if (lowerBoundDate == null) continue;
                    GregorianCalendar gregorianCalendar = new GregorianCalendar();
                    gregorianCalendar.setTimeInMillis(lowerBoundDate.getTime());
                    lowerBound.setValue(TimeUtils.Date2XMLDate(gregorianCalendar));
                    dateBin.setLowerBound(lowerBound);
                } catch (Exception ignore) {
                    theLogger.log(Level.FINEST, ignore.getLocalizedMessage(), ignore);
                    continue;
                }
            }
            dateBins.add(dateBin);
        }
    }

    /**
     * Same relabelling as adjustCustomNumericBinning, applied to date and timestamp rows; the
     * label style comes from whichever of the two binnings is held.
     */
    protected Vector<NameValuePair> adjustCustomDateBinning(boolean isEditedLabels, Vector<NameValuePair> binsDefinitions) {
        if (!this.isCustomDateBinning() && !this.isCustomTimestampBinning()) {
            return new Vector<NameValuePair>();
        }
        boolean isNumbers = this.isCustomDateBinning() ? null != ((TransformationType.Binning.CustomDate)this.customBinning).getBinLabels().getNumberSequence() : null != ((TransformationType.Binning.CustomTimestamp)this.customBinning).getBinLabels().getNumberSequence();
        Vector<NameValuePair> sortedBins = new Vector<NameValuePair>();
        Object minLimitNumeric = null;
        int counter = 1;
        Map<String, Integer> mapCounter = new HashMap<String, Integer>();
        for (int idx = 0; idx < binsDefinitions.size(); ++idx) {
            NameValuePair item = binsDefinitions.get(idx);
            Object itemValue = item.getValue();
            NameValuePair newItem = null;
            if (isNumbers) {
                String strPosition = null;
                if (isEditedLabels && null != item.getEditedName()) {
                    strPosition = item.getEditedName();
                }
                strPosition = strPosition != null ? strPosition : String.valueOf(counter);
                Integer itemCount = Integer.parseInt(strPosition);
                while (null != mapCounter.get(strPosition)) {
                    itemCount = itemCount + 1;
                    strPosition = String.valueOf(itemCount);
                }
                newItem = new NameValuePair(strPosition, itemValue, counter++);
                mapCounter.put(strPosition, itemCount);
                newItem.setEditedName(strPosition);
                newItem.setRangeValue(String.valueOf(counter - 1));
            } else {
                if (TransformationStatisticsState.NO_LOWER_BOUND.equals(itemValue)) {
                    String newName = null;
                    NameValuePair nextItem = binsDefinitions.get(1);
                    if (isEditedLabels) {
                        newName = null != item.getEditedName() ? item.getEditedName() : item.getName();
                    } else {
                        newName = TransformationStatisticsState.UNBOUNDED + nextItem.getValue();
                    }
                    newItem = new NameValuePair(newName, TransformationStatisticsState.NO_LOWER_BOUND, 0);
                    newItem.setRangeValue(TransformationStatisticsState.UNBOUNDED + nextItem.getValue());
                    sortedBins.add(0, newItem);
                    continue;
                }
                if (minLimitNumeric == null) {
                    minLimitNumeric = itemValue;
                }
                if (idx < binsDefinitions.size() - 1) {
                    String strEdit = null;
                    String strValue = null;
                    NameValuePair nextItem = binsDefinitions.get(idx + 1);
                    if (isEditedLabels && null != item.getEditedName()) {
                        strEdit = item.getEditedName();
                        strValue = strEdit;
                    }
                    strValue = strValue != null ? strValue : itemValue.toString() + TransformationStatisticsState.DASH + nextItem.getValue().toString();
                    String rangeValue = itemValue.toString() + TransformationStatisticsState.DASH + nextItem.getValue().toString();
                    newItem = new NameValuePair(strValue, itemValue, counter++);
                    if (strEdit != null) {
                        newItem.setEditedName(strEdit);
                    }
                    newItem.setRangeValue(rangeValue);
                } else {
                    String strEdit = null;
                    String strValue = null;
                    if (isEditedLabels && null != item.getEditedName()) {
                        strEdit = item.getEditedName();
                        strValue = strEdit;
                    }
                    strValue = strValue != null ? strValue : TransformationStatisticsState.UPPER_BOUND + itemValue.toString();
                    String rangeValue = TransformationStatisticsState.UPPER_BOUND + itemValue.toString();
                    newItem = new NameValuePair(strValue, itemValue, counter++);
                    if (strEdit != null) {
                        newItem.setEditedName(strEdit);
                    }
                    newItem.setRangeValue(rangeValue);
                }
            }
            sortedBins.add(newItem);
        }
        return sortedBins;
    }

    /**
     * Returns the binning type given to the constructor.
     */
    @Override
    public String getSelectedBinngType() {
        return this.binningType;
    }

    // Builds a time zone id (GMT plus offset) from the zone part of a date string, or null if none is found.
    private static String gettzString(String dateStr) {
        // A literal GMT marker wins; otherwise the last plus sign, then the last minus sign, marks
        // the offset. Text after the marker becomes the offset: a value ending in GMT+02:00 gives
        // GMT+02:00, one ending in -03:00 gives GMT-03:00.
        String tzStr = TimeUtils.GMT;
        int currIdx = dateStr.indexOf(tzStr);
        if (currIdx == -1) {
            tzStr = "+";
            currIdx = dateStr.lastIndexOf(tzStr);
            if (currIdx == -1) {
                tzStr = "-";
                currIdx = dateStr.lastIndexOf(tzStr);
            }
        }
        if (currIdx == -1) {
            return null;
        }
        String offsetg = dateStr.substring(currIdx + tzStr.length(), dateStr.length());
        StringBuilder timezone = new StringBuilder();
        if (!tzStr.equals(TimeUtils.GMT)) {
            timezone = timezone.append(TimeUtils.GMT).append(tzStr).append(offsetg);
        } else {
            timezone = timezone.append(TimeUtils.GMT).append(offsetg);
        }
        return timezone.toString();
    }

    // Rewrites a trailing numeric offset as a GMT offset so that the date format can parse it.
    private static String getGMTString(String dateStr) {
        // Text already containing GMT is returned unchanged. Otherwise the suffix from the last
        // plus sign, or else the last minus sign, is replaced by GMT, the sign and the rest: a
        // value ending in -03:00 ends in GMT-03:00 afterwards. Without either sign it returns
        // null.
        if (dateStr.indexOf(TimeUtils.GMT) == -1) {
            String tzStr = "+";
            int currIdx;
            if ((currIdx = dateStr.lastIndexOf(tzStr)) == -1 && (currIdx = dateStr.lastIndexOf(tzStr = "-")) == -1) {
                return null;
            }
            String offsetg = dateStr.substring(currIdx + tzStr.length(), dateStr.length());
            StringBuffer timezoneSb = new StringBuffer();
            if (!tzStr.equals(TimeUtils.GMT)) {
                timezoneSb = timezoneSb.append(TimeUtils.GMT).append(tzStr).append(offsetg);
            } else {
                timezoneSb = timezoneSb.append(TimeUtils.GMT).append(offsetg);
            }
            dateStr = dateStr.substring(0, currIdx) + timezoneSb.toString();
        }
        return dateStr;
    }

    /**
     * Localized column headers and status texts shared by all table models.
     */
    static String _status = XformDialogsLrb.get("CUSTOM_BINNING_PANEL_STATUS");
    static String _loading = XformDialogsLrb.get("CUSTOM_BINNING_PANEL_STATUS_LOADING");
    static String _bin_names = XformDialogsLrb.get("CUSTOM_BINNING_PANEL_BIN_NAMES");
    static String _bin_values = XformDialogsLrb.get("CUSTOM_BINNING_PANEL_BIN_VALUES");
    static String _bin_Lower_bound = XformDialogsLrb.get("CUSTOM_BINNING_PANEL_LOWER_BOUND");
    static String _bin_ranges = XformDialogsLrb.get("CUSTOM_BINNING_PANEL_RANGES_COLUMN");
    /**
     * Column indices: name, then value or lower bound, then range text, the last present only in
     * ExBinsTableModel with range labels.
     */
    static int _BIN_NAME = 0;
    static int _BIN_VALUE = 1;
    static int _BIN_RANGE = 2;
    /**
     * Headers of the most recently created table model; each model constructor overwrites this
     * shared field and getColumnName reads it.
     */
    private String[] _columnNames;

    /**
     * Turns timestamp bins into table rows. Row 0 always gets value NO_LOWER_BOUND, named after
     * its bin with range labels or 1 with number labels, and its range text is bin 1's bound.
     * Later rows show their bound formatted in its own zone, with range text from
     * calculateRangeValue. A non-empty list needs at least two bins, since row 0 reads bin 1.
     */
    private static Vector<NameValuePair> fromCustomTimestamptoNameValuePairs(Object customBinning) {
        assert (customBinning instanceof TransformationType.Binning.CustomTimestamp);
        TransformationType.Binning.CustomTimestamp customTimestamp = (TransformationType.Binning.CustomTimestamp)customBinning;
        Vector<NameValuePair> data = new Vector<NameValuePair>();
        int counter = 0;
        NameValuePair nvp = null;
        SimpleDateFormat shortSdf = TimeUtils.getShortSimpleDateFormatZoneRFCTZ();
        for (TimestampTimezoneBin item : customTimestamp.getTimestampTimezoneBin()) {
            StringBuffer sb = new StringBuffer();
            if (counter == 0) {
                if (null != customTimestamp.getBinLabels().getRange()) {
                    nvp = new NameValuePair(item.getName(), TransformationStatisticsState.NO_LOWER_BOUND, counter);
                } else {
                    nvp = new NameValuePair("1", TransformationStatisticsState.NO_LOWER_BOUND, counter);
                }
                TimestampTimezoneBin nextItem = customTimestamp.getTimestampTimezoneBin().get(1);
                GregorianCalendar gregorianCalendar = nextItem.getLowerBound().getValue().toGregorianCalendar();
                shortSdf.setTimeZone(gregorianCalendar.getTimeZone());
                shortSdf.format(gregorianCalendar.getTime(), sb, new FieldPosition(0));
                nvp.setRangeValue(TimeUtils.removeGMT(sb.toString()));
            } else {
                GregorianCalendar gregorianCalendar = item.getLowerBound().getValue().toGregorianCalendar();
                shortSdf.setTimeZone(gregorianCalendar.getTimeZone());
                shortSdf.format(gregorianCalendar.getTime(), sb, new FieldPosition(0));
                String strValue = TimeUtils.removeGMT(sb.toString());
                nvp = new NameValuePair(item.getName(), strValue, counter);
                nvp.setRangeValue(BinningCustomBase.calculateRangeValue(customTimestamp, counter));
            }
            // A name that differs from the computed range text is kept as the edited name, marking
            // it as a user label.
            if (!nvp.getName().equals(nvp.getRangeValue())) {
                nvp.setEditedName(nvp.getName());
            }
            data.add(nvp);
            ++counter;
        }
        return data;
    }

    /**
     * Same as the timestamp version, but bounds are formatted without setting a zone per bin, and
     * row 0's range text is UNBOUNDED followed by bin 1's bound.
     */
    private static Vector<NameValuePair> fromCustomDatetoNameValuePairs(Object customBinning) {
        assert (customBinning instanceof TransformationType.Binning.CustomDate);
        TransformationType.Binning.CustomDate customDate = (TransformationType.Binning.CustomDate)customBinning;
        Vector<NameValuePair> data = new Vector<NameValuePair>();
        int counter = 0;
        NameValuePair nvp = null;
        SimpleDateFormat shortSdf = TimeUtils.getShortSimpleDateFormatZoneRFC2();
        for (DateBin item : customDate.getDateBin()) {
            if (counter == 0) {
                StringBuffer endDate;
                if (null != customDate.getBinLabels().getRange()) {
                    nvp = new NameValuePair(item.getName(), TransformationStatisticsState.NO_LOWER_BOUND, counter);
                } else {
                    nvp = new NameValuePair("1", TransformationStatisticsState.NO_LOWER_BOUND, counter);
                }
                endDate = shortSdf.format(customDate.getDateBin().get(1).getLowerBound().getValue().toGregorianCalendar().getTime(), new StringBuffer(), new FieldPosition(0));
                nvp.setRangeValue(TransformationStatisticsState.UNBOUNDED + endDate);
            } else {
                StringBuffer endDate = shortSdf.format(item.getLowerBound().getValue().toGregorianCalendar().getTime(), new StringBuffer(), new FieldPosition(0));
                nvp = new NameValuePair(item.getName(), endDate.toString(), counter);
                nvp.setRangeValue(BinningCustomBase.calculateRangeValue(shortSdf, customDate, counter));
            }
            if (!nvp.getName().equals(nvp.getRangeValue())) {
                nvp.setEditedName(nvp.getName());
            }
            data.add(nvp);
            ++counter;
        }
        return data;
    }

    /**
     * Skips the isOther bin, which lives in the text field, and copies each bin's values into a
     * new list; the third argument counts from 1.
     */
    private static Vector<NameValuePair> fromCustomCategoricaltoNameValuePairs(Object customBinning) {
        assert (customBinning instanceof TransformationType.Binning.CustomCategorical);
        TransformationType.Binning.CustomCategorical customCategorical = (TransformationType.Binning.CustomCategorical)customBinning;
        Vector<NameValuePair> data = new Vector<NameValuePair>();
        int counter = 1;
        for (CategoricalBin item : customCategorical.getCategoricalBin()) {
            if (item.isIsOther()) continue;
            ArrayList<String> stInc = new ArrayList<String>();
            for (String value : item.getStringCollectionValues().getValue()) {
                stInc.add(value);
            }
            NameValuePair nvp = new NameValuePair(item.getName(), stInc, counter);
            data.add(nvp);
            ++counter;
        }
        return data;
    }

    /**
     * Row 0 gets NO_LOWER_BOUND and range text UNBOUNDED plus bin 1's lower bound; later rows
     * carry their lower bound as a Double, which the value column and the Add handler read back
     * through its text.
     */
    private static Vector<NameValuePair> fromCustomNumerictoNameValuePairs(Object customBinning) {
        assert (customBinning instanceof TransformationType.Binning.CustomNumeric);
        TransformationType.Binning.CustomNumeric customNumeric = (TransformationType.Binning.CustomNumeric)customBinning;
        Vector<NameValuePair> data = new Vector<NameValuePair>();
        int counter = 0;
        NameValuePair nvp = null;
        for (NumericBin item : customNumeric.getNumericBin()) {
            if (counter == 0) {
                if (null != customNumeric.getBinLabels().getRange()) {
                    nvp = new NameValuePair(item.getBinName(), TransformationStatisticsState.NO_LOWER_BOUND, counter);
                } else {
                    nvp = new NameValuePair("1", TransformationStatisticsState.NO_LOWER_BOUND, counter);
                }
                NumericBin nextItem = customNumeric.getNumericBin().get(1);
                nvp.setRangeValue(TransformationStatisticsState.UNBOUNDED + String.valueOf(nextItem.getLowerBound()));
            } else {
                nvp = new NameValuePair(item.getBinName(), Double.valueOf(item.getLowerBound()), counter);
                nvp.setRangeValue(BinningCustomBase.calculateRangeValue(customNumeric, counter));
            }
            if (!nvp.getName().equals(nvp.getRangeValue())) {
                nvp.setEditedName(nvp.getName());
            }
            data.add(nvp);
            ++counter;
        }
        return data;
    }

    /**
     * With number labels the range column shows the index. Otherwise bin i shows its bound, DASH,
     * the next bound, and the last bin UPPER_BOUND and its bound: lower bounds 0, 10, 20 give
     * 10.0, DASH, 20.0 for index 1 and UPPER_BOUND 20.0 for index 2.
     */
    private static String calculateRangeValue(TransformationType.Binning.CustomNumeric customNumeric, int index) {
        String rangeValue = null;
        boolean isNumbers = null != customNumeric.getBinLabels().getNumberSequence();
        if (isNumbers) {
            rangeValue = String.valueOf(index);
        } else {
            NumericBin currItem = customNumeric.getNumericBin().get(index);
            if (index < customNumeric.getNumericBin().size() - 1) {
                NumericBin nextItem = customNumeric.getNumericBin().get(index + 1);
                rangeValue = String.valueOf(currItem.getLowerBound()) + TransformationStatisticsState.DASH + String.valueOf(nextItem.getLowerBound());
            } else {
                rangeValue = TransformationStatisticsState.UPPER_BOUND + String.valueOf(currItem.getLowerBound());
            }
        }
        return rangeValue;
    }

    /**
     * Same rule for date bins, with calendar bounds formatted by the given format.
     */
    private static String calculateRangeValue(SimpleDateFormat shortSdf, TransformationType.Binning.CustomDate customDate, int index) {
        String rangeValue = null;
        boolean isNumbers = null != customDate.getBinLabels().getNumberSequence();
        if (isNumbers) {
            rangeValue = String.valueOf(index);
        } else {
            DateBin currItem = customDate.getDateBin().get(index);
            if (index < customDate.getDateBin().size() - 1) {
                DateBin nextItem = customDate.getDateBin().get(index + 1);
                if (currItem.getLowerBound().getValue() instanceof XMLGregorianCalendar) {
                    StringBuffer valueDown = shortSdf.format(currItem.getLowerBound().getValue().toGregorianCalendar().getTime(), new StringBuffer(), new FieldPosition(0));
                    StringBuffer valueUp = shortSdf.format(nextItem.getLowerBound().getValue().toGregorianCalendar().getTime(), new StringBuffer(), new FieldPosition(0));
                    rangeValue = valueDown.toString() + TransformationStatisticsState.DASH + valueUp.toString();
                } else {
                    rangeValue = String.valueOf(currItem.getLowerBound().getValue()) + TransformationStatisticsState.DASH + String.valueOf(nextItem.getLowerBound());
                }
            } else if (currItem.getLowerBound().getValue() instanceof XMLGregorianCalendar) {
                StringBuffer valueDown = shortSdf.format(currItem.getLowerBound().getValue().toGregorianCalendar().getTime(), new StringBuffer(), new FieldPosition(0));
                rangeValue = TransformationStatisticsState.UPPER_BOUND + valueDown;
            } else {
                rangeValue = TransformationStatisticsState.UPPER_BOUND + String.valueOf(currItem.getLowerBound());
            }
        }
        return rangeValue;
    }

    /**
     * Same rule for timestamp bins; each bound is formatted in its own calendar's zone and passed
     * through TimeUtils.removeGMT.
     */
    private static String calculateRangeValue(TransformationType.Binning.CustomTimestamp customTimestamp, int index) {
        String rangeValue = null;
        boolean isNumbers = null != customTimestamp.getBinLabels().getNumberSequence();
        SimpleDateFormat shortSdf = TimeUtils.getShortSimpleDateFormatZoneRFCTZ();
        if (isNumbers) {
            rangeValue = String.valueOf(index);
        } else {
            TimestampTimezoneBin currItem = customTimestamp.getTimestampTimezoneBin().get(index);
            if (index < customTimestamp.getTimestampTimezoneBin().size() - 1) {
                TimestampTimezoneBin nextItem = customTimestamp.getTimestampTimezoneBin().get(index + 1);
                if (currItem.getLowerBound().getValue() instanceof XMLGregorianCalendar) {
                    StringBuffer valueDown = new StringBuffer();
                    GregorianCalendar gregDate = currItem.getLowerBound().getValue().toGregorianCalendar();
                    shortSdf.setTimeZone(gregDate.getTimeZone());
                    shortSdf.format(gregDate.getTime(), valueDown, new FieldPosition(0));
                    String strDown = TimeUtils.removeGMT(valueDown.toString());
                    StringBuffer valueUp = new StringBuffer();
                    gregDate = nextItem.getLowerBound().getValue().toGregorianCalendar();
                    shortSdf.setTimeZone(gregDate.getTimeZone());
                    shortSdf.format(gregDate.getTime(), valueUp, new FieldPosition(0));
                    String strUp = TimeUtils.removeGMT(valueUp.toString());
                    rangeValue = strDown + TransformationStatisticsState.DASH + strUp;
                } else {
                    rangeValue = String.valueOf(currItem.getLowerBound()) + TransformationStatisticsState.DASH + String.valueOf(nextItem.getLowerBound());
                }
            } else if (currItem.getLowerBound().getValue() instanceof XMLGregorianCalendar) {
                StringBuffer valueDown = new StringBuffer();
                GregorianCalendar gregDate = currItem.getLowerBound().getValue().toGregorianCalendar();
                shortSdf.setTimeZone(gregDate.getTimeZone());
                shortSdf.format(gregDate.getTime(), valueDown, new FieldPosition(0));
                String strDown = TimeUtils.removeGMT(valueDown.toString());
                rangeValue = TransformationStatisticsState.UPPER_BOUND + strDown;
            } else {
                rangeValue = TransformationStatisticsState.UPPER_BOUND + String.valueOf(currItem.getLowerBound());
            }
        }
        return rangeValue;
    }

    /**
     * Placeholder shown while default bins load: one row with the loading text under a single
     * status column.
     */
    class LoadingBinsTableModel
    extends BinsTableModel {
        LoadingBinsTableModel() {
            this._data.add(new NameValuePair(_loading, "", 0));
            this.setRowCount(1);
            BinningCustomBase.this._columnNames = new String[]{_status};
            this.setColumnIdentifiers(BinningCustomBase.this._columnNames);
            this.setColumnCount(BinningCustomBase.this._columnNames.length);
        }
    }

    /**
     * Shown after default bin generation fails: the status column with no rows.
     */
    class EmptyBinsTableModel
    extends BinsTableModel {
        EmptyBinsTableModel() {
            this.setRowCount(0);
            BinningCustomBase.this._columnNames = new String[]{_status};
            this.setColumnIdentifiers(BinningCustomBase.this._columnNames);
            this.setColumnCount(BinningCustomBase.this._columnNames.length);
        }
    }

    /**
     * Model for numeric, date and timestamp rows; with range labels it adds a third column showing
     * each row's range text.
     */
    class ExBinsTableModel
    extends BinsTableModel {
        ExBinsTableModel(Vector<NameValuePair> lData, boolean isNumbers) {
            super(lData, isNumbers);
        }

        @Override
        protected void createColumns() {
            // Called from the BinsTableModel constructor after numeric is set, so the flag is
            // already valid here.
            if (this.numeric) {
                BinningCustomBase.this._columnNames = new String[]{_bin_names, _bin_Lower_bound};
            } else {
                BinningCustomBase.this._columnNames = new String[]{_bin_names, _bin_values, _bin_ranges};
            }
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            Object value = "";
            if (this._data.isEmpty()) {
                return value;
            }
            if (rowIndex >= this._data.size()) {
                return value;
            }
            String rangeValue = null;
            NameValuePair nameValuePair = this._data.get(rowIndex);
            if (columnIndex == _BIN_RANGE) {
                rangeValue = nameValuePair.getRangeValue();
                value = rangeValue != null ? rangeValue : "";
            } else {
                value = super.getValueAt(rowIndex, columnIndex);
            }
            return value;
        }
    }

    /**
     * Table model over its own copies of the rows, keeping name, value, edited name and range
     * text; _map maps each name to its count for sorting the name column.
     */
    class BinsTableModel
    extends SimpleBaseTableModel {
        protected List<NameValuePair> _data = new ArrayList<NameValuePair>();
        protected Map<String, Integer> _map = new HashMap<String, Integer>();
        protected boolean numeric;

        BinsTableModel() {
            this(new Vector<NameValuePair>(), false);
        }

        /**
         * Rows whose value is an empty list are dropped; any other value is wrapped as one string,
         * so only empty categorical bins disappear. numeric is set before createColumns because
         * the subclass override reads it.
         */
        BinsTableModel(Vector<NameValuePair> lData, boolean isNumbers) {
            this.numeric = isNumbers;
            if (!(lData == null || lData.isEmpty())) {
                for (NameValuePair nvp : lData) {
                    List value = null;
                    if (nvp.getValue() instanceof List) {
                        value = (List)nvp.getValue();
                    } else {
                        value = new ArrayList();
                        value.add(nvp.getValue().toString());
                    }
                    if (value == null || value.isEmpty()) continue;
                    // Fresh pairs keep later edits in this model from changing the caller's pairs.
                    NameValuePair nvp1 = new NameValuePair(nvp.getName(), nvp.getValue());
                    nvp1.setEditedName(nvp.getEditedName());
                    nvp1.setRangeValue(nvp.getRangeValue());
                    this._data.add(nvp1);
                    this._map.put(nvp.getName(), nvp.getCount());
                }
            }
            this.setRowCount(this._data.size());
            this.createColumns();
            this.setColumnIdentifiers(BinningCustomBase.this._columnNames);
        }

        protected void createColumns() {
            BinningCustomBase.this._columnNames = this.numeric ? new String[]{_bin_names, _bin_Lower_bound} : new String[]{_bin_names, _bin_values};
        }

        @Override
        public String getColumnName(int column) {
            String columnName = "";
            if (BinningCustomBase.this._columnNames != null && column <= BinningCustomBase.this._columnNames.length) {
                columnName = BinningCustomBase.this._columnNames[column];
            }
            return columnName;
        }

        protected String[] getColumnNames() {
            return BinningCustomBase.this._columnNames;
        }

        @Override
        public int getRowCount() {
            return this._data != null ? this._data.size() : 0;
        }

        @Override
        public Comparator getColumnSortComparator(int columnIndex) {
            if (columnIndex == _BIN_NAME) {
                return NameValuePairComparator.getComparator(this._map);
            }
            return super.getColumnSortComparator(columnIndex);
        }

        /**
         * Returns a new Vector of the same pair objects: reordering the vector leaves the model
         * alone, but changing a pair changes the row.
         */
        @Override
        public Vector getDataVector() {
            Vector<NameValuePair> lData = new Vector<NameValuePair>();
            lData.addAll(this._data);
            return lData;
        }

        /**
         * Index of the first row with the given name, or -1.
         */
        public int getRow(String name) {
            for (int idx = 0; idx < this._data.size(); ++idx) {
                NameValuePair item = this._data.get(idx);
                if (!item.getName().equals(name)) continue;
                return idx;
            }
            return -1;
        }

        public void clearRows() {
            this._data.clear();
            this._map.clear();
            this.setRowCount(0);
            this.fireTableDataChanged();
        }

        /**
         * Applies a dialog result: the name only in editable-label mode, then the value, which
         * validates and relabels through setValueAt.
         */
        public void setRowData(NameValuePair nvp, int row) {
            if (BinningCustomBase.this.labelsBtn.isSelected()) {
                this.setValueAt(nvp.getName(), row, _BIN_NAME);
            }
            this.setValueAt(nvp.getValue(), row, _BIN_VALUE);
        }

        /**
         * Name column: renames the row, records it as an edited label for range-labelled bins
         * unless labels are off, and rewrites customBinning. Value column: checks the new bound
         * against its neighbours, fixes names, relabels all rows through adjust*Binning, replaces
         * the rows and rewrites customBinning.
         */
        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            boolean isNumbers = false;
            // True only when the toggle exists and is off; categorical panels have no toggle.
            boolean labelsDisabled = null != BinningCustomBase.this.labelsBtn && !BinningCustomBase.this.labelsBtn.isSelected();
            if (columnIndex == _BIN_NAME) {
                NameValuePair item = this._data.get(rowIndex);
                item.setName(aValue.toString());
                if (BinningCustomBase.this.isCustomNumericBinning()) {
                    isNumbers = null != ((TransformationType.Binning.CustomNumeric)BinningCustomBase.this.customBinning).getBinLabels().getNumberSequence();
                    if (!isNumbers && !labelsDisabled) {
                        item.setEditedName(item.getName());
                    }
                    BinningCustomBase.this.loadCustomNumericBinning(this._data);
                } else if (BinningCustomBase.this.isCustomCategoricalBinning()) {
                    BinningCustomBase.this.loadCustomCategoricBinning(this._data);
                } else if (BinningCustomBase.this.isCustomDateBinning()) {
                    isNumbers = null != ((TransformationType.Binning.CustomDate)BinningCustomBase.this.customBinning).getBinLabels().getNumberSequence();
                    if (!isNumbers && !labelsDisabled) {
                        item.setEditedName(item.getName());
                    }
                    BinningCustomBase.this.loadCustomDateBinning(this._data);
                } else if (BinningCustomBase.this.isCustomTimestampBinning()) {
                    isNumbers = null != ((TransformationType.Binning.CustomTimestamp)BinningCustomBase.this.customBinning).getBinLabels().getNumberSequence();
                    if (!isNumbers && !labelsDisabled) {
                        item.setEditedName(item.getName());
                    }
                    BinningCustomBase.this.loadCustomTimestampBinning(this._data);
                } else {
                    // Unknown binning kinds ignore the edit.
                    return;
                }
                this.fireTableCellUpdated(rowIndex, columnIndex);
            } else {
                // Row 0 holds NO_LOWER_BOUND and has no bound to edit.
                if (rowIndex == 0) {
                    return;
                }
                NameValuePair currItem = this._data.get(rowIndex);
                NameValuePair prevItem = this._data.get(rowIndex - 1);
                NameValuePair nextItem = rowIndex == this._data.size() - 1 ? null : this._data.get(rowIndex + 1);
                Object lowerBound = prevItem.getValue();
                Object upperBound = nextItem != null ? nextItem.getValue() : TransformationStatisticsState.UNBOUNDED;
                if (BinningCustomBase.this.isCustomNumericBinning()) {
                    Double newValue = null;
                    if (aValue instanceof Double) {
                        newValue = (Double)aValue;
                    } else if (aValue instanceof String) {
                        newValue = Double.valueOf(aValue.toString());
                    }
                    // Numeric bounds must lie strictly between the neighbours' values; the first
                    // real row is checked only against the next one and the last only against the
                    // previous one. With values (none), 10, 20, 30, row 2 accepts 25 but rejects
                    // 10 or 30.
                    Double lowerBoundValue = lowerBound.equals(TransformationStatisticsState.NO_LOWER_BOUND) ? null : (lowerBound instanceof String ? Double.valueOf(lowerBound.toString()) : (Double)lowerBound);
                    Double upperBoundValue = upperBound.equals(TransformationStatisticsState.UNBOUNDED) ? null : (upperBound instanceof String ? Double.valueOf(upperBound.toString()) : (Double)upperBound);
                    boolean isInOutRange = false;
                    if (lowerBoundValue != null && upperBoundValue != null) {
                        if (newValue <= lowerBoundValue || newValue >= upperBoundValue) {
                            isInOutRange = true;
                        }
                    } else if (lowerBoundValue == null && upperBoundValue != null) {
                        if (newValue >= upperBoundValue) {
                            isInOutRange = true;
                        }
                    } else if (lowerBoundValue != null && upperBoundValue == null && newValue <= lowerBoundValue) {
                        isInOutRange = true;
                    }
                    if (isInOutRange) {
                        MessageDialog.error(Ide.getMainWindow(), XformDialogsLrb.get("CUSTOM_TRANSFORMATION_DIALOG_OUT_OF_BOUNDS_BOUNDS"), XformDialogsLrb.get("CUSTOM_TRANSFORMATION_DIALOG_ERROR_TITLE"), null);
                        return;
                    }
                    // With labels off and range labels, names are rebuilt from the bounds: this
                    // row becomes the new value, DASH, upper (or UNBOUNDED at the end), and the
                    // previous row lower, DASH, new value, or UNBOUNDED followed by the new value
                    // when it is the first row.
                    boolean isNumbers2 = null != ((TransformationType.Binning.CustomNumeric)BinningCustomBase.this.customBinning).getBinLabels().getNumberSequence();
                    if (!isNumbers2) {
                        if (labelsDisabled) {
                            currItem.setName(newValue + TransformationStatisticsState.DASH + (upperBoundValue != null ? upperBoundValue : TransformationStatisticsState.UNBOUNDED));
                        } else {
                            currItem.setEditedName(currItem.getName());
                        }
                        boolean isGorSign = true;
                        if (lowerBound.equals(TransformationStatisticsState.NO_LOWER_BOUND)) {
                            lowerBound = TransformationStatisticsState.UNBOUNDED;
                            isGorSign = false;
                        }
                        if (labelsDisabled) {
                            prevItem.setName(lowerBound + (isGorSign ? TransformationStatisticsState.DASH : "") + newValue);
                        }
                    } else if (!labelsDisabled) {
                        currItem.setEditedName(currItem.getName());
                    }
                    // Stored as text; later reads go through toString, so Double and String values
                    // are both handled.
                    currItem.setValue(aValue.toString());
                    Vector<NameValuePair> testData = new Vector<NameValuePair>();
                    for (NameValuePair item : this._data) {
                        testData.add(item);
                    }
                    // adjustCustomNumericBinning returns new pairs, so _data is cleared and
                    // refilled rather than edited row by row.
                    Vector<NameValuePair> sortedData = BinningCustomBase.this.adjustCustomNumericBinning(BinningCustomBase.this.labelsBtn.isSelected(), testData);
                    this._data.clear();
                    for (NameValuePair nvp : sortedData) {
                        this._data.add(nvp);
                    }
                    BinningCustomBase.this.loadCustomNumericBinning(this._data);
                } else if (BinningCustomBase.this.isCustomDateBinning() || BinningCustomBase.this.isCustomTimestampBinning()) {
                    // Date checks use before and after, so a bound equal to a neighbour is
                    // accepted, unlike the numeric check.
                    boolean isTimestamp = BinningCustomBase.this.isCustomTimestampBinning();
                    SimpleDateFormat shortSdf = isTimestamp ? TimeUtils.getShortSimpleDateFormatZoneRFCTZ() : TimeUtils.getShortSimpleDateFormatZoneRFC2();
                    GregorianCalendar newValue = BinningCustomBase.toDate(shortSdf, aValue, isTimestamp);
                    GregorianCalendar lowerBoundValue = lowerBound.equals(TransformationStatisticsState.NO_LOWER_BOUND) ? null : BinningCustomBase.toDate(shortSdf, lowerBound, isTimestamp);
                    GregorianCalendar upperBoundValue = upperBound.equals(TransformationStatisticsState.UNBOUNDED) ? null : BinningCustomBase.toDate(shortSdf, upperBound, isTimestamp);
                    boolean isInOutRange = false;
                    if (lowerBoundValue != null && upperBoundValue != null) {
                        if (newValue.before(lowerBoundValue) || newValue.after(upperBoundValue)) {
                            isInOutRange = true;
                        }
                    } else if (lowerBoundValue == null && upperBoundValue != null) {
                        if (newValue.after(upperBoundValue)) {
                            isInOutRange = true;
                        }
                    } else if (lowerBoundValue != null && upperBoundValue == null && newValue.before(lowerBoundValue)) {
                        isInOutRange = true;
                    }
                    if (isInOutRange) {
                        MessageDialog.error(Ide.getMainWindow(), XformDialogsLrb.get("CUSTOM_TRANSFORMATION_DIALOG_OUT_OF_BOUNDS_BOUNDS"), XformDialogsLrb.get("CUSTOM_TRANSFORMATION_DIALOG_ERROR_TITLE"), null);
                        return;
                    }
                    boolean isNumbers3 = BinningCustomBase.this.isCustomDateBinning() ? null != ((TransformationType.Binning.CustomDate)BinningCustomBase.this.customBinning).getBinLabels().getNumberSequence() : null != ((TransformationType.Binning.CustomTimestamp)BinningCustomBase.this.customBinning).getBinLabels().getNumberSequence();
                    if (!isNumbers3) {
                        if (labelsDisabled) {
                            currItem.setName(newValue + TransformationStatisticsState.DASH + (upperBoundValue != null ? upperBoundValue : TransformationStatisticsState.UNBOUNDED));
                        } else {
                            currItem.setEditedName(currItem.getName());
                        }
                        boolean isGorSign = true;
                        if (lowerBound.equals(TransformationStatisticsState.NO_LOWER_BOUND)) {
                            lowerBound = TransformationStatisticsState.UNBOUNDED;
                            isGorSign = false;
                        }
                        if (labelsDisabled) {
                            prevItem.setName(lowerBound + (isGorSign ? TransformationStatisticsState.DASH : "") + newValue);
                        }
                    } else if (!labelsDisabled) {
                        currItem.setEditedName(currItem.getName());
                    }
                    currItem.setValue(aValue.toString());
                    Vector<NameValuePair> testData = new Vector<NameValuePair>();
                    for (NameValuePair item : this._data) {
                        testData.add(item);
                    }
                    Vector<NameValuePair> sortedData = BinningCustomBase.this.adjustCustomDateBinning(BinningCustomBase.this.labelsBtn.isSelected(), testData);
                    this._data.clear();
                    for (NameValuePair nvp : sortedData) {
                        this._data.add(nvp);
                    }
                    if (BinningCustomBase.this.isCustomDateBinning()) {
                        BinningCustomBase.this.loadCustomDateBinning(this._data);
                    } else if (BinningCustomBase.this.isCustomTimestampBinning()) {
                        BinningCustomBase.this.loadCustomTimestampBinning(this._data);
                    }
                }
                // Whole-table refresh, because relabelling can change every row's name and range
                // text.
                this.fireTableDataChanged();
            }
        }

        /**
         * Name column shows the current name; the value column joins categorical values with
         * commas, so [A, B] shows as A,B, and shows other values through toString. Rows past the
         * end and other columns read as empty text.
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            Object value = "";
            if (this._data.isEmpty()) {
                return value;
            }
            if (rowIndex >= this._data.size()) {
                return value;
            }
            String strLabel = null;
            NameValuePair nameValuePair = this._data.get(rowIndex);
            if (columnIndex == _BIN_NAME) {
                strLabel = nameValuePair.getName();
            } else if (columnIndex == _BIN_VALUE) {
                if (BinningCustomBase.this.isCustomCategoricalBinning()) {
                    List<String> lstStr = ConverterHelper.objectToStringList(nameValuePair.getValue());
                    StringBuilder strb = new StringBuilder();
                    for (int i = 0; i < lstStr.size(); ++i) {
                        String str = lstStr.get(i);
                        if (i > 0) {
                            strb.append(",");
                        }
                        strb.append(str);
                    }
                    strLabel = strb.toString();
                } else {
                    strLabel = nameValuePair.getValue().toString();
                }
            }
            value = strLabel != null ? strLabel : "";
            return value;
        }

        /**
         * Numeric tables allow editing every value cell except the NO_LOWER_BOUND row; categorical
         * tables allow renaming bins. Date and timestamp cells are changed only through the
         * picker.
         */
        @Override
        public boolean isCellEditable(int row, int column) {
            if (BinningCustomBase.this.isCustomNumericBinning()) {
                Object value = this._data.get(row).getValue();
                if (value.equals(TransformationStatisticsState.NO_LOWER_BOUND)) {
                    return false;
                }
                if (column == _BIN_VALUE) {
                    return true;
                }
            }
            if (BinningCustomBase.this.isCustomCategoricalBinning() && column == _BIN_NAME) {
                return true;
            }
            return false;
        }
    }

    /**
     * Recomputes Remove, Add and Edit from the current selection each time it changes.
     */
    class SelectedItemSelectionHandler
    implements ListSelectionListener {
        GenericTable jAttributesTable;

        SelectedItemSelectionHandler(GenericTable jAttributesTable) {
            this.jAttributesTable = jAttributesTable;
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            BinsTableModel model = (BinsTableModel)this.jAttributesTable.getModel();
            ListSelectionModel selectionModel = (ListSelectionModel)e.getSource();
            boolean isRemove = false;
            boolean isAdd = false;
            boolean isEdit = false;
            if (selectionModel.isSelectionEmpty()) {
                isRemove = false;
                isAdd = false;
                isEdit = false;
            } else {
                int rowCount = model.getRowCount();
                int[] rowIndices = this.jAttributesTable.getSelectedRowsInModel();
                if (rowIndices != null && rowIndices.length > 0) {
                    // Add needs exactly one selected row, and for non-categorical kinds an index
                    // of 2 or higher, so the split always has two real bounds.
                    if (rowIndices.length == 1) {
                        isEdit = true;
                        isAdd = !BinningCustomBase.this.isCustomCategoricalBinning() ? rowIndices[0] > 1 && rowIndices[0] <= rowCount - 1 : true;
                    }
                    // Remove: any selection for categorical bins; otherwise fewer than rowCount
                    // minus 2 rows and never row 0. With six rows up to three can go at once,
                    // leaving at least three.
                    if (BinningCustomBase.this.isCustomCategoricalBinning()) {
                        isRemove = true;
                    } else if (rowIndices.length < rowCount - 2) {
                        isRemove = true;
                        for (int idx = 0; idx < rowIndices.length; ++idx) {
                            if (rowIndices[idx] != 0) continue;
                            isRemove = false;
                            break;
                        }
                    }
                }
            }
            BinningCustomBase.this.removeBtn.setEnabled(isRemove);
            BinningCustomBase.this.addBtn.setEnabled(isAdd);
            BinningCustomBase.this.editBtn.setEnabled(isEdit);
        }
    }

    /**
     * Background job behind Reset: generates bins in doInBackground, then in done applies them per
     * scheme kind as activateDlg does, or shows the error and an empty table.
     */
    class LoadDefaultBins
    extends SwingWorker {
        private Exception _ex;
        private boolean _success = false;
        private String _explanation;
        TransformationType resultxform;
        Vector<NameValuePair> result;

        LoadDefaultBins(TransformationType xformType) {
            this.resultxform = xformType;
        }

        @Override
        protected Object doInBackground() throws Exception {
            try {
                // Edit is disabled while bins are generated; done re-enables it for categorical
                // bins with a selection.
                BinningCustomBase.this.editBtn.setEnabled(false);
                this.result = BinningCustomBase.this._state.generateDefaultBinsXform(BinningCustomBase.this.srcColumnName, BinningCustomBase.this.srcColumnType, this.resultxform.getBinning());
                // An empty result and an exception both leave _success false with an explanation
                // set, so done shows an error for either.
                if (this.result == null || this.result.isEmpty()) {
                    this._explanation = XformDialogsLrb.get("CUSTOM_BINNING_PANEL_NO_BINS");
                    this._success = false;
                } else {
                    this._success = true;
                }
            } catch (Exception ex) {
                this._ex = ex;
                this._explanation = ex.getMessage() != null ? ex.getMessage() : ex.toString();
                this._success = false;
                theLogger.log(Level.SEVERE, ex.getMessage(), ex);
            }
            return this;
        }

        /**
         * Runs after generation; the null-bin card is not changed here because the Reset handler
         * already chose it before starting the job.
         */
        @Override
        protected void done() {
            super.done();
            if (this._success && this._ex == null) {
                BinsTableModel binsTableModel = null;
                if (null != this.resultxform.getBinning().getEqualWidth() || null != this.resultxform.getBinning().getQuantile()) {
                    BinLabels binLabels = null != this.resultxform.getBinning().getEqualWidth() ? this.resultxform.getBinning().getEqualWidth().getBinLabels() : this.resultxform.getBinning().getQuantile().getBinLabels();
                    binsTableModel = new ExBinsTableModel(this.result, binLabels.getNumberSequence() != null);
                    BinningCustomBase.this.loadCustomNumericBinning(this.result);
                    TransformationType.Binning.CustomNumeric numericBinning = (TransformationType.Binning.CustomNumeric)BinningCustomBase.this.customBinning;
                    BinLabels numLabels = new BinLabels();
                    if (null != binLabels.getNumberSequence()) {
                        numLabels.setNumberSequence(new BinLabels.NumberSequence());
                    } else {
                        numLabels.setRange(new BinLabels.Range());
                    }
                    numericBinning.setBinLabels(numLabels);
                    BinningCustomBase.this.setExplanation(numericBinning);
                } else if (null != this.resultxform.getBinning().getTopN()) {
                    int indexDistVal = -1;
                    for (int i = 0; i < this.result.size(); ++i) {
                        if (!this.result.get(i).getName().equals(TransformationStatisticsState.LIST_OF_DISTINCT_VALUES)) continue;
                        indexDistVal = i;
                        break;
                    }
                    if (indexDistVal != -1) {
                        BinningCustomBase.this._state.setDistinctValuesFrequencies(BinningCustomBase.this.srcColumnName, ConverterHelper.objectToNameValuePairList(this.result.get(indexDistVal).getValue()));
                        this.result.remove(indexDistVal);
                    }
                    binsTableModel = new BinsTableModel(this.result, false);
                    BinningCustomBase.this.loadCustomCategoricBinning(this.result);
                } else if (null != this.resultxform.getBinning().getDateEqualWidth()) {
                    BinLabels binLabels = this.resultxform.getBinning().getDateEqualWidth().getBinLabels();
                    binsTableModel = new ExBinsTableModel(this.result, binLabels.getNumberSequence() != null);
                    if (BinningCustomBase.this.customBinning instanceof TransformationType.Binning.CustomDate) {
                        BinningCustomBase.this.loadCustomDateBinning(this.result);
                        TransformationType.Binning.CustomDate customDate = (TransformationType.Binning.CustomDate)BinningCustomBase.this.customBinning;
                        BinLabels numLabels = new BinLabels();
                        if (null != binLabels.getNumberSequence()) {
                            numLabels.setNumberSequence(new BinLabels.NumberSequence());
                        } else {
                            numLabels.setRange(new BinLabels.Range());
                        }
                        customDate.setBinLabels(numLabels);
                        BinningCustomBase.this.setExplanation(customDate);
                    } else if (BinningCustomBase.this.customBinning instanceof TransformationType.Binning.CustomTimestamp) {
                        BinningCustomBase.this.loadCustomTimestampBinning(this.result);
                        TransformationType.Binning.CustomTimestamp customTimestamp = (TransformationType.Binning.CustomTimestamp)BinningCustomBase.this.customBinning;
                        BinLabels numLabels = new BinLabels();
                        if (null != binLabels.getNumberSequence()) {
                            numLabels.setNumberSequence(new BinLabels.NumberSequence());
                        } else {
                            numLabels.setRange(new BinLabels.Range());
                        }
                        customTimestamp.setBinLabels(numLabels);
                        BinningCustomBase.this.setExplanation(customTimestamp);
                    }
                } else if (null != this.resultxform.getBinning().getTimestampEqualWidth()) {
                    BinLabels binLabels = this.resultxform.getBinning().getTimestampEqualWidth().getBinLabels();
                    binsTableModel = new ExBinsTableModel(this.result, binLabels.getNumberSequence() != null);
                    if (BinningCustomBase.this.customBinning instanceof TransformationType.Binning.CustomDate) {
                        BinningCustomBase.this.loadCustomDateBinning(this.result);
                        TransformationType.Binning.CustomDate customDate = (TransformationType.Binning.CustomDate)BinningCustomBase.this.customBinning;
                        BinLabels numLabels = new BinLabels();
                        if (null != binLabels.getNumberSequence()) {
                            numLabels.setNumberSequence(new BinLabels.NumberSequence());
                        } else {
                            numLabels.setRange(new BinLabels.Range());
                        }
                        customDate.setBinLabels(numLabels);
                        BinningCustomBase.this.setExplanation(customDate);
                    } else if (BinningCustomBase.this.customBinning instanceof TransformationType.Binning.CustomTimestamp) {
                        BinningCustomBase.this.loadCustomTimestampBinning(this.result);
                        TransformationType.Binning.CustomTimestamp customTimestamp = (TransformationType.Binning.CustomTimestamp)BinningCustomBase.this.customBinning;
                        BinLabels numLabels = new BinLabels();
                        if (null != binLabels.getNumberSequence()) {
                            numLabels.setNumberSequence(new BinLabels.NumberSequence());
                        } else {
                            numLabels.setRange(new BinLabels.Range());
                        }
                        customTimestamp.setBinLabels(numLabels);
                        BinningCustomBase.this.setExplanation(customTimestamp);
                    }
                } else if (null != this.resultxform.getBinning().getCustomTimestamp()) {
                    BinLabels binLabels = this.resultxform.getBinning().getCustomTimestamp().getBinLabels();
                    binsTableModel = new ExBinsTableModel(this.result, binLabels.getNumberSequence() != null);
                    BinningCustomBase.this.loadCustomTimestampBinning(this.result);
                    TransformationType.Binning.CustomTimestamp customTimestamp = (TransformationType.Binning.CustomTimestamp)BinningCustomBase.this.customBinning;
                    BinLabels numLabels = new BinLabels();
                    if (null != binLabels.getNumberSequence()) {
                        numLabels.setNumberSequence(new BinLabels.NumberSequence());
                    } else {
                        numLabels.setRange(new BinLabels.Range());
                    }
                    customTimestamp.setBinLabels(numLabels);
                }
                if (binsTableModel != null) {
                    BinningCustomBase.this.setupItemsTable(binsTableModel, BinningCustomBase.this._jAttributesTable);
                }
                if (BinningCustomBase.this.isCustomCategoricalBinning()) {
                    int[] rowIndices = BinningCustomBase.this._jAttributesTable.getSelectedRowsInModel();
                    boolean flag = rowIndices != null && rowIndices.length > 0;
                    BinningCustomBase.this.editBtn.setEnabled(flag);
                }
            } else if (this._explanation != null) {
                // The loading row is replaced by an empty status table so it does not remain after
                // a failure.
                MessageDialog.error(Ide.getMainWindow(), this._explanation, XformDialogsLrb.get("CUSTOM_TRANSFORMATION_DIALOG_ERROR_TITLE"), null);
                EmptyBinsTableModel emptyBinsTableModel = new EmptyBinsTableModel();
                BinningCustomBase.this.setupItemsTable(emptyBinsTableModel, BinningCustomBase.this._jAttributesTable);
            }
        }
    }
}
