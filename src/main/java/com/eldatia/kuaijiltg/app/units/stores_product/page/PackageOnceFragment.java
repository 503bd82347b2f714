/*
 * Shows one product's intro page in a WebView, with an optional horizontal list of recommended
 * products below it. newInstance stores the intro and the recommend settings in the arguments
 * bundle, and initData reads them back. initView loads the intro and fills the list, either from
 * the server or from the bundled products. While a page loads, the LoadSir service registered on
 * the WebView shows a loading overlay, and the load listener removes it and resizes the WebView to
 * fit the rendered content. Tapping a recommended item opens that product's unit by its number.
 */
package com.eldatia.kuaijiltg.app.units.stores_product.page;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.base.BaseFragment;
import com.eldatia.kuaijiltg.app.model.IntroBean;
import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.pdu.base.URLActionWebView;
import com.eldatia.kuaijiltg.app.units.stores_product.adapter.RecommendItemAdapter;
import com.eldatia.kuaijiltg.app.units.stores_product.viewmodel.ProductViewModel;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;
import com.eldatia.kuaijiltg.app.widget.loadsir.LoadingCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageOnceFragment extends BaseFragment {


    private IntroBean intro;

    private LoadService loadService;

    private RecommendItemAdapter adapter;


    @BindView(R.id.tv_recommend_lable)
    TextView tvRecommendLable;
    @BindView(R.id.recyclerView_recommend)
    RecyclerView recyclerViewRecommend;
    @BindView(R.id.linear_recommend)
    LinearLayout linearRecommend;
    @BindView(R.id.webView)
    URLActionWebView webView;
    private ProductViewModel viewModel;
    private ProductViewModel.RecommendBean recommend;

    /**
     * Both objects go into the bundle as Serializable, so they can be rebuilt from the arguments
     * after the fragment is recreated.
     */
    public static PackageOnceFragment newInstance(IntroBean intro, ProductViewModel.RecommendBean recommend) {
        PackageOnceFragment fragment = new PackageOnceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("intro", intro);
        bundle.putSerializable("recommend", recommend);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_product_once;
    }

    @Override
    protected void initData() {
        intro = (IntroBean) getArguments().getSerializable("intro");
        recommend = (ProductViewModel.RecommendBean) getArguments().getSerializable("recommend");
        // initView uses this adapter, so it expects initData to have run first.
        adapter = new RecommendItemAdapter(context);
    }


    @Override
    protected void initListener() {
        // Returning true consumes every long press, so the WebView's own long-press handling never
        // runs.
        webView.setOnLongClickListener(pView -> true);
        webView.setLoadListener(new URLActionWebView.LoadListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadService.showCallback(LoadingCallback.class);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadService.showSuccess();

                ViewGroup.LayoutParams lp = webView.getLayoutParams();
                //宽  ·铺满屏幕
                lp.width = getResources().getDisplayMetrics().widthPixels;
                //高 = WebView内容高*缩放比-WebView高
                lp.height = (int) (webView.getContentHeight() * webView.getScale() - webView.getHeight());
                webView.setLayoutParams(lp);


            }
        });
    }

    @Override
    protected void initView() {
        viewModel = ProductViewModel.getInstance();
        recyclerViewRecommend.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerViewRecommend.setAdapter(adapter);
        // The label text comes from the shared singleton view model, not from the recommend
        // argument.
        tvRecommendLable.setText(viewModel.recommend.title);

        // With no intro the method stops here, so no page loads, loadService is never registered,
        // the recommend section is left as the layout has it, and no item click listener is set.
        if (intro == null)
            return;


        //intro
        if (intro.isUrl()) {
            webView.loadUrl(intro.url);
        } else {
            // A template stored under a Pdu key gets its two placeholders replaced with the
            // intro's HTML parts, and is loaded with no base URL.
            webView.loadDataWithBaseURL(null,
                    Pdu.dp.get("c.other.html")
                            .replace("{body_content}", intro.html.body_content)
                            .replace("{head}", intro.html.head),
                    "text/html",
                    "utf-8",
                    null);
        }
        // Tapping the LoadSir error or retry view shows the loading overlay again and reloads the
        // WebView.
        loadService = LoadSir.getDefault().register(webView, v -> {
            loadService.showCallback(LoadingCallback.class);
            webView.reload();
        });
        loadService.showCallback(LoadingCallback.class);


        //recommend
        if (recommend.show) {
            linearRecommend.setVisibility(View.VISIBLE);
            // TextUtils.equals is null-safe, so any value other than "self", including null,
            // fetches the list from the server.
            if (!TextUtils.equals(recommend.get, "self")) {
                final Map<String, Object> param = new HashMap<>();
                param.put("no", viewModel.productNo);
                param.put("st_id", viewModel.productCate);
                doApi("stores_product/recommendInfo", JSON.toJSONString(param), dr -> {
                    // Takes the array at path "rt.d.data" of the response. Clearing before adding
                    // replaces the list rather than appending to it.
                    final List<ProductBean> result = JSON.parseArray(JsonUtil.getJsonData(JSON.parseObject(dr), "rt.d.data"), ProductBean.class);
                    adapter.clear();
                    adapter.addAll(result);
                });
            } else {
                adapter.clear();
                adapter.addAll(recommend.products);
            }
        } else {
            linearRecommend.setVisibility(View.GONE);
        }

        adapter.setOnItemClickListener(pPosition -> Pdu.cmd.run(context, "openUnit://stores_product?no=" + adapter.getItem(pPosition).no));

    }
}
