package com.ralvotec.pg.updateapp;

import android.app.Activity;
import android.os.Bundle;

import com.ralvotec.pg.common.StaticUtils;

/**
 * Opens this app's store page (the market:// link, else the web page) and closes at once; it has
 * no window content of its own.
 */
public class GoogleMarketPlaceActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            StaticUtils.showMarketApp(this);
        } catch (Exception e) {
            // no store and no browser: nothing can show the page
            e.printStackTrace();
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
