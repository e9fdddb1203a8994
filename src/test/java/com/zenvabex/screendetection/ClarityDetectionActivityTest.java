/*
 * Checks the clarity screen, where the D-pad moves a triangle over rows on a white chart and then
 * a black chart. The centre key picks a row, and the two picks give a score, a hint and a progress
 * value. Tests drive it through Tv.pick and advance the paused main looper with Tv.wait, so timed
 * switches are checked at exact moments.
 */
package com.zenvabex.screendetection;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static com.zenvabex.screendetection.Tv.press;
import static com.zenvabex.screendetection.Tv.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClarityDetectionActivityTest {

    private static int chart(ClarityDetectionActivity test) {
        // Returns the resource id the chart ImageView's drawable was created from, which shows
        // which chart is up.
        return shadowOf(((ImageView) test.findViewById(R.id.text_bg)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void whiteAndBlackPassesGiveTheScoreHintAndProgress() {
        ClarityDetectionActivity test = Tv.open(R.id.text_clarity, ClarityDetectionActivity.class);
        View triangle = test.findViewById(R.id.iv_triangle);
        Tv.pick(test, KEYCODE_DPAD_DOWN, 3);
        // Each row is 44 px, so three moves down put the triangle at y 132.
        assertEquals(3 * 44f, triangle.getY(), 0f);
        assertEquals(R.drawable.clarity_detection_white, chart(test));
        // 300 ms after the click: the switch is still pending and keys neither move nor score
        test.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KEYCODE_DPAD_DOWN));
        test.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KEYCODE_DPAD_CENTER));
        test.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KEYCODE_DPAD_CENTER));
        // Pick already waited 300 ms. The chart is still white at 450 ms but black by 500 ms, and
        // the keys pressed meanwhile neither moved the triangle nor counted as a pick.
        Tv.wait(150);
        assertEquals(3 * 44f, triangle.getY(), 0f);
        assertEquals(R.drawable.clarity_detection_white, chart(test));
        Tv.wait(50);
        assertEquals(R.drawable.clarity_detection_black, chart(test));
        assertEquals(0f, triangle.getY(), 0f);
        // Row 3 on white and row 5 on black give a score of 88, hint2 and a progress of 88.
        Tv.pick(test, KEYCODE_DPAD_DOWN, 5);
        Tv.wait(200);
        assertEquals(View.VISIBLE, test.findViewById(R.id.result_content).getVisibility());
        assertEquals(View.GONE, test.findViewById(R.id.detection_content).getVisibility());
        assertEquals("88", text(test, R.id.detection_score));
        assertEquals(test.getString(R.string.clarity_detection_result_hint2), text(test, R.id.result_hint));
        assertEquals(88, ((ProgressBar) test.findViewById(R.id.result_progressbar)).getProgress());
        press(test, KEYCODE_DPAD_CENTER);
        assertTrue(test.isFinishing());
    }

    @Test
    public void scoreBandsNameTheirHints() {
        // Each pair is a white row and a black row. (0,1), (1,1), (3,2) and (7,4) give hint5,
        // hint4, hint3 and hint1 in that order.
        int[][] rows = {{0, 1}, {1, 1}, {3, 2}, {7, 4}};
        int[] hints = {R.string.clarity_detection_result_hint5, R.string.clarity_detection_result_hint4,
                R.string.clarity_detection_result_hint3, R.string.clarity_detection_result_hint1};
        for (int i = 0; i < rows.length; i++) {
            ClarityDetectionActivity test = Tv.open(R.id.text_clarity, ClarityDetectionActivity.class);
            Tv.pick(test, KEYCODE_DPAD_DOWN, rows[i][0]);
            // The 300 ms from pick plus these 200 ms reach the 500 ms chart switch before the
            // second pick.
            Tv.wait(200);
            Tv.pick(test, KEYCODE_DPAD_DOWN, rows[i][1]);
            assertEquals(test.getString(hints[i]), text(test, R.id.result_hint));
        }
    }
}
