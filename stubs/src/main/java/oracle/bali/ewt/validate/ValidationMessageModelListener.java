// Stand-in for the IDE host's API: ValidationMessageModelListener.
package oracle.bali.ewt.validate;

public interface ValidationMessageModelListener extends java.util.EventListener {
}
