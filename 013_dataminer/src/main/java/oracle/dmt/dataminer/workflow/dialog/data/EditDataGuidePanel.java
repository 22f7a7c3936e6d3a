/*
 * Shows a JSON column's data guide in two tabs, a structure tree and a data view, and lets the
 * user edit it. The panel works on a private copy of the attribute metadata, shared by both tab
 * panels, and keeps a second untouched copy so that doWork can tell whether anything changed. Both
 * tab panels register this panel as their observer, and it relays data guide items and combo or
 * menu selections from one to the other. Static helpers build and keep in step the drop-down menu
 * that picks a generation mode or an import action. The remaining methods import a custom data
 * guide from a CSV file, export one to CSV, or remove the current data guide.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.MenuElement;
import javax.swing.filechooser.FileNameExtensionFilter;

import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.ControlsLrb;
import oracle.dmt.dataminer.controls.JSONDataGuideObserver;
import oracle.dmt.dataminer.controls.JSONHelper;
import oracle.dmt.dataminer.controls.JSONStructurePanel;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.utils.FileHelper;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideGenEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideInfoType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.ide.controls.DropDownMenuButton;
import oracle.ide.controls.JMultiLineLabel;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Panel for editing a data guide.
 */
@SuppressWarnings({ "serial", "rawtypes" })
public class EditDataGuidePanel extends AbstractPanel<AbstractDataNode> implements  DataConsumerPanel, JSONDataGuideObserver {
	// Logger named after DatabaseMetadataUtils; it only records an SQLException raised while
	// dropping the system data guide table in removeDataGuide.
	private final static Logger LOGGER = Logger.getLogger(DatabaseMetadataUtils.class.getName());
	// A saved data location equal to this is treated as unset, and the file chooser keeps its own
	// starting directory.
	private static String _empty_string = "";
	// Encoding used both when reading imported CSV files and when writing exported ones, so a
	// round trip keeps non-ASCII paths intact.
	private static String _utf8 = "UTF-8";
	private static String _csv = "csv";
	private static String _stardotcsv = "*.csv";
	private static String _dotcsv = ".csv";
	private static String _dotcsv_description = "CSV(Comma delimited)";

	// The menu code matches these labels by their exact text, so each label must be distinct for
	// the check-box logic to tell the options apart.
	public static String import_from_workflow = ControlsLrb.get("JSON_DATA_GUIDE_GENERATION_COMBO_IMPORT_FROM_WF");
	public static String import_from_file = ControlsLrb.get("JSON_DATA_GUIDE_GENERATION_COMBO_IMPORT_FROM_FILE");
	public static String default_data_gen = ControlsLrb.get("JSON_DATA_GUIDE_GENERATION_COMBO_DEFAULT");
	public static String on_data_gen = ControlsLrb.get("JSON_DATA_GUIDE_GENERATION_COMBO_ON");
	public static String off_data_gen = ControlsLrb.get("JSON_DATA_GUIDE_GENERATION_COMBO_OFF");
	// Order matters: setUpDataGenerationControl adds a separator right after off_data_gen, so the
	// first three entries are generation modes and the last two are import actions shown below it.
	public static String[] dataGuideGenerationOptions = { default_data_gen, on_data_gen, off_data_gen,
			import_from_workflow, import_from_file };

	// Returns element 2, off_data_gen, which is the option the popup separator follows.
	public static String linefeforeSeparator() {
		return dataGuideGenerationOptions[2];
	}

	private static final String STRUCTURE_TAB = DataDialogsLrb.get("EDIT_DATA_GUIDE_PANEL_STRUCTURE_TAB");
	private static final String DATA_TAB = DataDialogsLrb.get("EDIT_DATA_GUIDE_PANEL_DATA_TAB");

	// Source of the default export file name, using the alias when present and the name otherwise;
	// it is also handed to the structure panel.
	private AttributeType editedAttribute;
	// Working copy passed to both tab panels; imports and removals replace or change its
	// DataGuideInfo, and doWork may set it to null.
	private JSONColumnsType.Attribute copyJSONAttributeMetadata;
	// Snapshot taken before any edit; doWork compares it with the working copy to detect changes.
	private JSONColumnsType.Attribute referenceJSONAttributeMetadata;

