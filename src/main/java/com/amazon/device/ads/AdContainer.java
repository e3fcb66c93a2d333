/*
 * Hosts ad content in a FrameLayout by forwarding loading, sizing, key handling and lifecycle
 * calls to a view manager, and close-button calls to a close button. Every public method logs its
 * JVM descriptor and then checks DexBridge.isSDKEnabled. When the flag is off, the method returns
 * a default (nothing, false, 0 or a new WebView) and the view manager is not touched. When the
 * flag is on, the delegated call sits between StartTimeStats startMeasure and stopMeasure, and
 * both use the same descriptor key. The container keeps the last loaded HTML, URL, cache flag and
 * callback so that g() can reload them, and keeps the close and touch flags that e() and
 * onInterceptTouchEvent read.
 */
package com.amazon.device.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;

/**
 * Internal ad container. It owns the {@link ViewManager} and the native close
 * button, and handles user events (touches, key presses). The caller can enable
 * or disable the close button, alter touch behaviour etc.
 */

@SuppressLint(value = { "ViewConstructor" })
class AdContainer extends FrameLayout implements Destroyable {
	
	/**
	 * Private constructor doing the actual setup
	 */
	private AdContainer(Context context, AdCloser adCloser, ViewManagerFactory viewManagerFactory,
			NativeCloseButton nativeCloseButton, StartTimeStats startTimeStats) {
		super(context);
		// The descriptor logged here is the four-argument one, because this body does the work for
		// that overload.
		com.safedk.android.utils.Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;-><init>(Landroid/content/Context;Lcom/amazon/device/ads/AdCloser;Lcom/amazon/device/ads/ViewManagerFactory;Lcom/amazon/device/ads/NativeCloseButton;)V");
		// startMeasureIfSDKEnabled checks the flag and opens a measurement in one call. When it
		// returns false the body stops here, and neither viewManager nor closeButton is assigned.
		if (!DexBridge.startMeasureIfSDKEnabled("com.amazon.device.ads|Lcom/amazon/device/ads/AdContainer;-><init>(Landroid/content/Context;Lcom/amazon/device/ads/AdCloser;Lcom/amazon/device/ads/ViewManagerFactory;Lcom/amazon/device/ads/NativeCloseButton;)V")) {
			return;
		}
		// The container is registered with the factory before createViewManager runs, so the
		// manager is built with its container already set.
		viewManagerFactory.setAdContainer(this);
		viewManager = viewManagerFactory.createViewManager();
		setContentDescription("adContainerObject");
		// The public path passes null, so a close button bound to this container and the given
		// closer is built here. The package constructor can pass a ready button instead.
		if (nativeCloseButton == null) {
			closeButton = new NativeCloseButton(this, adCloser);
		} else {
			closeButton = nativeCloseButton;
			
		}
	}

	/**
	 * public contructor called by the factory
	 */
	public AdContainer(Context context, AdCloser closeButtonListener) {
		// Trace of the chain: logExecution logs the two-argument descriptor. The three-argument
		// constructor then calls newViewManagerFactory, which opens the two-argument measurement.
		// The four- and five-argument constructors run next, and the four-argument one stops its
		// own measurement when it returns. The stopMeasure below then closes the two-argument
		// measurement.
		this(context, closeButtonListener, logExecution("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;-><init>(Landroid/content/Context;Lcom/amazon/device/ads/AdCloser;)V"));
		StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/ads/AdContainer;-><init>(Landroid/content/Context;Lcom/amazon/device/ads/AdCloser;)V");
	}

	// The StartTimeStats parameter is never read. It only gives this overload a signature distinct
	// from the public one, so logExecution can run inside the this(...) arguments.
	private AdContainer(Context context, AdCloser closeButtonListener, StartTimeStats startTimeStats) {
		this(context, closeButtonListener, newViewManagerFactory(), null);
	}
	
