// Stand-in for the IDE database tool's grid cell editors: shows a binary value in hexadecimal; it is not
// edited here.
package oracle.dbtools.raptor.controls.celleditor.popups;

import java.sql.Blob;
import java.sql.SQLException;

import oracle.sql.RAW;

public class BLOBEditPanel extends TextValueEditPanel {
    private Object blob;

    @Override
    public void setEditable(boolean editable) {
        super.setEditable(false);
    }

    @Override
    public void setValue(Object value) {
        blob = value;
        if (value instanceof Blob) {
            try {
                Blob b = (Blob) value;
                super.setValue(new RAW(b.getBytes(1, (int) b.length())));
            } catch (SQLException e) {
                super.setValue(e.getMessage());
            }
        } else {
            super.setValue(value);
        }
    }

    @Override
    public Object getValue() {
        return blob;
    }

    @Override
    Object parse(String text) {
        throw new IllegalArgumentException("A binary value is not edited as text");
    }
}
