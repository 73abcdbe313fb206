/*
 * Shows the check-application form and sends taps to two other screens. initView makes this
 * fragment the one click listener for three views, and onClick picks the destination by view id.
 * The project text and its icon both open CheckProjectActivity. The blood-address row opens
 * BloodAddressActivity for a result, tagged with request code 1001.
 */
package com.mitano.lancareweb.natives.examine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.examine.BloodAddressActivity;
import com.mitano.lancareweb.natives.examine.CheckProjectActivity;

public class ApplyCheckFragment extends Fragment implements View.OnClickListener {
    private TextView edt_check_project;
    private ImageView img_check_project;
    private LinearLayout lin_blood_add;
    /**
     * Request code sent with the BloodAddressActivity launch, so a returned result can be told
     * apart from other requests.
     */
    private final int blood_add_flag = 1001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply_check, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        edt_check_project = (TextView) view.findViewById(R.id.edt_check_project);
        img_check_project = (ImageView) view.findViewById(R.id.img_check_project);
        lin_blood_add = (LinearLayout) view.findViewById(R.id.lin_blood_add);
        
        edt_check_project.setOnClickListener(this);
        img_check_project.setOnClickListener(this);
        lin_blood_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // These two cases fall through to one branch, so tapping either the text or the icon
            // opens the same screen.
            case R.id.edt_check_project:
            case R.id.img_check_project:
                Intent checkProIntent = new Intent(getActivity(), CheckProjectActivity.class);
                startActivity(checkProIntent);
                break;
            case R.id.lin_blood_add:
                Intent bloodAddIntent = new Intent(getActivity(),BloodAddressActivity.class);
                // startActivityForResult is called on the fragment, not the activity, so the
                // support library sends the result back to this fragment.
                startActivityForResult(bloodAddIntent,blood_add_flag);
                break;
        }
    }
}
