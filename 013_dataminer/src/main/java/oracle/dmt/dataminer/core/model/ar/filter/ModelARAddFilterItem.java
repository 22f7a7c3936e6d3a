package oracle.dmt.dataminer.core.model.ar.filter;

/**
 * A distinct item of the data an association model is built on: its value, how many transactions
 * hold it and its support.
 */
public class ModelARAddFilterItem {

    private String name;
    private int count;
    private double support;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getSupport() {
        return support;
    }

    public void setSupport(double support) {
        this.support = support;
    }
}
