/*
 * Swing panel that edits the theme-extraction settings of a build node: theme language, stoplist
 * and the maximum token count across all documents. The constructor reads the current values from
 * a Theme object and a shared Stoplists collection into the widgets. The edit and new stoplist
 * buttons change that collection in place. copySettings later writes the widget values into a
 * separate TransformationTokenType. Widget events set a dirty flag, and an _isLoading flag keeps
 * programmatic refreshes from setting it. Callers can read the flag through isDirty and the
 * possibly grown stoplist collection through getStoplists.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.LexerType;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationTokenType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;

/**
 * Builds its widgets and fills them from the theme token once at construction. reload can later
 * swap in new source objects without rebuilding the widgets or their listeners.
 */
public class TextSettingsThemePanel<T extends AbstractBuildNode> extends AbstractPanel<AbstractBuildNode> {
  /**
   * Passed to StoplistDetailsPanel when a stoplist is edited; nothing else here reads it.
   */
  private BuildNodeType _buildNodeType = null;
  /**
   * Only read, by initUI and refreshUI, for the initial language, stoplist id and maximum count;
   * copySettings writes to a different token.
   */
  private BuildNodeType.TextSettings.Theme _theme;
  /**
   * Shared collection that the edit and new handlers modify in place, so changes show up through
   * getStoplists.
   */
  private BuildNodeType.Stoplists _stoplists;
  /**
   * True while initUI or reload fill widgets from the model. Combo-box listeners check it so those
   * fills are not counted as user edits.
   */
  private boolean _isLoading = false;
  /**
   * Only ever set to true in this class; neither reload nor any other method clears it.
   */
  private boolean _dirty = false;
  /**
   * Static, so every instance shares the icon last loaded by initRes.
   */
  private static Icon _editIcon;


  private JButton jEditStoplistButton;
  private JButton jNewStoplistButton;
  private JComboBox<String> jThemeLanguageComboBox;
  private JLabel jThemeLanguageLabel;
  private JLabel jThemeMaxAllDocsLabel;
  private JSpinner jThemeMaxAllDocsSpinner;
  private JComboBox<String> jThemeStoplistComboBox;
  private JLabel jThemeStoplistLabel;
  private JLabel jThemeTokensLabel;


  public TextSettingsThemePanel(Context context, T node, BuildNodeType dmtBuildNodeType,
                                BuildNodeType.TextSettings.Theme theme, BuildNodeType.Stoplists stoplists) {
    super(context, node);
    assert (context != null) : "Context must not be null.";
    assert (node != null) : "node node must not be null.";
    init(dmtBuildNodeType, theme, stoplists);
  }

  private void init(BuildNodeType dmtBuildNodeType, BuildNodeType.TextSettings.Theme theme,
                    BuildNodeType.Stoplists stoplists) {
    this._buildNodeType = dmtBuildNodeType;
    this._theme = theme;
    this._stoplists = stoplists;
    initComponents();
    initRes();
    initUI();
  }


  public void reload(BuildNodeType dmtBuildNodeType, BuildNodeType.TextSettings.Theme theme,
                     BuildNodeType.Stoplists stoplists) {
    this._buildNodeType = dmtBuildNodeType;
    this._theme = theme;
    this._stoplists = stoplists;
    // Raised around refreshUI so that the stoplist combo's action events during the refill do not
    // mark the panel dirty.
    this._isLoading = true;
    refreshUI();
    this._isLoading = false;
  }

