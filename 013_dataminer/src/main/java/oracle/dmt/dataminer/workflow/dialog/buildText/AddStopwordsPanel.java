/*
 * Lets the user type comma-separated stopwords, choose a token type (Word or Theme) and a
 * language, and merges them into the stoplist object obtained from
 * MetaDataHelper.copyMetadataObject. On construction the panel reads from a StoplistDetailsPanel
 * parent whether the type is fixed, then builds the Swing controls, applies resources and fills
 * the combo boxes. refreshUI reruns whenever the type changes, because Theme allows only two
 * languages. doWork merges the existing tokens with the typed ones in a key-sorted map, rewrites
 * the token list, recomputes the stoplist type and language, and warns about skipped duplicates
 * and empty entries. Callers read the result through getStoplist and isDirty.
 */
package oracle.dmt.dataminer.workflow.dialog.buildText;

import java.awt.Component;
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
import javax.swing.SwingConstants;

import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.UITools;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.model.BuildTextNode;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.ide.Context;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;

public class AddStopwordsPanel extends DialogDisplayer<BuildTextNode> {

  /**
   * The panel that opened this dialog; only a StoplistDetailsPanel changes behaviour, by fixing
   * the token type.
   */
  private JPanel parent;

  /**
   * Set once in init and rewritten in place by doWork; getStoplist returns this same object.
   */
  private StoplistType stoplist;
  /**
   * Set true by doWork only when at least one new token is added; duplicates and empty entries
   * leave it unchanged.
   */
  private boolean dirty;
  private boolean isAdjusting;

  /**
   * When the parent sets either flag, initUI preselects that type and enableControls disables the
   * type combo box; both false leaves the choice to the user.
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

  public AddStopwordsPanel(Context context,
                           BuildTextNode node,
                           JPanel parent,
                           StoplistType stoplist) {
    super(context, node);

    assert context != null : "Context must not be null.";

    // init creates the components before initRes and initUI use them.
    init(parent, stoplist);    
  }

  /*
   * Initialization method
   */
  private void init(JPanel parent, StoplistType stoplist) {
    this.parent = parent;
    this.dirty = false;
    // doWork edits, and getStoplist returns, the object that copyMetadataObject gives back rather
    // than the stoplist argument itself.
    this.stoplist = (StoplistType) MetaDataHelper.copyMetadataObject(stoplist);
    
    this.isTokenType = false;
    this.isThemeType = false;    
    // Any other parent leaves both flags false, so the type combo box stays enabled.
    if(this.parent instanceof StoplistDetailsPanel) {
      this.isTokenType = ((StoplistDetailsPanel) this.parent).isTokenTransformType();
      this.isThemeType = ((StoplistDetailsPanel) this.parent).isThemeTransformType();
    }
    
    initComponents();

    // initRes needs the labels and combo boxes that initComponents has just created.
    initRes();
    initUI();
  }

  @Override
  public void initRes() {
    ResourceUtils.resLabel(jTypeLabel, jTypeComboBox, DialogsLrb.get("ADD_STOPWORD_TYPE"));
    ResourceUtils.resLabel(jLanguageLabel, jLanguageComboBox, DialogsLrb.get("ADD_STOPWORD_LANGUAGE"));
  }

  @Override
  public void initUI() {
    isAdjusting = true;

    // description
    JMultiLineLabel jLabel = new JMultiLineLabel();
    jLabel.setText(DialogsLrb.get("ADD_STOPWORD_DESC"));
    jDescScrollPane.getViewport().add(jLabel);

    // transform type
    jTypeComboBox.setModel(new DefaultComboBoxModel<>(new String[] {
      ServerConstants.StopTokenType.toHuman("Word"),
      ServerConstants.StopTokenType.toHuman("Theme")}));

    // UI selection
    if(isTokenType) {
      jTypeComboBox.setSelectedItem(ServerConstants.StopTokenType.toHuman("Word"));
    }
    // If both flags were true, Theme wins because it is selected last.
    if(isThemeType) {
      jTypeComboBox.setSelectedItem(ServerConstants.StopTokenType.toHuman("Theme"));
    }

    // Called explicitly so the language list matches the selected type before the user touches the
    // type combo box.
    refreshUI();

    isAdjusting = false;
  }

