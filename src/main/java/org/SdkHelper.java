/*
 * Holds the activity and the logged-in uid, which IapHelper reads and writes. The constructor
 * clears uid and creates IapHelper, so it must run before Login, AutoLogin or Exit. Login keeps
 * the uid only on code 0. Exit ends the process only on code 10001.
 */
package org;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class SdkHelper {
	public static Activity mainAct;
	public static String uid;
	public static IapHelper iapHelper;

	public SdkHelper(Activity act) {
		super();
		uid = null;
		mainAct = act;
		iapHelper = new IapHelper(mainAct);
	}

	public static void AutoLogin() {
		Login();
	}

	public static void Login() {
		MiCommplatform.getInstance().miLogin( mainAct, new OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code, MiAccountInfo info) {
				// The listed negative codes do the same as default, nothing. Only code 0 changes
				// uid.
				switch (code) {
					case -18006:
					case -102:
					case -12:
						break;
					case 0:
						uid = info.getUid();
						break;
					default:
						break;
				}
			}
		});
	}

	public static void Exit() {
		MiCommplatform.getInstance().miAppExit(mainAct, new OnExitListner(){
			@Override
			public void onExit(int code) {
				// Any code other than 10001 leaves the app running.
				switch (code) {
					case 10001:
						android.os.Process.killProcess(android.os.Process.myPid());
						break;
				}
			}
		});
	}
}
