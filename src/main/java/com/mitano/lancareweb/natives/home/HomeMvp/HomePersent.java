/*
 * Forwards the home screen's list request to a HomeModelCase, passing the HomeActivity given at
 * construction; once onDestroy clears the model, getNetWorkBWList does nothing.
 */
package com.mitano.lancareweb.natives.home.HomeMvp;

import com.mitano.lancareweb.natives.home.HomeActivity;

/**
 * 
 * @Description 相当于业务处理
 * 
 */
public class HomePersent {

	private HomeActivity mActivity;
	private HomeModelCase mHomeModelCase;

	public HomePersent(HomeActivity mActivity, HomeModelCase mHomeModelCase) {
		this.mActivity = mActivity;
		this.mHomeModelCase = mHomeModelCase;
	}

	public void onResume() {
	}

	public void onDestroy() {
		this.mHomeModelCase = null;
	}

	public void getNetWorkBWList() {
		if (mHomeModelCase != null) {
			mHomeModelCase.getNetWorkBWList(mActivity);
		}
	}
}
