/*
 * Builds the first step of the apply-transformation wizard and turns its inputs into one
 * transformation result. initUI reads the wizard model and classifies the first selected source
 * column into a kind code. It gathers earlier generated columns of matching type, fills the combo
 * for that kind and puts one details card per transformation into a CardLayout panel. Combo
 * changes store the choice in the model and switch the visible card. On forward navigation,
 * doValidation asks the card for the chosen transformation to build a TransformationType, stores
 * it in the model, and returns whether the step may proceed.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.xmlschema.MapTransformedSource;
import oracle.dmt.dataminer.workflow.xmlschema.StringCollection;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;

/**
 * Step One - Transformations chooser.
 */
public class ApplyTransformWizardStepOne extends AbstractTransformationWizardPage {

    /**
     * Data Miner Logger
     */
    private static final Logger theLogger = Logger.getLogger(ApplyTransformWizardStepOne.class.getName());

    /**
     * Constructor for ApplyTransformWizardStepOne class
     */
    public ApplyTransformWizardStepOne() {
        // initRes must run after initComponents because it sets text on the label and combo
        // created there.
        initComponents();
        initRes();
    }

    /**
     * Create the components and lay them out
     */
    private void initComponents() {
        jLabelTitle = new JLabel();
        jLabelTransforms = new JLabel();
        jComboBox1 = new JComboBox();
        jSeparator1 = new JSeparator();
        jPanelXformDetails = new JPanel();

        jLabelTitle.setText("Create New Transforms for Selected Source");

        jLabelTransforms.setText("Transforms:");

        // These items are only defaults; initUI replaces the model with a list chosen by column
        // type.
        jComboBox1.setModel(new DefaultComboBoxModel(
                new String[]{"Binning", "Missing Values", "Normalization", "Outlier", "<Use Existing Column>"}));

        // showPanel later replaces this border with the title of the selected transformation.
        jPanelXformDetails.setBorder(BorderFactory.createTitledBorder("Binning"));

        // The 368x179 gap only sizes the empty panel at design time; initUI replaces this
        // GroupLayout with a CardLayout.
        GroupLayout jPanelXformDetailsLayout = new GroupLayout(jPanelXformDetails);
        jPanelXformDetails.setLayout(jPanelXformDetailsLayout);
        jPanelXformDetailsLayout.setHorizontalGroup(
                jPanelXformDetailsLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 368, Short.MAX_VALUE)
        );
        jPanelXformDetailsLayout.setVerticalGroup(
                jPanelXformDetailsLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 179, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Components with a maximum of Short.MAX_VALUE stretch with the page.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jPanelXformDetails, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabelTitle, GroupLayout.DEFAULT_SIZE, 390, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addGap(10, 10, 10).addComponent(jLabelTransforms, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 122, Short.MAX_VALUE))).addGap(0, 0, 0)).addGroup(layout.createSequentialGroup().addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE).addGap(22, 22, 22))))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jLabelTitle).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelTransforms).addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jPanelXformDetails, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap())
        );
    }

    /**
     * Initialize Resources necessary on this dialog
     */
    public void initRes() {
        // Replaces the placeholder label text set in initComponents with a localized resource
        // string tied to the combo.
        ResourceUtils.resLabel(jLabelTransforms, jComboBox1, XformDialogsLrb.get("APPLY_TRANSFORMATION_WIZARD_PAGE_ONE_TRANSFORMS"));
        // Overrides the English title set in initComponents with its localized form.
        jLabelTitle.setText(XformDialogsLrb.get("APPLY_TRANSFORMATION_WIZARD_PAGE_ONE_HEADER"));
    }

    @Override
    public String getPageDirtyKey() {
        return "transformationsDirty";
    }

    @Override
    protected String getValidationMessage() {
        return XformDialogsLrb.get("TRANSFORMATION_WIZ_XFORMS_PAGE_VALIDATION_MESSAGE");
    }

    @Override
    protected String getValidationTitle() {
        return XformDialogsLrb.get("TRANSFORMATION_WIZ_COLUMNS_PAGE_VALIDATE_TITLE");
    }

    @Override
    protected String getValidationFailedMessage() {
        return XformDialogsLrb.get("TRANSFORMATION_WIZ_COLUMNS_PAGE_VALIDATE_TITLE");
    }

    @Override
    public void initUI() {
        // The CardLayout must be installed before fillTransformationTypeCombo adds cards by name.
        // showPanel casts the layout to CardLayout and would throw ClassCastException on the
        // GroupLayout left by initComponents.
        jPanelXformDetails.setLayout(new CardLayout());
        // All later state is read from and written to this model; the same model is fetched again
        // in doValidation.
        final ApplyTransformWizardModel theModel = getModel(getTraversableContext());
        fillTransformationTypeCombo(theModel);
    }

    /**
     * @param theModel the wizard model
     * @param theSource the transformed source entry
     * @return the TransformationSourceAttribute matching the first source name, or null
     */
    private TransformationSourceAttribute getSourceColumn(ApplyTransformWizardModel theModel, MapTransformedSource theSource) {

        // Finds the source attribute of a generated column by matching only the first name in its
        // name collection. Returns null when the collection is empty or no attribute name matches.
        TransformationSourceAttribute result = null;

        StringCollection theEntry = theSource.getStringCollectionNames();
        // getValue() is expected to be non-null here; only emptiness is guarded.
        if (theEntry.getValue().isEmpty()) {
            return result;
        }

        String theColName = (String) theEntry.getValue().get(0);
        // The raw double cast only silences generics; the comparison below is an exact,
        // case-sensitive String.equals on names.
        for (TransformationSourceAttribute theAttr : (List<TransformationSourceAttribute>) (List) theModel.getNodeType().getTransformationSourceAttributes().getTransformationSourceAttributeType()) {
            if (theAttr.getName().equals(theColName)) {
                result = theAttr;
                break;
            }
        }
        return result;
    }

    /**
     * Fill the Transformation type combo with all the possible candidates
     *
     * @param theModel the wizard model
     */
    private void fillTransformationTypeCombo(final ApplyTransformWizardModel theModel) {

        // Only the first selected column decides the kind; with no selection theColumn stays null
        // and the numeric fallback below applies.
        TransformationSourceAttribute theColumn = null;
        if (!theModel.getSelectedSourceColumns().isEmpty()) {
            theColumn = (TransformationSourceAttribute) theModel.getSelectedSourceColumns().get(0);
        }

        // transform kind: 1 numeric, 2 categoric, 3 date/timestamp, 6 timestamp with time zone
        int theTransformKind = 0;
        DefaultComboBoxModel theModelBinnings = null;

        // Each list stays null until its first match, and the null check is later used as the flag
        // for whether any existing column of that kind was found.
        List<MapTransformedSource> theExistingNumericCols = null;
        List<MapTransformedSource> theExistingCategoricCols = null;
        List<MapTransformedSource> theExistingDateCols = null;
        List<MapTransformedSource> theExistingTimestampTzCols = null;

        // get the Transformed Attributes
        List<MapTransformedSource> theTransformedAttrs = theModel.getNodeType().getTransformedAttributes().getMapTransformedSourceType();
        // Generated columns with no key or with no matching source attribute are skipped. The rest
        // are sorted by their source column's data type.
        if ((theTransformedAttrs != null) && (!theTransformedAttrs.isEmpty())) {

            // go through the list of the generated columns
            for (MapTransformedSource theSource : theTransformedAttrs) {

                // the Key is mandatory
                if (null == theSource.getKey()) {
                    continue;
                }

                TransformationSourceAttribute theSourceAttr = getSourceColumn(theModel, theSource);
                if (null == theSourceAttr) {
                    continue;
                }

                // collect all the Numeric generated columns
                if (("NUMBER".equals(theSourceAttr.getDataType()) || "FLOAT".equals(theSourceAttr.getDataType()) || "BINARY_DOUBLE".equals(theSourceAttr.getDataType())
                        || "BINARY_FLOAT".equals(theSourceAttr.getDataType())) && (!TransformationTypes.isCustomNumericBinning(theSource.getKey().getTransformationElementType()))) {

                    if (null == theExistingNumericCols) {
                        theExistingNumericCols = new ArrayList<>();
                    }
                    theExistingNumericCols.add(theSource);
                }

                // collect all the Categoric generated columns
                if (("VARCHAR2".equals(theSourceAttr.getDataType()) || "CHAR".equals(theSourceAttr.getDataType())) && (!TransformationTypes.isCustomCategoricalBinning(theSource.getKey().getTransformationElementType()))) {

                    if (null == theExistingCategoricCols) {
                        theExistingCategoricCols = new ArrayList<>();
                    }
                    theExistingCategoricCols.add(theSource);
                }

                // collect all the Date generated columns
                if ((("DATE".equals(theSourceAttr.getDataType())) || DatabaseMetadataUtils.isTimestamp(theSourceAttr.getDataType()) || DatabaseMetadataUtils.isTimestampWithLocalTimeZone(theSourceAttr.getDataType())) && (!(TransformationTypes.isCustomDateBinning(theSource.getKey().getTransformationElementType())))) {

                    if (null == theExistingDateCols) {
                        theExistingDateCols = new ArrayList<>();
                    }
                    theExistingDateCols.add(theSource);
                }

                // collect all the Timestamp (with TimeZone) generated columns
                if (DatabaseMetadataUtils.isTimestampWithTimeZone(theSourceAttr.getDataType())
                        && (!(TransformationTypes.isCustomTimestampBinning(theSource.getKey().getTransformationElementType())))) {
                    if (null == theExistingTimestampTzCols) {
                        theExistingTimestampTzCols = new ArrayList<>();
                    }
                    theExistingTimestampTzCols.add(theSource);
                }
            }
        }

        // Retrieve the array of transformations accordingly to the column type
        if (theColumn != null) {

            // For example, a selected FLOAT column with at least one non-custom numeric output
            // gets the numeric value list built with true, and kind 1. VARCHAR2 or CHAR gives kind
            // 2, date types give kind 3.
            if ("NUMBER".equals(theColumn.getDataType()) || "FLOAT".equals(theColumn.getDataType())
                    || "BINARY_DOUBLE".equals(theColumn.getDataType()) || "BINARY_FLOAT".equals(theColumn.getDataType())) {
                theModelBinnings = new DefaultComboBoxModel(TransformationTypes.numericWizardTransformationValues(theExistingNumericCols != null));
                theTransformKind = 1;
            } else if ("VARCHAR2".equals(theColumn.getDataType()) || "CHAR".equals(theColumn.getDataType())) {
                theModelBinnings = new DefaultComboBoxModel(TransformationTypes.categoricWizardTransformationValues(theExistingCategoricCols != null));
                theTransformKind = 2;
            } else if ("DATE".equals(theColumn.getDataType()) || DatabaseMetadataUtils.isTimestamp(theColumn.getDataType())
                    || DatabaseMetadataUtils.isTimestampWithLocalTimeZone(theColumn.getDataType())) {
                theModelBinnings = new DefaultComboBoxModel(TransformationTypes.dateWizardTransformationValues(theExistingDateCols != null));
                theTransformKind = 3;
            } else if (DatabaseMetadataUtils.isTimestampWithTimeZone(theColumn.getDataType())) {
                // Timestamp with time zone reuses the date value list, but its flag comes from the
                // time-zone list and its kind is 6.
                theModelBinnings = new DefaultComboBoxModel(TransformationTypes.dateWizardTransformationValues(theExistingTimestampTzCols != null));
                theTransformKind = 6;
            }
        }

        // Fallback when no column is selected or its type matches none of the branches above, such
        // as a CLOB: numeric values and kind 1.
        if (theModelBinnings == null) {
            theModelBinnings = new DefaultComboBoxModel(TransformationTypes.numericWizardTransformationValues(theExistingNumericCols != null));
            theTransformKind = 1;
        }

        // Create all the standard panels & fill the combo box
        theModel.setSelectedTransformation(TransformationTypes.getTRANSFORMATION_TYPE_BINNING());
        // BinningPanel receives the kind code so its options follow the column type; the panels
        // built here are stored in the model so doValidation can read them back.
        theModel.setBinningPanel(new BinningPanel(theModel.getContext(), theModel.getState(), theTransformKind));
        // setModel and setSelectedItem run before the listener is registered, so they do not
        // trigger showPanel before the cards below exist.
        jComboBox1.setModel(theModelBinnings);
        jComboBox1.setSelectedItem(theModel.getSelectedTransformation());
        jComboBox1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The model keeps the current combo text; showPanel uses it both as the border
                // title and as the card name.
                theModel.setSelectedTransformation((String) jComboBox1.getSelectedItem());
                showPanel(theModel);
            }
        });

        // showPanel looks cards up by the combo item text, so each panel constant must equal the
        // text of its combo item. CardLayout.show ignores an unknown name and leaves the current
        // card visible.
        jPanelXformDetails.add(TransformationTypes.BINNING_PANEL, theModel.getBinningPanel());

        // The missing-values panel also adapts to the column kind and receives the same code as an
        // Integer.
        theModel.setMissValuesPanel(new MissingValuesPanel(theModel.getContext(), Integer.valueOf(theTransformKind)));
        jPanelXformDetails.add(TransformationTypes.MISS_VALUES_PANEL, theModel.getMissValuesPanel());

        theModel.setOutlierPanel(new OutlierPanel());
        jPanelXformDetails.add(TransformationTypes.OUTLIER_PANEL, theModel.getOutlierPanel());

        theModel.setNormalizationPanel(new NormalizationPanel());
        jPanelXformDetails.add(TransformationTypes.NORMALIZATION_PANEL, theModel.getNormalizationPanel());

        // Add "Use Existing"
        List<MapTransformedSource> theColCandidates = null;

        // Selects the candidate list matching the kind decided above; kind 6 maps to the time-zone
        // list rather than the date list.
        if (theTransformKind == 1) {
            theColCandidates = theExistingNumericCols;
        } else if (theTransformKind == 2) {
            theColCandidates = theExistingCategoricCols;
        } else if (theTransformKind == 3) {
            theColCandidates = theExistingDateCols;
        } else if (theTransformKind == 6) {
            theColCandidates = theExistingTimestampTzCols;
        }

        // The existing-column card is added only when candidates exist, which matches the non-null
        // flag used earlier to build the combo's value list.
        if ((theColCandidates != null) && (!theColCandidates.isEmpty())) {
            theModel.setUseExistingColumnPanel(new UseExistingColumnPanel(theModel.getContext(), theModel.getSelectedSourceColumns(), theColCandidates, theModel.getState()));

            jPanelXformDetails.add(TransformationTypes.EXISTING_PANEL, theModel.getUseExistingColumnPanel());
        }

        // Shows the binning card and title, since the selection was just set to binning.
        showPanel(theModel);
    }

    /**
     * Show the according panel, accordingly to the Combo box selection
     *
     * @param theModel the wizard model
     */
    private void showPanel(final ApplyTransformWizardModel theModel) {

        // The border title is the raw selected transformation string, so it changes on every combo
        // selection.
        jPanelXformDetails.setBorder(BorderFactory.createTitledBorder(theModel.getSelectedTransformation()));

        ((CardLayout) jPanelXformDetails.getLayout()).show(jPanelXformDetails, theModel.getSelectedTransformation());
    }

    @Override
    protected boolean doValidation(final TraversableContext traversableContext) {

        // no validation in this backward step
        if (traversableContext.getDirection() == 2) {
            return true;
        }

        boolean result = true;
        TransformationType theNewTransform = null;
        final ApplyTransformWizardModel theModel = getModel(getTraversableContext());

        // The combo is read again, not the model, so the stored selection matches what is on
        // screen at validation time.
        String theCurrentTransform = (String) jComboBox1.getSelectedItem();
        theModel.setSelectedTransformation(theCurrentTransform);

        // Binning always passes. The four custom binning types are built from the panel's custom
        // definition; every other binning type uses bin count, auto, labels and null-handling
        // settings.
        if (TransformationTypes.isBinning(theCurrentTransform)) {
            BinningPanel theBinningPanel = theModel.getBinningPanel();
            String theBinningType = theBinningPanel.getSelectedBinngType();

            // getSelectedBinngType() must be non-null, since equals is called on it.
            if (theBinningType.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_CATEGORIC())
                    || (theBinningType.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_NUMERIC()))
                    || (theBinningType.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_TIMESTAMP()))
                    || (theBinningType.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_TIMESTAMP_WITH_TIME_ZONE()))) {
                theNewTransform = TransformationTypes.initCustomBinning(theBinningType, theBinningPanel.getCustomBinning(), theBinningPanel.getTransformNulls());
            } else {
                theNewTransform = TransformationTypes.initBinning(theBinningType, theBinningPanel.getBincount(), theBinningPanel.isAuto(), theBinningPanel.isLabels(), theBinningPanel.getTransformNulls());
            }
            result = true;

        } else if (TransformationTypes.isMissingValues(theCurrentTransform)) {

            // For the missing-values, normalization and outlier cards, any exception from the
            // panel is logged and fails the step, and whatever was built is still stored below.
            MissingValuesPanel missingValuesPanel = theModel.getMissValuesPanel();
            try {
                theNewTransform = missingValuesPanel.getResultTransformationType();
            } catch (Exception ex) {
                theLogger.log(Level.SEVERE, ex.getMessage(), ex);
                result = false;
            }

        } else if (TransformationTypes.isNormalization(theCurrentTransform)) {

            // The TransformationType is created before the panel is asked, so on failure an object
            // without normalization settings is what gets stored.
            theNewTransform = new TransformationType();
            NormalizationPanel normalizationPanel = theModel.getNormalizationPanel();
            try {
                theNewTransform.setNormalization(normalizationPanel.getResults());

            } catch (Exception ex) {
                theLogger.log(Level.SEVERE, ex.getMessage(), ex);
                result = false;
            }

        } else if (TransformationTypes.isOutlier(theCurrentTransform)) {

            // Same pattern as normalization: on exception the empty TransformationType without
            // outlier settings remains the stored result.
            theNewTransform = new TransformationType();
            OutlierPanel outlierPanel = theModel.getOutlierPanel();
            try {
                theNewTransform.setOutlier(outlierPanel.getResults());
            } catch (Exception ex) {
                theLogger.log(Level.SEVERE, ex.getMessage(), ex);
                result = false;
            }

        } else if (TransformationTypes.isExistingColumn(theCurrentTransform)) {
            // The transformed column chosen on this card supplies the key name passed to the panel
            // to build the result.
            UseExistingColumnPanel existingColumnPanel = theModel.getUseExistingColumnPanel();
            // A null transform from the existing-column panel blocks the step.
            theNewTransform = existingColumnPanel.getResultTransformatonType(existingColumnPanel.getSelectedTransformedColumn().getKey().getName());

            result = theNewTransform != null;
        }

        // store the new Transformation
        theModel.setResultTransformationType(theNewTransform);
        return result;
    }

    /**
     * Title label
     */
    private javax.swing.JLabel jLabelTitle;
    /**
     * Label for Transformations Combo
     */
    private javax.swing.JLabel jLabelTransforms;
    /**
     * Transformations combo
     */
    private javax.swing.JComboBox jComboBox1;
    /**
     * Separating line
     */
    private javax.swing.JSeparator jSeparator1;
    /**
     * the Main Panel storing the selected Transformation details
     */
    private javax.swing.JPanel jPanelXformDetails;
}
