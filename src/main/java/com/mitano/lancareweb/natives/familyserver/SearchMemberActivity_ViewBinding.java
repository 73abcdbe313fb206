/*
 * Binds SearchMemberActivity's back, scan and search views to its onClick, binds the phone field's
 * text changes to onTextChanged, and fills the list field. The clicked views and the text watcher
 * are kept here so unbind can detach exactly what was attached. unbind can run only once; it
 * clears the activity's view fields and then removes each listener.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.ui.MineListView;

public class SearchMemberActivity_ViewBinding implements Unbinder {
  private SearchMemberActivity target;

  private View view2131296613;

  private View view2131298104;

  private View view2131298125;

  private View view2131297881;

  /**
   * The watcher is kept in a field because removeTextChangedListener needs the same instance that
   * was added.
   */
  private TextWatcher view2131297881TextWatcher;

  @UiThread
  public SearchMemberActivity_ViewBinding(SearchMemberActivity target) {
    // Lookups start at the decor view, so the activity's content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchMemberActivity_ViewBinding(final SearchMemberActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131296613 = view;
    // Back, scan and search all go through the same debounced onClick, which tells them apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan, "field 'scan' and method 'onClick'");
    target.scan = Utils.castView(view, R.id.scan, "field 'scan'", ImageView.class);
    view2131298104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_family, "field 'searchFamily' and method 'onClick'");
    target.searchFamily = Utils.castView(view, R.id.search_family, "field 'searchFamily'", TextView.class);
    view2131298125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_num, "field 'phoneNum' and method 'onTextChanged'");
    target.phoneNum = Utils.castView(view, R.id.phone_num, "field 'phoneNum'", EditText.class);
    view2131297881 = view;
    view2131297881TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2131297881TextWatcher);
    // The list view is only stored in a field; it gets no listener, so unbind has nothing to
    // detach from it.
    target.memberList = Utils.findRequiredViewAsType(source, R.id.member_list, "field 'memberList'", MineListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMemberActivity target = this.target;
    // Calling unbind a second time throws here, because target was already cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.scan = null;
    target.searchFamily = null;
    target.phoneNum = null;
    target.memberList = null;

    view2131296613.setOnClickListener(null);
    view2131296613 = null;
    view2131298104.setOnClickListener(null);
    view2131298104 = null;
    view2131298125.setOnClickListener(null);
    view2131298125 = null;
    ((TextView) view2131297881).removeTextChangedListener(view2131297881TextWatcher);
    view2131297881TextWatcher = null;
    view2131297881 = null;
  }
}
