/*
 * Holds one registration order record as plain fields and implements Android's Parcelable, so the
 * object can be flattened into a Parcel and rebuilt. writeToParcel emits a fixed sequence of
 * writeString and writeInt calls, and CREATOR.createFromParcel reads the same sequence back into a
 * new instance made with the no-arg constructor. A Parcel stores values without names, so the two
 * lists are tied only by position and type: the k-th write must match the k-th read. Besides
 * getters and setters, only isContracted derives a value.
 */
package com.mitano.lancareweb.natives.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RegistrationRecordEntity implements Parcelable{

	private String id;// 排班表ID
	private String doctor_name;//医生姓名
	private String dept_name;//科室名称
	private String register_date;//就诊日期
	private String time_desc;//保留字段，现未使用
	private String user_name;//就诊人姓名
	private String hospital_name;// 医院名称
	private String hospital_id;
	private String hour_start;// 开始时间
	private String hour_end;//结束
	private String register_fee;//挂号费
	private String pay_name;//现未使用
	private String header_pic_url;//医生头像图片地址
	private String qcode_url;//保留字段，现未使用
	/**
	 * A new instance, or one whose status was never set, reports 0 here, which matches none of the
	 * codes listed below.
	 */
	private int status;// 10001订单未完成
	// 10002订单已完成 10003订单已过期
	// 10004订单已取消 10005退款中 10006已退款
	private String register_order;//挂号单号
	private String insert_time;//下单时间
	private String clinic_type;//号别：普通号、专家号等
	private String doctor_no;//医生代码
	private String dept_no;//科室代码
	private String clinic_fee;//诊金
	private String other_fee;//特需费用
	private String register_detail_id;//排班ID
	private String user_id;//就诊人ID
	private String reg_key; //医院挂号列表
	/**
	 * pay_flag and cancel_type are plain ints that read 0 until set, a value that matches none of
	 * the codes their comments list.
	 */
	private int pay_flag;//付款标志：1、可付款；2、不可付款
	private String pay_url;//付款链接
	private int pay_type;//付款类型：室内支付、室外支付
	private int cancel_flag;//取消标记
	private int cancel_type;//取消类型：兼容老版本 2:跳转到详情页 1:弹出对话框
	private int appointment_limits;//预约限制
	private int appointment_num;//预约数
	private int contracted;//是否为签约医生：0、非签约医生 1、签约医生
	private String o_id;
	private int count_down;//0- 保留数据请求服务端. 1- 倒计时结束返回首页.
	private int reg_type;//订单类型，主流程：1，急诊主流程：2
	/**
	 * The class never parses set_count_down or relates it to count_down; turning the text into a
	 * number is left to whoever reads it.
	 */
	private String set_count_down;//倒计时时间（分钟）
	/**
	 * url starts as "" rather than null for a new object, but setUrl(null) stores null and a
	 * parcel round trip then returns null, so readers of getUrl still need a null check.
	 */
	private int treatment=0;//有无就诊报告
	private String url="";
	private int url_type;//1-出来地址2-跳转处方
	private String url_address;//处方的json数据

	/**
	 * The fields from here down have no access modifier, so code in the same package can read and
	 * write them directly, bypassing the setters. They are written to the Parcel after
	 * url_address and read back in the same order through CREATOR.
	 */
	int orders_id;
	int check_time;//到达时间
	int total_time;
	int current_time;
	int check_in;

	int register_type;// 挂号来源

	String medical_insurance_private; // 看病费用类型

	String icon_url;// 服务返回icon
	String icon_color;// 服务返回icon 背景颜色

	String status_msg;// 订单状态
	String service_pic_url;// 号源图片
	String service_description;// 号源描述

	int used_amount;

	public int getUsed_amount() {
		return used_amount;
	}

	public void setUsed_amount(int used_amount) {
		this.used_amount = used_amount;
	}

	public String getService_description() {
		return service_description;
	}

	public void setService_description(String service_description) {
		this.service_description = service_description;
	}

	public String getService_pic_url() {
		return service_pic_url;
	}

	public void setService_pic_url(String service_pic_url) {
		this.service_pic_url = service_pic_url;
	}

	public String getStatus_msg() {
		return status_msg;
	}

	public void setStatus_msg(String status_msg) {
		this.status_msg = status_msg;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getIcon_color() {
		return icon_color;
	}

	public void setIcon_color(String icon_color) {
		this.icon_color = icon_color;
	}

	public String getMedical_insurance_private() {
		return medical_insurance_private;
	}

	public void setMedical_insurance_private(String medical_insurance_private) {
		this.medical_insurance_private = medical_insurance_private;
	}

	public int getRegister_type() {
		return register_type;
	}

	public void setRegister_type(int register_type) {
		this.register_type = register_type;
	}

	public int getCheck_in() {
		return check_in;
	}

	public void setCheck_in(int check_in) {
		this.check_in = check_in;
	}

	public int getTotal_time() {
		return total_time;
	}

	public void setTotal_time(int total_time) {
		this.total_time = total_time;
	}

	public int getCurrent_time() {
		return current_time;
	}

	public void setCurrent_time(int current_time) {
		this.current_time = current_time;
	}

	public int getCheck_time() {
		return check_time;
	}

	public void setCheck_time(int check_time) {
		this.check_time = check_time;
	}

	public int getOrders_id() {
		return orders_id;
	}

	public void setOrders_id(int orders_id) {
		this.orders_id = orders_id;
	}

	public int getUrl_type() {
		return url_type;
	}

	public void setUrl_type(int url_type) {
		this.url_type = url_type;
	}

	public String getUrl_address() {
		return url_address;
	}

	public void setUrl_address(String url_address) {
		this.url_address = url_address;
	}

	/**
	 * Returns the same static CREATOR instance on every call, offering nothing beyond reading the
	 * public CREATOR field directly.
	 */
	public static Creator<RegistrationRecordEntity> getCREATOR() {
		return CREATOR;
	}


	public int getTreatment() {
		return treatment;
	}

	public void setTreatment(int treatment) {
		this.treatment = treatment;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getO_id() {
		return o_id;
	}

	public void setO_id(String o_id) {
		this.o_id = o_id;
	}

	public int getCount_down() {
		return count_down;
	}

	public void setCount_down(int count_down) {
		this.count_down = count_down;
	}

	public int getReg_type() {
		return reg_type;
	}

	public void setReg_type(int reg_type) {
		this.reg_type = reg_type;
	}

	public String getSet_count_down() {
		return set_count_down;
	}

	public void setSet_count_down(String set_count_down) {
		this.set_count_down = set_count_down;
	}

	public int getContracted() {
		return contracted;
	}

	public void setContracted(int contracted) {
		this.contracted = contracted;
	}

	/**
	 * Only the value 1 counts as contracted; 0, which is the default, and any other value such as
	 * 2 give false.
	 */
	public boolean isContracted() {
		return contracted == 1;
	}

	public String getReg_key() {
		return reg_key;
	}

	public void setReg_key(String reg_key) {
		this.reg_key = reg_key;
	}

	public int getAppointment_limits() {
		return appointment_limits;
	}

	public void setAppointment_limits(int appointment_limits) {
		this.appointment_limits = appointment_limits;
	}

	public int getAppointment_num() {
		return appointment_num;
	}

	public void setAppointment_num(int appointment_num) {
		this.appointment_num = appointment_num;
	}

	public int getCancel_type() {
		return cancel_type;
	}

	public void setCancel_type(int cancel_type) {
		this.cancel_type = cancel_type;
	}

	public int getCancel_flag() {
		return cancel_flag;
	}

	public void setCancel_flag(int cancel_flag) {
		this.cancel_flag = cancel_flag;
	}

	public int getPay_type() {
		return pay_type;
	}

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

	public int getPay_flag() {
		return pay_flag;
	}

	public void setPay_flag(int pay_flag) {
		this.pay_flag = pay_flag;
	}

	public String getPay_url() {
		return pay_url;
	}

	public void setPay_url(String pay_url) {
		this.pay_url = pay_url;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getRegister_detail_id() {
		return register_detail_id;
	}

	public void setRegister_detail_id(String register_detail_id) {
		this.register_detail_id = register_detail_id;
	}

	public String getClinic_fee() {
		return clinic_fee;
	}

	public void setClinic_fee(String clinic_fee) {
		this.clinic_fee = clinic_fee;
	}

	public String getOther_fee() {
		return other_fee;
	}

	public void setOther_fee(String other_fee) {
		this.other_fee = other_fee;
	}

	public String getDept_no() {
		return dept_no;
	}

	public void setDept_no(String dept_no) {
		this.dept_no = dept_no;
	}

	public String getDoctor_no() {
		return doctor_no;
	}

	public void setDoctor_no(String doctor_no) {
		this.doctor_no = doctor_no;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDoctor_name() {
		return doctor_name;
	}

	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
	}

	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public String getRegister_date() {
		return register_date;
	}

	public void setRegister_date(String register_date) {
		this.register_date = register_date;
	}

	public String getTime_desc() {
		return time_desc;
	}

	public void setTime_desc(String time_desc) {
		this.time_desc = time_desc;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getHospital_name() {
		return hospital_name;
	}

	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}

	public String getHospital_id() {
		return hospital_id;
	}

	public void setHospital_id(String hospital_id) {
		this.hospital_id = hospital_id;
	}

	public String getHour_start() {
		return hour_start;
	}

	public void setHour_start(String hour_start) {
		this.hour_start = hour_start;
	}

	public String getHour_end() {
		return hour_end;
	}

	public void setHour_end(String hour_end) {
		this.hour_end = hour_end;
	}

	public String getRegister_fee() {
		return register_fee;
	}

	public void setRegister_fee(String register_fee) {
		this.register_fee = register_fee;
	}

	public String getPay_name() {
		return pay_name;
	}

	public void setPay_name(String pay_name) {
		this.pay_name = pay_name;
	}

	/**
	 * Reads header_pic_url, the same field that getHeader_pic_url returns, so setUser_image and
	 * setHeader_pic_url overwrite each other; there is no separate user image field.
	 */
	public String getUser_image() {
		return header_pic_url;
	}

	public void setUser_image(String header_pic_url) {
		this.header_pic_url = header_pic_url;
	}

	public String getQcode_url() {
		return qcode_url;
	}

	public void setQcode_url(String qcode_url) {
		this.qcode_url = qcode_url;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getRegister_order() {
		return register_order;
	}

	public void setRegister_order(String register_order) {
		this.register_order = register_order;
	}

	public String getInsert_time() {
		return insert_time;
	}

	public void setInsert_time(String insert_time) {
		this.insert_time = insert_time;
	}

	public String getClinic_type() {
		return clinic_type;
	}

	public void setClinic_type(String clinic_type) {
		this.clinic_type = clinic_type;
	}

	public String getHeader_pic_url() {
		return header_pic_url;
	}

	public void setHeader_pic_url(String header_pic_url) {
		this.header_pic_url = header_pic_url;
	}

	/**
	 * Returns 0, the Parcelable bitmask without the CONTENTS_FILE_DESCRIPTOR bit, matching the
	 * fact that only Strings and ints are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Ignores flags and writes each value in a fixed order that createFromParcel mirrors one for
	 * one. Swapping two writeString lines without swapping the reads silently moves values between
	 * fields, e.g. doctor_name would arrive in dept_name; turning a writeInt into a writeString,
	 * or moving an int past a String, shifts the stream so every later read gets the wrong bytes.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null and readString returns null for it, so String fields that are
		// null survive the round trip as null.
		dest.writeString(this.id);
		dest.writeString(this.doctor_name);
		dest.writeString(this.dept_name);
		dest.writeString(this.register_date);
		dest.writeString(this.time_desc);
		dest.writeString(this.user_name);
		dest.writeString(this.hospital_name);
		dest.writeString(this.hospital_id);
		dest.writeString(this.hour_start);
		dest.writeString(this.hour_end);
		dest.writeString(this.register_fee);
		dest.writeString(this.pay_name);
		dest.writeString(this.header_pic_url);
		dest.writeString(this.qcode_url);
		// status is the first int in the stream and the fifteenth value overall; a Parcel does not
		// record what type was written, so the reader must use readInt at exactly this position.
		dest.writeInt(this.status);
		dest.writeString(this.register_order);
		dest.writeString(this.insert_time);
		dest.writeString(this.clinic_type);
		dest.writeString(this.doctor_no);
		dest.writeString(this.dept_no);
		dest.writeString(this.clinic_fee);
		dest.writeString(this.other_fee);
		dest.writeString(this.register_detail_id);
		dest.writeString(this.user_id);
		dest.writeInt(this.pay_flag);
		dest.writeString(this.pay_url);
		dest.writeInt(this.pay_type);
		dest.writeInt(this.cancel_flag);
		dest.writeInt(this.cancel_type);
		dest.writeInt(this.appointment_limits);
		dest.writeInt(this.appointment_num);
		dest.writeInt(this.contracted);
		dest.writeString(this.o_id);
		dest.writeInt(this.count_down);
		dest.writeInt(this.reg_type);
		dest.writeString(this.set_count_down);
		dest.writeInt(this.treatment);
		dest.writeString(this.url);
		dest.writeInt(this.url_type);
		// A new field must be appended after the last write here and read at the same position
		// in createFromParcel.
		dest.writeString(this.url_address);
		// writeToParcel reads the fields rather than the getters, so values that same-package code
		// writes straight into these package-private fields still reach the Parcel.
		dest.writeInt(this.orders_id);
		dest.writeInt(this.check_time);
		dest.writeInt(this.total_time);
		dest.writeInt(this.current_time);
		dest.writeInt(this.check_in);
		dest.writeInt(this.register_type);
		dest.writeString(this.medical_insurance_private);
		dest.writeString(this.icon_url);
		dest.writeString(this.icon_color);
		dest.writeString(this.status_msg);
		dest.writeString(this.service_pic_url);
		dest.writeString(this.service_description);
		dest.writeInt(this.used_amount);
	}

	/**
	 * Android looks up this public static final field by the name CREATOR when unparcelling the
	 * class, so renaming it or making it non-static breaks reconstruction.
	 */
	public static final Creator<RegistrationRecordEntity> CREATOR = new Creator<RegistrationRecordEntity>() {
		@Override
		public RegistrationRecordEntity createFromParcel(Parcel source) {
			// Starts from the no-arg constructor, so treatment and url first get their
			// initializers and the reads below then overwrite them; fields are assigned directly,
			// without going through setters.
			RegistrationRecordEntity entity = new RegistrationRecordEntity();
			// Assigning private fields works because this anonymous Creator class is nested inside
			// RegistrationRecordEntity.
			entity.id = source.readString();
			entity.doctor_name = source.readString();
			entity.dept_name = source.readString();
			entity.register_date = source.readString();
			entity.time_desc = source.readString();
			entity.user_name = source.readString();
			entity.hospital_name = source.readString();
			entity.hospital_id = source.readString();
			entity.hour_start = source.readString();
			entity.hour_end = source.readString();
			entity.register_fee = source.readString();
			entity.pay_name = source.readString();
			entity.header_pic_url = source.readString();
			entity.qcode_url = source.readString();
			// Must stay the fifteenth read and an int read, matching writeInt(this.status) in
			// writeToParcel.
			entity.status = source.readInt();
			entity.register_order = source.readString();
			entity.insert_time = source.readString();
			entity.clinic_type = source.readString();
			entity.doctor_no = source.readString();
			entity.dept_no = source.readString();
			entity.clinic_fee = source.readString();
			entity.other_fee = source.readString();
			entity.register_detail_id = source.readString();
			entity.user_id = source.readString();
			entity.pay_flag = source.readInt();
			entity.pay_url = source.readString();
			entity.pay_type = source.readInt();
			entity.cancel_flag = source.readInt();
			entity.cancel_type = source.readInt();
			entity.appointment_limits = source.readInt();
			entity.appointment_num = source.readInt();
			entity.contracted = source.readInt();
			entity.o_id = source.readString();
			entity.count_down = source.readInt();
			entity.reg_type = source.readInt();
			entity.set_count_down = source.readString();
			entity.treatment = source.readInt();
			entity.url = source.readString();
			entity.url_type = source.readInt();
			entity.url_address = source.readString();
			entity.orders_id = source.readInt();
			entity.check_time = source.readInt();
			entity.total_time = source.readInt();
			entity.current_time = source.readInt();
			entity.check_in = source.readInt();
			entity.register_type = source.readInt();
			entity.medical_insurance_private = source.readString();
			entity.icon_url = source.readString();
			entity.icon_color = source.readString();
			entity.status_msg = source.readString();
			entity.service_pic_url = source.readString();
			entity.service_description = source.readString();
			entity.used_amount = source.readInt();
			return entity;
		}

		// Returns an array of the requested length filled with null; Parcel uses it to size typed
		// arrays before filling each slot through createFromParcel.
		@Override
		public RegistrationRecordEntity[] newArray(int size) {
			return new RegistrationRecordEntity[size];
		}
	};
}
