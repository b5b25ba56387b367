/*
 * Loads key=value lines from a file, either plain text or first decrypted with StreamCipher, into
 * a map of trimmed string pairs, then serves typed lookups and writes the map back out. Both
 * constructors parse lines the same way. save and saveEncrypted rebuild the text as one key=value
 * line per entry in HashMap iteration order, so comments, blank lines and the original order are
 * not kept. Saving needs a path, which only a constructor called with touchFile true records.
 */
package com.lantafen.tool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import com.lantafen.crypto.StreamCipher;

/**
 * simple class to use property files.
 */
public class PropertyFile {

    /**
     * Stays null unless touchFile was true, and then save and saveEncrypted write nothing.
     */
    private String path;

    /**
     * Maps String keys to String values; setValue stores the value's toString, so the getters only
     * ever see strings.
     */
    private HashMap properties;

    public PropertyFile(String path, boolean touchFile) throws IOException {
        // With touchFile true the file and its parent directories are created if absent; with
        // false a missing file makes the read below throw.
        if (touchFile) {
            this.path = path;
            FileUtil.touchFile(path);
        }
        properties = new HashMap();
        List lines = FileIO.readFileLines(path);
        if (Checks.isNotEmpty(lines)) {
            for (int i = 0; i < lines.size(); i++) {
                String line = (String) lines.get(i);
                line = line.trim();
                // Skips # comments and lines whose first '=' is at index 0 or absent; splits at
                // the first '=', so 'a = b=c' gives key 'a' and value 'b=c'. A repeated key keeps
                // its last value.
                if (!line.startsWith("#") && line.indexOf("=") >= 1) {
                    String key = line.substring(0, line.indexOf("="));
                    String value = line.substring(line.indexOf("=") + 1);
                    properties.put(key.trim(), value.trim());
                }
            }
        }
    }

    /**
     * Reads a property file that was encrypted with the given key.
     */
    public PropertyFile(final String fullPath, boolean touchFile, final byte[] key) throws IOException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        if (touchFile) {
            this.path = fullPath;
            FileUtil.touchFile(fullPath);
        }
        properties = new HashMap();
        byte[] encryptedData = FileIO.readBytes(new File(fullPath));
        List lines = null;
        // An empty file skips decryption and leaves the map empty; the decrypted bytes are decoded
        // with the platform default charset.
        if (encryptedData != null && encryptedData.length > 0) {
            ByteArrayOutputStream decryptedStream = new ByteArrayOutputStream();
            StreamCipher.decrypt(new ByteArrayInputStream(encryptedData), encryptedData.length, decryptedStream, key, 1024);
            ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(decryptedStream.toByteArray());
            lines = FileIO.readLines(new InputStreamReader(arrayInputStream));
        }
        if (Checks.isNotEmpty(lines)) {
            for (int i = 0; i < lines.size(); i++) {
                String line = (String) lines.get(i);
                line = line.trim();
                // Same line rules as the plain constructor.
                if (!line.startsWith("#") && line.indexOf("=") >= 1) {
                    String key1 = line.substring(0, line.indexOf("="));
                    String value = line.substring(line.indexOf("=") + 1);
                    properties.put(key1.trim(), value.trim());
                }
            }
        }
    }

    public String getString(String key) {
        return (String)properties.get(key);
    }

    /**
     * A missing key or non-numeric text returns defaultValue, since every parse failure, including
     * a null string, is swallowed.
     */
    public int getInt(String key, int defaultValue) {
        int value = defaultValue;
        try {
            value = Integer.parseInt((String)properties.get(key));
        } catch (Exception e1) {}
        return value;
    } 

    /**
     * Missing or unparsable values read as 0, so a stored 0 cannot be told apart from absence.
     */
    public int getIntValue(String key) {
      return this.getInt(key, 0);
    }
    
    public long getLong(String key, long defaultValue) {
        long value = defaultValue;
        try {
            value = Long.parseLong((String)properties.get(key));
        } catch (Exception e1) {}
        return value;
    }

    /**
     * Only 'true' or 'false', in any case, override defaultValue; anything else, e.g. 'yes', keeps
     * it.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        String value = (String)properties.get(key);
        boolean result = defaultValue;
        if ("true".equalsIgnoreCase(value)) {
            result = true;
        } else if ("false".equalsIgnoreCase(value)) {
            result = false;
        }
        return result;
    }

    /**
     * A null value throws NullPointerException from toString.
     */
    public void setValue(String key, Object value) {
        properties.put(key, value.toString());
    }

    public void save(String encoding) throws IOException {

        // No-op when path is null; otherwise overwrites the whole file, and a null encoding falls
        // back to the platform default.
        if (path != null) {
            File f = new File(path);
            File dir = f.getParentFile();
            if (dir != null && !(dir.exists() && dir.isDirectory())) {
                dir.mkdirs();
            }
            Object obj;
            StringBuffer result = new StringBuffer();
            for (Iterator it = properties.keySet().iterator(); it.hasNext();) {
                obj = it.next();
                Object value = properties.get(obj);
                result.append(obj + "=" + value + "\n");
            }
            FileIO.writeFilePath(path, result.toString(), encoding);
        }
    }

    public void saveEncrypted(String encoding, final byte[] key) throws IOException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        if (path != null && !Checks.isNull(properties)) {
            File f = new File(path);
            File dir = f.getParentFile();
            if (dir != null && !(dir.exists() && dir.isDirectory())) {
                dir.mkdirs();
            }
            Object obj;
            StringBuffer result = new StringBuffer();
            for (Iterator it = properties.keySet().iterator(); it.hasNext();) {
                obj = it.next();
                Object value = properties.get(obj);
                result.append(obj + "=" + value + "\n");
            }
            // Text is encoded with the given encoding, then encrypted with the same 1024 argument
            // the encrypted constructor passes for decryption.
            byte[] rawData = result.toString().getBytes(encoding);
            InputStream rawDataStream = new ByteArrayInputStream(rawData);
            FileOutputStream encryptedDataStream = new FileOutputStream(path);
            StreamCipher.encrypt(rawDataStream, rawData.length, encryptedDataStream, key, 1024);
        }
    }


}
