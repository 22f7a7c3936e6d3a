/*
 * Swing panel that edits how a synonym text transformation tokenizes text: the thesaurus, the
 * languages, the stoplist and two document-count limits. The constructor builds the components and
 * binds the labels. initUI then loads the available thesauruses from the database and copies the
 * given synonym into the controls through refreshUI. reload repeats only the refreshUI step, for
 * new objects. copySettings goes the other way: it validates the chosen languages and writes
 * thesaurus, languages, lexer type, stoplist id and limits into a target synonym, and may add or
 * remove default stoplist tokens. Shared flags stop dirty marking while loading and stop the
 * language listener from reacting to its own selection changes.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.Query;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.common.build.GetAvailableThesaurusQuery;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AbstractTextNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.dmt.dataminer.workflow.xmlschema.TextTransformationType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationTokenType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.combo.CheckComboModel;
import oracle.javatools.ui.combo.JCheckCombo;
import oracle.javatools.util.Version;

public class TextSettingsSynonymPanel extends AbstractPanel<AbstractBuildNode> {
  private static final Logger logger = Logger.getLogger(TextSettingsSynonymPanel.class.getName());
  /**
   * Build node passed on to StoplistDetailsPanel when a stoplist is edited; the panel does not
   * read it otherwise.
   */
  private BuildNodeType _buildNodeType;
  /**
   * Synonym shown when initUI runs; later display changes go through reload, and copySettings
   * writes to whatever target it is given.
   */
  private TransformationTokenType _synonym;
  /**
   * Stoplist collection shared with the caller and changed in place: the new-stoplist and edit
   * handlers append or replace entries here, and getStoplists hands back this same reference.
   */
  private BuildNodeType.Stoplists _stoplists;
  /**
   * True while initUI or reload fill the controls, so the stoplist and thesaurus combo handlers do
   * not mark the panel dirty.
   */
  private boolean _isLoading;
  /**
   * Re-entrance guard for the language selection listener: selection changes made by initLanguages
   * or by the listener itself fire events that must be ignored.
   */
  private boolean _isAdjusting;
  /**
   * Whether "All" (index 0) was selected after the last handled language change; the listener
   * compares against it to tell a newly checked "All" from one that was already on.
   */
  private boolean _isAllSelected;
  /**
   * Same as the "All" flag but for "None" at index 1.
   */
  private boolean _isNoneSelected;
  /**
   * Set by any user edit and by copySettings when it changes stoplist tokens; never cleared by
   * this panel, not even by reload.
   */
  private boolean _dirty;
  /**
   * Static, so every instance shares the icon; initRes reassigns it each time a panel is built.
   */
  private static Icon _editIcon;
  /**
   * True only when the thesaurus query returned at least one name.
   */
  private boolean _loadedThesaurus;
  private JButton jEditStoplistButton;
  private JButton jNewStoplistButton;
  private JComboBox jThesaurusesComboBox;
  private JLabel jThesaurusesLabel;
  private JComboBox jTokenLanguageComboBox;
  private JLabel jTokenLanguageLabel;
  private JLabel jTokenMaxAllDocsLabel;
  private JSpinner jTokenMaxAllDocsSpinner;
  private JLabel jTokenMinRowsToken;
  private JSpinner jTokenMinRowsTokenSpinner;
  private JComboBox jTokenStoplistComboBox;
  private JLabel jTokenStoplistLabel;

  public TextSettingsSynonymPanel(Context context, AbstractBuildNode node, BuildNodeType buildNode, TransformationTokenType synonym, BuildNodeType.Stoplists stoplists) {
    super(context, node);
    assert (context != null) : "Context must not be null.";
    assert (node != null) : "node node must not be null.";

    // Fields must be set before init, because initUI reads _synonym and _stoplists through
    // refreshUI.
    init(buildNode, synonym, stoplists);
  }

  private void init(BuildNodeType buildNode, TransformationTokenType synonym, BuildNodeType.Stoplists stoplists) {
    this._buildNodeType = buildNode;
    this._synonym = synonym;
    this._stoplists = stoplists;

    // Components must exist before initRes binds labels and initUI attaches listeners and models.
    initComponents();

    initRes();
    initUI();
  }

  public void reload(BuildNodeType buildNode, TransformationTokenType synonym, BuildNodeType.Stoplists stoplists) {
    this._buildNodeType = buildNode;
    this._synonym = synonym;
    this._stoplists = stoplists;

    // Guarding refreshUI with _isLoading keeps the combo action events it triggers from marking
    // the panel dirty; the thesaurus list is not queried again here.
    this._isLoading = true;
    refreshUI(synonym);
    this._isLoading = false;
  }

  public void initRes() {
    ResourceUtils.resLabel(this.jTokenLanguageLabel, this.jTokenLanguageComboBox, DialogsLrb.get("BUILD_TEXT_LANGUAGES"));
    ResourceUtils.resLabel(this.jThesaurusesLabel, this.jThesaurusesComboBox, DialogsLrb.get("BUILD_TEXT_THESAURUS"));
    ResourceUtils.resLabel(this.jTokenStoplistLabel, this.jTokenStoplistComboBox, DialogsLrb.get("BUILD_TEXT_STOPLIST"));

    ResourceUtils.resSpinner(this.jTokenMaxAllDocsLabel, this.jTokenMaxAllDocsSpinner, DialogsLrb.get("BUILD_TEXT_MAX_NUM_ALL_DOCS"));
    ResourceUtils.resSpinner(this.jTokenMinRowsToken, this.jTokenMinRowsTokenSpinner, DialogsLrb.get("BUILD_TEXT_MIN_ROWS_TOKEN_DOCS"));

    // Icon is stored in the static field that initUI then puts on the edit button.
    _editIcon = InspectorArb.getIcon(24);
  }

  public void initUI() {
    // Cleared at the end, after refreshUI, so events raised while building the controls do not
    // count as user edits.
    this._isLoading = true;

    // Spinner listeners set dirty without checking _isLoading, unlike the combo handlers.
    this.jTokenMaxAllDocsSpinner.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        TextSettingsSynonymPanel.this._dirty = true;
      }
    });
    this.jTokenMinRowsTokenSpinner.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        TextSettingsSynonymPanel.this._dirty = true;
      }
    });
    this.jEditStoplistButton.setText(null);
    this.jEditStoplistButton.setIcon(_editIcon);
    this.jEditStoplistButton.setToolTipText(DialogsLrb.get("BUILD_TEXT_EDIT_STOPLIST_TOOLTIP"));

    this.jNewStoplistButton.setText(null);
    this.jNewStoplistButton.setIcon(OracleIcons.getIcon("add.png"));
    this.jNewStoplistButton.setToolTipText(DialogsLrb.get("BUILD_TEXT_ADD_STOPLIST_TOOLTIP"));

    // Indexes 0 and 1 are fixed as "All" and "None"; the language listener and initLanguages
    // depend on real languages starting at index 2.
    DefaultListModel langListModel = new DefaultListModel();
    langListModel.addElement(ServerConstants.StoplistLanguage.toHuman("All"));
    langListModel.addElement(ServerConstants.StoplistLanguage.toHuman("None"));

    ServerConstants.StoplistLanguage.BASIC_LEXER_LANG[] languages = ServerConstants.StoplistLanguage.BASIC_LEXER_LANG.values();
    for (ServerConstants.StoplistLanguage.BASIC_LEXER_LANG l : languages) {
      langListModel.addElement(l.value());
    }

    DefaultListSelectionModel langSeletedModel = new DefaultListSelectionModel();
    // Default check state is "None" only; initLanguages replaces it when a synonym is shown.
    langSeletedModel.addSelectionInterval(1, 1);

    CheckComboModel langCheckComboModel = new CheckComboModel(langListModel, langSeletedModel);
    ((JCheckCombo)this.jTokenLanguageComboBox).setModel(langCheckComboModel);
    ((JCheckCombo)this.jTokenLanguageComboBox).getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Only the final event of an adjusting sequence reaches the handler.
        if (!e.getValueIsAdjusting()) {
          TextSettingsSynonymPanel.this.jSingleByteLanguageValueChanged(e);
        }
      }
    });
    // Thesauruses must be loaded before refreshUI, because refreshUI selects the synonym's
    // thesaurus by matching entries already in the combo.
    loadThesaurus();
    refreshUI(this._synonym);

    this._isLoading = false;
  }

  public void initLanguages(TransformationTokenType synonym)
  {
    List selectedLanguages = null;

    // Languages stored in the synonym, as schema names; each is matched below against the human
    // labels in the check list.
    List languages = synonym.getToken().getLanguages().getLanguage();

    // Set so the selection listener ignores the clearSelection and addSelectionInterval calls
    // below.
    this._isAdjusting = true;

    ListSelectionModel langSelModel = ((JCheckCombo)this.jTokenLanguageComboBox).getSelectionModel();

    langSelModel.clearSelection();

    CheckComboModel checkModel = ((JCheckCombo)this.jTokenLanguageComboBox).getCheckModel();
    // Despite its name, allDefaultLanguage only records whether at least one stored language
    // matched an entry in the list.
    int i;
    boolean allDefaultLanguage = false;
    for (TransformationTokenType.Token.Languages.Language sType : (List<TransformationTokenType.Token.Languages.Language>)languages)
      for (i = 0; i < checkModel.getSize(); i++) {
        // Compares human labels, so a stored language with no entry in the list is skipped without
        // error.
        if (((String)checkModel.getElementAt(i)).equals(ServerConstants.StoplistLanguage.toHuman(sType.getName()))) {
          langSelModel.addSelectionInterval(i, i);
          allDefaultLanguage = true;
        }

      }

    // With no match at all, for example an empty language list, "None" is checked so the control
    // never shows an empty selection.
    if (!allDefaultLanguage) {
      langSelModel.addSelectionInterval(1, 1);
    }
    // Seeds the previous-state flags that jSingleByteLanguageValueChanged compares against.
    this._isNoneSelected = langSelModel.isSelectedIndex(1);
    this._isAllSelected = langSelModel.isSelectedIndex(0);

    this._isAdjusting = false;
  }

  // Keeps the "All" and "None" entries exclusive of the individual language selections.
  private void jSingleByteLanguageValueChanged(ListSelectionEvent evt)
  {
    // Selected items are checked in list order, from a snapshot taken before any change. A newly
    // checked "None" leaves only "None"; a newly checked "All" unchecks "None" and checks every
    // language. Otherwise the first item, even an "All" that was already on, unchecks both.
    // Example: with "All" on, unchecking one language makes the first item "All"; since it is not
    // new, "All" and "None" are cleared and the remaining languages stay checked.
    if (this._isAdjusting)
      return;
    // Set before changing the selection, because the changes below fire events back into this same
    // listener.
    this._isAdjusting = true;

    ListSelectionModel langSelModel = (ListSelectionModel)evt.getSource();
    CheckComboModel checkModel = ((JCheckCombo)this.jTokenLanguageComboBox).getCheckModel();
    Object[] objs = checkModel.getSelectedItem();

    for (Object selectedItem : objs) {
      String selectedLang = (String)selectedItem;
      if ((!this._isNoneSelected) && (ServerConstants.StoplistLanguage.isNone(ServerConstants.StoplistLanguage.toSchema(selectedLang)))) {
        langSelModel.clearSelection();
        langSelModel.addSelectionInterval(1, 1);
        this._isNoneSelected = true;
        this._isAllSelected = false;
        break;
      }if ((!this._isAllSelected) && (ServerConstants.StoplistLanguage.isALL(ServerConstants.StoplistLanguage.toSchema(selectedLang)))) {
        langSelModel.removeSelectionInterval(1, 1);
        // Checks indexes 2 through the last entry, so every real language is selected while "All"
        // at index 0 stays checked.
        langSelModel.addSelectionInterval(2, checkModel.getSize() - 1);
        this._isAllSelected = true;
        this._isNoneSelected = false;
        break;
      }
      // Runs only for the first item that neither branch above accepts, because each branch ends
      // with break.
      langSelModel.removeSelectionInterval(0, 0);
      this._isAllSelected = false;
      langSelModel.removeSelectionInterval(1, 1);
      this._isNoneSelected = false;
    }
    this._isAdjusting = false;
  }

  public boolean isThesaurusLoaded() {
    return this._loadedThesaurus;
  }

  private void loadThesaurus()
  {
    // The query is built for the connection's database version, so the list it returns can differ
    // from one database version to another.
    Version dbVer = ConnectionFolder.getConnectionFolder(this._context).getDbVersion();
    GetAvailableThesaurusQuery thesQuery = new GetAvailableThesaurusQuery(dbVer);

    SqlDataAccessObject dao = new SqlDataAccessObject(ConnectionFolder.getConnectionFolder(this._context));
    try {
      // readItems returns Object; the cast below treats the result as a list of thesaurus names.
      Object thesauruses = dao.readItems((Query)thesQuery);

      DefaultComboBoxModel thesaurusModel = new DefaultComboBoxModel();
      for (String thesaurus : (List<String>)thesauruses) {
        thesaurusModel.addElement(thesaurus);
      }

      // On a failed query this line is never reached, so the combo keeps whatever model it already
      // had.
      this.jThesaurusesComboBox.setModel(thesaurusModel);
      if (thesaurusModel.getSize() > 0)
        this._loadedThesaurus = true;
    }
    catch (ODMrDAOException e) {
      // A load failure is only logged; isThesaurusLoaded then stays false.
      logger.log(Level.INFO, DialogsLrb.get("BUILD_TEXT_SYNONYM_THESAURUS_NOT_LOADED"), e);
    }
  }

  private void refreshUI(TransformationTokenType synonym)
  {
    if (synonym != null) {
      // Rebuilds the stoplist combo and selects the entry whose id matches the synonym's stoplist
      // id.
      initStoplists(synonym.getToken().getStoplistId());

      initLanguages(synonym);

      String thesaurus = null;
      // Both synonym subtypes have getThesaurus but share no method for it here, hence the cast on
      // each branch.
      if ((synonym instanceof TextTransformationType.Synonym))
        thesaurus = ((TextTransformationType.Synonym)synonym).getThesaurus();
      else {
        thesaurus = ((BuildNodeType.TextSettings.Synonym)synonym).getThesaurus();
      }

      // Matches by toString. If nothing matches, the current selection stays, which after
      // loadThesaurus is the first name added.
      for (int j = 0; j < this.jThesaurusesComboBox.getItemCount(); j++) {
        if (this.jThesaurusesComboBox.getItemAt(j).toString().equals(thesaurus)) {
          this.jThesaurusesComboBox.setSelectedIndex(j);
          break;
        }
      }

    }

    // Both spinners default to 1 when there is no synonym.
    int maxNumberAllDocs = 1;
    if (synonym != null) {
      maxNumberAllDocs = synonym.getToken().getMaxNumberAllDocs().intValue();
    }

    // Range 1 to 100000, step 1000. SpinnerNumberModel throws IllegalArgumentException when the
    // starting value is outside that range, for example a stored value of 0.
    SpinnerNumberModel spinnerModel = new SpinnerNumberModel(maxNumberAllDocs, 1, 100000, 1000);
    this.jTokenMaxAllDocsSpinner.setModel(spinnerModel);

    int minNumberAllDocs = 1;
    // The minimum falls back to 1 when the synonym does not hold one.
    if ((synonym != null) && (synonym.getToken().getMinNumberAllDocs() != null)) {
      minNumberAllDocs = synonym.getToken().getMinNumberAllDocs().intValue();
    }

    spinnerModel = new SpinnerNumberModel(minNumberAllDocs, 1, 100000, 1000);
    this.jTokenMinRowsTokenSpinner.setModel(spinnerModel);

    // Runs last, so the edit button reflects the stoplist selection made above.
    enableControls();
  }

  public boolean isDirty()
  {
    return this._dirty;
  }

  private void initStoplists(String stoplistId)
  {
    StoplistType selStoplist = null;

    List stopLists = new ArrayList();
    // Builds the display list from names, while the selection is found by id; the two can differ
    // when names repeat.
    for (StoplistType s : (List<StoplistType>)(List)this._stoplists.getStoplist()) {
      stopLists.add(s.getName());

      if ((stoplistId != null) && (stoplistId.equals(s.getId()))) {
        selStoplist = s;
      }
    }

    // Names are sorted first and the "None" label is inserted after, so "None" is always at index
    // 0.
    Collections.sort(stopLists);
    stopLists.add(0, ServerConstants.StoplistLanguage.toHuman("None"));

    // removeAllItems and setModel can fire action events into
    // jTokenStoplistComboBoxActionPerformed, which marks the panel dirty unless _isLoading is set.
    this.jTokenStoplistComboBox.removeAllItems();

    this.jTokenStoplistComboBox.setModel(new DefaultComboBoxModel(stopLists.toArray()));

    // Without a match, DefaultComboBoxModel built from an array keeps its first item selected,
    // which is "None".
    if (selStoplist != null)
      this.jTokenStoplistComboBox.setSelectedItem(selStoplist.getName());
  }

  private void enableControls()
  {
    if (this.jTokenStoplistComboBox.getItemCount() > 0) {
      String selected
              = (String)this.jTokenStoplistComboBox.getSelectedItem();

      // Editing is allowed for any real stoplist but not for the "None" entry, which has no
      // stoplist behind it.
      this.jEditStoplistButton.setEnabled(
              !ServerConstants.StoplistLanguage.isNone(
                      ServerConstants.StoplistLanguage.toSchema(selected)));
    }
    else {
      this.jEditStoplistButton.setEnabled(false);
    }
  }

  public void copySettings(BuildNodeType build, TransformationTokenType updatedSynonym, BuildNodeType.Stoplists updatedStopLists)
          throws ValidationException
  {
    // Stays null unless the default-stoplist branch below runs; only then are stoplist tokens
    // compared with the chosen languages.
    StoplistType stoplist = null;
    ArrayList languages = new ArrayList();
    TransformationTokenType.Token.Languages updatedLanguages = new TransformationTokenType.Token.Languages();

    String thesaurus = null;

    // Anything that is not the build-node subtype is cast to TextTransformationType.Synonym, so
    // any other subtype fails with ClassCastException. A null selection leaves the stored
    // thesaurus as it was.
    if ((updatedSynonym instanceof BuildNodeType.TextSettings.Synonym)) {
      if (this.jThesaurusesComboBox.getSelectedItem() != null)
        ((BuildNodeType.TextSettings.Synonym)updatedSynonym).setThesaurus(this.jThesaurusesComboBox.getSelectedItem().toString());
    }
    else {
      TextTransformationType.Synonym synonym2 = (TextTransformationType.Synonym)updatedSynonym;
      if (this.jThesaurusesComboBox.getSelectedItem() != null) {
        synonym2.setThesaurus(this.jThesaurusesComboBox.getSelectedItem().toString());
      }
    }

    CheckComboModel checkModel = ((JCheckCombo)this.jTokenLanguageComboBox).getCheckModel();
    Object[] objs = checkModel.getSelectedItem();

    // "All" and "None" are markers, not languages, so only real language entries are written.
    for (Object selectedItem : objs) {
      String selectedLang = (String)selectedItem;
      if ((ServerConstants.StoplistLanguage.isALL(
              ServerConstants.StoplistLanguage.toSchema(selectedLang))) || 
              (ServerConstants.StoplistLanguage.isNone(
                      ServerConstants.StoplistLanguage.toSchema(selectedLang)))) {
        continue;
      }
      TransformationTokenType.Token.Languages.Language ustype = new TransformationTokenType.Token.Languages.Language();
      ustype.setName(ServerConstants.StoplistLanguage.toSchema(selectedLang));
      // Traditional and simplified Chinese, Japanese and Korean are written as MultiByte; every
      // other language is written as SingleByte.
      if ((ServerConstants.StoplistLanguage.isTraditionalChinese(
              ServerConstants.StoplistLanguage.toSchema(selectedLang))) || 
              (ServerConstants.StoplistLanguage.isSimplifiedChinese(
                      ServerConstants.StoplistLanguage.toSchema(selectedLang))) || 
              (ServerConstants.StoplistLanguage.isJapanese(
                      ServerConstants.StoplistLanguage.toSchema(selectedLang))) || 
              (ServerConstants.StoplistLanguage.isKorean(
                      ServerConstants.StoplistLanguage.toSchema(selectedLang)))) {
        ustype.setType("MultiByte");
      }
      else
        ustype.setType("SingleByte");
      updatedLanguages.getLanguage().add(ustype);
      languages.add(ServerConstants.StoplistLanguage.toSchema(selectedLang));
    }

    // Throws before anything else on the token is changed, though the thesaurus has already been
    // written above.
    if (languages.size() == 0) {
      throw new ValidationException(DialogsLrb.get("BUILD_TEXT_NO_LANGUAGE_ERROR"));
    }

    updatedSynonym.getToken().setLanguages(updatedLanguages);

    // Lexer follows the language count: one language gives "Basic", two or more give "Auto".
    if (updatedLanguages.getLanguage().size() <= 1)
      updatedSynonym.getToken().getLexer().setType("Basic");
    else {
      updatedSynonym.getToken().getLexer().setType("Auto");
    }

    // Cleared first, so a null selection leaves the synonym without a stoplist.
    updatedSynonym.getToken().setStoplistId(null);
    String selectedStoplist = (String)this.jTokenStoplistComboBox.getSelectedItem();
    if (selectedStoplist != null) {
      if (ServerConstants.StoplistLanguage.isDefault(ServerConstants.StoplistLanguage.toSchema(selectedStoplist))) {
        String dfLang = null;

        // get(0) has at least one element here, because the validation above rejects an empty
        // list. Several languages look up the default stoplist under the name "Multi".
        if (updatedLanguages.getLanguage().size() <= 1)
          dfLang = ((TransformationTokenType.Token.Languages.Language)updatedLanguages.getLanguage().get(0)).getName();
        else {
          dfLang = "Multi";
        }

        stoplist = AbstractBuildNode.findDefaultStoplist(updatedStopLists, dfLang);
        String defaultStopListId = stoplist.getId();

        updatedSynonym.getToken().setStoplistId(defaultStopListId);
      }
      else {
        // Any other entry is looked up by its display name in the target stoplist collection.
        String updatedStoplistId = AbstractBuildNode.findStoplistId(updatedStopLists, selectedStoplist);
        updatedSynonym.getToken().setStoplistId(updatedStoplistId);
      }

    }

    // Spinner values are Integers, widened to BigInteger for the schema objects.
    Integer maxNumberAllDocs = (Integer) this.jTokenMaxAllDocsSpinner.getValue();
    updatedSynonym.getToken().setMaxNumberAllDocs(BigInteger.valueOf(maxNumberAllDocs.intValue()));

    Integer minNumberAllDocs = (Integer) this.jTokenMinRowsTokenSpinner.getValue();
    updatedSynonym.getToken().setMinNumberAllDocs(BigInteger.valueOf(minNumberAllDocs.intValue()));

    if (stoplist != null)
    {
      ArrayList defaultStopListLanguages = AbstractTextNode.findStoplistLanguages(stoplist, "Word");

      ArrayList newLanguages = new ArrayList();

      ArrayList outLanguages = new ArrayList();

      // newLanguages are the chosen languages missing from the stoplist's "Word" languages;
      // outLanguages, built by the second loop, are the stoplist's languages no longer chosen.
      // Example: chosen A and B against stoplist B and C gives new [A] and out [C].
      for (String lang : (ArrayList<String>)languages) {
        boolean found = false;
        for (String lang2 : (ArrayList<String>)defaultStopListLanguages) {
          if (lang.equals(lang2)) {
            found = true;
            break;
          }

        }

        if (!found)
        {
          newLanguages.add(lang);
        }

      }

      for (String lang : (ArrayList<String>)defaultStopListLanguages) {
        boolean found = false;
        for (String lang2 : (ArrayList<String>)languages) {
          if (lang.equals(lang2)) {
            found = true;
            break;
          }

        }

        if (!found)
        {
          outLanguages.add(lang);
        }

      }

      if (newLanguages.size() > 0)
      {
        // Default tokens for the added languages go into the stoplist object taken from
        // updatedStopLists.
        AbstractTextNode.stoplistAddDefaultTokens(this._context, stoplist, "Word", newLanguages);

        this._dirty = true;
      }

      if (outLanguages.size() > 0)
      {
        List usedData = new ArrayList();
        // The initial ArrayList is replaced at once. Tokens are offered for removal only when this
        // check returns an empty list.
        usedData = AbstractBuildNode.stoplistCheckLanguagesUsed(null, build, stoplist, "Word", outLanguages);

        if (usedData.size() == 0)
        {
          // Joins the human names with ", ", for example "A, C", to fill the confirmation message.
          StringBuffer buffer = new StringBuffer();
          for (String lang : (ArrayList<String>)outLanguages) {
            if (buffer.length() > 0) {
              buffer.append(", ");
            }
            buffer.append(ServerConstants.StoplistLanguage.toHuman(lang));
          }

          String message = MessageFormat.format(DialogsLrb.get("BUILD_TEXT_REMOVE_WORDS_FOR_LANG"), new Object[] { buffer.toString() });

          // Declining keeps the tokens, but the panel is still marked dirty below.
          if (MessageDialog.confirm(Ide.getMainWindow(), message, DialogsLrb.get("BUILD_TEXT_DIALOG_TITLE"), null, true)) {
            AbstractTextNode.stoplistRemoveTokens(stoplist, "Word", outLanguages);
          }

        }

        this._dirty = true;
      }
    }
  }

  private void initComponents()
  {
    this.jThesaurusesLabel = new JLabel();
    this.jThesaurusesComboBox = new JComboBox();
    this.jTokenStoplistLabel = new JLabel();
    this.jTokenStoplistComboBox = new JComboBox();
    this.jEditStoplistButton = new JButton();
    this.jNewStoplistButton = new JButton();
    this.jTokenMaxAllDocsLabel = new JLabel();
    this.jTokenMaxAllDocsSpinner = new JSpinner();
    this.jTokenMinRowsToken = new JLabel();
    this.jTokenMinRowsTokenSpinner = new JSpinner();
    this.jTokenLanguageLabel = new JLabel();
    // Created as JCheckCombo but held in a JComboBox field, so the rest of the class casts it
    // back.
    this.jTokenLanguageComboBox = new JCheckCombo();

    this.jThesaurusesLabel.setText("Thesauruses:");

    // Placeholder items, replaced by loadThesaurus when the query succeeds.
    this.jThesaurusesComboBox.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    this.jThesaurusesComboBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt) {
        TextSettingsSynonymPanel.this.jThesaurusesComboBoxActionPerformed(evt);
      }
    });
    this.jTokenStoplistLabel.setText("Stoplists:");

    // Placeholder items, replaced by initStoplists whenever a synonym is shown.
    this.jTokenStoplistComboBox.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    this.jTokenStoplistComboBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt) {
        TextSettingsSynonymPanel.this.jTokenStoplistComboBoxActionPerformed(evt);
      }
    });
    this.jEditStoplistButton.setText("---");
    this.jEditStoplistButton.setMargin(new Insets(2, 2, 2, 2));
    this.jEditStoplistButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt) {
        TextSettingsSynonymPanel.this.jEditStoplistButtonActionPerformed(evt);
      }
    });
    this.jNewStoplistButton.setText("+");
    this.jNewStoplistButton.setMargin(new Insets(2, 2, 2, 2));
    this.jNewStoplistButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt) {
        TextSettingsSynonymPanel.this.jNewStoplistButtonActionPerformed(evt);
      }
    });
    this.jTokenMaxAllDocsLabel.setText("Max number of tokens across all rows (documents)");

    // Replaced by refreshUI with a 1 to 100000 model before the panel is used.
    this.jTokenMaxAllDocsSpinner.setModel(new SpinnerNumberModel(3000, 0, 3000, 1));

    this.jTokenMinRowsToken.setText("Min number of rows (documents) required for a token");

    this.jTokenLanguageLabel.setText("Languages:");

    // Placeholder model, replaced in initUI by the CheckComboModel of languages.
    this.jTokenLanguageComboBox.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    this.jTokenLanguageComboBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt) {
        TextSettingsSynonymPanel.this.jTokenLanguageComboBoxActionPerformed(evt);
      }
    });
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    // Single left-aligned column; the 297-pixel gap pushes the edit and add buttons out to line up
    // with the end of the stoplist combo.
    layout.setHorizontalGroup(layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(
            layout.createSequentialGroup().addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(297, 297, 297).addComponent(this.jEditStoplistButton, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jNewStoplistButton, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)).addGroup(layout.createSequentialGroup().addComponent(this.jThesaurusesLabel, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jThesaurusesComboBox, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)).addGroup(layout.createSequentialGroup().addComponent(this.jTokenStoplistLabel, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jTokenStoplistComboBox, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)).addComponent(this.jTokenMaxAllDocsLabel, GroupLayout.PREFERRED_SIZE, 283, GroupLayout.PREFERRED_SIZE).addComponent(this.jTokenMaxAllDocsSpinner, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addComponent(this.jTokenMinRowsToken).addComponent(this.jTokenMinRowsTokenSpinner, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addGroup(layout.createSequentialGroup().addComponent(this.jTokenLanguageLabel, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jTokenLanguageComboBox, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

    // Top to bottom: thesaurus, languages, stoplist row with its two buttons, then each spinner
    // under its label.
    layout.setVerticalGroup(layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(
            layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jThesaurusesLabel).addComponent(this.jThesaurusesComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(5, 5, 5)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jTokenLanguageLabel).addComponent(this.jTokenLanguageComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jTokenStoplistLabel).addComponent(this.jTokenStoplistComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.jNewStoplistButton).addComponent(this.jEditStoplistButton)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jTokenMaxAllDocsLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jTokenMaxAllDocsSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jTokenMinRowsToken).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jTokenMinRowsTokenSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
  }

  private void jTokenStoplistComboBoxActionPerformed(ActionEvent evt)
  {
    // Runs even while loading, so the edit button keeps up with selections made by initStoplists.
    enableControls();

    if (!this._isLoading)
      this._dirty = true;
  }

  private void jEditStoplistButtonActionPerformed(ActionEvent evt)
  {
    // Looked up by display name, taking the first match; the "None" entry matches nothing, but the
    // edit button is disabled for it.
    String selectedStopList = (String)this.jTokenStoplistComboBox.getSelectedItem();

    StoplistType updateStopList = null;
    for (StoplistType s : (List<StoplistType>)(List)this._stoplists.getStoplist()) {
      if (s.getName().equals(selectedStopList)) {
        updateStopList = s;
        break;
      }
    }

    boolean wholeDatasource = true;

    StoplistDetailsPanel dlg = new StoplistDetailsPanel(this._context, getData(), this._buildNodeType, this, updateStopList);

    // The list is changed only when the dialog is confirmed and reports a change.
    if ((dlg.showAsDialog(this)) && 
            (dlg.isDirty())) {
      StoplistType newStop = dlg.getStoplist();
      // Replaces the entry with the same id, keeping its position in the shared list.
      for (int idx = 0; idx < this._stoplists.getStoplist().size(); idx++) {
        StoplistType s = this._stoplists.getStoplist().get(idx);

        if (s.getId().equals(newStop.getId())) {
          this._stoplists.getStoplist().set(idx, newStop);
          break;
        }
      }

      // Rebuilds the combo so a renamed stoplist shows under its new name and stays selected.
      initStoplists(newStop.getId());

      this._dirty = true;
    }
  }

  private void jNewStoplistButtonActionPerformed(ActionEvent evt)
  {
    StoplistWizard wizard = new StoplistWizard();
    if (wizard.runWizard(this, null, this._context, getData(), DialogsLrb.get("BUILD_TEXT_DEFAULT_STOPLIST_NAME")))
    {
      StoplistType newStop = wizard.getModel().getStoplist();

      // Ids are numeric strings drawn from getStoplistNextId over the shared collection.
      newStop.setId(AbstractBuildNode.getStoplistNextId(this._stoplists) + "");

      this._stoplists.getStoplist().add(newStop);

      initStoplists(newStop.getId());

      this._dirty = true;
    }
  }

  /**
   * Like the stoplist handler, this does not count events raised while initUI runs.
   */
  private void jThesaurusesComboBoxActionPerformed(ActionEvent evt)
  {
    if (!this._isLoading)
      this._dirty = true;
  }

  private void jTokenLanguageComboBoxActionPerformed(ActionEvent evt)
  {
    // Marks dirty even while loading, unlike the stoplist and thesaurus handlers.
    this._dirty = true;
  }

  /**
   * Returns the same collection given to the constructor or reload, including any stoplists added
   * or replaced by this panel.
   */
  public BuildNodeType.Stoplists getStoplists() {
    return this._stoplists;
  }
}
