/*
 * Hosts a single fragment inside frame_content. Setup runs through the base class's checkAndRun
 * both on create and when its network-error view is clicked. Each run sets the title and puts a
 * new DMemberRecordsFragment, created with "abc", into the frame.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseInitActivity;

public class DAExpertActivity extends BaseInitActivity {

    @BindView(R.id.frame_content)
    FrameLayout mFrameContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daexpert);
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
    }

    /**
     * Retrying after a network error repeats the same setup that onCreate runs.
     */
    @Override
    protected void responseNetExceptionClickEvent() {
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
    }

    private void init(){
        setTitle(getString(R.string.DDFAO_AMP));

        Fragment fragment = DMemberRecordsFragment.newInstance("abc");
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace removes any fragment already in frame_content, so a retry swaps in a new one and
        // does not stack a second on top.
        transaction.replace(R.id.frame_content, fragment);
        transaction.commit();
    }

}
