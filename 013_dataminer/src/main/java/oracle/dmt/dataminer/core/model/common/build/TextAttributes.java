package oracle.dmt.dataminer.core.model.common.build;

import java.util.ArrayList;
import java.util.List;

/**
 * The text attributes collected from the models of a build node, in the order they were added.
 */
public class TextAttributes {

    private final List<TextAttribute> textAttributes = new ArrayList<TextAttribute>();

    public void addTextAttribute(TextAttribute attribute) {
        textAttributes.add(attribute);
    }

    public List<TextAttribute> getTextAttributes() {
        return textAttributes;
    }
}
