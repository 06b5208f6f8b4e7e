package com.dorrara.core.bean.user;

/**
 * A liked recipe carried by the like events. Empty type; nothing reads its fields yet.
 */
public class LikeRecipe {
}
