/*
 * Holds the permission that push broadcast senders need to reach MainActivity's receiver.
 */
package com.bm.laboa;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.bm.laboa.permission.JPUSH_MESSAGE";
  }
}
