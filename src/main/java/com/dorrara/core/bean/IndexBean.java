/*
 * Pairs an initial letter with an int position. Equality and hash use only the letter, so beans
 * with equal letters but different indexes count as duplicates, and a hash set keeps whichever was
 * added first.
 */
package com.dorrara.core.bean;

import java.util.Objects;

public class IndexBean {


    public String mInitialLetter;
    public int index;

    public IndexBean() {
    }

    public IndexBean(String mInitialLetter, int index) {
        this.mInitialLetter = mInitialLetter;
        this.index = index;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IndexBean)) return false;
        IndexBean indexBean = (IndexBean) o;
        // The index is left out, and two null letters count as equal.
        return Objects.equals(mInitialLetter, indexBean.mInitialLetter);
    }

    @Override
    public int hashCode() {
        // Must agree with equals, which compares only the initial letter
        return Objects.hash(mInitialLetter);
    }

    @Override
    public String toString() {
        return "IndexBean{" +
                "mInitialLetter='" + mInitialLetter + '\'' +
                ", index=" + index +
                '}';
    }
}
