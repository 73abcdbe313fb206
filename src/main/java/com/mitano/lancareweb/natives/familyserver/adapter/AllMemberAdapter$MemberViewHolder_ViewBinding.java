/*
 * Binds the three row views of AllMemberAdapter.MemberViewHolder by resource id and later releases
 * them. The constructor fills the holder's fields from the given row view. unbind nulls those
 * fields and forgets the holder, so it can succeed only once per binding.
 */
package com.mitano.lancareweb.natives.familyserver.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class AllMemberAdapter$MemberViewHolder_ViewBinding implements Unbinder {
	private AllMemberAdapter.MemberViewHolder target;

	@UiThread
	public AllMemberAdapter$MemberViewHolder_ViewBinding(AllMemberAdapter.MemberViewHolder target, View source) {
		this.target = target;

		// Each lookup passes the field's name, so a missing or wrongly typed view fails with a
		// message that points to that field.
		target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
		target.memberName = Utils.findRequiredViewAsType(source, R.id.member_name, "field 'memberName'", TextView.class);
		target.item = Utils.findRequiredViewAsType(source, R.id.item, "field 'item'", RelativeLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AllMemberAdapter.MemberViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imgHead = null;
		target.memberName = null;
		target.item = null;
	}
}
