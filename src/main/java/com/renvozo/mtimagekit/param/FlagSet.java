/*
 * Holds three boolean flags, all cleared to false on construction.
 */
package com.renvozo.mtimagekit.param;

public class FlagSet {
  public boolean flagA;
  public boolean flagB;
  public boolean flagC;

  public FlagSet() {
    flagA = false;
    flagB = false;
    flagC = false;
  }
}
