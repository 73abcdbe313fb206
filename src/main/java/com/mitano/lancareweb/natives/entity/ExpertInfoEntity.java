/*
 * Describes a matched expert and time slot: an id, a name, a text time and numeric start and end
 * values.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 匹配的专家及时段
 */
public class ExpertInfoEntity {

    /**
     * end and start are longs while mytime is text, and nothing here keeps them in step.
     */
    private long end;
    private String id;
    private String mytime;
    private long start;
    private String user_name;

    public long getEnd() {
        return end;
    }

    public String getId() {
        return id;
    }

    public String getMytime() {
        return mytime;
    }

    public long getStart() {
        return start;
    }

    public String getUser_name() {
        return user_name;
    }
}
