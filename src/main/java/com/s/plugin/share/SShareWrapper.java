/*
 * Share plugin that owns one ShareDispatcher. It forwards the game's share calls, plus the
 * Activity's result and new-intent events, to that dispatcher. The result and new-intent events
 * reach the dispatcher only after the base Plugin handling runs.
 */
package com.s.plugin.share;

import android.app.Activity;
import android.content.Intent;

import com.s.core.plugin.Plugin;
import com.s.plugin.share.dispatch.ShareDispatcher;

import java.util.Map;

/**
 * 分享插件，把游戏的分享调用交给分享分发器
 */
public final class SShareWrapper extends Plugin {
    private final ShareDispatcher dispatcher = new ShareDispatcher();

    @Override
    public int getTag() {
        // Tag 1 marks the share plugin, distinct from the platform plugin's 0.
        return 1;
    }

    @Override
    protected void attach(Activity activity) {
        super.attach(activity);
        // Setup needs the Activity, so it runs here on attach rather than in the field
        // initializer.
        dispatcher.setup(activity, -1, null); // 没有接入社交平台SDK
    }

    public void doShare(Map<String, Object> data, int toSocialId) {
        dispatcher.doShare(data, toSocialId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispatcher.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dispatcher.onNewIntent(intent);
    }
}
