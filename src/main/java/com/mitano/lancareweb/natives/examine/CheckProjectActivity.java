/*
 * Hosts the project list fragment in frame_content and a menu fragment inside the navigation
 * drawer's view. The floating button opens the drawer from its start edge. Tapping the title calls
 * showPop on the same list fragment instance. initView must run before switchContent, because
 * switchContent reads navigation_view's id as a container.
 */
package com.mitano.lancareweb.natives.examine;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseAppCompatActivity;
import com.mitano.lancareweb.natives.examine.fragment.CheckMenuFragment;
import com.mitano.lancareweb.natives.examine.fragment.CheckProjectFragment;

/**
 * 体检项目
 */
public class CheckProjectActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private FloatingActionButton fab;
    private TextView txt_title_mine;
    private NavigationView navigation_view; //侧边列表
    private DrawerLayout drawer;
    FrameLayout frame_content;
    /**
     * Assigned in switchContent and kept so the title click reaches the instance that was added.
     */
    private CheckProjectFragment listFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_project);
        initView();
        switchContent();
    }

    private void initView(){
        txt_title_mine = (TextView)findViewById(R.id.txt_title_mine);
        fab = (FloatingActionButton)findViewById(R.id.fab);
        //抽屉
        navigation_view = (NavigationView)findViewById(R.id.navigation_view);
        drawer = (DrawerLayout)findViewById(R.id.drawer);

        txt_title_mine.setOnClickListener(this);
        fab.setOnClickListener(this);
    }

    /**
     * Adds the two fragments in separate transactions. commit only schedules each one, so they
     * attach after onCreate returns.
     */
    private void switchContent() {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        listFragment = new CheckProjectFragment();
        transaction.add(R.id.frame_content, listFragment);


        transaction.commit();

        FragmentTransaction transaction1 = getSupportFragmentManager()
                .beginTransaction();
        // The NavigationView's own id serves as the container, so the menu fragment's view is
        // placed inside the drawer panel.
        transaction1.add(navigation_view.getId(), new CheckMenuFragment());
        transaction1.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fab:
                // START is the left edge in left-to-right layouts and the right edge in
                // right-to-left ones.
                drawer.openDrawer(Gravity.START);
                break;
            case R.id.txt_title_mine:
                listFragment.showPop();
                break;
        }
    }
}
