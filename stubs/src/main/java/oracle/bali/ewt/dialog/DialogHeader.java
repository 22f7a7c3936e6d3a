// Stand-in for the IDE host's API: the header of a dialog: an image and a description.
package oracle.bali.ewt.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DialogHeader extends JPanel {
  private final JLabel description = new JLabel();
  private final JLabel image = new JLabel();

  public DialogHeader() {
    super(new BorderLayout(8, 0));
    setBackground(Color.WHITE);
    setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    add(description, BorderLayout.CENTER);
    add(image, BorderLayout.EAST);
  }

  public void setHeaderDescription(String text) {
    description.setText(text == null ? null : "<html>" + text + "</html>");
  }

  public String getHeaderDescription() {
    return description.getText();
  }

  public void setHeaderImage(Image img) {
    image.setIcon(img == null ? null : new ImageIcon(img));
  }
}
