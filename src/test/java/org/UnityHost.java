package org;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The example start: does the Unity game's part and no more. Under Robolectric it builds an Activity
 * for Unity's player activity, constructs the helpers, then runs the calls file given as -Dcalls,
 * one "<class> <static method> [argument]" a line, by name as Unity's CallStatic does.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new SdkHelper(activity);
		new TrackHelper(activity);
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
			String[] call = line.trim().split(" ", 3);
			if (call.length < 2 || call[0].startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			Class<?> type = Class.forName("org." + call[0]);
			try {
				Object result = call.length > 2
						? type.getMethod(call[1], String.class).invoke(null, call[2])
						: type.getMethod(call[1]).invoke(null);
				System.out.println("returned: " + result);
			} catch (InvocationTargetException e) {
				System.out.println("threw: " + e.getCause());
			}
			if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
				System.out.println("process killed");
				return;
			}
		}
	}
}
