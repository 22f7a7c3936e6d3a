// Stand-in for the chart library's PNG encoder: writes an image as PNG to a stream.
package oracle.charts.codec;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class PNGEncoder {
  private final OutputStream out;

  public PNGEncoder(OutputStream out) {
    this.out = out;
  }

  public void encode(BufferedImage image) throws IOException {
    if (!ImageIO.write(image, "png", out))
      throw new IOException("No PNG writer");
  }
}
