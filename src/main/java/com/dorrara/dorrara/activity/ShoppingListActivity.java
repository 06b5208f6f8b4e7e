/*
 * Opens the shopping-list React Native screen. After base setup and initReactNative, onCreate
 * passes the caller's extras as listItem when they hold both id and name. It then adds the built
 * tables bundle and starts the ListOfShoppingList component with these launch options. addPackages
 * registers the shopping-list package for that instance.
 */
package com.dorrara.dorrara.activity;

import android.os.Bundle;

import com.dorrara.dorrara.activity.base.BaseListActivity;
import com.dorrara.dorrara.analytics.AnalyticsTracker;
import com.dorrara.dorrara.react.ReactBundleParamsBuilder;
import com.dorrara.dorrara.react.shoppinglist.ShoppingListPackage;

public class ShoppingListActivity extends BaseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appName = "ShoppingListActivity";
        initReactNative();

        Bundle bundle = getIntent().getExtras();
        // If the extras lack either id or name, they are not passed, so launchOptions then has no
        // listItem.
        if (bundle != null && bundle.containsKey("id") && bundle.containsKey("name")) {
            launchOptions.putBundle("listItem", bundle);
        }

        ReactBundleParamsBuilder builder = new ReactBundleParamsBuilder();
        Bundle sc_Tables = builder.build();
        launchOptions.putBundle("tables", sc_Tables);

        // Without a React instance manager, the React application is not started on the root view.
        if (reactInstanceManager != null && launchOptions != null) {
            reactRootView.startReactApplication(reactInstanceManager, "ListOfShoppingList", launchOptions);
        }
        AnalyticsTracker.getInstance().trackScreen("List");
    }

    @Override
    protected void addPackages() {
        packages.add(new ShoppingListPackage());
    }

    /**
     * Returns the screen name used for analytics logging.
     *
     * @return the screen name
     */
    @Override
    protected String getScreenName() {
        return "ShoppingListActivity";
    }
}
