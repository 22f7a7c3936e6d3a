/*
 * Panel of the categorical bin-assignment dialog that creates a new bin from the values the user
 * ticks in a table. Its inherited state (binAssignment, _columns, results) comes from
 * CustomCategoricalBinnAssignmentPanel. The constructor lays out a name field above the table,
 * then initRes and initUI label the field and load the table. doWork validates the name and
 * collects the ticked values. It then writes the new bin into results, followed by each existing
 * bin with those values removed, and finally hands off to the inherited confirmation step.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.ConverterHelper;
import oracle.dmt.dataminer.workflow.dialog.build.DialogsLrb;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;

public class AddCategoricalBinAssignmentPanel extends CustomCategoricalBinnAssignmentPanel {
    /**
     * Context passed to the data-loss check on the new bin name.
     */
    private Context  _context;
    private DataMinerTablePanel jBinAssignmentPanel;
    private JLabel      jLabelTop;
    private JTextField  jtxtNewBin;

    /** Creates new form AddCategoricalBinAssignmentPanel */
    public AddCategoricalBinAssignmentPanel(Vector<NameValuePair> binAssignment, List<String> distinctValues,
                                            List<Integer> frequencies, String otherValue, Context context)
    {
        super(binAssignment, distinctValues, frequencies, otherValue);
        _context = context;
        // The components must exist before initRes and initUI, which label and fill them.
        initComponents();
        initRes();
        initUI();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        jLabelTop = new JLabel();
        jBinAssignmentPanel = new DataMinerTablePanel();
        jtxtNewBin = new JTextField();

        jLabelTop.setText("New Bin");

        jtxtNewBin.setText(" ");

        // The label and name field share one baseline row above the table, which takes the spare
        // width and height.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).
            addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().
                    addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                             addComponent(jBinAssignmentPanel, GroupLayout.DEFAULT_SIZE, 500,
                                          Short.MAX_VALUE).addGroup(layout.createSequentialGroup().
                                                                    addComponent(jLabelTop, GroupLayout.PREFERRED_SIZE,
                                                                                 113, GroupLayout.PREFERRED_SIZE).
                                                                    addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
                                                                    addComponent(jtxtNewBin))).
                    addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
                                addGroup(layout.createSequentialGroup().addContainerGap().
                                         addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                                                  addComponent(jLabelTop).addComponent(jtxtNewBin,
                                                                                       GroupLayout.PREFERRED_SIZE,
                                                                                       GroupLayout.DEFAULT_SIZE,
                                                                                       GroupLayout.PREFERRED_SIZE)).
                                         addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
                                         addComponent(jBinAssignmentPanel, GroupLayout.DEFAULT_SIZE, 362,
                                                      Short.MAX_VALUE).addContainerGap()));
    }

    @Override
    public void initRes() {
        ResourceUtils.resLabel(jLabelTop, jtxtNewBin, XformDialogsLrb.get("CUSTOM_CATEGORIC_NEW_BIN_ASSIGNEMENT_LABEL_TITLE"));
    }

    @Override
    public void initUI() {
        // Loads the table with a fresh bin-assignment model and the inherited captions _columns[1]
        // and _columns[2].
        jBinAssignmentPanel.setup(new CustomCategoricalBinnAssignmentPanel.BinAssignmentTableModel(null), XformDialogsLrb.get("CUSTOM_CATEGORIC_EDIT_BIN_ASSIGNEMENT_TABLE_TITLE"),
                new String[] { _columns[1], _columns[2] }, 1);
        // sort the table by frequencies
        jBinAssignmentPanel.getTable().setSortColumn(2, true);
        // Clears the field, replacing the single space set in initComponents.
        jtxtNewBin.setText("");
    }

    @Override
    public boolean doWork() {

        // A null or whitespace-only name is refused with an error dialog and doWork returns false,
        // which keeps the dialog open; otherwise newName holds the trimmed text.
        String newName = jtxtNewBin.getText();
        boolean error = false;
        if (newName == null) {
            error = true;
        } else {
            newName = newName.trim();
            if ((null == newName) || newName.isEmpty()) {
                error =  true;
            } 
        }
        
        if (error) {
            String msg = XformDialogsLrb.get("CUSTOM_CATEGORIC_NEW_BIN_ERROR_MSG");
            String title = XformDialogsLrb.get("CUSTOM_CATEGORIC_NEW_BIN_ERROR_TITLE");
            MessageDialog.error(Ide.getMainWindow(), msg, title, null);
            return false;                
        }

        // Stops with false when the data-loss check returns true for this name.
        if (StringUtils.checkDataLossWithMsg(_context, newName,
                DialogsLrb.get("ERROR_TITLE"))) {
            return false;
        }
        // Whether the typed name was double-quoted is recorded before processQuotedName runs, and
        // if it was, the processed name is wrapped in double quotes again.
        boolean isDoubleQotes = StringUtils.isDoubleQuotedString(newName);
        String binName = StringUtils.processQuotedName(newName);

        if (isDoubleQotes)
            binName = "\"" + binName + "\"";
 // get the original data from table model
        List listData = ((BinAssignmentTableModel) jBinAssignmentPanel.getTable().getModel()).getDataList();
        Map markedMap = new HashMap();
        List listAssigments = new ArrayList(); 
        for (int i = 0; i < listData.size(); i++) {
            Vector vAssignment = (Vector) listData.get(i);
            boolean bChecked = (Boolean) vAssignment.get(0);
            if (true == bChecked) {
               String valueOf = (String) vAssignment.get(1);
               markedMap.put(valueOf, valueOf);
               listAssigments.add(valueOf);
            }
        }        
        
        // A new bin with no ticked values is refused with its own error dialog.
        if (listAssigments.isEmpty()) {                    
            String msg = XformDialogsLrb.get("CUSTOM_CATEGORIC_NEW_BIN_ASSIGNMENT_ERROR_MSG");
            String title = XformDialogsLrb.get("CUSTOM_CATEGORIC_NEW_BIN_ERROR_TITLE");
            MessageDialog.error(Ide.getMainWindow(), msg, title, null);
            return false;                
        }

        // merge the results
        NameValuePair toAdd = new NameValuePair(binName, listAssigments);
        // The new bin is appended before the existing bins, so it precedes them in results.
        results.add(toAdd);
        // add the rest of values
        for (int i = 0; i < binAssignment.size(); i++) {
            NameValuePair nvPair = binAssignment.get(i); 
            List excludeValues = ConverterHelper.objectToStringList(nvPair.getValue());
            List finalValues = new ArrayList();
            for (int j = 0; j < excludeValues.size(); j++) {
                String val = (String) excludeValues.get(j);
                if (null == markedMap.get(val)) {
                   finalValues.add(val);
                }
            }
            NameValuePair newPair = new NameValuePair(nvPair.getName(), finalValues);
            results.add(newPair);
        }
        // doWork returns whatever the inherited confirmation returns; results are already filled
        // at this point, even when that answer is false.
        return binRessignmentConfirmation();
    }
}
