package oracle.dmt.dataminer.repository;

/**
 * How one input attribute is used by a model; Model keeps the list of them.
 */
public class AttributeUsage {
    public AttributeUsage() {
    }
}
