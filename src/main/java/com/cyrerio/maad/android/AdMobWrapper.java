/*
 * Keeps three banner views stacked at the top of one RelativeLayout and shows one at a time,
 * preferring mobfoxView, then adView, then tapfortapAdView. initWrapper must run first and
 * startWrapper second, since startWrapper builds adView and tapfortapAdView in the given layout.
 * showAds then creates mobfoxView lazily through initMobfox. Every listener callback and static
 * entry point reaches the same singleton, so the failure counters, mobfoxFailed and
 * tapForTapActive are shared state that decides which network loads or shows next. The show* and
 * setVisible requests are not applied here but posted as Messages to the caller's UI Handler.
 */
package com.cyrerio.maad.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mobfox.sdk.BannerListener;
import com.mobfox.sdk.MobFoxView;
import com.mobfox.sdk.RequestException;
import com.tapfortap.TapForTap;

public class AdMobWrapper {
	
	public static final String	LOG_TAG			 = "MAAD-JAVA";
	
    /**
     * Values for Message.what; the Handler passed to initWrapper has to recognise these codes to
     * act on the posted requests.
     */
    public static final int MSG_ADMOB = 400;
    public static final int MSG_ADMOB_LAYOUT = 401;
    public static final int MSG_LEADBOLT_UNLOCKER = 410;
    public static final int MSG_REVMOB_MOREGAMES = 411;
    public static final int MSG_POCKETCHANGE_STORE = 420;
    
    /**
     * Created on first getInstance call and kept for the process, so the static methods and
     * anonymous listeners all share one set of fields.
     */
    private static AdMobWrapper 	instance = null;
	/**
	 * Set once any adView request has gone out, so hideAds forces at most one request of its own.
	 */
	private static boolean			admobStartedYet = false;
    private static String 			PUID = "YOUR_ADMOB_PUBLISHER_ID";

	private Activity 				activity = null;
	private Context 				context = null;

	public AdView 					adView = null;
	private MobFoxView 				mobfoxView = null;
	
	/**
	 * True after mobfox reports a failure or the code forces it to count as failed; showAds and
	 * onFailedToReceiveAd read it to pick the next network.
	 */
	private boolean 				mobfoxFailed = false;
	
	/**
	 * Both counters return to zero only in bannerLoadSucceeded.
	 */
	public int 						admobFailsSinceLastMobfoxSuccess = 0;
	public int 						mobfoxFailsSinceLastMobfoxSuccess = 0;
	
	/**
	 * Counts showAds calls that keep the current mobfox banner; on the third such call showAds
	 * switches to an adView request.
	 */
	public int 						fullcyclesWithSameMobfoxAd = 0;	// just in case filled from sea of whacked ones
	
	/**
	 * Pixels, not dip: 50 times the display density, truncated.
	 */
	public int 						adHgtDip = 0;
	
	public com.tapfortap.AdView		tapfortapAdView = null;
	/**
	 * Tracks whether tapfortapAdView is loading, so that loadAds and stopLoadingAds stay paired
	 * across callbacks and lifecycle calls.
	 */
	public boolean 					tapForTapActive = false;
	
	private Handler oUIHandler = null;

	// layout the ad views are added to
	private RelativeLayout oViewGroup = null;
	
	private AdMobWrapper() {
		
	}
		
	public static AdMobWrapper	getInstance() {
		
		if(instance == null) {
			instance = new AdMobWrapper();
		}
		return(instance);
	}
	
	/**
	 * Must be the first call, because the height and every later view creation use the stored
	 * activity and context.
	 */
	public void initWrapper(Activity argActivity, Context argContext, Handler argHandler) {
		
		activity = argActivity;
		context = argContext;
		oUIHandler = argHandler;
		
		//  calc height
		//-----------------------------------------------
		final float scale = context.getResources().getDisplayMetrics().density;
        // For example, density 1.5 gives 50 * 1.5 = 75.
        adHgtDip = (int) (50 * scale);
        //-----------------------------------------------
        
	}
	
