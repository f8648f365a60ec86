/*
 * Callbacks by list index for deleting messages or threads and opening conversations.
 */
package com.dorvelor.eatablebusinessmanager.message;

public interface EatableMessageInterface {
    void OnDeleteMessage(int index);
    void OnDeleteThread(int index);
    void OnOpenConversation(int index);
}
