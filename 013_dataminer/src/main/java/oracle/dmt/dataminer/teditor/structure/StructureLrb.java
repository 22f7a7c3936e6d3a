/*
 * Serves the structure editor's localized strings, images, icons and integers through static
 * methods. Each method delegates to one shared MessagesBase instance that is bound to this
 * package's resource bundle. The constants are bundle keys; apart from the FILTER_ada constant,
 * each one holds its own name as the key text.
 */
package oracle.dmt.dataminer.teditor.structure;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class StructureLrb extends MessagesBase {

	/**
	 * The bundle's base name is resolved in the constructor through this class's own class loader.
	 */
	private static final String BUNDLE_NAME = "oracle.dmt.dataminer.teditor.structure.StructureLrb";

	/**
	 * Created eagerly when the class initializes, and every static accessor goes through it, so
	 * the bundle is set up only once.
	 */
	private static final StructureLrb INSTANCE = new StructureLrb();
	public static final String TABLE_STRUCTURE_EDITOR_COLUMN_COLUMN_ID = "TABLE_STRUCTURE_EDITOR_COLUMN_COLUMN_ID";
	public static final String TABLE_STRUCTURE_EDITOR_FILTER_CATEGORY_ALL_OR = "TABLE_STRUCTURE_EDITOR_FILTER_CATEGORY_ALL_OR";
	public static final String TABLE_STRUCTURE_EDITOR_SELECTION_REQUIRED = "TABLE_STRUCTURE_EDITOR_SELECTION_REQUIRED";
	public static final String TABLE_STRUCTURE_EDITOR_COLUMN_DATA_LENGTH = "TABLE_STRUCTURE_EDITOR_COLUMN_DATA_LENGTH";
	public static final String TABLE_STRUCTURE_EDITOR_FAILURE_MESG_TRY_RERUN = "TABLE_STRUCTURE_EDITOR_FAILURE_MESG_TRY_RERUN";
	public static final String TABLE_STRUCTURE_EDITOR_FILTER_ada = "TABLE_STRUCTURE_EDITOR_FILTER.ada";
	public static final String TABLE_STRUCTURE_EDITOR_COLUMN_NAME = "TABLE_STRUCTURE_EDITOR_COLUMN_NAME";
	public static final String TABLE_STRUCTURE_EDITOR_COLUMN_DATA_TYPE = "TABLE_STRUCTURE_EDITOR_COLUMN_DATA_TYPE";
	public static final String TABLE_STRUCTURE_EDITOR_COLUMN_DATA_PRECISION = "TABLE_STRUCTURE_EDITOR_COLUMN_DATA_PRECISION";
	public static final String TABLE_STRUCTURE_EDITOR_COLUMN_DATA_SCALE = "TABLE_STRUCTURE_EDITOR_COLUMN_DATA_SCALE";
	public static final String TABLE_STRUCTURE_EDITOR_COLUMN_MINING_TYPE = "TABLE_STRUCTURE_EDITOR_COLUMN_MINING_TYPE";
	public static final String TABLE_STRUCTURE_EDITOR_FILTER_CATEGORY_ALL_AND = "TABLE_STRUCTURE_EDITOR_FILTER_CATEGORY_ALL_AND";
	public static final String TABLE_STRUCTURE_EDITOR_GRID_TITLE = "TABLE_STRUCTURE_EDITOR_GRID_TITLE";
	public static final String TABLE_STRUCTURE_EDITOR_FAILED_TO_LOAD_TABLE_STRUCTURE = "TABLE_STRUCTURE_EDITOR_FAILED_TO_LOAD_TABLE_STRUCTURE";
	public static final String EDITOR_NAME = "EDITOR_NAME";
	public static final String TABLE_STRUCTURE_EDITOR_FAILURE_MESG = "TABLE_STRUCTURE_EDITOR_FAILURE_MESG";
	public static final String TABLE_STRUCTURE_EDITOR_FAILURE_TITLE = "TABLE_STRUCTURE_EDITOR_FAILURE_TITLE";

	/**
	 * The constructor is private, so INSTANCE is the only object of this class. Passing this
	 * class's loader means the bundle is looked up from the same loader that loaded StructureLrb.
	 */
	private StructureLrb() {
		super(BUNDLE_NAME, StructureLrb.class.getClassLoader());
	}

	//static methods
	public static ResourceBundle getBundle() {
		return INSTANCE.getResourceBundle();
	}

	public static String getString(final String key) {
		return INSTANCE.getStringImpl(key);
	}

	/**
	 * Short alias for getString; the panel and the addin use this form.
	 */
	public static String get(final String key) {
		return getString(key);
	}

	public static Image getImage(final String key) {
		return INSTANCE.getImageImpl(key);
	}

	/**
	 * Fills the message found under key with args, using the shared instance.
	 */
	public static String format(final String key, final Object... args) {
		return INSTANCE.formatImpl(key, args);
	}

	public static Icon getIcon(final String key) {
		return INSTANCE.getIconImpl(key);
	}

	public static Integer getInteger(final String key) {
		return INSTANCE.getIntegerImpl(key);
	}
}
