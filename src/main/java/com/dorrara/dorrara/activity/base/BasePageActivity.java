package com.dorrara.dorrara.activity.base;

/**
 * Base of the screens that show one paged item opened by id (a cookbook's recipes); they set up
 * their own layout and list, so it adds nothing to BaseActivity yet.
 */
public class BasePageActivity extends BaseActivity {
}
