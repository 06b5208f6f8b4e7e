/*
 * Plain holder for a category's id, image and name, which DataTable keys by id.
 */
package com.dorrara.core.bean.units;

public class Category {
    public int id;
    public String image;
    public String name;
}
