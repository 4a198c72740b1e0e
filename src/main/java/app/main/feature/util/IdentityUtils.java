package app.main.feature.util;

import java.util.UUID;

/**
 * This install's identity: a random UUID made on the first call and kept in the preferences.
 */
public class IdentityUtils {

    private static final String SP_KEY_IDENTITY = "sp_key_identity";

    public static String getIdentity() {
        SharedPrefManager preferences = SharedPrefManager.getInstance("identity");
        String identity = preferences.getString(SP_KEY_IDENTITY, null);
        // Only a missing key makes a new UUID. A stored empty string is kept as the identity.
        if (identity == null) {
            identity = UUID.randomUUID().toString();
            preferences.putString(SP_KEY_IDENTITY, identity);
        }
        return identity;
    }
}
