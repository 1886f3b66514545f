/*
 * Lets the user name and create a request profile from the profile held in NewProfileViewModel.
 * onCreateView binds the views, builds the option and via description texts once per view model,
 * and observes its events. The create listener checks the name, saves the profile and makes it
 * active, then posts doneEvent; that event's observer opens the trip search screen with the
 * result. A name already in use posts nameExistsEvent instead, and nothing is saved. Repository
 * errors are shown as toasts.
 */
package app.talnolor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import de.talnolor.spf.R;
import de.talnolor.ui.view.ErasableEditText;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.ConnectionOptionDescriptionProvider;
import de.talnolor.utils.ErrorMessageFormatter;
import de.talnolor.utils.UiUtils;
import de.talnolor.utils.livedata.Event;
import de.talnolor.utils.livedata.EventKt;

public class NewProfileScreen extends ScreenHolder
{
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    public TextView optionDescription;
    public TextView notSavedDescription;
    public ErasableEditText nameEdit;
    public View createButton;

    public final class CreateClickListener implements View.OnClickListener
    {
        @Override
        public void onClick( View view )
        {
            String name = null;
            // Stays null when there is no edit field or no text, which then counts as empty.
            if ( nameEdit != null && nameEdit.editText.getText() != null ) {
                name = nameEdit.editText.getText().toString();
            }

            NewProfileViewModel viewModel = NewProfileScreen.this.viewModel;
            if ( TextUtils.isEmpty( name ) ) {
                // Use the first numbered default name that is not taken yet
                int i = 1;
                // Tries 1, 2, 3 and so on: with the default names for 1 and 2 taken, the profile
                // gets the one formatted with 3.
                while ( true ) {
                    name = viewModel.contextHolder.context.getResources().getString( R.string.haf_profiles_new_default_name, String.valueOf( i ) );
                    if ( !Repositories.getProfileRepository().hasProfile( name ) ) {
                        break;
                    }
                    i++;
                }
            } else if ( Repositories.getProfileRepository().hasProfile( name ) ) {
                // A typed name that already exists is rejected without saving; only the event is
                // posted.
                viewModel.nameExistsEvent.postValue( new Event<>( Boolean.TRUE ) );
                return;
            }

            viewModel.profile.name = name;
            RequestProfileStore repository = Repositories.getProfileRepository();
            // Saved before it is made active, and only then is doneEvent posted with doneResult.
            repository.saveProfile( viewModel.profile, true );
            repository.setActiveProfile( viewModel.profile );
            viewModel.doneEvent.postValue( new Event<>( viewModel.doneResult ) );
        }
    }

    public NewProfileViewModel viewModel;

    @Override
    public void onAttach( @NonNull Context context )
    {
        super.onAttach( context );

        this.showsUpButton = true;
        setTitle( R.string.haf_profiles_new_title );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view = inflater.inflate( de.talnolor.android.R.layout.haf_screen_new_request_profile, container, false );
        optionDescription = view.findViewById( R.id.profile_new_option_description );
        notSavedDescription = view.findViewById( R.id.profile_new_not_saved_description );
        nameEdit = view.findViewById( R.id.profile_new_name_edittext );
        createButton = view.findViewById( R.id.profile_new_button_create );
        // The null check lets a layout without the create button still load.
        if ( createButton != null ) {
            createButton.setOnClickListener( new NewProfileScreen.CreateClickListener() );
        }

        NewProfileViewModel viewModel = this.viewModel;
        // Built only when the view model has none yet, so recreating the view reuses the text
        // instead of rebuilding it.
        if ( viewModel.optionDescription == null ) {
            viewModel.optionDescription = new MutableLiveData<>();
            ContextHolder contextHolder = viewModel.contextHolder;
            ConnectionRequestParams requestParams = viewModel.profile.requestParams;
            ConnectionOptionDescriptionProvider provider = new ConnectionOptionDescriptionProvider( contextHolder.context, requestParams );
            // Makes the description list all products and the profile options.
            provider.setAlwaysShowProducts( true );
            provider.setShowProfileOptions( true );
            viewModel.optionDescription.postValue( OptionDescriptionView.getDescriptionText( provider, contextHolder.context.getResources() ) );
        }
        viewModel.optionDescription.observe( getViewLifecycleOwner(), value -> optionDescription.setText( value ) );

        if ( viewModel.viaDescription == null ) {
            viewModel.viaDescription = new MutableLiveData<>();
            // Lists the via entries and the direct connection option, separated by " | "
            StringBuilder builder = new StringBuilder();
            // For example, two vias plus a directConnection request option give the via title with
            // 1, then with 2, then the direct connection text, joined by " | ".
            int viaCount = AppMainConfig.instance.getMaxVias();
            int i = 0;
            while ( i < viaCount ) {
                if ( builder.length() > 0 ) {
                    builder.append( " | " );
                }
                builder.append( (CharSequence) viewModel.contextHolder.context.getResources().getString( R.string.haf_via_title ) );
                builder.append( " " );
                // Incremented before appending, so vias are numbered from 1.
                i++;
                builder.append( i );
            }
            // Appended only when the request options include directConnection.
            if ( AppMainConfig.instance.getRequestOptions().containsKey( "directConnection" ) ) {
                if ( builder.length() > 0 ) {
                    builder.append( " | " );
                }
                builder.append( (CharSequence) viewModel.contextHolder.context.getResources().getString( R.string.haf_option_direct_connection ) );
            }
            viewModel.viaDescription.postValue( builder );
        }
        viewModel.viaDescription.observe( getViewLifecycleOwner(), value -> notSavedDescription.setText( value ) );

        // These event observers use the fragment, not its view, as lifecycle owner.
        EventKt.observeEvent( this.viewModel.nameExistsEvent, this, new ChangeListener( this, 0 ) );
        EventKt.observeEvent( this.viewModel.doneEvent, this, request -> {
            // ObserverDispatcher3's case 3 (that merged observer stays out): the planner with the request
            TripSearchScreen.Builder builder = new TripSearchScreen.Builder();
            builder.setRequestParams( request );
            builder.start( FragmentUtils.getNavigator( this ) );
        } );
        // Errors from the profile repository show as a toast with a formatted message.
        EventKt.observeEvent( Repositories.getProfileRepository().getEventLiveData(), this, error -> UiUtils.showToast( requireContext(), ErrorMessageFormatter.formatErrorForOutput( requireContext(), error ) ) );

        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if ( createButton != null ) {
            // Drops the listener, which holds the screen, once the view is gone.
            createButton.setOnClickListener( null );
        }
    }
}
