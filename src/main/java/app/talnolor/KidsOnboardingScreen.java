/*
 * Runs a kids onboarding flow as a pager of sections whose list and current index live in an
 * activity-scoped SelectionViewModel. onAttach builds the sections and resets an index that no
 * longer fits. onViewCreated wires the pager, the previous, next and close buttons, and back
 * handling; each control moves by setting selectedIndex, and an observer moves the pager to match.
 * Swiping is turned off, so the index changes only through these controls. Permission results go
 * to the current section when it can take them.
 */
package app.talnolor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import de.talnolor.android.R;
import de.talnolor.ui.view.CirclePageIndicator;
import de.talnolor.ui.view.DisableableViewPager;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KidsOnboardingScreen extends TariffBaseFragment
{
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    public SelectionViewModel viewModel;

    @Override
    public void onAttach( @NonNull Context context )
    {
        super.onAttach( context );
        // Taken from the activity, so the index survives the fragment's view and instance being
        // recreated while the activity lives.
        this.viewModel = new ViewModelProvider( requireActivity() ).get( SelectionViewModel.class );
        List<FragmentSection> items = new ArrayList<>();
        items.add( new IntroSection( this ) );
        try {
            // If construction throws NullPointerException, the trace is printed and the flow goes
            // on without this section, shifting later indexes down by one.
            items.add( new EmergencyContactFragment( this ) );
        }
        catch ( NullPointerException e ) {
            e.printStackTrace();
        }
        items.add( new NavigationSection( this, FragmentUtils.getNavigation( this ) ) );
        items.add( new OnboardingPageItem( this, FragmentUtils.getNavigation( this ), OnboardingPageItem.OnboardingPage.OnboardingHomePage.INSTANCE ) );
        items.add( new OnboardingPageItem( this, FragmentUtils.getNavigation( this ), OnboardingPageItem.OnboardingPage.OnboardingFavoritePage.INSTANCE ) );
        items.add( new LayoutViewItem( this, R.layout.haf_view_kidsapp_onboarding_page_done ) );

        SelectionViewModel viewModel = this.viewModel;
        viewModel.items = items;
        // A stored index left over from a longer list is reset: for example, 6 with six items
        // (indexes 0 to 5) becomes 0.
        if ( viewModel.selectedIndex.getValue() == null || viewModel.selectedIndex.getValue() >= items.size() ) {
            viewModel.setSelectedIndex( 0 );
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view = inflater.inflate( R.layout.haf_screen_kids_app_onboarding, container, false );
        // Keep the content below the status bar
        view.setPadding( view.getPaddingLeft(), ViewUtils.getStatusBarTopInset( requireActivity() ), view.getPaddingRight(), view.getPaddingBottom() );
        return view;
    }

    @Override
    public void onViewCreated( @NonNull View view, @Nullable Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );
        // The next button handler captures this same list instance, so it must stay the list set
        // in onAttach.
        List<FragmentSection> items = viewModel.items;
        PagerItemAdapter sectionPagerAdapter = new PagerItemAdapter( items );

        DisableableViewPager pager = view.findViewById( de.talnolor.spf.R.id.navigation_swipe );
        // Swipes are ignored; the observer below uses setCurrentItemIgnoreDisabled to move the
        // page anyway.
        pager.setPagingEnabled( false );
        pager.setAdapter( sectionPagerAdapter );

        CirclePageIndicator pageIndicator = view.findViewById( de.talnolor.spf.R.id.navigation_page_indicator );
        pageIndicator.setViewPager( pager );

        View previousNavigation = view.findViewById( de.talnolor.spf.R.id.button_previous_item );
        // Visibility follows viewModel.hasSelection.
        bindVisibility( previousNavigation, viewModel.hasSelection );
        previousNavigation.setOnClickListener( v -> {
            viewModel.setSelectedIndex( pager.getCurrentItem() - 1 );
        } );

        View nextNavigation = view.findViewById( de.talnolor.spf.R.id.button_next_item );
        // Shown or gone by hasPrevious, with the selected state following isLastSelected.
        bindVisibilityGone( nextNavigation, viewModel.hasPrevious );
        bindSelected( nextNavigation, viewModel.isLastSelected );
        nextNavigation.setOnClickListener( v -> {
            final int sections = items.size();
            final int selected = pager.getCurrentItem();
            // Only moves forward when a later section exists: with six sections, index 4 advances
            // to 5, and index 5 does nothing.
            if ( selected < sections - 1 ) {
                FragmentSection section = items.get( selected );
                // A LocationItem saves first and advances only in its completion callback.
                if ( section instanceof LocationItem ) {
                    ( (LocationItem) section ).save( () -> viewModel.setSelectedIndex( selected + 1 ) );
                } else {
                    viewModel.setSelectedIndex( selected + 1 );
                }
            }
        } );

        View closeButton = view.findViewById( de.talnolor.spf.R.id.button_close );
        // Shown or gone by viewModel.hasNext.
        bindVisibilityGone( closeButton, viewModel.hasNext );
        closeButton.setOnClickListener( v -> {
            // Stores "kidsAppOnboarding" as "1" in the app settings before leaving the screen.
            de.talnolor.app.AppPreferences.getInstance().appSettings.put( "kidsAppOnboarding", "1" );
            FragmentUtils.getNavigation( this ).goBack();
        } );

        // Tied to the view lifecycle, so it stops once the view is destroyed; null values are
        // skipped.
        viewModel.selectedIndex.observe( getViewLifecycleOwner(), selectedIndexValue -> {
            if ( selectedIndexValue != null ) {
                sectionPagerAdapter.setSelectedItem( selectedIndexValue );
                pager.setCurrentItemIgnoreDisabled( selectedIndexValue, true );
            }
        } );

        OnBackPressedCallback backPressedCallback = new OnBackPressedCallback( false ) {

            @Override
            public void handleOnBackPressed()
            {
                // Steps back one section instead of leaving the screen.
                viewModel.setSelectedIndex( pager.getCurrentItem() - 1 );
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback( this, backPressedCallback );
        // Back navigation is only enabled when not on the first item
        viewModel.selectedIndex.observe( this, selectedIndexValue -> {
            backPressedCallback.setEnabled( selectedIndexValue != 0 );
        } );
    }

    @Override
    public void onPermissionsResult( @NonNull Map<String, Boolean> result )
    {
        // Forwards only when an index is set and the current section implements
        // PermissionResultListener; otherwise the result is dropped.
        Integer selectedIndex = viewModel.selectedIndex.getValue();
        FragmentSection currentSection = selectedIndex == null ? null : viewModel.items.get( selectedIndex );
        if ( currentSection instanceof PermissionResultListener ) {
            ( (PermissionResultListener) currentSection ).onPermissionsResult( result );
        }
    }

    /**
     * Together with the three methods below, shows the flow without app bar, navigation drawer,
     * navigation banner or bottom navigation.
     */
    @Override
    public boolean hidesAppBarOnShow()
    {
        return true;
    }

    @Override
    public boolean supportsNavigationDrawer()
    {
        return false;
    }

    @Override
    public boolean supportsNavigationBanner()
    {
        return false;
    }

    @Override
    public boolean supportsBottomNavigation()
    {
        return false;
    }
}