	// Package-level entry that takes a prepared factory and an optional close button. Its
	// five-argument target carries an unused StartTimeStats parameter for the same signature
	// reason.
	AdContainer(Context context, AdCloser closeButtonListener, ViewManagerFactory viewManagerFactory,
			NativeCloseButton nativeCloseButton) {
		this(context, closeButtonListener, viewManagerFactory, nativeCloseButton, logExecution("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;-><init>(Landroid/content/Context;Lcom/amazon/device/ads/AdCloser;Lcom/amazon/device/ads/ViewManagerFactory;Lcom/amazon/device/ads/NativeCloseButton;)V"));
		// Closes the measurement that the five-argument body opened with startMeasureIfSDKEnabled
		// under this same descriptor.
		StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/ads/AdContainer;-><init>(Landroid/content/Context;Lcom/amazon/device/ads/AdCloser;Lcom/amazon/device/ads/ViewManagerFactory;Lcom/amazon/device/ads/NativeCloseButton;)V");
	}

	// Constructor chaining allows no statements before this(...), so logging runs inside the arguments
	private static StartTimeStats logExecution(String message) {
		com.safedk.android.utils.Logger.d(message);
		return StartTimeStats.getInstance();
	}

	// Runs as an argument expression of this(...), so it logs and opens the two-argument
	// measurement before the factory exists. The flag result is ignored here, so a new factory is
	// returned in every case.
	private static ViewManagerFactory newViewManagerFactory() {
		com.safedk.android.utils.Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;-><init>(Landroid/content/Context;Lcom/amazon/device/ads/AdCloser;)V");
		DexBridge.startMeasureIfSDKEnabled("com.amazon.device.ads|Lcom/amazon/device/ads/AdContainer;-><init>(Landroid/content/Context;Lcom/amazon/device/ads/AdCloser;)V");
		return new ViewManagerFactory();
	}

