/*
 * Edits the token settings of a text transformation in a Swing panel: the languages checked in a
 * check combo, stemming and bigram lexer attributes, a stoplist picked from the build node's
 * stoplist collection, and the token-count spinners. The constructor builds the controls, applies
 * resource texts and loads the token into them through refreshUI, and reload repeats that load for
 * other model objects. The stemming and bigram check boxes write lexer attributes straight into
 * the held token. copySettings writes languages, lexer type, stoplist id and counts into a token
 * given by the caller, and may add or remove default stoplist words. Control events set a _dirty
 * flag, while _isLoading keeps stoplist combo events during loading from counting as edits and
 * _isAdjusting stops the language rules from reacting to their own selection changes.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AbstractTextNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.LexerType.Settings;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationTokenType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationTokenType.Token;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationTokenType.Token.Languages.Language;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.combo.CheckComboModel;
import oracle.javatools.ui.combo.JCheckCombo;

/**
 * The token panel within the Text settings dialog. Allows users to set token
 * specific text settings.
 *
 */
public  class TextSettingsTokenPanel extends AbstractPanel<AbstractBuildNode>
{
  /**
   * Handed to StoplistDetailsPanel when the edit button opens a stoplist.
   */
  private BuildNodeType                           _buildNodeType = null;
  /**
   * Token shown by the panel; refreshUI reads it, and the stemming and bigram handlers change its
   * lexer attributes in place.
   */
  private TransformationTokenType                 _token;
  /**
   * Stoplist collection shared with the caller; the edit and new handlers replace or append
   * entries in it, and getStoplists hands the same object back.
   */
  private BuildNodeType.Stoplists                 _stoplists;
  /**
   * True while initLanguages or jSingleByteLanguageValueChanged changes the language selection
   * itself, so the listener returns at once instead of re-entering.
   */
  private boolean                                 _isAdjusting   = false;
  /**
   * True during initUI and reload; stoplist combo action events then only update the edit button
   * and leave _dirty alone.
   */
  private boolean                                 _isLoading     = false;
  /**
   * Records that All was checked by the last language change, so the listener can tell a newly
   * checked All from one already checked.
   */
  private boolean                                 _isAllSelected = false;
  /**
   * Records that None is the only checked entry, so a newly checked None can be told apart from
   * one carried over.
   */
  private boolean                                 _isNoneSelected = false;
  /**
   * Set by most control events and by copySettings when stoplist words change; nothing in this
   * class resets it to false.
   */
  private boolean                                 _dirty         = false;
  /**
   * Static, so it is shared by every panel; initRes assigns it and initUI puts it on the edit
   * button, so initRes must run first.
   */
  private static Icon                             _editIcon;
  /**
   * Computed once in init from the connection's database version; it decides whether the min-rows
   * spinner and bigram check box are shown and whether copySettings saves the minimum.
   */
  private boolean is122andUp;
  public TextSettingsTokenPanel( Context context, AbstractBuildNode node, BuildNodeType buildNodeType, TransformationTokenType token, 
                                 BuildNodeType.Stoplists stoplists )
  {
    // The assertions below only run when Java assertions are enabled.
    super( context, node );
    assert context != null : "Context must not be null.";
    assert node != null    : "node node must not be null.";
    init( buildNodeType, token, stoplists );
  }
  
  private void init( BuildNodeType buildNodeType, TransformationTokenType token, 
                     BuildNodeType.Stoplists stoplists )
  {
    // Order matters: the fields and is122andUp must be set before initRes and initUI branch on
    // them, initComponents must create the controls before they are labelled, and initRes must set
    // _editIcon before initUI uses it.
    _buildNodeType = buildNodeType;
    _token = token;
    _stoplists = stoplists;
    is122andUp =   DbVersionHelper.isDB122Up(ConnectionFolder.getConnectionFolder(getContext()).getDbVersion()); 
    initComponents();
    initRes();
    initUI();
  }
    
  /**
   * Points the panel at new model objects and reloads the controls. Like initUI it sets
   * _isLoading, so stoplist combo events fired while reloading do not mark the panel dirty.
   */
  public void reload( BuildNodeType buildNodeType, TransformationTokenType token, BuildNodeType.Stoplists stoplists )
  {
    // The loading flag is lowered only after refreshUI has fully returned, so the stoplist combo
    // events it fires never mark the panel dirty.
    _buildNodeType = buildNodeType;
    _token = token;
    _stoplists = stoplists;
    _isLoading = true;
    refreshUI();
    _isLoading = false;
  }
    
