package oracle.dbtools.dispatch;

/**
 * Something that may handle requests of a type, and says how well it fits each one.
 */
public interface Dispatchable<T> {

    /**
     * How well this fits the request; {@link DispatchScore#CANNOT_DISPATCH} when it cannot handle
     * it.
     */
    DispatchScore canDispatch(T request);

}
