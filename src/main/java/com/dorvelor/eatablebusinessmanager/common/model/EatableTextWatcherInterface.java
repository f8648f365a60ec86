/*
 * Receives the net edits, the new text and the offset after the inserted text.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import java.util.List;

public interface EatableTextWatcherInterface {
    public void updated(List<EatableTextOperation> operations, String text, int changeIndex);

}
