/*
 * Tests the app's own update flow. With the update-check answer kept, the menu receives a newer
 * version, shows UpgradeDialogFactory with its description, and the button downloads bigeye.apk,
 * opens its read permission and asks to install it. Other tests cover a matching version, an
 * answer whose digest does not match, and a download that fails.
 */
package com.zenvabex.screendetection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zenvabex.dialog.UpgradeDialogFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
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
public class UpgradeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Path data;
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        data = Tv.data(folder.newFolder());
        // Unlike AppDownloadTest, check.json is left in place, so the menu's check finds the newer
        // version.
        server = Tv.serve(data);
    }

    @After
    public void stop() {
        Tv.stop(server);
    }

    @Test
    public void updateCheckShowsTheDescriptionAndDownloadsAndInstalls() throws Exception {
        MainActivity main = Tv.menu();
        Tv.until(() -> ShadowDialog.getLatestDialog() != null);
        UpgradeDialogFactory dialog = (UpgradeDialogFactory) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.1\n- 色彩测试更准确\n- 修复已知问题", dialog.mTextDes1.getText().toString());

        // Android creates an app's files readable by the app alone.
        File apk = new File(main.getFilesDir(), "bigeye.apk");
        // The file is created in advance with owner-only permissions, so the assertion on
        // OTHERS_READ shows that the app widened access itself.
        Files.createFile(apk.toPath(), PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rw-------")));
        List<String> texts = Tv.texts(dialog.mTextUpgrade);
        dialog.mTextUpgrade.performClick();
        Tv.until(() -> texts.contains("立即安装"));
        // The first text the button takes once clicked is the downloading label.
        assertEquals("下载中。。。", texts.get(0));
        assertArrayEquals(Files.readAllBytes(data.resolve("files/bigeye.apk")), Files.readAllBytes(apk.toPath()));
        assertTrue(Files.getPosixFilePermissions(apk.toPath()).contains(PosixFilePermission.OTHERS_READ));
        Tv.assertInstalls(main, apk);
    }

    @Test
    public void noUpdateDialogForTheInstalledVersionOrABadAnswer() throws Exception {
        // The version name is changed to 1.0 in the answer so that it no longer differs, and no
        // dialog should appear within 1 s.
        Tv.edit(data.resolve("api/check.json"), "\"version_name\":\"1.1\"", "\"version_name\":\"1.0\"");
        Tv.menu();
        Tv.until(() -> ShadowDialog.getLatestDialog() != null, 1000);
        assertNull(ShadowDialog.getLatestDialog());

        // an answer whose MD5 does not hold its body
        byte[] body = ("0123456789abcdef0123456789abcdef" + "{\"version_name\":\"1.1\",\"description\":\"x\"}").getBytes(StandardCharsets.UTF_8);
        // The requested latch is never awaited here. The release latch at zero makes the server
        // answer at once.
        HttpServer tampered = Tv.answering(body, new CountDownLatch(1), new CountDownLatch(0));
        // Only the port is redirected, because the proxy host set by serve is already 127.0.0.1.
        System.setProperty("http.proxyPort", String.valueOf(tampered.getAddress().getPort()));
        Tv.menu();
        Tv.until(() -> ShadowDialog.getLatestDialog() != null, 1000);
        tampered.stop(0);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedDownloadLeavesTheButtonToDownloadAgain() throws Exception {
        Tv.menu();
        Tv.until(() -> ShadowDialog.getLatestDialog() != null);
        UpgradeDialogFactory dialog = (UpgradeDialogFactory) ShadowDialog.getLatestDialog();
        // The file is removed after the dialog is up, so the check succeeds but the download
        // request fails.
        Files.delete(data.resolve("files/bigeye.apk"));
        List<String> texts = Tv.texts(dialog.mTextUpgrade);
        dialog.mTextUpgrade.performClick();
        Tv.until(() -> !texts.isEmpty());
        // The download-now label is the only text recorded.
        assertEquals("[立即下载]", texts.toString());
    }
}
