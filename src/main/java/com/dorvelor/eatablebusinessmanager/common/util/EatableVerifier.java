/*
 * Static checks for form input: an email pattern match, non-empty text, a password of at least
 * eight characters, and a confirmation that must equal the password. The confirmation check first
 * calls verifyPassword, so an equal pair shorter than eight characters also fails.
 */
package com.dorvelor.eatablebusinessmanager.common.util;

import android.util.Patterns;

public class EatableVerifier {

    private EatableVerifier(){

    }

    public static boolean verifyEmail(String email){
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean verifyNonEmptyString(String str){
        return (str != null && str.length() > 0);
    }

    public static boolean verifyPassword(String password){
        return (password != null && password.length() >= 8);
    }

    public static boolean verifyConfirmPassword(String password,String confirmPassword){
        return (verifyPassword(password) && confirmPassword != null && password.equals(confirmPassword));
    }
}
