/*
 * Lets the user edit a filter expression in a scrolling text area and tracks whether the text now
 * differs from the filter it was opened with. The constructor stores the starting filter, builds
 * the widgets, applies the localized button label and then loads the text, in that order because
 * each step uses what an earlier one set up. Every document edit and every property change on the
 * text area reruns one handler, which recomputes _dirty by comparing the whole text with _filter.
 * getFilter reads the text back and makes it the new baseline for later comparisons.
 */
package oracle.dmt.dataminer.workflow.dialog.join;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.dmt.dataminer.workflow.dialog.AbstractDialogPanel;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;

public class EditFilterPanel extends AbstractDialogPanel {

    public EditFilterPanel(Context context, FilterPanel panel, String filter) {
        super(context, panel.getData());
        // _filter must be set before initUI loads it into the text area and before the handler
        // compares against it.
        _filter = filter;
        initComponents();
        initRes();
        initUI();
    }

    public void initRes() 
    {
        // Runs after initComponents because the button must already exist; the resource label
        // takes the place of the fixed text set there.
        ResourceUtils.resButton(jValidateButton, DialogsLrb.get("JOIN_FILTER_VALIDATE_BTN"));
    }

    public void initUI() 
    {
        // Setting the initial text runs the handler through the document listener, which leaves
        // _dirty false once the text matches _filter.
        jFilterTextArea.setText(_filter);
    }    

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jScrollPane = new JScrollPane();
        jFilterTextArea = new JTextArea();
        jValidateButton = new JButton();

        jScrollPane.setName("jScrollPane");

        jFilterTextArea.setColumns(20);
        jFilterTextArea.setRows(5);
        jFilterTextArea.setName("jFilterTextArea");
        // The handler ignores its event and recomputes from the current text, so any bound
        // property change on the area, not only a text edit, refreshes _dirty.
        jFilterTextArea.addPropertyChangeListener(new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent evt)
                {
                    jFilterTextAreaPropertyChange(evt);
                }
            });
        // Edits to the document run the same handler, so typing updates the dirty flag.
        jFilterTextArea.getDocument().addDocumentListener(new DocumentListener()
            {
                public void insertUpdate(DocumentEvent evt)
                {
                    // Passing null works because the handler never reads its event argument.
                    jFilterTextAreaPropertyChange(null);
                }

                public void removeUpdate(DocumentEvent evt)
                {
                    jFilterTextAreaPropertyChange(null);
                }

                public void changedUpdate(DocumentEvent evt)
                {
                    jFilterTextAreaPropertyChange(null);
                }
            });
        jScrollPane.setViewportView(jFilterTextArea);

        jValidateButton.setText("Validate");
        jValidateButton.setName("jValidateButton");
        jValidateButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    jValidateButtonActionPerformed(evt);
                }
            });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The scroll pane starts 507 pixels wide and stretches without limit; the button sits at
        // the trailing edge below it.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane, GroupLayout.DEFAULT_SIZE, 507, Short.MAX_VALUE)
                    .addComponent(jValidateButton, GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );
        // The scroll pane starts 303 pixels tall and takes any extra height, with the button
        // placed just under it.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jScrollPane, GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jValidateButton))
        );
    }

    private void jValidateButtonActionPerformed(ActionEvent evt) {                                                
    }                                               

    private void jFilterTextAreaPropertyChange(PropertyChangeEvent evt) {                                               
        String newValue = jFilterTextArea.getText();
        
        // Cleared first so that text which again equals _filter ends clean. For example, with
        // _filter 'X = 1', typing '2' gives 'X = 12' and marks the panel dirty, and deleting it
        // back to 'X = 1' clears the flag.
        _dirty = false;  
        if( _filter == null && newValue != null)
        {
            _dirty = true;
        }
        else if( _filter != null && newValue == null)
        {
            _dirty = true;
        }
        else
        {
            // compareTo is exact and case sensitive, so 'a = 1' against 'A = 1' counts as a
            // change, and so does added whitespace.
            if( _filter.compareTo(newValue) != 0)
            {
                _dirty = true;
            }          
        }
    }                                              

    public boolean doWork() 
    {
        // Makes no checks, so a close that waits on this panel's doWork always goes ahead.
        return true;
    }

    public boolean isDirty() {
        return _dirty;
    }
    
    public String getFilter() {
        // Storing the text makes it the baseline for the next comparison, but _dirty keeps its
        // last value until the next edit or property change reruns the handler.
        _filter = jFilterTextArea.getText();
        return _filter;
    }
    
    
    // Variables declaration
    private JScrollPane jScrollPane;
    private JTextArea jFilterTextArea;
    private JButton jValidateButton;
    // End of variables declaration  
    private String _filter;
    /**
     * True while the text differs from _filter as of the latest handler run.
     */
    private boolean _dirty = false;  
}
