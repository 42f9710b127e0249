/*
 * Client that writes each prepared frame in consecutive pieces of random length, flushing after
 * each, with a fresh Random per write.
 */
package de.prinotor.puppetry.controller.cetp;

import java.io.OutputStream;
import java.net.URI;
import java.util.Random;

import javax.net.SocketFactory;

import lombok.SneakyThrows;

public class RandomChunkCetpClient extends AbstractCetpClient
{

	public RandomChunkCetpClient(URI uri, SocketFactory socketFactory, int mtuSize) {
		super(uri, socketFactory, mtuSize);
	}

    @Override
    @SneakyThrows
    protected synchronized void write(byte[] prepared)
    {
        OutputStream os = getSocket().getOutputStream();
        Random ran = new Random();
        int pos = 0;
        while( prepared.length > pos )
        {
            // nextInt(91) gives 0 to 90, so pieces are 10 to 100 bytes; the last is cut to the
            // remainder, e.g. 25 bytes left with chunksize 40 writes 25 and ends the loop.
            final int chunksize = ran.nextInt(91) + 10;
            byte[] write = copyRange(prepared, pos, prepared.length - pos > chunksize ? chunksize : prepared.length - pos);
            os.write(write);
            os.flush();
            pos += chunksize;
        }
    }
}
