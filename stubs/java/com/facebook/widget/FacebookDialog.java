// Stand-in for the Facebook Android SDK 3.x FacebookDialog: there is no Facebook app to present a share dialog.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

public class FacebookDialog {

	public enum ShareDialogFeature {
		SHARE_DIALOG, PHOTOS
	}

	public static class PendingCall {
	}

	public interface Callback {
		void onError(PendingCall pendingCall, Exception error, Bundle data);

		void onComplete(PendingCall pendingCall, Bundle data);
	}

	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
		// Always false; the real SDK returns true when the installed Facebook app supports every
		// requested feature.
		return false;
	}
}
