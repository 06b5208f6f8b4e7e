/*
 * Lets JavaScript raise native meal-plan messages by turning bridge arguments into an
 * AddMealPlanEvent and posting it on the default EventBus for whatever subscribers are registered.
 * The event's show page type tells the two calls apart: 2 for show and 3 for showAddToMealResult.
 */
package com.dorrara.dorrara.react.mealplan;

import com.orhanobut.logger.Logger;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.dorrara.core.event.AddMealPlanEvent;
import com.dorrara.dorrara.react.CallbackRegistry;

import org.greenrobot.eventbus.EventBus;

@ReactModule(name = "TopMessageBox")
public class TopMessageBoxJavaModule extends ReactContextBaseJavaModule {

  public TopMessageBoxJavaModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @ReactMethod
  public void show(String messageBeg, String messageEnd, String type, String planDate) {
    Logger.d((Object) "[TopMessageBoxJavaModule.Class][show(String title, String content, String type, String date)]");
    // Only the "meal" type posts an event; any other type, including null, does nothing beyond the
    // log line.
    if ("meal".equals(type)) {
      AddMealPlanEvent addMealPlanEvent = new AddMealPlanEvent(0);
      addMealPlanEvent.setPlanDate(planDate);
      addMealPlanEvent.setPlanName(messageEnd);
      addMealPlanEvent.setShowPageType(2);
      EventBus.getDefault().post(addMealPlanEvent);
    }
  }


  @ReactMethod
  public void showAddToMealResult(final String planName, final String planDate, final Callback callback) {
    Logger.d((Object) "[TopMessageBoxJavaModule.Class] [showAddToMealResult(String recipeId, String planName, String date, final Callback backToMealPlan)]");
    // The JS callback is kept in the shared CallbackRegistry under this method's name so it can be
    // fetched and invoked after the event is handled; readers must use the same key.
    CallbackRegistry.getInstance().put("showAddToMealResult", callback);
    AddMealPlanEvent addMealPlanEvent = new AddMealPlanEvent(0);
    addMealPlanEvent.setPlanDate(planDate);
    addMealPlanEvent.setPlanName(planName);
    addMealPlanEvent.setShowPageType(3);
    EventBus.getDefault().post(addMealPlanEvent);
  }

  @Override
  public String getName() {
    // Must equal the @ReactModule name, since JavaScript reaches this module as
    // NativeModules.TopMessageBox.
    return "TopMessageBox";
  }

}
