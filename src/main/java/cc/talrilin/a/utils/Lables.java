/*
 * Holds two parallel tables of post labels, names and drawable backgrounds, with 24 entries each,
 * matched by index; adding or reordering a label means editing both arrays at the same position.
 */
package cc.talrilin.a.utils;

import cc.talrilin.a.R;

/**
 * 帖子标签的名字和背景，两个数组按下标一一对应
 */
public class Lables {

    // 与服务器 /gamelabel 返回的标签名一致
    private static final String[] LABLE_NAMES = {
            "男生", "搞笑", "御宅", "低俗", "女生", "萌宠", "美食", "旅行",
            "音乐", "电影", "动漫", "科技", "体育", "时尚", "摄影", "读书",
            "手游", "端游", "主机", "攻略", "福利", "吐槽", "情感", "新闻"
    };

    private static final int[] IMAGE_BACKGROUNDS = {
            R.drawable.label_bg_0, R.drawable.label_bg_1, R.drawable.label_bg_2,
            R.drawable.label_bg_3, R.drawable.label_bg_4, R.drawable.label_bg_5,
            R.drawable.label_bg_6, R.drawable.label_bg_7, R.drawable.label_bg_8,
            R.drawable.label_bg_9, R.drawable.label_bg_10, R.drawable.label_bg_11,
            R.drawable.label_bg_12, R.drawable.label_bg_13, R.drawable.label_bg_14,
            R.drawable.label_bg_15, R.drawable.label_bg_16, R.drawable.label_bg_17,
            R.drawable.label_bg_18, R.drawable.label_bg_19, R.drawable.label_bg_20,
            R.drawable.label_bg_21, R.drawable.label_bg_22, R.drawable.label_bg_23
    };

    /**
     * 标签名
     */
    public static String[] getLableNames() {
        // The array itself is returned, so a caller that writes into it changes the labels for
        // every later caller; getImageBackGrounds works the same way.
        return LABLE_NAMES;
    }

    /**
     * 标签背景的 drawable id，与 getLableNames() 的顺序相同
     */
    public static int[] getImageBackGrounds() {
        return IMAGE_BACKGROUNDS;
    }
}
