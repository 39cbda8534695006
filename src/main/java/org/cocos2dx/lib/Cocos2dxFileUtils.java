/*
 * Answers asset queries from an in-memory index of the app's APK zip entries under assets/. The
 * first lookup builds two maps once, under the class lock: cacheAssets opens the APK,
 * cacheAssetsInDir records each entry and its name in its parent directory, and a second pass
 * links every directory into its own parent. AssetFile keeps the shared open ZipFile and reads
 * entries on demand, which is why destroy closes the zip and installs empty maps. After destroy
 * the maps are non-null, so lookups find nothing rather than rebuilding.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Cocos2dxFileUtils {

    private static final String TAG = "Cocos2dxFileUtils";

    /**
     * Pairs an entry with the open APK zip; each getContents call reopens and rereads the entry,
     * and it only works while that zip is still open.
     */
    private static final class AssetFile {
        private final ZipFile mZipFile;
        private final ZipEntry mZipEntry;

        AssetFile(ZipFile zipFile, ZipEntry zipEntry) {
            mZipFile = zipFile;
            mZipEntry = zipEntry;
        }

        public byte[] getContents() {
            byte[] contents;
            try {
                InputStream is = mZipFile.getInputStream(mZipEntry);
                contents = inputStreamToByteArray(is);
                is.close();
            } catch (IOException e) {
                // Read failures come back as null, the same value getAssetContents uses for a
                // missing file.
                contents = null;
            }
            return contents;
        }

        public int getSize() {
            // ZipEntry reports -1 for an unknown size, which passes through unchanged; sizes
            // beyond int range throw ArithmeticException.
            return Math.toIntExact(mZipEntry.getSize());
        }

    }

    private static final class AssetDirectory {

        /**
         * Holds bare child names, not paths, in insertion order.
         */
        private final List mFiles;

        public AssetDirectory() {
            mFiles = new ArrayList();
        }

        public void addFile(String filename) {
            mFiles.add(filename);
        }

        public Collection getFiles() {
            return mFiles;
        }
    }

    private static ZipFile sMainApkZipFile;  // main APK
    private static ZipFile sTestApkZipFile;  // test APK
    /**
     * Volatile so a thread that sees a non-null map also sees its fully built contents in the
     * double-checked lookups below.
     */
    private static volatile Map<String, AssetFile> sAssetFileMap;
    private static volatile Map<String, AssetDirectory> sAssetDirectoryMap;

    private static void cacheAssets() {
        long startTime = System.currentTimeMillis();
        Map<String, AssetFile> assetFileMap = new HashMap<>();
        Map<String, AssetDirectory> assetDirectoryMap = new HashMap<>();

        sMainApkZipFile = cacheAssetsInDir(Cocos2dxHelper.getActivity().getApplicationInfo().sourceDir,
                assetFileMap, assetDirectoryMap);

        // Add / populate asset directories
        List<String> allDirs = new ArrayList<>(assetDirectoryMap.keySet());
        // Example: directory key "a/b" adds "a" under the root "" and "b" under "a"; the set stops
        // another key such as "a/c" from adding "a" to the root again.
        HashSet<String> insertedIntermediatePaths = new HashSet<>();
        for (String path : allDirs) {
            String[] parts = path.split("/");
            String currentPath = "";
            for (String part : parts) {
                if (part.isEmpty()) {
                    continue;
                }

                String newPath = currentPath.isEmpty() ? part : currentPath + "/" + part;
                if (insertedIntermediatePaths.add(newPath)) {
                    // Creates entries for directories that hold only subdirectories and so had no
                    // direct files.
                    assetDirectoryMap.computeIfAbsent(currentPath, (k) -> new AssetDirectory()).addFile(part);
                }
                currentPath = newPath;
            }
        }
        // Assigned only after both maps are complete, so readers never see a half-built index.
        sAssetFileMap = assetFileMap;
        sAssetDirectoryMap = assetDirectoryMap;

        long timeSpentMillis = System.currentTimeMillis() - startTime;
        Log.d(TAG, "Cached asset paths in: " + timeSpentMillis + "ms");
    }

    private static ZipFile cacheAssetsInDir(String apkPath, Map<String, AssetFile> assetFileMap, Map<String, AssetDirectory> assetDirectoryMap) {
        ZipFile zipFile;
        try {
            zipFile = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // Entries outside assets/, such as classes or resources, are not indexed.
                if (!name.startsWith("assets/")) {
                    // Skip files and directories not under assets/
                    continue;
                }

                // Example: "assets/img/logo.png" becomes key "img/logo.png", listed as "logo.png"
                // under directory "img".
                String path = name.substring(7); // trim "assets/"
                File file = new File(path);

                // Add / update asset files
                String parentPath = file.getParent();
                // Top-level assets have no parent, so they are filed under the root key "".
                if (parentPath == null) {
                    parentPath = "";
                }
                assetFileMap.put(path, new AssetFile(zipFile, entry));
                assetDirectoryMap.computeIfAbsent(parentPath, (k) -> new AssetDirectory()).addFile(file.getName());
            }
        } catch (IOException e) {
            // On failure the maps stay as filled so far and the caller still publishes them, so
            // later lookups miss instead of retrying.
            zipFile = null;
            Log.e(TAG, "Failed to cache assets from APK: " + e);
        }
        return zipFile;
    }

    private static String canonicalDirPath(String dirPath) {
        // Removes one trailing slash so "img/" and "img" hit the same key.
        return dirPath.endsWith("/") ? dirPath.substring(0, dirPath.length() - 1) : dirPath;
    }

    private static void closeZipFile(ZipFile zipFile) {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException e) {
                Log.e(TAG, "Failed to close zip file: " + e);
            }
        }
    }

    /**
     * Uses the class lock, the same one guarding the lazy build, so it cannot interleave with
     * cacheAssets.
     */
    public synchronized static void destroy() {
        closeZipFile(sMainApkZipFile);
        sMainApkZipFile = null;
        closeZipFile(sTestApkZipFile);
        sTestApkZipFile = null;
        sAssetFileMap = new HashMap<>();
        sAssetDirectoryMap = new HashMap<>();
    }

    public static byte[] getAssetContents(String filepath) {
        AssetFile assetFile = getAssetFile(filepath);
        if (assetFile != null) {
            return assetFile.getContents();
        } else {
            return null;
        }
    }

    private static AssetDirectory getAssetDirectory(String dirPath) {
        // The first check skips the lock once built; the second stops two racing threads from both
        // building.
        if (sAssetDirectoryMap == null) {
            synchronized (Cocos2dxFileUtils.class) {
                if (sAssetDirectoryMap == null) {
                    cacheAssets();
                }
            }
        }

        // File lookups get no such normalisation, so file paths must match the zip key exactly.
        String canonPath = canonicalDirPath(dirPath);
        return sAssetDirectoryMap.get(canonPath);
    }

    private static AssetFile getAssetFile(String filename) {
        if (sAssetFileMap == null) {
            synchronized (Cocos2dxFileUtils.class) {
                if (sAssetFileMap == null) {
                    cacheAssets();
                }
            }
        }
        return sAssetFileMap.get(filename);
    }

    public static int getAssetFileSize(String filepath) {
        AssetFile assetFile = getAssetFile(filepath);
        if (assetFile != null) {
            return assetFile.getSize();
        } else {
            // -1 means the asset is absent; a zero-length asset returns 0.
            return -1;
        }
    }

    private static byte[] inputStreamToByteArray(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // Copies in 1024-byte chunks until read reports end of stream.
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    private static String intermediatePath(String dirPath) {
        // The root maps to an empty prefix, so its children list as "assets/name" with no double
        // slash.
        if (dirPath.isEmpty()) {
            return "";
        } else {
            return dirPath + "/";
        }
    }

    public static boolean isAssetDirectoryExist(String dirPath) {
        return getAssetDirectory(dirPath) != null;
    }

    public static boolean isAssetFileExist(String filepath) {
        return getAssetFile(filepath) != null;
    }

    public static String[] listAssetFiles(String dirPath) {
        AssetDirectory dir = getAssetDirectory(dirPath);
        if (dir != null) {
            Collection dirChildren = dir.getFiles();
            // Example: listAssetFiles("img/") gives prefix "assets/img/", and each result reads
            // like "assets/img/logo.png".
            String parentDirPath = "assets/" + intermediatePath(canonicalDirPath(dirPath));
            String[] result = new String[dirChildren.size()];
            int i = 0;
            for (Object dc : dirChildren) {
                String path = parentDirPath + (String) dc;
                result[i++] = path;
            }
            return result;
        } else {
            // A missing directory yields null, while an existing one always yields an array.
            return null;
        }

    }
}
