/*
 * Client that writes each frame as two 4-byte pieces and then the rest in pieces of up to 1000
 * bytes, flushing after each.
 */
package de.prinotor.puppetry.controller.cetp;

import java.io.OutputStream;
import java.net.URI;

import javax.net.SocketFactory;

import lombok.SneakyThrows;

public class FixedChunkCetpClient extends AbstractCetpClient
{

	public FixedChunkCetpClient(URI uri, SocketFactory socketFactory, int mtuSize) {
		super(uri, socketFactory, mtuSize);
	}

    @Override
    @SneakyThrows
    protected synchronized void write(byte[] prepared)
    {
        OutputStream os = getSocket().getOutputStream();
        
        // prepared must hold at least 8 bytes, or copyRange fails on these header slices.
        os.write(copyRange(prepared, 0, 4));
        os.flush();
        os.write(copyRange(prepared, 4, 4));
        os.flush();
        final int chunksize = 1000;
        int pos = 8;
        // For example, 2500 bytes give body pieces of 1000, 1000 and 492 after the 8 header bytes.
        while( prepared.length > pos )
        {
        	os.write(copyRange(prepared, pos, prepared.length - pos > chunksize ? chunksize : prepared.length - pos));
            os.flush();
            pos += chunksize;
        }
    }

}
