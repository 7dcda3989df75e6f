/*
 * Holds the text fields of one promoted-app entry as a mutable bean; PubNative picks entries from
 * its shared list and reads the app URL and the native image URL from them.
 */
package com.weltevik.stylishfontskeyboard.splashexit.pubAd;

public class PubAdsList {
	
	/**
	 * All fields start null and change only through the setters below, and nothing here checks for
	 * missing or empty values.
	 */
	private String adsAppName, adsAppUrl, adsAppImage, adsDescription,
			adsBanner, adsNative, adsInterstitial;

	public String getAdsAppImage() {
		return adsAppImage;
	}

	public String getAdsAppName() {
		return adsAppName;
	}

	public String getAdsAppUrl() {
		return adsAppUrl;
	}

	public String getAdsBanner() {
		return adsBanner;
	}

	public String getAdsDescription() {
		return adsDescription;
	}

	public String getAdsInterstitial() {
		return adsInterstitial;
	}

	public String getAdsNative() {
		return adsNative;
	}

	public void setAdsAppImage(String adsAppImage) {
		this.adsAppImage = adsAppImage;
	}

	public void setAdsAppName(String adsAppName) {
		this.adsAppName = adsAppName;
	}

	public void setAdsAppUrl(String adsAppUrl) {
		this.adsAppUrl = adsAppUrl;
	}

	public void setAdsBanner(String adsBanner) {
		this.adsBanner = adsBanner;
	}

	public void setAdsDescription(String adsDescription) {
		this.adsDescription = adsDescription;
	}

	public void setAdsInterstitial(String adsInterstitial) {
		this.adsInterstitial = adsInterstitial;
	}

	public void setAdsNative(String adsNative) {
		this.adsNative = adsNative;
	}

}
