/*
 * Loads and shows interstitial, banner and native ads from the Facebook Audience Network and AdMob
 * SDKs, falling back to StartApp on some failures. An interstitial request shows a blocking
 * spinner first, stores the new ad object in CommonUtilities, and shows the ad as soon as it
 * loads; each path reports back through OnAdsListner. A banner request replaces the contents of
 * the given container once an ad loads, chaining from AdMob to Facebook to a StartApp banner when
 * loads fail. The spinner helpers share the single dialog field, so dismissLoadAdDialog must only
 * follow showLoadAdDialog.
 */
package com.midetix.editstudio.Utilities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.midetix.editstudio.R;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.List;

public class AdOptimizationNew {
	private final String TAG = "AddOptimizationNew";
	private Dialog loadAdDialog;
	/**
	 * Spinner shown while an interstitial loads; each showLoadAdDialog call replaces it, and every
	 * interstitial outcome dismisses it.
	 */
	private ProgressDialog dialog;

	/**
	 * Shows the spinner, replaces CommonUtilities.FBinterstitialAd with a new ad and starts
	 * loading it. The ad is shown from onAdLoaded, so the caller never needs to show it.
	 */
	public void displayFBInterstitialAd(final Context context, final OnAdsListner onAdsListner)
	{

		showLoadAdDialog(context);
		AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
		CommonUtilities.FBinterstitialAd = new InterstitialAd(context,CommonUtilities.BG_Intertitial_KEY);
		CommonUtilities.FBinterstitialAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void onError(Ad ad, AdError adError) {
				Log.d(TAG, "!!! FB Interstitial Ads onError "+ adError.getErrorMessage());
				// On failure the caller is told first, then a StartApp interstitial is shown in
				// its place, and only then does the spinner close.
				onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
				StartAppAd.showAd(context);
				AdOptimizationNew.this.dismissLoadAdDialog();

			}

			@Override
			public void onAdLoaded(Ad ad) {
				// The spinner is closed before show() so it does not sit over the interstitial,
				// and the caller hears onAdsLoaded only after show() has been called.
				AdOptimizationNew.this.dismissLoadAdDialog();
				CommonUtilities.isFBinterstitialAdLoaded = true;
				Log.d(TAG, "!!! FB Interstitial Ads onAdLoaded");
				CommonUtilities.FBinterstitialAd.show();
				onAdsListner.onAdsLoaded(ad);
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				Log.d(TAG, "!!! FB Interstitial Ads disMissed.....");
				AdOptimizationNew.this.dismissLoadAdDialog();
				// The spinner was already closed on load, and dismissing a dialog that is no
				// longer showing has no effect.
				onAdsListner.onAdsDismissed();

			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {
				Log.d(TAG, "!!! FB Interstitial Ads disPlayedd.....");

			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
		// Loading starts only after the listener is attached, so no callback can be missed.
		CommonUtilities.FBinterstitialAd.loadAd();

	}

	/**
	 * AdMob counterpart of displayFBInterstitialAd, with the same spinner and the same
	 * show-on-load behavior, but with no StartApp fallback when loading fails.
	 */
	public void displayAMInterstitialAd(final Context context, final OnAdsListner onAdsListner)
	{


		try
		{
			CommonUtilities.AMinterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
			CommonUtilities.AMinterstitialAd.setAdUnitId(CommonUtilities.AM_INTERTITIAL);
		}
		catch (NullPointerException nullPointer)
		{
			nullPointer.printStackTrace();
		}
		catch (Exception err)
		{
			err.printStackTrace();
		}

		// Showing the dialog replaces the dialog field, so a second call before the first finishes
		// dismisses the earlier spinner first.
		showLoadAdDialog(context);
		CommonUtilities.AMinterstitialAd.loadAd(new AdRequest.Builder().build());
		CommonUtilities.AMinterstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {

				Log.d(TAG, "!!! AM Interstitial Ads onAdLoaded");
				dismissLoadAdDialog();
				CommonUtilities.isAMinterstitialAdLoaded = true;
				// Unlike the Facebook path, the caller is told before show() is called, and
				// receives null instead of an Ad.
				onAdsListner.onAdsLoaded(null);
				CommonUtilities.AMinterstitialAd.show();
				super.onAdLoaded();

			}
			@Override
			public void onAdClosed() {
				Log.d(TAG, "AM interstitialAd onAdClosed:- ");
				onAdsListner.onAdsDismissed();
				dismissLoadAdDialog();
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

				// Only reports the error code to the caller; no other ad is tried.
				onAdsListner.onAdsFailedToLoad(errorCode);
				dismissLoadAdDialog();
			}

			@Override
			public void onAdLeftApplication() {
				Log.d(TAG, "AM interstitialAd onAdLeftApplication:- ");
				dismissLoadAdDialog();
				super.onAdLeftApplication();
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}
		});

	}

