/*
 * Connects a DQueryRecordsActivity to the views of its layout and later disconnects it. The
 * constructor looks up each required view in the source view, casts it to the field's type and
 * stores it on the target. Six of the views also get a DebouncingOnClickListener that forwards to
 * target.doClickEvent, and those views are kept in this object's view fields. unbind reverses all
 * of this: it nulls the target's view fields, removes the click listeners and drops its own
 * references, and it may run only once.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class DQueryRecordsActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and a second unbind call detects that.
   */
  private DQueryRecordsActivity target;

  /**
   * Each of these view fields holds a view that was given a click listener, so unbind can remove
   * that listener after it has cleared the target's fields.
   */
  private View view2131296884;

  private View view2131296883;

  private View view2131298142;

  private View view2131296886;

  private View view2131298122;

  private View view2131298345;

  @UiThread
  public DQueryRecordsActivity_ViewBinding(DQueryRecordsActivity target) {
    // Uses the window's decor view as the search root, so every id must be found somewhere in the
    // activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DQueryRecordsActivity_ViewBinding(final DQueryRecordsActivity target, View source) {
    this.target = target;

    View view;
    target.mFrameContent = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'mFrameContent'", FrameLayout.class);
    // findRequiredView throws, with this description in the message, if the id is not found; the
    // view is then cast for the field and also kept here so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.d_query_date_btn, "field 'dQueryDateBtn' and method 'doClickEvent'");
    target.dQueryDateBtn = Utils.castView(view, R.id.d_query_date_btn, "field 'dQueryDateBtn'", TextView.class);
    view2131296884 = view;
    // Every listener here calls the same doClickEvent with the clicked view, so one handler serves
    // all of these buttons; the debouncing listener drops rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_query_btn, "field 'dQueryBtn' and method 'doClickEvent'");
    target.dQueryBtn = Utils.castView(view, R.id.d_query_btn, "field 'dQueryBtn'", ImageView.class);
    view2131296883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_state_btn, "field 'searchStateBtn' and method 'doClickEvent'");
    target.searchStateBtn = Utils.castView(view, R.id.search_state_btn, "field 'searchStateBtn'", TextView.class);
    view2131298142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickEvent(p0);
      }
    });
    // The search box only gets a field; it has no click listener, so it has no view field here.
    target.dSearchEt = Utils.findRequiredViewAsType(source, R.id.d_search_et, "field 'dSearchEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.d_search_btn, "field 'dSearchBtn' and method 'doClickEvent'");
    target.dSearchBtn = Utils.castView(view, R.id.d_search_btn, "field 'dSearchBtn'", TextView.class);
    view2131296886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_close_btn, "field 'searchCloseBtn' and method 'doClickEvent'");
    target.searchCloseBtn = Utils.castView(view, R.id.search_close_btn, "field 'searchCloseBtn'", ImageView.class);
    view2131298122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickEvent(p0);
      }
    });
    target.dRecordSearchContainer = Utils.findRequiredViewAsType(source, R.id.d_record_search_container, "field 'dRecordSearchContainer'", LinearLayout.class);
    // This view is bound only for its click, with no field on the activity, so unbind only has to
    // clear its listener.
    view = Utils.findRequiredView(source, R.id.title_right_text, "method 'doClickEvent'");
    view2131298345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DQueryRecordsActivity target = this.target;
    // A second call throws instead of working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the view fields on the activity so it holds no references to the views after
    // unbinding.
    target.mFrameContent = null;
    target.dQueryDateBtn = null;
    target.dQueryBtn = null;
    target.searchStateBtn = null;
    target.dSearchEt = null;
    target.dSearchBtn = null;
    target.searchCloseBtn = null;
    target.dRecordSearchContainer = null;

    // Removing the listeners matters because each anonymous listener holds the target, and the
    // views would otherwise keep it reachable.
    view2131296884.setOnClickListener(null);
    view2131296884 = null;
    view2131296883.setOnClickListener(null);
    view2131296883 = null;
    view2131298142.setOnClickListener(null);
    view2131298142 = null;
    view2131296886.setOnClickListener(null);
    view2131296886 = null;
    view2131298122.setOnClickListener(null);
    view2131298122 = null;
    view2131298345.setOnClickListener(null);
    view2131298345 = null;
  }
}
