/*
 * Receives expert-list results posted by the fragment: a message with code 0 carries the teacher
 * list, which becomes a fresh adapter and starts photo loading.
 */
package com.valneria.tiantian.fragment;

import android.os.Handler;
import android.os.Message;

import com.valneria.tiantian.adapter2.TeacherAdapter;
import com.valneria.tiantian.adapter2.TeacherPhotoLoader;
import com.valneria.tiantian.bean.Teacher;

import java.util.ArrayList;

class ExpertListHandler implements Handler.Callback {
    final ExpertListFragment fragment;
    
    ExpertListHandler(ExpertListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 0) {
            ArrayList<Teacher> teachers = (ArrayList<Teacher>) message.obj;
            fragment.adapter = new TeacherAdapter(teachers, fragment.getActivity());
            fragment.listView.setAdapter(fragment.adapter);
            (new TeacherPhotoLoader(teachers, fragment.adapter)).execute(new Void[0]);
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
