package com.cydevia.android.base.ui;

import android.content.Context;

import com.cydevia.android.base.util.Ln;

/**
 * Loader that uses an exception member variable to possibly return a Throwable during a refresh
 * 
 * @param <D>
 */
public abstract class ThrowableLoader<D> extends AsyncLoader<D> {

	/**
	 * Seed value returned when loading fails.
	 */
	private final D data;

	private Exception exception;

	/**
	 * Create loader for context and seeded with initial data
	 * 
	 * @param context
	 * @param data
	 */
	public ThrowableLoader(Context context, D data) {
          super(context);

          this.data = data;
	}

	@Override
	public D loadInBackground() {
          // Reset so an earlier failure is not reported for this load.
          exception = null;
          try {
            return loadData();
          } catch (Exception e) {
            Ln.d(e, "Exception loading data");
            exception = e;
            // Callers still get data; the failure is read through clearException.
            return data;
          }
        }

	/**
	 * Get exception that occurred during load
	 * 
	 * @return exception
	 */
	public Exception getException() {
		return exception;
	}

	/**
	 * Clear saved exception
	 * 
	 * @return Saved exception
	 */
	public Exception clearException() {
		// Reads and resets in one step, so each failure is handed out once.
		Exception throwable = exception;
		exception = null;
		return throwable;
	}

	/**
	 * Load data
	 * 
	 * @return Loaded data
	 * @throws Exception
	 */
	public abstract D loadData() throws Exception;
}
