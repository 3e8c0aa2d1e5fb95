/*
 * Extracts each entry of a zip archive below a destination folder, creating folders on the way and
 * throwing IOException for any entry that would land outside it.
 */
package com.ralneren.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * Unpacks the zip file into destDir, keeping its folders.
     */
    public static void unzip(String zipFile, String destDir) throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
        try {
            byte[] buf = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File f = new File(destDir, entry.getName());
                // Both paths are canonical so that .. segments and links are resolved before
                // comparing; with destDir /d, entry ../x resolves to /x and throws, while a/b
                // resolves to /d/a/b and passes.
                String destPath = new File(destDir).getCanonicalPath();
                String path = f.getCanonicalPath();
                if (!path.equals(destPath) && !path.startsWith(destPath + File.separator)) {
                    throw new IOException("Zip entry outside destination: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                // A file entry can come without an entry for its folder, so the parent chain is
                // created here.
                f.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(f);
                try {
                    int len;
                    // read returns -1 at the end of the current entry, not of the archive, so each
                    // file gets only its own bytes.
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
