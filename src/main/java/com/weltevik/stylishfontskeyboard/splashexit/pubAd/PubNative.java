/*
 * Loads one native ad from the shared pubNativeAdsList: loadPubAd shuffles the list, loadDetails
 * takes the first entry's URL and fetches its native image with Glide, and setLoaded notifies the
 * listener once both are present. The URL, bitmap and flags are static, so every instance shares
 * them, and the constructor or any failure resets them for all. Call setPubAdListener before
 * loadPubAd, then after onPubAdLoad bind views with setImageView and setCallToActionView.
 */
package com.weltevik.stylishfontskeyboard.splashexit.pubAd;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.Collections;

public class PubNative {

	/**
	 * Filled elsewhere; loadPubAd shuffles it in place, so its order changes on every load.
	 */
	public static ArrayList<PubAdsList> pubNativeAdsList = new ArrayList<PubAdsList>();

	private static String adsAppUrl = "";

	private static Bitmap adsBannerBitmap;

	/**
	 * isAdLoad gates the listener so onPubAdLoad fires once per load; loadPubAd does nothing while
	 * isShow is true.
	 */
	private static boolean isAdLoad, isShow;

	private OnPubAdListener objOnPubAdListener;

	private Context context;

	public static class OnPubAdListener {

		public void onPubAdLoad() {
		}

		public void onPubAdFailedToLoad(String error) {
		}

		/**
		 * The default close handler resets the shared state; an override keeps that reset only if
		 * it calls super.
		 */
		public void onPubAdClosed() {
			resetState();
		}
	}

	public PubNative(Context context) {
		this.context = context;
		clear();
	}

	/**
	 * Clears before notifying, so isAdLoaded already reports false inside onPubAdFailedToLoad.
	 */
	private void adLoadFailed(String error) {
		clear();
		if (objOnPubAdListener != null) {
			objOnPubAdListener.onPubAdFailedToLoad(error);
		}
	}

	static void resetState() {
		clear();
	}

	private static void clear() {
		adsAppUrl = "";
		adsBannerBitmap = null;
		isShow = false;
		isAdLoad = false;
	}

	private void loadDetails(PubAdsList item) {
		try {

			saveBanner(item.getAdsNative());

			adsAppUrl = item.getAdsAppUrl();

			// If the bitmap has not yet arrived from Glide's callback, this call leaves isAdLoad
			// false and the callback's own setLoaded completes the load.
			setLoaded();
		} catch (Exception e) {
			// Appending an empty string turns a null message into the text null rather than
			// passing null on.
			adLoadFailed(e.getMessage() + "");
		}
	}

	private void saveBanner(String url) {

		// With a null context no request is made and neither callback runs, so the load neither
		// completes nor fails.
		if (context != null) {
			Glide.with(context).load(url).asBitmap()
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource,
								GlideAnimation<? super Bitmap> glideAnimation) {
							if (resource == null || resource.equals("")) {
								adLoadFailed("Can't load ad1 try again");
							} else {
								adsBannerBitmap = resource;
								setLoaded();
							}
						}

						@Override
						public void onLoadFailed(Exception e, Drawable errorDrawable) {
							adLoadFailed("Can't load ad1 try again");
						}
					});
		}
	}

	private void setLoaded() {
		if (!isAdLoad) {
			// Ready only when both parts exist, a non-empty URL and a bitmap; for example, a set
			// URL with a null bitmap keeps isAdLoad false and stays silent.
			if (!(adsAppUrl.equalsIgnoreCase("") || adsBannerBitmap == null)) {
				isAdLoad = true;
				if (objOnPubAdListener != null) {
					objOnPubAdListener.onPubAdLoad();
				}
			} else {
				isAdLoad = false;
			}

		}
	}

	/**
	 * Returns false when there is no active network or it is not connected.
	 */
	public Boolean CheckNet(Context _context) {
		ConnectivityManager conMgr = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		if (netInfo == null || !netInfo.isConnected()) {
			return false;
		}
		return true;
	}

	public boolean isAdLoaded() {
		return isAdLoad;
	}

	public void loadPubAd() {
		if (CheckNet(context)) {

			if (objOnPubAdListener != null) {
				if (!isShow) {
					if (pubNativeAdsList != null && pubNativeAdsList.size() > 0) {
						// Shuffling then taking index 0 picks a random entry; with three ads each
						// has the same chance on every call.
						Collections.shuffle(pubNativeAdsList);
						try {
							if (pubNativeAdsList.get(0) != null) {
								loadDetails(pubNativeAdsList.get(0));
							} else {
								adLoadFailed("No Ads Found");
							}
						} catch (Exception e) {
							adLoadFailed(e.getMessage() + "");
						}
					} else if (pubNativeAdsList == null
							|| pubNativeAdsList.size() <= 0) {
						adLoadFailed("No Ads Found");
					}
				} else {

					isAdLoad = false;
					Log.v("PubAdInterstitial", "Can't load while showing ad.");
				}
			} else {

				isAdLoad = false;
				Log.v("PubAdInterstitial", "First you have to set PubAdListener.");
			}
		} else {

			isAdLoad = false;
			// Offline: still tries the same load, then logs the connection warning
			if (objOnPubAdListener != null) {
				if (!isShow) {
					if (pubNativeAdsList != null && pubNativeAdsList.size() > 0) {
						Collections.shuffle(pubNativeAdsList);
						try {
							if (pubNativeAdsList.get(0) != null) {
								loadDetails(pubNativeAdsList.get(0));
							} else {
								adLoadFailed("No Ads Found");
							}
						} catch (Exception e) {
							adLoadFailed(e.getMessage() + "");
						}
					} else if (pubNativeAdsList == null
							|| pubNativeAdsList.size() <= 0) {
						adLoadFailed("No Ads Found");
					}
				} else {

					isAdLoad = false;
					Log.v("PubAdInterstitial", "Can't load while showing ad.");
				}
			} else {

				isAdLoad = false;
				Log.v("PubAdInterstitial", "First you have to set PubAdListener.");
			}
			Log.v("PubAdInterstitial", "Check your internet connection.");
		}
	}

	public void setAdsIconView(final ImageView adsIcon) {
		adsIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Opens a fixed sponsor-info page, independent of the loaded ad.
				context.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://sponsor-info.example/")));
			}
		});
	}

	public void setCallToActionView(final View callToActionView) {
		callToActionView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
		        try {
					// Reads adsAppUrl at click time, so the view opens whichever ad loaded last,
					// or an empty URI after a reset.
					context.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse(adsAppUrl)));
				} catch (ActivityNotFoundException e) {
					if (context != null)
						Toast.makeText(context,
								"You don't have Google Play installed",
								Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	public void setImageView(ImageView adsImage) {
		// Shows the shared bitmap; before a load completes or after a reset it is null.
		adsImage.setImageBitmap(adsBannerBitmap);

	}

	public void setPubAdListener(OnPubAdListener pubAdListener) {
		objOnPubAdListener = pubAdListener;
	}
}
