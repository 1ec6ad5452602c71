/*
 * Holds one share request's content for a social platform and reports its outcome. setup records
 * the activity, source platform id and params. doShare then copies a request map into fields and
 * works out which kinds of content are present. A subclass finishes with notifySuccess or
 * notifyFailure, which sends a result map to the registered SIShareFinal callback and then clears
 * the share fields, so the next doShare starts empty.
 */
package com.s.plugin.share.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.s.core.bridge.PluginRegistry;
import com.s.core.model.ErrorInfo;
import com.s.core.plugin.share.SIShareFinal;
import com.s.core.settings.SdkConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 分享基类
 */
public class ShareBase implements SIShareFinal {
    protected Activity activity; // Activity
    /**
     * Stays -1 until setup runs; it is sent as a string in every callback map, so an unset id
     * arrives as "-1".
     */
    public int socialId = -1; // 调用的Social平台ID
    /**
     * Stays -1 until doShare stores the target id; release does not reset it.
     */
    public int toSocialId = -1; // 分享到哪个平台ID
    private final int maxLength = 32;

    protected String title; // 标题
    protected String description; // 描述
    protected String text; // 分享文字内容
    protected Bitmap imageData; // 图片
    protected String imageUrl; // 图片
    protected String imageLocalPath; // 图片
    protected Bitmap thumbImageData; // 缩略图
    protected String thumbImageUrl; // 缩略图
    protected String thumbImageLocalPath; // 缩略图
    protected String linkUrl; // 链接
    protected String extend;

    /**
     * These flags are recomputed by every doShare and reset to false by release.
     */
    protected boolean hasText;
    protected boolean hasImage;
    protected boolean hasThumbImage;
    protected boolean hasLink;
    protected JSONObject params;

    /**
     * Always returns true. Call it before doShare so that callbacks carry the real socialId.
     */
    public boolean setup(Activity act, int theSocialID, JSONObject theParams) {
        activity = act;
        socialId = theSocialID;
        params = theParams;
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onNewIntent(Intent intent) {

    }

    /**
     * 释放分享数据
     */
    private void release() {
        title = null;
        text = null;
        description = null;
        if (imageData != null) {
            imageData.recycle();
            imageData = null;
        }
        imageUrl = null;
        imageLocalPath = null;
        if (thumbImageData != null) {
            thumbImageData.recycle();
            thumbImageData = null;
        }
        thumbImageUrl = null;
        thumbImageLocalPath = null;
        linkUrl = null;
        extend = null;
        hasText = false;
        hasImage = false;
        hasThumbImage = false;
        hasLink = false;
    }

    /**
     * 分享,读取data并记录各项内容是否存在
     */
    public void doShare(Map<String, Object> data, int theToSocialID) {
        // Each value is cast directly, so a key holding another type throws ClassCastException,
        // and an absent key gives null. The keys "imageURL", "thumbImageURL" and "linkURL" are
        // case-sensitive.
        title = (String) data.get("title");
        text = (String) data.get("text");
        description = (String) data.get("description");

        imageData = (Bitmap) data.get("imageData");
        imageUrl = (String) data.get("imageURL");
        imageLocalPath = (String) data.get("imageLocalPath");
        thumbImageData = (Bitmap) data.get("thumbImageData");
        thumbImageUrl = (String) data.get("thumbImageURL");
        thumbImageLocalPath = (String) data.get("thumbImageLocalPath");

        linkUrl = (String) data.get("linkURL");
        extend = (String) data.get("extend");

        // An empty string counts as absent. For example, text "" with only imageLocalPath set
        // gives hasText false and hasImage true.
        hasText = text != null && text.length() > 0;
        hasImage = (imageData != null && imageData.getByteCount() > 0) ||
                (imageLocalPath != null && imageLocalPath.length() > 0) ||
                (imageUrl != null && imageUrl.length() > 0);
        hasThumbImage = (thumbImageData != null && thumbImageData.getByteCount() > 0) ||
                (thumbImageLocalPath != null && thumbImageLocalPath.length() > 0) ||
                (thumbImageUrl != null && thumbImageUrl.length() > 0);
        hasLink = linkUrl != null && linkUrl.length() > 0;
        toSocialId = theToSocialID;
    }

    // 分享成功
    protected void notifySuccess(Map<String, String> result) {
        // Code 0 marks success; a null result still produces a map holding the ids.
        dispatchCallback(0, result);
        // Release runs after the callback so that extend is still set while the map is built.
        release();
    }

    // 分享失败
    protected void notifyFailure(ErrorInfo error) {
        // Code 1 marks failure; a null error yields a map with only the ids and optional fields.
        dispatchCallback(1, error != null ? error.toParams() : null);
        release();
    }

    /**
     * Adds socialId, toSocialId, extend (when set) and "debug"="1" (when SdkConfig reports debug)
     * into the given map in place. It then passes the code and map to the SIShareFinal found in
     * the registry.
     */
    private void dispatchCallback(int code, Map<String, String> dict) {
        if (dict == null) {
            dict = new HashMap<String, String>();
        }
        dict.put("socialId", "" + socialId);
        dict.put("toSocialId", "" + toSocialId);
        if (extend != null)
            dict.put("extend", extend);

        if (SdkConfig.getInstance().isDebug()) {
            dict.put("debug", "1");
        }
        PluginRegistry.getInstance().find(SIShareFinal.class)._callback(code, dict);
    }
}
