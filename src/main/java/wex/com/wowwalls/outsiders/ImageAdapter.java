/*
 * Feeds the wallpaper grid from the static list MainActivity_GridView.mThumbIds: the count, the
 * items and the images are all read from it, so it must be filled before the grid asks for cells.
 * Cell size comes from commonClass.iwidth and iheight, and images go through the shared
 * ImageLoader, so both must be set up before an adapter is built.
 */
package wex.com.wowwalls.outsiders;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.miretra.wowwalls.R;

import wex.com.wowwalls.activities.MainActivity_GridView;

public class ImageAdapter extends BaseAdapter {

	private String tag = "**Template wallpapers**";
	private Context mContext;
	private int iw, ih;

	private ImageLoader imageLoader = null;
	private Activity myActivity;

	public ImageAdapter(Activity activity, Context c) {
		myActivity = activity;
		mContext = c;
		// Copied once here, so later changes to the static sizes don't reach an existing adapter.
		iw = commonClass.iwidth;
		ih = commonClass.iheight;
		imageLoader = ImageLoader.getInstance();
	}

	public int getCount() {
		return MainActivity_GridView.mThumbIds.size();
	}

	public String getItem(int position) {
		return MainActivity_GridView.mThumbIds.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift whenever the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		ImageView image;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		// New rows are inflated and sized once and keep their ViewHolder in the tag; recycled rows
		// only get a new image.
		if (convertView == null) {
			row = myActivity.getLayoutInflater().inflate(R.layout.row_grid,
					parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) row.findViewById(R.id.image);
			holder.image.getLayoutParams().width = iw;
			holder.image.getLayoutParams().height = ih;
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.image.setPadding(0, 0, 0, 0);
			row.setTag(holder);
		} else
			holder = (ViewHolder) row.getTag();

		// numeric entries are drawable resource ids, the rest are URIs
		if (MainActivity_GridView.mThumbIds.get(position).matches("\\d+")) {
			String imageUri = "drawable://"
					+ MainActivity_GridView.mThumbIds.get(position);
			// false makes the loader size the image from the layout params set above instead of
			// from the view's measured size.
			ImageAware imageAware = new ImageViewAware(holder.image, false);
			imageLoader.displayImage(imageUri, imageAware);
		} else {
			String imageUri = MainActivity_GridView.mThumbIds.get(position);
			ImageAware imageAware = new ImageViewAware(holder.image, false);
			imageLoader.displayImage(imageUri, imageAware);
		}

		return row;
	}

}
