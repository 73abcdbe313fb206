/*
 * Collects a reply to a consultation identified by the "ask_id" extra and posts it as one
 * multipart upload: typed text or a recorded voice clip, up to four pictures, and tags chosen from
 * a server search. Picture paths live in mSelectPath and are copied into list, where the
 * "deult_img" marker adds an add-picture cell to the grid. taglist holds the chosen tags after a
 * fixed add-button entry at index 0. A finished recording in the speak popup reaches onFinish,
 * which swaps the text box for the voice box, and upload reads that box's visibility to decide
 * whether text or the audio file is sent.
 */
package com.mitano.lancareweb.natives;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.TagBean;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.AudioRecordButtonT;
import com.mitano.lancareweb.natives.ui.DemoPopupWindow;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.natives.util.album.MultiImageSelectorActivity;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.MyGrideView;
import com.cy.cyflowlayoutlibrary.FlowLayout;
import com.cy.cyflowlayoutlibrary.FlowLayoutAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyActivity extends BaseActivity implements
        AudioRecordButtonT.AudioRecordFinishListener, View.OnClickListener {
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy only while it
     * still points at this screen.
     */
    public static ReplyActivity _activity;
    /**
     * Request code checked in onActivityResult; take launches the picker with SELECT_PICTURE, so
     * picks come back under that code instead.
     */
    private static int CASE_CAMERA = 1986;
    private static int SELECT_PICTURE = 0;
    AudioRecordButtonT btn_audio_record;
    Button btn_reply;
    EditText edit_content;
    TextView txt_title;
    MyGrideView gv_photo;
    //选中的图片地址
    ArrayList<String> mSelectPath = new ArrayList<String>();
    //0:单选 1:多选
    int selectedMode = 1;
    /**
     * Upper bound passed to the picture selector; Default compares against the literal 4
     * separately, so both must change together.
     */
    int maxNum = 4;
    /**
     * Grid backing list: the selected paths, plus the trailing "deult_img" marker while fewer than
     * four are chosen. The marker renders as the add-picture cell.
     */
    List<String> list = new ArrayList<String>();
    /**
     * Chosen tags. Index 0 is the add-button entry inserted in onCreate, so real tags start at
     * index 1; upload and the flow adapter both rely on this.
     */
    ArrayList<TagBean> taglist = new ArrayList<>();
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    /**
     * Side length in pixels of each square thumbnail, computed in onCreate from the screen width.
     */
    int w = 0;
    DemoPopupWindow pw;
    LinearLayout ll_clear_text;
    DemoPopupWindow speakPw;
    FlowLayout tag_layout;
    LinearLayout ll_content_box;
    LinearLayout ll_speak;
    LinearLayout ll_del_voice;
    RelativeLayout rl_voice_file;
    TextView txt_duration;
    LinearLayout ll_voice_box;
    String ask_id = "";
    EditText edit_search = null;
    /**
     * Last search text already sent, so the watcher skips a repeated query for the same text.
     */
    String tempKey = "";
    private FlowLayoutAdapter<TagBean> flowLayoutAdapter;
    private TagAdapter tagAdapter;
    private TextWatcher watcher;
    String audioPath = "";
    MediaPlayer mediaPlayer;
    /**
     * Length of the recorded clip in seconds; zero means there is no clip.
     */
    float audioSecond = 0;

    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reply_layout);
        // getExtras() must be non-null, so callers have to start this screen with extras; a
        // missing "ask_id" falls back to an empty string.
        ask_id = getIntent().getExtras().getString("ask_id", "");
        edit_content = (EditText) findViewById(R.id.edit_content);
        txt_title = (TextView) findViewById(R.id.txt_title);
        btn_reply = (Button) findViewById(R.id.btn_reply);
        tag_layout = (FlowLayout) findViewById(R.id.tag_layout);
        ll_content_box = (LinearLayout) findViewById(R.id.ll_content_box);
        ll_speak = (LinearLayout) findViewById(R.id.ll_speak);
        txt_duration = (TextView) findViewById(R.id.txt_duration);
        ll_voice_box = (LinearLayout) findViewById(R.id.ll_voice_box);
        ll_del_voice = (LinearLayout) findViewById(R.id.ll_del_voice);
        rl_voice_file = (RelativeLayout) findViewById(R.id.rl_voice_file);
        _activity = this;
        ll_speak.setOnClickListener(this);
        ll_del_voice.setOnClickListener(this);
        rl_voice_file.setOnClickListener(this);
        // Four thumbnails per row, each minus 50 pixels of margin; e.g. a 1080-pixel-wide screen
        // gives 1080/4 − 50 = 220 pixels.
        w = Tool.getDisplayMetrics(this).widthPixels / 4 - 50;
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // Thumbnails are cached in memory, drawn with 10-pixel rounded corners and decoded as
        // RGB_565, which uses half the bitmap memory of ARGB_8888.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).displayer(new RoundedBitmapDisplayer(10)).bitmapConfig(Bitmap.Config.RGB_565).build();
        gv_photo = (MyGrideView) findViewById(R.id.gv_photo);
        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // The add cell opens the picker through its own click listener in Adapter.getView,
                // so the grid's item click ignores it.
                if (list.get(position).equals("deult_img")) {
                    return;
                }
                // The grid position can index mSelectPath directly because the selected pictures
                // always come before the marker in list.
                startActivity(new Intent(ReplyActivity.this, MultiImageDisplayActivity.class).putExtra("op", 2).putExtra("index", position).putStringArrayListExtra("array", mSelectPath));

            }
        });
        btn_reply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                upload(v);
            }
        });
        // Seed state: an empty grid shows only the add cell, and the tag row starts with just the
        // add button.
        list.add("deult_img");
        taglist.add(new TagBean("添加"));
        gv_photo.setAdapter(new Adapter());
        initAddTagButton();
    }

    /**
     * Builds a new speak popup on each call, shows it, and wires its record button so that a
     * finished recording reaches onFinish. The touch listener returns false, which leaves the
     * button's own touch handling in control.
     */
    public void showSpeak() {
        speakPw = new DemoPopupWindow(this, R.layout.speak_layout);
        if (!speakPw.isShowing()) {
            speakPw.show(this);
        }
        btn_audio_record = (AudioRecordButtonT) speakPw.getContentView().findViewById(R.id.btn_audio_record);
        btn_audio_record.setAudioRecordFinishListener(this);
        btn_audio_record.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {


                return false;
            }
        });
    }

    /**
     * Binds taglist to the flow layout. Index 0 uses the add-button layout and opens the tag
     * search; every other index shows a tag with a delete control.
     */
    public void initAddTagButton() {

        flowLayoutAdapter = new FlowLayoutAdapter<TagBean>(taglist) {

            @Override
            public void bindDataToView(FlowLayoutAdapter.ViewHolder holder, final int position, final TagBean item) {
                if (position == 0) {
                    holder.setText(R.id.txt_add, item.getTitle());
                } else {
                    holder.setText(R.id.txt_tag_name, item.getTitle());
                    holder.setOnClickListener(R.id.ll_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removal uses the position captured at bind time; the notify call
                            // rebinds all items, so later positions stay current.
                            taglist.remove(position);
                            flowLayoutAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onItemClick(int position, TagBean item) {
                if (position == 0) {
                    // Passing null makes showTagPopupWindow run an empty-word search, and that
                    // search reopens the popup with the result list.
                    showTagPopupWindow(null);
                }
            }

            @Override
            public int getItemLayoutID(int position, TagBean item) {
                if (position == 0) {
                    return R.layout.add_tag_layout;
                }
                return R.layout.doctor_tag_item_layout;
            }


        };
        tag_layout.setAdapter(flowLayoutAdapter);


    }

    /**
     * Called twice per search cycle. The first call comes from the add button with null: it shows
     * the popup and fires getTagListByWord(""). The second comes from that request's success
     * callback with the parsed results, and it installs a TagAdapter. The popup is created once
     * and reused.
     */
    public void showTagPopupWindow(final ArrayList<TagBean> tagBeans) {
        if (pw == null) {
            pw = new DemoPopupWindow(this, R.layout.tag_list_layout);
            pw.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        // Runs only when the popup is not already visible, clearing the last query and results so
        // a reopened popup starts blank. Calls from the search callback skip this because the
        // popup is still showing.
        if (!pw.isShowing()) {
            if (edit_search != null) {
                edit_search.setText("");
                tempKey = "";
            }
            if (tagAdapter != null) {
                tagAdapter.cleanList();
            }
            pw.show(this);
        }
        // Views are looked up again on each call, and a new item-click listener and a new text
        // watcher are attached each time.
        edit_search = (EditText) pw.getContentView().findViewById(R.id.edit_search);
        ll_clear_text = (LinearLayout) pw.getContentView().findViewById(R.id.ll_clear_text);
        ll_clear_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_search.setText("");
                tempKey = "";
            }
        });

        ListView lv_tag = (ListView) pw.getContentView().findViewById(R.id.lv_tag);
        if (tagBeans != null) {
            tagAdapter = new TagAdapter(tagBeans);
            lv_tag.setAdapter(tagAdapter);
        }
        lv_tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Appends the tapped result to the chosen tags; tagBeans is the list this call
                // received, which is the one shown by the adapter installed here.
                taglist.add(tagBeans.get(position));
                addTag();
                edit_search.setText("");
                tempKey = "";
                pw.dismiss();
            }
        });
        // Shows or hides the clear button to match the text. A search runs only for non-empty text
        // that differs from tempKey, so clearing the box never sends a request.
        watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtils.isEmpty(s.toString())) {
                    ll_clear_text.setVisibility(View.INVISIBLE);
                } else {
                    ll_clear_text.setVisibility(View.VISIBLE);
                }
                if (!StringUtils.isEmpty(s.toString()) && !s.toString().equals(tempKey)) {
                    tempKey = s.toString();
                    Log.e("sssssssssssssssss", s.toString());
                    getTagListByWord(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Only the first, null-argument call fetches. The callback's call carries results and must
        // not refetch, or each result would trigger another request.
        if (tagBeans == null) {
            getTagListByWord("");
        }
        edit_search.addTextChangedListener(watcher);

    }

    /**
     * Posts the search word to the tag endpoint, asking for page 1 with up to 1000 items, with the
     * stored cookie, the user agent and a 20-second timeout. On res == 1 it parses data.data into
     * TagBean objects and hands them to showTagPopupWindow; other replies and parse errors show a
     * message. synchronized covers only building and sending the request, since the callbacks run
     * later.
     */
    public synchronized void getTagListByWord(String word) {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("title", word);
        params.put("pagesize", "1000");
        params.put("page", "1");
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.SEARCHTAG, params,
                new AjaxCallBack<Object>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        DialogUtil.getInstance().close();
                        Utils.showTextToast(ReplyActivity.this, "数据请求失败，请检查网络");
                    }

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        DialogUtil.getInstance().close();
                        try {
                            // A cookie returned by the server is written back into the WebView
                            // cookie store, so later requests share the session.
                            if (!Tool.getResponeCookie(fh).equals("")) {
                                CookieManager.getInstance().setCookie(
                                        "https://m.clinic.example/",
                                        Tool.getResponeCookie(fh));
                            }
                            JSONObject json = new JSONObject(t.toString());
                            if (json.getInt("res") == 1) {
                                Gson gson = new Gson();
                                // The list sits two levels deep: the reply's "data" object holds a
                                // "data" string, which is parsed as a JSON array of tags.
                                ArrayList<TagBean> tagBeens = gson.fromJson(json.getJSONObject("data").getString("data"), new TypeToken<ArrayList<TagBean>>() {
                                }.getType());
                                ReplyActivity.this.showTagPopupWindow(tagBeens);
                            } else {
                                DialogUtil.getInstance().close();
                                Tool.showToast(ReplyActivity.this, json.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DialogUtil.getInstance().close();
                            Tool.showToast(ReplyActivity.this, "数据请求失败，请检查网络");
                        }


                    }
                });
    }

    /**
     * Only refreshes the flow layout; the caller must already have changed taglist.
     */
    public void addTag() {

        if (flowLayoutAdapter != null) {
            flowLayoutAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_speak:
                // Text and voice are exclusive, because recording replaces the text box, so typed
                // text is cleared only after the user confirms.
                if (!StringUtils.isEmpty(edit_content.getText().toString().trim())) {
                    final SelfDialog dialog = new SelfDialog(this);
                    dialog.setTitle("温馨提示");
                    dialog.setMessage("输入语音后将清空已输入文字！");
                    dialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            edit_content.setText("");
                            dialog.dismiss();
                            showSpeak();
                        }
                    });
                    dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    showSpeak();
                }

                break;
            // Deleting the clip restores the text box and resets the path and length; upload then
            // treats the reply as text again.
            case R.id.ll_del_voice:
                ll_voice_box.setVisibility(View.GONE);
                ll_content_box.setVisibility(View.VISIBLE);
                audioSecond = 0;
                audioPath = "";
                break;
            case R.id.rl_voice_file:
                payVoice();
                break;
        }
    }

    /**
     * Toggles playback of the recorded clip. A tap while playing stops it. Otherwise the player,
     * created once and reused, is reset, pointed at audioPath and prepared asynchronously, and it
     * starts in the prepared callback. Any failure, such as an empty or missing path, is logged
     * and shown as a toast.
     */
    public void payVoice() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                return;
            }
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // reset returns the player to the idle state, so calling setDataSource is legal again
            // after an earlier play or stop.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(new File(audioPath).getAbsolutePath());
            mediaPlayer.setLooping(false);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Preparation is asynchronous; the listener registered next is called when it
            // completes.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp.isPlaying()) {
                        mp.stop();
                    } else {
                        mp.start();
                    }
                }
            });
        } catch (Exception e) {
            Log.e("payVoice", "play failed", e);
            Tool.showToast(ReplyActivity.this, "语音播放失败");
        }
    }

    /**
     * Opens the picture selector with the camera option, a limit of maxNum, multi-select mode, and
     * the current selection preset, so the user edits the selection instead of replacing it.
     */
    public void take(View v) {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", maxNum);
        // 选择模式
        intent.putExtra("select_count_mode",
                selectedMode);
        // 默认选择
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, SELECT_PICTURE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection leaves the current pictures unchanged.
        if (resultCode == RESULT_OK) {
            // 获取返回的图片列表
            if (requestCode == CASE_CAMERA) {
                mSelectPath = data
                        .getStringArrayListExtra("select_result");
                Default();
            } else if (requestCode == SELECT_PICTURE) {

                mSelectPath = data
                        .getStringArrayListExtra("select_result");
                if (mSelectPath.size() > 0) {
                    Default();
                }
            } else {
                Tool.showToast(this, "请选择照片");
            }
        }
    }

    /**
     * Rebuilds list from mSelectPath and gives the grid a fresh adapter. Below four pictures the
     * marker is appended, e.g. two picks give [p1, p2, marker] and three grid cells. At four the
     * marker is left out, so no add cell remains.
     */
    public void Default() {
        if (mSelectPath.size() < 4) {
            list.clear();
            list.addAll(mSelectPath);
            list.add("deult_img");
        } else {
            list.clear();
            list.addAll(mSelectPath);
        }
        gv_photo.setAdapter(new Adapter());
    }

    /**
     * Appends the marker only if it is absent, so repeated calls never add a second add cell, then
     * redraws the grid.
     */
    public void changeImageCount() {
        if (!list.contains("deult_img")) {
            list.add("deult_img");
        }
        gv_photo.setAdapter(new Adapter());
    }

    /**
     * Sends the reply as a multipart post, refusing when there is neither text nor a visible voice
     * box. The files are compressed copies of the selected pictures, followed by the audio file
     * when a clip exists. A successful reply sets "isRoad" in shared preferences and closes the
     * screen.
     */
    public void upload(View v) {
        if (edit_content.getText().toString().trim().equals("") && ll_voice_box.getVisibility() == View.GONE) {
            Tool.showToast(this, "请输入内容!");
            return;
        }
        DialogUtil.getInstance().show(this, "正在发送...");
        HashMap<String, String> params = new HashMap<>();
        String content;
        int imgLength;
        // In voice mode the text is replaced by a fixed label and the duration is sent as whole
        // milliseconds, e.g. 3.5 seconds gives "3500". One extra file slot is also reserved for
        // the clip.
        if (ll_voice_box.getVisibility() == View.VISIBLE) {
            content = "这是一段语音咨询";
            params.put("duration", (int) (audioSecond * 1000) + "");
            imgLength = mSelectPath.size() + 1;
        } else {
            content = edit_content.getText().toString().trim();
            imgLength = mSelectPath.size();
        }
        params.put("tab", "reply");
        params.put("content", content);
        params.put("ask_id", ask_id);
        params.put("uid", Constant.getUserId(this));
        params.put("post_temp_id", "");
        params.put("uid", Constant.getUserId(this));
        params.put("is_pub", "0");
        params.put("api", "android");
        params.put("type_bid", "0");
        // A size above 1 means at least one real tag beyond the add-button entry.
        if (taglist.size() > 1) {
            ArrayList<TagBean> temp = new ArrayList<TagBean>();
            temp.addAll(taglist);
            temp.remove(0);
            ArrayList<String> tags = new ArrayList<String>();
            for (TagBean tagBean : temp) {
                tags.add(tagBean.getItem_key());
            }
            // Joins the tag keys with commas and no spaces: the list's toString of [a, b] gives
            // "[a, b]", which becomes "a,b".
            params.put("tag_list", tags.toString().replace("[", "").replace("]", "").replaceAll(" ", ""));
        }

        // Pictures fill the first slots in order. When imgLength exceeds the picture count the
        // last slot holds the audio, e.g. two pictures plus a clip give [img0, img1, audio].
        File files[] = new File[imgLength];
        for (int i = 0; i < mSelectPath.size(); i++) {
            files[i] = Tool.getCompressedImgPath(mSelectPath.get(i));
        }
        if (imgLength > mSelectPath.size()) {
            files[imgLength - 1] = new File(audioPath);
        }
        // 111 is passed as the request id and comes back in each callback.
        MyAsyncHttp.postFile(UrlManager.ASKREPLY, params, files, 111, new JsonCallback() {

            @Override
            public void onBefore(int requestId) {

            }

            @Override
            public void onResponse(JSONObject json, int requestId) {
                try {
                    if (json.getInt("res") == 1) {
                        Constant.editSharedPreferences(
                                "isRoad", true,
                                ReplyActivity.this);
                        Tool.showToast(ReplyActivity.this,
                                json.getString("msg"));
                        DialogUtil.getInstance().close();
                        // The screen finishes only on res == 1; any other reply leaves it open
                        // with the server message, so the user can retry.
                        finish();
                    } else {
                        DialogUtil.getInstance().close();
                        Tool.showToast(ReplyActivity.this,
                                json.getString("msg"));
                    }
                } catch (Exception e1) {
                    DialogUtil.getInstance().close();
                    Tool.showToast(ReplyActivity.this,
                            "发送失败!请稍后重试");
                }

            }

            @Override
            public void onError(Exception e, int requestId) {
                Tool.showToast(ReplyActivity.this,
                        "发送失败!请稍后重试");
            }

            // onAfter closes the progress dialog, so it is also dismissed on the error path.
            @Override
            public void onAfter(int requestId) {
                DialogUtil.getInstance().close();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called by the record button with the clip length and file path. It stores both, closes the
     * speak popup and swaps the text box for the voice box, which is the state upload checks. The
     * label shows whole seconds followed by two apostrophes, e.g. 7.8 seconds shows 7''.
     */
    @Override
    public void onFinish(float second, String filePath) {
        Log.e("onFinish", "second:" + second + "----filePath:" + filePath);
        audioPath = filePath;
        audioSecond = second;
        speakPw.dismiss();
        ll_voice_box.setVisibility(View.VISIBLE);
        ll_content_box.setVisibility(View.GONE);
        txt_duration.setText(Html.fromHtml((int) second + "&apos;&apos;"));
    }

    /**
     * Stops playback that is still running when the screen closes and releases the player.
     */
    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // A newer instance may already have replaced the static handle, so it is cleared only if
        // it still refers to this screen.
        if (_activity == this) {
            _activity = null;
        }
        super.onDestroy();
    }

    /**
     * Caches the picture cell's child views, looking each one up on first use, so later binds of a
     * recycled view skip findViewById.
     */
    public class ViewHolder {
        private View baseView;
        private ImageView itemPic;
        private LinearLayout ll_del_box;
        private RelativeLayout rl_box;

        public ViewHolder(View v) {
            baseView = v;
        }

        public ImageView getImage() {
            if (itemPic == null) {
                itemPic = (ImageView) baseView.findViewById(R.id.img_item);
            }
            return itemPic;
        }

        public LinearLayout getDelBox() {
            if (ll_del_box == null) {
                ll_del_box = (LinearLayout) baseView.findViewById(R.id.ll_del_box);
            }
            return ll_del_box;
        }

        public RelativeLayout getBox() {
            if (rl_box == null) {
                rl_box = (RelativeLayout) baseView.findViewById(R.id.rl_box);
            }
            return rl_box;
        }

    }

    /**
     * Grid adapter over list. getItem and getItemId return placeholders, so the item listener
     * reads list by position instead.
     */
    class Adapter extends BaseAdapter {
        private LayoutInflater inflater;

        public Adapter() {
            super();
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
        }

        public int getCount() {

            return list.size();
        }

        @Override
        public Object getItem(int arg0) {

            return null;
        }

        @Override
        public long getItemId(int arg0) {

            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            int v = position;
            // Recycled cells carry their holder as the view tag; new cells are inflated and tagged
            // once.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.album_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every cell, including the add cell, is forced to a w × w square.
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(w, w);
            holder.getImage().setLayoutParams(p);
            if (list.get(v).equals("deult_img")) {
                holder.getImage().setBackgroundResource(R.drawable.add_image_icon);

                // For the marker cell, the add icon is set as the background and a click opens the
                // picker through take.
                holder.getImage().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        take(v);
                    }
                });
            } else {

                // Local paths are wrapped in the file scheme so the image loader reads them from
                // disk.
                String url = ImageDownloader.Scheme.FILE.wrap(list.get(v));
                imageLoader.displayImage(url, holder.getImage(), options);
            }


            return convertView;
        }

    }

    /**
     * List adapter over one search result. It holds the same list object that was passed to
     * showTagPopupWindow, so cleanList also empties that list.
     */
    public class TagAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        ArrayList<TagBean> _list;

        public TagAdapter(ArrayList<TagBean> list) {
            this._list = list;
            this.inflater = (LayoutInflater) ReplyActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        /**
         * Empties the shown results and refreshes, so a reopened popup does not show the last
         * search.
         */
        public void cleanList() {
            if (_list != null) {
                _list.clear();
                this.notifyDataSetChanged();
            }
        }

        @Override
        public Object getItem(int position) {
            return _list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return _list.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tag_list_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.getName().setText(_list.get(position).getTitle());
            return convertView;
        }

        /**
         * Caches the tag row's name view, looking it up on first use.
         */
        public class ViewHolder {
            private View baseView;
            private TextView txt_name;

            public ViewHolder(View v) {
                baseView = v;
            }

            public TextView getName() {
                if (txt_name == null) {
                    txt_name = (TextView) baseView.findViewById(R.id.txt_name);
                }
                return txt_name;
            }


        }
    }
}
