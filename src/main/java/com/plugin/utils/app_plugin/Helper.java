/*
 * Answers the plugin's channel calls from one shared instance that holds the application context.
 * It reports the platform release string, a JSON dump of an installed package's metadata, whether
 * the package named by ALEXA_PACKAGE_NAME is installed at a minimum version, and the app's build
 * flavor read by reflection. initContext must run before the query methods, since every one but
 * getPlatformVersion reads context. Results and failures both go back through the Flutter Result
 * rather than being thrown.
 */
package com.plugin.utils.app_plugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.google.gson.Gson;

import io.flutter.Log;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Field;

public class Helper implements MethodChannel.MethodCallHandler {
    private static final String TAG = "Helper";
    private MethodChannel nativeCallChannel;
    private EventChannel eventChannel;
    private Context context;

    private Helper() {
    }

    private final String ALEXA_PACKAGE_NAME = "com.amazon.dee.app";
    private final String ALEXA_APP_TARGET_ACTIVITY_NAME =
            "com.amazon.dee.app.ui.main.MainActivity";
    private final int REQUIRED_MINIMUM_VERSION_CODE = 866607211;

    /**
     * Holder class: INSTANCE is built once, when getInstance first touches this nested class.
     */
    private static class Instance {
        private static final Helper INSTANCE = new Helper();
    }

    public static Helper getInstance() {
        return Instance.INSTANCE;
    }

    void initContext(Context context, FlutterPlugin.FlutterPluginBinding binding) {
        this.context = context;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {

    }

    public void getPlatformVersion(MethodChannel.Result result) {
        // No separator is added, so release "13" yields "Android13".
        result.success("Android" + Build.VERSION.RELEASE);
    }

    public void getPackageInfo(Object arguments, MethodChannel.Result result) {
        try {
            // The call's argument is cast to the package name string, and flags 0 asks for the
            // basic PackageInfo only.
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(
                    (String) arguments,
                    0
            );
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                result.success(new Gson().toJson(packageInfo));
            } else {
                result.success(new Gson().toJson(packageInfo));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
            // A missing package is reported to Dart as an error with code "-1" and the exception
            // message.
            result.error("-1", e.getMessage(), null);
        }
    }

    public void hasAlexaApp(MethodChannel.Result result) {
        try {
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(ALEXA_PACKAGE_NAME, 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("----"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The installed Alexa app must be newer than the required version
                long versionCode = packageInfo.getLongVersionCode();
                // The comparison is strict: version code 866607211 itself gives false, while
                // 866607212 gives true.
                result.success(versionCode > REQUIRED_MINIMUM_VERSION_CODE);
            } else {
                // Before Android P no version is checked; reaching this line means the lookup
                // succeeded, so any installed version counts.
                result.success(packageInfo != null);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
            // A missing package is a normal false answer, not an error.
            result.success(false);
        }
    }

    public void getFlavor(MethodChannel.Result result) {
        try {
            // Resolves the app's generated BuildConfig from the runtime package name. For example,
            // "com.jalvenor.new_way" gives com.jalvenor.new_way.BuildConfig, whose FLAVOR is "huawei".
            Class<?> clazz = Class.forName(this.context.getPackageName() + ".BuildConfig");
            Field declaredField = clazz.getDeclaredField("FLAVOR");
            declaredField.setAccessible(true);
            // FLAVOR is static, so the object passed to get is ignored. Any failure, such as no
            // BuildConfig class under the runtime package name or no FLAVOR field, becomes a
            // "getFlavor error" result.
            result.success(declaredField.get(clazz));
        } catch (Exception e) {
            result.error("getFlavor error", e.getMessage(), null);
        }

    }
}
