/*
 * Exposes localized message keys for SQL script generation and its validation, together with
 * static lookups that resolve them. Each key constant is a String whose value equals its own name.
 * Callers pass a key to one of the static methods, and each of those forwards to one shared
 * instance created when the class is initialized. The actual lookup of strings, images, icons,
 * integers and formatted text is done by the inherited MessagesBase methods, so this class adds
 * only the bundle name and the static entry points.
 */
package oracle.dmt.dataminer.workflow.codegen;

import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * Is a singleton because the constructor is private and the only instance is INSTANCE, so no
 * caller can bind it to a different bundle name or loader.
 */
public class CodeGenLrb extends MessagesBase {
	  /**
	   * A key's value is its own name, so a call such as getString(WARNING_TITLE) looks up the
	   * bundle entry named WARNING_TITLE; a renamed constant must keep its value in step with the
	   * bundle entry.
	   */
	  public static final String FILE_EXTENSION_SQL_DESCRIPTION = "FILE_EXTENSION_SQL_DESCRIPTION";
	  public static final String GENERATE_CODE_DESCRIPTION_SQL = "GENERATE_CODE_DESCRIPTION_SQL";
	  public static final String TARGET_DIR_PAGE_BASE_DIRECTORY = "TARGET_DIR_PAGE_BASE_DIRECTORY";
	  public static final String VALIDATE_ATTR_MINING_TYPE_NOT_SUPPORTED = "VALIDATE_ATTR_MINING_TYPE_NOT_SUPPORTED";
	  public static final String TARGET_DB_PAGE_VER = "TARGET_DB_PAGE_VER";
	  public static final String VALIDATE_SVD_BUILD_SETTING_NOT_SUPPORTED = "VALIDATE_SVD_BUILD_SETTING_NOT_SUPPORTED";
	  public static final String GENERATE_SCRIPT_WIZ_TITLE = "GENERATE_SCRIPT_WIZ_TITLE";
	  public static final String TARGET_DB_PAGE_UNSUPPORTED_NODES = "TARGET_DB_PAGE_UNSUPPORTED_NODES";
	  public static final String VALIDATE_NODE_TYPE_NOT_SUPPORTED = "VALIDATE_NODE_TYPE_NOT_SUPPORTED";
	  public static final String VALIDATE_PCA_BUILD_SETTING_NOT_SUPPORTED = "VALIDATE_PCA_BUILD_SETTING_NOT_SUPPORTED";
	  public static final String GENERATE_SCRIPT_DIRECTORY_CREATE_FAILED_NO_WRITE = "GENERATE_SCRIPT_DIRECTORY_CREATE_FAILED_NO_WRITE";
	  public static final String VALIDATE_BUILD_SETTING_BALANCED_NOT_SUPPORTED = "VALIDATE_BUILD_SETTING_BALANCED_NOT_SUPPORTED";
	  public static final String GENERATE_SCRIPT_WIZ_PAGE_SCRIPT_DIR = "GENERATE_SCRIPT_WIZ_PAGE_SCRIPT_DIR";
	  public static final String TARGET_DIR_PAGE_BROWSE = "TARGET_DIR_PAGE_BROWSE";
	  public static final String VALIDATE_GLM_BUILD_SETTING_NOT_SUPPORTED = "VALIDATE_GLM_BUILD_SETTING_NOT_SUPPORTED";

