/*
 * Swing panel that edits the theme settings of a text transformation token: the lexer language,
 * the stoplist, and the maximum number of themes across all documents. The constructor creates the
 * widgets, applies labels and icons, and then loads them from the token through initUI and
 * refreshUI. copySettings later writes the widget state back into a token. The stoplist collection
 * is shared with the caller and changed in place when the user creates or edits a stoplist, and
 * the stoplist combo is rebuilt after each change. A listener on that combo keeps the edit button
 * enabled only while a real stoplist is selected.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.LexerType;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationTokenType;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.icons.OracleIcons;

public class TextTransColumnSettingThemePanel extends JPanel
{
    private BuildNodeType _buildNodeType = null;
    private String _sourceAttributeName = null;
    /**
     * Shared stoplist collection. The new and edit handlers add or replace entries in it directly,
     * and getStoplists returns this same object.
     */
    private BuildNodeType.Stoplists _stoplists = null;
    private AbstractBuildNode _node;
    private Context _context;
    /**
     * Token most recently loaded by refreshUI. copySettings writes to the token passed to it
     * instead.
     */
    private TransformationTokenType _textTransformation;
    private boolean _isAdjusting;
    /**
     * Static, so every panel shares it; initRes reassigns it each time a panel is constructed.
     */
    private static Icon _editIcon;
    /**
     * Set to true when a stoplist is added or edited through this panel.
     */
    private boolean _dirty;

    public TextTransColumnSettingThemePanel(Context context, AbstractBuildNode node, BuildNodeType buildNodeType, String sourceAttributeName, TransformationTokenType transformation, BuildNodeType.Stoplists stoplists)
    {
        this._context = context;
        this._node = node;
        this._buildNodeType = buildNodeType;
        this._stoplists = stoplists;
        this._sourceAttributeName = sourceAttributeName;
        this._textTransformation = transformation;
        this._dirty = false;
        // The order matters. The components must exist before initRes labels them, and initRes
        // must set _editIcon before initUI puts it on the edit button.
        initComponents();
        initRes();
        initUI();
    }

    public void initUI()
    {
        this._isAdjusting = true;

        // Clears the '---' and '+' text set in initComponents so the buttons show only their
        // icons.
        this.jEditStoplistButton.setText(null);
        this.jEditStoplistButton.setIcon(_editIcon);
        this.jEditStoplistButton.setToolTipText(DialogsLrb.get("BUILD_TEXT_EDIT_STOPLIST_TOOLTIP"));
        this.jNewStoplistButton.setText(null);
        this.jNewStoplistButton.setIcon(OracleIcons.getIcon("add.png"));
        this.jNewStoplistButton.setToolTipText(DialogsLrb.get("BUILD_TEXT_ADD_STOPLIST_TOOLTIP"));

        // The language combo offers the values of the single-byte basic lexer languages.
        Vector lexerNames = new Vector();
        ServerConstants.StoplistLanguage.BASIC_LEXER_LANG_SINGLE_BYTE[] singleByteLanguages = ServerConstants.StoplistLanguage.BASIC_LEXER_LANG_SINGLE_BYTE.values();
        
        for (ServerConstants.StoplistLanguage.BASIC_LEXER_LANG_SINGLE_BYTE singleByteLanguage : singleByteLanguages) {
          lexerNames.add(singleByteLanguage.value());
        }
        this.jSingleLanguageComboBox.setModel(new DefaultComboBoxModel(lexerNames));

        // Preselects from the lexer's first settings attribute, or English if there is none.
        // refreshUI below re-selects from the token's first language, so that choice wins whenever
        // it names a listed language. The lexer and its settings must be non-null.
        List attributes = this._textTransformation.getToken().getLexer().getSettings().getAttribute();
        if ((attributes != null) && (attributes.size() > 0)) {
          LexerType.Settings.Attribute attribute = (LexerType.Settings.Attribute)attributes.get(0);
          this.jSingleLanguageComboBox.setSelectedItem(attribute.getValueString());
        } else {
          this.jSingleLanguageComboBox.setSelectedItem(ServerConstants.StoplistLanguage.toHuman("ENGLISH"));
        }

        initStoplists(this._textTransformation.getToken().getStoplistId());
        // Replaces the model from initComponents: start 300, range 1 to 100000, step 1000.
        // refreshUI then sets the token's stored value.
        this.jMaxNumAllDocsSpinner.setModel(new SpinnerNumberModel(300, 1, 100000, 1000));

        refreshUI(this._textTransformation);
        this._isAdjusting = false;
    }

    public void initRes()
    {
        ResourceUtils.resLabel(this.jLanguageLabel, this.jSingleLanguageComboBox, DialogsLrb.get("ADD_STOPWORD_LANGUAGE"));
        ResourceUtils.resLabel(this.jStoplistLabel, this.jSelectedStoplistComboBox, DialogsLrb.get("BUILD_TEXT_STOPLIST"));
        ResourceUtils.resLabel(this.jTokensLabel, null, DialogsLrb.get("BUILD_TEXT_THEMES"));
        ResourceUtils.resSpinner(this.jMaxNumAllDocsLabel, this.jMaxNumAllDocsSpinner, DialogsLrb.get("BUILD_TEXT_MAX_NUM_ALL_DOCS"));
        _editIcon = InspectorArb.getIcon(24);
    }

    /**
     * Rebuilds the stoplist combo with the names sorted and the human-readable None entry at index
     * 0, selecting the name whose id equals stoplistId. For example, names C and A with ids 7 and
     * 9, and stoplistId 9, give [None, A, C] with A selected. Every stoplist needs a non-null id
     * for the comparison.
     */
    private void initStoplists(String stoplistId)
    {
        String str = null;
        List stoplistList = this._stoplists.getStoplist();
        String stopListid = null;
        ArrayList names = new ArrayList();
        for (StoplistType stoplist : (List<StoplistType>) stoplistList) {
          names.add(stoplist.getName());
          if ((stoplistId != null) && (stoplist.getId().equals(stoplistId))) {
            stopListid = stoplist.getName();
          }
        }
        Collections.sort(names);
        String noneStop = ServerConstants.StoplistLanguage.toHuman("None");
        names.add(0, noneStop);
        this.jSelectedStoplistComboBox.removeAllItems();
        this.jSelectedStoplistComboBox.setModel(new DefaultComboBoxModel(names.toArray()));
        // Selects only when the id matched. Otherwise the new model's default first item, None,
        // stays selected.
        if (stopListid != null)
          this.jSelectedStoplistComboBox.setSelectedItem(stopListid);
    }

    /**
     * Loads a token into the widgets and keeps it as _textTransformation. The token needs at least
     * one language (only the first is shown) and a non-null max number. On these non-editable
     * combos, setSelectedItem ignores a value that is not in the list and keeps the previous
     * selection.
     */
    public void refreshUI(TransformationTokenType transformation)
    {
        this._textTransformation = transformation;
        TransformationTokenType.Token.Languages languages = this._textTransformation.getToken().getLanguages();
        Object obj = null;
        List ll = languages.getLanguage();
        TransformationTokenType.Token.Languages.Language language = (TransformationTokenType.Token.Languages.Language)ll.get(0);
       
        String lan=language.getName();
        this.jSingleLanguageComboBox.setSelectedItem(ServerConstants.StoplistLanguage.toHuman(lan));
       
        StoplistType selectedStoplist = null;
        String stopId = transformation.getToken().getStoplistId();
        // Resolves the stored id to a stoplist name. A null or unmatched id falls back to None.
        if (stopId != null)
        {
            Iterator iterator = this._stoplists.getStoplist().iterator();
            while (iterator.hasNext())
            {
                StoplistType stoplist = (StoplistType)iterator.next();
                if (stoplist.getId().equals(stopId))
                {
                    selectedStoplist = stoplist;
                    break;
                }
            }
        }
        if (selectedStoplist != null)
           this. jSelectedStoplistComboBox.setSelectedItem(selectedStoplist.getName());
        else
        {
            this.jSelectedStoplistComboBox.setSelectedItem(ServerConstants.StoplistLanguage.toHuman("None"));
        }
        
        // BigInteger.intValue keeps only the low 32 bits, so only values that fit in an int load
        // unchanged.
        int numDocs=transformation.getToken().getMaxNumberAllDocs().intValue();
        this.jMaxNumAllDocsSpinner.setValue(numDocs);
        
        // Brings the edit button state in line with the stoplist selection just made.
        enableControls();
    }

    /**
     * Writes the widget state into the given token and always returns true. The token's language
     * list is replaced by a single SingleByte entry holding the schema form of the selected
     * language. The stoplist id is cleared first and is set again only when a stoplist is
     * selected; it is looked up in the stoplists argument, not in _stoplists.
     */
    public boolean copySettings(BuildNodeType buildNodeType, TransformationTokenType transformation, BuildNodeType.Stoplists stoplists)
            throws ValidationException
    {
        TransformationTokenType.Token.Languages languages = new TransformationTokenType.Token.Languages();
        Object obj = null;
        String singleLang =(String) jSingleLanguageComboBox.getSelectedItem();
        TransformationTokenType.Token.Languages.Language language=new TransformationTokenType.Token.Languages.Language();
        language.setName(ServerConstants.StoplistLanguage.toSchema(singleLang));
        language.setType("SingleByte");
        languages.getLanguage().add(language);
        
        transformation.getToken().setLanguages(languages);
        
        transformation.getToken().setStoplistId(null);

        String stopSelectedName = (String)this.jSelectedStoplistComboBox.getSelectedItem();
        if (stopSelectedName != null)
        {
            // A default entry resolves to the default stoplist of the currently selected language,
            // so the stored id depends on the language. Any other name resolves to its own id.
            if (ServerConstants.StoplistLanguage.isDefault(ServerConstants.StoplistLanguage.toSchema(stopSelectedName)))
            {
              String stopshcemaId = AbstractBuildNode.findDefaultStoplist(stoplists, ServerConstants.StoplistLanguage.toSchema((String)this.jSingleLanguageComboBox.getSelectedItem())).getId();
              transformation.getToken().setStoplistId(stopshcemaId);
            }
            else
            {
              String stopId=AbstractBuildNode.findStoplistId(stoplists, stopSelectedName);
              transformation.getToken().setStoplistId(stopId);
            }
        }
        
        // Both spinner models here are built from int values, so the value is an Integer. It is
        // unboxed and widened to long for BigInteger.
        Integer numDocs=(Integer)jMaxNumAllDocsSpinner.getValue();
        transformation.getToken().setMaxNumberAllDocs(BigInteger.valueOf((long)numDocs));
        
        return true;
    }

    /**
     * Enables the edit button only when the selected item is not None in schema form. An empty
     * combo disables it. The new button is never changed here.
     */
    private void enableControls()
    {
        if (this.jSelectedStoplistComboBox.getItemCount() > 0)
        {
            String paramValue = (String)this.jSelectedStoplistComboBox.getSelectedItem();
            this.jEditStoplistButton.setEnabled(!ServerConstants.StoplistLanguage.isNone(ServerConstants.StoplistLanguage.toSchema(paramValue)));
        }
        else
        {
            this.jEditStoplistButton.setEnabled(false);
        }
    }

    /**
     * Creates and lays out the widgets. The placeholder combo items, the button text and the
     * spinner model set here are all replaced in initUI.
     */
    private void initComponents()
    {
        this.buttonGroup1 = new ButtonGroup();
        this.buttonGroup2 = new ButtonGroup();
        this.buttonGroup3 = new ButtonGroup();
        this.buttonGroup4 = new ButtonGroup();
        this.jLanguageLabel = new JLabel();
        this.jSingleLanguageComboBox = new JComboBox();
        this.jStoplistLabel = new JLabel();
        this.jSelectedStoplistComboBox = new JComboBox();
        this.jEditStoplistButton = new JButton();
        this.jNewStoplistButton = new JButton();
        this.jTokensLabel = new JLabel();
        this.jMaxNumAllDocsLabel = new JLabel();
        this.jMaxNumAllDocsSpinner = new JSpinner();

        this.jLanguageLabel.setText("Language:");

        this.jSingleLanguageComboBox.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));


        this.jStoplistLabel.setText("Stoplist:");

        this.jSelectedStoplistComboBox.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        // JComboBox fires this for selections made in code as well, so every selection change
        // re-runs enableControls.
        this.jSelectedStoplistComboBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event) {
                TextTransColumnSettingThemePanel.this.jSelectedStoplistComboBoxActionPerformed(event);
            }
        });
        this.jEditStoplistButton.setText("---");
        this.jEditStoplistButton.setMargin(new Insets(2, 2, 2, 2));
        this.jEditStoplistButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event) {
                TextTransColumnSettingThemePanel.this.jEditStoplistButtonActionPerformed(event);
            }
        });
        this.jNewStoplistButton.setText("+");
        this.jNewStoplistButton.setMargin(new Insets(2, 2, 2, 2));
        this.jNewStoplistButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event) {
                TextTransColumnSettingThemePanel.this.jNewStoplistButtonActionPerformed(event);
            }
        });
        this.jTokensLabel.setText("Themes:");

        this.jMaxNumAllDocsLabel.setLabelFor(this.jMaxNumAllDocsSpinner);
        this.jMaxNumAllDocsLabel.setText("Max number across all documents");

        this.jMaxNumAllDocsSpinner.setModel(new SpinnerNumberModel(3000, 1, 100000, 100));

        // Horizontally, a label column (language, stoplist, themes) sits beside a combo column,
        // followed by the 26-pixel edit and new buttons; the max-number row is indented 10 pixels.
        // Vertically there are four rows: language, stoplist with both buttons, the themes label,
        // and max number.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(10, 10, 10).addComponent(this.jMaxNumAllDocsLabel, GroupLayout.DEFAULT_SIZE, 205, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jMaxNumAllDocsSpinner)).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(this.jTokensLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.jStoplistLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.jLanguageLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 80,Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jSingleLanguageComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.jSelectedStoplistComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jEditStoplistButton, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jNewStoplistButton, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE).addContainerGap()));

        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLanguageLabel).addComponent(this.jSingleLanguageComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jStoplistLabel).addComponent(this.jEditStoplistButton).addComponent(this.jNewStoplistButton).addComponent(this.jSelectedStoplistComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jTokensLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jMaxNumAllDocsLabel).addComponent(this.jMaxNumAllDocsSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }

    private void jSelectedStoplistComboBoxActionPerformed(ActionEvent event)
    {
        enableControls();
    }

    /**
     * Finds the stoplist whose name equals the selection. The loop resets to null after each miss,
     * so when nothing matches the details panel receives null.
     */
    private void jEditStoplistButtonActionPerformed(ActionEvent event)
    {
        String param = (String)this.jSelectedStoplistComboBox.getSelectedItem();
        StoplistType selectedStoplist = null;
        Iterator iterator = this._stoplists.getStoplist().iterator();
        while (iterator.hasNext())
        {
            selectedStoplist = (StoplistType)iterator.next();
            if (selectedStoplist.getName().equals(param))
                break;
            selectedStoplist = null;
        }

        StoplistDetailsPanel detailsPanel = new StoplistDetailsPanel(this._context, this._node, this._buildNodeType, this, selectedStoplist);
        // Changes are applied only when the dialog is accepted and reports changes. The returned
        // stoplist replaces the entry with the same id in place, the panel is marked dirty, and
        // the combo is rebuilt with that id selected. If no id matches, the list is unchanged but
        // the combo is still rebuilt.
        if ((detailsPanel.showAsDialog(this)) && 
                (detailsPanel.isDirty()))
        {
            StoplistType editedStoplist = detailsPanel.getStoplist();
            for (int i = 0; i < this._stoplists.getStoplist().size(); i++)
            {
                if (!this._stoplists.getStoplist().get(i).getId().equals(editedStoplist.getId()))
                    continue;
                this._stoplists.getStoplist().set(i, editedStoplist);
                break;
            }

            this._dirty = true;
            initStoplists(editedStoplist.getId());
        }
    }


    /**
     * When the wizard completes, its stoplist gets the next id from getStoplistNextId as a string,
     * is appended to the shared list, and is selected in the rebuilt combo.
     */
    private void jNewStoplistButtonActionPerformed(ActionEvent event)
    {
        StoplistWizard stoplistWizard = new StoplistWizard();
        if (stoplistWizard.runWizard(this, null, this._context, this._node, this._sourceAttributeName))
        {
            StoplistType stoplistType = stoplistWizard.getModel().getStoplist();
            String stopid = ""+AbstractBuildNode.getStoplistNextId(this._stoplists);
            stoplistType.setId(stopid);
            this._stoplists.getStoplist().add(stoplistType);
            this._dirty = true;
            initStoplists(stopid);
        }
    }

    /**
     * Returns the object given to the constructor, including any stoplists added or edited here.
     */
    public BuildNodeType.Stoplists getStoplists()
    {
        return this._stoplists;
    }

    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private ButtonGroup buttonGroup3;
    private ButtonGroup buttonGroup4;
    private JButton jEditStoplistButton;
    private JLabel jLanguageLabel;
    private JLabel jMaxNumAllDocsLabel;
    private JSpinner jMaxNumAllDocsSpinner;
    private JButton jNewStoplistButton;
    private JComboBox jSelectedStoplistComboBox;

    private JComboBox jSingleLanguageComboBox;

    private JLabel jStoplistLabel;
    private JLabel jTokensLabel;
    
}