	/**
	 * Needs startWrapper to have run first: it adds to oViewGroup, and its callbacks touch adView
	 * and tapfortapAdView without null checks.
	 */
	public void initMobfox() {
        //-----------------------------------------------
     	// mobfox
     	//-----------------------------------------------
        String myPublisherID = "YOUR_MOBFOX_PUBLISHER_ID";
    	
     	boolean withLocation = true;
    	boolean animation = false;
     		
     	getInstance().mobfoxView = new MobFoxView(getInstance().activity, myPublisherID, withLocation, animation);
    	
     	getInstance().mobfoxView.setBannerListener(new BannerListener() {

     		@Override
     		public void bannerLoadSucceeded() {

     			getInstance().log("mobfox: bannerLoadSucceeded");
     			
     			// A mobfox success clears every fallback counter, so the next failure again counts
     			// as a first failure.
     			getInstance().admobFailsSinceLastMobfoxSuccess = 0;
     			getInstance().mobfoxFailsSinceLastMobfoxSuccess = 0;
     			getInstance().fullcyclesWithSameMobfoxAd = 0;
     			
     			getInstance().mobfoxView.setVisibility(View.VISIBLE);
     			getInstance().mobfoxView.bringToFront();
     			
    			getInstance().mobfoxFailed = false;
    			// Mobfox wins over both fallbacks, so adView is hidden and tapfortap loading is
    			// stopped.
    			getInstance().adView.setVisibility(View.INVISIBLE);
    			
    			if (getInstance().tapForTapActive == true) {
    				getInstance().tapForTapActive = false;
    				getInstance().tapfortapAdView.stopLoadingAds();
    			}
    			getInstance().tapfortapAdView.setVisibility(View.INVISIBLE);
     		}

     		@Override
     		public void bannerLoadFailed(RequestException e) {

     			getInstance().log("mobfox:bannerLoadFailed");
     				
     			// Setting the flag before calling showAds makes showAds take its adView branch.
     			getInstance().mobfoxFailed = true;
    			
     			// route to admob if it's the first instance
    			getInstance().mobfoxFailsSinceLastMobfoxSuccess++;

    			// Only the first failure since the last success calls showAds. Later failures
    			// leave the fallback to adView's failure handler.
    			if (getInstance().mobfoxFailsSinceLastMobfoxSuccess == 1)
    			{
    				getInstance().showAds();
    			}
    			
    			getInstance().mobfoxView.setVisibility(View.INVISIBLE);
     		}

     		@Override
     		public void noAdFound() {
     			
     			getInstance().log("mobfox:noAdFound");
     			
     			getInstance().mobfoxFailed = true;
    			
     			// route to admob if it's the first instance
    			getInstance().mobfoxFailsSinceLastMobfoxSuccess++;

    			if (getInstance().mobfoxFailsSinceLastMobfoxSuccess == 1)
    			{
    				getInstance().showAds();
    			}
    			
     			getInstance().mobfoxView.setVisibility(View.INVISIBLE);
     		}

     		@Override
     		public void adClicked () {
     		}
     	});
     	
     	// Fixed adHgtDip height rather than WRAP_CONTENT, so the slot keeps its size while no
     	// banner is loaded.
     	RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, getInstance().adHgtDip);
     	lay.addRule(RelativeLayout.ALIGN_PARENT_TOP);
     	getInstance().oViewGroup.addView(getInstance().mobfoxView, lay);
     	
