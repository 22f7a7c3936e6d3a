/*
 * Swing panel that edits the theme-extraction settings of one text column: language, stoplist,
 * per-document and all-document theme limits, theme type and frequency weighting. The constructor
 * takes the stoplist collection from its parent panel, then builds the widgets, labels and
 * starting values in a fixed order. refreshUI loads a TextTransformationType into the widgets.
 * copySettings writes the widgets back into it as a new Theme element and clears any token
 * settings. The _isAdjusting flag silences the language listener while code sets values, and
 * _dirty collects whether stoplists or theme settings changed, which the caller gets back from
 * copySettings.
 */
package oracle.dmt.dataminer.workflow.dialog.buildText;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.server.ServerConstants.StoplistLanguage;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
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

public class TextTransColumnSettingThemePanel extends JPanel
{
    private JPanel _parent = null;
    /**
     * Column whose settings are shown; it is handed to the stoplist wizard and can be replaced
     * through setSourceAttributeName.
     */
    private String _sourceAttributeName = null;
    /**
     * Stoplist collection read from the parent panel; the edit and add handlers change it in
     * place, and the stoplist combo is always rebuilt from it.
     */
    private TextNodeType.Stoplists _stoplists = null;
    private AbstractTextNode _node = null;
    private Context _context = null;
    /**
     * When non-null, the stoplist editor is opened through this property model; otherwise it is
     * opened through the context and node.
     */
    private PropertyModel _propertyModel = null;
    /**
     * Output attribute whose transformation element supplies the initial settings; initUI also
     * reads its theme_language lexer attribute.
     */
    private TextTransformationOutputAttributeType _textTransformationOutputAttribute = null;
    /**
     * Transformation currently shown; every refreshUI call replaces it, and isTokenTransformType
     * and isThemeTransformType read it.
     */
    private TextTransformationType _textTransformation = null;
    /**
     * True while code rather than the user sets widget values, so the language combo listener
     * returns without showing its warning.
     */
    private boolean _isAdjusting = false;

    /**
     * Static, so every instance shares one icon; each constructor reloads it in initRes.
     */
    private static Icon _editIcon = null;
    /**
     * True when the node is not a BuildTextNode; enableControls then disables the child widgets,
     * and the stoplist editor opens in view mode.
     */
    private boolean _isReadOnly = false;
    /**
     * Sticky change flag: a stoplist edit or a difference found by copySettings sets it to true,
     * and only the constructor sets it to false.
     */
    private boolean _dirty = false;


    /**
     * The call order matters: initRes loads the edit icon that initUI puts on the button, and
     * initUI needs the widgets from initComponents and the stoplists read here.
     */
    public TextTransColumnSettingThemePanel(PropertyModel propertyModel, Context context,
                                            JPanel mainPanel, AbstractTextNode node, 
                                            String strColumnName, TextTransformationOutputAttributeType textTransformationOutputAttribute)
    {
        _propertyModel = propertyModel;
        _node = node;
        _context = context;
        _parent = mainPanel;
        // Other parent types leave _stoplists null, and initStoplists, called from initUI, reads
        // it, so the constructor expects one of these two panel types.
        if (mainPanel instanceof TextTransColumnSettingPanel)
            _stoplists = ((TextTransColumnSettingPanel)mainPanel).getStoplists();
        else if (mainPanel instanceof TextTransColumnSettingPage)
            _stoplists = ((TextTransColumnSettingPage)mainPanel).getStoplists();
        _sourceAttributeName = strColumnName;

        _textTransformationOutputAttribute = textTransformationOutputAttribute;
        // A null output attribute leaves no transformation, so refreshUI falls back to the
        // build-text preference defaults.
        _textTransformation = (textTransformationOutputAttribute == null) ? null : textTransformationOutputAttribute.getTransformationElement();

        // Only a BuildTextNode is editable; any other AbstractTextNode makes the panel read-only.
        _isReadOnly = !(node instanceof BuildTextNode);
        _dirty = false;
        
        initComponents();
        initRes();
        initUI();
    }
    
