/*
 * Prints the wall-clock milliseconds between startNamed and stopNamed calls for the same name,
 * keeping start times in a static map. start and stop use the empty-string key.
 */
package com.soltetia.cartoon.common.utils;

import java.util.HashMap;

public class ExecTimer {
  private static long lastStartMillis = 0L;
  private static HashMap<String, Long> startTimes = new HashMap<>();
  public static void start() {
    startNamed("");
  }
  public static void stop() {
    stopNamed("");
  }

  public static void startNamed(String name) {
    lastStartMillis = System.currentTimeMillis();
    if (name != null) {
      startTimes.put(name, lastStartMillis);
    }
  }

  public static void stopNamed(String name) {
    long timeStart = lastStartMillis;
    if (name != null) {
      // A name never passed to startNamed has no entry, so unboxing here throws
      // NullPointerException.
      timeStart = startTimes.get(name);
    }
    long timeLapsed = System.currentTimeMillis() - timeStart;
    System.out.println(StringUtils.defaultIfBlank(name, "")+"=============:" + timeLapsed);
  }
}
