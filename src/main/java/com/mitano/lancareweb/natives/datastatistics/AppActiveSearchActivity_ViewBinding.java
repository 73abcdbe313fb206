/*
 * Connects AppActiveSearchActivity's annotated fields and handlers to its layout. The constructor
 * looks up each view by id and stores it into the matching activity field. It then attaches
 * listeners that forward to afterTextChanged or onClick, and keeps every view that carries a
 * listener in a field here. unbind reverses this: it nulls the activity fields, detaches each
 * listener and drops the kept views. It may run only once, after binding.
 */
package com.mitano.lancareweb.natives.datastatistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.ui.MineListView;

public class AppActiveSearchActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, so a second unbind call sees null and throws.
   */
  private AppActiveSearchActivity target;

  private View view2131296802;

  private TextWatcher view2131296802TextWatcher;

  private View view2131297807;

  private View view2131297079;

  private View view2131296613;

  private View view2131296902;

  private View view2131298121;

  @UiThread
  public AppActiveSearchActivity_ViewBinding(AppActiveSearchActivity target) {
    // Searches from the window's decor view, so every id must already be in the content set before
    // ButterKnife.bind is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppActiveSearchActivity_ViewBinding(final AppActiveSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, using the description text in its message.
    // castView then checks that the view has the expected type.
    view = Utils.findRequiredView(source, R.id.clinic_search, "field 'clinicSearch' and method 'afterTextChanged'");
    target.clinicSearch = Utils.castView(view, R.id.clinic_search, "field 'clinicSearch'", EditText.class);
    view2131296802 = view;
    // Only afterTextChanged is forwarded and the other two callbacks are empty, so the activity
    // sees the text once per edit, after it has changed.
    view2131296802TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(view2131296802TextWatcher);
    view = Utils.findRequiredView(source, R.id.now_date, "field 'nowDate' and method 'onClick'");
    target.nowDate = Utils.castView(view, R.id.now_date, "field 'nowDate'", TextView.class);
    view2131297807 = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a quick
    // double tap does not open two pickers or send two searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.future_date, "field 'futureDate' and method 'onClick'");
    target.futureDate = Utils.castView(view, R.id.future_date, "field 'futureDate'", TextView.class);
    view2131297079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views have no handlers, so they are only assigned to the activity and not kept for
    // unbind.
    target.appActiveList = Utils.findRequiredViewAsType(source, R.id.app_active_list, "field 'appActiveList'", MineListView.class);
    target.titleInfo = Utils.findRequiredViewAsType(source, R.id.title_info, "field 'titleInfo'", TextView.class);
    // The back, delete and search views have no field in the activity. They are kept here only so
    // that unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131296613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "method 'onClick'");
    view2131296902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_clinic, "method 'onClick'");
    view2131298121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppActiveSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clinicSearch = null;
    target.nowDate = null;
    target.futureDate = null;
    target.appActiveList = null;
    target.titleInfo = null;

    ((TextView) view2131296802).removeTextChangedListener(view2131296802TextWatcher);
    view2131296802TextWatcher = null;
    view2131296802 = null;
    // Each listener is detached before the reference is dropped, so the views no longer hold
    // handlers that point at the activity.
    view2131297807.setOnClickListener(null);
    view2131297807 = null;
    view2131297079.setOnClickListener(null);
    view2131297079 = null;
    view2131296613.setOnClickListener(null);
    view2131296613 = null;
    view2131296902.setOnClickListener(null);
    view2131296902 = null;
    view2131298121.setOnClickListener(null);
    view2131298121 = null;
  }
}
