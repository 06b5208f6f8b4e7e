/*
 * Serializable bean with package-private id, popularity flag and name fields.
 */
package com.dorrara.core.bean.recipe;

import java.io.Serializable;

public class Elements implements Serializable {
    Object id;
    boolean isPopular;
    String name;
}
