// Stand-in for the IDE database tool's connection API: a listener refuses that a connection be closed.
package oracle.dbtools.raptor.utils;

public class DisconnectVetoException extends Exception {
    public DisconnectVetoException(String message) {
        super(message);
    }
}
