// Stand-in for the IDE host's API: the component palette window: it shows the items the
// registered providers give for the active view; choosing one tells the palette listeners.
package oracle.ide.palette2;

import java.awt.Component;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.ide.Ide;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableFactory;
import oracle.ide.docking.DockableWindow;
import oracle.ide.layout.Layout;
import oracle.ide.layout.ViewId;
import oracle.ide.view.View;

public class PaletteManager {
  /** Told when the user chooses a palette item for a view. */
  public interface PaletteListener {
    void itemSelected(View view, PaletteItem item);
  }

  private static final ViewId VIEW_ID = new ViewId("PALETTE_VIEW_TYPE", "Components");
  private static PaletteManager instance;

  private final List<PalettePageProvider> providers = new CopyOnWriteArrayList<PalettePageProvider>();
  private final List<PaletteListener> listeners = new CopyOnWriteArrayList<PaletteListener>();
  private final JPanel items = new JPanel();
  private final JScrollPane scroll = new JScrollPane(items);
  private final DockableWindow window = new DockableWindow(VIEW_ID.getId()) {
    public Component getGUI() {
      return scroll;
    }

    public String getTabName() {
      return "Components";
    }

    public int getDockPosition() {
      return javax.swing.SwingConstants.RIGHT;
    }

    public int getDefaultVisibility(Layout layout) {
      return Boolean.parseBoolean(layout.getProperty("Layout.ShowPalette2", "false")) ? VISIBLE : 0;
    }
  };

  private PaletteManager() {
    items.setLayout(new BoxLayout(items, BoxLayout.Y_AXIS));
    DockStation.getDockStation().registerDockableFactory(VIEW_ID.getType(), new DockableFactory() {
      public Dockable getDockable(ViewId id) {
        return VIEW_ID.equals(id) ? window : null;
      }

      public ViewId getDockableViewId() {
        return VIEW_ID;
      }
    });
    Ide.getMainWindow().addActiveViewListener(e -> show(e.getNewView()));
  }

  public static synchronized PaletteManager getPaletteManager() {
    if (instance == null) {
      instance = new PaletteManager();
    }
    return instance;
  }

  public ViewId getDefaultViewId() {
    return VIEW_ID;
  }

  /** Adds the provider; one of a class already added is ignored. */
  public void registerPalettePageProvider(PalettePageProvider provider) {
    for (PalettePageProvider p : providers) {
      if (p.getClass() == provider.getClass()) {
        return;
      }
    }
    providers.add(provider);
  }

  public void addPaletteListener(PaletteListener listener) {
    listeners.add(listener);
  }

  /** Shows the items for the view; none when there is no active view. */
  private void show(final View view) {
    if (view == window) {
      return;
    }
    items.removeAll();
    for (PalettePageProvider provider : view == null ? Collections.<PalettePageProvider>emptyList() : providers) {
      PalettePages pages = provider.createPalettePages(view.getContext());
      if (pages == null) {
        continue;
      }
      for (PalettePage page : pages.getPages()) {
        for (DefaultPaletteSection section : page.getSections()) {
          if (section.getName() != null && !section.getName().isEmpty()) {
            items.add(new JLabel(section.getName()));
          }
          for (final PaletteItem item : section.getItems()) {
            JButton b = new JButton(item.getName(), item.getIcon());
            b.setToolTipText(item.getDescription());
            b.setHorizontalAlignment(JButton.LEFT);
            b.addActionListener(e -> {
              for (PaletteListener l : listeners) {
                l.itemSelected(view, item);
              }
            });
            items.add(b);
          }
        }
      }
    }
    items.revalidate();
    items.repaint();
  }
}
