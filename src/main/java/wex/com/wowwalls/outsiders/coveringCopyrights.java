/*
 * Drives the info dialog's slide animations. Tapping one of the panels l1 to l4 writes that
 * panel's text into dtext, slides all four panels off to the right and slides t2 in from the left;
 * tapping back slides the panels in again and slides t2 out. free_to_animate blocks the other taps
 * while a 1500 ms animation runs, and a Handler frees it 1600 ms later. keeper_list holds one flag
 * per panel, so a panel reacts only once until back resets the flags. Every slide distance is
 * derived from l1's width.
 */
package wex.com.wowwalls.outsiders;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

public class coveringCopyrights {

	/**
	 * Shared by all five click handlers; false from a tap until 100 ms after its animations
	 * finish.
	 */
	private boolean free_to_animate = true;
	/**
	 * Indexes 0 to 3 belong to l1 to l4; 1 means that panel has already been tapped.
	 */
	private int[] keeper_list = { 0, 0, 0, 0 };
	private Activity a;

	public coveringCopyrights(Activity activity) {
		a = activity;
	}

	public void build(final LinearLayout l1, final LinearLayout l2,final LinearLayout l3,final LinearLayout l4 ,final LinearLayout t1,final LinearLayout t2 ,LinearLayout back,final TextView dtext) 
	{

		// Each call builds its own animation on its own view, so the calls below run side by side.
		final Animations animate = new Animations();

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (free_to_animate) 
				{
					free_to_animate = false;

					// getWidth() / 1 equals the width, so with a 400 px wide l1 the panels start
					// 800, 600, 500 and 450 px to the right and all end at 0 within the same 1500
					// ms; if l1 has not been laid out yet, its width is 0 and nothing moves.
					animate.transAnimations_LinearLayout_VISIBLE(
							l1.getWidth() + l1.getWidth() / 1, 0, 0, 0, 1500, l1);
					animate.transAnimations_LinearLayout_VISIBLE(
							l1.getWidth() + l1.getWidth() / 2, 0, 0, 0, 1500, l2);
					animate.transAnimations_LinearLayout_VISIBLE(
							l1.getWidth() + l1.getWidth() / 4, 0, 0, 0, 1500, l3);
					animate.transAnimations_LinearLayout_VISIBLE(
							l1.getWidth() + l1.getWidth() / 8, 0, 0, 0, 1500, l4);	
					
					
					// t2 slides from its place to one width to the left and is hidden when it gets
					// there.
					animate.transAnimations_LinearLayout_INVISIBLE(
							0, l1.getWidth() * -1, 0, 0, 1500, t2);
					
					
					// Created on the UI thread that runs onClick; 1600 ms leaves a margin past the
					// 1500 ms animations.
					Handler mHandler = new Handler();
					mHandler.postDelayed(new Runnable() {
						public void run() 
						{
							free_to_animate = true;
							// Only back clears the panel flags, which lets every panel respond to
							// a tap again.
							keeper_list[0] = 0;
							keeper_list[1] = 0;
							keeper_list[2] = 0;
							keeper_list[3] = 0;
						}
					}, 1600);

				}

			}
		});

		l1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (keeper_list[0] == 0)
				{
					// The flag is set before free_to_animate is checked, so a tap that arrives
					// mid-animation is dropped yet still blocks this panel until back is tapped.
					keeper_list[0] = 1;	
					if (free_to_animate) 
					{
						free_to_animate = false;
						
						dtext.setText("Made from gamer for gamers! \n"+
										"This is a fun made project, so as said, this is NOT \n"+
										"represented as an official WoW app. \n"+
										"Developed by Example Studio");
	
						// Mirror of the back slide: with a 400 px width, l1 moves 450 px right and
						// l4 moves 800 px, and each panel is hidden at the end.
						animate.transAnimations_LinearLayout_INVISIBLE(0,
								l1.getWidth()+ l1.getWidth() / 8, 0, 0, 1500, l1);
						animate.transAnimations_LinearLayout_INVISIBLE(0,
								l1.getWidth()+ l1.getWidth() / 4, 0, 0, 1500, l2);
						animate.transAnimations_LinearLayout_INVISIBLE(0,
								l1.getWidth()+ l1.getWidth() / 2, 0, 0, 1500, l3);
						animate.transAnimations_LinearLayout_INVISIBLE(0,
								l1.getWidth()+ l1.getWidth() / 1, 0, 0, 1500, l4);
	
					    // t2 starts one width to the left and is made visible when it reaches its
					    // place.
					    animate.transAnimations_LinearLayout_VISIBLE(
								l1.getWidth() * -1, 0, 0, 0, 1500, t2);												    
	
						Handler mHandler = new Handler();
						mHandler.postDelayed(new Runnable() {
							public void run() 
							{
								// Only the animation lock is released; this panel's keeper flag
								// stays set.
								free_to_animate = true;
							}
						}, 1600);					    
					}
				}
			}
		});

		l2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Same sequence as l1, with its own text and keeper_list[1].
				if (keeper_list[1] == 0)
				{
					keeper_list[1] = 1;	
					if (free_to_animate) 
					{
						free_to_animate = false;
						
						dtext.setText("The wallpapers/pictures in this app are found" +
								" and taken from the internet.\n"+"I do NOT have any intention of representing those materials as my personal.\n"+
								"All those credits goes to the respective owners and artists."+
								" If you are rightful owner of any wallpaper that is included in this app\n"+
										"and you have objection, feel free to contact me.");
	
						animate.transAnimations_LinearLayout_INVISIBLE(0,
								l1.getWidth()+ l1.getWidth() / 8, 0, 0, 1500, l1);
						animate.transAnimations_LinearLayout_INVISIBLE(0,
								l1.getWidth()+ l1.getWidth() / 4, 0, 0, 1500, l2);
						animate.transAnimations_LinearLayout_INVISIBLE(0,
								l1.getWidth()+ l1.getWidth() / 2, 0, 0, 1500, l3);
						animate.transAnimations_LinearLayout_INVISIBLE(0,
								l1.getWidth()+ l1.getWidth() / 1, 0, 0, 1500, l4);
	
					    animate.transAnimations_LinearLayout_VISIBLE(
								l1.getWidth() * -1, 0, 0, 0, 1500, t2);												    
	
						Handler mHandler = new Handler();
						mHandler.postDelayed(new Runnable() {
							public void run() 
							{
								free_to_animate = true;
							}
						}, 1600);					    
					}
				}
				
			}
		});

		l3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Same sequence as l1, with its own text and keeper_list[2].
				if (keeper_list[2] == 0)
				{
					keeper_list[2] = 1;	
					if (free_to_animate) 
					{
						free_to_animate = false;
						
						dtext.setText("The app launcher icon was taken upon the internet (modified),\n"+ 
											" credits goes to the rightful owner!\n");
	
						animate.transAnimations_LinearLayout_INVISIBLE(0,
								l1.getWidth()+ l1.getWidth() / 8, 0, 0, 1500, l1);
						animate.transAnimations_LinearLayout_INVISIBLE(0,
								l1.getWidth()+ l1.getWidth() / 4, 0, 0, 1500, l2);
						animate.transAnimations_LinearLayout_INVISIBLE(0,
								l1.getWidth()+ l1.getWidth() / 2, 0, 0, 1500, l3);
						animate.transAnimations_LinearLayout_INVISIBLE(0,
								l1.getWidth()+ l1.getWidth() / 1, 0, 0, 1500, l4);
	
					    animate.transAnimations_LinearLayout_VISIBLE(
								l1.getWidth() * -1, 0, 0, 0, 1500, t2);												    
	
						Handler mHandler = new Handler();
						mHandler.postDelayed(new Runnable() {
							public void run() 
							{
								free_to_animate = true;
							}
						}, 1600);					    
					}
				}

				
			}
		});

		l4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same sequence as l1, with its own text and keeper_list[3].
				if (keeper_list[3] == 0)
				{
					keeper_list[3] = 1;	
					if (free_to_animate) 
					{
						free_to_animate = false;
						
						dtext.setText("The app is absolutely free, it is meant to be used by everyone," +
										" feel free to share it anywhere!\nHave fun!");
	
						animate.transAnimations_LinearLayout_INVISIBLE(0,
								l1.getWidth()+ l1.getWidth() / 8, 0, 0, 1500, l1);
						animate.transAnimations_LinearLayout_INVISIBLE(0,
								l1.getWidth()+ l1.getWidth() / 4, 0, 0, 1500, l2);
						animate.transAnimations_LinearLayout_INVISIBLE(0,
								l1.getWidth()+ l1.getWidth() / 2, 0, 0, 1500, l3);
						animate.transAnimations_LinearLayout_INVISIBLE(0,
								l1.getWidth()+ l1.getWidth() / 1, 0, 0, 1500, l4);
	
					    animate.transAnimations_LinearLayout_VISIBLE(
								l1.getWidth() * -1, 0, 0, 0, 1500, t2);												    
	
						Handler mHandler = new Handler();
						mHandler.postDelayed(new Runnable() {
							public void run() 
							{
								free_to_animate = true;
							}
						}, 1600);					    
					}
				}
			}
		});



	}

}
