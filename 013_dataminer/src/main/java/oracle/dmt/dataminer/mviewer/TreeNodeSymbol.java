/*
 * Draws a tree node as a box sized to its own text, from a map of named style parameters. Setting
 * a parameter through setParameter lays out the box again with layoutBox, tells the parameter
 * listeners and redraws; draw then paints from the same map and the same measurements. Layout and
 * drawing must therefore read the parameters the same way. The item texts text01 to text10 are
 * paired by slot number with their legend colours (textNNLegendColor) and frequencies (freqNN).
 * The box keeps its size in untransformed units; a transformer moves its corner in applyTransform
 * and scales it only in boundingBox and draw.
 */
package oracle.dmt.dataminer.mviewer;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.graphic.composite.IlvCompositeGraphic;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The node graphic of the model viewers' trees (decision tree, clustering tree): a rounded box
 * with a title, the header lines of the node (its measures and split), one line per target value
 * or attribute with its legend colour, an optional bar chart of the values' frequencies, and a
 * "+" or "-" mark when the node has children.
 * <p>
 * The diagram sets its parameters from the style sheet through the accessors named
 * get/set...Parameter (see the BeanInfo of each subclass). A parameter that changes is reported to
 * the parameter change listeners, which hand it on to the model.
 */
public abstract class TreeNodeSymbol extends IlvCompositeGraphic {

    /**
     * Identity transform with antialiasing and fractional metrics, so text is measured the same at
     * any zoom and the transformer scales the result afterwards.
     */
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
    /**
     * PAD is the gap around and between the parts, SWATCH the side of a legend square, ITEMS the
     * number of item slots; all sizes are in untransformed units.
     */
    private static final int PAD = 4;
    private static final int SWATCH = 8;
    private static final int ITEMS = 10;

    /**
     * Every style value, keyed by the names the accessors use; through the helpers below a missing
     * key reads as empty text, 0 or false.
     */
    private final Map<String, Object> parameters = new HashMap<String, Object>();
    private final PropertyChangeSupport parameterListeners = new PropertyChangeSupport(this);
    /**
     * Box in untransformed coordinates: applyTransform moves x and y, and only layoutBox sets
     * width and height.
     */
    private final IlvRect rect = new IlvRect(0, 0, 0, 0);

    /**
     * The Boolean switches (shadowed, barChartVisible, isExpandable, isHeaderDetailVisible,
     * isSplitVisible) are not put here, so they read false until set. layoutBox comes last because
     * it measures nothing until both fonts are in the map.
     */
    protected TreeNodeSymbol() {
        parameters.put("color", new Color(235, 241, 250));
        parameters.put("borderColor", new Color(70, 90, 130));
        parameters.put("shadowColor", Color.gray);
        parameters.put("font", new Font("Dialog", Font.PLAIN, 12));
        parameters.put("titleFont", new Font("Dialog", Font.BOLD, 13));
        parameters.put("radius", 8);
        parameters.put("shadowThickness", 2);
        parameters.put("numberOfItems", ITEMS);
        parameters.put("minFreqHeight", 0);
        parameters.put("maxFreqHeight", 20);
        parameters.put("freqWidth", 15);
        parameters.put("expanded", 1);
        layoutBox();
    }

    public void addParameterChangeListener(PropertyChangeListener listener) {
        parameterListeners.addPropertyChangeListener(listener);
    }

    public void removeParameterChangeListener(PropertyChangeListener listener) {
        parameterListeners.removePropertyChangeListener(listener);
    }

    /**
     * Stores a parameter. Only a real change is reported and redrawn, so the model writing back
     * the value it was just told of ends there.
     */
    protected void setParameter(String name, Object value) {
        // put returns the previous value, which is both compared and reported as the old value;
        // the first set of a name compares against null.
        Object old = parameters.put(name, value);
        if (old == null ? value == null : old.equals(value)) {
            return;
        }
        // Layout comes before the event and the redraw so that both see the new size, since draw
        // and boundingBox read rect.
        layoutBox();
        parameterListeners.firePropertyChange(name, old, value);
        reDraw();
    }

