/*
 * Describes one hospital: ids, name, service note, area, permission string, payment key and name,
 * and a register flag. It also holds a list of payment-type entries typed as HospitalEntity
 * themselves, so each pay option reuses the pay_key and pay_name fields of this same class. Being
 * Parcelable, writeToParcel and CREATOR.createFromParcel must handle ten values in identical
 * order. That order differs from field declaration order: address comes before pay_key, and power
 * and message come after pay_name.
 */
package com.mitano.lancareweb.natives.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HospitalEntity implements Parcelable {
    String id;
    //唯一ID
    String hospital_id;
    //医院名称
    String hospital_name;
    //服务备注
    String message;
    //医院所处区域
    String address="";
    /*权限(1#2#)，1是签约，2是心电*/
    String power;
    /**
     * 支付方式，0免费 1微信 
     * 需要在线支付无需其他支付标签，仅作为区分，其他的0是挂号付款，3是VIP付款
     */
    int pay_key;
    String pay_name;
    /**
     * Each entry is another HospitalEntity; only its payment fields are meaningful for this list.
     * It is parceled recursively through writeList.
     */
    ArrayList<HospitalEntity> pay_type;
    /**
     * 挂号类型 1代表可以挂号
     */
    int register_type;

    public int getRegister_type() {
        return register_type;
    }

    public void setRegister_type(int register_type) {
        this.register_type = register_type;
    }

    public int getPay_key() {
        return pay_key;
    }

    public void setPay_key(int pay_key) {
        this.pay_key = pay_key;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public ArrayList<HospitalEntity> getPay_type() {
        return pay_type;
    }

    public void setPay_type(ArrayList<HospitalEntity> pay_type) {
        this.pay_type = pay_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel format: id, hospital_id, hospital_name, address, pay_key,
        // pay_name, power, message, pay_type, register_type. createFromParcel mirrors it value for
        // value, so adding a field means adding it at the same position in both.
        dest.writeString(id);
        dest.writeString(hospital_id);
        dest.writeString(hospital_name);
        dest.writeString(address);
        dest.writeInt(pay_key);
        dest.writeString(pay_name);
        dest.writeString(power);
        dest.writeString(message);
        dest.writeList(pay_type);
        dest.writeInt(register_type);
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so the mask is 0.
        return 0;
    }

    //android中静态常量
    public static final Parcelable.Creator<HospitalEntity> CREATOR = new Parcelable.Creator<HospitalEntity>() {
        // 实现从source中创建出类的实例的功能
        @Override
        public HospitalEntity createFromParcel(Parcel source) {
            HospitalEntity entity = new HospitalEntity();
            entity.id = source.readString();
            entity.hospital_id = source.readString();
            entity.hospital_name = source.readString();
            entity.address = source.readString();
            entity.pay_key = source.readInt();
            entity.pay_name = source.readString();
            entity.power = source.readString();
            entity.message = source.readString();
            // Allocated before reading because readList fills a list passed in rather than
            // returning one.
            entity.pay_type=new ArrayList<HospitalEntity>();
            source.readList(entity.pay_type, this.getClass().getClassLoader());
            // Read last to match the final write; it lands correctly only if the nested pay_type
            // list consumed exactly the bytes it wrote.
            entity.register_type = source.readInt();
            return entity;
        }

        // 创建指定长度的原始类型的数组
        @Override
        public HospitalEntity[] newArray(int size) {
            return new HospitalEntity[size];
        }

    };
}
