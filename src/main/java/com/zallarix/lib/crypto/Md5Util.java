package com.zallarix.lib.crypto;

/**
 * The name some callers use for lib.util.Md5Util.
 */
public class Md5Util extends com.zallarix.lib.util.Md5Util {
}
