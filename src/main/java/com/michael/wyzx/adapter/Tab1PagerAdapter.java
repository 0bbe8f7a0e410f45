/*
 * Pages through advertisement images. Each page is an ImageView created on demand, loaded by
 * AQuery from the item's image field, and it reports the item's id to the listener when clicked.
 */
package com.michael.wyzx.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.michael.framework.AQuery;

import java.util.List;
import java.util.Map;

public class Tab1PagerAdapter extends PagerAdapter {
	public interface OnAdvertiseClickedListener {
		void onAdvertiseClicked(String id);
	}

	private Context mContext;
	private List<Map<String, String>> items;
	private OnAdvertiseClickedListener listener;

	public Tab1PagerAdapter(Context context, List<Map<String, String>> items) {
		mContext = context;
		this.items = items;
	}

	public void setOnAdvertiseClickedListener(OnAdvertiseClickedListener listener) {
		this.listener = listener;
	}

	public Map<String, String> getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object is the ImageView itself, so an identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final Map<String, String> item = items.get(position);
		ImageView image = new ImageView(mContext);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		// AQuery is pointed at this new image view and loads the image asynchronously into it.
		new AQuery(container).id(image).image(item.get("image"));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener must be set before any click, since it is called without a null
				// check.
				listener.onAdvertiseClicked(item.get("id"));
			}
		});
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same ImageView that instantiateItem added.
		container.removeView((View) object);
	}
}
