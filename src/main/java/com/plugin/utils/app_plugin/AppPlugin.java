/*
 * Exposes a Flutter method channel named "app_plugin" and forwards each supported call to the
 * Helper singleton, which answers through the same Result. On attach, the channel is created and
 * the application context is handed to Helper, so Helper has a context before any call arrives.
 * Detaching only removes the handler.
 */
package com.plugin.utils.app_plugin;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

public class AppPlugin implements MethodCallHandler, FlutterPlugin {
  private MethodChannel channel;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "app_plugin");
    channel.setMethodCallHandler(this);
    Helper.getInstance().initContext(flutterPluginBinding.getApplicationContext(), flutterPluginBinding);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
    // Dispatch is by exact method name, and only getPackageInfo receives the call arguments. Any
    // other name gets notImplemented, which the Dart side sees as a missing method.
    if (call.method.equals("getPlatformVersion")) {
      Helper.getInstance().getPlatformVersion(result);
    } else if (call.method.equals("getPackageInfo")) {
      Helper.getInstance().getPackageInfo(call.arguments, result);
    } else if (call.method.equals("hasAlexaApp")) {
      Helper.getInstance().hasAlexaApp(result);
    } else if (call.method.equals("getFlavor")) {
      Helper.getInstance().getFlavor(result);
    } else {
      result.notImplemented();
    }
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
  }
}
