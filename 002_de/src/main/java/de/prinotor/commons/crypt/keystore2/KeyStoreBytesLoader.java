package de.prinotor.commons.crypt.keystore2;

import de.prinotor.commons.builder.source.StringSource;
import de.prinotor.commons.io.IoUtils;
import de.prinotor.commons.processing.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public interface KeyStoreBytesLoader<T> extends StringSource<T> {
    /**
     * Loads a key store from a given byte array.
     *
     * @param bytes Bytes presenting the key store.
     * @return Non-null {@link T key store} instance.
     */
    @NonNull
    T fromBytes(@NonNull final byte[] bytes);

    /**
     * Loads a key store from the remaining bytes of a given byte buffer.
     *
     * @param buffer An input byte buffer.
     * @return Related {@link T key store} instance.
     */
    default @NonNull
    T fromBuffer(@NonNull final ByteBuffer buffer) {
        final byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        return fromBytes(bytes);
    }

    /**
     * Loads a key store from a given input stream.
     *
     * @param input Not-null {@link InputStream input stream}, bytes of which representing the key store.
     * @return Related key store instance.
     */
    default @NonNull
    T fromStream(@NonNull final InputStream input) throws IOException {
        return fromBytes(IoUtils.toByteArray(input));
    }

    /**
     * Loads a key store from a given output stream, used for buffering all the key store bytes.
     *
     * @param outputStream The related output stream.
     * @return A key store instance.
     */
    default @NonNull
    T fromOutputStream(@NonNull final ByteArrayOutputStream outputStream) {
        return fromBytes(outputStream.toByteArray());
    }
}
