// Stand-in for the IDE host's API: ReorderableListPicker.
package oracle.bali.ewt.shuttle;

public class ReorderableListPicker extends ListPicker {
}
