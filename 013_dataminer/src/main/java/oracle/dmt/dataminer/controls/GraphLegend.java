/*
 * Paints a fixed-size legend swatch, filled with the series color and outlined in dark gray.
 */
package oracle.dmt.dataminer.controls;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A small square filled with the color of a graph series.
 */
public class GraphLegend extends JComponent {
    private static final int SIZE = 10;
    private final Color color;

    public GraphLegend(Color color) {
        this.color = color;
        setPreferredSize(new Dimension(SIZE, SIZE));
    }

    public void paint(Graphics g) {
        g.setColor(color);
        g.fillRect(0, 0, SIZE, SIZE);
        g.setColor(Color.DARK_GRAY);
        // drawRect spans width + 1 pixels, so SIZE - 1 keeps the border inside the square.
        g.drawRect(0, 0, SIZE - 1, SIZE - 1);
    }
}
