/*
 * Declares one callback, scanFinished, which hands over a code as a String.
 */
package com.dorvelor.eatablebusinessmanager.club;

public interface EatableClubDelegates {

    public void scanFinished(String code);
}
