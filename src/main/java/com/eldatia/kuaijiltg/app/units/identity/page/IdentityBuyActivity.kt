/*
 * Hosts the screen that opens, or buys, an identity. It sets the title bar text colour from the
 * theme and the title text from the shared IdentityCourseViewModel. On first creation it adds
 * IdentityBuyFragment to the container, built from the ProductBean passed in the intent under
 * "identity". The unit-data and reload hooks do nothing here.
 */
package com.eldatia.kuaijiltg.app.units.identity.page

import android.os.Bundle
import android.view.View

import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.eldatia.kuaijiltg.app.R
import com.eldatia.kuaijiltg.app.base.BaseActivity
import com.eldatia.kuaijiltg.app.model.ProductBean
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit
import com.eldatia.kuaijiltg.app.units.identity.Identity
import com.eldatia.kuaijiltg.app.units.identity.viewmodel.IdentityCourseViewModel
import com.eldatia.kuaijiltg.app.utils.theme.Theme

/**
 * 开通身份页: 承载 IdentityBuyFragment, 其购买按钮转入结算后关闭本页
 */
class IdentityBuyActivity : BaseActivity() {

    override fun unitInstance(): BaseUnit {
        return Identity()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_identity_buy
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.setTextColor(Theme.instance().color(R.color.common333))
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = IdentityCourseViewModel.getInstance().buyTitle
        // Add the fragment only on a fresh start, because after recreation the fragment manager
        // restores it and adding it again would stack a second copy. The cast throws if the intent
        // has no ProductBean under "identity".
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, IdentityBuyFragment.newInstance(intent.getSerializableExtra("identity") as ProductBean))
                .commit()
        }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
    }

    override fun reload(options: String?) {
    }
}
