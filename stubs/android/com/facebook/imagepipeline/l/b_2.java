package com.facebook.imagepipeline.l;

import android.net.Uri;

/**
 * Stand-in for the image library's request builder, which no registry serves under this name:
 * a request for an image by URI, or by resource id as res:///id.
 */
public final class b_2 {

	public final Uri uri;

	private b_2(Uri uri) {
		this.uri = uri;
	}

	public static b_2 a(Uri uri) {
		return new b_2(uri);
	}

	public static b_2 a(int resId) {
		return new b_2(Uri.parse("res:///" + resId));
	}

	/** Builds the request. */
	public b_2 a() {
		return this;
	}
}
