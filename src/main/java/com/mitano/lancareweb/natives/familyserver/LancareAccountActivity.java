/*
 * Asks whether the member to add already has an account and starts the matching flow. The
 * relation, relation type and space id come in as extras and are passed on unchanged. Confirm
 * opens SearchMemberActivity, and cancel opens FamilyMemberActivity in add mode for a result. A
 * successful add is reported back to this screen's caller with RESULT_OK.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;

public class LancareAccountActivity extends BaseActivity {

    private Unbinder unbinder;
    /**
     * Request code for the add-member screen, checked in onActivityResult.
     */
    private static final int ADD_MEMBER_REQUEST_CODE = 1;
    private String relationInfo;
    private String relationtype;
    private int spaceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lancare_account);
        unbinder = ButterKnife.bind(this);
        relationInfo = getIntent().getStringExtra("relation");
        relationtype = getIntent().getStringExtra("relationtype");
        // The space id is read under "spaceID", defaulting to -1, and passed on under "spaceid".
        spaceId = getIntent().getIntExtra("spaceID", -1);
    }

    @OnClick({R.id.back, R.id.confirm, R.id.cancle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.confirm:
                // The search screen is started without a result code, so its outcome never reaches
                // onActivityResult here.
                Intent intent = new Intent(this, SearchMemberActivity.class);
                intent.putExtra("spaceid", spaceId);
                intent.putExtra("relation", relationInfo);
                intent.putExtra("relationtype", relationtype);
                startActivity(intent);
                break;
            case R.id.cancle:
                // Opens the member form in add mode, identified by the "from" extra set to "add".
                Intent i = new Intent(LancareAccountActivity.this, FamilyMemberActivity.class);
                i.putExtra("from", "add");
                i.putExtra("relation", relationInfo);
                i.putExtra("relationtype", relationtype);
                i.putExtra("spaceid", spaceId);
                startActivityForResult(i, ADD_MEMBER_REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the add form matters; this screen then passes RESULT_OK up
        // to its own caller and closes, so both screens leave together. Canceled results leave it
        // open.
        if (resultCode == RESULT_OK) {
            if (requestCode == ADD_MEMBER_REQUEST_CODE) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
