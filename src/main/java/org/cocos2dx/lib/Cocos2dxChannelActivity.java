package org.cocos2dx.lib;

import android.os.Bundle;

/**
 * Game activity of this channel: its messages go to the channel's handler.
 */
public abstract class Cocos2dxChannelActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mHandler = new Cocos2dxChannelHandler();
        super.onCreate(savedInstanceState);
    }
}
