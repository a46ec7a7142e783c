/*
 * An abstract subclass of KeyParametersBase that adds no members.
 */
package app.paging;

import app.keys.KeyParametersBase;

public abstract class BaseBinder extends KeyParametersBase {
}
