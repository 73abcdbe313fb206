/*
 * Parcelable response wrapper that lets a whole result pass between Android components. It holds
 * an int result code, a message, one BaseInfoEntity and two typed lists. writeToParcel writes the
 * five fields in a fixed order. The protected Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package com.mitano.lancareweb.natives.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BaseInfoResult implements Parcelable{
    private int res;
    private String msg;
    private BaseInfoEntity data;
    private List<DepartmentEntity> department_info;
    private List<Positional> positional_info;
    /**
     * Reads must mirror writeToParcel exactly: res, msg, data, department_info, then
     * positional_info. Reordering or adding a field on one side only shifts every later read.
     */
    protected BaseInfoResult(Parcel in) {
        res = in.readInt();
        msg = in.readString();
        data = in.readParcelable(BaseInfoEntity.class.getClassLoader());
        // Relies on DepartmentEntity and Positional each exposing a CREATOR. A list written as
        // null by writeTypedList comes back as null, not as an empty list.
        department_info = in.createTypedArrayList(DepartmentEntity.CREATOR);
        positional_info = in.createTypedArrayList(Positional.CREATOR);
    }

    public static final Creator<BaseInfoResult> CREATOR = new Creator<BaseInfoResult>() {
        @Override
        public BaseInfoResult createFromParcel(Parcel in) {
            return new BaseInfoResult(in);
        }

        @Override
        public BaseInfoResult[] newArray(int size) {
            return new BaseInfoResult[size];
        }
    };

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public BaseInfoEntity getData() {
        return data;
    }

    public void setData(BaseInfoEntity data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DepartmentEntity> getDepartment_info() {
        return department_info;
    }

    public void setDepartment_info(List<DepartmentEntity> department_info) {
        this.department_info = department_info;
    }

    public List<Positional> getPositional_info() {
        return positional_info;
    }

    public void setPositional_info(List<Positional> positional_info) {
        this.positional_info = positional_info;
    }

    @Override
    public int describeContents() {
        // 0 signals that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(res);
        parcel.writeString(msg);
        parcel.writeParcelable(data, i);
        parcel.writeTypedList(department_info);
        parcel.writeTypedList(positional_info);
    }
}
