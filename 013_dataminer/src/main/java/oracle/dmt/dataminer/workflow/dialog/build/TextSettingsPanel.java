/*
 * Swing panel for editing a build node's text settings: the categorical cutoff value, the default
 * transform type, and one tab each for token, theme and, when available, synonym settings, plus
 * stoplist editing and importing settings from another node. The constructor reads the text
 * settings and stoplists from the given BuildNodeType, checks the connection's database version,
 * builds the widgets, applies localized text, then creates the sub-panels and wires the listeners.
 * Choosing a transform type enables only the tab that matches it. isDirty merges this panel's own
 * flag with each shown sub-panel's flag. doWork writes the spinner, combo and sub-panel values
 * back into the text settings, and returns false after showing an error if validation fails.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.Component;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import oracle.bali.ewt.help.HelpUtils;
import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributesType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;

public class TextSettingsPanel extends AbstractEditPanel {
    /**
     * Node metadata handed in by the caller; the sub-panels, stoplist dialog and import dialogs
     * all receive this same object.
     */
    private BuildNodeType _metadataCopy = null;
    /**
     * Text settings taken from _metadataCopy during init; the token, theme and synonym
     * sub-settings are read from here, and doWork writes the edited values into it.
     */
    private BuildNodeType.TextSettings _textSettings = null;
    /**
     * Stoplists passed to every sub-panel; a successful import replaces this reference and then
     * reloads the sub-panels with it.
     */
    private BuildNodeType.Stoplists _existStoplists = null;

    // never assigned in this class
    private TransformedAttributesType _textAttributes = null;
    
    // never assigned in this class
    private MiningAttributes _textMiningAttributes = null;

    // never assigned in this class
    private Map<String, MiningAttributes> _modelMiningAttributesMap = null;

    private boolean _isAdjusting;
    private TextSettingsTokenPanel _tokenPanel;
    private TextSettingsThemePanel _themePanel;
    private TextSettingsSynonymPanel _synonymPanel;
    /**
     * Set by the spinner and combo listeners, a confirmed stoplist edit and a successful import;
     * it is never reset here, so once set the panel stays dirty.
     */
    private boolean _dirty;
    /**
     * True when the connection's database version passes DbVersionHelper.isDB122Up; the synonym
     * tab can exist only when this holds.
     */
    private boolean is122andUp;
    /**
     * True only when the database is 12.2 or later and the synonym panel reports a loaded
     * thesaurus; every access to tab index 2 or to _synonymPanel's state is guarded by it.
     */
    private boolean _bShowSynonymSettings;
    
    /**
     * Tab titles; tokens are added first and themes second, so their indices are 0 and 1, and the
     * synonym tab, when added, is index 2.
     */
    private static final String TOKENS_TAB = DialogsLrb.get("BUILD_TEXT_TOKENS_TAB");
    private static final String THEMES_TAB = DialogsLrb.get("BUILD_TEXT_THEMES_TAB");
    private static final String SYNONYM_TAB = DialogsLrb.get("BUILD_TEXT_SYNONYM_TAB");

    public TextSettingsPanel(Context context, AbstractBuildNode node, BuildNodeType type) {
        super(context, node);
        // These asserts run only when assertions are enabled; otherwise a null context or node
        // reaches the superclass unchecked.
        assert context != null : "Context must not be null.";
        assert node != null : "node node must not be null.";
        init(type);
    }

    /**
     * A null type fails here with a NullPointerException on the getTextSettings call.
     */
    private void init(BuildNodeType type) {
        _metadataCopy = type;
        _textSettings = _metadataCopy.getTextSettings();
        _existStoplists = _metadataCopy.getStoplists();
        // Requires a connection folder for _context; its database version decides whether the
        // synonym feature is offered.
        is122andUp =
                DbVersionHelper.isDB122Up(ConnectionFolder.getConnectionFolder(_context).getDbVersion());
        // initComponents must run first because initRes and initUI configure the widgets it
        // creates.
        initComponents();
        initRes();
        initUI();
    }

    @Override
    public void initRes() {
        // Replaces the hard-coded English texts set in initComponents with localized resource
        // strings.
        jPanel1.setBorder(BorderFactory.createTitledBorder(DialogsLrb.get("TEXT_SETTINGS_DEFAULT_BORDER_TITLE")));
        ResourceUtils.resSpinner(jCategoricalCutoffValueLabel, jCategoricalCutoffValueSpinner,
            DialogsLrb.get("TEXT_SETTINGS_CATEGORICAL_CUTOFF"));
        ResourceUtils.resLabel(jTransformTypeLabel, jTransformTypeComboBox,
            DialogsLrb.get("TEXT_SETTINGS_TRANSFORM_TYPE"));
        ResourceUtils.resButton(btnStoplists, DialogsLrb.get("TEXT_STOPLISTS_BUTTON"));
    }


    @Override
    public void initUI() {
        HelpUtils.setHelpID(this, "text_settings");
        // Raised while the sub-panels and models are built and lowered at the end; this class sets
        // the flag but never reads it.
        _isAdjusting = true;
        
        // The token panel is added before the theme panel, which fixes index 0 for tokens and
        // index 1 for themes in the tab pane.
        _tokenPanel =
                new TextSettingsTokenPanel(getContext(), getData(), _metadataCopy, _textSettings.getToken(),
                                           _existStoplists);
        jTabbedPane.add(TOKENS_TAB, _tokenPanel);
        _themePanel =
                new TextSettingsThemePanel(getContext(), getData(), _metadataCopy, _textSettings.getTheme(),
                                           _existStoplists);
        jTabbedPane.add(THEMES_TAB, _themePanel);

        // Range 1 to 4000 with a step of 10: from 100, one up-click gives 110. The stored value
        // must lie within the range, or the SpinnerNumberModel constructor throws
        // IllegalArgumentException.
        jCategoricalCutoffValueSpinner.setModel(new javax.swing.SpinnerNumberModel(_textSettings.getCategoricalCutOffValue(),
                                                                                   1, 4000, 10));
        // Added after setModel so that loading the stored value does not mark the panel dirty.
        jCategoricalCutoffValueSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
                public void stateChanged(javax.swing.event.ChangeEvent e) {
                    _dirty = true;
                }
            });
        
        if (is122andUp) {
            // Built on any 12.2+ database, but shown only when its thesaurus is loaded; otherwise
            // the object exists but stays out of the tab pane and the combo offers only Token and
            // Theme.
            _synonymPanel =
                    new TextSettingsSynonymPanel(getContext(), getData(), _metadataCopy, _textSettings.getSynonym(),
                                               _existStoplists);
            _bShowSynonymSettings = _synonymPanel.isThesaurusLoaded();
            if (_bShowSynonymSettings) {
                jTabbedPane.add(SYNONYM_TAB, _synonymPanel);
                jTransformTypeComboBox.setModel(new DefaultComboBoxModel(new String[] {
                                                                     ServerConstants.TextTransformType.toHuman("Token"),
                                                                     ServerConstants.TextTransformType.toHuman("Theme"),
                                                                     ServerConstants.TextTransformType.toHuman("Synonym")
                                                                 }));
            } else { 
                jTransformTypeComboBox.setModel(new DefaultComboBoxModel(new String[] {
                                                                     ServerConstants.TextTransformType.toHuman("Token"),
                                                                     ServerConstants.TextTransformType.toHuman("Theme")
                                                                 }));
            }
        } else {
            jTransformTypeComboBox.setModel(new DefaultComboBoxModel(new String[] {
                                                                 ServerConstants.TextTransformType.toHuman("Token"),
                                                                 ServerConstants.TextTransformType.toHuman("Theme")
                                                             }));
        }
                                                         
        // Selects the human label for the stored schema value; the action listener is attached
        // afterwards, so this initial selection does not set _dirty.
        jTransformTypeComboBox.setSelectedItem(ServerConstants.TextTransformType.toHuman(_textSettings.getTransformType()));

        // A missing transform type is treated as Token. Example: a null type enables tab 0,
        // disables tab 1 (and tab 2 if present) and selects tab 0. The index-2 calls are guarded
        // because setEnabledAt throws IndexOutOfBoundsException when the synonym tab was never
        // added.
        if (_textSettings.getTransformType() == null || _textSettings.getTransformType().equals("Token")) {
            jTabbedPane.setEnabledAt(0, true);
            jTabbedPane.setEnabledAt(1, false);
            if (is122andUp && _bShowSynonymSettings) 
                jTabbedPane.setEnabledAt(2, false);
            jTabbedPane.setSelectedIndex(0);
        } else if (_textSettings.getTransformType().equals("Theme")) {
            jTabbedPane.setEnabledAt(0, false);
            jTabbedPane.setEnabledAt(1, true);
            if (is122andUp && _bShowSynonymSettings) 
                jTabbedPane.setEnabledAt(2, false);
            jTabbedPane.setSelectedIndex(1);
        } else if (is122andUp && _textSettings.getTransformType().equals("Synonym") && _bShowSynonymSettings) {
            jTabbedPane.setEnabledAt(0, false);
            jTabbedPane.setEnabledAt(1, false);
            jTabbedPane.setEnabledAt(2, true);
            jTabbedPane.setSelectedIndex(2);
        }
        
        jTransformTypeComboBox.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    _dirty = true;
                    // The selected label is compared against toHuman of each schema value, so the
                    // labels here must be produced the same way as the combo model entries.
                    boolean isToken = jTransformTypeComboBox.getSelectedItem().equals(ServerConstants.TextTransformType.toHuman("Token"));
                    boolean isTheme = jTransformTypeComboBox.getSelectedItem().equals(ServerConstants.TextTransformType.toHuman("Theme"));
                    if (isToken) {
                        jTabbedPane.setEnabledAt(0, true);
                        jTabbedPane.setEnabledAt(1, false);
                        if (is122andUp && _bShowSynonymSettings)
                            jTabbedPane.setEnabledAt(2, false);
                        jTabbedPane.setSelectedIndex(0);
                    } else if (isTheme) {
                        jTabbedPane.setEnabledAt(0, false);
                        jTabbedPane.setEnabledAt(1, true);
                        if (is122andUp && _bShowSynonymSettings) 
                            jTabbedPane.setEnabledAt(2, false);
                        jTabbedPane.setSelectedIndex(1);
                    } else if (is122andUp && _bShowSynonymSettings) {
                        jTabbedPane.setEnabledAt(0, false);
                        jTabbedPane.setEnabledAt(1, false);
                        jTabbedPane.setEnabledAt(2, true);
                        jTabbedPane.setSelectedIndex(2);
                    }
                }
            });

        _isAdjusting = false;
    }


    /**
     * Includes the synonym panel only when it is shown; on a pre-12.2 database _synonymPanel is
     * never created, and this guard keeps isDirty from dereferencing it.
     */
    public boolean isDirty() {
        return _dirty || _tokenPanel.isDirty() || _themePanel.isDirty() ||
               (is122andUp && _bShowSynonymSettings && _synonymPanel.isDirty());
    }

    /**
     * Opens a modal stoplist editor on the node metadata; only a confirmed dialog stores the
     * returned stoplists on _metadataCopy and marks the panel dirty.
     */
    private void handleEditNodeStoplistSettings() {
        StoplistPanel panel = new StoplistPanel(_context, getData(), _metadataCopy);
        if (panel.showAsDialog(this)) {
            BuildNodeType.Stoplists stoplists = panel.getStoplists();
            _metadataCopy.setStoplists(stoplists);
            _dirty = true;
        }
    }

    /**
     * Runs in two dialogs: first choose a source text build node, then review the result. Before
     * the second dialog, the current tab values are copied into the metadata so the result panel
     * starts from the user's edits.
     */
    public void handleImportTextSettings() {
        SelectNodePanel panel = new SelectNodePanel(getContext(), getData());
        if (panel.showAsDialog(this)) {
            // Continues only when the selection dialog reports a change; a confirmed dialog with
            // no change does nothing.
            if (panel.isDirty()) {
                BuildTextNodeType selBuildTextNodeNode = panel.getSelBuildTextNodeNode();

                try {
                    _tokenPanel.copySettings(_metadataCopy, _textSettings.getToken(), _existStoplists);
                    _themePanel.copySettings(_metadataCopy, _textSettings.getTheme(), _existStoplists);
                    if (is122andUp && _bShowSynonymSettings)
                        _synonymPanel.copySettings(_metadataCopy, _textSettings.getSynonym(), _existStoplists);
                } catch (ValidationException e) {
                }

                SelectNodeResultPanel resultPanel =
                    new SelectNodeResultPanel(_context, selBuildTextNodeNode, getData(), _metadataCopy);
                if (resultPanel.showAsDialog(this)) {
                    if (resultPanel.isDirty()) {
                        // The imported stoplists replace the shared reference before each
                        // sub-panel is reloaded, so every tab shows the same stoplists.
                        _existStoplists = resultPanel.getStoplist();
                      
                        _tokenPanel.reload(_metadataCopy, _textSettings.getToken(), _existStoplists);
                        _themePanel.reload(_metadataCopy, _textSettings.getTheme(), _existStoplists);
                        if (is122andUp && _bShowSynonymSettings)
                            _synonymPanel.reload(_metadataCopy, _textSettings.getSynonym(), _existStoplists);
                        _dirty = true;

                        MessageDialog.information(Ide.getMainWindow(), DialogsLrb.get("TEXT_IMPORT_SUCCESS_MSG"),
                                                  DialogsLrb.get("TEXT_IMPORT_SUCCESS_TITLE"), null);
                        
                        // Registered listeners are notified only after the sub-panels are reloaded
                        // and the success message has been shown.
                        for (EditChangeListener listener : getChangeListeners()) {
                            listener.textSettingsImported();
                        }
                    } else {
                        // A confirmed result dialog with no changes only shows a notice; the
                        // settings and the dirty flag stay untouched. This notice uses the same
                        // title key as the success message.
                        MessageDialog.information(Ide.getMainWindow(),
                                                  DialogsLrb.get("TEXT_IMPORT_NO_SETTINGS_MSG"),
                                                  DialogsLrb.get("TEXT_IMPORT_SUCCESS_TITLE"), null);
                    }
                }
            } 
            
        }

    }

    /**
     * Applies the edits in order: cutoff, transform type, token settings, theme settings. A
     * ValidationException from any step stops the rest, shows its localized message, and makes the
     * method return false.
     */
    public boolean doWork() {
        boolean valid = true;

        try {
            // The cast holds because the spinner's model was built from int bounds, so getValue
            // yields an Integer.
            Integer value = (Integer) jCategoricalCutoffValueSpinner.getValue();
            _textSettings.setCategoricalCutOffValue(value);

            // Converts the human label shown in the combo back to its schema form before storing
            // it.
            _textSettings.setTransformType(ServerConstants.TextTransformType.toSchema((String) jTransformTypeComboBox.getSelectedItem()));

            // Token and theme settings are always copied, whatever transform type is selected.
            _tokenPanel.copySettings(_metadataCopy, _textSettings.getToken(), _existStoplists);
            _themePanel.copySettings(_metadataCopy, _textSettings.getTheme(), _existStoplists);
            if (is122andUp && _bShowSynonymSettings) {
                // Synonym settings are copied only when Synonym is the selected transform type,
                // not just whenever the tab exists.
                if (jTransformTypeComboBox.getSelectedItem().equals(ServerConstants.TextTransformType.toHuman("Synonym")))
                    _synonymPanel.copySettings(_metadataCopy, _textSettings.getSynonym(), _existStoplists);
            }
        } catch (ValidationException e) {
            MessageDialog.error(Ide.getMainWindow(), e.getLocalizedMessage(),
                                DialogsLrb.get("ERROR_TITLE"), null);
            valid = false;
        }
        return valid;
    }


    /**
     * Creates and lays out the widgets with GroupLayout; the texts and the four-item combo model
     * set here are placeholders that initRes and initUI overwrite.
     */
    private void initComponents() {
        jCategoricalCutoffValueLabel = new JLabel();
        jCategoricalCutoffValueSpinner = new JSpinner();
        jTransformTypeLabel = new JLabel();
        jTransformTypeComboBox = new JComboBox();
        jPanel1 = new JPanel();
        jTabbedPane = new JTabbedPane();
        btnStoplists = new JButton();
        
        jCategoricalCutoffValueLabel.setText("Categorical cutoff value:");
        jTransformTypeLabel.setText("Default Transform Type:");
        jTransformTypeComboBox.setModel(new DefaultComboBoxModel(new String[] {
                                                                     "Item 1", "Item 2", "Item 3", "Item 4"
                                                                 }));
        jPanel1.setBorder(BorderFactory.createTitledBorder("Default Settings"));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The tab pane fills jPanel1 horizontally with container gaps on both sides, preferring a
        // width of 428 and growing without limit.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addComponent(jTabbedPane,
                                                                                                                                                               GroupLayout.DEFAULT_SIZE,
                                                                                                                                                               428,
                                                                                                                                                               Short.MAX_VALUE).addContainerGap()));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addComponent(jTabbedPane,
                                                                                                                                             GroupLayout.DEFAULT_SIZE,
                                                                                                                                             173,
                                                                                                                                             Short.MAX_VALUE).addContainerGap()));

        btnStoplists.setText("Stoplists...");
        // The Stoplists button delegates to handleEditNodeStoplistSettings through
        // btnStoplistsActionPerformed.
        btnStoplists.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    btnStoplistsActionPerformed(evt);
                }
            });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jTransformTypeLabel, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jTransformTypeComboBox, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)).addGroup(layout.createSequentialGroup().addComponent(jCategoricalCutoffValueLabel, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jCategoricalCutoffValueSpinner, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE)).addComponent(btnStoplists)).addGap(0, 0, Short.MAX_VALUE))).addContainerGap()));
        // Forces the spinner and the combo box to the same width, so both controls line up under
        // their fixed-width labels.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { jCategoricalCutoffValueSpinner,
                                                                     jTransformTypeComboBox });
        // Vertically: cutoff row, transform row, an 18-pixel gap, the growing tab panel, then the
        // Stoplists button 6 pixels above the bottom edge.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jCategoricalCutoffValueLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jCategoricalCutoffValueSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jTransformTypeLabel).addComponent(jTransformTypeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(18, 18, 18).addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(btnStoplists).addGap(6, 6, 6)));
    }

    private void btnStoplistsActionPerformed(java.awt.event.ActionEvent evt) {
        handleEditNodeStoplistSettings();
    }


    /**
     * Returns the same settings object that doWork writes into, so it reflects the applied edits
     * only after doWork succeeds.
     */
    public BuildNodeType.TextSettings getTextSettings() {
        return _textSettings;
    }


    /**
     * After a successful import, returns the imported stoplists rather than those read during
     * init.
     */
    public BuildNodeType.Stoplists getExistStoplists() {
        return _existStoplists;
    }


    public TransformedAttributesType getTextAttributes() {
        return _textAttributes;
    }


    public MiningAttributes getTextMiningAttributes() {
        return _textMiningAttributes;
    }


    public Map<String, MiningAttributes> getModelMiningAttributesMap() {
        return _modelMiningAttributesMap;
    }

    // Variables declaration - do not modify
    private JButton btnStoplists;
    private JLabel jCategoricalCutoffValueLabel;
    private JSpinner jCategoricalCutoffValueSpinner;
    private JPanel jPanel1;
    private JTabbedPane jTabbedPane;
    private JComboBox jTransformTypeComboBox;
    private JLabel jTransformTypeLabel;
}
