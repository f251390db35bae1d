/*
 * Stand-in for the Crashlytics crash-report kit, which isn't served here. It reports nothing.
 */
package com.crashlytics.android;

/**
 * Has no members here, while the real Crashlytics class offers static methods for logging and
 * reporting.
 */
public class Crashlytics {
}
