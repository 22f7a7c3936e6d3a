package oracle.dbtools.url.mapping;

/**
 * Matches against all paths with as specific base path.  This is also used to match
 * "all" paths (similar to "/*" or "**") via the "" base path.  It will match (or at least,
 * include) "dynamic" api paths as well as "static" paths to resources.
 * 
 *
 */
public class BasePathMapper
  extends RequestMapperBase
{

  public BasePathMapper(String basePath) {
    super(basePath);
  }

}
