package com.veldalin.weixiao5412.view.customview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.veldalin.weixiao5412.MainApplication;
import com.veldalin.weixiao5412.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Face codes "[f1]".."[f20]" shown as the face_N pictures. */
public final class FaceParser {

    /** the cells of the face panel: 20 faces, then the delete key (no tag) */
    public static final int[] faceIds = {R.id.face_1, R.id.face_2, R.id.face_3, R.id.face_4, R.id.face_5,
            R.id.face_6, R.id.face_7, R.id.face_8, R.id.face_9, R.id.face_10, R.id.face_11, R.id.face_12,
            R.id.face_13, R.id.face_14, R.id.face_15, R.id.face_16, R.id.face_17, R.id.face_18,
            R.id.face_19, R.id.face_20, R.id.face_del};

    private static final int[] FACE_DRAWABLES = {R.drawable.face_1, R.drawable.face_2, R.drawable.face_3,
            R.drawable.face_4, R.drawable.face_5, R.drawable.face_6, R.drawable.face_7, R.drawable.face_8,
            R.drawable.face_9, R.drawable.face_10, R.drawable.face_11, R.drawable.face_12, R.drawable.face_13,
            R.drawable.face_14, R.drawable.face_15, R.drawable.face_16, R.drawable.face_17, R.drawable.face_18,
            R.drawable.face_19, R.drawable.face_20};

    private static final Pattern CODE = Pattern.compile("\\[f(\\d{1,2})\\]");
    private static final FaceParser instance = new FaceParser();

    public static FaceParser getInstance() {
        return instance;
    }

    /**
     * Copies all of src into out and turns the face codes inside [begin, end) into pictures,
     * keeping the text length. Returns how many codes were turned.
     */
    public int replaceFaces(CharSequence src, SpannableStringBuilder out, int begin, int end) {
        out.append(src);
        int count = 0;
        Matcher m = CODE.matcher(src);
        m.region(begin, end);
        while (m.find()) {
            // a code already shown as a picture stays as it is
            if (src instanceof Spanned && ((Spanned) src).getSpans(m.start(), m.end(), ImageSpan.class).length > 0) {
                continue;
            }
            int face = Integer.parseInt(m.group(1));
            if (face >= 1 && face <= FACE_DRAWABLES.length) {
                Context context = MainApplication.getContext();
                out.setSpan(new ImageSpan(context, FACE_DRAWABLES[face - 1], ImageSpan.ALIGN_BOTTOM),
                        m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                count++;
            }
        }
        return count;
    }

    /** text with every face code shown as its picture */
    public CharSequence parse(String text) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        if (text != null) {
            replaceFaces(text, out, 0, text.length());
        }
        return out;
    }
}
