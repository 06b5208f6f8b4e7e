package com.dorrara.dorrara.react;

import com.facebook.react.shell.MainReactPackage;

/**
 * React Native's core modules and views (MainReactPackage), for hosts that name it this way.
 */
public class ReactCorePackage extends MainReactPackage {
}
