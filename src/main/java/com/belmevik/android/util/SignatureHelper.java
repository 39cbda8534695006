/*
 * Reads the signing certificates from the package manager and hashes the first one with SHA-256.
 * Each byte is written as two lowercase hex digits, so the result is always 64 characters.
 */
package com.belmevik.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The hash of the certificate the app's binary was signed with, so the game can tell its own
 * build from a re-signed one.
 */
public class SignatureHelper {

    /** SHA-256 of the first signing certificate, as lowercase hex. */
    public static String getSignatureHash(Context context)
            throws PackageManager.NameNotFoundException, NoSuchAlgorithmException {
        Signature[] signatures = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        // Only the first certificate counts, so an app with more than one signer is identified by
        // whichever is listed first.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // %02x formats a byte from its unsigned value, so -1 becomes ff and 10 becomes 0a.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