     	// Stays hidden until bannerLoadSucceeded makes it visible.
     	getInstance().mobfoxView.setVisibility(View.INVISIBLE);
	}
	
	public void startWrapper(RelativeLayout oViewGroup) {
			
			// Kept for initMobfox, which runs later from showAds and adds mobfoxView to this same
			// layout.
			this.oViewGroup = oViewGroup;
			
		    //-----------------------------------------------
	    	// admob
	    	//-----------------------------------------------
	        getInstance().adView = new AdView(getInstance().activity, AdSize.BANNER, PUID);
	        
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			
			getInstance().oViewGroup.addView(getInstance().adView, lp);
	    	
	    	// No ad is requested here; the first adView load comes from showAds or hideAds.
	    	getInstance().adView.setVisibility(View.INVISIBLE);
	    	
			getInstance().adView.setAdListener(new AdListener() {
			      @Override
			      public void onReceiveAd(Ad ad) {

	    			getInstance().log("admob: onReceiveAd");
	    			
	    			getInstance().adView.setVisibility(View.VISIBLE);
	    			getInstance().adView.bringToFront();

					// The flag check keeps stopLoadingAds from being called when tapfortap was
					// never started.
					if (getInstance().tapForTapActive == true) {
						//  stop tap for tap, admob worked
				  		getInstance().tapForTapActive = false;
				  		getInstance().tapfortapAdView.stopLoadingAds();
			        }
					getInstance().tapfortapAdView.setVisibility(View.INVISIBLE);
			        
			      }

			      @Override
			      public void onDismissScreen(Ad ad) {
			      }

			      @Override
			      public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
	    			getInstance().log("admob failed to receive ad");
	    			
	    			// Not reset here; only a mobfox success clears it, so repeated adView failures
	    			// accumulate.
	    			getInstance().admobFailsSinceLastMobfoxSuccess++;
	    			
	    			// mobfox is trustworthy, if this is a first try by admob let's give mobfox another shot
	    			if (getInstance().mobfoxFailed == false && getInstance().admobFailsSinceLastMobfoxSuccess > 1) {
		    			getInstance().log("admob onFailedToReceiveAd: forcing mobfox to fail");

		    			// Trace with mobfox still good: the first adView failure gives count 1, so
		    			// mobfox is re-shown below. The second gives count 2 and lands here, which
		    			// sends later failures to tapfortap.
		    			getInstance().mobfoxFailed = true;
	    				
		    			getInstance().mobfoxView.setVisibility(View.INVISIBLE);
	    			}
	    			
	    			// Last resort: both other networks count as failed.
	    			if (getInstance().mobfoxFailed == true) {
		    			getInstance().log("admob onFailedToReceiveAd: fallback to tapfortap");

		    			// still don't have an ad, run down the FIFO...
						if (getInstance().tapForTapActive == false) {
							// Starts loading only if not already active, avoiding a second loadAds
							// on a running view.
							getInstance().tapForTapActive = true;
					  		getInstance().tapfortapAdView.loadAds();
				        }
						
						getInstance().tapfortapAdView.setVisibility(View.VISIBLE);
			        	getInstance().tapfortapAdView.bringToFront();
	    			}
	    			else {
		    			getInstance().log("admob onFailedToReceiveAd: re-showing mobfox");
		    			getInstance().mobfoxView.setVisibility(View.VISIBLE);
		    			getInstance().mobfoxView.bringToFront();
	    			}
		    		
		    		// Runs in both branches, since the failed adView has nothing to show.
		    		getInstance().adView.setVisibility(View.INVISIBLE);
			      }

			      @Override
			      public void onLeaveApplication(Ad ad) {
			      }

			      @Override
			      public void onPresentScreen(Ad ad) {
			      }
			    });
			
			//-----------------------------------------------
			// TAP FOR TAP
			//-----------------------------------------------
	        TapForTap.initialize(getInstance().activity, "YOUR_TAPFORTAP_API_KEY");
			// Created after TapForTap.initialize, which is given the activity and API key first.
			getInstance().tapfortapAdView = new com.tapfortap.AdView(getInstance().activity);

	    	RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, getInstance().adHgtDip);
	    	
	    	lay.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    	// The params are set on the view, not passed to addView, so addView below keeps them.
	    	getInstance().tapfortapAdView.setLayoutParams(lay); // causes layout change

			getInstance().oViewGroup.addView(getInstance().tapfortapAdView);
			
			getInstance().tapfortapAdView.setVisibility(View.INVISIBLE);
			// Starts inactive so the first fallback or hideAds call issues loadAds.
			getInstance().tapForTapActive = false;
			
	}

	/**
	 * Forwards the activity resume; tapfortap restarts only if it was loading when paused, which
	 * activityPaused leaves unchanged.
	 */
	public static void activityResumed() {
		
    	 if (getInstance().mobfoxView != null) {
    		 getInstance().mobfoxView.resume();		
    	 }
    	 
    	 if (getInstance().tapfortapAdView != null && getInstance().tapForTapActive) {
			 getInstance().tapfortapAdView.loadAds();
    	 }
    	 
	}
	
	public static void activityPaused() {
		
    	 if (getInstance().mobfoxView != null) {
    		 getInstance().mobfoxView.pause();
    	 }
    	 
    	 // Stops loading but leaves tapForTapActive true so activityResumed knows to restart it.
    	 if (getInstance().tapfortapAdView != null && getInstance().tapForTapActive) {
    		 getInstance().tapfortapAdView.stopLoadingAds();
    	 }
    	 
	}
	
	/**
	 * Hides mobfoxView and adView but shows tapfortapAdView, and fires a first adView request if
	 * none has been made. Assumes startWrapper has run, since adView and tapfortapAdView are used
	 * without null checks.
	 */
	public static void hideAds() {
			
		getInstance().log("hideAds");
		
		if (getInstance().mobfoxView != null) {
			getInstance().mobfoxView.setVisibility(View.INVISIBLE);
		}
		
		getInstance().adView.setVisibility(View.INVISIBLE);
		
		if (AdMobWrapper.admobStartedYet == false) {
			getInstance().log("hideAds: forcing admob to start");
			
			AdMobWrapper.admobStartedYet = true;
	        AdRequest request = new AdRequest();
			getInstance().adView.loadAd(request);
		}
		
		// Same pairing rule as in the listeners: loadAds only when not already active.
		if (getInstance().tapForTapActive == false ) {
			getInstance().tapForTapActive = true;
			getInstance().tapfortapAdView.loadAds();
		}
		
		getInstance().tapfortapAdView.setVisibility(View.VISIBLE);
		getInstance().tapfortapAdView.bringToFront();
	}
	
	/**
	 * Picks the next network: on the first call it creates mobfox. After a mobfox failure it
	 * requests adView. Otherwise it keeps mobfox for two calls and switches on the third.
	 */
	public static void showAds() {
			
			// let's kill tap for tap if it's running
			if (getInstance().tapForTapActive == true ) {
				getInstance().tapForTapActive = false;
				getInstance().tapfortapAdView.stopLoadingAds();
			}
			
			if (getInstance().mobfoxView == null) {
				getInstance().log("initMobfox");
				
				//  kick it off, hope for success with mobfox
				getInstance().initMobfox();
			}
			else if (getInstance().mobfoxFailed == true) {
				getInstance().log("showAds with admob");
				
		        AdRequest request = new AdRequest();
				getInstance().adView.loadAd(request);
				
				// Prevents hideAds from sending a second forced request.
				AdMobWrapper.admobStartedYet = true;
			}
			else {
				getInstance().fullcyclesWithSameMobfoxAd++;
				// Trace: calls with mobfox good leave the counter at 1 and 2 and keep mobfox; the
				// third makes it 3, resets it to 0 and requests adView.
				if (getInstance().fullcyclesWithSameMobfoxAd > 2) {
					getInstance().log("showAds: force mobfox fail");
					
					getInstance().fullcyclesWithSameMobfoxAd = 0;
					
			        // force an admob
					getInstance().mobfoxFailed = true;
			        
			        AdRequest request = new AdRequest();
					// adView stays invisible until onReceiveAd; if that request fails,
					// mobfoxFailed is already true, so the handler falls to tapfortap.
					getInstance().adView.loadAd(request);
			    	
				}
				else {
					//clean up ads
					getInstance().adView.setVisibility(View.INVISIBLE);
					// Mobfox is still good here, so both fallback views are hidden and mobfox is
					// raised above them.
					getInstance().tapfortapAdView.setVisibility(View.INVISIBLE);
					getInstance().mobfoxView.setVisibility(View.VISIBLE);
					getInstance().mobfoxView.bringToFront();
				}
			}
	}
		
	//----------------------------------------------------------------
	// requests below are posted to the UI thread handler
	//----------------------------------------------------------------
	static public void showLeadboltUnlocker(boolean bEc) {
		  
		Message oMessage = new Message();
		
      	oMessage.what = MSG_LEADBOLT_UNLOCKER;
      	oMessage.obj = null;

      	// Needs initWrapper to have supplied the Handler; the request runs later, on the Handler's
      	// thread.
      	getInstance().oUIHandler.sendMessage(oMessage);
	}

	static public void showPocketChangeStore(boolean bEc) {
		  
		Message oMessage = new Message();
		
      	oMessage.what = MSG_POCKETCHANGE_STORE;
      	oMessage.obj = null;

      	getInstance().oUIHandler.sendMessage(oMessage);
	}
	
	static public void showRevMobMoreGames(boolean bEc) {
		  
		Message oMessage = new Message();
		
      	oMessage.what = MSG_REVMOB_MOREGAMES;
      	oMessage.obj = null;

      	getInstance().oUIHandler.sendMessage(oMessage);
	}
	
	// visibility change is applied on the UI thread via the handler
	static public void		setVisible(boolean bVisible) {
		
		Message oMessage = new Message();
		
		if (bVisible) {
          	oMessage.what = MSG_ADMOB;
          	oMessage.obj = null;
          	// The receiver takes the visibility constant from arg1; what is MSG_ADMOB in both
          	// branches.
          	oMessage.arg1 = View.VISIBLE;
      	} else {
          	oMessage.what = MSG_ADMOB;
          	oMessage.obj = null;
          	oMessage.arg1 = View.INVISIBLE;
		}

      	getInstance().oUIHandler.sendMessage(oMessage);
    }
    
	//======================================================================
	// log (disabled)
	//======================================================================
	public void log(String szLog)
	{
	}

}
