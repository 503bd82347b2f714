// Stand-in for donkingliang's LabelsView (com.donkingliang.labels), not served by Maven Central: labels laid out in
// wrapping lines, one of which may be selected by a tap (the original's single-select mode); a tap is reported to the
// label click listener.
package com.donkingliang.labels;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one TextView per item, and onMeasure works out each label's position, wrapping to a new
 * line when the next label would pass the width. onLayout then places the labels at those
 * positions. A tap clears every selection before it toggles the tapped label.
 */
public class LabelsView extends ViewGroup {

  public interface LabelTextProvider<T> {
    CharSequence getLabelText(TextView label, int position, T data);
  }

  public interface OnLabelClickListener {
    void onLabelClick(TextView label, Object data, int position);
  }

  private final int margin;
  private final List<Object> datas = new ArrayList<>();
  /** Each label's left and top, found while measuring. */
  private final List<int[]> positions = new ArrayList<>();
  private ColorStateList textColor;
  private Drawable background;
  private OnLabelClickListener clickListener;

  /**
   * The attributes go only to ViewGroup, so the library's XML label attributes are ignored.
   * Spacing and padding come from a fixed 8 dp margin.
   */
  public LabelsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    margin = Math.round(8 * getResources().getDisplayMetrics().density);
  }

  public void setLabelTextColor(ColorStateList color) {
    textColor = color;
    for (int i = 0; color != null && i < getChildCount(); i++) {
      ((TextView) getChildAt(i)).setTextColor(color);
    }
  }

  public void setLabelTextColor(int color) {
    setLabelTextColor(ColorStateList.valueOf(color));
  }

  public void setLabelBackgroundDrawable(Drawable drawable) {
    background = drawable;
  }

  public void setOnLabelClickListener(OnLabelClickListener listener) {
    clickListener = listener;
  }

  public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
    removeAllViews();
    datas.clear();
    for (int i = 0; i < labels.size(); i++) {
      TextView label = new TextView(getContext());
      label.setPadding(margin * 3 / 2, margin / 2, margin * 3 / 2, margin / 2);
      if (textColor != null) {
        label.setTextColor(textColor);
      }
      if (background != null) {
        label.setBackground(background.getConstantState().newDrawable().mutate());
      }
      label.setText(provider.getLabelText(label, i, labels.get(i)));
      int position = i;
      label.setOnClickListener(v -> {
        boolean select = !v.isSelected();
        clearSelects();
        v.setSelected(select);
        if (clickListener != null) {
          clickListener.onLabelClick(label, datas.get(position), position);
        }
      });
      datas.add(labels.get(i));
      addView(label);
    }
  }

  public void setSelects(int... positions) {
    clearSelects();
    for (int position : positions) {
      getChildAt(position).setSelected(true);
    }
  }

  public List<Integer> getSelectLabels() {
    List<Integer> selects = new ArrayList<>();
    for (int i = 0; i < getChildCount(); i++) {
      if (getChildAt(i).isSelected()) {
        selects.add(i);
      }
    }
    return selects;
  }

  @SuppressWarnings("unchecked")
  public <T> List<T> getSelectLabelDatas() {
    List<T> selects = new ArrayList<>();
    for (int position : getSelectLabels()) {
      selects.add((T) datas.get(position));
    }
    return selects;
  }

  private void clearSelects() {
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).setSelected(false);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
    int x = 0;
    int y = 0;
    int lineHeight = 0;
    positions.clear();
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
      if (x > 0 && x + child.getMeasuredWidth() > width) {
        x = 0;
        y += lineHeight + margin;
        lineHeight = 0;
      }
      positions.add(new int[]{getPaddingLeft() + x, getPaddingTop() + y});
      x += child.getMeasuredWidth() + margin;
      lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
    }
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
        resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      int[] at = positions.get(i);
      child.layout(at[0], at[1], at[0] + child.getMeasuredWidth(), at[1] + child.getMeasuredHeight());
    }
  }
}
