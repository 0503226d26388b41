/*
 * Empty marker interface that every presenter interface shown here extends.
 */
package com.lh.ui.mvp.ipresenter;

public interface IBasePresenter {
}
