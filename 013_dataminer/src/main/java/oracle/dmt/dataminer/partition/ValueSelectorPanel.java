/*
 * Shows a small pointing dialog where the user searches the distinct partition values that the
 * editor's models hold for its column, then picks one for the cell. Each search runs a
 * SearchWorker, which queries the database in the background for up to 15 values that match the
 * typed text as a prefix or substring. The worker then switches the list between real results in
 * listModel and a one-line message in messageModel. Workers carry a sequence number so that only
 * the latest search updates the list. OK sends the selected value back through the editor's
 * commitValue, Cancel cancels editing, and both hide the dialog.
 */
package oracle.dmt.dataminer.partition;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.ui.ghost.GhostPointingPalette;
import oracle.javatools.ui.ghost.UIConstants;

/**
 * The dialog to search for column values and use them directly
 */
public class ValueSelectorPanel extends JPanel implements DataminerGUIPanel{
  private static final Logger LOGGER = Logger.getLogger(ValueSelectorPanel.class.getName());  
  private ValueCellEditor editor;
  private DefaultListModel<String> listModel;
  /**
   * Holds a single loading or no-match line; while it is the list's model, OK stays disabled.
   */
  private DefaultListModel<String> messageModel; 
  /**
   * Incremented by each new SearchWorker. A worker whose id no longer equals it has been
   * superseded and leaves the list alone.
   */
  private int searchCount;
  /**
   * Set only by showAsTooltipDialog. The OK and Cancel listeners hide it, so the panel must be
   * shown that way before they fire.
   */
  private GhostPointingPalette ownerDialog;
  private ButtonGroup buttonGroup;
  private JButton jCancelBtn;
  private JRadioButton jContainsRadio;
  private JButton jOkBtn;
  private JScrollPane jScrollPane1;
  private JButton jSearchBtn;
  private JRadioButton jStartsWithRadio;
  private JLabel jValueLabel;
  private JTextField jValueTxt;
  private JList<String> jValuesList;

  public ValueSelectorPanel(ValueCellEditor editor) {
    this.editor = editor;
    // Both models must exist before initUI, because it starts a SearchWorker whose constructor
    // writes to messageModel.
    listModel = new DefaultListModel<String>();
    messageModel = new DefaultListModel<String>();
    initComponents();
    initRes();
    initUI();
  }
  

