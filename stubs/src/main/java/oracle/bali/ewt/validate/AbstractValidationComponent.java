// Stand-in for the IDE host's API: AbstractValidationComponent.
package oracle.bali.ewt.validate;

public abstract class AbstractValidationComponent {
}
