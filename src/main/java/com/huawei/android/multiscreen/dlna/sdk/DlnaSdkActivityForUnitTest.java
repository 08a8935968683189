/*
 * Keeps a static reference to the most recently constructed instance of this activity, so code
 * without its own Context can reach one through getContext.
 */
package com.huawei.android.multiscreen.dlna.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class DlnaSdkActivityForUnitTest extends Activity {

	public DlnaSdkActivityForUnitTest() {
		super();
		setContext(this);
	}

	private static android.content.Context context;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		DlnaSdkActivityForUnitTest.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
}
