package wex.com.wowwalls.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.miretra.wowwalls.R;

import wex.com.wowwalls.outsiders.commonClass;

/**
 * Shows one wall of MainActivity_GridView.mThumbIds, the one at the "position" extra (0 when it
 * is missing), with two ways to set it as wallpaper.
 */
public class MainActivity_FullView extends Activity {

	private Uri uri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.full_view);

		String wall = MainActivity_GridView.mThumbIds.get(getIntent()
				.getIntExtra("position", 0));
		// numeric entries are drawable resource ids, the rest are URIs, as in setWallpaperSlideShow
		if (wall.matches("\\d+")) {
			uri = Uri.parse("android.resource://" + commonClass.PACKAGE_NAME
					+ "/drawable/" + wall);
			ImageLoader.getInstance().displayImage("drawable://" + wall,
					(ImageView) findViewById(R.id.fullImage));
		} else {
			uri = Uri.parse(wall);
			ImageLoader.getInstance().displayImage(wall,
					(ImageView) findViewById(R.id.fullImage));
		}

		findViewById(R.id.setAsIs).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonClass.setWallpaperAutomatic(uri, MainActivity_FullView.this);
			}
		});

		// stretched to the size the wallpaper wants
		findViewById(R.id.setFitted).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commonClass.setWallpaper(uri, MainActivity_FullView.this);
			}
		});
	}
}
