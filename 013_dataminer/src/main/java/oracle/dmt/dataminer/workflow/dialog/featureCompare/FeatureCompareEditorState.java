/*
 * Keeps the shared, mutable editing state for the two inputs of the feature compare dialog,
 * numbered 1 and 2. For each input it holds the source node, the case id, and maps of partitioned
 * attributes and additional output attributes keyed by name. Most mutators fire a
 * PropertyChangeEvent whose property name tells listeners what changed; the map events carry a
 * copy of the old map and the live map as the new value. getSupplementalAttributes flattens all
 * four maps into one SupplementalAttributesType, prefixing names with A or B for input 1 or 2.
 */
package oracle.dmt.dataminer.workflow.dialog.featureCompare;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.SupplementalAttributesType;

public class FeatureCompareEditorState {
    /**
     * Case ids start as empty AttributeType objects rather than null; sources start as null.
     */
    private AttributeType caseId1;
    private AttributeType caseId2;
    private AbstractDataNode source1;
    private AbstractDataNode source2;
    /**
     * Keys are whatever names callers pass to the add methods; getSupplementalAttributes uses the
     * attributes' own names instead.
     */
    private Map<String, AttributeType> additionalOutput1;
    private Map<String, AttributeType> additionalOutput2;
    private Map<String, AttributeType> partitionedAttrsInput1;
    private Map<String, AttributeType> partitionedAttrsInput2;

    private PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public FeatureCompareEditorState() {
        additionalOutput1 = new HashMap<>();
        additionalOutput2 = new HashMap<>();
        partitionedAttrsInput1 = new HashMap<>();
        partitionedAttrsInput2 = new HashMap<>();
        caseId1 = new AttributeType();
        caseId2 = new AttributeType();
        source1 = null;
        source2 = null;
    }

    /**
     * Replaces the map reference without firing an event; later add, remove and clear calls change
     * the caller's map in place.
     */
    public void setPartitionedAttrsInput1(final HashMap<String, AttributeType> partitionedAttrsInput1) {
        this.partitionedAttrsInput1 = partitionedAttrsInput1;
    }

    /**
     * Returns the live map, so changes made through it fire no events.
     */
    public Map<String, AttributeType> getPartitionedAttrsInput1() {
        return partitionedAttrsInput1;
    }

    public void setPartitionedAttrsInput2(final HashMap<String, AttributeType> partitionedAttrsInput2) {
        this.partitionedAttrsInput2 = partitionedAttrsInput2;
    }

    public Map<String, AttributeType> getPartitionedAttrsInput2() {
        return partitionedAttrsInput2;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }

    /**
     * Unlike setNewSource1, this keeps the maps for input 1. Both fire "newSource1", so listeners
     * cannot tell the two apart. PropertyChangeSupport sends nothing when the old and new sources
     * are equal and non-null.
     */
    public void setSource1(final AbstractDataNode source1) {
        final AbstractDataNode oldSource1 = this.source1;
        this.source1 = source1;
        changes.firePropertyChange("newSource1", oldSource1, source1);
    }

    public AbstractDataNode getSource1() {
        return source1;
    }

    public void setSource2(final AbstractDataNode source2) {
        final AbstractDataNode oldSource2 = this.source2;
        this.source2 = source2;
        changes.firePropertyChange("newSource2", oldSource2, source2);
    }

    /**
     * The input 2 maps are cleared before the event, with no separate clear events, so listeners
     * already see them empty.
     */
    public void setNewSource2(final AbstractDataNode source2) {
        final AbstractDataNode oldSource2 = this.source2;
        this.source2 = source2;
        additionalOutput2.clear();
        partitionedAttrsInput2.clear();
        changes.firePropertyChange("newSource2", oldSource2, source2);
    }

    public void setNewSource1(final AbstractDataNode source1) {
        final AbstractDataNode oldSource1 = this.source1;
        this.source1 = source1;
        additionalOutput1.clear();
        partitionedAttrsInput1.clear();
        changes.firePropertyChange("newSource1", oldSource1, source1);
    }

    public AbstractDataNode getSource2() {
        return source2;
    }

    /**
     * Passing an equal, non-null case id fires no event.
     */
    public void setCaseId1(final AttributeType caseId1) {
        final AttributeType oldCaseId1 = this.caseId1;
        this.caseId1 = caseId1;
        changes.firePropertyChange("newCaseId1", oldCaseId1, caseId1);
    }

    public AttributeType getCaseId1() {
        return caseId1;
    }

    public void setCaseId2(final AttributeType caseId2) {
        final AttributeType oldCaseId2 = this.caseId2;
        this.caseId2 = caseId2;
        changes.firePropertyChange("newCaseId2", oldCaseId2, caseId2);
    }

    public AttributeType getCaseId2() {
        return caseId2;
    }

    public void addPartitionedAttrInput1(String name, AttributeType type) {
        // The old map is copied because the live map is mutated and then passed as the new value.
        // Without the copy both sides would be the same object and the event would be suppressed.
        // Even with the copy, a put of an equal value under an existing name yields equal maps, so
        // nothing is sent.
        final HashMap<String, AttributeType> oldPAttr = new HashMap<>(partitionedAttrsInput1);
        partitionedAttrsInput1.put(name, type);
        changes.firePropertyChange("addPartitionedAttrInput1", oldPAttr, partitionedAttrsInput1);
    }

