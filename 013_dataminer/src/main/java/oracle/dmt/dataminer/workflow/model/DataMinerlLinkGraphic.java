/*
 * Extends IlvGeneralLink so that label decorations on a link are swapped for the application's own
 * label classes. Labels whose text starts with the localized link-to or link-from prefix are
 * hidden. Both setDecorations overloads route each graphic through convertLabel. setLabel either
 * creates a CustomZoomableLabel through createDefaultLabelGraphic or refreshes the existing first
 * decoration, then passes the text to the superclass. CustomZoomableLabel skips drawing while
 * invisible, which is what keeps the hidden labels off screen.
 */
package oracle.dmt.dataminer.workflow.model;

import ilog.views.IlvGraphic;
import ilog.views.IlvLabelInterface;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvLabel;
import ilog.views.graphic.IlvText;
import ilog.views.graphic.IlvZoomableLabel;
import ilog.views.io.IlvInputStream;
import ilog.views.io.IlvReadFileException;
import ilog.views.sdm.graphic.IlvGeneralLink;

import java.awt.Graphics;

import oracle.diagram.core.graphic.CoreLabel;
import oracle.diagram.core.graphic.CoreText;

/**
 * Customized IlvGeneralLink for this application.  Label decorations are converted to
 * our own label graphics to have full control on the rendering, and link to/from labels are hidden.
 */
public class DataMinerlLinkGraphic extends IlvGeneralLink {

    /**
     * Localized prefixes are read once when the class loads; updateLabelVisibility hides any label
     * whose text starts with either of them.
     */
    private final static String linkToConstant = LinkLrb.get("LINK_TO");
    private final static String linkFromConstant = LinkLrb.get("LINK_FROM");
    public DataMinerlLinkGraphic() {
    }

    public DataMinerlLinkGraphic(IlvGeneralLink link) {
        super(link);
    }

    public DataMinerlLinkGraphic(IlvGraphic nodeOrLink0,
                                 IlvGraphic nodeOrLink1) {
        super(nodeOrLink0, nodeOrLink1);
    }

    public DataMinerlLinkGraphic(IlvGraphic nodeOrLink0,
                                 IlvGraphic nodeOrLink1, boolean directed) {
        super(nodeOrLink0, nodeOrLink1, directed);
    }

    public DataMinerlLinkGraphic(IlvGraphic nodeOrLink0,
                                 IlvGraphic nodeOrLink1, boolean directed, boolean fixedAttachment,
                                 IlvPoint[] points) {
        super(nodeOrLink0, nodeOrLink1, directed, fixedAttachment, points);
    }

    public DataMinerlLinkGraphic(IlvGraphic nodeOrLink0,
                                 IlvGraphic nodeOrLink1, boolean directed,
                                 IlvPoint[] points) {
        super(nodeOrLink0, nodeOrLink1, directed, points);
    }

    public DataMinerlLinkGraphic(IlvInputStream inputStream) throws IlvReadFileException {
        super(inputStream);
    }

    @Override
    public void setDecorations(IlvGraphic[] graphics) {
        // Null or empty arrays are passed through unchanged, since there is nothing to convert.
        if ((graphics == null) || (graphics.length == 0)) {
            super.setDecorations(graphics);
            return;
        }
        // Works on a new array, so the caller's array is not overwritten with the converted
        // graphics.
        IlvGraphic[] newGraphics = new IlvGraphic[graphics.length];
        System.arraycopy(graphics, 0, newGraphics, 0, graphics.length);
        for (int i = 0; i < newGraphics.length; i++) {
            newGraphics[i] = convertLabel(newGraphics[i]);
        }
        super.setDecorations(newGraphics);
    }

    @Override
    public void setDecorations(int index, IlvGraphic g) {
        super.setDecorations(index, convertLabel(g));
    }

    private IlvGraphic convertLabel(IlvGraphic g) {
        // Null slots stay null.
        if (g == null) {
            return g;
        }
        // Matches the exact class with equals rather than instanceof, so subclasses of these three
        // label types fall through and are returned as they are.
        if (g.getClass().equals(IlvText.class)) {
            return new CoreText((IlvText)g);
        } else if (g.getClass().equals(IlvLabel.class)) {
            return new CoreLabel((IlvLabel) g);
        } else if (g.getClass().equals(IlvZoomableLabel.class)) {
            return new CustomZoomableLabel((IlvZoomableLabel) g);
        }
        return g;
    }
    
    @Override
    public void setLabel(String string) {
        // The label graphic belongs directly to this link, so its
        // value must be updated too.
        IlvGraphic[] g = getDecorations();
        // With no first decoration yet, a new label graphic is created and placed at index 0. It
        // must implement IlvLabelInterface or an IllegalArgumentException is thrown.
        if ((g == null) || (g.length == 0) || (g[0] == null)) {
            IlvGraphic lg = createDefaultLabelGraphic(string);
            if(!(lg instanceof IlvLabelInterface)) {
                throw new IllegalArgumentException("createDefaultLabelGraphic() " + 
                    "must return IlvGraphic that implements IlvLabelInterface");
            }
            setDecorations(0, lg);
        } else {
            // Only an existing CustomZoomableLabel gets its text and visibility refreshed here;
            // any other first decoration is left to the superclass call.
            if ((g[0] != null) && g[0] instanceof CustomZoomableLabel) {
                CustomZoomableLabel l = (CustomZoomableLabel) g[0];
                
                updateLabelVisibility(l, string);
            }
        }
        // Runs in both branches, so the link's own label value is always updated after the
        // decoration.
        super.setLabel(string);
    }

    /**
     * Protected so a subclass may supply another graphic, as long as it implements
     * IlvLabelInterface, which setLabel checks. The label starts at the origin with antialiasing
     * on and a negative multiline spacing of -10.
     */
    protected IlvGraphic createDefaultLabelGraphic(String string) {
        CustomZoomableLabel label = new CustomZoomableLabel();
        updateLabelVisibility(label, string);
        label.move(0f, 0f);
        // Turn antialiasing on
        label.setAntialiasing(true);
        // Set line spacing
        label.setMultilineSpacing(-10f);

        return label;
    }

    /**
     * Example: a string starting with the link-to prefix leaves the label hidden, its text cleared
     * and its size shrunk to 0.1 by 0.1. Any other string, such as a plain name, becomes visible
     * label text.
     */
    private void updateLabelVisibility(CustomZoomableLabel l, String string) {
        if (!(string.startsWith(linkToConstant) || string.startsWith(linkFromConstant))) {
            l.setLabel(string);
            l.setVisible(true);
        } else {
            l.setVisible(false);
            l.setLabel(null);
            l.resize(.1f, .1f);
        }
    }

    public static class CustomZoomableLabel extends IlvZoomableLabel {

        public CustomZoomableLabel() {
        }

        public CustomZoomableLabel(IlvInputStream ilvInputStream) throws IlvReadFileException {
            super(ilvInputStream);
        }

        public CustomZoomableLabel(IlvPoint ilvPoint, String string) {
            super(ilvPoint, string);
        }

        public CustomZoomableLabel(IlvPoint ilvPoint, String string, boolean b) {
            super(ilvPoint, string, b);
        }

        public CustomZoomableLabel(IlvZoomableLabel ilvZoomableLabel) {
            super(ilvZoomableLabel);
        }
        /**
         * Returns early when invisible, so labels hidden by updateLabelVisibility paint nothing.
         */
        public void draw(Graphics g, IlvTransformer t) {
            if (!isVisible()) {
                return;
            }
            super.draw(g, t);
        }

    }


}
