/*
 * Forms a tree of feedback categories, where each node has a name, two ids and a list of child
 * nodes of the same type.
 */
package com.mitano.lancareweb.natives.entity;

import java.util.ArrayList;

/**
 * 意见反馈分类
 */
public class FeedBackEntity {

    private String name;
    private String pid;
    private String sid;
    /**
     * Nothing here sets this list, so it may be null at a leaf; walk it recursively to reach
     * deeper levels.
     */
    private ArrayList<FeedBackEntity> sons;

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }

    public String getSid() {
        return sid;
    }

    public ArrayList<FeedBackEntity> getSons() {
        return sons;
    }
}
