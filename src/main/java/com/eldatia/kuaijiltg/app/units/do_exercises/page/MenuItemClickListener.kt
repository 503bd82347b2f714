package com.eldatia.kuaijiltg.app.units.do_exercises.page

import com.eldatia.kuaijiltg.app.units.do_exercises.dialog.MoreDialog
import com.eldatia.kuaijiltg.app.units.do_exercises.model.TPConfig
import com.eldatia.kuaijiltg.app.utils.theme.ThemeModel

class MenuItemClickListener(private val owner: DoExercisesActivityOnConstructUnitDataClosure4) : MoreDialog.OnItemClickListener{
    /**
     * Stores the chosen theme globally first, then tells the activity to reload its theme.
     */
    override fun onThemeClick(type: Int) {
        ThemeModel.instance().updateTheme(type)
        owner.owner.loadTheme()
    }

    override fun onItemClick(config: TPConfig.Menu) {
        // Acts only on collect and share, the same actions the menu bar offers; other types do
        // nothing.
        when(config.type) {
            "collect" -> owner.owner.collectQuestion()
            "share" -> owner.owner.shareQuestion()
            else ->{}
        }
    }

    override fun onFontClick(fontScale: Float) {
        // Rebinds every page in the adapter so that the pages draw again after a font change.
        owner.owner.doExerciseAdapter.notifyDataSetChanged()
    }

}
