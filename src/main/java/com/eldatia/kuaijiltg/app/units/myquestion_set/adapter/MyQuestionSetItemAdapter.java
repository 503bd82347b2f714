package com.eldatia.kuaijiltg.app.units.myquestion_set.adapter;

import android.content.Context;

import com.eldatia.kuaijiltg.app.units.mycourse.adapter.MyCourseItemAdapter;

/**
 * The user's question sets, in the rows of their courses: name, summary, expiry and a start button.
 */
public class MyQuestionSetItemAdapter extends MyCourseItemAdapter {

    public MyQuestionSetItemAdapter(Context context) {
        super(context);
    }
}
