/*
 * Fills VoiceFragment's six view fields from an inflated layout and routes taps on the down arrow
 * to VoiceFragment.onClick. Each lookup throws if the id is missing or the view has the wrong
 * type. The down view is kept in downView so unbind can remove its click listener after nulling
 * the fragment's fields. A second unbind throws IllegalStateException.
 */
package com.mitano.lancareweb.natives.datastatistics.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class VoiceFragment_ViewBinding implements Unbinder {
  private VoiceFragment target;

  private View downView;

  @UiThread
  public VoiceFragment_ViewBinding(final VoiceFragment target, View source) {
    this.target = target;

    target.voiceCount = Utils.findRequiredViewAsType(source, R.id.voice_count, "field 'voiceCount'", TextView.class);
    target.voiceInfo = Utils.findRequiredViewAsType(source, R.id.voice_info, "field 'voiceInfo'", MineListView.class);
    View view;
    // The description names both the field and the click method, so a missing view reports both
    // uses in the error.
    view = Utils.findRequiredView(source, R.id.down, "field 'down' and method 'onClick'");
    target.down = Utils.castView(view, R.id.down, "field 'down'", ImageView.class);
    downView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a burst of taps does not
    // raise the page several times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.voiceLr = Utils.findRequiredViewAsType(source, R.id.voice_lr, "field 'voiceLr'", RelativeLayout.class);
    target.pullRefreshScrollview = Utils.findRequiredViewAsType(source, R.id.pull_refresh_scrollview, "field 'pullRefreshScrollview'", PullToRefreshScrollView.class);
    target.nodata = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'nodata'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voiceCount = null;
    target.voiceInfo = null;
    target.down = null;
    target.voiceLr = null;
    target.pullRefreshScrollview = null;
    target.nodata = null;

    // Removing the listener drops the anonymous listener's hold on the fragment once the bindings
    // are cleared.
    downView.setOnClickListener(null);
    downView = null;
  }
}
