package com.eldatia.kuaijiltg.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量加减: 减到一为止, 可关闭手动输入
 */
public class EditQuantityView extends LinearLayout {

  public interface OnQuantityChangedListener {
    /** byButton: 由加减按钮改变 */
    void onQuantityChanged(boolean byButton, int quantity);
  }

  private final EditText input;
  /**
   * Starts at 1, and the buttons never take it below 1.
   */
  private int quantity = 1;
  private OnQuantityChangedListener listener;

  public EditQuantityView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setGravity(Gravity.CENTER_VERTICAL);
    input = new EditText(context);
    input.setGravity(Gravity.CENTER);
    addView(button("-", -1));
    addView(input, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    addView(button("+", 1));
  }

  private TextView button(String text, int step) {
    TextView button = new TextView(getContext());
    button.setText(text);
    button.setPadding(24, 0, 24, 0);
    button.setOnClickListener(v -> {
      // A step that would go under 1 is ignored, and the listener is not called.
      if (quantity + step < 1) return;
      setQuantity(quantity + step);
      if (listener != null) listener.onQuantityChanged(true, quantity);
    });
    return button;
  }

  /**
   * Neither calls the listener nor checks the range; only the buttons do both.
   */
  public void setQuantity(int quantity) {
    this.quantity = quantity;
    input.setText(String.valueOf(quantity));
  }

  /**
   * Disabling the field leaves the buttons working.
   */
  public void setCanInput(boolean canInput) {
    input.setEnabled(canInput);
  }

  public void setOnQuantityChangedListener(OnQuantityChangedListener listener) {
    this.listener = listener;
  }
}
