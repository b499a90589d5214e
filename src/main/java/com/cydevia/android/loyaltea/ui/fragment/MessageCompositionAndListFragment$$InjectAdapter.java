/*
 * Supplies MessageCompositionAndListFragment instances to the Dagger object graph and fills their
 * injected fields. The linker first calls attach, which looks up a binding for each of the three
 * injected field types and the members binding of BaseFragment. get and injectMembers then read
 * from those bindings, so they must not run before attach. get builds the fragment with its
 * no-argument constructor and hands it to injectMembers, which sets this class's fields and then
 * delegates to the supertype binding for the fields BaseFragment declares.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import com.cydevia.android.base.core.BootstrapServiceProvider;
import com.cydevia.android.base.ui.BaseFragment;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding binding} for {@link MessageCompositionAndListFragment}'s
 * dependencies and an injector for its members.
 */
public final class MessageCompositionAndListFragment$$InjectAdapter extends Binding<MessageCompositionAndListFragment> implements MembersInjector<MessageCompositionAndListFragment>,Provider<MessageCompositionAndListFragment>
{
	/**
	 * Filled by attach; each binding yields the value for the fragment field of the same name.
	 */
	private Binding<BootstrapServiceProvider> serviceProvider;
	private Binding<PersistenceService> persistence;
	private Binding<ObjectPersistenceManager> opm;
	private Binding<BaseFragment> supertype;
	
	public MessageCompositionAndListFragment$$InjectAdapter()
	{
		// Registers under both the provide key and the members key; the false flag means every get
		// builds a fresh fragment rather than sharing one instance.
		super( "com.cydevia.android.loyaltea.ui.fragment.MessageCompositionAndListFragment", "members/com.cydevia.android.loyaltea.ui.fragment.MessageCompositionAndListFragment", false, MessageCompositionAndListFragment.class );
	}
	
	/**
	 * Requests the bindings for the injected fields and the supertype.
	 */
	@Override
	public void attach( Linker linker )
	{
		serviceProvider = (Binding<BootstrapServiceProvider>)linker.requestBinding( "com.cydevia.android.base.core.BootstrapServiceProvider", MessageCompositionAndListFragment.class, getClass().getClassLoader() );
		persistence = (Binding<PersistenceService>)linker.requestBinding( "com.cydevia.android.loyaltea.core.PersistenceService", MessageCompositionAndListFragment.class, getClass().getClassLoader() );
		opm = (Binding<ObjectPersistenceManager>)linker.requestBinding( "com.cydevia.android.base.util.ObjectPersistenceManager", MessageCompositionAndListFragment.class, getClass().getClassLoader() );
		// Requested by its members key, so only BaseFragment's field injection is bound, not its
		// construction.
		supertype = (Binding<BaseFragment>)linker.requestBinding( "members/com.cydevia.android.base.ui.BaseFragment", MessageCompositionAndListFragment.class, getClass().getClassLoader(), false, true );
	}
	
	/**
	 * Creates a new instance and injects its members.
	 */
	@Override
	public MessageCompositionAndListFragment get()
	{
		MessageCompositionAndListFragment result = new MessageCompositionAndListFragment();
		injectMembers( result );
		return result;
	}
	
	/**
	 * Injects the fields of the given instance, then those of its supertype.
	 */
	@Override
	public void injectMembers( MessageCompositionAndListFragment object )
	{
		object.serviceProvider = serviceProvider.get();
		object.persistence = persistence.get();
		object.opm = opm.get();
		// Runs after the subclass fields are set, so the supertype's own fields complete the
		// object.
		supertype.injectMembers( object );
	}

}
