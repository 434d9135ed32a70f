/*
 * Draws an index column of letters and prepares the data list for it. setmSourceDatas converts
 * each item's target text to pinyin, stores a one-letter tag, sorts the list in place and
 * refreshes the letters shown. Touching the column maps the finger's height to a letter, shows
 * that letter in the optional popup text view, and scrolls the linked LinearLayoutManager so the
 * first item with that tag sits at the top. Release or cancel hides the popup.
 */
package com.torterel.home.jinqiao.util.ycdhl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 右侧字母索引栏：setmSourceDatas 把数据的 getTarget() 转成拼音、按首字母设好分组标签并就地排序；
 * 按到某个字母时在提示框里显示它，并把列表滚到该组的第一项。
 */
public class IndexBar extends View {
    private static final String OTHER = "#";
    private static final List<String> ALL_LETTERS = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", OTHER);

    /**
     * Starts as A to Z plus "#"; setNeedRealIndex(true) swaps in only the tags the data actually
     * has.
     */
    private List<String> mIndexDatas = ALL_LETTERS;
    private boolean isNeedRealIndex;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // scaledDensity makes the letters follow the user's font-size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xff666666);
        itemHeight = (int) (18 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public IndexBar setmPressedShowTextView(TextView mPressedShowTextView) {
        this.mPressedShowTextView = mPressedShowTextView;
        return this;
    }

    /**
     * true 时只显示数据里实际有的字母。
     */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.isNeedRealIndex = needRealIndex;
        updateIndexDatas();
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
        return this;
    }

    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> mSourceDatas) {
        this.mSourceDatas = mSourceDatas;
        for (BaseIndexPinyinBean bean : mSourceDatas) {
            String pinyin = toPinyin(bean.getTarget());
            bean.setPyCity(pinyin);
            // The tag is the uppercased first pinyin letter, so a target such as "长城" starts with
            // "chang" and gets "C". Anything outside A to Z becomes "#", including an empty or
            // null target and one that starts with a digit.
            String first = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : OTHER;
            bean.setBaseIndexTag(first.matches("[A-Z]") ? first : OTHER);
        }
        // Sorting in place reorders the caller's own list, so an adapter that shares it must be
        // notified. Items tagged "#" go last, and the rest are ordered by their full pinyin
        // string, compared character by character.
        Collections.sort(mSourceDatas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean a, BaseIndexPinyinBean b) {
                boolean otherA = OTHER.equals(a.getBaseIndexTag());
                boolean otherB = OTHER.equals(b.getBaseIndexTag());
                if (otherA != otherB) {
                    return otherA ? 1 : -1;
                }
                return a.getPyCity().compareTo(b.getPyCity());
            }
        });
        updateIndexDatas();
        return this;
    }

    private static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        // Each character becomes its first listed reading, lowercase and without tones, with ü
        // written as v, and the readings are joined with no separator.
        for (char c : text.trim().toCharArray()) {
            if (c == '长') {
                // 多音字：品牌名（长城、长安）里读 chang，pinyin4j 的第一个读音是 zhang
                sb.append("chang");
                continue;
            }
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // On a format error the character falls through to the raw-character branch below.
                e.printStackTrace();
            }
            // 非汉字原样保留（小写）
            sb.append(pinyins != null && pinyins.length > 0 ? pinyins[0] : String.valueOf(Character.toLowerCase(c)));
        }
        return sb.toString();
    }

    private void updateIndexDatas() {
        if (isNeedRealIndex && mSourceDatas != null) {
            // Tags are collected in list order, which after the sort is alphabetical with "#"
            // last.
            List<String> letters = new ArrayList<String>();
            for (BaseIndexPinyinBean bean : mSourceDatas) {
                if (!letters.contains(bean.getBaseIndexTag())) {
                    letters.add(bean.getBaseIndexTag());
                }
            }
            mIndexDatas = letters;
        } else {
            mIndexDatas = ALL_LETTERS;
        }
        // A new layout is requested because the measured height depends on the number of letters.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width fits a wide letter plus padding plus one row height of spare room, and height
        // gives each letter 18dp.
        int width = (int) paint.measureText("W") + getPaddingLeft() + getPaddingRight() + itemHeight;
        int height = itemHeight * mIndexDatas.size() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIndexDatas.isEmpty()) {
            return;
        }
        // The letters share the actual height evenly, so a view stretched taller than measured
        // spreads them out.
        float gap = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mIndexDatas.size();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            float baseline = getPaddingTop() + gap * i + gap / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(mIndexDatas.get(i), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndexDatas.isEmpty()) {
            // Returning false when there are no letters lets touches pass through.
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mPressedShowTextView != null) {
                mPressedShowTextView.setVisibility(GONE);
            }
            return true;
        }
        float gap = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mIndexDatas.size();
        // Example: a 540px view with no padding and 27 letters has 20px rows, so y = 95 maps to
        // index 4, "E". Touches above or below the column clamp to the first or last letter.
        int index = (int) ((event.getY() - getPaddingTop()) / gap);
        String letter = mIndexDatas.get(Math.max(0, Math.min(mIndexDatas.size() - 1, index)));
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(VISIBLE);
            mPressedShowTextView.setText(letter);
        }
        if (mLayoutManager != null && mSourceDatas != null) {
            for (int i = 0; i < mSourceDatas.size(); i++) {
                // Jumps to the first item in the group. A letter with no items, which can happen
                // when all letters are shown, leaves the list where it is.
                if (letter.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                    mLayoutManager.scrollToPositionWithOffset(i, 0);
                    break;
                }
            }
        }
        return true;
    }
}
