/*
 * Connects a VoiceSearchActivity to its layout. The constructor looks up each view by id and
 * stores the typed ones in the activity's fields. It wires the search EditText's text changes to
 * the activity's afterTextChanged, and five clickable views to the activity's single onClick. The
 * views that got listeners are also kept here so that unbind can detach them later. unbind may run
 * at most once after construction: it clears the activity's fields, removes every listener this
 * class added and drops its own references.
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

public class VoiceSearchActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, and that null is how a second unbind call is
     * detected.
     */
    private VoiceSearchActivity target;

    /**
     * Views that carry listeners are kept here rather than read back from the activity, because
     * unbind needs them, including the three that have no activity field (back, delete,
     * search_clinic).
     */
    private View clinicSearchView;
    private TextWatcher clinicSearchTextWatcher;
    private View nowDateView;
    private View futureDateView;
    private View backView;
    private View deleteView;
    private View searchClinicView;

    @UiThread
    public VoiceSearchActivity_ViewBinding(VoiceSearchActivity target) {
        // Searches the whole window's decor view, so the activity's content view must already be
        // set or the required-view lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VoiceSearchActivity_ViewBinding(final VoiceSearchActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception naming this description if the id is absent,
        // instead of leaving the field null.
        view = Utils.findRequiredView(source, R.id.clinic_search, "field 'clinicSearch' and method 'afterTextChanged'");
        target.clinicSearch = Utils.castView(view, R.id.clinic_search, "field 'clinicSearch'", EditText.class);
        clinicSearchView = view;
        // Only afterTextChanged is forwarded; the other two callbacks are empty. The watcher
        // instance is kept in a field so that unbind can remove this exact listener.
        clinicSearchTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.afterTextChanged(editable);
            }
        };
        ((TextView) view).addTextChangedListener(clinicSearchTextWatcher);
        view = Utils.findRequiredView(source, R.id.now_date, "field 'nowDate' and method 'onClick'");
        target.nowDate = Utils.castView(view, R.id.now_date, "field 'nowDate'", TextView.class);
        nowDateView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before the previous one is
        // dispatched. All five clickable views route to the same target.onClick, which must tell
        // them apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.future_date, "field 'futureDate' and method 'onClick'");
        target.futureDate = Utils.castView(view, R.id.future_date, "field 'futureDate'", TextView.class);
        futureDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These two views get activity fields but no listener, so unbind only nulls their fields.
        target.voiceList = Utils.findRequiredViewAsType(source, R.id.voice_list, "field 'voiceList'", MineListView.class);
        target.titleInfo = Utils.findRequiredViewAsType(source, R.id.title_info, "field 'titleInfo'", TextView.class);
        // Looked up only to attach a click listener; the activity has no field for this view.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.delete, "method 'onClick'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_clinic, "method 'onClick'");
        searchClinicView = view;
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
        VoiceSearchActivity target = this.target;
        // Reading and clearing target before any other work makes a second call fail at once,
        // instead of calling methods on views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's fields are cleared first. Then each listener is detached from its kept
        // view before that reference is dropped, because the views are reachable here only through
        // these fields.
        target.clinicSearch = null;
        target.nowDate = null;
        target.futureDate = null;
        target.voiceList = null;
        target.titleInfo = null;

        ((TextView) clinicSearchView).removeTextChangedListener(clinicSearchTextWatcher);
        clinicSearchTextWatcher = null;
        clinicSearchView = null;
        nowDateView.setOnClickListener(null);
        nowDateView = null;
        futureDateView.setOnClickListener(null);
        futureDateView = null;
        backView.setOnClickListener(null);
        backView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        searchClinicView.setOnClickListener(null);
        searchClinicView = null;
    }
}
