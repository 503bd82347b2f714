/*
 * Fills the point screen in one load call: its title, the active subject key, that subject and the
 * subject's point list. The subject key comes from the user profile, or else from the first
 * subject of the user's subject group.
 */
package com.eldatia.kuaijiltg.app.units.point.viewmodel;

import android.text.TextUtils;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.model.PointItemBean;
import com.eldatia.kuaijiltg.app.model.SubjectBean;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.util.List;

public class PointViewModel extends ApiStructure {
    public String title;
    public String subjectKey;
    public SubjectBean subject;
    public List<PointItemBean> points;

    @Override
    public void load() {
        title = Pdu.dp.get("u.point.topbar.title");

        subjectKey = Pdu.dp.get("p.user.profile.subject");
        // With no profile subject, the first group subject is used. If the group is empty, the key
        // stays as read and the lookups below use it unchanged.
        if (TextUtils.isEmpty(subjectKey)) {
            List<SubjectBean> withUserSubjectGroup = SubjectBean.getWithUserSubjectGroup();
            if (withUserSubjectGroup.size() > 0) {
                subjectKey = withUserSubjectGroup.get(0).key;
            }
        }
        // Both lookups share the key, e.g. key "acc" reads "p.subject.acc" and "p.point.acc".
        subject = JsonUtil.toJSONObject(Pdu.dp.get("p.subject." + subjectKey), SubjectBean.class);
        points = JsonUtil.toJSONArray(Pdu.dp.get("p.point." + subjectKey), PointItemBean.class);
    }
}
