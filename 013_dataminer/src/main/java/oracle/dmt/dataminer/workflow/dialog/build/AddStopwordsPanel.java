/*
 * Lets the user type comma-separated stopwords, pick a stop token type and language, and merge
 * them into the StoplistType held in stoplist. That object is set before the widgets are built,
 * because choosing a type fires the type listener, and its refreshUI reads the stoplist's type and
 * language to refill and select the language list. On OK, doWork puts the existing and new tokens
 * in a TreeMap keyed by language, type and text. It skips blanks and duplicates with a warning,
 * rewrites the token list in key order and sets the stoplist to Basic or Multi. Callers read the
 * result through getStoplist and isDirty.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

import oracle.bali.ewt.help.HelpUtils;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;

public class AddStopwordsPanel extends DialogDisplayer<AbstractBuildNode> {
    /**
     * Enclosing panel; only when it is a StoplistDetailsPanel does it fix the stop token type to
     * Word or Theme.
     */
    private JPanel parent;
    /**
     * Set by doWork only when at least one new token is added; callers can also reset it through
     * setDirty.
     */
    private boolean dirty;

    /**
     * Object edited by doWork and returned by getStoplist, obtained from
     * MetaDataHelper.copyMetadataObject on the stoplist passed to the constructor.
     */
    private StoplistType stoplist;

    private boolean isAdjusting;
    /**
     * True when the parent works with word tokens; with both flags false the user may pick the
     * type.
     */
    private boolean isTokenType;
    private boolean isThemeType;

    private JScrollPane jDescScrollPane;
    private JComboBox<String> jLanguageComboBox;
    private JLabel jLanguageLabel;
    private JScrollPane jStopwordScrollPane;
    private JTextArea jStopwordTextArea;
    private JComboBox<String> jTypeComboBox;
    private JLabel jTypeLabel;

    public AddStopwordsPanel(Context context, AbstractBuildNode node, JPanel parent, final StoplistType stopwords) {
        super(context, node);

        assert context != null : "Context must not be null.";

        init(parent, stopwords);
    }

    // ----------------------------------------------------------
    private void init(JPanel parent, final StoplistType stopwords) {
        this.parent = parent;
        dirty = false;

        // Must come before initComponents and initUI: selecting a type can fire the type listener,
        // whose refreshUI reads this object's type and language.
        stoplist = (StoplistType)MetaDataHelper.copyMetadataObject(stopwords);

        isTokenType = false;
        isThemeType = false;
        // Any other parent leaves both flags false, so the type combo stays enabled.
        if(this.parent instanceof StoplistDetailsPanel) {
            isTokenType = ((StoplistDetailsPanel)parent).isTokenTransformType();
            isThemeType = ((StoplistDetailsPanel)parent).isThemeTransformType();
        }

        // Components must exist before initRes labels them and initUI fills them.
        initComponents();
        initRes();
        initUI();
    }

    // ----------------------------------------------------------
    @Override
    public void initRes() {
        ResourceUtils.resLabel(jTypeLabel, jTypeComboBox, DialogsLrb.get("ADD_STOPWORD_TYPE"));
        ResourceUtils.resLabel(jLanguageLabel, jLanguageComboBox,
                               DialogsLrb.get("ADD_STOPWORD_LANGUAGE"));
    }

    // ----------------------------------------------------------
    @Override
    public void initUI() {
        isAdjusting = true;

        HelpUtils.setHelpID(this, "stopword");

        JMultiLineLabel desc = new JMultiLineLabel();
        desc.setText(DialogsLrb.get("ADD_STOPWORD_DESC"));
        jDescScrollPane.getViewport().add(desc);

        // DefaultComboBoxModel selects its first item, so Word is the default when neither flag
        // picks a type.
        jTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[] {
            ServerConstants.StopTokenType.toHuman("Word"),
            ServerConstants.StopTokenType.toHuman("Theme")}));

        if(isTokenType) {
            jTypeComboBox.setSelectedItem(ServerConstants.StopTokenType.toHuman("Word"));
        }
        // Checked after the Word case, so if both flags were true Theme would end up selected.
        if(isThemeType) {
            jTypeComboBox.setSelectedItem(ServerConstants.StopTokenType.toHuman("Theme"));
        }

        // Fills the language list for the type now shown, including the default Word case where no
        // selection call was made above.
        refreshUI();

        isAdjusting = false;
    }

    // ----------------------------------------------------------
    private void refreshUI() {
        // Theme offers only English and French; any other type gets the full list headed by All.
        // The list is rebuilt on each type change, so the language choice is reset every time.
        if(((String)jTypeComboBox.getSelectedItem()).equals(ServerConstants.StopTokenType.toHuman("Theme"))) {
            jLanguageComboBox.setModel(new DefaultComboBoxModel<>(new String[] {
                ServerConstants.StoplistLanguage.toHuman("ENGLISH"),
                ServerConstants.StoplistLanguage.toHuman("FRENCH")}));
        }
        else {
            jLanguageComboBox.setModel(new DefaultComboBoxModel<>(new String[] {
                ServerConstants.StoplistLanguage.toHuman("All"),
                ServerConstants.StoplistLanguage.toHuman("SIMPLIFIED CHINESE"),
                ServerConstants.StoplistLanguage.toHuman("TRADITIONAL CHINESE"),
                ServerConstants.StoplistLanguage.toHuman("DANISH"),
                ServerConstants.StoplistLanguage.toHuman("DUTCH"),
                ServerConstants.StoplistLanguage.toHuman("ENGLISH"),
                ServerConstants.StoplistLanguage.toHuman("FINNISH"),
                ServerConstants.StoplistLanguage.toHuman("FRENCH"),
                ServerConstants.StoplistLanguage.toHuman("GERMAN"),
                ServerConstants.StoplistLanguage.toHuman("ITALIAN"),
                ServerConstants.StoplistLanguage.toHuman("PORTUGUESE"),
                ServerConstants.StoplistLanguage.toHuman("SPANISH"),
                ServerConstants.StoplistLanguage.toHuman("SWEDISH")}));
        }

        String language = null;
        // A Basic stoplist has one language, which becomes the current choice, ENGLISH when none
        // is set; any other type, such as Multi from doWork, shows All.
        if(stoplist.getType().equals("Basic")) {
            language = stoplist.getLanguage();

            if(language == null) {
                language = "ENGLISH";
            }
            jLanguageComboBox.setSelectedItem(ServerConstants.StoplistLanguage.toHuman(language));
        }
        else {
            jLanguageComboBox.setSelectedItem(ServerConstants.StoplistLanguage.toHuman("All"));
        }

        enableControls();
    }

    // ----------------------------------------------------------
    private void enableControls() {
        // The type can only be chosen when the parent did not fix it to Word or Theme.
        jTypeComboBox.setEnabled(!isTokenType && !isThemeType);
    }

    // ----------------------------------------------------------
    public boolean isDirty() {
        return dirty;
    }

    // ----------------------------------------------------------
    public void setDirty(boolean flag) {
        dirty = flag;
    }

    // ----------------------------------------------------------
    @Override
    public boolean doWork() {
        // Stays true; the only false return is the data-loss check below, reached before the
        // stoplist is touched.
        boolean result = true;

        int duplicatedFound = 0;
        int emptyFound = 0;

        // Keyed language:type:text, so it both removes duplicates and sorts the rebuilt list, e.g.
        // ENGLISH:T:and before ENGLISH:T:the before FRENCH:T:le.
        TreeMap<String, TokenInfo> stoplists =
            new TreeMap<>();

        // Build a map of the existing stop tokens
        List<StoplistType.StopTokens.Token> tokens = (List<StoplistType.StopTokens.Token>)stoplist.getStopTokens().getToken();
        for(StoplistType.StopTokens.Token token : tokens) {
            String language = token.getLanguage();
            String type = token.getType();
            String theToken = token.getItem();

            stoplists.put(language + ":" + type + ":" + theToken, new TokenInfo(language, type,
                                                                                theToken));
        }

        String type = (String)jTypeComboBox.getSelectedItem();
        // When the check reports data loss for the typed text, the method returns false and
        // nothing is merged.
        if(StringUtils.checkDataLossWithMsg(getContext(),
                                            jStopwordTextArea.getText(),
                                            DialogsLrb.get("ERROR_TITLE"))) {
            return false;
        }
        // Combo values are human-readable and are turned back into schema strings, so new keys
        // match the keys built from existing tokens.
        String schemaType = ServerConstants.StopTokenType.toSchema(type);
        String language = ServerConstants.StoplistLanguage.toSchema((String)jLanguageComboBox.getSelectedItem());
        String content = jStopwordTextArea.getText();

        // Get the new terms
        WStringTokenizer tok = new WStringTokenizer(content, ",");

        while(tok.hasMoreTokens()) {
            String theToken = tok.nextToken().trim();
            // Whitespace-only entries also trim to empty; they are skipped and only set the flag
            // for the warning.
            if(theToken.length() == 0) {
                emptyFound = 1;
                continue;
            }

            String newstop = language + ":" + schemaType + ":" + theToken;

            // Catches tokens already in the stoplist and tokens repeated earlier in this same
            // input, since each new one goes into the map.
            if(stoplists.containsKey(newstop)) {
                duplicatedFound = 1;
                continue;
            }

            stoplists.put(newstop, new TokenInfo(language, schemaType, theToken));
            // Only a token that was not already present marks the panel dirty.
            dirty = true;
        }

        // Rebuild the token list
        stoplist.getStopTokens().getToken().clear();
        // cLanguage keeps the first token's language; any different language makes the list Multi,
        // e.g. ENGLISH, ENGLISH gives Basic with ENGLISH, while ENGLISH plus FRENCH gives Multi
        // with language Multi.
        String cLanguage = null;
        String cType = "Basic";
        // Walks the map in key order, so the saved list is sorted by language, then type, then
        // text.
        for(TokenInfo ti : stoplists.values()) {
            String newlanguage = ti.getLanguage();
            String newtype = ti.getType();
            String newtoken = ti.getToken();

            StoplistType.StopTokens.Token newstop = new StoplistType.StopTokens.Token();
            newstop.setLanguage(newlanguage);
            newstop.setType(newtype);
            newstop.setItem(newtoken);

            if(cLanguage == null) {
                cLanguage = newlanguage;
            }
            else if(!cLanguage.equals(newlanguage)) {
                cType = "Multi";
            }

            stoplist.getStopTokens().getToken().add(newstop);
        }

        // With no tokens at all the type stays Basic and the language null, which refreshUI later
        // shows as ENGLISH.
        stoplist.setType(cType);
        stoplist.setLanguage(cType == "Multi" ? cType : cLanguage);

        // Both warnings can appear after one call; neither undoes the merge, and the method still
        // returns true.
        if(duplicatedFound != 0) {
            MessageDialog.error(Ide.getMainWindow(),
                                DialogsLrb.get("ADD_STOPWORD_DUPLICATED_REMOVED"),
                                DialogsLrb.get("WARNING_TITLE"), null);
        }
        if(emptyFound != 0) {
            MessageDialog.error(Ide.getMainWindow(),
                                DialogsLrb.get("ADD_STOPWORD_EMPTY_REMOVED"),
                                DialogsLrb.get("WARNING_TITLE"), null);
        }

        return result;
    }

    // ----------------------------------------------------------
    private void initComponents() {
        jDescScrollPane = new JScrollPane();
        jTypeLabel = new JLabel();
        jTypeComboBox = new JComboBox<>();
        jLanguageLabel = new JLabel();
        jLanguageComboBox = new JComboBox<>();
        jStopwordScrollPane = new JScrollPane();
        jStopwordTextArea = new JTextArea();

        // In the GroupLayout below, the description is fixed at 50 high, labels at 80 and combos
        // at 124 wide, while the stopword area takes the spare height and both scroll panes
        // stretch across.
        setPreferredSize(new Dimension(500, 341));
        jDescScrollPane.setBorder(null);
        jDescScrollPane.setOpaque(false);

        jTypeLabel.setLabelFor(jTypeComboBox);
        jTypeLabel.setText("Type:");

        // Each type change rebuilds and reselects the language list through refreshUI.
        jTypeComboBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    jTypeComboBoxActionPerformed(e);
                }
            });
        jLanguageLabel.setLabelFor(jLanguageComboBox);
        jLanguageLabel.setText("Language:");
        jStopwordTextArea.setColumns(20);
        jStopwordTextArea.setRows(5);
        jStopwordScrollPane.setViewportView(jStopwordTextArea);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup().addContainerGap()
                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jDescScrollPane,
                                              GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 480,
                                              Short.MAX_VALUE)
                                .addComponent(jStopwordScrollPane, GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                    .addGroup(layout.createSequentialGroup()
                                                              .addComponent(jTypeLabel,
                                                                            GroupLayout.PREFERRED_SIZE, 80,
                                                                            GroupLayout.PREFERRED_SIZE)
                                                              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                              .addComponent(jTypeComboBox,
                                                                            GroupLayout.PREFERRED_SIZE,
                                                                            124,
                                                                            GroupLayout.PREFERRED_SIZE))
                                                    .addGroup(layout.createSequentialGroup()
                                                              .addComponent(jLanguageLabel,
                                                                            GroupLayout.PREFERRED_SIZE, 80,
                                                                            GroupLayout.PREFERRED_SIZE)
                                                              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                              .addComponent(jLanguageComboBox,
                                                                            GroupLayout.PREFERRED_SIZE, 124,
                                                                            GroupLayout.PREFERRED_SIZE)))
                                          .addGap(0, 0, Short.MAX_VALUE))).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup().addContainerGap()
                      .addComponent(jDescScrollPane, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jTypeLabel)
                                .addComponent(jTypeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLanguageLabel)
                                .addComponent(jLanguageComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                      .addComponent(jStopwordScrollPane, GroupLayout.DEFAULT_SIZE, 211, Short.MAX_VALUE)
                      .addContainerGap()));

        jTypeComboBox.getAccessibleContext().setAccessibleName("Type:");
    }

    // ----------------------------------------------------------
    private void jTypeComboBoxActionPerformed(ActionEvent evt) {
        refreshUI();
    }

    // ----------------------------------------------------------
    public StoplistType getStoplist() {
        // Holds the merged tokens only after doWork has run.
        return stoplist;
    }

    // ----------------------------------------------------------
    @Override
    protected String getDialogTitle() {
        return DialogsLrb.get("ADD_STOPWORD_DIALOG");
    }

    // ----------------------------------------------------------
    @Override
    protected String getHelpTopic() {
        // No topic is given here; initUI sets the help ID "stopword" on the panel itself.
        return null;
    }

    // ----------------------------------------------------------
    @Override
    protected int getDialogButtonMask() {
        return 3;
    }

    // ----------------------------------------------------------
    private static class TokenInfo {
        private String language;
        private String type;
        private String token;

        public TokenInfo(String l, String t, String to) {
            language = l;
            type = t;
            token = to;
        }

        public String getLanguage() {
            return language;
        }

        public String getType() {
            return type;
        }

        public String getToken() {
            return token;
        }
    }

    /**
     * Tokenizer that splits on the whole delimiter string and also returns
     * empty tokens between adjacent delimiters.
     */
    public static class WStringTokenizer extends StringTokenizer {
        /*
         * Here are general variables only used for translate a big string into tokens.
         */
        private String source;
        /**
         * The whole string is the delimiter, not a set of characters; nextToken(String) replaces
         * it for all later calls.
         */
        private String delimiter;
        /**
         * Index where the next token starts; once it passes the source length the tokens are used
         * up.
         */
        private int startpos;

        // ----------------------------------------------------------
        public WStringTokenizer (String source, String delimiter) {
            super(source, delimiter);

            this.startpos = 0;
            this.source = source;
            this.delimiter = delimiter;
        }

        // ----------------------------------------------------------
        @Override
        public int countTokens() {
            // Counts by taking tokens until nextToken throws, then restores startpos so counting
            // does not move the tokenizer.
            int count = 0;

            int startpos = this.startpos;
            while (true) {
                try {
                    nextToken();
                }
                catch (NoSuchElementException e) {
                    this.startpos = startpos;
                    return count;
                }
                count++;
            }
        }

        // ----------------------------------------------------------
        @Override
        public boolean hasMoreElements() {
            return hasMoreTokens();
        }

        // ----------------------------------------------------------
        @Override
        public boolean hasMoreTokens() {
            // True while one more token, possibly empty, remains; each call scans the rest of the
            // source through countTokens.
            if(countTokens() > 0) {
                return true;
            }
            else {
                return false;
            }
        }

        // ----------------------------------------------------------
        @Override
        public Object nextElement() {
            return nextToken();
        }

        // ----------------------------------------------------------
        @Override
        public String nextToken() throws NoSuchElementException {
            String token;

            int endpos = 0;
            // startpos equal to the length still yields one last empty token, e.g. after a
            // trailing delimiter; only past it is the input used up.
            if(startpos > source.length()) {
                throw new NoSuchElementException();
            }

            endpos = source.indexOf(delimiter, startpos);

            // No further delimiter: the token runs to the end of the source.
            if(endpos < 0) {
                endpos = source.length();
            }

            token = source.substring(startpos, endpos);
            // Skips the full delimiter; after the last token this lands past the length, so the
            // next call throws.
            startpos = endpos + delimiter.length();
            return token;
        }

        // ----------------------------------------------------------
        @Override
        public String nextToken(String delim) throws NoSuchElementException {
            // The new delimiter stays in effect for every later call.
            this.delimiter = delim;
            return nextToken();
        }
    }
}
