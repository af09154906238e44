/*
 * Binds principal records to the same item_investrecord row layout used for investment records,
 * reusing rows through a tagged ViewHolder. It shows the amount, gains and percentage exactly as
 * the bean holds them. Its two buttons start their screens at once, with no connectivity check.
 * The contract screen gets the record title, and the repayment plan screen gets no extra.
 */
package com.ralvano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.bean.TouziBenjinbeans;
import com.ralvano.page5.myaccount.HetongActivity;
import com.ralvano.page5.myaccount.TZR_HuankuanPlanActivity;

import java.util.ArrayList;

public class TouzibenjinAdapter extends BaseAdapter {
	public ArrayList<TouziBenjinbeans> benjininfo;
	private LayoutInflater mInflater;
	public Context context;
	String title;

	public TouzibenjinAdapter(Context context,
			ArrayList<TouziBenjinbeans> benjininfo) {
		// The caller's list is kept by reference, so addAll and deleteAll change it in place.
		this.benjininfo = benjininfo;
		this.context = context;
	}

	public class ViewHolder {

		public TextView touzititle;
		public TextView touzimoney;
		public TextView touzigains;
		public TextView time;
		public TextView percentage;
		public TextView prostatus;

		public Button hetong;
		public Button huankuanPlan;

		ViewHolder(View view) {
			this.touzititle = (TextView) view.findViewById(R.id.XiangmusTitle);
			this.touzimoney = (TextView) view.findViewById(R.id.jineText);
			this.touzigains = (TextView) view.findViewById(R.id.touzigainsText);
			this.time = (TextView) view.findViewById(R.id.touzitimeText);
			this.percentage = (TextView) view
					.findViewById(R.id.percentageText);
			this.prostatus = (TextView) view.findViewById(R.id.Xiangmustatus);
			this.hetong = (Button) view.findViewById(R.id.showHetongButton);
			this.huankuanPlan = (Button) view
					.findViewById(R.id.huankuanplanButton);
		}
	}

	@Override
	public int getCount() {
		return this.benjininfo.size();
	}

	@Override
	public Object getItem(int location) {
		return this.benjininfo.get(location);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id shifts when earlier items are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Recycled rows carry their holder in the tag; new rows are inflated and tagged here.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_investrecord,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final TouziBenjinbeans item = benjininfo.get(position);
		
		holder.touzititle.setText(item.getTouzititle());
		holder.prostatus.setText(item.getProstatus());
		// Values are set unformatted, so any unit or % sign must already be in the bean's strings.
		holder.touzimoney.setText(item.getTouzimoney());
		holder.touzigains.setText(item.getTouzigains());
		holder.time.setText(item.getTime());
		holder.percentage.setText(item.getPercentage());
		
		

		// Both listeners are replaced on each bind, so a reused row's buttons follow its current
		// position and read the list when clicked.
		holder.hetong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HetongActivity.class);
				intent.putExtra("title", benjininfo.get(position).getTouzititle());
				context.startActivity(intent);

			}
		});
		holder.huankuanPlan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts the plan screen with no extras.
				Intent intent = new Intent(context, TZR_HuankuanPlanActivity.class);
				context.startActivity(intent);

			}
		});
		return convertView;

	}

	/**
	 * Appends without notifying the list view; call notifyDataSetChanged afterwards for rows to
	 * update.
	 */
	public void addAll(ArrayList<TouziBenjinbeans> bankRecord) {
		this.benjininfo.addAll(bankRecord);
	}

	public void deleteAll() {
		this.benjininfo.clear();
	}
}
