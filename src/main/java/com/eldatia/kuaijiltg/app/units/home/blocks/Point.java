/*
 * Builds the home knowledge point block: each bind loads a fresh PointViewModel and lists its
 * points for the current subject. The "more" link is reused as a subject picker, and picking a
 * subject binds the same holder again so the list reloads. A tap on a point or on its exercise
 * button goes to exercise, which starts practice through ApiHelper using the fragment given to
 * init.
 */
package com.eldatia.kuaijiltg.app.units.home.blocks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.kuaijiltg.app.model.PointItemBean;
import com.eldatia.kuaijiltg.app.model.SubjectBean;
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnitFragment;
import com.eldatia.kuaijiltg.app.units.home.adapter.BlockPointItemAdapter;
import com.eldatia.kuaijiltg.app.units.point.viewmodel.PointViewModel;
import com.eldatia.kuaijiltg.app.utils.ApiHelper;
import com.eldatia.kuaijiltg.app.widget.dialog.BottomSubjectDialog;
import com.lxj.xpopup.XPopup;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 我的知识点区块: 用户所选科目 (p.user.profile.subject, 未选时为科类的第一个科目) 的知识点树,
 * 点击练习, 可切换科目
 */
public class Point {
    private static final String BLOCK_ID = "blocks_point";
    private static Point instance;
    private final Context context;
    private final BaseUnitFragment fragment;

    private Point(Context context, BaseUnitFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public static Point init(Context context, BaseUnitFragment fragment) {
        instance = new Point(context, fragment);
        return instance;
    }

    public static Point getInstance() {
        return instance;
    }

    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(parent);
    }

    public static class ViewHolder extends BlockViewHolder {
        ViewHolder(ViewGroup parent) {
            super(parent);
        }
    }

    public boolean bindUI(ViewHolder holder) {
        PointViewModel viewModel = new PointViewModel();
        // A new view model is made per bind, so a rebind after a subject change calls load again.
        viewModel.load();
        SubjectBean subject = viewModel.subject;

        BlockPointItemAdapter adapter = new BlockPointItemAdapter(context);
        adapter.addAll(viewModel.points);
        adapter.refresh();
        adapter.setOnOperationListener(new BlockPointItemAdapter.OnOperationListener() {
            @Override
            public void onItemClick(PointItemBean data) {
                exercise(data);
            }

            @Override
            public void onExrciseClick(PointItemBean data) {
                exercise(data);
            }
        });
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.recyclerView.setAdapter(adapter);

        // The row is visible only when the view model found a subject. The tvMore lines below must
        // follow bindHeader, since bindHeader sets the link's visibility, text and listener and
        // would otherwise undo them.
        boolean visible = holder.bindHeader(BLOCK_ID, subject != null);
        holder.tvMore.setVisibility(View.VISIBLE);
        holder.tvMore.setText(subject == null ? "" : subject.name + " ▾");
        // The dialog callback ignores the chosen bean and rebinds the holder.
        holder.tvMore.setOnClickListener(v -> new XPopup.Builder(context)
                .asCustom(new BottomSubjectDialog(fragment, bean -> bindUI(holder))).show());
        return visible;
    }

    private void exercise(PointItemBean data) {
        // Returns without starting practice when needShare is true.
        if (data.needShare()) return;
        // LinkedHashMap keeps type, no and title in insertion order for toExercise.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", "point");
        map.put("no", data.key);
        map.put("title", data.name);
        ApiHelper.Companion.getInstance(fragment).toExercise(fragment.routeHelper, map);
    }
}
