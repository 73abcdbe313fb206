/*
 * Wraps AlertDialog with its two standard constructors, one of which takes a theme resource, and
 * adds no behaviour beyond the default onCreate.
 */
package com.mitano.lancareweb;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

public class SelectDialog extends AlertDialog{
    public SelectDialog(Context context, int theme) {
		super(context, theme);
	}
    public SelectDialog(Context context) {
		super(context);
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
    }

}
