/*
 * Builds home module tabs, each holding an RSS channel view inside a fragment. createRssTabs turns
 * the HOME_MODULE_RSS_TABS setting into tab items, and RssTabFragment builds each channel's view
 * from its arguments. The module passes execute, refreshIfStale and enabled changes on to every
 * tab whose view already exists. attach keeps the lifecycle owner that execute later uses to
 * refresh the channel repository.
 */
package de.talnolor.home.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import app.talnolor.FragmentUtils;
import app.talnolor.RssTabArgs;
import app.talnolor.AppMainConfig;
import app.talnolor.TabItem;
import app.talnolor.RssChannelRepository;
import app.talnolor.ProtocolUtils;
import app.talnolor.ScreenHolder;
import app.talnolor.ConfigurableRefresh;
import app.talnolor.ExecutableModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Uses {@link RssTabFragment}
 */
public class HomeModuleRssTabsView extends HomeModuleTabsView implements ExecutableModule, ConfigurableRefresh {

    /**
     * Held weakly so the module does not keep the lifecycle owner alive. It is only set in attach.
     */
    public @Nullable WeakReference<LifecycleOwner> ownerRef;

    public HomeModuleRssTabsView(FragmentActivity hostActivity) {
        super(hostActivity);
    }

    @Override
    public final void refreshIfStale() {
        // A tab whose fragment has no view yet gives null, which fails the instanceof check and is
        // skipped.
        for (TabItem tab : tabs) {
            final @Nullable View tabView = tab.talnolorView.getView();
            if (tabView instanceof HomeModuleRssView) {
                ((HomeModuleRssView) tabView).refreshIfStale();
            }
        }
    }

    @Override
    public final void attach(@NonNull FragmentManager fragmentManager, @NonNull LifecycleOwner lifecycleOwner) {
        super.attach(fragmentManager, lifecycleOwner);
        ownerRef = new WeakReference<>(lifecycleOwner);
    }

    @Override
    public final void execute() {
        for (TabItem tab : tabs) {
            final @Nullable View tabContentView = tab.talnolorView.getView();
            if (tabContentView instanceof ExecutableModule) {
                ((ExecutableModule) tabContentView).execute();
            }
        }

        // The field is dereferenced without a check, so execute depends on attach having run
        // first.
        final @Nullable LifecycleOwner owner = ownerRef.get();
        if (owner != null) {
            RssChannelRepository.getInstance().refresh(getContext(), owner);
        }
    }

    @Override
    public final void onEnabledChanged(boolean enabled) {
        for (TabItem tab : tabs) {
            final @Nullable View tabView = tab.talnolorView.getView();
            if (tabView instanceof HomeModuleRssView) {
                ((HomeModuleRssView) tabView).onEnabledChanged(enabled);
            }
        }
    }

    public final void addRssTab(final ArrayList<TabItem> result, final String tag, final int rssIndex) {
        final RssTabArgs.RssIndex rssChannel = RssTabArgs.getRssIndex(rssIndex, homeScreen.requireContext());
        final int title = rssChannel.title;
        // Channels whose title resource is not positive get no tab. The argument key here must
        // match the one RssTabFragment reads back.
        if (title > 0) {
            final RssTabFragment rssTabFragment = new RssTabFragment();
            final Bundle args = new Bundle();
            args.putSerializable("TabRssView.RSS_INDEX", rssChannel);
            rssTabFragment.setArguments(args);
            result.add(new TabItem(tag, title, 0, rssTabFragment));
        }
    }

    public final ArrayList<TabItem> createRssTabs() {
        // The product code count only sizes the list at the start. The real number of tabs comes
        // from the configured names below.
        final int tabsCount = ProtocolUtils.copyProductCodes(5).length;
        final ArrayList<TabItem> result = new ArrayList<>(tabsCount);
        final String[] rssChannels = AppMainConfig.instance.getStringArray("HOME_MODULE_RSS_TABS", "");
        for (String rssChannel : rssChannels) {
            // Tabs follow the order of the setting, names other than RSS_0 to RSS_3 are ignored,
            // and a repeated name adds a second tab with the same tag.
            switch (rssChannel) {
                case "RSS_0":
                    addRssTab(result, "TAB_0", 0);
                    break;
                case "RSS_1":
                    addRssTab(result, "TAB_1", 1);
                    break;
                case "RSS_2":
                    addRssTab(result, "TAB_2", 2);
                    break;
                case "RSS_3":
                    addRssTab(result, "TAB_3", 3);
                    break;
            }
        }

        return result;
    }

    public static class RssTabFragment extends ScreenHolder {

        @Override
        public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The view is rebuilt from the serialized channel in the arguments, so a fragment the
            // system recreates gets the same channel back.
            final HomeModuleRssView rssView = RssTabArgs.createRssView(
                    requireContext(),
                    FragmentUtils.getNavigation(this),
                    (RssTabArgs.RssIndex) requireArguments().getSerializable("TabRssView.RSS_INDEX"),
                    false
            );
            // The child fragment manager and the view lifecycle tie the view's fragments and
            // observers to this fragment's view, not to the activity.
            rssView.attach(getChildFragmentManager(), getViewLifecycleOwner());
            return rssView;
        }

    }

}
