/*
 * Mutable holder for a change to a user photo, set through public fields with no constructor.
 * action starts at ACTION_NONE; index and the flags start at zero and false.
 */
package com.dorrara.core.event;

import com.dorrara.core.bean.recipe.UserPhoto;

/**
 * @description: 修改用户提交的图片优化信息
 */

public class UpdateOverviewPhotoInfo {
    public final static int ACTION_NONE = 0;
    public final static int ACTION_DEL = 1;
    public final static int ACTION_ADD = 2;
    public final static int ACTION_LIKE = 3;


    public int action = ACTION_NONE;
    public UserPhoto userPhoto;
    public int index;
    public boolean isAdd;
    public boolean isLike;
}
