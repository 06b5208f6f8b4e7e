// Stand-in for react-native-webview's RNCWebViewPackage (npm react-native-webview 5.x, not buildable here: Kotlin events, and its protected openFileChooser clashes with the compile SDK): the "RNCWebView" view showing a source uri or html, and the "RNCWebView" module.
package com.reactnativecommunity.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Collections;
import java.util.List;

public class RNCWebViewPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new RNCWebViewModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.<ViewManager>singletonList(new RNCWebViewManager());
    }

    static class RNCWebViewManager extends SimpleViewManager<WebView> {

        @Override
        public String getName() {
            return "RNCWebView";
        }

        @Override
        protected WebView createViewInstance(ThemedReactContext reactContext) {
            WebView webView = new WebView(reactContext);
            webView.setWebViewClient(new WebViewClient());
            return webView;
        }

        /**
         * {uri: "..."} loads the page; {html: "...", baseUrl: "..."} shows the markup.
         */
        @ReactProp(name = "source")
        public void setSource(WebView view, ReadableMap source) {
            // A null source, or one with neither html nor uri, keeps the current page; the library
            // loads about:blank instead.
            if (source == null) {
                return;
            }
            if (source.hasKey("html")) {
                String baseUrl = source.hasKey("baseUrl") ? source.getString("baseUrl") : null;
                view.loadDataWithBaseURL(baseUrl, source.getString("html"), "text/html", "UTF-8", null);
            } else if (source.hasKey("uri")) {
                view.loadUrl(source.getString("uri"));
            }
        }

        @ReactProp(name = "javaScriptEnabled")
        public void setJavaScriptEnabled(WebView view, boolean enabled) {
            view.getSettings().setJavaScriptEnabled(enabled);
        }
    }

    static class RNCWebViewModule extends ReactContextBaseJavaModule {

        RNCWebViewModule(ReactApplicationContext reactContext) {
            super(reactContext);
        }

        @Override
        public String getName() {
            return "RNCWebView";
        }

        /**
         * The stand-in picks no files.
         */
        @ReactMethod
        public void isFileUploadSupported(Promise promise) {
            // The library resolves true from Android 5.0 on.
            promise.resolve(false);
        }
    }
}
