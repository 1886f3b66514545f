/*
 * Dialog that pages through tutorial screens built from the head, description and image resource
 * arrays. The adapter builds its page lists once in its constructor, in reverse for right-to-left
 * layouts. It records page views and moves one page per tap. The close text, when present, records
 * an event and dismisses the dialog. The constructor must set rtl before creating the adapter, and
 * the starting page depends on the same direction.
 */
package app.talnolor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.talnolor.spf.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CirclePageIndicator;
import de.talnolor.utils.AppUtils;

import java.util.LinkedList;

public final class TutorialDialog extends Dialog {
    public ViewPager pager;
    public boolean rtl;

    public final class TutorialCloseListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            Webbug.trackEvent("tutorial-closed");
            TutorialDialog.this.dismiss();
        }
    }

    public final class TutorialPagerAdapter extends PagerAdapter implements View.OnClickListener {
        public Context context;
        public LinkedList<Integer> imageResIds;
        public LinkedList<String> descTexts;
        public LinkedList<String> headTexts;
        public int pageCount;
        /**
         * Starts at -1 so the first page shown is always reported, since no page index equals -1.
         */
        public int trackedPage;

        public TutorialPagerAdapter(Context context) {
            this.trackedPage = -1;
            this.context = context;
            this.imageResIds = new LinkedList<>();
            this.headTexts = new LinkedList<>();
            this.descTexts = new LinkedList<>();
            String[] stringArray = context.getResources().getStringArray(de.talnolor.android.R.array.haf_tutorial_head);
            String[] stringArray2 = context.getResources().getStringArray(de.talnolor.android.R.array.haf_tutorial_desc);
            // length is the last head index. In RTL, page i takes entry length - i, so with three
            // heads page 0 shows entry 2 and the pages run reversed.
            int length = stringArray.length - 1;
            for (int i = 0; i < stringArray.length; i++) {
                this.pageCount++;
                LinkedList<String> linkedList = this.headTexts;
                int i2 = length - i;
                String str = stringArray[i];
                if (TutorialDialog.this.rtl) {
                    str = stringArray[i2];
                }
                linkedList.add(str);
                // The description array may be shorter; missing descriptions are added as empty
                // text, so descTexts has one entry per page.
                if (stringArray2.length > (TutorialDialog.this.rtl ? length - i : i)) {
                    LinkedList<String> linkedList2 = this.descTexts;
                    int i3 = length - i;
                    String str2 = TutorialDialog.this.rtl ? stringArray2[i3] : stringArray2[i];
                    linkedList2.add(str2);
                } else {
                    this.descTexts.add("");
                }
                LinkedList<Integer> linkedList3 = this.imageResIds;
                int i4 = length - i;
                int[] arrayResource = AppUtils.getResourceArray(this.context, de.talnolor.android.R.array.haf_tutorial_images, de.talnolor.android.R.drawable.haf_tutorial_default_image);
                linkedList3.add(TutorialDialog.this.rtl ? arrayResource[i4] : arrayResource[i]);
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup viewGroup, int i, @NonNull Object obj) {
            viewGroup.removeView((View) obj);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup viewGroup) {
            super.finishUpdate(viewGroup);
            // A page view is tracked only when the current item differs from the last reported
            // one, using a 1-based page number. Without an owner activity nothing is sent and
            // trackedPage stays unchanged, so a later update reports it.
            int currentItem = TutorialDialog.this.pager.getCurrentItem();
            Activity ownerActivity = TutorialDialog.this.getOwnerActivity();
            if (ownerActivity != null && currentItem != this.trackedPage) {
                this.trackedPage = currentItem;
                Webbug.trackScreen(ownerActivity, "tutorial", new Webbug.Param("page", String.valueOf(currentItem + 1)));
            }
        }

        @Override
        public int getCount() {
            return this.pageCount;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup viewGroup, int i) {
            View view;
            // In picture-only mode the text views are not filled; instead the head and
            // description, joined by a newline, become the image's content description.
            if (AppConfig.AppSettings.getBoolean("TUTORIAL_PICTURE_ONLY", false)) {
                view = LayoutInflater.from(this.context).inflate(de.talnolor.android.R.layout.haf_view_tutorial_pic_item, viewGroup, false);
            } else {
                view = LayoutInflater.from(this.context).inflate(de.talnolor.android.R.layout.haf_view_tutorial_item, viewGroup, false);
                ((TextView) view.findViewById(R.id.text_tutorial_item_head)).setText(this.headTexts.get(i));
                ((TextView) view.findViewById(R.id.text_tutorial_item_desc)).setText(this.descTexts.get(i));
            }
            ImageView imageView = (ImageView) view.findViewById(R.id.image_tutorial_item);
            if (this.imageResIds.get(i) != null) {
                imageView.setImageResource(this.imageResIds.get(i));
                if (AppConfig.AppSettings.getBoolean("TUTORIAL_PICTURE_ONLY", false) && !this.headTexts.isEmpty() && !this.descTexts.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(this.headTexts.get(i));
                    sb.append("\n");
                    sb.append(this.descTexts.get(i));
                    imageView.setContentDescription(sb.toString());
                }
            }
            view.setOnClickListener(this);
            // Index 0 puts the new page first among the pager's children; isViewFromObject matches
            // it to the returned object by identity.
            viewGroup.addView(view, 0);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
            return view == obj;
        }

        @Override
        public void onClick(View view) {
            // A tap moves one step in reading order: forward in LTR, backward in RTL. On the last
            // page, for example index 2 of 3 in LTR, the target 3 is out of range and nothing
            // happens.
            int currentItem = TutorialDialog.this.pager.getCurrentItem() + (TutorialDialog.this.rtl ? -1 : 1);
            if (currentItem >= 0 && currentItem < this.pageCount) {
                TutorialDialog.this.pager.setCurrentItem(currentItem, true);
            }
        }
    }

    public TutorialDialog(Context context) {
        super(context, R.style.HaCon_TipsDialog);
        setContentView(de.talnolor.android.R.layout.haf_dialog_tutorial);
        // Must come before the adapter is created, because its constructor reads rtl; otherwise it
        // would still see false and build the pages left to right.
        this.rtl = AppUtils.isRtl(getContext());
        this.pager = (ViewPager) findViewById(R.id.pager_tutorial);
        this.pager.setAdapter(new TutorialPagerAdapter(context));
        // In RTL the pager starts on the last index, which holds the first head entry after the
        // reversal.
        this.pager.setCurrentItem(this.rtl ? context.getResources().getStringArray(de.talnolor.android.R.array.haf_tutorial_head).length - 1 : 0);
        ((CirclePageIndicator) findViewById(R.id.page_indicator_tutorial)).setViewPager(this.pager);
        this.pager.setContentDescription(context.getString(R.string.haf_nav_title_tutorial));
        TextView textView = (TextView) findViewById(R.id.text_tutorial_close);
        // The close text is optional in the layout; without it no close listener is set.
        if (textView != null) {
            textView.setText(getContext().getString(R.string.haf_tutorial_close));
            textView.setOnClickListener(new TutorialCloseListener());
        }
    }
}
