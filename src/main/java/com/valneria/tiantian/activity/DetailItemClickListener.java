/*
 * Handles taps on rows of the question detail list: type 2 rows are audio messages that toggle
 * playback, and type 3 rows are images opened in Tolerate when a cached file exists. Playback
 * state lives on the activity in isPlay, voicePlayer, voice and len, and QuestionHandler's code 2
 * writes the same duration label and clears isPlay.
 */
package com.valneria.tiantian.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.tiantian.adapter2.QuestionAdapter;
import com.valneria.tiantian.search.AudioPlayer;
import com.valneria.tiantian.tolerate.Tolerate;

import java.io.File;

class DetailItemClickListener implements
AdapterView.OnItemClickListener {
	
	final Question_DetailActivity activity;
	DetailItemClickListener(Question_DetailActivity activity){
		this.activity = activity;
	}

   @Override
   public void onItemClick(AdapterView<?> parent, View view,
           int position, long id) {
		if (activity.details.get(position).getType() == 2) {
           activity.audioDetail = activity.details.get(position);
           activity.len = activity.audioDetail.getAudio_time();
           // The first TextView child of the tapped row becomes voice, the label later updated
           // with the duration; if the row has none, voice keeps its previous value.
           RelativeLayout row = (RelativeLayout) view;
           for (int i = 0; i < row.getChildCount(); i++) {
               if (row.getChildAt(i) instanceof TextView) {
                   activity.voice = (TextView) row.getChildAt(i);
                   break;
               }

           }

           // isPlay false means nothing is playing, so the tap starts download-and-play; isPlay
           // true means the tap releases the player and restores the duration label.
           if (!activity.isPlay) {
               activity.voice.setText("正在播放....");
               if (activity.voicePlayer == null) {
                   // releaseHelper runs before every new playback. voicePlayer is created once and then
                   // reused.
                   QuestionAdapter.releaseHelper();
                   activity.voicePlayer = new AudioPlayer();
                   activity.voicePlayer.downloadAndPlay(
                           activity.audioDetail.getPath(), activity);
                   activity.isPlay = !activity.isPlay;
               } else {
                   QuestionAdapter.releaseHelper();
                   activity.voicePlayer.downloadAndPlay(
                           activity.audioDetail.getPath(), activity);
                   activity.isPlay = !activity.isPlay;
               }
           } else {
               if(activity.minutes>=1){
					// Same format as handler code 2. For example, minutes 2 and len 130 show "2分10秒".
					activity.voice.setText("时长"+activity.minutes+"分"+(activity.len-activity.minutes*60)+"秒");
				}else{
					activity.voice.setText("时长" + activity.len + "秒");
				}
               if (activity.voicePlayer != null) {
                   activity.voicePlayer.release();
               }
               activity.mAdapter.notifyDataSetChanged();
               activity.isPlay = !activity.isPlay;
           }
       } else if (activity.details.get(position).getType() == 3) {
           // Images are looked up at pic/<item id> on external storage, the name QuestionHandler
           // moves temp.jpg to; if that file is missing the tap does nothing.
           String imageUri = Environment
                   .getExternalStorageDirectory()
                   + "/pic/"
                   + activity.details.get(position).getId();
           File imageFile = new File(imageUri);
           if (imageFile.exists()) {
               Intent intent = new Intent();
               intent.setClass(activity.getApplicationContext(),
                      Tolerate.class);
               intent.putExtra("uri", imageUri);
               activity.startActivity(intent);
           }

       }
   }
}
