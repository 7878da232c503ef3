/*
 * Stand-in for the B4A runtime's BA, which the host app hands to a library and no registry serves:
 * only the members that the library calls, and a constructor from a Context for the host's part.
 */
package anywheresoftware.b4a;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BA {

	public static Context applicationContext;
	public final Context context;

	public BA(Context context) {
		this.context = context;
		applicationContext = context.getApplicationContext();
	}

	@Retention(RetentionPolicy.RUNTIME)
	public @interface Version {
		float value();
	}

	@Retention(RetentionPolicy.RUNTIME)
	public @interface Author {
		String value();
	}

	@Retention(RetentionPolicy.RUNTIME)
	public @interface ShortName {
		String value();
	}
}
