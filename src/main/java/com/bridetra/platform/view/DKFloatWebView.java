/*
 * Hosts a game-center web page in a WebView and answers the page's prompt-based JavaScript bridge
 * calls by driving game downloads, installs and launches through GameDownloadManager. initView
 * must run first: it inflates the layout, wires the header and retry controls, configures the
 * WebView and loads the start URL. A hand-kept URL list and title list, tied together by pageNum,
 * drive the header title and back navigation. Download progress, install status and deleted tasks
 * go back to the page by posting javascript: URLs through mHandler. A receiver registered in the
 * constructor opens the installer when a download enqueued here finishes, and the owner must call
 * unregisterDownloadReceiver and onDestroy.
 */
package com.bridetra.platform.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.platform.BridetraGameCenter;
import com.bridetra.platform.util.DownloadPaths;
import com.bridetra.platform.util.GameDownloadManager;
import com.bridetra.platform.util.ResourceUtil;
import com.bridetra.platform.util.ScreenConfig;
import com.bridetra.platform.util.SharedPrefs;
import com.bridetra.platform.download.PackageMode;
import com.bridetra.platform.download.mode.DownloadAppInfo;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak", "NewApi" })
public class DKFloatWebView extends FrameLayout {

	private Activity activity;
	private WebView mWebView;
	private String failedUrl = null;
	private View errorLayout = null;
	private View loadingView;
	private Button retryButton;
	private View toastView;
	public ScrollView scrollView;
	private TextView toastText;
	// 下载管理器
	private GameDownloadManager gameHelper = null;
	// 进度
	private View progressView = null;
	private TextView progressTitleText = null;
	private String initialUrl;

	//标题模块
	private LinearLayout headerLayout;
	private TextView mTitleText;
	private ImageView downloadIcon;
	private ImageView backIcon;
	private ImageView redDotIcon;

	/**
	 * 是否加载失败
	 */
	private boolean loadFailed = false;
	// js callback
	private String progressCallbackName = "updateProgressCallBack";
	// Names of page-side JavaScript functions that pushAppStatus and pushDeleteTasks call with a
	// quoted JSON string.
	private String appStatusCallbackName = "updateAppStatusCallBack";
	private String deleteTaskCallbackName = "updateDelectTaskCallBack";
	DownLoadBroadcastReceiver downloadReceiver;
	private LayoutInflater inflater;
	// Distinct header titles in the order first seen, which back() trims as pages are left.
	private List<String> titles;
	// Distinct page URLs in first-visit order; back() reloads an entry from here and removes the
	// one after it.
	private List<String> urlHistory;

	// Count of distinct pages recorded in urlHistory, which back() decrements and uses as an index
	// into both lists.
	private int pageNum = 0;
	// Set by onReceivedError so that the title of the error page is neither recorded nor shown.
	private boolean ignoreNextTitle = false;

	public DKFloatWebView(Activity activity) {
		super(activity);
		this.activity = activity;
		titles = new ArrayList<String>();
		urlHistory = new ArrayList<String>();
		// The receiver is registered here, before any view exists, so it stays registered until
		// unregisterDownloadReceiver is called.
		inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// 启动下载改变监听器
		registerDownloadReceiver();
	}

