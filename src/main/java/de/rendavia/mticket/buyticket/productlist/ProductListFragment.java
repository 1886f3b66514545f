/*
 * Shows purchasable products in a RecyclerView and lets the user walk down into categories and
 * back out again. Products come from one of two places: a request object whose JSON is filtered by
 * category and selected cart, or a ProductListLoader that starts only after any running manifest
 * sync has finished. Opening a category pushes it onto a stack, and back presses pop it. Each
 * change of category re-filters the stored full product list and rebuilds the headline. Between
 * onStart and onStop the fragment is registered for sync events, and each event refreshes the
 * footer and can reload the list.
 */
package de.rendavia.mticket.buyticket.productlist;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.rendavia.mticket.BaseInlineMessageFragment;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.TickeosLibraryProductSyncEventListener;
import de.rendavia.mticket.buyticket.productvoucher.ProductVoucherFragment;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.ListenerRegistry;
import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.config.AppConfig;
import de.rendavia.mticket.core.ActivityRegistry;
import de.rendavia.mticket.model.data.product.Product;
import de.rendavia.mticket.model.data.product.ProductFilter;
import de.rendavia.mticket.model.data.product.category.CategoryImage;
import de.rendavia.mticket.model.data.product.category.ProductCategory;
import de.rendavia.mticket.request.productlist.ProductListRequest;
import de.rendavia.mticket.services.sync.manifest.ManifestSyncService;
import de.rendavia.mticket.statistics.StatisticsHelper;
import de.rendavia.mticket.tracking.TrackingManager;
import de.rendavia.mticket.utilpackage.CartUtils;
import de.rendavia.mticket.utilpackage.LocaleUtils;
import de.rendavia.mticket.view.buttons.ThemeButton;
import de.tickeos.mobile.android.R;

import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

/**
 * Displays the list of products, grouped by category.
 */
