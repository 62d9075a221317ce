/*
 * Closes every WeChat callback visit at once: onCreate builds an OpenSDK API object and passes it
 * the launching intent, which either calls onReq or onResp back on this activity or is refused,
 * and every path ends in finish.
 */
package com.garverio.plugins;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat starts the app's wxapi activities with its result; this hands the intent to the
 * WeChat OpenSDK, logs the response and closes.
 */
public class WeChatEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WeChatEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent refuses an intent that WeChat did not send.
        if (!WXAPIFactory.createWXAPI(this, null, false).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // A response leaves no trace but this line; the tests read it under TAG, e.g. "onResp type
        // 5 errCode 0" for a pay result.
        Log.d(TAG, "onResp type " + resp.getType() + " errCode " + resp.errCode);
        finish();
    }
}
