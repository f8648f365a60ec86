/*
 * Records the single-character edits an EditText goes through and hands the net result to a caller
 * in one batch per change. Android calls beforeTextChanged, onTextChanged and afterTextChanged in
 * that order, and they share the operations list. The first adds a DELETE for each removed
 * character and the second an INSERT for each added one. The third cancels matching pairs, reports
 * the list with the new text and changeIndex, then empties it.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * EatableTextWatcher object is responsible to keep track of every text operation, it keeps all changes in Edittext
     Each operation added to the pipeline for each call
 */
public class EatableTextWatcher implements TextWatcher {
    List<EatableTextOperation> operations;
    EatableTextWatcherInterface _caller;
    boolean  spanbreaked;
    int changeIndex;

    public EatableTextWatcher(EatableTextWatcherInterface caller) {
        this._caller = caller;
        this.operations = new ArrayList<>();
        this.spanbreaked = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        for (int d = 0; d < count; d++) {
            operations.add(new EatableTextOperation(String.valueOf(s.charAt(start + d)), start + d, EatableTextOperationType.DELETE));
        }
        // Reverses the whole list, which holds only this change's deletes since the last clear, so
        // deletes run from the highest index down and the lowest-index delete sits next to the
        // first insert.
        Collections.reverse(operations);

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
            changeIndex = start+ count;
            for (int d = 0; d < count; d++) {
                operations.add(new EatableTextOperation(String.valueOf(s.charAt(start + d)), start + d, EatableTextOperationType.INSERT));
            }
    }

    @Override
    /**
     * Cancels out DELETE/INSERT pairs of the same character around the boundary between deletes and inserts,
     * then passes the remaining operations to the caller.
    */
    public void afterTextChanged(Editable s) {
        List<EatableTextOperation> shadowOperations = new ArrayList<>();
        shadowOperations.addAll(operations);
        int difbPos = shadowOperations.size();
        for (int k = 0; k < shadowOperations.size(); k++) {
            if (operations.get(k).getType().equals(EatableTextOperationType.INSERT)) {
                difbPos = k;
                break;
            }
        }
        // Cancelling needs both kinds: 0 means no deletes and the list size means no inserts.
        if (difbPos != shadowOperations.size() && difbPos != 0) {
            for (int k = 0; k < difbPos; ++k) {
                if (difbPos + k < shadowOperations.size()) {
                    if (shadowOperations.get(difbPos - 1 - k).getCharacter().equals(shadowOperations.get(difbPos + k).getCharacter())) {
                        operations.remove(difbPos - 1 - k);
                        // Removing twice at one index drops the delete and then the insert that
                        // slid into its place.
                        operations.remove(difbPos - 1 - k);
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
        }
         // The caller gets the same list object that is cleared next, so it must copy anything it
         // keeps past this call.
         this._caller.updated(operations,s.toString(),changeIndex);
        operations.clear();
    }
}
