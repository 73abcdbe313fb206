/*
 * Wraps a header-and-footer grid view as the refreshable content of an adapter-view
 * pull-to-refresh base, pulled along the vertical axis. createRefreshableView picks one of two
 * inner grid classes by platform level. Both route setEmptyView through the outer view. On API 9
 * and later the subclass also hands every over-scroll step to OverscrollHelper together with this
 * outer view. The inner classes are non-static, so each grid stays tied to the
 * PullToRefreshHGridView that built it.
 */
package com.handmark.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

public class PullToRefreshHGridView extends PullToRefreshAdapterViewBase<GridViewWithHeaderAndFooter> {
	
	public PullToRefreshHGridView(Context context) {
		super(context);
	}
	
	public PullToRefreshHGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PullToRefreshHGridView(Context context, Mode mode) {
		super(context, mode);
	}
	
	public PullToRefreshHGridView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}
	
	/**
	 * Final and fixed to VERTICAL, so subclasses cannot change the axis along which pulls are
	 * read.
	 */
	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}
	
	@Override
	protected final GridViewWithHeaderAndFooter createRefreshableView(Context context,
			AttributeSet attrs) {
		GridViewWithHeaderAndFooter gridView;
		// overScrollBy only exists on View from API 9 (GINGERBREAD), so older devices get the
		// plain grid without the over-scroll hook.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			gridView = new InternalGridViewSDK9(context, attrs);
		} else {
			gridView = new InternalGridView(context, attrs);
		}
		
		// Every created grid gets the same fixed resource id.
		gridView.setId(R.id.gridview);
		return gridView;
	}
	
	
	/**
	 * Calls to setEmptyView on the grid are redirected to the outer view. setEmptyViewInternal
	 * reaches the grid's own implementation directly, which gives the outer view a path that does
	 * not loop back into itself.
	 */
	class InternalGridView extends GridViewWithHeaderAndFooter implements EmptyViewMethodAccessor {
		
		public InternalGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		
		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshHGridView.this.setEmptyView(emptyView);
		}
		
		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
	
	@TargetApi(9)
	final class InternalGridViewSDK9 extends InternalGridView {
		
		public InternalGridViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		
		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			
			// The grid's own over-scroll result is computed first and returned unchanged; the
			// helper only reacts to the same deltas and scroll offsets.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
			
			// Does all of the hard work...
			OverscrollHelper.overScrollBy(PullToRefreshHGridView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);
			
			return returnValue;
		}
	}
	
}
