/*
 * Hosts four tabbed screens and a custom header that shows which tab is selected. onCreate binds
 * the header views, then prepareIntent builds one Intent per tab, and setupIntent registers those
 * Intents with the TabHost in that order, because the tab specs read the Intent fields. tabSelect
 * can be reached from a clicked header view or from a numeric position, and it restyles the header
 * and switches the TabHost tab. openAlbum launches a multi-image picker, and onActivityResult
 * forwards the chosen paths to UploadArchivesActivity; search and back open the search screen or
 * close this one.
 */
package com.mitano.lancareweb.natives.archives;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.SearchActivity;
import com.mitano.lancareweb.natives.home.UploadArchivesActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.album.MultiImageSelectorActivity;

import java.util.ArrayList;

public class ArchiveFrameActivity extends TabActivity {
    /**
     * Set to the newest instance in onCreate; nothing in this class clears it.
     */
    public static ArchiveFrameActivity _activity;

    /**
     * Tab常量
     */
    public static final String TAB_TAG_ONE = "tab_tag_one";
    public static final String TAB_TAG_TWO = "tab_tag_two";
    public static final String TAB_TAG_THREE = "tab_tag_three";
    public static final String TAB_TAG_FOUR = "tab_tag_four";

    /**
     * Content Intents for the four tabs, filled by prepareIntent and read by setupIntent; they
     * stay null until onCreate runs.
     */
    public Intent oneIntent;
    public Intent twoIntent;
    public Intent threeIntent;
    public Intent fourIntent;

    public TabHost tabHost;



    /**
     * Has no initializer, so as a static int it is 0; openAlbum uses it as its request code and
     * onActivityResult matches against it.
     */
    private static int SELECT_PICTURE;// 从相册选照片
    /**
     * Second request code checked in onActivityResult; results with it go to the upload screen
     * without the op extra and without an emptiness check.
     */
    private static int CASE_CAMERA = 1988;

