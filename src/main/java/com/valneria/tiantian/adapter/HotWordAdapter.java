/*
 * Adapts SearchKey entries to search_item rows, tinting each row's text view by position and
 * showing the key text. Recycled rows are reused when given. Every call sets both the background
 * and the text, so reuse leaves no stale colour.
 */
package com.valneria.tiantian.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valneria.tiantian.bean.SearchKey;
import com.valneria.tiantian.edu.R;

import java.util.List;
import java.util.Random;

public class HotWordAdapter extends BaseAdapter {
	private List<SearchKey> keys;
	private Context context;
	Random random;
	public HotWordAdapter(List<SearchKey> keys,Context context) {
       this.keys=keys;
       this.context=context;
       random=new Random();
	}

	@Override
	public int getCount() {
		// keys is held by reference from the constructor, so the count tracks the caller's list.
		return keys.size();
	}

	@Override
	public Object getItem(int position) {
		return keys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {

		if (contentView == null) {
			contentView=LayoutInflater.from(context).inflate(R.layout.search_item, null);
		}
		
		TextView txt=(TextView)contentView.findViewById(R.id.search_hotword);
		
		// The colour cycles every eight rows by position % 8; for example, position 10 gives 2 and
		// #99FFCC. Remainders 1 and 3 share #FFCCFF, and 2 and 4 share #99FFCC, so colours repeat
		// within a cycle.
		if (position%8==0){
			txt.setBackgroundColor(Color.parseColor("#CCFFFF"));
		}else if (position%8==1){
			txt.setBackgroundColor(Color.parseColor("#FFCCFF"));
		}else if (position%8==2){
			txt.setBackgroundColor(Color.parseColor("#99FFCC"));
		}else if (position%8==3){
			txt.setBackgroundColor(Color.parseColor("#FFCCFF"));
		}else if (position%8==4){
			txt.setBackgroundColor(Color.parseColor("#99FFCC"));
		}else if (position%8==5){
			txt.setBackgroundColor(Color.parseColor("#FFFF99"));
		}else if (position%8==6){
			txt.setBackgroundColor(Color.parseColor("#FFCC99"));
		}else if (position%8==7){
			txt.setBackgroundColor(Color.parseColor("#FFCCCC"));
		}
		System.out.println(random.nextInt());
		txt.setText(keys.get(position).getKey());
		return contentView;
	}

}
