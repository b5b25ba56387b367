/*
 * Round-trips a PropertyFile through saveEncrypted with a fixed key and checks that the bytes on
 * disk do not show a key name. It also shows that opening a plain file with the key throws, while
 * opening it without the key reads its values.
 */
package com.lantafen.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** SaveManager's rule: open encrypted with the key, and a file that is not falls back to plain. */
public class PropertyFileTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private final byte[] key;

    public PropertyFileTest() throws Exception {
        // The key is the 16-byte MD5 digest of a fixed string, made once per test instance and
        // used both to write and to read.
        key = MessageDigest.getInstance("MD5").digest("login t".getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void savedEncryptedReadsBackWithTheKey() throws Exception {
        String path = new File(dir.getRoot(), "tears.eternal").getPath();
        PropertyFile file = new PropertyFile(path, true, key);
        file.setValue("gold", 120);
        file.setValue("name", "hero");
        file.saveEncrypted("UTF-8", key);
        // ISO-8859-1 maps every byte to one char, so any ciphertext becomes a searchable string
        // without decoding errors.
        assertFalse(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1).contains("gold"));

        PropertyFile read = new PropertyFile(path, true, key);
        assertEquals(120, read.getIntValue("gold"));
        assertEquals("hero", read.getString("name"));
    }

    @Test
    public void plainFileFailsToDecryptAndReadsPlain() throws Exception {
        File f = new File(dir.getRoot(), "tears.eternal");
        Files.write(f.toPath(), "gold=120\nname=hero\n".getBytes(StandardCharsets.UTF_8));
        try {
            new PropertyFile(f.getPath(), true, key);
            fail("a plain file must not decrypt");
        } catch (Exception expected) {
        }
        assertEquals("hero", new PropertyFile(f.getPath(), true).getString("name"));
    }
}
