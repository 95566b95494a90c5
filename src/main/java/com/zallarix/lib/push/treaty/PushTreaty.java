/*
 * Declares an empty public class with no fields or methods.
 */
package com.zallarix.lib.push.treaty;

public class PushTreaty {
}
