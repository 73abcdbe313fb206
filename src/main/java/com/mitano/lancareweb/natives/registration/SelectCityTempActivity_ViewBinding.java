/*
 * Binds seven view fields of SelectCityTempActivity by resource id and clears them again. Each
 * lookup goes through findRequiredViewAsType, which fails with an exception naming the field when
 * the id is missing or the view has another type. unbind sets target to null first, so a second
 * call throws.
 */
package com.mitano.lancareweb.natives.registration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class SelectCityTempActivity_ViewBinding implements Unbinder {
  private SelectCityTempActivity target;

  @UiThread
  public SelectCityTempActivity_ViewBinding(SelectCityTempActivity target) {
    // Uses the window's decor view as the root, so every bound id must exist in the activity's
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCityTempActivity_ViewBinding(SelectCityTempActivity target, View source) {
    this.target = target;

    target.city_list = Utils.findRequiredViewAsType(source, R.id.city_temp_list, "field 'city_list'", RecyclerView.class);
    target.search_result = Utils.findRequiredViewAsType(source, R.id.search_temp_result, "field 'search_result'", RecyclerView.class);
    target.tv_noresult = Utils.findRequiredViewAsType(source, R.id.tv_temp_noresult, "field 'tv_noresult'", TextView.class);
    target.img_nonoresult = Utils.findRequiredViewAsType(source, R.id.img_temp_nonoresult, "field 'img_nonoresult'", ImageView.class);
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_temp_search, "field 'edit_search'", EditText.class);
    target.lng_city = Utils.findRequiredViewAsType(source, R.id.lng_temp_city, "field 'lng_city'", TextView.class);
    target.pbLocate = Utils.findRequiredViewAsType(source, R.id.pbLocate_temp, "field 'pbLocate'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCityTempActivity target = this.target;
    // Guards against a second unbind; the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each view field so the activity no longer holds the views after unbinding.
    target.city_list = null;
    target.search_result = null;
    target.tv_noresult = null;
    target.img_nonoresult = null;
    target.edit_search = null;
    target.lng_city = null;
    target.pbLocate = null;
  }
}
