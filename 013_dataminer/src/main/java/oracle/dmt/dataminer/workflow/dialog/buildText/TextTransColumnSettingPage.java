/*
 * A wizard page that collects token or theme text-transformation settings, or shows an existing
 * transformed column's settings read-only, then writes them into the shared TransformWizardModel.
 * initUI takes the model from the traversable context, fills the combo boxes and builds one token
 * panel and one theme panel. The two combo listeners swap which panel sits alone in jDetailPanel,
 * and the _isAdjusting flag guards them. On forward navigation, doValidation runs
 * ValidateWriteThread. It picks token or theme mode from the panel currently shown, copies that
 * panel's settings into edited or newly built output attributes, and then has the model generate
 * output names.
 */
package oracle.dmt.dataminer.workflow.dialog.buildText;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.controls.models.AttributeItem;
import oracle.dmt.dataminer.utils.comparator.AttributeTypeComparator;
import oracle.dmt.dataminer.wizard.AbstractWizardPage;
import oracle.dmt.dataminer.wizard.group.GroupLrb;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MapTextTransformedSourceType;
import oracle.dmt.dataminer.workflow.xmlschema.TextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TextTransformationOutputAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.TextTransformationType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

public class TextTransColumnSettingPage extends AbstractWizardPage implements DataminerGUIPanel {

  /**
   * Taken from the traversable context under the key "wizardModel" in initUI and null until then,
   * so initUI must run before validation or getStoplists.
   */
  private TransformWizardModel _wizModel;
  /**
   * Holds the label last chosen in jTransformComboBox (token, theme or use-existing). The column
   * handler reads it to decide whether the detail panel is read-only.
   */
  private String               _transformType;
  private TextTransColumnSettingTokenPanel _tokenPanel;
  private TextTransColumnSettingThemePanel _themePanel;
  /**
   * Copied from the model in initUI; doWork uses it to choose between updating edited attributes
   * and building new ones.
   */
  private boolean _isEdit;
  /**
   * Set while code changes combo boxes itself, so the action handlers return at once instead of
   * swapping panels or casting placeholder items halfway through a refill.
   */
  private boolean _isAdjusting;
  /**
   * The three localized labels are both the combo items and the values compared with equals, so
   * the combo entries must be exactly these strings.
   */
  private static String TRANSFORM_TOKEN = DialogsLrb.get("BUILDTEXT_TRANSFORM_TYPE_TOKEN");
  private static String TRANSFORM_THEME = DialogsLrb.get("BUILDTEXT_TRANSFORM_TYPE_THEME");
  private static String USE_EXISTING_COLUMN = DialogsLrb.get("TRANSFORM_WIZ_USE_EXISTING_COLUMN");

  /** Creates the text transform column setting page */
  public TextTransColumnSettingPage() {    
    // The components must exist before initRes assigns their label text.
    initComponents();
    initRes();
  }  
  
  /**
   * Applies localized resource text to each of the three label and combo box pairs.
   */
  public void initRes() {
    ResourceUtils.resLabel(jTransformLabel, jTransformComboBox,
                           DialogsLrb.get("TRANSFORM_WIZ_TRANSFORM"));
    ResourceUtils.resLabel(jTransformedColumnLabel, jTransformedColumnComboBox,
                           DialogsLrb.get("TRANSFORM_WIZ_TRANSFORM_COLUMN"));
    ResourceUtils.resLabel(jTransformTypeLabel, jTransformTypeComboBox,
                           DialogsLrb.get("TRANSFORM_WIZ_TRANSFORM_TYPE"));
  }
  
