package com.solvano.zjinsg4f24.bean;

/**
 * Posted on EventBus to make the locating screens locate again.
 */
public class RefreshPositionEvent {
}
