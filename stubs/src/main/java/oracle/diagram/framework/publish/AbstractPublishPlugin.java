// Stand-in for the IDE's diagram framework: base of the publish plugin, writing the diagram as a PNG image.
package oracle.diagram.framework.publish;

import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.core.plugin.AbstractPlugin;
import oracle.diagram.framework.graphic.DiagramRenderingHints;

public abstract class AbstractPublishPlugin extends AbstractPlugin implements PublishPlugin {
  private static final Logger LOGGER = Logger.getLogger(AbstractPublishPlugin.class.getName());
  private static final float MARGIN = 20f;

  protected AbstractPublishPlugin() {
  }

  protected AbstractPublishPlugin(DiagramContext context) {
    super(context);
  }

  public void publish() {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileFilter(new FileNameExtensionFilter("PNG", "png"));
    if (chooser.showSaveDialog(getDiagramContext().getManagerView()) != JFileChooser.APPROVE_OPTION)
      return;
    File file = chooser.getSelectedFile();
    if (!file.getName().toLowerCase().endsWith(".png"))
      file = new File(file.getPath() + ".png");
    try {
      publishDiagram(file.toURI().toURL(), "png");
    } catch (IOException e) {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
  }

  /** Writes the whole diagram, at its current zoom, to the file URL in the format (null: png). */
  public void publishDiagram(URL url, String format) throws IOException {
    IlvManagerView view = getDiagramContext().getManagerView();
    IlvManager manager = view.getManager();
    IlvTransformer t = view.getTransformer();
    IlvRect box = manager.computeBBox(t);
    BufferedImage image = new BufferedImage(Math.max(1, (int) (box.width + 2 * MARGIN)),
                                            Math.max(1, (int) (box.height + 2 * MARGIN)), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setRenderingHint(DiagramRenderingHints.PUBLISH_RENDERING_HINT, Boolean.TRUE);
    g.setColor(Color.white);
    g.fillRect(0, 0, image.getWidth(), image.getHeight());
    t.compose(new IlvTransformer(1, MARGIN - box.x, MARGIN - box.y));
    manager.draw(g, t);
    g.dispose();
    try (OutputStream out = Files.newOutputStream(Paths.get(url.toURI()))) {
      if (!ImageIO.write(image, format == null ? "png" : format, out))
        throw new IOException("No image writer for " + format);
    } catch (URISyntaxException e) {
      throw new IOException(e);
    }
  }
}
