package com.app.aviationnow.wxapi;

import com.garverio.plugins.WeChatEntryActivity;

/**
 * WXEntryActivity需要专门用来处理回调逻辑
 */

public class WXEntryActivity extends WeChatEntryActivity {

}
