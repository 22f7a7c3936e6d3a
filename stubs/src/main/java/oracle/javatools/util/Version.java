// Stand-in for the IDE host's API: a dotted version number, e.g. 12.2.0.1, compared part by part.
package oracle.javatools.util;

import java.util.Arrays;

public class Version implements Comparable<Version> {
  private final int[] parts;

  public Version(String version) {
    String[] s = version.trim().split("\\.");
    parts = new int[s.length];
    for (int i = 0; i < s.length; i++) {
      String digits = s[i].replaceAll("[^0-9].*$", "");
      parts[i] = digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
  }

  public Version(int[] parts) {
    this.parts = parts.clone();
  }

  public int[] toIntArray() {
    return parts.clone();
  }

  public String toCanonicalString() {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < parts.length; i++) {
      if (i > 0) {
        sb.append('.');
      }
      sb.append(parts[i]);
    }
    return sb.toString();
  }

  /** Missing trailing parts count as 0, so 12.2 equals 12.2.0. */
  public int compareTo(Version other) {
    int n = Math.max(parts.length, other.parts.length);
    for (int i = 0; i < n; i++) {
      int a = i < parts.length ? parts[i] : 0;
      int b = i < other.parts.length ? other.parts[i] : 0;
      if (a != b) {
        return a < b ? -1 : 1;
      }
    }
    return 0;
  }

  public boolean equals(Object o) {
    return o instanceof Version && compareTo((Version)o) == 0;
  }

  public int hashCode() {
    int n = parts.length;
    while (n > 0 && parts[n - 1] == 0) {
      n--;
    }
    return Arrays.hashCode(Arrays.copyOf(parts, n));
  }

  public String toString() {
    return toCanonicalString();
  }
}
