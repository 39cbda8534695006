// Stand-in for Google ID's GoogleIdTokenCredential: a Google account (email id, ID token, display
// name) carried in a CustomCredential's data, read back by createFrom.
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

import androidx.credentials.CustomCredential;

/**
 * This stub keeps only the id, ID token and display name, while the Google ID library's credential
 * also carries given and family name, phone number and profile picture URI.
 */
public class GoogleIdTokenCredential extends CustomCredential {

    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";

    private static final String KEY_ID = "id";
    private static final String KEY_ID_TOKEN = "id_token";
    private static final String KEY_DISPLAY_NAME = "display_name";

    public GoogleIdTokenCredential(String id, String idToken, String displayName) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, toBundle(id, idToken, displayName));
    }

    private static Bundle toBundle(String id, String idToken, String displayName) {
        Bundle data = new Bundle();
        data.putString(KEY_ID, id);
        data.putString(KEY_ID_TOKEN, idToken);
        data.putString(KEY_DISPLAY_NAME, displayName);
        return data;
    }

    public static GoogleIdTokenCredential createFrom(Bundle data) {
        String id = data.getString(KEY_ID);
        String idToken = data.getString(KEY_ID_TOKEN);
        if (id == null || idToken == null) {
            throw new GoogleIdTokenParsingException(new IllegalArgumentException("id and id token are required"));
        }
        return new GoogleIdTokenCredential(id, idToken, data.getString(KEY_DISPLAY_NAME));
    }

    public String getId() {
        return getData().getString(KEY_ID);
    }

    public String getIdToken() {
        return getData().getString(KEY_ID_TOKEN);
    }

    public String getDisplayName() {
        return getData().getString(KEY_DISPLAY_NAME);
    }
}
