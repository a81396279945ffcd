package com.selvario.client.android.app.eboca;

/**
 * Build configuration values.
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.selvario.client.android.app.eboca";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pro";
  public static final int VERSION_CODE = 1000002;
  public static final String VERSION_NAME = "1.0.0";
  public static final boolean DEBUG = false;
  public static final String HMAC_SECRET = new Object() {
    int t;
    public String toString() {
      byte[] buf = new byte[24];
      t = 288516490; buf[0] = (byte) (t >>> 22);
      t = 1149668391; buf[1] = (byte) (t >>> 20);
      t = -1776930908; buf[2] = (byte) (t >>> 14);
      t = -1266903216; buf[3] = (byte) (t >>> 9);
      t = -1226780706; buf[4] = (byte) (t >>> 23);
      t = -180224829; buf[5] = (byte) (t >>> 20);
      t = -1905633107; buf[6] = (byte) (t >>> 22);
      t = -313499844; buf[7] = (byte) (t >>> 16);
      t = 1570708073; buf[8] = (byte) (t >>> 6);
      t = -1051353034; buf[9] = (byte) (t >>> 10);
      t = -1539567205; buf[10] = (byte) (t >>> 15);
      t = -1768699947; buf[11] = (byte) (t >>> 20);
      t = -1239933573; buf[12] = (byte) (t >>> 23);
      t = -866360570; buf[13] = (byte) (t >>> 21);
      t = -1307293005; buf[14] = (byte) (t >>> 19);
      t = 1899806180; buf[15] = (byte) (t >>> 15);
      t = -761973919; buf[16] = (byte) (t >>> 3);
      t = 973246109; buf[17] = (byte) (t >>> 5);
      t = -1476494980; buf[18] = (byte) (t >>> 8);
      t = 384312341; buf[19] = (byte) (t >>> 7);
      t = -515601396; buf[20] = (byte) (t >>> 18);
      t = 1667261066; buf[21] = (byte) (t >>> 19);
      t = 298328384; buf[22] = (byte) (t >>> 18);
      t = -735736420; buf[23] = (byte) (t >>> 2);
      return new String(buf);
    }
  }.toString();
  public static final String HMAC_USER = new Object() {
    int t;
    public String toString() {
      byte[] buf = new byte[6];
      t = -1831199038; buf[0] = (byte) (t >>> 1);
      t = 834158549; buf[1] = (byte) (t >>> 15);
      t = 2037433246; buf[2] = (byte) (t >>> 16);
      t = 1627947009; buf[3] = (byte) (t >>> 24);
      t = 462727938; buf[4] = (byte) (t >>> 22);
      t = 1576873102; buf[5] = (byte) (t >>> 5);
      return new String(buf);
    }
  }.toString();
}
