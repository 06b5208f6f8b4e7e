/*
 * Starts the React Native home with the intent the splash screen builds, then inspects through
 * reflection what was handed to React Native: the root's JS module name, launch props carrying
 * client settings from resources and the saved login, and the instance manager's packages. A
 * second test plants a pending deep link on SplashActivity. It then checks that the home opens the
 * link as a recipe preview and clears it. The config swaps in ShadowSoLoader for the instrumented
 * SoLoader package, so the home can be built under Robolectric.
 */
package com.dorrara.dorrara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.BV.LinearGradient.LinearGradientPackage;
import com.dorrara.ShadowSoLoader;
import com.dorrara.TestServer;
import com.dorrara.core.bean.authorization.LoginResponse;
import com.dorrara.core.session.UserSession;
import com.dorrara.dorrara.R;
import com.dorrara.dorrara.react.ReactAppPackage;
import com.dorrara.dorrara.react.iap.ReactIapPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The React Native home as SplashActivity starts it: the "RNAppEntry" root with the client props
 * and the home's packages, and the push deep link the splash screen kept is opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class HomeActivityTest extends TestServer {

    /** The intent SplashActivity.buildHomeIntent() hands over when there is no app link. */
    private static HomeActivity start() {
        Intent intent = new Intent();
        // The same flags the splash screen uses, so the home starts as the root of a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(RuntimeEnvironment.getApplication(), HomeActivity.class);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    static ReactRootView rootView(android.app.Activity activity) {
        // Relies on the React root view being the first child of the activity's content frame.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ReactRootView) content.getChildAt(0);
    }

    @Test
    public void buildsTheHomeEntryWithTheClientProps() {
        LoginResponse login = new LoginResponse();
        login.access_token = "home-access";
        login.refresh_token = "home-refresh";
        login.token_type = "Bearer";
        UserSession.saveLogin(login);

        HomeActivity activity = start();
        ReactRootView root = rootView(activity);
        // mJSModuleName is a private field of ReactRootView, so reflection reads the module name
        // the home registered.
        assertEquals("RNAppEntry", ReflectionHelpers.getField(root, "mJSModuleName"));
        Bundle props = root.getAppProperties();
        assertEquals("HomeScreen", props.getString("routeName"));
        Bundle client = props.getBundle("client");
        // The client bundle must match the app's string resources and the login saved above;
        // "home-access" and "home-refresh" arrive unchanged as the tokens.
        assertEquals(activity.getString(R.string.server_url), client.getString("baseUrl"));
        assertEquals("home-access", client.getString("accessToken"));
        assertEquals("home-refresh", client.getString("refreshToken"));
        assertEquals(activity.getString(R.string.authorization_id), client.getString("clientId"));
        assertEquals(activity.getString(R.string.authorization_secret), client.getString("clientSecret"));
        assertTrue(client.getString("userAgent").length() > 0);
        // deviceInfo is a JSON string; only its "os" field is checked here.
        assertTrue(client.getString("deviceInfo").contains("\"os\":\"Android\""));

        ReactInstanceManager manager = root.getReactInstanceManager();
        // Only the presence of each package type is checked, not the order or the number of
        // packages.
        List<ReactPackage> packages = ReflectionHelpers.getField(manager, "mPackages");
        assertTrue(has(packages, ReactAppPackage.class));
        assertTrue(has(packages, ReactIapPackage.class));
        assertTrue(has(packages, LinearGradientPackage.class));
    }

    @Test
    public void opensThePendingDeepLinkOnce() {
        // Writes the static field directly, as if the splash screen had kept a link from a push.
        ReflectionHelpers.setStaticField(SplashActivity.class, "pendingLink", "dorrara://recipe/12");
        HomeActivity activity = start();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(PreviewActivity.class.getName(), opened.getComponent().getClassName());
        // The preview's id 12 comes from the link's last path segment.
        assertEquals(12, opened.getIntExtra("id", 0));
        // The pending link reads null afterwards, so starting the home again would not reopen it.
        assertNull(SplashActivity.getPendingLink());
    }

    private static boolean has(List<ReactPackage> packages, Class<?> type) {
        for (ReactPackage p : packages) {
            // Matches with isInstance, so a subclass of the wanted package type also counts.
            if (type.isInstance(p)) {
                return true;
            }
        }
        return false;
    }
}
