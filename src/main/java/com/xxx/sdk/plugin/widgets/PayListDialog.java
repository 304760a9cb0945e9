/*
 * Shows the pay types in a ListView inside a plain Dialog built by onCreateDialog. setData and
 * setOnSelectListener belong before the dialog is shown, since onCreateDialog reads both. A tap
 * marks the row in the adapter, hands its data to the listener and closes the dialog, whether or
 * not a listener is set.
 */
package com.xxx.sdk.plugin.widgets;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.plugin.constants.PayPlatformType;

import java.util.List;

/**
 * Lists the pay types; picking one calls the listener and dismisses the dialog.
 */
public class PayListDialog extends DialogFragment {

	public interface IPayTypeSelectListener {
		void onSelect(PayTypeData payType);
	}

	public static class PayTypeData {
		public PayPlatformType typeID;
		public int iconID;
		public String name;

		public PayTypeData(PayPlatformType typeID, int iconID, String name) {
			this.typeID = typeID;
			this.iconID = iconID;
			this.name = name;
		}
	}

	/**
	 * A row shows the pay type's icon and name; the selected row is marked.
	 */
	public static class PayTypeListAdapter extends BaseAdapter {

		private Context context;
		private List<PayTypeData> data;
		/**
		 * -1 means no row is marked; getView compares each position with it.
		 */
		private int selected = -1;

		public PayTypeListAdapter(Context context, List<PayTypeData> data) {
			this.context = context;
			this.data = data;
		}

		/** Marks the row and returns its data, or null when there is no such row. */
		public PayTypeData select(int position) {
			selected = position;
			// Makes the list redraw its rows, so the new mark shows and the old one clears.
			notifyDataSetChanged();
			// Example: with three types, select(1) returns the second and select(5) returns null.
			return position < data.size() ? data.get(position) : null;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			// A recycled row is reused when offered; every field is set again below, background
			// included, so a reused row never keeps an old mark.
			if (row == null) {
				// Passing the parent with false gives the row the list's layout params without
				// adding it to the list.
				row = LayoutInflater.from(context).inflate(ResourceUtils.getResourceID(context, "R.layout.x_p_pay_type_item"), parent, false);
			}
			PayTypeData item = data.get(position);
			((ImageView) row.findViewById(ResourceUtils.getResourceID(context, "R.id.x_p_pay_type_icon"))).setImageResource(item.iconID);
			((TextView) row.findViewById(ResourceUtils.getResourceID(context, "R.id.x_p_pay_type_name"))).setText(item.name);
			// The marked row gets a fixed tint and the others none.
			row.setBackgroundColor(position == selected ? Color.rgb(0xBB, 0xDE, 0xFB) : Color.TRANSPARENT);
			return row;
		}
	}

	private List<PayTypeData> data;
	private IPayTypeSelectListener listener;

	public void setData(List<PayTypeData> data) {
		this.data = data;
	}

	public void setOnSelectListener(IPayTypeSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final PayTypeListAdapter adapter = new PayTypeListAdapter(getActivity(), data);
		ListView list = new ListView(getActivity());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener can receive null when select finds no row at that position.
				PayTypeData payType = adapter.select(position);
				if (listener != null) {
					listener.onSelect(payType);
				}
				dismiss();
			}
		});
		Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(list);
		return dialog;
	}
}