  @SuppressWarnings("unchecked")
  private void initComponents() {
    buttonGroup = new ButtonGroup();
    jValueLabel = new JLabel();
    jValueTxt = new JTextField();
    jSearchBtn = new JButton();
    jStartsWithRadio = new JRadioButton();
    jContainsRadio = new JRadioButton();
    jScrollPane1 = new JScrollPane();
    jValuesList = new JList<String>();
    jOkBtn = new JButton();
    jCancelBtn = new JButton();

    // The label, radio and Find texts here are replaced by localized ones in initRes; OK and
    // Cancel keep these.
    jValueLabel.setText("Value:");

    jSearchBtn.setText("Find");

    buttonGroup.add(jStartsWithRadio);
    jStartsWithRadio.setSelected(true);
    jStartsWithRadio.setText("Starts With");

    buttonGroup.add(jContainsRadio);
    jContainsRadio.setText("Contains");

    jValuesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jScrollPane1.setViewportView(jValuesList);

    jOkBtn.setText("OK");
    jOkBtn.setPreferredSize(new Dimension(65, 25));

    jCancelBtn.setText("Cancel");
    jCancelBtn.setPreferredSize(new Dimension(65, 25));

    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                          .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                          .addGroup(layout.createSequentialGroup()
                                    .addComponent(jStartsWithRadio)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                    .addComponent(jContainsRadio)
                                    .addGap(0, 0, Short.MAX_VALUE))
                          .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                                    .addGap(0, 0, Short.MAX_VALUE)
                                    .addComponent(jCancelBtn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(jOkBtn, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
                          .addGroup(layout.createSequentialGroup()
                                    .addComponent(jValueLabel)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(jValueTxt)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(jSearchBtn, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                          .addComponent(jValueLabel)
                          .addComponent(jValueTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                          .addComponent(jSearchBtn))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                          .addComponent(jStartsWithRadio)
                          .addComponent(jContainsRadio))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                          .addComponent(jCancelBtn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                          .addComponent(jOkBtn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
  }

  @Override
  public void initRes() {
    ResourceUtils.resLabel(jValueLabel, jValueTxt, PartitionsLrb.get("VALUE_SELECTOR_VALUE"));
    ResourceUtils.resButton(jStartsWithRadio, PartitionsLrb.get("VALUE_SELECTOR_STARTS"));
    ResourceUtils.resButton(jContainsRadio, PartitionsLrb.get("VALUE_SELECTOR_CONTAINS"));
    ResourceUtils.resButton(jSearchBtn, CommonLrb.get("FIND"));
  }

  @Override
  public void initUI() {
    jOkBtn.setEnabled(false);
    // The first search runs at once with the cell's current text, so the list fills as the dialog
    // opens.
    String value = editor.getCellEditorValue().toString();
    jValueTxt.setText(value);
    jOkBtn.addActionListener(new OkActionListener());
    jCancelBtn.addActionListener(new CancelActionListener());    
    jValuesList.getSelectionModel().addListSelectionListener(new ValuesListSelectionListener());
    SearchActionListener seacrhActionListener = new SearchActionListener();
    jValueTxt.addActionListener(seacrhActionListener);
    jSearchBtn.addActionListener(seacrhActionListener);
    SearchWorker worker = new SearchWorker();
    worker.execute();
  }
  
  public void showAsTooltipDialog(JComponent component){
    ownerDialog = new GhostPointingPalette();
    ownerDialog.setTitle(PartitionsLrb.get("PARTITION_DETAILS_TITLE"));
    // The pointer tip sits 2 pixels in from the component's left edge and 2 pixels above its
    // bottom edge.
    int yOffset = component.getSize().height-2;
    ownerDialog.setPointing(component, new Point(2,yOffset));
    ownerDialog.setLook(UIConstants.Look.LIGHT); 
    ownerDialog.setHideOnLoseFocus(true);
    ownerDialog.add(this);
    ownerDialog.setCloseVisible(false);
    ownerDialog.setReceivesFocus(true);
    ownerDialog.pack();
    ownerDialog.show(true, true);
    // After showing, the dialog moves horizontally to the component's x minus this panel's width
    // minus 5. For example, a component at x 400 and a 300-wide panel put the dialog at x 95. The
    // palette's vertical position is kept.
    Point componentLocation = component.getLocationOnScreen();
    Point dialogLocation = ownerDialog.getLocation();       
    int dialogX = componentLocation.x-getWidth()-5;
    ownerDialog.setLocation(dialogX,dialogLocation.y);
  }
  
  private class SearchWorker extends ODMrSwingWorker<DefaultListModel<String>, Void>{
    /**
     * Distinct values of the bound partition column across the models substituted for {MODEL},
     * compared in upper case against the filter and sorted. The outer ROWNUM limit applies after
     * sorting, so this returns the first 15 values in order.
     */
    private static final String QUERY = "SELECT column_value FROM\n" +
    "  (SELECT DISTINCT(column_value)\n" +
    "   FROM all_mining_model_partitions\n" +
    "   WHERE model_name IN ({MODEL})\n" +
    "   AND column_name = ? \n" +
    "   AND UPPER(column_value) LIKE ? \n" +
    "   ORDER BY column_value)\n" +
    "WHERE ROWNUM <= 15";
    private SQLHelper helper;
    private final int searchId;
    
    private SearchWorker() {
      super(ValueSelectorPanel.this);
      // Runs on the thread that creates the worker, before any background work: it claims the next
      // id and shows the loading line.
      searchId = ++searchCount;
      messageModel.clear();
      messageModel.addElement(CommonLrb.get("LOADING"));
      jValuesList.setModel(messageModel);   
    }
    
    @Override
    protected DefaultListModel<String> doInBackground() throws Exception {
      helper = new SQLHelper();
      try {
        return executeAndProcessQuery();
      } finally {
        helper.close();
      }
    }
    
    private DefaultListModel<String> executeAndProcessQuery() throws SQLException {
      helper.rs = executeQuery();
      return processResultSet(helper.rs);
    }
    
    private ResultSet executeQuery() throws SQLException {     
      // The model list is pasted into the SQL text as given, while the column name and filter are
      // bound as parameters.
      String replacedString = StringUtils.getReplacedString(QUERY, "{MODEL}", editor.getModelSqlList());
      helper.conn = ConnectionFolder.getConnection(editor.getContext());
      helper.pstmt = helper.conn.prepareStatement(replacedString);
      helper.pstmt.setString(1, editor.getPartitionColumName());
      helper.pstmt.setString(2, getSQLFilter());
      return helper.pstmt.executeQuery();
    }
    
    private DefaultListModel<String> processResultSet(ResultSet resultSet) throws SQLException{
      // Each search fills its own model, which becomes listModel on success. When nothing matches,
      // messageModel is shown instead, so the list shows a message rather than values.
      DefaultListModel<String> values = new DefaultListModel<String>();
      while (resultSet.next()){
        values.addElement(resultSet.getString(1));
      }
      return values;
    }

    @Override
    protected void onSuccess(DefaultListModel<String> result) throws Exception {
      // Result of a superseded search: a newer worker has already claimed the list.
      if (searchId != searchCount)
        return;
      if (result.isEmpty()) {
        messageModel.clear();
        messageModel.addElement(PartitionsLrb.get("VALUE_SELECTOR_NO_MATCH"));
        jValuesList.setModel(messageModel);
        return;
      }
      // listModel is replaced only here, so the OK check compares against the latest real result.
      listModel = result;
      jValuesList.setModel(result);
    }
    
    @Override
    protected void onFailure(Throwable throwable) {
      // Failures are logged even when stale. A current failure shows the same no-match line as an
      // empty result.
      LOGGER.log(Level.SEVERE, throwable.getLocalizedMessage(), throwable);
      if (searchId != searchCount)
        return;
      messageModel.clear();
      messageModel.addElement(PartitionsLrb.get("VALUE_SELECTOR_NO_MATCH"));
      jValuesList.setModel(messageModel);
    }
    
    private String getSQLFilter() {
      // Builds the LIKE pattern in upper case to match UPPER(column_value). The text ab gives AB%
      // for Starts With and %AB% for Contains, and empty text gives %, which matches every value.
      StringBuilder builder = new StringBuilder();
      if (jContainsRadio.isSelected())
        builder.append("%");
      builder.append(jValueTxt.getText().toUpperCase());
      builder.append("%");
      return builder.toString();
    }
  }
  
  private class ValuesListSelectionListener implements ListSelectionListener{
    @Override
    public void valueChanged(ListSelectionEvent event) {
      // Ignores intermediate events while the selection is still changing.
      if (event.getValueIsAdjusting())
        return;
      jOkBtn.setEnabled(isValidSelection(event));
    }
    
    private boolean isValidSelection(ListSelectionEvent event){
      // OK is enabled only when something is selected and the list shows real results; a selected
      // loading or no-match line does not count.
      return !jValuesList.isSelectionEmpty() && jValuesList.getModel() == listModel ? true: false;    
    }
  }
  
  private class SearchActionListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
      // Enter in the value field and the Find button both start a new worker, which supersedes any
      // running one.
      SearchWorker worker = new SearchWorker();
      worker.execute();
    }
  }
  
  private class OkActionListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
      // The value still passes through the editor's check. If it fails, the editor shows its
      // message and stays open while the dialog hides.
      editor.commitValue(jValuesList.getSelectedValue());
      ownerDialog.hidePanel();
    }
  }
  
  private class CancelActionListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
      // Ends editing without storing the field text, so the cell keeps its previous value.
      editor.cancelCellEditing();
      ownerDialog.hidePanel();
    }
  }
}