    protected Object getParameter(String name) {
        return parameters.get(name);
    }

    /**
     * A missing or null value reads as "", which bodyLines and itemLines treat as absent.
     */
    private String string(String name) {
        Object v = parameters.get(name);
        return v == null ? "" : v.toString();
    }

    /**
     * Any Number counts, so an Integer or a Double works; a Double is truncated, e.g. 7.9 gives 7.
     */
    private int integer(String name) {
        Object v = parameters.get(name);
        return v instanceof Number ? ((Number)v).intValue() : 0;
    }

    private double number(String name) {
        Object v = parameters.get(name);
        return v instanceof Number ? ((Number)v).doubleValue() : 0;
    }

    /**
     * Only a stored Boolean.TRUE is true.
     */
    private boolean bool(String name) {
        return Boolean.TRUE.equals(parameters.get(name));
    }

    /**
     * Two-digit slot names to match the keys: 3 gives "03", 10 gives "10".
     */
    private static String index(int i) {
        return i < 10 ? "0" + i : Integer.toString(i);
    }

    /**
     * The header lines below the title, e.g. the prediction, support and confidence of a node.
     */
    protected abstract List<String> getHeaderLines();

    protected boolean isHeaderDetailVisible() {
        return bool("isHeaderDetailVisible");
    }

    // ---- layout and drawing

    private List<String> itemLines() {
        List<String> lines = new ArrayList<String>();
        // numberOfItems is capped at ITEMS, and 0 or less gives no items. Empty texts are skipped,
        // so the list can be shorter than n.
        int n = Math.min(integer("numberOfItems"), ITEMS);
        for (int i = 1; i <= n; i++) {
            String text = string("text" + index(i));
            if (text.length() > 0) {
                lines.add(text);
            }
        }
        return lines;
    }

    /**
     * Same walk as itemLines, but it keeps the slot number of each text it keeps, so index i of
     * both lists belongs together. With text01 "A", text02 "" and text03 "B", the items are [A, B]
     * and the slots are [1, 3], so B takes text03LegendColor and freq03.
     */
    private List<Integer> itemSlots() {
        List<Integer> slots = new ArrayList<Integer>();
        int n = Math.min(integer("numberOfItems"), ITEMS);
        for (int i = 1; i <= n; i++) {
            if (string("text" + index(i)).length() > 0) {
                slots.add(i);
            }
        }
        return slots;
    }

    /**
     * Header lines come only when header detail is shown, then the split text when it is visible
     * and not empty.
     */
    private List<String> bodyLines() {
        List<String> lines = new ArrayList<String>();
        if (isHeaderDetailVisible()) {
            lines.addAll(getHeaderLines());
        }
        if (bool("isSplitVisible") && string("split").length() > 0) {
            lines.add(string("split"));
        }
        return lines;
    }

    /**
     * Height of the font's largest character box; layout and drawing both use it for every line,
     * so they space lines alike.
     */
    private static float lineHeight(Font f) {
        return (float)f.getMaxCharBounds(FRC).getHeight();
    }

    private static float width(Font f, String s) {
        return (float)f.getStringBounds(s, FRC).getWidth();
    }

