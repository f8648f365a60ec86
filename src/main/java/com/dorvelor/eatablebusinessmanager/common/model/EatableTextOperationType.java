/*
 * The kind of single-character edit the text watcher records.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

public enum EatableTextOperationType {
    INSERT, DELETE
}
