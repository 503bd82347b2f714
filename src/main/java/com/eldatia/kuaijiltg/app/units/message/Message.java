/*
 * Registers the message unit under the key "message" with MessageActivity as its page. It is
 * Parcelable by leaving all parcel reading and writing to BaseUnit.
 */
package com.eldatia.kuaijiltg.app.units.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.message.page.MessageActivity;

public class Message extends BaseUnit implements Parcelable {
    public Message() {
        unitKey = "message";
    }

    @Override
    public Class<?> getMainPage() {
        return MessageActivity.class;
    }

    protected Message(Parcel in) {
        super(in);
    }

    /**
     * Parcelable creator. It rebuilds a Message through the protected parcel constructor, which
     * hands the reading to BaseUnit; newArray gives a typed array of the requested size.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
