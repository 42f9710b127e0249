/*
 * Registers DelegatingKeyPairGenerator as the DiffieHellman key pair generator of a JCA provider,
 * and offers static helpers to install, find and remove that provider by its name. Listener calls
 * go to the static list in DelegatingKeyPairGenerator, so registering a listener does not depend
 * on the provider being installed.
 */
package de.prinotor.commons.crypt.provider;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.Provider;
import java.security.Security;
import java.util.function.Consumer;

public class InspectionProvider extends Provider {

	private static final long serialVersionUID = -4899908204492821125L;

	protected static final String PROVIDER_NAME = "Key-Inspection-Provider";
	protected static final double VERSION = 1.0;
	protected static final String DESCRIPTION = "Delegating Provider with DH Initialize Inspection";

	private static final String DH_KEYPAIR_ALGORITHM = "KeyPairGenerator.DiffieHellman";
	
	private final PrivilegedAction<Void> registerAction = () -> {
		// The JCA creates the generator reflectively from this class name, which requires its
		// public no-argument constructor.
		this.put(DH_KEYPAIR_ALGORITHM, DelegatingKeyPairGenerator.class.getName());
		return null;
	};

	public static final void addListener(Consumer<? super InitParams> consumer) {
		DelegatingKeyPairGenerator.addListener(consumer);
	}

	public static final boolean removeListener(Consumer<? super InitParams> consumer) {
		return DelegatingKeyPairGenerator.removeListener(consumer);
	}

	public InspectionProvider() {
		super(PROVIDER_NAME, VERSION, DESCRIPTION);
		AccessController.doPrivileged(registerAction);
	}

	public static int addProvider() {
		// Security.addProvider appends the provider at the lowest preference and returns -1 if a
		// provider with this name is already installed.
		return Security.addProvider(new InspectionProvider());
	}
	
	public static int insertProviderAt(int position) {
		// Position 1 puts this provider first, so DiffieHellman lookups that name no provider
		// reach the delegating generator.
		return Security.insertProviderAt(new InspectionProvider(), position);
	}

	public static boolean isInstalled() {
		return Security.getProvider(PROVIDER_NAME) != null;
	}
	
	public static void uninstall() {
		Security.removeProvider(PROVIDER_NAME);
	}
}
