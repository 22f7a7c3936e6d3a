/*
 * Shows, for one mining attribute picked from a combo box, its input transformation and reverse
 * transformation expressions in two read-only text areas inside the property window. The host
 * calls setupUI with a view that must be a PropertyConsumer, and the panel registers for that
 * view's events. Once the consumer reports it is loaded, either at once or later through
 * viewReady, setupUIDetail pulls the cached SettingsViewerState, fills the combo from the
 * signature table and shows the last selected attribute, or else the first one. Later picks in the
 * combo go through actionPerformed. unloadUI reverses the setup: it stops listening, hands the
 * state back to the view's cache and drops the view reference so the next setupUI starts over.
 */
package oracle.dmt.dataminer.mviewer.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.DataMinerViewEvent;
import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.server.model.MiningAttributeInfo;
import oracle.dmt.dataminer.property.PropertyConsumer;
import oracle.dmt.dataminer.property.PropertyWindowGUI;
import oracle.ide.util.ResourceUtils;
import oracle.ide.view.View;

/**
 * This class contains all the gui elements to display the attributes' transform expressions depending 
 * on what attribute has been chosen from the combo box
 */

public class AttributeTransformPropertyPanel
extends PropertyWindowGUI
implements ActionListener {

  // state
    private View _consumerView;
    /**
     * Cached state taken from the consumer in setupUIDetail and handed back to it in unloadUI; it
     * supplies the signature table rows and the last selected attribute.
     */
    private SettingsViewerState _state;
    /**
     * True from the end of setupUIDetail until unloadUI; viewReady checks it so the detailed setup
     * runs once per load.
     */
    private boolean _loaded;

  // user interface elements
    private JComboBox attributeCombo;
    private JLabel attributeLabel;
    private JSeparator jSeparator1;
    private JTextArea jTextArea1;
    private JTextArea jTextArea2;
    private JComboBox nestedAttributeCombo;
    private JLabel transformationsLabel;
    private JLabel reverseTransformationsLabel;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JLabel jLabel1;

    /**
   * Constructor.
   */
    public AttributeTransformPropertyPanel() {
        super();

        // initComponents must run first, because initUI sets up the text areas it creates.
        initComponents();
        initUI();
    }
  /**
   * Create GUI components.
   */
    private void initComponents() {
        attributeLabel = new JLabel();
        attributeCombo = new JComboBox();
        jLabel1 = new JLabel();
        nestedAttributeCombo = new JComboBox();
        transformationsLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
        reverseTransformationsLabel = new JLabel();
        jScrollPane2 = new JScrollPane();
        jTextArea2 = new JTextArea();
        jSeparator1 = new JSeparator();

    attributeLabel.setText("Attribute:");

        attributeCombo.setModel(new DefaultComboBoxModel(new String[] {"Item 1", "Item 2", "Item 3", "Item 4"}));

        jLabel1.setText("Nested Attribute:");

        nestedAttributeCombo.setModel(new DefaultComboBoxModel(new String[] {"Item 1", "Item 2", "Item 3", "Item 4"}));

    transformationsLabel.setText("Input Transformation:");

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

    reverseTransformationsLabel.setText("Reverse Transformation:");

        jTextArea2.setColumns(20);
        jTextArea2.setRows(5);
        jScrollPane2.setViewportView(jTextArea2);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontal layout: the label column and the combo column sit side by side, while the
        // separator, both scroll panes and both transformation labels span the width; a preferred
        // width of 196 with a maximum of Short.MAX_VALUE lets those parts stretch.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 196, Short.MAX_VALUE).addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 196, Short.MAX_VALUE).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 196, Short.MAX_VALUE).addComponent(transformationsLabel, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(jLabel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(attributeLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(nestedAttributeCombo, 0, 108, Short.MAX_VALUE).addComponent(attributeCombo, GroupLayout.Alignment.LEADING, 0, 108, Short.MAX_VALUE))).addComponent(reverseTransformationsLabel, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        // Vertical layout from top to bottom: the attribute row, the nested attribute row, a fixed
        // 10 pixel separator, the input label and area, then the reverse label and area; each area
        // prefers 103 pixels and takes any extra height.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(attributeLabel).addComponent(attributeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(nestedAttributeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(transformationsLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 103, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(reverseTransformationsLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 103, Short.MAX_VALUE).addContainerGap()));
    }

  /* (non-Javadoc)
   * @see oracle.dmt.dataminer.property.PropertyWindowGUI#setupUI(oracle.ide.view.View)
   */
    @Override
    public void setupUI(View contextView) throws Exception {
    // State check
      if (_consumerView == contextView)
        return;
      // Together with the same-view check above, this returns for a null view or for a repeat call
      // with the view already served, so the listener is not registered twice.
      if (contextView == null)
            return;

    // The view must implement PropertyConsumer; any other view makes this cast throw
    // ClassCastException.
    final PropertyConsumer pc = (PropertyConsumer) contextView;

      // Set the view so  it can be checked by viewReady
      _consumerView = contextView;

      // listen to view changing events
      DataMinerViewGUI dataMinerViewGUI = (DataMinerViewGUI) _consumerView.getGUI();
      // Registered before the loaded check so that a view that is still loading can finish the
      // setup later through viewReady; the view's GUI must be a DataMinerViewGUI.
      dataMinerViewGUI.addDataMinerViewListener(this);

    // If the view is not loaded return and wait (e.g. indexed)
      if (!pc.isLoaded()) {
      _consumerView = contextView;
      return;
    }

    setupUIDetail();
  }

  /**
   * Load starting values.
   */
    private void setupUIDetail() {
    //Cache state object has been stored in view. Retrieve cached state
      final PropertyConsumer pc = (PropertyConsumer) _consumerView;
      // The consumer must already hold a SettingsViewerState; the assert below catches a missing
      // one only when assertions are enabled.
      _state = (SettingsViewerState) pc.getCachedPropertyState();

      assert (_state != null) : "Settings Viewer  state is null.";

      loadState();

      enableAllControls(true);
      // Marking the panel as loaded is what stops a later viewReady from running this setup again.
      setLoaded(true);
  }

  /**
   * Set initial input values.
   */
    private void loadState() {
    //set the combo box content
    attributeCombo.setModel(new DefaultComboBoxModel(_state.getSignatureTableModel().getDataVector()));

    // Prefer the attribute last picked, as kept in the cached state, and fall back to the first
    // signature row otherwise.
    MiningAttributeInfo argattr = _state.getLastSelectedAttribute();
    
    if (argattr == null) {
      //set first element in case it's not stored in the cache
      MiningAttributeInfo attrinfo = (MiningAttributeInfo)_state.getSignatureTableModel().getDataVector().elementAt(0);
      argattr = attrinfo;
    }
    
    // On the first load the listener is not yet attached at this point, so the text areas are
    // filled by the code below and not by actionPerformed.
    attributeCombo.setSelectedItem(argattr);
    
    // Removing before adding keeps a single registration when loadState runs again after an unload
    // and a reload.
    attributeCombo.removeActionListener(this);
    attributeCombo.addActionListener(this);
    
    String dataType = argattr.getDataType();
    // Only the types DM_NESTED_NUMERICALS and DM_NESTED_CATEGORICALS show the nested attribute
    // combo; any other type string hides it. The data type must not be null here.
    Boolean showNestedAttributes = ((dataType.equals("DM_NESTED_NUMERICALS")) || (dataType.equals("DM_NESTED_CATEGORICALS")));
    
    nestedAttributeCombo.setVisible(showNestedAttributes);
    
    //set expression values
    if (argattr != null) {
      StringBuffer expression = argattr.getExpression();
      // Unlike actionPerformed, a null or empty expression here leaves the area's current text in
      // place.
      if ((expression != null) && (0 != expression.length())) {
        jTextArea1.setText(expression.toString());
      }
      StringBuffer revExpression = argattr.getRevExpression();
      if ((revExpression != null) && (0 != revExpression.length())) {
        jTextArea2.setText(revExpression.toString());
      }
    }

    }
  
  
  // ACTION LISTENER

    public void actionPerformed(ActionEvent ae) {
      
      // Only events from the attribute combo are handled, and its selected item is cast to
      // MiningAttributeInfo.
      if (ae.getSource().equals(attributeCombo)) {

        MiningAttributeInfo argattr = (MiningAttributeInfo)attributeCombo.getSelectedItem();
        
        //set expression values
        StringBuffer expression = argattr.getExpression();
        if ((expression != null) && (0 != expression.length())) {
          jTextArea1.setText(expression.toString());
        } else {
          // Cleared so that text from the attribute picked before is not left showing.
          jTextArea1.setText("");
        }
        StringBuffer revExpression = argattr.getRevExpression();
        if ((revExpression != null) && (0 != revExpression.length())) {
          jTextArea2.setText(revExpression.toString());
        } else {
          jTextArea2.setText("");
        }
      }
    }

  /* (non-Javadoc)
   * @see oracle.dmt.dataminer.property.PropertyWindowGUI#unloadUI()
   */
  public void unloadUI() throws Exception {
      // disable all controls
      enableAllControls(false);
      
      // Controls are disabled even when no view was ever attached; with no view there is nothing
      // to unregister or hand back.
      if (_consumerView == null) {
        return;
      }

      // remove listener for view changing events
      DataMinerViewGUI dataMinerViewGUI = (DataMinerViewGUI) _consumerView.getGUI();
      // Order matters: stop listening first, then read the UI input, then store _state in the
      // view's cache so the next setupUI for that view finds it, and only then forget the view.
      dataMinerViewGUI.removeDataMinerViewListener(this);
      // Update inputs from UI
      updateInput();
      // Set Cached state back into view
      final PropertyConsumer pc = (PropertyConsumer) _consumerView;
      pc.setCachedPropertyState(_state);
      // Clear state
      clearState();
      //not loaded
      setLoaded(false);
  }

  /**
   * Clear all state elements.
   */
    private void clearState() {
        // With the view cleared, a later setupUI with the same view passes the same-view check and
        // sets up again, and viewReady stops acting.
        _consumerView = null;
  }

  /**
     * Update input from UI
     * @throws Exception
     */
    public void updateInput() throws Exception {
      
    }

  /**
   * Is the UI loaded
   * @return true if loaded
   */
  public boolean isLoaded() {
    return _loaded;
  }

  /**
   * sets the loaded state
   * @param loaded
   */

    private void setLoaded(boolean loaded) {
      this._loaded = loaded;
    }

  /**
   * Initialize UI.
   */
  public void initUI() {
    // disable all controls
    enableAllControls(false);

    //read only text component instances
    jTextArea1.setEditable(false);
    // Both areas are read-only; their text comes only from the selected attribute's expressions.
    jTextArea2.setEditable(false);   

  }

  /**
   * Initialize resources for UI components.
   */
    public void initRes() {
    // Each call pairs a label with the control it names and a text looked up in SettingsLrb by
    // key.
    ResourceUtils.resLabel(attributeLabel, attributeCombo, SettingsLrb.get("ATTRIBUTE_LABEL"));
    ResourceUtils.resLabel(jLabel1, nestedAttributeCombo, SettingsLrb.get("NESTED_ATTR_LABEL"));
    ResourceUtils.resLabel(transformationsLabel, jTextArea1, SettingsLrb.get("INPUT_TRANS_LABEL"));
    ResourceUtils.resLabel(reverseTransformationsLabel, jTextArea2, SettingsLrb.get("REVER_TRANS_LABEL"));

   
  }

    /**
     * Handle view busy event.
     * @param dataMinerViewEvent
     */
  public void viewBusy(DataMinerViewEvent dataMinerViewEvent) {

  }

    
    /**
     * Handle view ready event.
     * @param dataMinerViewEvent
     */
  public void viewReady(DataMinerViewEvent dataMinerViewEvent) {
      // Finishes a setup that setupUI put off because the consumer was not yet loaded; it is
      // skipped when already loaded or after unloadUI has cleared the view.
      if (!isLoaded()&& _consumerView != null)
        setupUIDetail();
  }

    /**
     * Set  enable/disable for all controls of the UI.
     * @param enable
     */
    private void enableAllControls(boolean enable) {
  }    

  
}