  /**
   * Rebuilds the page from the wizard model each time it is called. It repopulates the combos and
   * creates fresh token and theme panels.
   */
  public void initUI() {
    _wizModel = (TransformWizardModel)getTraversableContext().get("wizardModel");

    List<MapTextTransformedSourceType> mapAttributes = _wizModel.getTransformedAttributes().getMapTextTransformedSource();
    
    // removeAllItems, addItem and setSelectedItem below fire action events. With the flag set,
    // those events are ignored until the page is fully built.
    _isAdjusting = true;

    this.jDescScrollPane.setVisible(false);

    jTransformComboBox.removeAllItems();
    jTransformComboBox.addItem(TRANSFORM_TOKEN);
    jTransformComboBox.addItem(TRANSFORM_THEME);

    // The use-existing choice is only offered when the model already holds transformed text
    // columns.
    if (mapAttributes.size() > 0) {
      jTransformComboBox.addItem(USE_EXISTING_COLUMN);
    }
    // Token is the default, matching the token panel added to jDetailPanel below.
    jTransformComboBox.setSelectedItem(TRANSFORM_TOKEN);
    _transformType = TRANSFORM_TOKEN;

    boolean isText = true;
    
    _isEdit = _wizModel.isEdit();
    
    if (mapAttributes.size() > 0) {
      List<AttributeType> list = new ArrayList<AttributeType>();

      // Only the key of each map entry is needed; the keys are sorted so the column combo lists
      // them in comparator order.
      for (MapTextTransformedSourceType mapSource : mapAttributes) {

        list.add(mapSource.getKey());
      }
      Collections.sort(list, AttributeTypeComparator.getComparator());

      jTransformedColumnComboBox.removeAllItems();

      for (AttributeType attribute : list) {
        jTransformedColumnComboBox.addItem(new AttributeItem(attribute));
      }

      // mapAttributes is non-empty in this branch, so index 0 exists.
      jTransformedColumnComboBox.setSelectedIndex(0);

      jTransformTypeComboBox.removeAllItems();
      jTransformTypeComboBox.addItem(TRANSFORM_TOKEN);
      jTransformTypeComboBox.addItem(TRANSFORM_THEME);

      // An existing transformation counts as token when its element has no theme. For example, a
      // column whose element returns null from getTheme selects Token here, and any non-null theme
      // selects Theme.
      boolean existingTypeIsToken =
          ((TextTransformationOutputAttributeType)((AttributeItem)jTransformedColumnComboBox.getSelectedItem()).getAttribute()).getTransformationElement().getTheme() == null;

      if (existingTypeIsToken) {
        jTransformTypeComboBox.setSelectedItem(TRANSFORM_TOKEN);
      } else {
        jTransformTypeComboBox.setSelectedItem(TRANSFORM_THEME);
      }
    }
    
    // The existing-column selectors stay hidden until the user picks the use-existing choice.
    jTopPanel.setVisible(false);
    
    // Both panels are built once per initUI and receive this page as a collaborator. The handlers
    // then move these same instances in and out of jDetailPanel.
    _tokenPanel = new TextTransColumnSettingTokenPanel(_wizModel.getPropertyModel(), _wizModel.getContext(), this, _wizModel.getNode(), null, null);
    _themePanel = new TextTransColumnSettingThemePanel(_wizModel.getPropertyModel(), _wizModel.getContext(), this, _wizModel.getNode(), null, null);

    jDetailPanel.removeAll();

    // jDetailPanel always holds exactly one panel. doWork reads component 0 to decide token versus
    // theme mode, so an empty detail panel would break validation.
    jDetailPanel.add(_tokenPanel);
    jDetailPanel.updateUI();
    
    _isAdjusting = false;
    
    enableControls();     
    
  }
  private void enableControls() {

 }

  /**
   * Key under which this page reports its dirty state.
   */
  public String getPageDirtyKey() {
    return "TransformDirty";
  }

  /**
   * Marks the new-column state dirty and then validates and writes. The boolean returned is the
   * validation outcome, which is false when a ValidationException was reported or the worker
   * failed.
   */
  protected boolean doValidation(TraversableContext traversableContext) {
    // direction 2: going back, no validation needed
    if (traversableContext.getDirection() == 2) {
      return true;
    }
    
    setDirty(true, "NewColumnDirty");
    
    return validateAndWriteToState(_wizModel);
  }
  
