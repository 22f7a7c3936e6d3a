// Stand-in for the IDE database tool's grid cell editors: shows an external file locator; it is not edited here.
package oracle.dbtools.raptor.controls.celleditor.popups;

public class BFileEditPanel extends TextValueEditPanel {
    @Override
    public void setEditable(boolean editable) {
        super.setEditable(false);
    }

    @Override
    Object parse(String text) {
        throw new IllegalArgumentException("A file locator is not edited as text");
    }
}
