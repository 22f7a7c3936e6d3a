package oracle.dbtools.url.mapping;

import java.io.IOException;
import java.util.Objects;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import oracle.dbtools.common.di.DependencyConstraints;
import oracle.dbtools.common.di.Services;
import oracle.dbtools.http.errors.ServiceUnavailableException;

/**
 * Both refresh and resolve return this same mapping unless overridden.
 */
public abstract class URLMappingBase
  implements URLMapping
{

  @Override
  public URLMapping refresh() {
    return this;
  }

  protected URLMappingBase(RequestMapper mapper) {
    Objects.requireNonNull(mapper);
    this.mapper = mapper;
  }

  @Override
  public final int compareTo(URLMapping o) {
    return URLMapping.COMPARATOR.compare(this, o);
  }

  @Override
  public final void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
      throws IOException, ServletException {
    // Precondition: an earlier filter has stored the services builder under this attribute.
    // Without it, the add calls fail.
    Services.Builder services = (Services.Builder) request.getAttribute(Services.SERVICES_BUILDER_ATTRIBUTE);

    try {
      // Registered before the chain runs, so later components can inject this request's mapper and
      // mapping (see URLMappingDiagnosticServlet).
      services.add(RequestMapper.class, mapper, DependencyConstraints.NO_CONSTRAINTS);
      services.add(URLMapping.class, this, DependencyConstraints.NO_CONSTRAINTS);
      addServices(services);

      // The subclass modification runs before the mapper adjusts the context path.
      request = modify(request);
      mapper.doFilter(request, response, chain);
    }
    catch (TargetNotAvailableException e) {
      // Reported as service unavailable, keeping the reasons.
      throw new ServiceUnavailableException(e, e.reasons());
    }
  }

  protected void addServices(Services.Builder services) {
    // defaults to no-op
  }

  /**
   * Modifies the request to reflect the match target.
   * 
   * Defaults to "don't modify", but implementations may have something else to say. For example,
   * modifying the request to account for some context matched in the route and "preserved" by the
   * mapper.
   * 
   * @param request
   *          to modify
   * @return request with target specified
   */
  protected ServletRequest modify(ServletRequest request) {
    return request;
  }

  @Override
  public final RequestMapper mapper() {
    return mapper;
  }

  @Override
  public abstract Builder modify();

  @Override
  public URLMapping resolve(ServletRequest request) {
    return this;
  }

  @Override
  public String toString() {
    return "URLMapping [mapper=" + mapper + "]";
  }

  private final RequestMapper mapper;

  /**
   * mapper() returns null until mapper(RequestMapper) has been called.
   */
  public static abstract class BuilderBase
    implements URLMapping.Builder
  {

    @Override
    public Builder mapper(RequestMapper mapper) {
      this.mapper = mapper;
      return this;
    }

    protected RequestMapper mapper() {
      return mapper;
    }

    private RequestMapper mapper;

  }

}
