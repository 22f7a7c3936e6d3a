/*
 * Dialog content that lets the user type a new label for a feature, prefilled with the current
 * one. asDialog wraps the panel in an adapter whose OK action runs doWork. A rejected name throws
 * DialogExecutionException with a localized title and message; otherwise the trimmed name is
 * stored and read back through getCurrentName. The SingularValuesState passed in is consulted only
 * to check that the label is unique.
 */
package oracle.dmt.dataminer.mviewer.svd;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.controls.TextFieldLimit;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.ide.util.ResourceUtils;

public class RenameFeaturePanel extends JPanel implements DialogDisplayable {
  private String _currentName;
  private SingularValuesState state;
  private JLabel _jRenameLabel;
  private JTextField _jRenameValue;
  
  /**
   * initComponents must come first, because initRes and initUI use the label and field it creates.
   */
  public RenameFeaturePanel(SingularValuesState state, String currentName) {
    _currentName = currentName;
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
      .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(_jRenameLabel)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(_jRenameValue, GroupLayout.DEFAULT_SIZE, 193, Short.MAX_VALUE)
                    .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
                  .addContainerGap()
                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(_jRenameLabel)
                            .addComponent(_jRenameValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                  .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
  }

  private void initRes() {
    ResourceUtils.resLabel(_jRenameLabel,
                           _jRenameValue, SVDLrb.get("FEATURE_RENAME_TO_LABEL"));
    _jRenameLabel.getAccessibleContext().setAccessibleDescription(SVDLrb.get("FEATURE_RENAME_TO_LABEL_ADA"));
    // The 4000 passed to TextFieldLimit matches the length check in doWork.
    _jRenameValue.setDocument(new TextFieldLimit(4000));
  }
  
  private void initUI() {
    _jRenameValue.setText(_currentName);  
  }

  @Override
  public Dialogable asDialog() {
     return new DialogableExecutableAdapter() {        
        @Override
        public void onOK() throws DialogExecutionException {
          doWork();          
        }
          
        @Override
        public String getTitle() {
          // The title is the localized heading, then ": ", then the name shown when the panel was
          // built.
          StringBuilder sb = new StringBuilder(SVDLrb.get("FEATURE_RENAME_FEATURE"));
          sb.append(": ");
          sb.append(_currentName);
          
          return sb.toString();                      
        }

        @Override
        public String getHelpTopic() {            
            return "renameFeature.htm";         
        }

        @Override
        public JComponent getContent() {
            return RenameFeaturePanel.this;            
        }
     };    
  }
  
  /**
   * Trims the input before the checks, which run in order: empty, longer than 4000, then unchanged
   * or already in use. For example, "  F1  " becomes "F1". If the current name is "F1", that input
   * is rejected with the already-used message rather than being accepted as no change.
   */
  private void doWork() throws DialogExecutionException {
    String name = _jRenameValue.getText().trim();
    if (name.isEmpty()) {
      throw new DialogExecutionException(SVDLrb.get("FEATURE_ERROR_TITLE"), SVDLrb.get("FEATURE_NAME_EMPTY"), null);
    }
    if (name.length() > 4000) {
      throw new DialogExecutionException(SVDLrb.get("FEATURE_ERROR_TITLE"), SVDLrb.get("FEATURE_NAME_TOO_LONG"), null);
    }
    if (!name.equals(_currentName) && state.isFeatureLabelUnique(name)) {
      // Only the field is updated; the caller has to read getCurrentName to apply the new label.
      _currentName = name;
    } else {
      throw new DialogExecutionException(SVDLrb.get("FEATURE_ERROR_TITLE"), SVDLrb.get("FEATURE_NAME_ALEADY_USED"), null);    
    }
  }  
  
  public String getCurrentName() {
    return _currentName;  
  }
}
