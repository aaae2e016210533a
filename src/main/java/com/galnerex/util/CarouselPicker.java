/*
 * A ViewPager that shows several user pages at once. onMeasure sizes it to its tallest page and
 * sets a negative page margin of width divided by divisor, so neighbouring pages overlap into
 * view. The constructor derives divisor from an item-count attribute. CarouselViewAdapter builds
 * one page per User, picks an image from the shared imageItems list by the user's role and shows
 * the username. A tap on a page image passes that username to every observer in
 * AppData.mCarouselObserver, and setAdapter keeps all pages alive at once.
 */
package com.galnerex.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnerex.R;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.User;

import java.util.List;

public class CarouselPicker extends ViewPager implements View.OnClickListener {

    /**
     * Width share for the negative page margin. It is set only in the constructor and only when
     * attributes are given; otherwise it keeps the float default 0.
     */
    public float divisor;
    public int itemsVisible = 3;

    public CarouselPicker(final Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CarouselPicker);

            // Set how many items you want to see on the carousel
            itemsVisible = ta.getInteger(0, itemsVisible);

            // Only 3, 5 and 7 map to dimension resources, which are read as plain floats. Any
            // other count falls back to a divisor of 3.
            switch (itemsVisible) {
                case 3:
                    TypedValue typedValue3 = new TypedValue();
                    getResources().getValue(R.dimen.three_items, typedValue3, true);
                    divisor = typedValue3.getFloat();
                    break;
                case 5:
                    TypedValue typedValue5 = new TypedValue();
                    getResources().getValue(R.dimen.five_items, typedValue5, true);
                    divisor = typedValue5.getFloat();
                    break;
                case 7:
                    TypedValue typedValue7 = new TypedValue();
                    getResources().getValue(R.dimen.seven_items, typedValue7, true);
                    divisor = typedValue7.getFloat();
                    break;
                default:
                    divisor = 3.0f;
            }

            // Returns the TypedArray for reuse, so no attribute may be read after this.
            ta.recycle();
        }

        // false keeps the normal drawing order. Clipping is off so the overlapping neighbours
        // pulled in by the negative margin are drawn outside each page's own bounds, and fading
        // edges are removed.
        setPageTransformer(false, new CustomPageTransformer());
        this.setClipChildren(false);
        this.setFadingEdgeLength(0);
    }

    /**
     * Reapplies the constructor's transformer, clipping and fading-edge settings.
     */
    @Override
    public void onClick(View v) {
        setPageTransformer(false, new CustomPageTransformer());
        this.setClipChildren(false);
        this.setFadingEdgeLength(0);


    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Child views measurement
        int height = 0;
        // Each child is measured with an unspecified height to get its natural height, and the
        // largest one wins.
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) height = h;
        }

        // The pager is then forced to exactly that height, so it wraps its tallest page instead of
        // taking its parent's height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The negative margin makes pages overlap: a measured width of 900 px with divisor 3 gives
        // -300 px, so neighbouring pages overlap by 300 px.
        setPageMargin((int) (-getMeasuredWidth() / divisor));
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Keeps every page instantiated rather than only the neighbours. adapter must not be null,
        // since its count is read here.
        setOffscreenPageLimit(adapter.getCount());
    }

    /**
     * Picker item backed by a drawable resource id; it always reports having one.
     */
    public static class DrawableItem implements PickerItem {
        public final int drawable;

        public DrawableItem(int drawable) {
            this.drawable  = drawable;
        }

        public int getDrawable() {
            return drawable;
        }

        public boolean hasDrawable() {
            return true;
        }
    }

    /**
     * Image source for a carousel page; the adapter shows an item's drawable only when hasDrawable
     * is true.
     */
    public interface PickerItem {
        int getDrawable();

        boolean hasDrawable();
    }

    public static class CarouselViewAdapter extends PagerAdapter {
        public Context context;

        /**
         * Static, so every adapter instance reads the list given to the most recently constructed
         * one.
         */
        public static List<PickerItem> imageItems ;
        public List<User> userList;


        public CarouselViewAdapter(Context context, List<CarouselPicker.PickerItem> imageArray, int currentIndex, List<User> userList) {
            this.context = context;
            this.imageItems = imageArray;
            this.userList  =userList;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // One page per user; imageItems only supplies the role images.
            return userList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view = null;

            // Screen sizes below 9 get the tablet layout and others get custom_page. Both layouts
            // must contain the views iv and tv.
            if(AppData.screenSize < 9) {
                view = LayoutInflater.from(context).inflate(R.layout.custom_page_tablet, null);
            } else
                view = LayoutInflater.from(context).inflate(R.layout.custom_page, null);


            ImageView imageView = (ImageView) view.findViewById(R.id.iv);
            TextView tvUserName = (TextView) view.findViewById(R.id.tv);
            PickerItem item = null;

            // The role picks the image: cash register uses index 0, admin 1 and service 2, so
            // imageItems needs three entries. Any other role leaves item null.
            final User user = userList.get(position);
            if(user.roleCode == Constants.RoleCode.ADMIN.getDescription()) {
                item = imageItems.get(1);
            }
            else if(user.roleCode == Constants.RoleCode.CASH_REGISTER.getDescription()) {
                item = imageItems.get(0);
            }
            else if(user.roleCode == Constants.RoleCode.SERVICE.getDescription()) {
                item = imageItems.get(2);
            }


            imageView.setVisibility(View.VISIBLE);
            // Without an item the username is not set and the image keeps the inflated layout's
            // own state.
            if(item!=null && item.hasDrawable()) {
                imageView.setVisibility(View.VISIBLE);
                tvUserName.setVisibility(View.VISIBLE);
                imageView.setImageResource(item.getDrawable());
                tvUserName.setText(user.username);
            }


            // A tap on a user's picture hands the username to the carousel observers (the login screen).
            imageView.setOnClickListener((v) -> {
                for (com.galnerex.loginobservers.CarouselPickerObserver observer : AppData.mCarouselObserver) {
                    observer.onDataChanged(user.username);
                }
            });


            // The view itself is the page key: isViewFromObject compares by identity and
            // destroyItem removes that same view from the container.
            view.setTag(position);
            container.addView(view);
            return view;
        }
    }

}
