/*
 * Shows the details of a selected itemset as read-only HTML in a scrolling text pane under a
 * label. The constructor builds the GroupLayout first. initRes then replaces the label text with a
 * localized one, links the label to the pane for accessibility and installs the HTML editor kit.
 * setItemsetDisplay is the method callers use to push new content into the pane.
 */
package oracle.dmt.dataminer.mviewer.arrules;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.text.html.HTMLEditorKit;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.ide.util.ResourceUtils;

public class ARItemSetsDetailViewer extends DataMinerViewGUI {
  private JLabel _jItemSetDetailsLabel;
  private JTextPane _jItemsetDisplay;
  private JScrollPane jScrollPane1;
  
  public ARItemSetsDetailViewer(){
    initComponents();
    initRes();
    initUI();
  }
  
  private void initComponents() {             
    _jItemSetDetailsLabel = new JLabel();
    jScrollPane1 = new JScrollPane();
    _jItemsetDisplay = new JTextPane();

    // Placeholder text that initRes overwrites with the localized label.
    _jItemSetDetailsLabel.setText("Itemset Details:");

    jScrollPane1.setViewportView(_jItemsetDisplay);

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // The scroll pane prefers a width of 636 and may stretch without limit, while the label keeps
    // a fixed width of 101.
    layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 636, Short.MAX_VALUE)
                            .addComponent(_jItemSetDetailsLabel, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
    );
    // The scroll pane prefers a height of 135 and takes any extra height, so the label stays at
    // the top.
    layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(_jItemSetDetailsLabel)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 135, Short.MAX_VALUE)
                    .addContainerGap())
    );
  }
 
  public void initRes() {
    ResourceUtils.resLabel(_jItemSetDetailsLabel,_jItemsetDisplay, ARRulesLrb.get("ITEMSET_DETAILS_LABEL"));
    _jItemSetDetailsLabel.getAccessibleContext().setAccessibleName(ARRulesLrb.get("ITEMSET_DETAILS_LABEL"));
    _jItemSetDetailsLabel.getAccessibleContext().setAccessibleDescription(ARRulesLrb.get("ITEMSET_DETAILS_LABEL_ADA"));
    _jItemsetDisplay.setEditable(false);
    // With the HTML kit installed, setText treats its argument as HTML markup rather than plain
    // text.
    _jItemsetDisplay.setEditorKit(new HTMLEditorKit());
  }

  public void initUI() {
  
  }    

  public void setItemsetDisplay(String itemsetString){
  	_jItemsetDisplay.setText(itemsetString);
    // Putting the caret at the end and then moving it to 0 selects the whole text and leaves the
    // caret, and so the visible part, at the start.
    _jItemsetDisplay.setCaretPosition(_jItemsetDisplay.getDocument().getLength());
    _jItemsetDisplay.moveCaretPosition(0);   
  }
  

}
