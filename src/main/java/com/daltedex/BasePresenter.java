/*
 * Keeps at most one attached PresenterView and forwards the subclass's obtainData result, or an
 * error resource id, to it; both calls do nothing while no view is attached.
 */
package com.daltedex;

/**
 * presenter基类
 *
 */

public abstract class BasePresenter<T> implements Presenter<T> {

    private PresenterView<T> view;

    @Override
    public void detachView(PresenterView<T> view) {
        // Clears the view whichever view is passed in.
        this.view = null;
    }

    @Override
    public void attachView(PresenterView<T> view) {
        this.view = view;
    }

    protected abstract T obtainData();

    @Override
    public void deliverResult() {
        if (view != null) {
            view.onResult(obtainData());
        }
    }

    @Override
    public void showError(int errorResId) {
        if (view != null) {
            view.onError(errorResId);
        }
    }
}
