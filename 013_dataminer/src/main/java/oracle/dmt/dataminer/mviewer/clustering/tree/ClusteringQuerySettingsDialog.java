/*
 * Shows a small dialog where the user enters how many top centroid attributes to fetch, and can
 * optionally save that count as the stored preference. The constructor runs three steps in a fixed
 * order: build the components, replace their texts with localized strings, then load the saved
 * count and attach the listeners. Apply checks that the field holds a number of at least 1, stores
 * it in topNAttributes, writes it to the preferences singleton if the checkbox is ticked, and
 * hides the dialog. Cancel and Escape only set cancelled and hide the dialog. After the dialog
 * closes, the caller reads isCancelled and getTopNAttributes.
 */
package oracle.dmt.dataminer.mviewer.clustering.tree;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;

/**
 *  Dialog for choosing the number of top centroid attributes to fetch,
 *  optionally saving it as the new default.
 */

public class ClusteringQuerySettingsDialog extends JDialog {
    
    private JButton btnApply;
    private JButton btnCancel;
    private JCheckBox chkDefault;
    private JLabel labelTopN;
    /**
     * Number-only input field; its text is set in initComponents and then overwritten with the
     * stored preference in initUI.
     */
    private NumberTextField textTopN;

    /**
     * Result read by the caller; stays 0 until Apply succeeds or setTopNAttributes is called,
     * because it is never loaded from the preferences.
     */
    private int topNAttributes;
    /**
     * Set to true by Cancel and Escape and reset to false by Apply, so after the dialog hides it
     * tells the caller which way it was closed.
     */
    private boolean cancelled = false;

    
    
    /**
     * Creates new form ClusteringQuerySettingsDialog
     * @param isModal true if the dialog should be modal
     */
    public ClusteringQuerySettingsDialog(Frame parent, boolean isModal) 
    {
        // JDialog's constructor calls the overridden createRootPane here, so the Escape binding
        // exists before any component is added.
        super(parent, isModal);

        // Initialize all swing components
        initComponents();
    
        // Localize fixed labels (the ones the do not receive input)
        initRes();
        
        // Initialize dialog, set listeners, etc
        initUI();
    }

