// Stand-in for the Flutter engine's BinaryMessenger: the engine is not served here. It carries
// method calls, not encoded bytes, from the sender to the handler registered on a channel name.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Sends a call as the Dart side does; with no handler on the channel it is not implemented. */
    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            // This stub calls the handler synchronously, so an immediate reply lands before send
            // returns, whereas the engine delivers messages asynchronously.
            handler.onMethodCall(call, result);
        }
    }
}
