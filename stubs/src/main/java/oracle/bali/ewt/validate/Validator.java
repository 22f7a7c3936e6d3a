// Stand-in for the IDE host's API: Validator.
package oracle.bali.ewt.validate;

public interface Validator {
}
