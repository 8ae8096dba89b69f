package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.a.b_2;
import it.gmariotti.cardslib.library.a.i;

import java.util.List;

/**
 * Stand-in for the card library's card with a list, which no registry serves under this name:
 * w() makes its header (a()), sets it up (b()) and makes its rows (c()); each row is inflated
 * from d(), filled by a(row, view), and a tap hands the row to its listener.
 */
public abstract class a_2 extends b_2 {

	private List<c_2> children;

	public a_2(Context context) {
		super(context);
	}

	protected abstract i a();

	protected abstract void b();

	protected abstract List<c_2> c();

	public abstract View a(c_2 row, View view);

	public abstract int d();

	public void w() {
		header = a();
		b();
		children = c();
	}

	@Override
	public View build(ViewGroup parent) {
		LinearLayout content = (LinearLayout) super.build(parent);
		for (final c_2 child : children) {
			View row = a(child, LayoutInflater.from(v).inflate(d(), content, false));
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (child.getOnItemClickListener() != null)
						child.getOnItemClickListener().a(child);
				}
			});
			content.addView(row);
		}
		return content;
	}

	public interface c_2 {
		d_2 getOnItemClickListener();
	}

	public interface d_2 {
		void a(c_2 row);
	}

	public static class a_3 implements c_2 {
		protected final b_2 card;
		private d_2 listener;

		public a_3(b_2 card) {
			this.card = card;
		}

		public void a(d_2 listener) {
			this.listener = listener;
		}

		@Override
		public d_2 getOnItemClickListener() {
			return listener;
		}
	}
}
