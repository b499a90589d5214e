package com.cydevia.android.loyaltea.ui.activity;

import com.android.volley.toolbox.ImageLoader;
import com.cydevia.android.base.ui.BootstrapActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * A binding for members of {@link PhotoGalleryActivity}
 */
public final class PhotoGalleryActivity$$InjectAdapter
    extends
      Binding<PhotoGalleryActivity>
    implements
      MembersInjector<PhotoGalleryActivity>,
      Provider<PhotoGalleryActivity> {
  private Binding<ImageLoader> mImageLoader;
  private Binding<BootstrapActivity> supertype;
  /**
   * Creates a binding for {@link PhotoGalleryActivity} members.
   */
  public PhotoGalleryActivity$$InjectAdapter() {
    // The second key is the members-injection key. NOT_SINGLETON means every get() creates a fresh
    // activity.
    super("com.cydevia.android.loyaltea.ui.activity.PhotoGalleryActivity", "members/com.cydevia.android.loyaltea.ui.activity.PhotoGalleryActivity", NOT_SINGLETON, PhotoGalleryActivity.class);
  }

  /**
   * Links the objects related to {@link PhotoGalleryActivity}.
   * 
   * @param linker the linker
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mImageLoader = (Binding<ImageLoader>) linker.requestBinding("com.android.volley.toolbox.ImageLoader", PhotoGalleryActivity.class, getClass().getClassLoader());
    // The members-only key with these flags tolerates a superclass without injectable fields.
    supertype = (Binding<BootstrapActivity>) linker.requestBinding("members/com.cydevia.android.base.ui.BootstrapActivity", PhotoGalleryActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns a provider for constructed instances.
   */
  @Override
  public PhotoGalleryActivity get() {
    PhotoGalleryActivity result = new PhotoGalleryActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated members.
   * 
   * @param object a {@link PhotoGalleryActivity} instance
   */
  @Override public void injectMembers(PhotoGalleryActivity object) {
    // This needs attach() to have run, or the bindings are null. The ImageLoader is set before the
    // superclass's members are injected.
    object.mImageLoader = mImageLoader.get();
    supertype.injectMembers(object);
  }
}
