/*
 * Dialog content for renaming a cluster, made of a label and a text field filled with the current
 * name. The constructor builds the layout, applies localized text and a 30-character document,
 * then fills in the name. That order matters, because initRes and initUI use the components that
 * initComponents creates. doWork checks the trimmed entry and shows an error or information dialog
 * and returns false when a check fails. On success it stores the new name, which callers read
 * through getCurrentName.
 */
package oracle.dmt.dataminer.mviewer.clustering.compare;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.TextFieldLimit;
import oracle.dmt.dataminer.utils.UITools;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;

public class RenameClusterPanel extends DialogDisplayer {

	/**
	 * This holds the name passed in until doWork succeeds and replaces it with the new name. The
	 * dialog title also shows it.
	 */
	private String _currentName;

	/**
	 * Shared viewer state that doWork asks about the new label before accepting it.
	 */
	private CompareClusterViewerState state;

	/** Creates the rename cluster panel */
	public RenameClusterPanel(Context ctx, CompareClusterViewerState state, String currentName) {
		super(ctx, null);

		_currentName = currentName;
		this.state = state;

		// This must run first, because initRes and initUI dereference the label and text field it
		// creates.
		initComponents();

		initRes();

		initUI();
	}

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        _jRenameLabel = new JLabel();
        _jRenameValue = new JTextField();

        // This text is only a placeholder, because initRes replaces it with the localized label.
        _jRenameLabel.setText("Rename To:");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(_jRenameLabel, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_jRenameValue, GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE)
                .addContainerGap())
        );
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

	@Override
	public void initRes() {

		ResourceUtils.resLabel(_jRenameLabel, _jRenameValue,
				CompareClustersLrb.get(CompareClustersLrb.COMPARE_CLUSTERS_RENAME_TO_LABEL));

		_jRenameLabel.getAccessibleContext().setAccessibleDescription(
				CompareClustersLrb.get(CompareClustersLrb.COMPARE_CLUSTERS_RENAME_TO_LABEL_ADA));

        // The limited document is installed before initUI sets the text, so the prefilled name
        // goes into the limited document.
        _jRenameValue.setDocument(new TextFieldLimit(30));
	}

	@Override
	public void initUI() {
		_jRenameValue.setText(_currentName);
	}

	@Override
	public boolean doWork() {

		// Trimming means an entry of spaces only, such as "   ", becomes "" and is rejected as
		// empty.
		String newName = _jRenameValue.getText().trim();

		if ( newName.isEmpty()) {
			MessageDialog.error(UITools.getParentWindow(this),
					CompareClustersLrb.get(CompareClustersLrb.COMPARE_CLUSTERS_NAME_EMPTY),
						CompareClustersLrb.get(CompareClustersLrb.COMPARE_CLUSTERS_ERROR_TITLE), null);
			return false;
		}

		// Names longer than 4000 characters are rejected with the too-long error.
		if ( newName.length() > 4000) {
			MessageDialog.error(
					UITools.getParentWindow(this),
					CompareClustersLrb.get(CompareClustersLrb.COMPARE_CLUSTERS_NAME_TOO_LONG),
					CompareClustersLrb.get(CompareClustersLrb.COMPARE_CLUSTERS_ERROR_TITLE), null);

			return false;
		}

		// An unchanged name, compared after trimming, is reported with the already-used message.
		// For example, " C1 " for current name "C1" is refused here.
		if (newName.equals(_currentName)) {

			MessageDialog.information(UITools.getParentWindow(this),
					CompareClustersLrb.get(CompareClustersLrb.COMPARE_CLUSTERS_NAME_ALREADY_USED),
						CompareClustersLrb.get(CompareClustersLrb.COMPARE_CLUSTERS_ERROR_TITLE), null);

			return false;
		}

	    // When the state returns true for the new name, the rename is refused with the
	    // already-used message.
	    if (state.isClusterLabelUniquieNew(newName)) {
            MessageDialog.information(UITools.getParentWindow(this),
                    CompareClustersLrb.get(CompareClustersLrb.COMPARE_CLUSTERS_NAME_ALREADY_USED),
                        CompareClustersLrb.get(CompareClustersLrb.COMPARE_CLUSTERS_ERROR_TITLE), null);

            return false;
	    }

		// This is reached only after all four checks pass.
		_currentName = newName;
		return true;
	}

	public String getCurrentName() {
		return _currentName;
	}

	@Override
	protected String getDialogTitle() {
		// The title is the localized rename text, then ": " and the current name. For example,
		// current name "C1" gives a title ending in ": C1".
		StringBuilder sb = new StringBuilder(CompareClustersLrb.get(CompareClustersLrb.COMPARE_CLUSTERS_RENAME_CLUSTER));
		sb.append(": ").append(_currentName);
		return sb.toString();
	}

	@Override
	protected String getHelpTopic() {

		// Help topic identifier returned for the dialog's help.
		return "renameCluster.htm"; //$NON-NLS-1$
	}

    private JLabel _jRenameLabel;
    private JTextField _jRenameValue;

}
