/*
 * Shows a table whose check box column pairs a check box with a label or icon, so the user can
 * toggle rows or rename the label in place. The table listens to its own mouse and key events. A
 * press on the check box part toggles that row, and a press elsewhere in the cell sets inPlaceEdit
 * so the shared editor hands out a text field. A typed space flips every selected row. Toggles and
 * renames go back through the GenericTableCheckBoxLabelTableModel, and an optional validator can
 * reject a rename; the renderer and editor both read the outer checkBoxColumn.
 */
package oracle.dmt.dataminer.controls;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

import oracle.dmt.dataminer.workflow.ModelNameValidationDocument;
import oracle.ide.controls.JLabeledCheckBox;
import oracle.javatools.ui.table.RolloverTableRenderer;
import oracle.javatools.util.Pair;

public class GenericTableCheckBoxLabel extends DataMinerTable 
        implements KeyListener, MouseListener {
    /**
     * Optional; while it is null, stopCellEditing accepts any rename without checks.
     */
    private transient GenericTableCheckBoxLabelCellValidator validator;
    /**
     * Column that gets the check box cell; getCellEditor, the renderer and mousePressed all
     * compare against it.
     */
    private int checkBoxColumn = 0;

    /**
     * One editor instance serves every row of the check box column, so its fields hold the state
     * of whichever cell is being edited.
     */
    private GenericTableCheckBoxLabelCellEditor _editorCheckBox = null;

    public GenericTableCheckBoxLabel(GenericTableCheckBoxLabelTableModel model,
                                     int checkBoxColumn) {
        super(model);
        _editorCheckBox = new GenericTableCheckBoxLabelCellEditor();
        init(checkBoxColumn);
    }

    public GenericTableCheckBoxLabel(int checkBoxColumn) {
        super();
        _editorCheckBox = new GenericTableCheckBoxLabelCellEditor();
        init(checkBoxColumn);
    }
    
    /**
     * Both constructors call this after creating the editor, so the column is set before any
     * rendering or event handling.
     */
    private void init(int checkBoxColumn) {
        validator = null;
        setCheckBoxColumn(checkBoxColumn);
        super.addKeyListener(this);
        // The table registers itself as its own listener; mousePressed decides between toggling
        // and renaming.
        super.addMouseListener(this);
        // mousePressed unwraps this RolloverTableRenderer through getBaseRenderer and casts the
        // result, so installing a different Object renderer would make those casts fail.
        setDefaultRenderer(Object.class, new RolloverTableRenderer(new GenericTableCheckBoxLabelCellRenderer()));
    }

    private GenericTableCheckBoxLabelTableModel getThisBaseModel() {
        // Throws ClassCastException if the installed model is not a
        // GenericTableCheckBoxLabelTableModel.
        return (GenericTableCheckBoxLabelTableModel) getModel();
    }

    public void setValidator(GenericTableCheckBoxLabelCellValidator val){
        validator = val;
    }

    /**
     * Unused
     */
    public void keyPressed(KeyEvent keyEvent) {
    }

    /**
     * Unused
     */
    public void keyReleased(KeyEvent keyEvent) {
    }

    /**
     * Toggles selected check boxes, following the behavior of regular JCheckBox
     * by toggling the checked state of each one with a selected row.
     */
    public void keyTyped(KeyEvent keyEvent) {
        // Only the space character acts; it works on the whole row selection even when no cell is
        // being edited, and toggleCheckboxes returns early when no row is selected.
        if (keyEvent.getKeyChar() == ' ') {
            _editorCheckBox.toggleCheckboxes();
        }
    }

    /**
     * Shared by the table and its editor. When true, the editor hands out the text field and its
     * text. It is cleared when stopCellEditing succeeds, when editing is cancelled and when the
     * check box is pressed.
     */
    private boolean inPlaceEdit = false;

    public void mousePressed(MouseEvent event) {
        Point p =  event.getPoint();
        int rowIndex = rowAtPoint(p);
        // rowAtPoint gives -1 for a press below the last row, and such a press is ignored.
        if(rowIndex != -1){

            // Renders the check box cell of the pressed row only to learn how wide its check box
            // is; only a JLabeledCheckBox result carries that width.
            GenericTableCheckBoxLabelCellRenderer rend =  ((GenericTableCheckBoxLabelCellRenderer)((RolloverTableRenderer)getDefaultRenderer(Object.class)).getBaseRenderer());
            Component comp = ((DefaultTableCellRenderer) rend).
                getTableCellRendererComponent(
                        this, getModel().getValueAt(rowIndex,checkBoxColumn),
                    this.isCellSelected(rowIndex,checkBoxColumn),false, rowIndex, checkBoxColumn);
            if(comp instanceof JLabeledCheckBox){
                JLabeledCheckBox cb = (JLabeledCheckBox) comp;
                int chkBoxWidth = cb.checkBox.getWidth();
                // A press left of the check box width counts as a click on the box: with a width
                // of 16, x 10 toggles and x 40 starts a rename.
                if(p.x < chkBoxWidth){
                    inPlaceEdit = false;
                    // The editing row must be set before toggleCheckbox, which reads it back
                    // through getEditingRow.
                    this.setEditingRow(rowIndex);
                    this.setEditingColumn(checkBoxColumn);
                    this._editorCheckBox.toggleCheckbox();

                }else{
                    // Setting the flag here makes the editor return the text field once editing
                    // starts on this cell.
                    inPlaceEdit = true;
                    this.setEditingRow(rowIndex);
                    this.setEditingColumn(checkBoxColumn);
                }
            }
        }
    }

    /**
     * Unused
     */
    public void mouseEntered(MouseEvent event) {
    }

    /**
     * Unused
     */
    public void mouseExited(MouseEvent event) {
    }

    /**
     * Unused
     */
    public void mouseClicked(MouseEvent event) {
    }

    /**
     * Unused
     */
    public void mouseReleased(MouseEvent event) {
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        // Every row of the check box column shares _editorCheckBox; other columns keep the
        // inherited editor lookup.
        if(column == checkBoxColumn)
            return _editorCheckBox;
        return super.getCellEditor(row,column);
    }


    private class GenericTableCheckBoxLabelCellEditor extends DefaultCellEditor {
        private JLabeledCheckBox _component = new JLabeledCheckBox();
        private JTextField _editField = new JTextField();
        /**
         * Label text captured when a rename starts, passed to the validator as the old name.
         */
        private transient String originalModelName;

        public GenericTableCheckBoxLabelCellEditor() {
            // The text field given to the superclass is never shown, because getComponent and
            // getCellEditorValue are overridden to use _component or _editField.
            super(new JTextField());
            _editField.setDocument(new ModelNameValidationDocument(25,true));
        }

        @Override
        public Object getCellEditorValue() {
            // Outside rename mode the value is the check box's text, not its selected state.
            if(!inPlaceEdit){
                return _component.checkBox.getText();
            }
            return _editField.getText();
        }

        @Override
        public Component getComponent() {
            if(!inPlaceEdit){
                return _component;
            }
            return _editField;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                                     int row, int column) {

            // A value that is not a Pair leaves both components as the previous call left them.
            if (value instanceof Pair<?, ?>) {
                Pair<?, Boolean> pair = (Pair<?, Boolean>) value;

                _component.checkBox.setSelected(pair.getSecond());

                // A TextIcon supplies both icon and text; any other first element is cast to
                // String, so a non-String value throws ClassCastException.
                if (pair.getFirst() instanceof TextIcon) {
                    TextIcon ti = (TextIcon) pair.getFirst();
                    _component.label.setIcon(ti.getIcon());
                    _component.label.setText(ti.getText());
                    _editField.setText(ti.getText());
                } else {
                    _component.label.setIcon(null);
                    _component.label.setText((String) pair.getFirst());
                    _editField.setText((String) pair.getFirst());
                }

                _component.label.setSelected(true);
            }

            if(inPlaceEdit){
                // Remembered so the validator can compare the new name with the one the edit began
                // with.
                originalModelName = _editField.getText();
                return _editField;
            }
                return _component;
        }

        @Override
        public boolean stopCellEditing(){
            if(inPlaceEdit) {
                String newName = (String)this.getCellEditorValue();
                // Returning false keeps the editor open and inPlaceEdit set, so the user can
                // correct the name.
                if (validator != null && !validator.validate(newName, originalModelName)) {
                    return false;
                }
            }

            boolean result = super.stopCellEditing();
            // If the superclass refuses to stop, inPlaceEdit stays true and the text field remains
            // the editor.
            if(result)
                inPlaceEdit = false;

            return result;
        }

        @Override
        public void cancelCellEditing() {
            // A cancelled rename ends rename mode too.
            inPlaceEdit = false;
            super.cancelCellEditing();
        }

        /**
         * Toggles individual check boxes of table model
         */
        public void toggleCheckbox() {
            GenericTableCheckBoxLabelTableModel model = getThisBaseModel();

            //get the tablemodel location of the selected element to be edited
            int row = convertRowIndexToModel(getEditingRow());
            // The Pair is changed in place and then handed back, so (name, TRUE) becomes (name,
            // FALSE).
            Pair<String, Boolean> p = model.getValueAtCheckBoxColumn(row);
            // update value manually piecemeal
            p.setSecond(p.getSecond().equals(Boolean.TRUE) ? Boolean.FALSE :
                         Boolean.TRUE);
            //use the proper set method to trigger event firing
            List toSet = new ArrayList();
            // The model receives a one-element list and row -1 rather than the single Pair and its
            // row.
            toSet.add(p);
            //refresh *entire* model instead of just single row
            model.setValueAt(toSet, -1, checkBoxColumn);
        }

        /**
         * Toggles multiple check boxes in a table model
         */
        public void toggleCheckboxes() {
            GenericTableCheckBoxLabelTableModel model = getThisBaseModel();
            int rows[] = getSelectedRows();
            //cancel toggle if nothing selected
            if (rows.length == 0) {
                return;
            }
            List toSet = new ArrayList(rows.length);
            Pair<String, Boolean> p;

            // Each selected row flips on its own, so a checked row and an unchecked row selected
            // together swap states rather than becoming equal.
            for (int i = 0; i < rows.length; i++) {
                //get the tablemodel location of the selected element to be edited
                int row = convertRowIndexToModel(rows[i]);
                p = model.getValueAtCheckBoxColumn(row);
                // update value, maintaining true/false status
                // so cannot just set true always
                p.setSecond(p.getSecond().equals(Boolean.TRUE) ? Boolean.FALSE :
                            Boolean.TRUE);
                toSet.add(p);
            }
            //refresh *entire* model instead of just selected row
            model.setValueAt(toSet, -1, checkBoxColumn);
        }
    }


/**
 * Inner class that reads the outer table's checkBoxColumn. One _check component is reused for
 * every check box cell, so each call must reset all of the state it shows.
 */
class GenericTableCheckBoxLabelCellRenderer extends DefaultTableCellRenderer {
    private JLabeledCheckBox _check = new JLabeledCheckBox() ;


    public GenericTableCheckBoxLabelCellRenderer() {
        super();
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row,
                                                   int column) {
        // Columns other than the check box column get plain DefaultTableCellRenderer output.
        if (column != checkBoxColumn) {
            return super.getTableCellRendererComponent(table, value, isSelected,
                                                       hasFocus, row, column);
        }

        if (value instanceof Pair<?, ?>) {
            Pair <String,Boolean> pair = (Pair)value;

            _check.label.setEnabled(true);
            _check.checkBox.setEnabled(true);

            _check.checkBox.setSelected(((Boolean) pair.getSecond()));

            // Row selection and focus are shown on the label, not on the check box.
            _check.label.setSelected(isSelected);

            if (((Object) pair.getFirst()) instanceof TextIcon) {
                TextIcon ti = (TextIcon) ((Object) pair.getFirst());
                _check.label.setIcon(ti.getIcon());
                _check.label.setText(ti.getText());
            } else {
                _check.label.setIcon(null);
                _check.label.setText((String) (Object) pair.getFirst());
            }
            _check.label.setHasFocus(hasFocus);
            // Both parts are non-opaque so neither paints its own background over the cell.
            _check.checkBox.setOpaque(false);
            _check.label.setOpaque(false);
        }
        return _check;
    }
}

    /**
     * Only init calls this, so the column stays fixed for the table's lifetime.
     */
    private void setCheckBoxColumn(int checkBoxColumn) {
        this.checkBoxColumn = checkBoxColumn;
    }
}
