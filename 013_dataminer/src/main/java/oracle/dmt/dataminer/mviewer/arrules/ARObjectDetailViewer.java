/*
 * A Swing panel that shows an HTML rendering of a list of rule-mining objects, with a combo box
 * that chooses how much metric detail to include. Subclasses supply the border title and map the
 * current combo selection to a formatter. The constructor builds the widgets, fills the combo with
 * every ARMetricDetailsType, wires the listener, and only then asks for the formatter, so
 * getSelectedFormatter runs during construction, before any subclass field initializers. Callers
 * pass items to displayDetailsFor, and each combo change fetches a new formatter and redraws the
 * last list.
 */
package oracle.dmt.dataminer.mviewer.arrules;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.text.html.HTMLEditorKit;

import oracle.dmt.dataminer.mviewer.arrules.formatters.ARObjectAbstractFormatter;

public abstract class ARObjectDetailViewer<O> extends JPanel {
    
    /**
     * The list last passed to displayDetailsFor, kept so a combo change can redraw it; it is null
     * until the first display, and a null is turned into an empty list when it is drawn.
     */
    protected List<O> itemsToDisplay;

    /**
     * The formatter in use, set from getSelectedFormatter at construction and again on each combo
     * selection.
     */
    protected ARObjectAbstractFormatter<O> formatter;

    protected JPanel jContainerPanel;
    protected JLabel jMetricDetailsLbl;
    protected JComboBox<ARMetricDetailsType> jMetricDetailsCmb;
    protected JTextPane jDetailsTextPane;
    
    public ARObjectDetailViewer() {
        initComponents();
        initRes();
        initUI();

        // Runs after initRes so the combo already has its model; a DefaultComboBoxModel built from
        // a non-empty array selects its first element, here STANDARD.
        formatter = getSelectedFormatter();

    }
    
    private void initComponents() {

        jContainerPanel = new JPanel();
        jMetricDetailsLbl = new JLabel();
        jMetricDetailsCmb = new JComboBox<>();
        JScrollPane jScrollPane1 = new JScrollPane();
        jDetailsTextPane = new JTextPane();

        // Placeholder title only; initRes replaces this border with one titled by the subclass.
        jContainerPanel.setBorder(BorderFactory.createTitledBorder("Object Details"));

        jMetricDetailsLbl.setText("Metric Details:");

        jScrollPane1.setViewportView(jDetailsTextPane);

        GroupLayout jDetailsPanelLayout = new GroupLayout(jContainerPanel);
        jContainerPanel.setLayout(jDetailsPanelLayout);
        // The label and combo sit in one row above the scroll pane; the combo is fixed at 190
        // pixels wide, and a trailing gap of zero minimum and Short.MAX_VALUE maximum takes up the
        // leftover width.
        jDetailsPanelLayout.setHorizontalGroup(jDetailsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jDetailsPanelLayout.createSequentialGroup().addContainerGap().addGroup(jDetailsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane1).addGroup(jDetailsPanelLayout.createSequentialGroup().addComponent(jMetricDetailsLbl).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jMetricDetailsCmb, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE))).addContainerGap()));
        // The label and combo are baseline-aligned; the scroll pane has a preferred height of 19
        // and may stretch to Short.MAX_VALUE, so it takes all extra vertical space.
        jDetailsPanelLayout.setVerticalGroup(jDetailsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jDetailsPanelLayout.createSequentialGroup().addContainerGap().addGroup(jDetailsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jMetricDetailsLbl).addComponent(jMetricDetailsCmb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 19, Short.MAX_VALUE).addContainerGap()));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jContainerPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jContainerPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));

    }
    
    private void initRes() {
        ComboBoxModel<ARMetricDetailsType> metricDetailsModel;
        // The order of values() fixes the combo order: STANDARD, AGGREGATES, ALL.
        metricDetailsModel = new DefaultComboBoxModel<>(ARMetricDetailsType.values());
        jMetricDetailsCmb.setModel(metricDetailsModel);

        jContainerPanel.setBorder(BorderFactory.createTitledBorder(getContainerPanelTitle()));        
    }
    
    private void initUI() {
        // Each selection change swaps the formatter and redraws the current items.
        jMetricDetailsCmb.addActionListener(new MetricDetailsActionListener());
        
        // With an HTMLEditorKit, setText parses the formatter's output as HTML instead of showing
        // the markup.
        jDetailsTextPane.setEditorKit(new HTMLEditorKit());
        jDetailsTextPane.setEditable(false);
    }
    
    public void displayDetailsFor(List<O> itemsToDisplay) {
        // Null becomes an empty list, so the formatter always gets a list and later redraws never
        // pass null.
        this.itemsToDisplay = itemsToDisplay == null ? Collections.<O>emptyList() : itemsToDisplay;

        String html = formatter.formatOne(this.itemsToDisplay);
        jDetailsTextPane.setText(html);
        
        // Putting the caret at the end and then moving it to 0 selects the whole text with the
        // caret at the start, which leaves the view scrolled to the top after each redraw.
        jDetailsTextPane.setCaretPosition(jDetailsTextPane.getDocument().getLength());
        jDetailsTextPane.moveCaretPosition(0);
    }
    
    /**
     * Affects only the label and combo; the current formatter and the text shown stay as they are.
     */
    public void enableAggregateDetails(boolean isEnabled) {
        jMetricDetailsLbl.setEnabled(isEnabled);
        jMetricDetailsCmb.setEnabled(isEnabled);
    }

    /**
     * Text for the titled border around the panel.
     */
    protected abstract String getContainerPanelTitle();
    /**
     * Must map the combo's current selection to a formatter; it is called from the constructor, so
     * it cannot rely on subclass instance fields.
     */
    protected abstract ARObjectAbstractFormatter<O> getSelectedFormatter();
    
    private class MetricDetailsActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            formatter = getSelectedFormatter();
            displayDetailsFor(itemsToDisplay);
        }
        
    }

}
