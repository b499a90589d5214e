package com.cydevia.android.loyaltea.ui.activity;

import com.cydevia.android.base.ui.BootstrapActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.text.DateFormat;

import javax.inject.Provider;

/**
 * A binding for members of {@link MessageCompositionActivity}
 */
public final class MessageCompositionActivity$$InjectAdapter
    extends
      Binding<MessageCompositionActivity>
    implements
      MembersInjector<MessageCompositionActivity>,
      Provider<MessageCompositionActivity> {
  private Binding<java.text.DateFormat> format;
  private Binding<BootstrapActivity> supertype;
  /**
   * Creates a binding for {@link MessageCompositionActivity} members.
   */
  public MessageCompositionActivity$$InjectAdapter() {
    // The second key is the members-injection key, and NOT_SINGLETON means each get() builds a new
    // activity.
    super("com.cydevia.android.loyaltea.ui.activity.MessageCompositionActivity", "members/com.cydevia.android.loyaltea.ui.activity.MessageCompositionActivity", NOT_SINGLETON, MessageCompositionActivity.class);
  }

  /**
   * Links the objects related to {@link MessageCompositionActivity}.
   * 
   * @param linker the linker
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    format = (Binding<java.text.DateFormat>) linker.requestBinding("java.text.DateFormat", MessageCompositionActivity.class, getClass().getClassLoader());
    // The members/ key asks only for the superclass's field injection. The two flags let linking
    // succeed even when the superclass declares no injectable members.
    supertype = (Binding<BootstrapActivity>) linker.requestBinding("members/com.cydevia.android.base.ui.BootstrapActivity", MessageCompositionActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns a provider for constructed instances.
   */
  @Override
  public MessageCompositionActivity get() {
    MessageCompositionActivity result = new MessageCompositionActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated members.
   * 
   * @param object a {@link MessageCompositionActivity} instance
   */
  @Override public void injectMembers(MessageCompositionActivity object) {
    // attach() must have run first, or these bindings are null. The own field is set before the
    // superclass's members are injected.
    object.format = format.get();
    supertype.injectMembers(object);
  }
}
