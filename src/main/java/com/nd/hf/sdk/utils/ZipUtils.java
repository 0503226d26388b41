/*
 * Extracts a zip archive to a folder. unzip walks the entries and passes each file entry to
 * extractEntry, which copies it out and rethrows copy errors so unzip can report false. Directory
 * entries are not created directly; each file's parent folders are made as it is written.
 */
package com.nd.hf.sdk.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    /**
     * Extracts every file entry. Returns false when opening or listing the archive, or reading or
     * writing an entry, fails.
     */
    public static boolean unzip(String zipPath,String outPutFolderPath)
    {
        ZipFile zipFile = null;
        try
        {
            zipFile = new ZipFile(new File(zipPath));
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements())
            {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory())
                {
                    extractEntry(zipFile, entry, outPutFolderPath);
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            // Files extracted before the failing entry stay on disk.
            return false;
        }
        finally
        {

            if (zipFile != null)
            {
                try
                {
                    // A failure to close is ignored and does not change the result.
                    zipFile.close();
                } catch (Exception e)
                {

                }
            }
        }
        return true;
    }


    private static void   extractEntry(ZipFile zipFile,ZipEntry entry,String extractPath) throws IOException
    {
        // Null arguments make the entry a silent no-op, so unzip still counts it as success.
        if (zipFile == null || entry == null || extractPath == null)
        {
            return;
        }
        // skip entries that would be written outside the target folder
        String entryName = entry.getName();
        if (entryName.contains("../") || entryName.contains("..\\"))
        {
            // Skipped names do not fail the extraction.
            return;
        }
        FileOutputStream fos = null;
        InputStream fis = null;
        try
        {
            fis = zipFile.getInputStream(entry);
            // The entry name is appended with no separator, so outPutFolderPath needs a trailing
            // one: "/data/out/" plus "lib/a.so" gives "/data/out/lib/a.so".
            new File(extractPath + entry.getName()).getParentFile().mkdirs();
            fos = new FileOutputStream(extractPath + entry.getName());
            byte[] buff = new byte[1024];
            int len;
            while (-1 != (len = fis.read(buff)))
            {
                fos.write(buff, 0, len);
            }
        } catch (IOException e)
        {
            e.printStackTrace();
            // Rethrown so unzip's catch turns it into false.
            throw e;
        } finally
        {
            try
            {
                if (fos != null)
                {
                    fos.close();
                }
                if (fis != null)
                {
                    fis.close();
                }
            } catch (Exception e)
            {
            }
        }
    }


}
