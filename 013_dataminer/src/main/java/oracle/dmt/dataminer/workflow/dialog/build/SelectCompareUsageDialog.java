/*
 * Shows a dialog that lists the models of a build node as a checkable table so the user can pick
 * which models' usages to compare. invoke builds the dialog through buildDialog, which also
 * creates the inner DialogPanel and stores it in _panel, then runs it with WizardLauncher.
 * getSelectedModels reads the checked rows from that panel, so it only works after buildDialog has
 * run. The panel counts check and uncheck events from its table listener and switches the dialog's
 * OK button through the outer _dlg field, which invoke sets before the dialog is shown.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.CheckBoxTableListener;
import oracle.dmt.dataminer.controls.CheckedItemData;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.renderers.LabeledCheckBoxRenderer;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.ui.table.GenericBaseTableModel;

/** 
  * this class shows a checkable list of the models of a build node
  * so that the user can pick the models whose usages are compared.
  * the OK button is enabled only while more than one model is checked.
 */
public final class SelectCompareUsageDialog {
    /**
     * Set by invoke before the dialog runs and left in place afterwards; the panel's counter
     * methods call setOKButtonEnabled on it, so it must be non-null before the user can check a
     * row.
     */
    protected JEWTDialog _dlg;
    /**
     * Passed as the name argument of the JEWTDialog constructor in buildDialog; the title the user
     * sees comes from getDialogTitle instead.
     */
    protected String dlgName = "Compare Usages!";
    /**
     * Holds the panel from the latest buildDialog call; getSelectedModels dereferences it, so
     * calling that before any dialog is built throws NullPointerException.
     */
    private DialogPanel _panel;

    public SelectCompareUsageDialog() {
        super();
    }

    /**
     * return the checked models, each mapped to itself
     * @return a map of the checked models
     */
    public Map<ModelType, ModelType>getSelectedModels() {
        // Delegates to the panel, so the result reflects the check states left when the dialog
        // closed.
        return _panel.getSelectedModels();
    }

    /**
      * Allows subclasses to build upon the panel which is hosted by this dialog
      * @param activity the build node whose models are listed
      * @return the dialog hosting the panel
     */
    protected JEWTDialog buildDialog(AbstractBuildNode activity) {
        // Replaces any earlier panel, so each invoke lists the given node's models afresh.
        _panel = new DialogPanel(activity);
        IdeMainWindow parentFrame = Ide.getMainWindow();
        final JEWTDialog dlg = new JEWTDialog(parentFrame, dlgName, 3);
        dlg.setContent(_panel);
        dlg.setTitle(getDialogTitle());
        return dlg;
    }

    protected String getDialogTitle() {
        return BuildEditorLrb.get("BUILD_COMPARE_USAGE_TITLE");
    }


