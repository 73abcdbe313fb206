/*
 * A winner ticker entry split into part1 and part2. The bean neither joins nor formats them, so
 * the caller decides how they are shown.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

/**
 * 中奖滚动信息
 */
public class PricePeopleBean {

    private String part1;
    private String part2;

    public String getPart1() {
        return part1;
    }

    public void setPart1(String part1) {
        this.part1 = part1;
    }

    public String getPart2() {
        return part2;
    }

    public void setPart2(String part2) {
        this.part2 = part2;
    }
}
