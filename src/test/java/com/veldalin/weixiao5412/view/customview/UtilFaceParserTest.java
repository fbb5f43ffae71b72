/*
 * Checks that FaceParser turns known face codes into ImageSpans, only inside the asked window,
 * without re-wrapping codes already shown, and leaves unknown codes as plain text.
 */
package com.veldalin.weixiao5412.view.customview;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilFaceParserTest {

    @Test
    public void onlyKnownCodesInTheWindowBecomePictures() {
        String text = "hi[f1]x[f2][f99]";
        SpannableStringBuilder out = new SpannableStringBuilder();
        // window [0,7) holds only [f1]; the whole text is still copied
        assertEquals(1, FaceParser.getInstance().replaceFaces(text, out, 0, 7));
        assertEquals(text, out.toString());
        ImageSpan[] spans = out.getSpans(0, out.length(), ImageSpan.class);
        assertEquals(2, out.getSpanStart(spans[0]));
        // The span covers [f1] alone, from 2 to 6: "hi" takes two chars and the code four.
        assertEquals(6, out.getSpanEnd(spans[0]));

        // a second pass over everything adds only [f2]: [f1] is shown already, [f99] is no face
        SpannableStringBuilder again = new SpannableStringBuilder();
        // Only [f2] is new, so the count is 1 while the copy holds two spans, the kept [f1] and
        // the new [f2].
        assertEquals(1, FaceParser.getInstance().replaceFaces(out, again, 0, out.length()));
        assertEquals(2, again.getSpans(0, again.length(), ImageSpan.class).length);

        Spanned parsed = (Spanned) FaceParser.getInstance().parse(text);
        assertEquals(2, parsed.getSpans(0, parsed.length(), ImageSpan.class).length);
        // A null text parses to an empty result instead of throwing.
        assertEquals("", FaceParser.getInstance().parse(null).toString());
    }
}