    /**
     * Removing a name that is not present leaves the maps equal, so no event fires.
     */
    public void rmvPartitionedAttrInput1(String name) {
        final HashMap<String, AttributeType> oldPAttr = new HashMap<>(partitionedAttrsInput1);
        partitionedAttrsInput1.remove(name);
        changes.firePropertyChange("rmvPartitionedAttrInput1", oldPAttr, partitionedAttrsInput1);
    }

    public void addPartitionedAttrInput2(String name, AttributeType type) {
        final HashMap<String, AttributeType> oldPAttr = new HashMap<>(partitionedAttrsInput2);
        partitionedAttrsInput2.put(name, type);
        changes.firePropertyChange("addPartitionedAttrInput2", oldPAttr, partitionedAttrsInput2);
    }

    public void rmvPartitionedAttrInput2(String name) {
        final HashMap<String, AttributeType> oldPAttr = new HashMap<>(partitionedAttrsInput2);
        partitionedAttrsInput2.remove(name);
        changes.firePropertyChange("rmvPartitionedAttrInput2", oldPAttr, partitionedAttrsInput2);
    }

    /**
     * A duplicate name overwrites the earlier entry.
     */
    public void addAdditionalOutput1(String name, AttributeType type) {
        final HashMap<String, AttributeType> oldAOutput = new HashMap<>(additionalOutput1);
        additionalOutput1.put(name, type);
        changes.firePropertyChange("addAdditionalOutput1", oldAOutput, additionalOutput1);
    }

    public void rmvAdditionalOutput1(String name) {
        final HashMap<String, AttributeType> oldAOutput = new HashMap<>(additionalOutput1);
        additionalOutput1.remove(name);
        changes.firePropertyChange("rmvAdditionalOutput1", oldAOutput, additionalOutput1);
    }

    public void addAdditionalOutput2(String name, AttributeType type) {
        final HashMap<String, AttributeType> oldAOutput = new HashMap<>(additionalOutput2);
        additionalOutput2.put(name, type);
        changes.firePropertyChange("addAdditionalOutput2", oldAOutput, additionalOutput2);
    }

    public void rmvAdditionalOutput2(String name) {
        final HashMap<String, AttributeType> oldAOutput = new HashMap<>(additionalOutput2);
        additionalOutput2.remove(name);
        changes.firePropertyChange("rmvAdditionalOutput2", oldAOutput, additionalOutput2);
    }

    public Map<String, AttributeType> getAdditionalOutput1() {
        return additionalOutput1;
    }

    /**
     * Clearing an already empty map fires no event, because the copy and the live map are equal.
     */
    public void clearAdditionalOutput2() {
        final HashMap<String, AttributeType> oldAOutput = new HashMap<>(additionalOutput2);
        additionalOutput2.clear();
        changes.firePropertyChange("clearAdditionalOutput2", oldAOutput, additionalOutput2);
    }

    public void clearAdditionalOutput1() {
        final HashMap<String, AttributeType> oldAOutput = new HashMap<>(additionalOutput1);
        additionalOutput1.clear();
        changes.firePropertyChange("clearAdditionalOutput1", oldAOutput, additionalOutput1);
    }

    public void clearPartitionedAttrsInput1() {
        final HashMap<String, AttributeType> oldPAttr = new HashMap<>(partitionedAttrsInput1);
        partitionedAttrsInput1.clear();
        changes.firePropertyChange("clearPartitionedAttrsInput1", oldPAttr, partitionedAttrsInput1);
    }

    public void clearPartitionedAttrsInput2() {
        final HashMap<String, AttributeType> oldPAttr = new HashMap<>(partitionedAttrsInput2);
        partitionedAttrsInput2.clear();
        changes.firePropertyChange("clearPartitionedAttrsInput2", oldPAttr, partitionedAttrsInput2);
    }

    public Map<String, AttributeType> getAdditionalOutput2() {
        return additionalOutput2;
    }

    /**
     * Copies name, alias, data type, status, qualifier and annotation into a new AttributeType, so
     * the stored attributes are never placed in the result. For prefix "A" and an attribute named
     * AGE, the new name is "A.AGE". Order within one map follows HashMap iteration and is not
     * fixed.
     */
    private void addSupplementalAttributes(SupplementalAttributesType supplemental,
                                           Map<String, AttributeType> newAttrs,
                                           String prefix) {
        for(AttributeType attr : newAttrs.values()) {
            AttributeType newAttr = new AttributeType();
            newAttr.setName(prefix + "." + attr.getName());
            newAttr.setAlias(attr.getAlias());
            newAttr.setDataType(attr.getDataType());
            newAttr.setStatus(attr.getStatus());
            newAttr.setDataTypeQualifier(attr.getDataTypeQualifier());
            newAttr.setAnnotation(attr.getAnnotation());

            supplemental.getAttribute().add(newAttr);
        }
    }

    /**
     * A new object is built on every call, with auto spec YES. The order is partitioned 1,
     * partitioned 2, additional 1, additional 2. No de-duplication is done, so an attribute in
     * both maps of the same input appears twice under the same prefixed name.
     */
    public SupplementalAttributesType getSupplementalAttributes() {
        SupplementalAttributesType supplementalAttributes = new SupplementalAttributesType();
        supplementalAttributes.setAutoSpec(AutoSpecType.YES);
        addSupplementalAttributes(supplementalAttributes, partitionedAttrsInput1, "A");
        addSupplementalAttributes(supplementalAttributes, partitionedAttrsInput2, "B");
        addSupplementalAttributes(supplementalAttributes, additionalOutput1, "A");
        addSupplementalAttributes(supplementalAttributes, additionalOutput2, "B");

        return supplementalAttributes;
    }
}
