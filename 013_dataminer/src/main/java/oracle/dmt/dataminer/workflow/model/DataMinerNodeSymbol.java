/*
 * Paints a workflow node as a white rounded box with the node's icon, a border, an optional status
 * image and a name label underneath. All geometry comes from one rect in untransformed units;
 * applyTransform moves it permanently, while boundingBox and draw apply a view transformer to a
 * copy. The style sheet sets the appearance through the Parameter setters. Only setLabel also
 * notifies listeners, and only when the normalized text actually changes.
 */
package oracle.dmt.dataminer.workflow.model;

import ilog.views.IlvLabelInterface;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * The symbol of a workflow node: the node's icon in a box whose border shows its state, a state
 * icon in the corner and the node's name below. The parameters (see DataMinerNodeSymbolBeanInfo)
 * are set from the node's properties by the diagram's style sheet. Renaming the label reports the
 * new name to the listeners.
 */
public class DataMinerNodeSymbol extends DataMinerNodeGraphic implements IlvLabelInterface {
    private static final float BOX = 48f;
    private static final float LABEL_HEIGHT = 18f;
    private static final float WIDTH = 120f;

    /**
     * Untransformed size is 120 by 66: the 48-unit box plus an 18-unit strip for the label.
     */
    private final IlvRect rect = new IlvRect(0, 0, WIDTH, BOX + LABEL_HEIGHT);
    private String label = "";
    private String iconfile;
    private String statusFile;
    private boolean showStatus;
    private String borderColor = "#AAAAAA";
    private boolean showErrors;
    private String borderWidth = "1";

    public DataMinerNodeSymbol() {
    }

    public String getLabelParameter() {
        return label;
    }

    public void setLabelParameter(String label) {
        // A null label is stored as an empty string, so draw and setLabel can call methods on it
        // without checking.
        this.label = label == null ? "" : label;
    }

    public String getIconfileParameter() {
        return iconfile;
    }

    public void setIconfileParameter(String iconfile) {
        this.iconfile = iconfile;
    }

    public String getStatus_fileParameter() {
        return statusFile;
    }

    public void setStatus_fileParameter(String statusFile) {
        this.statusFile = statusFile;
    }

    public boolean getShow_statusParameter() {
        return showStatus;
    }

    public void setShow_statusParameter(boolean showStatus) {
        this.showStatus = showStatus;
    }

    public String getBorder_colorParameter() {
        return borderColor;
    }

    public void setBorder_colorParameter(String borderColor) {
        this.borderColor = borderColor;
    }

    public boolean getShow_errorsParameter() {
        return showErrors;
    }

    public void setShow_errorsParameter(boolean showErrors) {
        this.showErrors = showErrors;
    }

    public String getBorder_widthParameter() {
        return borderWidth;
    }

    public void setBorder_widthParameter(String borderWidth) {
        this.borderWidth = borderWidth;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The user renamed the node in the diagram.
     */
    public void setLabel(String newLabel) {
        // The comparison uses the normalized value. Calling setLabel(null) when the label is
        // already empty fires nothing, and listeners receive "" rather than null.
        String old = label;
        setLabelParameter(newLabel);
        if (!label.equals(old)) {
            fireParameterChange(Node.NAME, old, label);
        }
    }

    @Override
    public IlvRect boundingBox(IlvTransformer t) {
        // Works on a copy, so a view transformer never changes the stored rect.
        IlvRect r = new IlvRect(rect);
        if (t != null) {
            t.apply(r);
        }
        return r;
    }

    @Override
    public void applyTransform(IlvTransformer t) {
        // Unlike boundingBox, this changes the stored geometry itself.
        t.apply(rect);
    }

    /**
     * Gives null for a missing or empty URL and for any failure to build or load it; draw then
     * leaves that image out.
     */
    private static Image image(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            return new ImageIcon(new URL(url)).getImage();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Falls back to gray when the parameter is null or is not a colour that Color.decode can
     * parse.
     */
    private Color border() {
        try {
            return Color.decode(borderColor);
        } catch (Exception e) {
            return Color.GRAY;
        }
    }

    @Override
    public void draw(Graphics g, IlvTransformer t) {
        IlvRect r = boundingBox(t);
        // Everything scales with the transformed width. For example, a width of 240 gives a scale
        // of 2, so the box is 96 wide and starts 72 in from r.x.
        float scale = r.width / WIDTH;
        Graphics2D g2 = (Graphics2D)g;
        float box = BOX * scale;
        int bx = (int)(r.x + (r.width - box) / 2), by = (int)r.y;
        g2.setColor(Color.WHITE);
        g2.fillRoundRect(bx, by, (int)box, (int)box, 10, 10);
        Image icon = image(iconfile);
        if (icon != null) {
            // At scale 1 the inset is 8, so the icon fills 32 by 32 inside the 48 box.
            int inset = (int)(8 * scale);
            g2.drawImage(icon, bx + inset, by + inset, (int)box - 2 * inset, (int)box - 2 * inset, null);
        }
        float width;
        try {
            // A non-numeric width falls back to 1, and the stroke is never thinner than one pixel.
            width = Float.parseFloat(borderWidth);
        } catch (Exception e) {
            width = 1f;
        }
        g2.setStroke(new BasicStroke(Math.max(1f, width * scale)));
        g2.setColor(border());
        g2.drawRoundRect(bx, by, (int)box, (int)box, 10, 10);
        if (showStatus) {
            Image status = image(statusFile);
            // The status image is 14 units square at scale 1 and sits in the box's lower-right
            // corner.
            int size = (int)(14 * scale);
            if (status != null) {
                g2.drawImage(status, bx + (int)box - size, by + (int)box - size, size, size, null);
            }
        }
        // The 11-point font scales with the view but never drops below size 1.
        Font font = new Font("Dialog", Font.PLAIN, Math.max(1, (int)(11 * scale)));
        g2.setFont(font);
        FontMetrics fm = g2.getFontMetrics();
        String text = label;
        // Drops characters from the end until the text fits the width or only one character is
        // left; an empty label skips the loop.
        while (text.length() > 1 && fm.stringWidth(text) > r.width) {
            text = text.substring(0, text.length() - 1);
        }
        g2.setColor(Color.BLACK);
        // Centred horizontally, with the baseline one ascent plus 2 scaled units below the box.
        g2.drawString(text, r.x + (r.width - fm.stringWidth(text)) / 2, by + box + fm.getAscent() + 2 * scale);
    }
}
