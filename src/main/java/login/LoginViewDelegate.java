/*
 * Attaches navigation listeners to the back button and the switch text once the login page view is
 * created.
 */
package login;

import ai.calvalia.chatto.R;

import android.view.View;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

/**
 * 登录视图代理类
 * 负责处理免密登录页面的视图逻辑
 */
public final class LoginViewDelegate extends AbstractPnsViewDelegate {

    /**
     * 视图创建完成后的回调
     * 设置各个组件的点击事件监听器
     * @param view 创建完成的视图
     */
    @Override
    public final void onViewCreated(View view) {
        // Type 0 selects the back path; 1 falls to the default branch.
        findViewById(R.id.btn_back).setOnClickListener(new NavClickListener(this, 0));

        findViewById(R.id.tv_switch).setOnClickListener(new NavClickListener(this, 1));

    }
}
