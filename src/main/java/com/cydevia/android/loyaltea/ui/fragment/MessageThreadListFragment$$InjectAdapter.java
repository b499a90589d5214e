/*
 * Supplies MessageThreadListFragment instances to Dagger and fills their injected fields. The
 * constructor registers two keys: the plain class name for providing instances and the "members/"
 * form for member injection. The false flag marks the binding as not a singleton. attach must run
 * before get or injectMembers, because it looks up the three bindings those methods read, and
 * until then those fields are null. get builds a fragment with the no-argument constructor and
 * passes it to injectMembers, which sets the service provider and persistence fields and then lets
 * the superclass binding fill what ItemCursorListFragment declares.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import com.cydevia.android.base.core.BootstrapServiceProvider;
import com.cydevia.android.base.ui.ItemCursorListFragment;
import com.cydevia.android.loyaltea.core.PersistenceService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * A binding for {@link MessageThreadListFragment} that injects its members.
 */
public final class MessageThreadListFragment$$InjectAdapter extends Binding<MessageThreadListFragment>
    implements MembersInjector<MessageThreadListFragment>, Provider<MessageThreadListFragment> {

    private Binding<BootstrapServiceProvider> serviceProvider;
    private Binding<PersistenceService> persistence;
    private Binding<ItemCursorListFragment> supertype;
    
    public MessageThreadListFragment$$InjectAdapter() {
        super("com.cydevia.android.loyaltea.ui.fragment.MessageThreadListFragment", 
                        "members/com.cydevia.android.loyaltea.ui.fragment.MessageThreadListFragment", false, MessageThreadListFragment.class);
    }
    
    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("com.cydevia.android.base.core.BootstrapServiceProvider", MessageThreadListFragment.class, getClass().getClassLoader());
        persistence = (Binding<PersistenceService>) linker.requestBinding("com.cydevia.android.loyaltea.core.PersistenceService", MessageThreadListFragment.class, getClass().getClassLoader());
        // The members key asks only for field injection of the superclass, not for a way to
        // construct one.
        supertype = (Binding<ItemCursorListFragment>) linker.requestBinding("members/com.cydevia.android.base.ui.ItemCursorListFragment", MessageThreadListFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public MessageThreadListFragment get() {
        MessageThreadListFragment result = new MessageThreadListFragment();
        injectMembers(result);
        return result;
    }
    
    @Override
    public void injectMembers(MessageThreadListFragment object) {
        object.serviceProvider = serviceProvider.get();
        object.persistence = persistence.get();
        // Runs after this class's own fields; without it the fields declared in
        // ItemCursorListFragment would stay unset.
        supertype.injectMembers(object);
        
    }
}
