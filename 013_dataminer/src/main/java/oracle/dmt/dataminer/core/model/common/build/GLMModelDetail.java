package oracle.dmt.dataminer.core.model.common.build;

/**
 * One global detail of a GLM model, such as its R-squared, and its value.
 */
public class GLMModelDetail {

    private final String name;
    private final Object value;

    public GLMModelDetail(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
