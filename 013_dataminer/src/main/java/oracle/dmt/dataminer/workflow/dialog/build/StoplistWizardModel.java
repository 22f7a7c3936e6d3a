/*
 * Backs a wizard that assembles a new stoplist schema element. The constructor picks a starting
 * name that does not clash with the stoplists of the parent panel. loadStoplists then lists
 * candidate source stoplists from three places as Entry rows: the default-stoplist table, the
 * ctxsys stoplist view, and the stoplists of the workflow model. The caller marks some of those
 * rows as selected. generateStopwords reads the words of every selected entry, merges them without
 * duplicates and stores the result in _stoplist, while generateEmptyStopwords builds a stoplist
 * with no tokens. Both generators replace _stoplist and copy the current _stoplistName, so any
 * rename must happen before generation.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.beans.PropertyChangeSupport;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.wizard.WizardModel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.ide.Context;

/**
 * 
 * Stoplist wizard MVC model.
 * 
 * 
 */
public class StoplistWizardModel extends WizardModel {

    /**
     * SQL failures in the loaders are logged at SEVERE and not rethrown, so callers get whatever
     * rows were read before the failure.
     */
    private static final Logger theLogger = Logger.getLogger(StoplistWizardModel.class.getName());

    /**
     * Written only through setWizardCancelled, which also fires a wizardCancelled property change.
     */
    private volatile boolean     _wizardIsCancelled;
    private Context              _context;   
    private JPanel               _parent;
    private AbstractBuildNode    _node;
    /**
     * Starts as the unique name chosen in the constructor and is copied into each stoplist the
     * generators build.
     */
    private String               _stoplistName;   // stoplist name
    /**
     * Holds the last stoplist built by a generator or passed to setStoplist, and stays null until
     * one of those runs.
     */
    private StoplistType         _stoplist;       // schema element
    private Entry                _selectStoplist;
    private boolean _emptyStoplist;
    private String _emptyStoplistLanguage;
    
    // Property change support handler:
    private final PropertyChangeSupport _changeSupport;
    private static final String                 DEFAULT_STOPLIST = DialogsLrb.get("BUILD_TEXT_DEFAULT_STOPLIST_NAME"); 
    /**
     * Appended to a non-null base name in the constructor, so a base of REVIEW becomes REVIEW_SLTS
     * before the uniqueness check.
     */
    private static final String STOPLIST_SUFFIX      = "_SLTS";
    /**
     * Upper bound on the length of a suffixed name; getUniqueName shortens the prefix to keep a
     * numbered name within it.
     */
    private static final int MAX_COLUMN_LEN   = 30;

    public StoplistWizardModel (JPanel parent, PropertyModel model, Context context, AbstractBuildNode node,
                                String stoplistName) {
        // Only the context, parent panel, node and derived name are kept; the PropertyModel
        // argument is not stored.
        super();
        _changeSupport = new PropertyChangeSupport(this);
        _context       = context;
        _parent        = parent;
        _node          = node;
        // _parent must be assigned before this call because getUniqueName reads the existing
        // stoplists through it. A null base name falls back to the localized default name, which
        // gets no suffix.
        _stoplistName  = getUniqueName((stoplistName == null) ? DEFAULT_STOPLIST : (stoplistName + STOPLIST_SUFFIX));
    }

    public void setWizardCancelled(boolean cancelled) {
        // The old value is captured first so the change event carries both old and new states;
        // PropertyChangeSupport sends no event when the two are equal.
        boolean oldCancelled = _wizardIsCancelled;
        _wizardIsCancelled = cancelled;
        _changeSupport.firePropertyChange("wizardCancelled", oldCancelled, cancelled);
    }

