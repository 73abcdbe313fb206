package com.mitano.lancareweb.natives.pharmacy.util;

import com.mitano.lancareweb.natives.pharmacy.bean.DiseaseBean;

import java.util.Comparator;

/**
 * Orders beans by first pinyin, ignoring case, with any bean whose first pinyin is "#" placed
 * after all others.
 */
public class PinyinComparator implements Comparator<DiseaseBean> {


    public int compare(DiseaseBean o1, DiseaseBean o2) {
        // A "#" on the right side is checked first, so a left bean without "#" sorts ahead of it.
        if (o2.getFirstpinyin().equals("#")) {
            return o1.getFirstpinyin().equals("#") ? 0 : -1;
        } else if (o1.getFirstpinyin().equals("#")) {
            return 1;
        } else {
            return o1.getFirstpinyin().toLowerCase().compareTo(o2.getFirstpinyin().toLowerCase());
        }
    }
}
