/*
 * Shows a session's image messages as an album grid, grouped under title rows by the period string
 * that DateUtil.timeToDate_ returns, with failed images added under the current period. onCreate
 * starts a worker thread that reads image messages from the chat database, sorts them and builds
 * photoList as a flat run of title rows (type 1), each followed by its image rows (type 2). When
 * the build is done the worker posts message 0, and handlerMessage copies photoList into
 * albumList, the adapter's list, on the main thread. While the grid scrolls, a floating label
 * shows the year and month of the first visible row; tapping an image opens the photo viewer.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.adapter.PhotoAlbumAdapter;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.entity.PhotographBean;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.ChatListCompare;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DateUtil;
import com.mitano.lancareweb.util.HandlerUtils;
import com.mitano.lancareweb.widget.SpaceItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PhotoAlbumActivity extends BaseActivity implements View.OnClickListener, HandlerUtils
        .OnReceiveMessageListener, PhotoAlbumAdapter.PhotoAlbumOnItemClickListener {

    @BindView(R.id.back_button)
    LinearLayout back_button;

    @BindView(R.id.album_recycleview)
    RecyclerView album_recycleview;

    @BindView(R.id.txt_layout)
    TextView txt_layout;

    private HandlerUtils.HandlerHolder handlerholder;

    /**
     * Only the worker thread writes this list during the build. The click and scroll handlers
     * index it directly, and this lines up with the grid because handlerMessage adds all of its
     * rows to the empty albumList in the same order.
     */
    private List<PhotographBean> photoList;

    // What the grid shows. It takes photoList's rows on the main thread once the build is done.
    private final List<PhotographBean> albumList = new ArrayList<>();

    /**
     * The moment the screen opened; the scroll label compares rows against it to decide when to
     * show the current-month wording.
     */
    private Date date;// 当前时间

    private String sessionid;

    /**
     * date formatted as yyyy-MM; every failed-image row gets this as its date, and the
     * failed-image step compares the last built row against it.
     */
    private String nowTime;

    private List<ChatEntity> urlList;

    private PhotoAlbumAdapter adaper;

    /**
     * May be null when the opening intent had no such extra; the build skips failed images in that
     * case, and the list is passed on unchanged to the photo viewer.
     */
    private List<String> failUrlList; //所有失败的图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_album_layout);
        ButterKnife.bind(this);

        handlerholder = new HandlerUtils.HandlerHolder(this);
        date = new Date();
        nowTime = new SimpleDateFormat("yyyy-MM").format(date);
        sessionid = getIntent().getStringExtra("session");
        failUrlList = getIntent().getStringArrayListExtra("all_FAIL_image");
        buildPhotoAlbumData();
        initRecycleView();

        back_button.setOnClickListener(this);
    }

    private void initRecycleView() {

        adaper = new PhotoAlbumAdapter(this, albumList);
        // Four columns: title rows span all 4 so each period's heading sits on its own line, and
        // image rows take 1 column each.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 标题占满整行
                if (adaper.getItemViewType(position) == 1)
                    return 4;
                else
                    return 1;
            }
        });
        album_recycleview.setLayoutManager(manager);
        album_recycleview.setAdapter(adaper);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.recycle_item_margin);
        album_recycleview.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        adaper.setListener(this);

        album_recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is the idle scroll state, so the label is visible only while the grid is
                // being dragged or is flinging.
                if (newState == 0) {
                    txt_layout.setVisibility(View.GONE);
                } else {
                    txt_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    if (photoList.get(firstVisibleItemPosition) instanceof PhotographBean) {
                        // Rows whose date equals the current period show 本月; any other date string
                        // is split on '-' and shown as the first part with 年 and the second with
                        // 月.
                        String nowTime = DateUtil.timeToDate_(date.getTime());
                        String timeString = photoList.get(firstVisibleItemPosition).getDate();
                        if (nowTime.equals(timeString))
                            txt_layout.setText("本月");
                        else {
                            String[] split = timeString.split("-");
                            txt_layout.setText(split[0] + "年" + split[1] + "月");
                        }
                    }

                }
            }
        });
    }

    /**
     * 数据层
     */
    private void buildPhotoAlbumData() {
        photoList = new ArrayList<>();
        // The album is built off the main thread. Message 0 tells the handler to hand the rows to
        // the adapter on the main thread once the build is done.
        new Thread(new Runnable() {

            @Override
            public void run() {
                urlList = ChatDBAdapter.getInstance().getAllImageUrl(Constant.getUserId(PhotoAlbumActivity.this), sessionid, 3);
                ChatListCompare chatListCompare = new ChatListCompare();
                Collections.sort(urlList, chatListCompare);
                /* 对时间相同的数据进行分类 */
                for (int i = 0; i < urlList.size(); i++) {

                    // 最开始加标题
                    if (i == 0) {
                        buildPhotoAlbumTitleType(urlList.get(i));
                        buildPhotoAlbumViewType(urlList.get(i));
                    } else {
                        String strTime = DateUtil.timeToDate_(urlList.get(i - 1).getCtime());
                        String atime = DateUtil.timeToDate_(urlList.get(i).getCtime());
                        if (strTime.equals(atime)) {// 时间相同的
                            buildPhotoAlbumViewType(urlList.get(i));
                        } else {// 时间不相同的
                            buildPhotoAlbumTitleType(urlList.get(i));
                            buildPhotoAlbumViewType(urlList.get(i));
                        }
                    }

                }

                // Failed images join the current period. If the last built row is already dated
                // nowTime they are appended under it; otherwise the first one gets a new title.
                // Because the last-row check runs again for each URL, the rest then join that
                // title.
                if (failUrlList != null) {
                    for (int i = 0; i < failUrlList.size(); i++) {
                        if (!photoList.isEmpty() && photoList.get(photoList.size() - 1).getDate().equals(nowTime))
                            buildFailPhotoAlbumViewType(failUrlList.get(i));
                        else {
                            if (i == 0) {
                                buildFailPhotoAlbumTitleType(failUrlList.get(i));
                                buildFailPhotoAlbumViewType(failUrlList.get(i));
                            } else
                                buildFailPhotoAlbumViewType(failUrlList.get(i));
                        }
                    }
                }
                // Message 0 is handled in handlerMessage, which copies the rows into the adapter's list.
                handlerholder.obtainMessage(0).sendToTarget();

            }
        }).start();

    }

    /**
     * 构建标题数据
     */
    public void buildPhotoAlbumTitleType(ChatEntity chat) {
        // A title row also carries its first image's URL, though it is shown as a full-width
        // heading.
        PhotographBean photographBean = new PhotographBean();
        photographBean.setDate(DateUtil.timeToDate_(chat.getCtime()));
        photographBean.setUrl(chat.getResouceurl());
        photographBean.setType(1);
        photoList.add(photographBean);
    }

    /**
     * 构建失败的标题
     *
     * @param url
     */
    public void buildFailPhotoAlbumTitleType(String url) {
        // Failed rows have no message time, so they are dated with nowTime, which puts them under
        // the current period's title.
        PhotographBean photographBean = new PhotographBean();
        photographBean.setDate(nowTime);
        photographBean.setUrl(url);
        photographBean.setType(1);
        photoList.add(photographBean);
    }

    /**
     * 构建标题对应的图片数据
     */
    public void buildPhotoAlbumViewType(ChatEntity chat) {
        PhotographBean photographBean = new PhotographBean();
        photographBean.setDate(DateUtil.timeToDate_(chat.getCtime()));
        photographBean.setUrl(chat.getResouceurl());
        photographBean.setType(2);
        photoList.add(photographBean);
    }

    public void buildFailPhotoAlbumViewType(String url) {
        PhotographBean photographBean = new PhotographBean();
        photographBean.setDate(nowTime);
        photographBean.setUrl(url);
        photographBean.setType(2);
        photoList.add(photographBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the adapter's list when the screen is destroyed.
        albumList.clear();
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // albumList is still empty at this point, so after this call it holds exactly
                // photoList's rows in order, which keeps position lookups on photoList valid.
                albumList.addAll(photoList);
                adaper.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemOnclick(int position) {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        // The position comes from the adapter over albumList and is used to index photoList, which
        // has the same rows; the viewer also gets the session, the failed list and more set to
        // true.
        intent.putExtra("select_url", photoList.get(position).getUrl());
        intent.putExtra("session", sessionid);
        intent.putStringArrayListExtra("all_FAIL_image", (ArrayList<String>) failUrlList);
        intent.putExtra("more", true);
        startActivity(intent);
    }
}
