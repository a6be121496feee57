// Stand-in for the Flutter engine's EventChannel: the engine is not served here, and the plug-in
// only declares a field of this type.
package io.flutter.plugin.common;

/**
 * This stub is empty, unlike Flutter's EventChannel, which takes a messenger and a name and has
 * setStreamHandler.
 */
public class EventChannel {
}
