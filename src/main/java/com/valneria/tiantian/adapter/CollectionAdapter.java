/*
 * Adapts a list of Favorite objects to rows that show a title and a type icon. The list is kept by
 * reference, so the count and the items follow the caller's list.
 */
package com.valneria.tiantian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.tiantian.collection.Favorite;
import com.valneria.tiantian.edu.R;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {

	private Context context;
	private List<Favorite> favorites;
	
	public CollectionAdapter(List<Favorite> favorites,Context context) {
		
		this.context=context;
		
        this.favorites=favorites;
		
	}
	
	@Override
	public int getCount() {
		
		return favorites.size();
	}

	@Override
	public Object getItem(int position) {
		
		return favorites.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The row id is just the position, so ids shift when the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		
		Favorite favorite=favorites.get(position);
		
		// Recycled rows are reused as given. Both the title and the icon are set on every call, so
		// old row content does not carry over.
		if(contentView==null){
			
			contentView=LayoutInflater.from(context).inflate(R.layout.collection_item, null);
			
		}
		
		ImageView collect_logo=(ImageView)contentView.findViewById(R.id.collect_logo);
		
       TextView collect_title=(TextView)contentView.findViewById(R.id.collect_title);
 
        collect_title.setText(favorite.getResource_title());

        // Type 1 gets the video icon; any other value, such as 0 or 2, gets the text icon.
        if(favorite.getResource_type()==1){
        	collect_logo.setImageResource(R.drawable.icon_video);
        }else{
        	collect_logo.setImageResource(R.drawable.text);
        }
		
		return contentView;
	}

}
