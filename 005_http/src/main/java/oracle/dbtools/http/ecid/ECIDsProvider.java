/*
 * Implements ECIDs by taking the current ECID from ECIDPrincipals and storing it on a request
 * builder as two attributes: the ECID under ECID_ATTRIBUTE_NAME and an ECIDPrincipal wrapping it.
 * ecid(request) reads the first attribute back.
 */
package oracle.dbtools.http.ecid;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

import oracle.dbtools.common.ecid.ECID;
import oracle.dbtools.common.ecid.ECIDPrincipal;
import oracle.dbtools.common.ecid.ECIDPrincipals;
import oracle.dbtools.http.servlet.HttpServletRequestBuilder;
import oracle.dbtools.plugin.api.di.annotations.Provides;

@Provides
public class ECIDsProvider implements ECIDs
{
  @Inject
  ECIDsProvider()
  {
  }

  @Override
  public ECID addEcid(HttpServletRequestBuilder builder)
  {
    ECID ecid = ecid();
    ECIDPrincipal ecidPrincipal = new ECIDPrincipal(ecid);
    
    builder.addAttribute(ECID_ATTRIBUTE_NAME, ecid);
    builder.addAttribute("ECID-Principal", ecidPrincipal);
    builder.build();

    return ecid;
  }

  @Override
  public ECID ecid(HttpServletRequest request)
  {
    // Returns null when addEcid was never applied to this request, because getAttribute yields
    // null for an absent name.
    return (ECID) request.getAttribute(ECID_ATTRIBUTE_NAME);
  }

  private ECID ecid()
  {
    return ECIDPrincipals.ecid();
  }
}
