package com.dorrara.dorrara.recipe;

/**
 * A page of cooking mode's step pager, as the cooking screen keeps track of it.
 */
public interface StepFragmentListener {
}
