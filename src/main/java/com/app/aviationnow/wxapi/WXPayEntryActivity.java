package com.app.aviationnow.wxapi;

import com.garverio.plugins.WeChatEntryActivity;

/**
 * WXPayEntryActivity
 * 专用于处理微信支付回调逻辑
 */

public class WXPayEntryActivity  extends WeChatEntryActivity {

}
