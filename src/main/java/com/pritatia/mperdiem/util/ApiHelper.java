/*
 * A static gateway between the app's screens and its backend API, plus the local storage behind
 * it. Each request identifies the phone by a UUID built from telephony and Android ids and by a
 * salted SHA-1 of that UUID, sent as the sessionId parameter or, for login and syncUser, as a path
 * segment. Some calls block on execute() and return parsed data, so they must run off the main
 * thread; the others queue a callback that shows a toast or hands results to the calling fragment.
 * User, configuration, share, video-text and campaign data live in static fields mirrored into
 * SharedPreferences, and login should run first to set the device and user that later calls rely
 * on.
 */
package com.pritatia.mperdiem.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pritatia.mperdiem.MperdiemApplication;
import com.pritatia.mperdiem.model.Campaign;
import com.pritatia.mperdiem.model.Configuration;
import com.pritatia.mperdiem.model.CreditHistory;
import com.pritatia.mperdiem.model.Device;
import com.pritatia.mperdiem.model.Share;
import com.pritatia.mperdiem.model.Transfer;
import com.pritatia.mperdiem.model.User;
import com.pritatia.mperdiem.model.UserAction;
import com.pritatia.mperdiem.view.main.CampaignFragment;
import com.pritatia.mperdiem.view.main.RedeemFragment;
import com.pritatia.mperdiem.view.main.ShareFragment;
import com.pritatia.mperdiem.view.nav.BonusFragment;
import com.pritatia.mperdiem.view.nav.CompletedFragment;
import com.pritatia.mperdiem.view.nav.PersonalDataFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.apache.shiro.crypto.hash.SimpleHash;

public class ApiHelper {
	private final static String mApiUrl = "http://app-host.example/api/v1/";
	public final static String mBaseUrl = "http://app-host.example";

    /**
     * Computed once when the class loads, through the application context, so that context must
     * exist before ApiHelper is first used; it then stays fixed for the process.
     */
    private static String mDeviceId = getDeviceId();
    /**
     * Must stay below mDeviceId, since static fields initialize top to bottom and this one is
     * derived from that value; its string form is the session id sent with every request.
     */
    private static String saltDeviceId = new SimpleHash("SHA-1", mDeviceId, "SALT_PLACEHOLDER").toString();

    /**
     * In-memory caches for the getters below; null means not loaded yet, and each getter then
     * parses the JSON last saved in SharedPreferences under its own key.
     */
    private static User user;
    private static List<Configuration> configs;
    private static List<Campaign> campaigns;
	private static Share share;
	private static String showString;
	/**
	 * Set by login from prepareDevice and reused as the body of syncUser, so a syncUser before any
	 * login posts a null device.
	 */
	public static Device device;
	/**
	 * Copied into each Device that prepareDevice builds; it stays null until it is set from
	 * outside this class.
	 */
	public static String oneSignalUserId;


    /**
     * Returns whatever findCampaigns, asynFindCampaigns or getCampaignRefresh last left in the
     * shared field, without touching storage, so it can be null.
     */
    public static List<Campaign> getCampaigns() {
        return campaigns;
    }

    /**
     * The first call after process start parses the JSON saved by login; if nothing was saved the
     * result stays null and the next call tries storage again. syncUser replaces the field without
     * saving it, so after a restart this returns the copy stored at the last login.
     */
    public static User getUser() {
        if (user == null) {
            String strUser = loadSharedPreference("user");
            user = getGson().fromJson(strUser, User.class);
        }
        return user;
    }

    /**
     * Same lazy pattern over the list saved by syncConfigurations; it is private, so callers go
     * through getConfigByName.
     */
    private static List<Configuration> getConfigs() {
        if (configs == null) {
            String strConfigs = loadSharedPreference("configs");
            configs = getGson().fromJson(strConfigs, new TypeToken<List<Configuration>>() {
            }.getType());
        }
        return configs;
    }

    public static Configuration getConfigByName(String name) {
        // Null until a configuration list has been synced and saved.
        if (getConfigs() == null) {
            return null;
        }
        // Loops over the field rather than the getter's result; they are the same list once
        // getConfigs has returned non-null. If names repeat, the first matching entry wins.
        for (Configuration configuration : configs) {
            if (configuration.getName().equals(name)) {
                return configuration;
            }
        }
        return null;
    }

