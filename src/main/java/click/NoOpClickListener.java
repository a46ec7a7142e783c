/*
 * Click listener whose onClick ignores every click.
 */
package click;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}
