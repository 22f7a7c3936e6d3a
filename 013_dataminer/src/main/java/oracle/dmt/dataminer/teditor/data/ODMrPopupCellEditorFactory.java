/*
 * Keeps a static registry of popup cell editors, keyed by JDBC driver class name and then by SQL
 * type code, with a stack of editors per key so that the most recently registered editor is the
 * one handed out. The static block fills the Oracle driver entries when the class loads.
 * registerPopupEditor pushes further editors and unRegisterPopupEditor takes them off. Every
 * public lookup reads the Oracle driver entries whatever driver is passed. Each lookup returns the
 * shared registered instance rather than building a new one.
 */
package oracle.dmt.dataminer.teditor.data;

import java.sql.Types;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import oracle.dbtools.raptor.controls.celleditor.popups.BFileEditPanel;
import oracle.dbtools.raptor.controls.celleditor.popups.BLOBEditPanel;
import oracle.dbtools.raptor.controls.celleditor.popups.OracleDateTimeEditPanel;
import oracle.dbtools.raptor.controls.celleditor.popups.OracleINTERVALDSEditPanel;
import oracle.dbtools.raptor.controls.celleditor.popups.OracleINTERVALYMEditPanel;
import oracle.dbtools.raptor.controls.celleditor.popups.OracleTIMESTAMPLTZEditPanel;
import oracle.dbtools.raptor.controls.celleditor.popups.OracleTIMESTAMPTZEditPanel;
import oracle.dbtools.raptor.controls.celleditor.popups.PopupCellEditor;
import oracle.javatools.util.ModelUtil;

public class ODMrPopupCellEditorFactory {

    /**
     * Private key used only for editors looked up by the type name "TIMESTAMP", which keeps those
     * lookups apart from the entries keyed by type code.
     */
    private static int TIMESTAMPTYPE = 123456781;

    private static final String ORACLE_DRIVER = "oracle.jdbc.OracleDriver";

    /**
     * Maps driver class name to type code to editor stack. It is static, shared by every caller,
     * and no access to it is synchronized.
     */
    private static Map<String, Map<Integer, Stack<PopupCellEditor>>> connectionToEditorsMap =
        new HashMap<String, Map<Integer, Stack<PopupCellEditor>>>();

    static {

        // oracle defaults
        registerPopupEditor(ORACLE_DRIVER, Types.VARCHAR, new ODMrLongCharEditPanel(), "VARCHAR");
        registerPopupEditor(ORACLE_DRIVER, Types.CHAR, new ODMrLongCharEditPanel(), "CHAR");
        // Codes with no java.sql.Types constant here are paired with a type name in the last
        // argument; registerPopupEditor does not store that name.
        registerPopupEditor(ORACLE_DRIVER, -9, new ODMrLongCharEditPanel(), "NVARCHAR");
        registerPopupEditor(ORACLE_DRIVER, -15, new ODMrLongCharEditPanel(), "NCHAR");
        registerPopupEditor(ORACLE_DRIVER, Types.DATE, new OracleDateTimeEditPanel(), "DATE");
        registerPopupEditor(ORACLE_DRIVER, Types.TIME, new OracleDateTimeEditPanel(), "TIME");
        registerPopupEditor(ORACLE_DRIVER, Types.TIMESTAMP, new OracleDateTimeEditPanel(), "TIMESTAMP");
        // This entry serves lookups whose type name is TIMESTAMP, while the Types.TIMESTAMP entry
        // above serves lookups by the standard code.
        registerPopupEditor(ORACLE_DRIVER, TIMESTAMPTYPE, new OracleDateTimeEditPanel(), "TIMESTAMP");

        // Oracle-specific type codes
        registerPopupEditor(ORACLE_DRIVER, -102, new OracleTIMESTAMPLTZEditPanel(), "TIMESTAMPLTZ");
        registerPopupEditor(ORACLE_DRIVER, -101, new OracleTIMESTAMPTZEditPanel(), "TIMESTAMPTZ");
        registerPopupEditor(ORACLE_DRIVER, -13, new BFileEditPanel(), "BFILE");


        registerPopupEditor(ORACLE_DRIVER, 2007, new ODMrXMLTypeEditPanel(), "OPAQUE");

        registerPopupEditor(ORACLE_DRIVER, Types.SQLXML, new ODMrXMLTypeEditPanel(), "SQLXML");

        registerPopupEditor(ORACLE_DRIVER, Types.ARRAY, new ODMrNestedTableEditPanel(), "ARRAY");
        // Both codes use the nested-table panel class, but each call builds its own instance, so
        // every key holds a separate editor.
        registerPopupEditor(ORACLE_DRIVER, -10, new ODMrNestedTableEditPanel(), "CURSOR");
        registerPopupEditor(ORACLE_DRIVER, Types.CLOB, new ODMrLongCharEditPanel(), "CLOB");
        registerPopupEditor(ORACLE_DRIVER, Types.NCLOB, new ODMrLongCharEditPanel(), "NCLOB");
        registerPopupEditor(ORACLE_DRIVER, Types.LONGVARCHAR, new ODMrLongCharEditPanel(), "LONG");
        registerPopupEditor(ORACLE_DRIVER, Types.BLOB, new BLOBEditPanel(), "BLOB");
        registerPopupEditor(ORACLE_DRIVER, Types.STRUCT, new ODMrLongCharEditPanel(), "STRUCT");
        registerPopupEditor(ORACLE_DRIVER, -104,  new OracleINTERVALDSEditPanel(), "INTERVALDS");
        registerPopupEditor(ORACLE_DRIVER, -103, new OracleINTERVALYMEditPanel(), "INTERVALYM");
    }


