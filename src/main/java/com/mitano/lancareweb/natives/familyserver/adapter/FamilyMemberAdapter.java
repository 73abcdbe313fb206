/*
 * Builds one row per family member with a name, a relationship and an avatar, plus sections for
 * member info, an extra function, the health archive, medicine applications and appointments. Taps
 * on these go to an OnFamilyMemberListener. Flags on MemberBean decide each section's visibility
 * or arrow, and whether its callback reports cango as true or false. The owner flag decides
 * whether other members can be edited. Views are looked up by id once in buildHolder and reused by
 * bindViewDatas.
 */
package com.mitano.lancareweb.natives.familyserver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.familyserver.newbean.MemberBean;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.widget.CircularImage;

import java.util.List;

public class FamilyMemberAdapter extends HolderAdapter<MemberBean, FamilyMemberAdapter.MemberListViewHolder> {
	private MemberListViewHolder holder;
	private OnFamilyMemberListener onFamilyMemberListener;
	/**
	 * Whether the viewer may edit other members; only then do their rows show the arrow and accept
	 * the edit tap. Set it before rows are bound, since bindViewDatas reads it.
	 */
	private boolean owner;

	public void setOwner(boolean owner) {
		this.owner = owner;
	}

	public void setOnMemberCheckListener(OnFamilyMemberListener onFamilyMemberListener) {
		this.onFamilyMemberListener = onFamilyMemberListener;
	}

	public FamilyMemberAdapter(Context context, List<MemberBean> mDatas) {
		super(context, mDatas);
	}


	@Override
	public View buildConvertView(LayoutInflater inflater, MemberBean memberBean, int position) {
		return inflate(R.layout.item_member_list);
	}

	@Override
	public MemberListViewHolder buildHolder(View view, MemberBean memberBean, int position) {
		// A plain holder filled with findViewById, so the id lookups run once per inflated row
		// instead of on every bind.
		holder = new MemberListViewHolder();
		holder.imgHead = (CircularImage) view.findViewById(R.id.img_head);
		holder.memberName = (TextView) view.findViewById(R.id.member_name);
		holder.relationShip = (TextView) view.findViewById(R.id.relation_ship);
		holder.memberArrow = (ImageView) view.findViewById(R.id.member_arrow);
		holder.healthArrow = (ImageView) view.findViewById(R.id.health_arrow);
		holder.medicineArrow = (ImageView) view.findViewById(R.id.medicine_arrow);
		holder.appointmentArrow = (ImageView) view.findViewById(R.id.appointment_arrow);
		holder.rr_one_member_info = (RelativeLayout) view.findViewById(R.id.rr_one_member_info);
		holder.rr_three_health_archives = (RelativeLayout) view.findViewById(R.id.rr_three_health_archives);
		holder.more_function = (RelativeLayout) view.findViewById(R.id.more_function);
		holder.rr_five_medicine = (RelativeLayout) view.findViewById(R.id.rr_five_medicine);
		holder.rr_seven_appointment = (RelativeLayout) view.findViewById(R.id.rr_seven_appointment);
		holder.more_info = (RelativeLayout) view.findViewById(R.id.more_function);
		return holder;
	}

