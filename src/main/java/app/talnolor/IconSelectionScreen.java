/*
 * Shows the icons of a SmartLocationResourceProvider as labelled buttons in a three-column grid
 * and returns the picked one to whoever opened the screen. The request key comes from the
 * arguments in onCreate. A tap goes back, then dispatches a Bundle through FragmentResultManager
 * under that key. The Bundle holds the icon id as "TakeMeThereIconSelectionScreen.icon" when the
 * provider has one for that position.
 */
package app.talnolor;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.data.history.SmartLocationResourceProvider;
import de.talnolor.spf.R;
import de.talnolor.utils.GraphicUtils;

public class IconSelectionScreen extends ScreenHolder
{
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    public String requestKey;

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        Bundle arguments = requireArguments();
        // Null when the caller set no key; the tap handler dispatches under whatever value is read
        // here.
        requestKey = arguments.getString( "TakeMeThereIconSelectionScreen.requestKey" );
        setTitle( R.string.haf_takemethere_image_option_icon );
        addMenuAction( new FragmentAction( this, 28 ) );
        this.showsUpButton = true;
    }

    @NonNull
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState )
    {
        // The layout's root must be a RecyclerView, as the cast requires.
        RecyclerView view = (RecyclerView) inflater.inflate( de.talnolor.android.R.layout.haf_screen_takemethere_icon_selection, container, false );
        IconSelectionScreen.IconAdapter iconAdapter = new IconSelectionScreen.IconAdapter();
        view.setAdapter( iconAdapter );
        // Three icons per row.
        GridLayoutManager layoutManager = new GridLayoutManager( requireContext(), 3 );
        view.setLayoutManager( layoutManager );
        return view;
    }

    public final class IconAdapter extends RecyclerView.Adapter
    {
        /**
         * Created along with the adapter, which only happens in onCreateView, so the fragment
         * already has a context.
         */
        public final SmartLocationResourceProvider iconProvider = new SmartLocationResourceProvider( requireContext() );

        @Override
        public int getItemCount()
        {
            // One grid cell per icon the provider reports.
            return iconProvider.getIconCount();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType )
        {
            Button v = (Button) LayoutInflater.from( requireContext() ).inflate( de.talnolor.android.R.layout.haf_takemethere_iconpicker_item, parent, false );
            v.setClickable( true );
            return new IconAdapter.IconViewHolder( v );
        }

        @Override
        public void onBindViewHolder( @NonNull RecyclerView.ViewHolder holder, int position )
        {
            IconAdapter.IconViewHolder iconViewHolder = (IconAdapter.IconViewHolder) holder;
            iconViewHolder.button.setText( iconProvider.getText( position ) );
            Drawable iconDrawable = iconProvider.getDrawable( position );
            Drawable resizedDrawable;
            // A position without a drawable shows only its text.
            if ( iconDrawable == null ) {
                resizedDrawable = null;
            } else {
                // Scales the icon to the haf_takemethere_icon_size dimension, truncated to whole
                // pixels, and wraps the bitmap for the button.
                Bitmap iconBitmap = GraphicUtils.toScaledBitmap( iconDrawable, (int) getResources().getDimension( R.dimen.haf_takemethere_icon_size ) );
                resizedDrawable = new BitmapDrawable( getResources(), iconBitmap );
            }
            // Places the icon above the button label.
            iconViewHolder.button.setCompoundDrawablesWithIntrinsicBounds( null, resizedDrawable, null, null );
            // Set on every bind, replacing the listener left from the holder's previous row.
            iconViewHolder.button.setOnClickListener( v -> {
                // ContactClickListener's case 12: back first, then the result (an empty one for a position with no icon).
                FragmentUtils.provideTalnolorViewNavigation( IconSelectionScreen.this ).navigateBack();
                // Read at tap time, so the id matches the row the recycled holder currently shows
                // rather than a position captured at bind.
                String iconId = iconProvider.getIconId( iconViewHolder.getAbsoluteAdapterPosition() );
                Bundle result = new Bundle();
                if ( iconId != null ) {
                    result.putString( "TakeMeThereIconSelectionScreen.icon", iconId );
                }
                FragmentResultManager.INSTANCE.dispatchResult( requestKey, result );
            } );
        }

        public final class IconViewHolder extends RecyclerView.ViewHolder
        {
            public Button button;

            public IconViewHolder( Button itemView )
            {
                super( itemView );
                button = itemView;
            }
        }
    }

    public interface IconSelectionCallback
    {
    }
}
