/*
 * Robolectric tests for the WeChat entry activities. payResultFromWeChat plays WeChat's side by
 * packing a PayResp into the message the OpenSDK sends and capturing the activity intent that send
 * would start. One test feeds that intent to WXPayEntryActivity and expects exactly one onResp log
 * line before the activity finishes. The other launches WXEntryActivity with no WeChat data and
 * expects it to finish without logging.
 */
package com.garverio.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.app.aviationnow.wxapi.WXEntryActivity;
import com.app.aviationnow.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WeChatEntryActivityTest {

    /** Plays WeChat's part: sends a pay result the way WeChat does, and returns the intent it starts. */
    private static Intent payResultFromWeChat(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The response's fields go into the bundle the intent will carry, which handleIntent turns
        // back into a response.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");

        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresult/pay";
        args.bundle = bundle;
        // The override makes the message appear to come from the com.tencent.mm package, which
        // together with the token entry lets it pass handleIntent's check.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // Robolectric records the started activity instead of launching it, so the intent can be
        // handed to buildActivity.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void payResultIsHandledAndActivityFinishes() {
        Activity activity = Robolectric.buildActivity(WXPayEntryActivity.class, payResultFromWeChat(0)).setup().get();

        // Exactly one line under this tag shows onResp ran once.
        assertEquals(1, ShadowLog.getLogsForTag("WeChatEntryActivity").size());
        assertEquals("onResp type 5 errCode 0", ShadowLog.getLogsForTag("WeChatEntryActivity").get(0).msg);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void intentNotFromWeChatFinishesWithoutResponse() {
        // Built with no WeChat data, so handleIntent refuses it and onCreate finishes without
        // calling onResp.
        Activity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();

        assertTrue(ShadowLog.getLogsForTag("WeChatEntryActivity").isEmpty());
        assertTrue(activity.isFinishing());
    }
}
