/*
 * Shows the product category tree as a drill-down list with a breadcrumb headline, category image,
 * optional voucher button and a last-updated footer. The tree comes either from the backend
 * manifest or from a ProductCatalog handed to the constructor. Without a catalog, onCreateView
 * calls startProductSync. That method either polls a running manifest sync through
 * ManifestSyncPollTask or starts LoadCategoriesTask, and onLoadFinished stores and shows the tree
 * it receives. Navigation state lives in currentCategory and categoryStack: selectCategory pushes,
 * onBackPressed pops, and both re-filter the stored tree through showCategories. onStart and
 * onStop pair the sync-listener registration, while the sync callbacks and onRefresh update the
 * footer and reload.
 */
package de.rendavia.mticket.buyticket.productlist

import android.os.AsyncTask
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.rendavia.mticket.AbstractMessageFragment
import de.rendavia.mticket.BaseFragment
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.TickeosLibraryProductSyncEventListener
import de.rendavia.mticket.backend.BackendRegistry
import de.rendavia.mticket.buyticket.productvoucher.ProductVoucherFragment
import de.rendavia.mticket.common.GsonProvider
import de.rendavia.mticket.common.ServerTimeManager
import de.rendavia.mticket.helper.EosViewUtils
import de.rendavia.mticket.helper.ResourceUtils
import de.rendavia.mticket.internal.TickeosLibraryInternal
import de.rendavia.mticket.model.product.category_tree.CategoryTreeItem
import de.rendavia.mticket.model.product.category_tree.CategoryTreeUtils
import de.rendavia.mticket.model.product.category_tree.app_models.AppCategory
import de.rendavia.mticket.request.product.ProductCatalog
import de.rendavia.mticket.services.sync.manifest.ManifestSyncService
import de.rendavia.mticket.shortcut.AppShortcuts
import de.rendavia.mticket.tracking.TrackerRegistry
import de.rendavia.mticket.view.buttons.ThemeButton
import de.tickeos.mobile.android.R
import java.util.ArrayDeque
import java.util.Calendar
import java.util.Deque
import java.util.Locale
import java.util.Timer
import kotlin.jvm.internal.Ref

/**
 * Acts as its own adapter source, back-press handler, category callback and refresh listener, so
 * the adapter and the swipe layout call straight back into the methods below.
 */
class ProductListFragment : AbstractMessageFragment, TickeosLibraryProductSyncEventListener, ProductListSource, TickeosActivity.OnBackPressedListener, CategoryListCallback, ProductListActions, SwipeRefreshLayout.OnRefreshListener {

    /**
     * When non-null, the list is built from this catalog instead of the manifest: back presses are
     * not handled and pull-to-refresh only stops the spinner.
     */
    private var productRequest: ProductCatalog? = null
    private var footerView: TextView? = null
    private var categoryImageView: ImageView? = null
    private var allProductsPanel: FrameLayout? = null
    private var productRecyclerView: RecyclerView? = null
    private var headlineView: AppCompatTextView? = null
    private var productAdapter: ProductListAdapter? = null
    /**
     * Full tree as last loaded, kept so showCategories can narrow it again to currentCategory's
     * children after each navigation step.
     */
    private var categoryTree: List<CategoryTreeItem?>? = null
    /**
     * Null means the root level of the tree is shown.
     */
    private var currentCategory: AppCategory? = null
    /**
     * Head is the most recently selected category; ArrayDeque rejects null elements, so every
     * pushed category must be non-null.
     */
    private val categoryStack: Deque<AppCategory?> = ArrayDeque()
    /**
     * Only one load runs at a time: startProductSync cancels the previous task before starting a
     * new one, and onStop cancels it too.
     */
    private var loadTask: AsyncTask<*, *, *>? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    // Whether the category image and panel slide in from the left (backward navigation).
    private var animateForward = false

    // Whether going back from the first selected category has to return to the root of the tree.
    private var returnToRootPending = false

    // Set when the view was created without a category to show, i.e. at the root of the tree.
    private var hasInitialCategory = false

    constructor()

    /**
     * Catalog mode: categories come from this request's tree and products, filtered by server
     * time, and no manifest sync is started.
     */
    constructor(productRequest: ProductCatalog) {
        this.productRequest = productRequest
    }