	// The acceleration value is passed unchanged to the view manager. The container stores
	// nothing.
	public void a(int hardwareAcceleration) {
		com.safedk.android.utils.Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;->a(I)V");
		if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
			return;
		}
		StartTimeStats startTimeStats = StartTimeStats.getInstance();
		startTimeStats.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/AdContainer;->a(I)V");
		viewManager.setHardwareAcceleration(hardwareAcceleration);
		startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdContainer;->a(I)V");
	}

	// The view height is forwarded together with the window width and height. The container keeps
	// none of them.
	public void a(int viewH, int windowW, int windowH) {
		com.safedk.android.utils.Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;->a(III)V");
		if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
			return;
		}
		StartTimeStats startTimeStats = StartTimeStats.getInstance();
		startTimeStats.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/AdContainer;->a(III)V");
		viewManager.setHeight(viewH, windowW, windowH);
		startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdContainer;->a(III)V");
	}
	
	// The key listener is installed on the view manager, not on this FrameLayout.
	public void a(OnKeyListener l) {
		com.safedk.android.utils.Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;->a(Landroid/view/View$OnKeyListener;)V");
		if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
			return;
		}
		StartTimeStats startTimeStats = StartTimeStats.getInstance();
		startTimeStats.startMeasure("com.amazon.device.ads",
				"Lcom/amazon/device/ads/AdContainer;->a(Landroid/view/View$OnKeyListener;)V");
		viewManager.setOnKeyListener(l);
		startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdContainer;->a(Landroid/view/View$OnKeyListener;)V");
	}

	// The web view client is handed to the view manager, and the container keeps no reference to
	// it.
	public void a(AdWebViewClient adWebViewClient) {
		com.safedk.android.utils.Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;->a(Lcom/amazon/device/ads/AdWebViewClient;)V");
		if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
			return;
		}
		StartTimeStats startTimeStats = StartTimeStats.getInstance();
		startTimeStats.startMeasure("com.amazon.device.ads",
				"Lcom/amazon/device/ads/AdContainer;->a(Lcom/amazon/device/ads/AdWebViewClient;)V");
		viewManager.setAdWebViewClient(adWebViewClient);
		startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdContainer;->a(Lcom/amazon/device/ads/AdWebViewClient;)V");
	}

	// The Object-typed interface, the MRAID flag and the user agent string all go to the view
	// manager's addJavascriptInterface.
	public void a(Object adWebViewClient, boolean supportMraid, String userAgentString) {
		com.safedk.android.utils.Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;->a(Ljava/lang/Object;ZLjava/lang/String;)V");
		if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
			return;
		}
		StartTimeStats startTimeStats = StartTimeStats.getInstance();
		startTimeStats.startMeasure("com.amazon.device.ads",
				"Lcom/amazon/device/ads/AdContainer;->a(Ljava/lang/Object;ZLjava/lang/String;)V");
		viewManager.addJavascriptInterface(adWebViewClient, supportMraid, userAgentString);
		startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdContainer;->a(Ljava/lang/Object;ZLjava/lang/String;)V");
	}
	
	public void a(String data, String url, boolean useCache, PreloadCallback callback) {
		com.safedk.android.utils.Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;->a(Ljava/lang/String;Ljava/lang/String;ZLcom/amazon/device/ads/PreloadCallback;)V");
		if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
			return;
		}
		StartTimeStats startTimeStats = StartTimeStats.getInstance();
		startTimeStats.startMeasure("com.amazon.device.ads",
				"Lcom/amazon/device/ads/AdContainer;->a(Ljava/lang/String;Ljava/lang/String;ZLcom/amazon/device/ads/PreloadCallback;)V");
		// All four values are stored before loading, so g() can repeat exactly this load later.
		htmlData = data;
		baseUrl = url;
		this.useCache = useCache;
		preloadCallback = callback;
		// The MIME type and encoding are fixed to text/html and UTF-8, and the fifth argument is
		// passed as null.
		viewManager.loadData(data, url, "text/html", "UTF-8", null, useCache, callback);
		startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdContainer;->a(Ljava/lang/String;Ljava/lang/String;ZLcom/amazon/device/ads/PreloadCallback;)V");
	}
	
	public void a(String jscode, boolean useCache) {
		com.safedk.android.utils.Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;->a(Ljava/lang/String;Z)V");
		if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
			return;
		}
		StartTimeStats startTimeStats = StartTimeStats.getInstance();
		startTimeStats.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/AdContainer;->a(Ljava/lang/String;Z)V");
		// The code is prefixed and loaded as a URL with no preload callback; for example, init()
		// becomes javascript:init(). The cast selects the loadUrl overload that takes a
		// PreloadCallback.
		viewManager.loadUrl("javascript:"+jscode, useCache, (PreloadCallback) null);
		startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdContainer;->a(Ljava/lang/String;Z)V");
	}
	
	public void a(boolean enable) {
		com.safedk.android.utils.Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;->a(Z)V");
		if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
			return;
		}
		StartTimeStats startTimeStats = StartTimeStats.getInstance();
		startTimeStats.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/AdContainer;->a(Z)V");
		// The flag is stored even when viewManager is null, and e() pushes the stored value again
		// before initialize().
		closeEnabled = enable;
		if (null != viewManager) {
			viewManager.setCloseEnabled(closeEnabled);
		}
		startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdContainer;->a(Z)V");
	}

	/**
	 * Change the visibility and position of the close button.
	 * 
	 * @param visible visibility of the close button
	 * @param position position of the close button
	 */
	public void a(boolean visible, RelativePosition position) {
		com.safedk.android.utils.Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;->a(ZLcom/amazon/device/ads/RelativePosition;)V");
		if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
			return;
		}
		StartTimeStats startTimeStats = StartTimeStats.getInstance();
		startTimeStats.startMeasure("com.amazon.device.ads",
				"Lcom/amazon/device/ads/AdContainer;->a(ZLcom/amazon/device/ads/RelativePosition;)V");
		// Only the close button changes here; the view manager is not told about the new
		// visibility or position.
		closeButton.updatePosition(visible, position);
		startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdContainer;->a(ZLcom/amazon/device/ads/RelativePosition;)V");
	}

	public void a(int[] integers) {
		com.safedk.android.utils.Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;->a([I)V");
		if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
			return;
		}
		StartTimeStats startTimeStats = StartTimeStats.getInstance();
		startTimeStats.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/AdContainer;->a([I)V");
		// The view manager writes the coordinates into the caller's array, and nothing is returned
		// here.
		viewManager.getLocationOnScreen(integers);
		startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdContainer;->a([I)V");
	}
	
	public boolean a() {
		com.safedk.android.utils.Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;->a()Z");
		if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
			return false;
		}
		StartTimeStats startTimeStats = StartTimeStats.getInstance();
		startTimeStats.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/AdContainer;->a()Z");
		// With the flag off this reports false, the same as having no views.
		boolean result = viewManager.hasViews();
		startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdContainer;->a()Z");
		return result;
	}
	
	public boolean a(View child) {
		com.safedk.android.utils.Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;->a(Landroid/view/View;)Z");
		if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
			return false;
		}
		StartTimeStats startTimeStats = StartTimeStats.getInstance();
		startTimeStats.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/AdContainer;->a(Landroid/view/View;)Z");
		// Asks the view manager whether the given view is its current one. With the flag off the
		// answer is false.
		boolean result = viewManager.isCurrentView(child);
		startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdContainer;->a(Landroid/view/View;)Z");
		return result;
	}

	public WebView b() {
		com.safedk.android.utils.Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;->b()Landroid/webkit/WebView;");
		if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
			// With the flag off, a new WebView on the application context is returned instead of
			// the manager's current one. It is not attached to this container.
			return new WebView(SafeDK.getInstance().getApplicationContext());
		}
		StartTimeStats startTimeStats = StartTimeStats.getInstance();
		startTimeStats.startMeasure("com.amazon.device.ads",
				"Lcom/amazon/device/ads/AdContainer;->b()Landroid/webkit/WebView;");
		WebView result = viewManager.getCurrentWebView();
		startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdContainer;->b()Landroid/webkit/WebView;");
		return result;
	}

	public void b(boolean enable) {
		com.safedk.android.utils.Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;->b(Z)V");
		if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
			return;
		}
		StartTimeStats startTimeStats = StartTimeStats.getInstance();
		startTimeStats.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/AdContainer;->b(Z)V");
		// This only stores the flag; onInterceptTouchEvent reads it on the next touch. For
		// example, after b(false) the intercept returns true.
		touchEnabled = enable;
		startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdContainer;->b(Z)V");
	}
	
	public int c() {
		com.safedk.android.utils.Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;->c()I");
		if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
			return 0;
		}
		StartTimeStats startTimeStats = StartTimeStats.getInstance();
		startTimeStats.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/AdContainer;->c()I");
		// The height comes from the view manager. With the flag off the result is 0.
		int result = viewManager.getViewHeight();
		startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdContainer;->c()I");
		return result;
	}

	public void c(boolean visible) {
		com.safedk.android.utils.Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;->c(Z)V");
		if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
			return;
		}
		StartTimeStats startTimeStats = StartTimeStats.getInstance();
		startTimeStats.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/AdContainer;->c(Z)V");
		// Shows or hides the close button without moving it, unlike the two-argument a(boolean,
		// RelativePosition).
		closeButton.setVisible(visible);
		startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdContainer;->c(Z)V");
	}
	
	public int d() {
		com.safedk.android.utils.Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;->d()I");
		if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
			return 0;
		}
		StartTimeStats startTimeStats = StartTimeStats.getInstance();
		startTimeStats.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/AdContainer;->d()I");
		// The width comes from the view manager. With the flag off the result is 0.
		int result = viewManager.getViewWidth();
		startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdContainer;->d()I");
		return result;
	}
	
	@Override
	public void destroy() {
		com.safedk.android.utils.Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;->destroy()V");
		if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
			return;
		}
		StartTimeStats startTimeStats = StartTimeStats.getInstance();
		startTimeStats.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/AdContainer;->destroy()V");
		// Only the view manager is destroyed; the close button and the stored content fields are
		// left as they are.
		viewManager.destroy();
		startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdContainer;->destroy()V");
	}
	
	public void e() throws IllegalStateException { 
		com.safedk.android.utils.Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;->e()V");
		if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
			return;
		}
		StartTimeStats startTimeStats = StartTimeStats.getInstance();
		startTimeStats.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/AdContainer;->e()V");
		// The stored close flag is reapplied before initialize(), so a value set by a(boolean) is
		// in force when the manager initializes. An IllegalStateException from either call is not
		// caught here.
		viewManager.setCloseEnabled(closeEnabled);
		viewManager.initialize();
		startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdContainer;->e()V");
	}
	
	public boolean f() {
		com.safedk.android.utils.Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;->f()Z");
		if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
			return false;
		}
		StartTimeStats startTimeStats = StartTimeStats.getInstance();
		startTimeStats.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/AdContainer;->f()Z");
		// Readiness is decided by the view manager. With the flag off the result is false.
		boolean result = viewManager.isReady();
		startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdContainer;->f()Z");
		return result;
	}

	public void g() {
		com.safedk.android.utils.Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;->g()V");
		if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
			return;
		}
		StartTimeStats startTimeStats = StartTimeStats.getInstance();
		startTimeStats.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/AdContainer;->g()V");
		// Reloads the values saved by the last four-argument a call; before any such call they are
		// null, null, false and null. The load goes through the public method, so it is logged and
		// measured again inside g()'s own measurement.
		this.a(this.htmlData, this.baseUrl, this.useCache, this.preloadCallback);
		startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdContainer;->g()V");
	}

	public void h() {
		com.safedk.android.utils.Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;->h()V");
		if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
			return;
		}
		StartTimeStats startTimeStats = StartTimeStats.getInstance();
		startTimeStats.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/AdContainer;->h()V");
		// Removes the close button; the flags and the view manager are unchanged.
		closeButton.remove();
		startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdContainer;->h()V");
	}
	
	public void i() {
		com.safedk.android.utils.Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;->i()V");
		if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
			return;
		}
		StartTimeStats startTimeStats = StartTimeStats.getInstance();
		startTimeStats.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/AdContainer;->i()V");
		// Key handling is switched on in the view manager; j() switches it off again.
		viewManager.enableKeyHandling();
		startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdContainer;->i()V");
	}

	public void j() {
		com.safedk.android.utils.Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;->j()V");
		if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
			return;
		}
		StartTimeStats startTimeStats = StartTimeStats.getInstance();
		startTimeStats.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/AdContainer;->j()V");
		// Reverses i() in the view manager. With the flag off, neither call has any effect.
		viewManager.disableKeyHandling();
		startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdContainer;->j()V");
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
			// With the flag off the container measures as 0 by 0 and takes no layout space.
			// onMeasure must still set a size, which is why setMeasuredDimension is called before
			// returning.
			this.setMeasuredDimension(0, 0);
			return;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
     * Intercept and consume touch events while touches are disabled, so the content under is
     * protected from occasional clicks.
     */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent evt) {
		com.safedk.android.utils.Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/AdContainer;->onInterceptTouchEvent(Landroid/view/MotionEvent;)Z");
		if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
			// The superclass is still called when the flag is off, but its result is discarded,
			// and returning false lets children receive the touch.
			super.onInterceptTouchEvent(evt);
			return false;
		}
		StartTimeStats startTimeStats = StartTimeStats.getInstance();
		startTimeStats.startMeasure("com.amazon.device.ads",
				"Lcom/amazon/device/ads/AdContainer;->onInterceptTouchEvent(Landroid/view/MotionEvent;)Z");
		// Returning true takes the gesture away from the children, so while touchEnabled is false
		// no child view receives it. The default of true makes this false.
		boolean result = !touchEnabled;
		startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdContainer;->onInterceptTouchEvent(Landroid/view/MotionEvent;)Z");
		return result;
	}

	// members
	private boolean closeEnabled = false;
	// Starts true, so touches reach child views until b(false) is called.
	private boolean touchEnabled = true;
	// Last loaded content, kept so that g() can load it again
	private String htmlData;
	private String baseUrl;
	private boolean useCache;
	private PreloadCallback preloadCallback;
	// Assigned only in the private constructor, after the flag check passes. All content, sizing
	// and key work is delegated to it.
	private ViewManager viewManager;
	// Either supplied through the package constructor or built in the private constructor around
	// the given AdCloser.
	private NativeCloseButton closeButton;
	
	// Creation goes through an instance method, so any code given a factory object can receive a
	// subclass that builds containers differently.
	static class AdContainerFactory {
		public AdContainer create(Context context, AdCloser closeButtonListener) {
			// Uses the public two-argument constructor, so each container made here gets a new
			// ViewManagerFactory and an internally built close button.
			return new AdContainer(context, closeButtonListener);
		}
	}
}
