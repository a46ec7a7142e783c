package streams;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SkipFullyInputStream extends FilterInputStream {

    public SkipFullyInputStream(InputStream stream) {
        super(stream);
    }

    /** Skips up to n bytes, reading a byte whenever the underlying skip makes no progress. */
    @Override
    public final long skip(long n) throws IOException {
        long skipped;
        long total;
        // For n <= 0 the loop never runs and 0 is returned without touching the stream.
        for (total = 0L; total < n; total += skipped) {
            skipped = in.skip(n - total);
            // A zero skip need not mean end of stream, so one read decides. For example, with n =
            // 10, skips of 4 and then 0 followed by a successful read give total 5, and the loop
            // continues.
            if (skipped == 0L)
                if (read() < 0)
                    return total;
                else
                    skipped = 1L;
        }
        return total;
    }


}
