/*
 * Declares an empty callback interface with no methods to implement.
 */
package com.ralnovo.rcyhproject.interfaceClass;

public interface progressCallBack {
}
