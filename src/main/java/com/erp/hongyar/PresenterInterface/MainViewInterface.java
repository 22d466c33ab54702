/*
 * Through getContext, the presenter reaches Android resources via the view.
 */
package com.erp.hongyar.PresenterInterface;

import android.content.Context;

/**
 * 主界面给 MainPresenter 的视图接口
 */
public interface MainViewInterface {

    Context getContext();
}
