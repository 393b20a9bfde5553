/*
 * Zip helpers. unzipStream extracts entries into a folder and drops each entry's first path
 * segment. zipPath writes a single file, or a folder tree whose entries are named relative to the
 * folder's parent, so the folder name becomes that first segment. unzipFromUri opens the archive
 * from a content URI or a file path and then calls unzipStream. The path checks and name splitting
 * live in the static helpers.
 */
package quasalor.com.quasalor.helpers;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {


    private static final String TAG = ZipUtils.class.getName();


    /**
     * Extracts each entry under localPath with its first path segment removed. With a typeFilter,
     * only the first entry whose name ends with it is written, and extraction stops there. Returns
     * true once the stream is read through, false on an IOException.
     */
    public static boolean unzipStream(String localPath, InputStream zipStream, String typeFilter) {
        boolean unzipped=false;
        Log.d(QuasalorUtils.class.toString(), "Unpacking zip...");
        try {
            ZipInputStream inStream = new ZipInputStream(
                    new BufferedInputStream(zipStream));
            ZipEntry zipEntry;
            byte[] buf = new byte[1024];


            // Entry names are joined to localPath by plain string concatenation, so it needs a
            // trailing separator.
            if(!localPath.endsWith(File.separator))
                localPath+=File.separator;

            while ((zipEntry = inStream.getNextEntry()) != null) {
                // A bare root entry such as "root/" strips to "". It then resolves to localPath
                // itself, passes the folder check and is created as a directory.
                String thisFilename = ZipUtils.stripRootFolder(zipEntry.getName());
                if(typeFilter==null || thisFilename.endsWith(typeFilter)) {
                    Log.d(QuasalorUtils.class.toString(), "processing "+thisFilename);
                    // Canonical resolution catches names such as "a/../../x" that would land
                    // outside localPath. Entries like that are skipped and not written.
                    if (!isInsideFolder(localPath, new File(localPath + thisFilename))) {
                        Log.w(TAG, "Skipping entry outside target folder: " + thisFilename);
                        continue;
                    }
                    if (!zipEntry.isDirectory()) {
                        File outFile = new File(localPath + thisFilename);
                        // Parent folders are created first because a file entry can come before
                        // its directory entry, or without one.
                        new File(outFile.getParent()).mkdirs();
                        FileOutputStream out = new FileOutputStream(localPath + thisFilename);
                        int len;
                        // read() returns -1 at the end of the current entry, not at the end of the
                        // archive.
                        while ((len = inStream.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }

                        out.close();
                    } else {
                        (new File(localPath + thisFilename)).mkdirs();
                    }

                    inStream.closeEntry();
                    // With a filter, only the first matching entry is written.
                    if(typeFilter!=null)
                        break;
                }
            }

            inStream.close();
            return true;
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        return unzipped;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. Adding the separator
     * keeps "/data/out2" from counting as inside "/data/out". The base itself also counts as
     * inside.
     */
    private static boolean isInsideFolder(String basePath, File target) throws IOException {
        String base = new File(basePath).getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    /**
     * contentKey chooses the source. A value starting with "content:" opens uri through the
     * ContentResolver, and anything else is opened as a file path, in which case uri is not used.
     * Returns false if the source cannot be opened.
     */
    public static boolean unzipFromUri(Context context, Uri uri, String localPath,
                                       String contentKey, String typeFilter) {
        boolean unzipped = false;
        InputStream zipStream;
        try {
            if (contentKey.startsWith("content:")) {
                // It's a URI type resource, open with content provider
                ContentResolver resolver = context.getContentResolver();
                zipStream = resolver.openInputStream(uri);
            } else {
                // It's a file path
                zipStream = new FileInputStream(contentKey);
            }
            unzipped = unzipStream(localPath, zipStream, typeFilter);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return unzipped;
    }






    /**
     * A single file becomes one entry named after its last "/" segment. A folder is walked
     * recursively. Returns true only if the stream is closed without an exception.
     */
    public boolean zipPath(String source, String output)
    {
        boolean zipped=false;
        File sourceFile = new File(source);

        try
        {
            FileOutputStream dest = new FileOutputStream(output);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));


            //it is possible to send up single files but likely that it is a folder
            if(!sourceFile.isDirectory()) {

                byte data[] = new byte[2048];
                FileInputStream fileIn = new FileInputStream(source);
                BufferedInputStream origin = new BufferedInputStream(fileIn,
                        2048);
                ZipEntry entry = new ZipEntry(getFileName(source));
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, 2048)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();

            } else {
                // Entries keep the folder's own name. Example: source "/sdcard/backup" has parent
                // "/sdcard", which is 7 characters, so stripLen is 8 and
                // "/sdcard/backup/img/a.png" becomes "backup/img/a.png".
                addFolderEntries(out, sourceFile, sourceFile.getParent().length() + 1);
            }




            out.close();
            zipped=true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return zipped;
    }

    /**
     * Only files become entries, so an empty subfolder adds nothing to the archive.
     */
    private void addFolderEntries(ZipOutputStream out, File dir, int stripLen) throws IOException {
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                addFolderEntries(out, file, stripLen);
            } else {
                byte data[] = new byte[2048];
                String path = file.getPath();
                String zipEntryPath = path.substring(stripLen);
                Log.i("ZIP SUBFOLDER", "Relative Path : " + zipEntryPath);

                FileInputStream fileIn = new FileInputStream(path);
                BufferedInputStream origin = new BufferedInputStream(fileIn,2048);
                ZipEntry entry = new ZipEntry(zipEntryPath);
                out.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, 2048)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }
        }
    }


    /**
     * Splits on "/" only. "a/b/c.txt" gives "c.txt", and since split drops trailing empty parts,
     * "a/b/" gives "b".
     */
    public static String getFileName(String filePath)
    {
        String parts[] = filePath.split("/");

        return parts[parts.length-1];
    }


    /**
     * Drops the first "/"-separated segment. For example, "root/img/a.png" gives "img/a.png". A
     * name without a folder, such as "meta.json", comes back unchanged.
     */
    public static String stripRootFolder(String entryName)
    {
        String parts[] = entryName.split("/");
        if (!entryName.contains("/"))
            return entryName;

        ArrayList<String> newList = new ArrayList<String>();
        for(int i=1; i<parts.length; i++)
            newList.add(parts[i]);

        // Because split drops trailing empty segments, "root/img/" comes back as "img".
        return org.apache.commons.lang3.StringUtils.join(newList, "/");

    }



}
