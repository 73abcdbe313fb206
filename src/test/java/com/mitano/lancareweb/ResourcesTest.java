/*
 * Inflates layouts and builds widgets inside a bare Robolectric Activity, then checks that the
 * views the code looks up by R id exist and have the expected types and behaviour. setUp gives
 * each test a fresh activity, which serves as Context and host for dialogs, the adapter, the
 * custom view and setContentView. The tests cover the sign-rule dialog, the registered-record row
 * holder, KeyValueItem's indexed attributes, the check-project drawer, the frame tab group and a
 * raw clip addressed by its literal number.
 */
package com.mitano.lancareweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.util.AttributeSet;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.mitano.lancareweb.dialog.SignRuleDialog;
import com.mitano.lancareweb.natives.adapter.RegisteredRecordAdapter;
import com.mitano.lancareweb.natives.entity.SingleRegisteredRecordEntity;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 资源：布局经 R 加载后，代码查找和绑定的控件都在且类型正确。
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so dialog.show and
        // setContentView work on it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** 签到规则对话框：ButterKnife 绑定其布局，并把布局文字里的规则短语标红。 */
    @Test
    public void signRuleDialogBindsItsLayoutAndColoursTheRulePhrases() {
        SignRuleDialog dialog = new SignRuleDialog(activity);
        dialog.show();

        TextView rule3 = (TextView) dialog.findViewById(R.id.dialog_sign_rule_content3);
        Spanned text = (Spanned) rule3.getText();
        // Finds the rule phrase in the rendered text; the span lookup below covers only its first
        // character, start to start + 1.
        int start = text.toString().indexOf("必须达到连续天数");
        ForegroundColorSpan[] spans = text.getSpans(start, start + 1, ForegroundColorSpan.class);
        assertTrue(start >= 0);
        // The expected colour is resolved from resources, so the test follows any change to red2
        // and does not rely on a fixed value.
        assertEquals(activity.getResources().getColor(R.color.red2), spans[0].getForegroundColor());
        assertTrue(dialog.findViewById(R.id.sign_rule_dialog_close_btn) instanceof ImageView);
    }

    /** 挂号记录列表：记录行的 ViewHolder 通过 ButterKnife 绑定 registered_record_item 中的全部控件。 */
    @Test
    public void registeredRecordRowBindsEveryHolderView() {
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        RegisteredRecordAdapter adapter = new RegisteredRecordAdapter(activity,
                new ArrayList<SingleRegisteredRecordEntity>());

        // View type 0 with an empty data list: only row creation and the binding of holder views
        // run, and onBindViewHolder does not.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);

        assertTrue(holder.itemView.findViewById(R.id.registered_txt_name) instanceof TextView);
        assertTrue(holder.itemView.findViewById(R.id.registered_sex_image) instanceof ImageView);
        assertTrue(holder.itemView.findViewById(R.id.registere_flag) instanceof RelativeLayout);
    }

    /** 键值条目按下标读取属性：kv_* 属性的声明顺序必须与这些下标一致。 */
    @Test
    public void keyValueItemReadsItsAttributesByIndex() {
        // Attributes are added in declaration order: key, value, showArrow, showBottomDashLine.
        // With showBottomDashLine true, the solid bottom line is expected gone and the dash line
        // shown.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.kv_key, "姓名")
                .addAttribute(R.attr.kv_value, "张三")
                .addAttribute(R.attr.kv_showArrow, "true")
                .addAttribute(R.attr.kv_showBottomDashLine, "true")
                .build();

        KeyValueItem item = new KeyValueItem(activity, attrs);

        assertEquals("姓名", ((TextView) item.findViewById(R.id.item_key)).getText().toString());
        assertEquals("张三", item.getValue());
        assertEquals(View.VISIBLE, item.findViewById(R.id.item_arrow).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.item_bottom_line).getVisibility());
        assertEquals(View.VISIBLE, item.findViewById(R.id.item_bottom_dash_line).getVisibility());
    }

    /** 检查项目页：抽屉里放着导航视图，按 START 方向能打开。 */
    @Test
    public void checkProjectDrawerOpensFromTheStartEdge() {
        activity.setContentView(R.layout.activity_check_project);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer);
        assertTrue(activity.findViewById(R.id.navigation_view) instanceof NavigationView);
        assertTrue(activity.findViewById(R.id.fab) instanceof FloatingActionButton);

        // false turns off the animation, so isDrawerOpen is true at once without running the
        // looper.
        drawer.openDrawer(Gravity.START, false);

        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    /** 首页框架：TabHost 结构齐全，底部单选按钮在同一个 RadioGroup 中互斥。 */
    @Test
    public void frameTabsSitInOneRadioGroup() {
        View root = activity.getLayoutInflater().inflate(R.layout.frame_layout, null);
        TabHost tabHost = (TabHost) root.findViewById(android.R.id.tabhost);
        // setup looks up the tab widget and content frame by their android ids and throws if
        // either is missing, which is what checks the TabHost structure.
        tabHost.setup();
        RadioGroup group = (RadioGroup) root.findViewById(R.id.main_tab);

        // Checking radio_main and then radio_shop clears the first button only if both sit in the
        // same RadioGroup, as asserted below.
        group.check(R.id.radio_main);
        group.check(R.id.radio_shop);

        assertTrue(((RadioButton) root.findViewById(R.id.radio_shop)).isChecked());
        assertTrue(!((RadioButton) root.findViewById(R.id.radio_main)).isChecked());
    }

    /** 智能药房按编号 2131623937 播放欢迎音频：该编号必须指向 raw 资源。 */
    @Test
    public void pharmacyWelcomeClipKeepsItsNumber() throws Exception {
        // Fails as soon as resource numbering shifts and the literal no longer matches
        // R.raw.pharmacy_welcome, before the stream is opened.
        assertEquals(2131623937, R.raw.pharmacy_welcome);
        InputStream in = activity.getResources().openRawResource(2131623937);
        byte[] head = new byte[4];
        // read may return fewer bytes than asked for; requiring exactly 4 also fails on an empty
        // or truncated clip.
        assertEquals(4, in.read(head));
        in.close();
        assertEquals("RIFF", new String(head, "US-ASCII"));
    }
}
