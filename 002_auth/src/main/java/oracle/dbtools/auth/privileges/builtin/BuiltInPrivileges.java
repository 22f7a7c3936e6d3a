package oracle.dbtools.auth.privileges.builtin;

/**
 * Built-in privilege definitions required by administration and security.
 */
public abstract class BuiltInPrivileges {

	static final String _CONFIGURATIONS = "Configurations";

	static final String _RESOURCE_MODULES = "ResourceModules";

	/**
	 * This class can't be instantiated.
	 */
	private BuiltInPrivileges() {
	}

	/**
	 * Prefixes the package name, so "Configurations" becomes
	 * "oracle.dbtools.auth.privileges.builtin.Configurations".
	 */
	private static final String fullyQualified(final String name) {
		return BuiltInPrivileges.class.getPackage().getName() + "." + name;
	}

	/**
	 * {@link Configurations}
	 */
	public static final String CONFIGURATIONS = fullyQualified(_CONFIGURATIONS);

	/**
	 * {@link ResourceModules}
	 */
	public static final String RESOURCE_MODULES = fullyQualified(_RESOURCE_MODULES);

}
