/*
 * A Swing panel that views and edits the token settings of one text transformation: the checked
 * languages, stemming, stoplist, the two token limits and the frequency kind. The constructor
 * takes the shared stoplist collection from its parent and finds the transformation element, then
 * builds widgets, applies resource texts and installs models. refreshUI fills the controls from
 * the stored token element, or from preferences when there is none. copySettings goes the other
 * way: it validates the controls, builds a fresh token element, adjusts the default stoplist's
 * word entries when languages change, and reports whether anything differs from the stored token.
 * Stoplist edits and additions are written into the shared collection. The _isAdjusting flag keeps
 * the language listener from reacting to its own selection changes.
 */
package oracle.dmt.dataminer.workflow.dialog.buildText;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.model.AbstractTextNode;
import oracle.dmt.dataminer.workflow.model.BuildTextNode;
import oracle.dmt.dataminer.workflow.preferences.BuildTextPreferencesPanelSettings;
import oracle.dmt.dataminer.workflow.xmlschema.LexerType;
import oracle.dmt.dataminer.workflow.xmlschema.ResultType;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.dmt.dataminer.workflow.xmlschema.TextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TextTransformationOutputAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.TextTransformationType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationTokenType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.combo.CheckComboModel;
import oracle.javatools.ui.combo.JCheckCombo;

/*
 This panel allows to view/edit text token transformation settings
 */
public class TextTransColumnSettingTokenPanel extends JPanel {
    /**
     * Holds the container that created this panel. The constructor reads the stoplists from it,
     * and copySettings asks it for the text node type when it is a TextTransColumnSettingPanel.
     */
    private JPanel _parent;
    private String _sourceAttributeName = null;
    /**
     * Stoplist collection shared with the parent. The edit and new-stoplist actions replace or add
     * entries in it directly, so the parent sees those changes without a copy step.
     */
    private TextNodeType.Stoplists _stoplists = null;
    private AbstractTextNode _node;
    private Context _context;
    /**
     * When non-null, the stoplist details panel is built from this model; otherwise it is built
     * from the context and the node.
     */
    private PropertyModel _propertyModel;
    private TextTransformationOutputAttributeType _textTransformationOutputAttribute;
    private TextTransformationType _textTransformation;
    /**
     * True while this class itself changes the language selection. jSingleByteLanguageValueChanged
     * returns at once while it is set, which stops the listener from reacting to its own changes.
     */
    private boolean _isAdjusting = false;
    /**
     * Records whether the "All" entry (index 0) was checked after the last handled change. The
     * listener compares it with the new selection to tell whether the user just checked or
     * unchecked "All".
     */
    private boolean _isAllSelected = false;
    /**
     * Records whether the "None" entry (index 1) was checked after the last handled change. It is
     * used the same way as _isAllSelected.
     */
    private boolean _isNoneSelected = false;
    /**
     * Static, so initRes on any instance sets the one icon that every instance's edit button uses.
     */
    private static Icon _editIcon;    
    /**
     * Starts true for any node that is not a BuildTextNode. enableControls disables every child
     * component while it is set.
     */
    private boolean _isReadOnly;
    /**
     * Set by a committed stoplist edit and by copySettings, which returns it. Only the constructor
     * sets it back to false.
     */
    private boolean _dirty;
    /**
     * Controls whether the stemming check box is visible (see enableControls).
     */
    private boolean _is12gDB;

    /**
     * The order of work matters: the fields are set first, because initUI reads _stoplists,
     * _isReadOnly and _textTransformation through initStoplists, refreshUI and enableControls.
     */
    public TextTransColumnSettingTokenPanel(PropertyModel propertyModel,
                                            Context context,
                                            JPanel parent,
                                            AbstractTextNode node,
                                            String sourceAttributeName,
                                            TextTransformationOutputAttributeType textTransformationOutputAttribute) {
        _propertyModel = propertyModel;
        _node = node;
        _context = context;
        _parent = parent;
        // Only these two parent types supply stoplists. For any other parent, _stoplists stays
        // null, and initUI reads it through initStoplists, so callers pass one of these two panel
        // types.
        if (parent instanceof TextTransColumnSettingPanel) {
            _stoplists = ((TextTransColumnSettingPanel)parent).getStoplists();
        } else if (parent instanceof TextTransColumnSettingPage) {
            _stoplists = ((TextTransColumnSettingPage)parent).getStoplists();
        }
        _sourceAttributeName = sourceAttributeName;
        _textTransformationOutputAttribute = textTransformationOutputAttribute;
        // With no output attribute there is no transformation, and refreshUI then takes its
        // preference-defaults branch.
        if (_textTransformationOutputAttribute != null) {
            _textTransformation = _textTransformationOutputAttribute.getTransformationElement();
        } else {
            _textTransformation = null;
        }
        // Only a BuildTextNode is editable. Every other AbstractTextNode subtype opens this panel
        // read-only.
        _isReadOnly = !(node instanceof BuildTextNode);
        _dirty = false;
    
        // The connection's database version is looked up once here and kept in _is12gDB.
        ConnectionFolder cf = ConnectionFolder.getConnectionFolder(context);
        _is12gDB = DbVersionHelper.isDB121Up(cf.getDbVersion());
        
        // initComponents creates the widgets, initRes sets their texts and the static edit icon,
        // and initUI then assigns that icon and installs the real models. initUI depends on both
        // earlier steps.
        initComponents();
        initRes();
        initUI();
    }

