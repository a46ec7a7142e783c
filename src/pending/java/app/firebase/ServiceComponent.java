/*
 * Declares an interface with no members of its own that extends ug.a_2.
 */
package app.firebase;

public interface ServiceComponent extends ug.a_2 {
}
