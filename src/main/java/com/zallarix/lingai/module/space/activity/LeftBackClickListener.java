/*
 * Adds nothing to BackClickListener; it only fixes the activity type to UserSpaceActivity.
 */
package com.zallarix.lingai.module.space.activity;

/**
 * The title bar's back arrow on a user's space.
 */
class LeftBackClickListener extends BackClickListener {
    LeftBackClickListener(UserSpaceActivity activity) {
        super(activity);
    }
}
