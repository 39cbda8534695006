/*
 * Serves JSON-RPC calls for automated tests: handleRequest maps each method name to a handler, and
 * the JSON it returns is the response. File operations pass every path through parseFile, which
 * resolves tokens such as {internal} against the app's own directories through the inherited
 * context before touching the filesystem. Callers are admitted by isApprovedSender, either through
 * a checksum allowlist or by carrying the same signing certificates as this package.
 */
package com.vallalix.android.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple app-specific RPC server for use in automated testing.
 */
public class RpcServer extends BaseRpcServer {
    /** Signature checksums of the applications that will be server clients */
    private static final Collection<String> APPROVED_SIGNATURES =
            Collections.unmodifiableCollection(Arrays.asList(
                "539aea03b278d7ba9e7ca092e08aaad6"
                ));

    /**
     * Checks whether an application is allowed to be a client of this
     * RPC server.
     *
     * Returns true if the application is signed like this server
     * OR one of the signatures in APPROVED_SIGNATURES matches the
     * calling application.
     *
     * @param actualSigs the signatures from the caller app
     * @param md5sig the MD5 checksum of the caller app
     * @return true if the application is allowed to use this service
     */
    @Override
    protected boolean isApprovedSender(Signature[] actualSigs, String md5sig) {
        // The allowlist is checked first, so a matching checksum admits the caller without the
        // certificate comparison below.
        if(APPROVED_SIGNATURES.contains(md5sig)) {
            return true;
        }

        // compare the certificate to the certificate used in this build
        PackageInfo self = getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        Signature[] signs = self.signatures;
        // The arrays must match in length and in order. A caller signed [A,B] compared against
        // this package's [B,A] fails at the first element, even though it holds the same
        // certificates.
        if(actualSigs.length != signs.length) {
            return false;
        }
        for(int i = 0; i < actualSigs.length; i++) {
            if(!actualSigs[i].equals(signs[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Direct a JsonRpc method call to the corresponding handler method
     *
     * @param method the name of the JsonRpc method to be processed
     * @param params the parameter JSONObject of the JsonRpc call
     * @return a JSONObject containing the JsonRpc response
     * @throws JSONException
     */
    @Override
    protected JSONObject handleRequest(String method, JSONObject params) throws JSONException {
        // Every branch either assigns result or throws. An unknown method therefore surfaces as a
        // RuntimeException and never as an error object in the response.
        JSONObject result = null;
        if ("files.list".equals(method)) {
            result = filesList(params);
        } else if ("files.do".equals(method)) {
            result = filesDo(params);
        } else if ("kill".equals(method)) {
            // Use the main thread because this RPC call is returned just
            // before we attempt a killProcess
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            };
            new Handler(Looper.getMainLooper()).post(task);
            // This empty object is returned to the caller at once. The process only dies later,
            // when the main thread gets to the posted task.
            result = new JSONObject();
        } else if ("sleep".equals(method)) {
            try {
                // This blocks the request thread for the given number of milliseconds. A missing
                // "millis" key throws JSONException, and an interruption is rethrown unchecked.
                Thread.sleep(params.getLong("millis"));
            } catch (InterruptedException e) {
                throw new RuntimeException(e.toString(), e);
            }
            result = new JSONObject().put("success", true);
        } else {
            throw new RuntimeException(
                    "Unsupported RPC method: '" + method + "'");
        }
        return result;
    }

    /**
     * Runs the listed operations in order and collects one result object for each. Overall success
     * is false if any operation fails. With stopOnFailure, which defaults to true, later
     * operations are skipped and left out of "operations". For example, with three operations
     * where the second fails, the response holds two results and success false.
     */
    private JSONObject filesDo(JSONObject params) throws JSONException {
        JSONArray operations = new JSONArray();

        boolean success = true;
        boolean stopOnFailure = params.optBoolean("stopOnFailure", true);
        JSONArray params_ops = params.getJSONArray("operations");
        for (int i = 0; i < params_ops.length(); i++) {
            JSONObject params_op = params_ops.getJSONObject(i);
            JSONObject result_op = doFileOp(params_op);
            operations.put(result_op);
            // A result without a "success" key counts as a failure.
            if (!result_op.optBoolean("success", false)) {
                success = false;
                if (stopOnFailure) {
                    break;
                }
            }
        }

        return new JSONObject()
                .put("operations", operations)
                .put("success", success);
    }

    /**
     * Failures in a single operation never escape. Any exception, including a missing "op", "file"
     * or "dst" key, is caught and stored as "exception", and the result keeps success false.
     */
    private JSONObject doFileOp(JSONObject op) throws JSONException {
        // Success starts out false, so any exception thrown before an explicit put leaves the
        // operation marked as failed.
        JSONObject result = new JSONObject().put("success", false);

        File file = null;
        File dst = null;

        try {
            String action = op.getString("op");
            result.put("op", action);
            file = parseFile(op.getString("file"));
            result.put("file", file.getPath());

            if ("copy".equals(action) || "move".equals(action)) {
                dst = parseFile(op.getString("dst"));
                result.put("dst", dst);
                // This is read before the copy or move, so it records whether the destination
                // already existed.
                result.put("overwriting", dst.exists());

                if("copy".equals(action)) {
                    // This checks the resolved absolute path, so a token path never takes the
                    // stream branch unless it resolves under /proc.
                    if(file.getAbsolutePath().startsWith("/proc/")) {
                        // Files under /proc are copied through a stream.
                        FileInputStream input = null;
                        try {
                            input = new FileInputStream(file);
                            FileUtils.copyInputStreamToFile(input, dst);
                        } finally {
                            // The stream is closed even if the copy throws. The copy's exception
                            // still reaches the outer catch.
                            IOUtils.closeQuietly(input);
                        }
                    } else {
                        FileUtils.copyFile(file, dst);
                    }
                } else {
                    FileUtils.moveFile(file, dst);
                }
                result.put("success", true);
            } else if ("delete".equals(action)) {
                boolean quiet = op.optBoolean("quiet", false);
                if (quiet) {
                    result.put("success", file.delete());
                } else {
                    result.put("success", FileUtils.deleteQuietly(file));
                }
            } else if ("inject".equals(action) ) {
                dst = parseFile(op.getString("dst"));
                result.put("dst", dst);
                result.put("overwriting", dst.exists());
                // A malformed Base64 string makes decode throw IllegalArgumentException, which the
                // outer catch records. In that case nothing is written.
                byte[] data = Base64.decode(op.getString("data"), Base64.DEFAULT);
                FileUtils.writeByteArrayToFile(dst, data);
                result.put("success", true);
            } else {
                // An unknown action still reports "op" and "file", but success stays false.
                result.put("exception", "Unknown Operator: " + action);
            }
        } catch (Exception e) {
            result.put("exception", e.toString());
        }

        return result;
    }

    /**
     * Convert actual paths into File objects. Special tokens can be used to
     * reference app-specific paths. The special tokens are similar to {id}
     * placeholders used in some REST web frameworks.
     *
     * Supported Tokens:
     * - {internal} matches "/data/data/{appname}"
     * - {databases} matches "/data/data/{appname}/databases/"
     * - {external} matches "/mnt/sdcard/Android/data/{appname}/"
     *
     * Any json string that references an android path that needs to have
     * app-specific paths dynamically inserted must pass through this filter.
     */
    private File parseFile(String path) {
        // The regex needs a lowercase name in braces at the very start. For
        // "{internal}/files/a.txt", substring(1) gives "internal}/files/a.txt". Splitting at the
        // first "}" with limit 2 gives ["internal", "/files/a.txt"], and the result is a File
        // built from the internal root and "/files/a.txt". An unknown token such as "{foo}/x" gets
        // a null base and falls through to the literal path.
        if (path.matches("\\{[a-z]+\\}.*")) {
            String[] split = path.substring(1).split("\\}", 2);
            File base = getNamedRootFile(split[0]);
            if (base != null) {
                return new File(base, split[1]);
            }
        }
        return new File(path);
    }

    private JSONObject filesList(JSONObject params) throws JSONException {
        boolean recursive = params.optBoolean("recursive", false);

        File path = parseFile(params.getString("path"));
        JSONObject data = listDir(path, recursive);

        // The listing is keyed by the absolute path of the resolved directory, not by the string
        // the caller sent.
        return new JSONObject().put("result", new JSONObject().put(path.getAbsolutePath(), data));
    }

    /**
     * Get the root folder for Android filesystem references.
     *
     * @param name one of "internal", "databases", or "external"
     * @return a File object for the root path
     */
    private File getNamedRootFile(String name) {
        // Returns null for a null or unrecognized name, and parseFile then treats the whole string
        // as a literal path.
        File namedFile = null;
        if (name != null) {
            if ("internal".equals(name)) {
                // /data/data/{appname}/files -> /data/data/{appname}
                namedFile = context.getFilesDir().getParentFile();
            } else if ("databases".equals(name)) {
                // fake db file -> /data/data/{appname}/databases
                namedFile = context.getDatabasePath("foo").getParentFile();
            } else if ("external".equals(name)) {
                // /mnt/sdcard/Android/data/{appname}/cache -> /mnt/sdcard/Android/data/{appname}
                namedFile = context.getExternalCacheDir().getParentFile();
            }
        }
        return namedFile;
    }

    /**
     * Generate a listing of contents of a directory. When recursive, this
     * method descends into directories and constructs a nested JSONObject.
     *
     * @param dir the directory to be listed
     * @param recursive setting true descends recursively into directories
     * @return A listing of filenames (directories map to objects, files to null)
     * @throws JSONException
     */
    private JSONObject listDir(File dir, boolean recursive) throws JSONException {
        // listFiles returns null when the path is not a readable directory, and the listing is
        // then an empty object. Files map to JSONObject.NULL and directories to objects. So
        // {"sub":{}, "a.txt":null} keeps the two kinds apart even when the listing is not
        // recursive.
        File[] listing = dir.listFiles();
        JSONObject data = new JSONObject();

        if (listing != null) {
            for (File file : listing) {
                if (file.isDirectory()) {
                    JSONObject dirdata;
                    if (recursive) {
                        dirdata = listDir(file, recursive);
                    } else {
                        dirdata = new JSONObject();
                    }
                    data.put(file.getName(), dirdata);
                } else {
                    data.put(file.getName(), JSONObject.NULL);
                }
            }
        }

        return data;
    }
}
