// Stand-in for the IDE database tool's grid cell editors: an editor that gives the edited value.
package oracle.dbtools.raptor.controls.celleditor;

public interface ICellEditor {
    Object getValue();
}
