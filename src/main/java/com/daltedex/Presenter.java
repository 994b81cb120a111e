package com.daltedex;

/**
 * 模块数据提供接口
 *
 */
public interface Presenter<T> {
    /**
     * 开始拉取数据
     */
    void start();

    /**
     * 取消拉取数据
     */
    void cancel();

    /**
     * 手动触发拉取数据
     */
    void refresh();

    /**
     * 向PresenterView传递当前数据
     */
    void deliverResult();

    /**
     * 显示错误码
     */
    void showError(int code);

    /**
     * 解除绑定的PresenterView
     */
    void detachView(PresenterView<T> view);

    /**
     * 绑定用于接收数据回调的PresenterView
     */
    void attachView(PresenterView<T> view);


}
