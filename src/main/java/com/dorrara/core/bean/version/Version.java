package com.dorrara.core.bean.version;

/**
 * Version check response (GET /v3/version/). Empty type; nothing reads its fields yet.
 */
public class Version {
}
