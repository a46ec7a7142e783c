/*
 * Abstract FileSource subclass that adds nothing beyond forwarding the file upward.
 */
package app.io.file;

import java.io.File;

public abstract class AbstractFileSource extends FileSource {

    public AbstractFileSource(File file) {
        super(file);
    }
}
