/*
 * Covers profile editing as a logged-in "doctor". The first test loads base info, opens more info
 * and sees an empty name refused. It then sets the name, office, gender and two good-at tags
 * through EditTagActivity, saves, and checks the doctors row. Results are passed back by hand from
 * tags to more info and from more info to base. A fresh BaseInfoActivity then reads from the
 * server again to prove the gender was stored. The second test checks the department row when the
 * doctor has no department.
 */
package com.mitano.lancareweb.natives.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.widget.listitem.KeyEditItem;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;
import com.mitano.lancareweb.widget.listitem.KeyValueVerticalItem;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 个人资料：基本信息页读出资料，进“其他信息”改名字、医院、性别（女），在标签页添加擅长疾病，保存，服务器存下，回到基本信息页显示新名字；再读资料，性别为女。 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.startLoggedIn("doctor");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void editNameAndHospital() throws Exception {
        BaseInfoActivity base = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        KeyValueItem name = base.findViewById(R.id.ac_base_info_name);
        // Waits for the profile reply so the more-info intent is built from loaded data.
        assertTrue(StartServer.waitFor(() -> "张医生".equals(name.getValue())));
        base.onClick(base.findViewById(R.id.ac_base_info_more));
        ShadowActivity.IntentForResult more = shadowOf(base).getNextStartedActivityForResult();
        assertEquals(MoreInfoActivity.class.getName(), more.intent.getComponent().getClassName());
        MoreInfoActivity edit = Robolectric.buildActivity(MoreInfoActivity.class, more.intent).setup().get();

        EditText fullname = ((KeyEditItem) edit.findViewById(R.id.ac_more_info_name)).getEditView();
        assertEquals("张医生", fullname.getText().toString());
        fullname.setText("");
        edit.findViewById(R.id.title_layout_menu).performClick();
        // The toast is checked with no wait, so the empty-name refusal happens within the click
        // itself.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        fullname.setText("张三丰");
        ((EditText) edit.findViewById(R.id.ac_more_info_office_value)).setText("东城社区卫生服务中心");
        edit.findViewById(R.id.ac_more_info_gender).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gender_woman).performClick();
        // The add button sits inside the good-at row, so it is found under that row.
        edit.findViewById(R.id.ac_more_info_goodat).findViewById(R.id.item_key_flow_add).performClick();
        ShadowActivity.IntentForResult tagsOpen = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(EditTagActivity.class.getName(), tagsOpen.intent.getComponent().getClassName());
        EditTagActivity tags = Robolectric.buildActivity(EditTagActivity.class, tagsOpen.intent).setup().get();
        // Each tag is typed and then added in turn, and the entry order is the order later seen on
        // the server.
        for (String t : new String[]{"高血压", "糖尿病"}) {
            ((EditText) tags.findViewById(R.id.edit_text)).setText(t);
            tags.findViewById(R.id.ac_edit_tag_add).performClick();
        }
        tags.findViewById(R.id.title_layout_menu).performClick();
        // The tag screen's result must be delivered by hand before saving, or the new tags would
        // not be part of the save.
        shadowOf(edit).receiveResult(tagsOpen.intent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        edit.findViewById(R.id.title_layout_menu).performClick();
        assertTrue(StartServer.waitFor(edit::isFinishing));
        assertEquals("张三丰", server.state().find("doctors", "id", "1").get("fullname"));
        assertEquals("东城社区卫生服务中心", server.state().find("doctors", "id", "1").get("hospital"));
        // The two tags are stored joined by "-" in the order added: "高血压-糖尿病".
        assertEquals("高血压-糖尿病", server.state().find("doctors", "id", "1").get("tags"));

        // Base info shows the new name from this result, without a new request.
        shadowOf(base).receiveResult(more.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("张三丰", name.getValue());

        // A new instance loads from the server, so "女" on the reread screen proves the gender was
        // saved, not just shown on the old screen.
        BaseInfoActivity again = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        assertTrue(StartServer.waitFor(() -> "张三丰".equals(((KeyValueItem) again.findViewById(R.id.ac_base_info_name)).getValue())));
        again.onClick(again.findViewById(R.id.ac_base_info_more));
        MoreInfoActivity reread = Robolectric.buildActivity(MoreInfoActivity.class, shadowOf(again).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("女", ((KeyValueItem) reread.findViewById(R.id.ac_more_info_gender)).getValue());
    }

    @Test
    public void emptyDepartmentShowsItsAddButton() throws Exception {
        BaseInfoActivity base = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        KeyValueItem name = base.findViewById(R.id.ac_base_info_name);
        assertTrue(StartServer.waitFor(() -> "张医生".equals(name.getValue())));
        base.onClick(base.findViewById(R.id.ac_base_info_more));
        MoreInfoActivity edit = Robolectric.buildActivity(MoreInfoActivity.class,
                shadowOf(base).getNextStartedActivityForResult().intent).setup().get();
        // 替身里的医生没有科室：行里显示提示文字，并显示添加按钮
        View department = edit.findViewById(R.id.ac_more_info_department);
        // With no department, the row's value is the hint string itself.
        assertEquals(edit.getString(R.string.hint_department), ((KeyValueVerticalItem) department).getValue());
        assertEquals(View.VISIBLE, department.findViewById(R.id.item_add_img).getVisibility());
    }
}
