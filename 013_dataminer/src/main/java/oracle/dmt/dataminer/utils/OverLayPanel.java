/*
 * Acts as a JXLayer UI delegate that draws a translucent, gradient-filled box with a centred text
 * message over a wrapped component, and consumes mouse presses, releases and clicks while it is
 * enabled. createLayer wraps the parent panel in a JXLayer that uses this object as its UI.
 * Installing the UI turns on mouse-event interception and disables the parent panel; uninstalling
 * it reverses both. The enabled flag gates both the painting and the consuming of events. The box
 * position is recomputed from the parent panel's location and size on each enabled paint, while
 * size, text, font, colours and step count are plain fields read at paint time.
 */
package oracle.dmt.dataminer.utils;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.LayerUI;

public class OverLayPanel
  extends LayerUI
  implements AWTEventListener
  {
    /**
     * Must be non-null, because the constructor, paint, installUI and uninstallUI all dereference
     * it.
     */
    private JComponent parentPanel = null;
    /**
     * Top-left corner of the box; paint recomputes it, so values set through setX and setY last
     * only until the next enabled paint.
     */
    private int x, y;
    private int width, height;

    private String text = "Loading...";
    private Font textFont = UIManager.getFont("Label.font");

    private Color bgColor = new Color(209, 218, 237, 200);
    private Color borderLineColor = new Color(136, 142, 154, 200);
    private Color borderInteriorColor = new Color(255, 255, 255, 200);
    private Color textColor = new Color(10, 10, 60);
    private Color bgEndColor = new Color(100, 109, 237, 200);

    /**
     * Number of colour bands across the width; a negative value skips the background entirely.
     */
    private int gradientSteps = 50;
    private boolean enabled = true;

    public OverLayPanel(JComponent parentPanel, int width, int height)
      {
        super();

        this.parentPanel = parentPanel;
        this.width = width;
        this.height = height;

        // place overlay in the center of the parentPanel.
        int parentWidth =
          this.parentPanel.getSize().width;

        int parentHeight =
          this.parentPanel.getSize().height;

        // determine the position of the top left corner of overlay component
        this.x =
            this.parentPanel.getLocation().x + (parentWidth / 2) - (width / 2);

        this.y =
            this.parentPanel.getLocation().y + (parentHeight / 2) - (height / 2);
      }

    @Override
    public void paint(Graphics g, JComponent c)
      {
        // The layer content is painted first, so the overlay below is drawn over it.
        super.paint(g, c); // call the paint method of the layer UI

        if (enabled)
          {
            //            determine the position of the top left corner of overlay component so that
            //            it is centered in the parent panel
            this.x =
                this.parentPanel.getLocation().x + (this.parentPanel.getSize().width / 2) -
                (width / 2);

            this.y =
                this.parentPanel.getLocation().y + (this.parentPanel.getSize().height / 2) -
                (this.height / 2);

            // draw the background for overlay begin
            int step = this.width / this.gradientSteps;
            // The bands together cover the full width, each spanning about width/gradientSteps
            // pixels. A zero step count divides by zero.
            for (int cnt = 0; cnt < this.gradientSteps; cnt++)
              {
                // dt runs from 0 up to (gradientSteps - 1) / gradientSteps, so the last band stops
                // just short of bgEndColor. With 50 steps, band 25 has dt 0.5 and red = 100 * 0.5
                // + 209 * 0.5 = 154.5, truncated to 154.
                float dt = ((float)cnt / this.gradientSteps);
                // determine the gradient color
                int red =
                  (int)(this.bgEndColor.getRed() * dt + this.bgColor.getRed() * (1f - dt));
                int green =
                  (int)(this.bgEndColor.getGreen() * dt + this.bgColor.getGreen() *
                        (1f - dt));
                int blue =
                  (int)(this.bgEndColor.getBlue() * dt + this.bgColor.getBlue() * (1f - dt));

                // draw the line with the determined color
                g.setColor(new Color(red, green, blue, 150));
                // Band edges come from width * cnt / steps rather than a fixed step, so rounding
                // spreads over the bands: width 210 with 50 steps gives edges 0, 4, 8, 12, 16, 21
                // and bands of 4 or 5 pixels.
                int bandX = this.width * cnt / this.gradientSteps;
                // Each band uses a fixed alpha of 150, so the alpha values of bgColor and
                // bgEndColor have no effect.
                g.fillRect(this.x + bandX, this.y,
                           this.width * (cnt + 1) / this.gradientSteps - bandX, this.height);
              }

            // draw the lines
            g.setColor(this.borderLineColor);
            // Two nested outlines inset by 1 and 2 pixels form the border; drawRect spans width +
            // 1 pixels, hence the width - 2 and width - 4.
            g.drawRect(this.x + 1, this.y + 1, this.width - 2, this.height - 2);

            g.setColor(this.borderInteriorColor);
            g.drawRect(this.x + 2, this.y + 2, this.width - 4, this.height - 4);


            // draw the text begin
            g.setColor(this.textColor);

            g.setFont(this.textFont);

            int stringLength =
              g.getFontMetrics(this.textFont).stringWidth(this.text);
            int stringHeight = g.getFontMetrics(this.textFont).getHeight();

            // textX centres the string horizontally, and textY is the baseline, placed half a font
            // height below the box centre. For y 140, height 60 and font height 16, the baseline
            // is at 140 + 30 + 8 = 178.
            int textX = this.x + this.width / 2 - stringLength / 2;
            int textY = this.y + this.height / 2 + stringHeight / 2;
            g.drawString(this.text, textX, textY);
          }

      }

    @Override
    public void installUI(JComponent c)
      {
        super.installUI(c);
        // enable the interception of events on the layer
        JXLayer layer = (JXLayer)c;
        // Layer must listen to mouse events.

        layer.setLayerEventMask(AWTEvent.MOUSE_EVENT_MASK);
        // The wrapped panel stays disabled for as long as this UI is installed; uninstallUI
        // re-enables it.
        getParentPanel().setEnabled(false);


      }

    @Override
    public void uninstallUI(JComponent c)
      {
        super.uninstallUI(c);
        // disable the interception when the UI uninstalled
        JXLayer layer = (JXLayer)c;
        // A zero mask stops the layer from passing any events on for interception.
        layer.setLayerEventMask(0);
        getParentPanel().setEnabled(true);
      }

    /**
     * Required by AWTEventListener; interception is done by the two-argument overload below, and
     * this one does nothing.
     */
    public void eventDispatched(AWTEvent event)
      {

      }

    @Override
    public void eventDispatched(AWTEvent event, JXLayer l)
      {
        super.eventDispatched(event, l);
        // intercept MousePress, MouseRelease, MouseClick actions.
        switch (event.getID())
          {
          // Only mouse button events are in the mask, and only these three IDs are consumed, so
          // entered and exited events still pass. With enabled false nothing is consumed, though
          // the parent panel stays disabled until uninstall.
          case MouseEvent.MOUSE_PRESSED:
          case MouseEvent.MOUSE_RELEASED:
          case MouseEvent.MOUSE_CLICKED:
            {
              if (enabled)
                ((MouseEvent)event).consume();
              break;
            }
          }
      }

    public JXLayer<JComponent> createLayer()
      {
        // Resets enabled, so an overlay that was switched off paints and blocks again when it is
        // wrapped in a new layer.
        this.enabled = true;
        return new JXLayer<JComponent>(this.parentPanel, this);
      }

    public void setParentPanel(JComponent parentPanel)
      {
        this.parentPanel = parentPanel;
      }

    public JComponent getParentPanel()
      {
        return parentPanel;
      }

    public void setX(int x)
      {
        this.x = x;
      }

    public int getX()
      {
        return x;
      }

    public void setY(int y)
      {
        this.y = y;
      }

    public int getY()
      {
        return y;
      }

    public void setWidth(int width)
      {
        this.width = width;
      }

    public int getWidth()
      {
        return width;
      }

    public void setHeight(int height)
      {
        this.height = height;
      }

    public int getHeight()
      {
        return height;
      }

    public String getText()
      {
        return text;
      }

    public void setText(String text)
      {
        this.text = text;
      }

    public Font getTextFont()
      {
        return textFont;
      }

    public void setTextFont(Font textFont)
      {
        this.textFont = textFont;
      }

    public void setBgColor(Color bgColor)
      {
        this.bgColor = bgColor;
      }

    public Color getBgColor()
      {
        return bgColor;
      }

    public void setBorderLineColor(Color borderLineColor)
      {
        this.borderLineColor = borderLineColor;
      }

    public Color getBorderLineColor()
      {
        return borderLineColor;
      }

    public void setBorderInteriorColor(Color borderInteriorColor)
      {
        this.borderInteriorColor = borderInteriorColor;
      }

    public Color getBorderInteriorColor()
      {
        return borderInteriorColor;
      }

    public void setTextColor(Color textColor)
      {
        this.textColor = textColor;
      }

    public Color getTextColor()
      {
        return textColor;
      }

    public boolean isEnabled()
      {
        return enabled;
      }

    /**
     * Takes effect at the next paint and the next event; it neither repaints nor re-enables the
     * parent panel.
     */
    public void setEnabled(boolean enabled)
      {
        this.enabled = enabled;
      }


    public Color getBgEndColor()
      {
        return bgEndColor;
      }

    public void setBgEndColor(Color bgEndColor)
      {
        this.bgEndColor = bgEndColor;
      }

    public int getGradientSteps()
      {
        return gradientSteps;
      }

    public void setGradientSteps(int gradientSteps)
      {
        this.gradientSteps = gradientSteps;
      }
  }
