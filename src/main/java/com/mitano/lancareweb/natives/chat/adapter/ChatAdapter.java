/*
 * Binds chat-room message entities to per-type row layouts in a multi-type list adapter. The
 * constructor maps each item type code to a layout: a received code and the same code plus 10000
 * for the sent variant. convert first fills the parts shared by most rows (sender name, read
 * badge, avatar, timestamp, send status), then switches on the item type to fill the message body.
 * convert reads mContext, currentUserId, sessionType, map and currentPlayID, so the setters supply
 * these before rows are bound. Voice rows and getSoundViewWidth cast mContext to
 * NewRcsttChatRoomActivity.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.chat.BubbleImageView;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.CustomUrlSpan;
import com.mitano.lancareweb.natives.util.DateUtil;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.CircularImage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生聊天室 聊天Adapter
 */
public class ChatAdapter extends BaseMultiItemQuickAdapter<ChatEntity, BaseViewHolder> implements
        ChatMsgType {

    /**
     * Used for resources, image loading and the Constant preference lookups. It stays null until
     * setmContext is called.
     */
    private Context mContext;

    /**
     * 格式化时间间隔（5分钟）
     */
    private final static long TIME_INTERVAL = 300 * 1000;

    /**
     * Compared with each entity's sender id to decide whether a row is the user's own. With the
     * empty default, only a message whose sender id is empty counts as the user's own.
     */
    private String currentUserId = "";

    // 当前播放语音信息的消息ID
    private String currentPlayID = "";

    /**
     * 未读聊天记录ID
     */
    private HashMap<String, Integer> unReadIdList;
    /**
     * The value 2 selects group-chat behaviour in convert: no read badge for own messages, and
     * group-member avatar overrides.
     */
    private int sessionType = 0;// Session Type

    /**
     * getGroupUnReadIdList returns this same instance, so callers fill it directly and
     * clearUnReadMap empties the map they hold.
     */
    private HashMap<String, Integer> groupUnReadIdList = new HashMap<String, Integer>();

    /**
     * Text (1) and clickable text (6) share the text layouts. System (5) and notice (9) rows use
     * one layout for both directions. Any unregistered item type falls back to chat_system_item.
     */
    public ChatAdapter(List<ChatEntity> data) {
        super(data);
        addItemType(2, R.layout.activity_chat_item_voice_msg_rcv);
        addItemType(10002, R.layout.activity_chat_item_voice_msg_snd);
        addItemType(3, R.layout.activity_chat_item_image_msg_rcv);
        addItemType(10003, R.layout.activity_chat_item_image_msg_snd);
        addItemType(1, R.layout.activity_chat_item_text_msg_rcv);
        addItemType(10001, R.layout.activity_chat_item_text_msg_snd);
        addItemType(101, R.layout.activity_chat_receive_textlink);
        addItemType(10101, R.layout.activity_chat_send_textlink);
        addItemType(5, R.layout.chat_system_item);
        addItemType(10005, R.layout.chat_system_item);
        addItemType(4, R.layout.activity_chat_item_medicinal_msg_rcv);
        addItemType(10004, R.layout.activity_chat_item_medicinal_msg_snd);
        addItemType(6, R.layout.activity_chat_item_text_msg_rcv);
        addItemType(10006, R.layout.activity_chat_item_text_msg_snd);
        addItemType(8, R.layout.activity_chat_item_card_state_msg_rcv);
        addItemType(10008, R.layout.activity_chat_item_card_state_msg_send);
        addItemType(9, R.layout.notice_msg_layout);
        addItemType(10009, R.layout.notice_msg_layout);
        setDefaultViewTypeLayout(R.layout.chat_system_item);
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public void setCurrentPlayID(String currentPlayID) {
        this.currentPlayID = currentPlayID;
    }

    public void setUnReadIdList(HashMap<String, Integer> unReadIdList) {
        this.unReadIdList = unReadIdList;
    }

    /**
     * Must be called before the first bind, because convert uses the context on every row.
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns the live map, not a copy.
     */
    public HashMap<String, Integer> getGroupUnReadIdList() {
        return groupUnReadIdList;
    }

    public void clearUnReadMap() {
        groupUnReadIdList.clear();
    }

    /**
     * 语音消息的读取状态
     */
    private Map<String, Integer> map;

    public void setMap(Map<String, Integer> map) {
        this.map = map;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatEntity item) {

        // 频道消息不显示
        if (isSpecialInfo(item.getContentType())) {
            return;
        }

        // 系统消息，通知消息 没有已读，未读按钮
        if (!isSysMsgInfo(item.getContentType())) {
            helper.setText(R.id.txt_name, item.getFromUserName());
            TextView txtState = helper.getView(R.id.txt_state);
            if (isMySelfMessage(item)) {
                // 每次显示内容后重置状态按钮
                if (txtState != null) {
                    txtState.setVisibility(View.GONE);
                }
            }
            // 0,未读，1已读
            if (sessionType != 2) {
                if ((1 == item.getIsRead()) && isMySelfMessage(item)) {
                    if (txtState != null) {
                        txtState.setVisibility(View.VISIBLE);
                        // 80 of 255, so the badge background is drawn mostly transparent.
                        txtState.getBackground().setAlpha(80);
                    }
                }
                if ((0 == item.getIsRead()) && !isMySelfMessage(item)) {
                    item.setIsRead(1);
                }
            } else {
                // 群聊
                if (0 == item.getIsRead()) {
                    isMySelfMessage(item);
                }
            }

            // Any rank other than "member" can click the portrait of other users' messages.
            if (!Constant.getValue(mContext, "rank").equals("member")) {
                // 普通用户不能查看头像
                if (!isMySelfMessage(item)) {
                    helper.addOnClickListener(R.id.chat_portrait);
                }
            }
            // Long-click menus are attached only for text, clickable text, image, voice and link
            // rows.
            if (isNotMedicaMsg(item.getItemType())) {
                helper.addOnLongClickListener(R.id.chat_image).addOnLongClickListener(R.id.dig_voice_lay)
                        .addOnLongClickListener(R.id.txt_detial).addOnLongClickListener(R.id.dig_txt_link_lay);
            }

            // The avatar is resolved in order: the entity URL; for own messages with none, a base
            // URL plus the head_img preference; in group chats, a member override from the
            // database; then the placeholder file names are swapped.
            String headUrl = item.getUserImageUrl();
            if (StringUtils.isEmpty(headUrl) && isMySelfMessage(item)) {
                headUrl = "https://m.avatars.example/i/avatars/" + Constant.getValue(mContext, "head_img");
            }

            String chatUserId = item.getFromUser();
            // 在群聊时，显示群替换人的头像
            if (sessionType == 2) {
                String replaceHeader = ChatDBAdapter.getInstance().getGroupMemberHeader(currentUserId, chatUserId);
                if (!TextUtils.isEmpty(replaceHeader)) {
                    headUrl = replaceHeader;
                }
            }
            // For example, a URL ending in "_noavatar_doctor.gif" is loaded as one ending in
            // "doc_noimg_docs.png" instead.
            if (!StringUtils.isEmpty(headUrl) && headUrl.contains("_noavatar_doctor.gif")) {
                headUrl = headUrl.replace("_noavatar_doctor.gif", "doc_noimg_docs.png");
            }

            if (!StringUtils.isEmpty(headUrl) && headUrl.contains("_noavatar_member.gif")) {
                headUrl = headUrl.replace("_noavatar_member.gif", "doc_noimg_member.png");
            }

            CircularImage circularImage = helper.getView(R.id.chat_portrait);
            // This custom target puts glideDrawable.getCurrent() straight into the portrait view.
            ViewTarget<CircularImage, GlideDrawable> viewTarget = new ViewTarget<CircularImage, GlideDrawable>(
                    circularImage) {
                @Override
                public void onResourceReady(GlideDrawable glideDrawable,
                                            GlideAnimation<? super GlideDrawable> glideAnimation) {
                    view.setImageDrawable(glideDrawable.getCurrent());
                }
            };
            // RESULT caches the transformed image on disk. default_user_head is shown while
            // loading and on error.
            Glide.with(mContext).load(headUrl).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade(1000).error(R.drawable.default_user_head).placeholder(R.drawable.default_user_head)
                    .into(viewTarget);
        }

        // The time text is set even when hidden, so a recycled row never keeps an older message's
        // date.
        String time = DateUtil.timeToDate(item.getCtime());
        // 确定是否要显示时间
        if (shouldShowTime(mData.indexOf(item))) {
            helper.setText(R.id.txt_date, time).setVisible(R.id.txt_date, true);
            // The alpha is set only on date views that have a background, since some layouts may
            // have none.
            if (null != helper.getView(R.id.txt_date).getBackground()) {
                helper.getView(R.id.txt_date).getBackground().setAlpha(70);
            }

        } else {
            helper.setText(R.id.txt_date, time).setVisible(R.id.txt_date, false);
        }

        // 自己发送的消息显示右侧的发送状态
        if (!isTextLinkType(item) && isNotMedicaMsg(item.getItemType()) && isMySelfMessage(item)
                && item.getContentType() != 9) {
            // isFail 0 and 1 are settled states. Any other value, such as the 3 checked in the
            // image case, shows the progress bar. The value 1 shows a clickable failure icon.
            if ((1 != item.getIsFail()) && (0 != item.getIsFail())) {
                //正在发送
                helper.setVisible(R.id.pb_status, true);
            } else {
                helper.setVisible(R.id.pb_status, false);
            }

            if (item.getIsFail() == 1) {
                helper.setVisible(R.id.iv_fail, true);
                helper.addOnClickListener(R.id.iv_fail);
            } else {
                helper.setVisible(R.id.iv_fail, false);
            }
        }

        switch (item.getItemType()) {

            // 文字消息框
            case 1:
            case 10001:
                helper.setText(R.id.txt_detial, item.getContent());
                interceptHyperLink((TextView) helper.getView(R.id.txt_detial));
                break;
            // 可点击的文字消息框
            case 6:
            // Only for rank "member" are up to three resource phrases made clickable. indexOf
            // marks only the first occurrence of each phrase.
            case 10006:

                // 聊天内容中的特定文字需要设置可以点击
                if (Constant.getValue(mContext, "rank").equals("member")) {
                    String content = item.getContent();
                    // The value -1 means the phrase is absent. For example, content "abcXYZ" with
                    // phrase "XYZ" gives index 3 and a span over 3 to 6.
                    int indexNK = -1;
                    int indexYB = -1;
                    int indexHZXQ = -1;
                    if (content.contains(mContext.getResources().getString(R.string.chat_special_click_txt_1))) {
                        indexNK = content.indexOf(mContext.getResources().getString(R.string
                                .chat_special_click_txt_1));
                    }
                    if (content.contains(mContext.getResources().getString(R.string.chat_special_click_txt_2))) {
                        indexYB = content.indexOf(mContext.getResources().getString(R.string
                                .chat_special_click_txt_2));
                    }
                    if (content.contains(mContext.getResources().getString(R.string.chat_special_click_txt_3))) {
                        indexHZXQ = content.indexOf(mContext.getResources().getString(R.string
                                .chat_special_click_txt_3));
                    }

                    SpannableString spanText = new SpannableString(content);
                    if (indexNK >= 0)
                    spanText.setSpan(new ClickableSpan() {

                        @Override
                        public void onClick(View widget) {
                            // Tapping a phrase stores that phrase's marker id as the view tag,
                            // replacing the general marker set after the spans.
                            helper.getView(R.id.txt_detial).setTag(R.id.BaseQuickAdapter_special_txt_1);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getResources().getColor(R.color.blue_bg));
                        }
                    }, indexNK, indexNK + mContext.getResources().getString(R.string.chat_special_click_txt_1)
                            .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (indexYB >= 0)
                    spanText.setSpan(new ClickableSpan() {

                        @Override
                        public void onClick(View widget) {
                            helper.getView(R.id.txt_detial).setTag(R.id.BaseQuickAdapter_special_txt_2);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getResources().getColor(R.color.blue_bg));
                        }
                    }, indexYB, indexYB + mContext.getResources().getString(R.string.chat_special_click_txt_2)
                            .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (indexHZXQ >= 0)
                    spanText.setSpan(new ClickableSpan() {

                        @Override
                        public void onClick(View v) {
                            helper.getView(R.id.txt_detial).setTag(R.id.BaseQuickAdapter_special_txt_3);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getResources().getColor(R.color.blue_bg));
                        }
                    }, indexHZXQ, indexHZXQ + mContext.getResources().getString(R.string.chat_special_click_txt_3)
                            .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.txt_detial, spanText);
                } else {
                    // Other ranks get the raw content with no phrase spans.
                    helper.setText(R.id.txt_detial, item.getContent());
                }
                // 点击消息聊天记录 ，识别是否需要显示相关消息
                helper.getView(R.id.txt_detial).setTag(R.id.BaseQuickAdapter_special_id);
                helper.addOnClickListener(R.id.txt_detial);
                // This runs after setText so that it works on the final text, span-wrapped or not.
                interceptHyperLink((TextView) helper.getView(R.id.txt_detial));

                break;
            // 语音消息框
            case 2:
            case 10002:
                // The duration string is truncated to whole seconds, for example "12.7" becomes
                // 12. An empty or null string gives 0.
                String second = item.getAudioDuration();
                int s = 0;
                if (second != null && !second.equals("")) {
                    s = (int) (Double.parseDouble(second));
                }

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) helper.getView(R.id.dig_voice_lay)
                        .getLayoutParams();
                lp.width = getSoundViewWidth(s);
                helper.getView(R.id.dig_voice_lay).setLayoutParams(lp);
                // The two &apos; entities render as two apostrophes, for example 12''.
                helper.setText(R.id.text_voice_time, Html.fromHtml(item.getAudioDuration() + "&apos;&apos;"));
                // The voice layout carries its icon view as a tag, so the click handler can reach
                // the icon to animate it.
                helper.getView(R.id.dig_voice_lay).setTag(R.id.voice_image, helper.getView(R.id.voice_image));
                //处理红点
                if (item.getItemType() == 2) {
                    TextView text = helper.getView(R.id.receive_text_voice_state);
                    if (map.containsKey(item.getMessageId())) {
                        if (1 == map.get(item.getMessageId())) {
                            text.setVisibility(View.GONE);
                        }
                    } else {
                        if (item.getRcvVoiceState() == 0) {
                            text.setVisibility(View.VISIBLE);
                        } else if (item.getRcvVoiceState() == 1) {
                            text.setVisibility(View.GONE);
                        }
                    }

                }

                // Binding the row that matches currentPlayID starts its animation. Binding any
                // other voice row calls stopPlayingAnimation on the activity.
                if (!TextUtils.isEmpty(currentPlayID) && item.getMessageId().equals(currentPlayID)) {
                    // 当前播放的语音消息，显示播放动画效果
                    ((NewRcsttChatRoomActivity) mContext).startPlayAnimation(mData.indexOf(item), helper.getView(R
                            .id.voice_image));
                } else {
                    // 停止播放动画效果
                    ((NewRcsttChatRoomActivity) mContext).stopPlayingAnimation();
                }

                helper.addOnClickListener(R.id.dig_voice_lay);
                break;
            // 聊天图片消息框
            case 3:
            case 10003:
                // isFail 3 makes getFileSize measure the image path and store a size on the entity
                // before the load below.
                if (item.getIsFail() == 3) {
                    getFileSize(item);
                }

                BubbleImageView chat_image = helper.getView(R.id.chat_image);
                ViewTarget<BubbleImageView, GlideDrawable> target = new
                        ViewTarget<BubbleImageView, GlideDrawable>(chat_image) {
                    @Override
                    public void onResourceReady(GlideDrawable glideDrawable,
                                                GlideAnimation<? super GlideDrawable>
                                                        glideAnimation) {
                        view.setImageDrawable(glideDrawable.getCurrent());
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // A failed load shows squer_img in the bubble.
                        view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.squer_img));
                    }
                };
                // The size override is applied only when both stored dimensions are positive. Both
                // branches skip the memory cache.
                if (item.getIsFail() == 3 && item.getWight() > 0 && item.getHeight() > 0) {
                    Glide.with(mContext).load(item.getResouceurl()).dontAnimate().override(item.getWight(), item
                            .getHeight())
                            .skipMemoryCache(true).crossFade(1000).error(R.drawable.squer_img).placeholder(R.drawable.squer_img)
                            .into(target);

                } else {
                    Glide.with(mContext).load(item.getResouceurl()).dontAnimate()
                            .skipMemoryCache(true).crossFade(1000).error(R.drawable.squer_img)
                            .placeholder(R.drawable.squer_img).into(target);
                }

                helper.addOnClickListener(R.id.chat_image);
                break;
            case 9:
            case 10009:

                // This must run after the shared time block, which may have made the date visible
                // for this row.
                TextView txtDate = helper.getView(R.id.txt_date);
                if (txtDate != null) {
                    txtDate.setVisibility(View.GONE);
                }
                helper.setText(R.id.txt_content, item.getContent());
                break;
            // 文本链接
            case 101:
            case 10101:
                helper.setText(R.id.chat_txt_title, item.getUrl_title());
                helper.setText(R.id.chat_txt_context, item.getUrl_dec());

                ImageView image = helper.getView(R.id.chat_txt_image);
                // The thumbnail is hidden when the link has no image URL, so recycled rows do not
                // keep an old image.
                if (TextUtils.isEmpty(item.getUrl_img())) {
                    image.setVisibility(View.GONE);
                } else {
                    image.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(item.getUrl_img()).dontAnimate().diskCacheStrategy(DiskCacheStrategy
                            .RESULT).crossFade(1000).error(R.drawable
                            .squer_img)
                            .placeholder(R.drawable.squer_img).into(image);
                }

                helper.addOnClickListener(R.id.dig_txt_link_lay);
                break;
            // 系统消息
            case 5:
            case 10005:

                // The row is left unbound if its layout lacks chat_system_txt.
                TextView tv = (TextView) helper.getView(R.id.chat_system_txt);
                if (tv == null) {
                    return;
                }
                helper.getView(R.id.chat_system_txt).getBackground().setAlpha(80);
                // Content type 5 shows as a recall notice: "you" for own messages, otherwise the
                // sender's name.
                if (isMySelfMessage(item)) {
                    helper.setText(R.id.chat_system_txt, "你撤回一条消息");
                } else {
                    helper.setText(R.id.chat_system_txt, item.getFromUserName() + "撤回一条消息");
                }

                break;
            case 10004:
            case 4:

                // For messages from others, the buttons are hidden and ll_part opens
                // DisplayActivity with titlebar 2 and the links URL followed by Constant's
                // validation string.
                if (!item.getFromUser().equals(currentUserId)) {
                    helper.setVisible(R.id.button_ly, false);
                    helper.setVisible(R.id.ll_part, true).setOnClickListener(R.id.ll_part,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    String url = item.getLinks();
                                    Intent intent = new Intent(mContext, DisplayActivity.class);
                                    intent.putExtra("titlebar", 2).putExtra("url", url +
                                            Constant.getValidateString(mContext));
                                    mContext.startActivity(intent);
                                }
                            });
                }
                helper.setVisible(R.id.image_right, true);
                helper.setText(R.id.txt_content, item.getContent());
                // image_right shows the entity's image URL, bypassing the memory cache.
                Glide.with(mContext).load(item.getImageUrl()).crossFade(1000).skipMemoryCache(true).placeholder(R
                        .drawable
                        .squer_img)
                        .into((ImageView) helper.getView(R.id.image_right));
                helper.addOnClickListener(R.id.ll_part);
                break;
            // 卡片通知
            case 8:
            case 10008:
                helper.setText(R.id.txt_content, item.getContent());
                helper.addOnClickListener(R.id.ll_card_box);
                ImageView image_right = helper.getView(R.id.image_right);
                ImageView image_network = helper.getView(R.id.image_network);
                TextView txt_handle_state = helper.getView(R.id.txt_handle_state);

                // Both icons are hidden first because the row may be recycled. The card type below
                // re-shows only one of them.
                image_right.setVisibility(View.GONE);
                image_network.setVisibility(View.GONE);

                // extend is JSON holding card_type and register_date, plus card_icon for types
                // outside 1 to 5. A missing key throws JSONException just as malformed JSON does.
                String extend = item.getExtend();
                if (!StringUtils.isEmpty(extend)) {
                    try {
                        JSONObject object = new JSONObject(extend);
                        int cardType = object.getInt("card_type");
                        String registerTime = object.getString("register_date");

                        TextView txtRequesetTime = helper.getView(R.id.txt_request_time);
                        txtRequesetTime.setText("申请时间: " + registerTime);

                        // isRead 0 shows a red "unread" label; any other value shows a green
                        // "read" label.
                        if (item.getIsRead() == 0) {
                            txt_handle_state.setTextColor(mContext.getResources().getColor(R.color.state_red));
                            txt_handle_state.setText("未读");
                        } else {
                            txt_handle_state.setTextColor(mContext.getResources().getColor(R.color.green));
                            txt_handle_state.setText("已读");
                        }

                        // Types 1 and 2 share the registered icon. Types 3 to 5 each get a local
                        // icon. Any other type loads card_icon into image_network.
                        switch (cardType) {
                            case 1:
                            case 2:
                                image_right.setVisibility(View.VISIBLE);
                                image_right.setBackgroundResource(R.drawable.icon_im_registered);
                                break;

                            case 3:
                                image_right.setVisibility(View.VISIBLE);
                                image_right.setBackgroundResource(R.drawable.icon_im_referral);
                                break;
                            case 4:
                                image_right.setVisibility(View.VISIBLE);
                                image_right.setBackgroundResource(R.drawable.icon_im_inspection);
                                break;
                            case 5:
                                image_right.setVisibility(View.VISIBLE);
                                image_right.setBackgroundResource(R.drawable.icon_im_defray);
                                break;
                            default:
                                image_network.setVisibility(View.VISIBLE);
                                String headUrl = object.getString("card_icon");
                                Glide.with(mContext).load(headUrl).dontAnimate().diskCacheStrategy(DiskCacheStrategy
                                        .RESULT).crossFade(1000).error(R.drawable.squer_img)
                                        .placeholder(R.drawable.squer_img).into(image_network);
                                break;
                        }
                    } catch (JSONException e) {
                        // On a parse failure the request time and state text are cleared, and the
                        // row keeps both icons hidden.
                        Log.e("ChatAdapter", "card extend parse error", e);
                        helper.setText(R.id.txt_request_time, "");
                        txt_handle_state.setText("");
                        return;
                    }
                }
                break;
            // Unhandled item types keep the content of the layout they were inflated with.
            default:
                return;
        }
    }

    /**
     * 如果position的消息的时间与前一个消息的时间间隔超过5分钟,则显示时间
     * 否则不显示时间
     */
    private boolean shouldShowTime(int position) {
        // The first message always shows its time. Every later one shows it only when it is
        // strictly more than TIME_INTERVAL after the previous message.
        if (position == 0)
            return true;

        // For example, ctimes 1000000 then 1300000 differ by exactly 300000, so no time is shown;
        // 1300001 would show it.
        return Long.valueOf(mData.get(position).getCtime()) - Long.valueOf(mData
                .get(position - 1).getCtime()) > TIME_INTERVAL;
    }

    /**
     * @描述：这是否是自己发送的消息
     * @param message
     * @return
     */
    public boolean isMySelfMessage(ChatEntity message) {
        // 是否为自己发送的消息主要从用户ID匹对判断
        if (!message.getFromUser().equals(currentUserId))
            return false;
        // A message is the user's own only when its sender id equals currentUserId exactly.
        return true;
    }

    /**
     * @描述：是否为聊天语音消息
     * @param message
     * @return
     */
    public boolean isChatVoiceMsgType(ChatEntity message) {
        // Content type 2 is the voice content type.
        if (message.getContentType() == 2) {
            return true;
        }
        return false;
    }

    /**
     * 获取音频view条宽度
     */
    @SuppressWarnings("deprecation")
    private int getSoundViewWidth(int time) {
        ((NewRcsttChatRoomActivity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        // Worked example for a 1080 px wide screen: width = (1080 - 120) * 0.5 = 480. A 12 s clip
        // uses ratio 0.15, so the base is 162 and the result is 162 + 8 * 12 = 258. A 30 s clip
        // has base 64 and gives 64 + 240 = 304.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);
        int w_screen = dm.widthPixels;
        int width = (int) ((w_screen - 120) * 0.5f);
        float ratio = 0.06f;
        // Clips of up to 20 seconds get a larger base width, so short voice bubbles are not tiny.
        if (time <= 20) {
            ratio = 0.15f;
        }
        int WIDTH = (int) (w_screen * ratio);
        // 声音显示的长度
        return (int) (WIDTH + (width / 60.0f) * time);
    }

    /**
     * 拦截超链接
     */
    private void interceptHyperLink(TextView textView) {
        // The link movement method lets the spans respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable textSpanable = (Spannable) textView.getText();
            URLSpan[] urlspans = textSpanable.getSpans(0, end, URLSpan.class);
            if (urlspans.length == 0) {
                return;
            }
            // The builder copies every span of the text, so the original URLSpans remain next to
            // the added CustomUrlSpan over the same range.
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(text);
            for (URLSpan urlSpan : urlspans) {
                String strOnclick = urlSpan.getURL();
                if (strOnclick.indexOf("http://") == 0 || strOnclick.indexOf("https://") == 0) {
                    CustomUrlSpan myURLSpan = new CustomUrlSpan(mContext, strOnclick);
                    spannableBuilder.setSpan(myURLSpan, textSpanable.getSpanStart(urlSpan), textSpanable.getSpanEnd
                                    (urlSpan),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(spannableBuilder);
        }
    }

    /**
     * 根据item的URL，获取图片的宽，高
     */
    public void getFileSize(ChatEntity msg) {
        // The resource URL is decoded as a local file path.
        String url = msg.getResouceurl();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read, so no bitmap is allocated.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(url, options);
        int max = 320;
        // The width is fixed at 320 and the height scaled to keep the aspect ratio: 640x480 gives
        // 480 * 320 / 640 = 240. A file that cannot be decoded gives height 0, so convert then
        // skips the size override.
        int hight = options.outWidth > 0 ? options.outHeight * max / options.outWidth : 0;
        msg.setWight(max);
        msg.setHeight(hight);

        Log.e("getFileSize", "===" + msg.getWight() + "==" + hight);
    }

    // 是否是可以识别的文本链接类型
    // 101表示发送了文本链接
    private boolean isTextLinkType(ChatEntity item) {
        // Item types 101 and 10101 are received and sent text links.
        if (item.getItemType() == 101 || item.getItemType() == 10101) {
            return true;
        }
        return false;
    }

    // 是否是 没有病例信息的消息，//文本消息，图文消息，语音信息，文本链接信息
    public boolean isNotMedicaMsg(int item_type) {
        // Text, clickable text, image, voice and link rows in both directions qualify. Types 4, 5,
        // 8 and 9 do not.
        if (item_type == 1
                || item_type == 10001
                || item_type == 3
                || item_type == 10003
                || item_type == 2
                || item_type == 10002
                || item_type == 6
                || item_type == 10006
                || item_type == 101
                || item_type == 10101) {
            return true;
        }
        return false;
    }

    public boolean isSpecialInfo(int item_content_type) {
        // Content type 7 marks the rows that convert skips entirely.
        if (item_content_type == 7) {
            return true;
        }
        return false;
    }

    public boolean isSysMsgInfo(int item_content_type) {
        // Content types 5 and 9 get no name, avatar, read badge or long-click menu.
        if (item_content_type == 5 || item_content_type == 9) {
            return true;
        }
        return false;
    }

}