    /**
      * Invoke the dialog for the given build node
      * @param activity the build node whose models are listed
      * @return true if the dialog finished successfully
     */
    public boolean invoke(AbstractBuildNode activity) {
        boolean result = false;
        try {
            {                
                // This wiring only handles the "OK" case, a different
                // solution is still needed for the "Cancel" case.
                final DialogPanel panel;
                // buildDialog also assigns _panel, which getSelectedModels later reads.
                final JEWTDialog dlg = buildDialog(activity);
                // Resizing is allowed; OK is then disabled because the selection counter starts at
                // zero and only the check listener can enable it again.
                dlg.setResizable(true);
                // disable the OK button
                dlg.setOKButtonEnabled(false);
                panel = (DialogPanel)dlg.getContent();
                
                // On a close event whose new value is Boolean.TRUE, the listener asks the panel to
                // confirm and vetoes the close by throwing PropertyVetoException when doWork
                // returns false; doWork here returns true, so the close goes through.
                dlg.addVetoableChangeListener(new VetoableChangeListener() {
                        public void vetoableChange(PropertyChangeEvent event) throws PropertyVetoException {
                            String name = event.getPropertyName();
                            Object newVal = event.getNewValue();
                            if (name.equals("closed") ) {
                                if(Boolean.TRUE.equals(newVal)){
                                    if(!panel.doWork()){
                                        throw new PropertyVetoException("panel", event); //veto close of dialog if panel data is not valid
                                    }
                                }
                            }
                        }
                    }
                );
                _dlg = dlg;
                if (_dlg != null) {
                    // The outcome of runDialog becomes the method's result.
                    result = WizardLauncher.runDialog(_dlg);
                }                
            }
        }
        catch (Exception e) {
            // Any exception from building or running the dialog is reported here; result is still
            // false, so the finally block also calls cancel.
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), 
                                                e, 
                                                BuildEditorLrb.get("BUILD_COMPARE_FAILED_TITLE"),  
                                                BuildEditorLrb.get("BUILD_COMPARE_FAILED_MSG"),
                                                null);
        }
        finally {
            // cancel runs both when the dialog does not finish successfully and after a failure;
            // it is empty here.
            if (!result) {
                cancel();
            }
        }
        return result;
    }

    /**
      * Do any necessary cleanup if the dialog is cancelled
     */
    protected void cancel() {
    }

    /**
     * Table panel shown inside the dialog; it keeps a running count of checked rows and drives the
     * outer dialog's OK button from it.
     */
    class DialogPanel
        extends JPanel {
        private JScrollPane jInputTableScrollPane;
        private JLabel jInstructions;
        private DataMinerTable jModelsTable;
        private AbstractBuildNode _activity;

        public DialogPanel(AbstractBuildNode activity) {
            super();
            _activity = activity;
            // initComponents must run first because initRes and initUI use the table and label it
            // creates; the renderer and listener fields below are initialised after super() and
            // before this constructor body runs.
            initComponents();
            initRes();
            initUI();
        }

        /**
         * Consulted by the close listener; returning true lets the dialog close.
         */
        public boolean doWork() {
            return true;
        }

        /** This method is called from within the constructor to
         * initialize the form.
         */
        private void initComponents() {
           jInputTableScrollPane = new JScrollPane();
           jModelsTable = new DataMinerTable();
           jInstructions = new JLabel();

           // Placeholder model with four empty rows and no columns, replaced by a ModelsModel in
           // loadModelsTable during initUI.
           jModelsTable.setModel(new DefaultTableModel(new Object[][] {
               {},
               {},
               {},
               {}
           }, new String[] {
           }));
           jInputTableScrollPane.setViewportView(jModelsTable);

           // Placeholder text, overwritten by initRes.
           jInstructions.setText("Instructions");

           GroupLayout layout = new GroupLayout(this);
           this.setLayout(layout);
           // Label and scroll pane stack vertically; both stretch horizontally and the table area
           // takes the extra height.
           layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addGroup(layout.createSequentialGroup()
                   .addComponent(jInstructions, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
                   .addContainerGap())
               .addComponent(jInputTableScrollPane, GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
           );
           layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addGroup(layout.createSequentialGroup()
                   .addComponent(jInstructions)
                   .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                   .addComponent(jInputTableScrollPane, GroupLayout.DEFAULT_SIZE, 149, Short.MAX_VALUE))
           );
        }

        /**
         * The same renderer instance is installed on column 0 in loadModelsTable and handed to the
         * listener, so both work on one renderer.
         */
        private LabeledCheckBoxRenderer _tableCellRenderer = new LabeledCheckBoxRenderer();
        private CheckListener _tableListener = new CheckListener(_tableCellRenderer);

        private class CheckListener extends CheckBoxTableListener {

            public CheckListener(LabeledCheckBoxRenderer cellRenderer) {
                super(cellRenderer);
            }
            /**
             * Each check event raises the counter by one and re-evaluates the OK button; inViewRow
             * is passed unchanged to the base listener.
             */
            public void itemChecked(int inViewRow) {
                super.itemChecked(inViewRow);
                incrementSelectionCount();
            }
            public void itemUnchecked(int inViewRow) {
                super.itemUnchecked(inViewRow);
                decrementSelectionCount();
            }
        }

        /**
         * Counts check events minus uncheck events; for example checking two rows gives 2 and
         * enables OK, and unchecking one gives 1 and disables it again.
         */
        private int _selectionCounter = 0;

        public void initRes() {
            // Sets the label text from the resource bundle and ties the label to the table through
            // ResourceUtils.resLabel.
            ResourceUtils.resLabel(jInstructions,
                                   jModelsTable,
                                   BuildEditorLrb.get("BUILD_COMPARE_USAGE_MSG"));
        }

        public Component getInitialFocus() {
            return jModelsTable;
        }

        /** 
          * loads the table and registers listeners
         */
        public void initUI() {            
            // Listeners are added after the table model is loaded, so they act on the ModelsModel
            // rows.
            loadModelsTable(_activity);

            jModelsTable.addMouseListener(_tableListener);
            jModelsTable.addKeyListener(_tableListener);
        }

        protected boolean doValidation(TraversableContext tc) {
            return true;
        }

        class ModelsModel
            extends GenericBaseTableModel {
            
            /**
             * One ModelData per model, in the order the list supplied; getValueAt and
             * getSelectedModels both index into it.
             */
            private ArrayList<ModelData> _data = new ArrayList<ModelData>();

            // the columns
            public static final int NAME = 0;
            
            private final int COLUMN_COUNT = 1;

            public ModelsModel(List<ModelType> models) {
                super();
                
                // add the data
                for (ModelType model : models) {                    
                    _data.add(new ModelData(model));
                }

                // add column metadata
                final String[] map = {
                    BuildEditorLrb.get("BUILD_COMPARE_COLUMN_MODEL")
                };
                
                setColumnIdentifiers(map);
                // Row count mirrors _data; with an empty models list the table has no rows and OK
                // can never be enabled.
                setRowCount(_data.size());
                setColumnCount(COLUMN_COUNT);                
            }

            public Object getValueAt(int row, int column) {
                assert row >= 0 && row < getRowCount() : "row out of bounds!";
                assert column >= 0 && column < getColumnCount() : "column out of bounds";
                ModelData md = _data.get(row);
                Object value = null;
                switch (column) {
                    case NAME:
                        // The column-0 cell value is the ModelData itself, so the check-box
                        // renderer gets both the check state and the label, the latter through
                        // toString.
                        value = md;
                        break;
                        
                    default:
                        // With assertions disabled an unknown column falls through and null is
                        // returned.
                        assert false : "Out of bounds column";
                }
                return value;
            }

            public ArrayList<ModelData> getDataList() {                
                // Returns the live list, not a copy, so callers see the current check states.
                return _data;
            }            
        }

        class ModelData
            extends CheckedItemData {

            public ModelData(Object modelData) {
                super(modelData);
            }

            @Override
            public String toString() {
                ModelType model = (ModelType)getData();                
                // The label shown in the table cell is the model's name.
                return model.getName();
            }            
        }


        /**
          * populates the table based on the given activity's
          * models
         */
        private void loadModelsTable(AbstractBuildNode activity) {
            // The cast assumes the node's data is a BuildNodeType.
            BuildNodeType buildNode = (BuildNodeType)activity.getData();
            List models = MetaDataHelper.getModelsCollection(buildNode);
            ModelsModel model = new ModelsModel(models);
            jModelsTable.setModel(model);
            // Column 0 is the only column, so this renderer covers every cell.
            jModelsTable.getColumnModel().getColumn(0).setCellRenderer(_tableCellRenderer);
            
            // Sorting changes view order only; getSelectedModels walks the model-order list, so
            // its result does not depend on how the table is sorted.
            TableRowSorter sorter = new TableRowSorter(jModelsTable.getModel());
            jModelsTable.setRowSorter(sorter);
        }

        public Map<ModelType, ModelType> getSelectedModels() {
            // The cast holds only after loadModelsTable has replaced the placeholder model.
            List modelsList = ((ModelsModel)jModelsTable.getModel()).getDataList();
            Map modelsMap = new HashMap<ModelType,ModelType>();
            for (Object curModel : modelsList) {
                ModelData curData = (ModelData)curModel;
                // Only rows whose check state is true are kept; with nothing checked the map is
                // empty.
                if (curData.getCheckBoxState().isTrue()) {
                    // Each model is mapped to itself, so the map works as a set of the checked
                    // models.
                    modelsMap.put(curData.getData(), curData.getData());
                }
            }
            return modelsMap;
        }

        private void incrementSelectionCount() {
            _selectionCounter++;
            // More than one checked row is required; with exactly one checked the button stays
            // disabled.
            final boolean enable = (_selectionCounter > 1 ? true : false);
            _dlg.setOKButtonEnabled(enable);
        }

        private void decrementSelectionCount() {
            _selectionCounter--;
            // Same threshold as incrementSelectionCount, so dropping from 2 to 1 disables OK.
            final boolean enable = (_selectionCounter > 1 ? true : false);
            _dlg.setOKButtonEnabled(enable);
        }
    }
}
