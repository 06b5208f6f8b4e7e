/*
 * Empty class with no fields or methods, so an instance carries no data.
 */
package com.dorrara.core.bean.cookbook;

public class CookbookLikeItem {
}
