/*
 * Checks the static asset lookups of Cocos2dxFileUtils against an APK built during the test. A zip
 * whose entries hold their own paths becomes the activity's source file, and Cocos2dxHelper is
 * initialised over it. Size, content, existence and listing calls then take paths relative to
 * assets/. Missing files, missing directories and files outside assets/ give -1 or null, and
 * destroy runs last.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxFileUtilsTest {

    @Test
    public void readsSizesContentsExistenceAndListingsOfApkAssets() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File apk = new File(activity.getCacheDir(), "game.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String name : new String[] {"AndroidManifest.xml", "assets/config.json",
                    "assets/fonts/title.ttf", "assets/res/ui/button.png"}) {
                zip.putNextEntry(new ZipEntry(name));
                // Each entry holds its own name in UTF-8, all ASCII here, so its size equals the
                // name's length: assets/fonts/title.ttf gives 22.
                zip.write(name.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        activity.getApplicationInfo().sourceDir = apk.getPath();
        Cocos2dxHelper.init(activity);
        // Nulling both static maps first keeps maps left by an earlier use of the class in this
        // JVM out of the lookups below.
        ReflectionHelpers.setStaticField(Cocos2dxFileUtils.class, "sAssetFileMap", null);
        ReflectionHelpers.setStaticField(Cocos2dxFileUtils.class, "sAssetDirectoryMap", null);

        assertEquals("assets/fonts/title.ttf".length(), Cocos2dxFileUtils.getAssetFileSize("fonts/title.ttf"));
        assertEquals(-1, Cocos2dxFileUtils.getAssetFileSize("fonts/missing.ttf"));
        assertEquals("assets/config.json",
                new String(Cocos2dxFileUtils.getAssetContents("config.json"), StandardCharsets.UTF_8));
        // The manifest lies outside assets/, so a path is never looked up from the zip root.
        assertNull(Cocos2dxFileUtils.getAssetContents("AndroidManifest.xml"));
        assertTrue(Cocos2dxFileUtils.isAssetFileExist("res/ui/button.png"));
        assertTrue(Cocos2dxFileUtils.isAssetDirectoryExist("res/"));
        assertFalse(Cocos2dxFileUtils.isAssetDirectoryExist("sounds"));

        String[] root = Cocos2dxFileUtils.listAssetFiles("");
        // Listings have no asserted order, hence the sort. They name only direct children,
        // directories included, and keep the assets/ prefix.
        Arrays.sort(root);
        assertArrayEquals(new String[] {"assets/config.json", "assets/fonts", "assets/res"}, root);
        assertArrayEquals(new String[] {"assets/res/ui"}, Cocos2dxFileUtils.listAssetFiles("res"));
        assertArrayEquals(new String[] {"assets/res/ui"}, Cocos2dxFileUtils.listAssetFiles("res/"));
        assertNull(Cocos2dxFileUtils.listAssetFiles("sounds"));
        Cocos2dxFileUtils.destroy();
    }
}
