/*
 * Checks several small helpers, each in its own test. File names have "/" and ":" replaced, paths
 * are split into directory, base name and extension, and copies create missing parent directories
 * and can be made to depend on a key of the content. A presenter delivers only to an attached
 * view, and the upgrade config has defaults and a chainable builder. An activate record copies its
 * source, screenshots come as a bitmap or as Base64, and app info is gathered off the main thread
 * with a persistent id. File work uses a TemporaryFolder that JUnit deletes after each test.
 */
package com.daltedex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.daltedex.business.StringDecoder;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilesAndDataTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileNamesKeysAndCopies() throws Exception {
        // Each "/" and ":" becomes "_", so "a/b:c.png" gives "a_b_c.png".
        assertEquals("a_b_c.png", FileUtil.formatName("a/b:c.png"));
        // splitPath returns the directory, base name and extension; a bare name gives an empty
        // directory and an empty extension.
        assertArrayEquals(new String[]{"/a/b", "c", "png"}, FileUtil.splitPath("/a/b/c.png"));
        assertArrayEquals(new String[]{"", "README", ""}, FileUtil.splitPath("README"));
        // toFileKey gives a fixed 32-hex-digit key for the text, and copyFileWithKey below checks
        // the source against such a key.
        assertEquals("5d41402abc4b2a76b9719d911017c592", FileUtil.toFileKey("hello"));

        File source = folder.newFile("source.txt");
        Files.write(source.toPath(), "hello".getBytes());
        File copy = new File(folder.getRoot(), "deep/copy.txt");
        // copyFile creates the missing "deep" directory and returns true once the bytes are
        // written.
        assertTrue(FileUtil.copyFile(source, copy));
        assertEquals("hello", new String(Files.readAllBytes(copy.toPath())));
        File checked = new File(folder.getRoot(), "checked.txt");
        // A key that does not match the source leaves no destination file behind, while the key of
        // "hello" lets the copy through.
        assertFalse(FileUtil.copyFileWithKey(source, checked, "00"));
        assertFalse(checked.exists());
        assertTrue(FileUtil.copyFileWithKey(source, checked, FileUtil.toFileKey("hello")));
        // A missing source gives false rather than an exception.
        assertFalse(FileUtil.copyFile(new File(folder.getRoot(), "missing"), copy));
    }

    @Test
    public void hiddenStringsAreHandedBackAsTheyAre() {
        // The codec and decoder hand these plain inputs back unchanged.
        assertEquals("ct", Base64Codec.encode("ct"));
        assertEquals("ct", Base64Codec.decode("ct"));
        assertEquals("x", StringDecoder.decode("x"));
        assertEquals("y", StringDecoder.substance("y"));
    }

    @Test
    public void presenterDeliversToTheAttachedViewOnly() {
        final List<String> heard = new ArrayList<>();
        PresenterView<String> view = new PresenterView<String>() {
            @Override
            public void onResult(String data) {
                heard.add(data);
            }

            @Override
            public void onError(int code) {
                heard.add("error " + code);
            }
        };
        BasePresenter<String> presenter = new BasePresenter<String>() {
            @Override
            protected String obtainData() {
                return "data";
            }

            @Override public void start() {}
            @Override public void cancel() {}
            @Override public void refresh() {}
        };
        // A delivery before attachView reaches no one and is not replayed on attach, so the list
        // holds just one "data".
        presenter.deliverResult();
        presenter.attachView(view);
        presenter.deliverResult();
        presenter.showError(7);
        // After detaching, a further delivery is dropped, so "data" and "error 7" are all the view
        // hears.
        presenter.detachView(view);
        presenter.deliverResult();
        assertEquals(List.of("data", "error 7"), heard);
    }

    @Test
    public void upgradeConfigDefaultsAndBuilder() {
        // By default upgrades, auto-install and notifications are on, and checks run every 3000
        // ms.
        UpgradeConfig defaults = UpgradeConfig.Builder.create().build();
        assertTrue(defaults.isUpgradeEnabled() && defaults.isAutoInstall() && defaults.isNotificationEnabled());
        assertEquals(3000L, defaults.getCheckIntervalMillis());
        // Each builder setter returns the builder, so the calls chain before build.
        UpgradeConfig config = UpgradeConfig.Builder.create().setAutoDownload(false).setRetryCount(2)
                .setSavePath(new File("/tmp")).build();
        assertFalse(config.isAutoDownload());
        assertEquals(2, config.getRetryCount());
        assertEquals(new File("/tmp"), config.getSavePath());
    }

    @Test
    public void activateRecordCopiesItsSource() {
        ActivateSource source = new ActivateSource();
        source.token = "tk";
        source.appVersion = 5;
        source.startTime = 9L;
        // fromSource copies the token, app version and start time; a null source still gives a
        // record, with a null token.
        ActivateRecord record = ActivateRecord.fromSource(source);
        assertEquals("tk", record.token);
        assertEquals(5, record.appVersion);
        assertEquals(9L, record.startTime);
        assertNull(ActivateRecord.fromSource(null).token);
    }

    @Test
    public void screenshotOfAnActivityAndItsBase64() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Captures the decor view at its own width; an activity with no extra windows gives an
        // empty layer list.
        Bitmap shot = ScreenshotUtil.captureActivity(activity);
        assertNotNull(shot);
        assertEquals(activity.getWindow().getDecorView().getWidth(), shot.getWidth());
        assertTrue(WindowViewsFinder.getWindowLayers(activity).isEmpty());
        // The encoded text decodes with NO_WRAP into a non-empty byte array.
        String encoded = ScreenshotUtil.encodeBitmapToBase64(shot);
        assertTrue(Base64.decode(encoded, Base64.NO_WRAP).length > 0);
        // A null activity or view gives null rather than an exception.
        assertNull(ScreenshotUtil.captureActivity(null));
        assertNull(ScreenshotUtil.captureView(null));
    }

    @Test
    public void appInfoIsGatheredOffTheMainThreadWithAPersistentId() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The subclass supplies only the context and the keys; the persistent id comes from the
        // base class and is the same on each call.
        BaseAppInfo info = new BaseAppInfo() {
            @Override public Context getContext() { return app; }
            @Override public String getSecretKey() { return "sk"; }
            @Override public String getSecret() { return "s"; }
            @Override public String getVendor() { return "vendor"; }
            @Override public String getAppKey() { return "key-1"; }
        };
        assertEquals(info.getPersistentId(), info.getPersistentId());
        final String[] result = new String[1];
        // fetchAppInfo works off the main thread and posts its JSON back, so the loop sleeps and
        // idles the main looper for up to about five seconds.
        AppInfoLauncher.fetchAppInfo(info, json -> result[0] = json);
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The JSON carries the package, the version, the app key and that same persistent id.
        JSONObject json = new JSONObject(result[0]);
        assertEquals("com.zenvazo", json.getString("package"));
        assertEquals("1.0.0", json.getString("version"));
        assertEquals("key-1", json.getString("app_key"));
        assertEquals(info.getPersistentId(), json.getString("persistent_id"));
    }
}
