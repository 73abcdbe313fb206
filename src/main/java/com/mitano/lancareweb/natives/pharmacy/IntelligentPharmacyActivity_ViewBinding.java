/*
 * Connects IntelligentPharmacyActivity's fields to its layout views and routes clicks on seven
 * views to the activity's single onClick(View). The one-argument constructor searches the window's
 * decor view. The two-argument one looks up each id, casts it to the declared widget type, and
 * wraps target.onClick in a DebouncingOnClickListener for each click target. Views with listeners
 * are kept in fields so unbind can remove them; unbind nulls every bound field and the target, and
 * a second call throws IllegalStateException.
 */
package com.mitano.lancareweb.natives.pharmacy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.pharmacy.view.DiffuseView;
import com.mitano.lancareweb.natives.pharmacy.view.PharmacyLetterListView;
import com.mitano.lancareweb.natives.ui.MineVideoView;

public class IntelligentPharmacyActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared in unbind; null means the binding has already been
   * released.
   */
  private IntelligentPharmacyActivity target;

  /**
   * Each such field holds one view with a click listener, kept only so unbind can detach it; back,
   * scan, tel and shop have no matching activity field.
   */
  private View view2131297781;

  private View view2131297877;

  private View view2131296559;

  private View view2131296613;

  private View view2131298104;

  private View view2131298290;

  private View view2131298176;

  @UiThread
  public IntelligentPharmacyActivity_ViewBinding(IntelligentPharmacyActivity target) {
    // Searching the decor view covers the whole window, so the activity's content view must be set
    // before this runs or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntelligentPharmacyActivity_ViewBinding(final IntelligentPharmacyActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the field and method names if the id is missing, and castView
    // then checks the type. navigate is both a field and a click target, so the same view is
    // stored and given a listener.
    target.navigate = Utils.castView(view = Utils.findRequiredView(source, R.id.navigate, "field 'navigate' and method 'onClick'"), R.id.navigate, "field 'navigate'", ImageView.class);
    view2131297781 = view;
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every click target calls the same target.onClick, which has to tell them apart by p0's
        // id.
        target.onClick(p0);
      }
    });
    target.shopNum = Utils.findRequiredViewAsType(source, R.id.shop_num, "field 'shopNum'", TextView.class);
    target.refundNum = Utils.findRequiredViewAsType(source, R.id.refund_num, "field 'refundNum'", TextView.class);
    target.pharmacySearch = Utils.castView(view = Utils.findRequiredView(source, R.id.pharmacy_search, "field 'pharmacySearch' and method 'onClick'"), R.id.pharmacy_search, "field 'pharmacySearch'", ImageView.class);
    view2131297877 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pharmacyWel = Utils.findRequiredViewAsType(source, R.id.pharmacy_wel, "field 'pharmacyWel'", ImageView.class);
    target.pharmacyPeople = Utils.findRequiredViewAsType(source, R.id.pharmacy_people, "field 'pharmacyPeople'", ImageView.class);
    // Several field names differ from their ids, such as speechImage for speech, diseaseListView
    // for disease_right_drawer and videoView for welcome_video; renaming an id means changing the
    // lookup here.
    target.speechImage = Utils.findRequiredViewAsType(source, R.id.speech, "field 'speechImage'", DiffuseView.class);
    target.pharmacyChatList = Utils.findRequiredViewAsType(source, R.id.pharmacy_chat_list, "field 'pharmacyChatList'", ListView.class);
    target.diseaseListView = Utils.findRequiredViewAsType(source, R.id.disease_right_drawer, "field 'diseaseListView'", ListView.class);
    target.letterListView = Utils.findRequiredViewAsType(source, R.id.letter_listView, "field 'letterListView'", PharmacyLetterListView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.allTypeDisease = Utils.castView(view = Utils.findRequiredView(source, R.id.all_type_disease, "field 'allTypeDisease' and method 'onClick'"), R.id.all_type_disease, "field 'allTypeDisease'", ImageView.class);
    view2131296559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contentFramelayout = Utils.findRequiredViewAsType(source, R.id.content_framelayout, "field 'contentFramelayout'", FrameLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.welcome_video, "field 'videoView'", MineVideoView.class);
    target.welcome = Utils.findRequiredViewAsType(source, R.id.welcome_text, "field 'welcome'", TextView.class);
    target.lettersToast = Utils.findRequiredViewAsType(source, R.id.letters_toast, "field 'lettersToast'", TextView.class);
    target.pharmacyInfo = Utils.findRequiredViewAsType(source, R.id.pharmacy_info, "field 'pharmacyInfo'", RelativeLayout.class);
    target.bannerInfo = Utils.findRequiredViewAsType(source, R.id.banner_info, "field 'bannerInfo'", TextView.class);
    // back, scan, tel and shop are looked up only for their click handler; the activity keeps no
    // field for them.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131296613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan, "method 'onClick'");
    view2131298104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tel, "method 'onClick'");
    view2131298290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop, "method 'onClick'");
    view2131298176 = view;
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
    IntelligentPharmacyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this field before the rest makes any later unbind call throw.
    this.target = null;

    // Nulling drops the activity's references to its views; activity code must not use these
    // fields after unbind.
    target.navigate = null;
    target.shopNum = null;
    target.refundNum = null;
    target.pharmacySearch = null;
    target.pharmacyWel = null;
    target.pharmacyPeople = null;
    target.speechImage = null;
    target.pharmacyChatList = null;
    target.diseaseListView = null;
    target.letterListView = null;
    target.drawerLayout = null;
    target.allTypeDisease = null;
    target.contentFramelayout = null;
    target.videoView = null;
    target.welcome = null;
    target.lettersToast = null;
    target.pharmacyInfo = null;
    target.bannerInfo = null;

    // Each listener refers to target, so it is removed before the view field is nulled.
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
    view2131297877.setOnClickListener(null);
    view2131297877 = null;
    view2131296559.setOnClickListener(null);
    view2131296559 = null;
    view2131296613.setOnClickListener(null);
    view2131296613 = null;
    view2131298104.setOnClickListener(null);
    view2131298104 = null;
    view2131298290.setOnClickListener(null);
    view2131298290 = null;
    view2131298176.setOnClickListener(null);
    view2131298176 = null;
  }
}
