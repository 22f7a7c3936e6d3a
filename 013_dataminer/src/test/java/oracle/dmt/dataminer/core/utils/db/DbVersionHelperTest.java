/*
 * Checks DbVersionHelper's release tests: an exact release, a release line, and from-a-release-up
 * checks, which take a Version or a string and answer false for null or an empty string.
 */
package oracle.dmt.dataminer.core.utils.db;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.javatools.util.Version;

import org.junit.jupiter.api.Test;

class DbVersionHelperTest {

    @Test
    void releasesAreRangesOfVersions() {
        assertTrue(DbVersionHelper.isDB11201(new Version("11.2.0.1.0")));
        assertFalse(DbVersionHelper.isDB11201(new Version("11.2.0.2")));
        assertTrue(DbVersionHelper.isDB121(new Version("12.1.0.2.0")));
        assertFalse(DbVersionHelper.isDB121(new Version("12.2.0.1")));
        // 19.3 counts as 12.2 or later.
        assertTrue(DbVersionHelper.isDB122Up(new Version("19.3.0.0.0")));
        assertTrue(DbVersionHelper.isDB122Up("12.2.0.1"));
        assertFalse(DbVersionHelper.isDB12102Up(new Version("12.1.0.1")));
        assertFalse(DbVersionHelper.isDB112Up((Version) null));
        assertFalse(DbVersionHelper.isDB122Up(""));
    }
}
