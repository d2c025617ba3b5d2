/*
 * Supplies rows for an about list, each built from the same position in three parallel arrays:
 * titles, descriptions and image resource ids. The ArrayAdapter base receives only the titles, so
 * the row count follows titles.length. Descriptions and images must be at least as long, or
 * getView throws ArrayIndexOutOfBoundsException.
 */
package lorvivio.learngerman;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import lorvivio.spanish.R;

public class AboutListAdapter extends ArrayAdapter<String> {
	Context context;
	int[] images;
	String[] titles;
	String[] descriptions;

	AboutListAdapter(Context context, String[] titles, String[] descriptions, int[] images) {
		super(context, R.layout.about_page, R.id.aboutListTextView, titles);
		this.context = context;
		this.images = images;
		this.titles = titles;
		this.descriptions = descriptions;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(R.layout.about_list, parent, false);
		ImageView imageView = (ImageView) row
				.findViewById(R.id.aboutListImageView);
		// Layout-param width and height are in pixels, so the icon is 60 by 60 pixels on every
		// screen density.
		imageView.getLayoutParams().height = 60;
		imageView.getLayoutParams().width = 60;
		imageView.setImageResource(images[position]);
		TextView myTitle = (TextView) row.findViewById(R.id.aboutListTextView);

		myTitle.setText(titles[position]);
		TextView descriptionTextView = (TextView) row.findViewById(R.id.aboutListDescTextView);
		descriptionTextView.setText(descriptions[position]);
		return row;
	}

}
