/*
 * Orders SortModel entries in three steps. First comes a bucket ("@", then letters, then "#")
 * derived from the trimmed getPinyinlastname value. Then the bucket letter itself decides. Last,
 * the full pinyin is compared ignoring case. A null model or null pinyin counts as an empty string
 * and so falls into the "#" bucket.
 */
package com.erp.hongyar.utils;

import com.erp.hongyar.model.SortModel;

import java.util.Comparator;

/**
 * 按拼音首字母排序联系人："@" 在最前，"#"（非字母开头）在最后，
 * 首字母相同时按完整拼音排序
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        String letter1 = getSortLetter(o1);
        String letter2 = getSortLetter(o2);
        // Ranks run only from 0 to 2, so this subtraction cannot overflow; for example "@" against
        // "#" gives 0 - 2 = -2.
        int result = rank(letter1) - rank(letter2);
        if (result != 0) {
            return result;
        }
        result = letter1.compareTo(letter2);
        if (result != 0) {
            return result;
        }
        return pinyin(o1).compareToIgnoreCase(pinyin(o2));
    }

    /**
     * "@" 排最前，"#" 排最后，字母居中
     */
    private int rank(String letter) {
        if ("@".equals(letter)) {
            return 0;
        }
        if ("#".equals(letter)) {
            return 2;
        }
        return 1;
    }

    private String pinyin(SortModel model) {
        String pinyin = model == null ? null : model.getPinyinlastname();
        return pinyin == null ? "" : pinyin.trim();
    }

    /**
     * 拼音首字母（大写）；以 "@" 开头为 "@"，空或非字母开头为 "#"
     */
    private String getSortLetter(SortModel model) {
        String pinyin = pinyin(model);
        if (pinyin.length() == 0) {
            return "#";
        }
        String letter = pinyin.substring(0, 1).toUpperCase();
        if (letter.matches("[A-Z]") || "@".equals(letter)) {
            return letter;
        }
        return "#";
    }
}
