/*
 * Declares an empty Manifest class holding an empty nested permission class.
 */
package com.cydevia.android.loyaltea;

public final class Manifest {
  public static final class permission {
  }
}
