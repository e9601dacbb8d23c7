/*
 * Starts purchases that Unity requests as JSON and sends each outcome back to Unity. If SdkHelper
 * has no uid yet, BuyEvent logs in through MiCommplatform first, then pays with miUniPay.
 * OnBuyCallBack reports the result as state 1 (success) or 2 (failure). mainAct must be set
 * through the constructor, which SdkHelper calls, before any purchase starts.
 */
package org;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class IapHelper {
	public static Activity mainAct;
	public IapHelper(Activity act) {
		super();
		mainAct = act;
	}

	/**
	 * Needs the keys maxcount, id, iapid and chanaliapid. A missing key throws JSONException to
	 * the caller before any SDK call. A maxcount of 1 goes to onOneBuyEvent and any other value
	 * goes to onBuyEvent.
	 */
	public static void BuyEvent( String jsonstring ) throws JSONException {
		JSONObject obj = new JSONObject(jsonstring);
		final int maxbuycount = obj.getInt("maxcount");
		final String id = obj.getString("id");
		final String iapid = obj.getString("iapid");
		final String channelid = obj.getString("chanaliapid");
		if ( SdkHelper.uid != null ) {
			// 限购一次
			if ( maxbuycount == 1 ) {
				onOneBuyEvent(id, iapid, channelid);
			} else {
				onBuyEvent(id, iapid, channelid);
			}
		} else {
			// A nonzero login code reports state 2 without paying. On success the uid is stored,
			// so later purchases skip this login.
			MiCommplatform.getInstance().miLogin(mainAct, new OnLoginProcessListener() {
				@Override
				public void finishLoginProcess(int code, MiAccountInfo info) {
					if ( code != 0 ) {
						OnBuyCallBack( id, iapid, 2 );
					} else {
						SdkHelper.uid = info.getUid();
						// 限购一次的
						if ( maxbuycount == 1 ) {
							onOneBuyEvent(id, iapid, channelid );
						} else {
							onBuyEvent(id, iapid, channelid );
						}
					}
				}
			});
		}
	}

	public static void onBuyEvent( final String id, final String iapid, final String channelId ) {
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		// The order id is the current milliseconds followed by id and iapid, so millis 1000, id
		// "a", iapid "b" gives "1000ab".
		miBuyInfo.setCpOrderId(System.currentTimeMillis() + id + iapid );
		miBuyInfo.setProductCode( channelId );
		miBuyInfo.setCount(1);
		MiCommplatform.getInstance().miUniPay(mainAct, miBuyInfo, new OnPayProcessListener() {
			@Override
			public void finishPayProcess(int i) {
				Log.e("finishPayProcess",  "i:" + i);
				// Only code 0 counts as success here; every other code, including -18005, is
				// reported as failure.
				if (i != 0) {
					OnBuyCallBack( id, iapid, 2 );
				} else {
					OnBuyCallBack( id, iapid, 1 );
				}
			}
		});
	}

	public static void onOneBuyEvent( final String id, final String iapid, final String channelId ) {
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		miBuyInfo.setCpOrderId(System.currentTimeMillis() + id + iapid );
		miBuyInfo.setProductCode( channelId );
		miBuyInfo.setCount(1);
		MiCommplatform.getInstance().miUniPay(mainAct, miBuyInfo, new OnPayProcessListener() {
			@Override
			public void finishPayProcess(int i) {
				Log.e("finishPayProcess",  "i:" + i);
				// 购买成功 和 已经购买成功都算作成功
				if ( i == -18005 || i == 0 ) {
					OnBuyCallBack( id, iapid, 1 );
				} else {
					OnBuyCallBack( id, iapid, 2 );
				}
			}
		});
	}

	/**
	 * A failed put is only printed, and the object is still sent with whatever keys were filled.
	 * The receiver is the Unity object "IapManager", method "OnIapCallBack".
	 */
	public static void OnBuyCallBack( String id, String iapid, int state ) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("iapid", iapid);
			json.put("state", state);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("OnBuyCallBack", "jsonstring:" + json.toString());
		UnityPlayer.UnitySendMessage("IapManager", "OnIapCallBack", json.toString() );
	}

	/**
	 * Always returns the same fixed channel name.
	 */
	public static String GetChannel() {
		return "xiaomi";
	}
}
