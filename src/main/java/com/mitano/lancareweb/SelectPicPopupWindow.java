/*
 * An Activity whose onCreate only runs the base setup and sets no layout.
 */
package com.mitano.lancareweb;

import android.app.Activity;
import android.os.Bundle;

public class SelectPicPopupWindow extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	
}