	private void initLoadAdDialog(Context context)
	{
		loadAdDialog = new Dialog(context);
		loadAdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadAdDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		loadAdDialog.setContentView(R.layout.load_ad_dialog);
		loadAdDialog.setCancelable(false);
	}

	/**
	 * Creates a new ProgressDialog on every call and stores it in the single dialog field, after
	 * dismissing the one an earlier call left there.
	 */
	private void showLoadAdDialog(Context context)
	{
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = new ProgressDialog(context);
		dialog.setMessage("Showing Ads...");
		dialog.setCancelable(false);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.show();
	}

	/**
	 * Requires an earlier showLoadAdDialog call on this instance, since dialog is null until then.
	 */
	private void dismissLoadAdDialog()
	{
		dialog.dismiss();
	}

	/**
	 * onAdsLoaded receives the Facebook Ad, or null when called from the AdMob paths.
	 */
	public interface OnAdsListner{
		void onAdsFailedToLoad(int errorCode);
		void onAdsLoaded(Ad ad);
		void onAdsDismissed();
	}

	/**
	 * Does nothing when ConnectionDetector reports no usable connection. The container keeps its
	 * current children until a Facebook banner loads.
	 */
	public void displayFBBanner(final Context context, final RelativeLayout adContainer)
	{
		ConnectionDetector mConnectionDetector = new ConnectionDetector(context);
		if(mConnectionDetector.isConnectingToInternet())
		{
			AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
			final AdView adFbView = new AdView(context, CommonUtilities.BG_Banner_KEY, AdSize.BANNER_HEIGHT_50);
			adFbView.setAdListener(new com.facebook.ads.AdListener() {

				@Override
				public void onError(Ad ad, AdError adError) {
					Log.d(TAG, "!!! FB Banner Ads onError "+ adError.getErrorMessage());
					// Fall back to a StartApp banner
					final Banner startAppBanner = new Banner(context);
					// The StartApp banner is appended without clearing the container first.
					adContainer.addView(startAppBanner);


				}

				@Override
				public void onAdLoaded(Ad ad) {

					Log.d(TAG, "!!! FB Banner Ads onAdLoaded");
					// Clearing first leaves the Facebook banner as the only child, replacing any
					// fallback banner or earlier ad.
					adContainer.removeAllViews();
					adContainer.addView(adFbView);
				}

				@Override
				public void onAdClicked(Ad ad) {

					Log.d(TAG, "!!! FB Banner Ads onAdClicked");
				}

				@Override
				public void onLoggingImpression(Ad ad) {
					Log.d(TAG, "!!! FB Banner Ads onLoggingImpression");
				}
			});
			adFbView.loadAd();

		}

	}

