// Stand-in for the IDE host's API: NullValidationPainter.
package oracle.bali.ewt.validate;

public class NullValidationPainter {
}
