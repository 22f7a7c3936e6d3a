/*
 * Holds one selectable row for a group-by choice, backed by either a JSON attribute or a
 * relational attribute plus a selected flag. Which constructor is used decides which field is
 * filled; the other stays null, and isJSON tells the two apart. Path and data-type getters answer
 * from whichever attribute is present. The create methods hand out fresh copies, so callers never
 * receive the row's own objects.
 */
package oracle.dmt.dataminer.controls;

import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeExType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributeType;

//Helper class

	public class GroupByAttributeSelectionRowData {
		JSONAttributeType jsonAttribute;
		AttributeExType relationalAttribute;
		boolean selected;

		/**
		 * Copies the six attribute fields into a new JSONAttributeType, so the row keeps its own
		 * object rather than the caller's.
		 */
		public GroupByAttributeSelectionRowData(JSONAttributeType jsonAttr,
				boolean selected) {
			this.jsonAttribute = new JSONAttributeType();

			this.jsonAttribute.setDBDataType(jsonAttr.getDBDataType());
			this.jsonAttribute.setDBName(jsonAttr.getDBName());
			this.jsonAttribute.setDataType(jsonAttr.getDataType());
			this.jsonAttribute.setPath(jsonAttr.getPath());
			this.jsonAttribute.setStatus(jsonAttr.getStatus());
			this.jsonAttribute.setUnnest(jsonAttr.isUnnest());

			this.selected = selected;
		}

		public JSONAttributeType createJSONAttributeType() {
			JSONAttributeType newJSONAttr = new JSONAttributeType();

			newJSONAttr.setDBDataType(jsonAttribute.getDBDataType());
			newJSONAttr.setDBName(jsonAttribute.getDBName());
			newJSONAttr.setDataType(jsonAttribute.getDataType());
			newJSONAttr.setPath(jsonAttribute.getPath());
			newJSONAttr.setStatus(jsonAttribute.getStatus());
			newJSONAttr.setUnnest(jsonAttribute.isUnnest());

			return newJSONAttr;
		}

		/**
		 * Needs a relational row: on a JSON row relationalAttribute is null. The new data type is
		 * copied separately, next to copyAttribute.
		 */
		public AttributeExType createAttributeExType() {
			AttributeExType newRelAttr = new AttributeExType();

			AttributeTypeHelper.copyAttribute(newRelAttr, relationalAttribute);
			newRelAttr.setNewDataType(relationalAttribute.getNewDataType());

			return newRelAttr;
		}

		/**
		 * True for rows built from a JSONAttributeType, false for rows built from an
		 * AttributeExType.
		 */
		public boolean isJSON() {
			return jsonAttribute != null;
		}

		public String getFullPath() {
			String path = null;
			if (jsonAttribute != null)
				path = jsonAttribute.getPath();
			else
				path = relationalAttribute.getName();
			return path;
		}

		/**
		 * For JSON rows this keeps the text after the last dot, e.g. "a.b.c" gives "c". A path
		 * with no dot gives lastIndexOf -1, so the substring starts at 0 and the whole path is
		 * returned.
		 */
		public String getShortPath() {
			String path;
			if (jsonAttribute != null) {
				String fpath = jsonAttribute.getPath();
				path = fpath.substring(fpath.lastIndexOf(".") + 1, fpath.length());
			} else
				path = relationalAttribute.getName();
			return path;
		}

		/**
		 * Relational rows report the new data type, not the attribute's original one.
		 */
		public String getDataType() {
			String dataType;
			if (jsonAttribute != null)
				dataType = jsonAttribute.getDataType();
			else
				dataType = relationalAttribute.getNewDataType();
			return dataType;
		}

		/**
		 * Copies the given attribute, then sets the new data type as a separate step.
		 */
		public GroupByAttributeSelectionRowData(AttributeExType relAttr,
				boolean selected) {
			this.relationalAttribute = new AttributeExType();

			AttributeTypeHelper.copyAttribute(this.relationalAttribute, relAttr);
			this.relationalAttribute.setNewDataType(relAttr.getNewDataType());

			this.selected = selected;
		}

		public boolean isSelected() {
			return selected;
		}
	}
