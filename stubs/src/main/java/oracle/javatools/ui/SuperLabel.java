// Stand-in for the IDE host's API: a label that wraps its text at a preferred width.
package oracle.javatools.ui;

import javax.swing.JLabel;

public class SuperLabel extends JLabel {
  private int wrapWidth;
  private String plain;

  public SuperLabel() {
  }

  public SuperLabel(String text) {
    setText(text);
  }

  public void setPreferredWrapWidth(int width) {
    wrapWidth = width;
    setText(plain);
  }

  public void setText(String text) {
    plain = text;
    if (text != null && wrapWidth > 0 && !text.startsWith("<html>")) {
      super.setText("<html><div style='width:" + wrapWidth + "px'>" + text.replace("\n", "<br>") + "</div></html>");
    } else {
      super.setText(text);
    }
  }
}
