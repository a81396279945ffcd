package com.selvario.client.android.app.common.util;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Identifiers derived from this device, used to sign up and log in without a user account
 */
public class DeviceId {

    /**
     * User id of this device: the hash of its Android id
     */
    public static String getAndroidIdHash(Context context) throws NoSuchAlgorithmException {
        // A null Android id makes sha256 throw a NullPointerException.
        return sha256(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * Password of this device: the hash of its Android id with its user id, which the user id alone does not give
     */
    public static String getHashedUserId(Context context) throws NoSuchAlgorithmException {
        // The hash input is the Android id followed by its own 64-character hex hash.
        return sha256(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + getAndroidIdHash(context));
    }

    private static String sha256(String value) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Each byte becomes two lowercase hex digits, so the result always has 64 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
