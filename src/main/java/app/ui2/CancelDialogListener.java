/*
 * Dialog click listener that cancels the dialog it is attached to, whatever button was pressed.
 */
package app.ui2;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener
{
    public final int kind;
    public CancelDialogListener(int kind) {
        this.kind = kind;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int myInt) {
	    // Both branches cancel, so kind does not change the outcome.
	    switch (this.kind) {
		    case 0:
			    dialogInterface.cancel();
			    return;
		    default:
			    dialogInterface.cancel();
			    return;
        }
    }
    
}
