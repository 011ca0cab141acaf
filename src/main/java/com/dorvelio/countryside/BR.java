/*
 * Placeholder holding a single zero constant, used by data binding.
 */
package com.dorvelio.countryside;

public class BR {
  public static final int _all = 0;
}
