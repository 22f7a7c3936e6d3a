package oracle.dbtools.common.immutables;

import java.util.Collection;

/**
 * A collection that cannot be changed; every mutator throws {@link UnsupportedOperationException}.
 */
public interface ImmutableCollection<E> extends Collection<E> {
}
