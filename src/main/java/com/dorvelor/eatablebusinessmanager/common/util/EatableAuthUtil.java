/*
 * Provides static helpers for login: an MD5 hex digest of a string, and the saving of an auth
 * response into shared preferences through Prefs. Callers read those preference keys later, so the
 * key strings here must match theirs exactly.
 */
package com.dorvelor.eatablebusinessmanager.common.util;

import com.dorvelor.eatablebusinessmanager.common.model.EatableRestaurantUserAuthResponse;
import com.pixplicity.easyprefs.library.Prefs;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EatableAuthUtil {

    private EatableAuthUtil() {
    }

    /**
     * Returns null if the MD5 algorithm is unavailable. getBytes uses the platform default
     * charset, so non-ASCII input can hash differently across devices.
     */
    public static String encryptMD5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(text.getBytes());
            StringBuffer sb = new StringBuffer();
            // two lowercase hex digits per byte, keeping leading zeros
            for (int i = 0; i < array.length; ++i) {
                // OR-ing 0x100 forces three hex digits, and the last two are kept; for example,
                // byte 0x0A gives 0x10A, which is "10a", and the substring is "0a".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    /**
     * Throws NullPointerException if resp is null. It resets Restaurant Selected to false, so a
     * restaurant has to be picked again after each login.
     */
    public static void processAuthResponse(EatableRestaurantUserAuthResponse resp) {
        Prefs.putString("Bearer Token", resp.get_token());
        Prefs.putString("User Name", resp.get_name());
        Prefs.putString("User Id", resp.get_id());
        Prefs.putString("User Role", resp.get_role());
        Prefs.putBoolean("Multiple Restaurant", resp.is_multipleRestaurant());
        Prefs.putString("Latest Restaurant Slug", resp.get_restaurantSlug());
        Prefs.putString("Franchise Picture", resp.get_franchisePicture());
        Prefs.putString("User Email", resp.get_email());
        Prefs.putBoolean("Restaurant Selected", false);
        Prefs.putBoolean("Is Captain", resp.isCaptain());
    }

}
