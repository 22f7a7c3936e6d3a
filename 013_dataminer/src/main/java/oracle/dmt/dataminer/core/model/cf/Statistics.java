package oracle.dmt.dataminer.core.model.cf;

/**
 * The importance of an attribute for a target, and its rank among the attributes.
 */
public class Statistics {

    private String name;
    private String type;
    private double importance;
    private int rank;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The data type of the attribute.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getImportance() {
        return importance;
    }

    public void setImportance(double importance) {
        this.importance = importance;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
