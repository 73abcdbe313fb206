/*
 * Shows check items sorted by the first letter of their pinyin. A side letter bar jumps to the
 * first item with a given letter, and a floating overlay briefly shows the current letter. initVie
 * wires the views, creates the handler and the hide runnable, and adds the overlay window.
 * testData then builds, sorts and indexes the list. The letter bar and onScroll both show the
 * overlay and schedule a hide one second later. onDestroyView cancels that hide and removes the
 * window. A popup panel opens through showPop and closes when pop_back is tapped.
 */
package com.mitano.lancareweb.natives.examine.fragment;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.examine.ProjectAdapter;
import com.mitano.lancareweb.natives.examine.bean.ProjectBean;
import com.mitano.lancareweb.natives.examine.util.CheckLetterListView;
import com.mitano.lancareweb.natives.util.PingYinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class CheckProjectFragment extends Fragment implements AbsListView.OnScrollListener, View.OnClickListener{
    private TextView txt_project_title, txt_project_price;
    private ListView listView;
    private CheckLetterListView letter_listView;
    private TextView txt_num;
    private TextView txt_sure;
    private TextView overlay;
    private LinearLayout lin_pop;
    private String name;
    private String type;
    View pop_back;
    private List<ProjectBean> list;
    /**
     * Maps an uppercase initial, or "#", to the index of the first sorted row with that initial.
     * It is filled in testData after sorting.
     */
    private HashMap<String,Integer> alphaIndexer;
    /**
     * One shared runnable is used for every posting, so removeCallbacks can cancel the previous
     * hide before a new one is scheduled.
     */
    OverlayThread overlayThread;
    Handler handler;
    /**
     * Set in initOverlay. onScroll checks it before it touches the overlay.
     */
    boolean mReady;
    ProjectAdapter projectAdapter;
    /**
     * Becomes true when a touch scroll starts and false after a letter-bar touch. Only while it is
     * true does onScroll update the overlay.
     */
    boolean isScroll = false;


    public CheckProjectFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when no bundle was set, and the resulting exception is caught, so
        // name and type stay null.
        try {
            name = getArguments().getString("name");
            type = getArguments().getString("type");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_project, container, false);
        initVie(view);
        return view;
    }

    private void initVie(View view) {
        txt_project_title = (TextView) view.findViewById(R.id.txt_project_title);
        letter_listView = (CheckLetterListView)view.findViewById(R.id.letter_listView);
        listView = (ListView)view.findViewById(R.id.listView);
        txt_num = (TextView)view.findViewById(R.id.txt_num);
        txt_project_price = (TextView) view.findViewById(R.id.txt_project_price);
        txt_sure = (TextView)view.findViewById(R.id.txt_sure);
        lin_pop = (LinearLayout)view.findViewById(R.id.lin_pop);
        pop_back = view.findViewById(R.id.pop_back);

        // Both collections must exist before testData runs, because it indexes into alphaIndexer.
        alphaIndexer = new HashMap<>();
        list = new ArrayList<>();

        handler = new Handler();
        letter_listView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        overlayThread = new OverlayThread();
        initOverlay();

        listView.setOnScrollListener(this);
        pop_back.setOnClickListener(this);

        testData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pop_back:
                lin_pop.setVisibility(View.GONE);
                break;
        }
    }

    private void testData(){
        // Each bean gets its pinyin from its title before sorting, because both the comparator and
        // getAlpha read the pinyin.
        list = new ArrayList<>();
        ProjectBean projectBean = new ProjectBean("血常规三项","13.0",false);
        projectBean.setPinyin(PingYinUtil.getPingYin(projectBean.getTitle()));
        list.add(projectBean);

        projectBean = new ProjectBean("大生化","13.0",false);
        projectBean.setPinyin(PingYinUtil.getPingYin(projectBean.getTitle()));
        list.add(projectBean);

        projectBean = new ProjectBean("尿常规","13.0",false);
        projectBean.setPinyin(PingYinUtil.getPingYin(projectBean.getTitle()));
        list.add(projectBean);

        projectBean = new ProjectBean("肾脏常规","13.0",false);
        projectBean.setPinyin(PingYinUtil.getPingYin(projectBean.getTitle()));
        list.add(projectBean);

        projectBean = new ProjectBean("肝脏常规","13.0",false);
        projectBean.setPinyin(PingYinUtil.getPingYin(projectBean.getTitle()));
        list.add(projectBean);

        projectBean = new ProjectBean("肝炎","13.0",false);
        projectBean.setPinyin(PingYinUtil.getPingYin(projectBean.getTitle()));
        list.add(projectBean);

        projectBean = new ProjectBean("心脏检测","13.0",false);
        projectBean.setPinyin(PingYinUtil.getPingYin(projectBean.getTitle()));
        list.add(projectBean);

        // Sorting must come before indexing, because the stored indexes are positions in the
        // sorted list that the adapter shows.
        Collections.sort(list, comparator);
        for(int i=0; i<list.size(); i++){
            // Only the first row with each initial is stored, so each letter maps to the first row
            // with that initial. For example, initials D, G, G give G -> 1.
            if (!alphaIndexer.containsKey(getAlpha(list.get(i).getPinyin()))) {
                alphaIndexer.put(getAlpha(list.get(i).getPinyin()), i);
            }
        }
        // The adapter receives the sorted list, so alphaIndexer positions match the displayed
        // rows.
        projectAdapter = new ProjectAdapter(getActivity(),list);
        listView.setAdapter(projectAdapter);

    }

    /**
     * Adds the overlay TextView as its own application window on top of the activity.
     */
    private void initOverlay() {
        mReady = true;
        overlay = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.overlay, null);
        // The overlay starts invisible and only appears after a scroll or a letter touch.
        overlay.setVisibility(View.INVISIBLE);
        // The not-focusable and not-touchable flags let touches pass through the overlay to the
        // list below it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT
        );
        WindowManager windowManager = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);
        try{
        windowManager.addView(overlay, lp);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // The pending hide is cancelled first, so the runnable cannot run against a view whose
        // window has been removed.
        handler.removeCallbacks(overlayThread);
        try {
            WindowManager windowManager = (WindowManager) getActivity()
                    .getSystemService(Context.WINDOW_SERVICE);
            // removeView throws if the overlay was never attached, for example when addView
            // failed. The exception is caught so the rest of teardown still runs.
            windowManager.removeView(overlay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Only TOUCH_SCROLL changes the flag. Fling and idle leave it as it is, so it stays true
        // until a letter-bar touch.
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            isScroll = true;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        if(!isScroll){
            return;
        }
        if (mReady ) {
            // The first visible position i is the source row. Rows 0 and 1 show their full title.
            // From row 2 on, the overlay shows the uppercase first character of the initials that
            // converterToFirstSpell produces from the pinyin.
            String head = list.get(i).getTitle();
            String pinyin = list.get(i).getPinyin();
            String firstChar = head;
            if(i>=2){
                String fullPinyin = PingYinUtil.converterToFirstSpell(pinyin);
                firstChar = fullPinyin.substring(0, 1).toUpperCase();
            }

            overlay.setText(firstChar);
            overlay.setVisibility(View.VISIBLE);
            // Removing and then reposting means the hide fires one second after the last scroll
            // event, not the first.
            handler.removeCallbacks(overlayThread);
            handler.postDelayed(overlayThread, 1000);
        }
    }

    /**
     * Handles touches on the side letter bar. A letter with no entry in alphaIndexer does nothing.
     */
    private class LetterListViewListener implements CheckLetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String s) {
            // Clearing the flag keeps the scroll caused by setSelection from overwriting the
            // touched letter in onScroll.
            isScroll = false;
            if (alphaIndexer.get(s) != null) {
                {
                    int position = alphaIndexer.get(s);
                    overlay.setText(s);
                    overlay.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(overlayThread);
                    handler.postDelayed(overlayThread, 1000);
                    // Jumps to the first row with that initial. With the index G -> 1, touching G
                    // selects row 1.
                    listView.setSelection(position);
                }
            }
        }
    }

    /**
     * Not a thread but a Runnable posted on the main-thread handler. It hides the overlay.
     */
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the uppercase first character if it is an ASCII letter, and "#" for null or blank
     * input. A pinyin that equals exactly "0", "1", "2" or "3" gets a fixed label, and anything
     * else gets "#". For example, "abc" gives "A", "3" gives its label, and "3a" gives "#".
     */
    private String getAlpha(String pinyin) {
        if (pinyin==null){
            return  "#";
        }
        if (pinyin.trim().length()==0){
            return  "#";
        }
        char firstChar = pinyin.trim().substring(0,1).charAt(0);
        // The pattern is matched against a single character, so it accepts exactly one ASCII
        // letter.
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(firstChar+"").matches()) {
            return (firstChar + "").toUpperCase();
        } else if(pinyin.equals("0")){
            return "定位";
        }else if(pinyin.equals("1")){
            return "最近";
        }else if(pinyin.equals("2")){
            return "热门";
        }else if(pinyin.equals("3")){
            return "全部";
        }else {
            return "#";
        }
    }

    /**
     * Opens the popup panel. The only path in this class that closes it is a tap on pop_back.
     */
    public void showPop(){
        lin_pop.setVisibility(View.VISIBLE);
    }

    /**
     * Orders items by the first character of their pinyin only, using case-sensitive String
     * comparison, so an initial "d" sorts before "g". Items with equal initials keep their
     * insertion order, because Collections.sort is stable.
     */
    Comparator comparator = new Comparator<ProjectBean>() {
        @Override
        public int compare(ProjectBean friend, ProjectBean n) {
            String o1 = friend.getPinyin().substring(0,1);
            String o2 = n.getPinyin().substring(0,1);
            int flag = o1.compareTo(o2);
            if(flag == 0){
                return o1.compareTo(o2);
            }else{
                return flag;
            }
        }
    };
}
