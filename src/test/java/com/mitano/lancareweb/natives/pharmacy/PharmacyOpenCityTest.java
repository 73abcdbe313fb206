/*
 * Walks a member from the prescription screen through the city picker. The picker's result is
 * passed back by hand, and because the chosen city has the pharmacy opened, the prescription
 * screen starts the pharmacy screen, finishes itself and records the open flag in shared
 * preferences.
 */
package com.mitano.lancareweb.natives.pharmacy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.CityActivity;
import com.mitano.lancareweb.natives.newactivity.MyPrescriptionActivity;
import com.mitano.lancareweb.natives.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * 我要开药：会员在处方页选了开通智能药房的城市（北京），查得已开通后进入智能药房。
 */
@RunWith(RobolectricTestRunner.class)
public class PharmacyOpenCityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(RuntimeEnvironment.getApplication(), "1001", "member");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void memberPickingOpenCityEntersPharmacy() throws Exception {
        MyPrescriptionActivity prescription = Robolectric.buildActivity(MyPrescriptionActivity.class).setup().get();
        prescription.findViewById(R.id.myarchives_list_select_city_tv).performClick();
        // The intent returned by StartServer.started is used to build the city picker as a real
        // activity.
        Intent toCity = StartServer.started(prescription, CityActivity.class);
        CityActivity city = Robolectric.buildActivity(CityActivity.class, toCity).setup().get();
        ListView list = city.findViewById(R.id.city_list);
        // Clicking row 0 selects the first city and sets the picker's result.
        list.performItemClick(null, 0, 0);
        // Robolectric does not pass results between activities, so the picker's result code and
        // intent are handed back by hand.
        shadowOf(prescription).receiveResult(toCity, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());

        assertNotNull(StartServer.started(prescription, IntelligentPharmacyActivity.class));
        assertTrue(prescription.isFinishing());
        // open_pharmacy is stored as true once the city is found to be opened.
        assertTrue(Constant.getSharedPreferencesValueByKeyBoolean(prescription, "open_pharmacy"));
    }
}
