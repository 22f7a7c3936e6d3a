// Stand-in for the IDE database tool's file chooser: a Swing file chooser in a dialog; approveSelection may
// refuse a choice and keep the dialog open.
package oracle.dbtools.raptor.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import oracle.ide.net.DefaultURLFilter;

public class URLFileChooser extends JPanel {
    public static final int APPROVE_OPTION = JFileChooser.APPROVE_OPTION;
    public static final int CANCEL_OPTION = JFileChooser.CANCEL_OPTION;

    private final JFileChooser chooser = new JFileChooser() {
        @Override
        public void approveSelection() {
            if (URLFileChooser.this.approveSelection()) {
                super.approveSelection();
            }
        }
    };

    public URLFileChooser() {
        super(new BorderLayout());
        add(chooser, BorderLayout.CENTER);
    }

    /** Whether the chosen file may be taken; a subclass may say no, and the dialog stays open. */
    public boolean approveSelection() {
        return true;
    }

    public int showOpenDialog(Component parent) {
        return chooser.showOpenDialog(parent);
    }

    public int showOpenDialog(Component parent, String title) {
        chooser.setDialogTitle(title);
        return chooser.showOpenDialog(parent);
    }

    public int showSaveDialog(Component parent) {
        return chooser.showSaveDialog(parent);
    }

    public File getSelectedFile() {
        return chooser.getSelectedFile();
    }

    public void setSelectedFile(File file) {
        chooser.setSelectedFile(file);
    }

    /** The chosen file as a file: URL, or null. */
    public URL getSelectedURL() {
        File f = chooser.getSelectedFile();
        try {
            return f == null ? null : f.toURI().toURL();
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean checkIfFileExists() {
        File f = chooser.getSelectedFile();
        return f != null && f.exists();
    }

    public File getCurrentDirectory() {
        return chooser.getCurrentDirectory();
    }

    public void setCurrentDirectory(File dir) {
        chooser.setCurrentDirectory(dir);
    }

    public void setFileFilter(FileFilter filter) {
        chooser.setFileFilter(filter);
    }

    /** Shows only the directories and the files the filter accepts. */
    public void setURLFilter(DefaultURLFilter filter) {
        chooser.setFileFilter(new FileFilter() {
            @Override
            public boolean accept(File f) {
                try {
                    return f.isDirectory() || filter.accept(f.toURI().toURL());
                } catch (MalformedURLException e) {
                    return false;
                }
            }

            @Override
            public String getDescription() {
                return filter.getDescription();
            }
        });
    }

    public void clearChooseableURLFilters() {
        chooser.resetChoosableFileFilters();
    }

    /** JFileChooser.FILES_ONLY, DIRECTORIES_ONLY or FILES_AND_DIRECTORIES. */
    public void setFileSelectionMode(int mode) {
        chooser.setFileSelectionMode(mode);
    }

    /** What may be chosen, as in {@link #setFileSelectionMode(int)}. */
    public void setSelectionMode(int mode) {
        chooser.setFileSelectionMode(mode);
    }

    /** What may be chosen, as in {@link #setFileSelectionMode(int)}. */
    public void setSelectionScope(int scope) {
        chooser.setFileSelectionMode(scope);
    }

    /** Hears the approval and cancelling of a choice. */
    public void addActionListener(ActionListener l) {
        chooser.addActionListener(l);
    }
}
