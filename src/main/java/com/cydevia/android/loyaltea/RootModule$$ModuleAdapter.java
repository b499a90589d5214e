package com.cydevia.android.loyaltea;

import com.cydevia.android.base.inject.AndroidModule;

import dagger.internal.ModuleAdapter;

/**
 * A manager of modules and provider bindings. There should be a concrete implementation of
 * {@link ModuleAdapter} for each {@code @Module}-annotated class for reflectionless access to:
 * <ul>
 * <li>The entry points in this module (members injection or static injection).
 * <li>The bindings {@code @Provides} methods in this module.
 * </ul>
 */
public final class RootModule$$ModuleAdapter extends ModuleAdapter<RootModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Including these modules brings their bindings into this graph; RootModule itself provides
   * none.
   */
  private static final Class<?>[] INCLUDES = { AndroidModule.class, BootstrapModule.class };

  public RootModule$$ModuleAdapter() {
    // complete=true means every dependency must resolve within this module and the modules it
    // includes.
    super(RootModule.class, INJECTS, STATIC_INJECTIONS, /*overrides=*/false, INCLUDES,
        /*complete=*/true, /*library=*/false);
  }

  @Override public RootModule newModule() {
    return new RootModule();
  }
}
