/*
 * Checks each method AppPlugin answers on the app_plugin channel. Every test starts from a freshly
 * attached plug-in on the Robolectric application and its own messenger. Calls go through
 * AppPluginExample.send, and package state is set up with AppPluginExample.install. Replies are
 * compared as the text that follows the method name.
 */
package com.plugin.utils.app_plugin;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPluginTest {
    /**
     * Package whose installed version decides hasAlexaApp.
     */
    private static final String ALEXA = "com.amazon.dee.app";

    private Context context;
    private BinaryMessenger messenger;
    private AppPlugin plugin;
    private FlutterPluginBinding binding;

    @Before
    public void attach() {
        context = RuntimeEnvironment.getApplication();
        messenger = new BinaryMessenger();
        plugin = new AppPlugin();
        binding = new FlutterPluginBinding(context, messenger);
        plugin.onAttachedToEngine(binding);
    }

    /**
     * Strips the method name and its space: "hasAlexaApp true" gives "true" and "getBatteryLevel
     * notImplemented" gives "notImplemented".
     */
    private String reply(String call) {
        String line = AppPluginExample.send(messenger, call);
        return line.substring(line.indexOf(' ') + 1);
    }

    @Test
    public void platformVersionIsAndroidThenRelease() {
        assertEquals("Android" + Build.VERSION.RELEASE, reply("getPlatformVersion"));
    }

    @Test
    public void packageInfoIsJsonOfTheAskedPackageOrErrorMinusOne() throws Exception {
        AppPluginExample.install(context, ALEXA, 866607212L);
        JSONObject alexa = new JSONObject(reply("getPackageInfo:" + ALEXA));
        assertEquals(ALEXA, alexa.getString("packageName"));
        assertEquals(866607212, alexa.getInt("versionCode"));
        // A package this test never installs is still expected to be found, unlike no.such.app.
        assertEquals("com.jalvenor.new_way",
                new JSONObject(reply("getPackageInfo:com.jalvenor.new_way")).getString("packageName"));
        // A missing package yields error code -1 with the package name as the message.
        assertEquals("error -1 no.such.app", reply("getPackageInfo:no.such.app"));
    }

    @Test
    public void alexaAppCountsOnlyAboveTheRequiredVersion() {
        assertEquals("false", reply("hasAlexaApp"));
        // Version 866607211 still gives false and 866607212 gives true, so 866607212 is the lowest
        // version that counts.
        AppPluginExample.install(context, ALEXA, 866607211L);
        assertEquals("false", reply("hasAlexaApp"));
        AppPluginExample.install(context, ALEXA, 866607212L);
        assertEquals("true", reply("hasAlexaApp"));
    }

    @Test
    public void flavorComesFromTheAppsBuildConfig() {
        assertEquals("huawei", reply("getFlavor"));
        // The wrapper reports another package name, so the flavor lookup looks for that package's
        // BuildConfig, and the error names that class.
        Context otherApp = new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return ALEXA;
            }
        };
        // The stub messenger keeps one handler per channel, so this second plug-in replaces the
        // first one's handler and receives the next getFlavor.
        new AppPlugin().onAttachedToEngine(new FlutterPluginBinding(otherApp, messenger));
        assertEquals("error getFlavor error " + ALEXA + ".BuildConfig", reply("getFlavor"));
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        assertEquals("notImplemented", reply("getBatteryLevel"));
    }

    @Test
    public void detachedPluginNoLongerAnswers() {
        // Detaching is expected to clear the handler, after which the stub messenger answers
        // notImplemented.
        plugin.onDetachedFromEngine(binding);
        assertEquals("notImplemented", reply("getPlatformVersion"));
    }
}
