# files of this part that do not compile yet: path, then the first error
     * The old tab is always deselected first, even when the new identifier is null or unknown.
     */
    /**
                // Unselect is reported after select and only when a previous tab existed.
    @Override
        AppUtils.runOnUiThread(() -> {
        List<NavigationMenuEntry> entries = entriesData.getValue();
            String entryIdentifier = entries.get(idx).getTag();
        TypedArray obtainStyledAttributes = getContext().getTheme().obtainStyledAttributes(attrs, de.talnolor.android.R.styleable.BottomNavigationBar, 0, 0);
        animateSelection = obtainStyledAttributes.getBoolean(0, true);
            else {
            entriesData.observeForever(entriesObserver);
            entriesData.removeObserver(entriesObserver);
        final int idx = indexOfTag(identifier);
            for (int i = 0; i < entries.size(); i++) {
                getResources().getDimensionPixelSize(R.dimen.haf_bottom_navigation_height))));
        if (tabSelectionListener != null && entries != null) {
        if(!callback) {
        if(!external) {
            if(idpos >= 0) {
                if(oldSelectedIndex != -1) {
        if(selectedTag != null) {
            if(unselectReselected){
import java.util.List;
            int idpos = indexOfTag(externalTag);
        new LinearOutSlowInInterpolator();
        obtainStyledAttributes.recycle();
            oldSelectedIndex = indexOfTag(selectedTag);
package de.talnolor.ui.bottomnavigation;
    public final void selectTab(@Nullable String identifier, boolean callback, boolean unselectReselected) {
        return -1;
            return;
        selectedTag = identifier;
        setAnimationDuration(200);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        setOrientation(HORIZONTAL);
    static {
        super(context, attrs, 0);
        super.onAttachedToWindow();
        super.onDetachedFromWindow();
                tabSelectionListener.onTabReselected(getContext(), entryIdentifier);
                tabSelectionListener.onTabSelected(getContext(), entryIdentifier);
                    tabSelectionListener.onTabUnselected(getContext(), entries.get(oldSelectedIndex).getTag());
                tabs.get(idpos).select(animationDuration,animateSelection);
            tabs.get(idx).select(animationDuration,animateSelection);
                tabs.get(oldSelectedIndex).deselect(animationDuration, animateSelection);
        this.animationDuration = duration;
            this.entriesData = entriesData;
                this.entriesData.removeObserver(entriesObserver);
        this.external = external;
        this.externalTag = externalTag;
        this.tabSelectionListener = listener;
        void onTabUnselected(Context context, String tag);
}
        });
        }else if(externalTag != null){