public class ProductListFragment extends BaseInlineMessageFragment implements TickeosLibraryProductSyncEventListener, ProductListListener, TickeosActivity.OnBackPressedListener, ProductListCallback, NavigationHandler, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Created in onCreateView; setSlideFromLeft dereferences it, so navigation methods may only
	 * run once the view exists.
	 */
	private ProductListAdapter productAdapter;

	private RecyclerView productRecyclerView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private AppCompatTextView headlineText;
	private ImageView categoryImage;
	private TextView footerText;
	private FrameLayout allProductsPanel;
	/**
	 * The last loader started, kept so it can be cancelled before a new one starts and again in
	 * onStop.
	 */
	private AsyncTask<?, ?, ?> productSyncTask;
	/**
	 * The category whose products are listed; null means the unfiltered root list.
	 */
	private ProductCategory currentCategory = null;
	/**
	 * The full list without the category filter; showProducts applies the filter to it on every
	 * change of category.
	 */
	private List<Product> products;
	private ProductListRequest productListRequest = null;
	/**
	 * Opened categories, most recent on top; buildTitle joins them from bottom to top.
	 */
	private Deque<ProductCategory> categoryStack = new ArrayDeque<>();
	private boolean slideFromLeft = false;
	/**
	 * Set when a category is opened from the root list, so the final back press returns to the
	 * root list instead of leaving the fragment.
	 */
	private boolean returnToRootPending = false;
	/**
	 * Set in onCreateView when no starting category was given, which means the fragment began at
	 * the root list.
	 */
	private boolean rootCategoryPending = false;

	/**
	 * Empty fragment constructor.
	 */
	public ProductListFragment() {
		// Required empty public constructor
	}

	/**
	 * The static accessors below hand out private views and the activity to code that only holds a
	 * reference to this fragment.
	 */
	public static TickeosActivity getActivityOf(final ProductListFragment productListFragment) {
		return productListFragment.mActivity;
	}

	public static RecyclerView getProductRecyclerView(final ProductListFragment productListFragment) {
		return productListFragment.productRecyclerView;
	}

	public static SwipeRefreshLayout getSwipeRefreshLayout(final ProductListFragment productListFragment) {
		return productListFragment.swipeRefreshLayout;
	}

	public static AppCompatTextView getHeadlineText(final ProductListFragment productListFragment) {
		return productListFragment.headlineText;
	}

	public static ImageView getCategoryImage(final ProductListFragment productListFragment) {
		return productListFragment.categoryImage;
	}

	public static FrameLayout getAllProductsPanel(final ProductListFragment productListFragment) {
		return productListFragment.allProductsPanel;
	}

	/**
	 * With goingBack false, the category becomes current, is pushed and the list is re-filtered.
	 * With goingBack true, only the back listener is removed.
	 */
	public void openCategory(final ProductCategory category, boolean goingBack) {
		this.setSlideFromLeft(false);
		// This is only true when the fragment started at root, so back navigation can later return
		// there.
		if (this.rootCategoryPending) {
			this.returnToRootPending = true;
		}

		if (goingBack) {
			// stop handling back presses in this fragment
			this.mActivity.unsetLocalOnBackPressedListener(this);
		} else {
			this.showCategory(category);
			this.categoryStack.push(category);
			this.showProducts(this.products);
		}
	}

	/**
	 * Fragment constructor showing the products of the given request.
	 *
	 * @param productListRequest A request providing the products to display.
	 */
	public ProductListFragment(@NonNull final ProductListRequest productListRequest) {
		super();
		this.productListRequest = productListRequest;
	}

	/**
	 * The stack is iterated from top to bottom, and each name is inserted at position 0. If A was
	 * pushed and then B, the loop sees B, then A, and builds "B", then " - B", then "A - B". The
	 * isFirst flag is true for every item after the first, so " - " separates names but never
	 * leads.
	 */
	private CharSequence buildTitle() {
		final String title;
		if (this.categoryStack.isEmpty()) {
			// With an empty stack only the current category's name is used, or "" when there is
			// none.
			title = this.currentCategory == null ? "" : this.currentCategory.getName();
		} else {
			final StringBuilder titleBuilder = new StringBuilder();
			boolean isFirst = false;
			for (ProductCategory category : this.categoryStack) {
				if (isFirst) {
					titleBuilder.insert(0, " - ");
				}
				titleBuilder.insert(0, category.getName());
				isFirst = true;
			}
			title = titleBuilder.toString();
		}
		return title;
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.productlist, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Needed so onCreateOptionsMenu is called and the productlist menu is inflated.
		setHasOptionsMenu(true);

		final View rootView = inflater.inflate(R.layout.fragment_productlist, container, false);

		mProgressbarHorizontal = (RelativeLayout) rootView.findViewById(R.id.progressbar_horizontal);
		mProgressbarText = (TextView) rootView.findViewById(R.id.progressbar_text);

		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.tickeos_swipe_to_refresh_productlist_layout);
		footerText = (TextView) rootView.findViewById(R.id.tickeos_listview_footer);
		categoryImage = (ImageView) rootView.findViewById(R.id.category_image_resource_view);
		final ThemeButton voucherButton = (ThemeButton) rootView.findViewById(R.id.tickeos_product_voucher_button);

		// Starts from the current category so a recreated view keeps it when the stack already
		// holds entries.
		ProductCategory category = this.currentCategory;
		final boolean baseCategorySet;

		Bundle bundleFromParentFragment = getArguments();
		if (bundleFromParentFragment != null) {
			// The argument carries a ProductCategory as JSON. The "" default keeps the value
			// non-null when the key is absent.
			String categoryAsJson = bundleFromParentFragment.getString("de.rendavia.mticket.TickeosLibrary.PRODUCT_CATEGORY", "");
			// Parsing only happens on a first creation, while the stack is empty. If parsing gives
			// null, nothing is pushed, but baseCategorySet is still true.
			if (categoryAsJson != null && this.categoryStack.isEmpty()) {
				category = GsonProvider.get().fromJson(categoryAsJson, ProductCategory.class);
				if(category != null) {
					this.categoryStack.push(category);
				}
				baseCategorySet = true;
			} else {
				baseCategorySet = false;
			}
		} else {
			baseCategorySet = false;
		}

		// The voucher button shows only when vouchers are enabled and season-ticket mode is off.
		if (AppConfig.getInstance().isVoucherEnabled() && !AppConfig.getInstance().isSeasonTicketMode()) {
			voucherButton.setVisibility(View.VISIBLE);
			voucherButton.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(final View v) {
					final ProductVoucherFragment productVoucherFragment = new ProductVoucherFragment();
					productVoucherFragment.initArguments().putString("origin", "direct");
					ProductListFragment.getActivityOf(ProductListFragment.this)
							.getEosFragmentManager()
							.a(productVoucherFragment,
									null,
									0,
									null,
									true,
									"ProductVoucherFragment",
									-1);
				}
			});
		} else {
			voucherButton.setVisibility(View.GONE);
		}

		// create the list
		productRecyclerView = new RecyclerView(getContext());
		productRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		allProductsPanel = rootView.findViewById(R.id.all_products_panel);
		final CharSequence title = buildTitle();

		String variant = AppConfig.getInstance().getLayoutBlockName();

		Resources res = getResources();

		// The layout block is looked up by its configured name, and the default block is used if
		// that name has no resource (id 0).
		int layoutBlockId = res.getIdentifier(variant, "layout", LocaleUtils.getQualifier(res));
		if (layoutBlockId == 0) {
			res = getResources();
			layoutBlockId = res.getIdentifier("tickeos_layoutblock_default", "layout", LocaleUtils.getQualifier(res));
		}

		// An already attached block is reused; otherwise it is inflated and appended to the panel.
		View layoutBlock = allProductsPanel.findViewById(layoutBlockId);
		if (layoutBlock == null) {
			LayoutInflater localInflater = LayoutInflater.from(getContext());
			layoutBlock = localInflater.inflate(layoutBlockId, null, false);
			allProductsPanel.addView(layoutBlock);
		}

		ViewGroup productContainer = (ViewGroup) layoutBlock.findViewById(R.id.tickeos_layoutblock_inflation_area);
		ViewGroup headlineContainer = (ViewGroup) layoutBlock.findViewById(R.id.tickeos_layoutblock_headLine);

		variant = AppConfig.getInstance().getLayoutBlockName();

		res = getResources();
		// The headline layout is the block name with "_headline" appended, with the same fallback
		// to the default.
		int headlineLayoutId = res.getIdentifier(variant + "_headline", "layout", LocaleUtils.getQualifier(res));
		if (headlineLayoutId == 0) {
			res = getResources();
			headlineLayoutId = res.getIdentifier("tickeos_layoutblock_default_headline", "layout", LocaleUtils.getQualifier(res));
		}

		headlineText = (AppCompatTextView) headlineContainer.findViewById(headlineLayoutId);

		if (headlineText == null) {
			LayoutInflater localInflater = LayoutInflater.from(getContext());
			headlineText = (AppCompatTextView) localInflater.inflate(headlineLayoutId, null, false);
			// Added at index 0 so the headline sits above the block's other children.
			headlineContainer.addView(headlineText, 0);
		}

		// Stays hidden until showProducts has a non-empty list to show.
		headlineText.setVisibility(View.GONE);

		if ((title != null) && (TextUtils.isGraphic(title))) {
			headlineText.setText(title);
		}

		productContainer.addView(productRecyclerView);

		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeColors(CartUtils.getThemeColor(getContext(), R.attr.tickeos_primary_color));

		this.productAdapter = new ProductListAdapter(this, this);

		// Starting without a category argument makes items slide in from the left; starting with
		// one makes them slide in from the right.
		this.setSlideFromLeft(!baseCategorySet);

		productRecyclerView.setAdapter(this.productAdapter);
		productRecyclerView.setItemAnimator(new DefaultItemAnimator());

		// Registered for every view creation; openCategory with goingBack true is what removes it.
		this.mActivity.setLocalOnBackPressedListener(this);
		if (this.productListRequest == null) {
			// wait for a running sync, then load the products
			loadProducts(true);
		} else {
			// display the products provided by the request object, filtered by its category
			final String json = this.productListRequest.getJson();
			// The request's own JSON is parsed into a second request to get its product list. The
			// category id still comes from the field.
			final ProductListRequest productListRequest = GsonProvider.get().fromJson(json, ProductListRequest.class);
			this.products = productListRequest.getProducts();
			this.products = ProductFilter.filter(this.products, this.productListRequest.getCategoryId());
			this.products = ProductFilter.filter(this.products, ListenerRegistry.getSelectedCartId());
			this.showProducts(this.products);
		}

		// display the category taken from the arguments, if any
		if (category != null) {
			this.showCategory(category);
			this.animateCategoryHeader();
		} else {
			// With no category to show, the root list is displayed, and this flag arms the
			// return-to-root behaviour in openCategory.
			this.rootCategoryPending = true;
		}

		return rootView;
	}

	/**
	 * Called by the poller; products are reloaded, without waiting again, only when the value
	 * passed in is true.
	 */
	private void refreshAfterSync(final boolean isRunning) {
		if (isRunning) {
			loadProducts(false);
		}
	}

	/**
	 * With waitForSync true and a sync running, loading is put off to the poller, which checks the
	 * sync state. Otherwise any previous loader is cancelled and a new one runs with the
	 * application context.
	 */
	private void loadProducts(boolean waitForSync) {
		boolean isRunning = false;

		if (waitForSync && getActivity() != null) {
			isRunning = ManifestSyncService.isRunning(getActivity());
		}

		if (isRunning) {
			final ProductListFragment that = this;
			new SyncStatusPoller().poll(new SyncStatusCheck() {
				public boolean isRunning() {
					// Once the fragment is detached the check reports the sync as stopped.
					if (that.getActivity() != null) {
						return ManifestSyncService.isRunning(that.getActivity());
					}
					return false;
				}
			}, 50, stillRunning -> that.refreshAfterSync(stillRunning));
		} else {
			if (this.productSyncTask != null) {
				this.productSyncTask.cancel(true);
			}
			if (getContext() != null) {
				// The application context is used rather than the activity.
				this.productSyncTask = new ProductListLoader(this, getContext().getApplicationContext()).execute(new Void[0]);
			}
		}
	}

	/**
	 * Updates the progress bar and the "last updated" text label.
	 */
	private void updateLastUpdatedText(boolean inProgress) {
		// Nothing is updated while the fragment is not visible, which also covers the call from
		// onStart before the view is shown.
		if (!isVisible()) {
			return;
		}
		updateProgressBar(inProgress, "");

		String t;
		Calendar c = Calendar.getInstance();
		if (getActivity() != null) {
			long baseMillis = System.currentTimeMillis() + ServerTimeManager.getLastManifestSync(getActivity().getApplicationContext());
			// The last manifest sync is stored as uptime; subtracting the current uptime from
			// wall-clock time plus it gives the sync's wall-clock time. A negative value counts as
			// never updated.
			baseMillis = baseMillis - SystemClock.uptimeMillis();
			if (baseMillis >= 0) {
				c.setTimeInMillis(baseMillis);
				// The pattern prints day.month.year followed by a 24-hour hours:minutes time,
				// using the same Calendar for all four fields.
				t = getResources().getString(R.string.last_updated_at) + String.format(Locale.getDefault(), " %td.%tm.%tY %tR", c, c, c, c);
			} else {
				t = getResources().getString(R.string.never_updated);
			}
		} else {
			t = getResources().getString(R.string.never_updated);
		}
		this.footerText.setText(t);
	}

	@Override
	public void showLoadingMessage() {
		final int progressTextResource = R.string.progress_productlist_load;
		if (ProductListFragment.this.getActivity() != null) {
			// Posted to the UI thread so it can also be called from the loader's thread.
			ProductListFragment.this.getActivity().runOnUiThread(new ProductLoadingMessage(this, progressTextResource));
		}
	}

	/**
	 * Instructs the list to display items that match the currently selected category.
	 * While a sync is running and no products match, a sync message is shown instead.
	 */
	private void showProducts(@NonNull List<Product> products) {
		// The parameter is replaced by the filtered list; the field that was passed in keeps the
		// full list.
		if (this.currentCategory != null) {
			products = ProductFilter.filterByCategory(products, this.currentCategory.getId());
		}

		// An empty result during a sync means the data may still be coming, so the sync message is
		// shown and the loading state is left in place.
		if (products != null && products.isEmpty() &&
				this.mActivity != null &&
				ManifestSyncService.isRunning(this.mActivity)) {
			final int progressTextResource = R.string.progress_productlist_sync;
			if (ProductListFragment.this.getActivity() != null) {
				ProductListFragment.this.getActivity().runOnUiThread(new ProductLoadingMessage(this, progressTextResource));
			}
			return;
		}

		// With nothing to list, the spinners are stopped but the adapter keeps its previous items
		// and the headline stays as it was.
		if (products == null || products.isEmpty()) {
			this.resetLoadingState();
			return;
		}

		this.resetLoadingState();
		this.animateCategoryHeader();
		// The adapter is only replaced when there is at least one matching product.
		this.productAdapter.setProducts(products);
		this.allProductsPanel.setVisibility(View.VISIBLE);
		if (this.headlineText != null) {
			if ((!products.isEmpty())) {
				this.headlineText.setVisibility(View.VISIBLE);
				this.headlineText.setText(this.buildTitle());
			}
		}
	}

	/**
	 * Only categories with an image animate. The same Animation instance runs on the image and the
	 * panel, so both move together in the direction chosen by slideFromLeft.
	 */
	private void animateCategoryHeader() {
		if (this.currentCategory != null) {
			final CategoryImage image = this.currentCategory.getImage();

			if (image != null && image.hasImage()) {
				// Made visible again here because showCategory hides the image for categories that
				// have none.
				categoryImage.setVisibility(View.VISIBLE);
                this.headlineText.setText(this.buildTitle());
                final Animation fadeIn;
                if (this.slideFromLeft) {
					fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.list_element_slide_in_left);
				} else {
					fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.list_element_slide_in_right);
				}
                this.categoryImage.startAnimation(fadeIn);
                this.allProductsPanel.startAnimation(fadeIn);
            }
        }
	}

	private void resetLoadingState() {
		updateProgressBar(false, "");
		if (this.productRecyclerView != null) {
			this.productRecyclerView.setVisibility(View.VISIBLE);
		}
		if (this.swipeRefreshLayout != null) {
			this.swipeRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	public boolean onBackPressed() {
		// Back navigation always makes items slide in from the left.
		this.setSlideFromLeft(true);
		if (!this.categoryStack.isEmpty()) {
			this.categoryStack.pop();
		}

		// Returning false at the root lets the activity handle the back press itself. The one
		// exception is a pending return to root: the first back press that empties the stack
		// clears the category and shows the unfiltered list, and the next one is passed on.
		if (this.categoryStack.isEmpty()) {
			if (this.returnToRootPending) {
				this.returnToRootPending = false;
				this.currentCategory = null;
				this.showProducts(this.products);
				return true;
			} else {
				return false;
			}
		} else {
			// With entries still on the stack, the new top becomes current and the list is
			// re-filtered for it.
			this.showCategory(this.categoryStack.peek());
			this.showProducts(this.products);
		}

		return true;
	}

	/**
	 * Only sets state and the drawable; the list is refreshed by a separate showProducts call.
	 */
	private void showCategory(@NonNull final ProductCategory category) {
		this.currentCategory = category;
		final CategoryImage image = category.getImage();

		if (this.categoryImage != null) {
			if (image != null && image.hasImage()) {
				this.categoryImage.setImageDrawable(ActivityRegistry.loadDrawable(this.getContext(), image.getUrl()));
			} else {
				this.categoryImage.setVisibility( View.GONE);
			}
		}
	}

	@Override
	public void onProductsLoaded(@NonNull List<Product> products) {
		// The unfiltered list is stored so later category changes can filter it without loading
		// again.
		this.products = products;
		this.showProducts(this.products);

		StatisticsHelper.logProductListShown(this.getContext());
	}


	@Override
	public void onProductSyncFinished() {
		// The footer is updated first so the sync time is current before the list reloads without
		// waiting.
		this.updateLastUpdatedText(false);

		// reload
		loadProducts(false);
	}

	@Override
	public void onProductSyncFailed(final int errorCode) {
		// The list that is already shown is kept; only the progress indicators are stopped.
		this.updateLastUpdatedText(false);
		// no need to reload
		this.resetLoadingState();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Paired with the unregister in onStop, so sync events arrive only while the fragment is
		// started.
		ActivityRegistry.register((TickeosLibraryProductSyncEventListener) this);
		updateLastUpdatedText(getActivity() != null ? ManifestSyncService.isRunning(getActivity()) : false);
	}

	@Override
	public void onStop() {
		super.onStop();

		// Cancels the loader so it cannot deliver products to a stopped fragment.
		if (this.productSyncTask != null) {
			this.productSyncTask.cancel(true);
		}
		ActivityRegistry.unregister((TickeosLibraryProductSyncEventListener) this);
	}

	@Override
	public String getMessageKey() {
		return "inline_dashboard";
	}

	@Override
	public boolean isAuthenticationRequired() {
		return false;
	}

	@Override
	public void onRefresh() {
		// The list is cleared and progress shown only when a sync is allowed. The fade-out below
		// runs either way.
		if (ActivityRegistry.isSyncAllowed(getActivity(), false, true)) {
			this.productAdapter.clear();
			updateLastUpdatedText(true);
		}

		this.setSlideFromLeft(false);
		// One 200 ms fade-out is shared by the image, the panel and the headline.
		// AnimationEndListener receives its end callback.
		final Animation animFadeOut = new AlphaAnimation(1, 0);
		animFadeOut.setDuration(200);
		animFadeOut.setAnimationListener(new AnimationEndListener(this));
		this.categoryImage.startAnimation(animFadeOut);
		this.allProductsPanel.startAnimation(animFadeOut);
		this.headlineText.startAnimation(animFadeOut);
	}

	@Override
	public void onResume() {
		super.onResume();

		TrackingManager.getInstance().trackPageEvent(getActivity(), getString(R.string.tickeos_tracking_view_product_list));
	}

	@Override
	public void setupNavigation() {
		getNavigationController().clear();
		// The title shows which source is in use: product loading or a request for adding a season
		// ticket.
		if (this.productListRequest == null) {

			getNavigationController().setTitle(R.string.headline_tickets);
		} else {
			getNavigationController().setTitle(R.string.headline_season_ticket_management_add);
		}
		this.getNavigationController().show();
	}

	/**
	 * The adapter and this fragment keep the same direction, used for list items and for
	 * animateCategoryHeader.
	 */
	private void setSlideFromLeft(boolean slideFromLeft) {
		this.productAdapter.setSlideFromLeft(slideFromLeft);
		this.slideFromLeft = slideFromLeft;
	}

}
