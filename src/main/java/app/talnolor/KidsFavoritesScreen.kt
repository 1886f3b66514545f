package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.spf.R
import de.talnolor.ui.view.CircularLayout
import de.talnolor.utils.IconPickerProvider
import de.talnolor.utils.LocationSearchProvider

/**
 * The kids favourites editor (nav action KidsFavorites, the dial's edit action): the dial of the take-me-there
 * locations (DialEditAdapter) in edit mode. A location's tap opens its editor, the first empty place adds one, the
 * centre (the avatar) opens the avatar editor.
 */
class KidsFavoritesScreen : TalnolorDialogFragment() {

    private val providers by lazy {
        listOf(LocationSearchProvider(FragmentUtils.getNavigator(this), this), IconPickerProvider(FragmentUtils.getNavigator(this), this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.haf_nav_title_kidsapp_favorites)
        // The favourite location editor's location search and icon picker, which open their screens here.
        providers.forEach { ProviderStore.providers[it.key] = it }
    }

    override fun onDestroy() {
        providers.forEach { if (ProviderStore.providers[it.key] === it) ProviderStore.providers.remove(it.key) }
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(de.talnolor.android.R.layout.haf_screen_kids_favorites, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // as many places as the dial has (DialRequestFragment)
        val count = AppMainConfig.instance.properties.getPropertyOrDefault("TAKEMETHERE_MAX_ITEM_COUNT", null)?.toIntOrNull() ?: 5
        val adapter = DialEditAdapter(requireContext(), count)
        adapter.avatar = AvatarPreferences.getInstance(requireContext()).avatar?.picture
        adapter.listener = object : SmartLocationDialAdapter.SelectionListener {
            override fun onSelected(item: SmartLocationCandidate?) {
                FragmentUtils.showSmartLocationScreen(item ?: SmartLocationCandidate.getEmpty(), requireContext())
            }

            override fun onDismissed() {}
        }
        val circle = view.findViewById<CircularLayout>(R.id.kidsapp_selection_circle)
        circle.setFixedChildCount(count)
        circle.setStartAngle(270 + 360f / count / 2)
        circle.setAdapter(adapter)
        History.getQuickAccessLocationHistory().liveItems.observe(viewLifecycleOwner) { adapter.setItems(it) }
    }
}
