/*
 * A FlowLayout whose preferred and minimum sizes allow for wrapping components into rows that fit
 * the available width, so the container grows taller rather than wider. Placement is inherited
 * from FlowLayout; only the size calculation is replaced. That calculation uses the width of the
 * target, or of its nearest ancestor with a nonzero width.
 */
package oracle.dmt.dataminer.controls;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A wrap layout, which is able to wrap the contained components (FlowLayout does not wrap
 * components).
 */
public class WrapLayout extends FlowLayout {

	private Dimension preferredLayoutSize;


    public WrapLayout()
    {
        super();
    }

    public WrapLayout(int align)
    {
        super(align);
    }

    public WrapLayout(int align, int hgap, int vgap)
    {
        super(align, hgap, vgap);
    }


    public Dimension preferredLayoutSize(Container target)
    {
        return layoutSize(target, true);
    }

    public Dimension minimumLayoutSize(Container target)
    {
        Dimension minimum = layoutSize(target, false);
        // The result is hgap + 1 narrower than the summed rows: with widest row 200, no insets and
        // hgap 5, the width is 200 + 10 - 6 = 204.
        minimum.width -= (getHgap() + 1);
        return minimum;
    }

    private Dimension layoutSize(Container target, boolean preferred)
    {
        synchronized (target.getTreeLock())
        {
            int targetWidth = target.getSize().width;
            Container container = target;
            // A target that has not been laid out yet has width zero, so the search climbs to the
            // first ancestor with a real width; if there is none, the width is unlimited and
            // everything fits on one row.
            while (container.getSize().width == 0 && container.getParent() != null)
            {
                container = container.getParent();
            }

            targetWidth = container.getSize().width;
            if (targetWidth == 0)
                targetWidth = Integer.MAX_VALUE;

            int hgap = getHgap();
            int vgap = getVgap();
            Insets insets = target.getInsets();
            int horizontalInsetsAndGap = insets.left + insets.right + (hgap * 2);
            // For example, width 400, no insets and hgap 5 give maxWidth 390.
            int maxWidth = targetWidth - horizontalInsetsAndGap;

            Dimension dimension = new Dimension(0, 0);
            int rowWidth = 0;
            int rowHeight = 0;
            int nmembers = target.getComponentCount();
            for (int i = 0; i < nmembers; i++)
            {

                Component m = target.getComponent(i);
                if (m.isVisible()) {

                    Dimension d = preferred ? m.getPreferredSize() : m.getMinimumSize();
                    // The test leaves out the gap: with maxWidth 390, hgap 5 and components 100
                    // wide, rows reach 100, 205 and 310, and then 310 + 100 > 390 starts a new
                    // row.
                    if (rowWidth + d.width > maxWidth)
                    {
                        addRow(dimension, rowWidth, rowHeight);
                        rowWidth = 0;
                        rowHeight = 0;
                    }

                    // Gaps go only between components, never before the first one in a row.
                    if (rowWidth != 0)
                    {
                        rowWidth += hgap;
                    }

                    rowWidth += d.width;
                    rowHeight = Math.max(rowHeight, d.height);
                }


            }
            addRow(dimension, rowWidth, rowHeight);
            dimension.width += horizontalInsetsAndGap;
            // The vertical gap is counted once above and once below all rows.
            dimension.height += insets.top + insets.bottom + vgap * 2;

            Container scrollPane = SwingUtilities.getAncestorOfClass(JScrollPane.class, target);
            if (scrollPane != null && target.isValid())
            {
                dimension.width -= (hgap + 1);
            }

            return dimension;
        }
    }

    /**
     * The total width is the widest row, and vgap goes only between rows: row heights 30 and 20
     * with vgap 5 give 30 and then 55.
     */
    private void addRow(Dimension dimension, int rowWidth, int rowHeight)
    {
        dimension.width = Math.max(dimension.width, rowWidth);
        if (dimension.height > 0)
        {
            dimension.height += getVgap();
        }
        dimension.height += rowHeight;
    }
}
