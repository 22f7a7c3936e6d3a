/*
 * Dialog that edits the text-transformation settings (token, theme or, on database 12.2 and later,
 * synonym) for one source attribute of a build node. The constructor runs init on the build node
 * object returned by MetaDataHelper.copyMetadataObject; init finds or creates the attribute's
 * transformation entry, fills missing settings from the node's text settings, then builds and
 * fills the Swing components. A combo box chooses which of three sub-panels is shown, tracked by
 * the _bShow flags. doWork writes the shown panel's settings into the attribute's entry, and
 * callers read the results back through getTextAttributes and getStoplists.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.event.ActionEvent;
import java.math.BigInteger;

import javax.swing.BorderFactory;

import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.utils.UITools;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.LexerType;
import oracle.dmt.dataminer.workflow.xmlschema.MapTextTransformedSourceType;
import oracle.dmt.dataminer.workflow.xmlschema.TextTransformationOutputAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.TextTransformationType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationTokenType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributesType;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;

public class TextTransColumnSettingPanel extends DialogDisplayer<AbstractBuildNode>
{
  private static final String TRANSFORM_TOKEN =
    DialogsLrb.get("BUILD_TEXT_TRANSFORM_TYPE_TOKEN");
  private static final String TRANSFORM_THEME =
    DialogsLrb.get("BUILD_TEXT_TRANSFORM_TYPE_THEME");
  private static final String TRANSFORM_SYNONYM =
    DialogsLrb.get("BUILD_TEXT_TRANSFORM_TYPE_SYNONYM");

  /**
   * Build node object that every sub-panel and doWork edit; getTextAttributes and getStoplists
   * expose parts of it.
   */
  private BuildNodeType _buildNodeType;
  private BuildNodeType.Stoplists _existStoplists;

  /**
   * Text attribute list of _buildNodeType; init adds an entry for the source attribute when none
   * exists, so doWork's lookup finds one.
   */
  private TransformedAttributesType _textAttributes;
  private TransformationTokenType _token;
  /**
   * Declared as TransformationTokenType but init fills it with a TextTransformationType.Theme when
   * the attribute has no theme, which doWork relies on when it casts back to Theme.
   */
  private TransformationTokenType _theme;
  private TextTransformationType.Synonym _synonym;

  /**
   * At most one of the three _bShow flags is acted on: token is checked first, then theme, then
   * synonym, both when building the panel and in doWork.
   */
  private boolean _bShowTokenSettings;
  private boolean _bShowThemeSettings;
  private boolean _bShowSynonymSettings;
  private String _sourceAttributeName = null;

  private TextTransColumnSettingTokenPanel _tokenPanel;
  private TextTransColumnSettingThemePanel _themePanel;
  private TextTransColumnSettingSynonymPanel _synonymPanel;
  /**
   * Holds the result of the last copySettings call in doWork; it is false until doWork succeeds.
   */
  private boolean _dirty;
  /**
   * Set while the combo box is filled or switched by code, so the combo's action listener returns
   * at once instead of rebuilding the settings panel again.
   */
  private boolean _isAdjusting;

  /**
   * Computed once in the constructor from the connection's database version; it gates the synonym
   * option, its panel and every synonym branch.
   */
  private boolean is122andUp;

  public TextTransColumnSettingPanel(Context context,
    AbstractBuildNode buildNode, BuildNodeType buildNodeType,
    String sourceAttributeName)
  {
    super(context, buildNode);
    assert (context != null) : "Context must not be null.";
    assert (buildNode != null) : "node node must not be null.";
    // Must be set before init, because init and initUI both read it to decide whether synonym
    // settings are built and offered.
    this.is122andUp = DbVersionHelper.isDB122Up(ConnectionFolder
      .getConnectionFolder(_context).getDbVersion());
    init(
      (BuildNodeType)MetaDataHelper.copyMetadataObject(buildNodeType),
      sourceAttributeName);
  }

  /**
   * Either loads the attribute's existing transformation or creates a new entry for it, then makes
   * sure _token, _theme and (on 12.2+) _synonym are all non-null so each sub-panel has an object
   * to edit. It finally builds the components; initComponents must run before initRes and initUI,
   * which use the components it creates.
   */
  private void init(BuildNodeType buildNodeType, String sourceAttributeName)
  {
      _buildNodeType = buildNodeType;
    _sourceAttributeName = sourceAttributeName;
    _textAttributes = _buildNodeType.getTextAttributes();

    boolean bFound = false;
    for(MapTextTransformedSourceType attr : _textAttributes
          .getMapTextTransformedSource())
    {
      // Entries are matched by the key's name; the first match wins, and the loop stops there.
      if (attr.getKey().getName().equals(sourceAttributeName))
      {
        TextTransformationOutputAttributeType textTransformAttrib =
          attr.getKey();
        bFound = true;
        _theme = textTransformAttrib.getTransformationElement().getTheme();
        _token = textTransformAttrib.getTransformationElement().getToken();
        _synonym =
            textTransformAttrib.getTransformationElement().getSynonym();
        // An existing attribute holds one transformation, so the first non-null of token, theme
        // and synonym picks the initial view; a synonym is ignored below 12.2.
        if (_token != null)
          _bShowTokenSettings = true;
        else if (_theme != null)
          _bShowThemeSettings = true;
        else if (is122andUp && _synonym != null)
          _bShowSynonymSettings = true;
        break;
      }
    }

    // New entries are output attributes of type DM_NESTED_NUMERICALS, named and sourced after the
    // column, and marked modified and valid. Their transformation element starts empty and is
    // filled by doWork.
    if (!bFound)
    {
          TextTransformationOutputAttributeType textTransformAttrib =
        new TextTransformationOutputAttributeType();
      MapTextTransformedSourceType mapTextTransAttrib =
        new MapTextTransformedSourceType();
      TextTransformationType transformType =
        new TextTransformationType();
      textTransformAttrib.setName(sourceAttributeName);
      textTransformAttrib.setSource(sourceAttributeName);
      textTransformAttrib.setDataType("DM_NESTED_NUMERICALS");
      textTransformAttrib.setIsOutput(true);
      textTransformAttrib.setModified(true);
      textTransformAttrib.setStatus(AttributeStatus.VALID);
      textTransformAttrib.setTransformationElement(transformType);
      mapTextTransAttrib.setKey(textTransformAttrib);
      _textAttributes.getMapTextTransformedSource()
          .add(mapTextTransAttrib);
      // With no per-attribute setting, the build node's text settings type string ("Token",
      // "Theme" or "Synonym") picks the initial view; any other value leaves every flag false.
      if (_buildNodeType.getTextSettings().getTransformType().equals("Token"))
      {
        _bShowTokenSettings = true;
      }
      else if (_buildNodeType.getTextSettings().getTransformType()
          .equals("Theme"))
      {
        _bShowThemeSettings = true;
      }
      else if (this.is122andUp && _buildNodeType.getTextSettings()
          .getTransformType().equals("Synonym"))
      {
        _bShowSynonymSettings = true;
      }
    }

    // If the attribute does not have any transformaiton information
    // (i.e. token or theme) just use the
    // BuildNode information from the textsettings element
    if (_token == null)
    {
      // Token defaults come from the object returned by MetaDataHelper.copyMetadataObject for the
      // node's text-settings token.
      _token =
          (TransformationTokenType)MetaDataHelper
              .copyMetadataObject(_buildNodeType.getTextSettings()
                  .getToken());
    }
    if (_theme == null)
    {
      // The theme default is rebuilt field by field from the text-settings theme token, with an
      // empty policy and new Language objects holding the same name and type, and is wrapped in a
      // Theme of type "Single".
      TransformationTokenType.Token themeToken =
          new TransformationTokenType.Token();
      themeToken.setPolicy("");
      TransformationTokenType.Token.Languages languages =
          new TransformationTokenType.Token.Languages();
      for(TransformationTokenType.Token.Languages.Language language : _buildNodeType
          .getTextSettings().getTheme().getToken().getLanguages()
          .getLanguage())
      {
        TransformationTokenType.Token.Languages.Language newLanguage =
            new TransformationTokenType.Token.Languages.Language();
        newLanguage.setName(language.getName());
        newLanguage.setType(language.getType());
        languages.getLanguage().add(newLanguage);
      }
      themeToken.setLanguages(languages);
      themeToken.setLexer((LexerType)MetaDataHelper
          .copyMetadataObject(_buildNodeType.getTextSettings()
              .getTheme().getToken().getLexer()));
      themeToken.setFrequency(_buildNodeType.getTextSettings()
          .getTheme().getToken().getFrequency());
      themeToken.setMaxNumberAllDocs(_buildNodeType.getTextSettings()
          .getTheme().getToken().getMaxNumberAllDocs());
      themeToken.setMaxNumberPerDoc(_buildNodeType.getTextSettings()
          .getTheme().getToken().getMaxNumberPerDoc());
      themeToken.setStoplistId(_buildNodeType.getTextSettings()
          .getTheme().getToken().getStoplistId());

      _theme = new TextTransformationType.Theme();
      ((TextTransformationType.Theme)_theme).setType("Single");
      _theme.setToken(themeToken);
    }
    // The synonym default is built only on 12.2+. It first uses the object copyMetadataObject
    // returns for the text-settings synonym; when that is null, it builds one below.
    if (this.is122andUp && _synonym == null)
    {
      this._synonym =
        (TextTransformationType.Synonym)MetaDataHelper.copyMetadataObject(
          this._buildNodeType.getTextSettings().getSynonym());
      if (this._synonym == null)
      {
        this._synonym = new TextTransformationType.Synonym();
        // The built synonym token uses the theme token's languages and lexer, IDF frequency, at
        // most 3000 terms over all documents and 1 per document, and no stoplist.
        TransformationTokenType.Token synonymToken =
          new TransformationTokenType.Token();
        synonymToken.setPolicy("");
        TransformationTokenType.Token.Languages languages =
          new TransformationTokenType.Token.Languages();
        for (TransformationTokenType.Token.Languages.Language language :
          _buildNodeType.getTextSettings().getTheme().getToken().
                getLanguages().getLanguage())
        {
          TransformationTokenType.Token.Languages.Language newLanguage =
            new TransformationTokenType.Token.Languages.Language();
          newLanguage.setName(language.getName());
          newLanguage.setType(language.getType());
          languages.getLanguage().add(newLanguage);
        }
        synonymToken.setLanguages(languages);
        synonymToken.setLexer(
          (LexerType)MetaDataHelper.copyMetadataObject(_buildNodeType.
                        getTextSettings().getTheme().getToken().getLexer()));
        synonymToken.setFrequency("IDF");
        synonymToken.setMaxNumberAllDocs(BigInteger.valueOf(3000));
        synonymToken.setMaxNumberPerDoc(BigInteger.valueOf(1));
        synonymToken.setStoplistId(null);
        this._synonym.setToken(synonymToken);
      }
    }

    _existStoplists = _buildNodeType.getStoplists();
    _dirty = false;
    initComponents();
    initRes();
    initUI();
  }

  @Override
  public void initRes()
  {
    // Replaces the fixed texts set in initComponents with localized ones for the border and the
    // label, and ties the label to the combo box.
    jSettingPanel.setBorder(BorderFactory.createTitledBorder(DialogsLrb
        .get("TEXT_SETTINGS_BORDER_TITLE")));
    ResourceUtils.resLabel(jTransformTypeLabel,
      jTransformTypeComboBox,
      DialogsLrb.get("TEXT_SETTINGS_COLUMN_TRANSFORM_TYPE"));
  }

  @Override
  public void initUI()
  {
    // Guards the listener: removeAllItems, addItem and setSelectedItem all fire action events,
    // which would otherwise rebuild jSettingPanel before the sub-panels exist.
    _isAdjusting = true;
    jTransformTypeComboBox.removeAllItems();
    jTransformTypeComboBox.addItem(TRANSFORM_TOKEN);
    jTransformTypeComboBox.addItem(TRANSFORM_THEME);
    // The synonym item is added only on 12.2+, so the combo holds two or three items.
    if (this.is122andUp) jTransformTypeComboBox.addItem(TRANSFORM_SYNONYM);
    if (_bShowTokenSettings)
    {
      jTransformTypeComboBox.setSelectedItem(TRANSFORM_TOKEN);
    }
    else if (_bShowThemeSettings)
    {
      jTransformTypeComboBox.setSelectedItem(TRANSFORM_THEME);
    }
    else if (this.is122andUp)
    {
      jTransformTypeComboBox.setSelectedItem(TRANSFORM_SYNONYM);
    }
    // All sub-panels share _buildNodeType and _existStoplists with this dialog, so stoplist
    // changes made in one panel are visible to doWork.
    _tokenPanel =
        new TextTransColumnSettingTokenPanel(
            _context,
            _data,
            _buildNodeType,
            _sourceAttributeName,
            _token,
            _existStoplists);

    _themePanel =
          new TextTransColumnSettingThemePanel(
        _context,
        _data,
        _buildNodeType,
        _sourceAttributeName,
        _theme,
        _existStoplists);
    if (this.is122andUp)
    {
      this._synonymPanel =
        new TextTransColumnSettingSynonymPanel(
          _context, _data,
          _buildNodeType, _sourceAttributeName,
          _synonym, _existStoplists);
      // Overwrites the synonym flag with whether the thesaurus loaded. The token and theme flags
      // are tested first below, so this only matters when neither is set. For example, when the
      // attribute already has a synonym but no thesaurus is loaded, the settings panel stays
      // empty.
      _bShowSynonymSettings = _synonymPanel.isThesaurusLoaded();
    }

    jSettingPanel.removeAll();
    if (_bShowTokenSettings)
    {
      jSettingPanel.add(_tokenPanel);
    }
    else if (_bShowThemeSettings)
    {
      jSettingPanel.add(_themePanel);
    }
    else if (this.is122andUp && _bShowSynonymSettings)
    {
      jSettingPanel.add(_synonymPanel);
    }

    this._isAdjusting = false;
  }

  /**
   * Reports whether the last successful doWork changed anything, as returned by the active panel's
   * copySettings.
   */
  public boolean isDirty()
  {
    return _dirty;
  }

  @Override
  public boolean doWork()
  {
      // Returns true when the settings were stored, and false after showing the validation error,
      // which leaves the dialog open for correction.
      try
      {
        TextTransformationType textTransform = null;
        for(MapTextTransformedSourceType attr : _textAttributes
            .getMapTextTransformedSource())
        {
          // Always finds an entry for _sourceAttributeName, because init adds one when none
          // exists.
          if (attr.getKey().getName().equals(_sourceAttributeName))
          {
            textTransform =
                attr.getKey().getTransformationElement();
            break;
          }
        }
        if (_bShowTokenSettings)
        {
          // The active panel copies and validates its fields into the working object; a
          // ValidationException skips the assignments below, leaving the attribute's
          // transformation element unchanged.
          _dirty =
              _tokenPanel.copySettings(
                  _buildNodeType,
                  _token,
                  _existStoplists);
          // Exactly one of token, theme and synonym is kept on the attribute; the other two are
          // cleared so the stored transformation matches the chosen type.
          textTransform.setToken(_token);
          textTransform.setTheme(null);
          textTransform.setSynonym(null);
        }
        else if (_bShowThemeSettings)
        {
          _dirty =
              _themePanel.copySettings(
                  _buildNodeType,
                  _theme,
                  _existStoplists);
          textTransform.setToken(null);
          textTransform.setTheme((TextTransformationType.Theme)_theme);
          textTransform.setSynonym(null);
        }
        else if (this.is122andUp && _bShowSynonymSettings)
        {
          _dirty =
            _synonymPanel.copySettings(
              _buildNodeType, _synonym,
                _existStoplists);
          textTransform.setToken(null);
          textTransform.setTheme(null);
          textTransform.setSynonym(_synonym);
        }

        // If no flag is set, nothing is written and true is still returned.
        return true;
      }
      catch(ValidationException vex)
      {
        MessageDialog.error(UITools.getParentWindow(this),
          vex.getLocalizedMessage(), DialogsLrb.get("ERROR_TITLE"), null);
      }

    return false;
  }

  /** This method is called from within the constructor to
   * initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is
   * always regenerated by the Form Editor.
   */
  private void initComponents() {
    // Generated layout: a label of 115 and a combo of 112 pixels on one baseline row, above a
    // settings panel whose BorderLayout holds whichever sub-panel is shown.
    buttonGroup1 = new javax.swing.ButtonGroup();
    buttonGroup2 = new javax.swing.ButtonGroup();
    buttonGroup3 = new javax.swing.ButtonGroup();
    buttonGroup4 = new javax.swing.ButtonGroup();
    jTransformTypeLabel = new javax.swing.JLabel();
    jTransformTypeComboBox = new javax.swing.JComboBox<>();
    jSettingPanel = new javax.swing.JPanel();

    jTransformTypeLabel.setLabelFor(jTransformTypeComboBox);
    jTransformTypeLabel.setText("Transform Type:");

    jTransformTypeComboBox.addActionListener(new java.awt.event.ActionListener() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jTransformTypeComboBoxActionPerformed(evt);
        }
    });

    jSettingPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Settings"));
    jSettingPanel.setLayout(new java.awt.BorderLayout());

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(jTransformTypeLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 115, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jTransformTypeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 112, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE))
                .addComponent(jSettingPanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE))
            .addContainerGap())
    );
    layout.setVerticalGroup(
        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jTransformTypeLabel)
                .addComponent(jTransformTypeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jSettingPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 305, Short.MAX_VALUE)
            .addContainerGap())
    );
  }

    /**
     * Switches the shown sub-panel when the user picks a type. It sets the matching flag and
     * clears the others, so doWork writes the chosen type, and reloads the panel from the working
     * object so it shows the current values.
     */
    private void jTransformTypeComboBoxActionPerformed(ActionEvent evt)
    {
      // Returns early while initUI or this handler is changing the combo, to avoid re-entry.
      if (this._isAdjusting) return;
      this._isAdjusting = true;
      String selected = (String)jTransformTypeComboBox.getSelectedItem();
      jSettingPanel.removeAll();
      if (selected.equals(TRANSFORM_TOKEN))
      {
        this._bShowTokenSettings = true;
        this._bShowThemeSettings = false;
        this._bShowSynonymSettings = false;
        this._tokenPanel.refreshUI(
          this._token);
        jSettingPanel.add(_tokenPanel);
      }
      else if (selected.equals(TRANSFORM_THEME))
      {
        this._bShowTokenSettings = false;
        this._bShowThemeSettings = true;
        this._bShowSynonymSettings = false;
        this._themePanel.refreshUI(
          this._theme);
        jSettingPanel.add(_themePanel);
      }
      else if (this.is122andUp && selected.equals(TRANSFORM_SYNONYM))
      {
        this._bShowTokenSettings = false;
        this._bShowThemeSettings = false;
        // The synonym panel is shown only when its thesaurus is loaded; otherwise every flag is
        // false and the settings area stays empty.
        this._bShowSynonymSettings = this._synonymPanel.isThesaurusLoaded();
        if (this._bShowSynonymSettings)
        {
          this._synonymPanel.refreshUI(
            this._synonym);
          jSettingPanel.add(this._synonymPanel);
        }
      }

      // Needed after removeAll and add so the swapped sub-panel is laid out and painted.
      jSettingPanel.updateUI();
      this._isAdjusting = false;
    }

  /**
   * @return the _existStoplists
   */
  public BuildNodeType.Stoplists getStoplists()
  {
    return _existStoplists;
  }

  /**
   * @return the _textAttributes
   */
  public TransformedAttributesType getTextAttributes()
  {
    return _textAttributes;
  }

  @Override
  protected String getDialogTitle()
  {
    return DialogsLrb.get("ADD_BUILD_TEXT_TRANSFORM_DIALOG");
  }

  @Override
  protected String getHelpTopic()
  {
    // Help topic identifier used by the dialog's help action.
    return "text_custom_settings";
  }

private javax.swing.ButtonGroup buttonGroup1;
private javax.swing.ButtonGroup buttonGroup2;
private javax.swing.ButtonGroup buttonGroup3;
private javax.swing.ButtonGroup buttonGroup4;
private javax.swing.JPanel jSettingPanel;
private javax.swing.JComboBox<String> jTransformTypeComboBox;
private javax.swing.JLabel jTransformTypeLabel;
}
