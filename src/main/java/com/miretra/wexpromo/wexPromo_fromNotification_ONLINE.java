/*
 * Fetches a promotion data text from a server, parses it into per-app entries and posts at most
 * one "rate this app" and one "try this app" notification, storing in shared preferences that each
 * was shown. execute_WEX loads the stored flags and starts LongOperation, which downloads the text
 * in the background. Its onPostExecute hands the text to convertData, which fills the parallel
 * arrays and then calls popAd and popRate. The show methods load a remote icon through the
 * ImageLoader singleton and post the notification only once it arrives, then store the flag. When
 * parsing fails, popRate_backUp posts a rate notification built from the host app's own label and
 * icon.
 */
package com.miretra.wexpromo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class wexPromo_fromNotification_ONLINE 
{
	private Context context;
	/**
	 * Parallel arrays, one slot per app entry, all sized to numberOfApps by convertData; index q
	 * in each refers to the same app.
	 */
	private String[] toPromoteApps,toPromoteApps_TITLE,toPromoteApps_TEXT,toPromoteApps_MODE,toPromoteApps_rTITLE,toPromoteApps_rTEXT;
	private String tag = "wexSDK";
	private int numberOfApps = 0;
	private SharedPreferences rate_sp,ad_sp;
	private SharedPreferences.Editor rate_editor,ad_editor;
	/**
	 * Cached copies of the stored flags: 0 means not yet shown, 1 means shown. Only
	 * checkForLastPop refreshes them, so posting a notification does not change them.
	 */
	private int rate_value = 0,ad_value = 0;
	private String currentPackage = "";
	
	/**
	 * Kept as fields so the image-loading listener in showRate_Notification can read the texts
	 * chosen before the load started.
	 */
	String title_rate = "",text_rate = "";
	
	 void configLazyImages()
	 {
		 DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		 .cacheInMemory(true)
		 .cacheOnDisk(true)
		 .build();

		 ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		 .defaultDisplayImageOptions(defaultOptions)
		 .build();
		 ImageLoader.getInstance().init(config);
		 
	 }
	  /**
	   * The ImageLoader singleton is configured here before any show method can call loadImage.
	   * Each preference file holds a single int under a key of the same name.
	   */
	  public wexPromo_fromNotification_ONLINE(Context ctx,String packageName)
	  {
		  this.context = ctx;
		  configLazyImages();
		  currentPackage = packageName;
		  rate_sp = this.context.getSharedPreferences("popRate", Context.MODE_PRIVATE);
		  ad_sp = this.context.getSharedPreferences("popAd", Context.MODE_PRIVATE);
	  }
	  
	  private void convertData(Spanned data)
	  {
		  try
		  {
			  String dataString = data.toString();
			  String[] parsedDataString = dataString.split("\n");
			     int total_lines = parsedDataString.length;
			     // The app count is the first run of digits in the second line. If that line has
			     // no digits, group() throws; too few lines or an oversized number also throw.
			     // Every such case ends in the catch and popRate_backUp.
			     Pattern intsOnly = Pattern.compile("\\d+");

		         // the second line carries the number of promoted apps
		         Matcher makeMatch = intsOnly.matcher(parsedDataString[1]);
		         makeMatch.find();
		         String inString = makeMatch.group();
			     numberOfApps = Integer.parseInt(inString);
			     
			     Log.d(tag,"number of apps = "+numberOfApps);
			     if((numberOfApps > 0))
			     {
					 // every app entry needs 7 lines after the 5-line header
					 int listedEntries = Math.max(0, (total_lines - 4) / 7);
					 // Worked example: with 19 lines, listedEntries is (19 - 4) / 7 = 2, so a
					 // declared count of 3 throws and falls back to the backup notification.
					 if(numberOfApps > listedEntries)
					 {
						 throw new IllegalArgumentException("app count exceeds listed entries");
					 }
					 toPromoteApps = new String[numberOfApps];
					 toPromoteApps_TITLE = new String[numberOfApps];
					 toPromoteApps_TEXT = new String[numberOfApps];
					 toPromoteApps_MODE = new String[numberOfApps];
					 
					 toPromoteApps_rTITLE = new String[numberOfApps];
					 toPromoteApps_rTEXT = new String[numberOfApps];
			     	int q = 0; // index of the app entry being filled
					 // each app entry spans 7 lines, starting at line 5
					 for(int i=5;(i<(total_lines-1)) && (q<numberOfApps);i+=7)
					 {
						 toPromoteApps[q] = parsedDataString[i];
						 toPromoteApps_TITLE[q] = parsedDataString[i+1];
						 toPromoteApps_TEXT[q] = parsedDataString[i+2];
						 toPromoteApps_MODE[q] = parsedDataString[i+3];
						 
						 toPromoteApps_rTITLE[q] = parsedDataString[i+4];
						 toPromoteApps_rTEXT[q] = parsedDataString[i+5];
						 
						 q++;
					 }
			     }
			     
			     // Both calls use the flags loaded in execute_WEX. An ad therefore needs a rate
			     // notification from an earlier run, and in the same run only the rate
			     // notification can appear.
			     popAd();
			     popRate();
		  }
		  catch(final Exception ex)
		  {
			  popRate_backUp();
			  ex.printStackTrace();
		  }
	  }
	
	public void execute_WEX()
	  {
		checkForLastPop();
		// With rate_value 0, the fetch starts even offline, and the connectivity check happens
		// later in popRate. With both flags at 1, nothing is fetched at all.
		if((rate_value == 0) || ((ad_value == 0) && (checkForInternet())))
		{
			String DATA_URL = "https://promosdk.example/sdk_data.php";

			LongOperation longOperation = new LongOperation();

			longOperation.execute(DATA_URL);	
		}
		
	  }
	  
	  public boolean checkForInternet()
	  {
		    ConnectivityManager connectMan = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		 
		    NetworkInfo netInfo = connectMan.getActiveNetworkInfo();
		    // getActiveNetworkInfo returns null when no network is active, which counts as
		    // offline.
		    if (netInfo != null && netInfo.isConnected()) 
		        return true;
		    else
		         return false;
	  }
	  /**
	   * Only the stored flags are cleared; rate_value and ad_value keep their old values until the
	   * next checkForLastPop.
	   */
	  public void resetValues() 
		{
			rate_editor = rate_sp.edit(); rate_editor.putInt("popRate",0);rate_editor.commit();
			
			ad_editor = ad_sp.edit(); ad_editor.putInt("popAd",0);ad_editor.commit();
			
		}
	  public void popRate_backUp()
		{
			if((checkForInternet()) && (rate_value == 0))
			{
				showRate_Notification_backUp();
			}
		}
	  public void popRate()
		{
			if((checkForInternet()) && (rate_value == 0))
			{
				showRate_Notification();
			}
		}
		
		public void popAd()
		{
			if((checkForInternet()) && (ad_value == 0) && (rate_value == 1))
			{					
				// A result of -1 means no eligible app exists, and no ad is posted.
				int index = generate_randomPackage();
				if(index >= 0)
				{
					showAd_Notification(index);
				}
			}
		}
	  
	  
	public void showRate_Notification()
	{
		
		// Looks up the host app's own entry for the rating texts. If it is absent, title_rate and
		// text_rate keep their earlier values, which start as empty strings.
		for(int a=0;a<numberOfApps;a++)
		{
			String eachAppPackage = toPromoteApps[a];
			if(eachAppPackage.equals(currentPackage))
			{
				title_rate = toPromoteApps_rTITLE[a];
				text_rate = toPromoteApps_rTEXT[a];
				break;
			}
		}
		
		String notificationIcon = "https://promosdk.example/promo_imgs/"+currentPackage+".png";
		
		//rating intent
		Intent rIntent = new Intent(
 		             Intent.ACTION_VIEW,
 		             Uri.parse("http://play.google.com/store/apps/details?id="+currentPackage)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		//get the pending intent
		PendingIntent pIntent = PendingIntent.getActivity(context, 333, rIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		
		
		// The notification and the stored flag come only from onLoadingComplete. If the icon fails
		// to load, nothing is posted, the flag stays 0 and a later execute_WEX tries again.
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.loadImage(notificationIcon, new SimpleImageLoadingListener() {
		    @Override
		    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) 
		    {
		    	
		    	//build the notification
				 Notification notification = new NotificationCompat.Builder(context)
				 .setAutoCancel(true)
				 .setContentTitle(title_rate+"")
				 .setContentText(text_rate+"")
				 .setLargeIcon(loadedImage)
				 .setSmallIcon(R.drawable.ic_stat_rate)
				 .setContentIntent(pIntent)
				 .setAutoCancel(true)
				 .setLights(Color.GREEN,300,1000)
				 .setOngoing(false)
				 .build();
				 
				 NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				 // Id 333 makes a newer rate notification replace an older one; ads use 444, so
				 // the two never replace each other.
				 mNotificationManager.notify(333,notification);
				  
				  // Storing 1 stops a later execute_WEX from posting the rate notification again,
				  // until resetValues clears it.
				  rate_editor = rate_sp.edit(); rate_editor.putInt("popRate",1);rate_editor.commit();
		    	
		           
		    }
		});
	}
	
	public void showRate_Notification_backUp()
		{
		// The title falls back to the host app's own label, because the server texts could not be
		// parsed.
		int labelRes = context.getApplicationInfo().labelRes;
		
			String appLabel = context.getString(labelRes);
		
			title_rate = appLabel;
			text_rate = "tell us what you think, rate this app up!";
			
			
			
			//rating intent
			Intent rIntent = new Intent(
	 		             Intent.ACTION_VIEW,
	 		             Uri.parse("http://play.google.com/store/apps/details?id="+currentPackage)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
			//get the pending intent
			PendingIntent pIntent = PendingIntent.getActivity(context, 333, rIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			Drawable dr = context.getApplicationInfo().loadIcon(context.getPackageManager());
			 // an icon that is no bitmap, such as an adaptive one, is drawn into one
			 Bitmap bitmap;
			 // A BitmapDrawable already wraps a bitmap; any other icon is drawn onto a new bitmap
			 // of its intrinsic size so setLargeIcon can take it.
			 if(dr instanceof BitmapDrawable)
			 {
				 bitmap = ((BitmapDrawable)dr).getBitmap();
			 }
			 else
			 {
				 bitmap = Bitmap.createBitmap(dr.getIntrinsicWidth(), dr.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				 Canvas canvas = new Canvas(bitmap);
				 dr.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				 dr.draw(canvas);
			 }

		    	//build the notification
				 Notification notification = new NotificationCompat.Builder(context)
				 .setAutoCancel(true)
				 .setContentTitle(title_rate+"")
				 .setContentText(text_rate+"")
				 .setLargeIcon(bitmap)
				 .setSmallIcon(R.drawable.ic_stat_rate)
				 .setContentIntent(pIntent)
				 .setAutoCancel(true)
				 .setLights(Color.GREEN,300,1000)
				 .setOngoing(false)
				 .build();
				 
				 NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				 mNotificationManager.notify(333,notification);
				  
				  // Setting the same flag as the normal path means a later run treats the rating
				  // as shown, whichever path posted it.
				  rate_editor = rate_sp.edit(); rate_editor.putInt("popRate",1);rate_editor.commit();
		  
		
		}
	public void showAd_Notification(int index)
	{
		// index must come from generate_randomPackage, which only returns in-range slots here.
		final String notificationIcon = "https://promosdk.example/promo_imgs/"+toPromoteApps[index]+".png";
		final String title = toPromoteApps_TITLE[index];
		final String text = toPromoteApps_TEXT[index];
		//install intent
		Intent rIntent = new Intent(
 		             Intent.ACTION_VIEW,
 		             Uri.parse("http://play.google.com/store/apps/details?id="+toPromoteApps[index])).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	
		//get the pending intent
		final PendingIntent pIntent = PendingIntent.getActivity(context, 444, rIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.loadImage(notificationIcon, new SimpleImageLoadingListener() {
		    

			@Override
		    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) 
		    {
		    	
		    	//build the notification
				 Notification notification = new NotificationCompat.Builder(context)
				 .setAutoCancel(true)
				 .setContentTitle(title+"")
				 .setContentText(text+"")
				 .setLargeIcon(loadedImage)
				 .setSmallIcon(R.drawable.ic_stat_special)
				 .setContentIntent(pIntent)
				 .setAutoCancel(true)
				 .setLights(Color.GREEN,300,1000)
				 .setOngoing(false)
				 .build();
				 
				 NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				 mNotificationManager.notify(444,notification);
				  
				  // The ad flag is stored only after the post, so a failed icon load leaves the ad
				  // eligible next time.
				  ad_editor = ad_sp.edit(); ad_editor.putInt("popAd",1);ad_editor.commit();
		    	
		           
		    }
		});
	
		
	}
	
	/**
	 * The first loop makes sure an eligible slot exists, so the retry loop below always ends.
	 * Worked example: for the entries host app, X in disabled mode, and Y, only index 2 qualifies,
	 * and draws repeat until 2 comes up.
	 */
	protected int generate_randomPackage()
		{   
			String randomed = null;
			int i = 0,toZeroBy = 0;
			// with no app that is neither this one nor disabled there is none to pick
			boolean anyToPick = false;
			for(int a=0;a<numberOfApps;a++)
			{
				if((!currentPackage.equals(toPromoteApps[a])) && (!toPromoteApps_MODE[a].equals("disabled")))
				{
					anyToPick = true;
				}
			}
			if(!anyToPick)
			{
				return -1;
			}
			// pick a random app that is neither this one nor disabled
			do
			{
				Random r = new Random();
				// toZeroBy stays 0, so each draw is uniform over 0 to numberOfApps - 1.
				i = r.nextInt(numberOfApps - toZeroBy) + toZeroBy;
				randomed = toPromoteApps[i];
				
			}
			while((currentPackage.equals(randomed)) || (toPromoteApps_MODE[i].equals("disabled")));
		 	
			
		 	return i;
			
		}
	public void checkForLastPop() 
		 {
		 	// A missing key reads as 0, so on first use both notifications count as not yet shown.
		 	rate_value = rate_sp.getInt("popRate", 0);
		 	ad_value = ad_sp.getInt("popAd", 0);
		 }
		 
	private class LongOperation extends AsyncTask<String, Void, Void> 
    {
		/**
		 * A new client is made for each task and shut down after its single request.
		 */
		private final HttpClient Client = new DefaultHttpClient();
		private String Content;
        private String Error = null;
        
		@Override
		protected Void doInBackground(String... params) 
		{
			
			try 
            {
				HttpGet httpget = new HttpGet(params[0]);
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
                // BasicResponseHandler returns the body as a string and throws a
                // ClientProtocolException for an error status, so both failure kinds land in the
                // catches.
                Content = Client.execute(httpget, responseHandler);
            } 
            catch (ClientProtocolException e) 
            {
            	Error = e.getMessage();
            	// Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so a
            	// failed fetch posts nothing.
            	cancel(true);
            } 
            catch (IOException e) 
            {
            	Error = e.getMessage();
            	cancel(true);
            }
			// Reached on success and on failure, so the connection manager is always released.
			Client.getConnectionManager().shutdown();
			
			return null;
		}
		@Override
        protected void onPostExecute(Void unused) 
        {
			if ((Error != null)) 
			{
				Log.d(tag,""+Html.fromHtml(Error));	
        } 
			else 
			{
				// The body is parsed as HTML first, so convertData splits the rendered text rather
				// than the raw response.
				Spanned newText = Html.fromHtml(Content);
				
		        if ((newText != null)) 
		        {
		        	convertData(newText);
		        } 
			}
        }
		
		
	}
}
