/*
 * A signed doctor's int id and name, Serializable so it can travel whole in an Intent extra.
 */
package com.mitano.lancareweb.natives.familyserver.newbean;

import java.io.Serializable;

/**
 * 家庭空间验证中的签约医生
 */
public class DoctorBean implements Serializable {

    /**
     * An int that defaults to 0 when it has not been set.
     */
    private int docid;
    private String docname;

    public int getDocid() {
        return docid;
    }

    public void setDocid(int docid) {
        this.docid = docid;
    }

    public String getDocname() {
        return docname;
    }

    public void setDocname(String docname) {
        this.docname = docname;
    }
}
