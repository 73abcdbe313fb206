/*
 * Mirrors a recognition reply: a nested Answer, a Data block, an int rc and a list of Semantic
 * entries, each holding a list of Slots. To reach a slot value, a caller walks getSemantic(), then
 * getSlots(), then getNormValue(), and any step may be null.
 */
package com.mitano.lancareweb.natives.pharmacy.bean.newinterface;

import java.util.List;

/**
 * 语音识别（AIUI）结果
 */
public class MedicineSearchBean {

    private Answer answer;
    private Data data;
    /**
     * Defaults to 0 when unset, so a missing rc looks the same as 0.
     */
    private int rc;
    private List<Semantic> semantic;
    private String service;
    /**
     * This top-level text is separate from Answer.text, and the two are set independently.
     */
    private String text;

    public Answer getAnswer() {
        return answer;
    }

    public void setAnswer(Answer answer) {
        this.answer = answer;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public List<Semantic> getSemantic() {
        return semantic;
    }

    public void setSemantic(List<Semantic> semantic) {
        this.semantic = semantic;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** 回答 */
    public static class Answer {
        /**
         * The reply text, which stays null when the answer has none.
         */
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /** 语义 */
    public static class Semantic {
        /**
         * Stored as given and may be null or empty, so check it before indexing.
         */
        private List<Slots> slots;

        public List<Slots> getSlots() {
            return slots;
        }

        public void setSlots(List<Slots> slots) {
            this.slots = slots;
        }
    }
}
