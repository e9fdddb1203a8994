/*
 * Tests the menu's two download items under Robolectric, with HTTP served from a per-test copy of
 * the data folder. Each test opens an item's dialog, clicks its button and records every text the
 * button shows. Tv.until then pumps the main looper while the background download runs, and the
 * test checks the saved APK, the install intent or the absence of one. The field other holds at
 * most one extra server, made by linkTo, and stop() shuts it down.
 */
package com.zenvabex.screendetection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.sun.net.httpserver.HttpServer;
import com.zenvabex.dialog.DialogFactory;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Path data;
    private HttpServer server;
    private MainActivity main;
    private HttpServer other;

    @Before
    public void serve() throws Exception {
        data = Tv.data(folder.newFolder());
        // With the update-check answer removed, the menu's check fails, so the latest dialog that
        // open() reads belongs to the clicked item.
        Files.delete(data.resolve("api/check.json"));
        server = Tv.serve(data);
        main = Tv.menu();
    }

    @After
    public void stop() {
        Tv.stop(server);
        if (other != null) {
            other.stop(0);
        }
    }

    private DialogFactory open(int item) {
        // The click shows the item's dialog or launches the app. One started intent is then
        // discarded, so that later getNextStartedActivity calls see only the install or launch
        // intent.
        main.findViewById(item).performClick();
        // the menu's own start of an intent with no target, after the item's work
        shadowOf(main).getNextStartedActivity();
        return (DialogFactory) ShadowDialog.getLatestDialog();
    }

    @Test
    public void anAppNotInstalledIsDownloadedCheckedAndInstalled() throws Exception {
        int[] items = {R.id.text_down1, R.id.text_down2};
        String[][] shown = {{"电视卫士", "最专业可靠的电视安全软件", "tvsafe"}, {"电视助手", "各种好玩应用尽在其中", "tvstore"}};
        int[] icons = {R.drawable.tvsafe_icon, R.drawable.tvstore_icon};
        for (int i = 0; i < items.length; i++) {
            DialogFactory dialog = open(items[i]);
            assertEquals(shown[i][0], dialog.mTextDes1.getText().toString());
            assertEquals(shown[i][1], dialog.mTextDes2.getText().toString());
            assertEquals(icons[i], shadowOf(dialog.mImageIcon.getDrawable()).getCreatedFromResId());
            List<String> texts = Tv.texts(dialog.mTextUpgrade);
            dialog.mTextUpgrade.performClick();
            // The poll ends once the install label appears, or after 5 s. The asserts that follow
            // then check the whole sequence: the first label, and the 100% progress text just
            // before the install label.
            Tv.until(() -> texts.contains("立即安装"));
            assertEquals("开始下载", texts.get(0));
            assertEquals("下载中...100%", texts.get(texts.size() - 2));
            // The download is saved under the app's files directory as the name from the third
            // column plus ".apk", for example tvsafe.apk.
            File apk = new File(main.getFilesDir(), shown[i][2] + ".apk");
            assertArrayEquals(Files.readAllBytes(data.resolve("files/" + shown[i][2] + ".apk")), Files.readAllBytes(apk.toPath()));
            Tv.assertInstalls(main, apk);
        }
    }

    /** Points the answer's link at a server of the test's own, which serves body once released. */
    private CountDownLatch linkTo(String api, byte[] body, CountDownLatch release) throws Exception {
        CountDownLatch requested = new CountDownLatch(1);
        other = Tv.answering(body, requested, release);
        Tv.edit(data.resolve("api/" + api + ".json"), "apps.example", "127.0.0.1:" + other.getAddress().getPort());
        return requested;
    }

    @Test
    public void anApkWhoseMd5DiffersIsDeletedAndNotInstalled() throws Exception {
        // A latch already at zero lets the server send the three bytes at once. These bytes are
        // not the listed APK, so the file's digest cannot match.
        linkTo("dayanweishi", new byte[] {1, 2, 3}, new CountDownLatch(0));
        DialogFactory dialog = open(R.id.text_down1);
        List<String> texts = Tv.texts(dialog.mTextUpgrade);
        dialog.mTextUpgrade.performClick();
        File apk = new File(main.getFilesDir(), "tvsafe.apk");
        // The test waits for full progress and for the file to be gone, because the mismatched
        // file is written first and deleted afterwards.
        Tv.until(() -> texts.contains("下载中...100%") && !apk.exists());
        assertFalse(apk.exists());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anApkAlreadyDownloadedInstallsAtOnceAndBackCancelsADownloadThatASecondPressDoesNotRepeat() throws Exception {
        File apk = new File(main.getFilesDir(), "tvsafe.apk");
        // With the matching APK already in place, the click goes straight to install, with no
        // progress texts between the two labels.
        Files.copy(data.resolve("files/tvsafe.apk"), apk.toPath());
        DialogFactory dialog = open(R.id.text_down1);
        List<String> texts = Tv.texts(dialog.mTextUpgrade);
        dialog.mTextUpgrade.performClick();
        Tv.until(() -> texts.contains("立即安装"));
        assertEquals("[开始下载, 立即安装]", texts.toString());
        Tv.assertInstalls(main, apk);

        // The release latch holds the response, so the download stays in flight while the second
        // click and the back press happen.
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch requested = linkTo("dayanzhushou", Files.readAllBytes(data.resolve("files/tvstore.apk")), release);
        dialog = open(R.id.text_down2);
        List<String> cancelled = Tv.texts(dialog.mTextUpgrade);
        dialog.mTextUpgrade.performClick();
        // The test does not press again until the server has received the request. This means the
        // download has really started.
        Tv.until(() -> requested.getCount() == 0);
        dialog.mTextUpgrade.performClick();
        dialog.onBackPressed();
        release.countDown();
        // A condition that never holds just pumps the main looper for about 500 ms, 20 rounds of
        // 25 ms. This gives the released download time to deliver anything it would still show.
        Tv.until(() -> false, 500);
        // Only the first label was recorded. The second press started no new download, and the
        // cancelled one never reported progress or installed.
        assertEquals("[开始下载]", cancelled.toString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aFailedRequestOrABadAnswerLeavesTheButtonToDownload() throws Exception {
        // A missing answer makes the first item's request fail. Text that is not JSON gives the
        // second item an answer that cannot be parsed.
        Files.delete(data.resolve("api/dayanweishi.json"));
        Files.write(data.resolve("api/dayanzhushou.json"), "not json".getBytes());
        for (int item : new int[] {R.id.text_down1, R.id.text_down2}) {
            DialogFactory dialog = open(item);
            List<String> texts = Tv.texts(dialog.mTextUpgrade);
            dialog.mTextUpgrade.performClick();
            // Both failures end after exactly two texts, the start label and then the label
            // offering the download again.
            Tv.until(() -> texts.size() == 2);
            assertEquals("[开始下载, 立即下载]", texts.toString());
        }
    }

    @Test
    public void anInstalledAppIsOpenedWithoutADialog() {
        ComponentName app = new ComponentName("com.qihoo.tvsafe", "com.qihoo.tvsafe.Main");
        // The package manager only builds a launch intent for an activity with a MAIN/LAUNCHER
        // filter, so both the activity and the filter are registered.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(app, launcher);
        // No dialog was shown, so open() returns null. The next intent left after the one open()
        // discards is the app's launch.
        assertNull(open(R.id.text_down1));
        assertEquals(app, shadowOf(main).getNextStartedActivity().getComponent());
    }
}