	  /**
	   * These keys follow the same rule as those above, with each value equal to the constant's
	   * name.
	   */
	  public static final String GENERATE_CODE_EMPTY_FILE_NAME = "GENERATE_CODE_EMPTY_FILE_NAME";
	  public static final String GENERATE_SCRIPT_DIRECTORY = "GENERATE_SCRIPT_DIRECTORY";
	  public static final String VALIDATE_EM_BUILD_SETTING_NOT_SUPPORTED = "VALIDATE_EM_BUILD_SETTING_NOT_SUPPORTED";
	  public static final String VALIDATE_EM_MODEL_DETAILS_NOT_SUPPORTED = "VALIDATE_EM_MODEL_DETAILS_NOT_SUPPORTED";
	  public static final String VALIDATE_PCA_MODEL_DETAILS_NOT_SUPPORTED = "VALIDATE_PCA_MODEL_DETAILS_NOT_SUPPORTED";
	  public static final String VALIDATE_PARTITION_MODELS_NOT_SUPPORTED = "VALIDATE_PARTITION_MODELS_NOT_SUPPORTED";
	  public static final String GENERATE_SCRIPT_WIZ_PAGE_TARGET_DB_VER = "GENERATE_SCRIPT_WIZ_PAGE_TARGET_DB_VER";
	  public static final String VALIDATE_ATTR_DATA_TYPE_NOT_SUPPORTED = "VALIDATE_ATTR_DATA_TYPE_NOT_SUPPORTED";
	  public static final String TARGET_DIR_PAGE_SCRIPT_DIRECTORY = "TARGET_DIR_PAGE_SCRIPT_DIRECTORY";
	  public static final String WARNING_TITLE = "WARNING_TITLE";
	  public static final String TARGET_DIR_PAGE_PATH_DIRECTORY = "TARGET_DIR_PAGE_PATH_DIRECTORY";
	  public static final String VALIDATE_ESA_MODEL_DETAILS_NOT_SUPPORTED = "VALIDATE_ESA_MODEL_DETAILS_NOT_SUPPORTED";
	  public static final String TARGET_DIR_PAGE_SCRIPT_DIR_EXIST = "TARGET_DIR_PAGE_SCRIPT_DIR_EXIST";
	  public static final String VALIDATE_SVD_MODEL_DETAILS_NOT_SUPPORTED = "VALIDATE_SVD_MODEL_DETAILS_NOT_SUPPORTED";
	  public static final String GENERATE_CODE_FILE_OVERWRITE = "GENERATE_CODE_FILE_OVERWRITE";
	  public static final String GENERATE_SCRIPT_DIRECTORY_CREATE_FAILED_UNKNOWN = "GENERATE_SCRIPT_DIRECTORY_CREATE_FAILED_UNKNOWN";
	  public static final String VALIDATE_TARGET_DATA_TYPE_NOT_SUPPORTED = "VALIDATE_TARGET_DATA_TYPE_NOT_SUPPORTED";
	  public static final String VALIDATE_JSON_FILTER_NOT_SUPPORTED = "VALIDATE_JSON_FILTER_NOT_SUPPORTED";
	  public static final String GENERATE_SCRIPT_DIR_EXIST = "GENERATE_SCRIPT_DIR_EXIST";
	  public static final String VALIDATE_AR_MODEL_DETAILS_NOT_SUPPORTED = "VALIDATE_AR_MODEL_DETAILS_NOT_SUPPORTED";
	  public static final String FILE_EXTENSION_SQL_SCRIPT_DESCRIPTION = "FILE_EXTENSION_SQL_SCRIPT_DESCRIPTION";
	  public static final String VALIDATE_APPLY_FUNCTION_NOT_SUPPORTED = "VALIDATE_APPLY_FUNCTION_NOT_SUPPORTED";
	  public static final String GENERATE_SCRIPT_COMPLETE = "GENERATE_SCRIPT_COMPLETE";
	  public static final String VALIDATE_CASEID_DATA_TYPE_NOT_SUPPORTED = "VALIDATE_CASEID_DATA_TYPE_NOT_SUPPORTED";
	  public static final String VALIDATE_BUILD_TEXT_STEMMING_NOT_SUPPORTED = "VALIDATE_BUILD_TEXT_STEMMING_NOT_SUPPORTED";
	  public static final String GENERATE_SCRIPT_CHOOSE_DIR_TITLE = "GENERATE_SCRIPT_CHOOSE_DIR_TITLE";
	  public static final String GENERATE_CODE_TITLE = "GENERATE_CODE_TITLE";
	  private static final String BUNDLE_NAME = "oracle.dmt.dataminer.workflow.codegen.CodeGenLrb";
	  /**
	   * Is created eagerly during class initialization, so it exists before any static lookup
	   * method can run.
	   */
	  private static final CodeGenLrb INSTANCE = new CodeGenLrb();

	  private CodeGenLrb()
	  {
	    // Passes the bundle base name, which is the class's own fully qualified name, together
	    // with the loader that loaded this class.
	    super("oracle.dmt.dataminer.workflow.codegen.CodeGenLrb", CodeGenLrb.class.getClassLoader());
	  }

	  /**
	   * Returns whatever bundle the shared instance holds, for callers that need the
	   * ResourceBundle itself rather than a single value.
	   */
	  public static ResourceBundle getBundle()
	  {
	    return INSTANCE.getResourceBundle();
	  }

	  public static String getString(String key)
	  {
	    return INSTANCE.getStringImpl(key);
	  }

	  /**
	   * Is a shorter alias: it calls getString with the same key and returns its result unchanged.
	   */
	  public static String get(String key)
	  {
	    return getString(key);
	  }

	  public static Image getImage(String key)
	  {
	    return INSTANCE.getImageImpl(key);
	  }

	  /**
	   * The variable arguments reach formatImpl as one array, so a call with no extra arguments
	   * passes an empty array rather than null.
	   */
	  public static String format(String key, Object... objects)
	  {
	    return INSTANCE.formatImpl(key, objects);
	  }

	  public static Icon getIcon(String key)
	  {
	    return INSTANCE.getIconImpl(key);
	  }

	  /**
	   * Returns a boxed Integer, so callers that unbox it must handle whatever getIntegerImpl
	   * yields for a missing or non-numeric entry.
	   */
	  public static Integer getInteger(String key)
	  {
	    return INSTANCE.getIntegerImpl(key);
	  }
}