    /**
     * Sizes the box to its text, keeping its top left corner.
     */
    private void layoutBox() {
        Font font = (Font)parameters.get("font");
        Font titleFont = (Font)parameters.get("titleFont");
        // Without both fonts nothing can be measured, and the box keeps its previous size.
        if (font == null || titleFont == null) {
            return;
        }
        // Width starts at the larger of textWidth and the title's width; height starts with the
        // title line and a PAD above and below it.
        float w = Math.max(integer("textWidth"), width(titleFont, string("title")));
        float h = lineHeight(titleFont) + 2 * PAD;
        for (String line : bodyLines()) {
            w = Math.max(w, width(font, line));
            h += lineHeight(font);
        }
        List<String> items = itemLines();
        for (String line : items) {
            // Item lines also need room for the swatch and the gap before their text.
            w = Math.max(w, SWATCH + PAD + width(font, line));
            h += lineHeight(font);
        }
        if (bool("barChartVisible") && !items.isEmpty()) {
            // Each bar takes freqWidth plus a 2-unit gap, so 3 items with freqWidth 15 need at
            // least 3 * 17 = 51.
            w = Math.max(w, items.size() * (integer("freqWidth") + 2));
            h += integer("maxFreqHeight") + PAD;
        }
        // One more line for the "+" or "-" mark.
        if (bool("isExpandable")) {
            h += lineHeight(font);
        }
        // Adds a PAD on each side horizontally and one more PAD at the bottom.
        rect.width = w + 2 * PAD;
        rect.height = h + PAD;
    }

    @Override
    public IlvRect boundingBox(IlvTransformer t) {
        // A copy, so the transformer never changes the stored box and the caller gets its own
        // object.
        IlvRect r = new IlvRect(rect);
        if (t != null) {
            t.apply(r);
        }
        return r;
    }

    @Override
    public void applyTransform(IlvTransformer t) {
        // Only the place follows the transformer; the size always comes from the text.
        IlvPoint p = new IlvPoint(rect.x, rect.y);
        t.apply(p);
        rect.x = p.x;
        rect.y = p.y;
    }

