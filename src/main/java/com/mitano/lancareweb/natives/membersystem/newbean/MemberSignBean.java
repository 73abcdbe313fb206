/*
 * Three public int fields and one string, with no methods.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

/**
 * @类名: MemberSignBean
 */

public class MemberSignBean {

    public int cyclestatus;
    public int cyclevalue;
    public int normal;
    public String featureValue;

}
