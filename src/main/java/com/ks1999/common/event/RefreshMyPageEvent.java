package com.ks1999.common.event;

/**
 * 刷新"我的"页面
 */
public class RefreshMyPageEvent {
}