    /**
     * Returning false leaves the back press to the activity, both in catalog mode and once the
     * stack is empty without a pending return to root.
     */
    override fun onBackPressed(): Boolean {
        if (productRequest != null) {
            return false
        }
        // Back navigation slides the image and panel in from the left.
        setAnimateForward(true)
        if (!categoryStack.isEmpty()) {
            categoryStack.pop()
        }
        if (categoryStack.isEmpty()) {
            // Only set by selectCategory when the view started at the root, so popping the last
            // selected category shows the root list again instead of leaving the screen.
            return if (returnToRootPending) {
                returnToRootPending = false
                currentCategory = null
                showCategories(categoryTree)
                true
            } else {
                // We are at the product list's information root, so we do not handle the back button here.
                false
            }
        }
        // The new head is the parent of the popped category; it becomes current and the stored
        // tree is re-filtered to its children.
        applyCategory(categoryStack.peek())
        showCategories(categoryTree)
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.productlist, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setHasOptionsMenu(true)
        val result = inflater.inflate(R.layout.fragment_productlist, container, false)
        mProgressbarHorizontal = result.findViewById(R.id.progressbar_horizontal)
        mProgressbarText = result.findViewById(R.id.progressbar_text)
        swipeRefreshLayout = result.findViewById(R.id.tickeos_swipe_to_refresh_productlist_layout)
        footerView = result.findViewById(R.id.tickeos_listview_footer)
        categoryImageView = result.findViewById(R.id.category_image_resource_view)

        // Voucher redemption -> entry point
        val leftFooterView = result.findViewById<ThemeButton>(R.id.tickeos_product_voucher_button)
        // The argument holds an AppCategory as JSON; it is only applied when the stack is empty,
        // so a recreated view keeps the navigation already on the stack.
        val args = arguments
        var category = currentCategory
        var categoryFromArguments = false
        if (args != null) {
            val initialCategory = args.getString(ARG_PRODUCT_CATEGORY, "")
            if (initialCategory != null && categoryStack.isEmpty()) {
                category = GsonProvider.getGson().fromJson(initialCategory, AppCategory::class.java)
                if (category != null) {
                    categoryStack.push(category)
                }
                // Set whenever arguments exist and the stack was empty, even if parsing gave no
                // category; it picks the slide direction below.
                categoryFromArguments = true
            }
        }
        // The voucher button is shown only when the backend enables vouchers and does not hide the
        // button.
        if (!BackendRegistry.getActiveBackend().isProductVoucherEnabled() || BackendRegistry.getActiveBackend().isVoucherButtonHidden()) {
            leftFooterView.visibility = View.GONE
        } else {
            leftFooterView.visibility = View.VISIBLE
            leftFooterView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val fragment: BaseFragment = ProductVoucherFragment()
                    val bundle: Bundle = fragment.initArguments()

                    bundle.putString(ARG_ORIGIN, ORIGIN_DIRECT)

                    // Opens the voucher screen with origin "direct" in its arguments.
                    mActivity.getEosFragmentManager().showFragment(fragment, null, 0, null, true, "ProductVoucherFragment", -1)
                }
            })
        }

        // product recycler view
        val productListView = RecyclerView(requireContext())
        productListView.layoutManager = LinearLayoutManager(requireContext())
        productRecyclerView = productListView

        val panel: FrameLayout = result.findViewById(R.id.all_products_panel)
        allProductsPanel = panel
        // Computed after any argument category was pushed, so it already contains that category's
        // name.
        val breadcrumbForAnnounce = buildBreadcrumb()

        // Backend's layout
        val backendLayoutBlockIdentifierName = BackendRegistry.getActiveBackend().getLayoutBlockName()
        // getIdentifier returns 0 for an unknown name; the backend's layout block is then replaced
        // by the default block.
        var backendLayoutBlockIdentifier = resources.getIdentifier(backendLayoutBlockIdentifierName, "layout", ResourceUtils.getPackageName(resources))
        if (backendLayoutBlockIdentifier == 0) { // un-existing resource
            backendLayoutBlockIdentifier = resources.getIdentifier("tickeos_layoutblock_default", "layout", ResourceUtils.getPackageName(resources))
        }
        // Reuses a block already inside the panel under that id, and inflates and adds one only
        // when none is found.
        var inflatedAllProductsPanel: ViewGroup? = panel.findViewById(backendLayoutBlockIdentifier)
        if (inflatedAllProductsPanel == null) {
            inflatedAllProductsPanel = LayoutInflater.from(context).inflate(backendLayoutBlockIdentifier, null, false) as ViewGroup
            panel.addView(inflatedAllProductsPanel)
        }
        val inflationArea = inflatedAllProductsPanel.findViewById<ViewGroup>(R.id.tickeos_layoutblock_inflation_area)
        val headlineViewParent = inflatedAllProductsPanel.findViewById<ViewGroup>(R.id.tickeos_layoutblock_headLine)

        // Backend's headline
        val backendHeadlineBlockIdentifierName = BackendRegistry.getActiveBackend().getLayoutBlockName()
        // The headline layout is looked up as the block name plus "_headline", with the same
        // fallback to the default headline when no such resource exists.
        var backendHeadlineBlockIdentifier = resources.getIdentifier(backendHeadlineBlockIdentifierName + "_headline", "layout", ResourceUtils.getPackageName(resources))
        if (backendHeadlineBlockIdentifier == 0) { // un-existing resource
            backendHeadlineBlockIdentifier = resources.getIdentifier("tickeos_layoutblock_default_headline", "layout", ResourceUtils.getPackageName(resources))
        }
        headlineView = headlineViewParent.findViewById(backendHeadlineBlockIdentifier)
        if (headlineView == null) {
            headlineView = LayoutInflater.from(context).inflate(backendHeadlineBlockIdentifier, null, false) as AppCompatTextView
            // Inserted at index 0 so the headline sits before the other children of its parent.
            headlineViewParent.addView(headlineView, 0)
        }

        // Hide the headline element
        headlineView!!.visibility = View.GONE
        // The text is only set when the breadcrumb has visible characters; the headline stays
        // hidden until showCategories has items to show.
        if (breadcrumbForAnnounce != null && TextUtils.isGraphic(breadcrumbForAnnounce)) {
            headlineView!!.text = breadcrumbForAnnounce
        }
        inflationArea.addView(productListView)

        // init pull to refresh
        swipeRefreshLayout!!.setOnRefreshListener(this)
        swipeRefreshLayout!!.setColorSchemeColors(EosViewUtils.getThemeColor(requireContext(), R.attr.tickeos_primary_color))
        // setAnimateForward dereferences productAdapter, so it must not be called before this
        // line.
        productAdapter = ProductListAdapter(this, this)
        // An initial category from the arguments slides in from the right; otherwise from the
        // left.
        setAnimateForward(!categoryFromArguments)
        productListView.setAdapter(productAdapter)
        productListView.setItemAnimator(DefaultItemAnimator())
        mActivity.setLocalOnBackPressedListener(this)
        if (productRequest == null) {
            // Passing true lets a running manifest sync be polled before the categories are
            // loaded.
            startProductSync(true)
        } else {
            // The serialized tree is parsed back into a fresh ProductCatalog, then the request's
            // products are attached and entries not valid at the current server time are filtered
            // out.
            val serializedProductRequest = productRequest!!.serializeCategoryTree()
            val productCatalog = GsonProvider.getGson().fromJson(serializedProductRequest, ProductCatalog::class.java)
            var tree = CategoryTreeUtils.attachProducts(productCatalog.categoryTree, productRequest!!.products)
            tree = CategoryTreeUtils.filterTree(tree, ServerTimeManager.getServerTimeMillis())
            categoryTree = tree
            // This filters by currentCategory as it stands before the argument category is applied
            // below.
            showCategories(tree)
        }

        // display the initial category (if there is one)
        if (category != null) {
            applyCategory(category)
            animateCategoryImage()
        } else {
            // No category to show means the view starts at the root; selectCategory turns this
            // into a pending return to root.
            hasInitialCategory = true
        }
        return result
    }

    override fun onProductSyncFailed(currentLoadingRetryCount: Int) {
        // Shows the last successful sync time with the progress bar hidden and ends loading,
        // leaving whatever list is already shown.
        updateLastUpdated(false)
        hideLoading()
    }

    override fun onProductSyncFinished() {
        updateLastUpdated(false)
        if (productRequest == null) {
            // Reloads without polling, since the sync has just finished.
            startProductSync(false)
        }
    }

    override fun onRefresh() {
        if (productRequest == null) {
            // Categories are cleared and sync progress is shown only if a manifest sync was
            // actually started.
            if (TickeosLibraryInternal.startManifestSync(activity, false, true)) {
                productAdapter!!.clearCategories()
                updateLastUpdated(true)
            }
            setAnimateForward(false)
            val fadeAnimation: Animation = AlphaAnimation(1.0f, 0.0f)
            fadeAnimation.setDuration(200)
            // One 200ms fade shared by image, panel and headline; AnimationEndListener receives
            // this fragment for the follow-up.
            fadeAnimation.setAnimationListener(AnimationEndListener(this))
            categoryImageView!!.startAnimation(fadeAnimation)
            allProductsPanel!!.startAnimation(fadeAnimation)
            headlineView!!.startAnimation(fadeAnimation)
        } else {
            // Catalog mode has nothing to refresh, so only the spinner is stopped.
            swipeRefreshLayout?.setRefreshing(false)
        }
    }

    override fun onResume() {
        super.onResume()
        TrackerRegistry.getTracker().trackPageEvent(activity, getString(R.string.tickeos_tracking_view_product_list))
    }

    override fun onStart() {
        super.onStart()
        TickeosLibraryInternal.addProductSyncListener(this)
        // Shows sync progress if a sync is already running when the fragment becomes visible;
        // false when detached.
        updateLastUpdated(if (activity != null) ManifestSyncService.isRunning(activity) else false)
    }

    override fun onStop() {
        super.onStop()
        if (loadTask != null) {
            loadTask!!.cancel(true)
        }
        // Unregistered here to pair with the registration in onStart, so sync callbacks stop while
        // the fragment is stopped.
        TickeosLibraryInternal.removeProductSyncListener(this)
    }

    override fun setupNavigation() {
        navigationController.reset()
        if (productRequest == null) {
            navigationController.setTitle(R.string.headline_tickets)
        } else {
            navigationController.setTitle(R.string.headline_season_ticket_management_add)
        }
        navigationController.refresh()
    }

    /**
     * Stores the tree so later navigation can re-filter it without loading again.
     */
    override fun onLoadFinished(categories: List<CategoryTreeItem?>) {
        categoryTree = categories
        showCategories(categories)
        AppShortcuts.updateProductShortcut(context)
    }

    override fun onLoadStarted() {
        // Posted with runOnUiThread because the progress bar is a view; nothing happens when no
        // activity is attached.
        activity?.runOnUiThread(Runnable { updateProgressBar(true, getString(R.string.progress_productlist_load)) })
    }

    /**
     * Selecting slides content in from the right.
     */
    fun selectCategory(category: AppCategory?, leaf: Boolean) {
        setAnimateForward(false)
        if (hasInitialCategory) {
            returnToRootPending = true
        }
        // A leaf gives up back-press handling, so the activity handles the next back press.
        if (leaf) { // leaf category -> the back button is no longer handled here
            mActivity.unsetLocalOnBackPressedListener(this)
        } else { // non-leaf (category above other categories/products) -> update page with according data
            // Applied before the push, so the breadcrumb built in showCategories already includes
            // this category.
            applyCategory(category)
            categoryStack.push(category)
            showCategories(categoryTree)
        }
    }

    /**
     * Keeps the adapter's item animation and the image/panel slide direction in step.
     */
    private fun setAnimateForward(animateForward: Boolean) {
        productAdapter!!.setAnimateFromLeft(animateForward)
        this.animateForward = animateForward
    }

    /**
     * Applies a new category state.
     */
    private fun applyCategory(category: AppCategory?) {
        // category must be non-null: the dereference below throws on null.
        currentCategory = category
        val resourceIdentifier = category!!.resourceIdentifier
        if (categoryImageView != null) {
            if (resourceIdentifier != null && resourceIdentifier.isImage) {
                categoryImageView!!.setImageDrawable(TickeosLibraryInternal.loadDrawable(context, resourceIdentifier.path))
            } else {
                // Only hidden here; animateCategoryImage makes the image visible again when a
                // category has an image resource.
                categoryImageView!!.visibility = View.GONE
            }
        }
    }

    /**
     * Does nothing unless the current category has an image resource and all three views exist.
     */
    private fun animateCategoryImage() {
        if (currentCategory != null) {
            val resourceIdentifier = currentCategory!!.resourceIdentifier
            if (resourceIdentifier != null && resourceIdentifier.isImage) {
                if (categoryImageView != null && headlineView != null && allProductsPanel != null) {
                    categoryImageView!!.visibility = View.VISIBLE
                    headlineView!!.text = buildBreadcrumb()
                    val categorySlideInAnimation: Animation
                    // true slides in from the left (back navigation), false from the right; the
                    // same animation object runs on both image and panel.
                    categorySlideInAnimation = if (animateForward) {
                        AnimationUtils.loadAnimation(context, R.anim.list_element_slide_in_left)
                    } else {
                        AnimationUtils.loadAnimation(context, R.anim.list_element_slide_in_right)
                    }
                    categoryImageView!!.startAnimation(categorySlideInAnimation)
                    allProductsPanel!!.startAnimation(categorySlideInAnimation)
                }
            }
        }
    }

    private fun hideLoading() {
        updateProgressBar(false, "")
        // Makes the list visible and stops the pull-to-refresh spinner along with hiding the
        // progress bar.
        productRecyclerView?.visibility = View.VISIBLE
        swipeRefreshLayout?.setRefreshing(false)
    }

    private fun buildBreadcrumb(): CharSequence? {
        // Build the breadcrumb headline from the stack of selected categories.
        var headline: String? = ""
        // With an empty stack the headline is the current category's name, or an empty string at
        // the root.
        if (categoryStack.isEmpty()) {
            if (currentCategory != null) headline = currentCategory!!.name
        } else {
            val sb: java.lang.StringBuilder = java.lang.StringBuilder()
            var first: Boolean = true
            // Iteration runs from head (newest) to tail and each name is inserted at the front, so
            // the text reads oldest first: pushing A then B iterates B, A and yields "A - B".
            for (c in categoryStack) {
                if (!first) {
                    sb.insert(0, " - ")
                }
                sb.insert(0, c!!.name)
                first = false
            }
            headline = sb.toString()
        }
        return headline
    }

    private fun showCategories(root: List<CategoryTreeItem?>?) {
        var header: List<CategoryTreeItem?>? = root
        if (currentCategory != null) {
            // Narrows the tree to the children of the current category; root stays the whole tree
            // when no category is selected.
            header = CategoryTreeUtils.findCategoryChildren(header, currentCategory!!.identifier)
        }

        // Empty tree while the manifest sync is still running: keep showing the sync progress
        // instead of an empty list.
        if (header != null && header.isEmpty() && mActivity != null && ManifestSyncService.isRunning(mActivity)) {
            activity?.runOnUiThread(Runnable { updateProgressBar(true, getString(R.string.progress_productlist_sync)) })
            return
        }
        // Only a non-empty level updates adapter, panel and headline; a null or empty level (with
        // no sync running) just ends loading.
        if (header != null && header.size > 0) {
            hideLoading()
            animateCategoryImage()
            productAdapter?.setCategories(header)
            allProductsPanel?.visibility = View.VISIBLE
            if (headlineView != null && header.size > 0) {
                headlineView!!.visibility = View.VISIBLE
                headlineView!!.text = buildBreadcrumb()
            }
        } else {
            hideLoading()
        }
    }

    /**
     * @param displaySyncTime display that a sync is currently running.
     */
    private fun updateLastUpdated(displaySyncTime: Boolean) {
        // Skipped when the fragment is not visible.
        if (isVisible()) {
            updateProgressBar(displaySyncTime, "")
            val footer = footerView
            val cal = Calendar.getInstance()
            val footerString = if (activity != null) {
                val lastManifestSync = ServerTimeManager.getLastManifestSync(activity!!.applicationContext)
                // The stored sync time is measured on the uptime clock, so it is shifted onto wall
                // time: now minus (current uptime minus stored value); e.g. a sync 30,000ms of
                // uptime ago gives the current wall time minus 30,000ms.
                val lastUpdateMillis = System.currentTimeMillis() + lastManifestSync - SystemClock.uptimeMillis()
                // A negative result is shown as never updated.
                if (lastUpdateMillis >= 0) {
                    cal.setTimeInMillis(lastUpdateMillis)
                    // Formats day.month.year followed by hours:minutes in the default locale.
                    resources.getString(R.string.last_updated_at) + String.format(Locale.getDefault(), " %td.%tm.%tY %tR", cal, cal, cal, cal)
                } else {
                    resources.getString(R.string.never_updated)
                }
            } else {
                resources.getString(R.string.never_updated)
            }
            footer!!.text = footerString
        }
    }

    /**
     * Loads the category tree in the background. If [syncIfNecessary] is set and a manifest sync
     * is running, the sync is polled first and the tree is loaded once the poll budget is spent.
     */
    private fun startProductSync(syncIfNecessary: Boolean) {
        // Polling is used only when asked for and a sync is running; otherwise the categories load
        // at once.
        if (syncIfNecessary && activity != null && ManifestSyncService.isRunning(activity)) {
            class ManifestSyncStatusAccessor : ManifestSyncStatusProbe {
                /**
                 * Re-checks on each tick and reports false once the fragment is detached, which
                 * ends the poll.
                 */
                override fun isRunning(): Boolean =
                    if (activity != null) ManifestSyncService.isRunning(activity) else false
            }

            val statusAccessor: ManifestSyncStatusProbe = ManifestSyncStatusAccessor()
            val listener: ProgressCallback = object : ProgressCallback {
                override fun setProgressVisible(visible: Boolean) {
                    // ManifestSyncPollTask reports true only when its budget ran out while the
                    // sync was still running; only then is the load started here, while false
                    // starts nothing.
                    syncIfNeeded(visible)
                }
            }
            val hideProgressAfterTicksTimer = Timer()
            val elapsedTicks = Ref.IntRef()
            // Runs on the Timer's own thread: 50 attempts at 100ms give about 5 seconds before the
            // budget is spent, after which the task cancels this timer.
            hideProgressAfterTicksTimer.scheduleAtFixedRate(
                ManifestSyncPollTask(
                    statusAccessor = statusAccessor,
                    elapsedTicks = elapsedTicks,
                    maxAttempts = 50,
                    gateListener = listener,
                    timer = hideProgressAfterTicksTimer,
                ),
                100,
                100
            ) // begin after 100ms, check every 100ms after that
        } else {
            if (loadTask != null) {
                loadTask!!.cancel(true)
            }
            if (context != null) {
                // Uses the application context for the background load; with no context attached
                // nothing is started.
                loadTask = LoadCategoriesTask(this, context!!.applicationContext).execute()
            }
        }
    }

    /**
     * Starts a load only when the poll reported a spent budget.
     */
    private fun syncIfNeeded(syncIfNecessary: Boolean) {
        if (syncIfNecessary) {
            startProductSync(false)
        }
    }

    override fun isAuthenticationRequired(): Boolean {
        return false
    }

    override fun getMessageScreenName(): String? {

        return "inline_dashboard"
    }

    companion object {
        /**
         * Argument key holding the initial AppCategory as JSON, read in onCreateView.
         */
        const val ARG_PRODUCT_CATEGORY: String = "de.rendavia.mticket.TickeosLibrary.PRODUCT_CATEGORY"
        private const val ARG_ORIGIN = "origin"
        private const val ORIGIN_DIRECT = "direct"

        // Read by AnimationEndListener and ProgressMessageRunnable.
        @JvmStatic fun getCategoryImage(fragment: ProductListFragment): ImageView? = fragment.categoryImageView
        @JvmStatic fun getProductsPanel(fragment: ProductListFragment): FrameLayout? = fragment.allProductsPanel
        @JvmStatic fun getHeadlineView(fragment: ProductListFragment): AppCompatTextView? = fragment.headlineView
        @JvmStatic fun getRecyclerView(fragment: ProductListFragment): RecyclerView? = fragment.productRecyclerView
        @JvmStatic fun getSwipeLayout(fragment: ProductListFragment): SwipeRefreshLayout? = fragment.swipeRefreshLayout
    }
}
