package com.zallarix.b;

/**
 * The name some callers use for com.zallarix.res.AppResources.
 */
public class AppResources extends com.zallarix.res.AppResources {
}
