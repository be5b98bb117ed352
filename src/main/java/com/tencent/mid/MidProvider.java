/*
 * Abstract base that keeps the given Context for subclasses, which implement its three abstract
 * methods.
 */
package com.tencent.mid;

import android.content.Context;

abstract class MidProvider
{

    protected Context context;

    MidProvider(Context context)
    {
        this.context = context;
    }

    protected abstract void a(String s);

    protected abstract String b();

    protected abstract boolean isAvailable();
}
