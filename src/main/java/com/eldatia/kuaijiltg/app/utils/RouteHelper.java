/*
 * Starts activities from whichever host the helper wraps, trying a Fragment first, then an
 * Activity, then a bare Context. When a fragment or activity is held, the forward and backward
 * methods first close the soft keyboard through KeyboardUtil. IntentConfig comes from builder()
 * and writes straight into the helper's shared mIntent, and build() hands back the same helper so
 * the chain can end in forward(). Call setUnit before addParams, because addParams chooses between
 * unit JSON and intent extras by whether a unit is set. forwardCourse chooses between an openUnit
 * URL run through Pdu and the course package page.
 */
package com.eldatia.kuaijiltg.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.units.course.page.CoursePackageActivity;

import java.io.Serializable;

/**
 * 描    述：路由转发
 */
public class RouteHelper {
    //使用链式构建Intent
    private Intent mIntent;
    private Fragment mFragment;
    private Activity mActivity;
    private Context mContext;

    private BaseUnit unit;

    public RouteHelper(Activity activity) {
        this.mActivity = activity;
        this.mContext = activity;
    }

    /**
     * The host activity and context are read only once, here, while setCls and the forward methods
     * call mFragment.getActivity() again each time they run.
     */
    public RouteHelper(Fragment fragment) {
        this.mFragment = fragment;
        mActivity = fragment.getActivity();
        mContext = fragment.getContext();

    }

    /**
     * A helper built from only a Context has no activity, so only forward(), forward(Intent) and
     * the builder start anything; the methods that return a result or finish a screen rely on
     * mActivity or mFragment.
     */
    public RouteHelper(Context context) {
        this.mContext = context;
    }


    /**
     * Returns the fragment's current host activity, otherwise mActivity, so a helper built from a
     * plain Context gets null here, not mContext.
     */
    public Context getContext() {
        if (mFragment != null) {
            return mFragment.getActivity();
        } else {
            return mActivity;
        }
    }

    /**
     * 创建新的Intent并返回其构建器
     */
    public IntentConfig builder() {
        // Each call replaces mIntent with a new empty Intent in the IntentConfig constructor,
        // which discards whatever an earlier chain built.
        return new IntentConfig();
    }


    /**
     * 结合intent跳转
     */
    public void forward() {
        // Does nothing until builder() has been called at least once; mIntent is not cleared
        // afterwards, so a second forward() starts the same intent again.
        if (mIntent == null) {
            return;
        }
        if (mFragment != null) {
            KeyboardUtil.closeKeyboard(mFragment.getActivity());
            mFragment.startActivity(mIntent);
        } else if (mActivity != null) {
            KeyboardUtil.closeKeyboard(mActivity);
            mActivity.startActivity(mIntent);

        } else {
            mContext.startActivity(mIntent);
        }
    }

    /**
     * When only a Context is held, neither branch matches and no activity is started.
     */
    public void forward(int code) {
        if (mIntent == null) {
            return;
        }
        if (mFragment != null) {
            KeyboardUtil.closeKeyboard(mFragment.getActivity());
            mFragment.startActivityForResult(mIntent, code);
        } else if (mActivity != null) {
            KeyboardUtil.closeKeyboard(mActivity);
            mActivity.startActivityForResult(mIntent, code);
        }
    }

    /**
     * Builds a fresh intent that carries only the target class, with no extras or flags, and
     * starts it.
     */
    public void forward(Class<?> cls) {
        builder().setCls(cls).build().forward();
    }

    public void forward(Class<?> cls, int requestCode) {
        builder().setCls(cls).build().forward(requestCode);
    }


    /**
     * Finishes mActivity after starting, which for a fragment-built helper is the host activity
     * captured in the constructor.
     */
    public void forwardAndFinish(Intent intent) {
        forward(intent);
        mActivity.finish();
    }

    /**
     * Starts the caller's own intent and leaves mIntent untouched, so a builder chain in progress
     * is not affected.
     */
    public void forward(Intent intent) {
        if (mFragment != null) {
            KeyboardUtil.closeKeyboard(mFragment.getActivity());
        } else if (mActivity != null) {
            KeyboardUtil.closeKeyboard(mActivity);
        }
        if (mFragment != null) {
            mFragment.startActivity(intent);
        } else if (mActivity != null) {
            mActivity.startActivity(intent);
        } else {
            mContext.startActivity(intent);
        }
    }

