/*
 * Keeps cached files for URLs in the external cache directory, or the internal one when external
 * storage is unavailable, naming each file by the URL's CRC32 and its creation time. fileFor gives
 * a new path to write, getCached returns a still-fresh file for the URL and deletes stale ones,
 * and clearExpired sweeps the whole directory. A file counts as fresh for maxAgeMillis after the
 * time in its name.
 */
package com.selvario.client.android.app.common.data.cache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FilenameFilter;
import java.util.zip.CRC32;

public class FileCache {

    private static boolean cacheDisabled = false;

    private Context context = null;
    private long maxAgeMillis = 0;
    private File cacheDir = null;

    public FileCache(Context context, long millis) {
        this.context = context;
        maxAgeMillis = millis;
        cacheDir = this.context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = this.context.getCacheDir();
        }
    }

    public File fileFor(String url) {
        // The name is "<crc>_<now>", for example "123_5000", so the file's age can later be read
        // back from the name.
        return new File(cacheDir, keyHash(url) + "_" + System.currentTimeMillis());
    }

    private String keyHash(String url) {
        CRC32 csum = new CRC32();
        csum.update(url.getBytes());
        return "" + csum.getValue();
    }

    private Uri findCached(String url) {
        if (cacheDisabled) return null;
        Uri cachedUri = null;
        final String hash = keyHash(url);
        // Matching on the hash plus an underscore keeps hash 12 from matching file 123_5000.
        File[] matchingCacheFiles = cacheDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith(hash + "_");
            }
        });
        if (matchingCacheFiles != null) {
            for (File f : matchingCacheFiles) {
                try {
                    long timestamp = timestampOf(f);
                    // With maxAgeMillis 60000, a file stamped 5000 is returned until time 65000
                    // and deleted from then on; with several fresh matches, the last one listed
                    // wins.
                    if (System.currentTimeMillis() < timestamp + maxAgeMillis) {
                        cachedUri = Uri.fromFile(f);
                    } else {
                        f.delete();
                    }
                } catch (Exception e) {
                    // files whose names carry no timestamp are skipped
                }
            }
        }
        return cachedUri;
    }

    public Uri getCached(String url) {
        return findCached(url);
    }

    /**
     * Returns the number of expired files it tried to delete, or -1 when there is no directory or
     * the listing fails.
     */
    public int clearExpired() {
        if (cacheDir != null) {
            try {
                File[] cacheFiles = cacheDir.listFiles();
                int deleted = 0;
                if (cacheFiles != null) {
                    for (File f : cacheFiles) {
                        try {
                            if (isExpired(f)) {
                                f.delete();
                                deleted++;
                            }
                        } catch (Exception e) {
                            // files whose names carry no timestamp are skipped
                        }
                    }
                }
                return deleted;
            } catch (Exception e) {

            }
        }
        return -1;
    }

    private Long timestampOf(File cachedFile) {
        String[] parts = cachedFile.getName().split("_");
        // The CRC is written in decimal digits with no underscores, so the second part is the
        // timestamp; names without one throw, and the callers catch that.
        return Long.valueOf(parts[1]);
    }

    private boolean isExpired(File cachedFile) {
        long timestamp = timestampOf(cachedFile);
        long currentTime = System.currentTimeMillis();
        return currentTime > timestamp + maxAgeMillis;
    }
}
