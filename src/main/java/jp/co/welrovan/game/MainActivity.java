/*
 * Hosts a Cocos2d-x game and exposes static bridge methods that native code calls to drive
 * Android-side features: positioned asset WebViews, an opening movie, several ad networks, Google
 * Play in-app billing in three parallel product groups, analytics, review prompts, local pushes
 * and app links. onCreate stores the instance in a static field and stacks transparent overlay
 * layers above the game surface. Nearly every bridge method posts its work to the UI thread
 * through that field. Results flow back to the game through the declared native callbacks. Billing
 * runs as setup, inventory query and consumption, detail query, then purchase, and request codes
 * route each activity result to the matching helper.
 */
package jp.co.welrovan.game;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.amoad.AMoAdLogger;
import com.amoad.AMoAdLoggerListener;
import com.amoad.AMoAdWeb;
import com.chartboost.sdk.Tracking.CBAnalytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.liveops.IgawLiveOps;
import com.sessionm.api.SessionM;
import com.sessionm.api.User;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.welrovan.ad.AdColonyHelper;
import jp.co.welrovan.ad.AdGenerationHelper;
import jp.co.welrovan.ad.BaseHelper;
import jp.co.welrovan.ad.ChartboostHelper;
import jp.co.welrovan.ad.MaioHelper;
import jp.co.welrovan.ad.MovieAdFinishListener;
import jp.co.welrovan.ad.SmaADHelper;
import jp.co.welrovan.ad.VungleHelper;
import jp.co.welrovan.lovedistance.R;
import jp.co.fullspeed.aid.AdController;
import jp.co.moregames.InAppBilling.utils.IabException;
import jp.co.moregames.InAppBilling.utils.IabHelper;
import jp.co.moregames.InAppBilling.utils.IabResult;
import jp.co.moregames.InAppBilling.utils.Inventory;
import jp.co.moregames.InAppBilling.utils.Purchase;
import jp.co.moregames.InAppBilling.utils.SkuDetails;

import org.apache.commons.codec.binary.Base64;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Keeps one live instance in a static field so that static methods called from native code can
 * reach views and services. The lifecycle callbacks forward start, resume, pause and stop to each
 * SDK helper that has been initialized.
 */
public class MainActivity extends Cocos2dxActivity {

