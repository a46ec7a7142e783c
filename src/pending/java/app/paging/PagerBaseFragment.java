/*
 * An abstract base that requires each subclass to supply a PageSource through createPageSource.
 */
package app.paging;

import app.pages.PageSource;

public abstract class PagerBaseFragment extends com.bumptech.glide.c_2 {

    public abstract PageSource createPageSource();

}
