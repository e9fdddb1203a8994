package com.zenvabex.screendetection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensTheMenuAndItsThreeTests() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] items = {R.id.text_color, R.id.text_clarity, R.id.text_contrast, R.id.text_down1, R.id.text_down2};
        String[] labels = {"色彩测试", "清晰度测试", "对比度测试", "电视卫士", "电视助手"};
        for (int i = 0; i < items.length; i++) {
            assertEquals(labels[i], ((TextView) main.findViewById(items[i])).getText().toString());
        }
        Class<?>[] tests = {ColorTestActivity.class, ClarityDetectionActivity.class, ContrastTestActivity.class};
        for (int i = 0; i < tests.length; i++) {
            main.findViewById(items[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(tests[i].getName(), started.getComponent().getClassName());
        }
    }
}