    /**
     * Unlike forward(int), when no fragment is held this always goes to mActivity.
     */
    public void forward(Intent intent, int code) {
        if (mFragment != null) {
            KeyboardUtil.closeKeyboard(mFragment.getActivity());
        } else {
            KeyboardUtil.closeKeyboard(mActivity);
        }
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, code);
        } else {
            mActivity.startActivityForResult(intent, code);
        }
    }

    public void forwardAndFinish(Class<?> cls) {
        builder().setCls(cls).build().forward();
        mActivity.finish();
    }


    /**
     * Only closes the current screen; a helper built from a plain Context does nothing here.
     */
    public void backward() {
        if (mFragment != null) {
            KeyboardUtil.closeKeyboard(mFragment.getActivity());
            mFragment.getActivity().finish();
        } else if (mActivity != null) {
            KeyboardUtil.closeKeyboard(mActivity);
            mActivity.finish();
        }
    }

    /**
     * 跳转到cls的activity并且把本身关闭
     */
    public void backwardAndFinish(Class<?> cls) {
        // Keyboard closing and the new intent's package context both use mActivity, even on the
        // fragment path; only the startActivity call goes through the fragment.
        KeyboardUtil.closeKeyboard(mActivity);
        if (mFragment != null) {
            mFragment.startActivity(new Intent(mActivity, cls));
        } else {
            mActivity.startActivity(new Intent(mActivity, cls));
        }
        mActivity.finish();
    }

    /**
     * 跳转到课程详情
     */
    public void forwardCourse(ProductBean proBean) {
        //已购买课程，直接打开学习单元
        if (proBean.isOwn() && proBean.single_source != null) {
            String url = "openUnit://study?id=" + proBean.single_source.no + "&type=" + proBean.single_source.type + "&live_status=" + proBean.single_source.live_status;
            Pdu.cmd.run(mContext, url);
            return;
        }

        // A package opens CoursePackageActivity with the whole bean turned into JSON by fastjson
        // as the packageJson String extra; any other product goes to Pdu as a course URL keyed by
        // its no.
        if (proBean.isTypeTrue("course_package")) {
            builder().setCls(CoursePackageActivity.class).addParams("packageJson", JSON.toJSONString(proBean)).build().forward();
        } else {
            String url = "openUnit://course?no=" + proBean.no;
            Pdu.cmd.run(mContext, url);
        }
    }


    /**
     * Inner class, so every setter changes the enclosing helper's mIntent rather than an intent of
     * its own; bundle and constructParam last for one chain only.
     */
    public class IntentConfig {
        Bundle bundle = null;
        BaseUnit unit = null;
        JSONObject constructParam = null;

        public IntentConfig() {
            mIntent = new Intent();
            bundle = new Bundle();
            constructParam = new JSONObject();
        }

        public IntentConfig setUnit(BaseUnit unit) {
            this.unit = unit;
            return this;
        }

        public IntentConfig setCls(Class cls) {
            if (mFragment != null) {
                mIntent.setClass(mFragment.getActivity(), cls);
            } else if (mActivity != null) {
                mIntent.setClass(mActivity, cls);
            } else {
                mIntent.setClass(mContext, cls);
            }
            return this;
        }

        /**
         * If the class cannot be loaded, the stack trace is printed and the intent keeps whatever
         * component it already had.
         */
        public IntentConfig setCls(String classPath) {
            try {
                if (mFragment != null) {
                    mIntent.setClass(mFragment.getActivity(), Class.forName(classPath));
                } else if (mActivity != null) {
                    mIntent.setClass(mActivity, Class.forName(classPath));
                } else {
                    mIntent.setClass(mContext, Class.forName(classPath));
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * With a unit set, each call adds to the same constructParam object and rewrites
         * unit.param with all the JSON so far, so addParams("a",1) then addParams("b","x") leaves
         * an object holding both a and b; nothing goes into the intent extras.
         */
        public IntentConfig addParams(String name, Object value) {
            if (unit != null) {
                try {
                    constructParam.put(name, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                unit.param = constructParam.toJSONString();
            } else {
                // The first matching type wins: String and Integer get typed extras, and other
                // Serializable values a Serializable extra; a null value matches no branch and is
                // dropped.
                if (value instanceof String) {
                    mIntent.putExtra(name, (String) value);
                } else if (value instanceof Integer) {
                    mIntent.putExtra(name, (Integer) value);
                } else if (value instanceof Serializable) {
                    mIntent.putExtra(name, (Serializable) value);
                } else if (value instanceof Long) {
                    mIntent.putExtra(name, (Long) value);
                } else if (value instanceof Float) {
                    mIntent.putExtra(name, (Float) value);
                } else if (value instanceof Double) {
                    mIntent.putExtra(name, (Double) value);
                } else if (value instanceof Parcelable[]) {
                    mIntent.putExtra(name, (Parcelable[]) value);
                }
            }
            return this;
        }

        public IntentConfig addFlag(int flag) {
            mIntent.addFlags(flag);
            return this;
        }

        /**
         * Does the same as build() but keeps the chain open; calling both only writes the same
         * unit key again.
         */
        public IntentConfig prepare() {
            if (unit != null) {
                bundle.putParcelable("unit", unit);
                mIntent.putExtras(bundle);
            }
            return this;
        }


        /**
         * Attaches the unit as a Parcelable extra under the key unit, which is how the receiving
         * screen gets the params packed into unit.param.
         */
        public RouteHelper build() {
            if (unit != null) {
                bundle.putParcelable("unit", unit);
                mIntent.putExtras(bundle);
            }
            return RouteHelper.this;
        }
    }


}
