// Stand-in for the IDE host's API: what a search field searches in (e.g. a column).
package oracle.javatools.ui.search;

public class SearchCategory {
  private final String label;

  public SearchCategory(String label) {
    this.label = label;
  }

  public String getLabel() {
    return label;
  }

  public String toString() {
    return label;
  }
}
