/*
 * Shows a modal dialog with log text in an editor pane, optionally loading that text from a UTF-8
 * file first. The constructor fills the caller's BasicEditorPane, wraps it in the inner LogPanel
 * and blocks on setVisible(true) until Close hides the dialog. LogPanel builds its widgets, then
 * applies localized texts, help and the file-path label. When there is no path, a Save to File
 * button writes the editor's current text to a chosen file. Both the file read and the save report
 * errors through IDE dialogs and the logger.
 */
package oracle.dmt.dataminer.utils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.filechooser.FileNameExtensionFilter;

import oracle.bali.ewt.help.HelpUtils;
import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.dmt.dataminer.CommonLrb;
import oracle.ide.Ide;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.editor.BasicEditorPane;

public class ConfigurationLogDialog extends JDialog {
    private static final Logger theLogger =
        Logger.getLogger(ConfigurationLogDialog.class.getName());
    protected String wizName = "configLog";
    /**
     * Assigned only when the constructor gets past the file read; the early returns on a read
     * error leave it null and add no panel.
     */
    private LogPanel dialogPanel = null;
    /**
     * Shared with LogPanel: when non-null the label shows this path and the save button is hidden;
     * when null the editor keeps whatever text the caller put in it.
     */
    private String logFilePath;

    /**
     * Because the dialog is modal, the constructor does not return until the dialog is hidden, so
     * it both builds and runs the dialog.
     */
    public ConfigurationLogDialog(Component parent, BasicEditorPane textArea,
                                  String logFilePath) {
        // The owner is a new, never-shown JFrame, which the constructor disposes once the modal
        // dialog closes.
        super(new JFrame(), true);

        this.logFilePath = logFilePath;

        // read the string from the log file
        if (logFilePath != null) {
            FileInputStream inputStream = null;
            InputStreamReader inr = null;
            BufferedReader br = null;

            try {
                inputStream = new FileInputStream(logFilePath);
                inr =
                        new InputStreamReader(inputStream, Charset.forName("UTF-8"));
                br = new BufferedReader(inr);
                String line;
                StringBuilder sb = new StringBuilder();
                // readLine strips each line terminator and a newline is appended after every line,
                // so "a\r\nb" becomes "a\nb\n"; the text always ends with a newline unless the
                // file is empty.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                    sb.append("\n");
                }
                textArea.setText(sb.toString());
            } catch (FileNotFoundException fe) {
                MessageDialog.error(Ide.getMainWindow(),
                                    UtilsLrb.get("LOG_FILE_MISSING_ERROR"),
                                    UtilsLrb.get("SHOW_LOG"), null);
                // Returning here skips building the panel and showing the dialog, so a missing
                // file yields only the error message.
                setVisible(false);
                return;
            } catch (Exception e) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                                    CommonLrb.get("MSG_EXCEPTION"));
                setVisible(false);
                return;
            } finally {
                try {
                    if (br != null) {
                        // Closing the outermost reader also closes the InputStreamReader and
                        // FileInputStream it wraps; when the open failed, br is still null and
                        // nothing is closed.
                        br.close();
                    }
                } catch (IOException e) {
                    theLogger.log(Level.WARNING, e.getMessage(), e);
                }
            }
        }

        this.dialogPanel = new LogPanel(textArea);
        this.getContentPane().add(dialogPanel);
        this.pack();
        this.setLocationRelativeTo(parent);
        this.setTitle("Configuration Log");

        // Blocks here until the Close button hides the dialog; only then is the hidden owner frame
        // released.
        this.setVisible(true);
        getOwner().dispose();
    }

    class LogPanel extends JPanel {
        private BasicEditorPane editorPane;
        private JButton closeButton;
        private JLabel logFileLabel;
        private JLabel logFileValue;
        private JButton saveToFileButton;
        private JScrollPane scrollPane;

        /**
         * initComponents must run first because initRes and initUI read the button and label
         * fields it creates; the editor is put into the scroll pane's viewport last.
         */
        public LogPanel(BasicEditorPane jscrollPane) {
            initComponents();

            this.editorPane = jscrollPane;
            initRes();
            initUI();

            scrollPane.getViewport().add(jscrollPane);
        }

        /**
         * Creates the widgets and lays them out with a GroupLayout: the file label and value on
         * top, the scroll pane filling the middle (at least 587 by 465 and free to grow), and the
         * two buttons right-aligned below it. The label value "jLabel1" is a placeholder that
         * initUI replaces.
         */
        @SuppressWarnings("unchecked")
        //<editor-fold defaultstate="collapsed" desc="
        // Generated Code ">
    private void initComponents() {
        scrollPane = new JScrollPane();
        closeButton = new JButton();
        saveToFileButton = new JButton();
        logFileLabel = new JLabel();
        logFileValue = new JLabel();

        closeButton.setText("Close");

        saveToFileButton.setText("Save to File");
        saveToFileButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveToFileButtonActionPerformed(evt);
            }
        });

        logFileLabel.setText("Log File:");

        logFileValue.setText("jLabel1");

        GroupLayout layout = new
            GroupLayout(ConfigurationLogDialog.this.getContentPane());
        ConfigurationLogDialog.this.getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 587, Short.MAX_VALUE).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(saveToFileButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(closeButton)).addGroup(layout.createSequentialGroup().addComponent(logFileLabel).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(logFileValue, GroupLayout.DEFAULT_SIZE, 537, Short.MAX_VALUE))).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(logFileLabel).addComponent(logFileValue)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 465, Short.MAX_VALUE).addGap(7, 7, 7).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(closeButton).addComponent(saveToFileButton)).addContainerGap()));
    }//</editor-fold>

        private void saveToFileButtonActionPerformed(ActionEvent evt) {
            // The text is taken at click time, so edits made in the editor before saving are
            // included.
            String content = editorPane.getText();

            URLFileChooser jfc =
                new URLFileChooser() {
                // Returning false keeps the chooser open when the user declines to overwrite an
                // existing file; a new file or a confirmed overwrite closes it with approval.
                public boolean approveSelection() {
                    File file = getSelectedFile();
                    if (file != null && file.exists() &&
                        !MessageDialog.confirm(this,
                                               UtilsLrb.get("LOG_FILE_EXISTS"),
                                               UtilsLrb.get("LOG_FILE_EXISTS_TITLE"),
                                               null)) {
                        return false;
                    }

                    return true;
                }
            };

            jfc.setFileFilter(new FileNameExtensionFilter("Text Files",
                                                          "txt"));
            // Preselects a file name taken from the resource bundle, so the user only has to pick
            // a folder.
            jfc.setSelectedFile(new File(UtilsLrb.get("DEFAULT_FILE_NAME")));

            if (jfc.showSaveDialog(ConfigurationLogDialog.this) ==
                JFileChooser.APPROVE_OPTION) {
                File file = jfc.getSelectedFile();

                // Any existing file was already confirmed for overwrite in approveSelection, so it
                // is deleted and recreated empty before writing.
                if (file.exists()) {
                    file.delete();
                }

                FileOutputStream outputStream = null;
                BufferedOutputStream buffer = null;
                OutputStreamWriter outputStreamWriter = null;

                try {
                    file.createNewFile();

                    outputStream = new FileOutputStream(file);
                    buffer = new BufferedOutputStream(outputStream);
                    outputStreamWriter =
                            new OutputStreamWriter(outputStream, "UTF-8");
                    // The writer encodes as UTF-8, matching the encoding the constructor uses to
                    // read log files.
                    outputStreamWriter.write(content);
                } catch (IOException e) {
                    theLogger.log(Level.SEVERE, e.getMessage(), e);
                    ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                                        CommonLrb.get("MSG_EXCEPTION"));
                } finally {
                    // The writer is closed first so the characters it still buffers are encoded
                    // and flushed to the file before the lower streams close; each close logs its
                    // own failure so the next still runs.
                    if (outputStreamWriter != null) {
                        try {
                            outputStreamWriter.close();
                        } catch (Exception e) {
                            theLogger.log(Level.SEVERE, e.getMessage(), e);
                        }
                    }

                    if (buffer != null) {
                        try {
                            buffer.close();
                        } catch (Exception e) {
                            theLogger.log(Level.SEVERE, e.getMessage(), e);
                        }
                    }

                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception e) {
                            theLogger.log(Level.SEVERE, e.getMessage(), e);
                        }
                    }
                }

            }

        }

        /**
         * Maps each localized string to the component that should display it and hands the map to
         * UIResourceHelper. Because strings are the keys, two equal strings would leave only the
         * later component in the map. The label's text depends on whether a log file path was
         * given.
         */
        public void initRes() {
            HashMap resMap = new HashMap();

            resMap.put(UtilsLrb.get("LOG_SAVE_TO_FILE"), saveToFileButton);
            resMap.put(UtilsLrb.get("LOG_CLOSE"), closeButton);

            if (logFilePath != null) {
                resMap.put(UtilsLrb.get("LOG_FILE_LABEL"), logFileLabel);
            } else {
                resMap.put(UtilsLrb.get("LOG"), logFileLabel);
            }

            UIResourceHelper.setComponentText(resMap);

            initHelp();
        }

        /**
         * This method returns JScrollPane
         *
         * @return the scroll pane holding the log text
         */
        public JScrollPane getContainer() {
            return scrollPane;
        }

        /**
         * Links this panel to the "configurationLog" help topic.
         */
        private void initHelp() {
            String id = "configurationLog";
            HelpUtils.setHelpID(this, id);
        }

        public void initUI() {
            // Text read from a file shows its path and offers no save; text passed in by the
            // caller shows an empty path and can be saved.
            if (logFilePath != null) {
                logFileValue.setText(logFilePath);
                saveToFileButton.setVisible(false);
            } else {
                logFileValue.setText("");
            }

            closeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    // Hiding the modal dialog lets setVisible(true) in the constructor return,
                    // which then disposes the owner frame.
                    ConfigurationLogDialog.this.setVisible(false);
                }
            });
        }

        /**
         * Always reports success; it performs no work.
         */
        public boolean doWork() {
            return true;
        }
    }
}
