/*
 * Empty class in the recipe bean package with no fields or methods.
 */
package com.dorrara.core.bean.recipe;

public class RecipeCard{
}
