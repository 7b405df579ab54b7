// Stand-in for the Facebook Android SDK 3.x Request: nothing goes over the network; the callback gets the outcome on the main thread.
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	private final Session session;
	private final Callback callback;
	private Bundle parameters = new Bundle();

	private Request(Session session, Callback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newStatusUpdateRequest(Session session, String message, Object place, List<?> tags, Callback callback) {
		Request request = new Request(session, callback);
		request.parameters.putString("message", message);
		return request;
	}

	public static Request newUploadPhotoRequest(Session session, Bitmap image, Callback callback) {
		Request request = new Request(session, callback);
		request.parameters.putParcelable("picture", image);
		return request;
	}

	public Bundle getParameters() {
		return parameters;
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		final FacebookRequestError error = session == null || !session.isOpened()
				? new FacebookRequestError("Session provided to a Request in un-opened state.") : null;
		// Unlike the SDK, nothing is sent to the Graph API: the callback gets a response with no
		// graph object, and an error only when the session is not open.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onCompleted(new Response(null, error));
				}
			}
		});
	}
}
