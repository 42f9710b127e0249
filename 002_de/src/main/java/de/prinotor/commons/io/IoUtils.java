package de.prinotor.commons.io;

import de.prinotor.commons.functional.CheckedFunction;
import de.prinotor.commons.processing.AutoProcessor;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

@AutoProcessor
public enum IoUtils {
	;
	private static final Logger LOG = Logger.getLogger(IoUtils.class.getPackage().getName());
	private static final int BUFFER_SIZE = 1024 * 4;

	/**
	 * Reads until end of stream and returns the byte count as a long, so totals over 2 GB do not
	 * overflow. Neither stream is closed or flushed here.
	 */
	public static final long copy(final InputStream input, final OutputStream output) throws IOException {
		Objects.requireNonNull(input);
		Objects.requireNonNull(output);
		final byte[] buffer = new byte[BUFFER_SIZE];
		long count = 0;
		int n = 0;
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	public static final byte[] toByteArray(final InputStream stream) throws IOException {
		Objects.requireNonNull(stream);
		try (ByteArrayOutputStream output = new ByteArrayOutputStream();) {
			copy(stream, output);
			return output.toByteArray();
		}
	}

	public static final Optional<InputStream> openResource(String resourceName) {
		CheckedFunction<File, InputStream> fileIn = FileInputStream::new;

		Optional<InputStream> resourceFile = Optional.ofNullable(resourceName)
				.map(File::new)
				.filter(File::exists)
				.map(fileIn);

		// Class-relative lookup: a name without a leading '/' resolves inside this package. Both
		// classpath lookups reject a null name.
		final InputStream packageResource = IoUtils.class.getResourceAsStream(resourceName);
		final InputStream classLoaderResource = Thread.currentThread().getContextClassLoader()
				.getResourceAsStream(resourceName);

		// Lookup order is the file system path, then the resource relative to this class's
		// package, then the context class loader. The result is empty only when all three miss.
		final InputStream result = Optional.ofNullable(resourceFile.orElse(packageResource))
				.orElse(classLoaderResource);
		if (packageResource != result) {
			closeQuietly(packageResource);
		}
		if (classLoaderResource != result) {
			closeQuietly(classLoaderResource);
		}
		return Optional.ofNullable(result);
	}

	/**
	 * Decodes the resource bytes as UTF-8. The result is empty when the resource is missing or
	 * unreadable.
	 */
	public static final Optional<String> readString(String string) {
		return Optional
				.ofNullable(readResourceBytes(string)
						.map(x -> new String(x, StandardCharsets.UTF_8))
						.orElse(null));
	}

	/**
	 * Reads the content of the resource specified by the resource identifier.
	 * {@link Optional#empty()} will be returned if the resource cannot be found or
	 * some IOException occurs.
	 */
	public static final Optional<byte[]> readResourceBytes(final String resourceName) {
		Optional<InputStream> res = openResource(resourceName);
		if (res.isPresent()) {
			// The stream is closed whatever the outcome. An IOException is logged as a warning and
			// yields empty.
			try (InputStream in = res.get()) {
				return Optional.ofNullable(IoUtils.toByteArray(in));
			} catch (IOException ex) {
				LOG.log(Level.WARNING, "Could not read resource [" + resourceName + "]", ex);
			}
		}
		return Optional.empty();
	}

	/**
	 * Loops until the buffer is full or end of stream is reached. A result below buffer.length
	 * therefore means EOF. Socket timeouts are retried with no limit.
	 */
	public static final int readFully(final InputStream byteStream, final byte[] buffer) throws IOException {
		int offset = 0;
		int readn = 0;
		while (offset < buffer.length) {
			try {
				// A single read may return fewer bytes than requested, so the offset advances by
				// the count actually read.
				readn = byteStream.read(buffer, offset, buffer.length - offset);
				if (readn != -1) {
					offset += readn;
				} else {
					// EOF reached
					break;
				}
			} catch (SocketTimeoutException e) {
				// Just try again
			}
		}
		return offset;
	}

	/**
	 * Tries to fill the given buffer with bytes read from the stream.
	 * 
	 * @param byteStream The stream to read data from.
	 * @param buffer The destination buffer.
	 * @param retryLimit The maximum number of times to retry the reading operation. If a
	 *            stream encounters an {@link IOException} while trying to read data
	 *            from it, it might be possible to continue reading the remaining
	 *            data afterwards. When this happens, the method will retry reading
	 *            up to this number of times until it gives up and returns the bytes
	 *            read so far.
	 * @return The number of bytes read.
	 */
	public static final int readFullyWithRetries(final InputStream byteStream, final byte[] buffer, int retryLimit) {
		int offset = 0;
		int readn = 0;
		// retryLimit counts tolerated IOExceptions. With 2, the third failure ends the loop. With
		// 0, the first failure ends it. A negative limit reads nothing and returns 0.
		while (offset < buffer.length && retryLimit >= 0) {
			try {
				readn = byteStream.read(buffer, offset, buffer.length - offset);
				if (readn != -1) {
					offset += readn;
				} else {
					// EOF reached
					break;
				}
			} catch (IOException e) {
				// Remember retry
				retryLimit--;
			}
		}
		return offset;
	}

    /**
     * Null is accepted, and an IOException from close is swallowed.
     */
    public static void closeQuietly(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ex) {
            // ignore
        }
    }
}
