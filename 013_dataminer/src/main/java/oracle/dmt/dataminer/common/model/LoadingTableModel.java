/*
 * Subclasses GenericBaseTableModel and adds no fields or methods of its own.
 */
package oracle.dmt.dataminer.common.model;

import oracle.javatools.ui.table.GenericBaseTableModel;

public class LoadingTableModel extends GenericBaseTableModel {
}
