/*
 * Pairs a selected index with the current page index in two public, writable fields.
 */
package com.dorrara.core.event.stepbystep;

public class StepIndexEvent {
    public StepIndexEvent(int selectedIndex, int currentPageIndex) {
        this.selectedIndex = selectedIndex;
        this.currentPageIndex = currentPageIndex;
    }

    public int selectedIndex;

    public int currentPageIndex;
}
