/*
 * Dialog content for renaming a feature. It prefills a text field with the current name. When the
 * dialog calls doWork, it checks the trimmed input and, if the name is accepted, stores it where
 * the caller reads it back through getCurrentName. The dialog title also shows the current name.
 */
package oracle.dmt.dataminer.mviewer.coefficients;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.TextFieldLimit;
import oracle.dmt.dataminer.utils.UITools;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;

public class RenameFeaturePanel extends DialogDisplayer {

    /**
     * Holds the name shown at opening and, after doWork returns true, the accepted new name.
     */
    private String _currentName;

    private CoefViewerState state;

    private JLabel _jRenameLabel;

    private JTextField _jRenameValue;

    public RenameFeaturePanel(CoefViewerState state, String currentName) {
        super(state.getContext(), null);
        this._currentName = currentName;
        this.state = state;
        initComponents();
        initRes();
        initUI();
    }

    private void initComponents() {
        _jRenameLabel = new JLabel();
        _jRenameValue = new JTextField();

        _jRenameLabel.setText("Rename To:");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                layout.createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(_jRenameLabel, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(_jRenameValue, GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                                layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(_jRenameLabel)
                                        .addComponent(_jRenameValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(33, Short.MAX_VALUE)));
    }

    @Override
    public void initRes() {
        ResourceUtils.resLabel(_jRenameLabel, _jRenameValue, CoefficientsLrb.get("FEATURE_RENAME_TO_LABEL"));
        _jRenameLabel.getAccessibleContext().setAccessibleDescription(CoefficientsLrb.get("FEATURE_RENAME_TO_LABEL_ADA"));
        // The field uses a `TextFieldLimit(4000)` document as its input limit.
        _jRenameValue.setDocument(new TextFieldLimit(4000));
    }

    @Override
    public void initUI() {
        // Prefills the field with the existing name, so an untouched field is rejected as
        // unchanged.
        _jRenameValue.setText(_currentName);
    }

    /**
     * Returning false keeps the dialog open after an error or information message. The name is
     * rejected when it is empty after trimming, longer than 4000 characters, the same as the
     * current name, or not unique according to the state. Example: "  Age  " with current name
     * "Age" trims to "Age" and is rejected as already used.
     */
    @Override
    public boolean doWork() {
        String newName = _jRenameValue.getText().trim();
        if (newName.isEmpty()) {
            MessageDialog.error(UITools.getParentWindow(this), CoefficientsLrb.get("FEATURE_NAME_EMPTY") //$NON-NLS-1$
                    , CoefficientsLrb.get("FEATURE_ERROR_TITLE"), null); //$NON-NLS-1$
            return false;
        }

        // The trimmed text is checked against the same 4000-character bound.
        if (newName.length() > 4000) {
            MessageDialog.error(UITools.getParentWindow(this), CoefficientsLrb.get("FEATURE_NAME_TOO_LONG") //$NON-NLS-1$
                    , CoefficientsLrb.get("FEATURE_ERROR_TITLE"), null); //$NON-NLS-1$
            return false;
        }
        // An unchanged name gets the same already-used message as a duplicate name.
        if (newName.equals(_currentName)) {
            MessageDialog.information(UITools.getParentWindow(this), CoefficientsLrb.get("FEATURE_NAME_ALEADY_USED") //$NON-NLS-1$
                    , CoefficientsLrb.get("FEATURE_ERROR_TITLE"), null); //$NON-NLS-1$
            return false;
        }
        if (!state.isFeatureLabelUnique(newName)) {
            MessageDialog.information(UITools.getParentWindow(this), CoefficientsLrb.get("FEATURE_NAME_ALEADY_USED") //$NON-NLS-1$
                    , CoefficientsLrb.get("FEATURE_ERROR_TITLE"), null); //$NON-NLS-1$
            return false;
        }

        // Replaced only after every check passes, so getCurrentName returns the old name if the
        // input is rejected.
        _currentName = newName;

        return true;
    }

    public String getCurrentName() {
        return _currentName;
    }

    @Override
    protected String getDialogTitle() {
        StringBuilder sb = new StringBuilder(CoefficientsLrb.get("FEATURE_RENAME_FEATURE")); //$NON-NLS-1$
        sb.append(": "); //$NON-NLS-1$
        sb.append(_currentName);
        return sb.toString();
    }

    @Override
    protected String getHelpTopic() {
        return "renameFeature.htm";
    }

}
