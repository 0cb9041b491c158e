/*
 * Slides a LinearLayout with a translate animation and makes it visible or invisible once the
 * slide ends, fades a view with an alpha animation, or keeps a view blinking. Each method builds a
 * new animation, keeps it in a field that therefore holds only the latest one, attaches it to the
 * view and starts it. The two blink methods start each other from onAnimationEnd with the alpha
 * bounds swapped, so a blink never stops on its own.
 */
package wex.com.wowwalls.outsiders;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public class Animations {
	TranslateAnimation  translateAnimation;
	private AlphaAnimation alphaAnimation;

	public void transAnimations_LinearLayout_VISIBLE(int cx, int cxx, int cy, int cyy, final int t, final LinearLayout b)
	{
		// Deltas are pixel offsets from the view's laid-out position, horizontal from cx to cxx
		// and vertical from cy to cyy, so (300, 0, 0, 0) slides the layout in from 300 px to the
		// right.
		translateAnimation = new TranslateAnimation( cx , cxx, cy, cyy);
		translateAnimation.setDuration(t);
		b.setAnimation(translateAnimation);
		b.startAnimation(translateAnimation);
		translateAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				// The layout is set VISIBLE only after the slide has run for its full t
				// milliseconds.
				b.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}

		});
	}

	public void transAnimations_LinearLayout_INVISIBLE(int px, int pxx, int py, int pyy, final int t, final LinearLayout b)
	{
		translateAnimation = new TranslateAnimation( px, pxx, py, pyy);
		translateAnimation.setDuration(t);
		b.setAnimation(translateAnimation);
		b.startAnimation(translateAnimation);
		translateAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {

				// The layout is hidden only after the slide-out ends, so it stays drawn while it
				// moves.
				b.setVisibility(View.INVISIBLE); 

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}

		});
	}

	// blinkAnimationFT and blinkAnimationTF restart each other, so the view keeps blinking
	public void blinkAnimationFT(float from, final float to, final int time, final View b)
	{
		// Alpha runs from 0 (transparent) to 1 (opaque); blinkAnimationFT(1f, 0f, 500, v) fades
		// out over 500 ms, then blinkAnimationTF fades from 0 back to 1, and so on.
		alphaAnimation = new AlphaAnimation(from, to);
		alphaAnimation.setDuration(time);
		b.setAnimation(alphaAnimation);
		b.startAnimation(alphaAnimation); 
		alphaAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				blinkAnimationTF(to, from, time, b);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}

		});

	}

	public void blinkAnimationTF(float from, final float to, final int time, final View b)
	{
		alphaAnimation = new AlphaAnimation(from, to);
		alphaAnimation.setDuration(time);
		b.setAnimation(alphaAnimation);
		b.startAnimation(alphaAnimation); 
		alphaAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				blinkAnimationFT(to, from, time, b);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}

		});

	}

	public void alphaAnimation(int s, int e, int t, View b)
	{
		// The int bounds allow only whole alpha values, so in practice (0, 1) fades in and (1, 0)
		// fades out over t ms.
		alphaAnimation = new AlphaAnimation(s, e);
		alphaAnimation.setDuration(t);
		b.setAnimation(alphaAnimation);
		b.startAnimation(alphaAnimation); 
	}
}
