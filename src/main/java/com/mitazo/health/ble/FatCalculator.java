/*
 * Turns raw health readings into result labels or values using fixed threshold tables, with no
 * shared state.
 */
package com.mitazo.health.ble;

/**
 * 测量结论计算：血糖、血压、BMI、腰围
 */
public class FatCalculator {

    /**
     * 血糖结论（mmol/L）
     *
     * @param level   1 空腹，2 餐后2小时，3 随机
     * @param glucose 血糖值
     */
    public static String calculate(int level, float glucose) {
        // Below 3.9 counts as low whatever the level, so this check comes before the level tables.
        if (glucose < 3.9f) {
            return "低血糖";
        }
        if (level == 1) {
            if (glucose < 6.1f) return "正常";
            if (glucose < 7.0f) return "空腹血糖受损";
            return "糖尿病";
        }
        if (level == 2) {
            if (glucose < 7.8f) return "正常";
            if (glucose < 11.1f) return "糖耐量减低";
            return "糖尿病";
        }
        // Any level other than 1 or 2 uses the random-test table.
        return glucose < 11.1f ? "正常" : "糖尿病";
    }

    /**
     * 血压结论（mmHg），收缩压与舒张压取较高的一级
     *
     * @param systolic  收缩压
     * @param diastolic 舒张压
     */
    public static String calculate(int systolic, int diastolic) {
        // Checked from the highest grade down, and either reading alone is enough, so the first
        // match wins: 150/85 gives grade 1 through systolic.
        if (systolic >= 180 || diastolic >= 110) return "3级高血压";
        if (systolic >= 160 || diastolic >= 100) return "2级高血压";
        if (systolic >= 140 || diastolic >= 90) return "1级高血压";
        if (systolic >= 120 || diastolic >= 80) return "正常高值";
        // Low pressure is tested only after the high grades, so 130/55 is reported as normal-high,
        // not low.
        if (systolic < 90 || diastolic < 60) return "低血压";
        return "正常";
    }

    /**
     * BMI = 体重(kg) / 身高(m)²
     */
    public static double calculateBmi(double heightMeters, double weightKg) {
        // Height must be in metres: 1.70 m and 65 kg give 65 / 2.89, about 22.5.
        return weightKg / (heightMeters * heightMeters);
    }

    /**
     * 腰围结论：腰围男≥90cm、女≥85cm，或腰臀比男≥0.90、女≥0.85，为中心性肥胖
     */
    public static String getWaistConclusion(boolean isMale, float waist, float hip) {
        float whr = waist / hip;
        // Either limit alone is enough: a man with waist 88 and hip 95 has a ratio of about 0.93
        // and is reported as centrally obese.
        if (isMale ? (waist >= 90 || whr >= 0.90f) : (waist >= 85 || whr >= 0.85f)) {
            return "中心性肥胖";
        }
        return "正常";
    }
}
