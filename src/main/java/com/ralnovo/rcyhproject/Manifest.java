/*
 * Declares the app's custom push-message permission name as a constant.
 */
package com.ralnovo.rcyhproject;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.ralnovo.rcyhproject.permission.JPUSH_MESSAGE";
    }
}
