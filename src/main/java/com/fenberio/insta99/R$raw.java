package com.fenberio.insta99;

/**
 * Raw resource IDs, type byte 0x06. The only entry is 0x7f060000.
 */
public final class R$raw {
  public static final int gtm_analytics = 2131099648;
}
