package com.facebook.drawee.a.a;

import android.net.Uri;

import com.facebook.imagepipeline.l.b_2;

/**
 * Stand-in for the image library's controller builder, which no registry serves under this
 * name: a_2.a.b() starts one, c() builds the controller, here the URI of the requested image.
 */
public final class a_2 {

	private Uri uri;

	public static final class a {
		public static a_2 b() {
			return new a_2();
		}
	}

	public a_2 a(b_2 request) {
		uri = request.uri;
		return this;
	}

	public a_2 a(boolean tapToRetry) {
		return this;
	}

	public a_2 a(Uri oldController) {
		return this;
	}

	public Uri c() {
		return uri;
	}
}
