// Stand-in for the IDE database tool's grid cell editors: a popup editor of a value as text, read back into
// the value's type by the subclass.
package oracle.dbtools.raptor.controls.celleditor.popups;

import java.awt.BorderLayout;
import java.sql.Connection;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.utils.DataTypesUtil;

abstract class TextValueEditPanel extends AbstractPopupCellEditor {
    private final JTextArea text = new JTextArea(6, 40);
    private Object value;
    private boolean editable;
    protected Connection connection;

    TextValueEditPanel() {
        setLayout(new BorderLayout());
        add(new JScrollPane(text), BorderLayout.CENTER);
    }

    /** The value the text stands for; throws IllegalArgumentException for text that is no such value. */
    abstract Object parse(String text);

    public JComponent getComponent() {
        return this;
    }

    public JComponent getDefaultComponent() {
        return text;
    }

    /** The value as edited: unchanged text gives the value back as it was. */
    public Object getValue() {
        String shown = DataTypesUtil.stringValue(value, connection, Integer.MAX_VALUE);
        String now = text.getText();
        if (!editable || now.equals(shown == null ? "" : shown)) {
            return value;
        }
        return now.trim().isEmpty() ? null : parse(now.trim());
    }

    public void setValue(Object value) {
        this.value = value;
        String shown = DataTypesUtil.stringValue(value, connection, Integer.MAX_VALUE);
        text.setText(shown == null ? "" : shown);
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        text.setEditable(editable);
    }

    public boolean isNULL() {
        return text.getText().trim().isEmpty();
    }

    public void setConnection(Connection conn) {
        this.connection = conn;
    }

    public String validateValue() {
        try {
            getValue();
            return null;
        } catch (IllegalArgumentException e) {
            return e.getMessage();
        }
    }

    public void setPopupDialog(JEWTDialog dialog) {
    }
}
