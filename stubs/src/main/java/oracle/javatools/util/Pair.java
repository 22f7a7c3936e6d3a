// Stand-in for the IDE host's API: two values.
package oracle.javatools.util;

import java.util.Objects;

public class Pair<F, S> {
  private F first;
  private S second;

  public Pair(F first, S second) {
    this.first = first;
    this.second = second;
  }

  public F getFirst() {
    return first;
  }

  public S getSecond() {
    return second;
  }

  public void setSecond(S second) {
    this.second = second;
  }

  public boolean equals(Object o) {
    return o instanceof Pair && Objects.equals(first, ((Pair<?, ?>)o).first) && Objects.equals(second, ((Pair<?, ?>)o).second);
  }

  public int hashCode() {
    return Objects.hash(first, second);
  }

  public String toString() {
    return "(" + first + ", " + second + ")";
  }
}
