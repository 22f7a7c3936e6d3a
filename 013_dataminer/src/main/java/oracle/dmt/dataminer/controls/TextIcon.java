package oracle.dmt.dataminer.controls;

import javax.swing.Icon;

/**
 * A text shown with an icon, e.g. the label of a check box cell.
 */
public class TextIcon {
    private final String text;
    private final Icon icon;

    public TextIcon(String text, Icon icon) {
        this.text = text;
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public Icon getIcon() {
        return icon;
    }

    public String toString() {
        return text;
    }
}
