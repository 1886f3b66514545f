package app.talnolor;

import android.content.DialogInterface;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class DialogButtonListener implements DialogInterface.OnClickListener
{
    public final int action;

    public DialogButtonListener( int action )
    {
        this.action = action;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        // The field reads only make sure the owning class is initialized
        switch ( this.action ) {
            case 0: {
                int index = MessageScreen.DEFAULT_INDEX;
                return;
            }
            case 1: {
                int arg = ConnectionDetailsScreen.DEFAULT_ARG;
                dialog.dismiss();
                return;
            }
            default: {
                int version = FavoriteLocationDialog.VERSION;
                return;
            }
        }
    }
}