  /**
   * Applies resource-bundle texts to the labels, check box and spinners, and hides the min-rows
   * row on databases older than 12.2.
   */
  @Override
  public void initRes()
  {
    ResourceUtils.resLabel( jTokenLanguageLabel, 
                            jTokenLanguageComboBox, 
                            DialogsLrb.get( "BUILD_TEXT_LANGUAGES" ) );
    ResourceUtils.resButton( jStemmingCheckBox, DialogsLrb.get( "BUILD_TEXT_STEMMING" ) );

    ResourceUtils.resLabel( jTokenStoplistLabel, 
                            jTokenStoplistComboBox, 
                            DialogsLrb.get( "BUILD_TEXT_STOPLIST" ) );
    
    ResourceUtils.resLabel( jTokenTokensLabel, null, DialogsLrb.get( "BUILD_TEXT_TOKENS" ) );
    ResourceUtils.resSpinner( jTokenMaxAllDocsLabel, 
                              jTokenMaxAllDocsSpinner, 
                              DialogsLrb.get( "BUILD_TEXT_MAX_NUM_ALL_DOCS" ) );
    
    // On older databases the min-rows label and spinner are hidden; initUI then attaches no
    // listener to the spinner and copySettings never reads it.
    if (is122andUp) {
    ResourceUtils.resSpinner( jTokenMinRowsToken, 
                              jTokenMinRowsTokenSpinner, 
                              DialogsLrb.get( "BUILD_TEXT_MIN_ROWS_TOKEN_DOCS" ) );
    }
    else{
        jTokenMinRowsToken.setVisible(false);
        jTokenMinRowsTokenSpinner.setVisible(false);
      }
    // Loaded here rather than in initUI, which relies on it already being set.
    _editIcon = InspectorArb.getIcon(24);
  }

