/*
 * Holds a Unit's name and numeric id.
 */
package com.dorrara.dorrara.data.react;

public class Unit {
    public String name;
    public int id;
}