  @Override
  public void initUI() {
    this._isLoading = true;
    this.jEditStoplistButton.setText(null);
    this.jEditStoplistButton.setIcon(_editIcon);
    this.jEditStoplistButton.setToolTipText(DialogsLrb.get("BUILD_TEXT_EDIT_STOPLIST_TOOLTIP"));
    this.jNewStoplistButton.setText(null);
    this.jNewStoplistButton.setIcon(OracleIcons.getIcon("add.png"));
    this.jNewStoplistButton.setToolTipText(DialogsLrb.get("BUILD_TEXT_ADD_STOPLIST_TOOLTIP"));
    // The language list comes from every value of the single-byte basic-lexer language
    // enumeration, in enum order.
    Vector languages = new Vector();
    for (ServerConstants.StoplistLanguage.BASIC_LEXER_LANG_SINGLE_BYTE lang :
                 ServerConstants.StoplistLanguage.BASIC_LEXER_LANG_SINGLE_BYTE.values()) {
      languages.add(lang.value());
    }
    this.jThemeLanguageComboBox.setModel(new DefaultComboBoxModel<String>(languages));
    LexerType lexer = _theme.getToken().getLexer();
    // Default used when the lexer has no theme_language attribute. The first attribute with that
    // name wins; later ones are ignored.
    String themeLang = "ENGLISH";
    for (LexerType.Settings.Attribute attribute : lexer.getSettings().getAttribute()) {
      if ("theme_language".equals(attribute.getName())) {
        themeLang = attribute.getValueString();
        break;
      }
    }
    // Stored values are in schema form and the combo shows human form, hence toHuman. This runs
    // before the listeners below are added, so the first selection neither sets dirty nor shows
    // the warning.
    this.jThemeLanguageComboBox.setSelectedItem(ServerConstants.StoplistLanguage.toHuman(themeLang));
    jThemeLanguageComboBox.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent event) {
            if (!_isLoading) {
              _dirty = true;
            }
          }
        });
    // Unlike the combo listeners, this one does not check _isLoading.
    jThemeMaxAllDocsSpinner.addChangeListener(new ChangeListener() {
          public void stateChanged(ChangeEvent event) {
            _dirty = true;
          }
        });

    // Shows an information dialog whenever a language other than English or French is chosen. The
    // dialog key is built from the Workflow class name plus "ThemeWarning", and
    // MessageDialog.optionalInformation accepts it as a key.
    jThemeLanguageComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String lang = (String)jThemeLanguageComboBox.getSelectedItem();
        String english = ServerConstants.StoplistLanguage.toHuman("ENGLISH");
        String french = ServerConstants.StoplistLanguage.toHuman("FRENCH");
        if (lang.equals(english) || lang.equals(french)) {
          // Don't warn for English and French
        } else {
          MessageDialog.optionalInformation(Workflow.class.getName() + "ThemeWarning", Ide.getMainWindow(), 
                                            MessageFormat.format(WorkflowEditorLrb.get("ORACLE_TEXT_KB"), lang),
                                            WorkflowEditorLrb.get("ORACLE_TEXT_KB_TITLE"), null);
        }
      }
    });

    // Listeners are already in place here, so the stoplist selection made during the refresh fires
    // the stoplist handler. _isLoading is still true, which keeps it from setting dirty.
    refreshUI();
    _isLoading = false;
  }

  @Override
  public void initRes() {
    ResourceUtils.resLabel(this.jThemeLanguageLabel, this.jThemeLanguageComboBox, DialogsLrb.get("ADD_STOPWORD_LANGUAGE"));
    ResourceUtils.resLabel(this.jThemeStoplistLabel, this.jThemeStoplistComboBox, 
                           DialogsLrb.get("BUILD_TEXT_STOPLIST"));
    ResourceUtils.resSpinner(this.jThemeMaxAllDocsLabel, this.jThemeMaxAllDocsSpinner,
                             DialogsLrb.get("BUILD_TEXT_MAX_NUM_ALL_DOCS"));
    ResourceUtils.resLabel(this.jThemeTokensLabel, null, 
                           DialogsLrb.get("BUILD_TEXT_THEMES"));
    this._editIcon = InspectorArb.getIcon(24);
  }

  private void refreshUI() {
    // Selects the stoplist whose id matches the theme token, or the None entry when nothing
    // matches.
    initStoplists(_theme.getToken().getStoplistId());
    // SpinnerNumberModel throws IllegalArgumentException if the stored value is below 1 or above
    // 100000. Arrows move by 1000, so 500 goes up to 1500 and then 2500.
    int maxNum = _theme.getToken().getMaxNumberAllDocs().intValue();
    jThemeMaxAllDocsSpinner.setModel(new SpinnerNumberModel(maxNum, 1, 100000, 1000));
    // Must come after initStoplists so the edit button reflects the new selection.
    enableControls();
  }

  public boolean isDirty() {
    return this._dirty;
  }
  
  /**
   * Rebuilds the stoplist combo as the sorted stoplist names with the None entry prepended. The
   * entry whose id equals stoplistID is selected, matched by name. For example, stoplists B (id 2)
   * and A (id 1) with stoplistID "2" give [None, A, B] with B selected. With duplicate names the
   * combo selects the first equal item.
   */
  private void initStoplists(String stoplistID) {
    String sel = null;
    ArrayList stoplistNames = new ArrayList();
    for (StoplistType stoplist : _stoplists.getStoplist()) {
      stoplistNames.add(stoplist.getName());
      if (stoplistID != null && stoplistID.equals(stoplist.getId())) {
        sel = stoplist.getName();
      }
    }
    // Raw ArrayList sorting uses String natural order, so names are compared case-sensitively.
    Collections.sort(stoplistNames);
    stoplistNames.add(0, ServerConstants.StoplistLanguage.toHuman("None"));
    jThemeStoplistComboBox.removeAllItems();
    // A DefaultComboBoxModel built from an array selects its first element, so with no match the
    // None entry stays selected.
    jThemeStoplistComboBox.setModel(new DefaultComboBoxModel<String>((String[]) stoplistNames.toArray(new String[stoplistNames.size()])));
    // Only this explicit selection fires the action event that updates the edit button and,
    // outside loading, sets dirty.
    if (sel != null) {
      jThemeStoplistComboBox.setSelectedItem(sel);
    }
  }

  public void copySettings(BuildNodeType dmtBuildNodeType, TransformationTokenType themeTransformationToken,
                           BuildNodeType.Stoplists stoplists) throws ValidationException {
    TransformationTokenType.Token.Languages languages = new TransformationTokenType.Token.Languages();
    String languageSchema = null;
    String lang = (String)jThemeLanguageComboBox.getSelectedItem();
    TransformationTokenType.Token.Languages.Language language = new TransformationTokenType.Token.Languages.Language();
    // The combo shows human names; the schema form stored here is converted with toSchema.
    language.setName(ServerConstants.StoplistLanguage.toSchema(lang));
    language.setType("SingleByte");
    languages.getLanguage().add(language);
    themeTransformationToken.getToken().setLanguages(languages);
    LexerType lexer = new LexerType();
    lexer.setType("Basic");
    // The lexer is attached before its settings are filled in; since setSettings works on the same
    // object, the token still ends up with the full lexer.
    themeTransformationToken.getToken().setLexer(lexer);
    LexerType.Settings lexerSettings = new LexerType.Settings();
    LexerType.Settings.Attribute attributeIndexThemes = new LexerType.Settings.Attribute();
    attributeIndexThemes.setName("index_themes");
    attributeIndexThemes.setType("String");
    // The basic lexer always has theme indexing switched on, plus the chosen theme language below.
    attributeIndexThemes.setValueString("YES");
    lexerSettings.getAttribute().add(attributeIndexThemes);
    LexerType.Settings.Attribute attributeLanguage = new LexerType.Settings.Attribute();
    attributeLanguage.setName("theme_language");
    attributeLanguage.setType("String");
    attributeLanguage.setValueString(ServerConstants.StoplistLanguage.toSchema(lang));
    lexerSettings.getAttribute().add(attributeLanguage);
    lexer.setSettings(lexerSettings);
    // Cleared first, so the token has no stoplist id when no stoplist is selected.
    themeTransformationToken.getToken().setStoplistId(null);
    String selectedStoplist = (String) jThemeStoplistComboBox.getSelectedItem();
    if (selectedStoplist != null) {
        // A default-stoplist selection is resolved per language: the id is that of the default
        // stoplist for the chosen theme language, not a fixed entry. Other selections are looked
        // up by display name.
        if (ServerConstants.StoplistLanguage.isDefault(ServerConstants.StoplistLanguage.toSchema(selectedStoplist))) {
          String lang2 = ServerConstants.StoplistLanguage.toSchema((String)jThemeLanguageComboBox.getSelectedItem());
          String stoplistID = AbstractBuildNode.findDefaultStoplist(stoplists, lang2).getId();
          themeTransformationToken.getToken().setStoplistId(stoplistID);
        } else {
            String stopListID = AbstractBuildNode.findStoplistId(stoplists, selectedStoplist);
            themeTransformationToken.getToken().setStoplistId(stopListID);
        }
    }
    // The spinner model was built from int arguments, so its value is an Integer.
    Integer max = (Integer) jThemeMaxAllDocsSpinner.getValue();
    themeTransformationToken.getToken().setMaxNumberAllDocs(BigInteger.valueOf(max));
  }
  
  private void enableControls() {
      // The edit button is enabled only for a real stoplist; an empty combo or the None entry
      // disables it.
      if (this.jThemeStoplistComboBox.getItemCount() > 0) {
        String selected = (String) this.jThemeStoplistComboBox.getSelectedItem();
        this.jEditStoplistButton.setEnabled(!ServerConstants.StoplistLanguage.isNone(ServerConstants.StoplistLanguage.toSchema(selected)));
      } else {
        this.jEditStoplistButton.setEnabled(false);
      }    
  }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jThemeLanguageLabel = new JLabel();
        jThemeLanguageComboBox = new JComboBox<String>();
        jThemeStoplistLabel = new JLabel();
        jThemeStoplistComboBox = new JComboBox<String>();
        jEditStoplistButton = new JButton();
        jNewStoplistButton = new JButton();
        jThemeTokensLabel = new JLabel();
        jThemeMaxAllDocsLabel = new JLabel();
        jThemeMaxAllDocsSpinner = new JSpinner();

        jThemeLanguageLabel.setText("Languages:");

        jThemeLanguageComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jThemeLanguageComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jThemeLanguageComboBoxActionPerformed(evt);
            }
        });

        jThemeStoplistLabel.setText("Stoplists:");

        jThemeStoplistComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jThemeStoplistComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jThemeStoplistComboBoxActionPerformed(evt);
            }
        });

        jEditStoplistButton.setText("---");
        jEditStoplistButton.setMargin(new Insets(2, 2, 2, 2));
        jEditStoplistButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jEditStoplistButtonActionPerformed(evt);
            }
        });

        jNewStoplistButton.setText("+");
        jNewStoplistButton.setMargin(new Insets(2, 2, 2, 2));
        jNewStoplistButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jNewStoplistButtonActionPerformed(evt);
            }
        });

        jThemeTokensLabel.setText("Tokens:");

        jThemeMaxAllDocsLabel.setText("Max number across all documents");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the language row and the stoplist row share 104-pixel labels and 160-pixel
        // combos. The edit and new buttons sit to the right of the stoplist combo at 26 pixels
        // each, and the label and spinner row is aligned to the trailing edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jThemeTokensLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(238, 238, 238)
                    )
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jThemeMaxAllDocsLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jThemeMaxAllDocsSpinner, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                            )
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(jThemeLanguageLabel, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(jThemeLanguageComboBox, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                                )
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(jThemeStoplistLabel, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(jThemeStoplistComboBox, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(jEditStoplistButton, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(jNewStoplistButton, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                )
                            )
                        )
                        .addContainerGap(12, Short.MAX_VALUE)
                    )
                )
            )
        );
        // Keeps both combos the same width even if one prefers a wider size.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jThemeLanguageComboBox, jThemeStoplistComboBox});

        // Vertically, rows are baseline-aligned: language, stoplist with its buttons, the tokens
        // heading, then the maximum-count row, with extra space pushed to the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jThemeLanguageLabel)
                    .addComponent(jThemeLanguageComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                )
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jThemeStoplistLabel)
                    .addComponent(jThemeStoplistComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jEditStoplistButton)
                    .addComponent(jNewStoplistButton)
                )
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jThemeTokensLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jThemeMaxAllDocsLabel)
                    .addComponent(jThemeMaxAllDocsSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                )
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            )
        );
    }// </editor-fold>//GEN-END:initComponents

  /**
   * Finds the selected stoplist by display name, taking the first match. If no name matches, the
   * details panel gets null.
   */
  private void jEditStoplistButtonActionPerformed(ActionEvent event) {
          String sel = (String) this.jThemeStoplistComboBox.getSelectedItem();
          StoplistType stoplist = null;
          int index = 0;
          for (StoplistType currStopList : _stoplists.getStoplist()) {
            if (currStopList.getName().equals(sel)) {
              stoplist = currStopList;
              break;
            }
          }
          boolean modal = true;
          StoplistDetailsPanel dialog = new StoplistDetailsPanel(_context, getData(), _buildNodeType, this, stoplist);
          // The collection is updated only when the dialog is confirmed and reports a change. The
          // entry is replaced by matching id; if no id matches, nothing is replaced, but the combo
          // is still rebuilt.
          if (dialog.showAsDialog(this) && dialog.isDirty()) {
              StoplistType newStoplist = dialog.getStoplist();
              for (int idx = 0; idx < _stoplists.getStoplist().size(); idx++) {
                StoplistType item = _stoplists.getStoplist().get(idx);
                if (item.getId().equals(newStoplist.getId())) {
                  _stoplists.getStoplist().set(idx, newStoplist);
                  break;
                }
              }
              // Rebuilding the combo picks up a possibly renamed stoplist and selects it again by
              // id.
              this.initStoplists(newStoplist.getId());
              this._dirty = true;
          }
    }

  private void jNewStoplistButtonActionPerformed(ActionEvent e) {
    // On completion, the new stoplist gets the next id from the shared collection, is appended to
    // it, and is selected in the rebuilt combo.
    StoplistWizard wizard = new StoplistWizard();
    if (wizard.runWizard(this, null, _context, getData(),
                         DialogsLrb.get("BUILD_TEXT_DEFAULT_STOPLIST_NAME"))) {
      StoplistType stoplist = wizard.getModel().getStoplist();
      // Ids are stored as strings, so the numeric next id is turned into text by concatenation.
      stoplist.setId("" + AbstractBuildNode.getStoplistNextId(_stoplists));
      this._stoplists.getStoplist().add(stoplist);
      this.initStoplists(stoplist.getId());
      this._dirty = true;
    }
  }

  /**
   * Keeps the edit button in step with the selection on every change. Dirty is set only outside
   * loading.
   */
  private void jThemeStoplistComboBoxActionPerformed(ActionEvent evt) {
    enableControls();
    if (!_isLoading) {
      this._dirty = true;
    }
  }

  private void jThemeLanguageComboBoxActionPerformed(ActionEvent evt) {

  }

  /**
   * Returns the same collection object that was passed to the constructor or to the latest reload,
   * including any stoplists added or edited here.
   */
  public BuildNodeType.Stoplists getStoplists() {
    return this._stoplists;
  }

}
