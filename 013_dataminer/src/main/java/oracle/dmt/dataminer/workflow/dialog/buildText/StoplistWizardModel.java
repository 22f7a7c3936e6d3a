/*
 * Backs a wizard that builds a new stoplist for a Build Text node. The wizard offers candidate
 * stoplists from three places: per-language default lists in ODMR_USER_DEFAULT_STOPLISTS, Oracle
 * Text stoplists read from ctxsys, and stoplists already produced in the workflow. Callers first
 * get Entry rows from loadStoplists, mark some of them selected, then call generateStopwords,
 * which merges the words of the selected entries into one sorted, de-duplicated StoplistType. Both
 * generate methods replace the shared _stoplist, which getStoplist returns, and name it with
 * _stoplistName. That name is made unique at construction against the stoplists held by the parent
 * panel.
 */
package oracle.dmt.dataminer.workflow.dialog.buildText;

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
import oracle.dmt.dataminer.workflow.inspect.buildText.WorkflowBuildTextNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.BuildTextNode;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.dmt.dataminer.workflow.xmlschema.TextNodeType;
import oracle.ide.Context;

public class StoplistWizardModel extends WizardModel {
    private static final Logger theLogger =
        Logger.getLogger(StoplistWizardModel.class.getName());

    /**
     * Volatile, so a change made on one thread is seen by any thread that reads it.
     */
    private volatile boolean _wizardIsCancelled;

    // the property model for the property inspector of the Build Text node
    private WorkflowBuildTextNodePropertyProxyModel _propertyModel;

    // IDE context
    private Context _context;

    /**
     * The panel the wizard was opened from. getUniqueName and isNameUnique read existing stoplists
     * from it only when it is a StoplistPanel, TextTransColumnSettingThemePanel or
     * TextTransColumnSettingTokenPanel.
     */
    private JPanel _parent;

    // The build text node that has the stoplist
    private BuildTextNode _node;

    // The new stoplist name
    private String _stoplistName;

    // The new stoplist
    private StoplistType _stoplist;

    // The selected stoplist
    private Entry _selectStoplist;

    // whether an empty stoplist is to be created
    private boolean _emptyStoplist;

    /**
     * Kept only for callers to read back; generateEmptyStopwords takes its language as a parameter
     * and does not read this field.
     */
    private String _emptyStoplistLanguage;

    private final PropertyChangeSupport _changeSupport =
        new PropertyChangeSupport(this);

    private static final String DEFAULT_STOPLIST =
        DialogsLrb.get("BUILDTEXT_DEFAULT_STOPLIST_NAME");
    /**
     * Appended to a caller-supplied base name, so "REVIEW" starts as "REVIEW_SLTS" before the
     * uniqueness check.
     */
    private static final String STOPLIST_SUFFIX = "_SLTS";
    /**
     * Upper bound on the length of numbered names built in getUniqueName.
     */
    private static final int MAX_COLUMN_LEN = 30;

    public StoplistWizardModel(JPanel panel, PropertyModel model,
                               Context context, BuildTextNode node,
                               String stoplistName) {
        super();
        _context = context;
        _propertyModel = (WorkflowBuildTextNodePropertyProxyModel)model;
        _parent = panel;
        _node = node;
        // _parent must be assigned before this call, because getUniqueName reads the existing
        // stoplists from it. A null name falls back to the localized default name, which gets no
        // suffix.
        _stoplistName = getUniqueName(stoplistName == null ? 
                                      DEFAULT_STOPLIST : stoplistName + STOPLIST_SUFFIX);
    }

    public void setWizardCancelled(boolean aNewWizardCancelled) {
        boolean oldWizardCancelled = _wizardIsCancelled;
        _wizardIsCancelled = aNewWizardCancelled;
        // PropertyChangeSupport sends no event when the old and new values are equal, so listeners
        // hear only real changes of the "wizardCancelled" property.
        _changeSupport.firePropertyChange("wizardCancelled", oldWizardCancelled,
                                          aNewWizardCancelled);
    }

