/*
 * Supplies the graph's Context binding and pulls in ContentProviderModule through INCLUDES, whose
 * bindings request that Context. It declares no entry points and does not override newModule(),
 * because ContentProviderRootModule needs a Context at construction and must be passed in as an
 * instance.
 */
package com.cydevia.android.loyaltea;

import android.content.Context;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class ContentProviderRootModule$$ModuleAdapter extends ModuleAdapter<ContentProviderRootModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {
    ContentProviderModule.class,
   };

  public ContentProviderRootModule$$ModuleAdapter() {
    super(ContentProviderRootModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public void getBindings(BindingsGroup map, ContentProviderRootModule module) {
    map.contributeProvidesBinding("android.content.Context", new ProvideAppContextProvidesAdapter(module));
  }

  public static final class ProvideAppContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final ContentProviderRootModule module;

    public ProvideAppContextProvidesAdapter(ContentProviderRootModule module) {
      // A singleton binding with no attach(), because provideAppContext takes no parameters.
      super("android.content.Context", true, "com.cydevia.android.loyaltea.ContentProviderRootModule", "provideAppContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideAppContext();
    }
  }
}
