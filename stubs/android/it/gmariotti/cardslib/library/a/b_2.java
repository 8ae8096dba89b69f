package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Stand-in for the card library's card, which no registry serves under this name: a card with
 * a header, built into views by the card view that shows it.
 */
public class b_2 {

	protected Context v;
	protected i header;
	protected boolean swipeable;

	public b_2(Context context) {
		v = context;
	}

	public void a(boolean swipeable) {
		this.swipeable = swipeable;
	}

	/** The card's views: its header, inflated from the header's layout and filled by it. */
	public View build(ViewGroup parent) {
		LinearLayout content = new LinearLayout(v);
		content.setOrientation(LinearLayout.VERTICAL);
		if (header != null) {
			View headerView = LayoutInflater.from(v).inflate(header.layout, content, false);
			header.a(headerView);
			content.addView(headerView);
		}
		return content;
	}
}