	private JSONStructurePanel dataGuideStructurePanel;

	private JSONDataSourceDataPanel dataGuideDataPanel;

	/**
	 * This indicates the JSON is being edited in a read-only mode.
	 */
	boolean readOnlyMode = false;

	// Key given to MessageDialog.optionalInformation, so the export-complete message can be turned
	// off by the user.
	private static final String SHOW_EXPORT_SUCCESS = "show_export_completed_successfully";

	/**
	 * Creates a new EditDataGuidePanel object.
	 */
	public EditDataGuidePanel(Context context, AbstractDataNode inputNode, AttributeType editedAttribute,
			JSONColumnsType.Attribute JSONAttributeMetadata, boolean readOnlyMode) {
		super(context, inputNode);
		// The fields must be set before initUI, because it hands readOnlyMode, editedAttribute and
		// the copy to the tab panels.
		this.readOnlyMode = readOnlyMode;
		this.editedAttribute = editedAttribute;
		copyJSONAttributeMetadata = JSONHelper.copyJSONColumnsTypeAttribute(JSONAttributeMetadata);
		// Copied from the working copy rather than from the argument, so both start equal and only
		// later edits make them differ.
		referenceJSONAttributeMetadata = JSONHelper.copyJSONColumnsTypeAttribute(copyJSONAttributeMetadata);
		// Order matters: widgets are created first, then initRes sets their text, then initUI adds
		// the tab panels that need the metadata copy.
		initComponents();
		initRes();
		initUI();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		jGuideTabPane = new JTabbedPane();
		jLblValuesProcessedLabel = new JLabel();
		jScrollPaneLabel = new JScrollPane();

		jLblValuesProcessedLabel.setText("Number of Values Processed:");

		jScrollPaneLabel.setBorder(null);

		// The label and its value sit in one row at the top, with the value's scroll pane 34
		// pixels high, and the tab pane below takes all remaining height.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
				.addComponent(jGuideTabPane, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 611, Short.MAX_VALUE)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addComponent(jLblValuesProcessedLabel, GroupLayout.PREFERRED_SIZE, 167,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jScrollPaneLabel)
						.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING,
				layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(Alignment.LEADING)
						.addComponent(jLblValuesProcessedLabel).addComponent(jScrollPaneLabel, GroupLayout.PREFERRED_SIZE,
								34, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jGuideTabPane,
								GroupLayout.DEFAULT_SIZE, 397, Short.MAX_VALUE)));
	}

	@Override
	public void initRes() {
		// set text for labels.
		jLblValuesProcessedLabel.setText(DataDialogsLrb.get("EDIT_DATA_GUIDE_PANEL_VALUES_PROCESSED"));
	}

	@Override
	public void initUI() {
		// The value label is created when the field is declared, so it already exists when it is
		// placed in the scroll pane's viewport here.
		jScrollPaneLabel.getViewport().add(jLblValuesProcessedValue);

		// Both tab panels get the same copy object, so a change made in one is seen by the other
		// and by doWork.
		dataGuideStructurePanel = new JSONDataSourceStructurePanel(getContext(), getData(),
				editedAttribute, copyJSONAttributeMetadata, readOnlyMode);
		jGuideTabPane.addTab(STRUCTURE_TAB, dataGuideStructurePanel);

		dataGuideDataPanel = new JSONDataSourceDataPanel(getContext(), getData(), copyJSONAttributeMetadata,
				readOnlyMode);

		// Registering lets both tab panels call back into dataGuideAvailable, importDataGuide and
		// the peer-selection methods.
		dataGuideStructurePanel.registerDataGuideObserver(this);
		dataGuideDataPanel.registerDataGuideObserver(this);
		jGuideTabPane.addTab(DATA_TAB, dataGuideDataPanel);

		// The top row shows the system's count of processed values when present, for example 1200
		// shown as "1200". Otherwise it shows the error detail of the first message. If neither
		// exists, both labels are hidden.
		if (null != copyJSONAttributeMetadata && null != copyJSONAttributeMetadata.getDataGuideInfo()) {
			DataGuideInfoType.System sys = copyJSONAttributeMetadata.getDataGuideInfo().getSystem();

			if (null != sys && null != sys.getNumValuesProcessed()) {
				BigInteger bigInt = sys.getNumValuesProcessed();
				jLblValuesProcessedValue.setText(String.valueOf(bigInt.intValue()));
			} else if (null != copyJSONAttributeMetadata.getDataGuideInfo().getMessages()) {
				List<MessageType> messageList = copyJSONAttributeMetadata.getDataGuideInfo().getMessages()
						.getMessage();

				if (null != messageList && !messageList.isEmpty()) {
					jLblValuesProcessedValue.setText(messageList.get(0).getErrorDetail());
				} else {
					jLblValuesProcessedLabel.setVisible(false);
					jLblValuesProcessedValue.setVisible(false);
				}
			} else {
				jLblValuesProcessedLabel.setVisible(false);
				jLblValuesProcessedValue.setVisible(false);
			}
		} else {
			jLblValuesProcessedLabel.setVisible(false);
			jLblValuesProcessedValue.setVisible(false);
		}

	}

	@Override
	public void dataGuideAvailable(List<NameValuePair> items, String tableName) {
		// The table name is not used; only the items go to the data tab.
		dataGuideDataPanel.dataGuideAvailable(items);
	}

	public void setLoadingStatus() {
		dataGuideDataPanel.setLoadingStatus();
	}

	@Override
    public void importDataGuide(String fileName) {
        DataGuideInfoType dataGuideInfo = copyJSONAttributeMetadata.getDataGuideInfo();

        boolean overwritingDataGuide = (null == dataGuideInfo ||
            (null != dataGuideInfo.getCustom() || (null != dataGuideInfo.getSystem() && null != dataGuideInfo.getSystem().getDataGuideTable())));

        boolean doAction = true;

        if (overwritingDataGuide) {
            String msg = DataDialogsLrb.get("IMPORT_FILE_WARNING_TEXT");

            doAction = MessageDialog.confirm(Ide.getMainWindow(), msg, DataDialogsLrb.get("DATA_GUIDE_WARNING_TITLE"), null);
        }

        if (doAction) {
			dataGuideStructurePanel.importDataGuide(fileName);
        }
    }

	// Returns true when dgi is null or has no custom guide. When a custom guide exists, the user
	// is asked to confirm. On yes, dgi is changed in place: the custom guide is dropped, an empty
	// System is installed, the given generate mode is set, and the method returns true. On no, dgi
	// is left alone and the method returns false.
	public static boolean overwriteCustom(DataGuideInfoType dgi, DataGuideGenEnumType geneatetype){
        boolean overwriteCustom = true;

        if (dgi != null) {
            if (null != dgi.getCustom()) {
            			String msg = DataDialogsLrb.get("IMPORT_FILE_WARNING_TEXT");

                if (MessageDialog.confirm(Ide.getMainWindow(), msg, DataDialogsLrb.get("DATA_GUIDE_WARNING_TITLE"), null)) {
                		dgi.setCustom(null);
                		dgi.setSystem(new DataGuideInfoType.System());
                		dgi.setGenerate(geneatetype);
                		overwriteCustom = true;
                } else {
                    overwriteCustom = false;
                }
            }
        }
        return overwriteCustom;
    }

	public static boolean isCustom(DataGuideInfoType dgi) {
		return dgi != null && null != dgi.getCustom();
	}

	@Override
	public boolean doWork() {
		boolean flag = true;
		if (JSONHelper.equalDataGuideInfoType(referenceJSONAttributeMetadata.getDataGuideInfo(), copyJSONAttributeMetadata.getDataGuideInfo())) {
            copyJSONAttributeMetadata = null;
		}
		return flag;
	}

	public JSONColumnsType.Attribute getCopyJSONAttributeMetadata() {
		return copyJSONAttributeMetadata;
	}

	// Maps the generate flag to its menu label. Metadata with no data guide info, or an enum value
	// other than DEFAULT, ON or OFF, gives default_data_gen.
	public static String getDataGuideInitialSelection(JSONColumnsType.Attribute a) {
		String dataGeneration = default_data_gen;

		if (null != a.getDataGuideInfo()) {
			DataGuideGenEnumType generateFlag = a.getDataGuideInfo().getGenerate();

			if (generateFlag.equals(DataGuideGenEnumType.DEFAULT)) {
				dataGeneration = default_data_gen;
			} else if (generateFlag.equals(DataGuideGenEnumType.ON)) {
				dataGeneration = on_data_gen;
			} else if (generateFlag.equals(DataGuideGenEnumType.OFF)) {
				dataGeneration = off_data_gen;
			}
		}

		return dataGeneration;
	}

	// Copies the selected state of jmi onto the first popup item with the same text. Each
	// sub-element is cast to JCheckBoxMenuItem; separators are not MenuElements, so getSubElements
	// does not return them.
	public static void setMenuItemSelection(DropDownMenuButton dataGuideGenButton, JCheckBoxMenuItem jmi) {
		MenuElement[] elems = dataGuideGenButton.getPopupMenu().getSubElements();
		MenuElement me = null;
		JCheckBoxMenuItem jcbmi = null;

		for (int i = 0, len = elems.length; i < len; i++) {
			me = elems[i];
			jcbmi = (JCheckBoxMenuItem) me;

			if (jcbmi.getText().equals(jmi.getText())) {
				jcbmi.setSelected(jmi.isSelected());
				break;
			}
		}
	}

	// Returns the first checked item, or null when none is checked, because the variable is reset
	// to null after each unchecked item.
	public static JCheckBoxMenuItem getMenuItemSelection(DropDownMenuButton dataGuideGenButton) {
		MenuElement[] elems = dataGuideGenButton.getPopupMenu().getSubElements();
		JCheckBoxMenuItem jcbmi = null;

		for (MenuElement me : elems) {
			jcbmi = (JCheckBoxMenuItem) me;

			if (jcbmi.isSelected()) {
				break;
			}

			jcbmi = null;
		}

		return jcbmi;
	}

	// Rebuilds the popup with one check item per option. Clicking an item calls
	// delegate.editDataGuide, and the item listener keeps the choices exclusive. The busy flag
	// stops recursion, because each setSelected inside the loop fires itemStateChanged again. For
	// example, choosing import_from_file checks off_data_gen and unchecks default, on and both
	// import items, so an import is recorded as generation OFF.
	public static void setUpDataGenerationControl(final DropDownMenuButton dataGuideGenButton,
			JSONColumnsType.Attribute JSONAttributeMetadata, final JSONImportDataGuide delegate) {
		String dataGuideInitialSelection = getDataGuideInitialSelection(JSONAttributeMetadata);
		dataGuideGenButton.removeAllPopupItems();

		for (String option : dataGuideGenerationOptions) {
			boolean selected = dataGuideInitialSelection.equals(option);
			JCheckBoxMenuItem jcbmi = new JCheckBoxMenuItem(new AbstractAction(option) {
				public void actionPerformed(ActionEvent evt) {
					delegate.editDataGuide(evt);
				}
			});
			jcbmi.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent evt) {
					// Events fired by this listener's own setSelected calls, or while the delegate
					// is busy elsewhere, are ignored.
					if (delegate.isBusy()) {
						return;
					}

					AbstractButton abstractButton = (AbstractButton) (evt.getItem());
					String option = abstractButton.getText();

					if (evt.getStateChange() == ItemEvent.SELECTED) {
						delegate.setBusy(true);
						MenuElement[] elems = dataGuideGenButton.getPopupMenu().getSubElements();
						MenuElement me = null;
						int menuLen = elems.length;
						boolean importOption = import_from_workflow.equals(option)
								|| import_from_file.equals(option);

						for (int i = 0; i < menuLen; i++) {
							me = elems[i];
							boolean sel = false;
							JCheckBoxMenuItem jcbmi = (JCheckBoxMenuItem) me;
							String txt = jcbmi.getText();

							if (txt.equals(default_data_gen)) {
								sel = option.equals(txt);
							} else if (txt.equals(on_data_gen)) {
								sel = option.equals(txt);
							} else if (txt.equals(off_data_gen)) {
								sel = option.equals(txt) || importOption;
							} else if (txt.equals(import_from_workflow) || txt.equals(import_from_file)) {
								sel = false;
							}

							jcbmi.setSelected(sel);
							// Each item's new state is also pushed to the matching menu on the
							// other tab, through the delegate.
							delegate.setPeerMenuSelection(jcbmi);
						}

						delegate.setBusy(false);
					}
				}
			});
			// The listener is already attached, so this selection fires it unless the delegate is
			// busy. The loop then only sees items added earlier, because this item is added to the
			// popup on the next line.
			jcbmi.setSelected(selected);
			dataGuideGenButton.addPopupItem(jcbmi);

			if (option.equals(off_data_gen)) {
				dataGuideGenButton.addPopupSeparator();
			}
		}
	}

	// Each pair's name becomes the item path, and its value is a nested pair whose value is the
	// type. For example, ("$.a", (x, "string")) becomes path $.a with type string. An empty list
	// gives an empty, non-null guide.
	public DataGuideType convertToDataGuide(List<NameValuePair> dataGuideChoices) {
		Iterator<NameValuePair> it = dataGuideChoices.iterator();
		DataGuideType dataguide = new DataGuideType();

		while (it.hasNext()) {
			NameValuePair nvp = it.next();
			String name = (String) nvp.getName();
			NameValuePair vp = (NameValuePair) nvp.getValue();
			DataGuideType.Item item = new DataGuideType.Item();
			item.setPath(name);
			item.setType((String) vp.getValue());
			dataguide.getItem().add(item);
		}

		return dataguide;
	}

	public void resetMenu() {
		dataGuideDataPanel.resetMenuSelection();
		dataGuideStructurePanel.resetMenuSelection();
	}

	public void removeDataGuide() {
        // Returns silently when there is no data guide info, when it holds neither a custom nor a
        // system guide, or when the user declines the confirmation.
        DataGuideInfoType dataGuideInfo = copyJSONAttributeMetadata.getDataGuideInfo();

        if (dataGuideInfo == null) {
            return;
        }

        if (null == dataGuideInfo.getCustom() && null == dataGuideInfo.getSystem()) {
            return;
        }

        if (!MessageDialog.confirm(Ide.getMainWindow(), DataDialogsLrb.get("REMOVE_DATA_GUIDE_WARNING_TEXT"), DataDialogsLrb.get("DATA_GUIDE_WARNING_TITLE"), null)) {
            return;
        }

        DataGuideInfoType.Custom cust = dataGuideInfo.getCustom();

        // A custom guide is removed only when it has at least one item; an empty custom guide is
        // left as it is. The system branch runs only when there is no custom guide.
        if (cust != null) {
            if (null != cust.getDataGuide() && null != cust.getDataGuide().getItem() &&
                !cust.getDataGuide().getItem().isEmpty()) {
            		cust.getDataGuide().getItem().clear();
            		dataGuideInfo.setCustom(null);
            		copyJSONAttributeMetadata.setDataGuideInfo(dataGuideInfo);
            		dataGuideStructurePanel.updateTreeWithNewDataGuide();
            }
        } else {
            DataGuideInfoType.System systemType = dataGuideInfo.getSystem();
            if (null == systemType) {
            		return;
            }

            String dgTable = systemType.getDataGuideTable();

            // clean up Data Guide system table
            if (null != dgTable) {
            		try {
            			DatabaseMetadataUtils.dropTable(ConnectionFolder.getConnectionFolder(getContext()), null, dgTable);
            		} catch (SQLException cause) {
            			LOGGER.log(Level.SEVERE, cause.getMessage(), cause);
            		}

            		dataGuideInfo.setSystem(null);
            		copyJSONAttributeMetadata.setDataGuideInfo(dataGuideInfo);
            		dataGuideStructurePanel.updateTreeWithNewDataGuide();
            }
        }
    }

	public void updateJsonStructureTree() {
		dataGuideStructurePanel.updateTreeWithNewDataGuide();
	}

	// Returns false when the user declines to overwrite, cancels the chooser, picks a missing
	// file, or a read error occurs. It returns true after a successful import, and also for an
	// empty file, which leaves the data guide unchanged.
	public boolean importDataGuideFromFile() {
        boolean result = true;
        DataGuideInfoType dataGuideInfo = copyJSONAttributeMetadata.getDataGuideInfo();
        // The same overwrite condition as importDataGuide, so a null data guide info also triggers
        // the prompt.
        boolean overwritingDataGuide = (null == dataGuideInfo ||
            (null != dataGuideInfo.getCustom() || (null != dataGuideInfo.getSystem() && null != dataGuideInfo.getSystem().getDataGuideTable())));

        if (overwritingDataGuide) {
            String msg = DataDialogsLrb.get("IMPORT_FILE_WARNING_TEXT");

            if (!MessageDialog.confirm(Ide.getMainWindow(), msg, DataDialogsLrb.get("DATA_GUIDE_WARNING_TITLE"), null)) {
                return false;
            }
        }

		FileInputStream fileIs = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		String strLine = null;
		DataGuideType dtGuide = null;

		try {
			JSONDataGuideImportPreferences prefs = JSONDataGuideImportPreferences
					.getInstance(Preferences.getPreferences());
			FileNameExtensionFilter filter = new FileNameExtensionFilter(
					_dotcsv_description + "(" + _stardotcsv + ")", _csv);
			URLFileChooser av = new URLFileChooser();
			String dataLocation = prefs.getDataLocation();

			// The last import directory is reused only if it still exists.
			if (dataLocation != null && !dataLocation.equals(_empty_string)) {

				File dataLocFile = new File(dataLocation);
				if (dataLocFile.exists()) {
					av.setCurrentDirectory(dataLocFile);
				}
			}

			av.setFileFilter(filter);
			av.setSelectionMode(JFileChooser.FILES_ONLY);

			if (av != null && JFileChooser.APPROVE_OPTION != av.showOpenDialog(Ide.getMainWindow())) {
				return false;
			}

			String filePath = av.getSelectedFile().getAbsolutePath();

			if (filePath.trim().length() == 0) {
				MessageDialog.error(Ide.getMainWindow(),
						DataDialogsLrb.get("IMPORT_DATAGUIDE_FROM_FILE_FAILURE_TITLE"),
						DataDialogsLrb.get("IMPORT_DATA_GUIDE_EMPTY_FILE"), null);

				return false;
			}

			File file = new File(filePath);
			String fileName = file.getName();
			// need to check if input file has .csv.
			if (fileName.length() != 0) {
				if (!FileHelper.isFileNameWithSuffix(fileName)) {
					filePath = filePath + _dotcsv;
					file = new File(filePath);
				}
			}

			if (file == null || !file.exists()) {
				String msg = MessageFormat.format(DataDialogsLrb.get("IMPORT_DATA_GUIDE_NOT_EXIST"),
						file.getAbsolutePath());
				MessageDialog.error(Ide.getMainWindow(), msg,
						DataDialogsLrb.get("IMPORT_DATAGUIDE_FROM_FILE_TITLE"), null);

				return false;
			}

			// Open the file
			fileIs = new FileInputStream(file);

			isr = new InputStreamReader(fileIs, _utf8);
			br = new BufferedReader(isr);

			// Read File Line By Line, each line holding "path,type"
			while ((strLine = br.readLine()) != null) {
				// Each line must split into exactly two parts, path and type, for example
				// "$.a.b,string". A blank line, a path containing a comma, or "$.a," (split drops
				// trailing empty strings) fails the whole import, and the data guide is left
				// unchanged.
				String[] itemStrs = strLine.split(",");

				if (itemStrs == null || 2 != itemStrs.length) {
					result = false;
					throw new Exception(DataDialogsLrb.get("IMPORT_DATAGUIDE_FROM_FILE_UNSUPPORTED_FORMAT"));
				}

				if (dtGuide == null) {
					dtGuide = new DataGuideType();
				}

				DataGuideType.Item item = new DataGuideType.Item();
				item.setPath(itemStrs[0]);
				// Only the type is trimmed, which removes the space that exportDataGuide writes
				// after each comma, so an exported file imports back cleanly.
				item.setType(itemStrs[1].trim());
				dtGuide.getItem().add(item);
			}
			// The directory is remembered only after every line has been read without error.
			File dir = av.getCurrentDirectory();

			if (dir.isFile()) {
				dir = dir.getParentFile();
			}

			prefs.setDataLocation(dir.getAbsolutePath());

			// import Data Guide from file only if a Data Guide item has been added
			if (dtGuide != null) {
				// The whole data guide info is replaced: the new custom guide gets status COMPLETE
				// and generation OFF, and any earlier system info is dropped from the copy.
				DataGuideInfoType dgit = new DataGuideInfoType();
				DataGuideInfoType.Custom cst = new DataGuideInfoType.Custom();
				cst.setDataGuide(dtGuide);
				dgit.setCustom(cst);
				dgit.setStatus(ModelStatusType.COMPLETE);
				dgit.setGenerate(DataGuideGenEnumType.OFF);
				copyJSONAttributeMetadata.setDataGuideInfo(dgit);
				dataGuideStructurePanel.updateTreeWithNewDataGuide();;
			}
		} catch (Exception ex) {
			result = false;
			ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, CommonLrb.get("MSG_EXCEPTION"));
		} finally {
			// Each stream is closed in its own try, so a failure closing one does not stop the
			// others from closing.
			try {
				if (fileIs != null) {
					fileIs.close();
				}
			} catch (Exception ignored) {
			}

			try {
				if (isr != null) {
					isr.close();
				}
			} catch (Exception ignored) {
			}

			try {
				if (br != null) {
					br.close();
				}
			} catch (Exception ignored) {
			}
		}

		return result;
	}

	public void exportDataGuide(List<NameValuePair> dataGuideChoices) {
		// Converted before the chooser opens; an empty list still produces a guide, and so an
		// empty file.
		DataGuideType dtGuide = convertToDataGuide(dataGuideChoices);
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		Writer writer = null;

		try {
			JSONDataGuideExportPreferences prefs = JSONDataGuideExportPreferences
					.getInstance(Preferences.getPreferences());
			FileNameExtensionFilter filter = new FileNameExtensionFilter(_dotcsv_description, _csv);
			URLFileChooser av = new URLFileChooser();
			String dataLocation = prefs.getDataLocation();

			if (dataLocation != null && !dataLocation.equals(_empty_string)) {
				File dataLocFile = new File(dataLocation);

				// A saved location that names a file falls back to its parent directory. A missing
				// one falls back to the chooser's own current directory.
				if (dataLocFile.isFile()) {
					dataLocFile = dataLocFile.getParentFile();
				}

				if (dataLocFile.exists()) {
					av.setCurrentDirectory(dataLocFile);
					dataLocation = dataLocFile.getAbsolutePath();
				} else {
					dataLocation = av.getCurrentDirectory().getAbsolutePath();
				}
			} else {
				dataLocation = av.getCurrentDirectory().getAbsolutePath();
			}

			// A free default name is found by numbering, for example if DOC.csv exists the chooser
			// proposes DOC1.csv, then DOC2.csv, and so on.
			String fileName = editedAttribute.getAlias() != null ? editedAttribute.getAlias() : editedAttribute.getName();
			String fileNameAlias = fileName;
			File dfltFile = new File(dataLocation + File.separator + fileName + _dotcsv);
			int i = 1;

			// ensure to find a non-existing default filename
			while (dfltFile.exists()) {
				fileName = fileNameAlias + i;
				dfltFile = new File(dataLocation + File.separator + fileName + _dotcsv);
				i++;
			}

			av.setSelectedFile(dfltFile);
			av.setFileFilter(filter);

			// Cancelling the save dialog ends the export with nothing written.
			if (av != null && JFileChooser.APPROVE_OPTION != av.showSaveDialog(Ide.getMainWindow())) {
				return;
			}

			String filePath = av.getSelectedFile().getAbsolutePath();

			if (filePath.trim().length() == 0) {
				MessageDialog.error(Ide.getMainWindow(),
						DataDialogsLrb.get("EXPORT_DATA_GUIDE_EMPTY_FILE"),
						DataDialogsLrb.get("EXPORT_DATA_GUIDE_TITLE"), null);

				return;
			}

			File file = new File(filePath);
			fileName = file.getName();

			// need to check if input file has .csv.
			if (fileName.length() != 0) {
				if (!FileHelper.isFileNameWithSuffix(fileName)) {
					filePath = filePath + _dotcsv;
					file = new File(filePath);
				}
			}

			// An existing file, including one reached by appending ".csv", is overwritten only
			// after the user confirms.
			if (file != null && file.exists()) {
				if (!MessageDialog.confirm(Ide.getMainWindow(),
						DataDialogsLrb.get("EXPORT_DATA_EXPORT_FILE_OVERWRITE"),
						DataDialogsLrb.get("EXPORT_DATA_GUIDE_TITLE"), null, true)) {
					return;
				}
			}

			if (dtGuide != null) {
				StringBuilder sb = new StringBuilder();

				// Each item is written as "path, type" followed by a newline, for example "$.a,
				// string".
				for (DataGuideType.Item itemVal : (List<DataGuideType.Item>) (List) dtGuide.getItem()) {
					String colName = itemVal.getPath();
					String colType = itemVal.getType();
					sb.append(colName);
					sb.append(", ");
					sb.append(colType);
					sb.append("\n");
				}

				fos = new FileOutputStream(file);
				writer = new OutputStreamWriter(fos, _utf8);
				writer.write(sb.toString());
				writer.flush();
				// The saved directory is updated only after the write and flush succeed.
				prefs.setDataLocation(file.getParentFile().getAbsolutePath());

				MessageDialog.optionalInformation(SHOW_EXPORT_SUCCESS, Ide.getMainWindow(),
						DataDialogsLrb.get("EXPORT_DATA_EXPORT_COMPLETE"),
						DataDialogsLrb.get("EXPORT_DATA_GUIDE_TITLE"), null);
			}
		} catch (FileNotFoundException e) {
			MessageDialog.critical(Ide.getMainWindow(), e.getLocalizedMessage(),
					DataDialogsLrb.get("EXPORT_DATA_EXPORT_ERROR_TITLE"), null);
		} catch (Exception exp) {
			ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), exp, CommonLrb.get("MSG_EXCEPTION"));
		} finally {
			try {
				// Closing the writer also closes fos; the later close of fos is then harmless.
				if (writer != null) {
					writer.close();
				}
			} catch (Exception ignored) {
			}

			try {
				if (bos != null) {
					bos.close();
				}
			} catch (Exception ignored) {
			}

			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception ignored) {
			}
		}
	}

	// Initialised at declaration, before the constructor runs, so initUI can add it to the scroll
	// pane.
	private JMultiLineLabel jLblValuesProcessedValue = new JMultiLineLabel();
	private JTabbedPane jGuideTabPane;
	private JLabel jLblValuesProcessedLabel;
	private JScrollPane jScrollPaneLabel;

    // Forwards a combo choice made on one tab to the other tab. A panel that is neither tab panel
    // is ignored.
    public void setPeerComboSelection(AbstractPanel peerPanel, String itemName) {
    		if (peerPanel.equals(dataGuideStructurePanel)) {
    			dataGuideDataPanel.setComboSelectionFromPeer(itemName);
    		} else if (peerPanel.equals(dataGuideDataPanel)) {
    			dataGuideStructurePanel.setComboSelectionFromPeer(itemName);
    		}
    }

    // Forwards a generation-menu choice made on one tab to the other tab's menu, so both menus
    // show the same mode.
    public void setPeerMenuSelection(AbstractPanel peerPanel, JCheckBoxMenuItem jcbmi) {
    		if (peerPanel.equals(dataGuideStructurePanel)) {
    			dataGuideDataPanel.setMenuSelectionFromPeer(jcbmi);
    		} else if (peerPanel.equals(dataGuideDataPanel)) {
    			dataGuideStructurePanel.setMenuSelectionFromPeer(jcbmi);
    		}
    }
}
