package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the image library's SimpleDraweeView (Fresco's needs its native loader started):
 * an ImageView showing the image its controller requests, a res:///id resource or a URI.
 */
public class SimpleDraweeView extends ImageView {

	private Uri controller;

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Uri getController() {
		return controller;
	}

	public void setController(Uri controller) {
		this.controller = controller;
		if ("res".equals(controller.getScheme()))
			setImageResource(Integer.parseInt(controller.getLastPathSegment()));
		else
			setImageURI(controller);
	}
}
