package com.dorrara.dorrara;

/** Stands for the data-binding compiler's output: no layout declares variables, so only _all. */
public class BR {
    /**
     * Passing 0 to notifyPropertyChanged refreshes every binding.
     */
    public static final int _all = 0;
}
