/*
 * Holds one shared DefaultTrigger, created when the class is first loaded.
 */
package inappmessage;

import shared.DefaultTrigger;

public abstract class MessageDefaults {
    public static final DefaultTrigger defaultTrigger = new DefaultTrigger();
}
