/*
 * Bridges React Native screens to native Android navigation, sharing, analytics and lifecycle
 * notifications. Each @ReactMethod reads the current host activity and then starts a screen
 * through Router, a plain Intent or AppRestarter, or posts an AddMealPlanEvent on the EventBus;
 * several calls return or log when no activity is present. JS callbacks travel two ways: one-off
 * ones go into CallbackRegistry under the method name, and the lifecycle callback is held in the
 * lifeCycleBack field and fired from the host resume, pause and destroy hooks. Native code pushes
 * data back to JS through the static sendEventToRN.
 */
package com.dorrara.dorrara.react.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.dorrara.core.bean.recipe.Recipe;
import com.dorrara.core.image.ImageDownloader;
import com.dorrara.core.session.UserSession;
import com.dorrara.core.event.AddMealPlanEvent;
import com.dorrara.core.router.Router;
import com.dorrara.core.file.FileUriHelper;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.analytics.Analytics;
import com.dorrara.dorrara.activity.ConfigurationActivity;
import com.dorrara.dorrara.activity.CookBookAddActivity;
import com.dorrara.dorrara.activity.LandingActivity;
import com.dorrara.dorrara.activity.MealPlanActivity;
import com.dorrara.dorrara.activity.OnBoardingActivity;
import com.dorrara.dorrara.activity.PreviewActivity;
import com.dorrara.dorrara.activity.HomeActivity;
import com.dorrara.dorrara.common.manager.AppLogger;
import com.dorrara.dorrara.common.manager.AppRestarter;
import com.dorrara.dorrara.common.manager.NavigationManager;
import com.dorrara.dorrara.common.manager.ShareIntents;
import com.dorrara.dorrara.util.ResourceUtils;
import com.dorrara.dorrara.util.StringUtils;
import com.dorrara.dorrara.react.CallbackRegistry;
import com.dorrara.dorrara.recipe.RecipeCache;
import com.dorrara.dorrara.view.dialog.DialogHelper;

import java.io.File;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 交互处理：
 * 1. 生命周期：通过lifeCycleCallBack方法保存JS传入的Callback，在resume,pause,destroy时回调
 * 2. Component behavior
 * 3. Data transition：Native->JS使用发送Event的静态方法sendEventToRN，JS->Native的Callback暂存在CallbackRegistry中，待回调的时候调用
 */
@ReactModule(name = "InteractionModule")
public class InteractionModule extends ReactContextBaseJavaModule implements LifecycleEventListener {
    private static final String TAG = "InteractionModule";

