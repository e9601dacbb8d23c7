// Stand-in for Xiaomi's game-centre SDK, a sign-in and billing service that is not rebuilt here.
// It logs each request and answers at once: sign-in succeeds with a new account, payment answers
// unpaid, the exit dialog answers 10001. Only tests change loginCode and payCode.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {
	public static final int UNPAID = -18004;
	public static int loginCode = 0;
	public static int payCode = UNPAID;
	private static final MiCommplatform instance = new MiCommplatform();

	public static MiCommplatform getInstance() {
		return instance;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		MiAccountInfo info = loginCode == 0 ? new MiAccountInfo(UUID.randomUUID().toString()) : null;
		Log.i("MiCommplatform", "sign-in: " + loginCode + (info == null ? "" : ", uid " + info.getUid()));
		listener.finishLoginProcess(loginCode, info);
	}

	public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
		Log.i("MiCommplatform", "payment: " + buyInfo + ": " + payCode);
		listener.finishPayProcess(payCode);
	}

	public void miAppExit(Activity activity, OnExitListner listener) {
		Log.i("MiCommplatform", "exit dialog: 10001");
		listener.onExit(10001);
	}
}
