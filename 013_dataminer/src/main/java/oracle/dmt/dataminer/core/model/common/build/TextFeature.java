package oracle.dmt.dataminer.core.model.common.build;

/**
 * A token or theme a text model found in a column, with its type (Word or Theme) and how often it
 * occurs.
 */
public class TextFeature {

    private final String column;
    private final String name;
    private final String type;
    private final Integer frequency;

    public TextFeature(String column, String name, String type, Integer frequency) {
        this.column = column;
        this.name = name;
        this.type = type;
        this.frequency = frequency;
    }

    public String getColumn() {
        return column;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public Integer getFrequency() {
        return frequency;
    }
}
