/*
 * Exception carrying a translatable message, an optional cause and any number of Reason values,
 * which callers read back through reasons().
 */
package oracle.dbtools.url.mapping;

import oracle.dbtools.common.TranslatableExceptionBase;
import oracle.dbtools.http.errors.Reason;
import oracle.dbtools.plugin.api.i18n.Translatable;

/**
 * Signals that a route could not be mapped because its target is not available.
 * 
 *
 */
public class TargetNotAvailableException
  extends TranslatableExceptionBase
{

  public TargetNotAvailableException(Translatable message, Throwable cause, Reason... reasons) {
    super(message, cause);
    // The varargs array is stored and returned as is; when no reasons are passed it is empty.
    this.reasons = reasons;
  }

  public TargetNotAvailableException(Translatable message, Reason... reasons) {
    super(message);
    this.reasons = reasons;
  }

  public Reason[] reasons() {
    return reasons;
  }

  private final Reason[] reasons;

  private static final long serialVersionUID = 8453514661488707490L;

}
