/*
 * Lets the JavaScript side re-apply the user's default appliance. It reads the appliance list
 * saved as JSON in the network service's preferences and hands the id of the default one to a
 * presenter. Nothing is resolved or returned to the caller, and every early exit is silent.
 */
package com.dorrara.dorrara.react.services;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrara.core.session.UserSession;
import com.dorrara.core.bean.appliance.ApplianceDetail;
import com.dorrara.core.mvp.presenter.AppliancePresenter;
import com.dorrara.core.network.NetworkService;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxAppliances;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

@ReactModule(name = "Appliances")
public class Appliances extends ReactContextBaseJavaModule {

  /**
   * Built once per module instance with its own Retrofit service, so every refresh call goes
   * through the same presenter.
   */
  AppliancePresenter presenter = new AppliancePresenter(
      RetrofitServiceFactory.create(RxAppliances.class));

  public Appliances(@Nonnull ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Nonnull
  @Override
  public String getName() {
    return "Appliances";
  }

  @ReactMethod
  public void refreshAppliances() {

    if (!UserSession.isLoggedIn()) {
      return;
    }

    String appliancesString = NetworkService.getInstance().getPreferences()
                                            .getString("SAVED_APPLIANCE");
    if (TextUtils.isEmpty(appliancesString)) {
      return;
    }
    // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
    // ApplianceDetail objects rather than plain maps.
    Type listType = new TypeToken<ArrayList<ApplianceDetail>>() {}.getType();
    List<ApplianceDetail> tmpList = new Gson().fromJson(appliancesString, listType);

    // Only the default appliance is passed on to the presenter
    for (ApplianceDetail appliance : tmpList) {
      // Only the first appliance flagged as default is selected; later flagged ones are skipped by
      // the break.
      if (appliance.isIsDefault()) {
        presenter.selectAppliance(appliance.getId(), true);
        break;
      }
    }

  }

}
