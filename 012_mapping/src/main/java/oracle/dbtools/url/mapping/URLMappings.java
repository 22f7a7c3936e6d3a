/*
 * Holds a set of URL mappings, sorted by URLMapping.COMPARATOR through its Builder, and maps a
 * request to the first one whose request mapper matches. Builder collects mappings singly, from an
 * iterable or from another URLMappings, and build() produces the set; modify() starts a new
 * builder from the current mappings. write emits the version and active mappings as JSON.
 */
package oracle.dbtools.url.mapping;

import java.util.Set;

import javax.servlet.ServletRequest;

import oracle.dbtools.common.app.Version;
import oracle.dbtools.common.immutables.ImmutableSet;
import oracle.dbtools.common.immutables.Immutables;
import oracle.dbtools.common.util.Ordering;
import oracle.dbtools.plugin.api.json.JSONWriter;

public class URLMappings
  implements URLMapper
{

  /**
   * Private, so instances come only from Builder.build().
   */
  private URLMappings(Set<URLMapping> mappings) {
    this.mappings = mappings;
  }

  public Set<URLMapping> mappings() {
    return mappings;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Requires the exact same class, so a subclass instance never equals a URLMappings.
    if (getClass() != obj.getClass())
      return false;
    URLMappings other = (URLMappings) obj;
    if (mappings == null) {
      if (other.mappings != null)
        return false;
    }
    else if (!mappings.equals(other.mappings))
      return false;
    return true;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((mappings == null) ? 0 : mappings.hashCode());
    return result;
  }

  @Override
  public URLMapping map(ServletRequest request) {
    // Order matters: the first match in the set's iteration order wins. Null is returned when none
    // matches or the set is empty.
    for (URLMapping mapping : mappings) {
      if (mapping.mapper().matches(request)) {
        return mapping;
      }
    }

    return null;
  }

  public Builder modify() {
    // Returns a builder preloaded with the current mappings; build() on it makes a separate
    // URLMappings.
    return new Builder().add(mappings);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("URLMappings [mappings=");
    builder.append(mappings);
    builder.append("]");
    return builder.toString();
  }

  void write(JSONWriter json) {
    Version version = Version.INSTANCE;
    json.startObject();
    {
      json.propertyName("version");
      json.startObject();
      {
        json.property("product-name", version.getProductName());
        json.property("release", version.getVersion());
      }
      json.endObject();

      json.propertyName("active-mappings");
      json.startArray();
      {
        // Each entry gives its mapper's pattern and the mapping's toString as target, with no
        // lifetime or purge data.
        for (URLMapping entry : mappings) {
          RequestMapper mapper = entry.mapper();
          json.startObject();
          {
            json.property("pattern", mapper.pathPattern().toString());
            json.property("target", entry.toString());
          }
          json.endObject();
        }
      }
      json.endArray();
    }
    json.endObject();
  }

  public static Builder builder() {
    return new Builder();
  }

  public static class Builder {

    Builder() {
    }

    public Builder add(URLMappings existing) {
      return add(existing.mappings());
    }

    public Builder add(Iterable<URLMapping> mappings) {
      for (URLMapping mapping : mappings) {
        add(mapping);
      }
      return this;
    }

    public URLMappings build() {
      return new URLMappings(mappings.build());
    }

    public Builder add(URLMapping mapping) {
      mappings.add(mapping);
      return this;
    }

    /**
     * Every builder sorts with URLMapping.COMPARATOR, which puts null first and otherwise defers
     * to RequestMapperComparator on the mappers.
     */
    private final ImmutableSet.Builder<URLMapping> mappings = Immutables.sets().builder()
        .ordering(Ordering.SORTED).comparator(URLMapping.COMPARATOR);

  }

  private final Set<URLMapping> mappings;

}