    LinearLayout ll_tab_one;
    LinearLayout ll_tab_two;
    LinearLayout ll_tab_three;
    LinearLayout ll_tab_four;
    TextView txt_tab_one_title;
    TextView txt_tab_two_title;
    TextView txt_tab_three_title;
    TextView txt_tab_four_title;
    /**
     * Separators that tabSelect hides beside the selected tab: tab 2 hides txt_cut_one and
     * txt_cut_two, while tab 4 hides only txt_cut_three.
     */
    TextView txt_cut_one;
    TextView txt_cut_two;
    TextView txt_cut_three;




    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.archive_frame_layout);
        _activity = this;

        initView();

        // Order matters: setupIntent hands the Intent fields to the tab specs, so they must be
        // built first.
        prepareIntent();
        setupIntent();
    }

    public void initView() {
        ll_tab_one = (LinearLayout) findViewById(R.id.ll_tab_one);
        ll_tab_two = (LinearLayout) findViewById(R.id.ll_tab_two);
        ll_tab_three = (LinearLayout) findViewById(R.id.ll_tab_three);
        ll_tab_four = (LinearLayout) findViewById(R.id.ll_tab_four);

        txt_tab_one_title = (TextView) findViewById(R.id.txt_tab_one_title);
        txt_tab_two_title = (TextView) findViewById(R.id.txt_tab_two_title);
        txt_tab_three_title = (TextView) findViewById(R.id.txt_tab_three_title);
        txt_tab_four_title = (TextView) findViewById(R.id.txt_tab_four_title);

        txt_cut_one = (TextView) findViewById(R.id.txt_cut_one);
        txt_cut_two = (TextView) findViewById(R.id.txt_cut_two);
        txt_cut_three = (TextView) findViewById(R.id.txt_cut_three);
    }

    private void prepareIntent() {
        // The first tab is a native timeline for the current user id; the other three open
        // DisplayActivity with titlebar 1 and a web page address, two of which end with the user
        // id.
        oneIntent = new Intent(this, TimeLineActivity.class).putExtra("id", Constant.getUserId(this));
        twoIntent = new Intent(this, DisplayActivity.class)
                .putExtra("titlebar", 1)
                .putExtra("url", "https://m.health.example/settings/healthstate_app/id:" + Constant.getUserId(this) );

        threeIntent = new Intent(this, DisplayActivity.class)
                .putExtra("titlebar", 1)
                .putExtra("url", "https://m.health.example/datacurve" );

        fourIntent = new Intent(this, DisplayActivity.class)
                .putExtra("titlebar", 1)
                .putExtra("url", "https://m.health.example/settings/healthtype/t:app/id:" + Constant.getUserId(this));

    }

    private void setupIntent() {
        // getTabHost relies on the layout set in onCreate containing the TabHost.
        this.tabHost = getTabHost();

        TabHost localTabHost = this.tabHost;



        // Each indicator is just its tag string; the visible header styling lives in the layout
        // views that tabSelect changes.
        localTabHost.addTab(tabHost.newTabSpec(TAB_TAG_ONE)
                .setIndicator(TAB_TAG_ONE)
                .setContent(oneIntent));

        localTabHost.addTab(this.tabHost
                .newTabSpec(TAB_TAG_TWO)
                .setIndicator(TAB_TAG_TWO)
                .setContent(twoIntent));

        localTabHost.addTab(this.tabHost
                .newTabSpec(TAB_TAG_THREE)
                .setIndicator(TAB_TAG_THREE)
                .setContent(threeIntent));

        localTabHost.addTab(this.tabHost
                .newTabSpec(TAB_TAG_FOUR)
                .setIndicator(TAB_TAG_FOUR)
                .setContent(fourIntent));

        // Starts on the first tab without calling tabSelect, so the header shows whatever
        // highlight the layout itself declares.
        localTabHost.setCurrentTabByTag(TAB_TAG_ONE);

    }

    public void tabSelect(View view) {
        // The view's tag must hold a numeric string such as "3"; a non-numeric tag throws
        // NumberFormatException, and a value outside 1 to 4 leaves every header entry
        // unhighlighted without changing the tab.
        int _tag = Integer.parseInt(view.getTag().toString());
        // First reset all four entries and all separators to the unselected look, then the
        // matching branch below highlights exactly one.
        ll_tab_one.setBackgroundResource(R.drawable.transparent);
        ll_tab_two.setBackgroundResource(R.drawable.transparent);
        ll_tab_three.setBackgroundResource(R.drawable.transparent);
        ll_tab_four.setBackgroundResource(R.drawable.transparent);


        txt_tab_one_title.setTextColor(getResources().getColor(R.color.white));
        txt_tab_two_title.setTextColor(getResources().getColor(R.color.white));
        txt_tab_three_title.setTextColor(getResources().getColor(R.color.white));
        txt_tab_four_title.setTextColor(getResources().getColor(R.color.white));


        txt_cut_one.setVisibility(View.VISIBLE);
        txt_cut_two.setVisibility(View.VISIBLE);
        txt_cut_three.setVisibility(View.VISIBLE);




        // Tab 1 sits at the edge, so only the separator to its right is hidden; tab 4 mirrors this
        // with txt_cut_three.
        if(_tag == 1) {
            txt_cut_one.setVisibility(View.INVISIBLE);
            ll_tab_one.setBackgroundResource(R.drawable.white_dot);
            txt_tab_one_title.setTextColor(getResources().getColor(R.color.top_blue));

            tabHost.setCurrentTabByTag(TAB_TAG_ONE);
        } else if(_tag == 2) {
            txt_cut_one.setVisibility(View.INVISIBLE);
            txt_cut_two.setVisibility(View.INVISIBLE);
            ll_tab_two.setBackgroundResource(R.drawable.white_dot);
            txt_tab_two_title.setTextColor(getResources().getColor(R.color.top_blue));
            tabHost.setCurrentTabByTag(TAB_TAG_TWO);
        }else if(_tag == 3) {
            txt_cut_two.setVisibility(View.INVISIBLE);
            txt_cut_three.setVisibility(View.INVISIBLE);
            ll_tab_three.setBackgroundResource(R.drawable.white_dot);
            txt_tab_three_title.setTextColor(getResources().getColor(R.color.top_blue));
            tabHost.setCurrentTabByTag(TAB_TAG_THREE);
        } else if(_tag == 4) {
            txt_cut_three.setVisibility(View.INVISIBLE);
            ll_tab_four.setBackgroundResource(R.drawable.white_dot);
            txt_tab_four_title.setTextColor(getResources().getColor(R.color.top_blue));
            tabHost.setCurrentTabByTag(TAB_TAG_FOUR);
        }

    }

    public void tabSelect(int position) {
        // Wraps the position in a throwaway View whose tag is its string form, so callers without
        // a clicked view reuse the same styling code; tabSelect(2) becomes tag "2".
        View view = new View(this);
        view.setTag(position + "");
        tabSelect(view);
    }

    public ArrayList<String> mSelectPath = new ArrayList<>();

    int selectedMode = 1;
    int maxNum = 4;

    /**
     *  从相册选择
     */
    public void openAlbum(View view) {
        // Each call starts from an empty selection list.
        mSelectPath = new ArrayList<>();
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        // Allows up to maxNum (4) images, passes selectedMode 1 as the picker's count mode, and
        // shows a camera entry.
        intent.putExtra("max_select_count", maxNum);
        intent.putExtra("select_count_mode", selectedMode);
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, SELECT_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored; only RESULT_OK results are read for a
        // select_result list of paths.
        if (resultCode == RESULT_OK) {
            if(requestCode == CASE_CAMERA) {
                mSelectPath = data.getStringArrayListExtra("select_result");
                startActivity(new Intent(this, UploadArchivesActivity.class).putStringArrayListExtra("array", mSelectPath));
            }else if(requestCode == SELECT_PICTURE) {
                mSelectPath = data.getStringArrayListExtra("select_result");
                // An empty picker result opens nothing; otherwise the paths go to the upload
                // screen with op set to 1.
                if (mSelectPath.size() > 0) {
                    startActivity(new Intent(this, UploadArchivesActivity.class).putExtra("op", 1).putStringArrayListExtra("array", mSelectPath));
                }
            }

        }
    }



    /**
     * 搜索
     */
    public void search(View view) {
        // The search screen receives type as the string "2", not as an int.
        startActivity(new Intent(this, SearchActivity.class).putExtra("type", "2"));
    }

    /**
     * 返回
     */
    public void back(View view) {
        // Only finishes this activity; no result is set for a caller.
        finish();
    }


}
