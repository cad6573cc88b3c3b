/*
 * Two states a fish can be in: quiet or scared.
 */
package com.jw.lwp.aqua.fish;

public enum FishState {
    QUIET, SCARED
}
