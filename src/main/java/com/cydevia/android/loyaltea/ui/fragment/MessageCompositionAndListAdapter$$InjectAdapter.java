/*
 * Fills the injected fields of a MessageCompositionAndListAdapter for Dagger. attach asks the
 * Linker for one binding per injected field and for a members binding of MultiTypeAdapter.
 * injectMembers then copies each binding's value into the adapter and passes the object on to the
 * superclass binding. attach must run before injectMembers, since the binding fields stay null
 * until then.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import com.android.volley.toolbox.ImageLoader;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.kevinsawicki.wishlist.MultiTypeAdapter;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

/**
 * A members-injection binding for {@link MessageCompositionAndListAdapter}.
 */
public final class MessageCompositionAndListAdapter$$InjectAdapter extends Binding<MessageCompositionAndListAdapter> implements MembersInjector<MessageCompositionAndListAdapter> {
  private Binding<ImageLoader> mImageLoader;
  private Binding<PersistenceService> persistence;
  private Binding<ObjectMapper> mapper;
  private Binding<ObjectPersistenceManager> objectPersistenceManager;
  private Binding<MultiTypeAdapter> supertype;

  public MessageCompositionAndListAdapter$$InjectAdapter() {
    // With no provide key and only a members key, this binding can fill in an adapter that already
    // exists but cannot create one.
    super(null, "members/com.cydevia.android.loyaltea.ui.fragment.MessageCompositionAndListAdapter", false, MessageCompositionAndListAdapter.class);
  }

  @Override
  public void attach(Linker linker) {
    mImageLoader = (Binding<ImageLoader>) linker.requestBinding("com.android.volley.toolbox.ImageLoader", MessageCompositionAndListAdapter.class, getClass().getClassLoader());
    persistence = (Binding<PersistenceService>) linker.requestBinding("com.cydevia.android.loyaltea.core.PersistenceService", MessageCompositionAndListAdapter.class, getClass().getClassLoader());
    mapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", MessageCompositionAndListAdapter.class, getClass().getClassLoader());
    objectPersistenceManager = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", MessageCompositionAndListAdapter.class, getClass().getClassLoader());
    // The trailing false sets mustHaveInjections off, so the superclass binding still resolves
    // when MultiTypeAdapter has no injected fields of its own.
    supertype = (Binding<MultiTypeAdapter>) linker.requestBinding("members/com.github.kevinsawicki.wishlist.MultiTypeAdapter", MessageCompositionAndListAdapter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void injectMembers(MessageCompositionAndListAdapter object) {
    object.mImageLoader = mImageLoader.get();
    object.persistence = persistence.get();
    object.mapper = mapper.get();
    object.objectPersistenceManager = objectPersistenceManager.get();
    // Superclass members are injected after this class's four fields.
    supertype.injectMembers(object);
  }

}
