/*
 * String constants whose values are their own names without the EXTRA_ prefix. Code that writes
 * and code that reads these extras can share them so both use the same spelling. The class has
 * only constants and no methods.
 */
package com.dorvelor.eatablebusinessmanager.common.util;

public class NotificationUtils {

    public static final String EXTRA_MESSAGE = "MESSAGE";
    public static final String EXTRA_POST_ID = "POST_ID";
    public static final String EXTRA_SENDER_DISPLAY_PICTURE = "SENDER_DISPLAY_PICTURE";
    public static final String EXTRA_POST_IMAGE = "POST_IMAGE";
    public static final String EXTRA_POST_TEXT = "POST_TEXT";
    public static final String EXTRA_SENDER_TYPE = "SENDER_TYPE";
    public static final String EXTRA_SENDER_ID = "SENDER_ID";
    public static final String EXTRA_SENDER_NAME = "SENDER_NAME";
    public static final String EXTRA_POST_COMMENT_TEXT = "POST_COMMENT_TEXT";
    public static final String EXTRA_RECOMMENDATION_TYPE = "RECOMMENDATION_TYPE";
    public static final String EXTRA_RESTAURANT_ID = "RESTAURANT_ID";
    public static final String EXTRA_PLACE_ID = "PLACE_ID";
    public static final String EXTRA_V1_EXTRA = "V1_EXTRA";
    public static final String EXTRA_BADGES = "BADGES";
    public static final String EXTRA_FAV_DISH_ID = "FAV_DISH_ID";
    public static final String EXTRA_FAV_DISH_NAME = "FAV_DISH_NAME";
    /**
     * Price and description each have an old and a new key, so both versions of a favourite dish's
     * details can be carried side by side.
     */
    public static final String EXTRA_FAV_DISH_OLD_PRICE = "FAV_DISH_OLD_PRICE";
    public static final String EXTRA_FAV_DISH_NEW_PRICE = "FAV_DISH_NEW_PRICE";
    public static final String EXTRA_FAV_DISH_OLD_DESC = "FAV_DISH_OLD_DESC";
    public static final String EXTRA_FAV_DISH_NEW_DESC = "FAV_DISH_NEW_DESC";
    public static final String EXTRA_DISCOVERY_ID = "DISCOVERY_ID";

}
