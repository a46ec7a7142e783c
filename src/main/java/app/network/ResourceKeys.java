/*
 * Exposes an immutable one-element list holding the key resource_list.
 */
package app.network;

import java.util.Collections;
import java.util.List;

public abstract class ResourceKeys {

    public static final List<String> resourceList
            = Collections.singletonList("resource_list");

}
