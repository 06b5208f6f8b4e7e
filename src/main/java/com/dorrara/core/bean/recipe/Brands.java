/*
 * Serializable holder for one brand's logo URL as a public field.
 */
package com.dorrara.core.bean.recipe;

import java.io.Serializable;

public class Brands implements Serializable {
    public String logo_url;
}
