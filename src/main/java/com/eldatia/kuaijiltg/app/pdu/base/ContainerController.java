/*
 * Opens a unit inside a named container activity. When AtyManager holds an activity for that
 * container, and it is a BaseContainerUnitActivity of the same class as the caller, the unit is
 * swapped in as a fragment. Otherwise a new activity of the given class is started, carrying the
 * unit and the container's configuration string.
 */
package com.eldatia.kuaijiltg.app.pdu.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.net.liantigou.pdu.Pdu;

import com.orhanobut.logger.Logger;
import com.eldatia.kuaijiltg.app.pdu.utils.AtyManager;

public class ContainerController {

    public static void open(Activity act, String container, BaseUnit unit, Class<?> cls) {
        //启动新的容器Activity\激活新的容器Activity
        Activity activity = AtyManager.getInstance().getContainerActivity(container);
        if (activity != null && activity instanceof BaseContainerUnitActivity) {
            Logger.d(container + "容器不为空,激活");
            BaseContainerUnitActivity act2 = (BaseContainerUnitActivity) activity;
            // Reuse happens only when the caller's class equals the registered container's class;
            // a container of another class leads to a new activity instead.
            if (act.getClass().equals(act2.getClass())) {
                act2.changeFragment(unit);
            } else {
                startAct(act, container, unit, cls);
            }
        } else {
            startAct(act, container, unit, cls);
        }
    }

    private static String getContainerConfig(String container) {
        try {
            // The lookup key is the container name prefixed with "c.container.".
            container = "c.container." + container;
            return Pdu.dp.get(container);
        } catch (Exception e) {
            e.printStackTrace();
            // Any lookup failure yields an empty string, so the bundle always carries a String for
            // this key.
            return "";
        }
    }

    private static void startAct(Activity act, String container, BaseUnit unit, Class<?> cls) {
        Logger.d(container + "容器为空,创建");
        Intent intent = new Intent(act, cls);
        Bundle bundle = new Bundle();
        bundle.putParcelable("unit", unit);
        bundle.putString("container_config", getContainerConfig(container));
        intent.putExtras(bundle);
        // The request code is fixed at 1 for every container launch.
        act.startActivityForResult(intent, 1);

        // A root-stack unit finishes every activity tracked by AtyManager after the launch, so the
        // new activity is left as the base.
        if (unit.rootStack) {
            AtyManager.getInstance().finishAllActivity();
        }
    }

}