	// data, when not null, must be a String; it becomes the start URL and also the origin the JS
	// bridge accepts calls from.
	public void initView(Object data) {

		if (null != data) {
			this.initialUrl = (String)data;
		}

		// The layout is chosen from the shared ScreenConfig orientation at inflation time and is
		// not swapped on later rotation.
		if (ScreenConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			View.inflate(activity, ResourceUtil.getLayout(activity, "dk_floatview_landscape_h5"), this);
		} else {
			View.inflate(activity, ResourceUtil.getLayout(activity, "dk_floatview_h5"), this);
		}
		headerLayout = (LinearLayout)findViewById(ResourceUtil.getId(activity, "dk_layout_prefecture_header"));

		mTitleText = (TextView) headerLayout.findViewById(ResourceUtil.getId(activity, "dk_tv_title"));
		mTitleText.setText(ResourceUtil.getString(activity, "dk_float_view_title"));

		downloadIcon = (ImageView) headerLayout.findViewById(ResourceUtil.getId(activity, "dk_payment_iv_download"));
		downloadIcon.setVisibility(View.VISIBLE);
		downloadIcon.setOnClickListener(downloadClickListener);

		backIcon = (ImageView) headerLayout.findViewById(ResourceUtil.getId(activity, "dk_iv_payment_back"));
		backIcon.setOnClickListener(backClickListener);

		redDotIcon = (ImageView) headerLayout.findViewById(ResourceUtil.getId(activity, "dk_iv_red_dot"));
		// The red dot mirrors the stored "flag_new_download" flag, which is read again after each
		// downloadGame bridge call.
		boolean hasNewTask = SharedPrefs.getPreferences(activity).getBoolean("flag_new_download");
		if (hasNewTask) {
			redDotIcon.setVisibility(View.VISIBLE);
		} else {
			redDotIcon.setVisibility(View.GONE);
		}

		loadingView = findViewById(ResourceUtil.getId(activity, "float_web_view_loading"));
		progressView = inflater.inflate(ResourceUtil.getLayout(activity, "dk_common_progress_small"), null);
		progressTitleText = (TextView) progressView.findViewById(ResourceUtil.getId(activity, "tv_progress_small_title"));

		scrollView = (ScrollView)findViewById(ResourceUtil.getId(activity, "dk_scrollview"));

		toastView = inflater.inflate(ResourceUtil.getLayout(activity, "dk_floatview_custom_toast"), null);
		toastText = (TextView) toastView.findViewById(ResourceUtil.getId(activity, "textView"));

		errorLayout = (LinearLayout) findViewById(ResourceUtil.getId(activity, "dk_layout_net_error"));
		retryButton = (Button) findViewById(ResourceUtil.getId(activity, "dk_btn_retry"));
		retryButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing loadFailed lets onProgressChanged show the WebView again when the
				// reload reaches 100.
				errorLayout.setVisibility(View.GONE);
				loadFailed = false ;
				if (failedUrl != null) {
					mWebView.loadUrl(failedUrl);
				} 
			}
		});

		mWebView = (WebView) findViewById(ResourceUtil.getId(activity, "float_web_view"));
		WebSettings localWebSettings = mWebView.getSettings();

		localWebSettings.setJavaScriptEnabled(true);

		localWebSettings.setAppCacheEnabled(true);
		localWebSettings.setDomStorageEnabled(true);

		localWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// 设置 WebView / 适应内容大小
		localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		localWebSettings.setDomStorageEnabled(true);
		localWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		localWebSettings.setUserAgentString(localWebSettings.getUserAgentString()
				+ " " + "Rong/2.0");
		localWebSettings.setSupportZoom(false);
		localWebSettings.setPluginState(WebSettings.PluginState.ON);

		//自适应屏幕
		localWebSettings.setLoadWithOverviewMode(true);
		localWebSettings.setUseWideViewPort(true);

		String orignUa = localWebSettings.getUserAgentString();
		StringBuffer uaStr = new StringBuffer(orignUa);
		uaStr.append(" BaiduMgame/1.0.0");
		localWebSettings.setUserAgentString(uaStr.toString());
		localWebSettings.getUserAgentString();

		// download
		mWebView.setDownloadListener(new DownloadStartListener());
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View view) {
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView webView, String title) {	
				super.onReceivedTitle(webView, title);
				// A skipped title also skips the history update, so a failed load adds nothing to
				// urlHistory or pageNum.
				if (ignoreNextTitle == true) {
					ignoreNextTitle = false;
				}else {

					boolean isClickTo  = false;

					// A URL counts as a new page only when it is not already in urlHistory, so
					// revisiting a URL leaves pageNum unchanged.
					if (urlHistory.size() == 0) {
						pageNum++;
						urlHistory.add(webView.getUrl());
					}else {
						for (int i = 0; i < urlHistory.size(); i++) {
							if (TextUtils.equals(webView.getUrl(), urlHistory.get(i))) {
								isClickTo = true;
							}
						}
						if (isClickTo == false) {
							urlHistory.add(webView.getUrl());
							pageNum++;
						}
					}

					if (title != null) {
						// For these three titles the header keeps its current text; once titles
						// holds anything the header is reset to the first recorded title, and the
						// current text is stored if new.
						if (title.equals("百度游戏") || title.equals("g.baidu.com/tieba") || title.equals("找不到网页")) {
							String tempText = mTitleText.getText().toString();
							if (tempText != null) {
								if (titles.size() == 0) {
									titles.add(tempText);
								}else {
									mTitleText.setText(titles.get(0));
									boolean isAdded = false;
									for (int i = 0; i < titles.size(); i++) {
										if (tempText.equals(titles.get(i))) {
											isAdded = true;
										}
									}
									if (isAdded == false) {
										titles.add(tempText);
									}
								}
							}
						}else {
							// Only the text before the first underscore is kept, e.g.
							// "Puzzle_Home" shows "Puzzle"; the header changes only for a URL seen
							// for the first time.
							String[] titleItems =title.split("_");
							String tempText = titleItems[0];
							if (isClickTo == false) 
								mTitleText.setText(tempText);
							if (titles.size() == 0) {
								titles.add(tempText);
							}else {
								boolean isAdded = false;
								for (int i = 0; i < titles.size(); i++) {
									if (tempText.equals(titles.get(i))) {
										isAdded = true;
									}
								}
								if (isAdded == false) 
									titles.add(tempText);
							}
						}
					}
				}
			}

			public void onProgressChanged(WebView view, int newProgress) {
				// The loading overlay goes away once progress passes 85, before the page is
				// complete.
				if (newProgress > 85) {
					if (loadingView != null) {
						if (loadingView.getVisibility() != View.GONE) {
							loadingView.setVisibility(View.GONE);
						}
					}
				}
				
				if (newProgress == 100) {
					if (mWebView != null) {
						// A load that set loadFailed keeps the WebView hidden behind the error
						// layout even when progress reaches 100.
						if (mWebView.getVisibility() != View.VISIBLE  && !loadFailed) {		
							mWebView.setVisibility(View.VISIBLE);
						}
					}
				}

			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
					JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsPrompt(WebView view, String url,
					String message,
					String defaultValue, final JsPromptResult result) {

				try {
					// Any exception from here to the end of the dispatch is caught below and
					// cancels the prompt, so the page gets no result.
					message = message.trim();
					String marker = GameDownloadManager.getJsMarker(message);
					GameDownloadManager gameHelper = new GameDownloadManager(
							activity);
					Uri page = Uri.parse(url);
					Uri home = Uri.parse(initialUrl);
					// the bridge answers only the pages of the site the view was opened on
					if ("BaiDuMobileGameJsLoad".equals(marker) && TextUtils.equals(page.getScheme(), home.getScheme())
							&& TextUtils.equals(page.getAuthority(), home.getAuthority())) {
						HashMap<String, String> nameValues = GameDownloadManager
								.getJsParams(message);
						String function = GameDownloadManager
								.getJsMethod(message);
						JSONObject resultJson = new JSONObject();
						if (function.equals("downloadGame")) {
							String packageName = nameValues.get("packageName");
							String gameName = URLDecoder
									.decode(nameValues.get("title"));
							String gameId = nameValues.get("gameId");
							String size = nameValues.get("size");
							String downloadUrl = nameValues.get("download_url");
							String pTag = nameValues.get("p_tag");
							String gameIcon = nameValues.get("icon_url");
							String version = nameValues.get("version");
							// Every task is keyed by the download URL with "&p_tag=" and the p_tag
							// value appended, and the same key is built for status, resume,
							// install, progress and pause calls.
							gameHelper.downloadGame(packageName, gameName, gameId, size, downloadUrl + "&p_tag=" + pTag, gameIcon, version,
									new BridetraGameCenter.DownloadCallback() {
										@Override
										public void onCallback(DownloadAppInfo appInfo, PackageMode state, int result) {
											if (appInfo != null) {
												pushProgressToWeb(appInfo.getDownloadUrl());
											}
										}
									});
							boolean hasNewTask = SharedPrefs.getPreferences(activity).getBoolean("flag_new_download");
							if (hasNewTask) {
								redDotIcon.setVisibility(View.VISIBLE);
							} else {
								redDotIcon.setVisibility(View.GONE);
							}
						} else if (function.equals("isInstall")) {
							String packageName = nameValues.get("packageName");
							boolean isInstalled = gameHelper.isInstall(packageName);
							resultJson.put("result", isInstalled);
						} else if (function.equals("startApp")) {
							String packageName = nameValues.get("packageName");
							gameHelper.startApp(packageName);
						} else if (function.equals("checkStatus")) {
							String packageName = nameValues.get("packageName");
							String downloadUrl = nameValues.get("download_url");
							String pTag = nameValues.get("p_tag");
							int status = gameHelper.checkStatus(packageName, downloadUrl
									+ "&p_tag=" + pTag);
							resultJson.put("status", status);
						} else if (function.equals("continueDownloadGame")) {
							String downloadUrl = nameValues.get("download_url");
							String pTag = nameValues.get("p_tag");
							gameHelper.restartDownloadGame(downloadUrl + "&p_tag="
									+ pTag, new BridetraGameCenter.DownloadCallback() {
								@Override
								public void onCallback(DownloadAppInfo appInfo,
										PackageMode state, int result) {
									pushProgressToWeb(appInfo.getDownloadUrl());
								}
							});
						} else if (function.equals("installGame")) {
							String downloadUrl = nameValues.get("download_url");
							String pTag = nameValues.get("p_tag");
							gameHelper.installGame(downloadUrl + "&p_tag=" + pTag);
						} else if (function.equals("getDownloadGameProgress")) {
							String downloadUrl = nameValues.get("download_url");
							String pTag = nameValues.get("p_tag");
							float progress = gameHelper
									.getDownloadGameProgress(downloadUrl + "&p_tag="
											+ pTag);
							resultJson.put("progress", progress);
						} else if (function.equals("updateProgress")) {
							List<DownloadAppInfo> downloadAppInfoList = gameHelper
									.getDownloadList();
							if (downloadAppInfoList != null
									&& downloadAppInfoList.size() != 0) {
								JSONArray appInfoArray = new JSONArray();
								for (int i = 0; i < downloadAppInfoList.size(); i++) {
									DownloadAppInfo downloadAppInfo = downloadAppInfoList
											.get(i);
									JSONObject json = new JSONObject();
									// Percent is computed in long arithmetic, e.g. 30 of 120 bytes
									// gives 25, and a total of zero or less reports 0.
									json.put(
											"progress",
											downloadAppInfo.getTotalSize() <= 0 ? 0 : (int) (100L * downloadAppInfo
													.getCurrtentSize() / downloadAppInfo
													.getTotalSize()));
									json.put("gameId",
											downloadAppInfo.getGameId());
									json.put("state",
											gameHelper.getState(downloadAppInfo));
									json.put("packageName",
											downloadAppInfo.getPackageName());
									// When there are no tasks the "progress" key is simply absent
									// from the result.
									appInfoArray.put(i, json);
								}
								resultJson.put("progress", appInfoArray);
							}
						} else if (function.equals("pauseDownload")) {
							String downloadUrl = nameValues.get("download_url");
							String pTag = nameValues.get("p_tag");
							gameHelper.pauseDownloadGame(downloadUrl + "&p_tag=" + pTag);
						}
						// Every handled call, including an unrecognised function name, confirms
						// with at least its own name under "type".
						resultJson.put("type", function);
						result.confirm(resultJson.toString());
					} else {
						return super.onJsPrompt(view, url, message, defaultValue, result);
					}
				} catch (Exception e) {
					Log.i("jw", "error:" + Log.getStackTraceString(e));
					result.cancel();
				}

				// Returning true tells the WebView the prompt was handled here, either by confirm
				// or by cancel.
				return true;
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.getCookie(url);
				// The "http" prefix also matches "https", so the superclass is called only for web
				// URLs.
				if (url.startsWith("http") || url.startsWith("https")) {
					super.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view,String url) {
				super.onPageFinished(view, url);
			}


			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {

				ignoreNextTitle = true;

				// Kept for the retry button, even for non-web URLs, which do not show the error
				// layout.
				failedUrl = failingUrl;

				if (failedUrl.startsWith("http") || failedUrl.startsWith("https")) {

					loadFailed = true;

					if (mWebView != null) {
						// The cache is cleared so that the retry fetches the page from the
						// network.
						mWebView.clearCache(true);
					}

					view.setVisibility(View.GONE);

					if (errorLayout != null) {
						if (errorLayout.getVisibility() != View.VISIBLE) {
							errorLayout.setVisibility(View.VISIBLE);
						}
					}

					super.onReceivedError(view, errorCode, description, failingUrl);
				}

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if (url.startsWith("http") || url.startsWith("https")) {

					return super.shouldOverrideUrlLoading(view, url);
				} else {
					// Returning false lets the WebView load non-web schemes itself rather than
					// handing them to another app.
					return false;
				}

			}

			@SuppressLint("NewApi")
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书校验失败时取消加载
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public void onReceivedHttpAuthRequest(WebView view,
					HttpAuthHandler handler, String host, String realm) {
				handler.useHttpAuthUsernamePassword();
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
			}

		});

		if (!TextUtils.isEmpty(initialUrl)) {
			mWebView.loadUrl(initialUrl.toString());
		}
	}

	private OnClickListener downloadClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			if (activity != null) {
				// Opening the download center also hides the red dot; the stored flag is left as
				// it is.
				BridetraGameCenter.openDownloadCenter(activity, 1000);
				redDotIcon.setVisibility(View.GONE);
			}

		}
	};

	private OnClickListener backClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			back();

		}
	};


	public WebView getWebView() {
		return mWebView;
	}

	// Goes back one recorded page, or finishes the activity when there is no WebView history or
	// only one page is recorded.
	public void back() {
		if (mWebView != null) {

			if (mWebView.canGoBack()) {
				mWebView.goBack();

				if (pageNum >1) {
					pageNum--;
					// pages that share a title share one entry, so titles may be fewer than the pages
					mTitleText.setText(titles.get(Math.min(pageNum, titles.size()) - 1));
					if (pageNum < titles.size()) {
						titles.remove(pageNum);
					}

					mWebView.loadUrl(urlHistory.get(pageNum - 1));
					urlHistory.remove(pageNum);
				}else {
					activity.finish();	
				}
			}else {
				activity.finish();	
			}
		}
	}

	public class DownLoadBroadcastReceiver extends BroadcastReceiver {

		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only ids stored at enqueue time are found under "download_id_<id>"; any other id
			// reads back as 0 and does not match.
			long completeDownLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			long downloadId = context.getSharedPreferences("download_id_list", 0).getLong("download_id_" + completeDownLoadId, 0);
			if (downloadId == completeDownLoadId) {
				DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setDataAndType(downloadManager.getUriForDownloadedFile(downloadId),
						"application/vnd.android.package-archive");
				// The new-task flag is needed because the context handed to a receiver may not be
				// an activity.
				installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(installIntent);
			}
		}
	}

	@SuppressLint("InlinedApi")
	private void registerDownloadReceiver() {

		if (activity != null) {
			// 注册
			downloadReceiver = new DownLoadBroadcastReceiver();
			IntentFilter downloadFilter = new IntentFilter();
			downloadFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			activity.registerReceiver(downloadReceiver, downloadFilter);

		}
	}

	public void unregisterDownloadReceiver() {
		if (downloadReceiver != null && activity != null) {
			// The field is cleared so that a second call does nothing.
			activity.unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		}
	}

	// Bound to the looper of the thread that builds this view, so the push methods below can be
	// called from other threads and still touch the WebView there.
	Handler mHandler = new Handler() {
	};

	@SuppressLint("NewApi")
	private class DownloadStartListener implements DownloadListener {

		@SuppressLint("NewApi")
		@Override
		public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype,long contentLength) {

			Activity context = activity;
			if (context == null) {
				return;
			}

			try {
				if (url == null) {
					return;
				}

				DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE);

				Uri downloadUri = Uri.parse(url);
				DownloadManager.Request request = new DownloadManager.Request(
						downloadUri);
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE|
						DownloadManager.Request.NETWORK_WIFI);
				// 在通知栏中显示
				if (Build.VERSION.SDK_INT >= 11) {
					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				}
				// 默认安装apk类型
				request.setMimeType("application/vnd.android.package-archive");
				request.allowScanningByMediaScanner();

				request.setVisibleInDownloadsUi(true);
				
				// 文件路径
				File baseDir=new File(DownloadPaths.baseDir); 
				if(!baseDir.exists() || !baseDir.isDirectory())
				{
					baseDir.mkdirs();
				}
				
				// without "apk" in the url, the file is named by what follows its last '/'
				String apkString = url;
				int slashIndex = url.lastIndexOf('/');
				int apkIndex = url.lastIndexOf("apk");
				if (apkIndex != (-1)) {
					apkString = url.substring(0, apkIndex + 3);
					slashIndex = apkString.lastIndexOf('/');
				}

				// A URL with no slash at all is used whole as the file name in the public download
				// directory.
				if (slashIndex != (-1)) {
					String apkWord;
					if (apkIndex != (-1) && apkIndex > slashIndex) {
						apkWord = apkString.substring(slashIndex + 1, apkIndex + 3);
					} else {
						apkWord = apkString.substring(slashIndex + 1);
					}

					if (apkWord != null) {
						// 判断下文件是否已经下载到本地,如果已经存在,则不调用下载,直接走安装逻辑
						String localFile = DownloadPaths.baseDir + apkWord;
						File apkFile = new File(localFile);
						// The existing-file check uses baseDir, but a new download is written to
						// DownloadPaths.publicDir under the same name.
						if (apkFile.exists()) {
							// 直接调用安装逻辑
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW); 
							intent.setDataAndType(DownloadPaths.getUriFromFile(apkFile,
									intent, activity), "application/vnd.android.package-archive");
							activity.startActivity(intent);
							return;
						}

						request.setDestinationInExternalPublicDir(DownloadPaths.publicDir, apkWord);
					}
				} else {
					request.setDestinationInExternalPublicDir(DownloadPaths.publicDir, apkString);
				}

				// The id is stored under its own key so that DownLoadBroadcastReceiver can tell
				// downloads enqueued here from other completed downloads.
				long downloadId = downloadManager.enqueue(request);
				context.getSharedPreferences("download_id_list", 0).edit()
				.putLong("download_id_" + downloadId, downloadId).commit();
			} catch (Exception e) {
				// Any failure while building or enqueueing the request shows a short toast and no
				// download starts.
				Toast.makeText(context, ResourceUtil.getString(context, "dk_download_failed"), Toast.LENGTH_SHORT).show();
			}

		}
	}

	// Sends only the tasks whose download URL equals url; the JSON is passed as a quoted string,
	// so the page must parse it.
	public void pushProgressToWeb(String url) {
		if (mWebView == null || progressCallbackName == null) {
			return;
		}

		final JSONObject progressJson = new JSONObject();
		GameDownloadManager gameHelper = new GameDownloadManager(activity);
		List<DownloadAppInfo> downloadAppInfoList = gameHelper.getDownloadList();
		// Nothing is sent when the task list is empty, but a non-empty list with no match still
		// sends an empty array.
		if (downloadAppInfoList != null && downloadAppInfoList.size() > 0) {
			final JSONArray array = new JSONArray();
			try {
				for (int i = 0; i < downloadAppInfoList.size(); i++) {
					DownloadAppInfo downloadAppInfo = downloadAppInfoList.get(i);
					if (downloadAppInfo.getDownloadUrl().equals(url)) {
						JSONObject obj = new JSONObject();
						obj.put("progress",
								downloadAppInfo.getTotalSize() <= 0 ? 0 : (int) (100L * downloadAppInfo.getCurrtentSize() / downloadAppInfo.getTotalSize()));
						obj.put("gameId", downloadAppInfo.getGameId());
						obj.put("state", gameHelper.getState(downloadAppInfo));
						obj.put("packageName", downloadAppInfo.getPackageName());
						array.put(obj);
					}
				}
				progressJson.put("progress", array);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (mWebView != null) {
						mWebView.loadUrl("javascript:" + progressCallbackName + "(" + JSONObject.quote(progressJson.toString()) + ")");
					}
				}
			});

		}
	}

	/**
	 * 通知页面应用的安装状态
	 */
	public void pushAppStatus(boolean result, String packageName) {
		final JSONObject json = new JSONObject();
		try {
			// Status 1 means installed and 3 means not installed.
			if (result) {
				json.put("status", 1);
			} else {
				json.put("status", 3);
			}
			json.put("packageName", packageName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mHandler.post(new Runnable() {

			@Override
			public void run() {

				if (mWebView != null) {
					mWebView.loadUrl("javascript:" + appStatusCallbackName + "(" + JSONObject.quote(json.toString()) + ")");
				}
			}
		});
	}

	// The list must not be null; an empty list sends an empty array to the page.
	public void pushDeleteTasks(List<DownloadAppInfo> downloadAppInfoList) {
		final JSONArray array = new JSONArray();
		try {
			for (DownloadAppInfo downloadAppInfo : downloadAppInfoList) {
				JSONObject obj = new JSONObject();
				obj.put("packageName", downloadAppInfo.getPackageName());
				array.put(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mWebView != null) {
					mWebView.loadUrl("javascript:" + deleteTaskCallbackName + "(" + JSONObject.quote(array.toString()) + ")");
				}
			}
		});
	}


	//清除webview
	public void onDestroy(){
		if(mWebView != null){
			mWebView.removeAllViews();
			mWebView.destroy();
			// Clearing the field makes back() and callbacks that are already posted skip the
			// WebView once it is destroyed.
			mWebView = null;
		}
	}
}
