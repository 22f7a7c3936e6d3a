/*
 * Empty marker interface that declares no methods or constants.
 */
package oracle.dbtools.common.errors;

public interface ServiceUnavailableTrait {

}
