package com.telrotro.jinghan.util;

import java.util.regex.Pattern;

public class CharUtil {

    private static final Pattern ENGLISH_CHINESE_NUM = Pattern.compile("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$");

    /**
     * True when str is not empty and holds only English letters, Chinese characters and digits.
     */
    public static boolean strHasEnglishOrChineseOrNum(String str) {
        return str != null && ENGLISH_CHINESE_NUM.matcher(str).matches();
    }
}