    public void initUI() {        
        // The text is cleared so that the edit and add buttons show only their icons.
        this.jEditStoplistButton.setText(null);
        this.jEditStoplistButton.setIcon(_editIcon);
        this.jEditStoplistButton.setToolTipText(DialogsLrb.get("BUILDTEXT_EDIT_STOPLIST_TOOLTIP"));
        this.jNewStoplistButton.setText(null);
        this.jNewStoplistButton.setIcon(OracleIcons.getIcon("add.png"));
        this.jNewStoplistButton.setToolTipText(DialogsLrb.get("BUILDTEXT_ADD_STOPLIST_TOOLTIP"));
        this.jNewStoplistButton.setEnabled(!_isReadOnly);
        // The list order is fixed: index 0 is "All", index 1 is "None", and the languages follow
        // from index 2. refreshUI and jSingleByteLanguageValueChanged address those first two
        // entries by index.
        DefaultListModel model = new DefaultListModel();
        model.addElement(ServerConstants.StoplistLanguage.toHuman("All"));
        model.addElement(ServerConstants.StoplistLanguage.toHuman("None"));
        ServerConstants.StoplistLanguage.BASIC_LEXER_LANG[] langs = ServerConstants.StoplistLanguage.BASIC_LEXER_LANG.values();
        for (ServerConstants.StoplistLanguage.BASIC_LEXER_LANG lang: langs) {
            model.addElement(lang.value());
        }
        DefaultListSelectionModel selectionModel = new DefaultListSelectionModel();
        // "None" is checked at first. refreshUI replaces this selection straight away.
        selectionModel.addSelectionInterval(1,1);
        CheckComboModel ccm = new CheckComboModel(model, selectionModel);
        jSingleBtyeComboBox.setModel(ccm);        
        // Only final selection events reach the handler, so intermediate events during a mouse
        // gesture are ignored.
        jSingleBtyeComboBox.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    jSingleByteLanguageValueChanged(e);
                }
            }
        });
        // The stoplist named in the preferences is preselected. refreshUI's token branch may then
        // select another one, while its preference branch leaves this selection alone.
        BuildTextPreferencesPanelSettings settings = 
            BuildTextPreferencesPanelSettings.getInstance(Preferences.getPreferences());
        String stoplistName = ServerConstants.StoplistLanguage.toHuman(settings.getTokenStoplist());
        initStoplists(stoplistName);
        // These models replace the ones from initComponents. Per document: default 50, range 1 to
        // 10000, step 100. All documents: default 300, range 1 to 100000, step 1000. refreshUI
        // then overwrites both values.
        jMaxNumPerDocSpinner.setModel(new SpinnerNumberModel(50, 1, 10000, 100));
        jMaxNumAllDocsSpinner.setModel(new SpinnerNumberModel(300, 1, 100000, 1000));
        refreshUI(_textTransformation);
    }
    
    public void initRes() {
        // Replaces the placeholder texts that initComponents set with texts from the dialog
        // resource bundle.
        ResourceUtils.resLabel(jLanguageLabel, jSingleBtyeComboBox, 
                               DialogsLrb.get("BUILDTEXT_LANGUAGES"));
        ResourceUtils.resButton(jStemmingCheckBox, DialogsLrb.get("STEMMING"));
        ResourceUtils.resLabel(jStoplistLabel, jSelectedStoplistComboBox, 
                               DialogsLrb.get("BUILDTEXT_STOPLIST"));
        ResourceUtils.resLabel(jTokensLabel, null,
                               DialogsLrb.get("BUILDTEXT_TOKENS"));
        ResourceUtils.resSpinner(jMaxNumPerDocLabel, jMaxNumPerDocSpinner,
                                 DialogsLrb.get("BUILDTEXT_MAX_NUM_PER_DOC"));
        ResourceUtils.resSpinner(jMaxNumAllDocsLabel, jMaxNumAllDocsSpinner,
                                 DialogsLrb.get("BUILDTEXT_MAX_NUM_ALL_DOCS"));
        ResourceUtils.resLabel(jFrequencyLabel, null,
                               DialogsLrb.get("BUILDTEXT_FREQUENCY"));
        ResourceUtils.resButton(jTermFrequencyRadioButton,
                                DialogsLrb.get("BUILDTEXT_FREQUENCY_TERM"));
        ResourceUtils.resButton(jTermFrequencyIDFRadioButton,
                                DialogsLrb.get("BUILDTEXT_FREQUENCY_TERM_IDF"));
        // Runs before initUI, which assigns this icon to the edit button.
        _editIcon = InspectorArb.getIcon(24);
    }
    
    /*
     * create a list of existing stoplists 
     */
    private void initStoplists(String selectedStoplist) {
        // Copies the stoplist names, sorts them, and then inserts "None" at position 0, so "None"
        // comes first whatever the sort order. Example: stoplists "Zeta" and "Alpha" give the
        // items None, Alpha, Zeta.
        List<StoplistType> l = _stoplists.getStoplist();
        ArrayList list = new ArrayList<String>();
        for (StoplistType s: l) {
            list.add(s.getName());
        }
        Collections.sort(list);
        list.add(0, ServerConstants.StoplistLanguage.toHuman("None"));
        jSelectedStoplistComboBox.removeAllItems();
        // A new model is installed, and DefaultComboBoxModel selects its first item, "None". A
        // non-editable JComboBox ignores setSelectedItem for a name that is not in the list, so an
        // unknown name leaves "None" selected.
        jSelectedStoplistComboBox.setModel(new DefaultComboBoxModel((String[])list.toArray(new String[list.size()])));
        if (selectedStoplist != null) {
            jSelectedStoplistComboBox.setSelectedItem(selectedStoplist);
        }
    }
    
    /*
     * Populate UI based on transformation property
     */
    public void refreshUI(TextTransformationType transformation) {
        // Also updates _textTransformation, which isTokenTransformType and isThemeTransformType
        // read later.
        _textTransformation = transformation;
        // With no transformation, or a transformation that has no token element, the controls get
        // the saved preference defaults instead of stored values.
        if (_textTransformation == null || _textTransformation.getToken() == null) {
            /* use preference settings */
            BuildTextPreferencesPanelSettings settings = 
                BuildTextPreferencesPanelSettings.getInstance(Preferences.getPreferences());
            List tokenLanguages = settings.getTokenLanguages();
            /* select languages */
            _isAdjusting = true;            
            ListSelectionModel selectionModel = jSingleBtyeComboBox.getSelectionModel();
            selectionModel.clearSelection();
            CheckComboModel ccm = (CheckComboModel)jSingleBtyeComboBox.getCheckModel();
            boolean found = false;
            for (int i=0; i<ccm.getSize(); i++){
                // Each displayed entry is converted to its schema name and compared with the
                // preference list. "All" and "None" take part too, so a preference list that holds
                // them checks them.
                String value = ServerConstants.StoplistLanguage.toSchema((String)ccm.getElementAt(i));
                if (tokenLanguages.contains(value)) {
                    selectionModel.addSelectionInterval(i, i);
                    found = true;
                }
            }
            // When nothing matched, the selection falls back to "None", so the combo never ends up
            // empty.
            if (!found) {
                selectionModel.addSelectionInterval(1, 1);                
            }
            // The flags are recorded from the final selection, so the next user change is judged
            // against this state.
            _isAllSelected = selectionModel.isSelectedIndex(0);
            _isNoneSelected = selectionModel.isSelectedIndex(1);
            _isAdjusting = false;
            jMaxNumPerDocSpinner.setValue(settings.getTokenMaxNumPerDoc());
            jMaxNumAllDocsSpinner.setValue(settings.getTokenMaxNumAllDocs());
            // The preference branch always selects the IDF frequency, and it does not touch the
            // stoplist combo.
            jTermFrequencyIDFRadioButton.setSelected(true);
            
            /* stemming */
            jStemmingCheckBox.setSelected(settings.useStemming());
        } else {
            /* get settings from transformation */
            List languages = _textTransformation.getToken().getToken()
                .getLanguages().getLanguage();
            /* select languages */
            _isAdjusting = true;            
            // The same rebuild as above, driven by the stored token languages. Each stored schema
            // name is converted to its display form and matched against every entry.
            ListSelectionModel selectionModel = jSingleBtyeComboBox.getSelectionModel();
            selectionModel.clearSelection();
            CheckComboModel ccm = (CheckComboModel)jSingleBtyeComboBox.getCheckModel();
            boolean found = false;
            for (Iterator iter = languages.iterator(); iter.hasNext();) {
                TransformationTokenType.Token.Languages.Language language = 
                    (TransformationTokenType.Token.Languages.Language)iter.next();
                for (int i=0; i<ccm.getSize(); i++){
                    String value = (String)ccm.getElementAt(i);
                    if (value.equals(ServerConstants.StoplistLanguage.toHuman(language.getName()))) {
                        selectionModel.addSelectionInterval(i, i);
                        found = true;
                    }
                }
            }
            // When none of the stored languages appears in the list, the selection falls back to
            // "None", as in the preference branch.
            if (!found) {
                selectionModel.addSelectionInterval(1, 1);                
            }
            _isAdjusting = false;
            
            _isAllSelected = selectionModel.isSelectedIndex(0);
            _isNoneSelected = selectionModel.isSelectedIndex(1);
            /* find stoplist */
            StoplistType stoplist = null;
            // The stored token refers to its stoplist by id, so the id is looked up in the shared
            // collection to get the name shown in the combo.
            String stoplistId = _textTransformation.getToken().getToken().getStoplistId();
            if (stoplistId != null) {
                for (Iterator iter = _stoplists.getStoplist().iterator(); iter.hasNext();) {
                    StoplistType s = (StoplistType)iter.next();
                    if (s.getId().equals(stoplistId)) {
                        stoplist = s;
                        break;                   
                    }
                }
            }
            // When there is no id, or the id is not in the collection, the combo shows "None".
            if (stoplist != null) {                    
                jSelectedStoplistComboBox.setSelectedItem(stoplist.getName());
            } else {
                jSelectedStoplistComboBox.setSelectedItem(
                    ServerConstants.StoplistLanguage.toHuman("None")); 
            }
            // The stored maxima are BigInteger values. They are narrowed to int for the spinner
            // models.
            int maxNumberPerDoc = 
                _textTransformation.getToken().getToken().getMaxNumberPerDoc().intValue();
            jMaxNumPerDocSpinner.setValue(maxNumberPerDoc);
            int maxNumberAllDocs = 
                _textTransformation.getToken().getToken().getMaxNumberAllDocs().intValue();
            jMaxNumAllDocsSpinner.setValue(maxNumberAllDocs);
            // The stored frequency string selects its radio button: "Terms" for term frequency and
            // "IDF" for term frequency with IDF.
            String frequency = _textTransformation.getToken().getToken().getFrequency();
            jTermFrequencyRadioButton.setSelected(
                frequency.equals("Terms"));
            jTermFrequencyIDFRadioButton.setSelected(
                frequency.equals("IDF"));
            
            /* stemming */
            boolean stemming = false;
            // Stemming counts as on when any lexer attribute is named "index_stems", whatever its
            // value. copySettings writes that attribute only when stemming is checked.
            List attributes = _textTransformation.getToken().getToken().getLexer().getSettings().getAttribute();
            for (Iterator iter = attributes.iterator(); iter.hasNext(); ) {
                LexerType.Settings.Attribute attribute = (LexerType.Settings.Attribute)iter.next();
                if (attribute.getName().equals("index_stems")) {
                    stemming = true;
                    break;
                }
            }
            jStemmingCheckBox.setSelected(stemming);
        }
        // Runs after the stoplist selection is settled, because the edit button's state depends on
        // it.
        enableControls();
    }

    /**
     * copy UI settings to transformation keeping related entries untouched
     * 
     * @param pt transformation to update
     * @param stoplists stoplists used to resolve the selected stoplist
     * @return whether the settings are dirty
     */
    public boolean copySettings(TextTransformationType pt, TextNodeType.Stoplists stoplists) throws ValidationException {
        // Set when pt has no token element yet. In that case new database object names are
        // generated and the change comparison is skipped.
        boolean newSettings = false;
        StoplistType stoplist = null;
        ArrayList languages = new ArrayList();
        /* verify max number token per doc < all docs */
        Integer perDoc = (Integer)this.jMaxNumPerDocSpinner.getValue();
        Integer allDocs = (Integer)this.jMaxNumAllDocsSpinner.getValue();
        // Equal values pass. Example: 50 per document with 30 across all documents throws, while
        // 50 and 50 is accepted.
        if (perDoc.intValue() > allDocs.intValue()) {
            throw new ValidationException(DialogsLrb.get("BUILDTEXT_MAX_NUM_PER_DOC_ERROR"));
        }
    
        TransformationTokenType.Token tt = new TransformationTokenType.Token();
        
        /* check languages */
        TransformationTokenType.Token.Languages languagesType = 
            new TransformationTokenType.Token.Languages();
        // The array holds the display strings of the checked entries, including "All" or "None"
        // when those are checked.
        Object[] s = 
            ((CheckComboModel)jSingleBtyeComboBox.getCheckModel()).getSelectedItem();
        for (int i=0; i<s.length; i++) {
            String l = (String)s[i];
            // "All" and "None" are only selection helpers and are never written as languages.
            if (ServerConstants.StoplistLanguage.isALL(ServerConstants.StoplistLanguage.toSchema(l)) || 
                ServerConstants.StoplistLanguage.isNone (ServerConstants.StoplistLanguage.toSchema(l)))
                continue;
            TransformationTokenType.Token.Languages.Language language = 
                new TransformationTokenType.Token.Languages.Language();
            language.setName(ServerConstants.StoplistLanguage.toSchema(l));
            // Traditional and Simplified Chinese, Japanese and Korean are typed "MultiByte"; every
            // other language is "SingleByte".
            if (ServerConstants.StoplistLanguage.isTraditionalChinese(ServerConstants.StoplistLanguage.toSchema(l)) ||
                ServerConstants.StoplistLanguage.isSimplifiedChinese(ServerConstants.StoplistLanguage.toSchema(l)) ||
                ServerConstants.StoplistLanguage.isJapanese(ServerConstants.StoplistLanguage.toSchema(l)) ||
                ServerConstants.StoplistLanguage.isKorean(ServerConstants.StoplistLanguage.toSchema(l))) {
                language.setType("MultiByte");
            } else {
                language.setType("SingleByte");
            }                
            languagesType.getLanguage().add(language);
            // The schema names are kept apart from the elements; the default-stoplist comparison
            // below uses them.
            languages.add(ServerConstants.StoplistLanguage.toSchema(l));
        }
        // Thrown when only "All" or "None" remain, for example when just "None" is checked.
        if (languages.size() == 0) {
            throw new ValidationException(DialogsLrb.get("BUILDTEXT_NO_LANGUAGE_ERROR"));                
        }
        tt.setLanguages(languagesType);

        /* check miscellaneous */
        String policy = null;
        String tokenTableName = null;
        // An existing token keeps its policy and statistics table names, so these database objects
        // keep their names across edits.
        if (pt.getToken() != null) {
            /* existing transformation settings */
            policy = pt.getToken().getToken().getPolicy();
            tokenTableName = pt.getToken().getToken().getStatisticTable().getName();
        } else {
            /* create new transformation settings */
            newSettings = true;
            try {
                ConnectionFolder connectionFolder = ConnectionFolder.getConnectionFolder(_context);
                // New names get unique table names with the prefix "ODMR$" and the suffix "_PL"
                // for the policy or "_FT" for the token table.
                policy = DatabaseMetadataUtils.createUniqueTableName("ODMR$", connectionFolder, "_PL");
                tokenTableName = DatabaseMetadataUtils.createUniqueTableName("ODMR$", connectionFolder, "_FT");
            } catch (SQLException e) {
                Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, e.getMessage(), e);
                throw new ValidationException(e.getMessage());
            }
        }
        tt.setPolicy(policy);
        ResultType statisticTable = new ResultType();
        statisticTable.setCreationDate(null); // not calculated table until transformation runs
        statisticTable.setName(tokenTableName);
        tt.setStatisticTable(statisticTable);
        
        LexerType lexer = new LexerType();
        // Languages cannot be empty at this point, so one language gives the "Basic" lexer and two
        // or more give the "Auto" lexer.
        if (languagesType.getLanguage().size() <= 1) {
            lexer.setType("Basic");
        } else {
            lexer.setType("Auto");
        }
        tt.setLexer(lexer);
        LexerType.Settings settings = new LexerType.Settings();
        // With one language, index_stems holds that language's schema name. With several languages
        // it holds the string "TRUE". When stemming is off, no attribute is added and the settings
        // stay empty.
        if (jStemmingCheckBox.isSelected()) {
            LexerType.Settings.Attribute attribute = new LexerType.Settings.Attribute();
            attribute = new LexerType.Settings.Attribute();
            if (languagesType.getLanguage().size() <= 1) {
                attribute.setName("index_stems");
                attribute.setType("String");
                attribute.setValueString(
                        ((TransformationTokenType.Token.Languages.Language)languagesType.getLanguage().get(0)).getName());
            } else {
                /* this is the case of using Text.AUTO_LEXER
                 * Basically only InterMedia user has multi-lingual 
                 * filtered document and queries documents in multi-lingual.
                 * Default setting is TRUE.
                 */
                attribute = new LexerType.Settings.Attribute();
                attribute.setName("index_stems");
                attribute.setType("String");
                attribute.setValueString("TRUE");                
            }
            settings.getAttribute().add(attribute);
        }
        lexer.setSettings(settings);
        // Reset first, so the id stays null when the stoplist combo has no selection.
        tt.setStoplistId(null);
        
        /* user selected the default stoplist */
        String stoplistName = (String) jSelectedStoplistComboBox.getSelectedItem();
        if (stoplistName != null) {
            // The default stoplist depends on the languages: the key is the single language's
            // schema name, or "Multi" when two or more languages are checked.
            if (ServerConstants.StoplistLanguage.isDefault(ServerConstants.StoplistLanguage.toSchema(stoplistName))) {
                /* default stoplist name depends on the language selections, 
                 * it should be done while finishing the transformation
                 * Same rule applies to stoplist entry change.
                 */
                boolean isMultiLang = languagesType.getLanguage().size() <= 1 ? false : true;
                String lang = isMultiLang ? "Multi" : ((TransformationTokenType.Token.Languages.Language)languagesType.getLanguage().get(0)).getName();
                stoplist = AbstractTextNode.findDefaultStoplist(stoplists, lang);
                tt.setStoplistId(stoplist.getId());
            } else {
                // Any other entry is resolved to an id by its display name in the given stoplists.
                tt.setStoplistId(AbstractTextNode.findStoplistId(stoplists, stoplistName));
            }
        }
        // The spinner values are stored as BigInteger, which the schema types use.
        tt.setMaxNumberPerDoc(BigInteger.valueOf(((Integer)this.jMaxNumPerDocSpinner.getValue()).intValue()));
        tt.setMaxNumberAllDocs(BigInteger.valueOf(((Integer)this.jMaxNumAllDocsSpinner.getValue()).intValue()));
        // "Terms" when the term frequency button is selected; otherwise "IDF".
        tt.setFrequency(this.jTermFrequencyRadioButton.isSelected() ? 
                                                        "Terms" : 
                                                        "IDF");
        TransformationTokenType ptt = new TransformationTokenType();
        ptt.setToken(tt);
        
        /* update stoplist if languages changed for default stoplist */
        boolean rebuild = false;
        if (stoplist != null) {
            // A two-way difference. Example: the stoplist covers ENGLISH and FRENCH and the user
            // checks ENGLISH and GERMAN, so GERMAN is added and FRENCH is flagged for removal.
            ArrayList oldLanguages = AbstractTextNode.findStoplistLanguages(stoplist, "Word");
            ArrayList addLanguages = new ArrayList();
            ArrayList removeLanguages = new ArrayList();
            for (Iterator l1 = languages.iterator(); l1.hasNext();) {
                String language = (String)l1.next();
                boolean found = false;
                for (Iterator l2 = oldLanguages.iterator(); l2.hasNext();) {
                    String language1 = (String)l2.next();
                    if (language.equals(language1)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    addLanguages.add(language);
                    rebuild = true;
                }
            }
            for (Iterator l1 = oldLanguages.iterator(); l1.hasNext();) {
                String language = (String)l1.next();
                boolean found = false;
                for (Iterator l2 = languages.iterator(); l2.hasNext();) {
                    String language1 = (String)l2.next();
                    if (language.equals(language1)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    removeLanguages.add(language);
                    rebuild = true;
                }
            }
            if (addLanguages.size() > 0) {
                // Default word entries for the newly checked languages are added to the shared
                // stoplist object in place.
                AbstractTextNode.stoplistAddDefaultTokens(_context, stoplist, "Word", addLanguages);
            }
            if (removeLanguages.size() > 0) {
                /* check if word entries should be removed */
                TextNodeType textNode = (_parent instanceof TextTransColumnSettingPanel) ? ((TextTransColumnSettingPanel)_parent).getTextNodeType() : null;
                ArrayList removeLanguagesForGood = new ArrayList();
                if (this._textTransformationOutputAttribute != null) {
                    // The call fills removeLanguagesForGood, and the user is asked about removal
                    // only when it leaves that list empty.
                    AbstractTextNode.stoplistCheckLanguagesUsed(_textTransformationOutputAttribute.getName(), 
                                                     textNode.getTransformedAttributes(), 
                                                     stoplist, "Word", removeLanguages, 
                                                     removeLanguagesForGood);
                }
                
                if (removeLanguagesForGood.size() == 0) {
                    // The languages are listed by display name, separated by commas, for the
                    // confirmation message.
                    StringBuffer buffer = new StringBuffer();
                    for (Iterator iter = removeLanguages.iterator(); iter.hasNext(); ) {
                        String language = (String)iter.next();
                        if (buffer.length() > 0) {
                            buffer.append(", ");
                        }
                        buffer.append(ServerConstants.StoplistLanguage.toHuman(language));
                    }
                    String message = MessageFormat.format(DialogsLrb.get("BUILDTEXT_REMOVE_WORDS_FOR_LANG"),
                                                          buffer.toString());
                    // If the user declines, the word entries stay in the stoplist, but rebuild
                    // remains true.
                    if (MessageDialog.confirm(Ide.getMainWindow(), message,
                            (DialogsLrb.get("BUILD_TEXT_DIALOG_TITLE")), (String) null, true)) {
                        AbstractTextNode.stoplistRemoveTokens(stoplist, "Word", removeLanguages);
                    }
                }                
            }
        }
        
        // The comparison runs only for an existing token, because a new token leaves _dirty
        // unchanged here.
        if (newSettings == false) {
            // The language sets are compared by name regardless of order. Example: old ENGLISH,
            // GERMAN and new GERMAN, ENGLISH are equal, while a different count is already a
            // change.
            if (pt.getToken().getToken().getLanguages().getLanguage().size() != 
                ptt.getToken().getLanguages().getLanguage().size()) {
                _dirty = true;
            } else {
                List languages1 = pt.getToken().getToken().getLanguages().getLanguage();
                List languages2 = ptt.getToken().getLanguages().getLanguage();
                // The labelled continue goes to the next old language as soon as a match is found.
                // Only an old language with no match sets dirty.
                l2:for (int i=0; i<languages1.size(); i++) {
                    boolean found = false;
                    for (int j=0; j<languages2.size(); j++) {
                        if (((TransformationTokenType.Token.Languages.Language)languages1.get(i)).getName().
                                            equals(((TransformationTokenType.Token.Languages.Language)languages2.get(j)).getName())) {
                            found = true;
                            continue l2;
                        }
                    }
                    if (!found) {
                        _dirty = true;
                        break;
                    }
                }
            }
            // Lexer attributes are matched by name. For type "String" the string values are
            // compared; for any other type the numeric values are compared.
            if (pt.getToken().getToken().getLexer().getSettings().getAttribute().size() != 
                ptt.getToken().getLexer().getSettings().getAttribute().size()) {
                _dirty = true;
            } else {
                List attributes1 = pt.getToken().getToken().getLexer().getSettings().getAttribute();
                List attributes2 = ptt.getToken().getLexer().getSettings().getAttribute();
                for (int i=0; i<attributes1.size(); i++) {
                    boolean found = false;
                    for (int j=0; j<attributes2.size(); j++) {
                        if (((LexerType.Settings.Attribute)attributes1.get(i)).getName().
                                            equals(((LexerType.Settings.Attribute)attributes2.get(j)).getName())) {
                            if ("String".equals(((LexerType.Settings.Attribute)attributes1.get(i)).getType())) {
                                if (((LexerType.Settings.Attribute)attributes1.get(i)).getValueString().
                                        equals(((LexerType.Settings.Attribute)attributes2.get(j)).getValueString())) {
                                    found = true;
                                    break;
                                }
                            } else {
                                if (((LexerType.Settings.Attribute)attributes1.get(i)).getValueNumber().
                                        equals(((LexerType.Settings.Attribute)attributes2.get(j)).getValueNumber())) {
                                    found = true;
                                    break;
                                }
                            }
                        } 
                    }
                    if (!found) {
                        _dirty = true;
                        break;
                    }
                }
            }
            // The frequency and both maxima are compared by value. The BigInteger equals method
            // compares numbers, so 50 equals 50.
            if (!pt.getToken().getToken().getFrequency().equals(ptt.getToken().getFrequency())) {
                _dirty = true;
            }
            if (!pt.getToken().getToken().getMaxNumberAllDocs().equals(ptt.getToken().getMaxNumberAllDocs())) {
                _dirty = true;
            }
            if (!pt.getToken().getToken().getMaxNumberPerDoc().equals(ptt.getToken().getMaxNumberPerDoc())) {
                _dirty = true;
            }
            // The stoplist is checked only when nothing else differed. Any change between null and
            // an id, or between two ids, is dirty. For identical ids the result is rebuild, so a
            // default stoplist whose languages changed still counts as a change.
            if (_dirty == false) {
                if (pt.getToken().getToken().getStoplistId() == null && 
                    ptt.getToken().getStoplistId() == null) {
                    /* no change */
                } else {
                    if (pt.getToken().getToken().getStoplistId() == null &&
                        ptt.getToken().getStoplistId() != null) {
                        _dirty = true;
                    } else {
                        if (pt.getToken().getToken().getStoplistId() != null &&
                            ptt.getToken().getStoplistId() == null) {
                            _dirty = true;
                        } else {
                            if (!pt.getToken().getToken().getStoplistId().equals(ptt.getToken().getStoplistId())) {
                                _dirty = true;                                
                            } else {
                                _dirty = rebuild;
                            }
                        }
                    }                    
                }
            }
        }
        // The whole token element is replaced and the theme is cleared, so pt ends up holding only
        // token settings.
        pt.setToken(ptt);
        pt.setTheme(null);
        return _dirty;
    }
    
    /**
     * Every direct child follows the read-only flag. Afterwards the edit button is enabled
     * whenever the stoplist is not "None", even in read-only mode, so stoplists can still be
     * opened there.
     */
    private void enableControls() {
        Component[] components = this.getComponents();
        for (int i=0; i<components.length; i++) {
            components[i].setEnabled(!_isReadOnly);
        }
        // An empty combo has no selection to convert, so the edit button is simply disabled.
        if (jSelectedStoplistComboBox.getItemCount() > 0) {
            String sn = (String)jSelectedStoplistComboBox.getSelectedItem();            
            jEditStoplistButton.setEnabled(!ServerConstants.StoplistLanguage.isNone(ServerConstants.StoplistLanguage.toSchema(sn)));
        } else {
            jEditStoplistButton.setEnabled(false);            
        }
        // The stemming check box is visible only when isDB121Up reported true for the connection's
        // version.
        jStemmingCheckBox.setVisible(_is12gDB);
    }    
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
  // The placeholder texts and models set in this method are later replaced by initRes and initUI.
  buttonGroup1 = new ButtonGroup();
  buttonGroup2 = new ButtonGroup();
  buttonGroup3 = new ButtonGroup();
  jLanguageLabel = new JLabel();
  jSingleBtyeComboBox = new JCheckCombo();
  jStoplistLabel = new JLabel();
  jSelectedStoplistComboBox = new JComboBox<>();
  jEditStoplistButton = new JButton();
  jNewStoplistButton = new JButton();
  jTokensLabel = new JLabel();
  jMaxNumPerDocLabel = new JLabel();
  jMaxNumPerDocSpinner = new JSpinner();
  jMaxNumAllDocsLabel = new JLabel();
  jMaxNumAllDocsSpinner = new JSpinner();
  jFrequencyLabel = new JLabel();
  jTermFrequencyRadioButton = new JRadioButton();
  jTermFrequencyIDFRadioButton = new JRadioButton();
  jStemmingCheckBox = new JCheckBox();
  jLanguageLabel.setText("Languages:");
  jSingleBtyeComboBox.setModel(new DefaultComboBoxModel(new String[] {
      "English", "German", "French"}));
  jSingleBtyeComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jSingleBtyeComboBoxActionPerformed(evt);
      }
    });
  jStoplistLabel.setText("Stoplist:");
  jSelectedStoplistComboBox.setModel(new DefaultComboBoxModel<>(new String[] {
      "Item 1", "Item 2", "Item 3", "Item 4"}));
  jSelectedStoplistComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jSelectedStoplistComboBoxActionPerformed(evt);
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
  jTokensLabel.setText("Tokens:");
  jMaxNumPerDocLabel.setLabelFor(jMaxNumPerDocSpinner);
  jMaxNumPerDocLabel.setText("Max number per document");
  jMaxNumPerDocSpinner.setModel(new SpinnerNumberModel(50, 1, 10000, 10));
  jMaxNumAllDocsLabel.setLabelFor(jMaxNumAllDocsSpinner);
  jMaxNumAllDocsLabel.setText("Max number across all documents");
  jMaxNumAllDocsSpinner.setModel(new SpinnerNumberModel(3000, 1, 100000, 100));
  jFrequencyLabel.setText("Frequency:");
  // The group makes the two frequency radio buttons mutually exclusive.
  buttonGroup3.add(jTermFrequencyRadioButton);
  jTermFrequencyRadioButton.setText("Term Frequency");
  buttonGroup3.add(jTermFrequencyIDFRadioButton);
  jTermFrequencyIDFRadioButton.setText("Term Frequency - IDF");
  jStemmingCheckBox.setText("Stemming");
  jStemmingCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jStemmingCheckBoxActionPerformed(evt);
      }
    });
  GroupLayout layout = new GroupLayout(this);
  this.setLayout(layout);
  layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
    addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().
    addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
    addGroup(layout.createSequentialGroup().
    addGap(12, 12, 12).
    addComponent(jStemmingCheckBox, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)).
    addComponent(jTokensLabel).
    addComponent(jFrequencyLabel).
    addGroup(layout.createSequentialGroup().
    addGap(10, 10, 10).
    addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
    addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).
    addComponent(jMaxNumPerDocLabel).
    addComponent(jMaxNumAllDocsLabel)).
    addGap(18, 18, 18).
    addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
    addComponent(jMaxNumPerDocSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
    addComponent(jMaxNumAllDocsSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).
    addComponent(jTermFrequencyRadioButton).
    addComponent(jTermFrequencyIDFRadioButton)))).
    addGap(0, 0, Short.MAX_VALUE)).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).
    addGroup(layout.createSequentialGroup().addComponent(jLanguageLabel, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE).
    addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jSingleBtyeComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup().
    addComponent(jStoplistLabel, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE).
    addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jSelectedStoplistComboBox, 0, 217, Short.MAX_VALUE))).
    addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
    addComponent(jEditStoplistButton, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE).
    addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
    addComponent(jNewStoplistButton, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))).
    addContainerGap()));
  // Axis 0 is horizontal, so both spinners get the same width.
  layout.linkSize(0, new Component[] {jMaxNumAllDocsSpinner,jMaxNumPerDocSpinner});
  layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
    addGroup(layout.createSequentialGroup().addContainerGap().
    addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
    addComponent(jLanguageLabel).
    addComponent(jSingleBtyeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).
    addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
    addComponent(jStemmingCheckBox).
    addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
    addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
    addComponent(jSelectedStoplistComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).
    addComponent(jNewStoplistButton).
    addComponent(jEditStoplistButton).
    addComponent(jStoplistLabel)).
    addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
    addComponent(jTokensLabel).
    addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
    addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
    addComponent(jMaxNumPerDocLabel).
    addComponent(jMaxNumPerDocSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).
    addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
    addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
    addComponent(jMaxNumAllDocsLabel).
    addComponent(jMaxNumAllDocsSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).
    addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
    addComponent(jFrequencyLabel).
    addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
    addComponent(jTermFrequencyRadioButton).
    addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
    addComponent(jTermFrequencyIDFRadioButton).
    addContainerGap(38, Short.MAX_VALUE)));
    }//GEN-END:initComponents

    
    /**
     * The edit button's state depends on the selected stoplist, so the controls are re-evaluated
     * on every selection change.
     */
    private void jSelectedStoplistComboBoxActionPerformed(ActionEvent evt) {                                                          
        enableControls();
    }                                                         
    
    private void jEditStoplistButtonActionPerformed(ActionEvent evt) {                                                    
        // The stoplist is found by display name in the shared collection. "None" matches none, but
        // the edit button is disabled for "None".
        String stoplistName = (String) jSelectedStoplistComboBox.getSelectedItem();
        StoplistType stoplist = null;
        for (Iterator iter = ((List)_stoplists.getStoplist()).iterator(); iter.hasNext(); ) {
            StoplistType s = (StoplistType)iter.next();
            if (s.getName().equals(stoplistName)) {
                stoplist = s;
                break;
            }
        }
        // The flag passed to the details panel is the negation of _isReadOnly.
        boolean readOnly = _isReadOnly ? false : true;
        StoplistDetailsPanel sd;
        boolean commitEdits = false;
        if (_propertyModel != null) {
            sd = new StoplistDetailsPanel(_propertyModel, this, stoplist, readOnly);
            commitEdits = sd.showAsDialog(this);
        } else {
            sd = new StoplistDetailsPanel(_context, _node, this, stoplist, readOnly);
            commitEdits = sd.showAsDialog(this);
        }
        
        // Changes are applied only when the dialog was committed and the panel reports edits. The
        // edited copy replaces the entry with the same id, and the combo is rebuilt with the name
        // from the copy, because the name may have changed.
        if (commitEdits && sd.isDirty()) {
            stoplist = sd.getStoplist();
            for (int i=0; i<_stoplists.getStoplist().size(); i++) {
                if (((StoplistType)_stoplists.getStoplist().get(i)).getId().equals(
                            stoplist.getId())) {
                    _stoplists.getStoplist().set(i, stoplist);
                    break;
                }
            } 
            _dirty = true;
            initStoplists(stoplist.getName());
        }
    }                                                   
    
    private void jNewStoplistButtonActionPerformed(ActionEvent evt) {                                                    
        // The wizard receives the node cast to BuildTextNode. The add button that triggers this is
        // enabled only when the panel is not read-only.
        StoplistWizard wizard = new StoplistWizard();
        boolean finished = wizard.runWizard(this, _propertyModel, _context, (BuildTextNode)_node, 
                                            _sourceAttributeName);
        if (finished) {
            StoplistType stoplist = wizard.getModel().getStoplist();
            // set Id
            stoplist.setId("" + AbstractTextNode.getStoplistNextId(_stoplists));
            ((List)_stoplists.getStoplist()).add(stoplist);
            initStoplists(stoplist.getName());
        }
    }                                                   
    
    private void jSingleBtyeComboBoxActionPerformed(ActionEvent evt) {                                                    
    }                                                   
    
    private void jStemmingCheckBoxActionPerformed(ActionEvent evt) {                                                  
    }                                                 
    
    private void jSingleByteLanguageValueChanged(ListSelectionEvent e) {
        // The guard stops recursion, because this method changes the same selection model whose
        // events call it.
        if (_isAdjusting) return;
        _isAdjusting = true;
        String value;
        ListSelectionModel selectionModel = (ListSelectionModel)e.getSource();
        CheckComboModel ccm = (CheckComboModel)jSingleBtyeComboBox.getCheckModel();
        Object[] selections = ccm.getSelectedItem();
        // Rules for the check combo. Newly checking "None" leaves "None" as the only check.
        // Checking a language, or any change while "All" was checked, unchecks "All" and "None".
        // Newly checking "All" checks every language from index 2 on. Example: with "None"
        // checked, checking English gives only English.
        for (int i=0; i<selections.length; i++) {
            value = (String)selections[i];
            // This branch runs only when "None" was not checked before, so it catches "None" being
            // newly checked.
            if (!_isNoneSelected && ServerConstants.StoplistLanguage.isNone(ServerConstants.StoplistLanguage.toSchema(value))) {
                selectionModel.clearSelection();
                selectionModel.addSelectionInterval(1, 1);                
                _isNoneSelected = true;
                _isAllSelected = false;
                break;
            } else if (_isAllSelected || !ServerConstants.StoplistLanguage.isALL(ServerConstants.StoplistLanguage.toSchema(value))){
                selectionModel.removeSelectionInterval(0, 0);                
                _isAllSelected = false;
                selectionModel.removeSelectionInterval(1, 1);
                _isNoneSelected = false;
            } else {
                // "All" was just checked: "None" is unchecked and every language from index 2 to
                // the end is checked, while "All" itself stays checked.
                selectionModel.removeSelectionInterval(1,1);
                selectionModel.addSelectionInterval(2,ccm.getSize()-1);
                _isAllSelected = true;
                _isNoneSelected = false;
                break;
            }            
        }
        _isAdjusting = false;
    }

    /*
     * Get/Set source attribute name and read-only state
     */
    public void setSourceAttributeName(String sourceAttributeName) {
        _sourceAttributeName = sourceAttributeName;        
    }
    /**
     * The new state shows only at the next enableControls call, which happens in refreshUI or on a
     * stoplist selection change.
     */
    public void setReadOnly(boolean readOnly) {
        _isReadOnly = readOnly;
    }
    public boolean isReadOnly() {
        return _isReadOnly;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    /**
     * The group that keeps the two frequency radio buttons exclusive.
     */
    private ButtonGroup buttonGroup3;
    private JButton jEditStoplistButton;
    private JLabel jFrequencyLabel;
    private JLabel jLanguageLabel;
    private JLabel jMaxNumAllDocsLabel;
    private JSpinner jMaxNumAllDocsSpinner;
    private JLabel jMaxNumPerDocLabel;
    private JSpinner jMaxNumPerDocSpinner;
    private JButton jNewStoplistButton;
    private JComboBox jSelectedStoplistComboBox;
    /**
     * Holds "All", "None" and then the languages, after initUI installs its model.
     */
    private JCheckCombo jSingleBtyeComboBox;
    private JCheckBox jStemmingCheckBox;
    private JLabel jStoplistLabel;
    private JRadioButton jTermFrequencyIDFRadioButton;
    private JRadioButton jTermFrequencyRadioButton;
    private JLabel jTokensLabel;
    // End of variables declaration//GEN-END:variables

    public TextNodeType.Stoplists getStoplists() {
        return _stoplists;
    }
    /**
     * Reads the transformation last given to the constructor or refreshUI. copySettings changes
     * that element only when it is passed the same object.
     */
    public boolean isTokenTransformType() {
        if (_textTransformation != null) {
            return _textTransformation.getToken() != null;
        } else {
            return false;
        }          
    }
    /**
     * True only when the current transformation carries a theme element. copySettings clears that
     * element on the transformation it updates.
     */
    public boolean isThemeTransformType() {
        if (_textTransformation != null) {
            return _textTransformation.getTheme() != null;
        } else {
            return false;
        }
    }    
}
