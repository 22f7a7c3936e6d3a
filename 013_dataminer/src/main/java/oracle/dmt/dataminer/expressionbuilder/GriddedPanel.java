/*
 * A panel laid out with GridBagLayout that places each component through a single reused
 * constraints object. It also offers named inset presets for common label, value, button and
 * control positions. Every convenience overload fills in a default span, anchor or fill and ends
 * in the eight-argument addComponent, which derives weights from the span; addWeightedComponent
 * takes explicit weights instead. Two static helpers give a group of buttons, or of other
 * components, one common size.
 */
package oracle.dmt.dataminer.expressionbuilder;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class GriddedPanel extends JPanel {
    public static final Insets TOPLABELITEMINSETS = new Insets(10, 5, 0, 5);
    public static final Insets MIDLABELITEMINSETS = new Insets(0, 5, 0, 10);
    public static final Insets MIDINDENTEDLABELITEMINSETS = new Insets(0, 15, 0, 10);
    public static final Insets INSTRUCTIONALLABELITEMINSETS = new Insets(10, 5, 10, 5);
    public static final Insets LASTINGROUP = new Insets(0, 5, 10, 5);
    public static final Insets TOPVALUEITEMINSETS = new Insets(10, 0, 0, 5);
    public static final Insets MIDVALUEITEMINSETS = new Insets(0, 0, 0, 5);
    public static final Insets MIDINDENTEDEDITLABELITEMINSETS = new Insets(6, 15, 0, 10);
    public static final Insets MIDEDITLABELITEMINSETS = new Insets(6, 5, 0, 10);
    public static final Insets MIDEDITVALUEITEMINSETS = new Insets(3, 0, 0, 5);
    /**
     * Shared by all add calls: each call overwrites its fields before adding. GridBagLayout copies
     * the constraints when a component is added, so later changes do not move components already
     * placed.
     */
    private GridBagConstraints constraints = new GridBagConstraints();
    public static final Insets DIALOG_BOTTOM_MID_BUTTONS = new Insets(10, 5, 5, 5);
    public static final Insets DIALOG_BOTTOM_LEFTMOST_BUTTON = new Insets(10, 15, 5, 5);
    public static final Insets DIALOG_BOTTOM_RIGHTMOST_BUTTON = new Insets(10, 5, 5, 15);
    public static final Insets TOP_DESC = new Insets(10, 10, 19, 10);
    public static final Insets COL1_LABEL = new Insets(5, 10, 0, 0);
    public static final Insets COL1_INDENTED1_LABEL = new Insets(5, 29, 0, 0);
    public static final Insets COL2_LABEL = new Insets(5, 24, 0, 0);
    public static final Insets COL_VALUE = new Insets(5, 12, 0, 0);
    public static final Insets COL_VALUE_BOTTOM_HINT = new Insets(3, 12, 0, 0);
    public static final Insets COL1_SUBHEAD = new Insets(15, 10, 0, 0);
    public static final Insets COL1_CONTROL = new Insets(5, 10, 0, 0);
    public static final Insets COL2_CONTROL = new Insets(5, 24, 0, 0);
    public static final Insets COL1_INDENTED1_CONTROL = new Insets(5, 29, 0, 0);
    public static final Insets COL1_INDENTED2_CONTROL = new Insets(5, 53, 0, 0);
    public static final Insets SIDE_RELATED_CONTROL = new Insets(5, 12, 0, 0);
    public static final Insets BOTTOM_RELATED_CONTROL = new Insets(10, 0, 0, 10);
    /**
     * These match GridBagConstraints values: HORIZONTAL is 2, NONE is 0 and NORTHWEST is 18.
     */
    private static final int C_HORZ = 2;
    private static final int C_NONE = 0;
    private static final int C_NORTHWEST = 18;
    /**
     * Default span of one cell in each direction.
     */
    private static final int C_WIDTH = 1;
    private static final int C_HEIGHT = 1;
    public static final int TEXT_HEIGHT = 20;
    public static final int BUTTON_HEIGHT = 25;
    public static final int TEXT_DB_LENGTH = 260;

    public GriddedPanel() {
        super(new GridBagLayout());
        // Each add call sets its own anchor, so this starting value only matters until the first
        // call.
        this.constraints.anchor = C_NORTHWEST;
    }

    /**
     * One cell, top-left anchor and no fill, so both weights end up 0.
     */
    public void addComponent(JComponent comp, Insets insets, int row, int col) {
        this.addComponent(comp, insets, row, col, C_WIDTH, C_HEIGHT, C_NORTHWEST, C_NONE);
    }

    public void addComponent(JComponent comp, Insets insets, int row, int col, int width, int height) {
        this.addComponent(comp, insets, row, col, width, height, C_NORTHWEST, C_NONE);
    }

    /**
     * align is a GridBagConstraints anchor constant; the span is one cell and nothing is filled.
     */
    public void addAnchoredComponent(JComponent comp, Insets insets, int row, int col, int align) {
        this.addComponent(comp, insets, row, col, C_WIDTH, C_HEIGHT, align, C_NONE);
    }

    public void addAnchoredComponent(JComponent comp, Insets insets, int row, int col, int width, int height, int align) {
        this.addComponent(comp, insets, row, col, width, height, align, C_NONE);
    }

    public void addFilledComponent(JComponent comp, Insets insets, int row, int col) {
        // The fill is HORIZONTAL. With a one-cell span the x weight stays 0, so the component fills
        // its column but does not claim spare width.
        this.addComponent(comp, insets, row, col, C_WIDTH, C_HEIGHT, C_NORTHWEST, C_HORZ);
    }

    /**
     * fill is a GridBagConstraints fill constant; with a one-cell span, whatever weight it selects
     * is 0.
     */
    public void addFilledComponent(JComponent comp, Insets insets, int row, int col, int fill) {
        this.addComponent(comp, insets, row, col, C_WIDTH, C_HEIGHT, C_NORTHWEST, fill);
    }

    public void addFilledComponent(JComponent comp, Insets insets, int row, int col, int width, int height, int fill) {
        this.addComponent(comp, insets, row, col, width, height, C_NORTHWEST, fill);
    }

    /**
     * gravity serves both as the fill value and as the choice of which derived weights are kept.
     */
    public void addComponent(JComponent comp, Insets insets, int row, int col, int width, int height, int align, int gravity) {
        this.constraints.gridx = col;
        this.constraints.gridy = row;
        this.constraints.gridwidth = width;
        this.constraints.gridheight = height;
        this.constraints.anchor = align;
        this.constraints.insets = insets;
        double xweight = 0.0D;
        double yweight = 0.0D;
        // Weight grows with span, so a span of 3 gives 0.3, while a span of 1 gives 0 and such a
        // cell never takes spare space through this method.
        if (width > 1) {
            xweight = (double) width / 10.0D;
        }

        if (height > 1) {
            yweight = (double) height / 10.0D;
        }

        // Only the filled axes keep a weight: HORIZONTAL with width 4 and height 2 gives weightx
        // 0.4 and weighty 0. Any other gravity value leaves both weights as the previous call set
        // them.
        switch(gravity) {
            case GridBagConstraints.NONE:
                this.constraints.weightx = 0.0D;
                this.constraints.weighty = 0.0D;
                break;
            case GridBagConstraints.BOTH:
                this.constraints.weightx = xweight;
                this.constraints.weighty = yweight;
                break;
            case GridBagConstraints.HORIZONTAL:
                this.constraints.weightx = xweight;
                this.constraints.weighty = 0.0D;
                break;
            case GridBagConstraints.VERTICAL:
                this.constraints.weighty = yweight;
                this.constraints.weightx = 0.0D;
        }

        // The same value becomes the fill, so gravity must be one of NONE, BOTH, HORIZONTAL or
        // VERTICAL.
        this.constraints.fill = gravity;
        this.add(comp, this.constraints);
    }

    /**
     * Places a component like addComponent, but the caller gives the weights. Gravity still
     * decides which weights survive, so with NONE both are set to 0 whatever is passed.
     */
    public void addWeightedComponent(JComponent comp, Insets insets, int row, int col, int width, int height, int align, int gravity, double xweight, double yweight) {
        this.constraints.gridx = col;
        this.constraints.gridy = row;
        this.constraints.gridwidth = width;
        this.constraints.gridheight = height;
        this.constraints.anchor = align;
        this.constraints.insets = insets;
        switch(gravity) {
            case GridBagConstraints.NONE:
                this.constraints.weightx = 0.0D;
                this.constraints.weighty = 0.0D;
                break;
            case GridBagConstraints.BOTH:
                this.constraints.weightx = xweight;
                this.constraints.weighty = yweight;
                break;
            case GridBagConstraints.HORIZONTAL:
                this.constraints.weightx = xweight;
                this.constraints.weighty = 0.0D;
                break;
            case GridBagConstraints.VERTICAL:
                this.constraints.weighty = yweight;
                this.constraints.weightx = 0.0D;
        }

        this.constraints.fill = gravity;
        this.add(comp, this.constraints);
    }

    public static void setPreferredSize(JButton[] list, int width, int height) {
        // Under the Motif look and feel, buttons get 1.5 times the requested height, truncated, so
        // a height of 25 becomes 37.
        String slaf = UIManager.getLookAndFeel().getID();
        int buttonHeight = 0;
        if (slaf.equals("Motif")) {
            buttonHeight = Double.valueOf((double)height * 1.5D).intValue();
        } else {
            buttonHeight = height;
        }

        Dimension buttonSize = new Dimension(width, buttonHeight);
        // A small fixed margin of 2 pixels top and bottom and 4 at the sides, applied to each
        // button.
        Insets m = new Insets(2, 4, 2, 4);

        // Minimum is set equal to preferred, so layouts that shrink components to their minimum
        // size keep every button in the list the same size.
        for(int i = 0; i < list.length; ++i) {
            list[i].setPreferredSize(buttonSize);
            list[i].setMinimumSize(buttonSize);
            list[i].setMargin(m);
        }

    }

    /**
     * A JButton[] argument resolves to the more specific overload above, so this one only sets the
     * preferred size for other component arrays, leaving their minimum size and margin unchanged.
     */
    public static void setPreferredSize(JComponent[] list, int width, int height) {
        Dimension buttonSize = new Dimension(width, height);

        for(int i = 0; i < list.length; ++i) {
            list[i].setPreferredSize(buttonSize);
        }

    }
}
