/*
 * Carries the daily free credits reply, made up of the credited amount, the streak count and the
 * balance.
 */
package com.dorrara.core.bean.market;

public class DailyFreeCredits {
    public int amount;
    public int streak;
    public int balance;

    @Override
    public String toString() {
        return "DailyFreeCredits{" +
                "amount=" + amount +
                ", streak=" + streak +
                ", balance=" + balance +
                '}';
    }
}