    /**
     * Returns a name that does not duplicate any existing stoplist name.
     */
    private String getUniqueName(String baseName) {
        // Used only as a set of the names already taken; the Boolean values are never read.
        Map m = new HashMap();
        TextNodeType.Stoplists sls = null;

        if (_parent instanceof StoplistPanel)
            sls = ((StoplistPanel)_parent).getStoplists();
        else if (_parent instanceof TextTransColumnSettingThemePanel)
            sls = ((TextTransColumnSettingThemePanel)_parent).getStoplists();
        else if(_parent instanceof TextTransColumnSettingTokenPanel)
            sls = ((TextTransColumnSettingTokenPanel)_parent).getStoplists();
        for (Iterator iter = sls.getStoplist().iterator(); iter.hasNext(); ) {
            StoplistType sl = (StoplistType)iter.next();
            m.put(sl.getName(), Boolean.TRUE);
        }
        
        String ret = null;
        ret = baseName;
        int i = 0;
        String name = null;
        // Keeps trying baseName_1, baseName_2 and so on until a name is free. Each try starts
        // again from baseName, so suffixes do not pile up.
        while (m.containsKey(ret)) {
            i++;
            name = baseName + "_" + i;
            int currentLen = name.length();
            // Trims baseName so the numbered name fits in MAX_COLUMN_LEN. For example, a
            // 29-character base with i = 1 gives 31 characters; one character is cut, leaving 28 +
            // "_1" = 30.
            if (currentLen > MAX_COLUMN_LEN)
                name = baseName.substring(0, baseName.length() - (currentLen - MAX_COLUMN_LEN)) + "_" + i;

            ret = name;
        }

        return ret;
    }

    /**
     * Returns true unless a stoplist on the parent panel has exactly this name. compareTo makes
     * the match case-sensitive, and an empty stoplist collection gives true.
     */
    public boolean isNameUnique(String str) {
        TextNodeType.Stoplists sls = null;

        if (_parent instanceof StoplistPanel)
            sls = ((StoplistPanel)_parent).getStoplists();
        else if (_parent instanceof TextTransColumnSettingThemePanel)
            sls = ((TextTransColumnSettingThemePanel)_parent).getStoplists();
        else if(_parent instanceof TextTransColumnSettingTokenPanel)
            sls = ((TextTransColumnSettingTokenPanel)_parent).getStoplists();
        boolean unique = true;

        for (Iterator iter = sls.getStoplist().iterator(); iter.hasNext(); ) {
            StoplistType pt =
                        (StoplistType)iter.next();

            if (pt.getName().compareTo(str) == 0) {
                unique = false;
                break;
            }
        }

        return unique;
    }

    @Override
    public Context getContext() {
        return _context;
    }

    public JPanel getParent() {
        return _parent;
    }

    /**
     * Builds the candidate list in a fixed order: default language lists, then database stoplists,
     * then workflow stoplists. Each database query has its own try block, so a failure in one is
     * logged and the other still runs. The outer catch logs any other exception, such as one
     * thrown while getting the connection.
     */
    public List<Entry> loadStoplists() {
        List stoplistEntries = new ArrayList();
        SQLHelper sqlHelper = new SQLHelper();
        try {
            // load default stoplists
            try {
                String sql =
                    "SELECT DISTINCT LANGUAGE FROM ODMR_USER_DEFAULT_STOPLISTS ORDER BY LANGUAGE";
                // One SQLHelper is reused for both queries. The finally blocks close it after each
                // one, so the second query reopens a connection.
                sqlHelper.conn = ConnectionFolder.getConnection(_context);
                sqlHelper.pstmt = sqlHelper.conn.prepareStatement(sql);
                sqlHelper.rs = sqlHelper.pstmt.executeQuery();
                Entry entry = null;
                while (sqlHelper.rs.next()) {
                    String language = sqlHelper.rs.getString("LANGUAGE");
                    entry = new Entry();
                    // For default lists the language doubles as the name, so selecting "ENGLISH"
                    // later binds ENGLISH as a language in loadDefaultStopwords.
                    entry.setSourceType("Default");
                    entry.setName(language);
                    entry.setSource("Default");
                    entry.setLanguage(language);

                    stoplistEntries.add(entry);
                }
            } catch (SQLException sqle) {
                theLogger.log(Level.SEVERE, sqle.getMessage(), sqle);
            } finally {
                sqlHelper.close();
            }

            // load database stoplists
            try {
                String sql =
                    "select SPL_OWNER, SPL_NAME, SPL_TYPE from ctxsys.ctx_stoplists WHERE SPL_NAME NOT LIKE 'ODMR$%' ORDER BY SPL_TYPE";
                sqlHelper.conn = ConnectionFolder.getConnection(_context);
                sqlHelper.pstmt = sqlHelper.conn.prepareStatement(sql);
                sqlHelper.rs = sqlHelper.pstmt.executeQuery();

                Entry entry = null;
                while (sqlHelper.rs.next()) {
                    String splOwner = sqlHelper.rs.getString("SPL_OWNER");
                    String splName = sqlHelper.rs.getString("SPL_NAME");
                    String splType = sqlHelper.rs.getString("SPL_TYPE");

                    entry = new Entry();
                    entry.setSourceType("DB");
                    entry.setName(splName);
                    // The owner is kept after a "DB." prefix; loadDBStopwords recovers it by
                    // taking the text after the first dot.
                    entry.setSource("DB." + splOwner);
                    // A database stoplist of type BASIC_STOPLIST is labelled "Basic"; every other
                    // type is labelled "Multi".
                    if ("BASIC_STOPLIST".equals(splType))
                        entry.setLanguage("Basic");
                    else
                        entry.setLanguage("Multi");

                    stoplistEntries.add(entry);
                }
            } catch (SQLException sqle) {
                theLogger.log(Level.SEVERE, sqle.getMessage(), sqle);
            } finally {
                sqlHelper.close();
            }
        } catch (Exception e) {
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        }

        // generated stoplists
        Map<String, StoplistType> wfStoplists =
            _node.getModel().getAllStoplists();
        // Keys of this map are the source node names, kept as "WF.<key>" in the Entry source.
        for (Map.Entry<String, StoplistType> entry :
             wfStoplists.entrySet()) {
            String sourceNode = entry.getKey();
            StoplistType stoplist = entry.getValue();

            Entry newEntry = new Entry();
            newEntry.setSourceType("WF");
            newEntry.setName(stoplist.getName());
            newEntry.setSource("WF." + sourceNode);
            if (stoplist.getType().equals("Basic"))
                newEntry.setLanguage(stoplist.getLanguage());
            else
                newEntry.setLanguage("Multi");
            // The StoplistType itself is attached so loadCustomStopwords can read its tokens
            // without another lookup.
            newEntry.setUserObject(stoplist);

            stoplistEntries.add(newEntry);
        }

        return stoplistEntries;
    }

