/*
 * Plain holder filled by NdActivityBO.getActivityState; defaults to false and 0.
 */
package com.lh.ui.mvp.model;

/**
 * 活动状态信息
 */
public class NdActivityState {

    public boolean isActivityState;
    public int userActivityStatus;

}
