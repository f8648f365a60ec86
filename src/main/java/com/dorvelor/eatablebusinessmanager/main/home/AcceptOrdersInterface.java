package com.dorvelor.eatablebusinessmanager.main.home;

/**
 * Order actions are keyed by KOT id, not by list position.
 */
public interface AcceptOrdersInterface {
    void rejectOrder(String kotId);

    void acceptOrder(String kotId);

    void hideShowKot(String kotId);
}