    public InteractionModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registering here is what makes the bridge call onHostResume, onHostPause and
        // onHostDestroy below; without it lifeCycleBack would never fire.
        reactContext.addLifecycleEventListener(this);
    }


    @ReactMethod
    public void screenToRecipeOverviewWithCallback(String recipeId, boolean comeFromMealPlan, int mealPlanID, String mealPlanName, String date, String referrer, Callback callBack) {
        Logger.t(TAG).d("screenToRecipeOverviewWithCallback() called with: recipeId = [" + recipeId + "], comeFromMealPlan = [" + comeFromMealPlan + "], mealPlanID = [" + mealPlanID + "], mealPlanName = [" + mealPlanName + "], date = [" + date + "], referrer = [" + referrer + "], callback = [" + callBack + "]");
        Logger.d("InteractionModule.Class -> screenToRecipeOverviewWithCallback");
        // The callback is stored before navigating so that code running after the preview screen
        // opens can fetch it from CallbackRegistry by this key.
        CallbackRegistry.getInstance().put("screenToRecipeOverviewWithCallback", callBack);
        screenToRecipeOverview(recipeId, comeFromMealPlan, mealPlanID, mealPlanName,date,referrer);
    }

    /**
     * 进入菜谱详情
     */
    @ReactMethod
    public void screenToRecipeOverview(String recipeId, boolean comeFromMealPlan, int mealPlanID, String mealPlanName, String date, String referrer) {
        Logger.d("InteractionModule.Class -> screenToRecipeOverview");
        Activity activity = getCurrentActivity();
        Bundle bundle = new Bundle();
        // recipeId arrives as a string but is stored as an int; a value that is not a decimal
        // integer, such as "12a", makes Integer.valueOf throw NumberFormatException before any
        // navigation happens.
        bundle.putInt("id", Integer.valueOf(recipeId));
        bundle.putString("referrer", referrer);
        bundle.putBoolean("INTENT_SHOW_MEAL_PLAN", comeFromMealPlan);
        bundle.putString("INTENT_REACT_MEAL_PLAN_DAY", date);
        bundle.putInt("INTENT_MEAL_PLAN_ID", mealPlanID);
        bundle.putString("INTENT_MEAL_PLAN_NAME", mealPlanName);
        // With a live activity the preview screen is resolved through NavigationManager from a
        // string resource; without one, the application context starts PreviewActivity directly
        // with the same extras.
        if (activity != null) {
            Router.getInstance()
                    .to(NavigationManager.getInstance().resolve(ResourceUtils.getString(R.string.activity_preview)))
                    .withExtras(bundle)
                    .start(activity);
        } else {
            Context context = getReactApplicationContext();
            if (context != null) {
                Intent intent = new Intent(context, PreviewActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }

    /**
     * RN 和Android 数据交互
     *
     * @param successBack 回调函数
     * @param errorBack   错误回调
     */
    @ReactMethod
    public void dataToJS(Callback successBack, Callback errorBack) {
        Logger.d("InteractionModule.Class -> dataToJS");
        try {
            Activity currentActivity = getCurrentActivity();
            if (currentActivity != null) {
                // JS receives the string the host activity was launched with under the "data"
                // extra; a missing or empty extra is replaced by a fixed placeholder message, so
                // successBack never gets null or an empty string.
                String result = currentActivity.getIntent().getStringExtra("data");
                if (TextUtils.isEmpty(result)) {
                    result = "没有数据";
                }
                // When there is no current activity neither callback is invoked.
                if (successBack != null) {
                    successBack.invoke(result);
                }
            }
        } catch (Exception e) {
            // Any exception while reading the intent goes to errorBack with its message instead of
            // the success path.
            errorBack.invoke(e.getMessage());
        }
    }

    /**
     * 已废弃
     */
    @ReactMethod
    @Deprecated
    public void goToShoppingListDetail(int id, String name) {
        // Only logs its arguments; no screen is opened.
        Logger.d("InteractionModule-> goToShoppingListDetail id: " + id + ", name :" + name);
    }

    @ReactMethod
    public void naviBack() {
        Logger.d("InteractionModule.Class -> naviBack ()");
        if (getCurrentActivity() != null) {
            // Bridge methods run off the main thread, so the back press is posted to the UI
            // thread, where activity callbacks must run.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getCurrentActivity().onBackPressed();
                }
            });

        }
    }

    @ReactMethod
    public void addToMealPlanSuccess(String planName, String date) {
        Logger.d("InteractionModule.Class -> addToMealPlanSuccess(String planName, String date)");
        AddMealPlanEvent addMealPlanEvent = new AddMealPlanEvent(0);
        addMealPlanEvent.setPlanDate(date);
        addMealPlanEvent.setPlanName(planName);
        // The show page type here is the current activity's task id, unlike the fixed 2 and 3 used
        // by TopMessageBox; a current activity is required because it is read without a check.
        addMealPlanEvent.setShowPageType(getCurrentActivity().getTaskId());
        EventBus.getDefault().post(addMealPlanEvent);
    }

    /**
     * 结束当前Activity
     */
    private void finishCurrentActivity() {
        if (getCurrentActivity() != null) {
            getCurrentActivity().finish();
        }
    }

    /**
     * 注册后的退出注册
     */
    @ReactMethod
    public void dismissOnBoarding() {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        // Onboarding opened from the profile page just closes, returning to the activity below it.
        // Any other entry point routes forward: to the home screen with FLAG_ACTIVITY_CLEAR_TOP
        // for a logged-in user, so an existing home instance comes back with the activities above
        // it cleared, or to the landing screen with JumpToMain true otherwise.
        if (currentActivity instanceof OnBoardingActivity
                && "profile".equals(((OnBoardingActivity) currentActivity).getFromPage())) {
            currentActivity.finish();
        } else {
            if (UserSession.isLoggedIn()) {
                Router.getInstance()
                        .to(HomeActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .start(currentActivity);
            } else {
                Router.getInstance()
                        .to(LandingActivity.class)
                        .withExtra("JumpToMain", true)
                        .start(currentActivity);
            }
            // The onboarding host is finished after the next screen has been started, so it does
            // not fall back to whatever was beneath it.
            currentActivity.finish();
        }
    }

    /**
     * 打开OnBoarding页面
     */
    @ReactMethod
    public void screenToOnBoarding() {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        Router.getInstance()
                .to(OnBoardingActivity.class)
                .start(currentActivity);
    }

    /**
     * 打开默认Mealplan页面
     */
    @ReactMethod
    public void screenToMealplan(int id) {
        // Delegates with storedBy fixed at 0; how that value is used is up to
        // MealPlanActivity.buildIntent.
        screenToMealplanStoredBy(id, 0);
    }

    /**
     * 打开mealplan页面，未登录时提示登录
     */
    @ReactMethod
    public void screenToMealplanStoredBy(int id, int storedBy) {
        Activity activity;
        try {
            activity = getCurrentActivity();
            if (activity != null) {
                // Guests get a login prompt instead of the meal plan; confirming opens
                // LandingActivity, and this method does not open the meal plan afterwards.
                if (!UserSession.isLoggedIn()) {
                    DialogHelper.showLoginPrompt(activity, new DialogHelper.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            activity.startActivity(new Intent(activity, LandingActivity.class));
                        }
                    });
                    return;
                }
                Intent intent = MealPlanActivity.buildIntent(id, storedBy);
                // setClass pins the component to MealPlanActivity within the current activity's
                // package, whatever component the built intent named before.
                intent.setClass(activity, MealPlanActivity.class);
                activity.startActivity(intent);
            } else {
                Logger.t(TAG).d("screenToMealplan: currentActivity==null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening the screen is printed and then rethrown as a
            // JSApplicationIllegalArgumentException carrying the original message.
            throw new JSApplicationIllegalArgumentException(
                    "不能打开Activity : " + e.getMessage());
        }
    }

    /**
     * 打开添加到Cookbook页面
     */
    @ReactMethod
    public void screenToCookbook(int recipeId) {
        Activity activity;
        try {
            activity = getCurrentActivity();
            if (activity != null) {
                if (!UserSession.isLoggedIn()) {
                    DialogHelper.showLoginPrompt(activity, new DialogHelper.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            activity.startActivity(new Intent(activity, LandingActivity.class));
                        }
                    });
                    return;
                }
                // Request code 222 identifies this result when the cookbook screen returns to the
                // current activity's onActivityResult.
                activity.startActivityForResult(CookBookAddActivity.createIntent(activity, recipeId, ""), 222);
            } else {
                Logger.t(TAG).d("screenToMealplan: currentActivity==null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new JSApplicationIllegalArgumentException(
                    "不能打开Activity : " + e.getMessage());
        }
    }

    @ReactMethod
    public void screenToLogin() {
        Activity activity;
        try {
            activity = getCurrentActivity();
            if (activity != null) {
                // JumpToMain is false here, unlike the true passed by dismissOnBoarding for the
                // same landing screen.
                Router.getInstance()
                        .to(NavigationManager.getInstance().resolve(activity.getString(R.string.activity_landing)))
                        .withExtra("JumpToMain", false)
                        .start(activity);
            } else {
                Logger.t(TAG).d("screenToMealplan: currentActivity==null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new JSApplicationIllegalArgumentException(
                    "不能打开Activity : " + e.getMessage());
        }
    }

    /**
     * 宿主Activity生命周期变化时回调给JS
     */
    Callback lifeCycleBack;

    @ReactMethod
    public void lifeCycleCallBack(Callback callback) {
        Logger.t(TAG).d("lifeCycleCallBack() called with: lifeCycleBack = [" + callback + "]");
        // Only one lifecycle callback is held; each call replaces the previous one, and it stays
        // set for the module's lifetime.
        lifeCycleBack = callback;
    }

    /**
     * 分享处理
     *
     * @param imgUrl   分享图片，无图片时传null
     * @param shareUrl 分享URL，无URL时传null
     * @param title    分享标题
     * @param content  分享内容
     * @param analytics 埋点事件，包含eventName和eventBody
     */
    @ReactMethod
    public void share(String imgUrl, String shareUrl, String title, String content, ReadableMap analytics) {
        Logger.t(TAG).d("share() called with: imgUrl = [" + imgUrl + "], shareUrl = [" + shareUrl + "], title = [" + title + "], content = [" + content + "], eventMap = [" + analytics + "]");
        Activity activity = getCurrentActivity();
        if (activity == null) return;
        try {
            // Analytics is best effort: a null map or a missing eventName or eventBody throws
            // inside this try, is only printed, and sharing still goes ahead.
            String eventName = analytics.toHashMap().get("eventName").toString();
            Bundle body = StringUtils.toBundle(analytics.getMap("eventBody").toHashMap());
            Analytics.getInstance().logEvent(eventName, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The share chooser is started from the UI thread, since bridge methods run on a
        // background thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An image URL takes priority: the image is downloaded first and shared as a file
                // URI from FileUriHelper; shareUrl is used only when imgUrl is null or empty.
                if (!TextUtils.isEmpty(imgUrl)) {
                    ImageDownloader.getInstance().download(activity, imgUrl, new ImageDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(File file) {
                            Intent target = ShareIntents.createImageIntent("", "", ResourceUtils.getString(R.string.share_to), FileUriHelper.getUriForFile(activity, file));
                            // The current activity is read again when the download finishes
                            // because it may have changed meanwhile; the intent starts only if
                            // some installed app can handle it.
                            Activity current = getCurrentActivity();
                            if (current != null && target.resolveActivity(current.getPackageManager()) != null) {
                                current.startActivity(target);
                            }
                        }
                    });
                } else {
                    Intent target = ShareIntents.createTextIntent("", shareUrl, ResourceUtils.getString(R.string.share_to));
                    // Without this resolveActivity check, startActivity would throw
                    // ActivityNotFoundException when no app handles text sharing.
                    if (target.resolveActivity(getCurrentActivity().getPackageManager()) != null) {
                        getCurrentActivity().startActivity(target);
                    }
                }
            }
        });

    }

    @ReactMethod
    public void screenToSecretPage() {
        // Opens the configuration screen directly and requires a current activity.
        getCurrentActivity().startActivity(new Intent(getCurrentActivity(), ConfigurationActivity.class));
    }

    /**
     * 进入step by step
     */
    @ReactMethod
    public void screenToStepByStep(String recipeJson) {
        // Gson returns null for null or empty JSON, in which case nothing is cached or opened;
        // malformed JSON throws JsonSyntaxException instead.
        Recipe recipe = new Gson().fromJson(recipeJson, Recipe.class);
        if (recipe == null) {
            return;
        }
        // The parsed recipe is cached first so it is available from RecipeCache by the time
        // navigation starts.
        RecipeCache.getInstance().putRecipe(recipe);
        // Passes both screen names, the recipe id, servings as a string and the ingredient count,
        // which falls back to 0 when the list is null; the weak reference keeps AppRestarter from
        // holding the activity alive.
        AppRestarter.getInstance().navigate(new WeakReference<Context>(getCurrentActivity()), "PreviewActivity","RecipeActivity",
                recipe.getId(),String.valueOf(recipe.getServings()),recipe == null || recipe.getIngredients() == null ? 0:recipe.getIngredients().size());
    }

    @Override
    public String getName() {
        // Must match the @ReactModule name, since JavaScript reaches this module as
        // NativeModules.InteractionModule.
        return "InteractionModule";
    }

    /**
     * Activity生命周期回调处理
     */
    @Override
    public void onHostResume() {
        // Each hook forwards its own name (onResume, onPause, onDestroy) to the stored JS
        // callback. A React Native Callback permits a single invocation, so invokes after the
        // first can throw; the catch logs that so it does not escape the host lifecycle dispatch.
        if (lifeCycleBack != null) {
            try {
                lifeCycleBack.invoke("onResume");
            } catch (Exception e) {
                Logger.t(TAG).e(e, "onResume: ");
            }
        }
    }

    @Override
    public void onHostPause() {
        if (lifeCycleBack != null) {
            try {
                lifeCycleBack.invoke("onPause");
            } catch (Exception e) {
                Logger.t(TAG).e(e, "onPause: ");
            }
        }
    }

    @Override
    public void onHostDestroy() {
        if (lifeCycleBack != null) {
            try {
                lifeCycleBack.invoke("onDestroy");
            } catch (Exception e) {
                Logger.t(TAG).e(e, "onDestroy: ");
            }
        }
    }

    /**
     * Event发送方式
     */
    public static void sendEventToRN(ReactContext reactContext, String eventName, Bundle params) {
        // Without a context there is no JS runtime to emit to, so the event is dropped silently.
        if (reactContext == null) {
            return;
        }

        try {
            WritableMap writableMap;
            // A null Bundle becomes an empty map so JS listeners always receive an object;
            // Arguments.makeNativeMap converts Bundle values into their JS equivalents.
            if (params != null) {
                writableMap = Arguments.makeNativeMap(params);
            } else {
                writableMap = Arguments.createMap();
            }
            // Emits through RCTDeviceEventEmitter, which reaches listeners subscribed to eventName
            // on the JS side.
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, writableMap);
        } catch (Exception e) {
            // Emission failures are printed and reported to AppLogger rather than thrown to the
            // native caller.
            e.printStackTrace();
            AppLogger.getInstance().logException(e);
        }
    }
}
