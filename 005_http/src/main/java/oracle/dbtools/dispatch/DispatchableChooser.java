package oracle.dbtools.dispatch;

import oracle.dbtools.plugin.api.logging.Log;

/**
 * Chooses the dispatchable that fits a request best: the match of the highest score (the first of
 * equal ones). When none matches, the best of the scores that are not matches is kept, so the
 * reason (such as the methods that would have been allowed) can be reported.
 */
public class DispatchableChooser<T> {

    private final Iterable<Dispatchable<T>> candidates;

    private final Log log;

    public DispatchableChooser(Log log, Iterable<Dispatchable<T>> candidates) {
        this.log = log;
        this.candidates = candidates;
    }

    public ChosenDispatcher<T> choose(T request) {
        Dispatchable<T> best = null;
        DispatchScore bestScore = DispatchScore.CANNOT_DISPATCH;
        DispatchScore bestMiss = DispatchScore.CANNOT_DISPATCH;
        for (Dispatchable<T> candidate : candidates) {
            DispatchScore score = candidate.canDispatch(request);
            if (score == null) {
                continue;
            }
            if (score.isMatch()) {
                if (best == null || score.compareTo(bestScore) > 0) {
                    best = candidate;
                    bestScore = score;
                }
            } else if (score != DispatchScore.CANNOT_DISPATCH && bestMiss == DispatchScore.CANNOT_DISPATCH) {
                bestMiss = score;
            } else if (score != DispatchScore.CANNOT_DISPATCH && bestMiss instanceof Mergeable) {
                bestMiss = ((Mergeable) bestMiss).merge(score);
            }
        }
        if (best != null) {
            log.finest("Chose: " + best + " with: " + bestScore);
            return new ChosenDispatcher<T>(best, bestScore);
        }
        return new ChosenDispatcher<T>(null, bestMiss);
    }

    /**
     * A score that is not a match and can be combined with another such score of a request (for
     * example to gather the methods allowed by every candidate whose path matched).
     */
    public interface Mergeable extends DispatchScore {

        DispatchScore merge(DispatchScore other);

    }
}
