package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the card library's card header, which no registry serves under this name: a
 * title (A) and a layout that a(View) fills once it is inflated.
 */
public class i {

	public String A;
	protected final Context context;
	final int layout;

	public i(Context context, int layout) {
		this.context = context;
		this.layout = layout;
	}

	public void a(View view) {
	}
}
