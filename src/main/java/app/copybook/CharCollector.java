/*
 * Splits a stream of code points into a shared list of one-character strings, dropping every
 * whitespace code point.
 */
package app.copybook;

import java.util.ArrayList;
import java.util.function.IntConsumer;

public final class CharCollector implements IntConsumer {
    public final ArrayList chars;

    public CharCollector(ArrayList chars) {
        this.chars = chars;
    }

    @Override
    public final void accept(int codePoint) {
        if (Character.isWhitespace(codePoint)) {
            return;
        }
        // Character.toChars gives two chars for a supplementary code point, so each entry still
        // holds one whole character.
        String value = new String(Character.toChars(codePoint));
        this.chars.add(value);
    }
}
