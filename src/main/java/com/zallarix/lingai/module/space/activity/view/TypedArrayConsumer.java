/*
 * Callback contract for a component that reads its styled attributes from a TypedArray.
 */
package com.zallarix.lingai.module.space.activity.view;

import android.content.res.TypedArray;

public interface TypedArrayConsumer
{
    void applyAttributes(TypedArray attributes);
}
