/*
 * Groups an Ingredients item with two size strings, m_servingSize and realSize, so they travel as
 * one argument.
 */
package com.dorrara.core.bean.units;

import com.dorrara.core.bean.recipe.Ingredients;

public class ConvertParam {
    public Ingredients ing;
    public String m_servingSize;
    public String realSize;

    public ConvertParam(Ingredients ing, String m_servingSize, String realSize) {
        this.ing = ing;
        this.m_servingSize = m_servingSize;
        this.realSize = realSize;
    }
}
