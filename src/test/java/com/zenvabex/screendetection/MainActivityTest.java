/*
 * Checks the launcher menu: the five item labels, the scaled item width, the focus zoom on an
 * item, and that each of the three test items starts its own activity. The two download items are
 * covered in AppDownloadTest.
 */
package com.zenvabex.screendetection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensTheMenuAndItsThreeTests() {
        MainActivity main = Tv.menu();
        int[] items = {R.id.text_color, R.id.text_clarity, R.id.text_contrast, R.id.text_down1, R.id.text_down2};
        String[] labels = {"色彩测试", "清晰度测试", "对比度测试", "电视卫士", "电视助手"};
        for (int i = 0; i < items.length; i++) {
            assertEquals(labels[i], ((TextView) main.findViewById(items[i])).getText().toString());
        }
        // sizes are given for 3840x2160 and scaled to this 1920x1080 screen; focus grows an item
        View color = main.findViewById(R.id.text_color);
        // Half-size scaling from 3840 to 1920 wide makes this item 320 px.
        assertEquals(320, color.getLayoutParams().width);
        color.requestFocus();
        // The zoom to 1.1 is animated, so the looper is advanced 300 ms before the scale is read.
        Tv.wait(300);
        assertEquals(1.1f, color.getScaleX(), 0.001f);
        Class<?>[] tests = {ColorTestActivity.class, ClarityDetectionActivity.class, ContrastTestActivity.class};
        for (int i = 0; i < tests.length; i++) {
            // Only the first three items are clicked, and each must start an intent naming its
            // test activity class.
            main.findViewById(items[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(tests[i].getName(), started.getComponent().getClassName());
        }
    }
}