  /**
   * Runs the write in a ProgressRunnable and reads the outcome after start(true) returns. If start
   * throws, an exception dialog is shown and the method returns false, because valid is never set.
   */
  public boolean validateAndWriteToState(TransformWizardModel model) {
    boolean valid = false;
    
    ValidateWriteThread thread = new ValidateWriteThread(model);
    thread.setMessage(MessageFormat.format(GroupLrb.get("VALIDATING_GROUP_TABLES_DETAILS"), 
                                           new Object[] { null }));
    // Cancelling is disabled, so the progress run always goes through to the end of doWork.
    thread.setCancelable(false);
    
    try {
      thread.start(true);
      valid = thread.getValidation();
    } catch (Exception ex) {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, 
                                          GroupLrb.get("CREATE_GROUP_FAILURE_TITLE"), 
                                          GroupLrb.get("CREATE_GROUP_FAILURE_MESG"), null);
    } 
 
    return valid;
  }
  
  /**
   * Worker that reads the enclosing page's widgets, panels, _isEdit and _wizModel directly to
   * validate and copy the settings into the model.
   */
  class ValidateWriteThread extends ProgressRunnable {

    private TransformWizardModel _model;
    /**
     * Starts true and is reset to true at the start of doWork; only a ValidationException sets it
     * to false.
     */
    boolean _validated = true;
    private boolean _canceled = false;
    private boolean _forceUpdate = false;
    
    public ValidateWriteThread(TransformWizardModel model) {
      _model = model;
    }

    public boolean getForceUpdate() {
      return _forceUpdate;
    }
    
    public void setForceUpdate(boolean forceUpdate) {
      _forceUpdate = forceUpdate;
    }
    
    public boolean getValidation() {
      return _validated;
    }
    
    /**
     * Copies the visible panel's settings into model objects and then resolves the transform type
     * for output naming. Exceptions other than ValidationException leave this method.
     */
    protected Object doWork() throws Exception {
      _validated = true;
      try {

        //check and copy state
        Object managementModel = null;
        // The mode comes from which panel instance is shown, not from the combo text. This works
        // because every handler removes all components and then adds exactly one panel.
        boolean tokenMode = ((JPanel)jDetailPanel.getComponent(0)) instanceof TextTransColumnSettingTokenPanel;
        
        // Edit path: each edited attribute's existing transformation element is overwritten in
        // place with the shown panel's settings and the model's stoplists.
        if (_isEdit) {

          List<TransformationSourceAttribute> selectedAttributes = _wizModel.getEditAttributes();

          for (TransformationSourceAttribute attribute : selectedAttributes) {

            // Each edited attribute is cast to the text output type, so the edit list is expected
            // to hold only text-transformed attributes.
            TextTransformationOutputAttributeType textOutputAttribute = (TextTransformationOutputAttributeType)attribute;
            TextTransformationType transformationElement = textOutputAttribute.getTransformationElement();

            TextNodeType.Stoplists materializedStoplists = _wizModel.getStoplists();            
            
            if (tokenMode) {
              _tokenPanel.copySettings(transformationElement, materializedStoplists);
            } else {
              _themePanel.copySettings(transformationElement, materializedStoplists);  
            }

          }

        } else {

          // Clearing first means each run rebuilds this list from the current selection. With two
          // selected source columns, the list ends with two entries however many times the page is
          // validated.
          List<MapTextTransformedSourceType> nestedAttributes = _wizModel.getNewAttributes();
          nestedAttributes.clear();

          List<TransformationSourceAttribute> selectedAttributes = _wizModel.getSelectedAttributes();

           TextNodeType.Stoplists materializedStoplists = _wizModel.getStoplists();
          
          for (TransformationSourceAttribute attribute : selectedAttributes) {

            // A separate transformation object is built for each source column, so the output
            // attributes do not share settings objects.
            TextTransformationType transformation = new TextTransformationType();
            if (tokenMode) {
              _tokenPanel.copySettings(transformation, materializedStoplists);
            } else {
              _themePanel.copySettings(transformation, materializedStoplists);  
            }
                       
            
            MapTextTransformedSourceType mapSource = new MapTextTransformedSourceType();
            // The new output attribute points back to its source column by name. It is typed as a
            // nested numerical column, flagged as output, modified and valid, and carries the
            // copied transformation.
            TextTransformationOutputAttributeType outputAttribute =
              new TextTransformationOutputAttributeType();
            outputAttribute.setSource(attribute.getName());

            outputAttribute.setDataType("DM_NESTED_NUMERICALS");

            outputAttribute.setIsOutput(true);
            outputAttribute.setModified(true);
            outputAttribute.setStatus(AttributeStatus.VALID);
            outputAttribute.setTransformationElement(transformation);

            // The output attribute is the map entry's key, which is the same shape initUI reads
            // back through getKey.
            mapSource.setKey(outputAttribute);
            nestedAttributes.add(mapSource);
          }

        }
        
        // Resolves the type used for naming. Token and Theme pass through unchanged. For
        // use-existing, the type combo is read instead, and the handlers have already set it to
        // Token or Theme to match the chosen column.
        _transformType = (String)jTransformComboBox.getSelectedItem();
        if (_transformType.equals(USE_EXISTING_COLUMN)) {
          _transformType = (String)jTransformTypeComboBox.getSelectedItem();
        }
        _wizModel.generateOutputNames(_transformType);

      } catch (ValidationException e) {        
        // Validation failures are shown to the user and turn into a false result rather than an
        // exception.
        MessageDialog.error(Ide.getMainWindow(), e.getLocalizedMessage(), DialogsLrb.get("ERROR_TITLE"), null);
        
        _validated = false;
      }

      return null;
    }

    protected void finish(Object o) {
    }
    
    /**
     * Records cancellation after the base class handles it; isCanceled reports the flag.
     */
    protected void doCancel() {
      super.doCancel();
      _canceled = true;
    }
    
    public boolean isCanceled() {
      return _canceled;
    }
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    buttonGroup1 = new javax.swing.ButtonGroup();
    buttonGroup2 = new javax.swing.ButtonGroup();
    buttonGroup3 = new javax.swing.ButtonGroup();
    buttonGroup4 = new javax.swing.ButtonGroup();
    jDescScrollPane = new javax.swing.JScrollPane();
    jTransformLabel = new javax.swing.JLabel();
    jTransformComboBox = new javax.swing.JComboBox();
    jSeparator = new javax.swing.JSeparator();
    jSettingPanel = new javax.swing.JPanel();
    jTopPanel = new javax.swing.JPanel();
    jTransformedColumnLabel = new javax.swing.JLabel();
    jTransformedColumnComboBox = new javax.swing.JComboBox();
    jTransformTypeLabel = new javax.swing.JLabel();
    jTransformTypeComboBox = new javax.swing.JComboBox();
    jBottomPanel = new javax.swing.JPanel();
    jDetailPanel = new javax.swing.JPanel();

    jDescScrollPane.setBorder(null);

    jTransformLabel.setText("Transform:");

    jTransformComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Token", "Theme", "<Use Existing Column>" }));
    // Changes to the main transform choice are routed to jTransformComboBoxActionPerformed.
    jTransformComboBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jTransformComboBoxActionPerformed(evt);
      }
    });

    jSeparator.setMaximumSize(new java.awt.Dimension(400, Short.MAX_VALUE));

    jSettingPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Settings"));

    jTransformedColumnLabel.setText("Transformed Column:");

    // Placeholder item only; initUI replaces it with AttributeItem entries before the handler can
    // cast the selection.
    jTransformedColumnComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "012345678901234567890123456789" }));
    jTransformedColumnComboBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jTransformedColumnComboBoxActionPerformed(evt);
      }
    });

    jTransformTypeLabel.setText("Transform Type:");

    // The type combo has no listener. It is disabled when the transform choice changes and only
    // reflects the type of the chosen existing column.
    jTransformTypeComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Token", "Theme" }));

    javax.swing.GroupLayout jTopPanelLayout = new javax.swing.GroupLayout(jTopPanel);
    jTopPanel.setLayout(jTopPanelLayout);
    jTopPanelLayout.setHorizontalGroup(
    jTopPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(jTopPanelLayout.createSequentialGroup()
      .addContainerGap()
      .addGroup(jTopPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addComponent(jTransformedColumnLabel)
        .addComponent(jTransformTypeLabel))
      .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
      .addGroup(jTopPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addComponent(jTransformTypeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addComponent(jTransformedColumnComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
      .addContainerGap(34, Short.MAX_VALUE))
    );
    jTopPanelLayout.setVerticalGroup(
    jTopPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(jTopPanelLayout.createSequentialGroup()
      .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addGroup(jTopPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
        .addComponent(jTransformedColumnLabel)
        .addComponent(jTransformedColumnComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
      .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
      .addGroup(jTopPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
        .addComponent(jTransformTypeLabel)
        .addComponent(jTransformTypeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
    );

    // BorderLayout lets the single detail panel, added without a constraint and so placed in the
    // center, fill the bottom area.
    jDetailPanel.setLayout(new java.awt.BorderLayout());

    javax.swing.GroupLayout jBottomPanelLayout = new javax.swing.GroupLayout(jBottomPanel);
    jBottomPanel.setLayout(jBottomPanelLayout);
    jBottomPanelLayout.setHorizontalGroup(
    jBottomPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addComponent(jDetailPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 362, Short.MAX_VALUE)
    );
    jBottomPanelLayout.setVerticalGroup(
    jBottomPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addComponent(jDetailPanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE)
    );

    javax.swing.GroupLayout jSettingPanelLayout = new javax.swing.GroupLayout(jSettingPanel);
    jSettingPanel.setLayout(jSettingPanelLayout);
    jSettingPanelLayout.setHorizontalGroup(
    jSettingPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addComponent(jTopPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    .addComponent(jBottomPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    jSettingPanelLayout.setVerticalGroup(
    jSettingPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(jSettingPanelLayout.createSequentialGroup()
      .addComponent(jTopPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(jBottomPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
    layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
      .addContainerGap()
      .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
        .addComponent(jDescScrollPane, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE)
        .addComponent(jSettingPanel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addComponent(jSeparator, javax.swing.GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE)
        .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
          .addComponent(jTransformLabel)
          .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
          .addComponent(jTransformComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
      .addContainerGap())
    );
    layout.setVerticalGroup(
    layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    .addGroup(layout.createSequentialGroup()
      .addContainerGap()
      .addComponent(jDescScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
      .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
        .addComponent(jTransformLabel)
        .addComponent(jTransformComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
      .addGap(18, 18, 18)
      .addComponent(jSeparator, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(jSettingPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addContainerGap())
    );
  }

  /**
   * When another existing column is chosen, shows the token or theme panel that matches its stored
   * element and fills it from that element. The panel is read-only while the transform choice is
   * use-existing.
   */
  private void jTransformedColumnComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
    if (_isAdjusting) {
      return;
    }
    _isAdjusting = true;
    
    AttributeItem selectedAttributeItem = (AttributeItem)jTransformedColumnComboBox.getSelectedItem();    
    
    TextTransformationType transformationElement = 
      ((TextTransformationOutputAttributeType)selectedAttributeItem.getAttribute()).getTransformationElement();
    
    // The same null-theme test as in initUI decides token versus theme.
    boolean isToken = ((TextTransformationOutputAttributeType)selectedAttributeItem.getAttribute()).getTransformationElement().getTheme() == null;
    
    // Removing everything first keeps exactly one panel in jDetailPanel, which doWork relies on.
    jDetailPanel.removeAll();    
    if (isToken) {
      jTransformTypeComboBox.setSelectedItem(TRANSFORM_TOKEN);
      
      jDetailPanel.add(_tokenPanel);
      _tokenPanel.setReadOnly(USE_EXISTING_COLUMN.equals(_transformType));
      _tokenPanel.refreshUI(transformationElement);
    } else {
      jTransformTypeComboBox.setSelectedItem(TRANSFORM_THEME);
      
      jDetailPanel.add(_themePanel);      
      _themePanel.setReadOnly(USE_EXISTING_COLUMN.equals(_transformType));
      _themePanel.refreshUI(transformationElement);
    }
    
    // Refreshes the detail panel's UI after its child panel has been replaced.
    jDetailPanel.updateUI();
        
    _isAdjusting = false;    
  }

  /**
   * Reacts to the main transform choice by showing or hiding the existing-column selectors and
   * swapping the detail panel. For example, choosing use-existing shows the selected column's
   * settings read-only, while choosing Theme shows an editable, empty theme panel.
   */
  private void jTransformComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
    if (_isAdjusting) {
      return;
    }
    _isAdjusting = true;
    
    _transformType = (String)jTransformComboBox.getSelectedItem();
    jTopPanel.setVisible(USE_EXISTING_COLUMN.equals(_transformType));
    // The type combo is never editable by the user; the code sets it to match the existing column.
    jTransformTypeComboBox.setEnabled(false);
    
    jDetailPanel.removeAll();
    
    if (USE_EXISTING_COLUMN.equals(_transformType)) {      
      
      // Reaching this branch means the use-existing item was offered, which initUI only does when
      // the column combo holds AttributeItem entries.
      AttributeItem selectedAttributeItem = (AttributeItem)jTransformedColumnComboBox.getSelectedItem();      
      TextTransformationType transformationElement = 
        ((TextTransformationOutputAttributeType)selectedAttributeItem.getAttribute()).getTransformationElement();            
      
      boolean isToken =  ((TextTransformationOutputAttributeType)selectedAttributeItem.getAttribute()).getTransformationElement().getTheme() == null;
      
      if (isToken) {
        jTransformTypeComboBox.setSelectedItem(TRANSFORM_TOKEN);
        
        jDetailPanel.add(_tokenPanel);
        _tokenPanel.setReadOnly(true);
        _tokenPanel.refreshUI(transformationElement);    
      } else {
        jTransformTypeComboBox.setSelectedItem(TRANSFORM_THEME);
        
        jDetailPanel.add(_themePanel);        
        _themePanel.setReadOnly(true);
        _themePanel.refreshUI(transformationElement);    
      }
    } else {
      // For a new transformation the panel is editable and refreshed with null, meaning there is
      // no existing element to show.
      if (TRANSFORM_TOKEN.equals(_transformType)) {
        jDetailPanel.add(_tokenPanel);        
        _tokenPanel.setReadOnly(false);
        _tokenPanel.refreshUI(null);
      } else {
        jDetailPanel.add(_themePanel);
        _themePanel.setReadOnly(false);
        _themePanel.refreshUI(null);
      }
    }
    
    jDetailPanel.updateUI();
    _isAdjusting = false;
  }
  
  /**
   * Gives collaborators, such as the detail panels that received this page, the stoplists held by
   * the wizard model; it depends on initUI having set _wizModel.
   */
  public TextNodeType.Stoplists getStoplists()
  {
      return _wizModel.getStoplists();
  }

  private javax.swing.ButtonGroup buttonGroup1;
  private javax.swing.ButtonGroup buttonGroup2;
  private javax.swing.ButtonGroup buttonGroup3;
  private javax.swing.ButtonGroup buttonGroup4;
  private javax.swing.JPanel jBottomPanel;
  private javax.swing.JScrollPane jDescScrollPane;
  private javax.swing.JPanel jDetailPanel;
  private javax.swing.JSeparator jSeparator;
  private javax.swing.JPanel jSettingPanel;
  private javax.swing.JPanel jTopPanel;
  private javax.swing.JComboBox jTransformComboBox;
  private javax.swing.JLabel jTransformLabel;
  private javax.swing.JComboBox jTransformTypeComboBox;
  private javax.swing.JLabel jTransformTypeLabel;
  private javax.swing.JComboBox jTransformedColumnComboBox;
  private javax.swing.JLabel jTransformedColumnLabel;

}