	/**
	 * For kind, health, apply and register, only the values 1 and 2 are handled. Any other value
	 * changes nothing for that section, so a reused row keeps whatever visibility and listener it
	 * already had there.
	 */
	@Override
	public void bindViewDatas(MemberListViewHolder holder, final MemberBean memberBean, int position) {
		/**
		 * 1.家庭相关  1 显示  2 不显示
		 */
		if (memberBean.getKind() == 1) {
			// kind 1 shows the section, and its tap hands kindurl to the listener; kind 2 only
			// hides it.
			holder.more_function.setVisibility(View.VISIBLE);
			holder.more_function.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onFamilyMemberListener != null) {
						onFamilyMemberListener.onFreeDiseaseListener(memberBean.getKindurl());
					}
				}
			});
		} else if (memberBean.getKind() == 2) {
			holder.more_function.setVisibility(View.GONE);
		}
		/**
		 * 1.健康档案  1 显示箭头  2 不显示箭头
		 */
		if (memberBean.getHealth() == 1) {
			// health 1 shows the arrow and reports cango true. health 2 hides the arrow but keeps
			// the row tappable and reports cango false with the same healthurl, so the listener
			// decides how to handle a disallowed entry.
			holder.healthArrow.setVisibility(View.VISIBLE);
			holder.rr_three_health_archives.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onFamilyMemberListener != null) {
						onFamilyMemberListener.onHealthListener(true, memberBean.getHealthurl());
					}
				}
			});
		} else if (memberBean.getHealth() == 2) {
			holder.healthArrow.setVisibility(View.GONE);
			holder.rr_three_health_archives.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onFamilyMemberListener != null) {
						onFamilyMemberListener.onHealthListener(false, memberBean.getHealthurl());
					}
				}
			});
		}
		/**
		 * 1.用药申请  1 显示箭头  2 不显示箭头
		 */
		if (memberBean.getApply() == 1) {
			// Same pattern as health: apply 1 or 2 maps to the arrow shown or hidden, and to cango
			// true or false, with applyurl in both cases.
			holder.medicineArrow.setVisibility(View.VISIBLE);
			holder.rr_five_medicine.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onFamilyMemberListener != null) {
						onFamilyMemberListener.onOpenMedicineListener(true, memberBean.getApplyurl());
					}
				}
			});
		} else if (memberBean.getApply() == 2) {
			holder.medicineArrow.setVisibility(View.GONE);
			holder.rr_five_medicine.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onFamilyMemberListener != null) {
						onFamilyMemberListener.onOpenMedicineListener(false, memberBean.getApplyurl());
					}
				}
			});
		}

		/**
		 * 1.表示自己  其他.家庭成员
		 */
		if (memberBean.getIsme() == 1) {
			// The viewer's own row shows a fixed label instead of the full name and hides the
			// relationship; other rows show fullname and relation.
			holder.memberName.setText("我");
			holder.relationShip.setVisibility(View.GONE);
		} else {
			holder.memberName.setText(memberBean.getFullname());
			holder.relationShip.setText(memberBean.getRelation());
			holder.relationShip.setVisibility(View.VISIBLE);
		}
		/**
		 * 自己不显示箭头，非家庭创建者也不显示箭头
		 */
		if (memberBean.getIsme() == 1) {
			holder.memberArrow.setVisibility(View.GONE);
			// Clearing the listener matters because holders are reused: a row that earlier showed
			// an editable member would otherwise keep its edit tap.
			holder.rr_one_member_info.setOnClickListener(null);
		} else {
			// Example: owner true and isme 0 give the arrow plus an edit tap passing fullname and
			// userid; owner false gives neither.
			if (owner) {
				holder.memberArrow.setVisibility(View.VISIBLE);
				holder.rr_one_member_info.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onFamilyMemberListener != null) {
							onFamilyMemberListener.onEditMemberListener(
									memberBean.getFullname(), memberBean.getUserid()
							);
						}
					}
				});
			} else {
				holder.memberArrow.setVisibility(View.GONE);
				holder.rr_one_member_info.setOnClickListener(null);
			}
		}

		/**
		 * 1.预约挂号  1 显示箭头  2 不显示箭头
		 */
		if (memberBean.getRegister() == 1) {
			// register works like health, but the callback gets userid and fullname instead of a
			// URL.
			holder.appointmentArrow.setVisibility(View.VISIBLE);
			holder.rr_seven_appointment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onFamilyMemberListener != null) {
						onFamilyMemberListener.onAppointmentListener(true, memberBean.getUserid(), memberBean.getFullname());
					}
				}
			});
		} else if (memberBean.getRegister() == 2) {
			holder.appointmentArrow.setVisibility(View.GONE);
			holder.rr_seven_appointment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onFamilyMemberListener != null) {
						onFamilyMemberListener.onAppointmentListener(false, memberBean.getUserid(), memberBean.getFullname());
					}
				}
			});
		}
		GlideUtil.getInstance().loadImageView(mContext, memberBean.getAvatar(), holder.imgHead);
	}

	public static class MemberListViewHolder {
		CircularImage imgHead;
		TextView memberName;
		TextView relationShip;
		ImageView memberArrow;
		ImageView medicineArrow;
		ImageView healthArrow;
		ImageView appointmentArrow;
		RelativeLayout rr_one_member_info;
		RelativeLayout rr_three_health_archives;
		RelativeLayout more_function;
		RelativeLayout rr_five_medicine;
		RelativeLayout rr_seven_appointment;
		RelativeLayout more_info;
	}

	/**
	 * Every callback is invoked only from taps wired in bindViewDatas; cango is true when the
	 * bean's flag was 1 and false when it was 2.
	 */
	public interface OnFamilyMemberListener {
		void onFreeDiseaseListener(String kindUrl);

		void onEditMemberListener(String memberFamilyName, int memberId);

		void onAppointmentListener(boolean cango, int memberId, String memberFamilyName);

		void onOpenMedicineListener(boolean cango, String applyUrl);

		void onHealthListener(boolean cango, String healthUrl);
	}
}
