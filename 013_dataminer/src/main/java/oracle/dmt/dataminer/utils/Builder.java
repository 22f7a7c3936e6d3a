package oracle.dmt.dataminer.utils;

/**
 * Defers construction of a T until build() is called.
 */
public interface Builder<T> {
    /**
    * The build method builds and returns an object of type
    * <code>T</code>. 
    *
    * @return an object of type T.
    */
    T build();
}
