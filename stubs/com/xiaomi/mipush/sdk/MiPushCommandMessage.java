// Stand-in for the Xiaomi push SDK's MiPushCommandMessage: the result of a push command
// (register, subscribe ...); no push service runs here, so none is ever produced by the SDK.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Empty here; the SDK's command message carries the command, its arguments, a result code and a
 * reason.
 */
public class MiPushCommandMessage implements Serializable {
}
