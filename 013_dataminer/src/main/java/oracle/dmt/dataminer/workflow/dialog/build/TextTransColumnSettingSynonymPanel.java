/*
 * Edits the synonym settings of one text column: which thesaurus to use, which token languages to
 * index, which stoplist to apply, and two document-count limits. The constructor builds the
 * widgets and binds their labels. initUI then fills the language check combo with All, None and
 * each basic-lexer language, queries the connection for thesaurus names, and calls refreshUI to
 * copy a Synonym into the controls. copySettings writes the controls back into a token object,
 * choosing the lexer type by language count and resolving the stoplist id. When a default stoplist
 * is chosen, copySettings also adds default words for newly chosen languages and, after the user
 * confirms, removes the words of dropped languages. The edit and new buttons change the shared
 * _stoplists object in place, while _dirty records user edits and _isAdjusting with the two
 * selection flags keeps the language listener from reacting to its own selection changes.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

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
import javax.swing.Icon;
import javax.swing.JPanel;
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
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AbstractTextNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.LexerType;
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

/**
 * Panel for editing the synonym settings (thesaurus, languages, stoplist and token limits)
 * of a text transformation column.
 */
public class TextTransColumnSettingSynonymPanel
    extends JPanel
{
    /**
     * Records thesaurus-loading failures at INFO level, with the exception attached.
     */
    private static final Logger logger = Logger.getLogger(TextSettingsSynonymPanel.class.getName());

    /**
     * Build node definition handed to the stoplist details dialog when a stoplist is edited.
     */
    private BuildNodeType _buildNodeType;
    /**
     * Column name handed to the stoplist wizard when a new stoplist is created.
     */
    private String _sourceAttributeName;
    /**
     * Stoplists shared with the caller. The edit and new actions change this object in place, and
     * getStoplists returns the same object.
     */
    private BuildNodeType.Stoplists _stoplists;
    /**
     * Synonym settings given at construction; initUI passes them to refreshUI to fill the
     * controls.
     */
    private TextTransformationType.Synonym _synonym;
    private AbstractBuildNode _node;
    /**
     * Used to reach the connection folder, which supplies the database version and the data access
     * object for the thesaurus query.
     */
    private Context _context;

    /**
     * True while refreshUI or the language listener is changing the check selection, so the
     * listener returns at once instead of reacting to those changes.
     */
    private boolean _isAdjusting;
    /**
     * Whether All (index 0) was checked as last applied by refreshUI or the listener; the listener
     * compares against it to tell a fresh All check from one already present.
     */
    private boolean _isAllSelected;
    /**
     * Whether None (index 1) was checked as last applied, used by the listener in the same way as
     * _isAllSelected.
     */
    private boolean _isNoneSelected;


    /**
     * Static, so every instance shares it, and each run of initRes assigns it again.
     */
    private static Icon _editIcon;
    /**
     * Set to true when the min-rows spinner changes, when the language combo fires an action, or
     * when a stoplist is edited or added. It is never reset after construction.
     */
    private boolean _dirty;
    /**
     * True only when the thesaurus query returned at least one name.
     */
    private boolean _loadedThesaurus;

    /**
     * Fields are assigned before the init calls because initUI reaches refreshUI, which reads
     * _stoplists, and loadThesaurus, which reads _context.
     */
    public TextTransColumnSettingSynonymPanel(Context context, AbstractBuildNode node,
                                              BuildNodeType buildNodeType, String sourceAttributeName,
                                              TextTransformationType.Synonym synonym,
                                              BuildNodeType.Stoplists stoplists)
    {
        super();
        _context = context;
        _node = node;
        _buildNodeType = buildNodeType;
        _stoplists = stoplists;
        _sourceAttributeName = sourceAttributeName;
        _synonym = synonym;
        _dirty = false;

        // Order matters: initComponents creates the widgets, initRes then binds labels to them,
        // and initUI replaces their models and loads data.
        initComponents();
        initRes();
        initUI();
    }

    //=========================================================================== 
    // INITIALIZER
    //===========================================================================

    public void initRes()
    {
        // Each call ties a label to the control it names, using text from the dialog resource
        // bundle. Note that the thesaurus combo is paired with jLanguageLabel, while the language
        // check combo is paired with jTokenLanguageLabel.
        ResourceUtils.resLabel(jTokenLanguageLabel, jSingleBtyeComboBox,
                               DialogsLrb.get("BUILD_TEXT_LANGUAGES"));
        ResourceUtils.resLabel(jLanguageLabel, jThesaurusComboBox,
                               DialogsLrb.get("BUILD_TEXT_THESAURUS"));
        ResourceUtils.resLabel(jStoplistLabel, jSelectedStoplistComboBox,
                               DialogsLrb.get("BUILD_TEXT_STOPLIST"));
        ResourceUtils.resSpinner(jMaxNumAllDocsLabel, jMaxNumAllDocsSpinner,
                                 DialogsLrb.get("BUILD_TEXT_MAX_NUM_ALL_DOCS"));
        ResourceUtils.resSpinner(JLableMinRows, jTokenMinRowsTokenSpinner,
                                 DialogsLrb.get("BUILD_TEXT_MIN_ROWS_TOKEN_DOCS"));
        // Fetched here so initUI can put it on the edit button right afterwards.
        _editIcon = InspectorArb.getIcon(24);
    }

    public void initUI()
    {
        // Any change to the min-rows spinner marks the panel dirty.
        jTokenMinRowsTokenSpinner.addChangeListener(new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    _dirty = true;
                }
            });


        // Both stoplist buttons show only an icon, with a tooltip in place of the text set in
        // initComponents.
        jEditStoplistButton.setText(null);
        jEditStoplistButton.setIcon(_editIcon);
        jEditStoplistButton.setToolTipText(DialogsLrb.get("BUILD_TEXT_EDIT_STOPLIST_TOOLTIP"));
        jNewStoplistButton.setText(null);
        jNewStoplistButton.setIcon(OracleIcons.getIcon("add.png"));
        jNewStoplistButton.setToolTipText(DialogsLrb.get("BUILD_TEXT_ADD_STOPLIST_TOOLTIP"));

        // Setup model of available languages.
        DefaultListModel listModel = new DefaultListModel();
        // Index 0 is always All and index 1 always None, and the real languages start at index 2.
        // refreshUI and jSingleByteLanguageValueChanged both rely on these positions.
        listModel.addElement(ServerConstants.StoplistLanguage.toHuman("All"));
        listModel.addElement(ServerConstants.StoplistLanguage.toHuman("None"));
        //add langs to combo
        ServerConstants.StoplistLanguage.BASIC_LEXER_LANG[] langs = ServerConstants.StoplistLanguage.BASIC_LEXER_LANG.values();
        // Languages are added in the enum's declaration order, so combo indexes follow that order.
        for(ServerConstants.StoplistLanguage.BASIC_LEXER_LANG lang:langs){
            listModel.addElement(lang.value());
        }

        // Setup list selection model matching languages model.
        DefaultListSelectionModel listSelectionModel = new DefaultListSelectionModel();
        // None starts checked, so the combo never opens with nothing checked.
        listSelectionModel.addSelectionInterval(1, 1);
        // The check combo reads item labels from listModel and checked state from
        // listSelectionModel, so checking an item is just a selection change at that index.
        CheckComboModel model = new CheckComboModel(listModel, listSelectionModel);
        ((JCheckCombo)jSingleBtyeComboBox).setModel(model);

        ((JCheckCombo)jSingleBtyeComboBox).getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // Only a finished selection change is handled, so a drag or multi-step change runs
                // the handler once and not for each intermediate step.
                if (e.getValueIsAdjusting() == false)
                {
                    jSingleByteLanguageValueChanged(e);
                }
            }
        });

        // Loaded before refreshUI so the synonym's stored thesaurus can be matched against the
        // real names.
        loadThesaurus();

        refreshUI(_synonym);
    }

    /**
     * Lets the caller learn whether any thesaurus exists on the connection before relying on the
     * thesaurus choice.
     */
    public boolean isThesaurusLoaded()
    {
        return(_loadedThesaurus);
    }

    /**
     * Runs a query chosen by the connection's database version and puts the returned names, in
     * query order, into a new combo model. If the query fails, the exception is logged, the combo
     * keeps the model set in initComponents, and _loadedThesaurus stays false.
     */
    private void loadThesaurus()
    {
        Version dbVersion = ConnectionFolder.getConnectionFolder(_context).getDbVersion();
        GetAvailableThesaurusQuery avalQuery = new GetAvailableThesaurusQuery(dbVersion);
        SqlDataAccessObject dao = new SqlDataAccessObject(ConnectionFolder.getConnectionFolder(_context));

        // read thesaurus from the connection
        try
        {
            // readItems returns a raw list, whose entries the loop below treats as strings.
            List thesaurus = dao.readItems((Query)avalQuery);

            DefaultComboBoxModel listModel = new DefaultComboBoxModel();

            for (String t : (List<String>)thesaurus)
            {
                listModel.addElement(t);
            }

            jThesaurusComboBox.setModel(listModel);
            // An empty result still replaces the combo model, leaving the combo with no items
            // while _loadedThesaurus stays false.
            if( listModel.getSize() > 0)
                _loadedThesaurus = true;

        }
        catch (ODMrDAOException e)
        {
            // The failure is only logged; the panel still opens, without a fresh thesaurus list.
            logger.log(Level.INFO, DialogsLrb.get("BUILD_TEXT_SYNONYM_THESAURUS_NOT_LOADED"), e);
        }
    }

    /**
     * Rebuilds the stoplist combo from _stoplists and selects the stoplist whose id equals
     * selectStopListId. With a null id or no match, the new model's first item, None, remains
     * selected.
     */
    private void initStoplists(String selectStopListId)
    {
        String selected = null;
        List<StoplistType> stopList = _stoplists.getStoplist();

        String selStopListName = null;

        List<String> names = new ArrayList<String>();
        for (StoplistType item : stopList)
        {
            names.add(item.getName());
            // The id is compared, but the combo holds names, so the matching name is kept for
            // selection. With duplicate ids the last match wins.
            if (selectStopListId != null && item.getId().equals(selectStopListId))
                selStopListName = item.getName();
        }
        // Sorting happens before None is inserted, so None is always first and the stoplist names
        // follow alphabetically. For example, stoplists named B and A appear as None, A, B.
        Collections.sort(names);
        names.add(0, ServerConstants.StoplistLanguage.toHuman("None"));

        // Clearing first fires the combo's action listener, which calls enableControls while the
        // old model is being emptied.
        jSelectedStoplistComboBox.removeAllItems();
        jSelectedStoplistComboBox.setModel(new DefaultComboBoxModel(names.toArray()));
        if (selStopListName != null)
            jSelectedStoplistComboBox.setSelectedItem(selStopListName);
    }


    //=========================================================================== 
    // PUBLIC METHODS
    //===========================================================================
    public void refreshUI(TextTransformationType.Synonym synonym)
    {
        // Rebuilds every control from synonym in a fixed order: stoplist combo, checked languages,
        // thesaurus, both spinners, then the edit button state.
        int i;
        StoplistType defaultStoplist = null;
        
        // The stoplist combo is refilled first, because enableControls at the end reads its
        // selection.
        initStoplists(synonym.getToken().getStoplistId());

        // refresh token languages
        List<TransformationTokenType.Token.Languages.Language> langT = null;
        langT = synonym.getToken().getLanguages().getLanguage();
        // Update check item

        _isAdjusting = true;
        ListSelectionModel selectionModel = ((JCheckCombo)jSingleBtyeComboBox).getSelectionModel();

        selectionModel.clearSelection();
        CheckComboModel checkComboModel = ((JCheckCombo)jSingleBtyeComboBox).getCheckModel();

        boolean matchFound = false;
        // select the languages of the token
        for (TransformationTokenType.Token.Languages.Language language: langT)
        {
            // Each token language is turned into its human label and compared with every combo
            // item. A language whose label is not in the combo is skipped without error.
            for (i = 0; i < checkComboModel.getSize(); i++)
            {
                String item = (String)checkComboModel.getElementAt(i);
                if( item.equals(ServerConstants.StoplistLanguage.toHuman(language.getName())) )
                {
                    selectionModel.addSelectionInterval(i, i);
                    matchFound = true;
                }
            }
        }

        // If no stored language matched (including an empty language list), None at index 1 is
        // checked so the combo is never left empty.
        if( matchFound == false )
        {
            selectionModel.addSelectionInterval(1, 1);
        }

        // The flags record what is now checked, so the listener treats an All or None present here
        // as already applied rather than freshly clicked.
        _isNoneSelected = selectionModel.isSelectedIndex(1);
        _isAllSelected = selectionModel.isSelectedIndex(0);
        _isAdjusting = false;

        boolean indexStems = false;
        boolean indexBigram = false;


        // Scans the lexer attributes for the names index_stems and index_bigram. The two flags
        // stay local to this method.
        for (LexerType.Settings.Attribute attribute: (List<LexerType.Settings.Attribute>)(List)synonym.getToken().getLexer().getSettings().getAttribute())
        {
            if( attribute.getName().equals("index_stems"))
            {
                indexStems = true;
            }
            else if( "index_bigram".equals(attribute.getName()))
            {
                indexBigram = true;
            }
        }

        // Select the thesaurus of the synonym
        if( synonym != null )
        {
            // If the stored thesaurus is not among the combo items, the loop finds nothing and the
            // combo keeps its current selection.
            String thesaurus = synonym.getThesaurus();
            // Find the specific thesaurus
            for( i = 0; i < jThesaurusComboBox.getItemCount(); i++)
            {
                if( jThesaurusComboBox.getItemAt(i).toString().equals(thesaurus))
                {
                    jThesaurusComboBox.setSelectedIndex(i);
                    break;
                }
            }
        }


        int maxNumAllDocs = 1;

        if (synonym != null)
        {
            maxNumAllDocs = synonym.getToken().getMaxNumberAllDocs().intValue();
        }
        // SpinnerNumberModel takes value, minimum, maximum and step. Its constructor rejects a
        // stored value outside 1..100000 with IllegalArgumentException, and one arrow press from 1
        // gives 1001.
        jMaxNumAllDocsSpinner.setModel(new SpinnerNumberModel(maxNumAllDocs, 1, 100000, 1000));


        int minNumTokenDocs = 1;

        // A missing minimum leaves the default of 1; unlike the maximum, this value is
        // null-checked.
        if (synonym != null && synonym.getToken().getMinNumberAllDocs() != null)
        {
            minNumTokenDocs = synonym.getToken().getMinNumberAllDocs().intValue();
        }
        jTokenMinRowsTokenSpinner.setModel(new SpinnerNumberModel(minNumTokenDocs, 1, 100000, 1000));

        // Called last so the edit button reflects the stoplist that initStoplists just selected.
        enableControls();
    }

    /**
     * Writes the controls into synonym, which must be a TextTransformationType.Synonym because of
     * the cast below. Returns true, or throws ValidationException when no real language is
     * checked. The thesaurus is written before that check, so a thrown exception leaves that one
     * change on the object.
     */
    public boolean copySettings(BuildNodeType buildNodeType,
                                              TransformationTokenType synonym,
                                              BuildNodeType.Stoplists stoplistList) throws ValidationException
    {
        String newStoplistName = null;
        // Join the selected items.
        List<String> stoplistLangs = new ArrayList<String>();
        
        TransformationTokenType.Token.Languages languagesNew = new TransformationTokenType.Token.Languages();
        StoplistType stoplist = null;
        

        
        TextTransformationType.Synonym synonymTmp = (TextTransformationType.Synonym)synonym;
        
        synonymTmp.setThesaurus(jThesaurusComboBox.getSelectedItem().toString());
                
        // Use the check combo model to acquire all selected languages
        CheckComboModel ccm = ((JCheckCombo)jSingleBtyeComboBox).getCheckModel();

        // Collect the selected languages
        for( Object entry: ccm.getSelectedItem() )
        {
            String sItem = (String)entry;
            // All and None are markers, not languages, so neither becomes a token language.
            if( ServerConstants.StoplistLanguage.isALL(ServerConstants.StoplistLanguage.toSchema(sItem)) ||
                    ServerConstants.StoplistLanguage.isNone(ServerConstants.StoplistLanguage.toSchema(sItem)))
            {
                // Not an entry we're adding
            }
            else
            {
                TransformationTokenType.Token.Languages.Language language =
                    new TransformationTokenType.Token.Languages.Language();
                language.setName(ServerConstants.StoplistLanguage.toSchema(sItem));

                // Set the type of the language
                if( ServerConstants.StoplistLanguage.isTraditionalChinese(ServerConstants.StoplistLanguage.toSchema(sItem)) ||
                    ServerConstants.StoplistLanguage.isSimplifiedChinese(ServerConstants.StoplistLanguage.toSchema(sItem)) ||
                    ServerConstants.StoplistLanguage.isJapanese(ServerConstants.StoplistLanguage.toSchema(sItem)) ||
                    ServerConstants.StoplistLanguage.isKorean(ServerConstants.StoplistLanguage.toSchema(sItem)) )
                {
                    language.setType("MultiByte");
                }
                else
                {
                    language.setType("SingleByte");
                }

                languagesNew.getLanguage().add(language);

                // Schema names are kept apart from the Language objects so they can be compared
                // directly with stoplist language names below.
                stoplistLangs.add(ServerConstants.StoplistLanguage.toSchema(sItem));
            }
        }
        // For example, with only None checked, or with nothing checked at all, no language is
        // collected and the save is rejected.
        if( stoplistLangs.size() == 0 )
        {
            // Make sure we have at least one language.
            throw new ValidationException(DialogsLrb.get("BUILD_TEXT_NO_LANGUAGE_ERROR"));
        }

        synonym.getToken().setLanguages(languagesNew);
        
        // One language selects the Basic lexer; two or more select Auto. For example, checking two
        // languages gives Auto.
        if( languagesNew.getLanguage().size() <= 1 )
        {
            // Basic
            synonym.getToken().getLexer().setType("Basic");
        }
        else
        {
            synonym.getToken().getLexer().setType("Auto");
        }         
        
        // The old id is cleared first, so with no stoplist selected the token ends up with no
        // stoplist.
        synonym.getToken().setStoplistId(null);
        String sStoplist = (String)jSelectedStoplistComboBox.getSelectedItem();
        if( sStoplist != null )
        {
            // For a default stoplist, the single language name is used as the lookup key, or Multi
            // when several languages are checked. get(0) cannot fail here because the check above
            // guarantees at least one language.
            if( ServerConstants.StoplistLanguage.isDefault(ServerConstants.StoplistLanguage.toSchema(sStoplist)))
            {
                // Need to find the stoplist for the language we're using
                String language = null;
                if( languagesNew.getLanguage().size() <= 1 )
                {
                    language = languagesNew.getLanguage().get(0).getName();
                }
                else
                {
                    language = "Multi";
                }
                // Keeping this stoplist in the local variable is what later triggers the language
                // reconciliation below.
                stoplist =
                    AbstractBuildNode.findDefaultStoplist(stoplistList, language);
                String id = stoplist.getId();
                synonym.getToken().setStoplistId(id);
            }
            else
            {
                // Any other choice is resolved from its display name to an id through the shared
                // stoplist list.
                synonym.getToken().setStoplistId(AbstractBuildNode.findStoplistId(stoplistList, sStoplist));
            }
        }



        // Both spinner models were built from int values, so getValue returns an Integer.
        Integer maxNumAllDocs = (Integer)jMaxNumAllDocsSpinner.getValue();
        synonym.getToken().setMaxNumberAllDocs(BigInteger.valueOf(maxNumAllDocs.intValue()));

        Integer minNumTokenDocs = (Integer)jTokenMinRowsTokenSpinner.getValue();
        synonym.getToken().setMinNumberAllDocs(BigInteger.valueOf(minNumTokenDocs.intValue()));

        // Handle stoplist property.
        if ((stoplist != null))
        {
            // A default stoplist was selected. Make sure it has
            // all the languages of the token.
            
            // First handle addition of words based on language
            ArrayList<String> stoplistLanguages =
                AbstractTextNode.findStoplistLanguages(stoplist, "Word");
            // Languages that are checked but absent from the stoplist's Word entries. For example,
            // with the stoplist holding A and B and the user checking A and C, C is added here.
            ArrayList<String> toAddLanguages = new ArrayList<String>();
            boolean bFound;

            // First make sure all the selected languages are in the stoplist.
            for (String s : stoplistLangs)
            {
                bFound = false;
                for (String sL : stoplistLanguages)
                {
                    if (s.equals(sL))
                    {
                        bFound = true;
                        break;
                    }
                }
                if (!bFound)
                {
                    // Add the default tokens for this language to the stoplist.
                    toAddLanguages.add(s);
                }
            }

            // Next make sure that all the existing stoplist languages are selected
            // so we can remove the default entries if needed
            ArrayList<String> toRemoveLanguages = new ArrayList<String>();

            // And then find all the languages are currently used by the stoplist
            for (String sL : stoplistLanguages)
            {
                bFound = false;
                for (String s : stoplistLangs)
                {
                    if (sL.equals(s))
                    {
                        bFound = true;
                        break;
                    }
                }
                if (!bFound)
                {
                    // Add the language to the list of languages to check.
                    toRemoveLanguages.add(sL);
                }
            }
            // Default words for the new languages are added without asking the user.
            if( toAddLanguages.size() > 0 )
            {
                // Add the missing stoplist entries for the specified languages
                AbstractTextNode.stoplistAddDefaultTokens(_context, stoplist, "Word", 
                                                       toAddLanguages);
            }

            // Now handle all the languages that are no longer selected and remove the words
            // that were in the default list for those languages
            if( toRemoveLanguages.size() > 0 )
            {
                // First check if anything is using those stoplist entries for the specified languages
                List<?> taskList = new ArrayList<Object>();

                // Removal is considered only when this check returns an empty list; otherwise the
                // words of the dropped languages stay in the stoplist without any message.
                taskList = AbstractBuildNode.stoplistCheckLanguagesUsed(null, buildNodeType, stoplist,
                                                                 "Word",
                                                                 toRemoveLanguages);
                if( taskList.size() == 0 )
                {    
                    // Nothing is using the languages that will be removed, so we can remove
                    // the default words added when the languages were added.
                    StringBuilder langList = new StringBuilder();
                    String formatMessage = DialogsLrb.get("BUILD_TEXT_REMOVE_WORDS_FOR_LANG");
                    String message;
                    
                    // Builds a comma-separated list of human labels, for example "A, B", which
                    // MessageFormat then inserts into the resource message.
                    for (String s : toRemoveLanguages)
                    {
                        if( langList.length() > 0 )
                        {
                            langList.append(", ");
                        }
                        langList.append(ServerConstants.StoplistLanguage.toHuman(s));
                    }
                    message = MessageFormat.format(formatMessage, langList.toString());
                    // Words are removed only when the user confirms; declining leaves the stoplist
                    // as it is, and the token settings above are already written either way.
                    if (MessageDialog.confirm(Ide.getMainWindow(), message,
                                              DialogsLrb.get("BUILD_TEXT_DIALOG_TITLE"),
                                              null, true))
                    {
                        AbstractTextNode.stoplistRemoveTokens(stoplist, "Word", toRemoveLanguages);
                    }
                }
            }            
        }

        return true;
    }

    //=========================================================================== 
    // PRIVATE METHODS
    //===========================================================================
    private void enableControls()
    {
        if (jSelectedStoplistComboBox.getItemCount() > 0)
        {
            String sStoplist = (String)jSelectedStoplistComboBox.getSelectedItem();
            jEditStoplistButton.setEnabled(!ServerConstants.StoplistLanguage.isNone(ServerConstants.StoplistLanguage.toSchema(sStoplist)));
        }
        else
        {
            jEditStoplistButton.setEnabled(false);
        }
    }
    
    /**
     * Changing selModel here fires this listener again at once, so _isAdjusting is set around the
     * loop to make those nested calls return immediately.
     */
    private void jSingleByteLanguageValueChanged(ListSelectionEvent e)
    {
        if( _isAdjusting )
            return;

        _isAdjusting = true;

        ListSelectionModel selModel = (ListSelectionModel) e.getSource();
        CheckComboModel ccm = ((JCheckCombo)jSingleBtyeComboBox).getCheckModel();
        Object[] langs = ccm.getSelectedItem();
        // Selected items arrive in index order, so All is seen before None. _isNoneSelected and
        // _isAllSelected hold what this method or refreshUI last applied, which lets an All or None
        // that is still checked fall through to the last branch. Example:
        // None is recorded and the user adds language X, so the items are None, X. Both fall to
        // the last branch, which clears All and None, and X alone stays checked.
        for( Object lang: langs )
        {
            String curLang = (String) lang;
            // Only a None that was not already recorded counts as a new click; it then clears
            // every other check.
            if( !_isNoneSelected && ServerConstants.StoplistLanguage.isNone(ServerConstants.StoplistLanguage.toSchema(curLang)) )
            {
                // None was selected. Keep only the None selection
                selModel.clearSelection();
                selModel.addSelectionInterval(1, 1);
                _isNoneSelected = true;
                _isAllSelected = false;
                break;
            }
            else if( !_isAllSelected && ServerConstants.StoplistLanguage.isALL(ServerConstants.StoplistLanguage.toSchema(curLang)) )
            {
                // Remove the None selection
                selModel.removeSelectionInterval(1, 1);
                
                // All was selected, select all languages
                selModel.addSelectionInterval(2, ccm.getSize()-1);
                _isAllSelected = true;
                _isNoneSelected = false;
                break;
            }
            else
            {
                // Remove the All and None values form the list
                selModel.removeSelectionInterval(0,0);
                _isAllSelected = false;
                selModel.removeSelectionInterval(1,1);
                _isNoneSelected = false;
            }
        }
        _isAdjusting = false;
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        buttonGroup3 = new javax.swing.ButtonGroup();
        jLanguageLabel = new javax.swing.JLabel();
        jThesaurusComboBox = new javax.swing.JComboBox<>();
        jStoplistLabel = new javax.swing.JLabel();
        jSelectedStoplistComboBox = new javax.swing.JComboBox<>();
        jEditStoplistButton = new javax.swing.JButton();
        jNewStoplistButton = new javax.swing.JButton();
        jMaxNumAllDocsLabel = new javax.swing.JLabel();
        jMaxNumAllDocsSpinner = new javax.swing.JSpinner();
        JLableMinRows = new javax.swing.JLabel();
        jTokenMinRowsTokenSpinner = new javax.swing.JSpinner();
        jTokenLanguageLabel = new javax.swing.JLabel();
        // Created as a JCheckCombo, which the casts in initUI, refreshUI, copySettings and the
        // listener depend on.
        jSingleBtyeComboBox = new JCheckCombo();

        jLanguageLabel.setText("Thesauruses:");

        // loadThesaurus replaces this model when its query succeeds.
        jThesaurusComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "English", "German", "French" }));
        jThesaurusComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jThesaurusComboBoxActionPerformed(evt);
            }
        });

        jStoplistLabel.setText("Stoplist:");

        // initStoplists replaces this model from _stoplists during refreshUI.
        jSelectedStoplistComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jSelectedStoplistComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jSelectedStoplistComboBoxActionPerformed(evt);
            }
        });

        jEditStoplistButton.setText("---");
        jEditStoplistButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jEditStoplistButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jEditStoplistButtonActionPerformed(evt);
            }
        });

        jNewStoplistButton.setText("+");
        jNewStoplistButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jNewStoplistButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jNewStoplistButtonActionPerformed(evt);
            }
        });

        jMaxNumAllDocsLabel.setLabelFor(jMaxNumAllDocsSpinner);
        jMaxNumAllDocsLabel.setText("Max number across all documents");

        // refreshUI replaces this model with one built from the synonym's stored maximum.
        jMaxNumAllDocsSpinner.setModel(new javax.swing.SpinnerNumberModel(3000, 1, 100000, 100));

        JLableMinRows.setText("Min number of rows (documents) required for a token");

        jTokenLanguageLabel.setText("Languages:");

        // initUI replaces this model with the CheckComboModel of All, None and the languages.
        jSingleBtyeComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jSingleBtyeComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jSingleBtyeComboBoxActionPerformed(evt);
            }
        });

        // Rows from top to bottom: thesaurus, languages, stoplist with its edit and new buttons,
        // maximum-documents label and spinner, then minimum-rows label and spinner.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(jLanguageLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 73, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jThesaurusComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(jStoplistLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 73, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(35, 35, 35)
                                .addComponent(jSelectedStoplistComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jEditStoplistButton, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jNewStoplistButton, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(jMaxNumAllDocsLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jTokenMinRowsTokenSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 104, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(JLableMinRows, javax.swing.GroupLayout.PREFERRED_SIZE, 396, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jMaxNumAllDocsSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 104, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jTokenLanguageLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 104, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jSingleBtyeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addGap(0, 0, Short.MAX_VALUE))))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLanguageLabel)
                    .addComponent(jThesaurusComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(7, 7, 7)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jTokenLanguageLabel)
                    .addComponent(jSingleBtyeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jSelectedStoplistComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jNewStoplistButton)
                    .addComponent(jEditStoplistButton)
                    .addComponent(jStoplistLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jMaxNumAllDocsLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jMaxNumAllDocsSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(JLableMinRows)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTokenMinRowsTokenSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(19, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents

    /**
     * Each stoplist change re-evaluates the edit button, so selecting None disables it.
     */
    private void jSelectedStoplistComboBoxActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jSelectedStoplistComboBoxActionPerformed
    {//GEN-HEADEREND:event_jSelectedStoplistComboBoxActionPerformed
        enableControls();
    }//GEN-LAST:event_jSelectedStoplistComboBoxActionPerformed

    /**
     * Finds the selected stoplist by display name in _stoplists and opens it for editing. After an
     * accepted and changed edit, the entry with the same id is replaced in the shared list, the
     * panel is marked dirty, and the combo is rebuilt so a renamed stoplist shows its new name and
     * stays selected.
     */
    private void jEditStoplistButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jEditStoplistButtonActionPerformed
    {//GEN-HEADEREND:event_jEditStoplistButtonActionPerformed
        String sSelected = (String)jSelectedStoplistComboBox.getSelectedItem();

        StoplistType stoplist = null;

        for (StoplistType stoplistT : _stoplists.getStoplist())
        {
            if (stoplistT.getName().equals(sSelected))
            {
                stoplist = stoplistT;
                break;
            }
        }

        // When no stoplist has the selected name, stoplist is still null at this point and is
        // passed as null.
        StoplistDetailsPanel stoplistPanel = new StoplistDetailsPanel(_context, _node, _buildNodeType, this, stoplist);
        if (stoplistPanel.showAsDialog(this))
        {
            if (stoplistPanel.isDirty())
            {
                stoplist = stoplistPanel.getStoplist();

                for (int i = 0; i < _stoplists.getStoplist().size(); i++)
                {
                    if (_stoplists.getStoplist().get(i).getId().equals(stoplist.getId()))
                    {
                        _stoplists.getStoplist().set(i, stoplist);
                        break;
                    }
                }

                _dirty = true;
                // Update the list of stoplists if needed
                initStoplists(stoplist.getId());
            }
        }
    }//GEN-LAST:event_jEditStoplistButtonActionPerformed

    /**
     * Runs the stoplist wizard. On success, the new stoplist gets the next id, converted to a
     * string, is appended to the shared list, and becomes the selected stoplist in the rebuilt
     * combo.
     */
    private void jNewStoplistButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jNewStoplistButtonActionPerformed
    {//GEN-HEADEREND:event_jNewStoplistButtonActionPerformed
        StoplistWizard stoplistWizard = new StoplistWizard();

        if (stoplistWizard.runWizard(this,null, _context, _node, _sourceAttributeName))
        {
            StoplistType newStoplist = stoplistWizard.getModel().getStoplist();
            String newId = "" + AbstractBuildNode.getStoplistNextId(_stoplists);
            newStoplist.setId(newId);
            _stoplists.getStoplist().add(newStoplist);
            _dirty = true;
            initStoplists(newId);
        }
    }//GEN-LAST:event_jNewStoplistButtonActionPerformed

    /**
     * Selecting a thesaurus does not mark the panel dirty; the choice is read only when
     * copySettings runs.
     */
    private void jThesaurusComboBoxActionPerformed(
        java.awt.event.ActionEvent evt)//GEN-FIRST:event_jThesaurusComboBoxActionPerformed
    {//GEN-HEADEREND:event_jThesaurusComboBoxActionPerformed
    }//GEN-LAST:event_jThesaurusComboBoxActionPerformed

    /**
     * Any action event from the language combo marks the panel dirty, separately from the
     * selection listener added in initUI.
     */
    private void jSingleBtyeComboBoxActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jSingleBtyeComboBoxActionPerformed
    {//GEN-HEADEREND:event_jSingleBtyeComboBoxActionPerformed
        _dirty = true;
    }//GEN-LAST:event_jSingleBtyeComboBoxActionPerformed

    /**
     * Returns the same object given to the constructor, including any stoplists edited or added
     * through this panel.
     */
    public BuildNodeType.Stoplists getStoplists()
    {
        return(_stoplists);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel JLableMinRows;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.ButtonGroup buttonGroup3;
    private javax.swing.JButton jEditStoplistButton;
    private javax.swing.JLabel jLanguageLabel;
    private javax.swing.JLabel jMaxNumAllDocsLabel;
    private javax.swing.JSpinner jMaxNumAllDocsSpinner;
    private javax.swing.JButton jNewStoplistButton;
    private javax.swing.JComboBox jSelectedStoplistComboBox;
    /**
     * Declared as a plain JComboBox but created as a JCheckCombo in initComponents.
     */
    private javax.swing.JComboBox jSingleBtyeComboBox;
    private javax.swing.JLabel jStoplistLabel;
    private javax.swing.JComboBox jThesaurusComboBox;
    private javax.swing.JLabel jTokenLanguageLabel;
    private javax.swing.JSpinner jTokenMinRowsTokenSpinner;
    // End of variables declaration//GEN-END:variables
}
