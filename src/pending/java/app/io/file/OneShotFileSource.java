/*
 * FileSource that hands out its file once: the first getFile returns it, every later call returns
 * null.
 */
package app.io.file;

import java.io.File;

public final class OneShotFileSource extends FileSource {

    public boolean consumed;

    public OneShotFileSource(File file) {
        super(file);
    }

    @Override
    public final File getFile() {
        if (this.consumed) {
            return null;
        }
        this.consumed = true;
        return this.file;
    }
}
