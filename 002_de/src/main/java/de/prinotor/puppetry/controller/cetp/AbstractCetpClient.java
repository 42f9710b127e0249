/*
 * Base for the chunking CETP clients, passing its arguments to CetpClient and adding copyRange for
 * slicing outgoing buffers.
 */
package de.prinotor.puppetry.controller.cetp;

import de.prinotor.commons.processing.NonNull;
import de.prinotor.commons.validation.ArgumentChecks;
import de.prinotor.dranovia.cetp.client.CetpClient;

import java.net.URI;

import javax.net.SocketFactory;

public abstract class AbstractCetpClient extends CetpClient
{

	public AbstractCetpClient(URI uri, SocketFactory factory, int mtuSize) {
		super(uri, factory, mtuSize);
	}

	/**
	 * Returns a new array of length range filled from source at start; range 0 gives an empty
	 * array without copying.
	 */
	protected byte[] copyRange(@NonNull byte[] source, int start, int range) {
		ArgumentChecks.NOT_NULL.check(source);
		
		byte[] copy = new byte[range];
		if( range > 0 )
			System.arraycopy(source, start, copy, 0, range);
		return copy;
	}
}
