package com.dorrara.core.bean.market;

/**
 * Holds one credit transaction: its type code, time, name, the change as an int, and the balance
 * as a string.
 */
public class Transaction {
    public int type;
    public String time;
    public String name;
    public int delta;
    public String balance;

    @Override
    public String toString() {
        return "Transaction{" +
                "type=" + type +
                ", time='" + time + '\'' +
                ", name='" + name + '\'' +
                ", delta=" + delta +
                ", balance='" + balance + '\'' +
                '}';
    }
}
