package com.mitano.lancareweb.natives.familyserver.newbean;

import java.io.Serializable;

/**
 * 验证问题的选项
 */
public class QuestionBean implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
