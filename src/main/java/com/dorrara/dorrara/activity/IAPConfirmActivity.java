/*
 * Opens the React "RNAppEntry" component at the "UnlockBundleScreen" route with showType "present"
 * and passes the "recipe" extra through. The base activity's packages are extended with the IAP
 * and gradient packages.
 */
package com.dorrara.dorrara.activity;

import android.os.Bundle;

import com.BV.LinearGradient.LinearGradientPackage;
import com.dorrara.dorrara.activity.base.BaseReactRouteActivity;
import com.dorrara.dorrara.react.iap.ReactIapPackage;

public class IAPConfirmActivity extends BaseReactRouteActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Stays an empty string when there are no extras or no "recipe" value, so the prop is never
    // null.
    String recipe = "";
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      recipe = bundle.getString("recipe", "");
    }

    // Nothing is mounted if the base class left the instance or the props unset.
    if (reactInstanceManager != null && initialProps != null) {
      initialProps.putString("recipe", recipe);
      initialProps.putString("routeName", "UnlockBundleScreen");
      initialProps.putString("showType", "present");
      reactRootView.startReactApplication(reactInstanceManager, "RNAppEntry", initialProps);
    }
  }

  @Override
  protected void addReactPackages() {
    // super runs first, so these packages are added on top of the base set.
    super.addReactPackages();
    packages.add(new ReactIapPackage());
    packages.add(new LinearGradientPackage());
  }
}
