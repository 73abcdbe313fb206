/*
 * Shows a shop screen: a pull-to-refresh list of shop entries with an optional auto-scrolling
 * banner pager above it and a two-button menu. Every load, whether from the first start, a pull, a
 * tap on the no-network panel or a stored flag in onResume, runs shopTask, which fetches the list
 * for the saved city code off the main thread. The task's result decides three things: the list
 * adapter, whether the banner area is shown and rebuilt, and whether the no-network panel appears.
 * A scheduled executor started in onStart and shut down in onStop advances the banner page every
 * 10 seconds through a main-thread Handler. The banner index currentItems is shared with the page
 * listener under a lock on the pager.
 */
package com.mitano.lancareweb.natives.shop;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.MethodService;
import com.mitano.lancareweb.natives.entity.BannerEntity;
import com.mitano.lancareweb.natives.entity.NewShopEntity;
import com.mitano.lancareweb.natives.entity.ShopEntity;
import com.mitano.lancareweb.natives.pharmacy.IntelligentPharmacyActivity;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.MyViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ShopActivity extends BaseActivity{

    PullToRefreshListView shop_list;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    AnimateFirstDisplayListener display;
    FrameLayout no_network;
    LinearLayout ll_menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_layout);
        // The image loader is a process-wide singleton, so it is configured here with default
        // settings before any displayImage call in the list or banner code.
        imageLoader.init(ImageLoaderConfiguration.createDefault(ShopActivity.this));
        // One set of options serves both the list icons and the banners: cached in memory and on
        // disk, with the same placeholder while loading, for an empty URI and on failure.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnLoading(R.drawable.squer_img).
                        showImageForEmptyUri(R.drawable.squer_img).
                        showImageOnFail(R.drawable.squer_img).cacheOnDisc(true).build();
        ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
        // setAlpha takes 0–255, so the menu background is drawn partly transparent over the
        // content.
        ll_menu.getBackground().setAlpha(166);
        no_network = (FrameLayout) findViewById(R.id.no_network);
        no_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the no-network panel retries the same load as onCreate, with the
                // blocking dialog shown again.
                DialogUtil.getInstance().show(ShopActivity.this,"正在加载，请稍后...");
                new shopTask().execute();
            }
        });
        shop_list = (PullToRefreshListView) findViewById(R.id.shop_list);
        // Only pull-down is enabled, which is why onPullUpToRefresh is left empty.
        shop_list.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        shop_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // A pull reload shows no dialog; onPostExecute ends the pull animation through
                // onRefreshComplete.
                new shopTask().execute();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            }
        });
        // The banner pager must be sized before the first task result can fill it.
        initBanner();
        DialogUtil.getInstance().show(ShopActivity.this,"正在加载，请稍后...");
        new shopTask().execute();
    }
    private List<ImageView> LoginImageViews;
    private List<View> Logindots;
    LinearLayout dot_box_middle;
    LinearLayout rl_middle;
    MyViewPager vp_moddle;
    private void initBanner(){
        rl_middle = (LinearLayout) findViewById(R.id.rl_middle);
        dot_box_middle = (LinearLayout) findViewById(R.id.dot_box_middle);
        vp_moddle = (MyViewPager) findViewById(R.id.vp_moddle);
        RelativeLayout.LayoutParams params;
        Display m = Tool.getDisplay(ShopActivity.this);
        // Banner height is 22/64 of the screen width with integer division; a 1080 px wide screen
        // gives 1080*22/64 = 371 px.
        int moddle = m.getWidth()* 22 / 64;
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, moddle);
        vp_moddle.setLayoutParams(params);
        // The banner area starts hidden and only shopTask makes it visible, once banners arrive.
        rl_middle.setVisibility(View.GONE);
    }

    public void goMenu(View view) {
        // The clicked view's tag must parse as an integer or this throws; tag 1 opens the orders
        // page and any other value opens the second shop page.
        if (Integer.parseInt(view.getTag().toString()) == 1) {
            startActivity(new Intent(ShopActivity.this, DisplayActivity.class).putExtra("url", "https://m.shop.example/settings/orders"));
        } else {
            startActivity(new Intent(ShopActivity.this, DisplayActivity.class).putExtra("url", "https://m.shop.example/shopcat"));
        }
    }

    /**
     * Rebuilds the banner pages and indicator dots from scratch, one ImageView and one dot per
     * banner, in the same order so a page index selects its dot.
     */
    private void SetLoginViewPager(final ArrayList<BannerEntity> result){
        LoginImageViews = new ArrayList<ImageView>();
        Logindots = new ArrayList<View>();
        // Clearing the old dots keeps a reload from appending a second row of indicators.
        dot_box_middle.removeAllViews();
        for(int i = 0;i<result.size();i++){
            ImageView imageView = new ImageView(ShopActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The loop index is copied into a final local so each click listener keeps its own
            // banner position.
            final int temp = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A banner whose link is blank or only the bare scheme prefix does nothing on
                    // tap.
                    if(!result.get(temp).getLink().equals("") && !result.get(temp).getLink().equals("http://")){
                        startActivity(new Intent(ShopActivity.this, DisplayActivity.class).putExtra("url",result.get(temp).getLink()));
                    }
                }
            });
            // Banner images are addressed by the stored file name appended to a fixed path, unlike
            // list icons, which use their value as the full URL.
            imageLoader.displayImage("https://m.shop.example/i/adverts/"+result.get(i).getImg(),imageView,options, display);
            LoginImageViews.add(imageView);

            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(ShopActivity.this).inflate(R.layout.dot_view_layout,null);
            ImageView view = (ImageView) linearLayout.findViewById(R.id.dot_view);
            // Only the first dot starts highlighted, matching the pager's initial page 0; the
            // others keep the layout's own background.
            if(i== 0){
                view.setBackgroundResource(R.drawable.blue_dot);
            }
            Logindots.add(view);
            dot_box_middle.addView(linearLayout);
        }

        vp_moddle.setAdapter(new LoginMyAdapter(LoginImageViews));
        // A new listener starts with oldPosition 0, in step with the freshly reset dots.
        vp_moddle.setOnPageChangeListener(new LoginPageChangeListener());
    }

    private ScheduledExecutorService scheduledExecutorService;
    @Override
    protected void onStart() {
        // An executor cannot be restarted after shutdown, so each onStart creates a new one; the
        // first tick comes after 1 second, then every 10 seconds.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 10, TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    protected void onStop() {
        scheduledExecutorService.shutdown();
        super.onStop();
    }

    /**
     * Runs on the executor's thread, so it only updates the index and leaves the page change to
     * the main-thread handler.
     */
    private class ScrollTask implements Runnable {
        public void run() {
            // Locking on the pager shares one monitor with onPageSelected, which also writes
            // currentItems.
            synchronized (vp_moddle) {
                System.out.println("currentItems: " + currentItems);
                // Banners may not be loaded yet; an exception here would cancel the periodic task
                List<ImageView> views = LoginImageViews;
                if (views == null || views.isEmpty()) {
                    return;
                }
                // The index wraps at the banner count; with 3 banners, 2 becomes (2+1)%3 = 0.
                currentItems = (currentItems + 1) % views.size();
                handler.obtainMessage().sendToTarget();
            }
        }
    }
    int currentItems = 0;
    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and may
     * touch the pager.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            vp_moddle.setCurrentItem(currentItems);
        };
    };

    /**
     * Pages are the prebuilt ImageViews themselves, so each view also serves as the key object the
     * pager tracks.
     */
    private class LoginMyAdapter extends PagerAdapter {
        private List<ImageView> _arrayImageView;

        public LoginMyAdapter(List<ImageView> imageViews) {
            _arrayImageView = imageViews;
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return _arrayImageView.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ImageView imgv = null;
            try {
                imgv = _arrayImageView.get(arg1);
                ((ViewPager) arg0).addView(_arrayImageView.get(arg1));

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return imgv;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the page view as its key.
            return arg0 == (arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView((android.view.View) arg2);
        }

    }

    private class LoginPageChangeListener implements ViewPager.OnPageChangeListener {
        private int oldPosition = 0;

        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Keeps the auto-scroll index in step with manual swipes, so the timer continues from the
         * page the user chose.
         */
        public void onPageSelected(int position) {

            synchronized (vp_moddle) {
                currentItems = position;
            }
            // Greys the previously selected dot and highlights the new one, then remembers the new
            // position for the next change.
            Logindots.get(oldPosition).setBackgroundResource(R.drawable.gray_dot);
            Logindots.get(position).setBackgroundResource(R.drawable.blue_dot);
            oldPosition = position;

        }
    }

    /**
     * List adapter over the fetched shop entries; rows are recycled through a ViewHolder stored in
     * each row's tag.
     */
    class Adapter extends BaseAdapter{
        ArrayList<ShopEntity> _array;
        LayoutInflater inflater = (LayoutInflater) ShopActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);

        public Adapter(ArrayList<ShopEntity> arr){
            _array = arr;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return _array.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            View view;
            // A fresh row is inflated only when no recycled view is offered; otherwise the holder
            // saved in its tag is reused.
            if(convertView==null){
                view = inflater.inflate(R.layout.shop_item_layout,null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            }else{
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            imageLoader.displayImage(_array.get(position).getImg(),viewHolder.getImageIcon(),options,display);
            viewHolder.getName().setText(_array.get(position).getName());
            viewHolder.getExplain().setText(_array.get(position).getExplain());
            // A listener is set on every bind because recycled rows must point at their current
            // position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the first row can be a pharmacy entry: with pharmacyflag 1, a "member"
                    // rank opens the native pharmacy screen, a "doctor" rank opens a web page with
                    // the city code, and any other rank does nothing.
                    if(position == 0){
                        if(_array.get(position).getPharmacyflag() == 1){
                            if(Constant.getValue(ShopActivity.this,"rank").equals("member")){
                                Utils.recordPoint(ShopActivity.this, "智能药房-商城药房进入");
                                Intent intent = new Intent();
                                intent.setClass(ShopActivity.this, IntelligentPharmacyActivity.class);
                                startActivity(intent);
                            }else if(Constant.getValue(ShopActivity.this, "rank").equals("doctor")){
                                Intent intent = new Intent(ShopActivity.this,DisplayActivity.class);
                                intent.putExtra("url","https://m.shop.example/otc_znyf_select?cityID=" + Constant.getValue(ShopActivity.this, "city_code"));
                                startActivity(intent);
                            }
                        }else{
                            startActivity(new Intent(ShopActivity.this, DisplayActivity.class).
                                    putExtra("url", _array.get(position).getLink()));
                        }
                    }else {
                        startActivity(new Intent(ShopActivity.this, DisplayActivity.class).
                                putExtra("url", _array.get(position).getLink()));
                    }
                }
            });
            return view;
        }
    }

    /**
     * Looks each child view up once, on first use, and caches it for later binds of the same row.
     */
    public class ViewHolder {
        private View baseView;
        private ImageView img_icon;
        private TextView txt_name;
        private TextView txt_explain;
        public ViewHolder(View convertView){
            baseView = convertView;
        }
        public ImageView getImageIcon() {
            if(img_icon == null){
                img_icon = (ImageView)baseView.findViewById(R.id.img_icon);
            }
            return img_icon;
        }
        public TextView getName() {
            if(txt_name == null){
                txt_name = (TextView)baseView.findViewById(R.id.txt_name);
            }
            return txt_name;
        }
        public TextView getExplain() {
            if(txt_explain == null){
                txt_explain = (TextView)baseView.findViewById(R.id.txt_explain);
            }
            return txt_explain;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the stored flag is true the list reloads once and the flag is cleared, so later
        // resumes skip the reload until it is set again.
        if(Constant.getSharedPreferencesValueByKeyBoolean(ShopActivity.this, "shop_data")){
            new shopTask().execute();
            Constant.editSharedPreferences("shop_data", false, this);
        }
    }

    /**
     * Fetches the shop data on a worker thread and applies it on the main thread in onPostExecute.
     */
    class shopTask extends AsyncTask<String,String,NewShopEntity>{
        @Override
        protected NewShopEntity doInBackground(String... strings) {
            return MethodService.getShopList(Constant.getValue(ShopActivity.this,"city_code"));
        }

        @Override
        protected void onPostExecute(NewShopEntity newShopEntity) {
            super.onPostExecute(newShopEntity);
            ArrayList<ShopEntity> shopEntities = newShopEntity.getShopEntities();
            // A null or empty shop list shows the no-network panel and leaves the current list and
            // banners as they were; banners are only refreshed alongside a non-empty list.
            if(shopEntities != null && shopEntities.size() != 0){
                shop_list.setAdapter(new Adapter(shopEntities));
                if(newShopEntity.getBannerEntities() != null &&  newShopEntity.getBannerEntities().size()>0){
                    rl_middle.setVisibility(View.VISIBLE);
                    SetLoginViewPager(newShopEntity.getBannerEntities());
                }else {
                    rl_middle.setVisibility(View.GONE);
                }
                no_network.setVisibility(View.GONE);
            }else {
                no_network.setVisibility(View.VISIBLE);
            }
            // The dialog is closed and the pull animation stopped on both success and failure
            // paths.
            DialogUtil.getInstance().close();
            shop_list.onRefreshComplete();
        }
    }
}
