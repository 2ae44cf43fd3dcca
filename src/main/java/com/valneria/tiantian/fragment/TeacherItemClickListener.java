/*
 * Opens the teacher introduction screen for a tapped list row, passing that row's intro, name and
 * photo as string extras.
 */
package com.valneria.tiantian.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valneria.tiantian.activity.TeacherIntroductionActivity;
import com.valneria.tiantian.bean.Teacher;

class TeacherItemClickListener implements AdapterView.OnItemClickListener {
    final ExpertListFragment fragment;

    TeacherItemClickListener(ExpertListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this.fragment.getActivity().getApplicationContext(), TeacherIntroductionActivity.class);
        // The adapter item at the tapped position must be a Teacher, or this cast throws.
        Teacher teacher = (Teacher) this.fragment.listView.getItemAtPosition(position);
        String introduction = teacher.getIntro();
        String name = teacher.getName();
        String photo = teacher.getPhoto();
        // Each value goes in under its own key, so renaming a key here changes what the receiving
        // screen finds.
        intent.putExtra("teacher_introduction", introduction);
        intent.putExtra("teacher_name", name);
        intent.putExtra("teacherPhoto", photo);
        this.fragment.startActivity(intent);
    }
}
