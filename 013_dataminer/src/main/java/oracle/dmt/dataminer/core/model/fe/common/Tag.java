package oracle.dmt.dataminer.core.model.fe.common;

/**
 * A word of a tag cloud: its text, the column it comes from, its weight (which sets its size) and
 * whether it matches the filters.
 */
public interface Tag {

    String getText();

    String getSource();

    double getWeight();

    boolean isFiltered();
}