	/**
	 * Requests a smart banner for the home screen. On failure it hands the same container to
	 * displayFBBanner, whose own error path adds a StartApp banner, so the order is AdMob, then
	 * Facebook, then StartApp.
	 */
	public void displayAdMobBannerAds(final Context context,final RelativeLayout adContainer ) {

		ConnectionDetector mConnectionDetector = new ConnectionDetector(context);
		if(mConnectionDetector.isConnectingToInternet()) {
			final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
			adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
			adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);

			AdRequest adRequest;

			// The test device is registered only when its id is longer than five characters.
			if(CommonUtilities.TestDeviceID.length()>5) {
				adRequest = new AdRequest.Builder() .addTestDevice(CommonUtilities.TestDeviceID).build();
			}
			else {
				adRequest = new AdRequest.Builder().build();
			}

			adView.loadAd(adRequest);
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					try {
						Log.d(TAG, "!!! AM Banner Ads onAdLoaded");
						// Exceptions while swapping views are printed and not rethrown.
						adContainer.removeAllViews();
						adContainer.addView(adView);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onAdClosed() {

					super.onAdClosed();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					Log.d(TAG, "!!! AM Banner Ads onAdFailedToLoad "+ errorCode);
					// Fall back to a Facebook banner
					new AdOptimizationNew().displayFBBanner(context,adContainer);

				}

				@Override
				public void onAdLeftApplication() {

					super.onAdLeftApplication();
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();

				}
			});

		}
	}

	/**
	 * Requests a Facebook native ad and builds its view into the container through inflateAd.
	 * Exceptions thrown while setting up the request are printed, and the listener is not told
	 * about them.
	 */
	public void displayFBNative(final Context context, final RelativeLayout nativeAdContainer,final OnAdsListner onAdsListner)
	{
		try {
			AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

			final NativeAd nativeAd = new NativeAd(context, CommonUtilities.BG_Native_KEY);
			nativeAd.setAdListener(new NativeAdListener() {
				@Override
				public void onMediaDownloaded(Ad ad) {
					// Native ad finished downloading all assets
				}

				@Override
				public void onError(Ad ad, AdError adError) {
					Log.d(TAG, "!!! FB Native Ads onError " + adError.getErrorMessage());
					onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
				}

				@Override
				public void onAdLoaded(Ad ad) {
					// Inflate Native Ad into Container

					NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300);

					// inflateAd builds the layout itself and replaces the container's children.
					inflateAd(context,nativeAd, nativeAdContainer);


					onAdsListner.onAdsLoaded(ad);
					Log.d(TAG, "!!! FB Native Ads onAdLoaded");

				}

				@Override
				public void onAdClicked(Ad ad) {

				}

				@Override
				public void onLoggingImpression(Ad ad) {

				}
			});

			// Request an ad
			nativeAd.loadAd();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests a medium rectangle AdMob banner. Unlike displayAdMobBannerAds, it skips the
	 * connectivity check, always registers the test device id and has no fallback, reporting
	 * failure to the caller instead.
	 */
	public void displayAdMobNativeBannerAds(final Context context,final RelativeLayout adContainer, final OnAdsListner onAdsListner) {

		final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
		adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
		adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME_NATIVE);

		AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// The caller is told before the view is placed, with null as the Ad.
				onAdsListner.onAdsLoaded(null);
				try
				{
					Log.d(TAG, "!!! AM Native Banner Ads onAdLoaded");
					adContainer.removeAllViews();
					adContainer.addView(adView);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}

			@Override
			public void onAdClosed() {

				super.onAdClosed();
				onAdsListner.onAdsDismissed();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				Log.d(TAG, "!!! AM Native Banner Ads onAdFailedToLoad "+ errorCode);
				onAdsListner.onAdsFailedToLoad(errorCode);

			}

			@Override
			public void onAdLeftApplication() {

				super.onAdLeftApplication();
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();

			}
		});
	}

	/**
	 * Detaches the ad from any earlier views, inflates the native layout and fills it from the
	 * ad's metadata. It then registers the media, icon, title and button with the SDK for
	 * impression and click handling.
	 */
	private void inflateAd(Context context, NativeAd nativeAd, RelativeLayout adContainer) {

		nativeAd.unregisterView();

		// Add the Ad view into the ad container.
		LayoutInflater inflater = LayoutInflater.from(context);
		View adView = inflater.inflate(R.layout.layout_native_fb_full, adContainer, false);
		adContainer.addView(adView);

		// Add the AdChoices icon
		LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
		// Inserted at index 0 so the AdChoices icon comes before any other children of its
		// container.
		AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
		adChoicesContainer.addView(adChoicesView, 0);

		// Create native UI using the ad metadata.
		AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
		TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
		MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
		TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
		TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
		TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
		Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

		// Set the Text.
		nativeAdTitle.setText(nativeAd.getAdvertiserName());
		nativeAdBody.setText(nativeAd.getAdBodyText());
		nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
		// INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
		// call to action.
		nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

		nativeAdMedia.setVisibility(View.VISIBLE);
		// Only the title and the call-to-action button are clickable.
		List<View> clickableViews = new ArrayList<>();
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdCallToAction);

		nativeAd.registerViewForInteraction(
				adView,
				nativeAdMedia,
				nativeAdIcon,
				clickableViews);
		// The view was already added once; clearing and re-adding leaves it as the container's
		// only child and drops any earlier ad.
		adContainer.removeAllViews();
		adContainer.addView(adView);
	}
}
