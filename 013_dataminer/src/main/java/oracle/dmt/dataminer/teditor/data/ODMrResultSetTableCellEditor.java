/*
 * Edits result set table cells by building a fresh editor panel for each edit, chosen by the
 * cell's SQL type and the model's connection. getTableCellEditorComponent resets the per-edit
 * state and looks up the type, NLS format and popup editor. It then replaces the inherited
 * delegate with one bound to a new text field and wraps that field in an
 * ODMrRaptorTableEditorJPanel. getCellEditorValue prefers a typed object kept in
 * valFrompopupEditor over the field's text, re-parsing the text through the format only when it
 * differs from that object's formatted form. handlePopupEdit shows the popup editor in a dialog
 * and either commits its value or cancels the edit.
 */
package oracle.dmt.dataminer.teditor.data;

import java.awt.Component;
import java.sql.Connection;
import java.sql.Types;
import java.text.Format;
import java.text.ParsePosition;
import java.util.EventObject;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.controls.ControlsArb;
import oracle.dbtools.raptor.controls.celleditor.ICellEditor;
import oracle.dbtools.raptor.controls.celleditor.RaptorTableEditorTextField;
import oracle.dbtools.raptor.controls.celleditor.popups.OracleDateTimeEditPanel;
import oracle.dbtools.raptor.controls.celleditor.popups.PopupCellEditor;
import oracle.dbtools.raptor.controls.celleditor.popups.PopupCellEditorHandler;
import oracle.dbtools.raptor.navigator.net.editor.BreakoutEditorListener;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DataTypesUtil;
import oracle.dbtools.raptor.utils.NLSUtils;
import oracle.ide.dialogs.DialogSizeKeeper;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.javatools.util.ModelUtil;
import oracle.xdb.XMLType;

public class ODMrResultSetTableCellEditor extends DefaultCellEditor implements PopupCellEditorHandler
{
    /**
     * -1 means no type is known; it is reset to -1 at the start of every edit.
     */
    private int columnDataType = -1;
    private String columnDataTypeName;
    /**
     * Holds the typed value for the current edit: the original extended or temporal object, a
     * value parsed from edited text, or a value returned by the popup editor.
     */
    private Object valFrompopupEditor;
    /**
     * Kept only so that handlePopupEdit can give focus back to the table; it is cleared after
     * that.
     */
    private JTable table = null;
    private Format format = null;
    private ICellEditor iCellEditor = null;