    /**
     * Load the default stopwords into the map.
     */
    private void loadDefaultStopwords(List<StoplistWizardModel.Entry> stoplistEntries,
                                      Map<String, TokenInfo> stopTokens) {
        StringBuffer values = new StringBuffer();
        List<String> languages = new ArrayList<String>();
        for (StoplistWizardModel.Entry entry :
             stoplistEntries) {
            // Adds one "?" placeholder per selected default entry. With ENGLISH and FRENCH
            // selected this gives "IN (?, ?)", and the two languages are bound to positions 1 and
            // 2 in the same order.
            if (entry.getSelected() && "Default".equals(entry.getSourceType())) {
                if (values.length() > 0)
                    values.append(", ");
                values.append("?");
                languages.add(entry.getLanguage());
            }
        }

        if (values.length() > 0) {
            SQLHelper sqlHelper = new SQLHelper();
            try {
                String sql =
                    "SELECT DISTINCT WORD, LANGUAGE FROM ODMR_USER_DEFAULT_STOPLISTS WHERE LANGUAGE IN (" +
                    values.toString() + ")";
                sqlHelper.conn = ConnectionFolder.getConnection(_context);
                sqlHelper.pstmt = sqlHelper.conn.prepareStatement(sql);
                for (int i = 0; i < languages.size(); i++)
                    sqlHelper.pstmt.setString(i + 1, languages.get(i));
                sqlHelper.rs = sqlHelper.pstmt.executeQuery();

                while (sqlHelper.rs.next()) {
                    String word = sqlHelper.rs.getString("WORD");
                    String language = sqlHelper.rs.getString("LANGUAGE");
                    // Rows from the default table carry no type, so each one is recorded as a
                    // plain word.
                    String type = "Word";

                    // The key joins language, type and word. A word that several sources share
                    // with the same language and type is stored once, and the first one stored is
                    // kept.
                    String key = language + ":" + type + ":" + word;
                    if (!stopTokens.containsKey(key))
                        stopTokens.put(key,
                                       new TokenInfo(language, type, word));
                }
            } catch (SQLException sqle) {
                theLogger.log(Level.SEVERE, sqle.getMessage(), sqle);
            } finally {
                sqlHelper.close();
            }
        }
    }

    /**
     * Load the custom stopwords into the map.
     */
    private void loadCustomStopwords(List<StoplistWizardModel.Entry> stoplistEntries,
                                     Map<String, TokenInfo> stopTokens) {
        for (StoplistWizardModel.Entry entry :
             stoplistEntries) {
            // Only selected workflow entries are read; their tokens come from the attached
            // StoplistType, not from the database.
            if (entry.getSelected() && "WF".equals(entry.getSourceType())) {
                StoplistType stoplist = (StoplistType)entry.getUserObject();
                List<StoplistType.StopTokens.Token> tokens =
                    stoplist.getStopTokens().getToken();
                
                for (StoplistType.StopTokens.Token token :
                     tokens) {
                    String word = token.getItem();
                    String language = token.getLanguage();
                    String type = token.getType();
                    
                    // A token with a null language gets a key starting with "null:";
                    // generateStopwords maps that language to ENGLISH later.
                    String key = language + ":" + type + ":" + word;
                    if (!stopTokens.containsKey(key))
                        stopTokens.put(key,
                                       new TokenInfo(language, type, word));
                }
            }
        }
    }

