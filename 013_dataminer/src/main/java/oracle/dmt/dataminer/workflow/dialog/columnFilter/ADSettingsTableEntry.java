/*
 * Holds one table row: an attribute with its importance, weighted dependency and dependency
 * values, all plain mutable doubles.
 */
package oracle.dmt.dataminer.workflow.dialog.columnFilter;

import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterAttributeType;

/**
 * The record of the table.
 * 
 */
class ADSettingsTableEntry {
    private double importance;

    private double dependency;

    private double weightedDependency;

    private ColumnFilterAttributeType.Attribute attribute;

    /**
     * Argument order is importance, weighted dependency, dependency. ADSettingsPanel fills the
     * first two for master rows, or only the third for detail rows, and leaves the rest at zero.
     */
    public ADSettingsTableEntry(double importance, double weightedDependency, double dependency,
            ColumnFilterAttributeType.Attribute attribute) {
        this.importance = importance;
        this.dependency = dependency;
        this.weightedDependency = weightedDependency;
        this.attribute = attribute;
    }

    public void setImportance(double importance) {
        this.importance = importance;
    }

    public double getImportance() {
        return importance;
    }

    public void setWeightedDependency(double weighted) {
        weightedDependency = weighted;
    }

    public double getWeightedDependency() {
        return weightedDependency;
    }

    public void setDependency(double dependency) {
        this.dependency = dependency;
    }

    public double getDependency() {
        return dependency;
    }

    public void setAttribute(ColumnFilterAttributeType.Attribute attribute) {
        this.attribute = attribute;
    }

    public ColumnFilterAttributeType.Attribute getAttribute() {
        return attribute;
    }
}