    /**
     * Generate a unique Stoplist name 
     * @param prefix base name
     * @return the base name, or the base name with a numeric suffix if it is already used
     */
    private String getUniqueName(String prefix) {
        final Map<String, Boolean> nameTable = new HashMap<String, Boolean>();
        // One of seven panel types supplies the list through getStoplists(); the first matching
        // instanceof branch wins.
        List<StoplistType> stoplists = null;
        
        // get all stoplists
        if (_parent instanceof StoplistPanel) {
            stoplists = ((StoplistPanel)_parent).getStoplists().getStoplist();
        } else if (_parent instanceof TextTransColumnSettingThemePanel) {
            stoplists = ((TextTransColumnSettingThemePanel)_parent).getStoplists().getStoplist();
        } else if (_parent instanceof TextTransColumnSettingTokenPanel) {
            stoplists = ((TextTransColumnSettingTokenPanel)_parent).getStoplists().getStoplist();
        } else if (_parent instanceof TextTransColumnSettingSynonymPanel) {
            stoplists = ((TextTransColumnSettingSynonymPanel)_parent).getStoplists().getStoplist();
        } else if (_parent instanceof TextSettingsTokenPanel) {
            stoplists = ((TextSettingsTokenPanel)_parent).getStoplists().getStoplist();
        } else if (_parent instanceof TextSettingsSynonymPanel) {
            stoplists = ((TextSettingsSynonymPanel)_parent).getStoplists().getStoplist();
        } else if (_parent instanceof TextSettingsThemePanel) {
            stoplists = ((TextSettingsThemePanel)_parent).getStoplists().getStoplist();
        }
        
        // The map works as a set of names already in use, so duplicate names among the stoplists
        // simply overwrite the same key.
        for (StoplistType st : stoplists) {
            String name = st.getName();
            nameTable.put(name, Boolean.TRUE);
        }

        String uniqueName = null;
        int count = 0;
        // The plain prefix is tried first, and numbering starts only if that name is taken.
        uniqueName = prefix;
        // Counting goes up from 1 until a free name is found, so REVIEW_SLTS, REVIEW_SLTS_1 and
        // REVIEW_SLTS_2 are tried in that order.
        while (nameTable.containsKey(uniqueName)) {
            count++;
            uniqueName = prefix + "_" + count;            
            final int length = uniqueName.length();
            // The check is made on the suffixed name, so the plain prefix itself is never
            // shortened.
            if (length > MAX_COLUMN_LEN) {
                // Shortens the prefix by exactly the overflow. Example: a 29-character prefix with
                // count 1 gives 31 characters, so one character is cut and the result is 28 + 2 =
                // 30 characters.
                uniqueName = prefix.substring(0, prefix.length() - (length - MAX_COLUMN_LEN)) + "_" + count;
            }
        }

        return uniqueName;
    }
    
    /**
     * check to see if selected name is unique
     */
    public boolean isNameUnique(String name) {
        // get all stoplists
        List<StoplistType> stoplists = null;
        // Reads the stoplists through the same panel types as getUniqueName, so both methods see
        // the same list of existing names.
        if (_parent instanceof StoplistPanel) {
            stoplists = ((StoplistPanel)_parent).getStoplists().getStoplist();
        } else if (_parent instanceof TextTransColumnSettingThemePanel) {
            stoplists = ((TextTransColumnSettingThemePanel)_parent).getStoplists().getStoplist();
        } else if (_parent instanceof TextTransColumnSettingTokenPanel) {
            stoplists = ((TextTransColumnSettingTokenPanel)_parent).getStoplists().getStoplist();
        } else if (_parent instanceof TextTransColumnSettingSynonymPanel) {
            stoplists = ((TextTransColumnSettingSynonymPanel)_parent).getStoplists().getStoplist();
        } else if (_parent instanceof TextSettingsTokenPanel) {
            stoplists = ((TextSettingsTokenPanel)_parent).getStoplists().getStoplist();
        } else if (_parent instanceof TextSettingsThemePanel) {
            stoplists = ((TextSettingsThemePanel)_parent).getStoplists().getStoplist();
        } else if (_parent instanceof TextSettingsSynonymPanel) {
            stoplists = ((TextSettingsSynonymPanel)_parent).getStoplists().getStoplist();
        }
        
        boolean unique = true;
        for (StoplistType st : stoplists) {
            String oldName = st.getName();
            // The comparison is exact and case-sensitive, so STOP and stop count as different
            // names.
            if (oldName.compareTo(name) == 0) {
                unique = false;
                break;
            }
        }
        return unique;
    }
    
    //--------------------
    // Getters and setters
    //--------------------

    @Override
    public Context getContext() {
        return _context;
    }
    
    public JPanel getParent() {
        return _parent;
    }    

