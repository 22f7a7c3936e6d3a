/*
 * Wraps an attribute so it displays by its name. Two items are equal when both name and data type
 * match, and hashCode combines the same two values so that equal items hash alike.
 */
package oracle.dmt.dataminer.controls.models;

import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;

/**
 * Item class that holds an attribute
 */
public class AttributeItem {
	private AttributeType attribute;

	public AttributeItem(AttributeType attribute) {
		this.attribute = attribute;
	}

	public String toString() {
		return attribute.getName();
	}

	public boolean equals(Object obj) {
		if (obj instanceof AttributeItem) {
			AttributeItem i = (AttributeItem) obj;
			return (attribute.getName().equals(i.getAttribute().getName()) && attribute.getDataType().equals(i.getAttribute().getDataType()));
		}

		return false;
	}

	public int hashCode() {
		int hash = 7;
		hash = 13 * hash + attribute.getName().hashCode();
		hash = 13 * hash + attribute.getDataType().hashCode();
		return hash;
	}

	public AttributeType getAttribute() {
		return attribute;
	}
}
