/*
 * Shows each reading material of a question as rich text in a list, one row per
 * TQuestion.Material. Binding applies the theme text color and the stored font scale, then renders
 * the material text through RichText. Images are adjusted by a custom fix callback and opened in
 * PhotoBrowse when tapped.
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.units.do_exercises.model.ExercisePageBuildHelper;
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TPConfig;
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TQuestion;
import com.eldatia.kuaijiltg.app.units.do_exercises.widget.CusImageFixCallback;
import com.eldatia.kuaijiltg.app.utils.theme.ThemeModel;
import com.eldatia.kuaijiltg.app.widget.PhotoBrowse;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;

public class ExerciseMaterialAdapter extends RecyclerArrayAdapter<TQuestion.Material> {
    public ExerciseMaterialAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<TQuestion.Material> {

        @BindView(R.id.tv_material)
        TextView tvMaterial;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_exercise_material);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(TQuestion.Material data) {
            tvMaterial.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon666());
            // The base size of 15sp is multiplied by the stored scale, so a scale of 1.2 gives
            // 18sp. The scale is read again on every bind, so a changed setting appears the next
            // time a row is bound.
            float scale = TPConfig.Menu.getFontScale(getContext());
            tvMaterial.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15 * scale);
            // The raw text goes through buildUrl before parsing. On a tap, the clicked image is
            // picked from imageUrls by the position RichText reports.
            RichText.from(ExercisePageBuildHelper.Companion.buildUrl(data.getText()))
                    .scaleType(ImageHolder.ScaleType.center)
                    .size(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .resetSize(false)
                    .autoFix(false)
                    .fix(CusImageFixCallback.Companion.create(getContext()))
                    .imageClick((imageUrls, position) -> PhotoBrowse.showSingle(getContext(), imageUrls.get(position)).show())
                    .into(tvMaterial);
        }
    }
}
