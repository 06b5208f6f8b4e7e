/*
 * Serializable bean grouping a list of Instruction entries under one type string.
 */
package com.dorrara.core.bean.recipe;

import java.io.Serializable;
import java.util.List;

public class Instructions implements Serializable {
    public String type;
    public List<Instruction> instructions;
}
