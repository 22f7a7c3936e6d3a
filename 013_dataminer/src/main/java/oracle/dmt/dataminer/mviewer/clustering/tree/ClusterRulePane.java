/*
 * Shows the rules of one clustering tree node as read-only HTML. A drop-down limits how many
 * attributes each rule lists, and a checkbox wraps the rules. Both controls start from values
 * saved in ClusteringTreePreferencesSettings, and each change saves the new value back and
 * rebuilds the HTML through ClusTreeRule.getRulesHtml, using the current wrap flag and attribute
 * count. The constructor creates the controls first; initComponents then builds the outer layout,
 * initRes sets the localized texts, and initUI assembles the title bar and renders the first view.
 */
package oracle.dmt.dataminer.mviewer.clustering.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.mviewer.clustering.tree.model.ClusTreeNode;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;

/**
 * Class definition for the node rules page.
 */
public class ClusterRulePane extends javax.swing.JPanel
                             implements DataminerGUIPanel 
{
    // Node whose detailed info is described in this panel
    private ClusTreeNode treeNode;
    
    private javax.swing.JScrollPane _ruleScrollPane;
    private javax.swing.JEditorPane _ruleViewPane;
    private javax.swing.JComboBox _topItemSelect;
	private javax.swing.JLabel _componentLabel;
	private javax.swing.JLabel _comboLabel;
	private javax.swing.JCheckBox wrapCheckbox;
    
	/**
	 * Mirrors the checkbox state, and both listeners read it when they rebuild the rules.
	 */
	private boolean wrap;
	
	/**
	 * Mirrors the drop-down's selected index: 0 is the ALL_ITEMS entry, and 1 to 10 mean that many
	 * attributes.
	 */
	private int topNAttributes;
	
    private JPanel contentPanel;
	
    
    public ClusterRulePane(ClusTreeNode node) 
    {
    	treeNode = node;
    	
    	// Dropdown box contains string representations of 1-10 and
        // a default "All" value
        String[] ComboOptions = new String[] 
                { ClusteringTreeEditorLrb.get("ALL_ITEMS"),
                  Integer.toString(1),
                  Integer.toString(2),
                  Integer.toString(3),
                  Integer.toString(4),
                  Integer.toString(5),
                  Integer.toString(6),
                  Integer.toString(7),
                  Integer.toString(8),
                  Integer.toString(9),
                  Integer.toString(10)};
        

    	// The controls are created before initComponents, initRes and initUI, because all three
    	// use them.
    	wrapCheckbox = new JCheckBox();
        _topItemSelect = new JComboBox(ComboOptions);
        _componentLabel = new JLabel();
        _comboLabel = new JLabel();
        // Binds the label to the drop-down so its mnemonic and accessible name point at the combo
        // box.
        _comboLabel.setLabelFor(_topItemSelect);
    	
        initComponents();
        initRes();
        initUI();
    }
    
	@Override
	public void initRes() 
	{
		Map<String,JComponent> labels = new HashMap<>();
		labels.put(ClusteringTreeEditorLrb.get("RULE_CONTAINER_LABEL"),_componentLabel);
		labels.put(ClusteringTreeEditorLrb.get("TOP_N_ITEMS_LABEL"),_comboLabel);
		labels.put(ClusteringTreeEditorLrb.get("WRAP_RULE_OPTION"),wrapCheckbox);
		// The keys are the localized texts and the values are the components that receive them.
		UIResourceHelper.setComponentText(labels);
	}

	@Override
    public void initUI() 
    {
		ClusteringTreePreferencesSettings prefs = ClusteringTreePreferencesSettings.getInstance();
		
    	_ruleScrollPane = new javax.swing.JScrollPane();
        _ruleViewPane = new javax.swing.JEditorPane();
              
        _ruleScrollPane.setViewportView(_ruleViewPane);
        
        // Restore saved preference
        topNAttributes = prefs.getTopNRuleAttributes();
        // The saved value is used directly as an index, so it must lie between 0 and 10, or
        // JComboBox throws IllegalArgumentException; index 3 selects "3". The listener is added
        // afterwards, so restoring the selection does not trigger a render.
        _topItemSelect.setSelectedIndex(topNAttributes);
        _topItemSelect.addActionListener(new ActionListener() 
            {
 
				@Override
				public void actionPerformed(ActionEvent e) 
				{
					JComboBox cb = (JComboBox) e.getSource();
					// Set Number of attributes
					topNAttributes = cb.getSelectedIndex();
					// Option n sits at index n and the ALL_ITEMS entry at index 0, so the index
					// itself is the attribute count; picking "5" stores 5.
					prefs.setTopNRuleAttributes(topNAttributes);
					String html = ClusTreeRule.getRulesHtml(treeNode,wrap,topNAttributes);
					displayRules(html);
				}
            });
        
        ControlBar jc = new ControlBar();
        ComponentWithTitlebar cwt =new ComponentWithTitlebar();
        cwt.setControlBar(jc);
        cwt.setLabel(_componentLabel);
        cwt.add(_ruleScrollPane);
        jc.add(_comboLabel);
        jc.add(new JLabel(" "));
        jc.add(_topItemSelect);
        jc.addSeparator();
        jc.add(wrapCheckbox);
        
        // contentPanel must already exist here, and initComponents creates it before initUI runs.
        contentPanel.add(cwt);

        // Restore saved preference
        wrap = prefs.getWrapNodeRules();
        // As with the drop-down, the saved state is applied before the listener is added, so no
        // extra render happens here.
        wrapCheckbox.setSelected(wrap);
        wrapCheckbox.addActionListener(new ActionListener()
            {
				@Override
				public void actionPerformed(ActionEvent e) 
				{
					JCheckBox cb = (JCheckBox) e.getSource();
					wrap = cb.isSelected();
					prefs.setWrapNodeRules(wrap);
					String html = ClusTreeRule.getRulesHtml(treeNode,wrap,topNAttributes);
					displayRules(html);
				}
            });

		// First render, done after both saved values are restored so the initial HTML matches the
		// controls.
		String html = ClusTreeRule.getRulesHtml(treeNode,wrap, topNAttributes);
		displayRules(html);
    }

	private void displayRules(String html) 
	{
		// The content type is set before the text so the string is parsed as HTML rather than
		// plain text.
		_ruleViewPane.setContentType("text/html");
        _ruleViewPane.setText(html);
        // Collapses any selection and puts the caret at the start of the document after each new
        // text.
        _ruleViewPane.select(0,0);
        _ruleViewPane.setEditable(false);
	}
       
    private void initComponents() 
    {
        
        contentPanel = new JPanel();
        
        // A horizontal box layout that holds the titled rule component.
        contentPanel.setLayout(new javax.swing.BoxLayout(contentPanel, javax.swing.BoxLayout.LINE_AXIS));
        
        // The content panel stretches to fill this pane, starting from a preferred size of 440 by
        // 119.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(contentPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
            );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(contentPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE)
            );
    }
}