    /**
     * Registers under the Oracle driver, with the same stacking rules as the four-argument form.
     */
    public static void registerPopupEditor(int dataType, PopupCellEditor pce, String dataTypeName) {
        registerPopupEditor(ORACLE_DRIVER, dataType, pce, dataTypeName);
    }

    public static void registerPopupEditor(String driverClass, int dataType, PopupCellEditor pce, String dataTypeName) {
        // If driverClass fails ModelUtil.hasLength, the editor is not registered.
        if (ModelUtil.hasLength(driverClass)) {
            if (connectionToEditorsMap.get(driverClass) == null) {
                connectionToEditorsMap.put(driverClass, new HashMap<Integer, Stack<PopupCellEditor>>());
            }
            Map<Integer, Stack<PopupCellEditor>> dataTypeToEditorMap = connectionToEditorsMap.get(driverClass);
            Integer dataTypeKey = new Integer(dataType);
            Stack<PopupCellEditor> editors = dataTypeToEditorMap.get(dataTypeKey);
            if (editors == null) {
                editors = new Stack<PopupCellEditor>();
                dataTypeToEditorMap.put(dataTypeKey, editors);
            }
            // Pushing instead of replacing means a later editor for the same driver and code
            // shadows earlier ones until it is unregistered.
            editors.push(pce);
        }
    }

    public static void unRegisterPopupEditor(String driver, int dataType,
                                             PopupCellEditor pce) {
        if (connectionToEditorsMap.get(driver) != null) {
            Stack editors = connectionToEditorsMap.get(driver).get(dataType);
            if (editors != null) {
                // Stack.remove takes out the first entry equal to pce. If pce is absent, or the
                // driver or code is unknown, nothing changes.
                editors.remove(pce);
            }
        }
    }

    public static PopupCellEditor getPopupCellEditor(String driver, int dataType, String dataTypeName) {
        // The driver argument is not passed on, so lookups always use the Oracle driver entries.
        return getPopupCellEditorForDriver(ORACLE_DRIVER, dataType, dataTypeName);
    }

    public static PopupCellEditor getPopupCellEditor(String driver, int dataType) {
        return getPopupCellEditorForDriver(ORACLE_DRIVER, dataType);
    }

    private static PopupCellEditor getPopupCellEditorForDriver(String driver, int dataType, String dataTypeName) {
        // TIMESTAMP editors are looked up under a separate key
        if (driver.equals(ORACLE_DRIVER) && "TIMESTAMP".equals(dataTypeName)) {
            // A column named TIMESTAMP takes the private key, so its editor comes from that entry
            // regardless of dataType.
            return getPopupCellEditorForDriver(driver,TIMESTAMPTYPE);
        } 
        return getPopupCellEditorForDriver(driver,dataType);
        
    }

    private static PopupCellEditor getPopupCellEditorForDriver(String driver, int dataType) {
        PopupCellEditor editor = null;

        Map<Integer, Stack<PopupCellEditor>> dataTypeToEditorMap = connectionToEditorsMap.get(driver);
        if (dataTypeToEditorMap != null) {
            Stack<PopupCellEditor> editors = dataTypeToEditorMap.get(dataType);
            if (editors != null) {
                try {
                    // Pop followed by push acts as a peek: the top editor is read and left in
                    // place. A stack emptied by unregistering throws, which leaves editor null.
                    editor = editors.pop();
                    if (editor != null) {
                        editors.push(editor);
                    }
                } catch (EmptyStackException e) {
                    // no editor registered
                }
            }
        }
        // Falls back to the Oracle entries; the recursive call passes ORACLE_DRIVER, so it cannot
        // recurse a second time.
        if( editor==null && !driver.equals(ORACLE_DRIVER)) {
            return getPopupCellEditorForDriver(ORACLE_DRIVER, dataType);
        }
        return editor;
    }

    public static PopupCellEditor getPopupCellEditor(int dataType) {
        return getPopupCellEditor(ORACLE_DRIVER, dataType);
    }
}
