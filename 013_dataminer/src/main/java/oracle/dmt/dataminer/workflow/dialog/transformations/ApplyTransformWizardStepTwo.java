/*
 * A wizard page that lists the columns a transformation produces, in a sortable table with a
 * search filter above it. initUI reads the wizard model from the traversable context and sets the
 * header texts. It then picks an add-mode or edit-mode table model and wires the statistics check
 * box, the revert button and the find pane. Each search event or page entry calls processFilter,
 * which rebuilds the table model from the model, the search text and the current category code.
 * doValidation pushes the table's model back into the wizard model through
 * prepareResultColumnsList.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.ide.Ide;
import oracle.ide.panels.TraversableContext;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;
import oracle.javatools.ui.table.GenericBaseTableModel;
import oracle.javatools.ui.table.GenericTable;

public class ApplyTransformWizardStepTwo extends AbstractTransformationWizardPage {

    private SearchField _searchField;
    /**
     * Box built by createFindPane that holds the search field; it is placed in the control bar
     * above the table.
     */
    private Component _findPane;
    /**
     * Category code passed to the table model constructors: 0 for the source column label, 1 for
     * the original column label, 2 for the output column label, as set by
     * translateSearchCategoryToConstant.
     */
    private int _currentSearchCategory = 0;
    /**
     * Kept as one instance so setupFilterCtl can add it to the field and then select it as the
     * starting category.
     */
    private SearchCategory 
     _defaultSearchCategory = 
      new SearchCategory(XformDialogsLrb.get("STATISTIC_TAB_COLUMN_SRC_COLUMN"));

    /** Creates new form ApplyTransformWizardStepTwo */
    public ApplyTransformWizardStepTwo() {
        // The texts set in initComponents are placeholders; initRes replaces or hides them once
        // the wizard model is available in initUI.
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabelTitle = new javax.swing.JLabel();
        jButtonRevert = new javax.swing.JButton();
        jAttributesComponent = new oracle.javatools.ui.ComponentWithTitlebar();
        jCheckBoxGenerate = new javax.swing.JCheckBox();

        jLabelTitle.setText("Transformed Columns");

        jButtonRevert.setText("Revert to Original Names");

        jCheckBoxGenerate.setText("Generate Statistics on Finish");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelTitle, javax.swing.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                    .addComponent(jButtonRevert, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 177, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCheckBoxGenerate, javax.swing.GroupLayout.PREFERRED_SIZE, 234, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jAttributesComponent, javax.swing.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                    .addContainerGap()))
        );
        // The table host is in a parallel group with the label, button and check box. The fixed
        // gaps of 75 above and 43 below place it between the revert button and the check box.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelTitle)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonRevert)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 
                 216, Short.MAX_VALUE)
                .addComponent(jCheckBoxGenerate)
                .addContainerGap())
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, 
                 layout.createSequentialGroup()
                    .addGap(75, 75, 75)
                    .addComponent(jAttributesComponent, javax.swing.GroupLayout.DEFAULT_SIZE, 182, 
                     Short.MAX_VALUE)
                    .addGap(43, 43, 43)))
        );
    }// </editor-fold>//GEN-END:initComponents


    @Override
    public String getPageDirtyKey() {
        // Key under which this page reports unsaved changes to the base wizard page.
        return "transformationsDirty";
    }
    
    @Override
     protected String getValidationMessage() {
         return XformDialogsLrb.get("TRANSFORMATION_WIZ_COLUMNS_PAGE_VALIDATION_MESSAGE");
     }

     @Override
     protected String getValidationTitle() {
         return XformDialogsLrb.get("TRANSFORMATION_WIZ_COLUMNS_PAGE_VALIDATE_TITLE");
     }

     @Override
     protected String getValidationFailedMessage() {
         return XformDialogsLrb.get("TRANSFORMATION_WIZ_COLUMNS_PAGE_VALIDATE_TITLE");
     }

    /**
     * In add mode the revert button is hidden, because only edit mode has original names to return
     * to. The check box is hidden when the model does not offer statistics generation.
     */
    public void initRes(ApplyTransformWizardModel dataModel) {
        if (dataModel.isEditingMode()) {
            jLabelTitle.setText(XformDialogsLrb.get("APPLY_TRANSFORMATION_WIZARD_PAGE_TWO_HEADER_EDIT"));
            jButtonRevert.setText(XformDialogsLrb.get("APPLY_TRANSFORMATION_WIZARD_PAGE_TWO_HEADER_EDIT_REVERT"));
        } else {
            jLabelTitle.setText(XformDialogsLrb.get("APPLY_TRANSFORMATION_WIZARD_PAGE_TWO_HEADER_ADD"));
            jButtonRevert.setVisible(false);
        }
        
        if (dataModel.isCheckBoxVisible()) {
            jCheckBoxGenerate.setText(XformDialogsLrb.get("APPLY_TRANSFORMATION_WIZARD_PAGE_TWO_GENERATE_STATS"));
        } else {
            jCheckBoxGenerate.setVisible(false);
        }
    }
        
    @Override
    public void initUI() {
                
        // The model is taken from the traversable context, so this method needs a context that
        // already holds an ApplyTransformWizardModel.
        ApplyTransformWizardModel dataModel = 
            getModel(getTraversableContext());
        
        initRes(dataModel);

        // The table model class must match the mode. The revert listener below casts to
        // EditAttributesTableModel, and processFilter follows the same mode check when it rebuilds
        // the model.
        AbstractAttributesTableModel columnsTableModel = null;
        if (!dataModel.isEditingMode()) {
            columnsTableModel = new AddAttributesTableModel(dataModel);
        } else {
            columnsTableModel = new EditAttributesTableModel(dataModel);
        }

        // Initialize Attributes Table
        setupItemsTable(columnsTableModel, _jAttributesTable);

        // Assign the Attributes Table to the Table Scroll Pane
        JScrollPane attributesScrollPane = new JScrollPane(_jAttributesTable);
        jAttributesComponent.setComponent(attributesScrollPane);
        // Makes the table fill the scroll pane even when it has few rows.
        _jAttributesTable.setFillsViewportHeight(true);

        // Keep the Generate Statistics check box in sync with the model
        if (dataModel.isCheckBoxVisible()) {
            // The check box starts from the model value. The listener reads the model again at
            // event time and writes each toggle straight back to it.
            jCheckBoxGenerate.setSelected(dataModel.isGenerateStatsOnFinish());
            jCheckBoxGenerate.addActionListener(new ActionListener(){

                    public void actionPerformed(ActionEvent event) {
                        ApplyTransformWizardModel dataModel =
                          getModel(getTraversableContext());
                        dataModel.setGenerateStatsOnFinish(jCheckBoxGenerate.isSelected());
                    }
                }
            );
        }
        
        // The revert listener is added only in edit mode. The table model is then always an
        // EditAttributesTableModel, so the cast inside is valid. fireTableDataChanged makes the
        // table repaint the reverted names.
        if (dataModel.isEditingMode()) {
            jButtonRevert.addActionListener(new ActionListener(){

                        public void actionPerformed(ActionEvent event) {
                            EditAttributesTableModel columnsTableModel = 
                                (EditAttributesTableModel)
                                    _jAttributesTable.getModel();
                            columnsTableModel.revertNames();
                            columnsTableModel.fireTableDataChanged();
                        }
                    });
            
        }
                
        // The find pane goes into a control bar after a separator and is shown on the table's
        // title bar.
        _findPane = createFindPane(dataModel);
        ControlBar filterBar = new ControlBar();
        filterBar.addSeparator();
        filterBar.add(_findPane);
        jAttributesComponent.setControlBar(filterBar);
        
    }

    /**
     * Every rebuilt model goes through here, so the table is sorted on its first column after each
     * filter change as well as on first display.
     */
    private void setupItemsTable(GenericBaseTableModel attributesTableModel, 
                                 GenericTable attributesTable) {
        // add Columns Table Model to the Columns Table
        attributesTable.setModel(attributesTableModel);
        attributesTable.setSorted(true);
        attributesTable.setSortColumn(0, true);
    }

   @Override
    protected boolean doValidation(TraversableContext traversableContext) {
        // When the context direction is 2, the page passes without copying the table edits into
        // the model.
        if (traversableContext.getDirection() == 2) {
            return true;
        }
       // Push changes from attribute table model to model
        ApplyTransformWizardModel dataModel = 
          getModel(getTraversableContext());

        // Copies the names shown in the table into the model's result column list. The cast relies
        // on every model set on the table being an AbstractAttributesTableModel.
        dataModel.prepareResultColumnsList((AbstractAttributesTableModel)_jAttributesTable.getModel());
            
        return true;
    }
                
    /**
     * The field initializer runs before the constructor body, so the table exists by the time
     * initUI uses it.
     */
    private DataMinerTable _jAttributesTable = new DataMinerTable();

    private SearchField searchField() {
        final SearchField searchField = new SearchField();
        searchField.setStyle(SearchField.Style.FILTER);
        // Auto-find filters as the user types. Notify-on-empty also raises a search when the text
        // is cleared, so the full list comes back.
        searchField.setAutoFind(true); // Find text in real time

        searchField.setPrompt(InspectorArb.getString(34));
        searchField.setNotifyOnEmptySearch(true);

        // Both handlers first update _currentSearchCategory and then rebuild the table. Swapping
        // the order would filter with the previous category.
        SearchListener l = new SearchListener() {
                public void searchPerformed(SearchEvent searchEvent) {
                    final String newCriteria = searchEvent.getSearchText();
                    ApplyTransformWizardStepTwo.this.translateSearchCategoryToConstant(searchField.getSelectedCategory());
                    ApplyTransformWizardStepTwo.this.processFilter(newCriteria);
                }

                public void searchCategoryChanged(SearchEvent searchEvent) {
                    ApplyTransformWizardStepTwo.this.translateSearchCategoryToConstant(searchEvent.getSearchCategory());
                    String newCriteria = searchEvent.getSearchText();
                    ApplyTransformWizardStepTwo.this.processFilter(newCriteria);
                }
            };
        searchField.addSearchListener(l);
        
        return searchField;
    }

    /**
     * Keeps the height of d and replaces only the width.
     */
    private Dimension derive(Dimension d, int width) {
        return new Dimension(width, d.height);
    }

    protected Component createFindPane(ApplyTransformWizardModel dataModel) {
        Box hostPanel = new Box(javax.swing.BoxLayout.LINE_AXIS);
        
        // _searchField must be assigned before setupFilterCtl, which adds the categories to it.
        _searchField = searchField();
        setupFilterCtl(dataModel);
        hostPanel.setName("Find");
        hostPanel.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));

        hostPanel.add(_searchField);

        // The height comes from the box's own preferred size, and the width is fixed. For example,
        // a preferred size of 180x24 yields a preferred and maximum of 250x24 and a minimum of
        // 120x24.
        Dimension pref = hostPanel.getPreferredSize();
        Dimension maxD = derive(pref, 250);
        Dimension minD = derive(pref, 120);
        hostPanel.setPreferredSize(maxD);
        hostPanel.setMaximumSize(maxD);
        hostPanel.setMinimumSize(minD);

        return hostPanel;
    }

    /**
     * The original-column category exists only in edit mode, so in add mode only codes 0 and 2 can
     * be selected. Selecting the default category matches the reset of the code to 0.
     */
    private void setupFilterCtl(ApplyTransformWizardModel dataModel) {
        _currentSearchCategory = 0;
        _searchField.addCategory(_defaultSearchCategory);
        if (dataModel.isEditingMode()) {
            _searchField.addCategory(new SearchCategory(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ORIGINAL_COLUMN")));
        }
        _searchField.addCategory(new SearchCategory(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_OUTPUT_COLUMN")));

        _searchField.setSelectedCategory(_defaultSearchCategory);
    }

    @Override
    protected void onEntryAfterInit(TraversableContext traversableContext) {
        // Each time the page is entered, the current search text is applied again. This rebuilds
        // the table from the latest model state instead of showing a stale model.
        processFilter(_searchField.getText());
    }
    
    private void processFilter(String newCriteria) {
        
        ApplyTransformWizardModel dataModel = 
            getModel(getTraversableContext());        
        // Any exception while building the filtered model is shown in a dialog. The table then
        // keeps its previous model.
        try {
            AbstractAttributesTableModel columnsTableModel = null;
    
            if (!dataModel.isEditingMode()) {
                columnsTableModel = new AddAttributesTableModel(dataModel, newCriteria, _currentSearchCategory);
            } else {
                columnsTableModel = new EditAttributesTableModel(dataModel, newCriteria, _currentSearchCategory);
            }            
    
            // Initialize Attributes Table
            setupItemsTable(columnsTableModel, _jAttributesTable);        
        } catch (Exception ex) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, 
                    XformDialogsLrb.get("APPLY_TRANSFORMATION_WIZARD_FILTER_ERROR_TITLE"),
                    XformDialogsLrb.get("APPLY_TRANSFORMATION_WIZARD_FILTER_ERROR_MESSAGE"),
                    null);
        }
    }

    // Maps the selected search category label to its numeric search code (0, 1 or 2)
    private synchronized void translateSearchCategoryToConstant(SearchCategory newSearchCategory) {
        // Matching uses the localized labels, so these keys must be the same ones used to create
        // the categories in setupFilterCtl. An unknown label leaves the code unchanged, and the
        // assertion fires only when assertions are enabled.
        if (newSearchCategory.getLabel().equals(XformDialogsLrb.get("STATISTIC_TAB_COLUMN_SRC_COLUMN"))) {
            _currentSearchCategory = 0;
        } else if (newSearchCategory.getLabel().equals(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ORIGINAL_COLUMN"))) {
            _currentSearchCategory = 1;
        } else if (newSearchCategory.getLabel().equals(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_OUTPUT_COLUMN"))) {
            _currentSearchCategory = 2;
        } else {
            assert false: "Invalid Search Category Code";
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ComponentWithTitlebar<JComponent> jAttributesComponent;
    private javax.swing.JButton jButtonRevert;
    private javax.swing.JCheckBox jCheckBoxGenerate;
    private javax.swing.JLabel jLabelTitle;
    // End of variables declaration//GEN-END:variables
    
}
