/*
 * View model for the check-in page; its load reads nothing from the data pool.
 */
package com.eldatia.kuaijiltg.app.units.task.viewmodel;

import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;

public class TaskClockViewModel extends ApiStructure {

    //打卡页的标题由任务详情传入，没有要读的配置
    @Override
    public void load() {
    }
}
