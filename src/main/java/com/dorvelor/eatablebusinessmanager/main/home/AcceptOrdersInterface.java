package com.dorvelor.eatablebusinessmanager.main.home;

/**
 * Order actions are keyed by transaction id, not by list position.
 */
public interface AcceptOrdersInterface {
    void rejectOrder(String transactionId);

    void acceptOrder(String transactionId);

    void hideShowKot(String transactionId);
}
