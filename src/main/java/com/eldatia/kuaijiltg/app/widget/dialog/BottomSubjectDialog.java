/*
 * Shows a bottom sheet of the user's subjects and records the user's choice with the server before
 * reporting it. onCreate reads the user's subject keys and looks up each subject's JSON in Pdu.dp.
 * It parses each one into a SubjectBean and marks the user's current subject as checked. Tapping a
 * row posts "point/submit" through whichever host built the dialog, either the activity or the
 * fragment. Only when that call responds does the dialog call MyClick.onSelect and then dismiss
 * itself.
 */
package com.eldatia.kuaijiltg.app.widget.dialog;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.base.BaseActivity;
import com.eldatia.kuaijiltg.app.model.SubjectBean;
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnitFragment;
import com.eldatia.kuaijiltg.app.utils.DataStructureHelper;
import com.eldatia.kuaijiltg.app.utils.DisplayUtil;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;
import com.eldatia.kuaijiltg.app.widget.adapter.SubjectChooseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BottomSubjectDialog extends BottomPopupView {

    /**
     * Each constructor sets just one of activity or fragment. The click handler tests activity for
     * null to pick which host sends the request.
     */
    BaseActivity activity;
    BaseUnitFragment fragment;
    private SubjectChooseAdapter adapter;
    MyClick click;

    TextView tvTitle;

    public BottomSubjectDialog(BaseActivity context, MyClick click) {
        super(context);
        this.click = click;
        this.activity = context;
    }

    public BottomSubjectDialog(BaseUnitFragment fragment, MyClick click) {
        super(fragment.getContext());
        this.click = click;
        this.fragment = fragment;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        List<SubjectBean> list = new ArrayList<>();
        // The order of this key list sets the row order. Its first entry becomes the default
        // selection when the user has no saved subject.
        List<String> subjectKeyList = DataStructureHelper.getInstance(getContext()).getUserSubjectGroup().subject;
        // This is the user's saved subject key; a row whose bean.key equals it is pre-checked.
        String userSubjectKey = Pdu.dp.get("p.user.profile.subject");
        for (int index = 0; index < subjectKeyList.size(); index++) {
            String key = subjectKeyList.get(index);
            String json = Pdu.dp.get("p.subject." + key);
            // Keys with no stored JSON are skipped, as are beans that parse to null or have an
            // empty key, so list can be shorter than subjectKeyList.
            if (!TextUtils.isEmpty(json)) {
                SubjectBean bean = JSON.parseObject(json, SubjectBean.class);
                if(bean != null && !TextUtils.isEmpty(bean.key)) {
                    list.add(bean);
                    if(bean.key.equals(userSubjectKey)) bean.check = true;
                }
            }
        }
        // The first row is checked only when no subject is saved. For example, keys [a, b] with an
        // empty profile subject check a. A saved key that matches no row leaves every row
        // unchecked.
        if(TextUtils.isEmpty(userSubjectKey) && list.size() > 0) list.get(0).check = true;
        RecyclerView rv = findViewById(R.id.rvList);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The divider between rows is 0.6dp converted to pixels.
        rv.addItemDecoration(new SubjectChooseAdapter.SpaceItemDecoration(getContext(), DisplayUtil.dip2px(getContext(), 0.6f)));
        adapter = new SubjectChooseAdapter(getContext());
        rv.setAdapter(adapter);
        adapter.clear();
        adapter.addAll(list);

        adapter.setOnItemClickListener(position -> {
            HashMap<String, String> requestData = new HashMap<>();
            // The click position indexes the local list, which holds the same beans, in the same
            // order, that were added to the adapter.
            requestData.put("subject_key", list.get(position).key);
            if(activity != null){
                activity.doApi(true, "point/submit", JSON.toJSONString(requestData), response -> {
                    if (click != null) {
                        click.onSelect(list.get(position));
                    }
                    // The dialog dismisses only inside the response callback, so it stays open
                    // until the submit call answers.
                    dismiss();
                });
            }else {
                fragment.doApi(true, "point/submit", JSON.toJSONString(requestData), response -> {
                    if (click != null) {
                        click.onSelect(list.get(position));
                    }
                    dismiss();
                });
            }
        });

        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setTextColor(Theme.instance().color(R.color.common333));
    }

    @Override
    protected int getPopupWidth() {
        return DisplayUtil.getWindowWidth(getContext());
    }

    @Override
    protected int getMaxWidth() {
        return DisplayUtil.getWindowWidth(getContext());
    }

    @Override
    protected int getMaxHeight() {
        // The height is capped at half the window; for example, a 1920px window gives 960px.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .5f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_bottom_list;
    }

    /**
     * This callback receives the chosen bean after the server call has answered.
     */
    public interface MyClick {
        void onSelect(SubjectBean mSubjectBean);
    }
}
