/*
 * Fills a list with one row per Book, showing the book's name and an icon that marks whether it is
 * already downloaded.
 */
package com.solsalin.bikhreimoti.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalin.bikhreimoti.R;
import com.solsalin.bikhreimoti.model.Book;

import java.util.ArrayList;

public class AdapterIndex extends ArrayAdapter<Book> {

	/**
	 * This is the same list that is passed to ArrayAdapter, so changes made to it appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<Book> list;

	public AdapterIndex(Context context, int textViewResourceId, ArrayList<Book> list) {
		super(context, textViewResourceId, list);
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call, replacing the convertView that was passed in.
			convertView = inflater.inflate(R.layout.row_index, null);

			TextView textViewIndex = convertView.findViewById(R.id.textViewIndex);
			textViewIndex.setText(list.get(position).getName());

			ImageView imageViewDownloaded = convertView.findViewById(R.id.imageViewDownloaded);
			// Shows a check-mark image for a downloaded book and a download image otherwise.
			if (list.get(position).isBookDownloaded()) {
				imageViewDownloaded.setImageResource(R.drawable.img_correct);
			}
			else {
				imageViewDownloaded.setImageResource(R.drawable.img_download);
			}

		} catch (Exception ex) {
		}
		return convertView;
	}
}
