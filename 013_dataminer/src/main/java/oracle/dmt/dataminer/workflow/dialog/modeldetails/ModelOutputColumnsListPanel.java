package oracle.dmt.dataminer.workflow.dialog.modeldetails;

import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.core.model.common.xmlschema.OutputAttributeType;
import oracle.dmt.dataminer.workflow.model.ModelDetailsDataNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.ide.Context;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.table.GenericTable;

/**
 * Dialog that lists a model's output columns in an editable attribute table.
 */
public class ModelOutputColumnsListPanel extends DialogDisplayer<ModelDetailsDataNode> {


    private AttributeTableModel _outputColumnsTableModel;
    private GenericTable _jOutputColumnsTable;
    
    private ComponentWithTitlebar<JComponent> _jOutputComponentWithTitlebar1;

    // this is a list of output columns provided by the model
    private List<AttributeType> _outputColumns;


    /**
     * Constructor - models list of output columns in a table panel
     * @param context - panel context
     * @param outputColumns - list of all output columns to show
     * @param data - model details node
     */
    public ModelOutputColumnsListPanel(Context context, List<OutputAttributeType>  outputColumns, ModelDetailsDataNode data) {

        super(context, data);
        // The table must exist before initUI, which installs its model and wraps it in a scroll
        // pane.
        this._jOutputColumnsTable= new DataMinerTable();        
        // Convert the output attributes to attribute types.
        _outputColumns = OutputAttributeType.convertAttributes(outputColumns).getAttribute();
        // Order matters: initComponents creates the titlebar component that initRes labels and
        // initUI fills.
        initComponents();
        initRes();
        initUI();
    }
   

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        this._jOutputComponentWithTitlebar1 = new ComponentWithTitlebar();

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The titlebar component stretches with container gaps on each side. The preferred size is
        // about 509 by 300, with the component at 489 by 278.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGap(0, 509, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(_jOutputComponentWithTitlebar1, GroupLayout.DEFAULT_SIZE, 489, Short.MAX_VALUE)
                        .addContainerGap()))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGap(0, 300, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(_jOutputComponentWithTitlebar1, GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE)
                        .addContainerGap()))
        );
    }

    
    /**
     * Initializes accessible elements of the UI components
     */
    @Override
    public void initRes() {
        _jOutputComponentWithTitlebar1.setLabel(new JLabel(ModelDetailsLrb.get("ATTRIBUTE_TABLE")));
    }    
    
    /**
     * Initializes UI components
     */
    
    @Override
    public void initUI() {
        // readOnly false and hideReset false, so the table is editable and keeps its reset column.
        this._outputColumnsTableModel = new AttributeTableModel( getContext(), _outputColumns, getData(), false, false);
        setupModelsTable(_outputColumnsTableModel);        
        JScrollPane jScrollPane1 = new JScrollPane(this._jOutputColumnsTable);
        this._jOutputComponentWithTitlebar1.setComponent(jScrollPane1);
    }
    
    
    /**
     * Sets up table display for placing controlled objects in a way so user can recognize them easily.
     */
    private void setupModelsTable(AttributeTableModel _outputColumnsTableModel) {                
        this._jOutputColumnsTable.setModel(_outputColumnsTableModel);        
        // Index 1 is a model column index. It must follow any change to the column order of
        // AbstractAttributeTableModel.
        this._jOutputColumnsTable.setHiddenColumns(new int[]{ 1} );  //hide the second column
        // Header dragging is disabled, so columns stay in model order.
        this._jOutputColumnsTable.getTableHeader().setReorderingAllowed(false);                
    }
   
    /**
     * Dialog title
     */
    @Override
    protected String getDialogTitle() {
        return ModelDetailsLrb.get(ModelDetailsLrb.OUTPUT_COLUMN_DISPLAY);
    }
    
    /**
     * Buttons shown by the dialog
     */
    @Override
    protected int getDialogButtonMask() {
        // Bit mask of buttons, interpreted by DialogDisplayer.
        return 16;
    }
    
    @Override    
    protected String getHelpTopic() {
        return null;
    }
}
