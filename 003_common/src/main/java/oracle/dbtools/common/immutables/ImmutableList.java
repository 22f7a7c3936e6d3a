package oracle.dbtools.common.immutables;

import java.util.List;

/**
 * A list that cannot be changed.
 */
public interface ImmutableList<E> extends List<E>, ImmutableCollection<E> {
}