	/**
	 * Lazy reader for the bonus data that getfindShare stores.
	 */
	public static Share getShare() {
		if (share == null) {
			String strShare = loadSharedPreference("share");
			share = getGson().fromJson(strShare, Share.class);
		}
		return share;
	}

    /**
     * Returns the raw stored string, not parsed JSON; getVideoString writes it and clears the
     * field.
     */
    public static String getVideoShowString(){
        if (showString == null) {
            showString = loadSharedPreference("videoString");
			Log.i("SYNC", "==== " + showString);
        }
        return showString;
    }

	/**
	 * Shares the campaigns field with findCampaigns and asynFindCampaigns, so it reads the stored
	 * "campaignRefresh" copy only when neither has filled the field; otherwise it returns
	 * whichever list was fetched last.
	 */
	public static List<Campaign> getCampaignRefresh() {
		if (campaigns == null) {
			String strCampaigns = loadSharedPreference("campaignRefresh");
			campaigns = getGson().fromJson(strCampaigns, new TypeToken<List<Campaign>>() {
			}.getType());
		}
		return campaigns;
	}

    /**
     * Blocking registration: posts the current device as JSON and, on a parsable user reply, keeps
     * it in memory, in SharedPreferences and in the AppConfig cache. Returns false for the
     * "NOT_FROM_APP" reply, a body that parses to null, or any network or parse exception, which
     * is logged and never thrown.
     */
    public static boolean login() {
        boolean isSuccess = false;
        Log.i("SYNC", "begin to login");
        Log.i("SYNC", "mDeviceId:" + mDeviceId);
        try {
            Gson gson = getGson();
            // Rebuilt on every login, so later syncUser calls send the ad id, locale, version and
            // push id current at that login.
            device = prepareDevice();
            String strJson = OkHttpUtils.postString().url(mApiUrl + "login/" + saltDeviceId)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(gson.toJson(device))
                    .build().execute().body().string();
            Log.e("SYNC", "loginStrJson" + strJson);
			// The server answers with this sentinel string instead of JSON when it does not accept
			// the device.
			if (strJson.equals("NOT_FROM_APP")){
				Log.e("SYNC", "Failed to get information for device id: " + mDeviceId);
			} else {
				user = gson.fromJson(strJson, User.class);
				if (user != null) {
					// Saved here so that getUser can read this key back after a restart.
					saveSharedPreference("user", strJson);
                    AppConfig.putCache("user", strJson);
					isSuccess = true;
				} else {
					Log.e("SYNC", "User is null, maybe JSON parse error.");
				}
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Asynchronous user refresh: posts the device from the last login and, unless the reply is one
     * of two sentinels, replaces the in-memory user and asks the fragment to redraw. Only
     * ShareFragment, RedeemFragment and PersonalDataFragment are redrawn; any other fragment, or
     * null, only gets the new user. Network errors are ignored without a message.
     */
    public static boolean syncUser(final Fragment fragment) {
        boolean isSuccess = false;
        try {
            final Gson gson = getGson();
			String strJsonDevice = gson.toJson(device);
			Log.i("SYNC", "device: " + strJsonDevice);
            OkHttpUtils.postString().url(mApiUrl + "login/syncUser/" + saltDeviceId)
					.mediaType(MediaType.parse("application/json; charset=utf-8"))
					.content(strJsonDevice)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                }

                @Override
                public void onResponse(String response) {
                    Log.i("SYNC", "Sync user: " + response);
					// Either sentinel leaves the cached user exactly as it was.
					if (response.equals("NOT_FROM_APP") || response.equals("BAD_REQUEST")){
						Log.e("SYNC", "Failed to get information for device id: " + mDeviceId);
					} else {
						try {
							// Not written to SharedPreferences, so it lasts only for this process;
							// if parsing throws, the previous user stays in place.
							ApiHelper.user = gson.fromJson(response, User.class);
							if (fragment instanceof ShareFragment) {
								((ShareFragment)fragment).updateUIElement();
							} else if (fragment instanceof RedeemFragment) {
								((RedeemFragment)fragment).updateUIElement();
							} else if (fragment instanceof PersonalDataFragment) {
								((PersonalDataFragment)fragment).updateUIElement();
							}
						} catch (Exception e){
							e.printStackTrace();
						}
					}
                }
            });
            // True only means the request was queued; the reply arrives later on the callback.
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Blocking fetch of the configuration list. Any reply other than "INVALID_USER" is parsed into
     * configs, saved under "configs" in SharedPreferences and under "config" in AppConfig, and the
     * call returns true. The sentinel or any exception gives false.
     */
    public static boolean syncConfigurations() {
        boolean isSuccess = false;
        try {
            Gson gson = getGson();
            String strJson = OkHttpUtils.get().url(mApiUrl + "login/syncConfig")
                    .addParams("deviceId", mDeviceId)
                    .addParams("sessionId", saltDeviceId)
                    .build().execute().body().string();
            Log.i("SYNC", strJson);

            // The sentinel path reads user.getName() from the field, so a user must already be
            // loaded, for example by login or getUser.
            if (strJson.equals("INVALID_USER")){
                Log.e("SYNC", "Failed to get configurations for user " + user.getName());
            } else {
                configs = gson.fromJson(strJson, new TypeToken<List<Configuration>>() {
                }.getType());
                // Saving here is what lets getConfigByName work after a restart without a new
                // sync.
                saveSharedPreference("configs", strJson);
                Log.i("SYNC", "Configuration list length: " + configs.size());
                AppConfig.putCache("config",strJson);
                isSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

	// 获取红包
	public static boolean getfindShare(){
		// Blocking fetch of the bonus data; the body is stored as received, with no sentinel
		// check. Only IOException is caught, so an exception of any other type reaches the caller.
		boolean isSuccess = false;
		try {
			String strJson = OkHttpUtils.get().url(mApiUrl + "user/bonus")
					.addParams("deviceId", mDeviceId)
					.addParams("sessionId", saltDeviceId)
					.build().execute().body().string();
			Log.i("SYNC", "sharestrJson:"+ strJson );
			saveSharedPreference("share", strJson);
			share = null; // getShare reads the new one back
			AppConfig.putCache("share", strJson);
			isSuccess = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

    /**
     * Queues the daily login bonus request and reports through toasts: "KO" means no bonus, and
     * any other reply is shown as the credit amount. For example, a reply of "50" shows "Today
     * first login, get 50 credits.". Returns true once the request is queued.
     */
    public static boolean loginBonus(){
		boolean isSuccess = false;
		try {
			OkHttpUtils.get().url(mApiUrl + "login/loginBonus")
					.addParams("deviceId", mDeviceId)
					.addParams("sessionId", saltDeviceId)
					.build().execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e) {
					showMessage("Failed to get login bonus.");
				}

				@Override
				public void onResponse(String response) {
					if (!response.equals("KO")) {
						showMessage("Today first login, get " + response + " credits.");
					}
				}
			});
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

    /**
     * Blocking campaign fetch that keeps the list only in memory and in the AppConfig "campaign"
     * entry, not in SharedPreferences, so getCampaignRefresh cannot read it back after a restart.
     * It handles the sentinel and exceptions the same way as syncConfigurations.
     */
    public static boolean findCampaigns() {
        boolean isFind = false;
        try {
            Gson gson = getGson();
            String strJson = OkHttpUtils.get().url(mApiUrl + "campaign")
                    .addParams("deviceId", mDeviceId)
                    .addParams("sessionId", saltDeviceId)
                    .build().execute().body().string();
            Log.i("SYNC", "campaginstrJson: " +strJson );
            if (strJson.equals("INVALID_USER")){
                Log.e("SYNC", "Failed to get campaigns for user " + user.getName());
            } else {
                campaigns = gson.fromJson(strJson, new TypeToken<List<Campaign>>() {
                }.getType());
                Log.i("SYNC", "Campaign list length: " + campaigns.size());
                AppConfig.putCache("campaign", strJson);
                isFind = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFind;
    }

	// 缓存活动列表
	public static boolean asynFindCampaigns() {
		// Same request as findCampaigns, but the body is also saved under "campaignRefresh" in
		// SharedPreferences, which getCampaignRefresh reads when the field is empty.
		boolean isFind = false;
		try {
			Gson gson = getGson();
			String strJson = OkHttpUtils.get().url(mApiUrl + "campaign")
					.addParams("deviceId", mDeviceId)
					.addParams("sessionId", saltDeviceId)
					.build().execute().body().string();
			if (strJson.equals("INVALID_USER")){

				Log.e("SYNC", "Failed to get campaigns for user " + user.getName());
			} else {

				campaigns = gson.fromJson(strJson, new TypeToken<List<Campaign>>() {
				}.getType());
				saveSharedPreference("campaignRefresh", strJson);
				AppConfig.putCache("campaignRefresh", strJson);
				isFind = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isFind;
	}

    /**
     * Reports which campaigns were shown. campaignIds and clickIds go to the server as single
     * strings, in whatever format the caller built them. Success is only logged and failure shows
     * a toast; the return value only says the request was queued.
     */
    public static boolean showCampaigns(String campaignIds, final String clickIds) {
        boolean isUpdated = false;
        try {
            OkHttpUtils.get().url(mApiUrl + "campaign/show")
                    .addParams("deviceId", mDeviceId)
                    .addParams("sessionId", saltDeviceId)
                    .addParams("campaignIds", campaignIds)
                    .addParams("clickIds", clickIds)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    showMessage("Failed to update campaigns show action.");
                }

                @Override
                public void onResponse(String response) {
                    Log.i("SYNC", "User show campaigns action updated.");
                }
            });
            isUpdated = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUpdated;
    }

    /**
     * Blocking; returns the raw response body, or null when the request or the read fails. Nothing
     * here checks for sentinel strings, so callers get whatever text the server sends.
     */
    public static String clickCampaign(Long campaignId, String clickId) {
		String url = null;
       try {
			 	url = OkHttpUtils.get().url(mApiUrl + "campaign/click")
                    .addParams("deviceId", mDeviceId)
                    .addParams("sessionId", saltDeviceId)
                    .addParams("campaignId", String.valueOf(campaignId))
                    .addParams("clickId", clickId)
                    .build().execute().body().string();
			   Log.e("SYNC",url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
    }

	// 兑换记录接口
	public static boolean findLatest10Redeems(final RedeemFragment fragment){
		// Queues a request for the user's transfer history and passes the parsed list to the
		// fragment. When the body does not parse, TransferListCallback yields null and the
		// fragment is not called. Nothing here limits the number of entries.
		boolean find = false;
		try {
			OkHttpUtils.get().url(mApiUrl + "user/transfers")
					.addParams("deviceId", mDeviceId)
					.addParams("sessionId", saltDeviceId)
					.build().execute(new TransferListCallback() {
				@Override
				public void onError(Call call, Exception e) {
					showMessage("Failed to load transfer history.");
				}

				@Override
				public void onResponse(List<Transfer> response) {
					if (response != null) {
						fragment.loadRedeemHistory(response);
					}
				}
			});
			find = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return find;
	}

	// 兑换请求
	public static boolean requestForTransfer(final float transferCpi, final float transferDollar, final RedeemFragment fragment, String transferType, final User user){
		// Queues a redeem of transferCpi credits worth transferDollar. On "OK" it deducts the
		// credits from the passed user at once and calls syncUser to replace the user with the
		// server's copy; any other reply is shown in the toast as the reason. Example: currCpi 500
		// and transferCpi 200 give 300 until the sync returns. The user parameter hides the static
		// field, so the deduction lands on the caller's object.
		boolean isTransfer = false;
		try {
			OkHttpUtils.get().url(mApiUrl + "user/requestTransfer")
					.addParams("deviceId", mDeviceId)
					.addParams("sessionId", saltDeviceId)
					.addParams("transferCpi", String.valueOf(transferCpi))
					.addParams("transferDollar", String.valueOf(transferDollar))
					.addParams("transferType", transferType)
					.build().execute(new StringCallback() {

				@Override
				public void onError(Call call, Exception e) {
					Toast.makeText(MperdiemApplication.getContext(), "Failed to request transfer (" + transferCpi + "->" + transferDollar +
							"), check your network or contact us.", Toast.LENGTH_LONG).show();
				}

				@Override
				public void onResponse(String response) {
					Log.i("SYNC", response);
					// Only the exact string "OK" counts as success; any other body, including an
					// empty one, takes the failure toast.
					if (response.equals("OK")){
						user.setCurrCpi(user.getCurrCpi()-transferCpi);
						Toast.makeText(MperdiemApplication.getContext(), "Your transfer ("+ transferCpi + "->" + transferDollar +
								") has been submitted successfully.", Toast.LENGTH_LONG).show();
						// When the reply arrives, syncUser calls the fragment's updateUIElement,
						// and that is how the redeem screen shows the server's balance.
						syncUser(fragment); // reload the user from the server
					} else {
						Toast.makeText(MperdiemApplication.getContext(), "Failed to request transfer (" + transferCpi + "->" + transferDollar +
								"), " + response, Toast.LENGTH_LONG).show();
					}
				}
			});
			isTransfer = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isTransfer;
	}

	/**
	 * Queues the link of this device to an email account. On "OK" it shows a toast and redraws
	 * ShareFragment, RedeemFragment or CampaignFragment. It does not reload the user, so cached
	 * user fields stay as they were until a later sync.
	 */
	public static boolean linkUser(String email, String password, final Fragment fragment) {
		boolean isLinked = false;
		try {
			// A form post keeps the password out of the url
			OkHttpUtils.post().url(mApiUrl + "user/link")
					.addParams("deviceId", mDeviceId)
					.addParams("sessionId", saltDeviceId)
					.addParams("email", email)
					.addParams("password", password)
					.build().execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e) {
					showMessage("Failed to link user.");
				}

				@Override
				public void onResponse(String response) {
					if (response != null && response.equals("OK")){
						showMessage("Link user successful.");
						try {
							if (fragment instanceof ShareFragment) {
								((ShareFragment)fragment).updateUIElement();
							} else if (fragment instanceof RedeemFragment) {
								((RedeemFragment)fragment).updateUIElement();
							} else if (fragment instanceof CampaignFragment) {
								((CampaignFragment)fragment).updateUIElement();
							}
						} catch (Exception e){
							e.printStackTrace();
						}
					} else {
						showMessage("Failed to link due to invalid email/password.");
					}
				}
			});
			isLinked = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isLinked;
	}

	/**
	 * Applies paypal and phone to the cached user first, then queues the server save. The local
	 * change stays even if the server refuses, and it is not written to SharedPreferences. With no
	 * user in memory or storage, nothing is sent and false is returned.
	 */
	public static boolean saveUser(String paypal, String phone) {
		boolean isSaved = false;
        User currentUser = getUser();
        if (currentUser == null) {
			Log.e("SYNC", "Failed to save user information due to user is null. ");
        } else {
            currentUser.setCellphone(phone);
            currentUser.setPaypal(paypal);
            try {
				OkHttpUtils.get().url(mApiUrl + "user/save")
						.addParams("deviceId", mDeviceId)
						.addParams("sessionId", saltDeviceId)
						.addParams("paypal", paypal)
						.addParams("phone", phone)
						.build().execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						Log.e("SYNC", e.getMessage());
						e.printStackTrace();
						showMessage("Failed to save user profile.");
					}

					@Override
					public void onResponse(String response) {
						Log.e("SYNC", response);
						if (response != null && response.equals("OK")){
							showMessage("User profile saved successfully.");
						} else {
							showMessage("Failed to save user profile.");
						}
					}
				});
				isSaved = true;
			} catch (Exception e) {
				e.printStackTrace();
            }
        }

        return isSaved;
    }


    /**
     * Pages through credit history. isRefresh and flagId go to the server as strings, and a null
     * flagId is sent as "null". A network error calls refreshCallback with null; a body that fails
     * to parse gives null in onResponse, which is dropped, so the fragment gets no callback in
     * that case.
     */
    public static boolean findBonusUserActions(final boolean isRefresh, Long strFlagId, final BonusFragment fragment) {
        boolean isbonus = false;
        try {
			OkHttpUtils.get().url(mApiUrl + "campaign/bonus")
					.addParams("deviceId", mDeviceId)
					.addParams("sessionId", saltDeviceId)
					.addParams("isRefresh", String.valueOf(isRefresh))
					.addParams("flagId", String.valueOf(strFlagId))
					.build().execute(new CreditHistoryListCallback() {
				@Override
				public void onError(Call call, Exception e) {
					fragment.refreshCallback(isRefresh, null);
				}

				@Override
				public void onResponse(List<CreditHistory> response) {
					if (response != null) {
						Log.i("SYNC", "response: = "+ response.toString());
						fragment.refreshCallback(isRefresh, response);
					}
				}
			});
			isbonus = true;
		} catch (Exception e) {
			e.printStackTrace();
        }
        return isbonus;
    }


	//已完成
    public static boolean findCompletedUserActions(final boolean isRefresh, Long flagId, final CompletedFragment fragment) {
        // Same paging scheme as findBonusUserActions, but a null parsed list is passed on to
        // refreshCallback, so the fragment must accept null on both paths.
        boolean iscompleted = false;
        try {
			OkHttpUtils.get().url(mApiUrl + "campaign/completed")
					.addParams("deviceId", mDeviceId)
					.addParams("sessionId", saltDeviceId)
					.addParams("isRefresh", String.valueOf(isRefresh))
					.addParams("flagId", String.valueOf(flagId))
					.build().execute(new UserActionListCallback() {
				@Override
				public void onError(Call call, Exception e) {
					fragment.refreshCallback(isRefresh, null);
				}

				@Override
				public void onResponse(List<UserAction> response) {
					fragment.refreshCallback(isRefresh, response);
				}
			});
			iscompleted = true;
		} catch (Exception e) {
			e.printStackTrace();
        }
        return iscompleted;
    }

    // 跳转链接
    public static boolean sendwebURL(String forwardUrls,int forwardNum,Long campaignId){
	        // Posts a campaign's forward count and its forwardUrls string as a form. No try block
	        // surrounds the call, so an exception raised while building or queuing reaches the
	        // caller; otherwise it returns true, and replies only reach the log.
	        OkHttpUtils.post().url(mApiUrl + "campaign/campaignForwards")
					.addParams("deviceId", mDeviceId)
					.addParams("sessionId", saltDeviceId)
					.addParams("campaignId", String.valueOf(campaignId))
					.addParams("forwardNum", String.valueOf(forwardNum))
					.addParams("forwardUrls", forwardUrls)
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e) {
							Log.e("SYNC", "Jump URL  Request fail: " + e.getMessage());
							e.printStackTrace();
						}
						@Override
						public void onResponse(String response) {
							if (response != null && response.equals("OK")){
								Log.i("SYNC", "Jump URL  Request success");
							}
						}
					});

        return true;
    }


    /**
     * Blocking notice that a campaign was opened; the response is closed unread, and any failure
     * is only logged.
     */
    public static void openCampaign(Long campaignId, String clickId) {
        try {
			OkHttpUtils.get().url(mApiUrl + "campaign/open")
					.addParams("deviceId", mDeviceId)
					.addParams("sessionId", saltDeviceId)
					.addParams("campaignId", String.valueOf(campaignId))
					.addParams("clickId", clickId)
					.build().execute().close();
		} catch (Exception e) {
			e.printStackTrace();
        }
    }

	/**
	 * Blocking upload of a push token. The reply is closed unread so the connection is released,
	 * and only IOException is caught.
	 */
	public static void sendToken(String token) {
		try {
			OkHttpUtils.get().url(mApiUrl + "user/token")
					.addParams("deviceId", mDeviceId)
					.addParams("sessionId", saltDeviceId)
					.addParams("token", token)
					.build().execute().close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 红包震动接口,取得文字
	public static boolean getVideoString(){
		// Blocking fetch of a display string; the raw body is saved under "videoString" without
		// parsing or a sentinel check, and only IOException is caught.
		boolean isSuccess = false;
		try {
			String strJson = OkHttpUtils.get().url(mApiUrl + "campaign/videoTextBox")
					.addParams("deviceId", mDeviceId)
					.addParams("sessionId", saltDeviceId)
					.build().execute().body().string();
			Log.i("SYNC", "showStringJson:"+ strJson );
			saveSharedPreference("videoString", strJson);
			showString = null; // getVideoShowString reads the new one back
			isSuccess = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * Blocking report of a video and app download, with both times sent as decimal strings; the
	 * reply is closed unread.
	 */
	public static void videoDownload(long videoTimeInt, long downloadTime, String packageName) {
		try {
			OkHttpUtils.get().url(mApiUrl + "user/video")
					.addParams("deviceId", mDeviceId)
					.addParams("sessionId", saltDeviceId)
					.addParams("videoTime", String.valueOf(videoTimeInt))
					.addParams("downloadTime", String.valueOf(downloadTime))
					.addParams("packageName", packageName)
					.build().execute().close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


    /**
     * Uses the application context, so it works from callbacks whose fragment may already be gone.
     */
    private static void showMessage(String text) {
        Toast.makeText(MperdiemApplication.getContext(), text, Toast.LENGTH_LONG).show();
    }

	/**
	 * A new Gson is built on every call; each parse in this class goes through it, so every Date
	 * field uses DateDeserializer.
	 */
	public static Gson getGson() {
		// Deserialize dates with the custom deserializer
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
		return gsonBuilder.create();
	}


    // Abstract callbacks
    public static abstract class TransferListCallback extends Callback<List<Transfer>> {
        /**
         * Runs inside the library before onResponse; returning null on any parse error means
         * onResponse receives null, and onError is not called.
         */
        @Override
        public List<Transfer> parseNetworkResponse(Response response) throws IOException {
            try {
                String strJson = response.body().string();
                Log.i("SYNC", strJson);
                Gson gson = getGson();
                return gson.fromJson(strJson, new TypeToken<List<Transfer>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    // Keeps campaigns without a package name and, per package name, the one with the highest bidding CPI
    public static abstract class CampaignListCallback extends Callback<List<Campaign>> {
        /**
         * Only a strictly higher biddingCpi replaces a stored campaign, so a tie keeps the earlier
         * one, and an empty package name counts as none. Example: A (package p, 1.0), B (package
         * p, 1.5) and C (no package) give [C, B]. Campaigns without a package come first in their
         * original order; the rest follow HashMap order, which is unspecified.
         */
        @Override
        public List<Campaign> parseNetworkResponse(Response response) throws IOException {
            try {
                String strJson = response.body().string();

				Log.i("SYNC", "strJson ="+ strJson);
				Gson gson = getGson();
				List<Campaign> listCampaign = gson.fromJson(strJson, new TypeToken<List<Campaign>>() {
				}.getType());
				Log.i("SYNC", "strJson ="+ listCampaign.size());
				if (listCampaign == null) {
					return null;
				} else {
					List<Campaign> famousCampaignsList = new ArrayList<>();//有包名集合
					List<Campaign> unknownCampaignsList = new ArrayList<>();//没有包名集合
					HashMap<String, Campaign> hm = new HashMap<>();

					for (Campaign cp : listCampaign) {
						if ((cp.getPackageName() != null) && (!cp.getPackageName().equals(""))) {
							famousCampaignsList.add(cp);
						} else {
							unknownCampaignsList.add(cp);
						}
					}
					for (Campaign newCampaign : famousCampaignsList) {
						if (hm.containsKey(newCampaign.getPackageName())) {
							float exist = hm.get(newCampaign.getPackageName()).getBiddingCpi();
							float curr = newCampaign.getBiddingCpi();
							if (exist < curr) {
								hm.put(newCampaign.getPackageName(), newCampaign);
							}
						} else {
							hm.put(newCampaign.getPackageName(), newCampaign);
						}
					}

					List<Campaign> campaignsList = new ArrayList<>();
					campaignsList.addAll(unknownCampaignsList);
					campaignsList.addAll(hm.values());
					return campaignsList;
				}
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    /**
     * Plain parse with no logging; any failure yields null for onResponse.
     */
    public static abstract class UserActionListCallback extends Callback<List<UserAction>> {
        @Override
        public List<UserAction> parseNetworkResponse(Response response) throws IOException {
            try {
                String strJson = response.body().string();
                Gson gson = getGson();
                return gson.fromJson(strJson, new TypeToken<List<UserAction>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

	/**
	 * Same as UserActionListCallback but for credit history, and it logs the raw body.
	 */
	public static abstract class CreditHistoryListCallback extends Callback<List<CreditHistory>> {
		@Override
		public List<CreditHistory> parseNetworkResponse(Response response) throws IOException {
			try {
				String strJson = response.body().string();
				Log.i("SYNC", "strJson : :"+strJson);
				Gson gson = getGson();
				return gson.fromJson(strJson, new TypeToken<List<CreditHistory>>() {
				}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}


    // Generate device ID
    public static String getDeviceId() {
        // Mixes three identifiers into a UUID: the Android id's hash forms the high 64 bits, and
        // the telephony device id's hash, shifted left 32 bits, is ORed with the SIM serial's hash
        // for the low 64. Prefixing with "" turns a null value into the text "null", so a missing
        // id still hashes, and the result repeats as long as all three sources stay the same.
        TelephonyManager tm = (TelephonyManager) MperdiemApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice = "" + tm.getDeviceId();
        final String tmSerial = "" + tm.getSimSerialNumber();
        final String androidId = "" + Settings.Secure.getString(MperdiemApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    /**
     * The raw secure-settings Android id, sent in the device data next to the derived UUID.
     */
    public static String getAndroidId() {
        return Settings.Secure.getString(MperdiemApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // Get current version number
    public static int getCurrentVersionCode() {
        // Returns 0 if the package lookup fails.
        int version = 0;
        PackageManager manager = MperdiemApplication.getContext().getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(MperdiemApplication.getContext().getPackageName(), 0);
            version = info.versionCode;
            Log.d("SAVE", "Current version: " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getCurrentVersionName() {
        // Keeps a fixed default name if the package lookup fails.
        String version = "1.7.3";
        PackageManager manager = MperdiemApplication.getContext().getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(MperdiemApplication.getContext().getPackageName(), 0);
            version = info.versionName;
            Log.d("SAVE", "Current version: " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    // Check connectivity
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) MperdiemApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        return networkInfo != null && networkInfo.isConnected();
    }

    // Helpers
    public static void saveSharedPreference(String key, String value) {
        // Each key gets its own preferences file, named after the key, holding one entry of the
        // same name. apply() updates memory at once and writes to disk in the background, so a
        // load right after a save already sees the new value.
        SharedPreferences perPreferences =
                MperdiemApplication.getContext().getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = perPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Reads the single entry from the file named by the key; it returns null when nothing was ever
     * saved.
     */
    public static String loadSharedPreference(String key) {
        SharedPreferences preferences =
                MperdiemApplication.getContext().getSharedPreferences(key, Context.MODE_PRIVATE);
        return preferences.getString(key, null);
    }


    // Collect device information
	public static Device prepareDevice(){
		// Builds the device record sent by login. If the advertising id lookup throws, the two ad
		// fields stay unset and the remaining fields are still filled in.
		Device device = new Device();
		try {
			/* Android Advertiser ID */
			AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.getAdvertisingIdInfo(MperdiemApplication.getContext());
			String advertiseId = adInfo.getId();
			boolean optOutEnabled = adInfo.isLimitAdTrackingEnabled();
			device.setAdvertiseId(advertiseId);
			// Sent as 1 when the user has limited ad tracking and 0 otherwise.
			device.setAdTrackingEnabled(optOutEnabled?1:0);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("UTIL", e.getMessage());
		}
		// Device ID
		device.setDeviceId(mDeviceId);
		// Android ID
		device.setAndroidId(getAndroidId());
		// Brand
		device.setBrand(Build.BRAND);
		// Model
		device.setType(Build.MODEL);
		// Locale
		device.setLocale(Locale.getDefault().getCountry());
		// Current Version
		device.setVersion(getCurrentVersionName());
		// OneSignal Push ID
		device.setPushId(oneSignalUserId);
		return device;
	}
}
