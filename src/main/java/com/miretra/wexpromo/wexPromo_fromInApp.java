/*
 * Wires four host-supplied views to promotion actions: sharing the host app's web store link,
 * opening an email chooser with a prefilled message, opening a developer page in the store, and
 * opening the host app's store page for rating. The constructors only store the context, activity
 * and views. build() must be called afterwards, because the click listeners are attached only
 * there. Every action starts an activity through the stored Context, using package names read from
 * that context at click time.
 */
package com.miretra.wexpromo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class wexPromo_fromInApp 
{
	Activity activity = null;
	Context context = null;
	Intent intentEmail;
	View email,moreApps,rateThisApp,share;
	/**
	 * Both constructors store the views as plain View, since build() only needs
	 * setOnClickListener, so Buttons and LinearLayouts behave the same.
	 */
	public wexPromo_fromInApp(Context ctx,Activity act,Button email, Button moreApps,Button rateThisApp,Button share) 
	{
		context = ctx; 
		activity = act; 
		this.email = email;
		this.moreApps = moreApps;
		this.rateThisApp = rateThisApp;
		this.share = share;
	}
	public wexPromo_fromInApp(Context ctx,Activity act,LinearLayout email, LinearLayout moreApps,LinearLayout rateThisApp,LinearLayout share) 
	{
		context = ctx; 
		activity = act; 
		this.email = email;
		this.moreApps = moreApps;
		this.rateThisApp = rateThisApp;
		this.share = share;
	}
	/**
	 * moreApps may be null and is then left without a listener; share, email and rateThisApp are
	 * dereferenced directly, so they must be non-null.
	 */
	public void build()
	{
		share.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
            {
				String packageName = context.getPackageName();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The link is built from the host app's package, so it points at whichever app
                // embeds this class.
                share.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" +packageName);
				context.startActivity(Intent.createChooser(share, "Share with"));
			}
			
        });
			
			email.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) 
		        {
					// FLAG_ACTIVITY_NEW_TASK lets startActivity run from the stored Context even
					// when that Context is not an Activity.
					intentEmail = new Intent(android.content.Intent.ACTION_SEND).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intentEmail.putExtra(android.content.Intent.EXTRA_EMAIL,new String[]{"support@promo-app.example"});
					intentEmail.putExtra(android.content.Intent.EXTRA_SUBJECT, "My subject!");								
					intentEmail.putExtra(android.content.Intent.EXTRA_TEXT, "Message ...");
					// The message/rfc822 type steers the chooser toward email clients rather than
					// every app that accepts text.
					intentEmail.setType("message/rfc822");

		            // The flag is set again on the chooser because the chooser, not intentEmail,
		            // is the intent actually started.
		            context.startActivity(Intent.createChooser(intentEmail, "Email providers").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		        }
			});

			
			if(moreApps != null)
			{
		        moreApps.setOnClickListener(new View.OnClickListener() 
		        {
					@Override
					public void onClick(View v) 
		            {
		                try 
		                {
		                	// If no app can view the link, the ActivityNotFoundException is
		                	// caught, so the click does nothing instead of crashing.
		                	context.startActivity(new Intent(
			                       Intent.ACTION_VIEW,
			                       Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		                } 
		                catch (ActivityNotFoundException anfe) 
		                {

		                }
					}
		        });
		    }

	        rateThisApp.setOnClickListener(new View.OnClickListener() 
	        {
				@Override
				public void onClick(View v) 
	            {
					String packageName = context.getPackageName();
	                try 
	                {
	                	// The market: scheme opens a store app directly. When none is installed,
	                	// the catch retries with the web link for the same package, which a
	                	// browser can open.
	                	context.startActivity(new Intent(
		                Intent.ACTION_VIEW,
		                Uri.parse("market://details?id="+packageName)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	                } 
	                catch (ActivityNotFoundException anfe) 
	                {
	                	// no market app installed, fall back to the web store page
	                	context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="+packageName)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	                }
				}  
	        });
			}
}
