package org.cocos2dx.lib;

import android.net.Uri;
import android.os.Bundle;

/**
 * Payment order page: the page activity, opened on the URL that arrives as the intent's action.
 */
public class Cocos2dxWebToolsActivity extends Cocos2dxLandscapeWebGameActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().setData(Uri.parse(getIntent().getAction()));
        super.onCreate(savedInstanceState);
    }
}
