package wex.com.wowwalls.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.miretra.wexpromo.wexPromo_fromNotification_ONLINE;
import com.miretra.wowwalls.R;

import java.util.ArrayList;

import wex.com.wowwalls.outsiders.ImageAdapter;
import wex.com.wowwalls.outsiders.commonClass;
import wex.com.wowwalls.outsiders.monetizationClass;

/**
 * Launcher screen: the grid of every wall. It sets up what the other screens expect to have run
 * first: the shared context, the image loader, the cell size and mThumbIds.
 */
public class MainActivity_GridView extends Activity {

	/**
	 * Every wall: downloaded ones as URIs first, then R.raw ids as decimal strings.
	 */
	public static ArrayList<String> mThumbIds = new ArrayList<String>();

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.grid);
		this.context = this;
		new commonClass(this);
		commonClass.configLazyImages();
		commonClass.setListViewImagesSize_FROM_screenSize();
		commonClass.initBaseWalls(mThumbIds);

		GridView gv = (GridView) findViewById(R.id.gridView);
		gv.setAdapter(new ImageAdapter(this, context));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent intentStart = new Intent(context,
						MainActivity_FullView.class);
				intentStart.putExtra("position", position);
				startActivity(intentStart);
			}
		});

		buttons();

		new monetizationClass(this);
		monetizationClass.appInit_admob();
		monetizationClass.loadInterAd_admob();

		new wexPromo_fromNotification_ONLINE(this, getPackageName()).execute_WEX();
	}

	void buttons() {

		// l1 is the grid itself, so it has nothing to open.

		LinearLayout l2x = (LinearLayout) findViewById(R.id.l2);
		l2x.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, MainActivity_FullView.class));
			}
		});

		LinearLayout l3x = (LinearLayout) findViewById(R.id.l3);
		l3x.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// show wallpaper options
				commonClass.wexDialog(MainActivity_GridView.this);
				commonClass.showDialog();
			}
		});

		LinearLayout l4x = (LinearLayout) findViewById(R.id.l4);
		l4x.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, MainActivity_slideShow.class));
			}
		});
	}
}
