/*
 * Holds the Context given at construction and returns that same object as the graph's Context
 * binding.
 */
package com.cydevia.android.loyaltea;

import android.content.Context;

import javax.inject.Singleton;

public class ContentProviderRootModule {
    Context context;

    public ContentProviderRootModule(Context context) {
        this.context = context;
    }

    @Singleton
    Context provideAppContext(){
        return context;
    }
}
