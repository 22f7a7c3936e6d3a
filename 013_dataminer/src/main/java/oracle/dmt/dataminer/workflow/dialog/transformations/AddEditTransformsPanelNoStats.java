/*
 * Builds a Swing panel where the user picks a source column, a transformation type and an output
 * column name, then turns those choices into a TransformationType. Construction lays out the
 * widgets, applies localized labels and runs initUI, which fills the source combo, switches to
 * edit mode when the first preselected column is an existing output attribute, and registers the
 * listeners. Each source or type change goes through fillTransformationTypeCombo and showPanel,
 * which rebuild the allowed type list and the CardLayout detail cards and show the card named by
 * the selected type string. doWork then validates the name and the active card's input and stores
 * the result for getResultTransformationType, while an optional peer is told of changes through
 * notifyPeer.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import oracle.dmt.dataminer.controls.DataMinerCombBox;
import oracle.dmt.dataminer.exception.DataMinerException;
import oracle.dmt.dataminer.expressionbuilder.DialogsLrb;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.utils.AttributeTypeHelper.ExTransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.MapTransformedSource;
import oracle.dmt.dataminer.workflow.xmlschema.StringCollection;
import oracle.dmt.dataminer.workflow.xmlschema.TransformNulls;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationOutputAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributes;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;

/**
 * State here is shared by initUI, the three listeners it registers, fillTransformationTypeCombo
 * and doWork; the overridden getters expose it to the abstract base class.
 */
public class AddEditTransformsPanelNoStats extends AddEditTransformsPanelAbstract {
    /**
     * Chosen source column, taken from the preselection, the first combo entry or the source combo
     * listener; it stays null when the combo is empty, or in edit mode when the edited column
     * lists no source name.
     */
    protected ExTransformationSourceAttribute _selSourceColumn;
    /**
     * Filled in initUI by AttributeTypeHelper.copyTransformationOutputAttribute from the
     * preselected output attribute; fillTransformationTypeCombo reads its transformation type to
     * preselect the type combo and prefill the binning card.
     */
    protected TransformationOutputAttribute _editedColumn;//non-null when modifying an existing column
    /**
     * Proposed output name; regenerated when the source, the type or the Auto box changes,
     * replaced by validated typed text in doWork, and used as the key into _mapAutoGenerate.
     */
    protected String newColumnName;
    protected String _customDataType;

    @Override
    public ExTransformationSourceAttribute getSelectedSourceColumn() {
        return _selSourceColumn;
    }

    @Override
    protected TransformationOutputAttribute getEditedColumn() {
        return _editedColumn;
    }

    public void setNewColumnName(String newName) {
        this.newColumnName = newName;
    }

    @Override
    public String getNewColumnName() {
        return this.newColumnName;
    }

    @Override
    public String getCustomDataType() {
        return _customDataType;
    }

    /**
     * Stays null until doWork reaches one of its successful branches; the base class reads it
     * through getResultTransformationType.
     */
    protected TransformationType _resultTransformationType;

    @Override
    protected TransformationType getResultTransformationType() {
        return this._resultTransformationType;
    }
    /**
     * Display string of the chosen type, which also serves as the CardLayout card name and the
     * border title in showPanel.
     */
    protected String _selectedTransformation;

    public String getSelectedTransformation() {
        return this._selectedTransformation;
    }

    /**
     * Set to true only in initUI when the first preselected column is a
     * TransformationOutputAttribute; it then locks the source combo and keeps the existing output
     * name.
     */
    protected boolean bEditingMode = false;

    @Override
    public boolean isEditingMode() {
        return bEditingMode;
    }

    /**
     * Category code set by fillTransformationTypeCombo: 1 numeric, 2 character, 3 date or
     * timestamp (including local time zone), 6 timestamp with time zone; the custom-only branch
     * does not assign it, so it keeps its previous value there.
     */
    protected int datatype = 0;
    /**
     * Panel told about source and type changes through notifyPeer; it is null when the first
     * constructor is used.
     */
    protected AddEditTransformsPanelAbstract peer;

    
    /**
     * Builds a panel with no peer; initComponents must run first because initRes and initUI both
     * use the widgets it creates.
     */
    public AddEditTransformsPanelNoStats(Context context,
                                  TransformationStatisticsState state,
                                  TransformationNodeType nodeData,
                                  Map<String, TransformationSourceAttribute> sourceAttributes,
                                  List<TransformationSourceAttribute> xformationSourceAttrMap,//list of source attrs excluding MAs
                                  List<TransformationSourceAttribute> selectedSourceColumns,
                                  Map<String, Boolean> autoMap) {
        super(context, state, nodeData, sourceAttributes, xformationSourceAttrMap, selectedSourceColumns);
        // Stored before initUI because initUI reads this map to decide the initial state of the
        // Auto box in edit mode.
        _mapAutoGenerate = autoMap;
        initComponents();
        initRes();
        initUI(); //sets defualt values for combo box


    }
    /**
     * Same as the other constructor, but records a peer whose notifyPeer is called after each
     * source or type change.
     */
    public AddEditTransformsPanelNoStats(AddEditTransformsPanelAbstract peer,
                                  Context context, TransformationStatisticsState state,
                                  TransformationNodeType nodeData,
                                  Map<String, TransformationSourceAttribute> sourceAttributes,
                                  List<TransformationSourceAttribute> xformationSourceAttrMap,//list of source attrs excluding MAs
                                  List<TransformationSourceAttribute> selectedSourceColumns,
                                  Map<String, Boolean> autoMap) {
        super(context, state, nodeData, sourceAttributes, xformationSourceAttrMap, selectedSourceColumns);
        // The listeners registered in initUI read this field when they fire, so it is assigned
        // before initUI runs.
        this.peer = peer;
        _mapAutoGenerate = autoMap;
        initComponents();
        initRes();
        initUI(); //sets defualt values for combo box


    }
    
    /**
     * Caller's map from output name to the Auto-box state: initUI reads it when editing and doWork
     * writes the final name's entry, so the choice is remembered across edits of the same output.
     */
    private Map<String, Boolean> _mapAutoGenerate;
    private JCheckBox jCheckBoxAuto;
    private JComboBox jComboBoxSourceColumn;
    private JComboBox jComboBoxXformType;
    private JLabel jLabelOutputColumn;
    private JLabel jLabelSourceColumn;
    private JLabel jLabelXformType;
    private JPanel jPanelXformDetails;
    private JTextField jTextFieldOutput;
    /**
     * Detail cards held in jPanelXformDetails; fillTransformationTypeCombo replaces them on each
     * call, and doWork reads the one that matches _selectedTransformation.
     */
    protected BinningPanel binningPanel;
    protected MissingValuesPanel missValuesPanel;
    protected OutlierPanel outlierPanel;
    protected NormalizationPanel normalizationPanel;
    protected UseExistingColumnPanel useExistingColumnPanel;

