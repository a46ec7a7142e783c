package app.copybook;

import com.norrofen.copybook.CopybookSpec$GridColor;
import com.norrofen.copybook.CopybookSpec$GridType;

/**
 * Immutable holder for a copybook's name, grid type and two grid colors. No field is checked for
 * null.
 */
public final class CopybookSettings {
    public final String name;
    public final CopybookSpec$GridType gridType;
    public final CopybookSpec$GridColor primaryColor;
    public final CopybookSpec$GridColor secondaryColor;

    public CopybookSettings(String name, CopybookSpec$GridType gridType, CopybookSpec$GridColor primaryColor, CopybookSpec$GridColor secondaryColor) {
        this.name = name;
        this.gridType = gridType;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
    }
}