    /**
     * Load the database stopwords into the map.
     */
    private void loadDBStopwords(List<StoplistWizardModel.Entry> stoplistEntries,
                                 Map<String, TokenInfo> stopTokens) {
        StringBuffer values = new StringBuffer();
        List<String> params = new ArrayList<String>();
        for (StoplistWizardModel.Entry entry :
             stoplistEntries) {
            // Each selected database entry adds an owner/name pair joined by "or". The parameter
            // list gets two values per entry, in the same order as the placeholders.
            if (entry.getSelected() && entry.getSourceType() == "DB") {
                if (values.length() > 0)
                    values.append(" or ");
                values.append("spw_owner = ? and spw_stoplist = ?");
                // Takes the owner after the first dot of the source, so "DB.CTXSYS" binds CTXSYS.
                params.add(entry.getSource().substring(entry.getSource().indexOf(".") +
                                                       1));
                params.add(entry.getName());
            }
        }

        if (values.length() > 0) {
            SQLHelper sqlHelper = new SQLHelper();
            try {
                String sql =
                    "SELECT DISTINCT spw_language, spw_type, spw_word FROM ctxsys.ctx_stopwords WHERE " +
                    values.toString();
                sqlHelper.conn = ConnectionFolder.getConnection(_context);
                sqlHelper.pstmt = sqlHelper.conn.prepareStatement(sql);
                for (int i = 0; i < params.size(); i++)
                    sqlHelper.pstmt.setString(i + 1, params.get(i));
                sqlHelper.rs = sqlHelper.pstmt.executeQuery();
                
                while (sqlHelper.rs.next()) {
                    String language = sqlHelper.rs.getString("spw_language");
                    // A spw_type of STOP_WORD becomes "Word"; any other value becomes "Theme".
                    String type =
                        "STOP_WORD".equals(sqlHelper.rs.getString("spw_type")) ?
                        "Word" : "Theme";
                    String word = sqlHelper.rs.getString("spw_word");

                    String key = language + ":" + type + ":" + word;
                    if (!stopTokens.containsKey(key))
                        stopTokens.put(key,
                                       new TokenInfo(language, type, word));
                }
            } catch (SQLException sqle) {
                theLogger.log(Level.SEVERE, sqle.getMessage(), sqle);
            } finally {
                sqlHelper.close();
            }
        }
    }

    /**
     * Builds a stoplist with no tokens in the given language. It replaces any earlier _stoplist
     * and uses the current _stoplistName, so setStoplistName must be called first if the name has
     * been edited.
     */
    public StoplistType generateEmptyStopwords(String language) {

        _stoplist = new StoplistType();
        _stoplist.setName(_stoplistName);
        _stoplist.setDBName("");

        String schemaLanguage = ServerConstants.StoplistLanguage.toSchema(language);
        _stoplist.setLanguage(schemaLanguage);
        // toSchema turns the chosen language into its schema form. Only the value "Multi" makes a
        // multi-language stoplist; every other value makes a Basic one.
        if (schemaLanguage.equals("Multi")) {
            _stoplist.setType("Multi");
        }
        else {
            _stoplist.setType("Basic");
        }

        StoplistType.StopTokens tokens = new StoplistType.StopTokens();
        _stoplist.setStopTokens(tokens);

        return _stoplist;
    }

