/*
 * Shows a swipeable, zoomable full-screen gallery of the chat images for one session, opening at
 * the picture the caller selected. onCreate reads the extras, then a worker thread loads and sorts
 * the session's image entries, appends the failed local paths passed in, and finds the index of
 * the selected URL. It then hands the list to the pager on the UI thread. The download and album
 * buttons are shown by a handler message and hidden by a runnable posted 5000 ms later, and each
 * page change restarts that timer. The current page index is shared by the pager listener and the
 * download click.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.adapter.PhotoViewPagerAdapter;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.ChatListCompare;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.util.HandlerUtils;
import com.mitano.lancareweb.widget.BounceBackViewPager;
import com.mitano.lancareweb.widget.photoview.PhotoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图片大图显示
 */

public class PhotoViewActivity extends BaseActivity implements PhotoViewPagerAdapter.OnClickPhotoViewListener,View.OnClickListener,HandlerUtils.OnReceiveMessageListener{
    @BindView(R.id.photo_view_viewpager)
    BounceBackViewPager photo_view_viewpager;
    @BindView(R.id.btn_download)
    ImageView btn_download;
    @BindView(R.id.btn_more)
    ImageView btn_more;
    private List<ChatEntity> urlList;
    private List<String> failUrlList;
    private String  select_url;
    /**
     * Index into urlList of the page on screen, set by the search in the loader and by page
     * selection; it stays 0 when no entry matches select_url.
     */
    private int posiTion;
    public final static String SELECT_URL="select_url";
    public final static String ALL_FAIL_URL="all_FAIL_image";
    /**
     * When true, btn_more is kept hidden, both here and in handlerMessage.
     */
    private boolean more;
    private String sessionid;//当前查看图片所属的聊天对象的ID

    private HandlerUtils.HandlerHolder handlerholder;
    /**
     * Message codes handled in handlerMessage: one shows the buttons, the other hides them.
     */
    private final int  SHOW_ICON_EVEVT=1;
    private final int  DISSMISS_ICON_EVEVT=2;
    /**
     * Posted with a delay to hide the buttons; removed and posted again on each page change.
     */
    private RunTimerAble runTimerAble;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_view_layout);
        ButterKnife.bind(this);
        handlerholder=new HandlerUtils.HandlerHolder(this);
        runTimerAble=new RunTimerAble();
        // Show the buttons at once, then schedule hiding them 5000 ms later.
        handlerholder.obtainMessage(SHOW_ICON_EVEVT).sendToTarget();
        handlerholder.postDelayed(runTimerAble,5000);
        // Must run before the loader, because its thread reads sessionid, select_url and
        // failUrlList.
        initIntent();
        loadLocalAllImageUrl();
        btn_download.setOnClickListener(this);
        btn_more.setOnClickListener(this);
    }

    //加载本地所有图片地址 并获取当前选择的图片在pager中的位置
    private void loadLocalAllImageUrl(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Query and sort run on this worker thread so the database work stays off the UI
                // thread.
                urlList= ChatDBAdapter.getInstance().getAllImageUrl(Constant.getUserId(PhotoViewActivity.this),sessionid,3);
                ChatListCompare chatListCompare = new ChatListCompare();
                Collections.sort(urlList,chatListCompare);
                // Failed images are added after the sorted entries with only a local path set, so
                // they come last.
                if(failUrlList !=null){
                    for (String failurl:failUrlList) {
                        ChatEntity entity = new ChatEntity();
                        entity.setLocalResouceurl(failurl);
                        urlList.add(entity);
                    }
                }
                // Checks the remote URL first, then the local path, and stops at the first match;
                // with 10 stored entries and select_url equal to the second failed path, posiTion
                // becomes 11.
                for (int i=0;i<urlList.size();i++){
                    if(urlList.get(i).getResouceurl()!=null&&urlList.get(i).getResouceurl().equals(select_url)){
                        posiTion = i;
                        break;
                    }else if(urlList.get(i).getLocalResouceurl()!=null
                            &&urlList.get(i).getLocalResouceurl().equals(select_url)){
                        posiTion=i;
                        break;
                    }
                }
                // Pager views may only be touched on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initPagerAdapter();
                    }
                });
            }
        }).start();
    }
    private void initPagerAdapter(){
        PhotoViewPagerAdapter pagerAdapter = new PhotoViewPagerAdapter(this, urlList);
        photo_view_viewpager.setAdapter(pagerAdapter);
        // Called after setAdapter, so the index is within the adapter's pages.
        photo_view_viewpager.setCurrentItem(posiTion);
        pagerAdapter.setListener(this);
        // Above 5 images, 3 pages on each side stay attached; smaller galleries keep the pager
        // default.
        if(urlList.size()>5){
            photo_view_viewpager.setOffscreenPageLimit(3);
        }
        photo_view_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                posiTion=position;
                // Clears the pending hide so the timer restarts; a swipe at 4 s moves the hide
                // from 5 s to 9 s.
                handlerholder.removeCallbacks(runTimerAble);
                handlerholder.obtainMessage(SHOW_ICON_EVEVT).sendToTarget();
                handlerholder.postDelayed(runTimerAble,5000);

                // Resets the zoom on every attached page, not only the new one, so a page swiped
                // back to is shown unzoomed; a child without the photo view is caught and logged.
                int childCount = photo_view_viewpager.getChildCount();
                for (int i=0;i<childCount;i++){
                    View child = photo_view_viewpager.getChildAt(i);
                    if(child!=null){
                        try {
                            PhotoView bigphoto=child.findViewById(R.id.photoview_big);
                            bigphoto.getAttacher().resetMatrix();//初始化缩放
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * 初始化Intent
     */
    private void initIntent() {
        sessionid=getIntent().getStringExtra("session");
        select_url=getIntent().getStringExtra(SELECT_URL);
        failUrlList=getIntent().getStringArrayListExtra(ALL_FAIL_URL);
        // The caller sets this to suppress the album button.
        more=getIntent().getBooleanExtra("more",false);
        if(more){
            btn_more.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClickListener() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_download:
                // Skips the download until the loader has set the adapter, and for entries without
                // a remote URL, such as those built from failUrlList.
                if(photo_view_viewpager.getAdapter()!=null&&urlList.get(posiTion)!=null&& urlList.get(posiTion).getResouceurl()!=null){
                    GlideUtil.getInstance().loadImageViewBackgroud(this, urlList.get(posiTion).getResouceurl());
                }
                break;
            case R.id.btn_more:
                // Opens the album for the same session and passes the same failed list on.
                Intent i = new Intent(this,PhotoAlbumActivity.class);
                i.putExtra("session",sessionid);
                i.putStringArrayListExtra(ALL_FAIL_URL, (ArrayList<String>) failUrlList);
                startActivity(i);
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what){
            case SHOW_ICON_EVEVT:
                btn_download.setVisibility(View.VISIBLE);
                if(!more){
                    btn_more.setVisibility(View.VISIBLE);
                }
             break;
            case DISSMISS_ICON_EVEVT:
                btn_download.setVisibility(View.GONE);
                btn_more.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Hides the buttons by sending a message rather than touching the views directly.
     */
    class RunTimerAble implements Runnable {

        @Override
        public void run() {
            handlerholder.obtainMessage(DISSMISS_ICON_EVEVT).sendToTarget();
        }
    }
}
