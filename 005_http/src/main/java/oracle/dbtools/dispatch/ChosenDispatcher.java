package oracle.dbtools.dispatch;

/**
 * The dispatchable chosen for a request, with its score; when nothing matched, the dispatcher is
 * null and the score tells why.
 */
public final class ChosenDispatcher<T> {

    private final Dispatchable<T> dispatcher;

    private final DispatchScore score;

    public ChosenDispatcher(Dispatchable<T> dispatcher, DispatchScore score) {
        this.dispatcher = dispatcher;
        this.score = score;
    }

    public Dispatchable<T> dispatcher() {
        return dispatcher;
    }

    public DispatchScore score() {
        return score;
    }

    @Override
    public String toString() {
        return "ChosenDispatcher [" + dispatcher + ", " + score + "]";
    }
}
