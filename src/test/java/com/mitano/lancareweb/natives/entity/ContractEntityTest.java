/*
 * Checks ContractEntity against a compressed list reply without any server. REPLY is deflated
 * here, inflated again by CompressFileUitls.uncompressFile, and parsed with Gson into a list of
 * entities. The second test puts a parsed entity into an Intent, flattens the Intent through a
 * Parcel and reads it back. It checks that the server fields and the locally set pinyin survive.
 */
package com.mitano.lancareweb.natives.entity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitano.lancareweb.util.CompressFileUitls;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.Deflater;

/**
 * 签约居民列表：all_compress 返回的压缩数据解压后按 Gson 解析（同 MineMemberListActivity、MemberListFragment），
 * 选中的居民经 Intent 带回（AppointmentActivity 的 getParcelableExtra）。
 */
@RunWith(RobolectricTestRunner.class)
public class ContractEntityTest {

    /**
     * One member record mixing plain strings, string lists and int fields; cid and areaname are
     * checked only after the Parcel round trip.
     */
    private static final String REPLY = "{\"res\":1,\"data\":[{\"id\":\"1024\",\"fullname\":\"张三\","
            + "\"mobile\":\"13800000000\",\"avatar\":\"a.png\",\"level_icon\":\"v1.png\","
            + "\"tags\":[\"高血压\",\"糖尿病\"],\"user_crowd\":[\"老年人\"],\"ishomeowner\":1,"
            + "\"mycontractsnum\":2,\"statusid\":3,\"cid\":7,\"areaname\":\"朝阳区\"}]}";

    /**
     * Uses a Deflater with default settings, which writes zlib-wrapped output that uncompressFile
     * must read back. Each deflate call fills at most 256 bytes of buf and the loop runs until the
     * input is used up; a call that returns 0 writes nothing.
     */
    private static byte[] deflate(String s) {
        Deflater deflater = new Deflater();
        deflater.setInput(s.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        while (!deflater.finished()) {
            out.write(buf, 0, deflater.deflate(buf));
        }
        return out.toByteArray();
    }

    /**
     * Checks res == 1 before parsing. The anonymous TypeToken subclass keeps the generic
     * ArrayList<ContractEntity> type, which Gson needs to build entities instead of maps.
     */
    private static ArrayList<ContractEntity> parseCompressed(byte[] body) throws Exception {
        JSONObject object = new JSONObject(CompressFileUitls.uncompressFile(body));
        assertEquals(1, object.getInt("res"));
        // getString on the data array returns its JSON text, which Gson then parses again.
        return new Gson().fromJson(object.getString("data"), new TypeToken<ArrayList<ContractEntity>>() {
        }.getType());
    }

    @Test
    public void compressedListFillsEntities() throws Exception {
        ArrayList<ContractEntity> list = parseCompressed(deflate(REPLY));

        assertEquals(1, list.size());
        ContractEntity e = list.get(0);
        assertEquals("1024", e.getId());
        assertEquals("张三", e.getFullname());
        assertEquals("13800000000", e.getMobile());
        assertEquals(Arrays.asList("高血压", "糖尿病"), e.getTags());
        assertEquals(Arrays.asList("老年人"), e.getUser_crowd());
        assertEquals(1, e.getIshomeowner());
        assertEquals(2, e.getMycontractsnum());
        assertEquals(3, e.getStatusid());
    }

    @Test
    public void selectedMemberSurvivesIntent() throws Exception {
        ContractEntity e = parseCompressed(deflate(REPLY)).get(0);
        // pinyin is not in the reply; setting it here shows that a field filled on the client also
        // goes through the Parcel.
        e.setPinyin("Z");

        Intent data = new Intent().putExtra("resultDate", e);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        // After writing, the position is reset to 0 so that createFromParcel reads from the start
        // of the Intent's data.
        data.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent back = Intent.CREATOR.createFromParcel(parcel);
        // The extras are unparcelled with this class loader, which lets getParcelableExtra find
        // ContractEntity's creator.
        back.setExtrasClassLoader(ContractEntity.class.getClassLoader());
        ContractEntity obj = back.getParcelableExtra("resultDate");

        assertEquals("1024", obj.getId());
        assertEquals("13800000000", obj.getMobile());
        assertEquals("Z", obj.getPinyin());
        assertEquals(Arrays.asList("高血压", "糖尿病"), obj.getTags());
        assertEquals(7, obj.getCid());
        assertEquals("朝阳区", obj.getAreaname());
    }
}