    /**
     * Load the existing stoplists into a list
     * @return default, database and workflow stoplist entries
     */
    public List<Entry> loadStoplists() {
        // Default rows come first, then database rows, then workflow rows. Each database block
        // fails on its own, so one failed query does not stop the others.
        final List<Entry> stoplists = new ArrayList<Entry>();
        final SQLHelper sqlHelper = new SQLHelper();
        
        try {
            // default stoplists
            String query = "SELECT DISTINCT LANGUAGE FROM ODMR_USER_DEFAULT_STOPLISTS ORDER BY LANGUAGE";
            
            try {
                // Each query takes a connection from the connection folder for the current
                // context. sqlHelper.close() in finally releases the resources before the helper
                // is reused.
                sqlHelper.conn  = ConnectionFolder.getConnection(_context);
                sqlHelper.pstmt = sqlHelper.conn.prepareStatement(query);
                sqlHelper.rs    = sqlHelper.pstmt.executeQuery();
                String owner = null;
                while (sqlHelper.rs.next()) {
                    owner = sqlHelper.rs.getString("LANGUAGE");
                    Entry entry = new Entry();
                    entry.setSourceType("Default");
                    // For default rows the language doubles as the name, because the table query
                    // returns only distinct languages.
                    entry.setName(owner);
                    // The literal Default goes into both sourceType and source;
                    // loadDefaultStopwords later selects these rows by sourceType.
                    entry.setSource("Default");
                    entry.setLanguage(owner);
                    stoplists.add(entry);
                }
            } catch (SQLException exc) {
                theLogger.log(Level.SEVERE, exc.getMessage(), exc);
            } finally {
                // Closing here is needed because the same helper object is refilled by the next
                // block.
                sqlHelper.close();
            }          

            // DB
            query = "select SPL_OWNER, SPL_NAME, SPL_TYPE from ctxsys.ctx_stoplists WHERE SPL_NAME NOT LIKE 'ODMR$%' ORDER BY SPL_TYPE";

            // The query excludes every stoplist whose name starts with ODMR$ and orders the rest
            // by stoplist type.
            try {
                sqlHelper.conn = ConnectionFolder.getConnection(_context);
                sqlHelper.pstmt = sqlHelper.conn.prepareStatement(query);
                sqlHelper.rs = sqlHelper.pstmt.executeQuery();
                String owner = null;
                String name = null;
                String type = null;
                while (sqlHelper.rs.next()) {
                    owner = sqlHelper.rs.getString("SPL_OWNER");
                    name = sqlHelper.rs.getString("SPL_NAME");
                    type = sqlHelper.rs.getString("SPL_TYPE");
                    Entry entry = new Entry();
                    entry.setSourceType("DB");
                    entry.setName(name);
                    // The source is stored as DB.<owner>; loadDBStopwords later cuts the owner
                    // back out after the first dot.
                    entry.setSource("DB." + owner);
                    // Only BASIC_STOPLIST maps to Basic; every other stoplist type is shown as
                    // Multi.
                    if ("BASIC_STOPLIST".equals(type)) {
                        entry.setLanguage("Basic");
                    } else {
                        entry.setLanguage("Multi");
                    }

                    stoplists.add(entry);
                }
            } catch (SQLException exc) {
                theLogger.log(Level.SEVERE, exc.getMessage(), exc);
            } finally {
                sqlHelper.close();
            }    
        } catch (Exception exc) {
            // Catches exceptions other than SQLException from either block, such as a failure to
            // get a connection. The workflow stoplists below are still added afterwards.
            theLogger.log(Level.SEVERE, exc.getMessage(), exc);
        }
        
        // Workflow
        Map<String, StoplistType> map = _node.getModel().getAllStoplists();
        // Map keys are used as owners, giving a source of WF.<owner>.
        Iterator<Map.Entry<String, StoplistType>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, StoplistType> entry = iter.next();
            String owner = entry.getKey();
            StoplistType type = entry.getValue();
            Entry e = new Entry();
            e.setSourceType("WF");
            e.setName(type.getName());
            e.setSource("WF." + owner);
            // A workflow stoplist of type Basic keeps its own language, and any other type is
            // shown as Multi.
            if (type.getType().equals("Basic")) {
                e.setLanguage(type.getLanguage());
            } else {
                e.setLanguage("Multi");
            }
            // The StoplistType is attached so loadCustomStopwords can read its tokens directly,
            // without going back to the database.
            e.setUserObject(type);
            stoplists.add(e);
        }               