    /**
     * Merges the words of every selected entry into a new stoplist that replaces _stoplist.
     * Entries that are not selected add no words, whatever their source.
     */
    public StoplistType generateStopwords(List<Entry> stoplistEntries) {

        _stoplist = new StoplistType();
        _stoplist.setName(_stoplistName);
        _stoplist.setDBName("");

        StoplistType.StopTokens stopTokens = new StoplistType.StopTokens();

        // the key of the map are language, type, word data to make sure no duplicates;
        // the values of map are the token information
        Map<String, TokenInfo> tokens = new TreeMap(); // used to sort the tokens

        // The three loaders share one map, and each keeps an existing key. A token found in more
        // than one source is therefore added once.
        loadDefaultStopwords(stoplistEntries, tokens);
        loadCustomStopwords(stoplistEntries, tokens);
        loadDBStopwords(stoplistEntries, tokens);
        
        String language = null;
        String stoplistType =
            "Basic";
        for (TokenInfo tokenInfo : tokens.values()) {
            String token = tokenInfo.getLanguage();
            // A token with no language is written out as ENGLISH and compared as ENGLISH.
            String tokenLang = token == null ? "ENGLISH" : token;
            String tokenItem = tokenInfo.getToken();
            String tokenType = tokenInfo.getType();

            // The first token's language is the reference. Any token in a different language
            // switches the type to "Multi"; for example, ENGLISH then FRENCH gives Multi.
            if (language == null)
                language = tokenLang;
            else {
                if (!language.equals(tokenLang))
                    stoplistType = "Multi";
            }

            StoplistType.StopTokens.Token stopToken = new StoplistType.StopTokens.Token();
            stopToken.setItem(tokenItem);
            stopToken.setLanguage(tokenLang);
            stopToken.setType(tokenType);
            stopTokens.getToken().add(stopToken);
        }

        // When no tokens were found, the language comes from the first entry in the whole list
        // with a language, whether or not it was selected. If there is none, language stays null.
        if (language == null) { // to decide the language for database stoplist
            for (StoplistWizardModel.Entry entry :
                 stoplistEntries) {
                if (entry.getLanguage() != null) {
                    language = entry.getLanguage();
                    break;
                }
            }
        }

        _stoplist.setStopTokens(stopTokens);
        _stoplist.setType(stoplistType);
        // A multi-language stoplist stores "Multi" as its language; otherwise it stores the one
        // shared token language.
        _stoplist.setLanguage(stoplistType == "Multi" ? stoplistType : language);

        return _stoplist;
    }

    /**
     * Returns the result of the latest generate call or setStoplist, or null before either has
     * run.
     */
    public StoplistType getStoplist() {
        return _stoplist;
    }

    public String getStoplistName() {
        return _stoplistName;
    }

    public void setStoplistName(String aStoplistName) {
        _stoplistName = aStoplistName;
    }

    public void setStoplist(StoplistType aStoplist) {
        this._stoplist = aStoplist;
    }


    public void setSelectStoplist(StoplistWizardModel.Entry aStoplist) {
        this._selectStoplist = aStoplist;
    }


    public void setEmptyStoplist(boolean emptyStoplist) {
        _emptyStoplist = emptyStoplist;
    }

    public boolean isEmptyStoplist() {
        return _emptyStoplist;
    }

    public void setEmptyStoplistLanguage(String emptyStoplistLanguage) {
        this._emptyStoplistLanguage = emptyStoplistLanguage;
    }

    public String getEmptyStoplistLanguage() {
        return _emptyStoplistLanguage;
    }

    /**
     * Holds the language, type and word of one merged stop token while generateStopwords sorts and
     * de-duplicates them.
     */
    private static class TokenInfo {
        private String _language;
        private String _type;
        private String _token;

        public TokenInfo(String language, String type, String token) {
            this._language = language;
            this._type = type;
            this._token = token;
        }

        public String getLanguage() {
            return _language;
        }

        public String getType() {
            return _type;
        }

        public String getToken() {
            return _token;
        }
    }
    
    /**
     * One row in the stoplist chooser. sourceType is "Default", "DB" or "WF", as set by
     * loadStoplists. source is "Default", "DB.<owner>" or "WF.<node>". userObject holds the
     * StoplistType only for "WF" rows.
     */
    public static class Entry {
        /**
         * Starts unselected. The stopword loaders unbox this value in their selection test.
         */
        private Boolean selected = Boolean.FALSE;
        private String name;
        private String source;
        private String language;
        private Object userObject;
        private String sourceType;

        public void setSelected(Boolean aSelected) {
            this.selected = aSelected;
        }

        public Boolean getSelected() {
            return selected;
        }

        public void setName(String aName) {
            this.name = aName;
        }

        public String getName() {
            return name;
        }

        public void setSource(String aSource) {
            this.source = aSource;
        }

        public String getSource() {
            return source;
        }

        public void setLanguage(String aLanguage) {
            this.language = aLanguage;
        }

        public String getLanguage() {
            return language;
        }

        public void setUserObject(Object aUserObject) {
            this.userObject = aUserObject;
        }

        public Object getUserObject() {
            return userObject;
        }

        public void setSourceType(String aSourceType) {
            this.sourceType = aSourceType;
        }

        public String getSourceType() {
            return sourceType;
        }
    }
}
