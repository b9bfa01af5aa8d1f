/*
 * Receives messages from Yixin through the ShareSDK handler activity, but its callback ignores
 * every message.
 */
package com.priberel.ysccc.yxapi;

import cn.sharesdk.yixin.utils.YXMessage;
import cn.sharesdk.yixin.utils.YixinHandlerActivity;

public class YXEntryActivity extends YixinHandlerActivity {

	@Override
	public void onReceiveMessageFromYX(YXMessage message) {
		
	}
	
}
