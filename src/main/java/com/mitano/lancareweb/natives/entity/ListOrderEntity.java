/*
 * Holds one application order row: apply id, status code and its display text, check object code
 * and text, and a time string. clone lets a caller take an independent copy of the row.
 */
package com.mitano.lancareweb.natives.entity;

public class ListOrderEntity implements Cloneable{
    private int apply_id;
    private int apply_status;
    private int check_obj;
    private String check_obj_text;
    private String time;
    private String apply_status_text;
    public int getApply_status() {
        return apply_status;
    }

    public void setApply_status(int apply_status) {
        this.apply_status = apply_status;
    }

    public int getApply_id() {
        return apply_id;
    }

    public void setApply_id(int apply_id) {
        this.apply_id = apply_id;
    }

    public int getCheck_obj() {
        return check_obj;
    }

    public void setCheck_obj(int check_obj) {
        this.check_obj = check_obj;
    }

    public String getCheck_obj_text() {
        return check_obj_text;
    }

    public void setCheck_obj_text(String check_obj_text) {
        this.check_obj_text = check_obj_text;
    }


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }


    public String getApply_status_text() {
        return apply_status_text;
    }

    public void setApply_status_text(String apply_status_text) {
        this.apply_status_text = apply_status_text;
    }
    /**
     * Returns the field-by-field copy made by Object.clone. Every field is an int or an immutable
     * String, so changing the copy never affects the original. Because the class implements
     * Cloneable, the catch branch is not reached in normal runs; if it were, a fresh entity with
     * default fields is returned instead of null.
     */
    @Override
    public Object clone() {
        ListOrderEntity entity = null;
        try {
            entity = (ListOrderEntity) super.clone();
        }catch (CloneNotSupportedException e) {
            e.printStackTrace();
            entity=new ListOrderEntity();
        }
        return entity;
    }
}
