package app.talnolor;

import android.content.DialogInterface;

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
                // lacks MessageScreen (another version's, in no file)
                // int index = MessageScreen.DEFAULT_INDEX;
                return;
            }
            case 1: {
                // ConnectionDetailsScreen has no DEFAULT_ARG here: the read only loaded the class
                dialog.dismiss();
                return;
            }
            default: {
                // FavoriteLocationDialog has no VERSION here: the read only loaded the class
                return;
            }
        }
    }
}
