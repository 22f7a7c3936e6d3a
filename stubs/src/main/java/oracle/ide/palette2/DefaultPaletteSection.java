// Stand-in for the IDE host's API: a titled list of palette items.
package oracle.ide.palette2;

import java.util.ArrayList;
import java.util.List;

public class DefaultPaletteSection {
  /** Makes a section. */
  public static class Builder {
    private final String name;
    private final String id;

    public Builder(String name, String id) {
      this.name = name;
      this.id = id;
    }

    public DefaultPaletteSection build() {
      return new DefaultPaletteSection(name, id);
    }
  }

  private final String name;
  private final String id;
  private final List<PaletteItem> items = new ArrayList<PaletteItem>();

  protected DefaultPaletteSection(String name, String id) {
    this.name = name;
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public String getId() {
    return id;
  }

  public void addItem(PaletteItem item) {
    items.add(item);
  }

  public List<PaletteItem> getItems() {
    return new ArrayList<PaletteItem>(items);
  }
}
