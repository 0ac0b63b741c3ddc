/*
 * Holds one passbook row: the constructor sets four final fields once, and the getters only read
 * them.
 */
package com.belravan.model;

import java.util.Date;

/** One passbook row: its type, date, receiver and amount (as shown). */
public class Transaction {
    private final String type;
    private final Date date;
    private final String receiver;
    private final String amount;

    public Transaction(String type, Date date, String receiver, String amount) {
        this.type = type;
        this.date = date;
        this.receiver = receiver;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the row's own Date instance, so a caller that changes it changes this row too.
     */
    public Date getDate() {
        return date;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getAmount() {
        return amount;
    }
}
