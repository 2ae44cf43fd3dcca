package com.valneria.tiantian.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.tiantian.bean.QuestionDetail;
import com.valneria.tiantian.edu.R;

//消息列表的Adapter
public class ChatListAdapter extends BaseAdapter {

	/**
	 * Holds no copy of the messages: count and items are read from activity.details on every call,
	 * so that list is the only source of rows.
	 */
	final Question_DetailActivity activity;

	public ChatListAdapter(Question_DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.details.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.details.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 marks a message whose user_id matches the stored user_id and uses the right-hand
		// layout; 0 uses the left. With no stored id, the default 0 is compared.
		return activity.details.get(position).getUser_id() == activity.sp.getInt("user_id", 0) ? 1
				: 0;
	}

	@Override
	public int getViewTypeCount() {
		// With two types, the list only hands back recycled views of the same type, so the tag
		// casts below always match the layout.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		QuestionDetail detail = activity.details.get(position);
		Bitmap photo = null;
		// Both loaders run on every bind, before the bitmaps are read below. A null bitmap is
		// simply not set.
		activity.getPic(detail);
		activity.getPhoto(detail);
		ViewHolder holder = null;
		ChatRightHolder holder2 = null;
		if (convertView == null) {
			// 根据消息是否本人发出初始化Holder
			if (type == 1) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.chat_right, parent, false);
				holder2 = new ChatRightHolder(activity);
				holder2.contentView = (TextView) convertView
						.findViewById(R.id.chat_right_content);
				holder2.pictureView = (ImageView) convertView
						.findViewById(R.id.chat_right_picture);
				holder2.imageView = (ImageView) convertView
						.findViewById(R.id.chat_right_image);
				convertView.setTag(holder2);
			} else {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.chat_left, parent, false);
				holder = new ViewHolder(activity);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.chat_left_content);
				holder.pictureView = (ImageView) convertView
						.findViewById(R.id.chat_left_picture);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.chat_left_image);
				convertView.setTag(holder);
			}
		} else {
			// Holder取出
			if (type == 1) {
				holder2 = (ChatRightHolder) convertView.getTag();
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		}
		// 根据条目类型设置数据
		if (type == 1) {
			photo = activity.details.get(position).getPhoto();
			if (photo != null) {
				holder2.imageView.setImageBitmap(photo);
			}
			switch (activity.details.get(position).getType()) {
			// Rows are recycled, so each case resets the icon and visibility that another message
			// type may have left. Text rows clear the audio icon.
			case 1:
				holder2.contentView.setText(activity.details.get(position)
						.getContent());
				holder2.pictureView.setVisibility(View.GONE);
				holder2.contentView.setCompoundDrawablesWithIntrinsicBounds(
						null, null, null, null);
				holder2.contentView.setVisibility(View.VISIBLE);
				break;
			case 2:
				// Audio length is in seconds: 135 gives mm 2 and "时长2分15秒", 45 gives "时长45秒".
				// activity.mm is set back to 0 afterwards.
				int t = activity.details.get(position).getAudio_time();
				activity.mm = t / 60;
				if (activity.mm >= 1) {
					holder2.contentView.setText("时长" + activity.mm + "分"
							+ (t - activity.mm * 60) + "秒");
				} else {
					holder2.contentView.setText("时长" + t + "秒");
				}
				activity.mm = 0;
				// Own messages put the audio icon before the text; received ones put it after.
				holder2.contentView
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.audio3_r, 0, 0, 0);
				holder2.pictureView.setVisibility(View.GONE);
				holder2.contentView.setVisibility(View.VISIBLE);
				break;
			case 3:
				// Pictures are capped at half the screen width in both directions, e.g. 540 by 540
				// px on a 1080 px wide screen.
				holder2.pictureView
						.setMaxWidth(activity.display.widthPixels / 2);
				holder2.pictureView.setMaxHeight(activity.display.widthPixels / 2);
				holder2.pictureView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				Bitmap pic = activity.details.get(position).getPic_info();
				if (pic != null) {
					holder2.pictureView.setImageBitmap(pic);
				} else {
					holder2.pictureView.setImageDrawable(null);
				}
				holder2.pictureView.setVisibility(View.VISIBLE);
				holder2.contentView.setVisibility(View.GONE);
				break;
			// Unknown types leave the recycled row's views as they were.
			default:
				break;
			}
			convertView.setTag(holder2);
		} else {
			photo = activity.details.get(position).getPhoto();
			if (photo != null) {
				holder.imageView.setImageBitmap(photo);
			}
			switch (activity.details.get(position).getType()) {
			case 1:
				holder.contentView.setText(activity.details.get(position).getContent());
				holder.contentView.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
				holder.pictureView.setVisibility(View.GONE);
				holder.contentView.setVisibility(View.VISIBLE);
				break;
			case 2:
				int t = activity.details.get(position).getAudio_time();
				activity.mm = t / 60;
				if (activity.mm >= 1) {
					holder.contentView.setText("时长" + activity.mm + "分"
							+ (t - activity.mm * 60) + "秒");
				} else {
					holder.contentView.setText("时长" + t + "秒");
				}
				activity.mm = 0;
				holder.contentView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.audio3_l, 0);
				holder.pictureView.setVisibility(View.GONE);
				holder.contentView.setVisibility(View.VISIBLE);
				break;
			case 3:
				holder.pictureView.setMaxWidth(activity.display.widthPixels / 2);
				holder.pictureView.setMaxHeight(activity.display.widthPixels / 2);
				holder.pictureView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				Bitmap pic = activity.details.get(position).getPic_info();
				if (pic != null) {
					holder.pictureView.setImageBitmap(pic);
				} else {
					holder.pictureView.setImageDrawable(null);
				}
				holder.pictureView.setVisibility(View.VISIBLE);
				holder.contentView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			convertView.setTag(holder);
		}
		return convertView;
	}
}
