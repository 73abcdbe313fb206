/*
 * Turns Chinese text into pinyin with the pinyin4j library. getPingYin writes out each Chinese
 * character in lowercase without tones. converterToFirstSpell keeps only the uppercase first
 * letter of each character's pinyin. Both pass other characters through unchanged.
 */
package com.mitano.lancareweb.natives.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 转化：为拼音
 * @版本：lancare
 * @文件名：PingYinUtil.java
 */
public class PingYinUtil {

     /**
     * 将字符串中的中文转化为拼音,其他字符不变
     * 
     * @param inputString
     * @return
     */
    public static String getPingYin(String inputString) {
        
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 女 becomes nv.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        
        //首字符须为中文、字母或下划线，否则返回空串
        Pattern zh=Pattern.compile("^[\u4E00-\u9FA5A-Za-z_]+$");
        // Only the first trimmed character is tested. An empty input leaves s empty, which the +
        // pattern rejects, so a blank string returns "". For example, "1张" returns "", while "张a"
        // goes on to conversion.
        String s=inputString.trim();
        s=s.isEmpty()?s:s.substring(0,1);
        Matcher m=zh.matcher(s);
        boolean isZH=m.find();
        if(!isZH)
        {
          return "";
        }
        
        char[] input = inputString.trim().toCharArray();
        String output = "";
        
        // 汉字匹配
        try {
            for (int i = 0; i < input.length; i++) {
                // 是中文则转换为拼音，其他字符保留
                if (java.lang.Character.toString(input[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(input[i], format);
                    // temp[0] takes the first reading of a character that has several; for
                    // example, "张三a" becomes "zhangsana". If an exception is thrown, the loop
                    // stops and the text built so far is returned.
                    output += temp[0];
                }
                else
                    output += java.lang.Character.toString(input[i]);
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
  
        return output;
    }
    /**
     * 将字符串中的汉字转化为拼音首字母
     * @param chines 中文字符串
     * @return
     */
    public static String converterToFirstSpell(String chines) { 
    	 String pinyinName = ""; //转化后的拼音
    	 char[] nameChar = chines.toCharArray(); //将汉字逐个放入数组
    	 HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
    	 defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
    	 defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    	 for (int i = 0; i < nameChar.length; i++) { //遍历数组每一个字符串
    	  // Any char above 128 goes to pinyin4j. When it has no reading (null), the character is
    	  // kept as it is, so "张a" becomes "Za".
    	  if (nameChar[i] > 128) { //如果大于128，则是汉字
    	    try {//利用toHanyuPinyinStringArray获取每个汉字对应的拼音，取第一个拼音
    	    	String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
    	    	if (pinyin != null) {
    	    		pinyinName += pinyin[0].charAt(0);//记录每个首字母的汉字
    	    	} else {
    	    		pinyinName += nameChar[i];
    	    	}
    		  } catch (BadHanyuPinyinOutputFormatCombination e) {
    					e.printStackTrace();
    		  }
    	  } else {
    	   pinyinName += nameChar[i];
    	  }
   	 	}
    	 return pinyinName;
    } 
    
    
}