        return stoplists;
    }

    /**
     * Load default Stopwords
     * @param entries stoplist entries; only selected default ones are used
     * @param map receives the TokenInfo objects keyed by language, type and word
     */
    private void loadDefaultStopwords(final List<Entry> entries, Map<String, TokenInfo> map) {

        // generate query
        StringBuffer whereClause = new StringBuffer();
        // One placeholder is written per selected Default entry, with its language kept at the
        // same index. Example: ENGLISH and GERMAN selected gives "?, ?".
        List<String> languages = new ArrayList<String>();
        
        for (Entry entry : entries) {
            if (entry.getSelected() && "Default".equals(entry.getSourceType())) {
                String lang = entry.getLanguage();
                if (whereClause.length() > 0) {
                    whereClause.append(", ");
                }
                whereClause.append("?");
                languages.add(lang);
            }
        }
        
        // When no Default entry is selected the query is skipped, which avoids an empty IN ()
        // list.
        if (whereClause.length() > 0) {
            final SQLHelper sqlHelper = new SQLHelper();

            try {
                final String query = new StringBuffer().append("SELECT DISTINCT WORD, LANGUAGE FROM ODMR_USER_DEFAULT_STOPLISTS WHERE LANGUAGE IN (").append(whereClause.toString()).append(")")
                                                                                                    .toString();
                sqlHelper.conn  = ConnectionFolder.getConnection(_context);
                sqlHelper.pstmt = sqlHelper.conn.prepareStatement(query);
                for (int i = 0; i < languages.size(); i++) {
                    // JDBC parameters are 1-based, so the language at list index i binds to
                    // placeholder i + 1.
                    sqlHelper.pstmt.setString(i + 1, languages.get(i));
                }
                sqlHelper.rs    = sqlHelper.pstmt.executeQuery();
    
                while (sqlHelper.rs.next()) {
                    final String word   = sqlHelper.rs.getString("WORD");
                    final String lang    = sqlHelper.rs.getString("LANGUAGE");
                    final String type    = "Word";
                    // Note: lang maybe null.
                    final String key     = lang + ":" + type + ":" + word;
    
                    // A word already present under the same language, type and word key keeps its
                    // first TokenInfo. A null language is written as "null" in the key.
                    if (!map.containsKey(key)) {
                        map.put(key, new TokenInfo(lang, type, word));
                    }
                }
            } catch (final SQLException exc) {
                theLogger.log(Level.SEVERE, exc.getMessage(), exc);
            } finally {
                sqlHelper.close();
            }
        }
    }

    /**
     * Load Custom Stopwords
     * @param entries stoplist entries; only selected workflow ones are used
     * @param map receives the TokenInfo objects keyed by language, type and word
     */
    @SuppressWarnings("unchecked")
    private void loadCustomStopwords(final List<Entry> entries, Map<String, TokenInfo> map) {

        // Only selected entries with sourceType WF are read, and these carry a StoplistType as
        // their user object from loadStoplists.
        for (Entry entry : entries) {
            if (entry.getSelected() && "WF".equals(entry.getSourceType())) {
                // The cast assumes the user object was set by loadStoplists; entries built
                // elsewhere must carry a StoplistType too.
                List<StoplistType.StopTokens.Token> tokens = ((StoplistType)(entry.getUserObject())).getStopTokens().getToken();
                Iterator<StoplistType.StopTokens.Token> iter = tokens.iterator();
    
                while (iter.hasNext()) {
                    StoplistType.StopTokens.Token token = iter.next();
                    String item = token.getItem();
                    String language = token.getLanguage();
                    String type = token.getType();

                    // Note: language maybe null.
                    final String key      = language + ":" + type + ":" + item;
    
                    // Uses the same language:type:item key format as the other loaders, so
                    // duplicates across all sources collapse into one token.
                    if (!map.containsKey(key)) {
                        map.put(key, new TokenInfo(language, type, item));
                    }
                }
            }
        }
    }

    /**
     * Load DB Stopwords
     * @param entries stoplist entries; only selected database ones are used
     * @param map receives the TokenInfo objects keyed by language, type and word
     */
    private void loadDBStopwords(final List<Entry> entries, Map<String, TokenInfo> map) {

        // generate query
        StringBuffer  bf = new StringBuffer();
        // Each selected DB entry adds one OR'd owner-and-name condition and two parameters,
        // keeping params in placeholder order.
        List<String> params = new ArrayList<String>();
        for (Entry entry : entries) {
            if (entry.getSelected() && entry.getSourceType() == "DB") {
                if (bf.length() > 0) {
                    bf.append(" or ");
                }
                bf.append("spw_owner = ? and spw_stoplist = ?");
                // Everything after the first dot is taken as the owner, so DB.CTXSYS gives CTXSYS.
                params.add(entry.getSource().substring(entry.getSource().indexOf(".") + 1));
                params.add(entry.getName());
            }
        }
        
        if (bf.length() > 0) {
            final SQLHelper sqlHelper = new SQLHelper();
    
            try {
                final String query = new StringBuffer().append("SELECT DISTINCT ")
                                                                            .append("spw_language, spw_type, spw_word")
                                                                            .append(" FROM ctxsys.ctx_stopwords")
                                                                            .append(" WHERE ")
                                                                            .append(bf.toString())
                                                                            .toString();
                sqlHelper.conn  = ConnectionFolder.getConnection(_context);
                sqlHelper.pstmt = sqlHelper.conn.prepareStatement(query);
                for (int i = 0; i < params.size(); i++) {
                    sqlHelper.pstmt.setString(i + 1, params.get(i));
                }
                sqlHelper.rs    = sqlHelper.pstmt.executeQuery();
    
                while (sqlHelper.rs.next()) {
                    final String lang    = sqlHelper.rs.getString("spw_language");
                    // STOP_WORD becomes Word, and every other spw_type value becomes Theme.
                    final String type    = ("STOP_WORD".equals(sqlHelper.rs.getString("spw_type"))) ? "Word" : "Theme";
                    final String word   = sqlHelper.rs.getString("spw_word");
                    // Note: lang maybe null.
                    final String key     = lang + ":" + type + ":" + word;
    
                    if (!map.containsKey(key)) {
                        map.put(key, new TokenInfo(lang, type, word));
                    }
                }
            } catch (final SQLException exc) {
                theLogger.log(Level.SEVERE, exc.getMessage(), exc);
            } finally {
                sqlHelper.close();
            }
        }
    }

    /**
     * Replaces _stoplist with a stoplist that has the current name and an empty token list.
     */
    public StoplistType generateEmptyStopwords(String language) {
        _stoplist = new StoplistType();
        _stoplist.setName(_stoplistName);
        _stoplist.setDBName("");
        // The language is turned into its schema form before both the language and the type are
        // decided from it.
        language = ServerConstants.StoplistLanguage.toSchema(language);
        _stoplist.setLanguage(language);
        // Only a converted language equal to Multi gives the Multi type; every other language
        // gives Basic.
        if (language.equals("Multi"))
        {
            _stoplist.setType("Multi");
        } else {
            _stoplist.setType("Basic");
        }
        // Fill in Tokens
        StoplistType.StopTokens stopTokens = new StoplistType.StopTokens();
        _stoplist.setStopTokens(stopTokens);
        return _stoplist;
    }

    /**
     * Generate Stop words into a StoplistType.
     * @param entries stoplist entries whose selected stopwords are collected
     * @return the generated stoplist
     */
    public StoplistType generateStopwords(final List<Entry> entries) {
        // Builds a fresh stoplist each call, so earlier results in _stoplist are dropped.
        _stoplist = new StoplistType();
        _stoplist.setName(_stoplistName);
        _stoplist.setDBName("");

        // Fill in Tokens
        StoplistType.StopTokens stopTokens = new StoplistType.StopTokens();
        // The TreeMap keeps tokens sorted by their language:type:word key, which fixes the order
        // of the output tokens.
        TreeMap<String, TokenInfo> map = new TreeMap<String, TokenInfo>();
        // Default words are loaded first, then workflow words, then database words. Each loader
        // skips keys that are already present, so the earliest source keeps its TokenInfo.
        loadDefaultStopwords(entries, map);
        loadCustomStopwords(entries, map);
        loadDBStopwords(entries, map);
        
        String itemLang = null;
        String itemTp = "Basic";
        for (Iterator<TokenInfo> myiter = map.values().iterator(); myiter.hasNext();) {
            TokenInfo   token  = myiter.next();

            String lang = token.getLanguage();
            // A token without a language is stored under ENGLISH, and that substituted language
            // also takes part in the Multi check below.
            if (lang == null) {
                lang = "ENGLISH";
            }
            String item = token.getToken();
            String tp = token.getType();

            // The first token's language is the reference, and any later token with a different
            // language switches the type to Multi for good. Example: ENGLISH, ENGLISH, GERMAN
            // gives Multi.
            if (itemLang == null) {
                itemLang = lang;
            } else if (!itemLang.equals(lang)) {
                itemTp  = "Multi";
            }

            StoplistType.StopTokens.Token stopToken = new StoplistType.StopTokens.Token();
            stopToken.setItem(item);
            stopToken.setLanguage(lang);
            stopToken.setType(tp);
            
            stopTokens.getToken().add(stopToken);
        }

        // no tokens: take the first selected entry language that is set
        if (itemLang == null) {
            // With no tokens, the language comes from the first selected entry that has one, and
            // the type stays Basic. If no entry qualifies, the language stays null.
            Iterator<Entry>   iter   = entries.iterator();
            while (iter.hasNext()) {
                Entry entry = iter.next();
                if (!entry.getSelected() || entry.getLanguage()==null) continue;
                else {
                    itemLang=entry.getLanguage();
                    break;
                }
            }
        }
        
        _stoplist.setStopTokens(stopTokens);
        _stoplist.setType(itemTp);
        // A Multi stoplist takes Multi as its language; a Basic one takes the single language
        // seen.
        _stoplist.setLanguage((itemTp == "Multi") ? itemTp : itemLang);
        return _stoplist;
    }

    //---------------
    //Class TokenInfo
    //---------------
    
    private static class TokenInfo {
        //
        // Private data
        //
        private String            _language;
        private String            _type;
        private String            _token;

        //
        // Constructor
        //
        public TokenInfo(String language, String type, String token) {
            super();
            // Values are fixed at construction; generateStopwords turns each one into a
            // StopTokens.Token.
            _language = language;
            _type     = type;
            _token    = token;
        }

        //
        // Getters and setters
        //

        /**
         * 
         * @return Token's language.
         */
        public String getLanguage() {
            return _language;
        }
        /**
         * 
         * @return Token's type.
         */
        public String getType() {
            return _type;
        }

        /**
         * 
         * @return Token string.
         */
        public String getToken() {
            return _token;
        }
    } // class TokenInfo

    public StoplistType getStoplist() {
        // Returns null until a generator runs or setStoplist is called.
        return _stoplist;
    }
    
    public String getStoplistName() {
        return _stoplistName;
    }

    public void setStoplistName(String stoplistName) {
        // The new name is stored as given, without the uniqueness check that the constructor
        // applies.
        _stoplistName = stoplistName;
    }
    
    public void setStoplist(StoplistType stoplist) {
        _stoplist = stoplist;
    }
    
    public void setSelectStoplist(Entry selectStoplist) {
        _selectStoplist = selectStoplist;
    }
    
    public void setEmptyStoplist(boolean b) {
        // Stored only here; this class itself never reads it except through isEmptyStoplist.
        _emptyStoplist = b;
    }
    
    public boolean isEmptyStoplist() {
        return _emptyStoplist;
    }
    
    public void setEmptyStoplistLanguage(String str) {
        _emptyStoplistLanguage = str;
    }
    
    public String getEmptyStoplistLanguage() {
        return _emptyStoplistLanguage;
    }
    
    //---------------
    //Class Entry
    //---------------
    public static class Entry {
        /**
         * New entries start unselected, so loaders and generators ignore them until the caller
         * selects them.
         */
        private Boolean selected = Boolean.FALSE;
        private String name;
        /**
         * Holds Default, DB.<owner> or WF.<owner>, depending on the loader that created the entry.
         */
        private String source;
        private String language;
        /**
         * Set only for workflow entries, where it holds the StoplistType that the entry stands
         * for.
         */
        private Object userObject;
        /**
         * Holds Default, DB or WF; each stopword loader picks its entries by this value.
         */
        private String sourceType;
    
        public Entry() {
        }
    
        public void setSelected(Boolean selected) {
            this.selected = selected;
        }
    
        public Boolean getSelected() {
            return selected;
        }
    
        public void setName(String name) {
            this.name = name;
        }
    
        public String getName() {
            return name;
        }
    
        public void setSource(String source) {
            this.source = source;
        }
    
        public String getSource() {
            return source;
        }
    
        public void setLanguage(String language) {
            this.language = language;
        }
    
        public String getLanguage() {
            return language;
        }
    
        public void setUserObject(Object userObject) {
            this.userObject = userObject;
        }
    
        public Object getUserObject() {
            return userObject;
        }
        
        public void setSourceType(String type) {
            sourceType = type;
        }
        
        public String getSourceType() {
            return sourceType;
        }
    }
}
