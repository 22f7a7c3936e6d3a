package oracle.dbtools.common.util;

/**
 * Something that may hold nothing; {@link NullOrEmpty} asks it.
 */
public interface MaybeEmpty {

    boolean isEmpty();

}
