/*
 * Builds a sort-order editor for a result-set table: a shuttle moves column names from an
 * available list to a selected list, whose order sets sort priority and whose entries each carry
 * an ascending flag and a nulls-first flag. The constructors call jbInit to lay out the controls,
 * then an init overload to fill the two list models with SortCol entries. After that, this dialog
 * listens to the selected list's model and selection so that the radio buttons and checkbox always
 * show, and edit, the SortCol under the selection. getOrderBy turns the selected list into ORDER
 * BY text, and doWork refuses the dialog's result when any chosen column is reported as a CLOB.
 */
package oracle.dmt.dataminer.teditor.data;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.ewt.shuttle.ListPicker;
import oracle.bali.ewt.shuttle.ReorderableListPicker;
import oracle.bali.ewt.shuttle.Shuttle;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.ide.Ide;
import oracle.ide.db.util.DBObjectRenderer;
import oracle.ide.model.Attributes;
import oracle.ide.model.Element;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;

public class SortDialog extends DialogDisplayer implements ListDataListener,
        ListSelectionListener {
    private ODMrResultSetTable rsData;
    private final static Logger theLogger =
        Logger.getLogger(SortDialog.class.getName());

    private JList lstFrom = new JList();
    private JList lstTo = new JList();

    private ListPicker pckFrom = new ListPicker(lstFrom);
    private ListPicker pckTo = new ReorderableListPicker(lstTo);

    private Shuttle shtColumns = new Shuttle();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel lblFrom = new JLabel();
    private JLabel lblTo = new JLabel();

    private DBObjectRenderer renderer = new DBObjectRenderer();

    protected DefaultListModel mdlFrom = new DefaultListModel();
    protected DefaultListModel mdlTo = new DefaultListModel();
    
    private JRadioButton _rdbAscending = new JRadioButton();
    private JRadioButton _rdbDescending = new JRadioButton();
    private JCheckBox _cbxNullFirst = new JCheckBox();
    private ButtonGroup _bgOrder = new ButtonGroup();

    /**
     * Index range of the last selection in the selected list, kept so valueChanged can restore a
     * selection after rows are removed.
     */
    private int start, end;
    /**
     * When false, getOrderBy emits no NULLS clause and updateSortProperties never enables the
     * nulls-first checkbox.
     */
    private boolean supportsOrderingNulls = true;

    public SortDialog(ODMrResultSetTable rsData) {

        super(null, null);

        this.rsData = rsData;

        initSortPanel();
    }

    private void initSortPanel() {

        try {
            jbInit();
        } catch (Exception e) {
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        }

        start = end = 0;

        // Column indexes passed to getColumnDBName are zero-based, hence i - 1. A column whose DB
        // name is null is skipped, so three columns with a null second name yield a two-entry
        // available list.
        int nColumns = rsData.getColumnCount();
        ArrayList columnNames = new ArrayList();

        for (int i = 1; i <= nColumns; i++) {

            String sColumnName = rsData.getColumnDBName(i - 1);

            if (sColumnName != null)
              columnNames.add(sColumnName);
        }

        String[] asColumnNames =
            (String[]) columnNames.toArray(new String[columnNames.size()]);
        init(asColumnNames);
    }

    public SortDialog(ODMrResultSetTable rsData, ArrayList fromList,
                      ArrayList toList) {

        super(null, null);

        this.rsData = rsData;

        initSortPanel(fromList, toList);
    }

    private void initSortPanel(ArrayList fromList, ArrayList toList) {

        try {
            jbInit();
        } catch (Exception e) {
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        }

        start = end = 0;
        init(fromList, toList);
    }

    // This overloaded method allows us to specify the SortCol for the columns
    public void init(ArrayList fromList, ArrayList toList) {

        // Each entry is copied through the SortCol copy constructor, so edits made in the dialog
        // do not touch the caller's objects until they are read back with getToList or
        // getFromList.
        mdlFrom.removeAllElements();
        mdlTo.removeAllElements();

        for (int i = 0; i < fromList.size(); i++) {
            SortCol c = (SortCol) fromList.get(i);
            mdlFrom.addElement(new SortCol(c));
        }

        for (int i = 0; i < toList.size(); i++) {
            SortCol c = (SortCol) toList.get(i);
            mdlTo.addElement(new SortCol(c));
        }

        lstFrom.setModel(mdlFrom);
        lstTo.setModel(mdlTo);

        // Preselects the first available column, and the direction controls stay disabled until a
        // row in the selected list is chosen.
        lstFrom.setSelectedIndex(0);

        shtColumns.setEnabled(true);
        lstFrom.setEnabled(true);
        lstTo.setEnabled(true);
        lstTo.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        shtColumns.validate();

        _rdbAscending.setEnabled(false);
        _rdbDescending.setEnabled(false);
        _cbxNullFirst.setEnabled(false);

        // The listeners are registered only after the models are filled, so the first fill raises
        // no intervalAdded or valueChanged on this dialog.
        mdlTo.addListDataListener(this);
        lstTo.addListSelectionListener(this);

    }

    protected String getDialogTitle() {

        return DataLrb.get("DATA_VIEWER_DATAED_SORT_TITLE");
    }

    protected String getHelpTopic() {
        return null;
    }

    public void initRes() { }
    public void initUI() { }
    
    protected int getDialogButtonMask() {

        return 3;
    }
    
    /**
     * Shows an error and returns false when isValidOrderBy fails, and returns true otherwise.
     */
    public boolean doWork() {
        if (!isValidOrderBy()){
            String message = DataLrb.get("DATA_VIEWER_SORT_DATA_ERROR"); 
            MessageDialog.error(Ide.getMainWindow(), message, DataLrb.get("DATA_VIEWER_DATAED_SORT_TITLE"), null);
            return false;
        }
        return true;
    }
    
    // CLOB columns cannot be used for ordering.
    private boolean isValidOrderBy(){
        // Checks every chosen column name against the table's reported type and stops at the first
        // one equal to "CLOB".
        List<String> orderbyList=getOrderByList();
        ListIterator i=orderbyList.listIterator();
        while(i.hasNext()){
            String s=(String)i.next();
            if(rsData.getColumnType(s).equals("CLOB")){
                return false;
            }
        }        
        return true;
    }

    protected void jbInit() throws Exception {

        this.setPreferredSize(new Dimension(625, 295));

        this.setLayout(gridBagLayout1);

        // The to-picker is reorderable, and the order of mdlTo is the order in which getOrderBy
        // writes the sort keys.
        this.shtColumns.setFromPicker(pckFrom);
        this.shtColumns.setToPicker(pckTo);

        shtColumns.add(lblFrom, "FromHeader");
        shtColumns.add(lblTo, "ToHeader");

        // For a11y, apply labels to their respective columns.
        ResourceUtils.resLabel(lblFrom, lstFrom,
                               DataLrb.get("DATA_VIEWER_UNIQUE_LIST_AVAILABLE"));
        ResourceUtils.resLabel(lblTo, lstTo,
                               DataLrb.get("DATA_VIEWER_UNIQUE_LIST_SELECTED"));

        lstFrom.setCellRenderer(renderer);
        lstTo.setCellRenderer(renderer);

        _rdbAscending.setText(DataLrb.get("DATA_VIEWER_DATAED_ASCENDING"));
        _rdbDescending.setText(DataLrb.get("DATA_VIEWER_DATAED_DESCENDING"));
        _cbxNullFirst.setText(DataLrb.get("DATA_VIEWER_DATAED_NULLSFIRST"));

        _bgOrder.add(_rdbAscending);
        _bgOrder.add(_rdbDescending);

        // Each direction handler writes to the SortCol under the selection, or does nothing when
        // no row is selected. The repaint is there because toString includes the direction label.
        _rdbAscending.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent actionEvent) {
                int sel = lstTo.getSelectedIndex();
                if (sel != -1) {
                    ((SortCol)mdlTo.get(lstTo.getSelectedIndex())).setAscending(true);
                    lstTo.repaint();
                }
            }
        });

        _rdbDescending.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent actionEvent) {
                int sel = lstTo.getSelectedIndex();
                if (sel != -1) {
                    ((SortCol)mdlTo.get(lstTo.getSelectedIndex())).setAscending(false);
                    lstTo.repaint();
                }
            }
        });

        // Only the nulls-first flag changes, which toString does not show, so no repaint is done
        // here.
        _cbxNullFirst.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent actionEvent) {
                int sel = lstTo.getSelectedIndex();
                if (sel != -1) {
                    ((SortCol)mdlTo.get(lstTo.getSelectedIndex())).setNullFirst(_cbxNullFirst.isSelected());
                }
            }
        });


        // The shuttle spans rows 0 to 3 of column 0 and takes all extra space. The direction and
        // nulls controls sit in rows 1 to 3 of column 1, leaving row 0 of that column empty.
        this.add(shtColumns,
                 new GridBagConstraints(0, 0, 1, 4, 1.0, 1.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(5, 5, 5, 5), 0, 0));

        this.add(_rdbAscending,
                 new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.WEST,
                                        GridBagConstraints.NONE,
                                        new Insets(20, 0, 0, 0), 0, 0));

        this.add(_rdbDescending,
                 new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.WEST,
                                        GridBagConstraints.NONE,
                                        new Insets(0, 0, 0, 0), 0, 0));

        this.add(_cbxNullFirst,
                 new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.NORTHWEST,
                                        GridBagConstraints.NONE,
                                        new Insets(10, 0, 0, 0), 0, 0));
    }

    /**
     * This method initializes the shuttle's lists.
     * @param columnNames
     */
    // This is a convenience method so that we can simply init with list of
    // column names
    public void init(String[] columnNames) {

        mdlFrom.removeAllElements();
        mdlTo.removeAllElements();

        // Every column starts as a fresh SortCol, ascending with nulls last, and the selected list
        // starts empty.
        for (int i = 0; i < columnNames.length; i++) {
            mdlFrom.addElement(new SortCol(columnNames[i]));
        }

        lstFrom.setModel(mdlFrom);
        lstTo.setModel(mdlTo);

        lstFrom.setSelectedIndex(0);

        shtColumns.setEnabled(true);
        lstFrom.setEnabled(true);
        lstTo.setEnabled(true);
        lstTo.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        shtColumns.validate();

        _rdbAscending.setEnabled(false);
        _rdbDescending.setEnabled(false);
        _cbxNullFirst.setEnabled(false);

        mdlTo.addListDataListener(this);
        lstTo.addListSelectionListener(this);
    }

    // Deal with automatic selection of added elements, once the list has taken them in: its own
    // listener, told after this one, would move a selection made now past the added rows.
    public void intervalAdded(ListDataEvent e) {
        // The range is saved so valueChanged can fall back to it if the selection is lost later.
        // For example, shuttling two columns into positions 3 and 4 gives start 3 and end 4, and
        // both new rows become selected.
        start = e.getIndex0();
        end = e.getIndex1();
        // The deferred task captures copies because start and end may be overwritten by selection
        // events before it runs.
        int first = start, last = end;
        SwingUtilities.invokeLater(() -> lstTo.getSelectionModel().setSelectionInterval(first, last));
    }

    public void intervalRemoved(ListDataEvent e) {
    }

    public void contentsChanged(ListDataEvent e) {
    }

    public void valueChanged(ListSelectionEvent e) {
        // A -1 index on a non-empty list means the selection was cleared, for instance by a
        // removal, so the last known range is reselected. With end at 2 and the list shrunk to two
        // rows, both start and end are clamped to 1. The resulting selection event re-enters this
        // method and takes the else branch.
        if ((lstTo.getSelectedIndex() == -1) && (mdlTo.size() > 0)) {
            // List lost selection, recreate it using previous valid range.
            ListSelectionModel selectionModel = lstTo.getSelectionModel();
            if (mdlTo.size() <= end) {
                start = end = mdlTo.size() - 1;
            }
            selectionModel.setSelectionInterval(start, end);
        } else {
            // Only the lead index is kept, so any multi-row range is reduced to a single row here.
            start = end = lstTo.getSelectedIndex();
        }
        updateSortProperties();
    }


    /**
     * Copies the selected SortCol into the controls, or clears and disables all three when nothing
     * is selected.
     */
    public void updateSortProperties() {
        int iIndex = lstTo.getSelectedIndex();

        if (iIndex == -1) {
            _rdbAscending.setEnabled(false);
            _rdbAscending.setSelected(false);

            _rdbDescending.setEnabled(false);
            _rdbDescending.setSelected(false);

            _cbxNullFirst.setEnabled(false);
            _cbxNullFirst.setSelected(false);
        }
        else {
            SortCol s = (SortCol)mdlTo.getElementAt(iIndex);

            _rdbAscending.setEnabled(true);
            _rdbAscending.setSelected(s.getAscending());

            _rdbDescending.setEnabled(true);
            _rdbDescending.setSelected(!s.getAscending());

            // Without nulls ordering support the checkbox is left untouched, so it keeps the
            // disabled state set in init.
            if (isSupportsOrderingNulls()) {
                _cbxNullFirst.setEnabled(true);
                _cbxNullFirst.setSelected(s.getNullFirst());
            }
        }
    }

    /**
     * Returns null for an empty selected list. Otherwise each name is wrapped in double quotes as
     * given, then followed by its direction and, if supported, its null order. Columns A
     * (ascending) and B (descending) give "A" ASC NULLS LAST,"B" DESC NULLS LAST, with each name
     * in double quotes. Without NULLS support each key ends with a single space instead.
     */
    public String getOrderBy() {
        
        if (mdlTo.size() == 0)
          return null;

        StringBuffer buffOrderBy = new StringBuffer();
        for (int i = 0; i < mdlTo.size(); i++)
        {
            if (i>0)
                buffOrderBy.append(",");

            SortCol s = (SortCol)mdlTo.get(i);

            buffOrderBy.append("\"" + s.getValue() + "\"");

            if (s.getAscending()) {
                buffOrderBy.append(" ASC");
            } else {
                buffOrderBy.append(" DESC");
            }

            if (isSupportsOrderingNulls()) {
                if (s.getNullFirst()) {
                    buffOrderBy.append(" NULLS FIRST");
                } else {
                    buffOrderBy.append(" NULLS LAST");
                }
            }
            else
                buffOrderBy.append(" ");
        }

        return buffOrderBy.toString();
    }    
 
    /**
     * Holds the bare column names in selection order, with no direction, which is what
     * isValidOrderBy needs for its type lookup.
     */
    public List<String> getOrderByList() {
        List<String> to=new ArrayList<String>();
        for (int i = 0; i < mdlTo.size(); i++) {
            to.add(((SortCol) mdlTo.get(i)).getValue());
        }
        return to;
    }  
    
    public boolean isFromListEmpty() {
        return (mdlFrom.size() == 0);
    }

    // Returns copies of the SortCol objects in the list.
    public ArrayList getFromList() {
        ArrayList fromList = new ArrayList();
        for (int i = 0; i < mdlFrom.size(); i++) {
            fromList.add(new SortCol((SortCol)mdlFrom.get(i)));
        }
        return fromList;
    }


    // Returns copies of the SortCol objects in the list.
    public ArrayList getToList() {
        ArrayList toList = new ArrayList();
        for (int i = 0; i < mdlTo.size(); i++) {
            toList.add(new SortCol((SortCol)mdlTo.get(i)));
        }
        return toList;
    }

    /**
     * Unlike init and the getters, the given objects are stored as they are, so the direction
     * handlers later change the caller's instances.
     */
    public void setFromList(ArrayList fromList) {
        mdlFrom.removeAllElements();

        for (int i = 0; i < fromList.size(); i++) {
            mdlFrom.addElement((SortCol)fromList.get(i));
        }
    }

    /**
     * Each add fires intervalAdded on this dialog once init has registered it, which schedules a
     * selection of the new row.
     */
    public void setToList(ArrayList toList) {
        mdlTo.removeAllElements();

        for (int i = 0; i < toList.size(); i++) {
            mdlTo.addElement((SortCol)toList.get(i));
        }
    }


    // Note: This class does not have hashcode() and equals() methods.
    static private class SortCol implements Element {
        private boolean _ascending;
        private boolean _nullFirst;
        private String _value;

        public SortCol(String c)
        {
            _value = c;
            _ascending = true;
            _nullFirst = false;
        }

        /**
         * Copies all three fields, so the copy can be edited on its own.
         */
        public SortCol(SortCol c)
        {
            _value = c._value;
            _ascending = c._ascending;
            _nullFirst = c._nullFirst;
        }

        public boolean mayHaveChildren()
        {
            return false;
        }

        public Iterator<Element> getChildren()
        {
            return null;
        }

        public Attributes getAttributes()
        {
            return null;
        }

        /**
         * The data and every label returned here come from toString, so they change when the
         * direction changes.
         */
        public Object getData()
        {
            return this.toString();
        }

        public String getShortLabel()
        {
            return this.toString();
        }

        public String getLongLabel()
        {
            return this.toString();
        }

        public Icon getIcon()
        {
            return null;
        }

        public String getToolTipText()
        {
            return this.toString();
        }

        public String toString()
        {
            // A null name renders as an empty string, with no direction label added.
            if (_value == null) return "";

            String s = _value;
            if (_ascending) {
                // Appends the localized ascending or descending label, giving text such as the
                // column name, a space and that label. The nulls-first flag is not shown.
                s += " " + DataLrb.get("DATA_VIEWER_DATAED_ASC");
            } else {
                s += " " + DataLrb.get("DATA_VIEWER_DATAED_DESC");
            }

            return s;
        }

        public boolean getAscending()
        {
            return _ascending;
        }

        public boolean getNullFirst()
        {
            return _nullFirst;
        }

        public void setAscending(boolean b)
        {
            _ascending = b;
        }

        public void setNullFirst(boolean b)
        {
            _nullFirst = b;
        }

        public String getValue()
        {
            return _value;
        }
    }

    /**
     * Package-private accessors for the nulls-ordering switch. They take effect at the next
     * updateSortProperties or getOrderBy call.
     */
    boolean isSupportsOrderingNulls() {
        return supportsOrderingNulls;
    }

    void setSupportsOrderingNulls(boolean v) {
        supportsOrderingNulls = v;
    }

}
