/*
 * Shows two centered lines of text, a heading and a detail line, both at twice the label's default
 * font size. The constructor stores the two strings, builds and lays out the labels with
 * placeholder text, and then replaces that text with the stored strings.
 */
package oracle.dmt.dataminer.dprofiler;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class MessagePanel extends JPanel {
    private String _text1;
    private String _text2;
    private JLabel jLabel1;
    private JLabel jLabel2;

    public MessagePanel(String text1, String text2) {
        _text1 = text1;
        _text2 = text2;
        // initComponents must run first, because initUI dereferences the labels it creates; the
        // placeholder text set there is always overwritten here.
        initComponents();
        initUI();
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("No Histogram generated");
        jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);

        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("Select Histogram in statistics settings and rerun the node to generate histograms.");
        jLabel2.setHorizontalTextPosition(SwingConstants.CENTER);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Both labels stretch to the full panel width, and the second asks for a preferred width
        // of 612 pixels.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 612, Short.MAX_VALUE)
        );
        // Top to bottom: a fixed 25-pixel gap, the heading, a related gap, the detail line, then a
        // bottom gap of at least 58 pixels that takes up any extra height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(25, 25, 25)
                                .addComponent(jLabel1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel2)
                                .addContainerGap(58, Short.MAX_VALUE))
        );
    }

    private void initUI() {
        jLabel1.setText(_text1);
        jLabel2.setText(_text2);
        Font font = jLabel1.getFont();
        // deriveFont with a float sets the point size, so a 12-point font becomes 24 points; the
        // same derived font is then put on both labels.
        font = font.deriveFont(font.getSize() * 2.0F);
        jLabel1.setFont(font);
        jLabel2.setFont(font);
    }
}
