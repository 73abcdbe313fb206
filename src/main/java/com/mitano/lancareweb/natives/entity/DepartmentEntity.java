/*
 * Holds one department record (hospital id, number, name, parent id, label, service type) plus a
 * nested list of child departments, so a whole department tree can be held in one object. It is
 * Parcelable so it can be passed between Android components. writeToParcel writes eight values in
 * a fixed order, and CREATOR.createFromParcel reads them back in that same order. The child list
 * goes through writeList and readList, which parcel each nested DepartmentEntity recursively.
 */
package com.mitano.lancareweb.natives.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DepartmentEntity implements Parcelable {

    private String id;
    //医院ID
    private String hospital_id;
    //科室唯一号
    private String dept_no;
    //科室名称
    private String dept_name;
    //父级标识
    private String father_id;
    //子级科室
    private ArrayList<DepartmentEntity> child;
    /**
     * 科室标签
     */
    private String title;
    /**
     * 服务类型
     */
    private int service_type;

    public int getService_type() {
        return service_type;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getDept_no() {
        return dept_no;
    }

    public void setDept_no(String dept_no) {
        this.dept_no = dept_no;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getFather_id() {
        return father_id;
    }

    public void setFather_id(String father_id) {
        this.father_id = father_id;
    }

    /**
     * Returns the child list as stored. After unparceling it is a non-null list, because
     * createFromParcel allocates it before filling it. On a newly constructed entity it is null
     * until setClild is called.
     */
    public ArrayList<DepartmentEntity> getClild() {
        return child;
    }

    public void setClild(ArrayList<DepartmentEntity> child) {
        this.child = child;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence is the parcel format. createFromParcel must read id, hospital_id,
        // dept_no, dept_name, father_id, child, title and service_type in exactly this order, or
        // every later field is read from the wrong slot.
        dest.writeString(id);
        dest.writeString(hospital_id);
        dest.writeString(dept_no);
        dest.writeString(dept_name);
        dest.writeString(father_id);
        dest.writeList(child);
        dest.writeString(title);
        dest.writeInt(service_type);
    }

    @Override
    public int describeContents() {
        // No special objects such as file descriptors are flagged, so the mask is 0.
        return 0;
    }

    //android中静态常量
    public static final Parcelable.Creator<DepartmentEntity> CREATOR = new Parcelable.Creator<DepartmentEntity>() {
        // 实现从source中创建出类的实例的功能
        @Override
        public DepartmentEntity createFromParcel(Parcel source) {
            DepartmentEntity entity = new DepartmentEntity();
            entity.id = source.readString();
            entity.hospital_id = source.readString();
            entity.dept_no = source.readString();
            entity.dept_name = source.readString();
            entity.father_id = source.readString();
            // The list is created first because readList appends into an existing list and does
            // not return one.
            entity.child = new ArrayList<DepartmentEntity>();
            // The creator's class loader is passed so each nested DepartmentEntity element can be
            // resolved and rebuilt.
            source.readList(entity.child, this.getClass().getClassLoader());
            entity.title = source.readString();
            entity.service_type = source.readInt();
            return entity;
        }

        // 创建指定长度的原始类型的数组
        @Override
        public DepartmentEntity[] newArray(int size) {
            return new DepartmentEntity[size];
        }

    };
}
