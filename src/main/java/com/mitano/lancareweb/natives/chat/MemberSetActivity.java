/*
 * Shows a group member's profile. The name comes from the intent, and the mobile number and avatar
 * come from the local chat database, looked up by the signed-in user, the group id and the member
 * id. Tapping the avatar closes the registered chat room and the group settings screen if they
 * exist, then opens a chat room with this member (session type 1) and closes this screen. The
 * screen stays on while it is visible.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.entity.GroupMemberEntity;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;

/**
 * “群聊信息”，“群成员”之后的成员资料信息页面
 */
public class MemberSetActivity extends BaseActivity implements View.OnClickListener {

    private String userId;
    private String userName = "";
    private String groupId;
    private String currentId;
    private String currentName;
    private TextView titleTextView;
    private TextView nameTextView;
    private TextView mobileTextView;
    private TextView moreText;
    private ImageView headerImageView;
    private ImageView sexImageView;
    private RelativeLayout recvgroup;

    private LinearLayout backButton;

    /**
     * Static reference to a chat room screen, registered through setContext and cleared once that
     * screen is finished.
     */
    private static NewRcsttChatRoomActivity temContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberset);
        // Keeps the display awake while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Without extras, userId and groupId stay null and userName stays "".
        if (getIntent().getExtras() != null) {
            userId = getIntent().getExtras().getString("uid");
            userName = getIntent().getExtras().getString("userName");
            // The group id defaults to "" when the "gid" extra is absent.
            groupId = getIntent().getExtras().getString("gid","");
        }

        titleTextView = (TextView) findViewById(R.id.txt_patient_name);
        backButton = (LinearLayout) findViewById(R.id.back_button);
        recvgroup = (RelativeLayout) findViewById(R.id.recvgroup);
        nameTextView = (TextView) findViewById(R.id.name);
        mobileTextView = (TextView) findViewById(R.id.user_mobile);
        sexImageView = (ImageView) findViewById(R.id.member_sex);
        headerImageView = (ImageView) findViewById(R.id.user_head);

        headerImageView.setOnClickListener(this);
        recvgroup.setOnClickListener(this);
        backButton.setOnClickListener(this);

        titleTextView.setText(userName);
        nameTextView.setText(userName);
        currentId = Constant.getUserId(MemberSetActivity.this);
        currentName = Constant.getValue(MemberSetActivity.this,"full_name");
        ImageLoader imageLoader = ImageLoader.getInstance();
        AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
        // Looks up the member row for the current user, the group and the member; a null result
        // skips the mobile and avatar.
        GroupMemberEntity map = ChatDBAdapter.getInstance().getGroupMember(currentId, groupId,userId);
        // Re-initialises the shared ImageLoader with default settings before the avatar is
        // displayed below.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        L.disableLogging();
        @SuppressWarnings("deprecation")
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.default_user_head)
                .showImageForEmptyUri(R.drawable.default_user_head)
                .showImageOnFail(R.drawable.squer_img)
                .cacheOnDisc(true).build();
        if (map != null) {
            mobileTextView.setText(map.getMobile());

            if (!TextUtils.isEmpty(map.getSex()) && map.getSex().equals("m")) {
            } else if (!TextUtils.isEmpty(map.getSex()) && map.getSex().equals("f")) {
            }
            // Loading shows the default head image, and a failed load shows squer_img.
            imageLoader.displayImage(map.getHeader(), headerImageView, options, display);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.recvgroup:
                break;
            case R.id.user_head:
                // Closes the previously registered chat room before opening a new one, so only one
                // is left running.
                if(temContext != null)
                {
                    temContext.finish();
                    temContext = null;
                }
                // Also closes the group settings screen if its static reference is set; unlike
                // temContext, this reference is not cleared here.
                if(GroupSetActivity._activity != null)
                {
                    GroupSetActivity._activity.finish();
                }
                // Opens a chat with the member shown here, passing the member's id and name with
                // session type 1.
                startActivity(new Intent(this, NewRcsttChatRoomActivity.class).putExtra("uid", userId).putExtra("userName", userName).putExtra("sessiontype",1));
                finish();
                break;
        }
    }

    /**
     * Registers the chat room screen that an avatar tap will close; the reference is held
     * statically until the tap clears it.
     */
    public static void setContext(NewRcsttChatRoomActivity context)
    {
        temContext = context;
    }
}
