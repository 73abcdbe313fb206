package com.garvarel.medical.nibp;

public interface INibpData {
    /**
     * 获取血压舒张压
     *
     * @return 血压舒张压
     */
    short getDia();

    /**
     * 获取血压收缩压
     *
     * @return 血压收缩压
     */
    short getSys();

    /**
     * 获取血压平均压
     *
     * @return 血压平均压
     */
    short getMea();

    /**
     * 获取血压脉率
     *
     * @return 血压脉率
     */
    short getPr();

    /**
     * Use a getter's value only when the matching valid flag is true.
     */
    boolean isSysValid();

    boolean isMeaValid();

    boolean isDiaValid();

    boolean isPrValid();

}
