/*
 * Checks the colour test, which has three pages of seven swatches each. The centre key toggles a
 * check on the slot under the indicator, and DOWN then CENTER presses the button that turns the
 * page. After the third page the screen shows a score, a tip, and a good or bad mark for each of
 * the seven groups. run() builds these sequences from a count of checks per page.
 */
package com.zenvabex.screendetection;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static com.zenvabex.screendetection.Tv.press;
import static com.zenvabex.screendetection.Tv.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorTestActivityTest {

    /** Checks the first n slots of each page, then turns it with the next button. */
    private static ColorTestActivity run(int... checksPerPage) {
        ColorTestActivity test = Tv.open(R.id.text_color, ColorTestActivity.class);
        // Slots are checked left to right, moving right between checks but not after the last one.
        // So n checks mark slots 0 to n-1, and 0 checks just turns the page.
        for (int checks : checksPerPage) {
            for (int i = 0; i < checks; i++) {
                press(test, KEYCODE_DPAD_CENTER);
                if (i < checks - 1) {
                    press(test, KEYCODE_DPAD_RIGHT);
                }
            }
            press(test, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        }
        return test;
    }

    private static int swatch(ColorTestActivity test) {
        // Reads the first swatch's background colour, which tells which page of colours is
        // showing.
        return ((ColorDrawable) test.findViewById(R.id.txt_color1).getBackground()).getColor();
    }

    @Test
    public void threePagesGiveTheScoreItsTipAndTheGroupMarks() {
        ColorTestActivity test = run(7);
        View indicator = test.findViewById(R.id.img_indicator);
        // After the page turn the indicator is back on slot 0 at x 200. Page 2's first swatch
        // shows color9.
        assertEquals(200f, indicator.getX(), 0f);
        assertEquals(test.getColor(R.color.color9), swatch(test));
        press(test, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        // Each step right adds 200 px, so two steps move the indicator from 200 to 600, and the
        // slot's check mark sits at the same x.
        assertEquals(600f, indicator.getX(), 0f);
        assertEquals(View.VISIBLE, test.findViewById(R.id.img_check3).getVisibility());
        assertEquals(600f, test.findViewById(R.id.img_check3).getX(), 0f);
        // The second centre press unchecks slot 2, so page 2 is turned with nothing checked.
        press(test, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        // page 2 is left with no check; page 3 checks slots 0..4
        for (int i = 0; i < 5; i++) {
            press(test, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_RIGHT);
        }
        press(test, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        // Checks of 7, 0 and 5 on the three pages give 73. Only groups 1 and 4 are marked good.
        assertEquals("73", text(test, R.id.text_score));
        assertEquals("色彩还凑合，调一调会更好。", text(test, R.id.text_score_tip));
        // The result view shows color1 on the first swatch again.
        assertEquals(test.getColor(R.color.color1), swatch(test));
        int[] good = {R.id.good_color1, R.id.good_color2, R.id.good_color3, R.id.good_color4, R.id.good_color5, R.id.good_color6, R.id.good_color7};
        int[] bad = {R.id.bad_color1, R.id.bad_color2, R.id.bad_color3, R.id.bad_color4, R.id.bad_color5, R.id.bad_color6, R.id.bad_color7};
        boolean[] expected = {false, true, false, false, true, false, false};
        for (int i = 0; i < 7; i++) {
            assertEquals("group " + i, expected[i], test.findViewById(good[i]).getVisibility() == View.VISIBLE);
            assertEquals("group " + i, !expected[i], test.findViewById(bad[i]).getVisibility() == View.VISIBLE);
        }
        test.findViewById(R.id.text_complete).performClick();
        assertTrue(test.isFinishing());

        // Turning all three pages with no checks still gives 21, the lowest tip's band.
        ColorTestActivity none = run(0, 0, 0);
        assertEquals("21", text(none, R.id.text_score));
        assertEquals("客官你认真点！我们是个严肃的测试！", text(none, R.id.text_score_tip));
    }

    @Test
    public void scoreBandsNameTheirTips() {
        String[][] bands = {
                {"100", "客官，让我去你家看会儿电视吧！"}, {"94", "专业级的好伐，被爽到了！"},
                {"88", "还不错啦，还是可以和邻居炫耀一下的~"}, {"85", "大片什么的还是去影院看吧。"}};
        // Keeping the first two pages full and checking 7, 5, 3 or 2 slots on page 3 gives 100,
        // 94, 88 and 85.
        int[][] checks = {{7, 7, 7}, {7, 7, 5}, {7, 7, 3}, {7, 7, 2}};
        for (int i = 0; i < bands.length; i++) {
            ColorTestActivity test = run(checks[i]);
            assertEquals(bands[i][0], text(test, R.id.text_score));
            assertEquals(bands[i][1], text(test, R.id.text_score_tip));
        }
    }
}
