/*
 * Fixed set of database release numbers, declared in ascending order, each wrapping a Version
 * parsed from its dotted string and returned by get().
 */
package oracle.dmt.dataminer.utils;

import oracle.javatools.util.Version;

public enum DBVersions {

	V11_2_0_0 (new Version("11.2.0.0")),
	V11_2_0_1 (new Version("11.2.0.1")),
	V11_2_0_2 (new Version("11.2.0.2")),
	V11_2_0_3 (new Version("11.2.0.3")),
	V11_2_0_4 (new Version("11.2.0.4")),
	V12_1_0_0 (new Version("12.1.0.0")),
	V12_1_0_1 (new Version("12.1.0.1")),
	V12_1_0_2 (new Version("12.1.0.2")),
	V12_2_0_0 (new Version("12.2.0.0")),
	;
	Version version;
	
	private DBVersions(Version version) {
		this.version = version;
	}	
	
	public Version get() {
		return version;
	}
	
}
