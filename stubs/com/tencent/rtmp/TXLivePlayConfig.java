/*
 * Stand-in for the Tencent LiteAV player (com.tencent.rtmp; its AAR calls native code that does
 * not load here): the player settings, of which the callers set none.
 */
package com.tencent.rtmp;

public class TXLivePlayConfig {
}
