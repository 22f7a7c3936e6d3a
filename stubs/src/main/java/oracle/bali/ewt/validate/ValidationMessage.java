// Stand-in for the IDE host's API: ValidationMessage.
package oracle.bali.ewt.validate;

public class ValidationMessage {
}
