// Stand-in for the IDE host's API: a tip shown in a popup next to a component; it tells its
// listeners when it is shown ("showing" true) and hidden.
package oracle.javatools.ui.infotip;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import oracle.javatools.ui.infotip.templates.BalloonTemplate;

public class InfoTip {
  public static final String SHOWING_PROPERTY = "showing";

  private final BalloonTemplate template;
  private final JPopupMenu popup = new JPopupMenu();
  private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

  public InfoTip(BalloonTemplate template) {
    this(template, InfoTipStyles.DEFAULT);
  }

  public InfoTip(BalloonTemplate template, InfoTipStyles style) {
    this.template = template;
    popup.setBorder(BorderFactory.createLineBorder(Color.GRAY));
    popup.addPopupMenuListener(new PopupMenuListener() {
      public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        changes.firePropertyChange(SHOWING_PROPERTY, false, true);
      }

      public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        changes.firePropertyChange(SHOWING_PROPERTY, true, false);
      }

      public void popupMenuCanceled(PopupMenuEvent e) {
      }
    });
  }

  public void show(JComponent component) {
    popup.removeAll();
    popup.add(template.getComponent());
    popup.pack();
    popup.show(component, 0, component.getHeight());
  }

  public void hide() {
    popup.setVisible(false);
  }

  public boolean isShowing() {
    return popup.isVisible();
  }

  public void addPropertyChangeListener(PropertyChangeListener l) {
    changes.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    changes.removePropertyChangeListener(l);
  }
}
