/*
 * Dagger binding that creates and fills a CouponDetailActivity. attach must run first: it asks the
 * linker for one binding per injected field, plus a members binding for BootstrapActivity. get
 * makes a new activity and passes it to injectMembers. injectMembers copies each binding's value
 * into the matching field, then lets the superclass binding fill the inherited members. Both get
 * and injectMembers read the binding fields, so calling either before attach fails on null
 * bindings.
 */
package com.cydevia.android.loyaltea.ui.activity;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.android.volley.toolbox.ImageLoader;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cydevia.android.base.ui.BootstrapActivity;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.api.app.UrlShortenerService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.text.DateFormat;

import javax.inject.Provider;

/**
 * A class responsible for retrieving dependencies and injecting them into types.
 */
public final class CouponDetailActivity$$InjectAdapter extends Binding<com.cydevia.android.loyaltea.ui.activity.CouponDetailActivity>
    implements MembersInjector<com.cydevia.android.loyaltea.ui.activity.CouponDetailActivity>, Provider<com.cydevia.android.loyaltea.ui.activity.CouponDetailActivity> {
private Binding<PersistenceService> persistence;
private Binding<ApplicationInfo> appInfo;
private Binding<ObjectMapper> mapper;
private Binding<ObjectPersistenceManager> opm;
private Binding<DateFormat> format;
private Binding<ImageLoader> mImageLoader;
private Binding<UrlShortenerService> shortener;
private Binding<SharedPreferences> prefs;
private Binding<BootstrapActivity> supertype;

public CouponDetailActivity$$InjectAdapter() {
  // The first key is the provided type, and the second, with the members/ prefix, is the
  // members-injection key. False marks it as not a singleton, and the class is the requester named
  // in errors.
  super("com.cydevia.android.loyaltea.ui.activity.CouponDetailActivity", "members/com.cydevia.android.loyaltea.ui.activity.CouponDetailActivity", false, com.cydevia.android.loyaltea.ui.activity.CouponDetailActivity.class);
}

@Override public void attach(Linker linker) {
  // Every request uses a fully qualified type name as the key, names CouponDetailActivity as the
  // requester and resolves classes with this adapter's class loader. The cast is unchecked, so a
  // key bound to another type only fails when a value is read.
  persistence = (Binding<PersistenceService>) linker.requestBinding("com.cydevia.android.loyaltea.core.PersistenceService", com.cydevia.android.loyaltea.ui.activity.CouponDetailActivity.class, getClass().getClassLoader());
  appInfo = (Binding<ApplicationInfo>) linker.requestBinding("android.content.pm.ApplicationInfo", com.cydevia.android.loyaltea.ui.activity.CouponDetailActivity.class, getClass().getClassLoader());
  mapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", com.cydevia.android.loyaltea.ui.activity.CouponDetailActivity.class, getClass().getClassLoader());
  opm = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", com.cydevia.android.loyaltea.ui.activity.CouponDetailActivity.class, getClass().getClassLoader());
  format = (Binding<DateFormat>) linker.requestBinding("java.text.DateFormat", com.cydevia.android.loyaltea.ui.activity.CouponDetailActivity.class, getClass().getClassLoader());
  mImageLoader = (Binding<ImageLoader>) linker.requestBinding("com.android.volley.toolbox.ImageLoader", com.cydevia.android.loyaltea.ui.activity.CouponDetailActivity.class, getClass().getClassLoader());
  shortener = (Binding<UrlShortenerService>) linker.requestBinding("com.cydevia.api.app.UrlShortenerService", com.cydevia.android.loyaltea.ui.activity.CouponDetailActivity.class, getClass().getClassLoader());
  prefs = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", com.cydevia.android.loyaltea.ui.activity.CouponDetailActivity.class, getClass().getClassLoader());
  // The members/ key asks for the superclass's field injector rather than a provider. Its flags
  // are mustHaveInjections false and library true, so BootstrapActivity may have no injected
  // fields of its own.
  supertype = (Binding<BootstrapActivity>) linker.requestBinding("members/com.cydevia.android.base.ui.BootstrapActivity", com.cydevia.android.loyaltea.ui.activity.CouponDetailActivity.class, getClass().getClassLoader(), false, true);
}

/**
 * Uses the no-argument constructor, then injects, so the caller receives a fully populated
 * instance.
 */
@Override public com.cydevia.android.loyaltea.ui.activity.CouponDetailActivity get() {
  com.cydevia.android.loyaltea.ui.activity.CouponDetailActivity result = new CouponDetailActivity();
  injectMembers(result);
  return result;
}

@Override public void injectMembers(com.cydevia.android.loyaltea.ui.activity.CouponDetailActivity object) {
  // Values are taken from the bindings at call time, so each injection gets whatever the bound
  // provider returns at that moment.
  object.persistence = persistence.get();
  object.appInfo = appInfo.get();
  object.mapper = mapper.get();
  object.opm = opm.get();
  object.format = format.get();
  object.mImageLoader = mImageLoader.get();
  object.shortener = shortener.get();
  object.prefs = prefs.get();
  // Inherited fields are filled last by the superclass's own binding, so this adapter never needs
  // to know them.
  supertype.injectMembers(object);
}

}
