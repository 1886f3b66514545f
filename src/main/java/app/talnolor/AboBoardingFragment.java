/*
 * Screen for setting up a push subscription on a chosen journey. It shows the journey and its
 * boarding and arrival stops from a scoped RouteSelectionViewModel, and subscribeAbo turns the
 * chosen stop range into a JourneyPushAbo. onCreateView looks up the view model under the scope
 * name that onCreate reads from the arguments, so the arguments must carry that name. subscribeAbo
 * passes the new subscription to a PushEditViewModel in the same scope. It then navigates to
 * PushSubscribeScreen with the result key the fragment registered for in onCreate.
 */
package app.talnolor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.Location;
import de.talnolor.data.Stop;
import de.talnolor.spf.R;
import de.talnolor.ui.view.ComplexButton;

import java.util.List;

public class AboBoardingFragment extends ScreenHolder {
	public static final int DEFAULT_VALUE = 0;
	public RouteSelectionViewModel viewModel;
	/**
	 * Scope key taken from the arguments; RouteSelectionViewModel and PushEditViewModel are both
	 * fetched under it.
	 */
	public String scopeName;

	public AboBoardingFragment() {
		// Required empty constructor
	}

	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			this.scopeName = bundle.getString("ScopedViewModels.scopeName");
		}
		// A missing arguments bundle and a missing key both end here, because scopeName stays null
		// in either case.
		if (scopeName == null) {
			throw new IllegalArgumentException("viewmodelscope needs to be provided");
		}
		// The same key string is passed to PushSubscribeScreen in subscribeAbo, which ties that
		// screen's completion result to this listener.
		FragmentResultManager.INSTANCE.registerListener("AboBoardingAboBoarding.subscriptionComplete", this, new CallbackAdapter(this, DEFAULT_VALUE));
		setTitle(R.string.haf_deprecated_aboboarding);

		hasDefaultActions = true;
	}

	@Override
	@Nullable
	public final View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState
	) {
		final FragmentActivity act = requireActivity();
		// Fetched here rather than in onCreate because the provider needs the activity; every
		// observer below and subscribeAbo read this instance.
		viewModel = FragmentUtils.getScopedViewModelProvider(act, this, scopeName).get(RouteSelectionViewModel.class);
		ViewGroup view = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_abo_boarding_selection, container, false);

		//set Train
		final TextView textView = view.findViewById(R.id.abo_train_name);
		viewModel.selectedJourney.observe(getViewLifecycleOwner(), new SwitchingObserver2(textView, 26));

		//Edit
		View editButton = view.findViewById(R.id.abo_button);
		editButton.setOnClickListener(new AboBoardingClickListener(this, DEFAULT_VALUE));

		//boarding at
		final ComplexButton boardButton = view.findViewById(R.id.abo_ab_button);

		// The setting only disables the boarding button; its summary still follows startLocation
		// through the observer below.
		if (AppConfig.AppSettings.getBoolean("PUSH_ABO_BOARDING_NO_START", false)) {
			boardButton.setEnabled(false);
		}

		viewModel.startLocation.observe(getViewLifecycleOwner(), new SummaryObserver(boardButton, 0));
		boardButton.setOnClickListener(new CategoryClickListener(this, 23));

		final ComplexButton arriveButton = view.findViewById(R.id.abo_an_button);
		viewModel.endLocation.observe(getViewLifecycleOwner(), new SummaryObserver(arriveButton, 0));
		arriveButton.setOnClickListener(new AboBoardingClickListener(this, 1));

		return view;
	}

	/**
	 * Expects selectedJourney, startIndex and endIndex to hold values; a null index throws when it
	 * is unboxed to int.
	 */
	public final void subscribeAbo(FragmentActivity act, ViewNavigation navigator) {

		Journey j = viewModel.selectedJourney.getValue();

		int startIndex = viewModel.startIndex.getValue();
		int endIndex = viewModel.endIndex.getValue();

		StopList allStopList = j.getAllStops();
		Stop from = allStopList.getStop(startIndex);
		Stop to = allStopList.getStop(endIndex);

		// The departure moment is the stop list's date combined with the boarding stop's departure
		// time.
		CalendarDate fromDate = allStopList.getDate().withTime(from.getDepartureTime());

		JourneyPushAbo newAbo = new JourneyPushAbo(j);
		newAbo.setJourneyDepartureLocation(from.getLocation());
		newAbo.setJourneyDepartureTime(fromDate);
		// A negative arrival time counts as absent, and the alighting stop's departure time is
		// used instead. For example, arrival -1 with departure 600 gives the list date at 600.
		if (to.getArrivalTime() >= 0) {
			newAbo.setJourneyArrivalTime(allStopList.getDate().withTime(to.getArrivalTime()));
		} else {
			newAbo.setJourneyArrivalTime(allStopList.getDate().withTime(to.getDepartureTime()));
		}

		newAbo.setJourneyArrivalLocation(to.getLocation());
		// A new subscription starts ACTIVE and takes its channel ids, lead time, initial delay and
		// monitor flags from app defaults, not from anything chosen on this screen.
		newAbo.setStatus(MonitorSubscription.MonitorStatus.ACTIVE);
		newAbo.setSubscribedChannelIds(PushAboFactory.getSubscribedChannelIds(act));
		newAbo.setNotifyLeadTime(act.getResources().getInteger(R.integer.haf_push_lead_time_minutes_default));
		newAbo.setNotifyInitialDelay(act.getResources().getInteger(R.integer.haf_push_delay_minutes_default));
		newAbo.addMonitorFlags(act.getResources().getString(R.string.haf_push_monitorflags_flags_journey_default));

		PushEditViewModel pushViewModel = FragmentUtils.getScopedViewModelProvider(act, this, scopeName).get(PushEditViewModel.class);
		pushViewModel.showAbo(newAbo, true);
		navigator.navigate(PushSubscribeScreen.newInstance(this.scopeName, "AboBoardingAboBoarding.subscriptionComplete"), null, 7);
	}

	/**
	 * Each location/index pair becomes one adapter item; the row shows only the location name,
	 * while the Integer stays in the item.
	 */
	public final LocationArrayAdapter buildLocationAdapter(List<KeyValuePair<Location, Integer>> stops) {
		// build departure arrays
		LocationArrayAdapter adapter = new LocationArrayAdapter(requireContext());
		for (KeyValuePair<Location, Integer> l : stops) {
			adapter.add(l);
		}
		return adapter;
	}

	public static final class LocationArrayAdapter extends ArrayAdapter<KeyValuePair<Location, Integer>> {

		public LocationArrayAdapter(@NonNull Context context) {
			// getView inflates its own row layout, so no layout resource is passed to the base
			// class.
			super(context, 0);
		}

		@Override
		@NonNull
		public final View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
			TextView textView;
			// A recycled row is reused only if it is a TextView; otherwise simple_list_item_1 is
			// inflated and its root is cast to TextView.
			if (convertView instanceof TextView) {
				textView = (TextView) convertView;
			} else {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				textView = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
			}
			KeyValuePair<Location, Integer> item = getItem(position);
			textView.setText(item.key.getName());
			return textView;
		}

	}
}
