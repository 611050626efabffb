/*
 * Input filter that drops code points in fixed emoji-like ranges from typed or pasted text, then
 * trims what remains so the field never exceeds mMaxLength chars. It returns null when nothing was
 * removed or cut, which tells the framework to accept the source as is.
 */
package com.ks1999.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入过滤：去掉表情，并限制最大长度
 */
public class EmojiInputFilter implements InputFilter {

    private final int mMaxLength;

    public EmojiInputFilter(int maxLength) {
        mMaxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //去掉表情
        StringBuilder sb = new StringBuilder();
        boolean changed = false;
        int i = start;
        while (i < end) {
            // Walks by code point so a surrogate pair is tested as one character and kept or
            // dropped whole.
            int codePoint = Character.codePointAt(source, i);
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                changed = true;
            } else {
                sb.append(source, i, Math.min(i + count, end));
            }
            i += count;
        }
        //限制长度
        int keep = mMaxLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            return "";
        }
        if (keep < sb.length()) {
            changed = true;
            // Never end on a lone high surrogate: if the cut falls inside a supplementary
            // character, the whole pair is dropped and one less char is kept.
            if (Character.isHighSurrogate(sb.charAt(keep - 1))) {
                keep--;
                if (keep == 0) {
                    return "";
                }
            }
            sb.setLength(keep);
        }
        return changed ? sb.toString() : null;
    }

    /**
     * Compares whole code points against fixed ranges and two single values, so supplementary
     * characters are matched as one value.
     */
    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)//各种表情、符号
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)//杂项符号、装饰符号
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)//变体选择符
                || (codePoint >= 0xE0000 && codePoint <= 0xE007F)
                || codePoint == 0x200D || codePoint == 0x20E3;
    }
}
