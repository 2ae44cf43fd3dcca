/*
 * Turns the activity's details list of QuestionDetail messages into chat rows, using two row
 * layouts: messages whose user_id equals the user_id saved in activity.sp go on the right, and all
 * others go on the left. For each row, getView asks the activity to load the avatar and picture,
 * reuses or inflates a view with its holder, and then fills in text, an audio-length label with an
 * icon, or a picture, according to message type 1, 2 or 3. The adapter keeps no data of its own
 * and reads the activity's details, sp, display and minutes fields.
 */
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
	 * Count, items and view types all read the activity's details list live through this
	 * reference.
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
		// Type 1 (right layout) means the author matches the saved user id. A missing key defaults
		// to 0, so a message with user_id 0 then also counts as the user's own.
		return activity.details.get(position).getUser_id() == activity.sp.getInt("user_id", 0) ? 1
				: 0;
	}

	@Override
	public int getViewTypeCount() {
		// Two types make ListView recycle right and left rows separately, which lets getView cast
		// a recycled tag to the holder class of the current type.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		QuestionDetail detail = activity.details.get(position);
		Bitmap photo = null;
		// Both loads are requested on every bind, recycled rows included, before the row's views
		// are filled.
		activity.loadAvatar(detail);
		activity.loadPicture(detail);
		ViewHolder leftHolder = null;
		ChatRightHolder rightHolder = null;
		// A new view is inflated for its type and gets its holder as the tag. A recycled view
		// always matches the type, because the two view types are recycled apart.
		if (convertView == null) {
			// 根据消息是否本人发出初始化Holder
			if (type == 1) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.chat_right, parent, false);
				rightHolder = new ChatRightHolder(activity);
				rightHolder.contentView = (TextView) convertView
						.findViewById(R.id.chat_right_content);
				rightHolder.pictureView = (ImageView) convertView
						.findViewById(R.id.chat_right_picture);
				rightHolder.imageView = (ImageView) convertView
						.findViewById(R.id.chat_right_image);
				convertView.setTag(rightHolder);
			} else {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.chat_left, parent, false);
				leftHolder = new ViewHolder(activity);
				leftHolder.contentView = (TextView) convertView
						.findViewById(R.id.chat_left_content);
				leftHolder.pictureView = (ImageView) convertView
						.findViewById(R.id.chat_left_picture);
				leftHolder.imageView = (ImageView) convertView
						.findViewById(R.id.chat_left_image);
				convertView.setTag(leftHolder);
			}
		} else {
			// Holder取出
			if (type == 1) {
				rightHolder = (ChatRightHolder) convertView.getTag();
			} else {
				leftHolder = (ViewHolder) convertView.getTag();
			}
		}
		// 根据条目类型设置数据
		if (type == 1) {
			photo = activity.details.get(position).getPhoto();
			// Without a photo, the avatar view keeps whatever bitmap the recycled row last showed.
			if (photo != null) {
				rightHolder.imageView.setImageBitmap(photo);
			}
			switch (activity.details.get(position).getType()) {
			case 1:
				rightHolder.contentView.setText(activity.details.get(position)
						.getContent());
				rightHolder.pictureView.setVisibility(View.GONE);
				// Clears any audio icon left on a recycled row that last showed an audio message.
				rightHolder.contentView.setCompoundDrawablesWithIntrinsicBounds(
						null, null, null, null);
				rightHolder.contentView.setVisibility(View.VISIBLE);
				break;
			case 2:
				// Audio length is in seconds: 135 gives minutes 2 and "时长2分15秒", 45 gives "时长45秒".
				// activity.minutes is set back to 0 afterwards.
				int seconds = activity.details.get(position).getAudio_time();
				activity.minutes = seconds / 60;
				if (activity.minutes >= 1) {
					rightHolder.contentView.setText("时长" + activity.minutes + "分"
							+ (seconds - activity.minutes * 60) + "秒");
				} else {
					rightHolder.contentView.setText("时长" + seconds + "秒");
				}
				activity.minutes = 0;
				rightHolder.contentView
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.audio3_r, 0, 0, 0);
				rightHolder.pictureView.setVisibility(View.GONE);
				rightHolder.contentView.setVisibility(View.VISIBLE);
				break;
			case 3:
				// Pictures are capped at half the screen width in both directions, so on a
				// 1080-pixel-wide screen the limit is 540 by 540.
				rightHolder.pictureView
						.setMaxWidth(activity.display.widthPixels / 2);
				rightHolder.pictureView.setMaxHeight(activity.display.widthPixels / 2);
				rightHolder.pictureView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				Bitmap pic = activity.details.get(position).getPic_info();
				if (pic != null) {
					rightHolder.pictureView.setImageBitmap(pic);
				} else {
					// Clears a picture left over from a recycled row while this message's bitmap
					// is not yet available.
					rightHolder.pictureView.setImageDrawable(null);
				}
				rightHolder.pictureView.setVisibility(View.VISIBLE);
				rightHolder.contentView.setVisibility(View.GONE);
				break;
			// Other type values change nothing, so the recycled row's views stay as they were.
			default:
				break;
			}
			// Sets the same holder again; it was already attached as the tag when the view was
			// created.
			convertView.setTag(rightHolder);
		} else {
			photo = activity.details.get(position).getPhoto();
			if (photo != null) {
				leftHolder.imageView.setImageBitmap(photo);
			}
			switch (activity.details.get(position).getType()) {
			case 1:
				leftHolder.contentView.setText(activity.details.get(position).getContent());
				leftHolder.contentView.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
				leftHolder.pictureView.setVisibility(View.GONE);
				leftHolder.contentView.setVisibility(View.VISIBLE);
				break;
			case 2:
				// Uses the same seconds-to-label formatting as the right-hand branch; only the
				// audio icon sits to the right of the text instead of the left.
				int seconds = activity.details.get(position).getAudio_time();
				activity.minutes = seconds / 60;
				if (activity.minutes >= 1) {
					leftHolder.contentView.setText("时长" + activity.minutes + "分"
							+ (seconds - activity.minutes * 60) + "秒");
				} else {
					leftHolder.contentView.setText("时长" + seconds + "秒");
				}
				activity.minutes = 0;
				leftHolder.contentView
						.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.audio3_l, 0);
				leftHolder.pictureView.setVisibility(View.GONE);
				leftHolder.contentView.setVisibility(View.VISIBLE);
				break;
			case 3:
				leftHolder.pictureView.setMaxWidth(activity.display.widthPixels / 2);
				leftHolder.pictureView.setMaxHeight(activity.display.widthPixels / 2);
				leftHolder.pictureView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				Bitmap pic = activity.details.get(position).getPic_info();
				if (pic != null) {
					leftHolder.pictureView.setImageBitmap(pic);
				} else {
					leftHolder.pictureView.setImageDrawable(null);
				}
				leftHolder.pictureView.setVisibility(View.VISIBLE);
				leftHolder.contentView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			convertView.setTag(leftHolder);
		}
		return convertView;
	}
}
