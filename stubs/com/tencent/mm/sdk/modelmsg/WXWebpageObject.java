/*
 * Stand-in for the WeChat SDK's WXWebpageObject (WeChat is not rebuilt here), written from the
 * project's callers: a shared web page.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
