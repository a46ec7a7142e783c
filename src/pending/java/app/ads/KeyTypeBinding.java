/*
 * Declares no members of its own; it only extends MessageBinding.
 */
package app.ads;

public interface KeyTypeBinding extends MessageBinding {}
