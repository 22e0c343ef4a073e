/*
 * Holds two int constants: _all is 0 and obj is 1.
 */
package com.symeria.hermes.base;

public class BR {
  public static final int _all = 0;

  public static final int obj = 1;
}