    /**
     * Creates the widgets with English placeholder texts, which initRes replaces, and lays them
     * out in a two-column GroupLayout.
     */
    private void initComponents()
    { 
        labelTopN = new javax.swing.JLabel();
        btnCancel = new javax.swing.JButton();
        chkDefault = new javax.swing.JCheckBox();
        btnApply = new javax.swing.JButton();
        textTopN = new oracle.bali.ewt.text.NumberTextField();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		// Links the label to the field so the label's mnemonic moves focus to the number field.
		labelTopN.setLabelFor(textTopN);
        labelTopN.setText("Fetch Top N Attributes:");

        btnCancel.setText("Cancel");

        chkDefault.setText("Set as New Default");
        chkDefault.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkDefaultActionPerformed(evt);
            }
        });

        btnApply.setText("Apply");

        // Placeholder value only; initUI replaces it with the saved preference.
        textTopN.setText("10");
        textTopN.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                textTopNActionPerformed(evt);
            }
        });

        // The label sits alone on the left; the field, the checkbox and a right-aligned
        // Apply/Cancel row are stacked in the right column, and the field starts 191 pixels wide
        // and can grow.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(labelTopN)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(chkDefault)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(btnApply)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnCancel))
                    .addComponent(textTopN, GroupLayout.DEFAULT_SIZE, 191, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(labelTopN)
                    .addComponent(textTopN, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkDefault)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 15, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnCancel)
                    .addComponent(btnApply))
                .addContainerGap())
        );
        // Sizing the window here lets the setLocationRelativeTo call in initUI centre it using its
        // real size.
        pack();
    }

    private void chkDefaultActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void textTopNActionPerformed(java.awt.event.ActionEvent evt) {
    }

    public void initRes() 
    {
        // Must run after initComponents, because it rewrites texts on components created there.
        ResourceUtils.resLabel(labelTopN, textTopN, ClusteringTreeEditorLrb.get("TOPN_ATTRIBUTES"));
        ResourceUtils.resButton(btnApply,  ClusteringTreeEditorLrb.get("APPLY"));
        ResourceUtils.resButton(btnCancel, ClusteringTreeEditorLrb.get("CANCEL"));

        // The map is keyed by the localized text, with the checkbox it belongs to as the value.
        HashMap map = new HashMap();
        map.put(ClusteringTreeEditorLrb.get("SET_AS_DEFAULT"), chkDefault);
        UIResourceHelper.setComponentText(map);
    }
    
    public void initUI() 
    {
        setTitle(ClusteringTreeEditorLrb.get("QUERY_SETTINGS_TITLE"));

        ClusteringTreePreferencesSettings settings = ClusteringTreePreferencesSettings.getInstance();
        
        // Set topN number text field and restrict input to non-negative integer values
        textTopN.setNumber(settings.getTopNCentroidAttributes());
        // Zero can still be typed here; the Apply handler rejects it with the minimum-value error.
        textTopN.setSigned(false);

        // Centres the dialog on the IDE main window rather than on the parent passed to the
        // constructor.
        setLocationRelativeTo(Ide.getMainWindow());

        // Overrides the DISPOSE_ON_CLOSE set in initComponents, so the title-bar close button does
        // nothing and the dialog is left only through Apply, Cancel or Escape.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        // Set Apply button as default button
        btnApply.setDefaultCapable(true);
        // Pressing Enter anywhere in the dialog runs the Apply handler.
        getRootPane().setDefaultButton(btnApply);

        // Listeners
        // Cancel button: close dialog
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                cancelled = true;
                setVisible(false);
            }
        });

        // Apply button: validate values and save them
        btnApply.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                // Clears a cancelled state left from an earlier showing, in case the same instance
                // is shown again.
                cancelled = false;

                // Get and validate values
                Number n = textTopN.getNumber();
                // A null number means the field is empty; the return keeps the dialog open so the
                // user can correct it.
                if (n == null) 
                {
                    MessageDialog.error(ClusteringQuerySettingsDialog.this, 
                                        ClusteringTreeEditorLrb.get("ERROR_NO_INPUT"),
                                        ClusteringTreeEditorLrb.get("ERROR_NO_INPUT_TITLE"), null);
                    return;
                } 
                else if (n.intValue() < 1) 
                {
                    MessageDialog.error(ClusteringQuerySettingsDialog.this, 
                                        ClusteringTreeEditorLrb.get("ERROR_MIN_VALUE"),
                                        ClusteringTreeEditorLrb.get("ERROR_MIN_VALUE_TITLE"), null);
                    return;
                }
                
                // Set only after both checks pass, so a rejected entry never replaces the previous
                // value.
                topNAttributes = n.intValue();
                
                // Without the checkbox, the value applies only to this dialog's result and the
                // stored default stays as it was.
                if (chkDefault.isSelected()) 
                {
                    ClusteringTreePreferencesSettings settings = ClusteringTreePreferencesSettings.getInstance();
                    settings.setTopNCentroidAttributes(topNAttributes);
                }
                
                // Hides rather than disposes, so the caller can still read the result fields after
                // a modal show returns.
                setVisible(false);
            }
        });
    }
    
    /**
     * This overrides <code>JDialog.createRootPane()</code> method in order to
     * add "escape key" listener to close the dialog
     * 
     * @return Returns created <code>JRootPane</code> instance.
     */
    protected JRootPane createRootPane()
    {
        // This will handle any event generated by the ESCAPE key
        ActionListener escAction = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Escape is treated exactly like Cancel.
                cancelled = true;
                setVisible(false);
                return;
            }
        };

        // Create root pane and add an action listener
        JRootPane rootPane = new JRootPane();
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE,
                                                            0);

        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has focus.
        rootPane.registerKeyboardAction(escAction, 
                                        escapeKeyStroke, 
                                        JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    // Getters/Setters
    
    public int getTopNAttributes() 
    {
            return topNAttributes;
    }

    public void setTopNAttributes(int topNAttributes) 
    {
            this.topNAttributes = topNAttributes;
            // Also updates the field, so calling this after construction replaces the preference
            // value loaded in initUI.
            textTopN.setNumber(topNAttributes);
    }

    public boolean isCancelled() 
    {
            // False before any button is used and after Apply; true after Cancel or Escape.
            return cancelled;
    }
}
