/*
 * Mutable pair of a date and a count; date starts null and count starts at zero.
 */
package app.config;

import java.util.Date;

public final class DatedCount {
    public Date date;
    public int count;
}