  private void refreshUI() {
    // language type and selection
    if(((String) jTypeComboBox.getSelectedItem()).equals(ServerConstants.StopTokenType.toHuman("Theme")) ) {
      // Theme offers only English and French; Word gets All plus twelve individual languages.
      jLanguageComboBox.setModel(new DefaultComboBoxModel<>(new String[] {
        ServerConstants.StoplistLanguage.toHuman("ENGLISH"),
        ServerConstants.StoplistLanguage.toHuman("FRENCH")}));
    } else {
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

    // A Basic stoplist reselects its one language, and any other type selects All. An uneditable
    // JComboBox ignores an item missing from its model, so the model's first entry stays selected.
    // For example, a Basic DANISH stoplist with Theme chosen shows English.
    if(stoplist.getType().equals("Basic")) {
      String language = stoplist.getLanguage();
      jLanguageComboBox.setSelectedItem(ServerConstants.StoplistLanguage.toHuman(language));
    } else {
      jLanguageComboBox.setSelectedItem(ServerConstants.StoplistLanguage.toHuman("All"));
    }

    enableControls();
  }

  private void enableControls() {
    // The type can be changed only when the parent has not fixed it to Word or Theme.
    jTypeComboBox.setEnabled(!isTokenType && !isThemeType);
  }

  public boolean isDirty() {
    return this.dirty;
  }

  public void setDirty(boolean dirty) {
    this.dirty = dirty;
  }

  @Override
  public boolean doWork() {
    boolean result = true;

    // deleted counts typed entries already present under the same language and type, and empties
    // counts entries that are blank after trimming; both only decide the warnings at the end.
    int deleted = 0;
    int empties = 0;

    // TreeMap keyed by language:type:item drops duplicate entries and keeps them sorted
    TreeMap<String, TokenInfo> tokenMap = new TreeMap<String, TokenInfo>();
    // fill up tokens from original stop tokens 
    List<StoplistType.StopTokens.Token> tokens = stoplist.getStopTokens().getToken();
    for(StoplistType.StopTokens.Token token : tokens) {
      String language = token.getLanguage();
      String type = token.getType();
      String utf8Str = token.getItem();
      // Existing tokens that share a key collapse into one map entry here without being counted.
      String key = language + ":" + type + ":" + utf8Str;
      tokenMap.put(key, new TokenInfo(language, type, utf8Str));
    }

    // get type and language
    String type = ServerConstants.StopTokenType.toSchema((String) jTypeComboBox.getSelectedItem());
    // toSchema turns the displayed combo texts back into stored values, so keys for typed words
    // match keys built from existing token fields.
    String language = ServerConstants.StoplistLanguage.toSchema((String) jLanguageComboBox.getSelectedItem());

    // fill up tokens from user's entries
    String inputStr = jStopwordTextArea.getText();
    // When checkDataLossWithMsg returns true, the method returns false before any change, leaving
    // the stoplist and dirty flag untouched.
    if(StringUtils.checkDataLossWithMsg(getContext(), inputStr,
        oracle.dmt.dataminer.workflow.dialog.build.DialogsLrb.get("ERROR_TITLE")) == true) {
      return false;
    }
    
    // Unlike plain StringTokenizer splitting, this returns empty pieces between adjacent commas.
    // For example, "a, b,,a" yields a, " b", "" and a: a and b are added, the blank counts as one
    // empty and the second a counts as one duplicate. An empty text area yields one empty piece.
    WStringTokenizer stopwords = new WStringTokenizer(inputStr, ",");
    while(stopwords.hasMoreTokens()) {
      String tmpToken = stopwords.nextToken().trim();
      if(tmpToken.length() == 0) {
        empties += 1;
        continue;
      }

      // Uses the same key format as the existing tokens, so a word repeated within the input also
      // hits containsKey the second time.
      String key = language + ":" + type + ":" + tmpToken;
      if(tokenMap.containsKey(key)) {
        deleted += 1; // duplicates are skipped
        continue;
      } else {
        tokenMap.put(key, new TokenInfo(language, type, tmpToken));
        this.dirty = true;
      }
    }

    // clear original stop tokens
    stoplist.getStopTokens().getToken().clear();

    // fill back
    String prevLanguage = null;
    // The map iterates in key order with language first, so tokens are written back grouped by
    // language. Any token whose language differs from the first one makes the stoplist Multi.
    String newType = "Basic"; 
    for(TokenInfo tokenInfo : tokenMap.values()) {
      String tmpLanguage = tokenInfo.getLanguage();
      String tmpType = tokenInfo.getType();
      String tmpUtf8Str = tokenInfo.getToken();

      StoplistType.StopTokens.Token token = new StoplistType.StopTokens.Token();
      token.setLanguage(tmpLanguage);
      token.setType(tmpType);
      token.setItem(tmpUtf8Str);

      // set stoplist type as appropriate
      if(prevLanguage == null) {
        prevLanguage = tmpLanguage;
      } else if(!prevLanguage.equals(tmpLanguage)) {
        newType = "Multi";
      }

      // add to list
      stoplist.getStopTokens().getToken().add(token);
    }

    // set stoplist type as appropriate
    stoplist.setType(newType);
    // A Multi stoplist stores Multi as its language; a Basic one stores its single language, which
    // is null when no tokens remain at all.
    stoplist.setLanguage(("Multi".equals(newType)) ? newType : prevLanguage);

    // check duplicates and warning
    if(deleted != 0) {
      // Both warnings appear after the stoplist has been rewritten and do not change the true
      // result.
      MessageDialog.error(UITools.getParentWindow(this),
                          DialogsLrb.get("ADD_STOPWORD_DUPLICATED_REMOVED"),
                          DialogsLrb.get("WARNING_TITLE"),
                          null);
    }
    // check empty strings and warning
    if(empties != 0) {
      MessageDialog.error(UITools.getParentWindow(this),
                          DialogsLrb.get("ADD_STOPWORD_EMPTY_REMOVED"),
                          DialogsLrb.get("WARNING_TITLE"),
                          null);
    }

    return result;
  }

  private void initComponents() {
    jDescScrollPane = new javax.swing.JScrollPane();
    jTypeLabel = new javax.swing.JLabel();
    jTypeComboBox = new javax.swing.JComboBox<>();
    jLanguageLabel = new javax.swing.JLabel();
    jLanguageComboBox = new javax.swing.JComboBox<>();
    jStopwordScrollPane = new javax.swing.JScrollPane();
    jStopwordTextArea = new javax.swing.JTextArea();

    // The description area is fixed at 50 pixels high, and the stopword text area takes the
    // remaining vertical space.
    setPreferredSize(new java.awt.Dimension(500, 341));

    jDescScrollPane.setBorder(null);
    jDescScrollPane.setOpaque(false);

    jTypeLabel.setLabelFor(jTypeComboBox);
    jTypeLabel.setText("Type:");

    // Each type change reruns refreshUI, which replaces the language model and reselects the
    // language from the stoplist.
    jTypeComboBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jTypeComboBoxActionPerformed(evt);
      }
    });

    jLanguageLabel.setLabelFor(jLanguageComboBox);
    jLanguageLabel.setText("Language:");

    jStopwordTextArea.setColumns(20);
    jStopwordTextArea.setRows(5);
    jStopwordScrollPane.setViewportView(jStopwordTextArea);

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jDescScrollPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
          .addComponent(jStopwordScrollPane, GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
          .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(layout.createSequentialGroup()
                .addComponent(jTypeLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTypeComboBox, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE))
              .addGroup(layout.createSequentialGroup()
                .addComponent(jLanguageLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLanguageComboBox, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE)))
            .addGap(0, 0, Short.MAX_VALUE)))
        .addContainerGap())
    );

    // Linking the label widths makes both combo boxes start at the same horizontal position.
    layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jLanguageLabel, jTypeLabel});

    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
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
        .addContainerGap())
    );

    jTypeComboBox.getAccessibleContext().setAccessibleName("Type:");
  }

  private void jTypeComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
    refreshUI();
  }

  /*
   * Public accessors
   */
  public StoplistType getStoplist() {
    // Returns the object that doWork rewrites, so callers should read it after doWork has returned
    // true.
    return this.stoplist;
  }

  @Override
  protected String getDialogTitle() {
    return DialogsLrb.get("ADD_STOPWORD_DIALOG");
  }

  @Override
  protected String getHelpTopic() {
    return "stopword";
  }

  /**
   * Keeps the language, type and item of each map entry separately, so the refill loop never has
   * to split the colon-joined key.
   */
  private static class TokenInfo {
    private final String language;
    private final String type;
    private final String token;
    
    TokenInfo(String language, String type, String token) {
      this.language = language;
      this.type = type;
      this.token = token;
    }

    public String getLanguage() { return this.language; }
    public String getType() { return this.type; }
    public String getToken() { return this.token; }
  }

  /**
   * Treats the delimiter as one whole string rather than a set of characters, and returns empty
   * tokens between adjacent delimiters and after a trailing one. Position is tracked by startpos
   * instead of the superclass state.
   */
  private static class WStringTokenizer extends StringTokenizer {
    private String   tbt;
    private String   d;
    /**
     * Index where the next token starts; after the last token it can reach tbt.length() +
     * d.length().
     */
    private int      startpos = 0;

    WStringTokenizer(String tbt, String d) {
      super(tbt, d);
      this.tbt = tbt;
      this.d = d;
    }

    public int countTokens() {
      // Counts by consuming every remaining token until nextToken throws, then restores startpos
      // so counting never advances the tokenizer. Each call scans the whole rest of the string.
      int count    = 0;
      int testpos  = startpos;
  
      try {
        while (true) {
          nextToken();
          ++count;
        }
      } catch (java.util.NoSuchElementException e) {
          ;
      }
      startpos = testpos;
      return count;
    }
  
    public boolean hasMoreElements() {
      return hasMoreTokens();
    }
  
    /**
     * Because countTokens restores the position, this check leaves the next nextToken call
     * unaffected.
     */
    public boolean hasMoreTokens() {
      return (countTokens() > 0) ? true : false;
    }
  
    public Object nextElement() {
      return d;
    }
  
    public String nextToken() throws NoSuchElementException {
      // Using > rather than >= lets one more, empty token come out when the string is empty or
      // ends with the delimiter. For "a," the tokens are "a" and "", then startpos is 3 and the
      // next call throws.
      if (startpos > tbt.length()) {
        throw new NoSuchElementException();
      }
      int loc = tbt.indexOf(d, startpos);
  
      // With no further delimiter the token runs to the end of the string, and startpos then
      // passes the length, which ends iteration.
      if (loc < 0) {
        loc = tbt.length();
      }
      String ret = tbt.substring(startpos, loc);
      startpos = loc + d.length();
      return ret;
    }
  
    /**
     * The new delimiter stays in effect for all later calls, including those made by countTokens.
     */
    public String nextToken(String d) throws NoSuchElementException {
      this.d = d;
      return nextToken();
    }
  }

}
