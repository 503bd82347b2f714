/*
 * Registers each created activity with AtyManager under the container key of the unit passed in
 * the launch extras, or under "main" when no unit arrives.
 */
package com.eldatia.kuaijiltg.app.pdu.base;

import android.os.Bundle;

import com.eldatia.kuaijiltg.app.pdu.utils.AtyManager;

public abstract class BaseContainerUnitActivity extends BaseUnitUi {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      // Reads the "unit" entry that BaseUnit.open puts into the extras when it starts an activity.
      baseUnit = bundle.getParcelable("unit");
    }
    if (baseUnit != null) {
      AtyManager.getInstance().addContainerActivity(this, baseUnit.containerKey);
    } else {
      AtyManager.getInstance().addContainerActivity(this, "main");
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }


}
