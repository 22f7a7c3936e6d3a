/*
 * Gives the inspector a one-row property table whose single row carries a tab state object in the
 * cost matrix group. getValueAt maps each known column ID to a field of that row. Indices out of
 * range and columns with no mapping give DOES_NOT_EXIST. setValueAt only logs the column at FINEST
 * and stores nothing. getTargetDisplayName reads the labelled data element that
 * ROCCostMatrixInspectorFactory placed in the shared context.
 */
package oracle.dmt.dataminer.tviewer.roc;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.inspector.ActionGroup;
import oracle.bali.inspector.CustomEditorAction;
import oracle.bali.inspector.InspectorPropertyEditor;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.ide.Context;
import oracle.ide.model.Element;

public class ROCCostMatrixPropertyModel extends PropertyModel
{
    private final static Logger theLogger = Logger.getLogger(ROCCostMatrixPropertyModel.class.getName());

    /**
     * Resource text used as both the group name and the row's display name; it is looked up once,
     * when the class loads.
     */
    private static String _COSTMATRIX = PreferencesLrb.get("PI_COST_MATRIX");

    private Context _context;

    /**
     * COSTMATRIX is the index of the only row; the constructor inserts it at index 0 of the empty
     * list.
     */
    public static final class RowIndex
    {
        public final static int COSTMATRIX = 0;
    }

    /**
     * A columnIndex is a position in this array, so getValueAt and setValueAt both depend on this
     * order; reordering entries changes what each index returns.
     */
    protected final static Object[] COLUMNS =
    {
        COLUMN_ID,
        COLUMN_VALUE,
        PropertyModel.COLUMN_VALUE_CLASS,
        COLUMN_GROUP,
        COLUMN_DISPLAY_NAME,
        COLUMN_NAME,
        COLUMN_DESCRIPTION,
        COLUMN_EDITOR_FACTORY,
        COLUMN_EDITOR_FACTORY_2,
        COLUMN_IS_READABLE,
        COLUMN_IS_WRITABLE,
        COLUMN_DISPLAY_VALUE,
        COLUMN_ACTIONS,
        COLUMN_IS_HIDDEN
    };

    private static class Groups
    {
        /**
         * Created on first use of Groups and shared by every model instance.
         */
        public static final PropertyGroupImpl COST_MATRIX = new PropertyGroupImpl(_COSTMATRIX);
    }
    public static final String _PROPERTY_ID = "oracle.dmt.dataminer.tviewer.roc.costmatrix";

    private final List<Property> ROWS = new ArrayList<Property>(1);

    public List<Property> getRows()
    {
        return ROWS;
    }

    public Object[] getColumnMapping()
    {
        return COLUMNS;
    }

    public int getRowCount()
    {
        return ROWS.size();
    }

    public ROCCostMatrixPropertyModel( Context context, Object state )
    {
        _context = context;

        // The tab state becomes the row's value, with an empty description. Inserting at index 0
        // works only because the list is still empty here.
        ROWS.add(RowIndex.COSTMATRIX, new Property(ROCCostMatrixPropertyModel._PROPERTY_ID,
                                                   _COSTMATRIX, state, "", Groups.COST_MATRIX));
    }

    public String getTargetDisplayName()
    {
        // The cast expects the Element[] that the factory stored. An absent property or an array
        // whose length is not 1 yields "". A single element labelled "1:T1" yields "1:T1".
        Element[] selection = (Element[])_context.getProperty(ROCCostMatrixInspectorFactory._RESULT_DATA);
        if (selection != null && selection.length == 1)
        {
            return selection[0].getShortLabel();
        }
        return "";
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object[] colIDs = getColumnMapping();
        Object value = null;
        // Both indices are bounds-checked; for example, rowIndex 1 against the single row returns
        // DOES_NOT_EXIST at once.
        if (((rowIndex >= 0) && (rowIndex < getRowCount())) &&
            ((columnIndex >= 0) && (columnIndex < colIDs.length)))
        {
            Property row = getRows().get(rowIndex);
            Object columnID = colIDs[columnIndex];
            if (COLUMN_ID.equals(columnID))
            {
                value = row.getId();
            }
            else if (COLUMN_GROUP.equals(columnID))
            {
                value = row.getGroup();
            }
            else if (COLUMN_DISPLAY_NAME.equals(columnID))
            {
                value = row.getDisplayName();
            }
            else if (COLUMN_DISPLAY_VALUE.equals(columnID))
            {
                value = row.getValue();
            }
            else if (COLUMN_DESCRIPTION.equals(columnID))
            {
                value = row.getDescription();
            }
            else if (COLUMN_NAME.equals(columnID))
            {
                // COLUMN_NAME reports the same id as COLUMN_ID.
                value = row.getId();
            }
            else if (COLUMN_VALUE.equals(columnID))
            {
                value = row.getValue();
            }
            else if (COLUMN_EDITOR_FACTORY_2.equals(columnID))
            {
                // A new editor object is created on every read of this column.
                value = new PropertyEditorFactory2(row);
            }
            else if (COLUMN_IS_WRITABLE.equals(columnID))
            {
                // The row is always reported writable and not hidden. COLUMN_VALUE_CLASS,
                // COLUMN_EDITOR_FACTORY, COLUMN_IS_READABLE and COLUMN_ACTIONS fall through to
                // DOES_NOT_EXIST.
                value = true;
            }
            else if (COLUMN_IS_HIDDEN.equals(columnID))
            {
                value = false;
            }
            else
            {
                value = DOES_NOT_EXIST;
            }
        }
        else
        {
            return DOES_NOT_EXIST;
        }
        return value;
    }

    @Override
    public void setValueAt(Object object, int rowIndex, int columnIndex)
    {
        // An in-range write only logs the column ID; the passed object is discarded, so the row
        // value stays the original state.
        if ((rowIndex >= 0) && (rowIndex < getRowCount()) && (columnIndex >= 0) && (columnIndex < COLUMNS.length))
        {
            Object column = COLUMNS[columnIndex];
            theLogger.log(Level.FINEST, column.toString());
        }
    }

    /**
     * Keeps whatever value it is given in a field and never reads the Property passed to its
     * constructor. getAsText calls toString on that value, so a value must be set before text is
     * requested.
     */
    private static class PropertyEditorFactory2
        extends InspectorPropertyEditor
    {
        private Object value;

        public PropertyEditorFactory2( Property input )
        {
            super();
        }

        public void setValue( Object o )
        {
            value = o;
        }

        public Object getValue()
        {
            return value;
        }

        public void setAsText( String string )
            throws IllegalArgumentException
        {
            value = string;
        }

        public String getAsText()
        {
            return value.toString();
        }

        public boolean isPaintable()
        {
            return false;
        }

        public void paintValue( Graphics graphics, Rectangle rectangle )
        {

        }

        public boolean hasInlineEditor()
        {
            return false;
        }

        public List<ActionGroup> getActionGroups()
        {
            return new ArrayList<ActionGroup>();
        }

        public boolean hasActionGroups()
        {
            return true;
        }

        public String[] getTags()
        {
            return new String[0];
        }

        public void addPropertyChangeListener( PropertyChangeListener propertyChangeListener )
        {

        }

        public void removePropertyChangeListener( PropertyChangeListener propertyChangeListener )
        {

        }

        public CustomEditorAction customEditorAction()
        {
            return null;
        }

    }

    public void invalidateValueData()
    {
    }
}
