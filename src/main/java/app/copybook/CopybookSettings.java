/*
 * Holds the name, grid type and two grid colors of one copybook in final fields. The print adapter
 * passes it to PageRenderer to count and draw pages.
 */
package app.copybook;

import com.norrofen.copybook.GridColor;
import com.norrofen.copybook.GridType;

public final class CopybookSettings {
    public final String name;
    public final GridType gridType;
    public final GridColor primaryColor;
    public final GridColor secondaryColor;

    public CopybookSettings(String name, GridType gridType, GridColor primaryColor, GridColor secondaryColor) {
        this.name = name;
        this.gridType = gridType;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
    }
}