    /**
     * Sets icons, combo contents and spinner models, then loads the values through refreshUI. The
     * language listener is attached only after the first selection, and _isAdjusting is set during
     * setup, so setup never shows the warning.
     */
    public void initUI()
    {
        // init components
        _isAdjusting = true;
        // The edit and add buttons show only icons; the placeholder text from the layout setup is
        // removed here.
        jEditStoplistButton.setText(null);
        jEditStoplistButton.setIcon(_editIcon);
        jEditStoplistButton.setToolTipText(DialogsLrb.get("BUILDTEXT_EDIT_STOPLIST_TOOLTIP"));
        jNewStoplistButton.setText(null);
        jNewStoplistButton.setIcon(OracleIcons.getIcon("add.png"));
        jNewStoplistButton.setToolTipText(DialogsLrb.get("BUILDTEXT_ADD_STOPLIST_TOOLTIP"));
        // Only the add button follows the read-only flag here; enableControls later sets the edit
        // button from the stoplist selection.
        jNewStoplistButton.setEnabled(!_isReadOnly);
    
        // The combo holds the value of each BASIC_LEXER_LANG constant, in declaration order.
        Vector languageTemp = new Vector();
        for (StoplistLanguage.BASIC_LEXER_LANG language : StoplistLanguage.BASIC_LEXER_LANG.values())
            languageTemp.add(language.value());
        jSingleLanguageComboBox.setModel(new DefaultComboBoxModel(languageTemp));
        String langString = "ENGLISH";
        // Starts from the theme_language lexer attribute of an existing theme and falls back to
        // ENGLISH; refreshUI below selects a language again from the token languages or from
        // preferences.
        if ((_textTransformationOutputAttribute != null) && (_textTransformationOutputAttribute.getTransformationElement().getTheme() != null))
        {
            for (LexerType.Settings.Attribute att : (List<LexerType.Settings.Attribute>)_textTransformationOutputAttribute.getTransformationElement().getTheme().getToken().getLexer().getSettings().getAttribute())
            {
                if (att.getName().equals("theme_language"))
                {
                    langString = att.getValueString();
                    break;
                }
            }
        }
        // The selection is made by the toHuman form of the stored schema name.
        jSingleLanguageComboBox.setSelectedItem(StoplistLanguage.toHuman(langString));
        // Builds the stoplist combo without a chosen entry; refreshUI selects one afterwards.
        initStoplists(null);
        jSingleLanguageComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Selections made by code while adjusting are ignored, so only a user choice can
                // trigger the message.
                if (_isAdjusting)
                    return;
                String lang = (String)jSingleLanguageComboBox.getSelectedItem();
                String english = StoplistLanguage.toHuman("ENGLISH");
                String french = StoplistLanguage.toHuman("FRENCH");
                // Warns only for languages other than English and French, comparing human labels;
                // choosing English or French shows nothing. The message text is the ORACLE_TEXT_KB
                // pattern with the chosen language filled in.
                if (!lang.equals(english) && !lang.equals(french))
                    MessageDialog.optionalInformation(Workflow.class.getName() + "ThemeWarning2", Ide.getMainWindow(), MessageFormat.format(WorkflowEditorLrb.get("ORACLE_TEXT_KB"), lang), WorkflowEditorLrb.get("ORACLE_TEXT_KB_TITLE"), null);
            }
         });
        // Replaces the models from initComponents: per document, default 50 within 1..10000 with a
        // step of 100; across all documents, default 300 within 1..100000 with a step of 1000.
        jMaxNumPerDocSpinner.setModel(new SpinnerNumberModel(50, 1, 10000, 100));
        jMaxNumAllDocsSpinner.setModel(new SpinnerNumberModel(300, 1, 100000, 1000));
        
        // Widget values come from the transformation, or from preferences when there is none; this
        // sets the final state after the defaults above.
        refreshUI(_textTransformation);
        _isAdjusting = false;
    }

    /**
     * Applies localized text from DialogsLrb to labels, spinners and radio buttons, pairing each
     * label with the control passed beside it, and loads the edit icon that initUI needs.
     */
    public void initRes()
    {
        ResourceUtils.resLabel(jLanguageLabel, jSingleLanguageComboBox, DialogsLrb.get("ADD_STOPWORD_LANGUAGE"));
        ResourceUtils.resLabel(jStoplistLabel, jSelectedStoplistComboBox, DialogsLrb.get("BUILDTEXT_STOPLIST"));
        ResourceUtils.resLabel(jTokensLabel, null, DialogsLrb.get("BUILDTEXT_THEMES"));
        ResourceUtils.resSpinner(jMaxNumPerDocLabel, jMaxNumPerDocSpinner, DialogsLrb.get("BUILDTEXT_MAX_NUM_PER_DOC"));
        ResourceUtils.resSpinner(jMaxNumAllDocsLabel, jMaxNumAllDocsSpinner, DialogsLrb.get("BUILDTEXT_MAX_NUM_ALL_DOCS"));
        
        ResourceUtils.resLabel(jThemeTypeLabel, null, DialogsLrb.get("BUILDTEXT_THEME_TYPE"));
        ResourceUtils.resButton(jThemeTypeSingleRadioButton, DialogsLrb.get("BUILDTEXT_THEME_SINGLE_TYPE"));
        ResourceUtils.resButton(jThemeTypeFullRadioButton, DialogsLrb.get("BUILDTEXT_THEME_FULL_TYPE"));

        ResourceUtils.resLabel(jFrequencyLabel, null, DialogsLrb.get("BUILDTEXT_FREQUENCY"));
        ResourceUtils.resButton(jTermFrequencyRadioButton, DialogsLrb.get("BUILDTEXT_FREQUENCY_TERM"));
        ResourceUtils.resButton(jTermFrequencyIDFRadioButton, DialogsLrb.get("BUILDTEXT_FREQUENCY_TERM_IDF"));

        // _editIcon is static, so this reassigns the icon shared by all panels.
        _editIcon = InspectorArb.getIcon(24);
    }
    
    /**
     * Rebuilds the stoplist combo from _stoplists: sorted names with the None label in front, e.g.
     * names Zeta and Alpha give [None, Alpha, Zeta]. A non-null argument is then selected, so an
     * edited or newly added stoplist stays visible.
     */
    private void initStoplists(String selectedStoplistName)
    {
        List<StoplistType> stoplists = null;

        stoplists = (List<StoplistType>)_stoplists.getStoplist();
        List<String> items = new ArrayList();
        for (StoplistType stoplistType : stoplists)
            items.add(stoplistType.getName());
        // Sorting happens before None is inserted, so None always stays first.
        Collections.sort(items);
        items.add(0, StoplistLanguage.toHuman("None"));
        jSelectedStoplistComboBox.removeAllItems();
        // A new model replaces the old one; DefaultComboBoxModel selects its first entry, so with
        // a null argument None ends up selected.
        jSelectedStoplistComboBox.setModel(new DefaultComboBoxModel(items.toArray(new String[items.size()]))); 
        if (selectedStoplistName != null)
            jSelectedStoplistComboBox.setSelectedItem(selectedStoplistName);
    }

    /**
     * Loads a transformation into the widgets. Without a theme, the values come from build-text
     * preferences; with one, they come from its token. enableControls runs last so the edit button
     * matches the stoplist just selected.
     */
    public void refreshUI(TextTransformationType transformation)
    {
        // The language is selected for the user, so the language listener stays quiet.
        _isAdjusting = true;
        _textTransformation = transformation;
        // Either no transformation at all or one without a theme element takes the preference
        // defaults.
        if ((transformation == null) || (transformation.getTheme() == null))
        {
            // Set default theme settings
            BuildTextPreferencesPanelSettings settings = BuildTextPreferencesPanelSettings.getInstance(Preferences.getPreferences());
            List<String> languages = (List<String>)settings.getThemeLanguages();
            // An empty preference language list leaves the current language selection unchanged.
            if (languages.size() > 0)
                jSingleLanguageComboBox.setSelectedItem(StoplistLanguage.toHuman(languages.get(0)));
            // Selects the Default label; copySettings later turns it into the default stoplist of
            // the chosen language.
            jSelectedStoplistComboBox.setSelectedItem(StoplistLanguage.toHuman("Default"));
            jMaxNumPerDocSpinner.setValue(settings.getThemeMaxNumPerDoc());
            jMaxNumAllDocsSpinner.setValue(settings.getThemeMaxNumAllDocs());

            // The defaults are TF-IDF weighting and the Single theme type.
            jTermFrequencyIDFRadioButton.setSelected(true);
            jThemeTypeSingleRadioButton.setSelected(true);            
        }
        else
        {
            // First language, there is only one for token/theme
            List<TransformationTokenType.Token.Languages.Language> languages = (List<TransformationTokenType.Token.Languages.Language>)_textTransformation.getTheme().getToken().getLanguages().getLanguage();
            // Only the first language is read; copySettings always writes exactly one.
            jSingleLanguageComboBox.setSelectedItem(StoplistLanguage.toHuman(languages.get(0).getName()));

            // 2. stoplist
            StoplistType stoplistType = null;
            String stoplistID = _textTransformation.getTheme().getToken().getStoplistId();
            // A null id, or an id that no stoplist in _stoplists carries, shows None instead.
            if (stoplistID != null)
            {
                for (StoplistType temp : (List<StoplistType>)_stoplists.getStoplist())
                    if (temp.getId().equals(stoplistID))
                    {
                        stoplistType = temp;
                        break;
                    }                
            }
            if (stoplistType != null)
                jSelectedStoplistComboBox.setSelectedItem(stoplistType.getName());
            else
                jSelectedStoplistComboBox.setSelectedItem(StoplistLanguage.toHuman("None"));

            // 3. max_number_per_doc
            int maxNumPerDoc = _textTransformation.getTheme().getToken().getMaxNumberPerDoc().intValue();
            // The spinners hold Integer values, so the BigInteger limits are narrowed with
            // intValue, e.g. 50 becomes Integer 50.
            jMaxNumPerDocSpinner.setValue(new Integer(maxNumPerDoc));
            // 4. max_number_all_docs
            int maxNumAllDocs = _textTransformation.getTheme().getToken().getMaxNumberAllDocs().intValue();
            jMaxNumAllDocsSpinner.setValue(new Integer(maxNumAllDocs));

            // 5. frequency
            String frequency = _textTransformation.getTheme().getToken().getFrequency();
            // Frequency is stored as Terms or IDF. Each radio button is set from its own
            // comparison, so any other string leaves both unselected.
            jTermFrequencyRadioButton.setSelected(frequency.equals("Terms"));
            jTermFrequencyIDFRadioButton.setSelected(frequency.equals("IDF"));
            
            // 6. theme type
            String type = _textTransformation.getTheme().getType();
            // Theme type is stored as Single or Full and is read in the same way as the frequency.
            jThemeTypeSingleRadioButton.setSelected(type.equals("Single"));
            jThemeTypeFullRadioButton.setSelected(type.equals("Full"));
        }
        // Cleared before enableControls; this also ends the adjusting state that initUI started.
        _isAdjusting = false;
        
        enableControls();
    }
    
    /**
     * Validates the limits, then builds a new Theme from the widgets, stores it in transformation
     * and drops any token element. For an existing theme it compares type, frequency, both limits,
     * stoplist id and first language with the new values and sets _dirty on any difference. It
     * returns _dirty, which earlier stoplist edits or earlier calls may already have set.
     */
    public boolean copySettings(TextTransformationType transformation, TextNodeType.Stoplists stoplists) throws ValidationException
    {
        boolean isAddingNew = false;

        // get Min/Max
        Integer maxNumPerDoc = (Integer)jMaxNumPerDocSpinner.getValue();
        Integer maxNumAllDocs = (Integer)jMaxNumAllDocsSpinner.getValue();
        // Rejects a per-document limit above the all-documents limit, e.g. 500 per document
        // against 300 overall; equal values pass.
        if (maxNumPerDoc.intValue() > maxNumAllDocs.intValue())
            throw (new ValidationException(DialogsLrb.get("BUILDTEXT_MAX_NUM_PER_DOC_ERROR")));

        /** 
         * Token element
         */ 
        TransformationTokenType.Token token = new TransformationTokenType.Token();
        TransformationTokenType.Token.Languages languages = new TransformationTokenType.Token.Languages();
        TransformationTokenType.Token.Languages.Language language = null;

        String policyName = null;
        String tableName = null;
        // A new theme gets new unique policy and statistic table names from the current
        // connection; an existing theme keeps the names it already holds.
        if (transformation.getTheme() == null)
        {
            isAddingNew = true;
            // Create a new policy name
            try
            {
                ConnectionFolder connectionFolder = ConnectionFolder.getConnectionFolder(_context);
                
                // Both names share the ODMR$ prefix and differ by the _PL and _FT suffixes.
                policyName = DatabaseMetadataUtils.createUniqueTableName("ODMR$", connectionFolder, "_PL");
                tableName = DatabaseMetadataUtils.createUniqueTableName("ODMR$", connectionFolder, "_FT");
            }
            catch (SQLException e)
            {
                // A SQLException is logged and reported as a validation error, so no token is
                // written with null policy and table names.
                Logger.getLogger(getClass().getName()).log(Level.SEVERE, e.getMessage(), e);
                // The failure is logged at SEVERE and rethrown as a validation error, so
                // copySettings stops before writing anything.
                throw (new ValidationException(e.getMessage()));
            }
            
        }
        else // Get old one
        {
            // An existing theme must already have a policy and a statistic table, since both are
            // read without checks.
            policyName = transformation.getTheme().getToken().getPolicy();
            tableName = transformation.getTheme().getToken().getStatisticTable().getName();
        }
        token.setPolicy(policyName);
        ResultType statisticTable = new ResultType();
        statisticTable.setName(tableName);
        token.setStatisticTable(statisticTable);
        
        // create language
        String singleLanguage = (String)jSingleLanguageComboBox.getSelectedItem();
        language = new TransformationTokenType.Token.Languages.Language();
        // The combo shows human labels; toSchema converts the choice back for storage, and the
        // same value is used for theme_language below.
        language.setName(StoplistLanguage.toSchema(singleLanguage));
        // Exactly one language entry is written, always with type SingleByte.
        language.setType("SingleByte");
        languages.getLanguage().add(language);
        token.setLanguages(languages);

        // lexer_type
        LexerType lexerType = new LexerType();
        // Basic lexer with two string attributes: index_themes set to YES and theme_language set
        // to the chosen language, which initUI reads back.
        lexerType.setType("Basic");
        token.setLexer(lexerType);
        // settings
        LexerType.Settings settings = new LexerType.Settings();
        // attribute Index_Theme
        LexerType.Settings.Attribute attribute = new LexerType.Settings.Attribute();
        attribute.setName("index_themes");
        attribute.setType("String");
        attribute.setValueString("YES");
        settings.getAttribute().add(attribute);
        // attribute theme_language
        LexerType.Settings.Attribute langAttribute = new LexerType.Settings.Attribute();
        langAttribute.setName("theme_language");
        langAttribute.setType("String");
        langAttribute.setValueString(StoplistLanguage.toSchema(singleLanguage));
        settings.getAttribute().add(langAttribute);
        lexerType.setSettings(settings);           

        // stoplist
        token.setStoplistId(null);
        // The stoplist id stays null when the stoplist combo has no selection.
        String selectedStoplistName = (String)jSelectedStoplistComboBox.getSelectedItem();
        if (selectedStoplistName != null)
        {
            // The Default label maps to the default stoplist of the selected language; any other
            // name is resolved to its id by findStoplistId. Both lookups use the stoplists
            // argument, not _stoplists.
            if (StoplistLanguage.isDefault(StoplistLanguage.toSchema(selectedStoplistName)))
            {
                // use the default stoplist of the selected language
                String plLang = StoplistLanguage.toSchema((String)jSingleLanguageComboBox.getSelectedItem());
                StoplistType stoplistType = AbstractTextNode.findDefaultStoplist(stoplists, plLang);
                token.setStoplistId(stoplistType.getId());
            }
            else
                token.setStoplistId(AbstractTextNode.findStoplistId(stoplists, selectedStoplistName));
        }

        // max_number
        BigInteger value = BigInteger.valueOf(((Integer)jMaxNumPerDocSpinner.getValue()).intValue());
        // The limit is read again from the spinner and widened to BigInteger for the schema, e.g.
        // 50 becomes BigInteger 50.
        token.setMaxNumberPerDoc(value);
        
        // max_number_all
        value = BigInteger.valueOf(((Integer)jMaxNumAllDocsSpinner.getValue()).intValue());
        token.setMaxNumberAllDocs(value);
        
        // frequency
        token.setFrequency(jTermFrequencyRadioButton.isSelected() ? "Terms" : "IDF");
        
        // theme type
        String type = jThemeTypeSingleRadioButton.isSelected() ? "Single" : "Full";

        // Above, frequency falls back to IDF and type falls back to Full whenever the first radio
        // button of its group is not selected, including when neither is.
        TextTransformationType.Theme theme = new TextTransformationType.Theme();
        theme.setToken(token);
        theme.setType(type);
        
        // Comparisons run only for an existing theme; a newly added theme returns _dirty as it
        // stands, which is false unless a stoplist edit or an earlier call set it.
        if (!isAddingNew)
        {
            //--- Type
            if (!transformation.getTheme().getType().equals(theme.getType()))
                _dirty = true;
            //--- Frequency
            if (!transformation.getTheme().getToken().getFrequency().equals(theme.getToken().getFrequency()))
                _dirty = true;                
            //--- MaxAll
            if (!transformation.getTheme().getToken().getMaxNumberAllDocs().equals(theme.getToken().getMaxNumberAllDocs()))
                _dirty = true;                
            //--- MaxPer
            if (!transformation.getTheme().getToken().getMaxNumberPerDoc().equals(theme.getToken().getMaxNumberPerDoc()))
                _dirty = true;                                                
            //--- Stoplist
            if (_dirty == false)
            {
                // Checked only while not yet dirty. Two null ids mean no change; one null and one
                // set, e.g. none before and 3 now, counts as a change; two set ids are compared
                // with equals.
                if ((transformation.getTheme().getToken().getStoplistId() != null) || (theme.getToken().getStoplistId() != null))
                {
                    if ((transformation.getTheme().getToken().getStoplistId() == null) && (theme.getToken().getStoplistId() != null))
                        _dirty = true;                
                    else if ((transformation.getTheme().getToken().getStoplistId() != null) && (theme.getToken().getStoplistId() == null))
                        _dirty = true;                
                    else if (!transformation.getTheme().getToken().getStoplistId().equals(theme.getToken().getStoplistId()))
                        _dirty = true;                
                }
            }
            //--- Language
            List<TransformationTokenType.Token.Languages.Language> languagesOrig = (List<TransformationTokenType.Token.Languages.Language>)transformation.getTheme().getToken().getLanguages().getLanguage();
            List<TransformationTokenType.Token.Languages.Language> languagesNew = (List<TransformationTokenType.Token.Languages.Language>)theme.getToken().getLanguages().getLanguage();
            // Compares the first language names in schema form; the new theme holds only that one
            // entry.
            if (!languagesOrig.get(0).getName().equals(languagesNew.get(0).getName()))
                _dirty = true;                                                
        }
        
        // The new theme replaces the old one and the token element is cleared, so the
        // transformation afterwards carries only theme settings.
        transformation.setTheme(theme);
        transformation.setToken(null); // Clear the token settings

        return _dirty;
    }
    
    /**
     * Enables every direct child unless the panel is read-only, then sets the edit button from the
     * stoplist selection alone: on for any stoplist except None, off when the combo is empty. In
     * read-only mode the edit button can therefore be on, and the editor then opens for viewing.
     */
    private void enableControls()
    {
        Component[] components = this.getComponents();
        for (Component component : components)
        {
            component.setEnabled(!_isReadOnly);
        }
        if (jSelectedStoplistComboBox.getItemCount() > 0)
        {
            String stoplistName = (String)jSelectedStoplistComboBox.getSelectedItem();
            // toSchema turns the label back into its schema form before isNone tests it.
            jEditStoplistButton.setEnabled(!StoplistLanguage.isNone(StoplistLanguage.toSchema(stoplistName)) ? true : false);
        }
        else
            jEditStoplistButton.setEnabled(false);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup3 = new ButtonGroup();
        buttonGroup4 = new ButtonGroup();
        jLanguageLabel = new JLabel();
        jSingleLanguageComboBox = new JComboBox();
        jStoplistLabel = new JLabel();
        jSelectedStoplistComboBox = new JComboBox();
        jEditStoplistButton = new JButton();
        jNewStoplistButton = new JButton();
        jTokensLabel = new JLabel();
        jMaxNumPerDocLabel = new JLabel();
        jMaxNumPerDocSpinner = new JSpinner();
        jMaxNumAllDocsLabel = new JLabel();
        jMaxNumAllDocsSpinner = new JSpinner();
        jThemeTypeLabel = new JLabel();
        jThemeTypeSingleRadioButton = new JRadioButton();
        jThemeTypeFullRadioButton = new JRadioButton();
        jFrequencyLabel = new JLabel();
        jTermFrequencyRadioButton = new JRadioButton();
        jTermFrequencyIDFRadioButton = new JRadioButton();

        // Preferred size of the whole panel, 388 by 264 pixels.
        setPreferredSize(new Dimension(388, 264));

        jLanguageLabel.setText("Language:");

        jStoplistLabel.setText("Stoplist:");

        // Each change of stoplist selection reruns enableControls, so the edit button follows the
        // new choice.
        jSelectedStoplistComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jSelectedStoplistComboBoxActionPerformed(evt);
            }
        });

        // Placeholder text; initUI replaces it with the edit icon.
        jEditStoplistButton.setText("---");
        jEditStoplistButton.setMargin(new Insets(2, 2, 2, 2));
        jEditStoplistButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jEditStoplistButtonActionPerformed(evt);
            }
        });

        // Placeholder text; initUI replaces it with the add icon.
        jNewStoplistButton.setText("+");
        jNewStoplistButton.setMargin(new Insets(2, 2, 2, 2));
        jNewStoplistButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jNewStoplistButtonActionPerformed(evt);
            }
        });

        jTokensLabel.setText("Themes:");

        jMaxNumPerDocLabel.setLabelFor(jMaxNumPerDocSpinner);
        jMaxNumPerDocLabel.setText("Max number per document");

        // initUI later replaces this model with one that has a larger step.
        jMaxNumPerDocSpinner.setModel(new SpinnerNumberModel(50, 1, 10000, 10));

        jMaxNumAllDocsLabel.setLabelFor(jMaxNumAllDocsSpinner);
        jMaxNumAllDocsLabel.setText("Max number across all documents");

        // initUI later replaces this model with one that defaults to 300 and has a step of 1000.
        jMaxNumAllDocsSpinner.setModel(new SpinnerNumberModel(3000, 1, 100000, 100));

        jThemeTypeLabel.setText("Theme Type:");

        // Single and Full share one button group, so selecting one clears the other.
        buttonGroup3.add(jThemeTypeSingleRadioButton);
        jThemeTypeSingleRadioButton.setText("Single");

        buttonGroup3.add(jThemeTypeFullRadioButton);
        jThemeTypeFullRadioButton.setText("Full");

        jFrequencyLabel.setText("Frequency:");

        // The two frequency options share a button group, so at most one is selected.
        buttonGroup4.add(jTermFrequencyRadioButton);
        jTermFrequencyRadioButton.setText("Term Frequency");

        buttonGroup4.add(jTermFrequencyIDFRadioButton);
        jTermFrequencyIDFRadioButton.setText("Term Frequency - IDF");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontal layout: a label column, a column with the two combos, and then the 26-pixel
        // edit and add buttons. Below it are the section labels, with spinners and radio buttons
        // indented by 10 pixels.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jStoplistLabel)
                            .addComponent(jLanguageLabel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jSelectedStoplistComboBox, 0, 220, Short.MAX_VALUE)
                            .addComponent(jSingleLanguageComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jEditStoplistButton, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jNewStoplistButton, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jThemeTypeLabel)
                            .addComponent(jTokensLabel)
                            .addComponent(jFrequencyLabel)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jThemeTypeFullRadioButton, GroupLayout.PREFERRED_SIZE, 347, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jThemeTypeSingleRadioButton, GroupLayout.PREFERRED_SIZE, 347, GroupLayout.PREFERRED_SIZE)
                                    .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addComponent(jMaxNumAllDocsLabel)
                                            .addComponent(jMaxNumPerDocLabel, GroupLayout.PREFERRED_SIZE, 171, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(jMaxNumPerDocSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(jMaxNumAllDocsSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                    .addComponent(jTermFrequencyIDFRadioButton, GroupLayout.PREFERRED_SIZE, 347, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jTermFrequencyRadioButton, GroupLayout.PREFERRED_SIZE, 347, GroupLayout.PREFERRED_SIZE)))
                            )
                        .addGap(10, 10, 10))))
        );

        // Makes both spinners the same width.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jMaxNumAllDocsSpinner, jMaxNumPerDocSpinner});

        // Vertical order: language row, stoplist row with both buttons, Themes label, the two
        // limits, the theme type radios, then the frequency radios, with any leftover height at
        // the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLanguageLabel)
                    .addComponent(jSingleLanguageComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jStoplistLabel)
                    .addComponent(jEditStoplistButton)
                    .addComponent(jNewStoplistButton)
                    .addComponent(jSelectedStoplistComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTokensLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jMaxNumPerDocLabel)
                    .addComponent(jMaxNumPerDocSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jMaxNumAllDocsLabel)
                    .addComponent(jMaxNumAllDocsSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jThemeTypeLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jThemeTypeSingleRadioButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jThemeTypeFullRadioButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jFrequencyLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTermFrequencyRadioButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTermFrequencyIDFRadioButton)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs on every selection change, including selections made by code, so the edit button state
     * always tracks the combo.
     */
    private void jSelectedStoplistComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jSelectedStoplistComboBoxActionPerformed
        enableControls();
    }//GEN-LAST:event_jSelectedStoplistComboBoxActionPerformed

    private void jEditStoplistButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jEditStoplistButtonActionPerformed
        // Get the stoplist
        String stoplistName = (String)jSelectedStoplistComboBox.getSelectedItem();
        StoplistType stoplist = null;
        // Takes the first stoplist whose name equals the selection; the edit button is off for
        // None, so a real name is expected.
        List<StoplistType> stoplists = (List<StoplistType>)_stoplists.getStoplist();
        for (StoplistType type : stoplists)
        {
            if (type.getName().equals(stoplistName))
            {
                stoplist = type;
                break;
            }
        }

        // A read-only panel opens the editor in view mode.
        boolean bEdit = _isReadOnly ? false : true;
        StoplistDetailsPanel dialog = null;
        boolean result = false;

        // With a property model the editor is built from it; otherwise it is built from the
        // context and node.
        if (_propertyModel != null)
        {
            dialog = new StoplistDetailsPanel(_propertyModel, this, stoplist, bEdit);
            result = dialog.showAsDialog(this);
        }
        else
        {
            dialog = new StoplistDetailsPanel(_context, _node, this, stoplist, bEdit);
            result = dialog.showAsDialog(this);
        }

        // Changes are applied only when the dialog is accepted and reports that it is dirty.
        if (result && dialog.isDirty())
        {
            StoplistType tmp = dialog.getStoplist();
            //Apply the changes to the stoplists
            for (int i = 0; i < _stoplists.getStoplist().size(); i++)
            {
                // Replaces the entry with the same id in place, so its position in the collection
                // is kept.
                StoplistType t = (StoplistType)_stoplists.getStoplist().get(i);
                if (t.getId().equals(tmp.getId()))
                {
                    _stoplists.getStoplist().set(i, tmp);
                    break;
                }
            }
            // Marks the panel dirty, so the next copySettings returns true even if the theme
            // fields are unchanged.
            _dirty = true;
            // Rebuilds the combo and selects the edited name, which the dialog may have changed.
            initStoplists(tmp.getName());
        }
    }//GEN-LAST:event_jEditStoplistButtonActionPerformed

    /**
     * Runs the stoplist wizard; on success the new stoplist gets the next id from
     * getStoplistNextId, is appended to _stoplists and is selected. The cast needs a
     * BuildTextNode; the add button is disabled when the constructor found another node type.
     */
    private void jNewStoplistButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jNewStoplistButtonActionPerformed
        // Create a new stoplist with the wizard
        StoplistWizard dialog = new StoplistWizard();

        boolean bAdd = dialog.runWizard(this, _propertyModel, _context, (BuildTextNode)_node, _sourceAttributeName);
        if (bAdd)
        {
            StoplistType stoplist = dialog.getModel().getStoplist();
            // The id is stored as the decimal string of the number returned.
            stoplist.setId("" + AbstractTextNode.getStoplistNextId(_stoplists));
            _stoplists.getStoplist().add(stoplist);
            initStoplists(stoplist.getName());
        }
    }//GEN-LAST:event_jNewStoplistButtonActionPerformed
    
    public void setSourceAttributeName(String strSourceAttributeName)
    {
        _sourceAttributeName = strSourceAttributeName;
    }

    /**
     * Only the flag changes here; the widgets follow it at the next enableControls call, e.g.
     * through refreshUI.
     */
    public void setReadOnly(boolean bReadOnly)
    {
        _isReadOnly = bReadOnly;
    }
    
    public boolean isReadOnly()
    {
        return _isReadOnly;
    }
    
    /**
     * Returns the same collection that the edit and add handlers modify.
     */
    public TextNodeType.Stoplists getStoplists()
    {
        return _stoplists;
    }
    
    /**
     * Reflects the transformation last given to the constructor or refreshUI; returns false when
     * there is none.
     */
    public boolean isTokenTransformType()
    {
        if (_textTransformation != null)
            return _textTransformation.getToken() != null;
        return false;
    }

    /**
     * True only when that transformation holds a theme element; returns false when there is no
     * transformation.
     */
    public boolean isThemeTransformType()
    {
        if (_textTransformation != null)
            return _textTransformation.getTheme() != null;
        return false;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup3;
    /**
     * Groups the two frequency radio buttons so only one is selected at a time; buttonGroup3 does
     * the same for the Single and Full theme types.
     */
    private ButtonGroup buttonGroup4;
    private JButton jEditStoplistButton;
    private JLabel jFrequencyLabel;
    private JLabel jLanguageLabel;
    private JLabel jMaxNumAllDocsLabel;
    private JSpinner jMaxNumAllDocsSpinner;
    private JLabel jMaxNumPerDocLabel;
    private JSpinner jMaxNumPerDocSpinner;
    private JButton jNewStoplistButton;
    private JComboBox<String> jSelectedStoplistComboBox;
    private JComboBox<String> jSingleLanguageComboBox;
    private JLabel jStoplistLabel;
    private JRadioButton jTermFrequencyIDFRadioButton;
    private JRadioButton jTermFrequencyRadioButton;
    private JRadioButton jThemeTypeFullRadioButton;
    private JLabel jThemeTypeLabel;
    private JRadioButton jThemeTypeSingleRadioButton;
    private JLabel jTokensLabel;
    // End of variables declaration//GEN-END:variables

}