    /**
     * Creates the widgets and the GroupLayout; the English label texts are placeholders that
     * initRes overwrites, and showPanel later replaces the "Binning" border title.
     */
    private void initComponents() {
        jLabelSourceColumn = new JLabel();
        jComboBoxSourceColumn = new DataMinerCombBox();
        jLabelXformType = new JLabel();
        jComboBoxXformType = new JComboBox();
        jLabelOutputColumn = new JLabel();
        jPanelXformDetails = new JPanel();
        jCheckBoxAuto = new JCheckBox();
        jTextFieldOutput = new JTextField();

        jLabelSourceColumn.setText("Source Column:");

        jLabelXformType.setText("Transform Type:");

        jLabelOutputColumn.setText("Output Column:");

        jPanelXformDetails.setBorder(BorderFactory.createTitledBorder("Binning"));
        // CardLayout shows a single detail card at a time; the cards are added by
        // fillTransformationTypeCombo and chosen by name in showPanel.
        jPanelXformDetails.setLayout(new CardLayout());
        jCheckBoxAuto.setText("Auto");

        jTextFieldOutput.setText("            ");

        // Horizontally, the detail panel spans the full width; above it, a label column, a field
        // column with a 237-pixel preferred width and the Auto box sit side by side.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jPanelXformDetails, GroupLayout.DEFAULT_SIZE, 482, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabelOutputColumn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabelXformType, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabelSourceColumn, GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jTextFieldOutput, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 237, Short.MAX_VALUE)
                            .addComponent(jComboBoxXformType, 0, 237, Short.MAX_VALUE)
                            .addComponent(jComboBoxSourceColumn, 0, 237, Short.MAX_VALUE))
                        .addGap(24, 24, 24)
                        .addComponent(jCheckBoxAuto)
                        .addGap(51, 51, 51)))));

        // Gives the three labels the same width so their fields start at the same x position.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jLabelOutputColumn, jLabelSourceColumn, jLabelXformType});

        // Vertically there are three baseline-aligned rows (source, type, output with Auto), and
        // the detail panel below takes the remaining height, with a preferred height of 295.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelSourceColumn)
                    .addComponent(jComboBoxSourceColumn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelXformType)
                    .addComponent(jComboBoxXformType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldOutput, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelOutputColumn)
                    .addComponent(jCheckBoxAuto))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelXformDetails, GroupLayout.DEFAULT_SIZE, 295, Short.MAX_VALUE)
                .addContainerGap()));
    }

    /**
     * Passes each localized label text together with the field it names to ResourceUtils.resLabel,
     * and sets the localized Auto text.
     */
    @Override
    public void initRes() {
        ResourceUtils.resLabel(jLabelSourceColumn, jComboBoxSourceColumn,
                          XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_SOURCE_COLUMN"));
        ResourceUtils.resLabel(jLabelXformType, jComboBoxXformType,
                          XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_XFORM_TYPE"));
        ResourceUtils.resLabel(jLabelOutputColumn, jTextFieldOutput,
                          XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_OUTPUT_COLUMN"));
        jCheckBoxAuto.setText(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_AUTO"));
    }

    /**
     * Fills the source combo, decides between add and edit mode and selects the starting source,
     * then fills the type combo and registers the source, type and Auto listeners, and finally
     * sets the initial output name and Auto state.
     */
    @Override
    public void initUI() {
        // Sorts the shared source list in place by case-sensitive name order, so the combo, and
        // every later rebuild of it from this list, shows names alphabetically; every name must be
        // non-null for compareTo.
        Collections.sort(_xformationSourceAttrList, new Comparator<TransformationSourceAttribute>() {

                @Override
                public int compare(TransformationSourceAttribute attr1, TransformationSourceAttribute attr2) {
                    return attr1.getName().compareTo(attr2.getName());
                }

            });

        //make a combo box of all possible source columns for transformation
        DefaultComboBoxModel model =
            new DefaultComboBoxModel(AttributeTypeHelper.toExTransformationSourceAttributes(_xformationSourceAttrList.toArray(new TransformationSourceAttribute [_xformationSourceAttrList.size()])));
        // Its entries are ExTransformationSourceAttribute wrappers, which is why the listeners
        // cast selected items to that type.
        jComboBoxSourceColumn.setModel(model);

        //if the dialog was invoked in some specific context the combo box should start at
        //the source column specified in the context
        if (_selectedSourceColumns != null && !_selectedSourceColumns.isEmpty()) {
            // Only the first preselected entry is checked; if it is an existing output attribute,
            // the panel edits that output instead of adding a new one.
            if (_selectedSourceColumns.get(0) instanceof TransformationOutputAttribute) {
                bEditingMode = true;
                //if we are dealing with a MA then we preset both the transformation type
                //and the source column so we can't change them.
                TransformationOutputAttribute tsa = (TransformationOutputAttribute)_selectedSourceColumns.get(0);
                // Finds the node entry for the edited output; the first name in its string
                // collection is taken as the source column name.
                StringCollection tstrimpl = AttributeTypeHelper.findMapTransformedSource(_nodeData.getTransformedAttributes(), tsa).getStringCollectionNames();
                if (!tstrimpl.getValue().isEmpty()) {
                    String name = (String)tstrimpl.getValue().get(0);
                    // Looks up that name in _xformationSourceAttrMap; if the collection is empty,
                    // _selSourceColumn stays null.
                    _selSourceColumn = new ExTransformationSourceAttribute(_xformationSourceAttrMap.get(name));
                }
                _editedColumn = new TransformationOutputAttribute();
                AttributeTypeHelper.copyTransformationOutputAttribute(_editedColumn, tsa);
            } else {
                // Add mode started from a specific column: the first preselected attribute becomes
                // the starting source.
                _selSourceColumn = new ExTransformationSourceAttribute(_selectedSourceColumns.get(0));
            }
        } else {
            // Nothing preselected: use the first sorted entry, or null when the list is empty,
            // because DefaultComboBoxModel returns null for an index out of range.
            _selSourceColumn = (ExTransformationSourceAttribute)jComboBoxSourceColumn.getItemAt(0);
        }
        // Runs before any listener is registered, so this selection fires none of the handlers
        // below.
        jComboBoxSourceColumn.setSelectedItem(_selSourceColumn);

        // In edit mode, a ComboListener snapshots the current item and puts it back on every
        // action, and the renderer draws each entry greyed, so the source cannot be changed.
        if (bEditingMode) {
            //disable event dispatching
            jComboBoxSourceColumn.addActionListener(new ComboListener(jComboBoxSourceColumn));
            //disable selection
            jComboBoxSourceColumn.setRenderer(new ComboRenderer());
        }


        // Handles a user change of source in add mode: it refills the type choices for the new
        // data type, regenerates the output name and notifies the peer.
        jComboBoxSourceColumn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if(bEditingMode){
                        //trying to change the source column in edit mode,do nothing
                        return;
                    }
                    // In custom mode the combo holds only the placeholder String, so the cast
                    // below would fail; returning here also ignores the events caused when the
                    // type listener swaps models.
                    if(AddEditTransformsPanelNoStats.this.isCustomTransformation()){
                        //in custom transformation mode the source combobox is gray-out so would be a
                        //programmatic call
                        return;
                    }
                    // The new source has to be stored before fillTransformationTypeCombo and
                    // generateOutputName run, because both read _selSourceColumn.
                    _selSourceColumn =
    (ExTransformationSourceAttribute)jComboBoxSourceColumn.getSelectedItem();
                    //change the transformation type choices according to the data type
                    //of the source column
                    fillTransformationTypeCombo();


                    //change the output to the newly selected source
                    TransformedAttributes ta = new TransformedAttributes();
                    // generateOutputName receives a fresh TransformedAttributes filled from the
                    // node's, and checks uniqueness against its map of transformed sources.
                    AttributeTypeHelper.copyTransformedAttributes(ta, _nodeData.getTransformedAttributes());
                    String name = generateOutputName(ta);
                    AddEditTransformsPanelNoStats.this.newColumnName = name;
                    // Overwrites the output field even when Auto is unticked, so a typed name is
                    // replaced when the source changes.
                    AddEditTransformsPanelNoStats.this.setOutputName(AddEditTransformsPanelNoStats.this.newColumnName);
                    // Called last, so the peer sees the updated source, type choices and name.
                    if(peer != null){
                        peer.notifyPeer();

                    }
                }
            });


        // First fill runs before the type listener below is registered, so selecting the initial
        // type here does not trigger name regeneration or a model swap.
        fillTransformationTypeCombo();

        // Handles a change of type: it records the new type, regenerates the name unless editing,
        // swaps the source combo between the placeholder and the real list, shows the matching
        // card and notifies the peer.
        jComboBoxXformType.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    //change the output name according to the source column and the selected transformation type
                    _selectedTransformation =(String)jComboBoxXformType.getSelectedItem();
                    // Edit mode keeps the edited output's name; otherwise the name is rebuilt from
                    // the new type's abbreviation, whatever the state of the Auto box.
                    if(!bEditingMode){
                    TransformedAttributes ta = new TransformedAttributes();
                    AttributeTypeHelper.copyTransformedAttributes(ta, _nodeData.getTransformedAttributes());
                    newColumnName = generateOutputName(ta);
                    AddEditTransformsPanelNoStats.this.setOutputName(AddEditTransformsPanelNoStats.this.newColumnName);
                    }
                    // _selectedTransformation is already updated at this point, so the source
                    // listener's isCustomTransformation guard ignores the event caused by the
                    // model swap that follows.
                    if(AddEditTransformsPanelNoStats.this.isCustomTransformation()){
                        //change the source column to be a dummy (marks the CUSTOM XFORM type)
                        DefaultComboBoxModel model = new DefaultComboBoxModel(new String[] {TransformationTypes.getTRANSFORMATION_TYPE_CUSTOM_EXPRESSION_SELECTION()});
                        jComboBoxSourceColumn.setModel(model);
                        jComboBoxSourceColumn.setSelectedItem(TransformationTypes.getTRANSFORMATION_TYPE_CUSTOM_EXPRESSION_SELECTION());

                    }else{
                        //restore the source combo to whatever it was when one of the CUSTOM XFORM types was selected
                    DefaultComboBoxModel model =
                        new DefaultComboBoxModel(AttributeTypeHelper.toExTransformationSourceAttributes(_xformationSourceAttrList.toArray(new TransformationSourceAttribute [_xformationSourceAttrList.size()])));
                    // Rebuilds the full sorted source list and reselects the stored source, which
                    // undoes the placeholder model used for the custom types.
                    jComboBoxSourceColumn.setModel(model);
                    jComboBoxSourceColumn.setSelectedItem(_selSourceColumn);
                    }


                    //just show the panel with the custom transformation type
                    showPanel();
                    // Sent after the card is shown, so the peer sees the final type and source
                    // state.
                    if(peer != null){
                        peer.notifyPeer();

                    }


                }
            });

        //make the initial output name
        TransformedAttributes ta = new TransformedAttributes();
        // A new transformation gets a generated unique name, while editing keeps the existing
        // output's name.
        AttributeTypeHelper.copyTransformedAttributes(ta, _nodeData.getTransformedAttributes());
        if (!bEditingMode) {
            this.newColumnName = generateOutputName(ta);
        } else {
            this.newColumnName = _editedColumn.getName();
        }

        // setOutputName changes only the text field; newColumnName is assigned separately above.
        setOutputName(this.newColumnName);
        //checkbox should be selected by default, if the default name was not
        //explicitly set that means the user wants an auto name so environments
        //which call newColumnName wiull know that the default name is meant to
        //be changed

        boolean isAuto = true;
        // Auto defaults to on; in edit mode a stored entry for this name overrides it. Example: a
        // map holding {AGE_BIN=false} while editing AGE_BIN gives an unticked box and an editable
        // field.
        if (bEditingMode && null != _mapAutoGenerate) {
            Boolean result = _mapAutoGenerate.get(newColumnName);
            if (null != result) {
                isAuto = result;
            }
        }
        jCheckBoxAuto.setSelected(isAuto);

        //important: this must be done _after_ the box is set in the line above
        jTextFieldOutput.setEditable(!isAuto);

        // Ticking Auto locks the field and regenerates the name, which discards any typed text;
        // unticking only unlocks the field and keeps the current text.
        jCheckBoxAuto.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    //always make the edit box editable or not based on the state of the checkbox
                    jTextFieldOutput.setEditable(!jCheckBoxAuto.isSelected());
                    //if auto is checked regenerate the  default name and set it in the edit box
                    if (jCheckBoxAuto.isSelected()) {
                        // Same name generation as the type listener, so the text returns to the
                        // name that add mode would have proposed.
                        TransformedAttributes ta = new TransformedAttributes();
                        AttributeTypeHelper.copyTransformedAttributes(ta,
                                                                      _nodeData.getTransformedAttributes());
                        newColumnName = generateOutputName(ta);
                        setOutputName(newColumnName);
                    }
                }
            });
    }

    /**
     * Null-safe: before a type is chosen this returns false, so the source listener does not skip
     * its handling.
     */
    public boolean isCustomTransformation() {
        return _selectedTransformation != null &&
            TransformationTypes.isCustomXform(_selectedTransformation);
    }

    /**
     * Returns the raw field text; doWork is the step that strips double quotes or uppercases it.
     */
    public String getCustomOutputName() {
        return jTextFieldOutput.getText();
    }

    /**
     * Groups the node's existing transformed outputs by the data type of their first source,
     * builds the type list for the selected source's data type, restores a type selection that is
     * still valid, and rebuilds the detail cards to match.
     */
    private void fillTransformationTypeCombo() {
        // In edit mode the edited output attribute drives the defaults; otherwise it is the
        // selected source's attribute, or null when nothing is selected.
        TransformationSourceAttribute tsa = isEditingMode() ? getEditedColumn() : (getSelectedSourceColumn() != null ? getSelectedSourceColumn().getTransformationSourceAttribute() : null);


        //get a list of all columns with the same data type as the source column
        //so default it according to the data type of the source column
        //transformations from other types are not allowed

    List<MapTransformedSource> numsources = null;
    List<MapTransformedSource> catsources = null;
    List<MapTransformedSource> datesources = null;
        List<MapTransformedSource>tzsources = null;
    // These lists decide whether the "combine" and "use existing" style options are offered and
    // which columns the existing-column card lists; a list stays null when no output of that kind
    // exists.
    TransformedAttributes ta = _nodeData.getTransformedAttributes();
    if(ta!=null){
          List<MapTransformedSource> sourceTypes = ta.getMapTransformedSourceType();
          if(sourceTypes != null && !sourceTypes.isEmpty()){
            for (Iterator<MapTransformedSource> ms = sourceTypes.iterator(); ms.hasNext();) {
                MapTransformedSource mts = ms.next();
                StringCollection tstrimpl=mts.getStringCollectionNames();
                // Entries without any source name cannot be classified by type and are skipped.
                if(null==tstrimpl || null==tstrimpl.getValue()|| tstrimpl.getValue().isEmpty()){
                    continue;
                }
                // The local String datatype declared next hides the int field of the same name
                // inside this loop; the field is only set after the loop.
                String nm = (String)tstrimpl.getValue().get(0);
                //get the data type of the source column
                String datatype = null;
                // Matches the name first and then the alias, and stops at the first hit; when
                // nothing matches, datatype stays null and the entry joins no group.
                for (Iterator i = _xformationSourceAttrList.iterator();
                i.hasNext(); ) {
                    TransformationSourceAttribute attribute =
                        (TransformationSourceAttribute)i.next();
                    if(null!=attribute.getName() && nm.equals(attribute.getName())){
                    datatype = attribute.getDataType();
                    break; //from for
                    }else if(null!=attribute.getAlias() && nm.equals(attribute.getAlias())){
                    datatype = attribute.getDataType();
                    break; //from for
                    }

                }//end for
                if ("NUMBER".equals(datatype) || "FLOAT".equals(datatype) ||
                    "BINARY_DOUBLE".equals(datatype) ||
                    "BINARY_FLOAT".equals(datatype)) {
                    if(numsources == null){
                    numsources = new ArrayList<MapTransformedSource>();
                    }
                    // The whole MapTransformedSource is kept, not just its name.
                    numsources.add(mts); //we need mts since in some dialogs we need little details like
                                   //description

                }
                if ("VARCHAR2".equals(datatype) || "CHAR".equals(datatype) ||
                    "NVARCHAR2".equals(datatype) || "NCHAR".equals(datatype) ){
                    if(catsources == null){
                    catsources = new ArrayList<MapTransformedSource>();
                    }
                    catsources.add(mts);

                }
                // A DATE or plain timestamp source goes to datesources; the time zone test is
                // reached only for types that failed the first test.
                if ("DATE".equals(datatype) || DatabaseMetadataUtils.isTimestamp(datatype)) {
                    if(datesources == null){
                    datesources = new ArrayList<MapTransformedSource>();
                    }
                    datesources.add(mts);

                }
                else if(DatabaseMetadataUtils.isTimestampWithTimeZone(datatype)){
                    if(tzsources==null){
                        tzsources = new ArrayList<MapTransformedSource>();
                    }
                    tzsources.add(mts);
                    
                }

          }//end for

        }//end if

    }//end if ta!=null

    // With no selected source the empty string matches no branch below, so only the custom types
    // are offered.
    String dataType = "";
    ExTransformationSourceAttribute selSC = getSelectedSourceColumn();
        if(selSC!=null && null!= selSC.getTransformationSourceAttribute()){
    dataType = getSelectedSourceColumn()
                   .getTransformationSourceAttribute()
                   .getDataType();
        }

        DefaultComboBoxModel modelXformTypes = null;
        if("NUMBER".equals(dataType) || "FLOAT".equals(dataType) ||
                "BINARY_DOUBLE".equals(dataType) ||
                "BINARY_FLOAT".equals(dataType)) {
                // Combining numeric columns is offered only if another numeric transformed output
                // exists to combine with.
                boolean isPlusAllowed = true;
            if(numsources != null){
                if(_selectedSourceColumns.size() == 1){
                    String selSrcName = _selectedSourceColumns.get(0).getName();
                    //one possibility is that the selected source column would have nothing to combine with
                    if(null!=numsources && numsources.size() == 1 && selSrcName.equals(numsources.get(0).getKey().getName())){
                        isPlusAllowed = false;
                    }

                }
            }else{
                // No numeric transformed outputs at all, so nothing can be combined.
                isPlusAllowed = false;
            }
                modelXformTypes = new DefaultComboBoxModel(TransformationTypes.numericTransformationValues(isPlusAllowed));
                // Numeric code; the outlier and normalization cards and the numeric parsing in
                // doWork all depend on this value being 1.
                datatype = 1;
        }else if("VARCHAR2".equals(dataType) || "CHAR".equals(dataType) ||
                "NVARCHAR2".equals(dataType) || "NCHAR".equals(dataType)){
            // The flag tells the categoric list whether any character-typed transformed outputs
            // exist.
            modelXformTypes = new DefaultComboBoxModel(TransformationTypes.categoricTransformationValues(catsources != null));
            datatype = 2;

        }else  if("DATE".equals(dataType) || DatabaseMetadataUtils.isTimestamp(dataType) || DatabaseMetadataUtils.isTimestampWithLocalTimeZone(dataType)){
            // Local time zone timestamps are handled together with DATE and plain timestamps here.
            modelXformTypes = new DefaultComboBoxModel(TransformationTypes.dateTransformationValues(datesources!=null));
            datatype = 3;

        }else if(DatabaseMetadataUtils.isTimestampWithTimeZone(dataType)){
            // Uses the same date option builder, but bases its flag on the time zone group.
            modelXformTypes = new DefaultComboBoxModel(TransformationTypes.dateTransformationValues(tzsources!=null));
            datatype = 6;
         }else{

            // Any other data type, or no source, leaves only the custom expression types.
            modelXformTypes = new DefaultComboBoxModel(TransformationTypes.customTransformationValues());
        }
        //keep track of the current selected source column
        TransformationOutputAttribute transformedattr = (tsa instanceof TransformationOutputAttribute)?(TransformationOutputAttribute)tsa:null;
        TransformationType tt = null;
        // Only an edited output carries an existing transformation type; for a new column tt stays
        // null and no type is forced.
        if(transformedattr != null){
          tt = (transformedattr!=null)?transformedattr.getTransformationElementType():null;
          if(tt !=null) {
            // Preselects the edited output's current type; for a custom type the source combo
            // shows only the placeholder entry.
            _selectedTransformation = TransformationTypes.transformationTypeToString(tt);
              if (isCustomTransformation()){
                  //change the source column to be a dummy (marks the CUSTOM XFORM type)
                  DefaultComboBoxModel customXformModel = new DefaultComboBoxModel(new String[] {TransformationTypes.getTRANSFORMATION_TYPE_CUSTOM_EXPRESSION_SELECTION()});
                  jComboBoxSourceColumn.setModel(customXformModel);
                  jComboBoxSourceColumn.setSelectedItem(TransformationTypes.getTRANSFORMATION_TYPE_CUSTOM_EXPRESSION_SELECTION());

              }

          }
        }
        // Remembered so that the user's type choice survives a source change when the new list
        // still contains it.
        String previouslySelected = (String)jComboBoxXformType.getSelectedItem();
        // Example: Normalization chosen for a NUMBER source, then a VARCHAR2 source is picked; the
        // categoric list lacks it, so both values become null and the first list entry is used
        // further down.
        if(null!=_selectedTransformation && -1 == modelXformTypes.getIndexOf(_selectedTransformation)){
            //the option is not available in the model. set with null to insure the rest of the logic to work
            _selectedTransformation = null;

        }
        if(null != previouslySelected && -1 == modelXformTypes.getIndexOf(previouslySelected)){
            previouslySelected = null;
        }
        // The new model is set before the cards are rebuilt; the final selection is applied at the
        // end of this method.
        jComboBoxXformType.setModel(modelXformTypes);
        // The binning card is always replaced: when editing an existing binning it is prefilled
        // from that type, otherwise it is built fresh for the current source.
        if (binningPanel != null) {
            jPanelXformDetails.remove(binningPanel);
        }
        if (transformedattr != null && tt != null && TransformationTypes.isBinning(tt) && _selSourceColumn != null) {

            binningPanel =
                    new BinningPanel(_state.getContext(), _selSourceColumn.getTransformationSourceAttribute().getName(),
                                     _selSourceColumn.getTransformationSourceAttribute().getDataType(), _state,
                                     TransformationTypes.binningToString(tt),
                                     TransformationTypes.getBinCount(tt), datatype,
                                     TransformationTypes.getBinGeneration(tt),
                                     TransformationTypes.getBinLabels(tt),
                                     TransformationTypes.getCustomBinningSpec(tt),
                                     TransformationTypes.getTransformNulls(tt));
        } else {
            // Name and type may be null when no source is selected; the fresh panel is still built
            // so that a binning card always exists.
            String name =
                _selSourceColumn != null && _selSourceColumn.getTransformationSourceAttribute() != null ?
                _selSourceColumn.getTransformationSourceAttribute().getName() :
                null;
            String datatype1 =
                _selSourceColumn != null && _selSourceColumn.getTransformationSourceAttribute() != null ?
                _selSourceColumn.getTransformationSourceAttribute().getDataType() :
                null;

        binningPanel =
                    new BinningPanel(_state.getContext(), name, datatype1, _state, datatype);
        }
         // Registered under the BINNING_PANEL key, which showPanel must match with the selected
         // type string.
         jPanelXformDetails.add(TransformationTypes.BINNING_PANEL,
                               binningPanel);

        // The old missing-values card is removed from the container here, but the field keeps it
        // until it is replaced below.
        if (missValuesPanel != null) {
            jPanelXformDetails.remove(missValuesPanel);
        }
        TransformationSourceAttribute selAttr = _selSourceColumn != null ? _selSourceColumn.getTransformationSourceAttribute() : null;
        // Without a source column only the custom types are offered, so no missing-values card.
        if (selAttr != null) {
            // The old card's type and selected statistics are read before the field is reassigned,
            // so the user's settings carry over into the new card.
            missValuesPanel =
                    new MissingValuesPanel(_state.getContext(), selAttr,_state.getMissingValuesDefaultReplacementValue(selAttr),
                                           missValuesPanel != null ? missValuesPanel.getMissigValueXformType() : null,
                                           missValuesPanel != null ? missValuesPanel.getSelectedStats() : null);
            jPanelXformDetails.add(TransformationTypes.MISS_VALUES_PANEL, missValuesPanel);
        }

        // Outlier handling is offered only for numeric sources, using the standard deviation and
        // average that _state holds for the column.
        if (datatype == 1) {

            if (outlierPanel != null) {
                jPanelXformDetails.remove(outlierPanel);
            }
            // The previous outlier type is passed in, so the choice survives the rebuild.
            outlierPanel =
                    new OutlierPanel(_selSourceColumn.getTransformationSourceAttribute(),
                                     _state.getStd(_selSourceColumn.getTransformationSourceAttribute()),
                                     _state.getAvg(_selSourceColumn.getTransformationSourceAttribute()),
                                     outlierPanel !=
                                     null ? outlierPanel.getSelectedOutlierType() :
                                     null);
            jPanelXformDetails.add(TransformationTypes.OUTLIER_PANEL,
                                   outlierPanel);
        } else {
            // For non-numeric sources any existing outlier card is dropped after the layout is
            // switched to its first card.
            if (outlierPanel != null) {
                CardLayout cl = (CardLayout)jPanelXformDetails.getLayout();
                cl.first(jPanelXformDetails);
                cl.removeLayoutComponent(outlierPanel);
                jPanelXformDetails.remove(outlierPanel);
            }
        }
        // The normalization card needs the column's minimum and maximum, looked up by source
        // column name.
        if (datatype == 1) {

                Double min = null, max = null;
                // An edited output is not a source column, so its first listed source name is
                // used. Example: editing AGE_NORM whose source list starts with AGE calls
                // getMin("AGE") and getMax("AGE").
                if(tsa instanceof TransformationOutputAttribute){
                StringCollection tstrimpl=AttributeTypeHelper.findMapTransformedSource(_nodeData.getTransformedAttributes(),tsa).getStringCollectionNames();
                String tmpName = (String)tstrimpl.getValue().get(0);
                    min = _state.getMin(tmpName);
                    max = _state.getMax(tmpName);
                }else{
                    min = _state.getMin(tsa.getName());
                    max = _state.getMax(tsa.getName());
                }


                if (normalizationPanel != null) {
                    jPanelXformDetails.remove(normalizationPanel);
                }
                // Carries over the previous normalization type in the same way the outlier and
                // missing-values cards do.
                normalizationPanel =
                        new NormalizationPanel(tsa, min, max,
                                               normalizationPanel !=
                                               null ? normalizationPanel.getSelectedNormalizationType() :
                                               null);
                jPanelXformDetails.add(TransformationTypes.NORMALIZATION_PANEL,
                                       normalizationPanel);
            } else {
                if (normalizationPanel != null) {
                    CardLayout cl = (CardLayout)jPanelXformDetails.getLayout();
                    cl.first(jPanelXformDetails);
                    cl.removeLayoutComponent(normalizationPanel);
                    jPanelXformDetails.remove(normalizationPanel);
                }
            }


            // Picks the group of existing outputs that matches the source category; codes 4 and 5
            // map to the date group, although this method itself never sets them.
            ArrayList<MapTransformedSource> tmp = null;
            if (datatype == 1) {
                // Every group list was created as an ArrayList above, so these casts hold.
                tmp = (ArrayList<MapTransformedSource>)numsources;
            } else if (datatype == 2) {
                tmp = (ArrayList<MapTransformedSource>)catsources;
            } else if (datatype == 3 || datatype == 4 ||
                       datatype == 5) {
                tmp = (ArrayList<MapTransformedSource>)datesources;
            }
            else if(datatype==6){
            tmp = (ArrayList<MapTransformedSource>)tzsources;
            }
            // The existing-column card exists only when transformed outputs of the same kind are
            // present; otherwise any previous card is dropped.
            if (tmp != null) {
                if (useExistingColumnPanel != null) {
                    jPanelXformDetails.remove(useExistingColumnPanel);
                }
                // Receives this panel as well as the matching outputs.
                useExistingColumnPanel =
                        new UseExistingColumnPanel(_context, tsa, _state, tmp, this);
                jPanelXformDetails.add(TransformationTypes.EXISTING_PANEL,
                                       useExistingColumnPanel);
        } else {
                if (useExistingColumnPanel != null) {
                    CardLayout cl = (CardLayout)jPanelXformDetails.getLayout();
                    cl.first(jPanelXformDetails);
                    cl.removeLayoutComponent(useExistingColumnPanel);
                jPanelXformDetails.remove(useExistingColumnPanel);
            }
        }
        // Fallback order: a type that is still valid, then the previous combo choice if it is
        // still listed, then the first list entry.
        if(_selectedTransformation == null){
            if(previouslySelected != null){
                _selectedTransformation = previouslySelected;
            }else{
                _selectedTransformation = (String)jComboBoxXformType.getItemAt(0);
            }
        }
        // Sets the combo to match the chosen type, then shows the corresponding card.
        jComboBoxXformType.setSelectedItem(_selectedTransformation);
        showPanel();

    }

    /**
     * Shows the card whose name equals the selected type string and uses that string as the border
     * title; CardLayout.show does nothing when no card has that name.
     */
    private void showPanel() {
        jPanelXformDetails.setBorder(BorderFactory.createTitledBorder(_selectedTransformation));
        CardLayout cl = (CardLayout)jPanelXformDetails.getLayout();
        cl.show(jPanelXformDetails, _selectedTransformation);
    }

    /**
     * Never returns false: each problem is thrown as a DataMinerException carrying a localized
     * message. The checks run in order: blank, longer than 32 bytes in the database, contains a
     * double quote, then contains a single quote and is over 32 bytes once escaped.
     */
    public boolean validateAttributeName(String attribute) {
        boolean valid = true;
        String msg = null;
        try {
            ConnectionFolder cf =
                ConnectionFolder.getConnectionFolder(_context);
            // Null, empty and whitespace-only names are all treated as invalid.
            if (null == attribute || attribute.isEmpty() ||
                attribute.trim().isEmpty()) {
                msg =
XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_INVALID_NAME");
            } else if (StringUtils.isGreater32BytesInDB(attribute, cf)) {
                msg = XformDialogsLrb.get("TRANSFORMATION_ERROR_ATTRIBUTE_TOOLONG");
            } else if (StringUtils.containsDoubleQuote(attribute)) {
                msg = DialogsLrb.get("EXPBLDR_ERROR_ATTRIBUTE_HASDBLQUOTE");
            } else if (StringUtils.containsSingleQuote(attribute)) {
                // Escaping single quotes can make the name longer, so the byte limit is checked
                // again on the escaped form.
                if (StringUtils.isGreater32BytesInDB(StringUtils.escapeSingleQuotesForSQL(attribute),
                                                     cf)) {
                    msg = DialogsLrb.get("EXPBLDR_ERROR_ATTRIBUTE_TOOLONG");
                }
            }
        } catch (Exception ex) {
            // Any failure during the checks, including the connection folder lookup, is reported
            // through its message instead.
            msg = ex.getMessage();
        }
        if (null != msg) {
            throw new oracle.dmt.dataminer.exception.DataMinerException(msg);
        }
        return valid;
    }

    /**
     * Validates the output name and the active card, then builds _resultTransformationType. It
     * returns true on success and false when a card yields nothing, and it throws
     * DataMinerException with a localized message for invalid input.
     */
    @Override
    public boolean doWork() {

        //validate the new column name
        if(!jCheckBoxAuto.isSelected()){
            // Only a name typed with Auto unticked is validated; generated names are unique by
            // construction.
            TransformedAttributes ta = new TransformedAttributes();
            AttributeTypeHelper.copyTransformedAttributes(ta, _nodeData.getTransformedAttributes());
            String result = jTextFieldOutput.getText();
            String val;
            // A double-quoted name keeps its case minus the quotes; any other name is uppercased.
            // Example: "MyCol" becomes MyCol, while age_bin becomes AGE_BIN.
            if (StringUtils.isDoubleQuotedString(result)) {
                val=StringUtils.trimDoubleQuotes(result);
            } else {
                val=result.toUpperCase();
            }
            // validateAttributeName reports problems by throwing, so errors reach the caller as
            // that exception.
            if(!validateAttributeName(val)){
                return false;

            }
            // Uniqueness is checked only when the text differs from newColumnName, so keeping the
            // generated or edited name skips the check.
            if(false == val.equals(this.newColumnName)){
                if (AttributeTypeHelper.isUniqueTransformationOutputName(val,
                                                                         _xformationSourceAttrList,
                                                                         ta.getMapTransformedSourceType()))

                {
                    newColumnName = val;

                } else {
                    throw new oracle.dmt.dataminer.exception.DataMinerException(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_DUPLICATE_NAME"));
                    }

            }
        }
        // Stored under the final name, which initUI looks up the next time this output is edited.
        if(null!=_mapAutoGenerate){
            _mapAutoGenerate.put(newColumnName, jCheckBoxAuto.isSelected());
        }
        boolean bok = false;
        // Every binning needs at least 2 bins; the listed types accept 2, and all others need at
        // least 3. Example: 2 bins with QUANTILE passes, while 2 bins with an unlisted type is
        // rejected.
        if (TransformationTypes.isBinning(_selectedTransformation)) {
            String binningType = binningPanel.getSelectedBinngType();
            Integer bincount = binningPanel.getBincount();

            if (null == bincount || bincount < 2) {
                //binning needs at least two bins
                throw new oracle.dmt.dataminer.exception.DataMinerException(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_BIN_COUNT_INVALID_2"));
            } else if (binningType.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_CATEGORIC()) ||
                       binningType.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_TIMESTAMP()) ||
                       binningType.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_TIMESTAMP_WITH_TIME_ZONE()) ||
                       binningType.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_EQW_NUMBER()) ||
                       binningType.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_TOPN()) ||
                       binningType.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_EQW_DATE()) ||
                       binningType.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_EQW_TIMESTAMP_WITH_TIMEZONE()) ||
                       binningType.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_NUMERIC()) ||
                       binningType.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_QUANTILE())) {
                //these binning types accept two bins
            } else if (null == bincount || bincount < 3) {
                //other binnings need at least three bins
                throw new oracle.dmt.dataminer.exception.DataMinerException(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_BIN_COUNT_INVALID"));
            }

            // Binning types that are not custom are built from the bin count, the auto and label
            // flags and the null handling.
            if (!(binningType.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_CATEGORIC()) ||
                  binningType.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_NUMERIC()) ||
            binningType.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_TIMESTAMP()) ||
            binningType.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_TIMESTAMP_WITH_TIME_ZONE()))) {

                TransformNulls transformNulls = binningPanel.getTransformNulls(); 
                // Null handling must be present, and when nulls are included they need a non-empty
                // label.
                if(transformNulls == null){
                //should never happen
                throw new oracle.dmt.dataminer.exception.DataMinerException(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_EMPTY_BIN_NUMBER"));

                }else if(transformNulls.isIncludeNulls() && transformNulls.getLabel().isEmpty()){
                    throw new oracle.dmt.dataminer.exception.DataMinerException(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_EMPTY_LABEL"));
                }
                                                           
                _resultTransformationType = TransformationTypes.initBinning(binningType,
                                                                            binningPanel.getBincount(),
                                                                            binningPanel.isAuto(),
                                                                            binningPanel.isLabels(),
                                                                            transformNulls);
            } else {
                // Custom categoric binning requires a non-blank name for the OTHER bin.
                if (binningType.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_CATEGORIC())) {
                    String otherName = binningPanel.getOtherName();
                    if (null == otherName || otherName.trim().isEmpty()) {
                        //if we are in custom binning mode for categoric columns and that one
                        //does not contain at lest one item make sure that itme is OTHER with
                        //the name provided by the user
                        throw new oracle.dmt.dataminer.exception.DataMinerException(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_OTHER_MISSING"));

                    }
                }
                // Custom numeric bins must pass the panel's range check before they are built.
                if(binningPanel.isCustomNumericBinning()){
                    if(binningPanel.isInvalidRange()){
                        throw new oracle.dmt.dataminer.exception.DataMinerException(XformDialogsLrb.get("CUSTOM_TRANSFORMATION_DIALOG_OUT_OF_BOUNDS_BOUNDS"));
                    }
                }
                TransformNulls transformNulls = binningPanel.getTransformNulls();
                if(transformNulls == null){
                //should never happen
                throw new oracle.dmt.dataminer.exception.DataMinerException(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_EMPTY_BIN_NUMBER"));

                }else if(transformNulls.isIncludeNulls() && transformNulls.getLabel().isEmpty()){
                    throw new oracle.dmt.dataminer.exception.DataMinerException(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_EMPTY_LABEL"));
                }
                // Custom binning is built from the panel's bin specification and the same null
                // handling.
                _resultTransformationType = TransformationTypes.initCustomBinning(binningType,
                                                                                  binningPanel.getCustomBinning(),
                                                                                  transformNulls);
            }
            bok = true;
        } else if (TransformationTypes.isMissingValues(_selectedTransformation)) {
            // In stats mode the replacement is the panel's selected statistic; otherwise a typed
            // value is required, and for numeric columns it must parse as a double.
            double dval = 0.0;
            Object result = null;
            if (missValuesPanel.getMissigValueXformType().equals(TransformationTypes.getTRANSFORMATION_TYPE_MISS_VALUES_STATS())) {
                result = missValuesPanel.getSelectedStats();
            } else {
                dval = 0.0;
                result = null;
                try {
                    result = missValuesPanel.getReplacementValue();
                }catch(Exception e){
                    throw new oracle.dmt.dataminer.exception.DataMinerException(e.getMessage());
                }
                // An empty or missing replacement is rejected before any parsing.
                if (null == result || result.toString().isEmpty()) {
                    throw new oracle.dmt.dataminer.exception.DataMinerException(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_MISS_VALUE_INVALID"));
                } else if (datatype == 1) {
                    try {
                        // Example: "3.5" becomes the Double 3.5, while "abc" fails to parse and
                        // gives the invalid-value error.
                        dval = Double.valueOf(result.toString());
                        result = dval;
                    } catch (Exception ex) {
                        throw new oracle.dmt.dataminer.exception.DataMinerException(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_MISS_VALUE_INVALID"));
                    }
                }
            }
            // datatype tells the builder which kind of column the replacement is for.
            _resultTransformationType = TransformationTypes.initMissValues(datatype,
                                                                           missValuesPanel.getMissigValueXformType(),
                                                                           result);
            bok = true;
        } else if (TransformationTypes.isNormalization(_selectedTransformation)) {
            // Any failure here, including the zero-scale error thrown inside this try, is rethrown
            // as DataMinerException with the same message.
            try {
                TransformationType.Normalization n =
                    normalizationPanel.getResults();
            //a manual scale of zero is invalid
            TransformationType.Normalization.Manual nmanual = n.getManual();
            if(null!= nmanual){
                // A manual normalization with a scale of exactly 0 is rejected.
                boolean invalid = nmanual.getScale().doubleValue() == 0d;
                if(invalid ){
                    throw new oracle.dmt.dataminer.exception.DataMinerException(XformDialogsLrb.get("TRANSFORMATION_TYPE_NORMALIZATION_ERROR"));

                }
            }
                // A null result leaves bok false, so doWork returns false instead of throwing.
                if (null != n) {
                    _resultTransformationType = new TransformationType();
                    _resultTransformationType.setNormalization(n);
                    bok = true;
                }
            } catch (Exception e) {
                throw new oracle.dmt.dataminer.exception.DataMinerException(e.getMessage());
            }
        } else if (TransformationTypes.isOutlier(_selectedTransformation)) {

            // Panel errors are rethrown with their message; a null result leaves bok false.
            try {
                TransformationType.Outlier o =
                    outlierPanel.getResults();
                if (null != o) {
                    _resultTransformationType = new TransformationType();
                    _resultTransformationType.setOutlier(o);
                    bok = true;
                }
            } catch (Exception e) {
                throw new oracle.dmt.dataminer.exception.DataMinerException(e.getMessage());
            }
        } else if (TransformationTypes.isExistingColumn(_selectedTransformation)) {
            // The chosen existing output's key name identifies which transformation the panel
            // should reuse.
            String name =
                useExistingColumnPanel.getSelectedTransformedColumn().getKey().getName();
            _resultTransformationType =
                    useExistingColumnPanel.getResultTransformatonType(name);
            // Success here depends only on the panel returning a type for that name.
            bok = _resultTransformationType != null;
        }


        // Any other type, such as the custom ones, matches no branch and returns false.
        return bok;
    }

    /**
     * Builds a unique output name from the source column and the abbreviation of the chosen type.
     * It returns an empty string when no type or no source column is chosen, and needs a non-null
     * source attribute on a chosen _selSourceColumn.
     */
    private String generateOutputName(TransformedAttributes ta) {
        String retval = "";
        if (null!=_selectedTransformation && null!=_selSourceColumn) {
            String selectedtransformation = null;
            // For the existing-column type the abbreviation comes from the reused column's own
            // transformation type. Example: reusing a binned column gives the binning
            // abbreviation; before the card exists, the type's own abbreviation is used.
            if (_selectedTransformation.equals(TransformationTypes.getTRANSFORMATION_TYPE_EXISTNG_COLUMN()) &&
                useExistingColumnPanel != null) {
        selectedtransformation =
            TransformationTypes.getXformAbbreviatedName(TransformationTypes.transformationTypeToString(useExistingColumnPanel.getSelectedTransformedColumn().getKey().getTransformationElementType()));
            }
            if (null == selectedtransformation) {
                selectedtransformation =
                        TransformationTypes.getXformAbbreviatedName(_selectedTransformation);
            }

        // The result avoids the names of the source columns and of the outputs in the given map.
        retval =
                AttributeTypeHelper.createUniqueTransformationOutputName(_context, _selSourceColumn.getTransformationSourceAttribute().getName(),
                                                     selectedtransformation,
                                                     _xformationSourceAttrList,
                                                     ta.getMapTransformedSourceType());
        }
        return retval;
    }
    
    /**
     * Sets the output name from the abbreviation of the given output's type, reading the node's
     * map directly instead of a fresh one, and overwrites the field whatever the Auto state;
     * _selSourceColumn must be set.
     */
    public void updateOutputName(MapTransformedSource mts){
         String abbr=TransformationTypes.getXformAbbreviatedName(TransformationTypes.transformationTypeToString(mts.getKey().getTransformationElementType()));
         newColumnName = AttributeTypeHelper.createUniqueTransformationOutputName(_context , _selSourceColumn.getTransformationSourceAttribute().getName() ,
         abbr,_xformationSourceAttrList, _nodeData.getTransformedAttributes().getMapTransformedSourceType());
         setOutputName(newColumnName);
    }
    
    /**
     * This panel reacts to its own combo listeners instead, so the base class hook does nothing.
     */
    @Override
    protected void selectionChanged() {
        //do nothing
    }
    
    /**
     * Changes only the visible text; callers update newColumnName themselves.
     */
    public void setOutputName(String name){
        jTextFieldOutput.setText(name);
    }

    /**
     * Snapshots the combo's selection when it is created and puts that item back on every action
     * event, which keeps the edit-mode source fixed.
     */
    private static class ComboListener implements ActionListener {
            JComboBox combo;
            Object currentItem;

            ComboListener(JComboBox comboBox) {
                combo = comboBox;
                // Taken at construction, which in initUI happens after the edit-mode source has
                // been selected.
                currentItem = combo.getSelectedItem();
            }

            public void actionPerformed(ActionEvent e) {
                combo.setSelectedItem(currentItem);
            }
        }

        /**
         * Draws each entry greyed on the list background whether it is selected or not, so the
         * locked combo shows no highlight.
         */
        private static class ComboRenderer extends JLabel
                                  implements ListCellRenderer {
            public ComboRenderer() {
                setOpaque(true);
                setBorder(new EmptyBorder(1, 1, 1, 1));
            }

            public Component getListCellRendererComponent(JList list, Object value, int index,
                                                          boolean isSelected,
                                                          boolean cellHasFocus) {
                // These selection colours are overwritten just below.
                if (isSelected) {
                    setBackground(list.getSelectionBackground());
                    setForeground(list.getSelectionForeground());
                } else {
                    setBackground(list.getBackground());
                    setForeground(list.getForeground());
                }
                //disable selection
                setBackground(list.getBackground());
                // Uses the look-and-feel's disabled label colour for every entry.
                setForeground(UIManager.getColor("Label.disabledForeground"));

                setFont(list.getFont());
                // A null value is shown as empty text.
                setText((value == null) ? "" : value.toString());
                return this;
            }

        }



}
