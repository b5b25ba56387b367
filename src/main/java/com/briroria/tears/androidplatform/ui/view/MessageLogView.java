/*
 * Scrolling list of the latest log messages, rendered as HTML from a LinkedList that the adapter
 * reads by position. addMessage appends on the UI thread and trims the list, and transcript mode
 * keeps the newest entry in view.
 */
package com.briroria.tears.androidplatform.ui.view;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briroria.tears.engine.settings.Layout2;

import java.util.LinkedList;

public class MessageLogView extends ListView {
	LinkedList<CharSequence> messages = new LinkedList<CharSequence>();
	BaseAdapter adapter;

	private static final int LAST_MESSAGE_COUNT = 30;

	public MessageLogView(Context context, LinkedList<CharSequence> initialMessages) {
		super(context);
		// The items are copied into this view's own list, so later changes to the passed list do
		// not reach it.
		if (initialMessages != null) {
			this.messages.addAll(initialMessages);
		}

		setDivider(null);
		setDividerHeight(0);
		setPadding(0, 0, 0, 0);
		setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

		adapter = new BaseAdapter() {

			@SuppressWarnings("deprecation")
			@Override
			public View getView(int arg0, View arg1, ViewGroup arg2) {
				TextView tv;
				if (arg1 == null) {
					tv = new TextView(arg2.getContext());
					tv.setPadding(0, 0, 0, 0);
				} else {
					tv = (TextView) arg1;
				}

				// Styling is reapplied on every call, so recycled views and new ones look the
				// same.
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Layout2.scale(11));
				tv.setLayoutParams(new AbsListView.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				tv.setText(Html.fromHtml(messages.get(arg0).toString()));

				return tv;
			}

			@Override
			public long getItemId(int i) {

				return i;
			}

			@Override
			public Object getItem(int i) {
				return getMessageAt(i);
			}

			public CharSequence getMessageAt(int i) {
				return messages.get(i);
			}

			@Override
			public int getCount() {
				return messages.size();
			}
		};
		setAdapter(adapter);
	}

	public void addMessage(final CharSequence message) {
		// Posting moves both the list change and the refresh onto the view's UI thread, where
		// getView also reads the list.
		this.post(new Runnable() {
			@Override
			public void run() {
				messages.addLast(message);
				// Keeps at most 30 entries: adding the 31st drops the oldest.
				while (messages.size() > LAST_MESSAGE_COUNT) {
					messages.removeFirst();
				}
				adapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Returns the live list, not a copy; the constructor accepts such a list and copies its items.
	 */
	public LinkedList<CharSequence> getMessages() {
		return messages;
	}
}
