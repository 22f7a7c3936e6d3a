package oracle.dbtools.standalone;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModifyUserTest {
    @TempDir
    File conf;

    @Test
    void writesSaltedHashAndRolesThatAFreshStoreReadsBack() throws Exception {
        String stored = "@" + Base64.getEncoder().encodeToString("secret".getBytes(StandardCharsets.UTF_8));
        ModifyUser.createUsers(conf, Collections.singletonList(new String[] { "alice", stored, "SQL Administrator" }));
        File credentials = new File(conf, ModifyUser.CREDENTIALS);
        String line = Files.readAllLines(credentials.toPath()).get(0);
        assertTrue(line.startsWith("alice;{SSHA-512}") && line.endsWith(";SQL Administrator"), line);
        assertTrue(!line.contains("secret"), line);

        FileUser alice = (FileUser) ModifyUser.realm(credentials).user("alice");
        assertArrayEquals(new String[] { "SQL Administrator" }, alice.getGroups());
        assertArrayEquals(SSHA.hash(alice.getSalt(), "secret".toCharArray()), alice.getHash());
        assertNull(ModifyUser.realm(credentials).user("nobody"));
    }

    @Test
    void createUserReplacesAnExistingUserAndKeepsTheOthers() throws Exception {
        File credentials = new File(conf, ModifyUser.CREDENTIALS);
        ModifyUser.realm(credentials).createUser("alice", "first".toCharArray(), "a");
        ModifyUser.realm(credentials).createUser("bob", "pw".toCharArray());
        ModifyUser.realm(credentials).createUser("alice", "second".toCharArray(), "b", "c");

        List<String> lines = Files.readAllLines(credentials.toPath());
        assertEquals(2, lines.size(), lines.toString());
        Realm fresh = ModifyUser.realm(credentials);
        FileUser alice = (FileUser) fresh.user("alice");
        assertArrayEquals(new String[] { "b", "c" }, alice.getGroups());
        assertArrayEquals(SSHA.hash(alice.getSalt(), "second".toCharArray()), alice.getHash());
        assertEquals(0, fresh.user("bob").getGroups().length);
    }
}
