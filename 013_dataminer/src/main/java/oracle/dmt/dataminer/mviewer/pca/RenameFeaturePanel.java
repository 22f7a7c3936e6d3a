/*
 * Dialog panel that asks for a new name for a PCA feature and checks it against the scree plot
 * viewer state. The constructor builds the layout, then applies the localized label, accessibility
 * text and a 4000-character document, and only then puts the current name in the field. When the
 * dialog is confirmed, doWork checks the trimmed entry. On success it stores the name, so
 * getCurrentName returns the new value. On failure it shows a message and returns false.
 */
package oracle.dmt.dataminer.mviewer.pca;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.TextFieldLimit;
import oracle.dmt.dataminer.utils.UITools;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;

public class RenameFeaturePanel extends DialogDisplayer<AbstractNode> 
{
    private String _currentName;
    private ScreePlotViewerState state;
    private JLabel _jRenameLabel;
    private JTextField _jRenameValue;

    public RenameFeaturePanel(Context ctx, ScreePlotViewerState state, String currentName)
    {
        super(ctx, null);

        _currentName = currentName;
        this.state = state;

        // initUI must run after initRes, because setDocument replaces the field's document and
        // would discard text set earlier.
        initComponents();
        initRes();
        initUI();        
    }

    private void initComponents() 
    {
        _jRenameLabel = new JLabel();
        _jRenameValue = new JTextField();
        // This fixed text is replaced by the localized label in initRes.
        _jRenameLabel.setText("Rename To:");
        
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The label has a fixed width of 108; the text field prefers 268 and can grow to fill the
        // width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(_jRenameLabel, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_jRenameValue, GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Label and field share a baseline row, followed by a bottom gap of at least 33 that can
        // stretch.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(_jRenameLabel)
                    .addComponent(_jRenameValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(33, Short.MAX_VALUE))
        );
    }

    public void initRes()
    {
        ResourceUtils.resLabel(_jRenameLabel, _jRenameValue,
            ScreePlotLrb.get(ScreePlotLrb.FEATURE_RENAME_TO_LABEL));
        _jRenameLabel.getAccessibleContext().setAccessibleDescription(
                ScreePlotLrb.get(ScreePlotLrb.FEATURE_RENAME_TO_LABEL_ADA));
        // The limited document is installed before initUI, so the initial name is inserted into a
        // field capped at 4000 characters.
        _jRenameValue.setDocument(new TextFieldLimit(4000));
    }
    
    public void initUI()
    {
        _jRenameValue.setText(_currentName);
    }

    @Override
    public boolean doWork()
    {
        // Surrounding spaces are dropped, so "  PC1  " is checked and stored as "PC1".
        String name = _jRenameValue.getText().trim();
        
        if (name.isEmpty())
        {
            MessageDialog.error(UITools.getParentDialog(this), 
                    ScreePlotLrb.get(ScreePlotLrb.FEATURE_NAME_EMPTY),
                    ScreePlotLrb.get(ScreePlotLrb.FEATURE_ERROR_TITLE),
                    null);
            return false;
        }
        
        // Names longer than 4000 characters after trimming are rejected with the too-long message.
        if (name.length() > 4000)
        {
            MessageDialog.error(UITools.getParentDialog(this), 
                    ScreePlotLrb.get(ScreePlotLrb.FEATURE_NAME_TOO_LONG),
                    ScreePlotLrb.get(ScreePlotLrb.FEATURE_ERROR_TITLE),
                    null);
            return false;
        }
            
        // Keeping the same name counts as a failure and shows the already-used message, so the
        // dialog never succeeds without a real change.
        if (name.equals(_currentName))
        {
            MessageDialog.information(UITools.getParentDialog(this), 
                    ScreePlotLrb.get(ScreePlotLrb.FEATURE_NAME_ALEADY_USED),
                    ScreePlotLrb.get(ScreePlotLrb.FEATURE_ERROR_TITLE),
                    null);
            return false;
        }
        
        // The viewer state decides whether the name clashes with another feature label.
        if (!state.isFeatureLabelUnique(name))
        {
            MessageDialog.information(UITools.getParentDialog(this), 
                    ScreePlotLrb.get(ScreePlotLrb.FEATURE_NAME_ALEADY_USED),
                    ScreePlotLrb.get(ScreePlotLrb.FEATURE_ERROR_TITLE),
                    null);
            return false;
        }
        
        // The name is updated only after every check passes, so getCurrentName still returns the
        // original name after a failed attempt. getDialogTitle reads the same field.
        _currentName = name;
        
        return true;
    }

   public String getCurrentName() 
   {
        return _currentName;
   }

    @Override
    protected String getDialogTitle() 
    {
        StringBuilder sb = new StringBuilder(
                ScreePlotLrb.get(ScreePlotLrb.FEATURE_RENAME_FEATURE));
        sb.append(": ");
        sb.append(_currentName);
        return sb.toString();
    }

    @Override
    protected String getHelpTopic() 
    {
        // Help topic opened from this dialog's help action.
        return "renameFeature.htm";
    }
}
