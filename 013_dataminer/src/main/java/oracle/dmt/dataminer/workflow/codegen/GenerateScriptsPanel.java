/*
 * Lets the user pick a base directory and a new subdirectory name for a workflow's generated
 * scripts. The base directory comes from the code-generation preferences, or from the JVM working
 * directory when none is stored. Browse replaces it and saves it straight back to the preferences.
 * initUI suggests a subdirectory name that does not yet exist. doWork checks the typed name again
 * when the dialog closes, and getScriptDirectory joins base and name.
 */
package oracle.dmt.dataminer.workflow.codegen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import oracle.bali.ewt.help.HelpUtils;
import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.workflow.dialog.AbstractDialogPanel;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

public class GenerateScriptsPanel extends AbstractDialogPanel {

    private Workflow _wf;
    /**
     * Absolute base directory, shown in jScriptDirectoryValue; Browse can change it.
     */
    private String _working_dir;
    /**
     * Subdirectory name relative to _working_dir, not a full path.
     */
    private String _wf_script_dir;
    
    private CodeGenPreferences _codeGenPrefences;
    
    public GenerateScriptsPanel(Context context, Workflow wf) {
        super(context, null);
        _wf = wf;
        // The order matters: initRes and initUI use the widgets that initComponents creates, so
        // calling them earlier would fail on null fields.
        initComponents();
        initRes();
        initUI();
    }


    public void initRes() {
        // Replaces the placeholder texts set in initComponents with localized texts from
        // CodeGenLrb, pairing each label with the field it describes.
        ResourceUtils.resLabel(jScriptDirectoryLabel, jScriptDirectoryValue,
                                CodeGenLrb.get("GENERATE_SCRIPT_DIRECTORY"));
        ResourceUtils.resLabel(jGeneratedScriptDirectoryLabel, jGeneratedScriptDirectoryField,
                                CodeGenLrb.get("GENERATE_SCRIPT_GEN_DIRECTORY"));
        ResourceUtils.resButton(jBrowseButton,
                                CodeGenLrb.get("GENERATE_SCRIPT_BROWSE_DIRECTORY"));
        
    }

    public void initUI() {
        HelpUtils.setHelpID(this, "generateScriptChooseDir");
        
        _codeGenPrefences = CodeGenPreferences.getInstance(Preferences.getPreferences());
        _working_dir = _codeGenPrefences.getCodeLocation();
        // A null or empty stored location falls back to the process working directory.
        if(_working_dir == null || _working_dir.isEmpty())
        {
            _working_dir = System.getProperty("user.dir");
        }
        
        jScriptDirectoryValue.setText(_working_dir);
        jScriptDirectoryValue.setToolTipText(_working_dir);
                
        String wfName = _wf.getName();
        _wf_script_dir = wfName;
        File _wf_path = new File(_working_dir + File.separator + _wf_script_dir);
        // Suffixes start at 1. Example: for workflow "WF" with WF and WF_1 already present, the
        // loop tests WF, then WF_1, and settles on WF_2.
        int i=1;
        
        // pick the first directory name that does not exist yet
        while(_wf_path.exists())
        {
            _wf_script_dir = wfName + "_" + i;
            _wf_path = new File(_working_dir + File.separator + _wf_script_dir);
            i++;
        }
        
        jGeneratedScriptDirectoryField.setText(_wf_script_dir);
    }

    /**
     * Returns false, after showing an error, when the typed directory already exists; the dialog's
     * listener turns that into a veto.
     */
    public boolean doWork() {
        
        boolean ret_val = true;
        _wf_script_dir = jGeneratedScriptDirectoryField.getText();
        // Checks against the current _working_dir, which Browse may have changed since initUI
        // suggested the name, so a name that was free can now clash.
        if(new File(_working_dir + File.separator + _wf_script_dir).exists())
        {
            MessageDialog.error(Ide.getMainWindow(), CodeGenLrb.get("GENERATE_SCRIPT_DIR_EXIST"), CodeGenLrb.get("GENERATE_SCRIPT_CHOOSE_DIR_TITLE"), null);
            ret_val = false;
        }
        
        return ret_val;
    }
    
    public String getScriptDirectory() {
        // Builds the path only; nothing here creates the directory.
        return _working_dir + File.separator + _wf_script_dir;
    }

    /**
     * Creates the widgets and lays them out; the placeholder texts set here are overwritten by
     * initRes and initUI.
     */
    private void initComponents() {
        jScriptDirectoryLabel = new JLabel();
        jScriptDirectoryValue = new JLabel();
        jBrowseButton = new JButton();
        jGeneratedScriptDirectoryLabel = new JLabel();
        jGeneratedScriptDirectoryField = new JTextField();

        jScriptDirectoryLabel.setText("Script Directory:");

        jScriptDirectoryValue.setText("jLabel1");

        jBrowseButton.setText("Browse...");
        jBrowseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBrowseButtonActionPerformed(evt);
            }
        });

        jGeneratedScriptDirectoryLabel.setText("Generated Script Directory:");

        jGeneratedScriptDirectoryField.setText("jTextField1");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Both labels get a fixed width of 175, while the value label and text field stretch with
        // the panel.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScriptDirectoryLabel, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jGeneratedScriptDirectoryLabel, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScriptDirectoryValue, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 208, Short.MAX_VALUE)
                    .addComponent(jGeneratedScriptDirectoryField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 208, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addComponent(jBrowseButton)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jScriptDirectoryValue)
                    .addComponent(jScriptDirectoryLabel)
                    .addComponent(jBrowseButton))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jGeneratedScriptDirectoryLabel)
                    .addComponent(jGeneratedScriptDirectoryField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    private void jBrowseButtonActionPerformed(ActionEvent evt) {
        // Opens a directories-only chooser that starts at the current base directory.
        try {
            URLFileChooser fileChooser = new URLFileChooser();
            fileChooser.setCurrentDirectory(new File(_working_dir));
            fileChooser.setSelectionScope(JFileChooser.DIRECTORIES_ONLY);
            
            int retValue = fileChooser.showOpenDialog(this);
            
            // Only an approved selection changes anything; the suggested subdirectory name is not
            // recomputed for the new base.
            if (retValue == JFileChooser.APPROVE_OPTION) {
                _working_dir = fileChooser.getSelectedFile().getAbsolutePath();
                
                // The preference is written immediately, so it persists even if the dialog is
                // later cancelled.
                _codeGenPrefences.setCodeLocation(_working_dir);
                jScriptDirectoryValue.setText(_working_dir);
                jScriptDirectoryValue.setToolTipText(_working_dir);
            }
            
        } catch (Exception e) {
           // Any failure from the chooser is reported in a dialog instead of being propagated.
           ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("EXCEPTION_MSG"));
        }
    }

    private JButton jBrowseButton;
    private JTextField jGeneratedScriptDirectoryField;
    private JLabel jGeneratedScriptDirectoryLabel;
    private JLabel jScriptDirectoryLabel;
    private JLabel jScriptDirectoryValue;
}
