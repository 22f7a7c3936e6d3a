package oracle.dmt.dataminer.core.utils.db;

import oracle.javatools.util.Version;

/**
 * Tells which database release a version belongs to. A release is a range: "11.2.0.3" holds every
 * version from 11.2.0.3 up to, but not including, 11.2.0.4, so "11.2.0.3.0" belongs to it too.
 * The *Up methods accept the release and every later one. A null version belongs to none.
 */
public final class DbVersionHelper {

    private static final Version V11_2 = new Version("11.2");
    private static final Version V11_2_0_1 = new Version("11.2.0.1");
    private static final Version V11_2_0_2 = new Version("11.2.0.2");
    private static final Version V11_2_0_3 = new Version("11.2.0.3");
    private static final Version V11_2_0_4 = new Version("11.2.0.4");
    private static final Version V12_1 = new Version("12.1");
    private static final Version V12_1_0_2 = new Version("12.1.0.2");
    private static final Version V12_2 = new Version("12.2");

    private DbVersionHelper() {
    }

    private static boolean isAtLeast(Version version, Version release) {
        return version != null && version.compareTo(release) >= 0;
    }

    private static boolean isBetween(Version version, Version from, Version to) {
        return isAtLeast(version, from) && version.compareTo(to) < 0;
    }

    /**
     * A version given as text, such as "12.2.0.1"; null or empty text is no version.
     */
    private static Version toVersion(String version) {
        return (version == null || version.trim().isEmpty()) ? null : new Version(version.trim());
    }

    public static boolean isDB112(Version version) {
        return isBetween(version, V11_2, V12_1);
    }

    public static boolean isDB112Up(Version version) {
        return isAtLeast(version, V11_2);
    }

    public static boolean isDB11201(Version version) {
        return isBetween(version, V11_2_0_1, V11_2_0_2);
    }

    public static boolean isDB11202(Version version) {
        return isBetween(version, V11_2_0_2, V11_2_0_3);
    }

    public static boolean isDB11202Up(Version version) {
        return isAtLeast(version, V11_2_0_2);
    }

    public static boolean isDB11203Up(Version version) {
        return isAtLeast(version, V11_2_0_3);
    }

    public static boolean isDB11204Up(Version version) {
        return isAtLeast(version, V11_2_0_4);
    }

    public static boolean isDB121(Version version) {
        return isBetween(version, V12_1, V12_2);
    }

    public static boolean isDB121Up(Version version) {
        return isAtLeast(version, V12_1);
    }

    public static boolean isDB12102Up(Version version) {
        return isAtLeast(version, V12_1_0_2);
    }

    public static boolean isDB12102Up(String version) {
        return isDB12102Up(toVersion(version));
    }

    public static boolean isDB122Up(Version version) {
        return isAtLeast(version, V12_2);
    }

    public static boolean isDB122Up(String version) {
        return isDB122Up(toVersion(version));
    }
}
