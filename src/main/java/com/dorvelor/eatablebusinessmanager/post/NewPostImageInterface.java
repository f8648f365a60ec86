/*
 * Declares one callback with no arguments and two that take an int position.
 */
package com.dorvelor.eatablebusinessmanager.post;

public interface NewPostImageInterface {
    void addPhoto();

    void onDeletePressed(int pos);

    void onEditPressed(int pos);
}
