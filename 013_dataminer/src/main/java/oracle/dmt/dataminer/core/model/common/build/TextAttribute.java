/*
 * Pairs a text attribute's name with the model it belongs to; both values are fixed by the
 * constructor and never change.
 */
package oracle.dmt.dataminer.core.model.common.build;

/**
 * A text attribute of a model.
 */
public class TextAttribute {

    private final String modelName;
    private final String attributeName;

    public TextAttribute(String modelName, String attributeName) {
        this.modelName = modelName;
        this.attributeName = attributeName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getAttributeName() {
        return attributeName;
    }

    /**
     * Shows the attribute name alone, so a list does not show which model the attribute belongs
     * to.
     */
    @Override
    public String toString() {
        return attributeName;
    }
}
