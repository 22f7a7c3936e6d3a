/*
 * Declares how a request's ECID is put on a request being built and later read back from its
 * attributes.
 */
package oracle.dbtools.http.ecid;

import javax.servlet.http.HttpServletRequest;

import oracle.dbtools.common.ecid.ECID;
import oracle.dbtools.http.servlet.HttpServletRequestBuilder;

public interface ECIDs
{
  String ECID_ATTRIBUTE_NAME = "oracle.dbtools.http.ecid";

  
  ECID ecid(HttpServletRequest request);

  ECID addEcid(HttpServletRequestBuilder builder);
}
