package com.lantafen.tool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class FileIO {
    /**
     * @param in inputstream
     * @param charSetName charSetName
     * @return String
     * @throws IOException e
     */
    public static String readString(InputStream in, String charSetName)
            throws IOException {
        if (charSetName == null) {
            // A null charset decodes with the platform default.
            return new String(readBytesFromStream(in));
        } else {
            return new String(readBytesFromStream(in), charSetName);
        }
    }

    /**
     * Read lines from a reader.
     * 
     * @param reader reader
     * @return lines
     * @throws IOException if an I/O error occurs
     */
    public static List readLines(Reader reader) throws IOException {
        List lineStrings = new ArrayList();
        BufferedReader rdr = null;
        String oneLine;
        try {
            // The given reader is always closed here, even on error, so callers must not reuse it.
            rdr = new BufferedReader(reader);
            while (true) {
                oneLine = rdr.readLine();
                if (oneLine == null) {
                    break;
                }
                // Line terminators are stripped; empty input gives an empty list, never null.
                lineStrings.add(oneLine);
            }
        } finally {
            if (rdr != null) {
                rdr.close();
            }
        }
        return lineStrings;
    }

    /**
     * @param fileName string
     * @return List
     * @throws IOException IOException
     */
    public static List readFileLines(String fileName) throws IOException {
        return readFileLines(new File(fileName));
    }

    /**
     * @param file File
     * @param text String
     * @param charSetName charSetName
     * @throws IOException e
     */
    public static void writeFile(File file, String text, String charSetName)
            throws IOException {
        if (charSetName == null) {
            // A null charset encodes with the platform default.
            writeBytes(file, text.getBytes());
        } else {
            writeBytes(file, text.getBytes(charSetName));
        }
    }

    /**
     * @param file File
     * @param content content
     * @throws IOException e
     */
    public static void writeBytes(File file, byte[] content) throws IOException {
        ByteArrayInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new ByteArrayInputStream(content);
            // Overwrites an existing file rather than appending.
            out = new BufferedOutputStream(new FileOutputStream(file));
            FileIO.copyStream(in, out);
        } finally {
            // Closing out flushes buffered bytes to the file before the method returns.
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Copy stream.
     * 
     * @param in in
     * @param out out
     * @throws IOException if an I/O error occurs
     */
    public static void copyStream(InputStream in, OutputStream out)
            throws IOException {
        // Each call allocates a 1 MiB buffer; a short read just writes fewer bytes, and only -1
        // ends the loop.
        byte[] data = new byte[1024 * 1024];
        int length = 0;
        while ((length = in.read(data)) != -1) {
            out.write(data, 0, length);
        }
        // Flushes but does not close out; closing is left to the caller.
        out.flush();
    }

    /**
     * Write string to an outputstream.
     * 
     * @param content content
     * @param charSetName charSetName
     * @param out output stream
     * @throws IOException if io error
     */
    public static void writeStringTo(String content, String charSetName,
            OutputStream out) throws IOException {
        ByteArrayInputStream in = null;
        BufferedOutputStream bout = null;
        try {
            in = new ByteArrayInputStream(content.getBytes(charSetName));
            bout = new BufferedOutputStream(out);
            FileIO.copyStream(in, bout);
        } finally {
            if (bout != null) {
                // Closing the wrapper also closes the caller's out stream.
                bout.close();
            }
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Write text to the file at the given path.
     * 
     * @param fileName String
     * @param text String
     * @param charSetName charSetName
     * @throws IOException e
     */
    public static void writeFilePath(String fileName, String text,
            String charSetName) throws IOException {
        writeFile(new File(fileName), text, charSetName);
    }

    public static byte[] readBytes(File file) throws IOException {
        ByteArrayOutputStream out = null;
        BufferedInputStream in = null;
        try {
            out = new ByteArrayOutputStream();
            in = new BufferedInputStream(new FileInputStream(file));
            FileIO.copyStream(in, out);
            // The array is taken before the finally block closes both streams.
            return out.toByteArray();
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * copy the full content of stream to a byte array.
     * 
     * @param in InputStream
     * @return byte[]
     * @throws IOException IOException
     */
    public static byte[] readBytesFromStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = null;
        BufferedInputStream bin = null;
        try {
            out = new ByteArrayOutputStream();
            bin = new BufferedInputStream(in);
            FileIO.copyStream(in, out);
            return out.toByteArray();
        } finally {
            if (out != null) {
                out.close();
            }
            if (bin != null) {
                // Closing bin also closes the caller's stream.
                bin.close();
            }
        }
    }

    /**
     * @param file File
     * @return List
     * @throws IOException IOException
     */
    public static List readFileLines(File file) throws IOException {
        // FileReader decodes with the platform default charset; readLines closes it.
        return readLines(new FileReader(file));
    }
}
