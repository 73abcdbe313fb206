/*
 * Describes a doctor's centre: a nested DoctorInfo, a title, a list of title strings and an
 * untyped groups list, all read-only.
 */
package com.mitano.lancareweb.natives.entity;

import java.util.List;

/**
 * 医生所在中心信息
 */
public class CentreEntity {

    private DoctorInfo doctorInfo;
    /**
     * groups is a List<Object>, so callers must check and cast each element themselves.
     */
    private List<Object> groups;
    private String title;
    private List<String> titleList;

    public DoctorInfo getDoctorInfo() {
        return doctorInfo;
    }

    public List<Object> getGroups() {
        return groups;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getTitleList() {
        return titleList;
    }

    /** 医生信息 */
    public static class DoctorInfo {
        private String name;
        private String mobile;
        private String cardNo;
        private String avatar;
        private String doctor_department;
        private String code;
        /**
         * star_num is a float that stays 0.0 when never filled, while the other DoctorInfo fields
         * stay null in that case.
         */
        private float star_num;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getDoctor_department() {
            return doctor_department;
        }

        public String getCode() {
            return code;
        }

        public float getStar_num() {
            return star_num;
        }
    }
}