    public ODMrResultSetTableCellEditor(ODMrResultSetTable table)
    {
        // DefaultCellEditor constructors don't allow for an extended JTextField,
        // so the delegate methods are overriden below.
        super(new RaptorTableEditorTextField(table));
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        // Clears every field from the previous edit so that a value or format from another cell
        // cannot carry over into this one.
        valFrompopupEditor = null;
        columnDataType = -1;
        columnDataTypeName = null;
        format = null;
        iCellEditor = null;

        this.table = table;
        Component component = null;
        Object data = null;

        if ((table instanceof ODMrResultSetTable) && (((ODMrResultSetTable)table).getTableModel() != null)) {
            ODMrResultSetTable rsTable = (ODMrResultSetTable)table;
            ODMrResultSetTableModelBase tableModel = rsTable.getTableModel();

            Connection m_conn = null;
            try {
                m_conn = tableModel.getConnection();
            } catch (Exception e) {
                // On failure the connection stays null, so the code falls through to the inherited
                // text field editor.
                Logger.getLogger(getClass().getName()).log(Level.SEVERE,  e.getStackTrace()[0].toString(), e);
            }
            if (m_conn != null) {
                boolean isCellEditable = true;

                // The model column index is reduced by one before the type lookup, so a view
                // column mapped to model column 3 reads type index 2.
                columnDataType = tableModel.getType(rsTable.convertColumnIndexToModel(column) - 1);
                columnDataTypeName = null;
                format = getFormat(m_conn, columnDataType);

                boolean inPlaceEditingAllowed = false;
                boolean popupEditingAllowed = false;
                if (isCellEditable)
                {
                    popupEditingAllowed = tableModel.isCellEditorEditable(rsTable.convertRowIndexToModel(row), rsTable.convertColumnIndexToModel(column) - 1);
                    // In-place typing needs both model permission and a type outside the binary
                    // and structured list, so a BLOB cell can at most be edited through its popup.
                    inPlaceEditingAllowed = popupEditingAllowed && isInPlaceEditingAllowed(columnDataType);
                }
                PopupCellEditor popupCellEditor = ODMrPopupCellEditorFactory.getPopupCellEditor((String) data, columnDataType, columnDataTypeName);
                // On non-Oracle connections a date or time column drops the Oracle date/time popup
                // editor and is left with text editing only.
                if (!Connections.getInstance().isOracle(m_conn) && DataTypesUtil.isDateOrTime(columnDataType))
                {
                    if (popupCellEditor instanceof OracleDateTimeEditPanel)
                    {
                        popupCellEditor = null;
                    }
                }
                if (popupCellEditor != null)
                {
                    popupCellEditor.setConnection(m_conn);
                    popupCellEditor.setEditable(popupEditingAllowed);
                }

                if (DataTypesUtil.isExtendedType(value, columnDataType) ||
                        DataTypesUtil.isTemporalType(value, columnDataType))
                {
                    // convert empty strings to nulls
                    valFrompopupEditor = (value instanceof String && ((String) value).length() == 0) ? null : value;
                }

                if (data == null)
                {
                    // Integer.MAX_VALUE lets the display string be built without a length cap; XML
                    // values then have their special characters converted.
                    value = DataTypesUtil.stringValue(value, m_conn, Integer.MAX_VALUE);
                    if (valFrompopupEditor instanceof XMLType)
                    {
                        value = ODMrDataTypesUtil.convertXMLSpecialsChars((String)value);
                    }
                }
                else
                {
                    value = data;
                }

                if (component == null)
                {
                    final Connection m_Conn = m_conn;
                    final RaptorTableEditorTextField fld = new RaptorTableEditorTextField(rsTable);
                    fld.setText((value != null) ? value.toString() : "");

                    // Replacing the inherited delegate makes stop, cancel and getCellEditorValue
                    // read this field, and registering it as an action listener lets Enter stop
                    // editing.
                    delegate = new EditorDelegate() {

                        public void setValue(Object value) {
                            String text = DataTypesUtil.stringValue(value, m_Conn, Integer.MAX_VALUE);
                            fld.setText(text != null ? text : "");
                        }
                        public Object getCellEditorValue() {
                            return fld.getText();
                        }
                    };
                    fld.addActionListener(delegate);

                    String text = fld.getText();
                    // A single-line field cannot show line breaks or tabs faithfully, so text such
                    // as "a\nb" becomes read-only in place and can be changed only through the
                    // popup.
                    if (text.contains("\n") || text.contains("\t") || text.contains("\r")) {
                        inPlaceEditingAllowed = false;
                    }
                    component = new ODMrRaptorTableEditorJPanel(this, fld, inPlaceEditingAllowed, popupCellEditor);
                }
                else
                {
                    component = new ODMrRaptorTableEditorJPanel(this, (JComponent)component, inPlaceEditingAllowed, popupCellEditor);
                }
            }
        }

        if (component == null)
        {
            // Reached when the table is not an ODMrResultSetTable, has no model or has no
            // connection.
            component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

        return component;
    }

    /**
     * Returns false for the listed binary, file, array, opaque, struct and XML types and true for
     * every other type, so Types.VARCHAR gives true and Types.BLOB gives false.
     */
    public static boolean isInPlaceEditingAllowed(int columnDataType)
    {
        boolean rval;
        switch (columnDataType)
        {
            case -13:                             // BFILE
            case Types.ARRAY:                     // SQL ARRAY type
            case Types.BLOB:                      // BLOB
            case 2007:                            // Oracle OPAQUE type
            case Types.BINARY:                    // RAW
            case Types.VARBINARY:                 // RAW
            case Types.LONGVARBINARY:             // LONG RAW
            case Types.STRUCT:                    // SQL STRUCT type
            case Types.SQLXML:                    // SQLXML type
                rval = false;
                break;
            default:
                rval = true;
                break;
        }
        return rval;
    }

    /**
     * Returns true only for the listed character, binary, date, timestamp and large object types;
     * any other type, such as Types.NUMERIC, gives false.
     */
    public static boolean hasExtendedEdit(int columnDataType)
    {
        boolean rval = false;
        switch (columnDataType)
        {
            case Types.NCHAR:
            case -13:                             // BFILE
            case Types.NVARCHAR:
            case Types.LONGVARBINARY:
            case Types.VARBINARY:
            case Types.BINARY:
            case Types.LONGVARCHAR:
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.DATE:
            case Types.TIMESTAMP:
            case Types.BLOB:
            case Types.CLOB:
            case 2007:                            // Oracle OPAQUE type
            case Types.NCLOB:
                rval = true;
                break;
        }
        return rval;
    }

    /**
     * Returns null for non-Oracle connections and when the NLS lookup throws; a null format makes
     * getCellEditorValue skip its parsing branch.
     */
    protected Format getFormat(Connection m_conn, int columnDataType)
    {
        Format rval = null;
        if (Connections.getInstance().isOracle(m_conn))
        {
            try
            {
                rval = NLSUtils.getFormat(m_conn, columnDataType);
            }
            catch (Exception e)
            {
                Logger.getLogger(getClass().getName()).log(Level.WARNING,  e.getStackTrace()[0].toString(), e);
            }
        }
        return rval;
    }

    /**
     * Returning true for every event starts editing on a single click, instead of the click count
     * that DefaultCellEditor would require.
     */
    public boolean isCellEditable(EventObject eventObject)
    {
        return true;
    }

    public Object getCellEditorValue()
    {
        Object rval = null;
        // When the text still equals the formatted stored object, the stored object is returned
        // unchanged, which keeps any detail the format does not show. Edited text is parsed from
        // position 0, and Format.parseObject returns null when it cannot parse.
        if (format != null)
        {
            // value may be String or formatted object, need to preserve mapping of formatted object to String
            String str = (String)super.getCellEditorValue();
            if (str != null)
            {
                try
                {
                    String fmtStr = (valFrompopupEditor != null) ? format.format(valFrompopupEditor) : null;
                    if (ModelUtil.areDifferent(str, fmtStr))
                    {
                        valFrompopupEditor = format.parseObject(str, new ParsePosition(0));
                    }
                }
                catch (Exception e)
                {
                    Logger.getLogger(getClass().getName()).log(Level.WARNING,  e.getStackTrace()[0].toString(), e);
                }
            }
            // The stored object is returned even when the text is null, and an exception during
            // formatting or parsing leaves it as it was.
            rval = valFrompopupEditor;
        }
        else if (valFrompopupEditor != null)
        {
            rval = valFrompopupEditor;
        }
        else if (valFrompopupEditor != null)
        {
            rval = valFrompopupEditor;
        }
        else if (iCellEditor != null)
        {
            rval = iCellEditor.getValue();
        }
        else
        {
            // With no format and no typed object, the raw text from the field's delegate is the
            // value.
            rval = super.getCellEditorValue();
        }
        return rval;
    }

    /**
     * Routes through the delegate installed for the current edit, which writes a string form of
     * the value into that edit's text field.
     */
    public void setValue(Object value) {
        delegate.setValue(value);
    }

    public void handlePopupEdit(PopupCellEditor editor)
    {
        JComponent component = editor.getComponent();
        if (component == null)
        {
            return;    // nothing to edit
        }
        // The title depends on whether the popup editor is editable, so read-only cells open as a
        // view dialog.
        final JEWTDialog dialog = OnePageWizardDialogFactory.createJEWTDialog(component, editor.getDefaultComponent(),
                editor.isEditable() ? ControlsArb.getString("RESULTSET_EDIT_VALUE_TITLE") : ControlsArb.getString("RESULTSET_VIEW_VALUE_TITLE"));

        final String helpTopicId = editor.getHelpTopicId();
        // Uses the default extended-edit topic when the editor gives an empty or null topic id.
        if (!ModelUtil.hasLength(helpTopicId))
        {
            // use the default help topic
            HelpSystem.getHelpSystem().registerTopic(component, "f1_extendeddataedit_html");
        }
        else
        {
            // register for help before the dialog is displayed
            HelpSystem.getHelpSystem().registerTopic(component, helpTopicId);
        }
        dialog.setResizable(true);
        // The dialog size is remembered under a key built from the editor's class name, so each
        // kind of popup keeps its own size.
        DialogSizeKeeper.attachToComponent(dialog, editor.getClass().getName() + ".dialogSize");
        dialog.setButtonMask(0 | 0x10);
        
        // prepare the editor, allowing for breakout to SQL Worksheet
        editor.setValue(getCellEditorValue());
        editor.setPopupDialog(dialog);
        editor.setBreakoutEditorListener(new BreakoutEditorListener()
            {
                public void save(Object value)
                {
                    // A save from a breakout is applied only while some listener is still
                    // registered on this editor, that is, while the table is still editing.
                    if (savable())
                    {
                        valFrompopupEditor = value;
                        setValue(valFrompopupEditor);
                        stopCellEditing();
                    }
                }

                public boolean savable()
                {
                    return (getCellEditorListeners().length > 0);
                }
            });
        
        // OK commits the popup's value. A cancel ends the edit only if the editor did not break
        // out, because a breakout saves later through the listener above.
        if (WizardLauncher.runDialog(dialog))
        {
            valFrompopupEditor = editor.getValue();
            setValue(valFrompopupEditor);
            stopCellEditing();
        }
        else if (!editor.editorBrokeout())
        {
            cancelCellEditing();
        }
        
        editor.dismissPopupEditor();
        
        // Focus goes back to the table, and the reference is cleared so a later call does not move
        // focus to a stale table.
        if (table != null)
        {
            table.requestFocusInWindow();
            table = null;
        }
    }
}
