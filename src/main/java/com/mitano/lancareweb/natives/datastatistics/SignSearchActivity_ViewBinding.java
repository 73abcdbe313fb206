/*
 * Connects SignSearchActivity's view fields and handler methods to the views of its layout, and
 * undoes that link on unbind. The constructor finds each required view under the given root, casts
 * it to the field's type and stores it in the activity. Five views forward debounced clicks to
 * onClick, the search box forwards afterTextChanged, and the suggestion list forwards item clicks
 * to onItemClick with the position only. Views that carry a listener are also kept here, so that
 * unbind can remove exactly those listeners; unbind can run once, and a second call throws.
 */
package com.mitano.lancareweb.natives.datastatistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.ui.MineListView;

public class SignSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SignSearchActivity target;

  /**
   * Back view, kept so that unbind can remove its click listener; the other view fields below play
   * the same role for their own views.
   */
  private View view2131296613;

  private View view2131296902;

  private View view2131296802;

  /**
   * Kept so that unbind removes this exact watcher instance.
   */
  private TextWatcher view2131296802TextWatcher;

  private View view2131297403;

  private View view2131297807;

  private View view2131297079;

  private View view2131298121;

  @UiThread
  public SignSearchActivity_ViewBinding(SignSearchActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignSearchActivity_ViewBinding(final SignSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting the given field and method text, when the id is absent
    // under the root, so a layout that lacks a bound view fails at bind time.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131296613 = view;
    // Each accepted click reaches doClick; all five click views share target.onClick, which tells
    // them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.clinic_title_name, "field 'titleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", ImageView.class);
    view2131296902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clinic_search, "field 'clinicSearch' and method 'afterTextChanged'");
    target.clinicSearch = Utils.castView(view, R.id.clinic_search, "field 'clinicSearch'", EditText.class);
    view2131296802 = view;
    // Only afterTextChanged does work; the other two callbacks are required by TextWatcher and
    // left empty.
    view2131296802TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2131296802TextWatcher);
    view = Utils.findRequiredView(source, R.id.lenove_result_list, "field 'lenoveResultList' and method 'onItemClick'");
    target.lenoveResultList = Utils.castView(view, R.id.lenove_result_list, "field 'lenoveResultList'", MineListView.class);
    view2131297403 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is passed on; the row view and row id are dropped.
        target.onItemClick(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.now_date, "field 'nowDateText' and method 'onClick'");
    target.nowDateText = Utils.castView(view, R.id.now_date, "field 'nowDateText'", TextView.class);
    view2131297807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.future_date, "field 'futureDateText' and method 'onClick'");
    target.futureDateText = Utils.castView(view, R.id.future_date, "field 'futureDateText'", TextView.class);
    view2131297079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_clinic, "field 'search' and method 'onClick'");
    target.search = Utils.castView(view, R.id.search_clinic, "field 'search'", TextView.class);
    view2131298121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without handlers are looked up and cast in one step and need no field here.
    target.clinicNameText = Utils.findRequiredViewAsType(source, R.id.clinic_name, "field 'clinicNameText'", TextView.class);
    target.outPatientList = Utils.findRequiredViewAsType(source, R.id.out_patient_list, "field 'outPatientList'", MineListView.class);
    target.out_patient_rl = Utils.findRequiredViewAsType(source, R.id.out_patient_lr, "field 'out_patient_rl'", RelativeLayout.class);
    target.serverList = Utils.findRequiredViewAsType(source, R.id.server_list, "field 'serverList'", MineListView.class);
    target.server_rl = Utils.findRequiredViewAsType(source, R.id.server_lr, "field 'server_rl'", RelativeLayout.class);
    target.liveNessList = Utils.findRequiredViewAsType(source, R.id.liveness_list, "field 'liveNessList'", MineListView.class);
    target.live_ness_rl = Utils.findRequiredViewAsType(source, R.id.liveness_lr, "field 'live_ness_rl'", RelativeLayout.class);
    target.detial_info = Utils.findRequiredViewAsType(source, R.id.detial_info, "field 'detial_info'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the activity reference is released and any later unbind call fails the
    // check above.
    this.target = null;

    // Nulling the activity's view fields releases the views; after unbind those fields read as
    // null.
    target.back = null;
    target.titleName = null;
    target.delete = null;
    target.clinicSearch = null;
    target.lenoveResultList = null;
    target.nowDateText = null;
    target.futureDateText = null;
    target.search = null;
    target.clinicNameText = null;
    target.outPatientList = null;
    target.out_patient_rl = null;
    target.serverList = null;
    target.server_rl = null;
    target.liveNessList = null;
    target.live_ness_rl = null;
    target.detial_info = null;

    // Each listener is detached before its view reference is dropped, so the views no longer call
    // back into the activity.
    view2131296613.setOnClickListener(null);
    view2131296613 = null;
    view2131296902.setOnClickListener(null);
    view2131296902 = null;
    ((TextView) view2131296802).removeTextChangedListener(view2131296802TextWatcher);
    view2131296802TextWatcher = null;
    view2131296802 = null;
    ((AdapterView<?>) view2131297403).setOnItemClickListener(null);
    view2131297403 = null;
    view2131297807.setOnClickListener(null);
    view2131297807 = null;
    view2131297079.setOnClickListener(null);
    view2131297079 = null;
    view2131298121.setOnClickListener(null);
    view2131298121 = null;
  }
}
