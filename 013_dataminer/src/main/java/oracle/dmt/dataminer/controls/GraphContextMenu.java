/*
 * Builds a popup menu for a chart with items to copy it to the clipboard, save it as a PNG file,
 * or ask a GraphDataDisplay to show its data. Each action checks at run time whether the chart is
 * a Graph or an AxisChartInteractive, and Copy and Save do nothing for any other type. A Graph
 * uses its own PNG export after its image size is set to its on-screen size, while an
 * AxisChartInteractive is drawn into a BufferedImage. Failures are logged rather than shown.
 */
package oracle.dmt.dataminer.controls;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.filechooser.FileNameExtensionFilter;

import oracle.charts.axischart.AxisChartInteractive;
import oracle.charts.codec.PNGEncoder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.ClipboardUtils;
import oracle.dss.graph.Graph;
import oracle.ide.Ide;

/**
 * Popup context menu for data mining graphs, with "Copy", "View", and "Save" options.
 */
public class GraphContextMenu extends JPopupMenu  {
    private JMenuItem viewData;

    private JMenuItem saveImageAs;
    private JMenuItem copyImage;
    /**
     * Held as Object so one menu serves both chart kinds; each listener dispatches on its run-time
     * type.
     */
    private Object _graph;

    private static final Logger theLogger = Logger.getLogger(GraphContextMenu.class.getName());
    private GraphDataDisplay target;

    public GraphContextMenu(GraphDataDisplay target, Object graph) {
        _graph = graph;
        this.target = target;
        saveImageAs = new JMenuItem(ControlsLrb.get("GRAPH_CONTEXT_MENU_SAVE"));
        copyImage = new JMenuItem(ControlsLrb.get("GRAPH_CONTEXT_MENU_COPY"));
        viewData = new JMenuItem(ControlsLrb.get("GRAPH_CONTEXT_MENU_VIEW"));

        add(copyImage);
        add(saveImageAs);
        add(viewData);

        viewData.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
                // View passes the raw object on, whatever its type.
                GraphContextMenu.this.target.showData(_graph);
            }
        });

        saveImageAs.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                if (_graph instanceof Graph) {

                      saveGraph((Graph)_graph );

                } else if (_graph instanceof AxisChartInteractive) {

                      saveGraph((AxisChartInteractive)_graph);

                }
            }
        });

        copyImage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                if (_graph instanceof Graph) {

                    copyGraph((Graph)_graph );

                } else if (_graph instanceof AxisChartInteractive) {
                    copyGraph((AxisChartInteractive)_graph);
                }
            }
        });
    }

    /**
     * Shows a file chooser dialog and saves the chart as a PNG image to the chosen file.
     */
    private void saveGraph(AxisChartInteractive chart ) {
        try {
            // The title text is given as the chooser's starting directory path.
            JFileChooser fileDRxChooser = new JFileChooser(chart.getTitle().getText());
            FileNameExtensionFilter filter = new FileNameExtensionFilter(
                    ControlsLrb.get("FILE_NANE_EXTENSION_FILE"), "jpeg", "jpg", "gif", "tiff", "tif", "png");
            fileDRxChooser.addChoosableFileFilter(filter);
            // The suggested file name is the title passed through trimDoubleQuotes with .png
            // appended.
            fileDRxChooser.setSelectedFile(
                    new File(StringUtils.trimDoubleQuotes(chart.getTitle().getText()) + ".png"));
            int returnVal = fileDRxChooser.showDialog(Ide.getMainWindow(), ControlsLrb.get("GRAPH_CONTEXT_MENU_ACTION"));
            // Cancelling or closing the dialog writes nothing.
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                // The image takes the chart's current width and height; a zero size makes
                // BufferedImage throw IllegalArgumentException, which the catch logs.
                // TYPE_BYTE_INDEXED limits the image to a 256-color palette.
                BufferedImage image = new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_BYTE_INDEXED);
                Graphics2D g2 = null;
                g2 = image.createGraphics();
                chart.drawBuffer(g2);

                FileOutputStream out = new FileOutputStream(fileDRxChooser.getSelectedFile());
                // The finally block closes the file even when encoding fails, and the exception
                // still reaches the outer catch.
                try {
                    PNGEncoder encoder = new PNGEncoder(out);
                    encoder.encode(image);
                    out.flush();
                } finally {
                    out.close();
                }
            }
        } catch (Exception ex) {
            theLogger.log(Level.SEVERE,ex.getMessage(), ex);
        }
    }

    private void saveGraph(Graph graph) {
        try {
            JFileChooser fileDRxChooser = new JFileChooser(graph.getTitle().getText());
            FileNameExtensionFilter filter = new FileNameExtensionFilter(
                    ControlsLrb.get("FILE_NANE_EXTENSION_FILE"), "jpeg", "jpg", "gif", "tiff", "tif", "png");
            fileDRxChooser.addChoosableFileFilter(filter);
            fileDRxChooser.setSelectedFile(
                    new File(StringUtils.trimDoubleQuotes(graph.getTitle().getText()) + ".png"));
            int returnVal = fileDRxChooser.showDialog(Ide.getMainWindow(), ControlsLrb.get("GRAPH_CONTEXT_MENU_ACTION"));
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                // Export size follows the on-screen size, so the file matches what the user sees.
                graph.setImageSize(new Dimension(graph.getWidth(), graph.getHeight()));
                FileOutputStream out = new FileOutputStream(fileDRxChooser.getSelectedFile());
                try {
                    graph.exportToPNGWithException(out);
                    out.flush();
                } finally {
                    out.close();
                }
            }
        } catch (Exception ex) {
            theLogger.log(Level.SEVERE, ex.getMessage(), ex);
        }
    }

    /**
     * Copies a native ODC graph to the clipboard.
     */
    private void copyGraph(Graph graph) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            graph.setImageSize(new Dimension(graph.getWidth(), graph.getHeight()));
            // The PNG is exported into memory and decoded back into a BufferedImage because
            // ClipboardUtils takes an image.
            graph.exportToPNG(baos);

            BufferedImage image = ImageIO.read(new ByteArrayInputStream(baos.toByteArray()));
            ClipboardUtils cboardUtils = new ClipboardUtils(image);
            cboardUtils.setContentToClipboard();
            baos.flush();
            baos.close();
        } catch (IOException e) {
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    /**
     * Copies a non-native ODC graph to the clipboard.
     */
    private void copyGraph(AxisChartInteractive graph) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            BufferedImage image = new BufferedImage(graph.getWidth(), graph.getHeight(), BufferedImage.TYPE_BYTE_INDEXED);
            Graphics2D g2 = null;
            g2 = image.createGraphics();
            // Drawing into an off-screen image captures the chart without reading the screen.
            graph.drawBuffer(g2);

            PNGEncoder encoder = new PNGEncoder(baos);
            encoder.encode(image);

            // The drawn BufferedImage itself is what goes to the clipboard.
            ClipboardUtils cboardUtils = new ClipboardUtils(image);
            cboardUtils.setContentToClipboard();
            baos.flush();
            baos.close();
        } catch (Exception e) {
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        }
    }
}