    @Override
    public void draw(Graphics g, IlvTransformer t) {
        // Works on a copy of the Graphics so that the hint, transform, colours, font and stroke
        // set below do not reach the caller's Graphics; the copy is disposed even if drawing
        // throws.
        Graphics2D g2 = (Graphics2D)g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            if (t != null) {
                // Draws in the same untransformed units as layoutBox and lets the transform place
                // and scale them, as boundingBox does.
                g2.transform(t.toAffineTransform());
            }
            drawSymbol(g2);
        } finally {
            g2.dispose();
        }
    }

    private void drawSymbol(Graphics2D g2) {
        int x = (int)rect.x, y = (int)rect.y, w = (int)rect.width, h = (int)rect.height;
        // fillRoundRect takes the arc's diameter, so the radius is doubled: radius 8 gives 16.
        int arc = 2 * integer("radius");
        // The shadow is the same box moved down and right by shadowThickness; the body painted
        // over it leaves only the offset edges showing.
        if (bool("shadowed")) {
            int s = integer("shadowThickness");
            g2.setColor((Color)parameters.get("shadowColor"));
            g2.fillRoundRect(x + s, y + s, w, h, arc, arc);
        }
        g2.setColor((Color)parameters.get("color"));
        g2.fillRoundRect(x, y, w, h, arc, arc);
        g2.setColor((Color)parameters.get("borderColor"));
        g2.setStroke(new BasicStroke(1f));
        g2.drawRoundRect(x, y, w, h, arc, arc);

        Font font = (Font)parameters.get("font");
        Font titleFont = (Font)parameters.get("titleFont");
        float cy = y + PAD;
        g2.setColor(Color.black);
        g2.setFont(titleFont);
        // cy tracks the top of the current text, and each string is drawn at its baseline, top
        // plus ascent.
        cy += titleFont.getLineMetrics("X", FRC).getAscent();
        g2.drawString(string("title"), x + PAD, cy);
        // The separator line goes below the title's descent plus one PAD.
        cy += titleFont.getLineMetrics("X", FRC).getDescent() + PAD;
        g2.drawLine(x, (int)cy, x + w, (int)cy);

        g2.setFont(font);
        float ascent = font.getLineMetrics("X", FRC).getAscent();
        // The same line height layoutBox used, so the text fits the box it sized.
        float lh = lineHeight(font);
        for (String line : bodyLines()) {
            g2.drawString(line, x + PAD, cy + ascent);
            cy += lh;
        }
        List<String> items = itemLines();
        List<Integer> slots = itemSlots();
        // items and slots run in step; a slot with no legend colour gets no swatch, but its text
        // keeps the same indent.
        for (int i = 0; i < items.size(); i++) {
            Color legend = (Color)parameters.get("text" + index(slots.get(i)) + "LegendColor");
            if (legend != null) {
                g2.setColor(legend);
                // Centres the swatch in the line: with lh 15 it starts (15 - 8) / 2 = 3.5 below cy
                // before the cast.
                g2.fillRect(x + PAD, (int)(cy + (lh - SWATCH) / 2), SWATCH, SWATCH);
            }
            g2.setColor(Color.black);
            g2.drawString(items.get(i), x + PAD + SWATCH + PAD, cy + ascent);
            cy += lh;
        }
        if (bool("barChartVisible") && !items.isEmpty()) {
            // Each bar's height is its frequency (a percentage) between the minimum and maximum
            // bar heights.
            int maxH = integer("maxFreqHeight"), minH = integer("minFreqHeight"), bw = integer("freqWidth");
            // Bars stand on a common base maxFreqHeight below the items and grow upward.
            float base = cy + maxH;
            for (int i = 0; i < items.size(); i++) {
                // Frequencies over 100 are capped at 100. With min 5, max 20 and freq 40 the bar
                // is round(5 + 15 * 40 / 100.0) = 11 high; with the defaults (0 and 20) and freq
                // 45 it is 9, and freq 130 gives 20.
                int bh = (int)Math.round(minH + (maxH - minH) * Math.min(100, number("freq" + index(slots.get(i)))) / 100.0);
                Color legend = (Color)parameters.get("text" + index(slots.get(i)) + "LegendColor");
                g2.setColor(legend != null ? legend : Color.gray);
                // Bar i starts i * (freqWidth + 2) right of the left padding, the spacing
                // layoutBox reserved.
                g2.fillRect(x + PAD + i * (bw + 2), (int)base - bh, bw, bh);
            }
            cy = base + PAD;
        }
        if (bool("isExpandable")) {
            g2.setColor(Color.black);
            // expanded 1 shows "-" and any other value "+", centred across the box.
            String mark = integer("expanded") == 1 ? "-" : "+";
            g2.drawString(mark, x + (w - width(font, mark)) / 2, cy + ascent);
        }
    }

    // ---- the parameters the style sheets set

    public Color getColorParameter() { return (Color)getParameter("color"); }
    /**
     * The getters of int, boolean and double parameters go through the helpers and read 0 or false
     * when unset, while the object getters return null then. Every setter goes through
     * setParameter, so a primitive setter boxes its value, and an equal boxed value counts as no
     * change.
     */
    public void setColorParameter(Color v) { setParameter("color", v); }
    public Color getBorderColorParameter() { return (Color)getParameter("borderColor"); }
    public void setBorderColorParameter(Color v) { setParameter("borderColor", v); }
    public Color getShadowColorParameter() { return (Color)getParameter("shadowColor"); }
    public void setShadowColorParameter(Color v) { setParameter("shadowColor", v); }
    public String getNameParameter() { return (String)getParameter("name"); }
    public void setNameParameter(String v) { setParameter("name", v); }
    public String getTitleParameter() { return (String)getParameter("title"); }
    public void setTitleParameter(String v) { setParameter("title", v); }
    public int getTextWidthParameter() { return integer("textWidth"); }
    /**
     * Sets the least text width layoutBox gives the box, even when every line is narrower.
     */
    public void setTextWidthParameter(int v) { setParameter("textWidth", v); }
    public int getNumberOfItemsParameter() { return integer("numberOfItems"); }
    /**
     * Values above 10 act as 10 in layout and drawing.
     */
    public void setNumberOfItemsParameter(int v) { setParameter("numberOfItems", v); }
    public Font getFontParameter() { return (Font)getParameter("font"); }
    public void setFontParameter(Font v) { setParameter("font", v); }
    public Font getTitleFontParameter() { return (Font)getParameter("titleFont"); }
    public void setTitleFontParameter(Font v) { setParameter("titleFont", v); }
    public int getRadiusParameter() { return integer("radius"); }
    public void setRadiusParameter(int v) { setParameter("radius", v); }
    public int getShadowThicknessParameter() { return integer("shadowThickness"); }
    public void setShadowThicknessParameter(int v) { setParameter("shadowThickness", v); }
    public boolean getShadowedParameter() { return bool("shadowed"); }
    public void setShadowedParameter(boolean v) { setParameter("shadowed", v); }
    public int getTotalCasesParameter() { return integer("totalCases"); }
    public void setTotalCasesParameter(int v) { setParameter("totalCases", v); }
    public int getMinFreqHeightParameter() { return integer("minFreqHeight"); }
    public void setMinFreqHeightParameter(int v) { setParameter("minFreqHeight", v); }
    public int getMaxFreqHeightParameter() { return integer("maxFreqHeight"); }
    public void setMaxFreqHeightParameter(int v) { setParameter("maxFreqHeight", v); }
    public int getFreqWidthParameter() { return integer("freqWidth"); }
    public void setFreqWidthParameter(int v) { setParameter("freqWidth", v); }
    public boolean getBarChartVisibleParameter() { return bool("barChartVisible"); }
    public void setBarChartVisibleParameter(boolean v) { setParameter("barChartVisible", v); }
    public String getTooltipParameter() { return (String)getParameter("tooltip"); }
    public void setTooltipParameter(String v) { setParameter("tooltip", v); }
    public int getExpandedParameter() { return integer("expanded"); }
    /**
     * Only 1 counts as expanded when the mark is drawn.
     */
    public void setExpandedParameter(int v) { setParameter("expanded", v); }
    public boolean getIsExpandableParameter() { return bool("isExpandable"); }
    /**
     * Adds a line at the bottom of the box for the expand mark.
     */
    public void setIsExpandableParameter(boolean v) { setParameter("isExpandable", v); }
    public String getSupportParameter() { return (String)getParameter("support"); }
    public void setSupportParameter(String v) { setParameter("support", v); }
    public String getConfidenceParameter() { return (String)getParameter("confidence"); }
    public void setConfidenceParameter(String v) { setParameter("confidence", v); }
    public boolean getIsHeaderDetailVisibleParameter() { return bool("isHeaderDetailVisible"); }
    public void setIsHeaderDetailVisibleParameter(boolean v) { setParameter("isHeaderDetailVisible", v); }
    public String getSplitParameter() { return (String)getParameter("split"); }
    public void setSplitParameter(String v) { setParameter("split", v); }
    public boolean getIsSplitVisibleParameter() { return bool("isSplitVisible"); }
    public void setIsSplitVisibleParameter(boolean v) { setParameter("isSplitVisible", v); }

    /**
     * Slot texts: an empty or null text hides its slot, and slots need not be filled in order.
     */
    public String getText01Parameter() { return (String)getParameter("text01"); }
    public void setText01Parameter(String v) { setParameter("text01", v); }
    public String getText02Parameter() { return (String)getParameter("text02"); }
    public void setText02Parameter(String v) { setParameter("text02", v); }
    public String getText03Parameter() { return (String)getParameter("text03"); }
    public void setText03Parameter(String v) { setParameter("text03", v); }
    public String getText04Parameter() { return (String)getParameter("text04"); }
    public void setText04Parameter(String v) { setParameter("text04", v); }
    public String getText05Parameter() { return (String)getParameter("text05"); }
    public void setText05Parameter(String v) { setParameter("text05", v); }
    public String getText06Parameter() { return (String)getParameter("text06"); }
    public void setText06Parameter(String v) { setParameter("text06", v); }
    public String getText07Parameter() { return (String)getParameter("text07"); }
    public void setText07Parameter(String v) { setParameter("text07", v); }
    public String getText08Parameter() { return (String)getParameter("text08"); }
    public void setText08Parameter(String v) { setParameter("text08", v); }
    public String getText09Parameter() { return (String)getParameter("text09"); }
    public void setText09Parameter(String v) { setParameter("text09", v); }
    public String getText10Parameter() { return (String)getParameter("text10"); }
    public void setText10Parameter(String v) { setParameter("text10", v); }

    /**
     * Slot legend colours are used for the slot's swatch and its bar; a null colour leaves out the
     * swatch and draws the bar gray.
     */
    public Color getText01LegendColorParameter() { return (Color)getParameter("text01LegendColor"); }
    public void setText01LegendColorParameter(Color v) { setParameter("text01LegendColor", v); }
    public Color getText02LegendColorParameter() { return (Color)getParameter("text02LegendColor"); }
    public void setText02LegendColorParameter(Color v) { setParameter("text02LegendColor", v); }
    public Color getText03LegendColorParameter() { return (Color)getParameter("text03LegendColor"); }
    public void setText03LegendColorParameter(Color v) { setParameter("text03LegendColor", v); }
    public Color getText04LegendColorParameter() { return (Color)getParameter("text04LegendColor"); }
    public void setText04LegendColorParameter(Color v) { setParameter("text04LegendColor", v); }
    public Color getText05LegendColorParameter() { return (Color)getParameter("text05LegendColor"); }
    public void setText05LegendColorParameter(Color v) { setParameter("text05LegendColor", v); }
    public Color getText06LegendColorParameter() { return (Color)getParameter("text06LegendColor"); }
    public void setText06LegendColorParameter(Color v) { setParameter("text06LegendColor", v); }
    public Color getText07LegendColorParameter() { return (Color)getParameter("text07LegendColor"); }
    public void setText07LegendColorParameter(Color v) { setParameter("text07LegendColor", v); }
    public Color getText08LegendColorParameter() { return (Color)getParameter("text08LegendColor"); }
    public void setText08LegendColorParameter(Color v) { setParameter("text08LegendColor", v); }
    public Color getText09LegendColorParameter() { return (Color)getParameter("text09LegendColor"); }
    public void setText09LegendColorParameter(Color v) { setParameter("text09LegendColor", v); }
    public Color getText10LegendColorParameter() { return (Color)getParameter("text10LegendColor"); }
    public void setText10LegendColorParameter(Color v) { setParameter("text10LegendColor", v); }

    /**
     * Slot frequencies are percentages for the bars; an unset one reads 0, which still draws a bar
     * minFreqHeight high.
     */
    public double getFreq01Parameter() { return number("freq01"); }
    public void setFreq01Parameter(double v) { setParameter("freq01", v); }
    public double getFreq02Parameter() { return number("freq02"); }
    public void setFreq02Parameter(double v) { setParameter("freq02", v); }
    public double getFreq03Parameter() { return number("freq03"); }
    public void setFreq03Parameter(double v) { setParameter("freq03", v); }
    public double getFreq04Parameter() { return number("freq04"); }
    public void setFreq04Parameter(double v) { setParameter("freq04", v); }
    public double getFreq05Parameter() { return number("freq05"); }
    public void setFreq05Parameter(double v) { setParameter("freq05", v); }
    public double getFreq06Parameter() { return number("freq06"); }
    public void setFreq06Parameter(double v) { setParameter("freq06", v); }
    public double getFreq07Parameter() { return number("freq07"); }
    public void setFreq07Parameter(double v) { setParameter("freq07", v); }
    public double getFreq08Parameter() { return number("freq08"); }
    public void setFreq08Parameter(double v) { setParameter("freq08", v); }
    public double getFreq09Parameter() { return number("freq09"); }
    public void setFreq09Parameter(double v) { setParameter("freq09", v); }
    public double getFreq10Parameter() { return number("freq10"); }
    public void setFreq10Parameter(double v) { setParameter("freq10", v); }
}