	/**
	 * Set in onCreate before any overlay is built. Every static bridge method dereferences it, so
	 * none of them may run before onCreate.
	 */
	private static MainActivity activity;
	/**
	 * Filled lazily by getTracker with one tracker per enum value. Access goes through that
	 * synchronized method.
	 */
	HashMap<TrackerName, Tracker> mTrackers
	= new HashMap<TrackerName, Tracker>();
	/**
	 * Selects which tracker getTracker builds. The send methods in this class all use APP_TRACKER.
	 */
	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}
	
	/**
	 * Read from string resources in onCreate and used when the APP_TRACKER is first created, so
	 * onCreate must run before the first analytics call.
	 */
	private static String GA_PROPERTY_ID;
	
	private static final String TAG = "lovedistance::";
	
	/**
	 * Inflated once in onCreate and switched between VISIBLE and INVISIBLE by showNowLoading and
	 * hideNowLoading.
	 */
	private static FrameLayout mNowLodingFrame = null;
	private static Resources  resource;

	/**
	 * Vertical container that holds every asset WebView. Its child order defines the stacking that
	 * the negative bottom margins in the ServiceRequest methods rely on.
	 */
	private static LinearLayout mWebViewRoot = null;
	/**
	 * Maps the native caller's tag to its WebView. A second request with the same tag replaces the
	 * map entry, but the older view stays inside mWebViewRoot.
	 */
	private static HashMap<Integer,WebView> mWebViews = null;
	/**
	 * Display size in pixels, captured in onCreate. The width divided by WEB_VIEW_CONTENT_SIZE
	 * gives the scale applied to asset WebViews.
	 */
	private static int windowWidht = 0;
	private static int windowHeight = 0;
	/**
	 * Design width that the native layout coordinates assume. On a 1080-pixel display the scale is
	 * 1080 / 320 = 3.375.
	 */
	private static float WEB_VIEW_CONTENT_SIZE = 320f;
	/**
	 * Set when the back key is released while the recommendation view is shown, and cleared by the
	 * posted runnable, so each set of the flag leads to one goBack.
	 */
	private boolean is_req_back_key = false;
	
	//AID
	private static AdController aidAdController = null;
	private static AdController aidTextAdController = null;

	//adg
	private static AdGenerationHelper adGenerationHelper = null;
	/**
	 * Tags passed to initAdgRect and showAdgRect. initAdgRect chooses the container layout from
	 * the tag and ignores any other value.
	 */
	private static final int AdgAdType_rect = 1;
	private static final int AdgAdType_inter_one = 2;
	private static final int AdgAdType_inter_two = 3;
	private static final int AdgAdType_header = 4;
	private static final int AdgAdType_footer = 5;

	//adcolony
	private AdColonyHelper adColonyHelper = null;
	/**
	 * Zone ids returned by the AdColony helper's init. BaseHelper.getZoneIdByReqCode picks one
	 * entry from this list for each request code.
	 */
	private List<String> adColonyZoneIdList;
	
	//maio
	private MaioHelper maioHelper =  null;
	private List<String> maioZoneIdList;

	//vungle
	private VungleHelper vungleHelper =  null;
	
	//sma
	private SmaADHelper smaADHelper =  null;
	
	//chartboost
	ChartboostHelper mChartboostHelper = null;

	//Google Play Service

	private GoogleApiClient mClient;

	private Uri mUrl;
	private String mTitle;
	private String mDescription;

	/**
	 * Request codes passed to launchPurchaseFlow. onActivityResult uses them to choose which of
	 * the three billing helpers handles a result.
	 */
	private final static int RC_REQUEST = 1001;
	private final static int RC_REQUEST_SIDESTORY = 1002;
	private final static int RC_REQUEST_BONUSSTORY = 1003;
	
	// In-app billing
	private static IabHelper mHelper, mHelperSideStory, mHelperBonusStory;
	/**
	 * License public key read from resources in onCreate and handed to every IabHelper
	 * constructor.
	 */
	private static String base64EncodedPublicKey;
	private static String _payload;
	private static String _payloadSideStory;
	private static String _payloadBonusStory;
	
	/**
	 * SKU lists copied from the game's request. The inventory listener and the detail query walk
	 * them in this order, which is also the order of the arrays returned to native code.
	 */
	private static ArrayList<String> skuList = null;
	private static ArrayList<String> skuListSideStory;
	private static ArrayList<String> skuListBonusStory;
	/**
	 * One non-cancelable spinner shared by all three billing flows. Whichever flow reaches
	 * dismissProgress first closes it.
	 */
	private static ProgressDialog _progress;
	/**
	 * Filled by the getAll...SkuDetails methods and read by the purchase-finished listeners to get
	 * the title, description and price for the purchase report. If a purchase finishes before the
	 * details load, that report is skipped.
	 */
	private static HashMap<String, SkuDetails> skuDetailsList = new HashMap<String, SkuDetails>();
	private static HashMap<String, SkuDetails> skuDetailsListSideStory = new HashMap<String, SkuDetails>();
	private static HashMap<String, SkuDetails> skuDetailsListBonusStory = new HashMap<String, SkuDetails>();
	
	public static int GENERAL_TRACKER = 0;
	
	/**
	 * Root sized in setupAmoad to the scaled icon size. Its margins place the icon, and its
	 * visibility decides whether a timer tick reloads.
	 */
	private static LinearLayout mAmoadViewRoot = null;
	/**
	 * Periodic refresh timer for the AMoAd icon. createAmoadIconintervalTimer creates it; onPause
	 * and setVisibleAmoadIcon cancel it.
	 */
	private static Timer amoadUpdateTimer = null;
	/**
	 * Static WebView kept across activity instances. setupAmoad detaches it from any previous
	 * parent before adding it to the new root.
	 */
	private static WebView amoadWebView = null;
	/**
	 * Counts onPageFinished calls on the icon WebView; the count is used only in log output.
	 */
	private static int amoad_load_counter = 0;
	/**
	 * Counts timer ticks. Each tick increments it and a tick with the icon visible resets it to
	 * zero, so reaching AMOAD_UPDATE_WAIT_TIME means two consecutive ticks passed with the icon
	 * hidden.
	 */
	private static int amoad_load_wait_counter = 0;
	/**
	 * Stays true until the first show loads the icon URL. The refresh timer is not created while
	 * it is true.
	 */
	private static boolean is_first_amoad_load = true;
	/**
	 * Icon size in a 640-wide design space, scaled by the real screen width divided by 640.
	 */
	private final static float amoadWebViewWidth = 114f;
	private final static float amoadWebViewHeight = 114f;
	/**
	 * Two ticks of the 30000 ms timer, so an icon hidden for about a minute is reloaded at once
	 * when it is next shown.
	 */
	private final static int AMOAD_UPDATE_WAIT_TIME = 2;
	private final static int AMOAD_UPDATE_INTERVAL = 30000;

	/**
	 * Null whenever no opening movie is active. The pause and resume methods check it before
	 * touching playback.
	 */
	private static VideoView mVideoView = null;
	private static LinearLayout mVideoViewRoot = null;
	/**
	 * Playback position saved by pauseOpeningMovie and restored by resumeOpeningMovie. It is reset
	 * to 0 when the movie stops.
	 */
	private static int seekPoint = 0;
	/**
	 * Music stream volume from before playOpeningMovie scaled it. stopOpeningMovie writes this
	 * value back.
	 */
	private static int old_volume = 0;
	
	// AdMob
	private static InterstitialAd mAdMobInterStatialView = null;
	private static InterstitialAd mAdMobInterStatialButtonView = null;
	/**
	 * Banner roots created in createAdmobViews. The banners themselves are added on the first
	 * show.
	 */
	private static LinearLayout mAdmobHeaderViewRoot = null;
	private static LinearLayout mAdmobFooterViewRoot = null;
	private static AdView mAdmobHeaderView = null;
	private static AdView mAdmobFooterView = null;
	/**
	 * Set to true by onAdLoaded and cleared on every init or reload, so it tells whether the most
	 * recently requested interstitial is ready.
	 */
	private static boolean m_isReadyAdMobInterStatial = false;
	private static boolean m_isReadyAdMobInterStatialButton = false;
	
	public static final String onLaunchFromMessage = "onLaunchFromMessage";
	
	/**
	 * Creates each tracker on its first request and caches it. APP_TRACKER uses the property id
	 * from resources; GLOBAL_TRACKER and any other value use their XML configs. synchronized keeps
	 * two threads from building the same tracker twice.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t;
			if (trackerId == TrackerName.APP_TRACKER) {
				t = analytics.newTracker(GA_PROPERTY_ID);
			}
			else if (trackerId == TrackerName.GLOBAL_TRACKER) {
				t = analytics.newTracker(R.xml.global_tracker);
			}
			else {
				t = analytics.newTracker(R.xml.ecommerce_tracker);
			}
			t.enableAdvertisingIdCollection(true);
			mTrackers.put(trackerId,  t);
		}
		return mTrackers.get(trackerId);
	}
	
	/**
	 * Sets the screen name on the app tracker and sends a screen-view hit. The name stays set on
	 * the tracker for later hits.
	 */
	public static void sendGAScreenTracking(String screenName) {
	    // Get tracker.
		Tracker t = activity.getTracker(TrackerName.APP_TRACKER);
		
	    // Set screen name.
		t.enableAdvertisingIdCollection(true);
	    t.setScreenName(screenName);

	    // Send a screen view.
	    t.send(new HitBuilders.AppViewBuilder().build());			
	}

	/**
	 * Sets the screen name, then sends one event hit with value attached as the event value.
	 */
	public static void sendGAEventTracking(String screenName, String category, String action, String label, int value) {
		// Get tracker.
		Tracker t = activity.getTracker(TrackerName.APP_TRACKER);
		
		// Set screen name.
		t.enableAdvertisingIdCollection(true);
		t.setScreenName(screenName);
		
		// Build and send an Event.
		t.send(new HitBuilders.EventBuilder()
				.setCategory(category)
				.setAction(action)
				.setLabel(label)
				.setValue(value)
				.build());
	}
	
	/**
	 * Sends a social hit without changing the screen name, so the hit carries whatever name the
	 * last screen or event call set.
	 */
	public static void sendGASocialTracking(String network, String action, String target) {
		// Get tracker.
		Tracker t = activity.getTracker(TrackerName.APP_TRACKER);
		
		// Set screen name.
		t.enableAdvertisingIdCollection(true);
		
		// Build and send Social.
		t.send(new HitBuilders.SocialBuilder()
				.setNetwork(network)
				.setAction(action)
				.setTarget(target)
				.build());
	}
	
	/**
	 * Loads the native game library when the class initializes. Every native method below resolves
	 * against this library.
	 */
	static
	{
		System.loadLibrary("cocos2dcpp");
    }
	
	/**
	 * Native methods implemented in the game library. Java calls them to pass billing,
	 * product-list, ad and movie results back to the game.
	 */
	public static native void enableBGMSound(boolean enable);
	public native void showAfterBanner(boolean isShow);
	public native void cocosEnd();
	public native void keyBackEvent();

	/**
	 * Reports for each SKU whether a purchase was accepted after payload verification. Both the
	 * inventory listeners and the purchase listeners call these.
	 */
	public static native void onFinishedPurchase(Boolean isSuccess, String productId);
	public static native void onFinishedSideStoryPurchase(Boolean isSuccess, String productId);
	public static native void onFinishedBonusStoryPurchase(Boolean isSuccess, String productId);
	/**
	 * Receive four parallel arrays in the SKU order the game requested. The side and bonus
	 * variants also receive four nulls when loading fails.
	 */
	public static native void onSuccessGetProductId(String[] list_productId, String[] list_name, String[] list_description, String[] list_price_jp_yen);
	public static native void onSuccessGetSideStoryProductId(String[] list_productId, String[] list_name, String[] list_description, String[] list_price_jp_yen);
	public static native void onSuccessGetBonusStoryProductId(String[] list_productId, String[] list_name, String[] list_description, String[] list_price_jp_yen);
	/**
	 * Fired right after launchPurchaseFlow is started, before the purchase has a result.
	 */
	public static native void onPurchase(String productId);
	public static native void onSideStoryPurchase(String productId);
	public static native void onBonusStoryPurchase(String productId);

	public static native void onAdColonyAdFinished(boolean isShown, int req_code);
	public static native void onMaioAdFinished(boolean isShown, int req_code);
	public static native void onVungleAdFinished(boolean isShown, int req_code);
	public static native void onSmaadAdFinished(boolean isShown, int req_code);
	public static native void onSmaadCloseEndCard();
	public static native void onCBAdFinished(boolean isShown, int req_code);
	public static native void onCBCloseEndCard();
	public static native void onCloseFromRewardWebView();
	public static native void onGotoDLPageFromRewardWebView();
	public static native void onReloadFromRewardWebView();
	public static native void onRewardCompleteFromRewardWebView();

	public native void addTicket(int ticket_count);

	public native void openingMovieEnd();

	// 所持アイテムの取得完了（通常）
	static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Runs after the inventory query started by getSkuDetailsList. Each owned SKU from skuList
		// is queued for consumption and reported to the game: true if its developer payload
		// matches the value createPayload stored, false otherwise. All queued purchases are then
		// consumed in one call, and product details are loaded.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "lovedistance::Query inventory finished.");
			// On failure the spinner is dismissed and nothing is reported to the game for the
			// normal group.
			if (result.isFailure()) {
				Log.d(TAG, "lovedistance::Query inventory finished. failure");
				dismissProgress();
				return;
			}

			ArrayList<Purchase> list = new ArrayList<Purchase>();
			Log.d(TAG, "lovedistance::Query inventory was successful.");
			for (String sku : skuList) {
				Log.d(TAG, "lovedistance::before request comsume:" + sku);
				Purchase purchase = inventory.getPurchase(sku);
				Log.d(TAG, "lovedistance::before request comsume:" + purchase);
				// An owned item is queued for consumption whether or not its payload verifies, so
				// a mismatched purchase is still consumed.
				if (purchase != null) {
					Log.d(TAG, "lovedistance::We have purchase. Consuming it." + sku);
					list.add(purchase);
					if (verifyDeveloperPayload(purchase)) {
						Log.d(TAG, "lovedistance::server_update::valid payload");
						onFinishedPurchase(true, sku);
						Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
						try {
							Log.d(TAG, "########## Send it to Chartboost PIT ###########");
							SkuDetails item = inventory.getSkuDetails(sku);
							if (item != null) {
								String data = purchase.getOriginalJson();
								String signature = purchase.getSignature();
								if (TextUtils.isEmpty(signature)) {
									signature = "test";
								}
								CBAnalytics.trackInAppGooglePlayPurchaseEvent(item.getTitle(), item.getDescription(), item.getPrice(), "JPY", purchase.getSku(), data, signature);
							}
						} catch (Exception e) {
							Log.d(TAG, e.getMessage());
						}
					} else {
						Log.d(TAG, "lovedistance::server_update::invalid payload");
						// On a mismatch, the stored payload for this SKU is cleared before failure
						// is reported to the game.
						SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
						SharedPreferences.Editor edit = pref.edit();
						edit.putString(sku + "payload", "");
						edit.commit();
						onFinishedPurchase(false, sku);
					}
				}
			}
			// The spinner shown here is closed by either the multi-consume listener or
			// getAllSkuDetails, whichever reaches dismissProgress first.
			showProgress("", "処理中...");
			// Consumes every queued purchase and reports once for the whole batch through
			// mConsumeMultiFinishedListener. When nothing is owned, an empty list is passed.
			mHelper.consumeAsync(list, mConsumeMultiFinishedListener);
			// Loads product details right after consumption has started. getAllSkuDetails runs
			// synchronously on this callback's thread.
			getAllSkuDetails();
		}
	};

	// 所持アイテムの取得完了（サイドストーリー）
	static IabHelper.QueryInventoryFinishedListener mGotSideStoryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Follows the same flow as the normal inventory listener, but for skuListSideStory. A
		// failed query also reports four nulls to the game so the game stops waiting.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "lovedistance::Query inventory finished.");
			if (result.isFailure()) {
				Log.d(TAG, "lovedistance::Query inventory finished. failure");
				dismissProgress();
				onSuccessGetSideStoryProductId(null, null, null, null);
				return;
			}

			ArrayList<Purchase> list = new ArrayList<Purchase>();
			Log.d(TAG, "lovedistance::Query inventory was successful.");
			for (String sku : skuListSideStory) {
				Log.d(TAG, "lovedistance::before request comsume:" + sku);
				Purchase purchase = inventory.getPurchase(sku);
				Log.d(TAG, "lovedistance::before request comsume:" + purchase);
				if (purchase != null) {
					Log.d(TAG, "lovedistance::We have purchase. Consuming it." + sku);
					list.add(purchase);
					// Verification reads the same SKU-keyed preference that the other groups use.
					if (verifyDeveloperSideStoryPayload(purchase)) {
						Log.d(TAG, "lovedistance::server_update::valid payload");
						onFinishedSideStoryPurchase(true, sku);
						Log.d(TAG, "lovedistance::onFinishedSideStoryPurchase::");
						Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
						try {
							Log.d(TAG, "########## Send it to Chartboost PIT ###########");
							SkuDetails item = inventory.getSkuDetails(sku);
							if (item != null) {
								String data = purchase.getOriginalJson();
								String signature = purchase.getSignature();
								if (TextUtils.isEmpty(signature)) {
									signature = "test";
								}
								CBAnalytics.trackInAppGooglePlayPurchaseEvent(item.getTitle(), item.getDescription(), item.getPrice(), "JPY", purchase.getSku(), data, signature);
							}
						} catch (Exception e) {
							Log.d(TAG, e.getMessage());
						}
					} else {
						Log.d(TAG, "lovedistance::server_update::invalid payload");
						SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
						SharedPreferences.Editor edit = pref.edit();
						edit.putString(sku + "payload", "");
						edit.commit();
						onFinishedSideStoryPurchase(false, sku);
					}
				}
			}
			showProgress("", "処理中...");
			mHelperSideStory.consumeAsync(list, mSideStoryConsumeMultiFinishedListener);
			getAllSideStorySkuDetails();
		}
	};

	/**
	 * Handles consumption of a single purchase started by mPurchaseFinishedListener. Both outcomes
	 * dismiss the spinner; they differ only in the log line.
	 */
	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "lovedistance::Consumption finished. Purchase: " + purchase + ", result: " + result);
			if (!result.isFailure() && mHelper != null) {
				Log.d(TAG, "lovedistance::End consumption flow.");
				dismissProgress();
			} else {
				Log.d(TAG, "lovedistance::End consumption flow. failure");
				dismissProgress();
			}
		}
	};

	static IabHelper.OnConsumeFinishedListener mSideStoryConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "lovedistance::Consumption finished. Purchase: " + purchase + ", result: " + result);
			if (!result.isFailure() && mHelperSideStory != null) {
				Log.d(TAG, "lovedistance::End consumption flow.");
				dismissProgress();
			} else {
				Log.d(TAG, "lovedistance::End consumption flow. failure");
				dismissProgress();
			}
		}
	};

	/**
	 * Checks each result in turn. The first failure, or a helper that has been disposed, ends the
	 * loop. The spinner is dismissed in either case.
	 */
	static IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
		public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
			Log.d(TAG, "lovedistance::Consumption finished. Purchase: " + purchases.toString() + ", result: " + results.toString());
			for (IabResult result : results) {
				if (result.isFailure() || mHelper == null) {
					Log.d(TAG, "lovedistance::End consumption flow. failure");
					dismissProgress();
					return;
				}
			}
			Log.d(TAG, "lovedistance::End consumption flow.");
			dismissProgress();
		}
	};

	static IabHelper.OnConsumeMultiFinishedListener mSideStoryConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
		public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
			Log.d(TAG, "lovedistance::Consumption finished. Purchase: " + purchases.toString() + ", result: " + results.toString());
			for (IabResult result : results) {
				if (result.isFailure() || mHelperSideStory == null) {
					Log.d(TAG, "lovedistance::End consumption flow. failure");
					dismissProgress();
					return;
				}
			}
			Log.d(TAG, "lovedistance::End consumption flow.");
			dismissProgress();
		}
	};

	// 所持アイテムの取得完了（ボーナスストーリー）
	static IabHelper.QueryInventoryFinishedListener mGotBonusStoryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Bonus-group inventory listener. Unlike the side group, a failed query only dismisses the
		// spinner and does not call the native product callback.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "lovedistance::Query inventory finished.");
			if (result.isFailure()) {
				Log.d(TAG, "lovedistance::Query inventory finished. failure");
				dismissProgress();
				return;
			}

			ArrayList<Purchase> list = new ArrayList<Purchase>();
			Log.d(TAG, "lovedistance::Query inventory was successful.");
			for (String sku : skuListBonusStory) {
				Log.d(TAG, "lovedistance::before request comsume:" + sku);
				Purchase purchase = inventory.getPurchase(sku);
				Log.d(TAG, "lovedistance::before request comsume:" + purchase);
				if (purchase != null) {
					Log.d(TAG, "lovedistance::We have purchase. Consuming it." + sku);
					list.add(purchase);
					if (verifyDeveloperBonusStoryPayload(purchase)) {
						Log.d(TAG, "lovedistance::server_update::valid payload");
						onFinishedBonusStoryPurchase(true, sku);
						Log.d(TAG, "lovedistance::onFinishedBonusStoryPurchase::");
						Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
						try {
							Log.d(TAG, "########## Send it to Chartboost PIT ###########");
							SkuDetails item = inventory.getSkuDetails(sku);
							if (item != null) {
								String data = purchase.getOriginalJson();
								String signature = purchase.getSignature();
								if (TextUtils.isEmpty(signature)) {
									signature = "test";
								}
								CBAnalytics.trackInAppGooglePlayPurchaseEvent(item.getTitle(), item.getDescription(), item.getPrice(), "JPY", purchase.getSku(), data, signature);
							}
						} catch (Exception e) {
							Log.d(TAG, e.getMessage());
						}
					} else {
						Log.d(TAG, "lovedistance::server_update::invalid payload");
						SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
						SharedPreferences.Editor edit = pref.edit();
						edit.putString(sku + "payload", "");
						edit.commit();
						onFinishedBonusStoryPurchase(false, sku);
					}
				}
			}
			showProgress("", "処理中...");
			mHelperBonusStory.consumeAsync(list, mBonusStoryConsumeMultiFinishedListener);
			getAllBonusStorySkuDetails();
		}
	};

	static IabHelper.OnConsumeFinishedListener mBonusStoryConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "lovedistance::Consumption finished. Purchase: " + purchase + ", result: " + result);
			if (!result.isFailure() && mHelperBonusStory != null) {
				Log.d(TAG, "lovedistance::End consumption flow.");
				dismissProgress();
			} else {
				Log.d(TAG, "lovedistance::End consumption flow. failure");
				dismissProgress();
			}
		}
	};

	static IabHelper.OnConsumeMultiFinishedListener mBonusStoryConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
		public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
			Log.d(TAG, "lovedistance::Consumption finished. Purchase: " + purchases.toString() + ", result: " + results.toString());
			for (IabResult result : results) {
				if (result.isFailure() || mHelperBonusStory == null) {
					Log.d(TAG, "lovedistance::End consumption flow. failure");
					dismissProgress();
					return;
				}
			}
			Log.d(TAG, "lovedistance::End consumption flow.");
			dismissProgress();
		}
	};

	// 購入完了（通常）
	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Called through onActivityResult when the RC_REQUEST purchase flow ends. For the SKU that
		// matches the purchase, it starts consumption. With a verified payload it reports success
		// to the game and sends purchase events to Chartboost, IGAW and Adjust. With a mismatched
		// payload it reports failure, and consumption still proceeds.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// On failure no native callback fires; the game only knows the attempt started, from
			// onPurchase.
			if (result.isFailure()) {
				return;
			}
			for (String sku : skuList) {
				if (!purchase.getSku().equals(sku)) {
					continue;
				}
				showProgress("", "処理中...");
				// Consumption starts before verification, so the item is consumed regardless of
				// the payload check.
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				if (verifyDeveloperPayload(purchase)) {
					Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
					try {
						Log.d(TAG, "########## Send it to Chartboost PIT ###########");
						// Details come from the map that getAllSkuDetails fills. If they have not
						// loaded yet, the Chartboost report is skipped and the rest of this branch
						// still runs.
						SkuDetails skuDetail = skuDetailsList.get(sku);
						if (skuDetail != null) {
							String data = purchase.getOriginalJson();
							String signature = purchase.getSignature();
							if (TextUtils.isEmpty(signature)) {
								signature = "test";
							}
							CBAnalytics.trackInAppGooglePlayPurchaseEvent(skuDetail.getTitle(), skuDetail.getDescription(), skuDetail.getPrice(), "JPY", purchase.getSku(), data, signature);
						}
					} catch (Exception e) {
						Log.d(TAG, e.getMessage());
					}
					onFinishedPurchase(true, sku);
					IgawAdbrix.buy(sku);
					// An Adjust event is sent only for SKUs that AdjustPurchaseEvent recognizes,
					// with the item's price reported as revenue in JPY.
					AdjustPurchaseEvent item = AdjustPurchaseEvent.getPurchaseEvent(sku);
					if (item != null) {
						AdjustEvent event = new AdjustEvent(item.getAdjustToken());
						event.setRevenue(item.getPrice(), "JPY");
						Adjust.trackEvent(event);
					}
				} else {
					onFinishedPurchase(false, sku);
				}
			}
		}
	};

	// 購入完了（サイドストーリー）
	static IabHelper.OnIabPurchaseFinishedListener mSideStoryPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Side-story counterpart, reached through RC_REQUEST_SIDESTORY. It uses the side-story
		// details map and the side-story Adjust lookup.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				return;
			}
			for (String sku : skuListSideStory) {
				if (!purchase.getSku().equals(sku)) {
					continue;
				}
				showProgress("", "処理中...");
				mHelperSideStory.consumeAsync(purchase, mSideStoryConsumeFinishedListener);
				if (verifyDeveloperPayload(purchase)) {
					Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
					try {
						Log.d(TAG, "########## Send it to Chartboost PIT ###########");
						SkuDetails skuDetail = skuDetailsListSideStory.get(sku);
						if (skuDetail != null) {
							String data = purchase.getOriginalJson();
							String signature = purchase.getSignature();
							if (TextUtils.isEmpty(signature)) {
								signature = "test";
							}
							CBAnalytics.trackInAppGooglePlayPurchaseEvent(skuDetail.getTitle(), skuDetail.getDescription(), skuDetail.getPrice(), "JPY", purchase.getSku(), data, signature);
						}
					} catch (Exception e) {
						Log.d(TAG, e.getMessage());
					}
					onFinishedSideStoryPurchase(true, sku);
					IgawAdbrix.buy(sku);
					Log.i(TAG, "OnIabPurchaseFinishedListener::");
					AdjustPurchaseEvent item = AdjustPurchaseEvent.getSideStoryPurchaseEvent(sku);
					if (item != null) {
						AdjustEvent event = new AdjustEvent(item.getAdjustToken());
						event.setRevenue(item.getPrice(), "JPY");
						Adjust.trackEvent(event);
					}
				} else {
					onFinishedSideStoryPurchase(false, sku);
				}
			}
		}
	};

	// 購入完了（ボーナスストーリー）
	static IabHelper.OnIabPurchaseFinishedListener mBonusStoryPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Bonus-story counterpart, reached through RC_REQUEST_BONUSSTORY. It uses the bonus
		// details map and the bonus Adjust lookup.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				return;
			}
			Log.d(TAG, "[Bonus]onIabPurchaseFinished. result.isFailure()=" + result.isFailure());
			for (String sku : skuListBonusStory) {
				if (!purchase.getSku().equals(sku)) {
					continue;
				}
				showProgress("", "処理中...");
				mHelperBonusStory.consumeAsync(purchase, mBonusStoryConsumeFinishedListener);
				if (verifyDeveloperPayload(purchase)) {
					Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
					try {
						Log.d(TAG, "########## Send it to Chartboost PIT ###########");
						SkuDetails skuDetail = skuDetailsListBonusStory.get(sku);
						if (skuDetail != null) {
							String data = purchase.getOriginalJson();
							String signature = purchase.getSignature();
							if (TextUtils.isEmpty(signature)) {
								signature = "test";
							}
							CBAnalytics.trackInAppGooglePlayPurchaseEvent(skuDetail.getTitle(), skuDetail.getDescription(), skuDetail.getPrice(), "JPY", purchase.getSku(), data, signature);
						}
					} catch (Exception e) {
						Log.d(TAG, e.getMessage());
					}
					onFinishedBonusStoryPurchase(true, sku);
					IgawAdbrix.buy(sku);
					Log.i(TAG, "OnIabPurchaseFinishedListener::");
					AdjustPurchaseEvent item = AdjustPurchaseEvent.getBonusStoryPurchaseEvent(sku);
					if (item != null) {
						AdjustEvent event = new AdjustEvent(item.getAdjustToken());
						event.setRevenue(item.getPrice(), "JPY");
						Adjust.trackEvent(event);
					}
				} else {
					onFinishedBonusStoryPurchase(false, sku);
				}
			}
		}
	};
	
	/**
	 * Builds the overlay layers on top of the Cocos2d-x surface in addContentView order, so each
	 * later layer draws above the earlier ones: loading frame, asset WebViews, movie, AdMob
	 * banners, AMoAd icon, then the five AdGeneration layouts. It also creates the process-wide
	 * AID controllers, the review prompt rules, the analytics user id, the shared progress dialog,
	 * Chartboost and the app-indexing client.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
    	Log.i(TAG,"onCreate()");
    	
		super.onCreate(savedInstanceState);
		
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Googleライセンス認証の公開キーを読み込み
		base64EncodedPublicKey = getString(R.string.google_public_key);
		// Both values must be read before any billing or analytics call, because those calls read
		// these statics.
		GA_PROPERTY_ID = getString(R.string.google_analytics_id);

		// The value is only logged here; it is not passed to Adjust in this method.
		String is_test_mode = getString(R.string.adjust_is_test_mode);
		Log.i("Adjust::", "Adjust is_test_mode="+is_test_mode);

		// FileUtil needs the context before setupAmoad calls getRealSize further down.
		FileUtil.setContext(this);

		DebugUtil.init(this);
		
    	resource = getResources();
    	
    	WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
    	Display disp = wm.getDefaultDisplay();
    	Point  screenSize = new Point();
    	
    	disp.getSize(screenSize);
    	 	
    	// Must be assigned before createAdmobViews and setupAmoad, which build their views through
    	// this static field.
    	activity = this;
    	windowWidht = screenSize.x;
    	windowHeight = screenSize.y;
    	
		int cp = ViewGroup.LayoutParams.WRAP_CONTENT;
		int mp = ViewGroup.LayoutParams.MATCH_PARENT;
		LayoutInflater infrater = activity.getLayoutInflater();

		//　ローディング
		mNowLodingFrame = (FrameLayout)infrater.inflate(R.layout.now_loading, null);
		// Added at wrap-content size and kept hidden until showNowLoading is called.
		activity.addContentView(mNowLodingFrame, new ViewGroup.LayoutParams(cp, cp));
    	mNowLodingFrame.setVisibility(View.INVISIBLE);
		
		//Cocosの上に被せるlayer(透過)
		FrameLayout fl = new FrameLayout(activity);
		// Transparent holder for mWebViewRoot. Background color 0 is fully transparent, so the
		// game shows through around the WebViews.
		activity.addContentView(fl,new ViewGroup.LayoutParams(cp, cp));

		mWebViewRoot = new LinearLayout( activity );
		mWebViewRoot.setBackgroundColor(0);
		mWebViewRoot.setOrientation(LinearLayout.VERTICAL);
		
		mWebViewRoot.setLayoutParams(new ViewGroup.LayoutParams(cp, cp));
		
		fl.addView( mWebViewRoot );
		
		// A new map is made for each activity; tags from a previous instance are dropped along
		// with its views.
		mWebViews = new HashMap<Integer,WebView>();

		// Full-screen layer for the opening movie. It stays empty until playOpeningMovie adds the
		// movie layout.
		FrameLayout moviefl = new FrameLayout(activity);
		moviefl.setLayoutParams(new ViewGroup.LayoutParams(mp, mp));
		activity.addContentView(moviefl,new ViewGroup.LayoutParams(mp, mp));
		
		mVideoViewRoot = new LinearLayout( activity );
		mVideoViewRoot.setBackgroundColor(0);
		mVideoViewRoot.setOrientation(LinearLayout.VERTICAL);
		
		mVideoViewRoot.setLayoutParams(new ViewGroup.LayoutParams(mp, mp));
		
		moviefl.addView( mVideoViewRoot );
		
		// Created for each activity. Its pause, resume and clean calls follow the activity
		// lifecycle.
		adGenerationHelper = new AdGenerationHelper(this);
		
		// Both methods set up static roots that later show and hide calls reuse.
		createAdmobViews();
		setupAmoad();

		//AID
		try {
			// Reads the code from manifest meta-data. A missing meta-data block throws and lands
			// in the catch, which leaves the controller null, so the AID calls in this class do
			// nothing.
			String aid_media_code = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("aid_media_code");
			Log.i(TAG,"aid_media_code = " + aid_media_code);

			// The static controller is built only once per process; later activity instances keep
			// the first one.
			if( aidAdController == null ) {
				aidAdController = new AdController( aid_media_code, activity) {
					@Override
					protected void dialogQuitButtonWasClicked(Dialog dialog, View view) {
						Log.i(TAG,"dialogQuitButtonWasClicked()");
						MainActivity.this.cocosEnd();
					}
				};
				aidAdController.setCreativeStyle( AdController.CreativeStyle.POPUP_IMAGE );
			}
		} catch (Exception e) {
			Log.w(TAG,"lovedistance::[AID]Exception in onCreate");
			e.printStackTrace();
		}

		try {
			String aid_text_media_code = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("aid_text_media_code");
			// The text controller is optional and is created only when its meta-data key is
			// present.
			if( aidTextAdController == null && aid_text_media_code != null ) {
				aidTextAdController = new AdController( aid_text_media_code, activity );    	
				aidTextAdController.setCreativeStyle( AdController.CreativeStyle.PLAIN_TEXT );
			}
		} catch (Exception e) {
			Log.w(TAG,"lovedistance::[AID text]Exception in onCreate");
			e.printStackTrace();
		}

		//Googleレビューポップアップ
		AppRate.with(activity)
				.setInstallDays(0) // default 10, 0 means install day.
				.setLaunchTimes(5) // default 10
				.setRemindInterval(3) // default 1
                .setShowLaterButton(true) // default true
				.setDebug(false) // default false
                .setOnClickButtonListener(new OnClickButtonListener() {    // callback listener.

                    @Override

                    public void onClickButton(int which) {

                        // Maps the pressed button to an event action: positive gives the review
                        // label, negative gives the decline label, and any other button keeps the
                        // default "later" label. The event value is 0.
                        Log.d(TAG, Integer.toString(which));
                        String screenName = "ポップアップ";
                        String category = "レビュー投稿";
                        String action= "レビュー投稿（後で）";

                        if(which == DialogInterface.BUTTON_POSITIVE){
                            action = "レビュー投稿（レビューする）";
                        }else if(which == DialogInterface.BUTTON_NEGATIVE){
                            action = "レビュー投稿（断る）";

                        }
                        sendGAEventTracking(screenName,category,action,"",0);

                    }
                });
		
		// The generated id is URL-encoded before it is set as the IGAW user id. If UTF-8 encoding
		// fails, the raw id is used.
		String uuid = FileUtil.createUUID();
		try {
			uuid = URLEncoder.encode(uuid, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		IgawCommon.setUserId(this, uuid);
		IgawLiveOps.initialize(this);

		// ProgressDialogの設定
		_progress = new ProgressDialog(this);
		// Made non-cancelable so the user cannot dismiss it during a billing request; only
		// dismissProgress closes it.
		_progress.setCancelable(false);
		_progress.setIndeterminate(true);
		_progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		// addView用のViewを定義
		RelativeLayout.LayoutParams lp = null;
		// adg
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // All five AdGeneration layouts are inflated full-screen and stacked. initAdgRect later
        // finds its containers in them by id.
        addContentView(View.inflate(this, R.layout.adg_rect, null), lp);
        addContentView(View.inflate(this, R.layout.adg_interstitial_one, null), lp);
        addContentView(View.inflate(this, R.layout.adg_interstitial_two, null), lp);
        addContentView(View.inflate(this, R.layout.adg_header, null), lp);
        addContentView(View.inflate(this, R.layout.adg_footer, null), lp);
        // インタースティシャル
        findViewById(R.id.adg_inter_one).setOnClickListener(new View.OnClickListener() {
            // Empty click handlers make the interstitial containers clickable, so taps on them are
            // consumed and do not reach the views beneath.
            @Override
            public void onClick(View view) {
            }
        });
        findViewById(R.id.adg_inter_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        
     //　インタースティシャルの閉じるボタン
        Button adgInterOneClose = findViewById(R.id.adg_inter_one_close);
        // Closing calls showAdgRect with false, passing the same location id and tag that the
        // interstitial uses.
        adgInterOneClose.setOnClickListener(new View.OnClickListener() {              
            @Override
            public void onClick(View arg0) {
                showAdgRect(false, activity.getString(R.string.adg_inter_one_adid), AdgAdType_inter_one);
            }  
        });
        Button adgInterTwoClose = findViewById(R.id.adg_inter_two_close);
        adgInterTwoClose.setOnClickListener(new View.OnClickListener() {              
            @Override
            public void onClick(View arg0) {
                showAdgRect(false, activity.getString(R.string.adg_inter_two_adid), AdgAdType_inter_two);
            }  
        });

		// Chartboost is created on every onCreate; the movie ad networks wait for initMovieAd.
		initCB();

		// Must run before onStart, which connects mClient and builds the action from the fields
		// set here.
		initGoogleApi();
		
		SessionM.getInstance().setServerType(SessionM.SERVER_TYPE_JAPAN);
	}

	/**
	 * Holds the last answer returned by isShowingReviewPopup.
	 */
	static boolean show = false;

    /**
     * Replaces the stored intent so that later getIntent calls return the newest launch intent.
     */
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        setIntent(intent);
    }
    
	/**
	 * Connects the app-indexing client and records a view action, which onStop ends before
	 * disconnecting. Also starts Chartboost and SessionM for this activity.
	 */
	@Override
	protected void onStart() {
		Log.i(TAG,"onStart()");
		
		super.onStart();
		
		mClient.connect();
		AppIndex.AppIndexApi.start(mClient, getAction());          

	    if (mChartboostHelper != null) {
	        mChartboostHelper.start();
	    }
		
		SessionM.getInstance().onActivityStart(this);
	}
	
	/**
	 * Restarts AID preloading, resumes every initialized ad helper, seeks the opening movie back
	 * to its saved position, and starts the IGAW and Adjust sessions. Helpers that initMovieAd
	 * creates are null until that call and are skipped.
	 */
	@Override
	protected void onResume(){
    	Log.i(TAG,"onResume()");

		super.onResume();

		if( aidAdController != null ) {
			aidAdController.startPreloading();
		}
		if( aidTextAdController != null ) {
			aidTextAdController.startPreloading();
		}

		if( adGenerationHelper != null ) {
			adGenerationHelper.resume();
		}

		// Posts a seek to seekPoint; it has no effect when no movie is playing.
		resumeOpeningMovie();

		IgawCommon.startSession(this);
		IgawLiveOps.resume(this);

        Adjust.onResume();
        
        if( adColonyHelper != null ) {
            adColonyHelper.resume();
        }
        if( maioHelper != null ) {
        	maioHelper.resume();
        }
        if( vungleHelper != null ) {
        	vungleHelper.resume();
        }

	    if( mChartboostHelper != null ) {
	        mChartboostHelper.resume();
	    }
	    
	    SessionM.getInstance().onActivityResume(this);
    }
	
	/**
	 * Reverses onResume for each SDK. It also cancels the AMoAd refresh timer, which
	 * setVisibleAmoadIcon creates again on the next show.
	 */
	@Override
	protected void onPause(){
    	Log.i(TAG,"onPause()");
    	if( aidAdController != null ) {
    		aidAdController.stopPreloading();
    	}
    	if( aidTextAdController != null ) {
    		aidTextAdController.stopPreloading();
    	}

		if( adGenerationHelper != null ) {
			adGenerationHelper.pause();
		}

		// Saves the current movie position in a posted runnable; the next resumeOpeningMovie reads
		// that value.
		pauseOpeningMovie();

		IgawCommon.endSession();

        Adjust.onPause();

        if( adColonyHelper != null ) {
            adColonyHelper.pause();
        }
        if( maioHelper != null ) {
        	maioHelper.pause();
        }
        if( vungleHelper != null ) {
        	vungleHelper.pause();
        }

	    if( mChartboostHelper != null ) {
	        mChartboostHelper.pause();
	    }
	    
    	// Cancelled here so that no refresh runs in the background. amoad_load_wait_counter keeps
    	// its value.
    	if ( amoadUpdateTimer != null )
    	{
    		amoadUpdateTimer.cancel();
    		amoadUpdateTimer = null;
    	}

		SessionM.getInstance().onActivityPause(this);
		
		super.onPause();
		
    }
	
	@Override
	protected void onStop() {
		Log.i(TAG,"--> onStop()");
		
		AppIndex.AppIndexApi.end(mClient, getAction());
		mClient.disconnect();

	    if( mChartboostHelper != null ) {
	        mChartboostHelper.stop();
	    }

		SessionM.getInstance().onActivityStop(this);

	    super.onStop();
	}

	/**
	 * Releases Vungle, Chartboost and the normal billing helper, then cleans up the AdGeneration
	 * helper and both web views before the activity goes away.
	 */
	@Override
	protected void onDestroy() {
		Log.i(TAG,"--> onDestroy()");

	    if( vungleHelper != null ) {
	    	vungleHelper.destroy();
	    }
		if( mChartboostHelper != null ) {
			mChartboostHelper.destroy();
		}
		
		// mHelper is set to null so that consume listeners checking it treat any later callback as
		// a failure.
		if (mHelper != null) mHelper.dispose();
		mHelper = null;

		adGenerationHelper.clean();
		RecmWebView.close();
		RewardWebView.close();

		super.onDestroy();
	}

	/**
	 * Routes a result to the billing helper whose request code matches. If that helper is null or
	 * does not handle the result, default handling runs. For example, a 1002 result with
	 * mHelperSideStory set goes to that helper, which then calls
	 * mSideStoryPurchaseFinishedListener.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data + ")");
        if (requestCode == RC_REQUEST && mHelper != null) {
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == RC_REQUEST_SIDESTORY && mHelperSideStory != null) {
			if (!mHelperSideStory.handleActivityResult(requestCode, resultCode, data)) {
			    super.onActivityResult(requestCode, resultCode, data);
			}
		} else if (requestCode == RC_REQUEST_BONUSSTORY && mHelperBonusStory != null) {
			if (!mHelperBonusStory.handleActivityResult(requestCode, resultCode, data)) {
			    super.onActivityResult(requestCode, resultCode, data);
			}
		} else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
	
	/**
	 * Creates the game surface with 5-6-5 color, no alpha, a 16-bit depth buffer and an 8-bit
	 * stencil buffer.
	 */
	@Override
	public Cocos2dxGLSurfaceView onCreateView()
	{
		 Log.d(TAG, "onCreateView()");
		 
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

		//this line is need on some device if we specify an EGL configuration
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		
		return glSurfaceView;
	}

	/**
	 * Intercepts keys while a RecmWebView or RewardWebView is showing. Releasing back over the
	 * recommendation view posts one goBack to the UI thread. A back press there, or any key while
	 * the reward view shows, is swallowed. Every other event goes to normal dispatch. Returning
	 * true marks the event as handled.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isProcessed = true;
		
		// Only the key-up half of a back press triggers navigation; the key-down half falls into
		// the next branch and is consumed.
		if( event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && RecmWebView.is_show )
		{
			is_req_back_key = true;

			Log.i("keydown", "KEYCODE_BACK=" + KeyEvent.KEYCODE_BACK + " event=" + event.getKeyCode());

			activity.runOnUiThread(new Runnable() {
				public void run() {
					Log.i("","onKeyDown: KEYCODE_BACK");
					if( is_req_back_key ) {
						RecmWebView.goBack();
						is_req_back_key = false;
					}
				}
			});
		} else if( (event.getKeyCode() == KeyEvent.KEYCODE_BACK && RecmWebView.is_show) || RewardWebView.is_show ) {
			// WebView表示中はキーイベントを消費する
		} else {
			// Other events go through normal dispatch, and its result is returned.
			isProcessed = super.dispatchKeyEvent(event);
		}
		
		return isProcessed;
	}
	
	public static void ServiceRequestLocalLeft(final String load_file, final float left, final float top, final float width, final float height, final int tag_id )
	{
		Log.d( TAG,"ServiceRequestLocalLeft:"+tag_id );
		
		// Fractions are dropped before scaling, so 20.9 is treated as 20.
		final int l_left = (int)left;
		final int l_top = (int)top;
		final int l_width = (int)width;
		final int l_height = (int)height;
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				WebView v = new WebView(activity);
				
				v.setBackgroundColor(0);
				v.getSettings().setJavaScriptEnabled(true);
				v.setHorizontalScrollBarEnabled(false);
				v.setVerticalScrollBarEnabled(false);
				v.setWebViewClient( new WebViewClient(){
					@Override
				    public boolean shouldOverrideUrlLoading(WebView view, String url) {
				    	String load_url = url;
				    	Log.d( TAG,"shouldOverrideUrlLoading:"+load_url );
				    	
				    	// The length checks keep substring from throwing on URLs shorter than the
				    	// scheme being tested.
				    	if( load_url.length() >= 9 )
				    	{
				    		if( load_url.substring(0,9).equals("native://" ) ) {
				    			load_url = load_url.replaceFirst("native", "http");
				    	        Intent browserIntent = new Intent( Intent.ACTION_VIEW, Uri.parse(load_url));
				    	        activity.startActivity(browserIntent);
				    	        return true;
				    		}
				    	}
				    	
				    	if( load_url.length() >= 10 )
				    	{
				    		if( load_url.substring(0,10).equals("natives://" ) ) {
				    			load_url = load_url.replaceFirst("natives", "https");
				    	        Intent browserIntent = new Intent( Intent.ACTION_VIEW, Uri.parse(load_url));
				    	        activity.startActivity(browserIntent);
				    	        return true;
				    		}
				    	}

				        return false;
				    }
		    	});

				// サイズと位置の設定
				float scale = windowWidht / WEB_VIEW_CONTENT_SIZE;
				// WEB_VIEW_CONTENT_SIZE is a float, so 1080 / 320f gives 3.375 and not the integer
				// 3.
				int v_width = (int)(l_width*scale);
				int v_height = (int)(l_height*scale);
				int v_top = l_top;
				int v_left = (int)(l_left*scale);

				Log.d( TAG,"windowWidht:"+windowWidht );
				Log.d( TAG,"windowHeight:"+windowHeight );
				Log.d( TAG,"l_width:"+l_width );
				Log.d( TAG,"l_height:"+l_height );
				Log.d( TAG,"v_width:"+v_width );
				Log.d( TAG,"v_height:"+v_height );
				Log.d( TAG,"v_top:"+v_top );
				Log.d( TAG,"v_left:"+v_left );
				String url = String.format("file:///android_asset/%s.html", load_file);
				Log.d( TAG,"load url:"+url );
				v.loadUrl(url);
				
				// Registered before the view is added, under the tag the native side later passes
				// to ServiceExist and ServiceRemove.
				mWebViews.put(tag_id,v);
				
				// getChildAt returns null when the root is empty, so the margin change is skipped
				// for the first view.
				View last_view = mWebViewRoot.getChildAt(mWebViewRoot.getChildCount()-1);
				
				if( last_view != null )
				{
					LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)last_view.getLayoutParams();
					// A negative bottom margin equal to the previous view's height pulls the new
					// view up to start where the previous view starts. Each view's margins then
					// act as offsets from that point instead of stacking below it. getHeight is 0
					// if that view has not been laid out yet.
					llp.bottomMargin = last_view.getHeight() * -1;
					last_view.setLayoutParams( llp );
				}
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(v_width,v_height);
				lp.setMargins( v_left, v_top, 0, 0 );

				v.setLayoutParams( lp );

				mWebViewRoot.addView( v );
			}
		});
	}
	
	/**
	 * Works like the left variant, but the view is anchored vertically at mid-screen and every
	 * link opens in an external browser. Example on a 1080x1920 display: the scale is 3.375; a top
	 * of -40 gives 960 - 135 = 825; a left of 0 gives 0 + 33.75, truncated to 33.
	 */
	public static void ServiceRequestLocalCenter(final String load_file, final float left, final float top, final float width, final float height, final int tag_id )
	{
		Log.d("lovedistance::","ServiceRequestLocalCenter:"+tag_id );
		
		final int l_left = (int)left;
		final int l_top = (int)top;
		final int l_width = (int)width;
		final int l_height = (int)height;
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				WebView v = new WebView(activity);
				
				v.setBackgroundColor(0);
				v.getSettings().setJavaScriptEnabled(true);
				v.setHorizontalScrollBarEnabled(false);
				v.setVerticalScrollBarEnabled(false);
				v.setWebViewClient( new WebViewClient(){
					@Override
				   public boolean shouldOverrideUrlLoading(WebView view, String url) {
				        Log.d( TAG,"shouldOverrideUrlLoading:"+url );
				        
				        // すべてのURLを外部ブラウザで開く
				        String load_url = url;
				        if (url.length() >= 6) {
				            if (url.substring(0, 6).equals("native")) {
				            	load_url = url.replaceFirst("native", "http");
				            }
				        }

				        Intent browserIntent = new Intent( Intent.ACTION_VIEW, Uri.parse(load_url));
				        activity.startActivity(browserIntent);
				        // Returning true stops the WebView itself from navigating.
				        return true;
				    		
				    }
		    	});

				// サイズと位置の設定
				float scale = windowWidht / WEB_VIEW_CONTENT_SIZE;
				int v_width = (int)(l_width*scale);
				int v_height = (int)(l_height*scale);
				// Half the display height is the anchor, so a negative top places the view above
				// the middle.
				int v_top = (int)(windowHeight/2.0f + l_top*scale);
				int v_left = (int)(l_left*scale + 10.0f*scale);
				Log.d( TAG,"windowWidht:"+windowWidht );
				Log.d( TAG,"windowHeight:"+windowHeight );
				Log.d( TAG,"l_width:"+l_width );
				Log.d( TAG,"l_height:"+l_height );
				Log.d( TAG,"v_width:"+v_width );
				Log.d( TAG,"v_height:"+v_height );
				Log.d( TAG,"v_top:"+v_top );
				Log.d( TAG,"v_left:"+v_left );
				String url = String.format("file:///android_asset/%s.html", load_file);
				Log.d( TAG,"load url:"+url );
				v.loadUrl(url);
				
				mWebViews.put(tag_id,v);
				
				View last_view = mWebViewRoot.getChildAt(mWebViewRoot.getChildCount()-1);
				
				if( last_view != null )
				{
					LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)last_view.getLayoutParams();
					llp.bottomMargin = last_view.getHeight() * -1;
					last_view.setLayoutParams( llp );
				}
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(v_width,v_height);
				lp.setMargins( v_left, v_top, 0, 0 );

				v.setLayoutParams( lp );

				mWebViewRoot.addView( v );
			}
		});

	}
	
	/**
	 * Reads the map on the caller's thread. Entries are added in a posted runnable, so a check
	 * made right after a request from another thread can still return 0.
	 */
	public static int ServiceExist(int tag)
	{
		Log.d( TAG,"ServiceExist:"+tag );
		return mWebViews.containsKey(tag) ? 1 : 0;
	}
	
	/**
	 * Removes the tagged view and its map entry on the UI thread; an unknown tag does nothing. The
	 * child that is now last has its bottom margin reset to 0, because no view follows it.
	 */
	public static void ServiceRemove(int tag)
	{
		Log.d( TAG,"ServiceRemove:"+tag );
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				WebView v = mWebViews.get(tag);
				if( v != null )
				{
					mWebViewRoot.removeView(v);
					mWebViews.remove(tag);
					
					View last_view = mWebViewRoot.getChildAt(mWebViewRoot.getChildCount()-1);
					
					if( last_view != null )
					{
						LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)last_view.getLayoutParams();
						llp.bottomMargin = 0;
						last_view.setLayoutParams( llp );
					}
				}
			}
		});
	}
	
	/**
	 * Shows the AID text dialog on demand, unless the controller is missing or the dialog is
	 * already showing.
	 */
	public static void showAdWall() {
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if( aidTextAdController != null && !aidTextAdController.isDialogShown() )
				{
					aidTextAdController.showDialog(AdController.DialogType.ON_DEMAND);
				}
			}
		});		
	}
	
	/**
	 * Shows the AID exit dialog; its quit button ends the game through cocosEnd.
	 */
	public static void showAidExit() {
		Log.i(TAG,"showAidExit()");
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if( aidAdController != null && !aidAdController.isDialogShown() )
				{
					aidAdController.showDialog(AdController.DialogType.ON_EXIT);
				}
			}
		});
	}
	
	public static void showAppliPromotionWall() {
	}
	
	public static void showAppliPromotionWallPopup() {
	}
	
	public static boolean isFirstShowAppliPromotionWallOnToday() {
		return false;
	}

	/**
	 * Below API 13 (HONEYCOMB_MR2) the large or xlarge screen-size bucket counts as a tablet. From
	 * API 13 on, the test is a smallest width of at least 600 dp, so a device at exactly 600 dp
	 * counts as a tablet.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isTablet() {
		boolean isTablet = false;
		Context context = activity.getApplicationContext();

		Resources r = context.getResources();
		Configuration configuration = r.getConfiguration();

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			// HONEYCOMB_MR 2未満
			isTablet = (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		} else {
			// HONEYCOMB_MR 2以上
			isTablet = configuration.smallestScreenWidthDp >= 600;
		}
		Log.i(TAG,"  isTablet = " + isTablet);
		return isTablet;
	}
	
	// 画面遷移
	public static void goURL(String urlName, int urlType) 
	{
		Log.d( TAG,"lovedistance::goURL" );
		
		// Opens urlName with an ACTION_VIEW intent from the UI thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Intent browserIntent = new Intent( Intent.ACTION_VIEW, Uri.parse(urlName));
		        activity.startActivity(browserIntent);
			}
		});
	}
	
	/**
	 * saveStill
	 * 
	 * コンテンツデータを登録
	 * 
	 * @param data byte[]
	 * @param saveFilePath String
	 */
	public static void saveStill(final byte[] data, final String saveFilePath){
		
		// Writes data to saveFilePath exactly as given. The public Pictures directory is created
		// if missing, but saveFilePath does not depend on it, so the path's own parent directory
		// must exist. Any write failure is only logged.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				
				File sdCard = Environment.getExternalStoragePublicDirectory(
	    			Environment.DIRECTORY_PICTURES);

	    		File saveFile = new File(saveFilePath);
	    		
				if(!sdCard.exists()){
					sdCard.mkdir();
				}
	    		
	    		try {
	    			FileOutputStream fos = new FileOutputStream(saveFile);
	    			try {
	    				fos.write(data);
	    			} finally {
	    				// close runs in finally, so the stream is released even when write throws.
	    				fos.close();
	    			}
	    		} catch (Exception e) {
	    			Log.e("Debug", e.getMessage());
	        	}
			}
		});
	}

	/**
	 * Unlike goURL, this starts the activity on the caller's thread without posting.
	 */
	public static void launchUrl(final String path) {
		Intent i=new Intent(Intent.ACTION_VIEW, Uri.parse(path));  
		activity.startActivity(i);  
	}
	
	/**
	 * monitor records a launch in AppRate's counters. The dialog then shows only if the
	 * install-day, launch-count and remind rules set in onCreate are met; here that means at least
	 * 5 launches.
	 */
	public static void showReviewPopup() {
		AppRate.with(activity).monitor();
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.i(TAG,"showReviewPopup()");
				AppRate.showRateDialogIfMeetsConditions(activity);
			}
			
		});
	}
	
	/**
	 * Stores AppRate's current decision in the static show field and returns it.
	 */
	public static boolean isShowingReviewPopup() {
		show = AppRate.with(activity).shouldShowRateDialog();
		return show;
	}	
	
	/**
	 * Creates a full-screen layer holding a fixed-size container for the AMoAd icon WebView,
	 * scaled from a 640-wide design. Example: a real width of 1080 pixels gives a rate of 1.6875
	 * and a 192 x 192 container. The WebView is created once per process and reused, and the
	 * container starts hidden.
	 */
	private static void setupAmoad() {
        // AMoAdWebの初期化
        AMoAdLogger.getInstance().setEnabled(true);
        AMoAdLogger.getInstance().setAMoAdLoggerListener(new AMoAdLoggerListener() {
            @Override
            public void onLog(int level, String tag, String msg, Throwable throwable) {
                Log.i("AMoAdLogger", tag + ": " + msg);
            }
        });
        AMoAdWeb.prepareAd(activity);
        
    	LinearLayout fl = new LinearLayout(activity);
		activity.addContentView(fl,new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    	
		mAmoadViewRoot = new LinearLayout( activity );

		Point point = FileUtil.getRealSize(activity);
		float scale_rate = point.x / 640.0f;
		Log.i("----------", "point.x = "+point.x +", scale_rate = "+scale_rate);
		
		mAmoadViewRoot.setLayoutParams(new ViewGroup.LayoutParams(
				(int)(amoadWebViewWidth*scale_rate), (int)(amoadWebViewHeight*scale_rate)));

		mAmoadViewRoot.setHorizontalScrollBarEnabled(false);
		mAmoadViewRoot.setVerticalScrollBarEnabled(false);
		
		fl.addView( mAmoadViewRoot );
		
		if( amoadWebView == null ) {
			amoadWebView = new WebView(activity);
			amoadWebView.getSettings().setJavaScriptEnabled(true);
			// Navigation decisions go to AMoAdWeb.shouldOverrideUrlLoading; the other callbacks
			// only log or count.
			amoadWebView.setWebViewClient(new WebViewClient() {
			    @Override
			    public boolean shouldOverrideUrlLoading(WebView view, String url) {
			        boolean isShouldOverrideUrlLoading = AMoAdWeb.shouldOverrideUrlLoading(view, url);
			        Log.i("amoad::", "url = "+url + " ret="+isShouldOverrideUrlLoading);
			        return isShouldOverrideUrlLoading;
			    }
			    public void onPageFinished(WebView view, String url) {
			    	amoad_load_counter++;
			    	Log.i("amoad::", "onPageFinished: count( "+amoad_load_counter+" ) url="+url);
			    	super.onPageFinished(view, url);
			    }
			    public void onPageStarted(WebView view, String url, Bitmap favicon) {
			    	Log.i("amoad::", "onPageStarted: url="+url);
			    	super.onPageStarted(view, url, favicon);
			    }
			    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			    	Log.e("amoad::", "onReceivedSslError: error="+error.toString());
					super.onReceivedSslError(view, handler, error);
				}
			    public void onReceivedError(WebView view, int errorCode, String description, String url) {
			    	Log.e("amoad::", "onReceivedError: url="+url+" desc="+description);
				}
			});
			
			// Wide viewport with overview mode fits the icon page into the small container.
			amoadWebView.getSettings().setLoadWithOverviewMode(true);
			amoadWebView.getSettings().setUseWideViewPort(true);
			amoadWebView.setBackgroundColor(0);
			amoadWebView.setHorizontalScrollBarEnabled(false);
			amoadWebView.setVerticalScrollBarEnabled(false);
		} else if( amoadWebView.getParent() != null ) {
			// kept from an earlier MainActivity of this process: leave its old root first
			((ViewGroup)amoadWebView.getParent()).removeView(amoadWebView);
		}
		
		// setVisibleAmoadIcon removes and re-adds this WebView on each call.
		mAmoadViewRoot.addView(amoadWebView);
		mAmoadViewRoot.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Starts the 30-second refresh timer if none exists and the first load has happened. Each tick
	 * increments the counter; if the icon is visible, the counter resets and the icon URL is
	 * reloaded. TimerTask runs on the timer's own thread, so the reload is posted to the UI
	 * thread.
	 */
	public static void createAmoadIconintervalTimer() {
		if ( amoadUpdateTimer == null && !is_first_amoad_load )
		{
			amoadUpdateTimer = new Timer();
			amoadUpdateTimer.schedule(new TimerTask() {
				public void run() {
					amoad_load_wait_counter++;
					// A tick while the icon is hidden only advances the counter;
					// setVisibleAmoadIcon uses that count on the next show.
					if ( amoadWebView != null && mAmoadViewRoot.getVisibility() == View.VISIBLE )
					{
						amoad_load_wait_counter = 0;
						activity.runOnUiThread(new Runnable() {
							public void run() {
								Log.i("load...", "loadUrl: "+activity.getString(R.string.amoad_icon_url));
								amoadWebView.loadUrl(activity.getString(R.string.amoad_icon_url));
							}
						});
					}
				}
			}, AMOAD_UPDATE_INTERVAL, AMOAD_UPDATE_INTERVAL);
		}		
	}
	
	/**
	 * Hides or shows the icon at a position given in 640-wide design coordinates. On show it loads
	 * the icon on first use, reloads at once if the icon stayed hidden for two timer ticks
	 * (restarting the timer), applies the margins if both coordinates are non-negative, and
	 * attaches the WebView. Example: x 100 and y 40 on a 1080-pixel screen give margins 168 and
	 * 67.
	 */
	public static void setVisibleAmoadIcon(final boolean show, final int x, final int y) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Log.i("----------", "setVisibleAmoadIcon: point: x = "+x + ", y = "+y);
				Point point = FileUtil.getRealSize(activity);
				float scale_rate = point.x / 640.0f;
				
				// Because the views are removed first, every call, including a hide, detaches the
				// WebView before it is added again.
				mAmoadViewRoot.removeAllViews();
				if( !show )
				{	
					mAmoadViewRoot.setVisibility(View.INVISIBLE);
					return;
				}
				else
				{
					if( is_first_amoad_load )
					{
						is_first_amoad_load = false;
						amoadWebView.loadUrl(activity.getString(R.string.amoad_icon_url));
					}
				
					// Cancelling and nulling the timer lets createAmoadIconintervalTimer below
					// start a fresh 30-second cycle from this reload.
					if ( amoad_load_wait_counter >= AMOAD_UPDATE_WAIT_TIME && amoadUpdateTimer != null ) {
						amoad_load_wait_counter = 0;
						amoadUpdateTimer.cancel();
						amoadUpdateTimer = null;
						amoadWebView.loadUrl(activity.getString(R.string.amoad_icon_url));
					}

					// A negative coordinate keeps the previous position.
					if ( x >= 0 && y >= 0 ) {
				        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mAmoadViewRoot.getLayoutParams();
				        params.setMargins((int)(x*scale_rate), (int)(y*scale_rate), 0, 0);
				        mAmoadViewRoot.requestLayout();
					}
					
					mAmoadViewRoot.setVisibility(View.VISIBLE);
					mAmoadViewRoot.addView(amoadWebView);
				}				
				// Reached only on a show, because the hide branch returns early. It does nothing
				// while a timer is already running.
				createAmoadIconintervalTimer();
			}
		});
	}
		
	/**
	 * Plays the bundled game_start raw resource over the game. Playback starts once the video is
	 * prepared. Completion, or a tap on the frame when skipping is allowed, stops the movie and
	 * tells the game through openingMovieEnd.
	 */
	public static void playOpeningMovie(final int i_isEnableSkip, final float volume) {
		
		// Any non-zero value from native code enables skipping.
		final boolean isEnableSkip = (i_isEnableSkip != 0);
		
		activity.runOnUiThread(new Runnable() {
			public void run() {

				LayoutInflater infrater = activity.getLayoutInflater();
				FrameLayout fl =(FrameLayout)infrater.inflate(R.layout.movie_layout, null);

				final int mp = ViewGroup.LayoutParams.MATCH_PARENT;
				fl.setLayoutParams(new ViewGroup.LayoutParams(mp, mp));
				mVideoViewRoot.addView( fl );

				mVideoView = fl.findViewById(R.id.movie_videoView);
				
				String filepath = "android.resource://"+activity.getPackageName()+"/"+R.raw.game_start;
				Log.i(TAG,"filepath = "+filepath+" isEnableSkip: "+isEnableSkip);

				fl.setBackgroundColor(0);
				
				AudioManager manager =
						(AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
				// The current music volume is saved, then scaled with truncation. For example, a
				// stored volume of 5 at a factor of 0.5 becomes 2, and stopOpeningMovie later
				// restores 5.
				old_volume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
				manager.setStreamVolume(
						AudioManager.STREAM_MUSIC,
						(int)(old_volume*volume),
						0);
				
				// Draws the video surface above the GL surface; stopOpeningMovie clears this
				// before stopping playback.
				mVideoView.setZOrderMediaOverlay(true);
				mVideoView.setVideoPath(filepath);
				
				mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mVideoView.start();
						
					}
				});
				
				mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// Completion and a skip tap take the same path: stop, restore the volume,
						// then notify the game.
						stopOpeningMovie();
						activity.openingMovieEnd();
					}
				});
				
				if( isEnableSkip )
				{
					LinearLayout frame = fl.findViewById(R.id.movie_frame);
					frame.setClickable(true);
					frame.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.i(TAG,"  onClick");
							stopOpeningMovie();
							activity.openingMovieEnd();
						 }
					});
				}

			}
		});
	}

	/**
	 * Restores the saved music volume, stops and releases the VideoView, resets the saved position
	 * and empties the movie layer. With no movie playing it still writes old_volume back to the
	 * music stream.
	 */
	public static void stopOpeningMovie() {
		activity.runOnUiThread(new Runnable() {
			public void run() {

				AudioManager manager =
						(AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
				
				manager.setStreamVolume(
						AudioManager.STREAM_MUSIC,
						old_volume,
						0);
				
				if( mVideoView != null ) {
					mVideoView.setZOrderMediaOverlay(false);
					mVideoView.stopPlayback();
					mVideoView = null;
				}
				seekPoint = 0;
				mVideoViewRoot.removeAllViews();
			}
		});

	}
	
	public static void pauseOpeningMovie() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if( mVideoView != null ) {
					seekPoint = mVideoView.getCurrentPosition();
				}
			}
		});
	}
	
	/**
	 * Seeks the VideoView to the position pauseOpeningMovie saved. seekPoint is 0 after a stop or
	 * before any pause.
	 */
	public static void resumeOpeningMovie() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if( mVideoView != null ) {
					mVideoView.seekTo(seekPoint);
				}
			}
		});
	}
	
	public static void showNowLoading()
	{
		activity.runOnUiThread(new Runnable() {
			public void run() {
				mNowLodingFrame.setVisibility(View.VISIBLE);
			}
		});
	}
	
	public static void hideNowLoading()
	{
		activity.runOnUiThread(new Runnable() {
			public void run() {
				mNowLodingFrame.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	/**
	 * Binds an AdGeneration location to the container chosen by tag. The rectangle and both
	 * interstitials use initRectangle; header and footer use their banner init. Unknown tags, or a
	 * null helper, do nothing.
	 */
	static void initAdgRect(final String location_id, final int tag) {
		Log.i("Adgeneration", "initAdgRect() location_id = " + location_id);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(adGenerationHelper != null){
					switch (tag) {
						case AdgAdType_rect:
							RelativeLayout ad_container = activity.findViewById(R.id.adg_rect);
							adGenerationHelper.initRectangle(location_id, ad_container, tag);
							break;
						case AdgAdType_inter_one:
							RelativeLayout inter_one = activity.findViewById(R.id.adg_inter_one);
							adGenerationHelper.initRectangle(location_id, inter_one, tag);
							break;
						case AdgAdType_inter_two:
							RelativeLayout inter_two = activity.findViewById(R.id.adg_inter_two);
							adGenerationHelper.initRectangle(location_id, inter_two, tag);
							break;
						case AdgAdType_header:
							RelativeLayout header = activity.findViewById(R.id.adg_header);
							adGenerationHelper.initBannerHeader(location_id, header, tag);
							break;
						case AdgAdType_footer:
							RelativeLayout footer = activity.findViewById(R.id.adg_footer);
							adGenerationHelper.initBannerFooter(location_id, footer, tag);
							break;
						default:
					    	break;
					}
				}
			}
		});
	}
	
	/**
	 * showRectangle turns the ad for a location and tag on or off. The header, footer and
	 * interstitial helpers below all go through this method.
	 */
	static void showAdgRect(final boolean isShow, final String location_id, final int tag) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(adGenerationHelper != null){
					adGenerationHelper.showRectangle(isShow, location_id, tag);
				}
			}
		});
	}

	/**
	 * Schedules a local notification at now plus pushTimeSec seconds, keyed by type so that
	 * CancelLocalPush can remove it. pushTimeSec*1000 is computed in int, so the delay must stay
	 * at or below 2147483 seconds. For example, 3600 adds 3600000 ms.
	 */
	public static void RequestLocalPush( int pushTimeSec, String message, String type )
	{
		long time = new Date().getTime();
		time += pushTimeSec*1000;
		
        Log.i( TAG, "scheduleLocalNotification::" + new Date(time) );
		
		LocalPushManager.getInstance(activity).setLocalPush(type, message, time);
	}
	
	public static void CancelLocalPush(String type)
	{
		LocalPushManager.getInstance(activity).resetLocalPush(type);
	}
	
	/**
	 * Returns 0 if the package lookup fails.
	 */
	public static int getVersionCode() {

        PackageManager pm = activity.getPackageManager();
        int versionCode = 0;
        
        try {
			PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return versionCode;
	}
	
	/**
	 * Clears AppRate's stored agreement so the review dialog can be offered again.
	 */
	public static void resetReviewStatus() {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG,"resetReviewStatus()");
				AppRate.with(activity).clearAgreeShowDialog();
			}
			
		});
	}
	
	/**
	 * Each AdGeneration helper below posts to the UI thread and calls showAdgRect, which posts
	 * again, so the actual change happens one hop later.
	 */
	public static void showAdgenerationHeader() {
		Log.i(TAG,"showAdgenerationHeader()");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showAdgRect(true,activity.getString(R.string.adg_banner_header_adid),AdgAdType_header);
			}
		});
	}
	
	public static void hideAdgenerationHeader() {
		Log.i(TAG,"hideAdgenerationHeader()");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showAdgRect(false,activity.getString(R.string.adg_banner_header_adid),AdgAdType_header);
			}
		});
	}
	
	public static void showAdgenerationFooter() {
		Log.i(TAG,"showAdgenerationFooter()");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showAdgRect(true,activity.getString(R.string.adg_banner_footer_adid),AdgAdType_footer);
			}
		});
	}
	
	public static void hideAdgenerationFooter() {
		Log.i(TAG,"hideAdgenerationFooter()");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showAdgRect(false,activity.getString(R.string.adg_banner_footer_adid),AdgAdType_footer);
			}
		});
	}
	
	/**
	 * Binds the second interstitial container to its location id from resources.
	 */
	public static void initAdgenerationInterstatial() {
		Log.i(TAG,"initAdgenerationInterstatial()");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initAdgRect(activity.getString(R.string.adg_inter_two_adid),AdgAdType_inter_two);
			}
		});
	}
	
	public static void showAdgenerationInterstatial() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                showAdgRect(true,activity.getString(R.string.adg_inter_two_adid),AdgAdType_inter_two);
			}
		});
	}
	
	/**
	 * Adds a full-screen layer with two transparent roots, one aligned to top-center and one to
	 * bottom-center, that hold the header and footer banners.
	 */
	private static void createAdmobViews() {
		// banners made for an earlier MainActivity of this process stay in its views
		mAdmobHeaderView = null;
		mAdmobFooterView = null;

		FrameLayout admobfl = new FrameLayout(activity);
		admobfl.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
		activity.addContentView(admobfl,new android.widget.FrameLayout.LayoutParams(
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
		
		mAdmobHeaderViewRoot = new LinearLayout( activity );
		mAdmobHeaderViewRoot.setBackgroundColor(0);
		mAdmobHeaderViewRoot.setOrientation(LinearLayout.VERTICAL);
		mAdmobHeaderViewRoot.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		mAdmobHeaderViewRoot.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
						android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
		admobfl.addView( mAdmobHeaderViewRoot );

		mAdmobFooterViewRoot = new LinearLayout( activity );
		mAdmobFooterViewRoot.setBackgroundColor(0);
		mAdmobFooterViewRoot.setOrientation(LinearLayout.VERTICAL);
		mAdmobFooterViewRoot.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mAdmobFooterViewRoot.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
		admobfl.addView( mAdmobFooterViewRoot );	
		
	}
	
	/**
	 * On the first call for an activity, creates, attaches and loads the banner. Later calls only
	 * make it visible again, so unitID takes effect only on that first call.
	 */
	public static void showAdmobHeader(final String unitID) {
		Log.i(TAG,"showAdmobHeader()");

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if( mAdmobHeaderView != null ) {
					mAdmobHeaderView.setVisibility(View.VISIBLE);
				} else {
					mAdmobHeaderView = new AdView( activity );
					mAdmobHeaderView.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
							android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT));
					mAdmobHeaderView.setAdSize( AdSize.BANNER );
					mAdmobHeaderView.setAdUnitId(unitID);
					mAdmobHeaderView.setVisibility(View.VISIBLE);
					
					mAdmobHeaderViewRoot.addView( mAdmobHeaderView );
					
					AdRequest adRequest = new AdRequest.Builder().build();
					mAdmobHeaderView.loadAd( adRequest );
				}
			}
		});
	}
	
	/**
	 * Hides with INVISIBLE, so the banner keeps its layout space and is not reloaded.
	 */
	public static void hideAdmobHeader() {
		Log.i(TAG,"hideAdmobHeader()");
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if( mAdmobHeaderView != null ) {
					mAdmobHeaderView.setVisibility(View.INVISIBLE);
				}
			}
		});

	}

	public static void showAdmobFooter(final String unitID) {
		Log.i(TAG,"showAdmobFooter()");
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if( mAdmobFooterView != null ) {
					mAdmobFooterView.setVisibility(View.VISIBLE);
				} else {
					mAdmobFooterView = new AdView( activity );
					mAdmobFooterView.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
							android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT));
					mAdmobFooterView.setAdSize( AdSize.BANNER );
					mAdmobFooterView.setAdUnitId(unitID);
					mAdmobFooterView.setVisibility(View.VISIBLE);
					
					mAdmobFooterViewRoot.addView( mAdmobFooterView );
					
					AdRequest adRequest = new AdRequest.Builder().build();
					mAdmobFooterView.loadAd( adRequest );
				}
			}
		});
	}

	public static void hideAdmobFooter() {
		Log.i(TAG,"hideAdmobFooter()");
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if( mAdmobFooterView != null ) {
					mAdmobFooterView.setVisibility(View.INVISIBLE);
				}
			}
		});
	}
	
	/**
	 * The button variants share the single interstitial and its ready flag with the plain methods.
	 */
	public static void initAdmobInterstatialButton(final String unitID) {
		initAdmobInterstatial(unitID);
	}
	
	public static boolean isReadyAdmobInterstatialButton() {
		return isReadyAdmobInterstatial();
	}
	
	public static void forceReloadAdmobInterstatialButton() {
		forceReloadAdmobInterstatial();
	}
	
	public static void showAdmobInterstatialButton() {
		showAdmobInterstatial();
	}
	
	/**
	 * Clears the ready flag, builds the interstitial and its listener on the first call only, then
	 * requests an ad. On later calls unitID is not applied, because the ad object already exists.
	 * Readiness becomes true through onAdLoaded; the isLoaded read right after loadAd reflects any
	 * ad that was already loaded.
	 */
	public static void initAdmobInterstatial(final String unitID) {
		Log.i(TAG,"initAdmobInterstatial()");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				m_isReadyAdMobInterStatial = false;
				if ( mAdMobInterStatialView == null ) {
			    	mAdMobInterStatialView = new InterstitialAd( activity );
			    	mAdMobInterStatialView.setAdUnitId(unitID);
			    	mAdMobInterStatialView.setAdListener(new AdListener() {
			    		
			    		// A closed ad has been used, so a new one is requested at once.
			    		@Override
			    		public void onAdClosed() {
			    			super.onAdClosed();
			    	        Log.i(TAG,"AdmobInterstatial: AdListener: onAdClosed()");
			    	        forceReloadAdmobInterstatial();
			    		}
			
			    		@Override
			    		public void onAdFailedToLoad(int errorCode) {
			    			super.onAdFailedToLoad(errorCode);
			    	        Log.i(TAG,"AdmobInterstatial: AdListener: onAdFailedToLoad()");
			    			// A failed load is retried after 10 seconds. The same listener handles
			    			// the retry, so while loads keep failing a retry follows every 10
			    			// seconds.
			    			final Timer oneshot_timer = new Timer();
			    			oneshot_timer.schedule(new TimerTask() {
								public void run() {
									forceReloadAdmobInterstatial();
									oneshot_timer.cancel();
								}
			    			}, 10000);
			    		}
			
			    		@Override
			    		public void onAdLoaded() {
			    			super.onAdLoaded();
			    	        Log.i(TAG,"AdmobInterstatial: AdListener: onAdLoaded()");
					    	m_isReadyAdMobInterStatial = true;
			    		}
			
			    	});
		    	} 
		    	
		    	AdRequest adRequest = new AdRequest.Builder().build();
		    	mAdMobInterStatialView.loadAd( adRequest );

		    	m_isReadyAdMobInterStatial = mAdMobInterStatialView.isLoaded();
			}
		});
	}
	
	public static boolean isReadyAdmobInterstatial() {
		return m_isReadyAdMobInterStatial;
	}
	
	/**
	 * Clears the flag on the caller's thread before posting the load, so isReadyAdmobInterstatial
	 * returns false at once. initAdmobInterstatial must have created the ad first.
	 */
	public static void forceReloadAdmobInterstatial() {
		m_isReadyAdMobInterStatial = false;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdMobInterStatialView.loadAd( adRequest );
		    	
		    	m_isReadyAdMobInterStatial = mAdMobInterStatialView.isLoaded();
 			}
		});
	}
	
	/**
	 * Shows the ad only if one is loaded; otherwise nothing happens and no callback fires.
	 */
	public static void showAdmobInterstatial() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG,"showAdmobInterstatial() isLoaded="+mAdMobInterStatialView.isLoaded());
		    	if( mAdMobInterStatialView.isLoaded() ) {
		    		mAdMobInterStatialView.show();
		    	}
			}
		});
	}
	
	/**
	 * Starts the normal billing flow. It copies the requested SKU ids, creates a fresh helper and,
	 * once setup succeeds, queries inventory with mGotInventoryListener, which consumes owned
	 * items and then loads product details. A failed setup only dismisses the spinner.
	 */
	@SuppressWarnings("rawtypes")
	public static void getSkuDetailsList(String[] list){
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				showProgress("");
				int size = list.length;
				
				skuList = new ArrayList();
				for(int i=0; i<size; i++){
					skuList.add(list[i]);
				}
		        
		        // Each call replaces mHelper with a new instance, and the listeners read whichever
		        // instance is current.
		        mHelper = new IabHelper(activity, base64EncodedPublicKey);
		        
		        // デバッグ用のLog出力
		        mHelper.enableDebugLogging(false);

		        Log.d(TAG, "lovedistance::Starting setup.");
		        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
		            public void onIabSetupFinished(IabResult result) {
		                Log.d(TAG, "lovedistance::Setup finished.");
		                
		                // 成功ならTrue, 失敗ならFalseを返却
		                if (!result.isSuccess()) {
		                	dismissProgress();
		                    return;
		                }

		                // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
		                // 商品IDをロード。アイテムを購入する時成功・失敗のcallback listenerが実行
		                mHelper.queryInventoryAsync(mGotInventoryListener);
		            }
		        });
			}
		});
	}

	@SuppressWarnings("rawtypes")
	public static void getSideStorySkuDetailsList(String[] list){
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				showProgress("");
				int size = list.length;
				
				skuListSideStory = new ArrayList();
				for(int i=0; i<size; i++){
					skuListSideStory.add(list[i]);
				}

				mHelperSideStory = new IabHelper(activity, base64EncodedPublicKey);

		        // デバッグ用のLog出力
				mHelperSideStory.enableDebugLogging(false);

		        Log.d(TAG, "lovedistance::Starting setup.");
		        mHelperSideStory.startSetup(new IabHelper.OnIabSetupFinishedListener() {
		            public void onIabSetupFinished(IabResult result) {
		                Log.d(TAG, "lovedistance::Setup finished.");
		                
		                // 成功ならTrue, 失敗ならFalseを返却
		                if (!result.isSuccess()) {
		                	dismissProgress();
		                    return;
		                }

		                // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
		                // 商品IDをロード。アイテムを購入する時成功・失敗のcallback listenerが実行
		                mHelperSideStory.queryInventoryAsync(mGotSideStoryInventoryListener);
		            }
		        });
			}
		});
	}

	/**
	 * Queries details for every SKU in skuList and stores them in skuDetailsList. The native
	 * callback receives four arrays only if every SKU has details. A missing SKU stops the loop
	 * and only dismisses the spinner. Example: skuList [a, b] with both found yields productIDs
	 * [a, b], with prices in the same order.
	 */
	public static void getAllSkuDetails(){

		// 商品IDロードをメインスレッドで進行
		Thread getProductsThread = new Thread(new Runnable() {
			
			// Invoked through Thread.run rather than start, so this body executes on the caller's
			// thread.
			public void run() {
				
				Log.d(TAG, "lovedistance::getAllSkuDetails:start");
				boolean hasProductID = true;
				Inventory inv = null;
				try {
					// queryInventory with true fetches details as well as purchases. It returns
					// the inventory directly, so this thread waits for the answer.
					inv = mHelper.queryInventory(true, skuList);
				} catch (IabException e) {
					Log.d(TAG, "lovedistance::getAllSkuDetails:IabException");
					
					e.printStackTrace();
					hasProductID = false;
				}
				
				// An IabException leaves inv null and hasProductID false, and both lead to the
				// same dismissal below.
				if( inv != null && hasProductID){
					
					int size = skuList.size();
					Log.d(TAG, "lovedistance::getAllSkuDetails::"+size);
					String[] productIDs = new String[size];
					String[] titles = new String[size];
					String[] descs = new String[size];
					String[] prices = new String[size];
					
	                int p = 0;
					// AndroidのInventoryに商品IDのアイテム存在可否をチェックし、存在するとローカルのハッシュマップに追加
					for(int i=0; i<size; i++){
						
						// Entries put into skuDetailsList before a missing SKU stay in the map,
						// although the game is not told about them.
						if( !inv.hasDetails(skuList.get(i)) ){
							hasProductID = false;
							break;
						}
						
						SkuDetails item = inv.getSkuDetails(skuList.get(i));
						skuDetailsList.put(item.getSku(), item);
						prices[p] = item.getPrice();
						productIDs[p] = item.getSku();
						titles[p] = item.getTitle();
						descs[p] = item.getDescription();
						p++;

						Log.d(TAG, "lovedistance::getAllSkuDetails::price:"+item.getPrice());
						Log.d(TAG, "lovedistance::getAllSkuDetails::productID:"+item.getSku());
						Log.d(TAG, "lovedistance::getAllSkuDetails::title:"+item.getTitle());
						Log.d(TAG, "lovedistance::getAllSkuDetails::desc:"+item.getDescription());
					}
					
					if( hasProductID ){
						dismissProgress();
						onSuccessGetProductId(productIDs,titles,descs,prices);
					}
				}else{
					
					hasProductID = false;
				}
				
				if( !hasProductID ) {
					dismissProgress();					
				}	
			}
		});
		
		// スレッドを実行
		getProductsThread.run();
	}
	
	/**
	 * Works like getAllSkuDetails for the side-story group, except that every failure path also
	 * sends four nulls to onSuccessGetSideStoryProductId, so the game hears back on failure as
	 * well.
	 */
	public static void getAllSideStorySkuDetails(){

		// 商品IDロードをメインスレッドで進行
		Thread getProductsThread = new Thread(new Runnable() {
			
			public void run() {
				
				Log.d(TAG, "lovedistance::getAllSkuDetails:start");
				boolean hasProductID = true;

				Inventory inv = null;
				try {
					inv = mHelperSideStory.queryInventory(true, skuListSideStory);
				} catch (IabException e) {
					Log.d(TAG, "lovedistance::getAllSkuDetails:IabException");
					
					e.printStackTrace();
					hasProductID = false;
				}
				
				if( inv != null && hasProductID){
					
					int size = skuListSideStory.size();
					Log.d(TAG, "lovedistance::getAllSkuDetails::"+size);
					String[] productIDs = new String[size];
					String[] titles = new String[size];
					String[] descs = new String[size];
					String[] prices = new String[size];
					
	                int p = 0;
					// AndroidのInventoryに商品IDのアイテム存在可否をチェックし、存在するとローカルのハッシュマップに追加
					for(int i=0; i<size; i++){
						
						if( !inv.hasDetails(skuListSideStory.get(i)) ){
							hasProductID = false;
							break;
						}
						
						SkuDetails item = inv.getSkuDetails(skuListSideStory.get(i));
						skuDetailsListSideStory.put(item.getSku(), item);
						prices[p] = item.getPrice();
						productIDs[p] = item.getSku();
						titles[p] = item.getTitle();
						descs[p] = item.getDescription();
						p++;

						Log.d(TAG, "lovedistance::getAllSideStorySkuDetails::price:"+item.getPrice());
						Log.d(TAG, "lovedistance::getAllSideStorySkuDetails::productID:"+item.getSku());
						Log.d(TAG, "lovedistance::getAllSideStorySkuDetails::title:"+item.getTitle());
						Log.d(TAG, "lovedistance::getAllSideStorySkuDetails::desc:"+item.getDescription());
					}
					
					if( hasProductID ){
						dismissProgress();
						onSuccessGetSideStoryProductId(productIDs,titles,descs,prices);
					}
				}else{
					
					hasProductID = false;
				}
				
				if( !hasProductID ) {
					dismissProgress();					
					onSuccessGetSideStoryProductId(null,null,null,null);
				}	
			}
		});
		
		// スレッドを実行
		getProductsThread.run();
	}

	/**
	 * Bonus-group version of getSkuDetailsList. Its helper has debug logging turned on, unlike the
	 * other two.
	 */
	@SuppressWarnings("rawtypes")
	public static void getBonusStorySkuDetailsList(String[] list){
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				showProgress("");
				int size = list.length;
				
				skuListBonusStory = new ArrayList();
				for(int i=0; i<size; i++){
					skuListBonusStory.add(list[i]);
				}

				mHelperBonusStory = new IabHelper(activity, base64EncodedPublicKey);

		        // デバッグ用のLog出力
				mHelperBonusStory.enableDebugLogging(true);

		        Log.d(TAG, "lovedistance::Starting setup.");
		        mHelperBonusStory.startSetup(new IabHelper.OnIabSetupFinishedListener() {
		            public void onIabSetupFinished(IabResult result) {
		                Log.d(TAG, "lovedistance::Setup finished.");
		                
		                // 成功ならTrue, 失敗ならFalseを返却
		                if (!result.isSuccess()) {
		                	dismissProgress();
		                    return;
		                }

		                // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
		                // 商品IDをロード。アイテムを購入する時成功・失敗のcallback listenerが実行
		                mHelperBonusStory.queryInventoryAsync(mGotBonusStoryInventoryListener);
		            }
		        });
			}
		});
	}

	/**
	 * Bonus-group detail query. Like the side-story version, it reports four nulls to the game on
	 * failure.
	 */
	public static void getAllBonusStorySkuDetails(){

		// 商品IDロードをメインスレッドで進行
		Thread getProductsThread = new Thread(new Runnable() {
			
			public void run() {
				
				Log.d(TAG, "lovedistance::getAllSkuDetails:start");
				boolean hasProductID = true;

				Inventory inv = null;
				try {
					inv = mHelperBonusStory.queryInventory(true, skuListBonusStory);
				} catch (IabException e) {
					Log.d(TAG, "lovedistance::getAllSkuDetails:IabException");
					
					e.printStackTrace();
					hasProductID = false;
				}
				
				if( inv != null && hasProductID){
					
					int size = skuListBonusStory.size();
					Log.d(TAG, "lovedistance::getAllSkuDetails::"+size);
					String[] productIDs = new String[size];
					String[] titles = new String[size];
					String[] descs = new String[size];
					String[] prices = new String[size];
					
	                int p = 0;
					// AndroidのInventoryに商品IDのアイテム存在可否をチェックし、存在するとローカルのハッシュマップに追加
					for(int i=0; i<size; i++){
						
						if( !inv.hasDetails(skuListBonusStory.get(i)) ){
							hasProductID = false;
							break;
						}
						
						SkuDetails item = inv.getSkuDetails(skuListBonusStory.get(i));
						skuDetailsListBonusStory.put(item.getSku(), item);
						prices[p] = item.getPrice();
						productIDs[p] = item.getSku();
						titles[p] = item.getTitle();
						descs[p] = item.getDescription();
						p++;

						Log.d(TAG, "lovedistance::getAllBonusStorySkuDetails::price:"+item.getPrice());
						Log.d(TAG, "lovedistance::getAllBonusStorySkuDetails::productID:"+item.getSku());
						Log.d(TAG, "lovedistance::getAllBonusStorySkuDetails::title:"+item.getTitle());
						Log.d(TAG, "lovedistance::getAllBonusStorySkuDetails::desc:"+item.getDescription());
					}
					
					if( hasProductID ){
						dismissProgress();
						onSuccessGetBonusStoryProductId(productIDs,titles,descs,prices);
					}
				}else{
					
					hasProductID = false;
				}
				
				if( !hasProductID ) {
					dismissProgress();					
					onSuccessGetBonusStoryProductId(null,null,null,null);
				}	
			}
		});
		
		// スレッドを実行
		getProductsThread.run();
	}

	/**
	 * Starts the purchase flow with a fresh payload stored for productId. The result arrives
	 * through onActivityResult with RC_REQUEST and then reaches mPurchaseFinishedListener.
	 * getSkuDetailsList must have created mHelper first.
	 */
	public static void purchaseProductId(final String productId){
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				mHelper.launchPurchaseFlow(activity, productId, RC_REQUEST, mPurchaseFinishedListener, createPayload(productId));
				// Tells the game the purchase screen was launched, before any result exists.
				onPurchase(productId);
			}
		});
	}

	public static void purchaseSideStoryProductId(final String productId){
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				mHelperSideStory.launchPurchaseFlow(activity, productId, RC_REQUEST_SIDESTORY, mSideStoryPurchaseFinishedListener, createPayload(productId));
				onSideStoryPurchase(productId);
			}
		});
	}

	public static void purchaseBonusStoryProductId(final String productId){
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				mHelperBonusStory.launchPurchaseFlow(activity, productId, RC_REQUEST_BONUSSTORY, mBonusStoryPurchaseFinishedListener, createPayload(productId));
				onBonusStoryPurchase(productId);
			}
		});
	}

	/**
	 * Derives a payload from the current time. The formatted timestamp is MD5-hashed and
	 * Base64-encoded, giving a 24-character string, and saved in default preferences under
	 * productId followed by "payload". A later payload for the same product overwrites the earlier
	 * one.
	 */
	static String createPayload(String productId) {
		Date date = new Date();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd(EE)HH:mm:ss.SSSzz");
		String time = df.format(date);
		
		String payload = time;

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes encodes the timestamp text with the platform default charset.
			byte[] src = digest.digest(time.getBytes());
			byte[] dst = Base64.encodeBase64(src);
			payload = new String(dst,"UTF-8");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e ) {
			e.printStackTrace();
		}

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity); 
		SharedPreferences.Editor edit = pref.edit();
    	edit.putString(productId+"payload",payload); 
    	// commit writes synchronously, so the payload is stored before launchPurchaseFlow receives
    	// it.
    	edit.commit();
    	
		return payload;
	}

	/**
	 * True only when the purchase's developer payload equals the value createPayload last stored
	 * for that SKU. The three verify methods read the same preference key.
	 */
	static boolean verifyDeveloperPayload(Purchase p) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity); 
		String lc_payload = pref.getString(p.getSku()+"payload", "");
		String payload = p.getDeveloperPayload();

		return payload.equals( lc_payload );
	}
	
	static boolean verifyDeveloperSideStoryPayload(Purchase p) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity); 
		String lc_payload = pref.getString(p.getSku()+"payload", "");
		String payload = p.getDeveloperPayload();

		return payload.equals( lc_payload );
	}

	static boolean verifyDeveloperBonusStoryPayload(Purchase p) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity); 
		String lc_payload = pref.getString(p.getSku()+"payload", "");
		String payload = p.getDeveloperPayload();

		return payload.equals( lc_payload );
	}

	/**
	 * Posts a call to the two-argument version with the default loading message. That version
	 * posts again, so the dialog appears after two UI-thread hops.
	 */
	protected static void showProgress(String title) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
			    showProgress(title, "ロード中...");
			}
		});
	}

	protected static void showProgress(String title, String pMessage)
	{
		activity.runOnUiThread(new Runnable() {
			public void run() {
				_progress.setTitle(title);
				_progress.setMessage(pMessage);
				_progress.show();
			}
		});
	}

	/**
	 * Runs on the caller's thread and closes the dialog with cancel only if it is currently
	 * showing.
	 */
	protected static void dismissProgress()
	{
		if( _progress.isShowing() ){
			_progress.cancel();	
		}
	}

	/**
	 * ACTION_SENDTO with a mailto: URI targets email apps; the subject and body go in as extras.
	 */
	public static void sendMail( final String address, final String subject, final String text ) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				final Intent intent = new Intent(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse("mailto:"+address));
				intent.putExtra(Intent.EXTRA_SUBJECT, subject);
				intent.putExtra(Intent.EXTRA_TEXT, text );

		        activity.startActivity(intent);
			}
		});
	}
	
	// 動画広告
	public static void initMovieAd(final int init_target, final int movie_type) {
		// Creates and initializes one movie-ad network per call, chosen by movie_type, and only
		// when init_target is AD_MOVIE_INIT_DIRECT. Each helper's finish callback forwards to the
		// matching native callback. For the Chartboost type it only caches the reward movie,
		// because that helper already exists from onCreate.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if( init_target == BaseHelper.AD_MOVIE_INIT_DIRECT ) {
					if( movie_type == BaseHelper.AD_MOVIE_TYPE_Adcolony )
					{
						activity.adColonyHelper = new AdColonyHelper();
						activity.adColonyZoneIdList = activity.adColonyHelper.init( activity, new MovieAdFinishListener() {
							@Override
							public void onAdFinished(boolean isShown, int req_code) {
								onAdColonyAdFinished(isShown, req_code);
							}
							
							@Override
							public void onCloseEndCard() {
								// AdColonyでは処理なし
							}
						});
						
						// Logs the zone ids that init returned; getZoneIdByReqCode chooses from
						// these lists.
						for( int i = 0; i < activity.adColonyZoneIdList.size(); i++ )
						{
							Log.w("initMovieAd", "adColonyZoneIdList["+i+"]: "+activity.adColonyZoneIdList.get(i));
						}
					}
					else if( movie_type == BaseHelper.AD_MOVIE_TYPE_Maio )
					{
						activity.maioHelper = new MaioHelper();
						activity.maioZoneIdList = activity.maioHelper.init( activity, new MovieAdFinishListener() {
							@Override
							public void onAdFinished(boolean isShown, int req_code) {
								onMaioAdFinished(isShown, req_code);
							}
							
							@Override
							public void onCloseEndCard() {
								// Maioでは処理なし
							}
						});
						
						for( int i = 0; i < activity.maioZoneIdList.size(); i++ )
						{
							Log.w("initMovieAd", "maioZoneIdList["+i+"]: "+activity.maioZoneIdList.get(i));
						}
					}
					else if( movie_type == BaseHelper.AD_MOVIE_TYPE_Vungle )
					{
						activity.vungleHelper = new VungleHelper();
						activity.vungleHelper.init(activity, new MovieAdFinishListener() {
							@Override
							public void onAdFinished(boolean isShown, int req_code) {
								onVungleAdFinished(isShown, req_code);
							}
							
							@Override
							public void onCloseEndCard() {
								// Vungleでは処理なし
							}
						});
					}
				    else if( movie_type == BaseHelper.AD_MOVIE_TYPE_Smaad )
				    {
				    	activity.smaADHelper = new SmaADHelper();
				    	activity.smaADHelper.init(activity, new MovieAdFinishListener() {
							@Override
							public void onAdFinished(boolean isShown, int req_code) {
								onSmaadAdFinished(isShown, req_code);
							}
							
							@Override
							public void onCloseEndCard() {
								onSmaadCloseEndCard();
							}
				    	});
				    }
				    else if( movie_type == BaseHelper.AD_MOVIE_TYPE_Chartboost )
				    {
				    	cacheCBMovie();
				    }
				}
			}
		});
	}
	
	/**
	 * Returns -1 before AdColony is initialized; otherwise returns the helper's state for the
	 * high-priority zone mapped to req_code.
	 */
	public static int getAdColonyState(final int req_code) {
		return (activity.adColonyHelper == null) ? -1 : activity.adColonyHelper.getState(BaseHelper.getZoneIdByReqCode(activity.adColonyZoneIdList,req_code,BaseHelper.MOVIE_PRIORITY_HIGH));
	}
	
	public static boolean isReadyAdColony(final int req_code) {
		return (activity.adColonyHelper != null ? activity.adColonyHelper.isReady(BaseHelper.getZoneIdByReqCode(activity.adColonyZoneIdList,req_code,BaseHelper.MOVIE_PRIORITY_HIGH)) : false);
	}

	/**
	 * The zone comes from the high-priority list only; unlike showMaio, there is no low-priority
	 * fallback.
	 */
	public static void showAdColony(final int req_code) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if( activity.adColonyHelper == null ) {
					// AdColonyが初期化されていないなら閉じたことにする
					onAdColonyAdFinished(false, req_code);
				} else {
					activity.adColonyHelper.show(BaseHelper.getZoneIdByReqCode(activity.adColonyZoneIdList,req_code,BaseHelper.MOVIE_PRIORITY_HIGH),req_code);
				}
			}
		});
	}

	/**
	 * A zone state of 0 counts as ready. Example: a high-priority state of 0 and a low-priority
	 * state of 1 make isReadyHighPriority true and isReadyLowPriority false, so the method returns
	 * 3.
	 */
	public static int getMaioState(final int req_code) {
		if( activity.maioHelper == null ) {
			return -1;
		}

		boolean isReadyHighPriority = (activity.maioHelper.getState(BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList,req_code,BaseHelper.MOVIE_PRIORITY_HIGH)) == 0 );
		boolean isReadyLowPriority = (activity.maioHelper.getState(BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList,req_code,BaseHelper.MOVIE_PRIORITY_LOW)) == 0 );

		// 0:両方準備完了 2:低優先のみ 3:高優先のみ 1:どちらも未準備
		if( isReadyLowPriority ) {
			return isReadyHighPriority ? 0 : 2;
		}
		return isReadyHighPriority ? 3 : 1;
	}
	
	/**
	 * The single | evaluates both isReady calls even when the first is true; the result is true if
	 * either zone is ready.
	 */
	public static boolean isReadyMaio(final int req_code) {
		if( activity.maioHelper == null ) {
			return false;
		}
		return activity.maioHelper.isReady(BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList,req_code,BaseHelper.MOVIE_PRIORITY_HIGH))
			 | activity.maioHelper.isReady(BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList,req_code,BaseHelper.MOVIE_PRIORITY_LOW));
	}

	/**
	 * Prefers the high-priority zone, falls back to the low-priority zone, and reports a not-shown
	 * finish when neither is ready.
	 */
	public static void showMaio(final int req_code) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if( activity.maioHelper == null ) {
					// Maioが初期化されていないなら閉じたことにする
			    	onMaioAdFinished(false, req_code);
				} else if( activity.maioHelper.isReady(BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList,req_code,BaseHelper.MOVIE_PRIORITY_HIGH)) )
				{
					activity.maioHelper.show(BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList,req_code,BaseHelper.MOVIE_PRIORITY_HIGH),req_code);
				}
				else if( activity.maioHelper.isReady(BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList,req_code,BaseHelper.MOVIE_PRIORITY_LOW)) )
				{
					activity.maioHelper.show(BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList,req_code,BaseHelper.MOVIE_PRIORITY_LOW),req_code);
				}
				else
				{
					onMaioAdFinished(false, req_code);
				}
			}
		});
	}
	
	/**
	 * Vungle state comes from the helper as a whole, not from a zone; -1 means the helper was
	 * never initialized.
	 */
	public static int getVungleState() {
		return (activity.vungleHelper == null) ? -1 : activity.vungleHelper.getState();
	}
	
	public static boolean isReadyVungle() {
		return (activity.vungleHelper == null) ? false : activity.vungleHelper.isReady();
	}
	
	public static void showVungle(final int req_code) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if( activity.vungleHelper == null ) {
					// Vungleが初期化されていないなら閉じたことにする
			    	onVungleAdFinished(false, req_code);
				} else {
					activity.vungleHelper.show(req_code);
				}
			}
		});
	}
	
	public static int getSmaadState(final int req_code) {
		return (activity.smaADHelper == null) ? -1 : activity.smaADHelper.getState();
	}
	
	public static boolean isReadySmaad(final int req_code) {
		return (activity.smaADHelper == null) ? false : activity.smaADHelper.isReady();
	}
	
	public static void showSmaad(final int req_code) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if( activity.smaADHelper == null ) {
					// SMAADが初期化されていないなら閉じたことにする
			    	onSmaadAdFinished(false, req_code);
				} else {
					activity.smaADHelper.show(req_code);
				}
			}
		});
	}
	
	public static void showRecmWebView(String url) {
		RecmWebView.loadurl(activity, url);
	}
	
	/**
	 * Creates the Chartboost helper; its finish and end-card callbacks forward to onCBAdFinished
	 * and onCBCloseEndCard.
	 */
	public void initCB() {
		mChartboostHelper = new ChartboostHelper();
		mChartboostHelper.init( activity, new MovieAdFinishListener() {
			@Override
			public void onAdFinished(boolean isShown, int req_code) {
		    	onCBAdFinished(isShown, req_code);
			}
			
			@Override
			public void onCloseEndCard() {
		    	onCBCloseEndCard();
			}
		});
	}

	/**
	 * Each Chartboost placement reads its location name from string resources; -1 and false mean
	 * the helper is missing.
	 */
	public static int getCBMovieState(final int req_code) {
		return (activity.mChartboostHelper == null) ? -1 : activity.mChartboostHelper.getState(activity.getString(R.string.chartboost_location_reward_movie));
	}

	public static boolean isReadyCBMovie(final int req_code) {
		return (activity.mChartboostHelper == null) ? false : activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_reward_movie));
	}

	/**
	 * Unlike the interstitials, a missing or unready reward movie still reports a not-shown
	 * finish, so the game can continue.
	 */
	public static void showCBMovie(final int req_code) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if( activity.mChartboostHelper == null ) {
					// Chartboostが初期化されていないなら閉じたことにする
			    	onCBAdFinished(false, req_code);
				} else if ( activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_reward_movie)) ) {
					activity.mChartboostHelper.show(activity.getString(R.string.chartboost_location_reward_movie),req_code);
				} else {
			    	onCBAdFinished(false, req_code);
				}
			}
		});
	}
	
	static int getCBInterstitialState() {
		return (activity.mChartboostHelper == null) ? -1 : activity.mChartboostHelper.getState(activity.getString(R.string.chartboost_location_startup_interstitial));
	}

	public static boolean isReadyCBInterstitial() {
		return (activity.mChartboostHelper == null) ? false : activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_startup_interstitial));
	}

	/**
	 * Interstitials are shown with request code 0 and do nothing when they are not available.
	 */
	public static void showCBInterstitial() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if( activity.mChartboostHelper == null ) {
					// Chartboostが初期化されていないなら何もしない
				} else if ( activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_startup_interstitial)) ) {
					activity.mChartboostHelper.show(activity.getString(R.string.chartboost_location_startup_interstitial),0);
				}
			}
		});
	}

	public static int getCBStoryEndInterstitialMovieState() {
		return (activity.mChartboostHelper == null) ? -1 : activity.mChartboostHelper.getState(activity.getString(R.string.chartboost_location_admob_location));
	}

	public static boolean isReadyCBStoryEndInterstitial() {
		return (activity.mChartboostHelper == null) ? false : activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_admob_location));
	}

	public static void showCBStoryEndInterstitial() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if( activity.mChartboostHelper == null ) {
					// Chartboostが初期化されていないなら何もしない
				} else if ( activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_admob_location)) ) {
					activity.mChartboostHelper.show(activity.getString(R.string.chartboost_location_admob_location),0);
				}
			}
		});
	}
	
	/**
	 * Caching is posted to the UI thread and skipped while the helper is null.
	 */
	public static void cacheCBMovie() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if( activity.mChartboostHelper != null ) {
					activity.mChartboostHelper.cacheAd(activity.getString(R.string.chartboost_location_reward_movie));
				}
			}
		});
	}

	public static void cacheCBInterstitial() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if( activity.mChartboostHelper != null ) {
					activity.mChartboostHelper.cacheAd(activity.getString(R.string.chartboost_location_startup_interstitial));
				}
			}
		});
	}

	public static void cacheCBStoryEndInterstitial() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if( activity.mChartboostHelper != null ) {
					activity.mChartboostHelper.cacheAd(activity.getString(R.string.chartboost_location_admob_location));
				}
			}
		});
	}

	/**
	 * Builds the app-indexing client and the title, description and URL that getAction wraps into
	 * a view action for onStart and onStop.
	 */
	public void initGoogleApi() {
		mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

		mUrl = Uri.parse(activity.getString(R.string.appindexing_api_url));
		mTitle = activity.getString(R.string.appindexing_api_title);
		mDescription = activity.getString(R.string.appindexing_api_description);

	}

	/**
	 * Builds a completed VIEW action around a Thing made from the fields set in initGoogleApi; a
	 * new object is built on each call.
	 */
	public Action getAction() {
		Thing object =
				new Thing.Builder()
						.setName(mTitle)
						.setDescription(mDescription)
						.setUrl(mUrl)
						.build();
		return new Action.Builder(Action.TYPE_VIEW)
				.setObject(object)
				.setActionStatus(Action.STATUS_TYPE_COMPLETED)
				.build();
	}
    
  	/**
  	 * Opens the SessionM portal screen on the UI thread.
  	 */
  	public static void showRakutenRdCenter() {
  		activity.runOnUiThread(new Runnable() {
  			public void run() {
  				SessionM.getInstance().presentActivity(SessionM.ActivityType.PORTAL);
  			}
  		});
    }
  	
  	/**
  	 * Runs on the caller's thread and returns the SessionM user's unclaimed achievement count.
  	 */
  	public static int getRakutenRdNotGetMissionCount() {
  		User user = SessionM.getInstance().getUser();
  		return user.getUnclaimedAchievementCount();
  	}
  	
  	/**
  	 * Logs the named action with SessionM on the UI thread.
  	 */
  	public static void sendRakutenRdMission(final String mission) {
  		activity.runOnUiThread(new Runnable() {
  			public void run() {
  				SessionM.getInstance().logAction(mission);				
  			}
  		});

  	}
  	

  	/**
  	 * getApplicationInfo throws NameNotFoundException for a package that is not installed, which
  	 * maps to false.
  	 */
  	public static boolean isInstallApp(final String package_name) {
  		PackageManager packageManager = activity.getPackageManager();  
        boolean is_installed;  
    	try {  
            packageManager.getApplicationInfo(package_name, 0);  
            Log.i(TAG,"["+package_name+"] is found");
            is_installed = true;  
        } catch(PackageManager.NameNotFoundException e) {
            Log.i(TAG,"["+package_name+"] is not found");
            is_installed = false;  
        }  
 
    	return is_installed;
  	}
 	
  	/**
  	 * getLaunchIntentForPackage returns null when the package is absent or has no launch activity.
  	 * Whatever startActivity then throws is caught and logged as not found.
  	 */
  	public static void openInstallApp(final String package_name) {
  		activity.runOnUiThread(new Runnable() {
  			public void run() {
  		  		PackageManager pm = activity.getPackageManager();
  		  		Intent intent = pm.getLaunchIntentForPackage(package_name);
  		  		try {
  		  			activity.startActivity(intent);
  		  		} catch(Exception e) {
  		  			Log.i(TAG,"["+package_name+"] is not found");  
  		  		}
  				
  			}
  		});
  	}
  	
  	/**
  	 * Hands loading to RewardWebView; while that view shows, dispatchKeyEvent swallows every key.
  	 */
  	public static void showRewardWebView(String url) {
  		RewardWebView.loadurl(activity, url);
  	}
  	
}
