/*
 * Lets the user build a cascading address: a region (three names joined into one label), then a
 * street, a village and a community, each picked in a child screen opened for result, plus a
 * free-text detail line. onCreate seeds the labels and ids from the launching intent;
 * onActivityResult tells the returning level apart by result code 100 to 103 and clears every
 * level below it, so a lower id never belongs to an old parent. Each go handler requires the level
 * above to have a label and passes that level's id to the next picker. sure packs all six ids into
 * a UnionEntity and returns it with the labels under result code 103.
 */
package com.mitano.lancareweb.natives.contract;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.entity.UnionEntity;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.EditTextUtil;

public class AddressActivity extends BaseActivity {
    TextView txt_address,txt_street,txt_village_name,txt_community_name;
    EditText edit_address;
    /**
     * Ids for each address level, kept in step with the labels above; sid, villageid and
     * communityId are handed down as the parent id of the next picker.
     */
    String sid,did,cid,pid,villageid,communityId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_layout);
        txt_address=(TextView)findViewById(R.id.txt_address);
        txt_street=(TextView)findViewById(R.id.txt_street);
        edit_address=(EditText)findViewById(R.id.edit_address);
        txt_village_name=(TextView)findViewById(R.id.txt_village_name);
        txt_community_name=(TextView)findViewById(R.id.txt_community_name);
        // Every read assumes the activity was started with extras; getExtras() returning null
        // would throw here.
        txt_address.setText(getIntent().getExtras().getString("address"));
        txt_street.setText(getIntent().getExtras().getString("street"));
        // The "info" extra must be present, since equals is called on it; the fixed placeholder
        // text is turned into an empty box so it is not sent back as real detail.
        edit_address.setText(getIntent().getExtras().getString("info").equals("未填详细地址(楼号/门牌)")?"":getIntent().getExtras().getString("info"));
        txt_village_name.setText(getIntent().getExtras().getString("village"));
        txt_community_name.setText(getIntent().getExtras().getString("community"));
        sid = getIntent().getExtras().getString("sid");
        did = getIntent().getExtras().getString("did");
        cid = getIntent().getExtras().getString("cid");
        pid = getIntent().getExtras().getString("pid");
        villageid = getIntent().getExtras().getString("villageid");
        communityId = getIntent().getExtras().getString("communityId");
    }

    public void goProvince(View view){
        // All pickers share request code 1; onActivityResult ignores requestCode and branches only
        // on the picker's result code.
        startActivityForResult(new Intent(this, ProvinceActivity.class),1);
    }

    public void goStreet(View view){
        // The gate checks the shown label text, not the id, so a prefilled label from onCreate is
        // enough to proceed.
        if(txt_address.getText().toString().equals("")){
            Tool.showToast(this, "请选择所在地区");
            return;
        }
        startActivityForResult(new Intent(this, StreetActivity.class).putExtra("did",did),1);
    }

    public void goVillage(View view){
        if(txt_street.getText().toString().equals("")){
            Tool.showToast(this, "请选择所在街道");
            return;
        }
        startActivityForResult(new Intent(this, VillageActivity.class).putExtra("sid",sid),1);
    }

    public void goCommunity(View view){
        if(txt_village_name.getText().toString().equals("")){
            Tool.showToast(this, "请选择所在社区");
            return;
        }
        startActivityForResult(new Intent(this, CommunityActivity.class).putExtra("villageid",villageid),1);
    }

    /**
     * Only the region is required; street, village, community and detail may be returned empty.
     */
    public void sure(View view){
        if(TextUtils.isEmpty(EditTextUtil.getText(txt_address))){
            Tool.showToast(this, "请选择所在地区");
            return;
        }
        UnionEntity entity=new UnionEntity();
        entity.setPid(pid);
        entity.setCid(cid);
        entity.setDid(did);
        entity.setSid(sid);
        entity.setVillageid(villageid);
        entity.setCommunityId(communityId);
        // Result code 103 with the labels, a trimmed region label and the ids under "obj" is what
        // the caller reads back.
        AddressActivity.this.setResult(103,new Intent(AddressActivity.this,SignContractSecondActivity.class).putExtra("info", edit_address.getText().toString()).putExtra("street", txt_street.getText().toString()).putExtra("village", txt_village_name.getText().toString()).putExtra("community", txt_community_name.getText().toString()).putExtra("address", txt_address.getText().toString().trim()).putExtra("obj", entity));
        Tool.closeKeybord(edit_address, this);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Region picked: the street, village and community ids and labels are cleared, because
        // they belonged to the old district. For example, changing district after choosing a
        // street leaves the street empty again.
        if(resultCode==100){
            UnionEntity entity=data.getParcelableExtra("obj");
            did=entity.getDid();
            cid=entity.getCid();
            pid=entity.getPid();

            sid="";villageid="";communityId="";
            txt_street.setText("");
            txt_village_name.setText("");
            txt_community_name.setText("");
            // Label is the three names joined by single spaces, such as "P C D".
            txt_address.setText(entity.getpName()+" "+entity.getcName()+" "+entity.getdName());
        }
        if(resultCode==101){
            UnionEntity entity=data.getParcelableExtra("obj");
            sid=entity.getSid();
            txt_street.setText(entity.getsName());

            // A new street invalidates the village and community chosen under the old one.
            villageid="";communityId="";
            txt_village_name.setText("");
            txt_community_name.setText("");
        }
        if(resultCode==102){
            UnionEntity entity=data.getParcelableExtra("obj");
            villageid=entity.getVillageid();
            txt_village_name.setText(entity.getVillageName());

            // A new village only clears the community beneath it.
            communityId="";
            txt_community_name.setText("");
        }
        // Code 103 comes from CommunityActivity, the lowest level, so nothing below needs
        // clearing.
        if(resultCode==103){
            UnionEntity entity=data.getParcelableExtra("obj");
            communityId=entity.getCommunityId();
            txt_community_name.setText(entity.getCommunityName());
        }
    }
}
