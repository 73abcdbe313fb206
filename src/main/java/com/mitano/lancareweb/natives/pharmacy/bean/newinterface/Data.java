/*
 * Holds the list of Result entries from recognition data; the list is null until set.
 */
package com.mitano.lancareweb.natives.pharmacy.bean.newinterface;

import java.util.List;

/**
 * 语音识别结果中的数据
 */
public class Data {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }
}
