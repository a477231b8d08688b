/*
 * Keeps the running plug-in instance in a static field from bundle start to stop, so other code
 * can reach it, and its preference store, through getDefault.
 */
package co.com.zentabex;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "co.com.zentabex";

	private static Activator plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns null before start and after stop.
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
