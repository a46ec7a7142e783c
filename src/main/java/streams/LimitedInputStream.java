/*
 * Wraps a BufferedInputStream so that available() reports a fixed count given at construction,
 * while every other stream operation is passed straight to the wrapped stream.
 */
package streams;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends InputStream
{

    public final BufferedInputStream in;
    /**
     * Set once and never updated, so available() returns the same number after reads or skips; for
     * example, a stream constructed with 100 still reports 100 after reading 40 bytes.
     */
    public final int remaining;
    public LimitedInputStream(BufferedInputStream stream, int available)
    {
        this.in = stream;
        remaining = available;
    }

    @Override
    public final int available()
    {
        return remaining;
    }

    @Override
    public final void close() throws IOException
    {
        // Closing this stream closes the wrapped stream too.
        in.close();
    }

    @Override
    public final void mark(int readLimit)
    {
        in.mark(readLimit);
    }

    @Override
    public final boolean markSupported()
    {
        return in.markSupported();
    }

    @Override
    public final int read() throws IOException
    {
        return in.read();
    }

    @Override
    public final int read(byte[] buffer) throws IOException
    {
        return in.read(buffer);
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException
    {
        return in.read(buffer, offset, length);
    }

    @Override
    public final void reset() throws IOException
    {
        in.reset();
    }

    @Override
    public final long skip(long n) throws IOException
    {
        return in.skip(n);
    }
}
