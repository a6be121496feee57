/*
 * Drives AppPlugin the way a Flutter host would, with the stub messenger standing in for the
 * engine and Robolectric's shadowed package manager supplying the installed apps. Each call is
 * sent through send, which builds its reply line from whichever Result callback fires. The reply
 * is complete once send returns because the stub messenger runs the handler on the caller's
 * thread. AppPluginTest reuses install and send as its helpers.
 */
package com.plugin.utils.app_plugin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the Flutter host's part under Robolectric. It installs the apps of -Dinstall
 * (name:versionCode,...), attaches AppPlugin as the engine does, sends each call of -Dcalls
 * (method or method:argument,...) on the channel app_plugin and prints one line a reply, then
 * detaches the plug-in and sends the first call once more. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPluginExample {

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        // The default empty property splits into one empty string, so the isEmpty check is what
        // keeps an unset -Dinstall from installing anything.
        for (String app : System.getProperty("install", "").split(",")) {
            if (!app.isEmpty()) {
                // An entry needs a colon and a numeric code: "com.a:5" installs com.a with code 5,
                // an entry without a colon throws ArrayIndexOutOfBoundsException and a non-numeric
                // code throws NumberFormatException.
                String[] nameAndCode = app.split(":");
                install(context, nameAndCode[0], Long.parseLong(nameAndCode[1]));
            }
        }
        // Calls must be sent only after attach, since a channel with no registered handler replies
        // notImplemented.
        BinaryMessenger messenger = new BinaryMessenger();
        FlutterPluginBinding binding = new FlutterPluginBinding(context, messenger);
        AppPlugin plugin = new AppPlugin();
        plugin.onAttachedToEngine(binding);
        // The array is kept so that its first entry can be resent after detach.
        String[] calls = System.getProperty("calls", "getPlatformVersion").split(",");
        for (String call : calls) {
            System.out.println(send(messenger, call));
        }
        plugin.onDetachedFromEngine(binding);
        // Detaching removes the channel's handler, so this line is expected to end in
        // notImplemented.
        System.out.println("after detach: " + send(messenger, calls[0]));
    }

    /** Installs an app with the given long version code on Robolectric's package manager. */
    static void install(Context context, String packageName, long versionCode) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.setLongVersionCode(versionCode);
        // Installing a package name again replaces the earlier entry, which AppPluginTest relies
        // on to raise an app's version.
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
    }

    /** Sends "method" or "method:argument" on the channel app_plugin and gives the reply as a line. */
    static String send(BinaryMessenger messenger, String call) {
        // The limit of 2 keeps later colons in the argument: "a:b:c" gives method a and argument
        // "b:c", and with no colon the argument is null.
        String[] methodAndArgument = call.split(":", 2);
        String method = methodAndArgument[0];
        // The line starts with the method name and each callback appends to it, e.g. "hasAlexaApp
        // true".
        StringBuilder reply = new StringBuilder(method);
        messenger.send("app_plugin", new MethodCall(method,
                methodAndArgument.length > 1 ? methodAndArgument[1] : null), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply.append(' ').append(result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                // errorDetails is dropped; a missing package prints as "getPackageInfo error -1
                // no.such.app".
                reply.append(" error ").append(errorCode).append(' ').append(errorMessage);
            }

            @Override
            public void notImplemented() {
                reply.append(" notImplemented");
            }
        });
        return reply.toString();
    }
}
