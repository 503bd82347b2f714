/*
 * Declares the check-in task unit under key "task", with TaskActivity as its main page. Parcel
 * support only delegates to BaseUnit and adds no fields of its own, so a Task can travel in an
 * Intent or Bundle like any other BaseUnit.
 */
package com.eldatia.kuaijiltg.app.units.task;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.task.page.TaskActivity;

public class Task extends BaseUnit implements Parcelable {
    public Task() {
        unitKey = "task";
    }


    @Override
    public Class<?> getMainPage() {
        return TaskActivity.class;
    }

    protected Task(Parcel in) {
        super(in);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<Task> CREATOR = new Parcelable.Creator<Task>() {
        @Override
        public Task createFromParcel(Parcel source) {
            return new Task(source);
        }

        @Override
        public Task[] newArray(int size) {
            return new Task[size];
        }
    };
}
