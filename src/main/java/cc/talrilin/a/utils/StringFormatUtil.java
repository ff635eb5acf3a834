/*
 * Builds a SpannableStringBuilder from a text and colors one substring: the constructor copies the
 * text into the builder, fillColor adds the span, and getResult returns that same builder.
 */
package cc.talrilin.a.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * 把一段文字中的某一部分标成指定颜色
 */
public class StringFormatUtil {

    private Context mContext;
    private String mWholeStr;
    private String mHighlightStr;
    private int mColorResId;
    private SpannableStringBuilder mBuilder;

    /**
     * @param wholeStr     全部文字
     * @param highlightStr 需要变色的文字
     * @param colorResId   颜色的资源 id
     */
    public StringFormatUtil(Context context, String wholeStr, String highlightStr, int colorResId) {
        mContext = context;
        // A null whole text becomes empty, so fillColor finds nothing and the result is an empty
        // builder.
        mWholeStr = wholeStr == null ? "" : wholeStr;
        mHighlightStr = highlightStr;
        mColorResId = colorResId;
        mBuilder = new SpannableStringBuilder(mWholeStr);
    }

    /**
     * 给第一次出现的 highlightStr 上色，找不到时文字保持原样
     */
    public StringFormatUtil fillColor() {
        if (TextUtils.isEmpty(mHighlightStr)) {
            return this;
        }
        // Example: a whole text of "Total 12 items" with highlight "12" gives start 6 and end 8;
        // calling fillColor again adds a second span on the same range.
        int start = mWholeStr.indexOf(mHighlightStr);
        if (start < 0) {
            return this;
        }
        int color = ContextCompat.getColor(mContext, mColorResId);
        mBuilder.setSpan(new ForegroundColorSpan(color), start, start + mHighlightStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * 返回处理后的文字
     */
    public SpannableStringBuilder getResult() {
        return mBuilder;
    }
}
