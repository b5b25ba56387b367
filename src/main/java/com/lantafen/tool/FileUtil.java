package com.lantafen.tool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class FileUtil {

    /**
     * Public and mutable; keys are lower-case extensions without the dot.
     */
    public static Map<String, String> mimeTypes = new HashMap<String, String>();


	static{
		 /*MIME Types*/

		 /*Office Suite Documents*/
		 mimeTypes.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		 mimeTypes.put("xltx", "application/vnd.openxmlformats-officedocument.spreadsheetml.template");
		 mimeTypes.put("potx", "application/vnd.openxmlformats-officedocument.presentationml.template");
		 mimeTypes.put("ppsx", "application/vnd.openxmlformats-officedocument.presentationml.slideshow");
		 mimeTypes.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
		 mimeTypes.put("sldx", "application/vnd.openxmlformats-officedocument.presentationml.slide");
		 mimeTypes.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		 mimeTypes.put("dotx", "application/vnd.openxmlformats-officedocument.wordprocessingml.template");
		 mimeTypes.put("xlam", "application/vnd.ms-excel.addin.macroEnabled.12");
		 mimeTypes.put("xlsb", "application/vnd.ms-excel.sheet.binary.macroEnabled.12");
		
		 /*Media Documents*/
		 mimeTypes.put("jpg","image/*");
		 mimeTypes.put("gif", "image/*");
		 mimeTypes.put("png", "image/*");
		 
		 
		 mimeTypes.put("pdf", "application/pdf");

		 /*Then we have compression documents*/
 
		 mimeTypes.put("zip", "application/zip");
		 mimeTypes.put("7z", "application/x-7z-compressed");
		 mimeTypes.put("rar", "application/x-rar-compressed");
	}
	
    /**
     * Makes sure that a file exists, creating it and its parent directories
     * if needed, and resets its last modified time.
     * 
     * @param fileName your filing system filename
     * @throws FileNotFoundException if the file, and, most usually the holding
     *             directory, fail to be created.
     */
    public static void touchFile(String fileName) throws FileNotFoundException {
        File tFile = new File(fileName);
        // An existing regular file keeps its content; only its modification time is updated.
        if (!tFile.exists() || tFile.isDirectory()) {
            FileOutputStream fs = null;
            try {
                if (!tFile.exists() || tFile.isDirectory()) {
                    // no file or it is a dir, ensure parent setup
                    File parentFile = tFile.getParentFile();
                    if (parentFile != null && !parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                }
                // Opening the stream is what creates the empty file; Closer closes it at once.
                fs = new FileOutputStream(tFile);
            } finally {
                Closer.closeObject(fs);
            }
        }
        tFile.setLastModified(System.currentTimeMillis());
    }

	
    /**
     * delete the fileOrDirectory.
     * 
     * @param fileOrDirectory File
     * @return boolean true if the file deleted completely.
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        boolean rel = true;
        if (fileOrDirectory.exists()) {
            File root = fileOrDirectory;
            File newf = null;
            // Removes one entry per pass: descend through the first child until a file or empty
            // directory is reached, delete it, then start again from the top until the top itself
            // is deleted or an entry cannot be deleted.
            do {
                File tmp = root;
                File[] subs = tmp.listFiles();
                if (subs == null || subs.length == 0) {
                    if (!tmp.delete()) {
                        rel = false;
                        break;
                    }
                    if (!tmp.equals(fileOrDirectory)) {
                        // restart the descent from the top
                        root = fileOrDirectory;
                        // continue in a do-while jumps to the while(true) test, so the next pass
                        // starts from the top again.
                        continue;
                    } else {
                        break;
                    }
                }
                newf = subs[0];
                root = newf;
            } while (true);
        }
        return rel;
    }
}
