/*
 * Chooses which study screen to open from the JSON string held in the inherited param field, and
 * can be passed between Android components as a Parcel. The base class writes and reads all parcel
 * data. getMainPage parses param on every call.
 */
package com.eldatia.kuaijiltg.app.units.study;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.study.page.LiveStudyActivity;
import com.eldatia.kuaijiltg.app.units.study.page.VideoStudyActivity;
import com.eldatia.kuaijiltg.app.units.study.page.VoiceStudyActivity;

public class Study extends BaseUnit implements Parcelable {

    public Study() {
        unitKey = "study";
    }

    protected Study(Parcel in) {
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

    @Override
    public Class<?> getMainPage() {
        // An empty or null param gives no page, so callers must handle null.
        if (TextUtils.isEmpty(param)) {
            return null;
        }
        JSONObject object = JSONObject.parseObject(param);
        String type = object.getString("type");
        String liveStatus = object.getString("live_status");

        // If the JSON has no "type" key, type is null and the String switch throws a
        // NullPointerException.
        switch (type) {
            case "voice":
                return VoiceStudyActivity.class;
            case "vod":
                return VideoStudyActivity.class;
            case "live":
                // For type "live", live_status "3" opens the video screen; "1", any other value or
                // a missing status opens the live screen.
                if (TextUtils.equals(liveStatus, "1")) {
                    return LiveStudyActivity.class;
                } else if (TextUtils.equals(liveStatus, "3"))
                    return VideoStudyActivity.class;
                return LiveStudyActivity.class;
            // Unknown types return null, as an empty param does.
            default:
                return null;
        }

    }

    /**
     * CREATOR rebuilds a Study through the protected Parcel constructor, which reads the fields
     * that the base writeToParcel wrote.
     */
    public static final Creator<Study> CREATOR = new Creator<Study>() {
        @Override
        public Study createFromParcel(Parcel in) {
            return new Study(in);
        }

        @Override
        public Study[] newArray(int size) {
            return new Study[size];
        }
    };
}
