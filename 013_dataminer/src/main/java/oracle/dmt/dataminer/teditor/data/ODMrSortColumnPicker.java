/*
 * Lets a user build an SQL ORDER BY list by moving column names from an available pane to a
 * reorderable selected pane, with side controls for the direction and null placement of the
 * selected column. init fills the available model with SortCol items and registers the panel as
 * data and selection listener on the selected list. From then on, additions select the new rows,
 * and every selection change goes through updateSortProperties, which syncs the controls. The
 * control listeners write back into the selected SortCol, and getOrderBy turns the selected model,
 * in its current order, into the clause text.
 */
package oracle.dmt.dataminer.teditor.data;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.ewt.shuttle.ListPicker;
import oracle.bali.ewt.shuttle.ReorderableListPicker;
import oracle.bali.ewt.shuttle.Shuttle;
import oracle.ide.db.util.DBObjectRenderer;
import oracle.ide.model.Attributes;
import oracle.ide.model.Element;
import oracle.ide.util.ResourceUtils;

/**
 * ODMrSortColumnPicker
 *
 * <p>Description: This class presents two panes, between which you can select a list of
 * sort columns.
 *
 */
public class ODMrSortColumnPicker extends JPanel implements ListSelectionListener,
                                                            ListDataListener, Cloneable
{
  private static final Logger theLogger = Logger.getLogger(ODMrSortColumnPicker.class.getName());  
  private JList lstFrom = new JList();
  private JList lstTo = new JList();
  private ListPicker pckFrom = new ListPicker(lstFrom);
  /**
   * The selected pane's picker allows reordering, and since getOrderBy walks mdlTo by index, the
   * order shown there is the order of the clause.
   */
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
   * start and end hold the last added or selected range in the selected list; valueChanged uses
   * them to put a selection back when it is lost, such as after the selected column is moved back
   * to the available pane.
   */
  private int start;
  private int end;
  /**
   * Read by updateSortProperties and getOrderBy; when false the nulls check box is not enabled and
   * the clause gets no NULLS FIRST or NULLS LAST.
   */
  private boolean supportsOrderingNulls = true;
  
  /**
   * Initialize this object the defaults.
   */
  public ODMrSortColumnPicker()
  {
    try
    {
      jbInit();
    }
    catch (Exception exception)
    {
      // A failure while building the layout is only logged, so the panel is still constructed,
      // possibly only partly laid out.
      theLogger.log(Level.SEVERE, exception.getMessage(), exception);
    }
    start = 0;
    end = 0;
  }

  /**
   * Get initialized.
   * @throws Exception
   */
  protected void jbInit() throws Exception
  {
    this.setLayout(gridBagLayout1);

    shtColumns.setFromPicker(pckFrom);
    shtColumns.setToPicker(pckTo);
    
    shtColumns.add(lblFrom, "FromHeader");
    shtColumns.add(lblTo, "ToHeader");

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

    //
    // Store the order by the sort column
    //
    _rdbAscending.addActionListener(new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
          // Each control acts only on the single selected sort column; with nothing selected the
          // click changes no data.
          if (lstTo.getSelectedIndex() != -1)
          {
            ((SortCol) mdlTo.get(lstTo.getSelectedIndex())).setAscending(true);
            // Repaint because the list label of a SortCol includes its ASC or DESC suffix.
            lstTo.repaint();
          }
        }
      });

    _rdbDescending.addActionListener(new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
          if (lstTo.getSelectedIndex() != -1)
          {
            ((SortCol) mdlTo.get(lstTo.getSelectedIndex())).setAscending(false);
            lstTo.repaint();
          }
        }
      });

    //
    // Store the placement for nulls
    //
    _cbxNullFirst.addActionListener(new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
          // No repaint is needed here, as the null placement is not part of the list label.
          if (lstTo.getSelectedIndex() != -1)
          {
            ((SortCol) mdlTo.get(lstTo.getSelectedIndex())).setNullFirst(
              _cbxNullFirst.isSelected());
          }
        }
      });

    // The shuttle takes column 0 over rows 0 to 3 and all spare space; the order controls sit in
    // column 1, rows 1 to 3, leaving row 0 of that column empty.
    this.add(shtColumns, new GridBagConstraints(0, 0, 1, 4, 1.0, 1.0,
                                                 GridBagConstraints.CENTER,
                                                 GridBagConstraints.BOTH,
                                                 new Insets(5, 5, 5, 5), 0, 0));

    this.add(_rdbAscending, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(20, 0, 0, 0), 0, 0));

    this.add(_rdbDescending, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(0, 0, 0, 0), 0, 0));

    this.add(_cbxNullFirst, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                                                 GridBagConstraints.NORTHWEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(10, 0, 0, 0), 0, 0));
  } // jbInit

  /**
   * Set up the To and From panes
   * @param columns
   */
  public void init(String[] columns)
  {
    // Both panes are rebuilt from scratch, so any earlier sort selection is dropped; each column
    // starts ascending with nulls last.
    mdlFrom.removeAllElements();
    mdlTo.removeAllElements();
    for (int i = 0; i < columns.length; i++)
    {
      mdlFrom.addElement(new SortCol(columns[i]));
    }

    lstFrom.setModel(mdlFrom);
    lstTo.setModel(mdlTo);

    lstFrom.setSelectedIndex(0);
    
    shtColumns.setEnabled(true);
    lstFrom.setEnabled(true);
    lstTo.setEnabled(true);
    lstTo.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    shtColumns.validate();

    // The order controls stay disabled until a column is selected in the selected pane.
    _rdbAscending.setEnabled(false);
    _rdbDescending.setEnabled(false);
    _cbxNullFirst.setEnabled(false);

    // Removing before adding keeps a single registration when init is called more than once, so
    // each event is handled once.
    mdlTo.removeListDataListener(this);
    lstTo.removeListSelectionListener(this);
    mdlTo.addListDataListener(this);
    lstTo.addListSelectionListener(this);
  } // init

  /**
   * Account for additions to the to pane.
   * @param e
   */
  public void intervalAdded(ListDataEvent e)
  {
    // Selecting the rows just added makes the controls show the new sort column right away; for
    // example, moving one column into an empty list gives start = end = 0 and selects it.
    start = e.getIndex0();
    end = e.getIndex1();
    lstTo.getSelectionModel().setSelectionInterval(start, end);
  } // intervalAdded

  public void intervalRemoved(ListDataEvent e)
  {
  } // intervalRemoved

  public void contentsChanged(ListDataEvent e)
  {
  } // contentsChanged

  /**
   * Account for changes to the selected sort column in the to pane.
   * @param e
   */
  public void valueChanged(ListSelectionEvent e)
  {
    // The selection was lost while sort columns remain, so the remembered range is restored,
    // pulled back to the last row when it now lies past the end. Example: with three sort columns
    // and index 2 selected, moving that column back leaves size 2, so end 2 becomes 1 and row 1 is
    // selected. Setting the selection fires this listener again, which then takes the other
    // branch.
    if (lstTo.getSelectedIndex() == -1 && mdlTo.size() > 0)
    {
      ListSelectionModel lsm = lstTo.getSelectionModel();
      if (mdlTo.size() <= end)
      {
        start = end = mdlTo.size() - 1;
      }
      lsm.setSelectionInterval(start, end);
    } else
    {
      // Otherwise the current selection is remembered for a later restore; it is -1 when the list
      // is empty.
      start = end = lstTo.getSelectedIndex();
    }

    updateSortProperties();
  }

  /**
   * Show the sort order of the selected sort column.
   */  
  public void updateSortProperties()
  {
    // With no selection all three controls are disabled and cleared; otherwise the radio buttons
    // mirror the column's ascending flag.
    int i = lstTo.getSelectedIndex();
    
    if (i == -1)
    {
      _rdbAscending.setEnabled(false);
      _rdbAscending.setSelected(false);
      _rdbDescending.setEnabled(false);
      _rdbDescending.setSelected(false);
      _cbxNullFirst.setEnabled(false);
      _cbxNullFirst.setSelected(false);
    } else 
    {    
      SortCol sc = (SortCol) mdlTo.getElementAt(i);
      
      _rdbAscending.setEnabled(true);
      _rdbAscending.setSelected(sc.getAscending());

      _rdbDescending.setEnabled(true);
      _rdbDescending.setSelected(!sc.getAscending());
  
      // When nulls ordering is off, the check box is neither enabled nor updated here and keeps
      // the state it had.
      if (isSupportsOrderingNulls())
      {
        _cbxNullFirst.setEnabled(true);
        _cbxNullFirst.setSelected(sc.getNullFirst());
      }
    }
  } // updateSortProperties

  /**
   * Get the order by clause for the sort columns.
   * @return
   */
  public String getOrderBy() 
  {
    // Returns null, not empty text, when no sort column has been chosen.
    if (mdlTo.size() == 0)
    {
      return null;
    }
    
    StringBuffer retVal = new StringBuffer();
    // Each column becomes a quoted name plus direction, joined by commas in list order. Example:
    // AGE descending with nulls first, then NAME ascending, gives "AGE" DESC NULLS FIRST,"NAME"
    // ASC NULLS LAST; without nulls support it gives "AGE" DESC ,"NAME" ASC with a space ending
    // each term.
    for (int i = 0; i < mdlTo.size(); i++)
    {
      if (i > 0)
        retVal.append(",");
      
      SortCol sc = (SortCol) mdlTo.get(i);
      
      // Double embedded quotes so the name stays one quoted identifier
      retVal.append("\"" + String.valueOf(sc.getValue()).replace("\"", "\"\"") + "\"");
      if (sc.getAscending())
      {
        retVal.append(" ASC");
      } else 
      {
        retVal.append(" DESC");
      }

      if (isSupportsOrderingNulls())
      {
        if (sc.getNullFirst())
        {
          retVal.append(" NULLS FIRST");
        } else
        {
          retVal.append(" NULLS LAST");
        }
      } else 
      {
        // With nulls ordering off, a single space ends each term instead of a NULLS option.
        retVal.append(" ");
      }
    }

    return retVal.toString();
  }

  /**
   * Determine if the available columns are empty.
   * @return
   */
  public boolean isFromListEmpty() 
  {
    return (mdlFrom.size() == 0);
  }

  /**
   * Manage available columns.
   * @return
   */
  public ArrayList getFromList() 
  {
    // Each item is copied with the SortCol copy constructor, so changes the caller makes to the
    // returned items do not reach the lists; the copies keep name, direction and null placement.
    ArrayList retVal = new ArrayList();
    for (int i = 0; i < mdlFrom.size(); i++)
    {
      retVal.add(new SortCol((SortCol) mdlFrom.get(i)));
    }
    return retVal;
  }

  /**
   * Manage sort columns.
   * @return
   */
  public ArrayList getToList() 
  {
    ArrayList retVal = new ArrayList();
    for (int i = 0; i < mdlTo.size(); i++)
    {
      retVal.add(new SortCol((SortCol) mdlTo.get(i)));
    }
    return retVal;
  }

  /**
   * Manage available columns.
   * @param al 
   */
  public void setFromList(ArrayList al)
  {
    // The items are put into the model as given, not copied, and each is cast to SortCol, which
    // only this class can create by name, so the list is expected to come from getFromList or
    // getToList.
    mdlFrom.removeAllElements();
    for (int i = 0; i < al.size(); i++)
    {
      mdlFrom.addElement((SortCol) al.get(i));
    }
  }

  /**
   * Manage sort columns.
   * @param al
   */
  public void setToList(ArrayList al)
  {
    // Once init has registered this panel, each addElement fires intervalAdded, which selects the
    // added row, so after the loop the last sort column is the selected one.
    mdlTo.removeAllElements();
    for (int i = 0; i < al.size(); i++)
    {
      mdlTo.addElement((SortCol) al.get(i));
    }
  }

  /**
   * Dummy Value object used in the lists to hold value, ascending/descending.
   */
  private static class SortCol implements Element
  {
    /**
     * The name-only constructor sets these to ascending and nulls last; the copy constructor takes
     * all three from another SortCol.
     */
    private boolean _ascending;
    private boolean _nullFirst;
    private String _value;

    /**
     * Initialize the value.
     * @param value
     */
    public SortCol(String value)
    {
      _value = value;
      _ascending = true;
      _nullFirst = false;
    }

    /**
     * Initialize for cloning.
     */
    public SortCol(SortCol sc)
    {
      _value = sc._value;
      _ascending = sc._ascending;
      _nullFirst = sc._nullFirst;
    }

    /**
     * Sort columns have no children.
     * @return
     */
    public boolean mayHaveChildren() 
    {
      return false;
    }

    /**
     * There are no children.
     * @return
     */
    public Iterator<Element> getChildren() 
    {
      return null;
    }

    /**
     * We have no attributes
     * @return
     */
    public Attributes getAttributes() 
    {
      return null;
    }

    /**
     * Data, e.g. the display text.
     * @return
     */
    public Object getData() 
    {
      // The data, both labels and the tool tip all return the toString text, that is, the column
      // name with its direction suffix.
      return this.toString();
    }

    /**
     * List prompt.
     * @return
     */
    public String getShortLabel() 
    {
      return this.toString();
    }

    /**
     * List prompt.
     * @return
     */
    public String getLongLabel() 
    {
      return this.toString();
    }

    /**
     * No special icon.
     * @return .
     */
    public Icon getIcon() 
    {
      return null;
    }
  
    /**
     * The prompt is sufficient for a tool tip.
     * @return
     */
    public String getToolTipText() 
    {
      return this.toString();
    }

    /**
     * generic list rendering as prompt
     */
    public String toString()
    {
      // A null column name renders as an empty label, without the direction suffix.
      if (_value == null)
      {
        return "";
      }
            
      String retStr = _value;
                
      if (_ascending)
      {
        // The suffix comes from DataLrb and is separate from the ASC and DESC keywords that
        // getOrderBy writes.
        retStr = retStr + " " + DataLrb.get("DATA_VIEWER_DATAED_ASC");
      } else
      {
        retStr = retStr + " " + DataLrb.get("DATA_VIEWER_DATAED_DESC");
      }
  
      return retStr;
    }

    /**
     * Get ascending flag.
     * @return
     */
    public boolean getAscending() 
    {
      return _ascending;
    }

    /**
     * Get nulls first flag.
     * @return
     */
    public boolean getNullFirst() 
    {
      return _nullFirst;
    }

    /**
     * Set ascending flag.
     * @param ascending
     */
    public void setAscending(boolean ascending) 
    {
      _ascending = ascending;
    }

    /**
     * Set nulls first flag.
     * @param n
     */
    public void setNullFirst(boolean n) 
    {
      _nullFirst = n;
    }

    /**
     * Get the column name.
     * @return
     */
    public String getValue() 
    {
      return _value;
    }
  } // SortCol

  /**
   * Changing the flag does not refresh the check box until the next call to updateSortProperties.
   */
  boolean isSupportsOrderingNulls()
  {
    return supportsOrderingNulls;
  }

  void setSupportsOrderingNulls(boolean supportsOrderingNulls)
  {
    this.supportsOrderingNulls = supportsOrderingNulls;
  }
}
