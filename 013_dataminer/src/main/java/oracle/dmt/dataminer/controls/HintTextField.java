/*
 * Paints the hint over the empty field after normal painting, never putting it into the document,
 * so getText stays empty.
 */
package oracle.dmt.dataminer.controls;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JTextField;

/**
 * Text field that shows a hint in gray while it is empty.
 */
public class HintTextField extends JTextField
{
    private String hint;

    public HintTextField()
    {
        super();
    }

    public void setHint(String hint)
    {
        this.hint = hint;
        repaint();
    }

    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        if (hint != null && getText().isEmpty())
        {
            // Works on a copy so the color and antialiasing set here do not leak into later
            // painting.
            Graphics2D g2 = (Graphics2D)g.create();
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2.setColor(Color.GRAY);
            Insets insets = getInsets();
            // Adding the ascent sets the baseline so the hint's top sits at the top inset.
            g2.drawString(hint, insets.left + 2, insets.top + g2.getFontMetrics().getAscent());
            g2.dispose();
        }
    }
}
