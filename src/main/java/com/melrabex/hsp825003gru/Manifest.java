/*
 * Declares, as a string constant, the custom permission name that this app package defines for
 * cloud-to-device messaging.
 */
package com.melrabex.hsp825003gru;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.melrabex.hsp825003gru.permission.C2D_MESSAGE";
  }
}
