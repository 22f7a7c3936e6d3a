// Stand-in for the IDE database tool's editor API: takes a value edited outside the dialog that opened it.
package oracle.dbtools.raptor.navigator.net.editor;

public interface BreakoutEditorListener {
    void save(Object value);

    boolean savable();
}
