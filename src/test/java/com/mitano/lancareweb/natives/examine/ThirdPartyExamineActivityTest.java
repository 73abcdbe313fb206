/*
 * Drives the third-party examination screen under Robolectric without a stub server. The first
 * test checks the apply tab's labels, walks into the project list and the blood-address picker,
 * then switches to the records tab. The second checks that the records tab survives recreation.
 * Screens reached by a click are not started on their own: each test reads the Intent queued on
 * the activity's shadow and builds the next activity from it.
 */
package com.mitano.lancareweb.natives.examine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.examine.fragment.ApplyCheckFragment;
import com.mitano.lancareweb.natives.examine.fragment.ApplyRecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * 第三方体检：页签与申请体检页有字；申请体检时选项目（进入项目详情）与血检地址（选中即返回），切到申请记录页。
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyExamineActivityTest {

    @Test
    public void applyForCheckThenViewRecords() {
        // setup() takes the activity through create, start and resume. This means views exist and
        // click handlers are wired before any lookup.
        ThirdPartyExamineActivity activity = Robolectric.buildActivity(ThirdPartyExamineActivity.class).setup().get();
        // 各页签与申请体检页上可点的项都有字
        for (int id : new int[]{R.id.txt_apply_check, R.id.txt_apply_record, R.id.txt_apply_blood}) {
            assertTrue(((TextView) activity.findViewById(id)).getText().length() > 0);
        }
        assertTrue(((TextView) activity.findViewById(R.id.edt_check_project)).getHint().length() > 0);
        assertTrue(StartServer.containsText(activity.findViewById(R.id.lin_blood_add), "血检地址"));

        activity.findViewById(R.id.edt_check_project).performClick();
        Intent toProjects = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckProjectActivity.class.getName(), toProjects.getComponent().getClassName());
        CheckProjectActivity projects = Robolectric.buildActivity(CheckProjectActivity.class, toProjects).setup().get();
        // Idling the main looper runs posted work, such as the fragment that fills frame_content,
        // so the list inside it exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView projectList = projects.findViewById(R.id.frame_content).findViewById(R.id.listView);
        // A ListView creates no child rows until it is measured and laid out. A 480 by 2000 box
        // leaves room for the first row, so getChildAt(0) returns a view.
        projectList.measure(0, 0);
        projectList.layout(0, 0, 480, 2000);
        projectList.getChildAt(0).findViewById(R.id.rel_main).performClick();
        assertEquals(ProjectDetailActivity.class.getName(),
                shadowOf(projects).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.lin_blood_add).performClick();
        Intent toAddress = shadowOf(activity).getNextStartedActivity();
        assertEquals(BloodAddressActivity.class.getName(), toAddress.getComponent().getClassName());
        BloodAddressActivity address = Robolectric.buildActivity(BloodAddressActivity.class, toAddress).setup().get();
        ListView addresses = address.findViewById(R.id.listView);
        // Four addresses are expected. Clicking position 1, the second one, must select it and
        // finish the picker.
        assertEquals(4, addresses.getAdapter().getCount());
        addresses.performItemClick(null, 1, 1);
        assertTrue(address.isFinishing());

        activity.findViewById(R.id.txt_apply_record).performClick();
        // The tab click commits a fragment transaction that only runs once the looper is idled.
        // Before that, findFragmentByTag would not find the records fragment.
        shadowOf(Looper.getMainLooper()).idle();
        ApplyRecordFragment records = (ApplyRecordFragment) activity.getSupportFragmentManager().findFragmentByTag("SECOND_FRAGMENT");
        assertTrue(records.isVisible());
        assertEquals(10, ((ListView) records.getView().findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void recordTabStaysShownWhenRecreated() {
        ActivityController<ThirdPartyExamineActivity> controller = Robolectric.buildActivity(ThirdPartyExamineActivity.class).setup();
        controller.get().findViewById(R.id.txt_apply_record).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() destroys the activity and rebuilds it from saved state. The new instance's
        // mContent must still be the records fragment, and any restored apply fragment must be
        // hidden rather than shown over it.
        ThirdPartyExamineActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mContent instanceof ApplyRecordFragment);
        assertTrue(activity.mContent.isVisible());
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ApplyCheckFragment) {
                assertTrue(f.isHidden());
            }
        }
    }
}
