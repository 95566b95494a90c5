/*
 * Declares a BaseActivity subclass that adds no members.
 */
package com.zallarix.lib.localalbum;

import com.zallarix.lib.base.BaseActivity;

public class PhotoCutActivity extends BaseActivity {
}