  /**
   * Wires listeners and builds the language list, then loads the token; _isLoading stays true
   * throughout.
   */
  @Override
  public void initUI()
  {
    _isLoading = true;
    // Stemming also has a listener from initComponents that edits the lexer attributes; this one
    // only marks the panel dirty.
    jStemmingCheckBox.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent e )
      {
        _dirty = true;
      }
    } );

    jTokenMaxAllDocsSpinner.addChangeListener( new ChangeListener()
    {
      public void stateChanged( ChangeEvent e )
      {
        _dirty = true;
      }
    } );
    if (is122andUp == true)
    {
    jTokenMinRowsTokenSpinner.addChangeListener( new ChangeListener()
    {
      public void stateChanged( ChangeEvent e )
      {
        _dirty = true;
      }
    } );
    }
    // The buttons show only an icon and tooltip; the placeholder text from initComponents is
    // cleared.
    jEditStoplistButton.setText( null );
    jEditStoplistButton.setIcon( _editIcon );
    jEditStoplistButton.setToolTipText( DialogsLrb.get( "BUILD_TEXT_EDIT_STOPLIST_TOOLTIP" ) );

    jNewStoplistButton.setText( null );
    jNewStoplistButton.setIcon( OracleIcons.getIcon( "add.png" ) );
    jNewStoplistButton.setToolTipText( DialogsLrb.get( "BUILD_TEXT_ADD_STOPLIST_TOOLTIP" ) );
    
    //set the language name
    DefaultListModel lm = new DefaultListModel();
    // The list has a fixed layout: index 0 is All, index 1 is None, and each BASIC_LEXER_LANG
    // value follows from index 2. initLanguages and jSingleByteLanguageValueChanged address All
    // and None by these positions.
    lm.addElement( ServerConstants.StoplistLanguage.toHuman( "All" ) );
    lm.addElement( ServerConstants.StoplistLanguage.toHuman( "None" ) );
    ServerConstants.StoplistLanguage.BASIC_LEXER_LANG[] langs = ServerConstants.StoplistLanguage.BASIC_LEXER_LANG.values();
    for( ServerConstants.StoplistLanguage.BASIC_LEXER_LANG bl : langs )
    {
      lm.addElement( bl.value() );
    }
    DefaultListSelectionModel sm = new DefaultListSelectionModel();
    // None starts checked until refreshUI applies the stored languages.
    sm.addSelectionInterval( 1, 1 );
    CheckComboModel m = new CheckComboModel( lm, sm );
    ( (JCheckCombo)jTokenLanguageComboBox ).setModel( m );
    ( (JCheckCombo)jTokenLanguageComboBox ).getSelectionModel().addListSelectionListener( 
      new ListSelectionListener() {
      // Only the final event of a selection gesture runs the All and None rules.
      public void valueChanged(ListSelectionEvent e) {
        if( !e.getValueIsAdjusting() )
          jSingleByteLanguageValueChanged( e );
      }});

    // Runs after the listener is attached; initLanguages raises _isAdjusting, so the listener
    // ignores the loaded selection.
    refreshUI();
    _isLoading = false;
  }

  /**
   * Copies _token into the controls: stoplist combo, checked languages, stemming and bigram state,
   * and the spinners, then updates the edit button.
   */
  private void refreshUI()
  {
    //get stoplists
    initStoplists( _token.getToken().getStoplistId() );

    // The languages are loaded after the stoplist combo is filled; the two do not depend on each
    // other.
    initLanguages(_token);
    //get stemming
    boolean isStem = false;
    boolean isBigram =false;
    // An attribute counts as on if one with that name exists at all; its value is not read.
    List<Settings.Attribute>  list = _token.getToken().getLexer().getSettings().getAttribute();
    for ( Settings.Attribute attr : list )
    {
      if ( "index_stems".equals( attr.getName()) )
      { 
        isStem = true;
      }
      if ( "index_bigram".equals( attr.getName()) )
      { 
        isBigram = true;
      }
    }
    jStemmingCheckBox.setSelected( isStem );
    // Get Token Values 
    int maxNum = _token.getToken().getMaxNumberAllDocs().intValue();
    // The maximum is not defaulted, so the token must carry one. The model allows 1 to 100000 in
    // steps of 1000 and replaces the 0 to 3000 placeholder model; a stored value outside that
    // range makes the SpinnerNumberModel constructor throw IllegalArgumentException.
    jTokenMaxAllDocsSpinner.setModel( new SpinnerNumberModel( maxNum, 1, 100000, 1000 ) );
    if (is122andUp == true)
    {
      jBigramCheckbox.setVisible(true);
      jBigramCheckbox.setSelected( isBigram );
     
      BigInteger minNumAllDocs = _token.getToken().getMinNumberAllDocs();
      // A token without a stored minimum shows 1.
      int minrow = 1;
      if ( minNumAllDocs != null)
          minrow = _token.getToken().getMinNumberAllDocs().intValue();
      jTokenMinRowsTokenSpinner.setModel( new SpinnerNumberModel( minrow, 1, 100000, 1000 ) );
    }
    else{
      jBigramCheckbox.setVisible(false);
   }
    // Runs last, once the stoplist combo holds its final selection.
    enableControls();
  }
  
  /**
   * True once any tracked edit has happened since the panel was built.
   */
  public boolean isDirty()
  {
    return _dirty;
  }
  
  /**
   * Rebuilds the stoplist combo from the names in _stoplists, sorted alphabetically with None put
   * first, and selects the name whose id matches. For example stoplists (id 2, Beta) and (id 1,
   * Alpha) with id 2 give None, Alpha, Beta with Beta selected; a null or unmatched id leaves the
   * model's default selection, its first item, None.
   */
  private void initStoplists( String selectedStoplistId )
  {
    String selectedStoplist = null;
    ArrayList<String> names = new ArrayList<String>();
    for (Iterator<StoplistType> it = _stoplists.getStoplist().iterator(); it.hasNext();)
    {
      StoplistType sl = it.next();
      names.add( sl.getName() );
      if( selectedStoplistId != null && selectedStoplistId.equals( sl.getId() ) )
      {
        selectedStoplist = sl.getName();
      }
    }
    Collections.sort( names );
    // Inserted after sorting so None always stays at the top.
    names.add( 0, ServerConstants.StoplistLanguage.toHuman("None") );
    jTokenStoplistComboBox.removeAllItems();
    jTokenStoplistComboBox.setModel( new DefaultComboBoxModel<Object>(names.toArray()) );
    if( selectedStoplist != null )
    {
      jTokenStoplistComboBox.setSelectedItem( selectedStoplist );
    }
  }
  
  
  
  /**
   * Inits and selects the specified languages in the language list.
   * 
   * @param token
   *          The token to get the languages from.
   */
  public void initLanguages( TransformationTokenType token )
  {
    // Each stored language name is turned into its display form and compared with every list
    // entry, and each match is checked; a stored name with no entry is skipped.
    Language[] languages = null;
    List<Language> languageList = 
      token.getToken().getLanguages().getLanguage();
    
    // Blocks jSingleByteLanguageValueChanged while the stored languages are applied, so its All
    // and None rules are not run on them. The _isAllSelected and _isNoneSelected flags are then set
    // to match the loaded selection.
    _isAdjusting = true;
    //first clear the language list
    ListSelectionModel selectionModel = 
      ((JCheckCombo)jTokenLanguageComboBox).getSelectionModel();
    // Safe from the listener's rules because _isAdjusting is already true.
    selectionModel.clearSelection();
    CheckComboModel tcm = ((JCheckCombo)jTokenLanguageComboBox).getCheckModel();
    boolean flag = false;
    for( Language lang : languageList )
    {
      for( int index = 0; index < tcm.getSize(); index++ )
      {
        if( ( (String)tcm.getElementAt(index) ).equals( 
                ServerConstants.StoplistLanguage.toHuman( lang.getName() ) ) )
        {
          selectionModel.addSelectionInterval( index, index );
          flag = true;
        }
      }          
    }
      
    // If nothing matched, including a token with no languages, None (index 1) is checked instead.
    if( flag == false )
    {//default to none-selected
      selectionModel.addSelectionInterval( 1, 1 );
    }
    _isNoneSelected = !flag;
    // All is recorded as not checked whatever was loaded, so a later click on All is treated as a
    // new selection.
    _isAllSelected = false;

    _isAdjusting = false;
  }
  
  /**
   * The edit button is enabled only when the selected stoplist is not None, judged on its schema
   * form; with an empty combo it is disabled. The new button is never changed here.
   */
  private void enableControls()
  {
    if (jTokenStoplistComboBox.getItemCount() > 0)
    {
      String language = (String)jTokenStoplistComboBox.getSelectedItem();
      jEditStoplistButton.setEnabled( !ServerConstants.StoplistLanguage.isNone( ServerConstants.StoplistLanguage.toSchema(language) ) );
    }
    else
    {
      jEditStoplistButton.setEnabled( false );
    }
  }
  
  /**
   * Called when the value of the single-byte language list changes. We need
   * to ensure consistency when the NONE, ALL, and normal language selections are made.
   *
   * @param event The event that was broadcast.
   */
  private void jSingleByteLanguageValueChanged( ListSelectionEvent event )
  {
    // Selection changes made below fire this listener again; the flag makes those nested calls
    // return at once.
    if( _isAdjusting == true  )
    {
      return;
    }

    _isAdjusting = true;
      
    // The event comes from the combo's selection model, so changes are made there directly.
    ListSelectionModel selectionModel =(ListSelectionModel)event.getSource();
    CheckComboModel tcm = ((JCheckCombo)jTokenLanguageComboBox).getCheckModel();
    // This snapshot is taken before any change below and lists checked items in list order: All
    // first, then None, then the languages.
    Object[] selection = tcm.getSelectedItem();
    
    // This is now a bit complex. We have to deal with the following cases:
    //  NONE is newly selected
    //  ALL is newly selected
    //  ALL or NONE and other langauges are selected
    for( Object obj : selection )
    {
      // The rules per item: a newly checked None clears everything else and stops; All not newly
      // checked, or any plain language, unchecks All and None and the loop goes on; a newly
      // checked All checks every language and stops. If nothing is checked the loop does nothing,
      // and copySettings later rejects the empty choice.
      String langName = (String)obj;
      if( ( _isNoneSelected == false ) && 
          ServerConstants.StoplistLanguage.isNone( ServerConstants.StoplistLanguage.toSchema(langName) ) )
      {//NONE needs to be the only one selected
        // Example: with English checked the user checks None, giving the snapshot [None, English];
        // _isNoneSelected is false, so only None remains checked.
        selectionModel.clearSelection();
        selectionModel.addSelectionInterval( 1, 1 );
        _isNoneSelected = true;
        _isAllSelected = false;
        break;
      }
      else if( ( _isAllSelected == true ) || !ServerConstants.StoplistLanguage.isALL( ServerConstants.StoplistLanguage.toSchema(langName) ) )
      {// (1) ALL was already selected, so just remove it, and ensure NONE is remove also
        // (2) a normal language is selected, so ALL and NONE are removed
        selectionModel.removeSelectionInterval( 0, 0 );
        // Example: with None checked the user checks French, giving [None, French]; None fails the
        // first test because _isNoneSelected is true, so both passes land here and only French
        // stays checked. Likewise with All recorded, unchecking one language drops All and keeps
        // the rest.
        _isAllSelected = false;
        selectionModel.removeSelectionInterval( 1, 1 );
        _isNoneSelected = false;
      }
      else
      {//ALL is newly selected, so select every language
        // All itself (index 0) stays checked; indexes 2 up to the last entry are added, so All
        // plus every language ends up checked.
        selectionModel.removeSelectionInterval(1, 1);
        selectionModel.addSelectionInterval( 2, tcm.getSize()-1 );
        _isAllSelected = true;
        _isNoneSelected = false;
        break;
      }
    }

    _isAdjusting = false;
  }
  

  /**
   * Copies this form's settings to the provided token instance.
   *
   * @param token The instance to copy the settings to.
   */
  public void copySettings( BuildNodeType buildNodeType, TransformationTokenType token,
                            BuildNodeType.Stoplists stoplists) throws ValidationException
  {
    // Writes the panel's choices into the given token: language list, lexer type, stoplist id and
    // counts. Stemming and bigram are not written here; their handlers already changed _token.
    // Throws ValidationException, before touching the token, when no real language is checked.
    StoplistType defaultStoplist = null;
    ArrayList<String> languages = new ArrayList<String>();
    Token.Languages langs = new Token.Languages();
    Token.Languages.Language lang = null;

    Object[] selections = ((JCheckCombo)jTokenLanguageComboBox).getCheckModel().getSelectedItem();
    for (Object obj : selections) 
    {    
      String languageName = (String)obj;
      // All and None are markers only and are never stored as languages.
      if (ServerConstants.StoplistLanguage.isALL(ServerConstants.StoplistLanguage.toSchema(languageName)) == false && ServerConstants.StoplistLanguage.isNone(ServerConstants.StoplistLanguage.toSchema(languageName)) == false )
      {
        lang = new TransformationTokenType.Token.Languages.Language();        
        lang.setName( ServerConstants.StoplistLanguage.toSchema(languageName) );
        // Chinese (traditional or simplified), Japanese and Korean are typed MultiByte; every
        // other language is SingleByte.
        if(ServerConstants.StoplistLanguage.isTraditionalChinese( ServerConstants.StoplistLanguage.toSchema(languageName) ) || ServerConstants.StoplistLanguage.isSimplifiedChinese( ServerConstants.StoplistLanguage.toSchema(languageName) ) || ServerConstants.StoplistLanguage.isJapanese(ServerConstants.StoplistLanguage.toSchema(languageName) ) || ServerConstants.StoplistLanguage.isKorean(ServerConstants.StoplistLanguage.toSchema(languageName) )){
            lang.setType("MultiByte");
        }else{
        lang.setType("SingleByte");
        }
        langs.getLanguage().add( lang );
        languages.add( ServerConstants.StoplistLanguage.toSchema( languageName ) );
      }
    }

    // An empty choice, only All, or only None all end here, because those entries were skipped
    // above.
    if (languages.size() == 0) {
      throw new ValidationException(DialogsLrb.get("BUILD_TEXT_NO_LANGUAGE_ERROR"));
    }

    token.getToken().setLanguages( langs );

    // One language gives a Basic lexer, two or more an Auto lexer.
    if (langs.getLanguage().size() <= 1) {
      token.getToken().getLexer().setType( "Basic" );
    }
    else {
      token.getToken().getLexer().setType( "Auto" );
    }
    
    // Cleared first, so the token ends with no stoplist id when the combo has no selection.
    token.getToken().setStoplistId( null );
    //stoplits
    String stoplist = (String)jTokenStoplistComboBox.getSelectedItem();
    // The default stoplist is looked up by the single language's name, or by Multi when several
    // are chosen; any other name is mapped to its id through findStoplistId.
    if( stoplist != null )
    {
      if( ServerConstants.StoplistLanguage.isDefault(ServerConstants.StoplistLanguage.toSchema(stoplist)) == true )
      {
        String langName = null;
        if( langs.getLanguage().size() <= 1 )
        {
          // The list holds at least one entry here, since an empty choice threw above.
          langName = (langs.getLanguage().get( 0 )).getName();
        }
        else
        {
          langName = "Multi";
        }
        defaultStoplist = AbstractBuildNode.findDefaultStoplist( stoplists, langName );
        String id = defaultStoplist.getId();
        token.getToken().setStoplistId( id );
      }
      else
      {
        token.getToken().setStoplistId( AbstractBuildNode.findStoplistId( stoplists, stoplist ) ) ;
      }
    }

    // process token values
    Integer maxNumber = (Integer)jTokenMaxAllDocsSpinner.getValue();
    // Spinner values are Integers from SpinnerNumberModel and are stored as BigInteger.
    token.getToken().setMaxNumberAllDocs( BigInteger.valueOf( maxNumber.intValue() ) ) ;
    if (is122andUp == true)
    {
    Integer minNumber = (Integer)jTokenMinRowsTokenSpinner.getValue();
    token.getToken().setMinNumberAllDocs( BigInteger.valueOf( minNumber.intValue() ) ) ;
    }
    // update stoplist
    if( defaultStoplist != null )
    {
      ArrayList<String> stoplistLangs = 
        AbstractTextNode.findStoplistLanguages( defaultStoplist, "Word" ); 
      ArrayList<String> addLangs = new ArrayList<String>();
      ArrayList<String> removedLangs = new ArrayList<String>();
      for( String lang1 : languages )
      {
        boolean found = false;
        for( String lang2 : stoplistLangs )
        {
          if( lang1.equals( lang2 ) )
          {
            found = true;
            break;
          }
        }
        if( found == false )
        {
          addLangs.add( lang1 );
        }
      }

      for( String lang1 : stoplistLangs )
      {
        boolean found = false;
        for( String lang2 : languages )
        {
          if( lang1.equals( lang2 ) )
          {
            found = true;
            break;
          }
        }
        if( found == false )
        {
          removedLangs.add( lang1 );
        }
      }
 
      if( addLangs.size() > 0 )
      {
        // Default words for newly chosen languages are added without asking.
        AbstractTextNode.stoplistAddDefaultTokens( _context, defaultStoplist, "Word", addLangs );
        _dirty = true;
      }
      
      if( removedLangs.size() > 0 )
      {
        List<String> failLangs = new ArrayList<String>();
        // Removal is offered only when stoplistCheckLanguagesUsed returns an empty list.
        failLangs = AbstractBuildNode.stoplistCheckLanguagesUsed( null, buildNodeType, defaultStoplist, "Word", removedLangs );
        if( failLangs.size() == 0 )
        {
          // Builds a comma-separated list of display names, such as "A, B", for the confirmation
          // message.
          StringBuffer langName = new StringBuffer();
          for( String removedLang : removedLangs )
          {
            if( langName.length() > 0 )
            {
              langName.append( ", " );
            }
            langName.append( ServerConstants.StoplistLanguage.toHuman( removedLang ) );
          }
          String msg = MessageFormat.format( DialogsLrb.get( "BUILD_TEXT_REMOVE_WORDS_FOR_LANG" ), 
                                             langName.toString() );
          if( MessageDialog.confirm( Ide.getMainWindow(), msg, 
                                     DialogsLrb.get( "BUILD_TEXT_DIALOG_TITLE" ), 
                                     null, true ) == true )
          {
            // Words are removed only when the user confirms.
            AbstractTextNode.stoplistRemoveTokens( defaultStoplist, "Word", removedLangs );
          }
        }
        // Set even if the user declined or removal was not offered.
        _dirty = true;
      }
    }    
  }
  
  // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
  private void initComponents()
  {
    // Creates the controls and their GroupLayout. The placeholder models set here are replaced
    // later: the language model in initUI, the stoplist model in initStoplists and the spinner
    // models in refreshUI.
    jTokenLanguageLabel = new JLabel();
    // Created as a JCheckCombo; every other method casts jTokenLanguageComboBox to that type.
    jTokenLanguageComboBox = new JCheckCombo();
    jStemmingCheckBox = new JCheckBox();
    jTokenStoplistLabel = new JLabel();
    jTokenStoplistComboBox = new JComboBox<String>();
    jEditStoplistButton = new JButton();
    jNewStoplistButton = new JButton();
    jTokenTokensLabel = new JLabel();
    jTokenMaxAllDocsLabel = new JLabel();
    jTokenMaxAllDocsSpinner = new JSpinner();
    jTokenMinRowsToken = new JLabel();
    jTokenMinRowsTokenSpinner = new JSpinner();
    jBigramCheckbox = new JCheckBox();

    // initRes later applies resource texts to most of these controls; the bigram check box keeps
    // the text set here.
    jTokenLanguageLabel.setText("Languages:");

    jTokenLanguageComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    // Any language combo action marks the panel dirty; the All and None rules run from the
    // selection listener added in initUI.
    jTokenLanguageComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt)
      {
        jTokenLanguageComboBoxActionPerformed(evt);
      }
    });

    jStemmingCheckBox.setText("Stemming");
    jStemmingCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt)
      {
        jStemmingCheckBoxActionPerformed(evt);
      }
    });

    jTokenStoplistLabel.setText("Stoplists:");

    jTokenStoplistComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    jTokenStoplistComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt)
      {
        jTokenStoplistComboBoxActionPerformed(evt);
      }
    });

    jEditStoplistButton.setText("---");
    jEditStoplistButton.setMargin(new Insets(2, 2, 2, 2));
    jEditStoplistButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt)
      {
        jEditStoplistButtonActionPerformed(evt);
      }
    });

    jNewStoplistButton.setText("+");
    jNewStoplistButton.setMargin(new Insets(2, 2, 2, 2));
    jNewStoplistButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt)
      {
        jNewStoplistButtonActionPerformed(evt);
      }
    });

    jTokenTokensLabel.setText("Tokens:");

    jTokenMaxAllDocsLabel.setText("Max number of tokens across all rows (documents)");

    jTokenMaxAllDocsSpinner.setModel(new SpinnerNumberModel(3000, 0, 3000, 1));

    jTokenMinRowsToken.setText("Min number of rows (documents) required for a token");

    jBigramCheckbox.setText("Bigram");
    jBigramCheckbox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt)
      {
        jBigramCheckboxActionPerformed(evt);
      }
    });

    // Vertically the order is languages, stemming, bigram, the stoplist row with its two buttons,
    // the Tokens heading, then the max and min rows; labels take a fixed 104-pixel column.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
              .addGroup(layout.createSequentialGroup()
                .addComponent(jTokenTokensLabel, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                .addGap(193, 193, 193))
              .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                  .addComponent(jTokenMinRowsToken)
                  .addComponent(jTokenMaxAllDocsLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)))
            .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
              .addGroup(layout.createSequentialGroup()
                .addComponent(jEditStoplistButton, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jNewStoplistButton, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
              .addComponent(jTokenMaxAllDocsSpinner, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
              .addComponent(jTokenMinRowsTokenSpinner)))
          .addGroup(layout.createSequentialGroup()
            .addComponent(jTokenLanguageLabel, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(ComponentPlacement.RELATED)
            .addComponent(jTokenLanguageComboBox, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE))
          .addGroup(layout.createSequentialGroup()
            .addComponent(jTokenStoplistLabel, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(ComponentPlacement.RELATED)
            .addComponent(jTokenStoplistComboBox, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE))
          .addGroup(layout.createSequentialGroup()
            .addGap(10, 10, 10)
            .addGroup(layout.createParallelGroup(Alignment.LEADING)
              .addComponent(jBigramCheckbox)
              .addComponent(jStemmingCheckBox, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE))))
        .addContainerGap(29, Short.MAX_VALUE))
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
          .addComponent(jTokenLanguageLabel)
          .addComponent(jTokenLanguageComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(ComponentPlacement.RELATED)
        .addComponent(jStemmingCheckBox)
        .addPreferredGap(ComponentPlacement.UNRELATED)
        .addComponent(jBigramCheckbox)
        .addGap(1, 1, 1)
        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
          .addComponent(jTokenStoplistLabel)
          .addComponent(jTokenStoplistComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jNewStoplistButton)
          .addComponent(jEditStoplistButton))
        .addGap(11, 11, 11)
        .addComponent(jTokenTokensLabel)
        .addPreferredGap(ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
          .addComponent(jTokenMaxAllDocsLabel)
          .addComponent(jTokenMaxAllDocsSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(Alignment.LEADING)
          .addComponent(jTokenMinRowsToken)
          .addComponent(jTokenMinRowsTokenSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap(19, Short.MAX_VALUE))
    );
  }// </editor-fold>                        

  /**
   * Adds or removes the index_stems lexer attribute on _token to match the box. A new attribute
   * holds the single stored language name when _token has one language or fewer, otherwise TRUE.
   * The language count comes from the token, not from the combo, so with no stored language get(0)
   * throws.
   */
  private void jStemmingCheckBoxActionPerformed(ActionEvent evt)
  {                                                 
    boolean isStem = jStemmingCheckBox.isSelected();
    Settings.Attribute attr = null;
    List<Settings.Attribute>  list = _token.getToken().getLexer().getSettings().getAttribute();
    for ( Settings.Attribute m : list )
    {
      if ( "index_stems".equals( m.getName()) )
      { 
        attr = m;
        break;
      }
    }

    // Checking the box when the attribute already exists, or unchecking it when absent, changes
    // nothing but still marks the panel dirty.
    if ( isStem == true && attr == null )
    {
      Token.Languages.Language lang = null;
      if (_token.getToken().getLanguages().getLanguage().size() <= 1) 
      {
        attr = new Settings.Attribute();
        attr.setName( "index_stems" );
        attr.setType( "String" );
        lang = _token.getToken().getLanguages().getLanguage().get( 0 );
        attr.setValueString( lang.getName() );
      }
      else 
      {
        attr = new Settings.Attribute();
        attr.setName( "index_stems" );
        attr.setType( "String" );
        attr.setValueString( "TRUE" );
      }

      _token.getToken().getLexer().getSettings().getAttribute().add( attr );
    }
    else if ( isStem == false && attr != null )
    {
      _token.getToken().getLexer().getSettings().getAttribute().remove( attr );
    }
    _dirty = true;
  }                                                

  /**
   * Runs for every selection change, including programmatic ones; only those made outside loading
   * mark the panel dirty.
   */
  private void jTokenStoplistComboBoxActionPerformed(ActionEvent evt)
  {                                                                 
    enableControls();
    if( _isLoading == false )
    {
      _dirty = true;
    }
  }                                                                

  /**
   * Finds the first stoplist whose name equals the selected item and opens it in
   * StoplistDetailsPanel; the button is disabled for None.
   */
  private void jEditStoplistButtonActionPerformed(ActionEvent evt)
  {                                                                  
    String stoplistName = (String)jTokenStoplistComboBox.getSelectedItem();
    StoplistType stoplistType = null;
    int index = 0;
    for (Iterator<StoplistType> it = _stoplists.getStoplist().iterator(); it.hasNext();)
    {
      StoplistType st = it.next();
      if( st.getName().equals( stoplistName ) )
      {
        stoplistType = st;
        break;
      }
    }
    boolean hasNLP = true;
    StoplistDetailsPanel panel = new StoplistDetailsPanel( _context, getData(), _buildNodeType , this, stoplistType);      
    // Only a confirmed dialog whose panel reports changes updates the model; otherwise nothing
    // happens.
    if( panel.showAsDialog( this ) == true && panel.isDirty() == true )
    {
      StoplistType updated = panel.getStoplist();
      for( int i = 0; i < _stoplists.getStoplist().size(); i++ )
      {
        // The edited stoplist replaces the entry with the same id in the shared collection, then
        // the combo is rebuilt with it selected.
        if( _stoplists.getStoplist().get( i ).getId().equals( updated.getId() ) == true )
        {
          _stoplists.getStoplist().set( i, updated );
          break;
        }
      }

      initStoplists( updated.getId() );
      _dirty = true;
      return;     
    }
    return;
  }                                                                 

  /**
   * Runs the stoplist wizard; on success the new stoplist gets the next id from getStoplistNextId
   * as a string, is appended to the shared collection and is selected in the rebuilt combo.
   */
  private void jNewStoplistButtonActionPerformed(ActionEvent evt)
  {                                                                  
    StoplistWizard wizard = new StoplistWizard();
    if( wizard.runWizard( this, null, _context, getData(), DialogsLrb.get( "BUILD_TEXT_DEFAULT_STOPLIST_NAME" ) ) == true )
    {
      StoplistType stoplist = wizard.getModel().getStoplist();
      stoplist.setId( "" + AbstractBuildNode.getStoplistNextId( _stoplists ) );
      _stoplists.getStoplist().add( stoplist );
      initStoplists( stoplist.getId() );
      _dirty = true;
    }
  }                                                                 

  /**
   * Marks the panel dirty for any action on the language combo.
   */
  private void jTokenLanguageComboBoxActionPerformed(ActionEvent evt)
  {                                                                       
    _dirty = true;
  }                                                                      

  /**
   * Same rules as the stemming handler, for the index_bigram attribute; the box is visible only on
   * 12.2 databases and later.
   */
  private void jBigramCheckboxActionPerformed(ActionEvent evt)
  {                                                
    boolean isBigram = jBigramCheckbox.isSelected();
    Settings.Attribute attr = null;
    List<Settings.Attribute>  list = _token.getToken().getLexer().getSettings().getAttribute();
    for ( Settings.Attribute m : list )
    {
      if ( "index_bigram".equals( m.getName()) )
      { 
        attr = m;
        break;
      }
    }

    if ( isBigram == true && attr == null )
    {
      Token.Languages.Language lang = null;
      if (_token.getToken().getLanguages().getLanguage().size() <= 1) 
      {
        attr = new Settings.Attribute();
        attr.setName( "index_bigram" );
        attr.setType( "String" );
        lang = _token.getToken().getLanguages().getLanguage().get( 0 );
        attr.setValueString( lang.getName() );
      }
      else 
      {
        attr = new Settings.Attribute();
        attr.setName( "index_bigram" );
        attr.setType( "String" );
        attr.setValueString( "TRUE" );
      }

      _token.getToken().getLexer().getSettings().getAttribute().add( attr );
    }
    else if ( isBigram == false && attr != null )
    {
      _token.getToken().getLexer().getSettings().getAttribute().remove( attr );
    }
    _dirty = true;
  }                                               

  // Variables declaration - do not modify                     
  private JButton      jEditStoplistButton;
  private JButton      jNewStoplistButton;
  private JCheckBox    jStemmingCheckBox;
  private JComboBox    jTokenLanguageComboBox;
  private JLabel       jTokenLanguageLabel;
  private JLabel       jTokenMaxAllDocsLabel;
  private JSpinner     jTokenMaxAllDocsSpinner;
  private JLabel       jTokenMinRowsToken;
  private JSpinner     jTokenMinRowsTokenSpinner;
  private JComboBox    jTokenStoplistComboBox;
  private JLabel       jTokenStoplistLabel;
  private JLabel       jTokenTokensLabel;
  private JCheckBox    jBigramCheckbox;
  // End of variables declaration                   

  public BuildNodeType.Stoplists getStoplists()
  {
    // Returns the collection given at construction or reload, including any stoplists added or
    // edited in this panel.
    return _stoplists;
  }
}
