/*
 * Each constant's name is the key that CacheUtils.canUse passes to PayService.
 */
package com.solvano.zjinsg4f24.net.constants;

/**
 * Paid features.
 */
public enum FeatureEnum {
    MAP_VR
}
