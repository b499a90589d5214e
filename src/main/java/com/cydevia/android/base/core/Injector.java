package com.cydevia.android.base.core;

import android.content.Context;

import com.cydevia.android.base.inject.AndroidModule;

import dagger.ObjectGraph;

/**
 * Holds the application's object graph and injects objects from it.
 */
public final class Injector {

    private static ObjectGraph objectGraph;

    private Injector() {
    }

    /**
     * Builds the graph from the root module and injects the application into it. The application
     * also goes in as the Context of an AndroidModule; a root module that includes AndroidModule
     * then uses that instance instead of building its own.
     *
     * @param validate when true the whole graph is linked now, so a missing binding fails here
     *                 rather than at the first injection that needs it
     */
    public static void init(Object rootModule, Object app, boolean validate) {
        objectGraph = ObjectGraph.create(rootModule, new AndroidModule((Context) app));
        if (validate) {
            objectGraph.validate();
        }
        inject(app);
    }

    /**
     * Fills the @Inject members of target. Its class must be listed in a module's injects.
     */
    public static void inject(Object target) {
        objectGraph.inject(target);
    }
}
