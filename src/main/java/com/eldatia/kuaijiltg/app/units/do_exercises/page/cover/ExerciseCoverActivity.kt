/*
 * Decides whether an exercise set opens with a cover screen. initData parses the "config" extra
 * into a TPConfig. initView then either forwards straight to DoExercisesActivity or shows the
 * cover's title, description and mem text until the user confirms. Both paths pass on the original
 * config string and then call routeHelper.backward().
 */
package com.eldatia.kuaijiltg.app.units.do_exercises.page.cover

import android.os.Bundle
import android.view.View
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.do_exercises.Do_exercises
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TPConfig
import com.eldatia.kuaijiltg.app.units.do_exercises.page.DoExercisesActivity
import com.eldatia.kuaijiltg.app.utils.JsonUtil
import com.eldatia.kuaijiltg.app.utils.theme.Theme
import kotlinx.android.synthetic.main.activity_cover_exercise.*

class ExerciseCoverActivity : BaseActivity() {
    override fun unitInstance(): BaseUnit = Do_exercises()

    override fun bindLayout(): Int = R.layout.activity_cover_exercise

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
    }

    private var configStr: String? = ""
    private var config: TPConfig = TPConfig()

    override fun initData(bundle: Bundle?) {
        configStr = intent.getStringExtra("config")
        // Replaces the default TPConfig; initView depends on this having run first, since it reads
        // config.cover and config.body.
        config = JsonUtil.toJSONObject(configStr,TPConfig::class.java)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // Without a cover page go straight to the exercises
        if (config.cover == null ) {
            // Passes the raw configStr rather than the parsed object, so DoExercisesActivity
            // receives exactly the JSON this screen got. The return below skips binding the cover
            // views.
            routeHelper.builder()
                    .setCls(DoExercisesActivity::class.java)
                    .addParams("config", configStr)
                    .build()
                    .forward()
            routeHelper.backward()
            return
        }
        btn_confirm.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))

        // The title bar shows the body's title, while the page heading uses the cover's own title.
        titleBar.centerTextView.text = config.body.title
        tv_title.text = config.cover.title
        tv_des.text = config.cover.des
        tv_mem.text = config.cover.mem

        // Confirming repeats the same forward-then-backward as the no-cover path.
        btn_confirm.setOnClickListener {
            routeHelper.builder()
                    .setCls(DoExercisesActivity::class.java)
                    .addParams("config", configStr)
                    .build()
                    .forward()
            routeHelper.backward()
        }

    }

    override fun reload(options: String?) {

    }
}
