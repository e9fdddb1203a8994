/*
 * Checks the contrast test. The indicator moves right over a colour strip, and a pick is made
 * first on one background and then on black. The two slot choices give a score, a tip and a label
 * for contrast and one for brightness, after which the strip and background reset. strip() and
 * background() read the colours back from their drawables.
 */
package com.zenvabex.screendetection;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static com.zenvabex.screendetection.Tv.press;
import static com.zenvabex.screendetection.Tv.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContrastTestActivityTest {

    private static int strip(ContrastTestActivity test) {
        // The strip is an ImageView whose drawable is a ColorDrawable, while background() reads
        // the layout's own background colour.
        return ((ColorDrawable) ((ImageView) test.findViewById(R.id.txt_color1)).getDrawable()).getColor();
    }

    private static int background(ContrastTestActivity test) {
        return ((ColorDrawable) test.findViewById(R.id.lay_colors).getBackground()).getColor();
    }

    @Test
    public void whiteAndBlackPicksGiveTheScoreTipAndLabels() {
        ContrastTestActivity test = Tv.open(R.id.text_contrast, ContrastTestActivity.class);
        View indicator = test.findViewById(R.id.img_indicator);
        assertEquals(test.getColor(R.color.colorcontrast1), strip(test));
        // The first pick, at slot 2, switches the strip to colorcontrast12, turns the background
        // black and returns the indicator to x 62.
        Tv.pick(test, KEYCODE_DPAD_RIGHT, 2);
        assertEquals(test.getColor(R.color.colorcontrast12), strip(test));
        assertEquals(0xff000000, background(test));
        assertEquals(62f, indicator.getX(), 0f);
        Tv.pick(test, KEYCODE_DPAD_RIGHT, 9);
        // Slots are 150 px apart, so slot 9 puts the indicator at 62 + 1350 = 1412.
        assertEquals(62f + 9 * 150f, indicator.getX(), 0f);
        assertEquals(View.VISIBLE, test.findViewById(R.id.lay_result).getVisibility());
        assertEquals("74", text(test, R.id.text_score));
        assertEquals("还不错，但真的还能更好！", text(test, R.id.text_score_tip));
        // Slot 2 then slot 9 give 74, with contrast rated poor and brightness rated excellent.
        assertEquals("对比度  差", text(test, R.id.text_white));
        assertEquals("亮度  优", text(test, R.id.text_black));
        assertEquals(test.getColor(R.color.colorcontrast1), strip(test));
        assertEquals(0xffffffff, background(test));
        press(test, KEYCODE_DPAD_CENTER);
        assertTrue(test.isFinishing());
    }

    @Test
    public void scoreBandsNameTheirTipsAndLabels() {
        // Slot pairs (0,0), (5,3), (7,7) and (10,10) give 45, 73, 93 and 100, each with the tip
        // and labels in the same row.
        int[][] slots = {{0, 0}, {5, 3}, {7, 7}, {10, 10}};
        String[][] results = {
                {"45", "告诉我们这不是真的...", "对比度  差", "亮度  差"},
                {"73", "还不错，但真的还能更好！", "对比度  良", "亮度  良"},
                {"93", "很棒！这样的电视不伤眼呢！", "对比度  优", "亮度  优"},
                {"100", "神级电视！膜拜中....", "对比度  优", "亮度  优"}};
        for (int i = 0; i < slots.length; i++) {
            ContrastTestActivity test = Tv.open(R.id.text_contrast, ContrastTestActivity.class);
            Tv.pick(test, KEYCODE_DPAD_RIGHT, slots[i][0]);
            Tv.pick(test, KEYCODE_DPAD_RIGHT, slots[i][1]);
            int[] views = {R.id.text_score, R.id.text_score_tip, R.id.text_white, R.id.text_black};
            for (int v = 0; v < views.length; v++) {
                assertEquals(results[i][v], text(test, views[v]));
            }
        }
    }
}
