// Stand-in for the IDE host's API: a search was asked for, or its category changed.
package oracle.javatools.ui.search;

import java.util.EventObject;

public class SearchEvent extends EventObject {
  public enum Direction {
    FORWARD,
    BACKWARD
  }

  private final String text;
  private final SearchCategory category;
  private final Direction direction;
  private final boolean fromClear;

  public SearchEvent(Object source, String text, SearchCategory category, Direction direction, boolean fromClear) {
    super(source);
    this.text = text;
    this.category = category;
    this.direction = direction;
    this.fromClear = fromClear;
  }

  public String getSearchText() {
    return text;
  }

  public SearchCategory getSearchCategory() {
    return category;
  }

  public Direction getDirection() {
    return direction;
  }

  /** True when the search was cleared. */
  public boolean isFromClear() {
    return fromClear;
  }
}
