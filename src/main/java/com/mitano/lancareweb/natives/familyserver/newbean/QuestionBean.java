/*
 * One answer option for a verification question, an id string plus its text; being Serializable,
 * it can be put into an Intent or Bundle.
 */
package com.mitano.lancareweb.natives.familyserver.newbean;

import java.io.Serializable;

/**
 * 验证问题的选项
 */
public class QuestionBean implements Serializable {

    private String id;
    /** 选项显示的文字 */
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
