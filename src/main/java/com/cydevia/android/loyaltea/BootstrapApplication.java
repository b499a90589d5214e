/*
 * Android Application subclass that, on creation, sets up Crashlytics crash reporting, stores
 * itself for getInstance, initialises the Injector with a RootModule, points Parse at its backend
 * host and registers six entity classes with ObjectPersistenceManager. The two extra constructors
 * attach a supplied base context themselves, so an instance can exist outside the system's normal
 * launch path.
 */
package com.cydevia.android.loyaltea;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.parse.ParseProxy;
import com.cydevia.android.base.core.Injector;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.api.app.documents.OrganisationInformation;
import com.cydevia.api.app.entities.Account;
import com.cydevia.api.app.entities.AppCampaign;
import com.cydevia.api.app.entities.BusinessInformation;
import com.cydevia.api.app.entities.Installation;
import com.cydevia.api.app.objects.LoyaltyInfo;

import io.fabric.sdk.android.Fabric;

/**
 * Android Base Application object.
 */
public class BootstrapApplication extends Application {

    private static BootstrapApplication instance;

    /**
     * Attaches the given context at once, a step the system otherwise performs before onCreate.
     */
    public BootstrapApplication(Context context) {
		this();
		 this.attachBaseContext(context);
	}

	public static void setTestModule(Object testModule) {
        throw new IllegalStateException("You can not set test module on debug build.");
    }

    public BootstrapApplication() {
    }

    /**
     * Same as the Context constructor, but takes the target context from the instrumentation.
     */
    public BootstrapApplication(Instrumentation mockInstrumentation) {
        this();
        this.attachBaseContext(mockInstrumentation.getTargetContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        
        // Assigned before Injector.init, so any code reached from init that calls getInstance gets
        // this object rather than null.
        instance = this;
        Injector.init(getRootModule(), this, false);
        ParseProxy.setHost("https://backend.example:6002");
        // Runs last, after the injector and the Parse host are set.
        applicationObjectInit();

    }

    /**
     * Static so it can run without an application instance.
     */
    public static void applicationObjectInit() {
    	ObjectPersistenceManager.register(Installation.class);
    	ObjectPersistenceManager.register(Account.class);
    	ObjectPersistenceManager.register(LoyaltyInfo.class);
        ObjectPersistenceManager.register(BusinessInformation.class);
        ObjectPersistenceManager.register(AppCampaign.class);
        ObjectPersistenceManager.register(OrganisationInformation.class);
    }
    
    /**
     * Root DI module passed to {@link Injector#init(Object, Object, boolean)}.
     */
    private Object getRootModule() {
        return new RootModule();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static BootstrapApplication getInstance() {
        return instance;
    }
}
